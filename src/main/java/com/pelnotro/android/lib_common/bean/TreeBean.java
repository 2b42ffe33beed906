/*
 * Holds one tree stage as plain fields, each with a getter and setter and no other logic, so
 * values come back exactly as they were set.
 */
package com.pelnotro.android.lib_common.bean;

public class TreeBean {

    /**
     * stage_name and medal_no keep underscore names, so their accessors are getStage_name,
     * setStage_name, getMedal_no and setMedal_no. Code that maps fields by name must use these
     * exact spellings.
     */
    private String stage_name;
    private String treeImgUrl;
    private String stageDescription;
    private String description;
    private int medal_no;
    private int id;
    /**
     * Nothing is sorted here: sort is only stored. Like id and medal_no, it reads 0 until a setter
     * runs.
     */
    private int sort;

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getTreeImgUrl() {
        return treeImgUrl;
    }

    public void setTreeImgUrl(String treeImgUrl) {
        this.treeImgUrl = treeImgUrl;
    }

    public String getStageDescription() {
        return stageDescription;
    }

    public void setStageDescription(String stageDescription) {
        this.stageDescription = stageDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMedal_no() {
        return medal_no;
    }

    public void setMedal_no(int medal_no) {
        this.medal_no = medal_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
