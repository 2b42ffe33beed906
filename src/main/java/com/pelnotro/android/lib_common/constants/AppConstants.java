/*
 * Gathers app-wide values as static fields of one class with no methods. These include string
 * keys, int codes for states, roles, kinds, modes and levels, file-system paths, timeouts and
 * configuration strings for outside services. Most fields are static final literals, which Java
 * inlines into each class that reads them, so changing one requires those classes to be
 * recompiled. The two paths built from Environment.getExternalStorageDirectory() are computed
 * once, when this class initializes. A few fields are static but not final, so any code can
 * reassign them at run time.
 */
package com.pelnotro.android.lib_common.constants;

import android.graphics.Typeface;
import android.os.Environment;

public class AppConstants {

    /**
     * For every KEY_ constant, the string text is the actual key, not the field name. Renaming a
     * field changes nothing at run time, while editing its text does.
     */
    public static final String KEY_FIRST_OPEN = "zjx_is_first_open";
    public static final String KEY_OPEN_FROM_GUIDE = "openFromGuide";
    public static final String KEY_FEED_BACK = "zjx_feed_back"; //是否意见反馈跳进来
    public static final String KEY_BACK_TYPE = "zjx_back_type"; //反馈返回类型
    public static final String KEY_ADDRESS = "zjx_address"; //地址key
    public static final String KEY_EYE_TIME = "sp_eye_time"; //护眼时间
    public static final String KEY_NOTIFY = "sp_notify"; //推送
    public static final String KEY_SHOW_ALERT_WINDOW = "isShowAlertWindow";

    public static final String KEY_NOTIFY_SETTING = "notify_setting";
    public static final String KEY_USER_STATUS = "user_status";
    public static final String KEY_SP_URL = "SP_URL";

    //U-MENG
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    //APP_KEY
    public static final String PRIMARY_APP_KEY = "YOUR_APP_KEY";
    public static final String SECONDARY_APP_KEY = "YOUR_APP_KEY";

    /**
     * TYPE_ONE holds 1, the same value as TYPE_ONE_B, STATE_ONE and several other ints here.
     * Numeric comparison cannot tell these constants apart.
     */
    public static final int TYPE_ONE = 1;

    /**
     * Has no storage root, unlike EXTERNAL_PROJECT_PATH and SPLASH_DOWNLOAD_PATH. Used alone, this
     * path resolves from the file-system root.
     */
    public static final String OPEN_DOWNLOAD_DIR = "/zjx_Project/.download/";

    /**
     * TIMEOUT_MS is 1000 ms, so TIMEOUT_MS_LONG is 2 * 1000 = 2000 ms. Both are constant
     * expressions, so after changing TIMEOUT_MS, every user of either constant must be recompiled.
     */
    public static final int TIMEOUT_MS = 1000;
    public static final int TIMEOUT_MS_LONG = 2 * TIMEOUT_MS;
    /**
     * 1000 * 60 gives 60000 ms, which fits comfortably in an int.
     */
    public static final int ONE_MINUTE_MS = 1000 * 60;
    /**
     * STATE_ZERO to STATE_FOUR run from 0 to 4 in steps of one, each name matching its value.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_INFO = "userInfo";

    public static final String KEY_URL = "url";
    public static final String KEY_FILE = "file";

    public static final String XG_SP_NAME = "XG_SP"; //信鸽推送
    public static final String XG_PUSH_SP_NAME = "XG_PUSH_SP";
    public static final String KEY_FIRST_GET_PERMISSION = "isFirstGetPermission";

    public static final String SP_PERMISSION = "sp_permission";
    public static final String KEY_SUCCESS_CHANNEL = "successChannel";

    /**
     * The three request codes 101, 102 and 103 are distinct, so code comparing a returned code
     * against them can tell each one apart.
     */
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;

    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;
    public static final int ROLE_THREE = 3;

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;

    /**
     * FLAG_ZERO and FLAG_ONE hold the same 0 and 1 as FLAG_OFF and FLAG_ON further down.
     */
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;

