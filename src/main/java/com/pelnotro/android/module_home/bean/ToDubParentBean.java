/*
 * Holds one sentence's position (page and total), its text and role, and an optional styled copy
 * of the text in builder; AbstractExpandableItem holds the child rows. Level 0 and item type 0
 * make it a top-level expandable entry. Every field has a setter, so a row can be updated in place
 * and bound again.
 */
package com.pelnotro.android.module_home.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One sentence of the dub list: its role and text over its recording row (ToDubItemBean); getItemType 0.
 */
public class ToDubParentBean extends AbstractExpandableItem<ToDubItemBean> implements MultiItemEntity {

    private int page;
    private int total;
    private String content;
    private String roleName;
    /**
     * Not set by the constructor, so it stays null until setBuilder is called; readers must handle
     * null.
     */
    private CharSequence builder;

    public ToDubParentBean(int page, int total, String content, String roleName) {
        this.page = page;
        this.total = total;
        this.content = content;
        this.roleName = roleName;
    }

    /**
     * Level 0 places the sentence rows above their recording rows in the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Item type 0 selects the sentence layout in the multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public CharSequence getBuilder() {
        return builder;
    }

    public void setBuilder(CharSequence builder) {
        this.builder = builder;
    }
}
