/*
 * Serves an AE animation as a list of bitmaps. A loader thread fills the list and is started by
 * the first startLoading call only. getFrameAt reads the list in order under this object's
 * monitor, and returns null while the reader has caught up with the loader.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.AEDrawable;

import java.util.ArrayList;

public class LSOAeAnimation extends LSOAnimation {
	
	LSOBitmapAsset asset = null;
	AEDrawable player;
	boolean finished = false;
	private int frameCount; 
	
	ArrayList bitmaps = new ArrayList();
	private int readIndex = 0;
	private long firstTimestamp = -1L;
	private Thread loaderThread;
	private int writeIndex = 0;
	private boolean loading = false;
	
	public LSOAeAnimation(String jsonPath) throws Exception{
	  player=AEDrawable.load(jsonPath);
	  frameCount=player.getFrameCount();
	}
	
	protected final Bitmap getFrameAt(long timestamp) {
		synchronized(this){
		// The first call records its timestamp. A later call with the same timestamp is treated as
		// a loop back to the start, so reset sets both indexes to 0.
		if (readIndex == 0 && (this.firstTimestamp == -1L)) {
			this.firstTimestamp = timestamp;
		} else if (timestamp == this.firstTimestamp) {
			reset();
		}
		Bitmap bitmap=null;
		
		if( bitmaps.size()>readIndex){
		   bitmap=(Bitmap) bitmaps.get(readIndex);
		   readIndex++;
		}
		
		return bitmap;
	   }
	}
	
	Bitmap currentBitmap;
	  
	@Override
	protected final int getState() {
		return 0;
	}
	
	@Override
	protected final void reset() {
		readIndex = 0;
		writeIndex = 0;
	}

	protected final void startLoading(LSOBitmapAsset asset) {
		if (this.asset == null) {
			this.asset = asset;
			loaderThread = new Thread(new LoaderRunnable(this));
			loaderThread.start();
		}
	}
}
