/*
 * Draws a video as a layer. A frame reader, started in the constructor, reads frames from a
 * VideoFrameSource. On each render pass, runAnimations polls the reader for a frame, copies its
 * bytes into a private buffer and uploads them through a FrameRenderer, and drawLayer then draws
 * that renderer's texture with an orthographic projection in pad coordinates. initVisibleRegion
 * must run before rendering: it builds the transform, the projection and the sublayer manager, and
 * it wakes any thread blocked in isReady. Sublayers get every transform flush, reset and pending
 * change, and they are drawn after the main picture.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

import com.lansosdk.LanSongFilter.Filter;

/**
 * 视频图层: 从视频帧源中逐帧读取画面并绘制, 可在上面再叠加子图层.
 */

public class  AEVideoLayer extends Layer{

	private  final ShaderProgram shaderProgram = new ShaderProgram(ShaderConstants.DEFAULT_SHADER);

	/**
	 * Guards frameReady. isReady waits on this lock, and initVisibleRegion notifies it once setup
	 * is done.
	 */
	private final Object frameLock = new Object();
	private float[] mvpMatrix = new float[16];
	private volatile boolean frameReady = false;
	/**
	 * Created on the first runAnimations call, once the reader's frame size is known.
	 * releaseResources releases it and sets it back to null.
	 */
	private FrameRenderer videoEncoder=null;

	
	private  VideoFrameReader frameReader;

	protected  VideoFrameSource source;
	private boolean useAudio=true;

	/**
	 * Holds the last copied frame. When a pass gets no new frame, the buffer keeps its old
	 * contents and the previous picture is pushed again.
	 */
	private byte[] frameBuffer=null;

	private boolean hasFrame=false;
	private int  rotation=0;
	private long framePtsUs;
	
	/** 用于管理当前video所有子图层 */
	private SubLayerManager subLayerManager;
	
	/**
	 * 使用一个视频帧源来做一个图层.
	 */
	public  AEVideoLayer(VideoFrameSource source, int width, int height,Filter filter,DrawPadUpdateMode mode) {
		super(width,height,filter,mode);

		this.source=source;
		// The layer takes the source's size; the width and height arguments are only passed to the
		// base class.
		layerWidth =this.source.getWidth();
		layerHeight=this.source.getHeight();
		frameReader=new VideoFrameReader(source);

		// The reader starts here, before initVisibleRegion, so frames can already be waiting by
		// the first render pass.
		frameReader.start();
	}

	@Override
	protected final int initVisibleRegion(){
		super.initVisibleRegion();
		transform = new MatrixUtils(shaderProgram);
		
		if (padWidth>0 && padHeight>0) {
			// Maps pad pixel coordinates (x 0..padWidth, y 0..padHeight) to clip space; on a
			// 720x1280 pad, x = 360 falls at the horizontal center.
			Matrix.orthoM(mvpMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);
			// The layer starts centered on the pad at the source's own size.
			transform.setPosition(padWidth/2f, padHeight/2f);
			transform.setSize(layerWidth,layerHeight);
		}

		subLayerManager=new SubLayerManager(padWidth,padHeight,1);
		subLayerManager.setLayerSize(layerWidth, layerHeight);
		
		applyPendingSettings();
		
		setFrameSize(source.getWidth(), source.getHeight());
		
		// This runs last, so callers blocked in isReady continue only after the transform and the
		// sublayer manager exist.
		synchronized (frameLock) {
			frameReady = true;
			frameLock.notify();
		}
		return 0;
	}
	
	/**
	  * 给当前Video图层增加一个子图层.
	  */
	public SubLayer  addSubLayer(){
		// Returns null before initVisibleRegion has created the manager, and again after
		// releaseResources.
		if(subLayerManager !=null){
			return subLayerManager.addSubLayer();
		}else{
			return null;
		}
	}
	/**
	  * 给当前Video图层增加一个子图层.
	  * 此时增加的子图层使用主画面的滤镜
	  */
	public SubLayer  addSubLayerUseMainFilter(boolean iscopy){
		if(subLayerManager !=null){
			return subLayerManager.addSubLayerUseMainFilter(iscopy);
		}else{
			return null;
		}
	}
	
