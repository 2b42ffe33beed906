/*
 * Holds one phrase tied to an English word by englishWordId, with its own id and an int
 * createTime. It mirrors EnglishExampleSentencesBean, with phrase in place of exampleSentence.
 */
package com.pelnotro.android.lib_common.bean;

public class EnglishPhrasesBean {


    /**
     * id : 主键id
     * englishWordId : 英语词汇id
     * phrase : 短语
     * createTime : 创建时间
     */

    private int id;
    /**
     * Links the phrase to its word. Several phrases can share one value, since nothing here keeps
     * it unique.
     */
    private int englishWordId;
    private String phrase;
    private int createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEnglishWordId() {
        return englishWordId;
    }

    public void setEnglishWordId(int englishWordId) {
        this.englishWordId = englishWordId;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
