/*
 * Renders a fixed-size set of layers off screen and encodes the frames into a video file, timing
 * each frame by its index rather than by real playback time. setup() starts run() on a new thread
 * and blocks until EGL, the pixel buffers and the shaders exist. Callers then add layers, which
 * are initialized on that render thread or queued for it, and call start() to leave the idle loop
 * and begin encoding. The encode loop advances frameIndex, draws the layers, reads the pixels
 * back, converts them to YUV and feeds the encoder until the timestamp passes the duration or
 * release()/cancel() clears running. Audio from added layers is mixed separately and muxed with
 * the video before notifyCompleted reports the output path.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongAe.util.ColorConverter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建指定分辨率的容器；
 * 
 * <br/>
 * 最后调用 start方法后, 就会自动结束.<br/>
 * 
 * 和普通DrawPad不同的是:此背景容器在合成视频时, 时间戳按帧序号计算,而不是真实的播放时间.<br/>
 * 主要原理:直接往编码器填充画面,按离屏渲染的速度来合成.
 */
public class DrawPadBGRunnable extends DrawPadRunnable  implements Runnable
{
    /**
     * Guards pendingPositionChange, pendingBringToBack and pendingBringToFront between caller
     * threads and applyPendingChanges on the render thread.
     */
    private Object layerLock = new Object();
	private EglSurface eglSurface;
	private VideoEncoder2 videoEncoder;
	private Thread renderThread;
	private int width;
	private int height;
	private long duration;//时长，单位为us，即微秒

	// use to save surface pixels.
	private IntBuffer pixelBuffer;
	/**
	 * startLock and started form a handshake: a caller clears started, and run() sets it through
	 * signalStarted, once after initialization and once when it ends.
	 */
	private final Object startLock = new Object();
	private volatile boolean started = false;
	/**
	 * Bits per second passed to the encoder; 3 * 1024 * 1024 = 3,145,728. A value of 0 is replaced
	 * in run() by a size-based suggestion.
	 */
	private int encodeBitrate = 3 * 1024 * 1024;
	private Context context;
	/**
	 * 0 means no rate was set, in which case frameTimeUs and the encoder fall back to 25 fps;
	 * setFrameRate accepts only 15 to 60.
	 */
	private int frameRate = 0;
	private PixelBufferPool pixelPool = null;
	/**
	 * Counts failed fast reads over the whole run; it is never reset, so after the third failure
	 * every later one is logged.
	 */
	private int readErrorCount = 0;
	private byte[] readBuffer = null;
	private byte[] yPlane = null;
	private byte[] uvPlane = null;
	private byte[] yuvBuffer = null;
	/**
	 * Set true early in run() and false only on the error path; start() returns it to the caller.
	 */
	private boolean renderReady = false;

	private String tempVideoPath;

	private Layer pendingBringToBack = null;
	private Layer pendingBringToFront = null;
	/**
	 * At most one pending move or swap; changeLayerPosition and swapTwoLayerPosition ignore new
	 * requests while this is non-null.
	 */
	private LayerMoveCommand pendingPositionChange = null;

	/**
	 * True from the end of initialization until the render loop is told to stop or run() ends; the
	 * add methods and setEncodeBitrate check it from other threads.
	 */
	private volatile boolean running = false;
	/**
	 * Index of the next frame to render; the frame's timestamp is derived from it by frameTimeUs,
	 * not from the clock.
	 */
	private long frameIndex = 0;
	private AudioMixer2 audioMixer;
	private boolean audioMixed = false;
	private String audioSourcePath = null;
	private boolean canceled = false;

	//当前画板的图层列表.
	private ArrayList layers = new ArrayList();
	private ArrayList pendingRemoveLayers;
	/**
	 * Set under the pendingRemoveLayers lock and consumed by applyPendingChanges, which releases
	 * every live layer before handling single removals.
	 */
	private boolean removeAllPending;
    private ArrayList pendingAddLayers;
	/**
	 * When true, run() passes width and height through MediaUtils.normalizeSize before creating
	 * the surface; setNotCheckDrawPadSize turns this off.
	 */
	private boolean checkPadSize=true;
	
	private boolean needsRender=true;
	/**
	 * Keeps run() in its idle loop, where layer changes are applied but nothing is encoded, until
	 * start() clears it.
	 */
	private boolean loopRunning=true;
	
	private int frameRateSum=0;//累加20~31帧之间的视频图层帧率, 用于修正合成时的帧率.
	private int frameRateCount=0;
	/**
	 * Counts idle iterations with no layers so that a warning is logged only every 2000th time
	 * instead of every millisecond.
	 */
	private int emptyFrameCount=0;
	
    public DrawPadBGRunnable(Context context, int dw, int dh,long durationUs)
	{
        this.durationUs = durationUs;
		this.context = context;
		width = dw;
		height = dh;
		// Pads larger than 1280x720 (921,600 pixels) get 4,194,304 instead of 3,145,728; e.g.
		// 1920x1080 is 2,073,600 pixels and takes the higher rate. The size checked here is before
		// run() normalizes it.
		if (this.width * this.height > 1280 * 720)
			this.encodeBitrate = 4 * 1024 * 1024;
		
		// The mixer is created up front so that video, MV and audio layers added later can
		// register tracks; its length is given in seconds, e.g. 5,000,000 us becomes 5.0.
		audioSourcePath = FileUtils.createAudioPath();
        audioMixer = new AudioMixer2(audioSourcePath);
        audioMixer.setDurationSeconds(durationUs / 1000000f);
        
		pendingRemoveLayers = new ArrayList();
    	pendingAddLayers = new ArrayList();
		duration=durationUs;
	}
    
