/*
 * Carries one row of a ranking list and makes it Parcelable so it can travel inside an Intent or
 * Bundle. writeToParcel flattens the eight fields in a fixed order. CREATOR rebuilds an instance
 * through the protected Parcel constructor, which reads them back in that same order.
 */
package com.pelnotro.android.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingListBean implements Parcelable {

    private int     isThumb;
    private double  rowno;
    private String  level;
    private String  head_img;
    /**
     * 处理昵称为null的情况
     */
    private String  nickname = "";
    private int     medal;
    private int     userId;
    private int     thumb_no;

    public RankingListBean() {
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public double getRowno() {
        return rowno;
    }

    public void setRowno(double rowno) {
        this.rowno = rowno;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Stores the argument as given, null included. The empty-string default only holds for objects
     * made by the no-arg constructor whose nickname has not been set since.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getThumb_no() {
        return thumb_no;
    }

    public void setThumb_no(int thumb_no) {
        this.thumb_no = thumb_no;
    }

    /**
     * Reads must follow writeToParcel exactly: one int, one double, three strings, then three
     * ints. Reordering or adding a field on only one side shifts every later value into the wrong
     * field.
     */
    protected RankingListBean(Parcel in) {
        isThumb = in.readInt();
        rowno = in.readDouble();
        level = in.readString();
        head_img = in.readString();
        nickname = in.readString();
        medal = in.readInt();
        userId = in.readInt();
        thumb_no = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public,
     * static and final.
     */
    public static final Creator<RankingListBean> CREATOR = new Creator<RankingListBean>() {
        @Override
        public RankingListBean createFromParcel(Parcel in) {
            return new RankingListBean(in);
        }

        @Override
        public RankingListBean[] newArray(int size) {
            return new RankingListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isThumb);
        dest.writeDouble(rowno);
        dest.writeString(level);
        dest.writeString(head_img);
        dest.writeString(nickname);
        dest.writeInt(medal);
        dest.writeInt(userId);
        dest.writeInt(thumb_no);
    }
}
