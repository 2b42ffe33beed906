/*
 * Holds four strings, totalNum, avgRate, rightNum and url, with no parsing. All are null until
 * set.
 */
package com.pelnotro.android.lib_common.bean;

public class TaskHomeWorkJsBean {

    /**
     * The counts and the rate are text, so callers must parse them before any arithmetic, such as
     * comparing rightNum with totalNum.
     */
    private String totalNum;
    private String avgRate;
    private String rightNum;
    private String url;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