    public void setNotCheckDrawPadSize(){
    	this.checkPadSize=false;
    }
    
    /**
     * Appends only when the layer is absent, so a layer reaching this twice is listed once;
     * callers must have run initLayer on the render thread first.
     */
    private void addLayerToRender(Layer layer){
    	
	    synchronized (layers)
		{
			if (layers.contains(layer) == false)
			{   
				layers.add(layer);
				updateLayerIndices(); //更新所有layer的序号，当添加时.
			}
		}
    }
    
    /**
     * The add methods use this to choose between initializing a layer at once, which needs the EGL
     * context made current on the render thread, and queueing it for applyPendingChanges.
     */
    private boolean isRenderThread()
	{
		return (Thread.currentThread() == renderThread);
	}
    
    
    /**
     * Shared by startup and shutdown: the caller clears the flag before it starts or stops run(),
     * then blocks here until run() calls signalStarted(), either once the pad is running or once
     * run() has finished or failed.
     */
    private void waitForStart(){
		synchronized (startLock) {
			while (!started) {
				try {
					startLock.wait();
				} catch (final InterruptedException e) {
					// ignore.
				}
			}
		}
    }
    
    /**
	 * 合并音频+视频, 成功返回true;
	 */
	private static boolean muxAudioVideo(String videoPath, String audioPath,String outputPath)
	{
		// Builds an ffmpeg-style argument list that takes the video and audio inputs, copies both
		// streams without re-encoding and overwrites outputPath.
		boolean result=false;
		List<String> worksList = new ArrayList<String>();
		worksList.add("-i");
		worksList.add(videoPath);
		worksList.add("-i");
		worksList.add(audioPath);
		worksList.add("-vcodec");
		worksList.add("copy"); //这里可以考虑重新编码.
		worksList.add("-acodec");
		worksList.add("copy");
		worksList.add("-y");
		worksList.add(outputPath);
		
		String[] words = new String[worksList.size()];
		for (int i = 0; i < worksList.size(); i++) {
			words[i] = worksList.get(i);
		}
		BoxVideoEditor ve = new BoxVideoEditor();
		
		// Success needs both a zero return code and an existing output file; otherwise the result
		// stays false and run() falls back to the video without mixed audio.
		int ret=ve.executeVideoEditor(words);
		
		if(ret==0){
			result= (FileUtils.fileExist(outputPath)) ? true : false;	
		}
		return result;

	}
    
    /**
     * renderStop is true only at the normal end of run(), where finish() is called before stop();
     * the error path passes false. Both objects are null-checked because run() may have failed
     * before creating them.
     */
    private void releaseResources(boolean renderStop) throws Exception
	{
		if (videoEncoder != null) {
			// in some case. mediacodec init error ,so it's null;
			if(renderStop){
    			videoEncoder.finish();
    		}
			videoEncoder.stop();
			videoEncoder.release();
			videoEncoder = null;
		}
		
		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
	}
    
    private void signalStarted()
	{
		synchronized (startLock)
		{
			started = true;
			// notify wakes a single waiter, which matches the one caller blocked in setup(),
			// release() or cancel().
			startLock.notify();
		}
	}
    
    /**
     * Fast-read path: pixels come from pixelPool instead of glReadPixels. A failed read encodes
     * nothing for this timestamp, so that frame index is skipped in the output.
     */
    private void renderAeFrame(long currentPts){
		
		if(pixelPool.readPixels(readBuffer)) {
			videoEncoder.beginFrame();
			// width << 2 is the RGBA row stride in bytes, e.g. 720 pixels wide gives 2880.
			ColorConverter.toYuvPlanes(readBuffer, width << 2, width, height, yPlane, uvPlane);
			// The Y plane fills the first width*height bytes and the half-size chroma plane
			// follows it; for 720x1280 that is 921,600 + 460,800 = 1,382,400 bytes, the size of
			// yuvBuffer.
			MediaUtils.copyBytes(yPlane, yuvBuffer, 0, width * height);
			MediaUtils.copyBytes(uvPlane, yuvBuffer, width*height, width * height / 2);
			videoEncoder.encodeFrame(yuvBuffer, currentPts);
		}else{
			if (readErrorCount > 2) {
				LSOLog.e("AERender read data error....");
			}
			readErrorCount++;
		}
	}
    
    /**
     * Advances each layer to currentPts, prepares the frame and reports progress, then draws
     * inside a lock on this object; list order is draw order, index 0 first.
     */
    private void renderLayers(long currentPts){
		int len = layers.size();
		for (int i=0; i<len; i++) {
			Layer layer =  (Layer) layers.get(i);
			layer.updateFrame(currentPts);
		}
		
		prepareFrame(currentPts);
		
		notifyProgress(currentPts);

		// When the key check on the clear color fails, error -105 is reported and no layer is
		// drawn, but run() still moves to the encode stage for this frame.
		if (LayerShader.checkKey(clearRed, clearGreen, clearBlue, clearAlpha, 6) == false) {
			notifyError(-105);
			return;
		}
		
		synchronized (this)
		{
			// Canvas layers are drawn in a pass of their own before all others; in the second pass
			// they still get prepareDraw, updateFrame and finishDraw but no second draw.
			for (int i=0; i<len; i++) { //先绘制画笔图层.
				Layer layer = (Layer)layers.get(i);
				if (layer instanceof CanvasLayer){
					layer.draw();
				}
			}
			
			for (int i=0; i<len; i++) {
				Layer layer = (Layer)layers.get(i);
				layer.prepareDraw();

				if((layer instanceof CanvasLayer)==false){ //画笔已经在前一个循环绘制成功.
					layer.draw();
				}
				
				layer.updateFrame(currentPts);
				layer.finishDraw();
			}
		}

		LayerShader.endFrame();
		needsRender =false;
	}
    
