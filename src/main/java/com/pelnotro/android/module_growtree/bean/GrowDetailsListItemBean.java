/*
 * Child row of the expandable growth-details list: one comment under a parent behaviour record.
 * Every field is set once in the constructor and never changed. getItemType always returns TYPE
 * (1), which lets the multi-type adapter tell comment rows from parent rows (0). Only content, id,
 * isMyself and username are exposed; the other fields are stored but not read here.
 */
package com.pelnotro.android.module_growtree.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 成长明细：一条评论（子节点）
 */
public class GrowDetailsListItemBean implements MultiItemEntity {
    /**
     * Must differ from GrowDetailsListParentBean.TYPE (0), because both kinds of row share one
     * adapter's item-type space.
     */
    public static final int TYPE = 1;

    private int commentUserId;
    private String content;
    private String createTime;
    private long id;
    /** 1 表示是自己的评论，可删除 */
    private int isMyself;
    private int type;
    private int userBehaviorId;
    private String username;

    public GrowDetailsListItemBean(int commentUserId, String content, String createTime, long id, int isMyself,
                                   int type, int userBehaviorId, String username) {
        this.commentUserId = commentUserId;
        this.content = content;
        this.createTime = createTime;
        this.id = id;
        this.isMyself = isMyself;
        this.type = type;
        this.userBehaviorId = userBehaviorId;
        this.username = username;
    }

    @Override
    public int getItemType() {
        // Constant for every instance, so the type does not depend on the stored type field.
        return TYPE;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getIsMyself() {
        return isMyself;
    }

    public String getUsername() {
        return username;
    }
}
