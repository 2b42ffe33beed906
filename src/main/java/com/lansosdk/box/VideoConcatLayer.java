/*
 * Shows one video segment of a concatenated timeline in a draw pad, active only while the pad time
 * lies in [startTime, endTime]. Frames come either from a ConcatVideoDecoder (first constructor),
 * whose external texture is copied into frameBuffer, or from a VideoAssetSource (second
 * constructor), which returns a texture for the time relative to startTime. runAnimations pauses
 * or resumes the decoder as the time leaves or enters the range, resets any attached animation on
 * entry, and passes each frame through the sub-layers and an optional mask animation; drawLayer
 * then draws the result and the sub-layers. initVisibleRegion must finish before isReady returns.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.Filter;

/**
 * 视频拼接的Layer.
 */
public class VideoConcatLayer extends Layer
{
	/**
	 * Guards ready: isReady waits on it and initVisibleRegion notifies it.
	 */
	private Object lock = new Object();
	private final Quad geometry =new Quad(GeometryData.PRIMARY_QUAD);
	private int[] textureIds = new int[1];
	private float[] projectionMatrix = new float[16];

	private volatile boolean ready = false;

	private ConcatFrameBuffer frameBuffer=null;	
	private TextureProgram program = null;
	private ConcatVideoDecoder decoder = null;

	/**
	 * Segment range in microseconds, inclusive at both ends, set through setTimeRange.
	 */
	private long startTime =0;
	private long endTime =0;
	private float[] textureMatrix;

	/**
	 * When false, the next in-range frame resets the animation and resumes the decoder.
	 */
	private boolean decodeStarted =false;
	/**
	 * Makes the pause happen once per exit from the range.
	 */
	private boolean decodePaused =false;
	private long frameTimestamp;
	/**
	 * Set once a frame has been produced; drawLayer draws nothing before then.
	 */
	private boolean drawn=false;
	private VideoAssetSource assetSource;

	private LSOAeAnimation aeAnimation = null;
	private Object animationLock2 = new Object();
	private LSOMaskAnimation maskAnimation=null;
	
	/**
	 * Video size from the asset's decoder, compared with the pad's aspect ratio in
	 * initVisibleRegion.
	 */
	private int width;
	private int height;

	/**
	 * Output texture of the mask animation, -1 until it renders.
	 */
	private int maskTextureId=-1;

	private SubLayerManager subLayers;

	private LSOVideoAsset asset;

	public VideoConcatLayer(Context ctx, LSOVideoAsset asset, int width, int height, Filter transitionFilter, DrawPadUpdateMode mode) 
	{
		super(width, height, transitionFilter,mode);

		this.asset = asset;
		// This constructor decodes the asset's file path itself; assetSource stays null.
		decoder=new ConcatVideoDecoder(ctx,asset.getVideoPath());

		this.width=asset.decoder.getWidth();
		this.height=asset.decoder.getHeight();
		transform = new LayerRenderer(geometry);
	}

	public VideoConcatLayer(Context ctx, LSOVideoAsset asset, boolean fromAsset, int width, int height, Filter transitionFilter, DrawPadUpdateMode mode) 
	{
		super(width, height, transitionFilter,mode);

		this.asset = asset;
		// This constructor takes frames from a VideoAssetSource instead of a decoder.
		this.decoder=null;

		this.width=asset.decoder.getWidth();
		this.height=asset.decoder.getHeight();
		transform = new LayerRenderer(geometry);
		assetSource=new VideoAssetSource(this.asset, width, height);
		assetSource.setTag(tag);
		decodeStarted=false;
	}
	