    /**
     * Converts a frame index to microseconds, e.g. index 50 at 25 fps gives 50 * 1,000,000 / 25 =
     * 2,000,000 us, and index 3 at 30 fps gives 100,000 us.
     */
    private long frameTimeUs(long index)
	{
		if(frameRate!=0){
			return  index * 1000*1000 / frameRate;
		}else{
			return  index * 1000*1000 / 25;
		}
	}
    
    private void updateLayerIndices()
	{
		for (int i=0; i<layers.size(); i++) {
			Layer layer = (Layer) layers.get(i);
			layer.setLayerIndex(i);
		}
	}
    
    // 1 处理待删除和待添加的图层
    private void  applyPendingChanges(){
    	synchronized (pendingRemoveLayers){
    		// A remove-all request releases and drops every live layer and discards the single
    		// removals queued with it, since those layers were already released here.
    		if (removeAllPending)
			{
				synchronized (layers)
				{
					int len = layers.size();
					for (int i=len-1; i>=0; i--) 
					{
						Layer layer = (Layer)layers.get(i);
						layer.releaseLayer();
						layers.remove(i);
					}
					layers.clear();
				}
				pendingRemoveLayers.clear();
				removeAllPending = false;
			}
    		
    		if (pendingRemoveLayers.size() > 0)
    		{
    			// Walks the queue from the end so that remove(i) does not shift entries still to
    			// be visited.
    			for (int i=pendingRemoveLayers.size()-1; i>=0; i--)
    			{
    				Layer layer = (Layer)pendingRemoveLayers.get(i);
    				synchronized (layers)
    				{
    					if (layers.contains(layer))
    					{
    						layers.remove(layer);
    						updateLayerIndices();
    					}
    				}
    				// The layer is released even when it was never in the live list, e.g. one
    				// removed before its queued add was applied.
    				layer.releaseLayer();
    				pendingRemoveLayers.remove(i);
    			}
    			pendingRemoveLayers.clear();
    		}
    	}

    	synchronized (pendingAddLayers)
    	{
    		if (pendingAddLayers.size() > 0)
    		{
    			// Queued layers are initialized here on the render thread, where the EGL context
    			// is current, and only then made visible to rendering.
    			for (int i=0; i<pendingAddLayers.size(); i++)
    			{
    				Layer layer = (Layer)pendingAddLayers.get(i);
    				//　此时初始化,
    				layer.initLayer();
    				addLayerToRender(layer);
    			}
    			pendingAddLayers.clear();
    		}
    	}
    	
    	// 3 reorder Layer
    	synchronized (layerLock)
    	{
			// Type 0 moves one layer to an index, type 1 swaps two layers; a request that fails
			// its checks is logged and still dropped below.
			if (pendingPositionChange != null) {
				LayerMoveCommand PendingPositionChange = pendingPositionChange;
				if (PendingPositionChange != null) {
					synchronized(layers)
			        {
						// change Layer Position(one Layer)
						if (PendingPositionChange.type == 0
								&& PendingPositionChange.layer != null
								&& layers.contains(PendingPositionChange.layer)
								&& layers.size() > PendingPositionChange.position) {
							// position must be below the current size; after the removal the list
							// is one shorter, so moving to the last index still fits, e.g. size 3,
							// position 2.
							layers.remove(PendingPositionChange.layer);
							layers.add(PendingPositionChange.position, PendingPositionChange.layer);
							updateLayerIndices();
						} else if (PendingPositionChange.type == 1
								&& PendingPositionChange.layer != null
								&& PendingPositionChange.otherLayer != null
								&& layers.contains(PendingPositionChange.layer)
								&& layers.contains(PendingPositionChange.otherLayer)) {
							
							// indexOf is safe here because contains was just checked for both
							// layers under the same lock.
							int index1 = layers.indexOf(PendingPositionChange.layer);
							int index2 = layers.indexOf(PendingPositionChange.otherLayer);
							Collections.swap(layers, index1, index2);
							updateLayerIndices();
						} else {
							LSOLog.e("DrawPadAllRunnable2 change Layer Position error.");
						}
			        }
				}
				pendingPositionChange = null;
			}
			
			//bring to Back
			if (pendingBringToBack != null)
			{
                // Moving to index 0 makes the layer the first one drawn, so later layers cover it.
                Layer layer = pendingBringToBack;

                synchronized (layers)
                {
                    if (layers.contains(layer))
                    {
                        layers.remove(layer);
                        layers.add(0, layer);
                        updateLayerIndices();
                    }
                }
                pendingBringToBack = null;
			}
			
			//bring to front
			if (pendingBringToFront != null) {
				// Appending at the end makes the layer the last one drawn, on top of the others.
				Layer layer = pendingBringToFront;

				synchronized (layers) {
					if (layers.contains(layer)) {
						layers.remove(layer);
						layers.add(layer);
						updateLayerIndices();
					}
				}
				pendingBringToFront = null;
			}

		}
    }
    
