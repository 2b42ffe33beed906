/*
 * Constant route paths of the form /group/ClassName, grouped by their first segment: words, app,
 * main, home, mine, login, study and task. A route matches only when the exact string is used on
 * both ends, so renaming an activity does not change its path here, and a mismatch surfaces only
 * at run time.
 */
package com.pelnotro.android.lib_common.router;

/**
 * Each field is a compile-time String constant, so Java inlines its value into every caller.
 * Changing a value therefore needs a rebuild of every module that reads it.
 */
public class RouterPaths {

    // word
    public static final String WORDS_SELECT_GRADE = "/words/WordsSelectGradeActivity";
    public static final String LITERACY_LIST = "/words/LiteracyListActivity";
    public static final String ORAL_CALCULATION_LIST = "/words/ListOfOralCalculationActivity";
    /**
     * This is a second, separate path whose suffix is part of the string. It resolves on its own
     * and never matches ORAL_CALCULATION_LIST, even though both end in
     * ListOfOralCalculationActivity.
     */
    public static final String ORAL_CALCULATION_LIST_3_0_20 = "/words/ListOfOralCalculationActivity3_0_20";


    //app
    public static final String MAIN = "/app/MainActivity";

    //启动页
    public static final String SPLASH = "/main/SplashActivity";
    //我的配音
    public static final String MY_DUB = "/home/MyDubActivity";
    //知识点列表页面
    public static final String LORE_LIST = "/home/LoreListActivity";
    //配音作品详情页
    public static final String DUB_INFO = "/home/DubInfoActivity";
    //配音详情，带播放窗口
    public static final String DUB_DETAIL_PLAYER = "/home/DubDetailPlayerActivity";
    //全屏播放
    public static final String VIDEO_FULL_SCREEN_PLAY = "/home/VideoFullScreenPlayActivity";

    /**
     * Another /home path, separate from VIDEO_FULL_SCREEN_PLAY. Each screen needs its own exact
     * string, because two paths never resolve to one another.
     */
    public static final String SIMPLE_FULL_PLAYER = "/home/SimpleFullPlayerActivity";

    //意见反馈
    public static final String FEEDBACK = "/mine/FeedBackActivity";
    //家长中心
    public static final String PARENT_CENTER = "/mine/ParentCenterActivity";
    //消息中心
    public static final String MESSAGE_CENTER = "/mine/MessageCenterActivity";
    //渠道申请成功页面
    public static final String CHANNEL_SUCCESS = "/mine/ChannelSuccessActivity";
    //学习权益
    public static final String LEARNING_RIGHTS = "/mine/LearningRightsActivity";
    //班级成功页面
    public static final String MY_CLASS_SUCCESS = "/mine/MyClassSuccessActivity";
    //班级页面
    public static final String MY_CLASS = "/mine/MyClassActivity";

    //登录
    public static final String LOGIN = "/login/LoginActivity";
    //用户协议
    public static final String USER_PACT = "/login/UserPactActivity";
    //设置班级
    public static final String SET_CLASS = "/login/SetClassActivity";
    //数学课堂
    public static final String MATH_CLASS_ROOM = "/study/MathClassRoomActivity";
    //英语课堂
    public static final String ENGLISH_CLASS_ROOM = "/study/EnglishClassRoomActivity";
    //语文课堂
    public static final String LANGUAGE_CLASS_ROOM = "/study/LanguageClassRoomActivity";
    //知识点详情页面
    public static final String SECTION_DETAILS_COPY = "/study/SectionDetailsCopyActivity";
    //我的测评
    public static final String MY_ASSESSMENT_LIST = "/study/MyAssessmentListActivity";
    //错题本
    public static final String WRONG_BOOK = "/study/StudyWrongBookActivity";
    //强化训练
    public static final String INTENSIVE_PRACTICE = "/study/StudyIntensivePracticeActivity";


    //视频查看页面
    public static final String TASK_VIDEO = "/task/TaskVideoActivity";
    //任务结果展示
    public static final String TASK_SHOW_RESULT = "/task/TaskShowResultHtmlActivity";

    //学习任务
    public static final String STUDY_TASK = "/task/StudyTaskActivity";
    //学习任务详情
    public static final String STUDY_TASK_DETAIL_COPY = "/task/StudyTaskDetailActivityCopy";
}