	@Override
	protected final int initVisibleRegion() 
	{
		super.initVisibleRegion();

		int bufferWidth = padWidth;
		int bufferHeight = padHeight;
		
		int padW = this.padWidth; // 底板宽度.
		int padH = this.padHeight;

		transform.setScale(1, 1); //底板传递给上层是1,1的比例.
		transform.setPosition(this.padWidth / 2f, this.padHeight / 2f);
		Matrix.orthoM(projectionMatrix, 0, 0, this.padWidth, 0, this.padHeight, -1, 1);

		float bgScale = (float) padW / (float) padH; //底板背景的比例.
		float videoScale = (float) width / (float) height;
		
		// Aspect ratios within 0.02 fill the pad. Example: a 1080x1920 video on a 720x1280 pad
		// gives 0.5625 for both, a difference of 0.
		float e=bgScale-videoScale;
		e=MediaUtils.abs(e);

		if(e<0.02f) 
		{
			setScaledToPadSize();
		} else {
			
			if (videoScale < 1.0f) { //视频宽高比.
				// A portrait video keeps the pad height: a 720x960 video on a 720x1280 pad gives
				// width 720*1280/960 = 960.
				bufferWidth = (int) ((float) (width * padH) / height);
			} else if (videoScale == 1.0f) {
				if (padW > padH) {
					bufferWidth = padH;
					bufferHeight = padH;
				} else {
					bufferWidth = padW;
					bufferHeight = padW;
				}
			} else {
				bufferWidth = padW;
				// A landscape 1920x1080 video on a 720x1280 pad gives 720x405.
				bufferHeight = (int) ((float) (height * padW) / width);
			}

			layerWidth = bufferWidth;
			layerHeight = bufferHeight;
			transform.setSize(layerWidth, layerHeight);
		}
		
		program = new TextureProgram();
		textureMatrix = new float[16];
        textureIds[0] = FrameBuffer.generateTexture();
		if(decoder!=null){
			// The decoder renders into this texture, which runAnimations then copies into
			// frameBuffer.
			decoder.setTextureId(textureIds[0]); //设置视频输出给的纹理.
		}
		frameBuffer = new ConcatFrameBuffer(this.padWidth, this.padHeight);	
		subLayers=new SubLayerManager(padWidth,padHeight,1);
		subLayers.setLayerSize(layerWidth, layerHeight);
		
		// Called before ready is set, so isReady callers resume only after it.
		readyNotify(); //在此调用,立即执行.
		
		synchronized (lock) {
			ready = true;
			lock.notify();
		}	
		return 0;
	}
	/**
	 * 设置,当前时间线.
	 * 在初始化视频的时候设置:
	 * 可以设置为0,都是开头,
	 * 可以设置为,前一段视频的末尾.
	 * @param start
	 * @param end
	 */
	protected final void setTimeRange(long start,long end)
	{
		startTime =start;
		endTime =end;
	}
	/**
	 * 添加叠加层.
	 * @return
	 */
	public SubLayer addSubLayer()
	{
		if(subLayers !=null){
			return subLayers.addSubLayer();
		}else{return null;}
	}

	public int getSubLayerSize()
	{
		if(subLayers !=null){
			return subLayers.getSubLayerSize();
		}else{ return 0;}
	}
	public SubLayer addSubLayerUseMainFilter(boolean fillter)
	{
		if(subLayers!=null){
			return subLayers.addSubLayerUseMainFilter(fillter);
		}else{return null;}
	}
	/**
	 * 删除全部的叠加层.
	 */
	public void removeAllSubLayer()
	{
		if(subLayers!=null){
			subLayers.removeAllSubLayer();
		}
	}

	public void removeSubLayer(SubLayer sub)
	{
		if(sub!=null && subLayers!=null){
			subLayers.removeSubLayer(sub);
		}
	}

	/**
	 * 当前时间点,是否在要拼接的有效时间区域内.
	 * @return
	 */
	private boolean isInTimeRange()
	{
		// Both ends are inclusive: with end 3,000,000 the frame at 3,000,000 is still shown.
		return currentTimeUs >= startTime && currentTimeUs <= endTime;
	}

	@Override
    protected final void runAnimations() 
	{
		if(!isInTimeRange())
		{
			// On leaving the range the decoder is paused once and decodeStarted is cleared, so
			// re-entry restarts the animation.
			if(decodePaused==false){
				decodePaused=true;
				if(decoder != null) {
					decoder.pause();
				}
				decodeStarted =false;
				
			}
		}else{
			decodePaused=false;
			if(!decodeStarted){
				synchronized (animationLock2) {
					// An AE animation takes precedence; the mask animation is reset only when
					// there is none.
					if(aeAnimation!=null)
					{
						aeAnimation.reset();
					}
					else if(maskAnimation!=null){
						maskAnimation.reset();
						maskAnimation.setSize(padWidth, padHeight);
					}
				}
				if(decoder != null) {
					decoder.resume();
				}
				decodeStarted =true;
			}
			
			int textureFromBody=-1;
			if(decoder != null) { //外部资源.
				// With no new decoder frame the texture stays -1, so this pass logs an error and
				// skips super.runAnimations.
				if(decoder.isFrameAvailable())
				{
					// Copies the external texture into frameBuffer using textureMatrix, then
					// rebinds the default framebuffer 0.
					frameBuffer.bind();
					transform.drawTexture(program, textureIds[0], textureMatrix);
					GlUtils.bindFrameBuffer(0);
					frameTimestamp=decoder.getFrameTimestamp();
					textureFromBody = frameBuffer.getTextureId();
					
				}else{
					textureFromBody = -1;
				}
			}else if(assetSource!=null){
				// The asset source works in segment time: pad time 5,000,000 with start 3,000,000
				// asks for 2,000,000.
				textureFromBody=assetSource.getTexture(currentTimeUs -startTime);
				frameTimestamp=assetSource.getFrameTimestamp();
			}
			
			if(textureFromBody!=-1){

				setTextureId(textureFromBody);
				int input=getTextureId();


				if(subLayers!=null){
					// Sub-layers receive both the raw frame and the layer's texture.
					subLayers.processFrame(textureFromBody,input);
				}

				if(maskAnimation!=null)
				{
					input=getTextureId();
					// The mask renders from the layer texture and its output replaces that texture
					// in drawLayer.
					maskTextureId=maskAnimation.renderFrame(currentTimeUs, input);
				}
				super.runAnimations();
				
				drawn=true;
			}else{
				LSOLog.e(tag+" getTextureFromBody ERROR....");
			}
			
		}
	}
	@Override
	protected final void drawLayer() {
		if(isInTimeRange() && drawn){

			int disPlayTexture;
			// The mask output is used only after the mask has produced a texture.
			if(maskAnimation!=null && maskTextureId!=-1){
				disPlayTexture=maskTextureId;
			}else{
				disPlayTexture=getTextureId();
			}
			transform.draw(visibleRegion, disPlayTexture, projectionMatrix,
					TextureCoords.IDENTITY);
			
			if(subLayers!=null) {
				subLayers.draw();
			}
			
			drawn=true;
		}
	}

