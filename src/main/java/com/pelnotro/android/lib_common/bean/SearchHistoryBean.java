/*
 * Holds one saved search entry with getters and setters and no logic of its own.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 一条搜索记录
 */
public class SearchHistoryBean {
    /**
     * A boxed Long, so it can be null when no id has been given yet, where an int would read 0.
     */
    private Long id;
    private String context;
    private String mobile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
