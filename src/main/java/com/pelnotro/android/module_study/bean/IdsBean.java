package com.pelnotro.android.module_study.bean;

import java.util.List;

/**
 * The body of chapter/updateChapterUserDub: the chosen drafts' or reports' ids and which list they
 * come from.
 */
public class IdsBean {

    private List<Integer> ids;
    private String type;

    public List<Integer> getIds() {
        return ids;
    }

    public IdsBean setIds(List<Integer> ids) {
        this.ids = ids;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
