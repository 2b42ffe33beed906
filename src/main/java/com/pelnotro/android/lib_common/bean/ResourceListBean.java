/*
 * Holds one resource entry with its finish state, name, type and two linked URLs. All are plain
 * strings with no parsing, defaults or checks, so every getter returns null until its setter has
 * run.
 */
package com.pelnotro.android.lib_common.bean;

public class ResourceListBean {

    /**
     * Status and value are kept as text, so callers that compare or count them must parse them
     * first and handle null.
     */
    private String resourceFinishStatus;
    private String resourceFinishValue;
    private String resourceName;
    private String resourceType;
    /**
     * Both URLs are stored verbatim and nothing here checks their format.
     */
    private String taskQuestionUrl;
    private String taskAnalysisUrl;

    public String getResourceFinishStatus() {
        return resourceFinishStatus;
    }

    public void setResourceFinishStatus(String resourceFinishStatus) {
        this.resourceFinishStatus = resourceFinishStatus;
    }

    public String getResourceFinishValue() {
        return resourceFinishValue;
    }

    public void setResourceFinishValue(String resourceFinishValue) {
        this.resourceFinishValue = resourceFinishValue;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTaskQuestionUrl() {
        return taskQuestionUrl;
    }

    public void setTaskQuestionUrl(String taskQuestionUrl) {
        this.taskQuestionUrl = taskQuestionUrl;
    }

    public String getTaskAnalysisUrl() {
        return taskAnalysisUrl;
    }

    public void setTaskAnalysisUrl(String taskAnalysisUrl) {
        this.taskAnalysisUrl = taskAnalysisUrl;
    }
}
