/*
 * Parent node of the growth-details expandable list: one behaviour record whose comments are kept
 * as GrowDetailsListItemBean sub-items by AbstractExpandableItem. Item type 0 and level 0 make the
 * adapter draw it as a top-level, expandable row. The constructor sets every field except
 * fabulousNum, which starts at 0 and changes only through its setter.
 */
package com.pelnotro.android.module_growtree.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 成长明细：一条家长行为记录（父节点），其评论为子节点
 */
public class GrowDetailsListParentBean extends AbstractExpandableItem<GrowDetailsListItemBean> implements MultiItemEntity {
    /**
     * Kept distinct from the comment row's TYPE of 1.
     */
    public static final int TYPE = 0;

    private int id;
    private int userId;
    private String title;
    private int relationId;
    private int type;
    private long createTime;
    private String nickname;
    /** 本页中的序号（从 1 起）和本页条数 */
    private int index;
    private int count;
    /**
     * Not a constructor argument, so it stays 0 until setFabulousNum is called.
     */
    private int fabulousNum;

    public GrowDetailsListParentBean(int id, int userId, String title, int relationId, int type, long createTime,
                                     String nickname, int index, int count) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.relationId = relationId;
        this.type = type;
        this.createTime = createTime;
        this.nickname = nickname;
        this.index = index;
        this.count = count;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    /**
     * Level 0 puts these rows at the top of the expandable hierarchy, with their comments one
     * level below.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Held as a long here, whereas a comment's createTime is a String; formatting is left to the
     * caller.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFabulousNum() {
        return fabulousNum;
    }

    public void setFabulousNum(int fabulousNum) {
        this.fabulousNum = fabulousNum;
    }
}
