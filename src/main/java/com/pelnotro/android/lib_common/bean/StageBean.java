/*
 * Holds a growth-tree stage's name and the medal count that ends it, both as strings.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 成长树阶段 currentStage / nextStage（growth/growthRuleList）
 */
public class StageBean {
    private String stageName;
    /** 到达该阶段所需的小红花数 */
    private String medalEnd;

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * Returned as a string, so a caller that compares counts must parse it first and handle null
     * or non-numeric text.
     */
    public String getMedalEnd() {
        return medalEnd;
    }

    public void setMedalEnd(String medalEnd) {
        this.medalEnd = medalEnd;
    }
}
