/*
 * Composites a main video with a second video through one TwoVideoLayer, draws extra layers over
 * it and encodes the result to outputPath. startDrawPad probes the main video, starts run on a new
 * thread and blocks until run signals through signalLock that the encoder and GL surface are ready
 * or have failed. run's loop waits for a decoded frame from the main layer, stamps the frame with
 * that layer's decode time, draws every layer into the encoder's input surface and drains the
 * encoder. Layer additions, removals and reordering asked for from other threads are queued under
 * their own locks and applied between frames by applyPendingLayers. release and releaseDrawPad
 * clear running, then wait for run's final signal after cleanup.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 使用双路视频(TwoVideoLayer)进行合成并编码.
 */
public class DrawPadTwoVideoExecute extends DrawPad implements Runnable {

	private final String mainVideoPath;
	private final String secondVideoPath;
	private TwoVideoLayer twoVideoLayer;

	private int videoWidth;
	private int videoHeight;

	private EglCore eglCore;
	private EglWindowSurface encoderSurface;

	/**
	 * Layers to detach and destroy on the render thread; its monitor also guards clearPending.
	 */
	private ArrayList pendingRemovals;
	/**
	 * Layers created by the add methods and waiting for setup on the render thread; their callers
	 * block in awaitSetup until then.
	 */
	private ArrayList pendingAdds;
	private Object layerLock = new Object();
	private boolean clearPending;
	private final Object signalLock = new Object();
	private BoxMediaInfo mediaInfo;

	/**
	 * When useMainVideoPts is set, decides from the main video's timestamp whether a frame is
	 * rendered.
	 */
	private FrameTimer frameClock = new FrameTimer("");

	/**
	 * Start/stop handshake flag guarded by signalLock.
	 */
	private volatile  boolean frameReady = false;
	private BoxVideoEncoder encoder;
	private final String outputPath;

	private int bitrate = 0;
	private float frameRate = 25f;

	/**
	 * Counts rendered frames; it supplies the timestamp when main-video timestamps are off.
	 */
	private long frameCounter = 0;
	private long unusedPtsOffset = 0;
	/**
	 * The constructor sets this to true; setUseMainVideoPts can change it only while not running.
	 */
	private boolean useMainVideoPts = false;
	/**
	 * Latest decode time of the main layer; mainPtsValid marks it as not yet rendered and is
	 * cleared after each rendered frame.
	 */
	private long mainPtsUs = -1;
	private boolean mainPtsValid = false;

	private boolean effectVideoLoop=false;
	private volatile boolean running = false;
	private DrawPadUpdateMode updateMode = DrawPadUpdateMode.ALL_VIDEO_READY;
	private int updateFps = 0;
	private boolean windowReady = false;

	private String unusedPath = null;
	/**
	 * Reorder requests guarded by layerLock, applied and then cleared by applyPendingLayers.
	 */
	private Layer bottomLayer = null;
	private Layer topLayer = null;
	private Object unusedLock = new Object();
	private boolean unusedFlag = false;
	private Layer unusedLayer = null;

	private int stalledFrames = 0;

	private void awaitStart() {
		// Cleared once received, so each signalStart releases one caller, even if sent before waiting.
		synchronized (signalLock) {
			while (!frameReady) {
				try {
					signalLock.wait();
				} catch (InterruptedException e) {
				}
			}
			frameReady = false;
		}
	}

	/**
	 * run calls this on each of its exit paths, including the early returns and the exception
	 * handler.
	 */
	private void signalStart() {
		synchronized (signalLock) {
			frameReady = true;
			signalLock.notify();
		}
	}

