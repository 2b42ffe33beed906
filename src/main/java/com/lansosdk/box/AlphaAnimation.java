/*
 * Fades a layer linearly from one percentage to another over a time window, writing the same value
 * to red, green, blue and alpha on each run call inside that window.
 */
package com.lansosdk.box;

/**
 * 透明动画类, 在图层上控制其透明百分比
 *
 */
public class  AlphaAnimation  extends Animation {
	private long startTimeUs;
	private long endTimeUs;
	private float durationSec=1.0f;
	private float startValue;
    private float endValue;
    private float valueDelta;
  

	/**
	 * 构造一个透明动画.
	 * @param startTimeUs 透明开始时间.
	 * @param durationUs  透明动画的时长.
	 * @param startValue 透明百分比的开始值.
	 * @param endValue   透明百分比的结束值.
	 */
	public AlphaAnimation(long startTimeUs,long durationUs,float startValue,float endValue) {
		// If durationUs is not positive, every field keeps its default, so run acts only for ptsUs
		// 0 to 40000 and sets all four channels to 0.
		if(durationUs>0){
			this.startTimeUs=startTimeUs;
			this.endTimeUs=this.startTimeUs+ durationUs;
			this.durationSec=durationUs/1000000.0f;

			this.valueDelta=endValue-startValue;
			this.startValue=startValue;
	        this.endValue=endValue;
		}
	}

	@Override
	public void run(Layer layer, long ptsUs) {
		// Accepts timestamps up to 40 ms past endTimeUs; the clamp below holds those at endValue.
		if(ptsUs >=this.startTimeUs && ptsUs <=(40000L+this.endTimeUs) && layer!=null){
			if(this.visibleOnRun){
				layer.setVisibility(0);
			}
			// Example: start 1,000,000 us, duration 2,000,000 us, values 0 to 1. At ptsUs
			// 2,000,000, percent = 0 + 1.0/2.0*1 = 0.5.
			float percent=this.startValue+(ptsUs-this.startTimeUs)/1000000.0f/this.durationSec *this.valueDelta;
			
			if(this.valueDelta>0 && percent > this.endValue){
				percent=this.endValue;
			}
			if(this.valueDelta<0 && percent < this.endValue){
				percent=this.endValue;
			}
			
			layer.setRedPercent(percent);
			layer.setGreenPercent(percent);
			layer.setBluePercent(percent);
			layer.setAlphaPercent(percent);
		}
	}
	
	
}
