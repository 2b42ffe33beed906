/*
 * Holds a boxed Long id, a string pid, an int showRule and a boolean isShow. id can be null, and
 * unboxing a null id into a long throws NullPointerException. The flag's getter is named
 * getIsShow, not isShow.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 弹窗展示记录：弹窗 id、展示规则与是否已展示
 */
public class PopBean {
    private Long id;
    private String pid;
    private int showRule;
    private boolean isShow;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getShowRule() {
        return showRule;
    }

    public void setShowRule(int showRule) {
        this.showRule = showRule;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