	/**
	 * Runs on the render thread between frames. A clear request removes every layer and drops
	 * queued removals first. Remaining removals are detached and destroyed newest first, and
	 * queued additions are set up here, which frees callers blocked in awaitSetup, and then
	 * attached. At most one move-to-back and one move-to-front request is applied last.
	 */
	private void applyPendingLayers() {
		synchronized (pendingRemovals) {
			if (clearPending) {
				clearLayers();
				pendingRemovals.clear();
				clearPending = false;
			}
			if (pendingRemovals.size() > 0) {
				for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
					Layer removedLayer = (Layer) pendingRemovals.get(i);
					detachLayer(removedLayer);
					removedLayer.destroy();
					pendingRemovals.remove(i);
				}
				pendingRemovals.clear();
			}
		}
		synchronized (pendingAdds) {
			if (pendingAdds.size() > 0) {
				for (int i = 0; i < pendingAdds.size(); i++) {
					Layer addedLayer = (Layer) pendingAdds.get(i);
					addedLayer.setup();
					attachLayer(addedLayer);
				}
				pendingAdds.clear();
			}
		}
		synchronized (layerLock) {
			if (bottomLayer != null) {
				moveToBack(bottomLayer);
				bottomLayer = null;
			}
			if (topLayer != null) {
				moveToFront(topLayer);
				topLayer = null;
			}
		}
	}

	private boolean hasPendingWork() {
		// While this is true, the loop skips encoding and drawing but still runs afterFrame and
		// applyPendingLayers.
		return isPaused() || isBlocked();
	}

	private void renderOneFrame() {
		if (isPaused()) {
			return;
		}
		// frameClock can reject a main-video timestamp, and the frame is then skipped without
		// advancing frameCounter.
		if (useMainVideoPts && !frameClock.shouldRender(mainPtsUs)) {
			return;
		}

		frameCounter++;
		// Without main-video timestamps at a frameRate of 25, the first frame is stamped 1000000 /
		// 25 = 40000 µs and the 50th 2000000 µs; a frameRate of 0 falls back to 25.
		long renderPtsUs = useMainVideoPts ? mainPtsUs : (frameRate != 0f ? (long)(frameCounter * 1000000L / frameRate) : frameCounter * 1000000L / 25);
		// Every layer gets the frame time before anything is drawn.
		for( Layer l: (ArrayList<Layer>) this.layerList) {
			l.setCurrentTimeUs(renderPtsUs);
		}
		updateTime(renderPtsUs);
		sendProgress(renderPtsUs);
		if (!LayerShader.checkKey(0f, 0f, 0f, 0f, 2)) {
			sendError(-105);
			return;
		}
		// Drawing holds this object's monitor, the same one setUpdateMode takes.
		synchronized (this) {
			for (Layer l : (ArrayList<Layer>) this.layerList) {
				l.prepareDraw();
				l.draw();
			}
		}
		LayerShader.endFrame();
		// The timestamp is passed in nanoseconds; swapBuffers hands the frame to the encoder's
		// input surface.
		encoderSurface.setPresentationTime(renderPtsUs * 1000);
		encoderSurface.swapBuffers();
	}

	/**
	 * 根据视频路径合成一个视频, 这个合成是用TwoVideoLayer来处理的;
	 * 
	 * @param context       上下文
	 * @param executeVideoPath  效果视频的全路径
	 * @param videoWidth  用于给出最终的编码视频宽度.
	 * @param videoHeight  同上.	
	 * @param bitrate  编码码率
	 * @param outputPath
	 */
	public DrawPadTwoVideoExecute(Context context, String mvPath,String executeVideoPath, int videoWidth, int videoHeight, int bitrate,String outputPath) {
		// Only stores parameters. The main video is probed in startDrawPad and all GL work happens
		// in run, and frame timing defaults to the main video's timestamps.
		super(context,videoWidth,videoHeight);

		this.mainVideoPath = mvPath;
		this.secondVideoPath = executeVideoPath;
		this.pendingRemovals = new ArrayList();
		this.pendingAdds = new ArrayList();
		this.bitrate = bitrate;
		this.outputPath = outputPath;
		this.useMainVideoPts = true;		
	}

	@Override
	public BitmapLayer addBitmapLayer(Bitmap bm,Filter filter) {
		// Queued for applyPendingLayers; the call blocks in awaitSetup until the render loop has
		// set the layer up.
		BitmapLayer layer = new BitmapLayer(bm, drawPadWidth,this.drawPadHeight, filter, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}


	@Override
	public CanvasLayer addCanvasLayer() {

		// Same queue-and-wait handoff as addBitmapLayer.
		CanvasLayer layer = new CanvasLayer(drawPadWidth,this.drawPadHeight, null, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	@Override
	public DataLayer addDataLayer(int w,int h) {
		// The w and h arguments are passed to DataLayer separately from the pad size.
		DataLayer layer = new DataLayer(w, h,drawPadWidth, this.drawPadHeight, null, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	public GifLayer addGifLayer(int resId) {
		GifLayer layer = null;
		// Same queue-and-wait handoff as addBitmapLayer.
		layer = new GifLayer(context,resId, drawPadWidth,this.drawPadHeight, null, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	public GifLayer addGifLayer(String filePath) {
		GifLayer layer = null;
		// Same queue-and-wait handoff, built from a file path.
		layer = new GifLayer(filePath, drawPadWidth,this.drawPadHeight, null, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	public MVLayer addMVLayer(String colorVideoPath, String maskVideoPath) {
		// Same as the three-argument form with its last flag passed as false.
		MVLayer layer = new MVLayer(colorVideoPath, maskVideoPath, true, false, drawPadWidth,this.drawPadHeight, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	public MVLayer addMVLayer(String colorVideoPath, String maskVideoPath,boolean bDecoderVideoSupport) {
		MVLayer layer = new MVLayer(colorVideoPath, maskVideoPath, true, bDecoderVideoSupport, drawPadWidth,this.drawPadHeight, this.updateMode);
		synchronized (pendingAdds) {
			pendingAdds.add(layer);
		}
		layer.awaitSetup();
		return layer;
	}

	// 置底.
	public void bringToBack(Layer s) {
		// Only records the request; applyPendingLayers moves the layer at the next frame, and a
		// later call before then replaces it.
		synchronized (layerLock) {
			this.bottomLayer = s;
		}
	}

	public void bringToFront(Layer s) {
		// Counterpart of bringToBack, with the same deferred, last-call-wins handling.
		synchronized (layerLock) {
			this.topLayer = s;
		}
	}

	public TwoVideoLayer getTwoVideoLayer() {
		return twoVideoLayer;
	}

	public boolean isRunning() {
		return this.running;
	}

	@Override
	protected final void redrawLayers() {
		// Each layer's draw is wrapped in beginFlush and endFlush.
		for (Layer l : (ArrayList<Layer>) this.layerList) {
			l.beginFlush();
			l.draw();
			l.endFlush();
		}
	}

	@Override
	public void release() {
		// Clearing running ends run's loop; awaitStart then blocks until run has cleaned up and
		// signalled.
		if (this.running) {
			this.running = false;
			awaitStart();
		}
		this.running = false;
	}

	@Override
	public void releaseDrawPad() {
		// Same stop-and-wait as release, with drawPadActive cleared as well.
		if (this.running) {
			this.running = false;
			awaitStart();
		}
		drawPadActive = false;
		this.running = false;
	}

	@Override
	public void removeAllLayer() {
		synchronized (pendingRemovals) {
			// Applied on the render thread, where it also drops removals that are already queued.
			clearPending = true;
		}
	}

	@Override
	public void removeLayer(Layer mLayer) {
		if (mLayer != null) {
			// The layer is marked at once and destroyed later by applyPendingLayers.
			mLayer.markRemoved();
			synchronized (pendingRemovals) {
				pendingRemovals.add(mLayer);
			}
		}
	}

	@Override
	public void run() {
		// Early returns still signal so that startDrawPad wakes up; windowReady stays false.
		if ((this.mainVideoPath == null) || (this.outputPath == null)) {
			LSOLog.e("mvideoPath or outputpath is null! error");
			signalStart();
			return;
		}
		if (mediaInfo.vBitRate == 0 || mediaInfo.vCodecHeight == 0	|| mediaInfo.vCodecWidth == 0) {
			LSOLog.e("mVideoInfo is error");
			signalStart();
			return; 
		}
		try {
			//主视频  + 特殊的特效视频.
			this.encoder = new BoxVideoEncoder();
			// The encoder uses the pad size and the probed frame rate cut to an int, e.g. 29.97
			// becomes 29.
			this.encoder.setup(this.drawPadWidth, this.drawPadHeight,this.bitrate, (int) this.mediaInfo.vFrameRate, this.outputPath); 
			this.eglCore = new EglCore(1);
			// GL renders straight into the encoder's input surface.
			this.encoderSurface = new EglWindowSurface(this.eglCore,this.encoder.getInputSurface());
			this.windowReady = this.encoderSurface.create();
			
			if(this.windowReady ){
				this.encoderSurface.makeCurrent();
				GlUtils.clearColor(0.0F, 0.0F, 0.0F, 0f);
				GlUtils.clear(16384);
				// On API 21 and later, a video rotated 90 or 270 degrees has its width and height
				// swapped, e.g. codec 1920x1080 at 90 gives 1080x1920. Older versions keep the
				// codec size and rotate the layer below.
				if ((this.mediaInfo.vRotateAngle == 90.0F) || (this.mediaInfo.vRotateAngle == 270.0F)){
					if ( Build.VERSION.SDK_INT>=21){
						videoWidth = this.mediaInfo.vCodecHeight;
						videoHeight = this.mediaInfo.vCodecWidth;	
					}else{ //低于21 的android版本
						videoWidth = this.mediaInfo.vCodecWidth;
						videoHeight = this.mediaInfo.vCodecHeight;
					}
				}else{
					videoWidth = this.mediaInfo.vCodecWidth;
					videoHeight = this.mediaInfo.vCodecHeight;
				}
				
				twoVideoLayer = new TwoVideoLayer(context, null,this.mainVideoPath,this.secondVideoPath, videoWidth, videoHeight,
                        this.drawPadWidth,this.drawPadHeight,this.updateMode);
				twoVideoLayer.setEffectVideoLoop(this.effectVideoLoop);
				twoVideoLayer.setup();
				
				if( ((mediaInfo.vRotateAngle == 90.0F) || (mediaInfo.vRotateAngle == 270.0F)) && ( Build.VERSION.SDK_INT<21)) {
					if(mediaInfo.vRotateAngle == 90.0F) {
						twoVideoLayer.setRotate90();
					}else if(mediaInfo.vRotateAngle == 270.0F) {
						twoVideoLayer.setRotate270();
					}
				}
				attachLayer(twoVideoLayer);
				
				// The encoder starts here only when hasPendingWork is false; otherwise the loop
				// starts it later.
				if (!hasPendingWork()){
					this.encoder.start();	
				}
			
				this.running = true;
				// Releases startDrawPad with windowReady true; from here on the loop applies
				// pending layers, so the add methods can return.
				signalStart();
				
				GlViewport.setSize(this.drawPadWidth, this.drawPadHeight);
				GlViewport.apply(); 
				LayerShader.init();
				boolean endedItself = false;

				// Runs until the main layer reports that it is finished or running is cleared.
				while (!this.twoVideoLayer.isPadSizeEmpty() && this.running) {
					if (!hasPendingWork()){
						if ( !this.encoder.started){
							this.encoder.start();
						}
						for(Layer l:(ArrayList<Layer>) this.layerList) {
							if(l instanceof TwoVideoLayer) {
								TwoVideoLayer twoLayer=(TwoVideoLayer)l;
								// Spins until ensureFrameSize returns false.
								while(twoLayer.ensureFrameSize()) {
									
								}
							}
						}
						
						for(Layer l:(ArrayList<Layer>) this.layerList) {
							if(l instanceof TwoVideoLayer) {
								TwoVideoLayer twoLayer=(TwoVideoLayer)l;
								long pts = twoLayer.getDecodeTime();
								// Only a non-negative decode time from the main layer is taken;
								// otherwise mainPtsValid stays as it was and no frame is drawn on
								// this pass.
								if(pts >= 0 && twoLayer==twoVideoLayer) {
									mainPtsUs = pts;
									mainPtsValid = true;
								}
							}
							if(l instanceof MVLayer) {
								MVLayer MVL=(MVLayer)l;
								MVL.isPadSizeEmpty();
							}
							if(l instanceof GifLayer) {
								GifLayer gifLayer=(GifLayer)l;
								gifLayer.isPadSizeEmpty();
							}
						}
						
						// 仅在 mainPtsUs 有效时才渲染。
				if(mainPtsValid) {
							// Turns false once the main layer hits the stop limit described below,
							// which ends encoding.
							boolean audioGate = true;
							for (Layer l : (ArrayList<Layer>) this.layerList) {
								if (l instanceof TwoVideoLayer) {
									TwoVideoLayer twoLayer = (TwoVideoLayer) l;
									if (!twoLayer.shouldDraw()) {
										stalledFrames++;
										// stalledFrames counts non-drawable frames in a row. More
										// than 10, or main pts reaching vDuration (seconds), ends encoding.
										if (stalledFrames > 10 || mainPtsUs >= mediaInfo.vDuration * 1000000L) {
											audioGate = false;
											break;
										}
									} else {
										stalledFrames = 0;
									}
									// updateFrame runs even when shouldDraw was false, as long as
									// the stop limit has not been reached.
									twoLayer.updateFrame();
								}
								if (l instanceof CanvasLayer){
									CanvasLayer canvasLayer=(CanvasLayer)l;
									canvasLayer.refreshCanvas();
								}
							}
							if (!audioGate) {
								// endedItself makes the encoder drain once more after the loop,
								// even though running is now false.
								endedItself = true;
								this.running = false;
								break;
							}

							renderOneFrame();
							
							this.encoder.drain();
							// Cleared so the same decode time is not rendered twice.
							mainPtsValid = false;
						}else{
							// The encoder is drained even when no new frame was rendered.
							this.encoder.drain();
						}
					}
					// afterFrame and the queued layer changes run on every pass, including while
					// paused or blocked.
					afterFrame();
					applyPendingLayers();
				}

				// Teardown releases the shader, does a final drain, releases the encoder and
				// destroys queued and attached layers newest first. It then releases the surface
				// and context, and signalStart at the end wakes release or releaseDrawPad.
				LayerShader.release();
				// The final drain is skipped when release cleared running, unless the loop had
				// already ended by itself.
				if(this.running || endedItself ){
					this.encoder.drain();
				}
				if(encoder!=null)
				{
					encoder.release();
					encoder.release();
				}
				if (this.pendingAdds.size() > 0) {
					for (int i = this.pendingAdds.size() - 1; i >= 0; i--) {
						Layer removedLayer = (Layer) this.pendingAdds.get(i);
						removedLayer.destroy();
						this.pendingAdds.remove(i);
					}
					this.pendingAdds.clear();
				}
				if (this.pendingRemovals.size() > 0) {
					for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
						Layer removedLayer = (Layer) this.pendingRemovals.get(i);
						removedLayer.destroy();
						this.pendingRemovals.remove(i);
					}
					this.pendingRemovals.clear();
				}
				if (layerList.size() > 0) {
					for (int i = this.layerList.size() - 1; i >= 0; i--) {
						Layer removedLayer = (Layer) this.layerList.get(i);
						removedLayer.destroy();
						this.layerList.remove(i);
					}
					this.layerList.clear();
				}
				if(encoderSurface!=null)
				{
					encoderSurface.release();
					encoderSurface=null;
				}
				if(eglCore!=null){
					eglCore.release();
					eglCore=null;
				}
				this.running = false;
				sendCompleted();
				signalStart(); 

			}else{
				// Surface creation failed: the context, encoder and surface are released, and the
				// waiter is woken with windowReady still false.
				if(eglCore!=null){
					eglCore.release();
					eglCore=null;
				}
				if(encoder!=null)
				{
					encoder.release();
					encoder.release();
				}
				encoderSurface.release();
				encoderSurface=null;
				signalStart();
			}
		}catch (Exception e)
		{
			// Signals first so the waiting thread is freed, then releases the encoder, layers,
			// surface and context, and reports error code -101.
			this.running = false;
			signalStart();
			if(encoder!=null)
			{
				encoder.release();
			}
			for (int i = this.layerList.size() - 1; i >= 0; i--) {
				((Layer) this.layerList.get(i)).destroy();
			}
			this.layerList.clear();
			if(encoderSurface!=null)
			{
				encoderSurface.release();
				encoderSurface=null;
			}
			if(eglCore!=null){
				eglCore.release();
				eglCore=null;
			}
			
			e.printStackTrace(); 
			sendError(-101);
			LSOLog.e("DrawPad run is error!!!",e);
		}
	}

	public void setEffectVideoLoop(boolean effectLoop) {
		this.effectVideoLoop = effectLoop;
	}

	@Override
	public void setUpdateMode(DrawPadUpdateMode mode,int fps) {
		synchronized (this) {
			// renderOneFrame never reads updateFps and takes its timing from frameRate, which
			// comes from the main video, so a differing fps only logs a warning.
			this.updateMode = mode;
			this.updateFps = fps;
			if(this.frameRate!=this.updateFps) {
				LSOLog.w("set update mode  fps is:"+fps+"but init frame rate is:"+this.frameRate+" setting not used");
			}
		}
	}

	/**
	 * 设置是否使用主视频的时间戳.
	 * 
	 * @param in
	 */
	public void setUseMainVideoPts(boolean in){
		// Rejected while running because renderOneFrame reads the flag on every frame.
		if(this.running){
			LSOLog.e("set use main Video pts ERROR!!!, DrawPad is using...");
		}else{
			this.useMainVideoPts=in;
		}
	}
	
	/*
	 * 只有双路合成视频的框架真正的在engine中启动了,才可以继续设置图层!
	 */
	@Override
	public boolean startDrawPad() {
		// A call while running only returns windowReady. If probing fails, windowReady is returned
		// and no thread starts; otherwise frameReady is reset so that only run's signal ends the
		// wait.
		if (!this.running) {
            this.mediaInfo = new BoxMediaInfo(this.mainVideoPath);
			if (!this.mediaInfo.prepare()) {
				LSOLog.e(" Draw pad video execute Error, video path maybe not support.!!!");
				return windowReady;
			}
			frameRate = this.mediaInfo.vFrameRate;
			frameReady = false;
			(new Thread(this)).start();
			awaitStart();
		}
		return this.windowReady;
	}

	public boolean startDrawPad(boolean oneUseWindow) {
		// Applies setOneUseWindow, then starts the same way as startDrawPad().
		this.setOneUseWindow(oneUseWindow);
		return startDrawPad();
	}
	
	@Override
	public void stopDrawPad(){
		// Same stop-and-wait as releaseDrawPad.
		releaseDrawPad();
	}
	

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    boolean isPaused() {
        // Always false here, so renderOneFrame never skips for a pause and hasPendingWork depends
        // on isBlocked alone.
        return false;
    }
    // --- end
}
