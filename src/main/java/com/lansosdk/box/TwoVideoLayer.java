/*
 * Plays two video files in one layer and blends them: each decoder writes into its own
 * SurfaceTexture, runAnimations copies both into pad-sized framebuffers, and a two-input filter
 * combines the first video with the second framebuffer's texture before drawLayer draws the filter
 * output through the layer transform. initVisibleRegion must run first, on the GL thread; it
 * creates the textures, decoders and buffers, then sets frameReady so that isReady stops blocking.
 * onFrameAvailable runs on the SurfaceTexture callback thread, marks that a frame has arrived and
 * wakes shouldDraw, which waits up to 20 ms; updateFrame then latches both textures together.
 * setDisplayTexture2 passes a pending switch to the render thread through textureLock.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.view.Surface;

import com.lansosdk.LanSongFilter.Rotation;
import com.lansosdk.LanSongFilter.TwoInputFilter;

/**
 * 支持2个mp4文件播放;
 * <p>
 * 第二个视频可以设置循环播放.
 */
public class TwoVideoLayer extends Layer implements SurfaceTexture.OnFrameAvailableListener
{
	/**
	 * Guards frameReady: isReady waits on this monitor and initVisibleRegion notifies it.
	 */
	private Object              lock = new Object();               // 加载数据时候用的锁.
	private final Quad          geometry = new Quad(GeometryData.SECONDARY_QUAD);
	private SurfaceTexture      videoTexture;                      // opengl 外部纹理.
    private SurfaceTexture      videoTexture2;
	/**
	 * Backs videoTexture2 (second video); textureId8 backs videoTexture (first video). One-element
	 * arrays so they can be passed straight to glDeleteTextures.
	 */
	private int[]               textureId2 = new int[1];
	private int[]               textureId8 = new int[1];
	/**
	 * Texture transform of videoTexture, refreshed each time it is latched and passed to
	 * drawTransformed in drawLayer.
	 */
	private float[]             transformMatrix;
	/**
	 * Orthographic projection over the layer size, filled once when the layer is first sized.
	 */
	private float[]             projectionMatrix = new float[16];
	private volatile boolean    frameReady = false;
	/**
	 * Stays true until the first frame callback; until then runAnimations and drawLayer render
	 * nothing.
	 */
	private boolean             noNewFrame = true;

    private VideoDecoder        decoder = null;
    private VideoDecoder        decoder2 = null;
	private int                 frameIndex = 0;
	/**
	 * Set by first-video callbacks under this object's monitor and read by canDraw when the mode
	 * is not AUTO_FLUSH.
	 */
	private boolean             hasNewFrame = false;
	
    /**
     * frameBuffer receives the first video; frameBuffer2 receives the second, and its texture is
     * the second input of mirrorFilter.
     */
    private FrameBuffer	        frameBuffer = null;             
    private FrameBuffer	        frameBuffer2 = null;             
    
	/**
	 * When non-null, videoTexture2 gets no frame listener, and in ALL_VIDEO_READY mode the
	 * listener is told of each first-video frame.
	 */
	private VideoFrameListener	listener;
    
	private FilterChain          filterChain;
    private TwoInputFilter             mirrorFilter=new TwoInputFilter();
       
	private int			videoWidth;
	private int			videoHeight;
	private boolean 	loop=false;
   
    /**
     * Layer size divided by pad size on each axis; isValidRatio requires both to lie in (0, 1], so
     * they are 0 until initVisibleRegion sizes the layer.
     */
    private float ratioX ,ratioY;
    /**
     * scaleX/scaleY are pixel sizes passed to transform.setSize; centerX/centerY are layer
     * coordinates with Y already flipped.
     */
    private float     scaleX,scaleY,centerX,centerY;

    /**
     * Makes the layer sizing in initVisibleRegion happen only once.
     */
    private boolean       sizeInitialized = false;
    private String videoPath=null;
    private String videoPath2=null;
    
    public TwoVideoLayer(Context ctx, VideoFrameListener step,
                      String path, String path2,int vWidth, int vHeight, 
			          int padWidth, int padHeight,DrawPadUpdateMode mode) 
	{
		super(padWidth, padHeight,null,mode);

		listener = step;
		this.videoPath=path;
		this.videoPath2=path2;

		videoWidth=vWidth;
		videoHeight=vHeight;
		transform = new LayerRenderer(geometry);	}
    
