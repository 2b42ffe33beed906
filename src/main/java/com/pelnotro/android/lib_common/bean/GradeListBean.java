/*
 * Serves as a grade entry with an id and name, and also as a textbook row with a cover, unit
 * count, unit details and an unfold code. It implements Parcelable, but writeToParcel and the
 * Parcel constructor carry only id and gradeName. After a round trip, gradeId, coverImg,
 * textbookName, unfold, unitNum and untilDetailsList read back as 0 or null.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;
/**
 * 年级 gradeList
 */
public class GradeListBean implements android.os.Parcelable {

    private int id;
    private String gradeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Fields from here down are outside the Parcel format. To parcel one, write it in
     * writeToParcel and read it, in the same position, in the Parcel constructor.
     */
    private int gradeId;
    private String coverImg;
    private String textbookName;
    private int unfold;
    private int unitNum;
    private List<UntilDetailsListBean> untilDetailsList;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public int getUnfold() {
        return unfold;
    }

    public void setUnfold(int unfold) {
        this.unfold = unfold;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public List<UntilDetailsListBean> getUntilDetailsList() {
        return untilDetailsList;
    }

    public void setUntilDetailsList(List<UntilDetailsListBean> untilDetailsList) {
        this.untilDetailsList = untilDetailsList;
    }

    public GradeListBean() {
    }

    /**
     * A grade by name and id, as module_mine's school-roll screen lists them.
     */
    public GradeListBean(String gradeName, int id) {
        this.gradeName = gradeName;
        this.id = id;
    }

    /**
     * Reads follow the write order exactly, id then gradeName; any other order misreads the
     * Parcel.
     */
    protected GradeListBean(android.os.Parcel in) {
        id = in.readInt();
        gradeName = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(gradeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<GradeListBean> CREATOR = new Creator<GradeListBean>() {
        @Override
        public GradeListBean createFromParcel(android.os.Parcel in) {
            return new GradeListBean(in);
        }

        @Override
        public GradeListBean[] newArray(int size) {
            return new GradeListBean[size];
        }
    };
}
