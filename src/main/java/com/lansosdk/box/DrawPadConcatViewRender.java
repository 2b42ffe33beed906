/*
 * Plays a sequence of concatenated clips plus timed overlay layers onto an Android Surface, with
 * the frames paced by audio playback. setup starts a background thread that builds the EGL context
 * on the given Surface and signals the caller through frameLock. That thread then keeps setting up
 * and preparing queued layers until startPreview clears renderLoopActive. It then enters
 * runRenderLoop, which draws a frame each time the audio position passes the next 40 ms timestamp,
 * and tears down GL, audio and layers when it stops. Layers added from other threads are queued on
 * the two LayerLists, and the caller blocks until the render thread has set them up.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;
import android.view.Surface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 把拼接的视频/图片图层和叠加图层渲染到Surface上进行预览.
 */
public class DrawPadConcatViewRender extends DrawPadRunnable implements Runnable {

	/**
	 * Shared by all instances; holds the shutdown thread started by cancel so that
	 * updateDrawPadSize can join it before sizes change.
	 */
	static Thread renderThread=null;

	private EglCore eglCore;
	private EglWindowSurface windowSurface;

	private int viewWidth;
	private int viewHeight;
	/**
	 * Set by run once the window surface is current; isRenderThread compares against it to decide
	 * whether a layer can be set up inline.
	 */
	private Thread workThread=null;
	private final Object frameLock = new Object();
	/**
	 * Handshake flag guarded by frameLock: signalFrame sets it and awaitFrameSignal consumes it.
	 */
	private volatile boolean frameSignaled = false;
	/**
	 * Result that setup reports: it stays false unless run has created the window surface.
	 */
	private boolean surfaceReady = false;
	/**
	 * Keeps runRenderLoop going; cancel clears it.
	 */
	private volatile boolean running=true;

	private AtomicBoolean cancelled = new AtomicBoolean(false);

	private Surface surface = null;
	private AudioPlayer2 audioPlayer;
	private Context context;
	private Timeline timeline;
	private LayerList concatLayers;
	private LayerList overlayLayers;

	private boolean previewLooping=true;
	/**
	 * True from setup until cancel or a failed run; setup refuses to start a second thread while
	 * it is set, and release only cancels when it is set.
	 */
	volatile boolean rendering=false;
	/**
	 * Keeps run in its layer-preparation loop; startPreview clears it so run moves on to
	 * runRenderLoop.
	 */
	private volatile boolean renderLoopActive = true;

	private long currentPtsUs = 0;
	/**
	 * Frame n is stamped n * 40000 µs, e.g. frame 10 at 400000 µs.
	 */
	private long frameStepUs = 1000000L / 25; // 25fps, 每帧40ms

	/**
	 * @param context
	 *            上下文
	 */
	public  DrawPadConcatViewRender(Context context) { 
		// Only creates the audio player, timeline and layer lists; no GL work happens until setup
		// starts the render thread.
		this.context=context;
		audioPlayer = new AudioPlayer2(context);
		timeline = new Timeline();
		concatLayers = new LayerList();
		overlayLayers = new LayerList();
	}
	/**
	 * Before run records workThread the field is null, so every caller counts as foreign and its
	 * layers are queued.
	 */
	private boolean isRenderThread(){
		return Thread.currentThread()==workThread;
	}

