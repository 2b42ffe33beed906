/*
 * Plays a list of AEComposition segments back to back as one layer. On each frame it draws the
 * current AEDrawable into a new ARGB bitmap, uploads that to a GL texture and draws the texture
 * centred on the pad. When the current drawable reports its last frame, the next segment starts
 * from its start frame. The layer ends when the list runs out or holds a null entry or drawable.
 * The texture is recreated and the layer re-fitted whenever a segment's size differs from the
 * previous one, and nothing is shown before the optional offset time.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.Matrix;

import com.lansosdk.LanSongAe.AEComposition;
import com.lansosdk.LanSongAe.AEDrawable;

import java.util.List;

public class AESegmentLayer extends Layer {

    private final Quad mQuad = new Quad(GeometryData.DEFAULT);

    private float[] mMvpMatrix = new float[16];

    private int mTextureId = -1;


    private final Object mFrameLock = new Object();
   
    private boolean mInitialized = false;

    private volatile boolean mFrameAvailable = false;
    

    private boolean mEnabled = true;

    private Object mPlaybackLock = new Object();

    private int mCounter = 0;

    private long mOffsetTimeUs = -1;
    
    private boolean mLastFrameOnly = true;
    
    private boolean mPendingSwitch = false;
    
    private boolean mEnded = false;
    
    private List mSegments;
    
	private int mSegmentIndex = 0; 
	
	private AEDrawable mCurrentDrawable;
	
	private int mFrameNumber;
	
	private int mBitmapWidth; 
	private int mBitmapHeight; 
	
	private int mDesignWidth;
	private int mDesignHeight;


    private int mTextureWidth;
    private int mTextureHeight;


	/**
	 * Starts on the first segment, so the list must hold at least one AEComposition; get(0) throws
	 * on an empty list. Design and texture sizes start equal to the first drawable's size.
	 */
	public AESegmentLayer(List segments,int bitmapWidth,int bitmapHeight) {
		super(bitmapWidth,bitmapHeight, null,DrawPadUpdateMode.AUTO_FLUSH);
		mSegments = segments;
        mCurrentDrawable = ((AEComposition) mSegments.get(0)).getDrawable();

		mFrameNumber = mCurrentDrawable.getStartFrame();

		mBitmapWidth = mCurrentDrawable.getWidth();
		mBitmapHeight = mCurrentDrawable.getHeight();

		this.mDesignWidth = mBitmapWidth;
        this.mDesignHeight = mBitmapHeight;

        mTextureWidth =  mBitmapWidth;
        mTextureHeight =  mBitmapHeight;
	}



    /**
     * Shrinks a frame wider or taller than the pad into it, keeping the aspect ratio. For example,
     * 1920x1080 on a 1280x720 pad gives 1280x720. Smaller frames keep their own size.
     */
    private void ensureFrameSize() {
        int frameWidth = mDesignWidth;
        int frameHeight = mDesignHeight;
        int vWidth = padWidth;
        int vHeight = padHeight;
        float scaleX = (float) frameWidth;
        float scaleY = (float) frameHeight;

        // shrink frames larger than the pad, keeping the aspect ratio
        if (frameWidth > vWidth || frameHeight > vHeight) {
            float s = Math.min((float) vWidth / frameWidth, (float) vHeight / frameHeight);
            scaleX = frameWidth * s;
            scaleY = frameHeight * s;
        }
 
        if (transform != null) {
            transform.setSize(scaleX, scaleY);
        }

        // Truncated to whole pixels, e.g. 1079.9 becomes 1079.
        this.layerWidth = (int)scaleX;
        this.layerHeight = (int)scaleY;

        applyPendingSettings();
    }
    
    @Override
    protected final int initVisibleRegion() {
        super.initVisibleRegion();

        transform = new LayerRenderer(mQuad);
       
		// The projection maps pad pixels, with the origin at the bottom-left, and the layer is
		// centred, on every new renderer, once the pad size is known.
		if(padWidth>0 && padHeight>0){
    		Matrix.orthoM(mMvpMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);
    		transform.setPosition(padWidth / 2.0f, padHeight / 2.0f);
    		ensureFrameSize();
		}
        applyPendingSettings();
        setFrameSize(mDesignWidth, mDesignHeight);
        // Wakes any isReady() caller waiting for initialisation.
        synchronized (mFrameLock) {
            mFrameAvailable = true;
            mFrameLock.notify();
        }
        return 0;
    }

    @Override
    protected final void runAnimations() {
    	super.runAnimations();

    	// Before the offset time no frame is rendered and the drawable does not advance; the
    	// default of -1 turns this delay off.
    	if (mOffsetTimeUs >= 0) {
    		if (currentTimeUs < mOffsetTimeUs) {
	            return;
	        }
    	}
    	
        Bitmap newFrame = null;
        
        if (!mEnded) {
        		// move on to the next segment once the current one has reached its last frame
        		if (mCurrentDrawable.isLastFrame()) {
    			mSegmentIndex++;
    				
    			// With two segments, index 2 is past the end, so the layer ends.
    			if (mSegments.size() <= mSegmentIndex) {
    				mEnded = true;
    				} else if (mSegments.get(mSegmentIndex) == null) {
            			mEnded = true;
        			} else {
            			mCurrentDrawable = ((AEComposition) mSegments.get(mSegmentIndex)).getDrawable();
                			if (mCurrentDrawable == null) {
                    				mEnded = true;
                			} else {
                    				mFrameNumber = mCurrentDrawable.getStartFrame();
					mBitmapWidth = mCurrentDrawable.getWidth();
	    					mBitmapHeight = mCurrentDrawable.getHeight();

                				}
					
    				}	
        		} 

		if (!mEnded) {
   			// A fresh bitmap is allocated on every frame at the current drawable's size, and the
   			// frame number advances by one for each rendered frame.
   			newFrame = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
   			mCurrentDrawable.setFrame(mFrameNumber++);
   			mCurrentDrawable.draw(new Canvas(newFrame));
		}
    }
        
        if(newFrame != null){
		// A size change deletes the old texture, loads a new one and updates the design size, so
		// ensureFrameSize re-fits the new segment to the pad. Frames of the same size reuse
		// mTextureId.
		if ((mBitmapHeight != mTextureHeight) || (mBitmapWidth != mTextureWidth)){
			int[] textures = new int[] {mTextureId};
			GlUtils.glDeleteTextures(1, textures, 0);

			mTextureId = TextureCoords.loadTexture(newFrame, -1,true);

                    mDesignWidth = mBitmapWidth;
                    mDesignHeight = mBitmapHeight;

                    mTextureHeight =  mBitmapHeight;
                    mTextureWidth =  mBitmapWidth;

                    ensureFrameSize();
               } else {
                    mTextureId = TextureCoords.loadTexture(newFrame, mTextureId,true);
               }
        }
        
        // After the end the last texture stays set, so drawLayer keeps showing the final frame.
        setTextureId(mTextureId);
    }

    @Override
    protected final void drawLayer() {
    	if (mOffsetTimeUs >= 0) {
    		if (currentTimeUs < mOffsetTimeUs) {
	            return;
	        }
    	}

    	// Nothing is drawn until the first frame has been uploaded.
    	if(mTextureId != -1) {
            transform.draw(visibleRegion, mMvpMatrix, getTextureId());
    	}
    }

    @Override
    protected final void releaseResources() {
            super.releaseResources();
    }

    /**
     * Waits up to 500 ms for initVisibleRegion and returns mFrameAvailable.
     */
    @Override
    protected final boolean isReady() {
        synchronized (mFrameLock) {
            if (!mFrameAvailable) {
                try {
                    mFrameLock.wait(500);
                } catch (Exception e) { }
            }
        }
        return mFrameAvailable;
    }


    /**
     * Reports mEnded, which becomes true once every segment has been played or a null segment was
     * met.
     */
    protected final boolean isPadSizeEmpty() {
        return mEnded;
    }
    

    @Override
    protected final boolean canDraw() {
        return true;
    }
    
    @Override
    protected final boolean shouldDraw() {
    	return true;
    }

	@Override
	protected final void onPrepared() { }
	@Override
	protected final void flushTransform() {super.flushTransform();}
	@Override
	protected final void resetTransform() {super.resetTransform();	}
	@Override
	protected final void applyPendingChanges() {super.applyPendingChanges();	}
	
	public AEDrawable getDrawable() {		
		return mCurrentDrawable;
	}
	

	/**
	 * Negative values are ignored, so once an offset is set it cannot be reset to -1.
	 */
	public void setOffsetTimeUs(long offsetTimeUs) {
		if (offsetTimeUs >= 0) {
			mOffsetTimeUs = offsetTimeUs;
		}
	}

	public void setOnLastFrame(boolean onLast) {
		mLastFrameOnly = onLast;		
	}	

}
