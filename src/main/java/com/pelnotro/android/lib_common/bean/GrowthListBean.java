/*
 * Holds one growth entry: a title, an int score and a creation time kept as an unparsed string.
 * All three fields are parceled. writeToParcel writes them as title, score, createTime, and the
 * Parcel constructor, which CREATOR calls, reads them back in that same order.
 */
package com.pelnotro.android.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 某一学年的成长经历 growthList（growth/growthResults），随 Bundle 传给成长档案对话框
 */
public class GrowthListBean implements Parcelable {
    private String title;
    private int score;
    private String createTime;

    public GrowthListBean() {
    }

    /**
     * The read sequence must mirror writeToParcel exactly; a field added to one side but not the
     * other shifts every later read.
     */
    protected GrowthListBean(Parcel in) {
        title = in.readString();
        score = in.readInt();
        createTime = in.readString();
    }

    public static final Creator<GrowthListBean> CREATOR = new Creator<GrowthListBean>() {
        @Override
        public GrowthListBean createFromParcel(Parcel in) {
            return new GrowthListBean(in);
        }

        @Override
        public GrowthListBean[] newArray(int size) {
            return new GrowthListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(score);
        dest.writeString(createTime);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
