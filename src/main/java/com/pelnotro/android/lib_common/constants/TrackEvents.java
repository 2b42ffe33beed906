/*
 * Lists tracking event names as static final Strings with no methods, grouped by screen: home
 * page, channel page, dubbing channel and login, with a sub-group for the sign-in flow. Each
 * constant's text is the event name; the field name serves only the code, and the trailing comment
 * says which tap or page the event marks. Every value except EVENT_TO_DUB_FG_BTN starts with app_.
 */
package com.pelnotro.android.lib_common.constants;

/**
 * 埋点事件类
 */
public class TrackEvents {

    /**
     * 首页
     */
    public static final String EVENT_PASSWORD_JUMP_CLICK = "app_passwordJump_click";            // 完成密码设置后点击"跳过"按钮
    /**
     * Event texts are compared exactly, so any edit to a value, including a change of case,
     * produces a different event name.
     */
    public static final String EVENT_SELECT_GRADE_CLICK = "app_selectGrade_click";              // 年级选择页面点击按钮
    /**
     * EVENT_DISLOGIN_MY_PAGE and EVENT_DISLOGIN_HOME_PAGE have the same trailing description but
     * different texts, so the two pages give distinct event names.
     */
    public static final String EVENT_DISLOGIN_MY_PAGE = "app_disLogin_MyPage";                  // 登录按钮点击
    public static final String EVENT_STUDENT_STATUS_BTN_CLICK = "app_studentStatusBtn_click";   // 首页学情按钮点击
    public static final String EVENT_CHANNEL_BTN_CLICK = "app_channelBtn_click";                // 首页进入频道按钮点击
    public static final String EVENT_CHANNEL_SUBMIT_CLICK = "app_channelSubmit_click";          // 频道页面提交按钮点击
    public static final String EVENT_WATER_CLICK = "app_water_click";                           // 首页浇水按钮点击
    public static final String EVENT_COMMENT_CLICK = "app_comment_click";                       // 首页过问评论区按钮点击
    public static final String EVENT_RANKING_CLICK = "app_ranking_click";                       // 首页排行榜按钮点击
    public static final String EVENT_GROWTH_RECORD_CLICK = "app_growthRecord_click";     // 历史成长记录按钮点击
    /**
     * The value text is app_growthDetai_click, which does not spell out the field name, so search
     * by the text when tracing this event.
     */
    public static final String EVENT_GROWTH_DETAIL_CLICK = "app_growthDetai_click";      // 详细成长记录点击
    public static final String EVENT_GROWTH_STAGE_CLICK = "app_growthStage_click";       // 成长阶段点击
    public static final String EVENT_DELETE_COMMENT_CLICK = "app_deleteComment_click";     // 删除评论点击
    public static final String EVENT_TREE_LEVEL_BTN_CLICK = "app_treeLevelBtn_click";   // 树等级按钮点击


    /**
     * 频道页面
     */
    public static final String EVENT_TO_DUB_FG_BTN = "to_dub_fg_btn";                     // 配音频道头部按钮点击


    /**
     * 配音频道
     */
    public static final String EVENT_MY_DUB_CLICK = "app_myDub_click";                    // 功能栏-我的配音部分点击
    /**
     * EVENT_DUB_VIDEO_CLICK and EVENT_COLLECT_VIDEO_CLICK below each cover both the my-dubbing and
     * all-dubbing lists, so the event name alone does not say which list was used.
     */
    public static final String EVENT_ALL_DUB_CLICK = "app_allDub_click";                  // 功能栏-全部配音部分点击
    public static final String EVENT_SHARE_DUB_CLICK = "app_shareDub_click";              // 分享成就页面点击
    public static final String EVENT_DUB_BTN_CLICK = "app_dubBtn_click";                  // 配音页面点击
    public static final String EVENT_PUBLISH_DUB_CLICK = "app_publishDub_click";          // 配音发布页面发布按钮点击
    public static final String EVENT_WIKI_VIDEO_CLICK = "app_wikiVideo_click";            // 配音频道百科视频点击
    public static final String EVENT_GOOD_VIDEO_CLICK = "app_goodVideo_click";            // 配音频道好物推荐视频点击
    /**
     * The value text is app_reRecorDub_click, which differs from the field name, so search by that
     * exact text.
     */
    public static final String EVENT_RERECORD_DUB_CLICK = "app_reRecorDub_click";         // 配音发布页面重录按钮点击
    public static final String EVENT_DUB_VIDEO_CLICK = "app_dubVideo_click";              // 我的配音和全部配音视频点击
    public static final String EVENT_COLLECT_VIDEO_CLICK = "app_collectVideo_click";      // 我的配音和全部配音收藏按钮点击


    /**
     * 登录页面
     */
    public static final String EVENT_DISLOGIN_HOME_PAGE = "app_disLogin_HomePage";                      // 登录按钮点击
    /**
     * One event covers the next-step tap of both sign-in methods named in its comment, so the
     * value alone does not say which method was used.
     */
    public static final String EVENT_LOGIN_PAGE_NEXT_CLICK = "app_loginPage_next_click";                // "微信登录"/"一键登录"-"下一步"按钮点击

    // 微信登录流程
    public static final String EVENT_WECHAT_SELECT_GRADE_CLICK = "app_weChatSelectGrade_click";         // 微信登录-年级选择-"进入首页"按钮点击
    /**
     * EVENT_WECHAT_SELECT_GRADE_CLICK and EVENT_REGISTER_SELECT_GRADE_CLICK both come from the
     * grade screen of the same flow, but they mark different buttons.
     */
    public static final String EVENT_REGISTER_SELECT_GRADE_CLICK = "app_registerSelectGrade_click";     // 微信登录-年级选择-"提交"按钮点击
    public static final String EVENT_WECHAT_VERCODE_ENTER = "app_weChatVercode_enter";                  // 微信登录-输入验证码页面
    /**
     * EVENT_WECHAT_FINISH_REGISTER marks reaching the finished-registration step, while
     * EVENT_FINISH_REGISTER_CLICK marks the button press on it. Like the _enter event above, it
     * has no _click suffix.
     */
    public static final String EVENT_WECHAT_FINISH_REGISTER = "app_weChatFinishRegister";               // 微信登录-完成注册
    public static final String EVENT_FINISH_REGISTER_CLICK = "app_finishRegister_click";                // 微信登录-完成注册-"完成注册"按钮点击
}
