/*
 * Groups the scoring result types of an upload. The outer class holds no fields; its nested
 * WrongBean carries a sentence and its wrongly read words, and RightBean has no fields.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 上传配音/跟读后返回的评测结果
 */
public class UploadBean {


    /**
     * 读错的句子 wrong
     */
    public static class WrongBean {

        private String content;
        /**
         * This WordsBean is the nested UploadBean.WrongBean.WordsBean declared below, not the
         * top-level bean.WordsBean, since the inner name takes precedence inside this class.
         */
        private List<WordsBean> words;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * 读错的字词
         */
        public static class WordsBean {

            /**
             * The word's position, kept next to the word text.
             */
            private int index;
            private String word;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }

    /** A sentence that was read right (the dub's scoring list). */
    public static class RightBean {
    }
}
