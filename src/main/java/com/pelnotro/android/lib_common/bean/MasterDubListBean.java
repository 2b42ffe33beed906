/*
 * Holds a dub id, a cover address, rowno and thumbNo as plain fields. The class only stores rowno
 * and never sorts or compares by it, so any ordering comes from whoever fills or displays the
 * list.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * A user's dub of the dub tab's masters row (dub/dubHome), ranked by rowno.
 */
public class MasterDubListBean {

    private int userDubId;
    private String coverImg;
    private int rowno;
    private int thumbNo;

    public int getUserDubId() {
        return userDubId;
    }

    public void setUserDubId(int userDubId) {
        this.userDubId = userDubId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getRowno() {
        return rowno;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
    }

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }
}
