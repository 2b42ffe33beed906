/*
 * Holds one version record as plain fields, each with a getter and setter and no logic. Version
 * names and download links are Strings; flags, type, status and id are ints. Nothing here compares
 * versions or picks a link for a device, so callers read the fields they need and decide. On a
 * fresh instance every String is null and every int is 0.
 */
package com.pelnotro.android.lib_common.bean;

public class VersionMapBean {

    private String apkUrlH5;
    /**
     * updateTime is a String, not a parsed time, so its format is whatever the setter was given.
     */
    private String updateTime;
    private String iosVersion;
    /**
     * forceUpdate, type and status are unvalidated ints. Since ints start at 0, an unset flag
     * cannot be told apart from an explicit 0.
     */
    private int forceUpdate;
    private String versionName;
    private int type;
    private String ipadVersion;
    private String apkUrl;
    private String updateDescription;
    /**
     * padapkurlh5 is all lower case while apkUrlH5 uses camel case, so its accessors are
     * getPadapkurlh5 and setPadapkurlh5. Name-based mapping has to match this exact spelling.
     */
    private String padapkurlh5;
    private String androidVersion;
    private int id;
    private String androidPadVersion;
    private String padApkUrl;
    private int status;

    public String getApkUrlH5() {
        return apkUrlH5;
    }

    public void setApkUrlH5(String apkUrlH5) {
        this.apkUrlH5 = apkUrlH5;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIpadVersion() {
        return ipadVersion;
    }

    public void setIpadVersion(String ipadVersion) {
        this.ipadVersion = ipadVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getPadapkurlh5() {
        return padapkurlh5;
    }

    public void setPadapkurlh5(String padapkurlh5) {
        this.padapkurlh5 = padapkurlh5;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAndroidPadVersion() {
        return androidPadVersion;
    }

    public void setAndroidPadVersion(String androidPadVersion) {
        this.androidPadVersion = androidPadVersion;
    }

    public String getPadApkUrl() {
        return padApkUrl;
    }

    public void setPadApkUrl(String padApkUrl) {
        this.padApkUrl = padApkUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