	/**
	 * 渲染循环。
	 * <p>
	 * 对每一帧：更新图层、着色器渲染、写时间戳、绘制到视图。
	 * 每次 currentPtsUs 递增 frameStepUs。
	 * @return 正常结束返回 true
	 */
	private boolean runRenderLoop() throws Exception {
		// The total is read once when rendering starts, and the temporary audio track below gets
		// the same length in seconds, e.g. 8000000 µs becomes 8.0.
		durationUs = timeline.getDurationUs();

		String tempAudioPath = TempAudioFile.create(timeline.getDurationUs() / 1E06F);
		audioPlayer.setDataSource(tempAudioPath, "ae audio play path error .");
		// The audio player is the clock for the video: its position decides when the next frame is
		// drawn, and with looping its wrap rewinds the video timestamp.
		audioPlayer.start();
		audioPlayer.setLooping(previewLooping);

		running = true;
		rendering = true;
		// Wakes any thread blocked in awaitFrameSignal; setup has already consumed the earlier
		// signal from run.
		signalFrame();
		while (running && !cancelled.get()) {
			// Without looping the loop ends once the audio has completed; with looping, completion
			// is ignored and a wrap resets the timestamp to 0.
			boolean reachedEnd = previewLooping ? false : audioPlayer.completed;
			if (previewLooping && audioPlayer.looped) {
				audioPlayer.looped = false;
				currentPtsUs = 0;
				reachedEnd = false;
			}

			if (reachedEnd) {
				break;
			}

			// Queued layer changes are applied on the GL thread on every pass, before any drawing.
			concatLayers.applyChanges();
			overlayLayers.applyChanges();

			// The audio position is scaled by 1000 to compare with the microsecond timestamp: at
			// 130 the value 130000 exceeds 120000, so the frame stamped 120000 is drawn and the
			// timestamp becomes 160000; at 150 the value 150000 does not exceed it, so the loop
			// sleeps 5 ms.
			if (audioPlayer.getCurrentPosition() * 1000 > currentPtsUs) {
				if (!LayerShader.checkKey(clearRed, clearGreen, clearBlue, clearAlpha,
						3)) {
					sendError(-105);
					return false;
				}

				concatLayers.update(currentPtsUs);
				overlayLayers.update(currentPtsUs);

				// Concat layers are drawn before overlays, so overlays end up on top.
				concatLayers.draw();
				overlayLayers.draw();

				LayerShader.endFrame();
				sendProgress(currentPtsUs);
				// The presentation time is passed in nanoseconds, hence the extra factor of 1000.
				windowSurface.setPresentationTime(currentPtsUs * 1000);
				windowSurface.swapBuffers();
				currentPtsUs += frameStepUs;
			} else {
				BoxUtil.sleepMs(5);
			}
		}

		// Teardown after the loop covers the layers, the window surface, the EGL context and the
		// audio player, and ends by deleting the temporary audio file.
		overlayLayers.release();
		concatLayers.release();
		running = false;
		if (windowSurface != null) {
			windowSurface.release();
			windowSurface = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
		running = false;
		FileUtils.deleteFile(tempAudioPath);
		return true;
	}

	/** 阻塞等待渲染线程发出信号。 */
	final void awaitFrameSignal()
	{
		// The flag is cleared after waiting, so a signal sent before this call still wakes the
		// caller.
		synchronized (frameLock) {
			while (!frameSignaled) {
				try {
					frameLock.wait();
				} catch (InterruptedException e) {
				}
			}
			frameSignaled = false;
		}
	}

	/** 向 awaitFrameSignal 发送信号，唤醒上层调用线程。 */
	private void signalFrame() {
		synchronized (frameLock) {
			frameSignaled = true;
			frameLock.notify();
		}
	}
	

	/**
	 * On the render thread the layer is set up inline; from any other thread it is queued and this
	 * call blocks in awaitSetup until the render thread has set it up. The display range is
	 * applied after that in both cases, and a null asset returns null.
	 */
	public BitmapLayer addBitmapLayer(LSOBitmapAsset bmAsset,long startTimeUs, long durationUs) {
		if(bmAsset!=null) {
			BitmapLayer layer= new  BitmapLayer(bmAsset,viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
			if(isRenderThread()){
				layer.setup();
				overlayLayers.add(layer);
			}else{
				overlayLayers.addPending(layer);
				layer.awaitSetup();
			}
			layer.addDisplayTimeRange(startTimeUs, durationUs);
			return layer;
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
			return null;
		}
	}


	/**
	 * Same handoff as addBitmapLayer, but no display range is set here.
	 */
	public CanvasLayer addCanvasLayer() {

		CanvasLayer layer =new CanvasLayer(viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
			layer.setup();
			overlayLayers.add(layer);
		}else{
			overlayLayers.addPending(layer);
			layer.awaitSetup();
		}
		return layer;
	}

	/**
	 * Same handoff as addBitmapLayer, built from the asset's file path.
	 */
	public GifLayer addGifLayer(LSOGifAsset gifAsset,long startTimeUs,long durationUs){

		GifLayer layer=new GifLayer(gifAsset.filePath,viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
			layer.setup();
			overlayLayers.add(layer);
		}else{
			overlayLayers.addPending(layer);
			layer.awaitSetup();
		}
		layer.addDisplayTimeRange(startTimeUs, durationUs);
		return layer;
	}
	public GifLayer addGifLayer(String filePath,long startTimeUs,long durationUs){

		GifLayer layer=new GifLayer(filePath,viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);

		if(isRenderThread()){
			layer.setup();
			overlayLayers.add(layer);
		}else{
			overlayLayers.addPending(layer);
			layer.awaitSetup();
		}
		layer.addDisplayTimeRange(startTimeUs, durationUs);
		return layer;
	}

	/**
	 * Returns null for a null asset; otherwise uses the same handoff as addBitmapLayer.
	 */
	public MVCacheLayer addMVLayer(LSOMVAsset mvAsset, long startTimeUs, long durationUs){

		if(mvAsset!=null){
			MVCacheLayer layer= new MVCacheLayer(mvAsset.colorPath,mvAsset.maskPath, viewWidth, viewHeight,DrawPadUpdateMode.AUTO_FLUSH);
			if(isRenderThread()){
				layer.setup();
				overlayLayers.add(layer);
			}else{
				overlayLayers.addPending(layer);
				layer.awaitSetup();
			}
			layer.addDisplayTimeRange(startTimeUs, durationUs);
			return layer;
		}
		return null;
	}

	/**
	 * Both paths must be non-null, otherwise nothing is added and null is returned.
	 */
	public MVCacheLayer addMVLayer(String colorVideo,String maskVideo, long startTimeUs, long durationUs){

		if(colorVideo!=null && maskVideo!=null){
			MVCacheLayer layer= new MVCacheLayer(colorVideo,maskVideo, viewWidth, viewHeight,DrawPadUpdateMode.AUTO_FLUSH);
			if(isRenderThread()){
				layer.setup();
				overlayLayers.add(layer);
			}else{
				overlayLayers.addPending(layer);
				layer.awaitSetup();
			}

			layer.addDisplayTimeRange(startTimeUs, durationUs);
			return layer;
		}
		return null;
	}


	/*
	 * 停止渲染.
	 */
	public void cancel() {
		// Acts only while rendering. Clearing running and cancelled ends runRenderLoop, and
		// clearing rendering ends run's preparation loop if preview never started.
		if (rendering) {
			rendering=false;
			
			running = false;
			cancelled.set(true);

			for (Layer l : (ArrayList<Layer>) concatLayers.getLayers()){
				if (l instanceof VideoConcatLayer) {
					VideoConcatLayer vcl = (VideoConcatLayer) l;
					vcl.isPadSizeEmpty();
				}
			}
			// The rest of the shutdown runs on a separate thread kept in the static renderThread,
			// which updateDrawPadSize joins.
			renderThread = new Thread(new CancelTask2(this));
			renderThread.start();
		}
	}

	/**
	 * Always queued, even when called on the render thread, and blocks until the layer is set up.
	 * The display range runs from the value timeline.append returns to the timeline's new total
	 * duration.
	 */
	public BitmapAnimationLayer concatBitmapLayer(LSOBitmapAsset bmAsset, long durationUs){

		if(bmAsset!=null) {
			BitmapAnimationLayer layer= new BitmapAnimationLayer(bmAsset,viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
			concatLayers.addPending(layer);
			layer.awaitSetup();
			layer.setDisplayTimeRange(timeline.append(durationUs), timeline.getDurationUs());
			return layer;
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
			return null;
		}
	}

	/**
	 * Works like concatBitmapLayer, but the appended length is the asset's cached duration.
	 */
	public VideoConcatLayer concatVideoLayer(LSOVideoAsset videoAsset) {

		if(videoAsset!=null) {
			VideoConcatLayer layer= new VideoConcatLayer(context,videoAsset,viewWidth,viewHeight,null, DrawPadUpdateMode.AUTO_FLUSH);
			concatLayers.addPending(layer);
			layer.awaitSetup();
			layer.setTimeRange(timeline.append(videoAsset.getCachedDurationUs()), timeline.getDurationUs());
			return layer;
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
			return null;
		}
		
	}
	
	
	
	@Override
	public void finalize()
	{
		   release();
	}
	public boolean isRunning()
	{
		return rendering;
	}	
	
	/* 释放这个DrawPad.  can be call in any classes*/
	@Override
	public void release()
	{
		// Only cancels when rendering is set, so a second call does nothing.
		if (rendering) {
			cancel();
		}
	}

	/**
	 * 后台循环渲染.
	 * 时间戳从0开始, 每帧增加40ms;
	 * 音频播放位置超过当前时间戳时渲染一帧, 否则短暂等待.
	 */
	@Override
	public void run()
	{
		try{
			BoxUtil.threadStart("DrawPadConcatView render...");
			// The Surface from setSurface backs the window surface; if that surface cannot be
			// created, the context is released and the exception path reports the error.
			eglCore = new EglCore(1);
			if(this.surface!=null){
				this.windowSurface = new EglWindowSurface(eglCore, this.surface);
				this.surfaceReady = windowSurface.create();
				if(!surfaceReady ){
					if(eglCore!=null){
						eglCore.release();
						eglCore=null;
					}
					LSOLog.e("DrawPadConcatViewRender build window surface error.");
					throw new Exception("DrawPadConcatViewRender build window surface error.");
				}
			}
			windowSurface.makeCurrent();
			// Recorded only after makeCurrent, so layers that callers on this thread set up inline
			// have a current GL context.
			workThread=Thread.currentThread();
			GlViewport.setSize(viewWidth,viewHeight);
			GlUtils.clearColor(clearRed,clearGreen, clearBlue,clearAlpha);
			GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);
			LayerShader.init();
			surfaceReady=true;
			// Releases setup, which then returns surfaceReady.
			signalFrame();

			// Spins without sleeping, setting up and preparing queued layers, until startPreview
			// clears renderLoopActive or cancel clears rendering.
			while (renderLoopActive && rendering) {
				concatLayers.setupPending();
				concatLayers.prepare();
				overlayLayers.setupPending();
				overlayLayers.prepare();
			}

			runRenderLoop();
			// Completion is reported and waiters are signalled again once the render loop returns.
			sendCompleted();
			BoxUtil.threadEnd("DrawPadConcatView render...");
			signalFrame();
			
		}catch (Exception e) {
			// Any failure reports error code -101 and releases the shader, surface and context. It
			// then reports completion, clears both flags and wakes any thread blocked in
			// awaitFrameSignal.
			LSOLog.e("DrawPad ConcatRender run is error!!!",e);
			
			sendError(-101);
			
			LayerShader.release();
			
			if(windowSurface!=null) {
				windowSurface.release();
				windowSurface=null;
			}
			if(eglCore!=null){
				eglCore.release();
				eglCore=null;
			}
			
			sendCompleted();
			
			running=false;
			rendering=false;
			e.printStackTrace();
			signalFrame();
		}
	}

	public void setPlayerVolume(float left){
		// Does nothing once runRenderLoop has released the player and set it to null.
		if(audioPlayer!=null){
			audioPlayer.setVolume(left);
		}
	}
	
	public void setPreviewLooping(boolean loop)
	{
		// runRenderLoop reads this on every pass, so a change takes effect while preview is
		// running.
		this.previewLooping=loop;
	}
	/**
	 * 在setup之前设置.
	 * @param surface
	 */
	public void setSurface(Surface surface)
	{
		this.surface=surface; 
	}
	
	/**
	 * 建立GL环境并启动渲染线程.
	 * @return GL环境是否建立成功
	 */
	public boolean setup()
	{
		// The signal flag is reset before the thread starts, so only run's signal can end the wait
		// below.
		if(!rendering){
			renderLoopActive = true;
			rendering=true;
			synchronized (frameLock) {
				frameSignaled = false;
			}
			(new Thread(this)).start();
			awaitFrameSignal();
			return this.surfaceReady;
		}
		return false;
	}

	/**
	 * 开始预览.
	 */
	public boolean startPreview()
	{
		// Needs a valid surface. Clearing renderLoopActive lets run leave its preparation loop and
		// start rendering; the return value is the setup result, not whether rendering began.
		if (this.surface != null) {
			if(surface.isValid()){
				renderLoopActive = false;
				running = true;
				return this.surfaceReady;
			}else{
				return false;
			}
		} else {
			return false;
		}
	}	

	public void updateDrawPadSize(int w,int h){
		// Waits for any shutdown thread left by an earlier cancel before changing the size that
		// later layers are built with.
		if(renderThread!=null){
			try {
				renderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			renderThread=null;
		}
		this.viewWidth=w;
		this.viewHeight=h;
	}

}
