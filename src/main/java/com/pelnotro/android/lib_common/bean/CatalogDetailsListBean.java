/*
 * Describes one catalogue entry of a unit: its lock state, time and star count, plus its unit's id
 * and name repeated on the entry. It has only get/set pairs and no checks.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口算目录项 (mentalArithmetic catalogue: unitList[].catalogDetailsList[])
 */
public class CatalogDetailsListBean {
    private int id;
    private String catalog;
    /**
     * lockStatus and vipLock are two separate int locks that nothing here combines, so code
     * deciding whether an entry opens has to check both.
     */
    private int lockStatus;
    private int vipLock;
    /**
     * time is an int here, while DataBean keeps a catalog time as a String.
     */
    private int time;
    private int catalogStarNum;
    private int unitId;
    private String unitName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getVipLock() {
        return vipLock;
    }

    public void setVipLock(int vipLock) {
        this.vipLock = vipLock;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCatalogStarNum() {
        return catalogStarNum;
    }

    public void setCatalogStarNum(int catalogStarNum) {
        this.catalogStarNum = catalogStarNum;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
