/*
 * Turns a push or link target into in-app navigation. Each public route method stores the target
 * string, a Uri or the skip flag in the singleton's fields. It then either loads the first stored
 * user from the local database on an IO thread or takes a user the caller supplies. handleUser
 * sets token and gradeId, then dispatches to one of three paths: handleScheme for the custom
 * scheme, a login and grade check, or opening PopWebActivity. Many destinations first redirect to
 * login, grade selection or the splash screen, and most pass isBackMain when the main activity is
 * not in the stack.
 */
package com.pelnotro.android.lib_common.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.ActivityStack;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.utils.CodecUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 推送消息路由类
 */
public class PushRouter {
    /**
     * The one shared instance. Every route call writes into its fields, so handleUser reads
     * whatever the latest call stored when the asynchronous user lookup completes.
     */
    private static final PushRouter instance = new PushRouter();
    /*上下文*/
    public Context context;
    /**
     * Raw target string from routeUrl or routeUrlWithFlag; the Uri entry points set it to empty so
     * that handleUser takes the Uri branch.
     */
    private String target;
    /**
     * Uri to dispatch; the string entry points clear it, and handleUser replaces it with the parse
     * of target when target is not empty.
     */
    private Uri uri;
    /**
     * Login token of the current user, empty when there is no user; when the stored user has no
     * token it comes from the zjx_data preferences.
     */
    private String token;
    /**
     * Grade of the current user as a whole number, or -1 when there is no user or no grade; any
     * value of 0 or less counts as no grade chosen.
     */
    private int  gradeId;
    /**
     * Destination decoded from the ref query parameter of a scheme Uri, or null when that
     * parameter is empty; some handlers replace it with a stored default.
     */
    private String refUrl;
    /**
     * Written by handleScheme. With no token and no main activity in the stack, true sends
     * handlers to the splash screen instead of login.
     */
    private boolean fromPush;//uri是否为直接传入
    /**
     * When true, handleUser skips all scheme and path checks and sends target straight through the
     * login and grade check.
     */
    private boolean skipParsing = false;

    /**
     * Private so that getInstance is the only way to reach the router.
     */
    private PushRouter() {
    }

    /*获取唯一实例*/
    public static PushRouter getInstance() {
        return instance;
    }

    /*跳转聚合*/
    public void routeUrl(String target, Context context) {
        // Routes a URL or scheme string after loading the stored user; uri and skipParsing are
        // reset because the singleton keeps them from earlier calls.
        this.context = context;
        this.target = target;
        uri = null;
        skipParsing = false;
        loadUserThenRoute();
    }

    /**
     * skipParsing为true时不解析地址，检查登录后直接打开网页
     */
    public void routeUrlWithFlag(String target, Context context, boolean skipParsing) {
        // Same as routeUrl, but the caller sets skipParsing; true opens target in PopWebActivity
        // once a token and grade exist, without looking at its scheme or path.
        this.context = context;
        this.target = target;
        uri = null;
        this.skipParsing = skipParsing;
        loadUserThenRoute();
    }

    /**
     * Routes a Uri directly. target is emptied so handleUser skips the string branch, and only a
     * scheme of exactly zjxstudent leads anywhere.
     */
    public void routeUri(Uri uri, Context context) {
        this.context = context;
        target = "";
        this.uri = uri;
        skipParsing = false;
        loadUserThenRoute();
    }

    /**
     * Like routeUri, but with the user supplied: no database query runs and handleUser runs at
     * once on the caller's thread.
     */
    public void routeUriForUser(Uri uri, Context context, UserBean user) {
        this.context = context;
        target = "";
        this.uri = uri;
        skipParsing = false;
        handleUser(user);
    }