    //字体
    public static Typeface TYPEFACE_CUSTOM;

    //任务弹窗
    public static final String KEY_TASK_DIALOG = "taskDialog";
    //口算
    public static final String KEY_ORAL_CALCULATION = "oralCalculation";

    public static final String KEY_POP_MSG = "popMsg";
    public static final String KEY_SPLASH_PIC_URL = "splash_pic_url"; //开机图
    public static final String KEY_ACCOUNT_BIND = "accountBind"; //账号绑定

    /**
     * Each CODE_ int is named after its value, and the list is not in numeric order: 4, 5, 14, 12,
     * 13, 7, 8, 3, 9, 10.
     */
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_THREE = 3;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;

    public static final int MODE_ONE = 1;
    /**
     * MODE_ONE_ALT has the same value, 1, as MODE_ONE. Comparisons treat the two as equal, and a
     * switch cannot list both as case labels.
     */
    public static final int MODE_ONE_ALT = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * LEVEL_ONE to LEVEL_FOUR run from 1 to 4.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;


    public static final String KEY_AUDIO_PATH = "audioPath";
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_VIDEO_PATH = "videoPath";
    public static final String KEY_VIDEO_ID =  "videoId";
    public static final String KEY_VIDEO_LOCAL_URL = "videoLocalUrl";
    public static final String KEY_BACKGROUND_LOCAL_URL = "backgroundLocalUrl";
    public static final String KEY_BACKGROUND_EXISTS = "existsBackgroung";

    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID"; //腾讯id

    public static final String KEY_H5_URLS = "sp_h5_urls";

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * FLAG_CACHE_INIT is static but not final and starts false. There is one copy per process that
     * any code can flip, and nothing here synchronizes access to it.
     */
    public static boolean FLAG_CACHE_INIT = false;
    public static final String KEY_ALLOW_SCREENSHOTS = "allowScreenshots";
    public static final String KEY_ALLOW_SCREENSHOTS_SP = "keyAllowScreenshots";
    //年级数据缓存
    public static String CACHE_GRADE_SP_NAME = "cacheGradeSp";
    /**
     * CACHE_GRADE_SP_NAME and these three keys are static but not final, so they are not inlined.
     * Readers see whatever value is current, and an assignment anywhere changes it for every later
     * reader.
     */
    public static String KEY_CACHE_GRADE_LANGUAGE = "keyCacheGradeLanguageData";
    public static String KEY_CACHE_GRADE_MATH = "keyCacheGradeMathData";
    public static String KEY_CACHE_GRADE_ENGLISH = "keyCacheGradeEnglishData";

    /**
     * VALUE_TRUE_ONE holds "1", the same text as VALUE_ONE and STR_ONE, so equals() cannot tell
     * which constant a value came from.
     */
    public static final String VALUE_TRUE_ONE = "1";
    public static final String VALUE_TRUE_TWO = "2";

    /**
     * TYPE_ONE_B to TYPE_FOUR_B run from 1 to 4.
     */
    public static final int TYPE_ONE_B = 1;
    public static final int TYPE_TWO_B = 2;
    public static final int TYPE_THREE_B = 3;
    public static final int TYPE_FOUR_B = 4;

    public static final String KEY_PARENT_URL = "parentUrl";  // 家长版链接
    public static final String KEY_HELP_URL = "helpUrl";      // 帮助页面链接
    public static final String KEY_ABOUT_US = "aboutUs";
    public static final String KEY_USER_PRIVACY_URL = "userPrivacyUrl";
    public static final String KEY_USER_URL = "userUrl";
    public static final String KEY_ACTIVITY_URL = "activityUrl";