	@Override
	protected final void runAnimations(){
		if(videoEncoder==null){
			videoEncoder=new FrameRenderer(padWidth,padHeight,frameReader.getWidth(),frameReader.getHeight() ,useAudio);
			// Sized at width*height*3/2 bytes; for example, 1280x720 gives 1,382,400. A frame of
			// any other length is not copied below.
			frameBuffer=  MediaUtils.newByteArray((frameReader.getWidth()*frameReader.getHeight()*3/2));
		}

		// 最多重试10次, 每次等待2毫秒, 来读取一帧画面
		int no_frame_cnt = 0;
		// Reads at most 11 times (no_frame_cnt 0 through 10), sleeping 2 ms after each miss, so
		// one pass waits up to about 22 ms. It stops at once when the reader reports end of
		// stream.
		while (no_frame_cnt<=10 &&  !frameReader.endOfStream) {
			VideoFrame videoFrame=frameReader.readFrame();
			if(videoFrame!=null){
				if(videoFrame.data!=null ){
					if(frameBuffer!=null && frameBuffer.length==videoFrame.data.length){
						MediaUtils.copyBytes(videoFrame.data, frameBuffer, 0, frameBuffer.length );
						hasFrame=true;
						framePtsUs=videoFrame.ptsUs;
						this.rotation=videoFrame.rotation;
					}
				}
				// Each frame obtained is released, including one whose length didn't match and was
				// not copied.
				frameReader.releaseFrame();
				break;
			}else{
				MediaUtils.sleepMs(2);
				no_frame_cnt++;
			}
		}
		
		if(no_frame_cnt>10){
			LSOLog.e("video cannot get one frame maybe finish.: ");
		}
		
		if(videoEncoder!=null){
			// The rotation is inverted for the renderer: a frame tagged 90 is pushed as 270, and a
			// frame tagged 0 as 360.
			videoEncoder.pushFrame(frameBuffer, 360-rotation, false, true);
		}
		videoEncoder.draw();
		// The renderer's texture becomes the layer texture before super.runAnimations applies the
		// animations.
		setTextureId(videoEncoder.getTextureId());
		
		super.runAnimations();
		this.hasFrame=false;
	}
	@Override
	protected final void drawLayer(){
		// The main picture is skipped once the stream has ended or outside the layer's visible
		// time, but sublayers are still drawn.
		if(isVisibleAtCurrentTime()){
			if(!this.frameReader.endOfStream){
				transform.draw(visibleRegion, mvpMatrix, getTextureId());
			}
		}
		if(subLayerManager !=null){
			subLayerManager.draw();
		}
	}
	@Override
	protected final void releaseResources() {
		super.releaseResources();
		if(videoEncoder!=null){
			videoEncoder.release();
			videoEncoder=null;
		}
		if (frameReader != null) {
			frameReader.release();
			frameReader = null;
		}
		if(subLayerManager !=null){
			subLayerManager.release();
			subLayerManager=null;
		}
	}
	@Override
	protected final boolean isReady() {
		// This blocks until initVisibleRegion() has set the flag. Interrupts are swallowed and the
		// wait resumes, so it returns only true.
		synchronized (frameLock) {
			while (!frameReady) {
				try{
					frameLock.wait();
				}catch (InterruptedException e){
				
				}
			}
		}
		return frameReady;
	}
	
	/**
	 * 当前帧的时间戳, 单位微秒.
	 */
	public long getFramePtsUs() {
		return this.framePtsUs;
	}

	public int getSubLayerSize(){
		return subLayerManager !=null ? subLayerManager.getSubLayerSize() :0;
	}

	/**
	 * Each of these overrides runs the base-class step first, then repeats it on the sublayers
	 * when they exist.
	 */
	@Override
	protected final void flushTransform() {
		super.flushTransform();

		if(subLayerManager !=null){
			subLayerManager.flushTransform();
		}
	}
	/**
	 * Reports the reader's end-of-stream flag; returns false once releaseResources has cleared the
	 * reader.
	 */
	public boolean isEnd() {
		return this.frameReader !=null? this.frameReader.endOfStream : false;
    }
	
	public boolean isFrameEnd() {
		return this.frameReader !=null? this.frameReader.endOfStream : false;
    }
	 
	@Override
	protected final void resetTransform(){
		super.resetTransform();
		if(subLayerManager !=null){
			subLayerManager.resetTransform();
		}
		
	}
	@Override
	protected final void applyPendingChanges() {
		super.applyPendingChanges();
		if(subLayerManager !=null){
			subLayerManager.applyPendingChanges();
		}
	}

	public  void removeAllSubLayer(){
		if(subLayerManager !=null){
			subLayerManager.removeAllSubLayer();
		}
	}

	public void removeSubLayer(SubLayer may){
		if(may!=null && subLayerManager !=null){
			subLayerManager.removeSubLayer(may);
		}
	}
	
}