    /*查询用户*/
    public void loadUserThenRoute() {
        // Reads all stored users on an IO thread and hands the first one to handleUser on the main
        // thread. An empty list becomes an error, which routes as a logged-out user with an empty
        // token and a gradeId of -1.
        Observable.create(new ObservableOnSubscribe<UserBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserBean> emitter) throws Exception {
                UserBean user = new UserBean();
                List<UserBean> list = AppDataManager.getInstance().getDatabase().getUserBeanDao().loadAll();
                // For an empty list the helper has already signalled an error, so the subscribe
                // body must stop here.
                if (rejectEmptyUserList(emitter, list))return;
                user = list.get(0);
                // If the first entry is null no item is emitted, so handleUser never runs and
                // nothing is routed.
                if (null != user) {
                    emitter.onNext(user);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        handleUser(userBean);
                    }

                    public void handleUser(UserBean userBean) {
                        PushRouter.this.handleUser(userBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed or empty lookup still routes, treating the user as absent.
                        PushRouter.this.handleUser((UserBean) null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets token and gradeId from the user, then dispatches on the fields written by the entry
     * point, checked in order: skipParsing first, then a non-empty target, then a stored Uri.
     */
    private void handleUser(UserBean user) {
        if (user == null) {
            token = "";
            gradeId = -1;
        } else {
            token = user.getToken();
            // A user row without a token falls back to the token saved in preferences.
            if (StringUtils2.isEmpty(token)){
                token = new SpHelper(context, "zjx_data").getString("token");
            }
            // gradeId is parsed as a float and truncated, so "3.0" gives 3 and an empty value
            // gives -1; a non-numeric value throws NumberFormatException here.
            gradeId = StringUtils2.isEmpty(user.getGradeId()) ? -1 : (int) Float.parseFloat(user.getGradeId());
        }
        if (skipParsing){
            //不解析地址，检查登录后直接打开
            routeWithLoginCheck(target);
            return;
        }
        // A non-empty target string takes precedence over uri.
        if (!StringUtils2.isEmpty(target)) {
            uri = Uri.parse(target);
            // The scheme comparison is case-sensitive. Only a target whose scheme is spelled
            // ZJXStudent is handled locally, and every other string, including one with a
            // lower-case scheme, goes to the web branches.
            if (Objects.equals(uri.getScheme(),"ZJXStudent")){
                //走本地拦截
                handleScheme(uri,false);
            }else {
                //路径包含clockIn时先检查登录，否则打开H5
                if (urlPathContains(target,"clockIn")){
                    // urlPathContains looks only at the path, so clockIn in the host or query does
                    // not trigger the login check.
                    routeWithLoginCheck(target);
                }else {
                    openWebPage(target);
                }
            }
        }else if (uri != null && Objects.equals(uri.getScheme(), "zjxstudent")) {
            // A Uri passed in directly is handled only when its scheme is exactly zjxstudent; any
            // other Uri, or an empty target with a null uri, routes nowhere.
            handleScheme(uri,true);
        }
    }

    //检查登录和年级后打开网页
    private void routeWithLoginCheck(String url) {
        // No token opens login, a gradeId of 0 or less opens grade selection, and the page opens
        // only when both are set. For example, a present token with a gradeId of -1 opens
        // SetClassActivity.
        if (StringUtils2.isEmpty(token)) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        } else if (gradeId <= 0) {
            ARouter.getInstance().build("/login/SetClassActivity").navigation();
        } else {
            openWebPage(url);
        }
    }

    /**
     *
     * @param uri
     * @param fromLink true：直接传入的uri false：由url字符串解析的uri
     */
    private void handleScheme(Uri uri, boolean fromLink) {
        // Kept in a field because the individual handlers read it to choose between the splash
        // screen and login.
        fromPush = fromLink;
        try {
            LogUtils.debug("push message :" + uri.toString());
            String action = uri.getHost() + uri.getPath();
            // Reset first so that a ref from an earlier Uri never carries over into this one.
            refUrl = null;
            if (!StringUtils.isEmpty(uri.getQueryParameter("ref"))) {
                // ref is decoded with CodecUtils and read as UTF-8 text.
                refUrl = new String(CodecUtils.decode(uri.getQueryParameter("ref")), "utf-8");
            }
            // Any exception from a handler, such as a missing or non-numeric query parameter
            // reaching Integer.parseInt, is caught below and printed, so in that case nothing
            // opens.
            switch (action) {
                case "show/wrongBook":
                    openWrongBook(uri);//打开错题本
                    break;
                case "show/strongBook":
                    openStrongBook();//打开强化本
                    break;
                case "show/chapterList":
                    openChapterList(uri);//打开课程列表
                    break;
                case "show/tab":
                    openTab(uri);//打开tab切换
                    break;
                case "show/dubVideoDetail":
                    openDubDetail(uri);//打开配音秀视频详情页
                    break;
                case "show/TaskDetail":
                    openTaskDetail(uri);//打开学习任务详情
                    break;
                case "show/TaskList":
                    openTaskList(uri);//打开学习任务列表
                    break;
                case "show/playVideo":
                    openVideoPlayer(uri);//打开视频播放页
                    break;
                case "show/parentCenter":
                    openParentCenter();//打开家长中心
                    break;
                case "show/LeaeningCertigication":
                    openLearningRights();//打开研学权益
                    break;
                case "show/web":
                    // A web action with a null or empty ref fails the path check and goes to
                    // openWebPage with that same value.
                    if(urlPathContains(refUrl,"clockIn")){
                        /*路径包含clockIn的链接需先检查登录*/
                        routeWithLoginCheck(refUrl);
                    }else {
                        openWebPage(refUrl);//打开弹窗
                    }
                    break;
                default:
                    // Any action not listed above opens the splash screen.
                    ARouter.getInstance().build("/main/SplashActivity").navigation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens without a login check. The address and name are decoded from videoURL and videoName;
     * if decoding throws, the name stays empty, and nothing opens when the address is empty.
     */
    private void openVideoPlayer(Uri uri){
        String url = null;
        String title = "";
        try {
            url = new String(CodecUtils.decode(uri.getQueryParameter("videoURL")), "utf-8");
            title = new String(CodecUtils.decode(uri.getQueryParameter("videoName")), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(url)){
            ARouter.getInstance()
                    .build("/home/SimpleFullPlayerActivity")
                    .withString("path",url)//播放路径
                    .withString("videoName",title)//视频名称
                    .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                    .navigation();
        }
    }

    /**
     * Needs a token. messageId and didFinished are parsed as integers, and only a positive
     * messageId opens the detail screen, with didFinished passed on as type.
     */
    private void openTaskDetail(Uri uri) {
        if (!StringUtils.isEmpty(token)) {
            int messageId = Integer.parseInt(uri.getQueryParameter("messageId"));
            int type = Integer.parseInt(uri.getQueryParameter("didFinished"));
            if (messageId > 0) {
                ARouter.getInstance()
                        .build("/task/StudyTaskDetailActivityCopy")
                        .withInt("messageId", messageId)
                        .withInt("type", type)
                        .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                        .navigation();
            }
        } else {
            // Without a token, a Uri passed in directly while the main activity is not in the
            // stack opens the splash screen; every other case opens login.
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    private void openTaskList(Uri uri) {
        if (!StringUtils.isEmpty(token)) {
            // A finishStatus of 0 or more selects the task list tab; a negative value opens
            // nothing.
            int finishStatus = Integer.parseInt(uri.getQueryParameter("finishStatus"));
            if(finishStatus>=0){
                ARouter.getInstance()
                        .build("/task/StudyTaskActivity")
                        .withInt("taskPosition", finishStatus)
                        .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                        .navigation();
            }
        } else {
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    private void openDubDetail(Uri uri) {
        if (!StringUtils.isEmpty(token)) {
            // Only a positive videoId opens the dub detail player; the no-token branch follows the
            // same splash-or-login rule as openTaskDetail.
            int videoId = Integer.parseInt(uri.getQueryParameter("videoId"));
            if (videoId > 0) {
                ARouter.getInstance()
                        .build("/home/DubDetailPlayerActivity")
                        .withInt("videoId",videoId)
                        .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                        .navigation();
            }
        } else {
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    private void openTab(Uri uri) {
        /*page为3时需检查登录和年级*/
        int page = Integer.parseInt(uri.getQueryParameter("page"));
        // Only page 3 requires a token and a chosen grade; any other page number opens the main
        // activity on that tab directly, so page=1 skips every check.
        if (page == 3) {
            if (StringUtils2.isEmpty(token)) {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            } else {
                //是否选择了年级
                if (gradeId <= 0) {
                    //没有选年级去设置年级页
                    ARouter.getInstance().build("/login/SetClassActivity").navigation();
                } else {
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("position", page)
                            .navigation();
                }
            }
        } else {
            ARouter.getInstance().build("/app/MainActivity")
                    .withInt("position", page)
                    .navigation();
        }
    }

    private void openChapterList(Uri uri) {
        if (!StringUtils.isEmpty(token)) {
            // A token without a grade goes to grade selection before the subject is even read.
            if (gradeId > 0) {
                String subject = uri.getQueryParameter("type");
                // Subjects other than chinese, math or english open nothing, even for a logged-in
                // user with a grade.
                if ("chinese".equals(subject)) {
                    ARouter.getInstance()
                            .build("/study/LanguageClassRoomActivity")
                            .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                            .navigation();
                } else if ("math".equals(subject)) {
                    ARouter.getInstance()
                            .build("/study/MathClassRoomActivity")
                            .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                            .navigation();
                } else if ("english".equals(subject)) {
                    ARouter.getInstance()
                            .build("/study/EnglishClassRoomActivity")
                            .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                            .navigation();
                }
            } else {
                ARouter.getInstance().build("/login/SetClassActivity").navigation();
            }
        } else {
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    private void openStrongBook() {
        if (!StringUtils.isEmpty(token)) {
            // The practice page needs a ref that is a URL; without one nothing opens, and the
            // grade check is never reached.
            if (!StringUtils2.isEmpty(refUrl) && UrlUtils.isUrl(refUrl)) {
                if (gradeId > 0) {
                    ARouter.getInstance()
                            .build("/study/StudyIntensivePracticeActivity")
                            .withString("mIntensifyPageLink", refUrl)
                            .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                            .navigation();
                } else {
                    ARouter.getInstance().build("/login/SetClassActivity").navigation();
                }
            }
        } else {
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    private void openWrongBook(Uri uri) {
        try {
            if (!StringUtils.isEmpty(token)) {
                if (gradeId > 0) {
                    // Both links are decoded with CodecUtils as UTF-8; only the wrong book link is
                    // checked to be a URL, and the fix link is passed on as decoded.
                    String wrongUrl = new String(CodecUtils.decode(uri.getQueryParameter("wrongBookUrl")), "utf-8");
                    String finishUrl = new String(CodecUtils.decode(uri.getQueryParameter("fixBookUrl")), "utf-8");
                    if (!StringUtils2.isEmpty(wrongUrl) && UrlUtils.isUrl(wrongUrl)) {
                        ARouter.getInstance()
                                .build("/study/StudyWrongBookActivity")
                                .withString("mErrorQuestionPageLink", wrongUrl)
                                .withString("mFixPageLink", finishUrl)
                                .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                                .navigation();
                    }
                } else {
                    ARouter.getInstance().build("/login/SetClassActivity").navigation();
                }
            } else {
                if (fromPush&&!isMainActivityShown()){
                    ARouter.getInstance().build("/main/SplashActivity").navigation();
                }else {
                    ARouter.getInstance().build("/login/LoginActivity").navigation();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens without a login check. A missing or non-URL ref is replaced by the parentUrl value in
     * the sp_h5_urls preferences, or by the built-in default, and the screen opens only if the
     * result is a URL.
     */
    private void openParentCenter(){
        SpHelper helper = new SpHelper(context, "sp_h5_urls");
        if (StringUtils2.isEmpty(refUrl)||!UrlUtils.isUrl(refUrl)) {
            refUrl = helper.getString("parentUrl","https://appview.example/bindParent");
        }
        if (UrlUtils.isUrl(refUrl)){
            ARouter.getInstance()
                    .build("/mine/ParentCenterActivity")
                    .withString("parentUrl",refUrl)
                    .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                    .navigation();
        }
    }

    /**
     * Same fallback as openParentCenter, but it reads quanyi from the user_status preferences and
     * runs only for a user with a token.
     */
    private void openLearningRights(){
        if (!StringUtils.isEmpty(token)) {
            if (StringUtils2.isEmpty(refUrl) || !UrlUtils.isUrl(refUrl)) {
                refUrl = new SpHelper(context, "user_status").getString("quanyi", "https://parent.example/equity");
            }
            if (UrlUtils.isUrl(refUrl)){
                ARouter.getInstance()
                        .build("/mine/LearningRightsActivity")
                        .withString("learningRightUrl",refUrl)
                        .withBoolean("isBackMain",!isMainActivityShown())//是否返回主页面
                        .navigation();
            }
        }else {
            if (fromPush&&!isMainActivityShown()){
                ARouter.getInstance().build("/main/SplashActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }
    }

    /**
     * Starts PopWebActivity from the stored context; isBackMain makes the page return to the main
     * activity on close when the main activity is not already in the stack.
     */
    private void openWebPage(String url) {
       Intent intent = new Intent();
       intent.setClass(context,PopWebActivity.class);
       intent.putExtra("url",url);
       intent.putExtra("isBackMain",!isMainActivityShown());
       context.startActivity(intent);
    }

    //主页面是否在Activity栈中
    private boolean isMainActivityShown(){
        // Scans the activity stack for the main activity's class, looked up by name. If that class
        // cannot be loaded the scan stops and the result is false, so callers then ask to return
        // to the main screen.
        boolean isShown = false;
        try {
            Iterator<Activity> iterator = ActivityStack.getInstance().getActivityStack().iterator();
            while(iterator.hasNext()) {
                Class<?> clazz = iterator.next().getClass();
                if (clazz.equals(Class.forName("com.pelnotro.android.module_main.view.MainActivity"))){
                    isShown = true;
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isShown;
    }

    /**
     * For an empty list, emits an error carrying the query error text and returns true so the
     * caller stops; the later onComplete has no effect once the error has been emitted.
     */
    private boolean rejectEmptyUserList(ObservableEmitter<UserBean> emitter, List list) {
        if (StringUtils2.isEmpty(list)) {
            emitter.onError(new IllegalArgumentException(BaseApplication.getIns().getResources().getString(R.string.query_db_error_text)));
            emitter.onComplete();
            return true;
        }
        return false;
    }

    //判断url的路径是否包含某字符串
    public boolean urlPathContains(String url,String subString){
        // Returns false for an empty url and for any parsing failure, including a Uri with no
        // path, whose null path throws on contains and is caught.
        boolean result = false;
        try {
            if (!StringUtils2.isEmpty(url)){
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                result = path.contains(subString);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return result;
    }
}