    private Object textureLock =new Object();
	/**
	 * 0 means no pending change, 1 means show the second video's texture, 2 means detach it
	 * (second texture -1); runAnimations applies and clears it.
	 */
	private int displayMode=0;
    
    public void setDisplayTexture2(boolean v)
    {
    	// Only records the request; it takes effect on the next runAnimations after a frame has
    	// arrived.
    	synchronized (textureLock) {
    		if (v) {
    			displayMode = 1;
    		}else
    			displayMode=2;
		}
    }
    /**
     * This overload always uses no rotation, combined with the given flips.
     */
    public void setSecondVideoMirror(boolean horizontalFlip, boolean verticalFlip){
    	if(mirrorFilter!=null)
    		mirrorFilter.setRotation(Rotation.NORMAL, horizontalFlip, verticalFlip);
    }
    public void setSecondVideoMirror(Rotation rotation, boolean horizontalFlip,
                                     boolean verticalFlip){
    	if(mirrorFilter!=null)
    		mirrorFilter.setRotation(rotation, horizontalFlip, verticalFlip);
    }
    public void setZoom(int zoom){
    }
   
    public void setBitmap(android.graphics.Bitmap bmp){
    	// A null bitmap is ignored.
    	if(mirrorFilter!=null && bmp!=null)
    		mirrorFilter.setBitmap(bmp);
    }
    /**
     * 设置是否循环播放...
     * @param value
     */
    public void setEffectVideoLoop(boolean value)
    {
    	// Read only when decoder2 is created in initVisibleRegion, so it must be set before then.
    	this.loop=value;
    }
    
    /**
     * 设置这段视频,相对于底板中心点的位置
     * @param x  
     * @param y
     */
    @Override
    public void setPosition(float x ,float y)
    {
    	// Converts pad coordinates to layer coordinates on the axis where layer and pad differ.
    	// Example: pad 720x1280 with a 720x405 layer gives h≈3.16, so y=640 becomes centerY≈202.5
    	// before the flip.
    	float w=(float)padWidth/layerWidth;
    	float h=(float)padHeight/layerHeight;
    	
    	if(layerWidth>layerHeight) //横屏,
    	{
    		centerX=x;
    		centerY=y/h;
    	}else
    	{
    		centerX=x/w;
    		centerY=y;
    	}
        // GL's origin is bottom-left, so Y is measured from the top by subtracting from the layer
        // height.
        centerY=layerHeight-centerY;
        transform.setPosition(centerX, centerY);
    }

    /**
     * The transform is sized at scaleX/scaleY, so scaleX=720 gives a size of 720.
     */
    private void updateMatrix()
    {
    	transform.setSize(scaleX, scaleY);
        transform.setPosition(centerX, centerY);
    }
    
    /**
     * 设置视频旋转0度角, 会重置当前的缩放比例
     */
    public void setRotate0()
    {
    	// Before initVisibleRegion the ratios are 0, so every rotation call is ignored until the
    	// layer has been sized.
    	if(isValidRatio())
    	{
        	transform.setRotation(0);
        	transform.setScale(ratioX, ratioY);
    	}
    }
    /**
     * 设置视频旋转90度角, 会重置当前的缩放比例
     */
    public void setRotate90()
    {
    	if(isValidRatio())
    	{
        	transform.setRotation(90);
        	// A quarter turn swaps the axes, so the ratios are swapped as well as negated.
        	transform.setScale(-ratioY,-ratioX);
    	}
    }
    
    private boolean isValidRatio()
    {
    	return ((Math.abs(ratioX)<=1.0f && Math.abs(ratioX)>0) && (Math.abs(ratioY)<=1.0f && Math.abs(ratioY)>0));
    }
    /**
     * 设置视频旋转180度角, 会重置当前的缩放比例
     */
    public void setRotate180()
    {
    	if(isValidRatio())
    	{
        	// 180 degrees is produced with rotation 0 and both scales negated.
        	transform.setRotation(0);
        	transform.setScale(-ratioX,-ratioY);
    	}
    }
    /**
     * 设置视频旋转270度角, 会重置当前的缩放比例
     */
    public void setRotate270()
    {
    	if(isValidRatio())
    	{
        	transform.setRotation(270);
        	transform.setScale(-ratioY,-ratioX);
    	}
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }
    /**
     * 设置视频当前中心点缩放的比例
     * @param scale
     */
    @Override
	public void setScale(float scale) {
		// Scale is relative to the layer size: 0.5 on a 720x405 layer gives 360x202.5 pixels.
		scaleX = layerWidth * scale;
		scaleY = layerHeight * scale;
        updateMatrix();
	}
    @Override
	public void setScale(float xScale, float yScale) {
        scaleX = layerWidth * xScale;
        scaleY = layerHeight * yScale;
        updateMatrix();
	}
	@Override
	public void setScaledValue(float xScale,float yScale)
	{
		// Takes pixel sizes directly, with no multiplication by the layer size.
		scaleX=xScale;
		scaleY=yScale;
		updateMatrix();
	}
    
