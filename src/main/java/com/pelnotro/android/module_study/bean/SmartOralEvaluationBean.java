/*
 * Holds one spoken-evaluation result as plain mutable fields: overall scores, a session id and an
 * audio URL at the top, a list of WordsBean entries with one per word, and under each word a list
 * of PhoneInfosBean entries. The three levels are linked only through their list fields, so a
 * caller walks words first, then each word's phoneInfos. Nothing is computed or checked here;
 * every value is exactly what a setter or a bean-style mapper put in, and unset numbers read 0
 * while unset strings and lists read null.
 */
package com.pelnotro.android.module_study.bean;

import java.util.List;

public class SmartOralEvaluationBean
{
	private String audioUrl;
	
	private double pronAccuracy;
	
	private double pronCompletion;
	
	private double pronFluency;
	
	private String sessionId;
	
	private double suggestedScore;
	
	/**
	 * Stays null until setWords runs; getWords hands back this same list object, so changes made
	 * through it show up in this bean.
	 */
	private List<WordsBean> words;

	/**
	 * Builds a debug string of every field; words is printed through each WordsBean's toString,
	 * which in turn prints its own phoneInfos list.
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

	public String getAudioUrl()
	{
		return audioUrl;
	}
	
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	public double getPronAccuracy()
	{
		return pronAccuracy;
	}
	
	public void setPronAccuracy(double pronAccuracy) {
		this.pronAccuracy = pronAccuracy;
	}
	
	public double getPronCompletion()
	{
		return pronCompletion;
	}
	
	public void setPronCompletion(double pronCompletion) {
		this.pronCompletion = pronCompletion;
	}
	
	public double getPronFluency()
	{
		return pronFluency;
	}
	
	public void setPronFluency(double pronFluency) {
		this.pronFluency = pronFluency;
	}
	
	public String getSessionId()
	{
		return sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public double getSuggestedScore()
	{
		return suggestedScore;
	}
	
	public void setSuggestedScore(double suggestedScore) {
		this.suggestedScore = suggestedScore;
	}
	
	public List<WordsBean> getWords()
	{
		return words;
	}
	
	public void setWords(List<WordsBean> words) {
		this.words = words;
	}
	
	/**
	 * One entry of words: the word text, its begin and end times, matchTag, and its own accuracy
	 * and fluency scores, plus the phones inside it.
	 */
	public static class WordsBean
	{
		private int beginTime;
		
		private int endTime;
		
		private int matchTag;
		
		private double pronAccuracy;
		
		private double pronFluency;
		
		private String word;
		
		/**
		 * Null until setPhoneInfos runs; like words, the getter returns the stored list itself,
		 * not a copy.
		 */
		private List<PhoneInfosBean> phoneInfos;

		/**
		 * PhoneInfosBean has no toString of its own, so each phone in phoneInfos prints in
		 * Object's default class-name-and-hash form here.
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

		public int getBeginTime()
		{
			return beginTime;
		}
		
		public void setBeginTime(int beginTime) {
			this.beginTime = beginTime;
		}
		
		public int getEndTime()
		{
			return endTime;
		}
		
		public void setEndTime(int endTime) {
			this.endTime = endTime;
		}
		
		public int getMatchTag()
		{
			return matchTag;
		}
		
		public void setMatchTag(int matchTag) {
			this.matchTag = matchTag;
		}
		
		public double getPronAccuracy()
		{
			return pronAccuracy;
		}
		
		public void setPronAccuracy(double pronAccuracy) {
			this.pronAccuracy = pronAccuracy;
		}
		
		public double getPronFluency()
		{
			return pronFluency;
		}
		
		public void setPronFluency(double pronFluency) {
			this.pronFluency = pronFluency;
		}
		
		public String getWord()
		{
			return word;
		}
		
		public void setWord(String word) {
			this.word = word;
		}
		
		public List<PhoneInfosBean> getPhoneInfos()
		{
			return phoneInfos;
		}
		
		public void setPhoneInfos(List<PhoneInfosBean> phoneInfos) {
			this.phoneInfos = phoneInfos;
		}
		
		/**
		 * One phone of a word, with its time span, its accuracy and two stress flags kept side by
		 * side; stress and detectedStress are separate fields and nothing here compares them.
		 */
		public static class PhoneInfosBean
		{
			private int beginTime;
			
			private boolean detectedStress;
			
			private int endTime;
			
			private String phone;
			
			private double pronAccuracy;
			
			private boolean stress;
			
			public int getBeginTime()
			{
				return beginTime;
			}
			
			public void setBeginTime(int beginTime) {
				this.beginTime = beginTime;
			}
			
			public boolean isDetectedStress()
			{
				return detectedStress;
			}
			
			public void setDetectedStress(boolean detectedStress) {
				this.detectedStress = detectedStress;
			}
			
			public int getEndTime()
			{
				return endTime;
			}
			
			public void setEndTime(int endTime) {
				this.endTime = endTime;
			}
			
			public String getPhone()
			{
				return phone;
			}
			
			public void setPhone(String phone) {
				this.phone = phone;
			}
			
			public double getPronAccuracy()
			{
				return pronAccuracy;
			}
			
			public void setPronAccuracy(double pronAccuracy) {
				this.pronAccuracy = pronAccuracy;
			}
			
			public boolean isStress()
			{
				return stress;
			}
			
			public void setStress(boolean stress) {
				this.stress = stress;
			}
		}
	}
	
}
