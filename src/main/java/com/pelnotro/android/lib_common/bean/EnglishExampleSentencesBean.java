/*
 * Holds one example sentence tied to an English word by englishWordId, with its own id and an int
 * createTime. The fields are plain get and set pairs with no checks.
 */
package com.pelnotro.android.lib_common.bean;

public class EnglishExampleSentencesBean {


    /**
     * id : 主键id
     * englishWordId : 英语词汇id
     * exampleSentence : 例句
     * createTime : 创建时间
     */

    private int id;
    private int englishWordId;
    private String exampleSentence;
    /**
     * Stored as an int, so a time value must fit in 32 bits. Its unit is not fixed by this class.
     */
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

    public String getExampleSentence() {
        return exampleSentence;
    }

    public void setExampleSentence(String exampleSentence) {
        this.exampleSentence = exampleSentence;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