    @Override
    public float getPositionX() {
    	// Inverse of setPosition: for a portrait layer centerX is scaled back by
    	// padWidth/layerWidth.
    	if(layerWidth<layerHeight){
			float ratio = (float) padWidth / layerWidth;
			return ratio * centerX;
		}else{
			return centerX;
		}
	}
    @Override
	public float getPositionY() {
    	// Undo the Y flip before converting back to pad coordinates.
    	float y=layerHeight-centerY;
    	if(layerWidth>layerHeight){
			float ratio = (float) padHeight / layerHeight;
			return ratio * y;
		}else{
			return y;
		}
	}
	
	@Override
	protected int initVisibleRegion() 
	{
		super.initVisibleRegion();
		
		transformMatrix = new float[16];

        // GL textures are created here, which is why this method must run on the GL thread.
        textureId8[0] = FrameBuffer.generateTexture();
        textureId2[0] = FrameBuffer.generateTexture();

		videoTexture = new SurfaceTexture(textureId8[0]);
		videoTexture.setOnFrameAvailableListener(this);

		videoTexture2 = new SurfaceTexture(textureId2[0]);
		// With a listener set, only first-video callbacks reach onFrameAvailable; otherwise a
		// frame from either video wakes the render thread.
		if(listener==null){
			videoTexture2.setOnFrameAvailableListener(this);
		}
		
		// Decoders are created only when both paths are set.
		if(videoPath!=null && videoPath2!=null){

			decoder = new VideoDecoder(new Surface(videoTexture),videoPath);
			if(decoder.prepare())
			{
				decoder.start();
			}else{
				LSOLog.e("Video AeLayer decode video failed .may be not support this format!");
			}
			
			// Releases any earlier second decoder before it is replaced.
			if(decoder2!=null){
				decoder2.release();
				decoder2=null;
			}

			decoder2 = new VideoDecoder(new Surface(videoTexture2),videoPath2);
			// Looping is applied before prepare and start.
			decoder2.setLooping(loop);

			if(decoder2.prepare())
			{
				decoder2.start();
			}else{
				LSOLog.e("Video AeLayer decode video failed .may be not support this format!");
			}
		}
		
       int bufferWidth=padWidth;
       int bufferHeight=padHeight;

	   if(padWidth>0 && padHeight>0)
	   {
		   if(!sizeInitialized)
		   {
			   sizeInitialized = true;
			   // Fits the video's aspect ratio into the pad. Example: a 1920x1080 video on a
			   // 720x1280 pad has ratio > 1, so the layer is 720 wide and 1080*720/1920 = 405
			   // high.
			   float videoRatio = (float) videoWidth / (float) videoHeight;

			   if (videoRatio < 1.0f) {
				   layerHeight = bufferHeight;
				   layerWidth = (int) ((float) (videoWidth * bufferHeight) / videoHeight);
			   }

			   else if (videoRatio == 1.0f) {
				   if (bufferWidth > bufferHeight) {
					   layerHeight = bufferHeight;
					   layerWidth = (int) ((float) (videoWidth * bufferHeight) / videoHeight);
				   } else {
					   layerWidth = bufferWidth;
					   layerHeight = (int) ((float) (videoHeight * bufferWidth) / videoWidth);
				   }

			   } else {
				   layerWidth = bufferWidth;
				   layerHeight = (int) ((float) (videoHeight * bufferWidth) / videoWidth);
			   }
			   // Initially the transform covers the whole layer and is centred in it.
			   scaleX=layerWidth;
			   scaleY=layerHeight;
			   centerX=layerWidth/2.0f;
			   centerY=layerHeight/2.0f;
			   
			   updateMatrix();
			   // With the 720x405 example on a 720x1280 pad, ratioX = 1 and ratioY ≈ 0.316.
			   ratioX = layerWidth;
			   ratioX /= (float) bufferWidth;
			   ratioY = layerHeight;
			   ratioY /= (float) bufferHeight;
			   transform.setScale(ratioX,ratioY);
			   Matrix.orthoM(projectionMatrix, 0, 0, layerWidth, 0, layerHeight, -1, 1);
		   }
		   
           // Both framebuffers are pad-sized, so the two videos are drawn at the same resolution
           // before blending.
           frameBuffer = new FrameBuffer(this.padWidth , this.padHeight);	
           frameBuffer2 = new FrameBuffer(this.padWidth , this.padHeight);	

           filterChain = new FilterChain(this.padWidth ,this.padHeight,this.padWidth,this.padHeight,(byte)(0));
           filterChain.addFilter(mirrorFilter);//每帧都实现.
           // The second video is shown by default until setDisplayTexture2(false).
           mirrorFilter.setSecondTexture(frameBuffer2.getTextureId()); //第2个视频继续显示.
       
       }
       
       // Notified before frameReady is set, so isReady callers resume only after this
       // notification.
       readyNotify();//底板初始化完毕之后通知.

		
		synchronized (lock) {
			frameReady = true;
			lock.notify();
		}	
		return 0;
	}

