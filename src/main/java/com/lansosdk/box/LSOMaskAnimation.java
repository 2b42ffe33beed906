/*
 * Animates a mask over a layer's texture by picking, for each frame time, one bitmap from a list
 * and running it through a MaskFilter in a FilterChain. The chain is created on the first active
 * frame and released in reset. The bitmap index grows linearly with elapsed time across duration.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.MaskFilter;

import java.util.List;

public class LSOMaskAnimation extends LSOAnimation {

	@Override
	protected final int getState() {
		return 1;
	}

    /**
     * Set through setSize before the first active frame, because the FilterChain is sized from
     * these values when it is created.
     */
    private int maskWidth;
    private int maskHeight; 
	private List bitmaps = null;
	private FilterChain renderer = null;
	private MaskFilter filter = null;
	
	private boolean finished = false;
	private int lastIndex;
	/**
	 * 创建一个mask抠图动画效果.
	 * @param mBitmaps mask图片列表.<br/>
	 * @param duration 动画过程的持续时间
	 */
	public LSOMaskAnimation(List mBitmaps, long duration) {
		if(mBitmaps !=null && mBitmaps.size()>0){
			bitmaps=mBitmaps;
			this.duration = duration; 
			// Highest usable index; a null or empty list leaves bitmaps null, and renderFrame then
			// returns the input texture unchanged.
			lastIndex=bitmaps.size()-1;
		}else{
			bitmaps=null;
			LSOLog.e("LSOMaskAnimation create error.");
		}
	}
	@Override
	protected final void reset() {
		finished = false;
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
	}

	protected final void setSize(int width, int height) {
		maskWidth = width;
		maskHeight = height;
	}
	 
	/**
	 * Returns the input texture when inactive or when there are no bitmaps. Otherwise it returns
	 * the texture rendered through the mask chain.
	 */
	protected final int renderFrame(long timeUs, int texture) {  
		int tex = texture;
		if(bitmaps==null || bitmaps.size()==0){
			LSOLog.e("LSOMaskAnimation  ERROR  bitmap list size()==0");
			return tex;
		}
		if (isActive(timeUs)) {  
			// The first active frame always uses bitmap 0, whatever its time.
			if (renderer == null) {  
				
				filter = new MaskFilter();
				
				filter.setBitmap((Bitmap)bitmaps.get(0), false);

				renderer = new FilterChain(maskWidth, maskHeight, maskWidth, maskHeight);
				renderer.addFilter(filter);
				renderer.setInputTexture(texture);
				tex = renderer.render();
				
			} else {
				int i;
				// Within 40,000 us (40 ms) of the end, or once the last bitmap has been reached,
				// the last bitmap stays selected.
				if (finished || timeUs > (startTime + duration - 40_000)) {
					finished = true;
					i = bitmaps.size() - 1; 
				}else{
					// Example: 10 bitmaps, duration 1,000,000 and 500,000 us elapsed give percent
					// 0.5 and index 5. Above 0.99, percent becomes 1.0 so the index reaches the
					// end.
					float percent = (float) (timeUs-startTime)/duration;
					if(percent > 0.99){
						percent=1.0f;
					}
					i = (int) (percent * bitmaps.size());
					finished = i == bitmaps.size() - 1;
				}
				i=MediaUtils.limit(i,lastIndex);
				filter.setBitmap((Bitmap)bitmaps.get(i), false);
				renderer.setInputTexture(texture);
				tex = renderer.render();
			}
		}
		return tex;
	}
}
