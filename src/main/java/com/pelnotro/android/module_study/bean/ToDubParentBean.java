/*
 * Holds one sentence row of a list: the role name, two position numbers, the plain text and an
 * optional styled copy of it. Extending AbstractExpandableItem of ToDubItemBean lets the row carry
 * ToDubItemBean sub items. The two overrides put it at the top level and make
 * FollowUpAssessmentAdapter use its TYPE_PARENT layout.
 */
package com.pelnotro.android.module_study.bean;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_study.adapter.FollowUpAssessmentAdapter;

/**
 * One sentence row of the follow-up list: the role, its place among the sentences, the text (or
 * its highlighted form) and, as its one sub item, the recording row.
 */
public class ToDubParentBean extends AbstractExpandableItem<ToDubItemBean> implements MultiItemEntity {

    private String roleName;
    private int page;
    private int total;
    private String content;
    /**
     * Styled form of the text, set on its own, so nothing here keeps it in step with content.
     */
    private SpannableStringBuilder builder;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int getLevel() {
        // Level 0 puts the row at the top of the expandable tree.
        return 0;
    }

    @Override
    public int getItemType() {
        return FollowUpAssessmentAdapter.TYPE_PARENT;
    }
}