	@Override
    protected final void runAnimations() 
	{
		if (!noNewFrame)
		{			
            synchronized (textureLock)
    		{
            // displayMode is reset to 0 so that each request is applied once.
            if(filterChain!=null && displayMode>0)
            {
            	if(displayMode==1)
            		mirrorFilter.setSecondTexture(frameBuffer2.getTextureId());
            	else
            		mirrorFilter.setSecondTexture(-1);
            	
         		displayMode=0; //执行了切换.
            }
    		}
            
            
            if(isVisibleAtCurrentTime()){
    			// Order matters: the first video becomes the layer texture, the second must
    			// already be in frameBuffer2 when filterChain renders with it as the second input.
    			transform.drawToFrameBuffer(frameBuffer,textureId8[0]);
    			setTextureId(frameBuffer.getTextureId());
    			transform.drawToFrameBuffer(frameBuffer2,textureId2[0]);
                filterChain.render(getTextureId());
    		
    		}
    		// Runs even when the layer is not visible, as long as a frame has arrived.
    		super.runAnimations();		
		}
	}
	
	@Override
	protected final void drawLayer() 
	{
    	if(!noNewFrame && isVisibleAtCurrentTime())
    	{
    		// Draws the blended output using the first video's texture matrix.
    		transform.drawTransformed(visibleRegion, filterChain.getOutputTexture(), projectionMatrix, transformMatrix);
    	}
	}
	
	@Override
	protected final void releaseResources() 
	{
		super.releaseResources();
        
		// Decoders are released before the SurfaceTextures they render into, then the GL textures
		// and framebuffers.
		if(decoder != null) {
			decoder.release();
			decoder = null;
		}
		if(decoder2 != null) {
			decoder2.release();
			decoder2 = null;
		}
		if (videoTexture != null) {
			videoTexture.release();
			videoTexture = null;
		}
		if (videoTexture2 != null) {
			videoTexture2.release();
			videoTexture2 = null;
		}

		// Ids are reset to 0 so a second release does not delete them again.
		if (textureId8[0] > 0) {
			GlUtils.glDeleteTextures(1, textureId8, 0);
			textureId8[0] = 0;
		}
		if (textureId2[0] > 0) {
			GlUtils.glDeleteTextures(1, textureId2, 0);
			textureId2[0] = 0;
		}
		if (frameBuffer  != null) {
			frameBuffer.release();
			frameBuffer =null;
		}
		if (frameBuffer2  != null) {
			frameBuffer2.release();
			frameBuffer2 =null;
		}
	}
	
	@Override
	protected final boolean isReady() 
	{
		// Interrupts are ignored. Waits until initVisibleRegion has set the flag.
		synchronized (lock) {
			// Looping guards against spurious wakeups; the flag is only set by initVisibleRegion.
			while (!frameReady) {
				try {
					lock.wait();// 等待初始化完成后的唤醒.
				} catch (InterruptedException e) {

				}
			}
		}
		return frameReady;
	}

