/*
 * Models a spoken-evaluation result as a three-level tree. The top holds overall scores, the audio
 * URL and the session id, below it is a list of WordsBean, and each word holds a list of
 * PhoneInfosBean. Data only enters through setters and leaves through getters, and no method
 * computes or checks a score. toString walks down the tree by string concatenation, so printing
 * the top object also prints each WordsBean through its own toString.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;

public class SmartOralEvaluationBean {

    /**
     * pronAccuracy : 整体准确度分数
     * pronCompletion : 完成度分数
     * pronFluency : 流畅度分数
     * suggestedScore : 加权平均的分数
     */

    private String audioUrl;
    /**
     * The double scores default to 0.0 when never set, so an unset score cannot be told apart from
     * a real zero.
     */
    private double pronAccuracy;
    private double pronCompletion;
    private double pronFluency;
    private String sessionId;
    private double suggestedScore;
    /**
     * Null until setWords runs, in which case toString prints words=null instead of throwing.
     */
    private List<WordsBean> words;

    /**
     * Concatenating words calls List.toString, which in turn calls WordsBean.toString on each
     * element.
     */
    @Override
    public String toString() {
        return "SmartOralEvaluationBean{" +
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
     * Stores the caller's list reference, so later changes to that list show through getWords.
     */
    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    /**
     * Static nested, so a WordsBean can be created without an enclosing SmartOralEvaluationBean
     * instance.
     */
    public static class WordsBean {

        /**
         * beginTime and endTime are plain ints with no unit or ordering check here.
         */
        private int beginTime;
        private int endTime;
        private int matchTag;
        private double pronAccuracy;
        private double pronFluency;
        private String word;
        /**
         * Null until setPhoneInfos runs. Readers see a null list and an empty list as different
         * states.
         */
        private List<PhoneInfosBean> phoneInfos;

        /**
         * Prints phoneInfos with List.toString. PhoneInfosBean declares no toString of its own, so
         * each phone shows only as its class name and hash code.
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
         * Keeps the given list reference rather than a copy.
         */
        public void setPhoneInfos(List<PhoneInfosBean> phoneInfos) {
            this.phoneInfos = phoneInfos;
        }

        /**
         * Deepest level of the tree: the phone's timing, its text, its accuracy score and two
         * stress flags.
         */
        public static class PhoneInfosBean {

            private int     beginTime;
            /**
             * detectedStress and stress are separate flags, both false by default, and nothing
             * here relates one to the other.
             */
            private boolean detectedStress;
            private int     endTime;
            private String  phone;
            private double  pronAccuracy;
            private boolean stress;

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
