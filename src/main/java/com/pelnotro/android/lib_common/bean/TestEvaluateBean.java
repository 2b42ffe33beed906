/*
 * Models an evaluation result as a three-level tree. The top holds overall scores, the audio URL
 * and the session id, below it is a WordsBean for each word, and each word holds a list of
 * PhoneInfosBean. Each level declares its own toString, so printing the top object writes out
 * every word and every phone through List.toString. The classes only hold data through setters and
 * getters, and no score is computed or checked here. Although the fields line up with
 * SmartOralEvaluationBean, it is a separate type, so a value of one cannot stand in for the other
 * without copying field by field.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;

public class TestEvaluateBean {

    /**
     * pronAccuracy : 整体准确度分数
     * pronCompletion : 完成度分数
     * pronFluency : 流畅度分数
     * suggestedScore : 加权平均的分数
     */

    private String audioUrl;
    /**
     * Unset doubles read as 0.0, which cannot be told apart from a genuine zero score.
     */
    private double pronAccuracy;
    private double pronCompletion;
    private double pronFluency;
    private String sessionId;
    private double suggestedScore;
    /**
     * Null until setWords runs, in which case toString prints words=null rather than failing.
     */
    private List<WordsBean> words;

    /**
     * The cost grows with the number of words and phones, because the whole nested tree is built
     * into one string.
     */
    @Override
    public String toString() {
        return "TestEvaluateBean{" +
                "audioUrl='" + audioUrl + '\'' +
                ", pronAccuracy=" + pronAccuracy +
                ", pronCompletion=" + pronCompletion +
                ", pronFluency=" + pronFluency +
                ", sessionId='" + sessionId + '\'' +
                ", suggestedScore=" + suggestedScore +
                ", words=" + words +
                '}';
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public double getPronAccuracy() {
        return pronAccuracy;
    }

    public void setPronAccuracy(double pronAccuracy) {
        this.pronAccuracy = pronAccuracy;
    }

    public double getPronCompletion() {
        return pronCompletion;
    }

    public void setPronCompletion(double pronCompletion) {
        this.pronCompletion = pronCompletion;
    }

    public double getPronFluency() {
        return pronFluency;
    }

    public void setPronFluency(double pronFluency) {
        this.pronFluency = pronFluency;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public double getSuggestedScore() {
        return suggestedScore;
    }

    public void setSuggestedScore(double suggestedScore) {
        this.suggestedScore = suggestedScore;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<WordsBean> getWords() {
        return words;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    /**
     * Static nested, so it can be created without an enclosing TestEvaluateBean instance.
     */
    public static class WordsBean {

        /**
         * beginTime and endTime are ints stored as given, with no unit or begin-before-end check.
         */
        private int beginTime;
        private int endTime;
        private int matchTag;
        private double pronAccuracy;
        private double pronFluency;
        private String word;
        /**
         * Null until set. A null list and an empty list print differently in toString, as null and
         * as [].
         */
        private List<PhoneInfosBean> phoneInfos;

        /**
         * Hands phoneInfos to List.toString, which calls PhoneInfosBean.toString for each element.
         */
        @Override
        public String toString() {
            return "WordsBean{" +
                    "beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    ", matchTag=" + matchTag +
                    ", pronAccuracy=" + pronAccuracy +
                    ", pronFluency=" + pronFluency +
                    ", word='" + word + '\'' +
                    ", phoneInfos=" + phoneInfos +
                    '}';
        }

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getMatchTag() {
            return matchTag;
        }

        public void setMatchTag(int matchTag) {
            this.matchTag = matchTag;
        }

        public double getPronAccuracy() {
            return pronAccuracy;
        }

        public void setPronAccuracy(double pronAccuracy) {
            this.pronAccuracy = pronAccuracy;
        }

        public double getPronFluency() {
            return pronFluency;
        }

        public void setPronFluency(double pronFluency) {
            this.pronFluency = pronFluency;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public List<PhoneInfosBean> getPhoneInfos() {
            return phoneInfos;
        }

        /**
         * Stores the given list reference directly.
         */
        public void setPhoneInfos(List<PhoneInfosBean> phoneInfos) {
            this.phoneInfos = phoneInfos;
        }

        /**
         * Lowest level of the tree: one phone's timing, its text, its accuracy and two stress
         * flags.
         */
        public static class PhoneInfosBean {

            private int beginTime;
            /**
             * detectedStress and stress are independent flags, both false by default, and nothing
             * here compares them.
             */
            private boolean detectedStress;
            private int endTime;
            private String phone;
            private double pronAccuracy;
            private boolean stress;

            /**
             * Ends the nesting: this output is what appears for each phone inside a word's printed
             * phoneInfos.
             */
            @Override
            public String toString() {
                return "PhoneInfosBean{" +
                        "beginTime=" + beginTime +
                        ", detectedStress=" + detectedStress +
                        ", endTime=" + endTime +
                        ", phone='" + phone + '\'' +
                        ", pronAccuracy=" + pronAccuracy +
                        ", stress=" + stress +
                        '}';
            }

            public int getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(int beginTime) {
                this.beginTime = beginTime;
            }

            public boolean isDetectedStress() {
                return detectedStress;
            }

            public void setDetectedStress(boolean detectedStress) {
                this.detectedStress = detectedStress;
            }

            public int getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public double getPronAccuracy() {
                return pronAccuracy;
            }

            public void setPronAccuracy(double pronAccuracy) {
                this.pronAccuracy = pronAccuracy;
            }

            public boolean isStress() {
                return stress;
            }

            public void setStress(boolean stress) {
                this.stress = stress;
            }
        }
    }
}
