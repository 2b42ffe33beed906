/*
 * Holds one video entry: ids, a name, a cover image, a video URL and an English video URL, a
 * collect flag, course version and grade names, a score, medal and experience counts, and the
 * chapter it belongs to. The videoUrl field is exposed under two names, so getVideoUrl and
 * getChapterVideoUrl always return the same value, and whichever of setVideoUrl or
 * setChapterVideoUrl runs last wins. setIsCollect returns the bean for chaining, while the other
 * setters return void.
 */
package com.pelnotro.android.lib_common.bean;

public class GoodVideoListBean {

    private int id;
    private String videoName;
    private String coverImg;
    /**
     * Shared by the videoUrl and chapterVideoUrl accessors. For example, setChapterVideoUrl("a")
     * followed by getVideoUrl() returns "a".
     */
    private String videoUrl;
    /**
     * Collect state is stored as an int rather than a boolean. The values it can take are not
     * fixed by this class.
     */
    private int isCollect;
    private String courseVersionName;
    private String gradeName;
    /**
     * Separate from videoUrl, so setting one never changes the other.
     */
    private String enVideoUrl;
    private int video_score;
    private int medal;
    private int experience;

    private String chapterName;
    private String chapterCoverImg;
    private int chapterId;
    /**
     * chapterId and courseId default to 0 when never set, and this class does not tell that 0
     * apart from a real id.
     */
    private int courseId;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getChapterVideoUrl() {
        return videoUrl;
    }

    public void setChapterVideoUrl(String chapterVideoUrl) {
        this.videoUrl = chapterVideoUrl;
    }

    public String getCourseVersionName() {
        return courseVersionName;
    }

    public void setCourseVersionName(String courseVersionName) {
        this.courseVersionName = courseVersionName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public GoodVideoListBean setIsCollect(int isCollect) {
        this.isCollect = isCollect;
        return this;
    }

    public String getEnVideoUrl() {
        return enVideoUrl;
    }

    public void setEnVideoUrl(String enVideoUrl) {
        this.enVideoUrl = enVideoUrl;
    }

    public int getVideo_score() {
        return video_score;
    }

    public void setVideo_score(int video_score) {
        this.video_score = video_score;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterCoverImg() {
        return chapterCoverImg;
    }

    public void setChapterCoverImg(String chapterCoverImg) {
        this.chapterCoverImg = chapterCoverImg;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