	@Override
	protected final void onPrepared() 
	{
		//读取第一帧的数据.
			videoTexture.updateTexImage();
            videoTexture2.updateTexImage();
		
	        videoTexture.getTransformMatrix(transformMatrix);
			
			// Cleared so that, outside AUTO_FLUSH, canDraw waits for the next first-video
			// callback.
			hasNewFrame = false;
	}
	
	
	@Override
	protected final boolean canDraw() 
	{
		boolean result = true;
		// Returns true in AUTO_FLUSH mode or when invisible; otherwise it reports whether a
		// first-video frame has arrived.
		if (this.isVisibleAtCurrentTime() && updateMode != DrawPadUpdateMode.AUTO_FLUSH) {
			synchronized (this) {
				result = hasNewFrame;
			}
		}
		return result;
	}
	
	private Object frameLock =new Object();
    private boolean frame2Available =false;
    
    public SurfaceTexture getVideoTexture(){
		return videoTexture;
	}
    public SurfaceTexture getVideoTexture2(){
		return videoTexture2;
	}
	@Override
	protected final boolean shouldDraw() 
	{
		if(this.isVisibleAtCurrentTime())
		{
			// Waits only when no frame is pending and the first decoder is absent or not paused.
			// After a single 20 ms wait with no frame it returns false, so the loop runs at most
			// once.
			if(frame2Available ==false  && (decoder==null || decoder!=null && (!decoder.isPaused()) )){
				
				synchronized (frameLock) {
					while (!frame2Available) {
						try {
							frameLock.wait(20);
							if(!frame2Available){
								LSOLog.w(tag+"[TwoVideoLayer]frame wait time out,return false ");
								return false;
							}
						} catch (InterruptedException e) {
							LSOLog.w(tag+" awaitFrameAvailable: InterruptedException,return false ");
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	protected final void applyPendingChanges() 
	{
		super.applyPendingChanges();
	}
	
	
	protected final void updateFrame() 
	{
		// The flag is cleared before latching, so a callback arriving during the latch is kept for
		// the next round.
		if(frame2Available){
			
			synchronized (frameLock){
				frame2Available =false;
			}
			
			videoTexture.updateTexImage();
            // One callback latches both textures, keeping the two videos in step.
            videoTexture2.updateTexImage();
			videoTexture.getTransformMatrix(transformMatrix);
		}
	}
	
	protected final boolean isPadSizeEmpty() 
	{
		// Reports whether the first decoder is paused; false when there is no decoder.
		if(decoder != null)
			return decoder.isPaused();
		else
			return false;
	}
	
	protected final boolean ensureFrameSize() 
	{

        // True once either video reaches its end; false while either decoder is missing.
        if (decoder != null && decoder2!=null) 
        {
            boolean r1=decoder.isEnded();
            boolean r2=decoder2.isEnded();
            
            if(r1 || r2)
            	return true;
            else
            	return false;
        }
        else return false;
	}	
	
	@Override
	protected final boolean isStopped() 
	{
        synchronized (this) {
            return stopped;
        }
	}
    
	@Override
	public void onFrameAvailable(SurfaceTexture st) 
	{
        synchronized (this)
        {
        	// Only first-video callbacks set hasNewFrame and report a timestamp to the listener.
        	if(st==videoTexture){
        		
    			long timeUs= st.getTimestamp();

    			noNewFrame = false;
                hasNewFrame = true;
                
                if (listener != null && updateMode == DrawPadUpdateMode.ALL_VIDEO_READY){
                    listener.onVideoFrame(this,timeUs);
                }
        	}
		}
        // Outside the check, so a frame from either texture clears noNewFrame and wakes
        // shouldDraw.
        noNewFrame = false;
        
        synchronized (frameLock) {
        	frame2Available =true;
        	frameLock.notifyAll(); //通知等待新画面的线程.
        }
	}
	
	protected final long getDecodeTime() 
	{
		// Returns -1 when either decoder is missing.
		if(decoder != null && decoder2 !=null){
			long p1=decoder.getDecodeTime();
			decoder2.getDecodeTime();
			return p1;  //以主视频的时间为准
		}
		else{
			return -1;
		}
	}
}