    //开机图
    public static final String KEY_SPLASH_URL = "spSplashURL";
    public static final String KEY_SPLASH_LOCAL_PATH = "spSplashLocalPath";
    public static final String KEY_SERVER_SPLASH_URL = "spServerSplashURL";
    /**
     * Built by concatenation: the File from getExternalStorageDirectory() becomes its path text,
     * and "/zjx_Project/.splashDownload/" is appended. This is not a constant expression, so
     * reading it triggers class initialization, while reading an inlined constant here does not.
     */
    public static final String SPLASH_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/zjx_Project/.splashDownload/";

    public static final String KEY_JUMP_LINK = "jump_link";      //跳转链接
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_THREE = "3";

    public static final String KEY_LT_VIDEO_URL = "ltVideoUrl";
    public static final String KEY_LT_H5_URL = "ltH5Url";

    public static final String KEY_IS_FREE = "isFree";
    public static final String KEY_TOAST_MSG = "toastMsg";
    public static final String KEY_IS_LT = "isLt";
    public static final String KEY_IS_SEEN = "isSeen";
    public static final String KEY_LT_UPLOAD_URL = "ltUploadUrl";//上传视频用url

    /**
     * These codes are Strings, so they must be compared with equals() against string data; "46000"
     * never equals the int 46000.
     */
    public static final String CODE_46000 = "46000";
    public static final String CODE_46002 = "46002";
    public static final String CODE_46007 = "46007";
    public static final String CODE_46001 = "46001";
    public static final String CODE_46003 = "46003";

    /**
     * STR_ZERO to STR_THREE hold the texts "0" to "3".
     */
    public static final String STR_ZERO = "0";
    public static final String STR_ONE = "1";
    public static final String STR_TWO = "2";
    public static final String STR_THREE = "3";

    /**
     * Both values are upper case. String.equals is case sensitive, so "cn" or "en" would not match
     * them.
     */
    public static final String REGION_CN = "CN";
    public static final String LANGUAGE_EN = "EN";

    public static final String SDK_SECRET_KEY = "YOUR_SDK_SECRET_KEY";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; //微信id
    public static final String WECHAT_ORIGIN_ID = "YOUR_WECHAT_ORIGIN_ID";//微信原始id
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";   //微信密钥
    public static final String WECHAT_AUTH_SCOPE = "snsapi_userinfo";
    public static final String WECHAT_DEMO_ID = "wechat_sdk_demo_test_neng";

    // 图片上传
    public static final String QCLOUD_APP_ID = "YOUR_QCLOUD_APP_ID";
    public static final String QCLOUD_SECRET_ID = "YOUR_QCLOUD_SECRET_ID";
    public static final String QCLOUD_SECRET_KEY = "YOUR_QCLOUD_SECRET_KEY";

    /**
     * Ends in a slash, so a file name can be appended directly. The zjx_Project text also appears
     * in PROJECT_DIR_NAME, OPEN_DOWNLOAD_DIR and SPLASH_DOWNLOAD_PATH, and each copy has to be
     * changed on its own.
     */
    public static final String EXTERNAL_PROJECT_PATH = Environment.getExternalStorageDirectory() + "/zjx_Project/";

    public static final String EMPTY_STRING = "";

    public static final String PUSH_APP_ID_SECOND = "YOUR_PUSH_APP_ID";
    public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
    public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";

    public static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID"; //轻云id
    public static final String ACCOUNT_TOKEN = "YOUR_ACCOUNT_TOKEN"; //轻云key

    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID"; //小米 id
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY"; //小米 key

    public static final String OPPO_PUSH_ID = "YOUR_OPPO_PUSH_ID"; //oppo id
    public static final String OPPO_PUSH_KEY = "YOUR_OPPO_PUSH_KEY"; //oppo key


    /**
     * PROJECT_DIR_NAME is a bare folder name with no slashes, unlike the path constants that embed
     * the same text.
     */
    public static final String PROJECT_DIR_NAME = "zjx_Project";
    public static final String DATA_DIR_NAME = "zjx_data";
    public static final String KEY_TIME_DIALOG = "zjx_time_dialog";
    public static final String KEY_ORAL_TIMER = "sp_oarl_timer_key";
}
