/*
 * Holds one character entry: an int id, an int isDo code, the word as a string and an int
 * wordType. isDo and wordType are stored as given; nothing here checks their values or turns them
 * into booleans or enums.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 认识的字 (word/chapterWord recognize[])
 */
public class RecognizeBean {
    private int id;
    private int isDo;
    private String word;
    private int wordType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDo() {
        return isDo;
    }

    public void setIsDo(int isDo) {
        this.isDo = isDo;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }
}
