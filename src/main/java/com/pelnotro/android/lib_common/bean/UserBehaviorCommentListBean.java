/*
 * Holds one comment under a post: who wrote it, its text and time, whether it is the user's own,
 * its type, and which post it belongs to. Every member is a plain field with a getter and setter.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 动态的评论 userBehaviorCommentList
 */
public class UserBehaviorCommentListBean {

    /**
     * A long, unlike the int ids further down, so comment ids can exceed the int range.
     */
    private long id;
    private String username;
    private String content;
    /** 时间戳字符串 */
    private String createTime;
    /** 1 表示是自己的评论 */
    private int isMyself;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsMyself() {
        return isMyself;
    }

    public void setIsMyself(int isMyself) {
        this.isMyself = isMyself;
    }

    // 评论人、评论类型、所属动态
    private int commentUserId;
    /**
     * An int code; its values are not defined here, and a missing value reads 0.
     */
    private int type;
    /**
     * The id of the post this comment belongs to, linking the comment back to it.
     */
    private int userBehaviorId;

    /**
     * Like the other int fields, this reads 0 when absent, so a caller cannot tell a missing
     * commenter from id 0.
     */
    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserBehaviorId() {
        return userBehaviorId;
    }

    public void setUserBehaviorId(int userBehaviorId) {
        this.userBehaviorId = userBehaviorId;
    }
}
