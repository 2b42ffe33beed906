/*
 * Pairs a fixed id with a human-readable label for each push category, all as static final Strings
 * with no methods. Two further key strings, KEY_CHANNEL_ID and KEY_CHANNEL_NAME, complete the
 * class.
 */
package com.pelnotro.android.lib_common.constants;

public class PushChannels {

    //推送channelId:默认
    public static final String CHANNEL_DEFAULT_ID = "push_default";
    /**
     * Each _ID constant goes with the _NAME constant that follows it. If these are registered as
     * Android notification channels, a device keeps each channel under its id, so editing an id
     * adds a new channel while editing a name only relabels one.
     */
    public static final String CHANNEL_OTHER_NAME = "其他推送";

    //推送channelId:反馈
    public static final String CHANNEL_ADVISE_ID = "push_advise";
    public static final String CHANNEL_FEEDBACK_NAME = "收到反馈回复";

    //推送channelId:活动
    public static final String CHANNEL_ACTIVITY_ID = "push_activity";
    public static final String CHANNEL_ACTIVITY_NAME = "活动推送";

    //推送channelId:文章
    public static final String CHANNEL_ARTICLE_ID = "push_article";
    public static final String CHANNEL_ARTICLE_NAME = "文章推送";

    //推送channelId:@我
    public static final String CHANNEL_NOTICE_ME_ID = "push_notice_me";
    public static final String CHANNEL_AT_ME_NAME = "@我";

    //推送channelId:评论
    public static final String CHANNEL_COMMENT_ID = "push_comment";
    public static final String CHANNEL_COMMENT_REPLY_NAME = "收到评论／回复";

    //推送channelId:点赞
    public static final String CHANNEL_LIKE_ID = "push_like";
    public static final String CHANNEL_LIKE_NAME = "收到点赞";

    //推送channelId:粉丝
    public static final String CHANNEL_FANS_ID = "push_fans";
    public static final String CHANNEL_NEW_FANS_NAME = "新的粉丝";


    /**
     * Unlike the eight push_ ids, this id and CHANNEL_DOWNLOAD_ID have no push_ prefix, so a
     * filter on that prefix would not match them.
     */
    public static final String CHANNEL_TEST_REMIND_ID = "test_remind";
    public static final String CHANNEL_TEST_REMIND_NAME = "测评提醒";

    //版本更新
    public static final String CHANNEL_DOWNLOAD_ID = "download";
    public static final String CHANNEL_UPDATE_NAME = "更新版本";

    /**
     * These two values are key names, not channel ids, so they must not be mixed into the id list.
     */
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_CHANNEL_NAME = "channelName";

}
