/*
 * Carries the three reward counts of a chapter as plain int fields with getters and setters. A
 * missing count reads 0, because no field is boxed.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * A chapter's rewards (chapter/chapterDetail_3): experience, score and medals (small flowers).
 */
public class RewardBean {
    private int experience;
    private int score;
    /**
     * The count of medals, the small flowers of the class comment.
     */
    private int medal;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }
}