	//释放所有图层
	private void releaseLayers()
	{
		// Runs on the render thread at the end of run() or on failure; queued adds, queued
		// removals and live layers are each released from the last index down, without taking
		// their locks.
		if (pendingAddLayers.size() > 0) {
			for (int i = pendingAddLayers.size() - 1; i >= 0; i--) {
				Layer layer = (Layer) pendingAddLayers.get(i);
				layer.releaseLayer();
				pendingAddLayers.remove(i);
			}
			pendingAddLayers.clear();
		}
		
		if (pendingRemoveLayers.size() > 0)
		{
			for (int i=pendingRemoveLayers.size()-1; i>=0; i--) {
				Layer layer = (Layer)pendingRemoveLayers.get(i);
				layer.releaseLayer();
				pendingRemoveLayers.remove(i);
			}
			pendingRemoveLayers.clear();
		}
		
		if (layers.size() > 0) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer layer = (Layer) layers.get(i);
				layer.releaseLayer();
				layers.remove(i);
			}
			layers.clear();
		}
	}
	
	private void updateLayers()
	{
		for (int i=0; i<layers.size(); i++) {
			Layer layer = (Layer)layers.get(i);
			layer.updateState();
		}
	}
	
	/**
	 * Only MV, MV-cache and GIF layers are asked to refresh their frame cache before each frame is
	 * rendered; other layer types are skipped.
	 */
	private void updateCachedLayers(){
	    for (int i=0; i<layers.size(); i++) {
			Layer layer = (Layer)layers.get(i);
			
			if((layer instanceof MVLayer)){
				 ((MVLayer) layer).updateFrameCache();
			}
			if((layer instanceof MVCacheLayer)){
				((MVCacheLayer) layer).updateFrameCache();
			}
			if((layer instanceof GifLayer)){
				 ((GifLayer) layer).updateFrameCache();
			}
		}
	}

	public int getLayerSize(){
		if(layers!=null){
			return layers.size();
		}
		return 0;
	}
    
  
  
   /**add bmplayer**/
	public BitmapLayer addBitmapLayer(Bitmap bitmap, long startPts, long durationPts) {

		BitmapLayer layer=null;
		// setup() starts the render thread if it is not running, so layers can be added before any
		// explicit setup call; each add method below begins the same way.
		setup();

		if (bitmap != null ) {

			layer = new BitmapLayer(bitmap, this.width, this.height, null, DrawPadUpdateMode.AUTO_FLUSH);

			// Created on another thread, the layer is queued and marked pending, and
			// applyPendingChanges initializes it before it is drawn; the returned object is usable
			// at once for settings such as the display time range.
			if (isRenderThread()) {
				layer.initLayer();
				addLayerToRender(layer); //更新序号
			} else { 
				synchronized (pendingAddLayers) {
					pendingAddLayers.add(layer);
				}
				layer.markPendingAdd();
			}
			layer.needFlipTexture = true;
			layer.addDisplayTimeRange(startPts, durationPts);
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
		}
		return layer;
	}
	/**
	 * 添加一个位图图层.
	 * 
	 * @param bmpAsset, 位图资源
	 * @param startTime 把这个图片放入视频的时间,可以理解为开始展示的时间
	 * @param endTime   圖片显示结束的时间.
	 */
	public  BitmapLayer addBitmapLayer(LSOBitmapAsset bmpAsset,long startTime,long endTime){
		setup();
		BitmapLayer layer=null;
		if(bmpAsset!=null){
			layer=new BitmapLayer(bmpAsset, width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
			
			if (isRenderThread()) {
				layer.initLayer();
				addLayerToRender(layer);
			} else {
				synchronized (pendingAddLayers) {
					pendingAddLayers.add(layer);
				}
				layer.markPendingAdd();
			}
			layer.needFlipTexture = true;
			layer.addDisplayTimeRange(startTime, endTime);
		}else{
			LSOLog.w("addBitmapLayer error byteBuffer is null");
		}
		
		return layer;
	}
	
    /**add datalayer**/
	public DataLayer addDataLayer(int aWidth, int aHeight, long startPts, long durationPts) {
		DataLayer layer = null;
		setup();
		layer = new DataLayer(aWidth, aHeight, this.width, this.height, null,DrawPadUpdateMode.AUTO_FLUSH); 

		if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}

		layer.needFlipTexture = true;
		layer.addDisplayTimeRange(startPts, durationPts);
		return layer;

	}
	
	/**
	 * add yuvLayer<br/>
	 * @param oWidth, image width
	 * @param oHeight, image height
	 * @param startPts,when to show this UI, in microseconds
	 * @param durationPts, how long to show, in microseconds
	 * */
	public YUVLayer addYUVLayer(int oWidth, int oHeight, long startPts, long durationPts) {
		YUVLayer layer = null;
		setup();
		layer = new YUVLayer(context, oWidth, oHeight, this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);

		if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}
		layer.needFlipTexture = true;
		layer.addDisplayTimeRange(startPts, durationPts);
		return layer;
	}
	
    /**
     * add Gif Layer, 
     * 
     * @param gifAsset, gif asset data.
     * @param startTime,when to show this UI, in microseconds
     * @param durationTime, how long to show, in microseconds
	 **/
    public GifLayer addGifLayer(LSOGifAsset gifAsset,long startTime,long durationTime){
    	
    	GifLayer layer=null;
		setup();
		layer = new GifLayer(gifAsset.filePath, this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);

		if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}
		layer.needFlipTexture = true;
		layer.addDisplayTimeRange(startTime, durationTime);
		return layer;
    }
    
    /**
     * add Gif Layer
     * @param fileName, gif's file path;
     * @param startTime,when to show this UI, in microseconds
     * @param durationTime, how long to show, in microseconds
	 **/
    public GifLayer addGifLayer(String fileName,long startTime,long durationTime){
    	
    	GifLayer layer = null;
		setup();
		layer = new GifLayer(fileName, this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);

		if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}
		layer.needFlipTexture = true;
		layer.addDisplayTimeRange(startTime, durationTime);
		return layer;
    }
    
    /**
     * add Gif Layer, 
     * 
     * @param resID, GIF在资源文件中的ID;
     * @param startTime,when to show this UI, in microseconds
     * @param durationTime, how long to show, in microseconds
	 **/
    public GifLayer addGifLayer(int resID,long startTime,long durationTime){
    	GifLayer layer=null;
		setup();
	    layer = new GifLayer(context, resID,this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);
	    if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}
		layer.needFlipTexture = true;
		layer.addDisplayTimeRange(startTime, durationTime);
		return layer;
    }

    /**
	 * add Helper Layer,主要用于外部进行UI的绘制; 画笔图层.
	 */
    public CanvasLayer addCanvasLayer(){
		CanvasLayer layer=null;
		setup();
		layer=new CanvasLayer(this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);
		if (isRenderThread()) {
			layer.initLayer();
			addLayerToRender(layer);
		} else { 
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(layer);
			}
			layer.markPendingAdd();
		}
		layer.needFlipTexture = true;
		return layer;
	}
    
    
    /**
	 * note: 有音频时,音频循环播放<br/>
	 * add MV 图层;
	 * @param MVAsset
	 * @param startTime display time
	 * @param endTime vanish time
	 * @param noAudio set true ,return no audio(even if MV with audio)
	 */
	public MVCacheLayer addMVLayer(LSOMVAsset MVAsset,long startTime,long endTime,boolean noAudio){
		MVCacheLayer layer = null;
		setup();
		if(MVAsset!=null){
			layer=new MVCacheLayer(MVAsset.source, MVAsset.source, this.width,this.height, DrawPadUpdateMode.AUTO_FLUSH);
			if (isRenderThread()) {
				layer.initLayer();
				addLayerToRender(layer);
			} else {
				synchronized (pendingAddLayers) {
					pendingAddLayers.add(layer);
				}
				layer.markPendingAdd();
			}
			layer.needFlipTexture = true;
			
			// The MV's own sound is added as a looping audio track covering its display span,
			// endTime - startTime, unless noAudio is set or the source has no audio.
			if(layer.videoSource.hasAudio() && (noAudio==false)){
	   			AudioLayer audioLayer=audioMixer.addAudioLayer(layer.videoSource.filePath, startTime, 0, endTime-startTime);
	   			if(audioLayer!=null){
	   				audioLayer.setLooping(true);
	   			}
    		}
			layer.addDisplayTimeRange(startTime, endTime);
		}
		return layer;
	}
	/**
	 * note: 有音频时,音频循环播放<br/>
	 * add MV 图层;
	 */
	public MVCacheLayer addMVLayer(String resourceAFilePath,String resourceVFilePath,long startTime,long endTime,boolean noAudio){
		MVCacheLayer layer = null;
		setup();
		
		if(resourceAFilePath!=null && resourceVFilePath!=null){
			layer=new MVCacheLayer(resourceAFilePath, resourceVFilePath,this.width,this.height, DrawPadUpdateMode.AUTO_FLUSH);
			
			if (isRenderThread()) {
				layer.initLayer();
				addLayerToRender(layer);
			} else {
				synchronized (pendingAddLayers) {
					pendingAddLayers.add(layer);
				}
				layer.markPendingAdd();
			}
			layer.needFlipTexture = true;
			
			if(layer.videoSource.hasAudio() && (noAudio==false)){
	   			AudioLayer audioLayer=audioMixer.addAudioLayer(layer.videoSource.filePath, startTime, 0, endTime-startTime);
	   			if(audioLayer!=null){
	   				audioLayer.setLooping(true);
	   			}
    		}
			layer.addDisplayTimeRange(startTime, endTime);
		}
		return layer;
	}
	
	/**
	 * 添加需要并可以播放的视频图层; <br/>
	 * 注意:此容器合成时,视频如果是60fps,则会按30帧来处理. 默认帧率为25fps
	 * 
	 * 
	 * @param option     ,视频图层选项,比如裁剪开始,结束时间等, see{@link LSOVideoOption}
	 * @param startTime  ,添加到背景的开始时间
	 * @param endTime    ,添加到背景的结束时间
	 * @param noAudio    ,视频图层的音频是否添加到背景音频轨.
	 * @param highQuality,是否画质优先.
	 * 
	 * @return VideoFrameLayer see {@link VideoFrameLayer}
	 */
	public VideoFrameLayer addVideoLayer(LSOVideoOption option,long startTime,long endTime,boolean noAudio,boolean highQuality){
        
		VideoFrameLayer videoLayer=null;
		setup();
		// Unlike the other add methods, this returns null when setup() did not leave the pad
		// running, e.g. after run() failed during initialization.
		if(!this.running){
			LSOLog.e("addVideoLayer error.  running is  false ");
			return null;
		}
		videoLayer=new VideoFrameLayer(context, option.getWidth(),option.getHeight(),this.width,this.height, null, DrawPadUpdateMode.AUTO_FLUSH);
		videoLayer.startTimeUs=(startTime);
		videoLayer.setVideoOption(option);
		videoLayer.setNoAudio( noAudio);
		videoLayer.setHighQuality(highQuality);
        
		if (isRenderThread()) {
			videoLayer.initLayer();
			addLayerToRender(videoLayer);
		} else {
			synchronized (pendingAddLayers) {
				pendingAddLayers.add(videoLayer);
			}
			videoLayer.markPendingAdd();
		}
		videoLayer.needFlipTexture = true;
		
		// Only sources between 20 and 31 fps feed the rate statistic, using the integer part, e.g.
		// 29.97 adds 29; layers at 25 and 30 fps average to 55 / 2 = 27 in run().
		if(option.mediaInfo.vFrameRate<=31 && option.mediaInfo.vFrameRate >=20){ //只统计20~31之间的视频.
        	
			if((option.mediaInfo.vFrameRate+0.5f)>45f){ //如果60fps或>60p的,改为30fps;
        		frameRateSum+=((int)option.mediaInfo.vFrameRate/2);
        	}else{
				frameRateSum+=(int)option.mediaInfo.vFrameRate;
        	}
			frameRateCount++;	
		}
		// Audio is added only when the source has a track and a positive volume; it starts at
		// startTime, reads from cutStartUs, and its length comes from fitting the display span to
		// the cut span.
		if(option.mediaInfo.hasAudio() && option.audioVolume>0){
			
			long durationLong= (endTime-startTime);
			long roundUs=(option.cutEndUs-option.cutStartUs);
			
			long duration= MediaUtils.fitDuration(durationLong,roundUs);
			AudioLayer audioLayer=audioMixer.addAudioLayer(option.mediaInfo.filePath, startTime,option.cutStartUs, duration);
			if(audioLayer!=null){
				audioLayer.setLooping(option.looping);
				audioLayer.setVolume(option.audioVolume);
			}
			
		}
		
		float lw=videoLayer.getLayerWidth();
		float lh=videoLayer.getLayerHeight();
		
		// Within 10 pixels of the pad size the layer is stretched to the exact pad size, e.g. a
		// 716-wide layer on a 720 pad is drawn 720 wide; larger differences keep the layer's own
		// size.
		int chaWidth=(int)(MediaUtils.absValue(videoLayer.getPadWidth()-videoLayer.getLayerWidth()));
		if(chaWidth<10){
			lw=videoLayer.getPadWidth();
		}
		
		int chaHeight=(int)(MediaUtils.absValue(videoLayer.getPadHeight()- videoLayer.getLayerHeight()));
		if(chaHeight<10){
			lh=videoLayer.getPadHeight();
		}
		videoLayer.setScaledValue(lw, lh);
		videoLayer.addDisplayTimeRange(startTime, endTime);
		return videoLayer;
	}
	
	/*** 
	 * 添加音乐到背景.<br/>
	 * 当所有的视频图层合成完毕后,最后再把音频合成到当前生成的视频中.<br/>
	 * 
	 * @param audioPath
	 *            要添加音乐的路径.
	 * @return AudioLayer 返回AudioLayer对象, 失败返回null
	 */
	public AudioLayer addAudioLayer(String audioPath, long startTimeUs, long cutStartTimeUs, long cutEndTimeUs) {
		setup();
		AudioLayer audioLayer=null;
		if(audioMixer!=null){
			audioLayer=audioMixer.addAudioLayer(audioPath, startTimeUs, cutStartTimeUs, cutEndTimeUs);
		}
		return audioLayer;
	}
    
	/**
	 * 移除指定图层;
	 */
	public void removeLayer(Layer layer)
	{
		// Removal is deferred: the layer is marked and queued, and applyPendingChanges takes it
		// out of the list and releases it on the render thread.
		if(layer!=null){
			layer.markRemoved();
			
			synchronized (pendingRemoveLayers) {
				pendingRemoveLayers.add(layer);
			}
		}
	}

	public void removeAllLayer()
	{
		synchronized (pendingRemoveLayers)
		{
			// Only the flag is set here; all live layers are released on the render thread at the
			// next applyPendingChanges.
			removeAllPending = true;
		}
	}

	/**
	 * 直接将layer移动到position的位置
	 */
	public void changeLayerPosition(Layer layer, int position)
	{
		synchronized (layerLock)
		{
			// A request made while another is still pending is silently dropped, not queued.
			if (pendingPositionChange == null)
				pendingPositionChange = new LayerMoveCommand(layer, position);
		}
	}
	
	/**
	 * 将layer1和layer2交换位置
	 */
	public void swapTwoLayerPosition(Layer layer1, Layer layer2)
	{
		synchronized (layerLock)
		{
			if (pendingPositionChange == null)
				pendingPositionChange = new LayerMoveCommand(layer1, layer2);
		}
	}
	public boolean isRunning(){
		return this.running;
	}
	/**停止运行, 并等待线程结束.*/
	@Override
	public void release(){
		// started is cleared before running so that waitForStart blocks until run() signals its
		// end, after the encoder is finished and completion has been reported.
		started = false;
		if(this.running){
			this.running=false;
			waitForStart();
		}
		this.running =false;
	}
	
	/**
	 * 强制退出场景
	 *
	 * 取消，不合成
	 */
	public void cancel(){
		started = false;
		if(this.running){
			// The canceled flag makes run() delete the temp video and cancel the audio mix instead
			// of muxing and reporting completion.
			this.canceled=true;
			this.running =false;
			waitForStart();
		}
		this.running =false;
	}

	/***
	 * 第1步：先启动容器, 由于pad是子线程启动,所以需要等待启动完成.
	 */
	public void setup(){
		// Does nothing once running is true, so repeated calls from the add methods start at most
		// one render thread per run.
		if(!this.running){
			this.loopRunning=true;
			started = false;
			new Thread(this).start();
			waitForStart();
		}
	}
	
	/**
	 * 此容器合成时的帧率, 范围15~60. 不设置时按视频图层的帧率而定.
	 */
	public void setFrameRate(int f){
		// Values outside 15 to 60 are ignored and leave the previous rate in place.
		if(f<=60 && f>=15){
			this.frameRate=f;
		}
	}
	
	/**
	 *设置此背景图层的编码码率。码率越大，视频越清晰但是文件也会越大. 只在运行前设置有效.
	 */
	public void setEncodeBitrate(int bit)
	{
		// Only takes effect before the encoder is configured; once running is true the request is
		// ignored.
		if(this.running==false){
			encodeBitrate=bit;
		}
	}
	
	/**
	 * 执行开始合成视频.
	 */
	public boolean start()
	{
		// Does not wait for encoding; it only lets run() leave its idle loop, and the result
		// arrives later through notifyCompleted or notifyError.
		if(this.running){
			this.loopRunning=false;
		}
		return renderReady;
	}
	
	@Override
	public void run()
	{
		try{
			// The normalized size is used for the EGL surface, every buffer and the encoder, so
			// the output may differ slightly from the constructor's size.
			if(this.checkPadSize){
				this.width=MediaUtils.normalizeSize(width);
			    this.height=MediaUtils.normalizeSize(height);
			}
			
			renderThread = Thread.currentThread();
			
			// A zero bitrate, e.g. from setEncodeBitrate(0), is replaced by a suggestion based on
			// the pixel count.
			if(this.encodeBitrate==0){
				this.encodeBitrate=MediaUtils.suggestBitrate(this.width*this.height, this.encodeBitrate);
			}
			
			this.renderReady=true;

			MediaUtils.onThreadStart("DrawPadAllExecute2");
			//在子线程中初始化EGL
			eglSurface = new EglSurface();
			// The EGL surface is created and made current on this thread, so all later GL calls,
			// layer initialization included, must happen here.
			eglSurface.create(this.width, this.height);       //1 初始化eglContext环境
			eglSurface.makeCurrent();      //2 设置为当前线程

			GlUtils.glClearColor(clearRed, this.clearGreen, clearBlue, this.clearAlpha);
			GlUtils.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			videoEncoder = new VideoEncoder2();
			// Buffers are sized once from the final width and height: readBuffer uses the pool's
			// stride, and yuvBuffer holds 1.5 bytes per pixel.
			pixelPool = new PixelBufferPool(this.width, this.height);
			pixelBuffer = IntBuffer.allocate(this.width*this.height);
			readBuffer = new byte[pixelPool.getStride()*this.height];
			yPlane = new byte[this.width * this.height];
			uvPlane = new byte[this.width * this.height /2];
			yuvBuffer = new byte[this.width * this.height * 3 / 2];
			GlViewport.setSize(this.width, this.height);
			GlUtils.glClearColor(clearRed, this.clearGreen, clearBlue, this.clearAlpha);
			GlUtils.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            
			LayerShader.init();//初始化着色器程序
            
			// running is set before signalStarted so that the caller woken in setup() sees a
			// running pad and the add methods take the running path.
			running = true;
			renderReady = true;
			signalStarted(); //通知等待的线程已经跑起来了.
			
			//没有开始合成时,循环处理添加,移动等Layer操作.
			while(this.loopRunning && running){
				// Until start() is called, this loop keeps applying queued adds, removals and
				// moves so that layers are ready before the first encoded frame.
				updateLayers();
				applyPendingChanges();
            }
			// The encoder gets 25 fps when no rate was set; the average from video layers is
			// computed further down, after this configuration, and only affects frame timestamps.
			int frameRateNew=30;
			if(this.frameRate==0){
				frameRateNew=25;
			}else{
				frameRateNew=this.frameRate;
			}
			tempVideoPath=FileUtils.createVideoPath();
			videoEncoder.configure(width, height, frameRateNew, encodeBitrate, tempVideoPath);
			
			videoEncoder.start(); //开始编码.
			
			if(audioMixer!=null){
				// audioMixed records whether mixing actually started; it decides later between
				// muxing and reporting the video alone.
				audioMixed=audioMixer.startMix();
			}
			
			frameIndex = 0;
			
			// Chooses between the pooled fast read in renderAeFrame and glReadPixels with CPU
			// conversion for each frame.
			boolean mNeedCreatePass=AeConfig.isFastReadEnabled();
			
			// Applies only when no rate was set and at least one 20 to 31 fps video layer was
			// added, e.g. sum 55 over 2 layers gives frameRate 27.
			if ((frameRateSum > 0) && (frameRateCount > 0) && (this.frameRate==0)) { // 修正一下帧率.
				frameRate= frameRateSum / frameRateCount;

				LSOLog.d("set DrawPadAllExecute2 frame rate is :" + frameRate);
			}
			// Stage 0 renders the next frame, stage 1 waits until the encoder accepts it; stage
			// stays 1 across iterations while the encoder is busy, so a frame is never rendered
			// twice.
			int stage =0;
			long currentPts=0;
			// The check uses the last rendered timestamp, so the first frame past duration is
			// still rendered and is encoded if the encoder is ready in that same iteration.
			while(running && (currentPts <= duration)) {
				updateLayers();
				applyPendingChanges();
                
				// With no layers nothing is rendered and frameIndex does not advance, so time
				// stands still until a layer is added.
				if(layers.size()>0){
					if (stage == 0) {
						
						currentPts = frameTimeUs(frameIndex);
						frameIndex++;
						
						updateCachedLayers();
						renderLayers(currentPts);
						stage = 1;
					}
					if (stage != 0 && videoEncoder.isReady()) {
						
						if(mNeedCreatePass){
							renderAeFrame(currentPts);
						}else{
							pixelBuffer.position(0);
							// Slow path: RGBA pixels are read into an int buffer, copied into a
							// byte array, passed through convertRgba and then split into Y and
							// chroma planes like the fast path.
							GlUtils.glReadPixels(0, 0, width, height,GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

							int outSize = width << 2;
							ByteBuffer bbuf = ByteBuffer.allocate(width* height * 4);
							pixelBuffer.position(0);
							bbuf.asIntBuffer().put(pixelBuffer);
							ColorConverter.convertRgba(bbuf.array(), outSize, readBuffer, outSize,width, height);
						    ColorConverter.toYuvPlanes(readBuffer, outSize, width, height, yPlane, uvPlane);
						    
							System.arraycopy(yPlane, 0, yuvBuffer, 0, width*height);
	                        System.arraycopy(uvPlane, 0, yuvBuffer, width*height, width*height/2);

	                        videoEncoder.beginFrame();
							LSOLog.w("AERender read data  will  very slow....");
							videoEncoder.encodeFrame(yuvBuffer, currentPts);
						}
						// Returning to stage 0 lets the next iteration render the following frame
						// index.
						stage = 0;
					}else{
						// Encoder not ready: wait 1 ms and retry with the already rendered frame.
						MediaUtils.sleep(1);
					}
				}else{
					MediaUtils.sleep(1);
					if (layers.size() == 0 ) {
						emptyFrameCount++;
						// With a 1 ms sleep per idle iteration, this logs at most once per 2000
						// iterations.
						if (emptyFrameCount % 2000 == 0) {
							LSOLog.w("drawpad container is not Run.  no layer..");
						}
					}
				}
			}
			
			// Timestamp one past the last frame index used, for the extra fast-read frame below.
			long endTime=frameTimeUs(frameIndex);
			
            LayerShader.release();
    		
			// The extra frame is encoded only when the loop ended by reaching the duration; after
			// release() or cancel(), running is already false.
			if(mNeedCreatePass && this.running){
				if(videoEncoder.isReady()){
					renderAeFrame(endTime);
				}
			}
			
			// Layers are released before the encoder and EGL surface so that their GL resources
			// are freed while the context still exists.
			releaseLayers(); 
			
			releaseResources(true); 

			// A cancelled run deletes the temp video and cancels the mix, and reports neither
			// completion nor error.
			if(this.canceled){
				FileUtils.deleteFile(this.tempVideoPath);
				
				if(audioMixed && (audioMixer!=null)){
					audioMixer.cancelMix();
					audioMixer=null;
					audioMixed=false;
				}
			}else{
				// finishMix completes the audio file before muxing; on success both intermediate
				// files are deleted and only the muxed file is reported.
				if(audioMixed){
	        		audioMixer.finishMix();
					String outputVideo = FileUtils.createVideoPath();
					if(muxAudioVideo(this.tempVideoPath,this.audioSourcePath,outputVideo)){

						FileUtils.deleteFile(this.tempVideoPath);
						FileUtils.deleteFile(this.audioSourcePath);
						
						notifyCompleted(outputVideo);
					}else{
						// If muxing fails, the audio file is deleted and the silent temp video is
						// reported instead.
						FileUtils.deleteFile(this.audioSourcePath);
						notifyCompleted(tempVideoPath);
					}
				}else{
					notifyCompleted(tempVideoPath);
				}
			}

			// Cleared before signalStarted so that release() and cancel() return to a pad that is
			// no longer running.
			running=false;
			
			MediaUtils.onThreadEnd("DrawPadBGRunnable");
			// This second signal wakes the caller blocked in release() or cancel(), or a later
			// setup() waiting on the same flag.
			signalStarted(); //通知等待的线程已经结束.
		}catch (Exception e)
		{
			// Any exception during setup or encoding releases shader, layers and encoder without
			// finishing, cancels the mix, deletes both intermediate files and reports -101.
			LSOLog.e("DrawPad run is error!!!",e);
			LayerShader.release();
			releaseLayers();
			try {
				// Passes false so the encoder is stopped and released without finish().
				releaseResources(false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(audioMixed && (audioMixer!=null)){
				audioMixer.cancelMix();
				audioMixer=null;
				audioMixed=false;
			}
			FileUtils.deleteFile(this.audioSourcePath);
			FileUtils.deleteFile(tempVideoPath);
			running=false;
			renderReady=false;
			notifyError(-101);
			// Signalling here also unblocks a setup() that was still waiting for initialization,
			// which then sees running false.
			signalStarted(); //通知等待的线程已经结束.
			e.printStackTrace();
		}
	}

}