	@Override
	protected final void releaseResources() 
	{
		super.releaseResources();
		
		// Ids are reset to 0 so a second release does not delete them again.
		if (textureIds[0] > 0) {
			GlUtils.glDeleteTextures(1, textureIds, 0);
			textureIds[0] = 0;
		}
		if (frameBuffer  != null) {
			frameBuffer.release();
			frameBuffer =null;
		}
		if(subLayers!=null){
			subLayers.release();
			subLayers=null;
		}
	}
	
	@Override
	protected final boolean isReady() 
	{
		synchronized (lock) {
			// Loops to survive spurious wakeups; interrupts are swallowed and waiting continues.
			while (!ready) {
				try {
					lock.wait();// 等待初始化完成后的唤醒.
				} catch (InterruptedException e) {

				}
			}
		}
		return ready;
	}

	@Override
	protected final void onPrepared() {
		if(decoder != null) {
			// Latches the first decoded frame and fills textureMatrix.
			decoder.updateTexImage(textureMatrix);
		}
	}


	@Override
	protected final void flushTransform() {
		if (transform != null) {
			transform.flush();
		}
		if(subLayers!=null){
			subLayers.flush();
		}
	}


	@Override
	protected final void resetTransform() {
		if (transform != null) {
			transform.reset();
		}
		if(subLayers!=null){
			subLayers.reset();
		}
	}


	@Override
	protected final void applyPendingChanges() {
		super.applyPendingChanges();
		if(subLayers!=null){
			subLayers.applyPendingChanges();
		}
	}

	protected final void isPadSizeEmpty() 
	{
		// Stops the decoder when there is one; with an asset source it does nothing.
		if(decoder != null) {
			decoder.stop();
		}
	}
	@Override
	public void setTAG(String newTag){
		super.setTAG(newTag);
		if(decoder!=null){
            decoder.setTag(newTag);
		}
	}

	public void waitForReadyPlay() {
	}

	/**
	 * 切换动画,
	 * 在末尾1秒开始执行.
	 * @param animation
	 */
	public void switchAnimationAtEnd(LSOAnimation animation){

		synchronized (animationLock2) {
			// Any AE animation is dropped first; a mask animation set earlier stays unless it is
			// replaced.
			if(aeAnimation!=null){
				aeAnimation=null;
			}
			// State 0 is taken as an AE animation and 1 as a mask animation; other states are
			// ignored.
			if(animation.getState() == 0){
				aeAnimation =(LSOAeAnimation) animation;
			}else if(animation.getState() == 1){
				maskAnimation =(LSOMaskAnimation) animation;
				maskAnimation.setSize(padWidth,padHeight);
				// The mask starts 1,000,000 µs before the segment end: an end of 5,000,000 starts
				// it at 4,000,000.
				maskAnimation.setStartTime(endTime -1000000); //默认1s时间.
				maskAnimation.markEnded();
			} 
		}
	}

	public void switchAnimationAtHead(LSOAnimation animation){

		synchronized (animationLock2) {
			if(aeAnimation!=null){
				aeAnimation=null;
			}

			if(animation.getState() == 0){
				aeAnimation =(LSOAeAnimation) animation;
			}else if(animation.getState() == 1){
				maskAnimation =(LSOMaskAnimation) animation;
				maskAnimation.setSize(padWidth,padHeight);
				maskAnimation.setStartTime(0);
			}
		}

	}
	public void switchAnimationAtTime(LSOAnimation animation,long timeUs){
		// timeUs must leave at least 1,000,000 µs of the asset: with a 6,000,000 µs cached
		// duration, times up to 5,000,000 are accepted.
		if(timeUs<0 || timeUs>asset.getCachedDurationUs() -1000000){
			return;
		}

		synchronized (animationLock2) {
			if(aeAnimation!=null){
				aeAnimation=null;
			}

			if(animation.getState() == 0){
				aeAnimation =(LSOAeAnimation) animation;
			}else if(animation.getState() == 1){
				// The mask gets the pad size and ends up starting at timeUs.
				maskAnimation =(LSOMaskAnimation) animation;
				maskAnimation.setSize(padWidth,padHeight);
				maskAnimation.setStartTime(0);
				maskAnimation.setStartTime(timeUs);
			}
		}
	}
}
