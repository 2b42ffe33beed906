/*
 * Builds a single encoded video from a timeline of pictures, videos, GIFs, canvases and MV clips,
 * then optionally muxes a mixed audio track into it. Callers add layers and call setup(), which
 * starts run() on a new thread and blocks until encoder setup has an outcome. run() then keeps
 * absorbing queued layers until startExport() or cancel() ends that phase. Export renders frames
 * from time zero to the timeline's end, drawing the concatenated video layers first and the
 * overlay layers after them, and encodes each frame. Results and failures go out through
 * postCompleted, postError and onFinished.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此画板用来拼接各种图片和视频
 * 你可以添加多种图片和视频在画板上,可以是图片,也可以是视频或分别包含音频
 */
public class DrawPadConcatExeRender extends DrawPadRunnable implements Runnable {
	/**
	 * Set by the render thread once encoder setup has an outcome; setup() clears it before
	 * starting the thread and blocks on it through waitForSignal.
	 */
	private volatile boolean signaled = false;
	private String tempVideoPath;
	private final Object lock = new Object();
	private boolean setupSucceeded = false;
	/**
	 * Default is 3 * 1024 * 1024 = 3,145,728 bps; run() may replace it through
	 * MediaUtils.checkBitrate.
	 */
	private int encodeBitrate = 3 * 1024 * 1024;
	private VideoEncoder encoder;
	private Context context;
	/**
	 * Set by cancel(); after rendering, run() reads it to delete the temporary video and audio
	 * files instead of posting a result.
	 */
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	volatile boolean running = false;
	/**
	 * Step between rendered frame timestamps: 1,000,000 / 25 = 40,000 us. It is not derived from
	 * frameRate; setFrameRate only changes the rate handed to the encoder.
	 */
	private long frameStepUs = 1000000 / 25;
	private int frameRate = 25;
	/**
	 * Gives concatenated clips their start and end: each concat call appends a duration, and the
	 * layer gets the range ending at the new timeline end. run() uses that end as the export
	 * length.
	 */
	private Timeline timeline;
	/**
	 * Concatenated clips, drawn first in every frame; overlayLayers holds layers from the
	 * addXxxLayer methods and is drawn after them.
	 */
	private LayerList videoLayers;
	private LayerList overlayLayers;
	/**
	 * Stays true during the pre-export phase; startExport() sets it false so run() leaves the
	 * layer-absorbing loop and begins encoding.
	 */
	private AtomicBoolean keepExporting = new AtomicBoolean(true);
	private boolean hasAudio = false;
	/**
	 * Collects audio for the export and writes it to outputPath; the finished video gets its own
	 * path in run().
	 */
	private AudioMixer2 audioMixer;
	private String outputPath = null;
	/**
	 * Thread started by cancel(); startExport() joins it before clearing keepExporting.
	 */
	Thread exportThread = null;
	private Thread renderThread;

	private int width;
	private int height;

	/**
	 * @param ctx context
	 * @param width 画板的宽度
	 * @param height 画板的高度
	 */
	public DrawPadConcatExeRender(Context ctx, int width, int height) {
		context = ctx;
		timeline = new Timeline();
		this.width = width;
		this.height = height;
		this.outputPath = FileUtils.newAudioPath();
		audioMixer = new AudioMixer2(outputPath);
		videoLayers = new LayerList();
		overlayLayers = new LayerList();
	}
	/**
	 * When true, run() passes width and height through MediaUtils.alignSize before creating the
	 * encoder.
	 */
	private boolean checkDrawPadSize = true;
	public void setNotCheckDrawPadSize(){
		this.checkDrawPadSize=false;
	}
	/**
	 * When true, or when the bitrate is 0, run() passes the bitrate through
	 * MediaUtils.checkBitrate together with the pixel count.
	 */
	private boolean checkBitRate=true;
	public void setNotCheckBitRate(){
		this.checkBitRate=false;
	}
	/**
	 * 设置视频输出的码率,单位是bps,
	 * @param encodeBitrate   码率 ,大于1M
	 */
	public void setEncodeBitrate(int encodeBitrate) {
		// Only values above 1,048,576 bps are kept; e.g. 1,000,000 is ignored and the previous
		// value stays.
		if(encodeBitrate>(1*1024*1024)){
		   this.encodeBitrate = encodeBitrate;
		}
	}
	/**
	 * 设置合成的帧率.
	 * @param frameRate 默认25
	 */
	public void setFrameRate(int frameRate){
		// Values outside 15 to 30 inclusive are ignored without a log, so the previous rate stays.
		if(frameRate>=15 && frameRate<=30)
		   this.frameRate=frameRate;
	}
	/**
	 * 加入一张图片.
	 * 
	 * @param srcBitmap 要编辑的图片
	 * @param startTimeUs 开始时间,单位是us
	 * @param stopTimeUs 结束时间,单位是us
	 * @return BitmapLayer
	 */
	public BitmapLayer addBitmapLayer(final LSOBitmapAsset srcBitmap,  long startTimeUs,long stopTimeUs) {
		BitmapLayer bl=null;
	    if(srcBitmap !=null){
	    	 bl =new BitmapLayer(srcBitmap,this.width,this.height, null,DrawPadUpdateMode.AUTO_FLUSH);
	    	
	    	 // On the render thread the layer is inserted at once; from any other thread it is
	    	 // queued and picked up by addPendingLayers in run(). The same pattern repeats in the
	    	 // add methods below.
	    	 if(isRenderThread()){
	    		 bl.initVisibleRegion();
	    		 overlayLayers.addLayerNow(bl);
	    	 }else{
	    	     overlayLayers.addLayerLater(bl);
	    	     bl.isReady(); 
	    	 }
	    	 
	    	 // Overlay ranges come from the caller and do not advance timeline, so they do not
	    	 // lengthen the export.
	    	 bl.addDisplayTimeRange(startTimeUs, stopTimeUs);
	    }else{
	    	LSOLog.w("addBitmapLayer error byteBuffer is null");
	    }
	    return bl;
	}
	/**
	 * 添加一个画笔图层,画笔图层API接口类似Android系统的Canvas
	 * @return CanvasLayer
	 */
	public CanvasLayer addCanvasLayer() {
		// No display range is set for a canvas layer, unlike the other overlay methods.
		CanvasLayer bl=new CanvasLayer(this.width,this.height, null,DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
   		 bl.initVisibleRegion();
   		 overlayLayers.addLayerNow(bl);
   	    }else{
   	     overlayLayers.addLayerLater(bl);
   	     bl.isReady(); 
   	    }
	    return bl;
    }
	
	/**
	 * 添加一个Gif图
	 * @param gifPath gif路径
	 * @param startTimeUs 开始时间,此时间是相对合成的时间轴.单位是us
	 * @param stopTimeUs 结束时间,此时间是相对合成的时间轴,单位是us
	 * @return GifLayer
	 */
	public GifLayer addGifLayer(String gifPath, long startTimeUs, long stopTimeUs) {
		GifLayer bl=new GifLayer(gifPath,width,height, null,DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
   		 bl.initVisibleRegion();
   		 overlayLayers.addLayerNow(bl);
   	    }else{
   	     overlayLayers.addLayerLater(bl);
   	     bl.isReady(); 
   	    }
	    
		bl.addDisplayTimeRange(startTimeUs, stopTimeUs);
	    return bl;
	}
	
	/**
	 * 添加一个Gif图
	 * @param lso Gif的asset
	 * @param startTimeUs  开始时间,此时间是相对合成的时间轴.单位是us
	 * @param stopTimeUs   结束时间,此时间是相对合成的时间轴,单位是us
	 * @return GifLayer
	 */
	public GifLayer addGifLayer(LSOGifAsset lso, long startTimeUs, long stopTimeUs) {
		GifLayer bl=new GifLayer(lso.filePath,width,height, null,DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
   		 bl.initVisibleRegion();
   		 overlayLayers.addLayerNow(bl);
   	     }else{
   	     overlayLayers.addLayerLater(bl);
   	     bl.isReady(); 
   	    }
	    
		bl.addDisplayTimeRange(startTimeUs, stopTimeUs);
	    return bl;
	}
	
	/**
	 * 添加一个MV图层
	 * @param lso  MV的asset
	 * @param startTimeUs 开始时间,此时间是相对合成的时间轴.单位是us
	 * @param stopTimeUs  结束时间,此时间是相对合成的时间轴,单位是us
	 * @param ingoreAudio 是否忽略音频.
	 * @return MVCacheLayer
	 */
	public MVCacheLayer addMVLayer(LSOMVAsset lso, long startTimeUs, long stopTimeUs,boolean ingoreAudio) {
		MVCacheLayer bl =null;
		if(lso!=null){
	    bl=new MVCacheLayer(lso.mvPath, lso.jsonPath, width,height, DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
   		 bl.initVisibleRegion();
   		 overlayLayers.addLayerNow(bl);
   	     }else{
   	     overlayLayers.addLayerLater(bl);
   	     bl.isReady(); 
   	    }
	    
		
		// The MV clip's audio starts at startTimeUs, lasts stopTimeUs - startTimeUs and loops;
		// e.g. 2,000,000 to 5,000,000 gives a 3,000,000 us audio span.
		if(bl.videoSource.hasAudio() && !ingoreAudio){
			   AudioLayer audio= audioMixer.addAudioLayer(bl.videoSource.filePath, startTimeUs, 0, stopTimeUs-startTimeUs);
			if(audio!=null)
				audio.setLooping(true);
		}
		bl.addDisplayTimeRange(startTimeUs, stopTimeUs);
		}
	    return bl;
	}

	/**
	 * Same as the asset overload but takes the MV and JSON paths directly; if either is null
	 * nothing is added and null is returned.
	 */
	public MVCacheLayer addMVLayer(String mvPath,String jsonPath,long startTimeUs, long stopTimeUs,boolean ingoreAudio) {
		MVCacheLayer bl =null;
		if(mvPath!=null && jsonPath!=null){
	    bl=new MVCacheLayer(mvPath, jsonPath,width,height, DrawPadUpdateMode.AUTO_FLUSH);
		if(isRenderThread()){
   		 bl.initVisibleRegion();
   		 overlayLayers.addLayerNow(bl);
   	    }else{
   	     overlayLayers.addLayerLater(bl);
   	     bl.isReady(); 
   	    }
	    
		
		if(bl.videoSource.hasAudio() && !ingoreAudio){
			   AudioLayer audio= audioMixer.addAudioLayer(bl.videoSource.filePath, startTimeUs, 0, stopTimeUs-startTimeUs);
			if(audio!=null)
				audio.setLooping(true);
		}
		bl.addDisplayTimeRange(startTimeUs, stopTimeUs);
		}
	    return bl;
	}
	/**
	 * 从当前的合成时间,追加一个视频在尾部.
	 * @param lso  视频
	 * @return VideoConcatLayer
	 */
	public VideoConcatLayer concatVideoLayer( LSOVideoAsset lso) {
		VideoConcatLayer vl = null;
	    if(lso !=null){
	    	 vl=new VideoConcatLayer(this.context, lso, true,this.width,this.height, null,DrawPadUpdateMode.AUTO_FLUSH);
	    	
	    	  // Concatenated clips always go through the pending queue, even when called on the
	    	  // render thread.
	    	  videoLayers.addLayerLater(vl);
	    	  vl.isReady(); 
	    	  //=====设置播放的时间.
	    	 long  startTimeUs=timeline.append(lso.getCachedDurationUs());
	    	 long  endTimeUs=timeline.getEndTimeUs();
	    	
	    	 vl.addDisplayTimeRange(startTimeUs, endTimeUs);
		     vl.setTimeRange(startTimeUs,endTimeUs);
			 // Clip audio is placed over the same range so it lines up with the picture in the
			 // final mux.
			 if(lso.hasAudio()){
			    	audioMixer.addAudioRange(lso.getAudioPath(), startTimeUs,endTimeUs);
			 }
	     }else{
	    	LSOLog.w("addBitmapLayer error byteBuffer is null");
	     }
	    return vl;
	}
  
	/**
	 * 从当前的合成时间,追加一个图片在尾部
	 * @param lsbitmap  图片
	 * @param durationUs 要追加图片的时长, 单位US.
	 * @return BitmapLayer
	 */
   	public BitmapLayer concatBitmapLayer(LSOBitmapAsset lsbitmap, long durationUs) {
   		BitmapLayer bl=null;
   	    if(lsbitmap !=null){
   	    	 bl =new BitmapLayer(lsbitmap,this.width,this.height, null,DrawPadUpdateMode.AUTO_FLUSH);
   	      
   	    	  videoLayers.addLayerLater(bl);
   	          bl.isReady(); 
   	          //=====设置播放的时间.
   	        
   	        long   startTimeUs=timeline.append(durationUs); 
   	        // As in concatVideoLayer the picture gets the span produced by timeline.append, but
   	        // the range is applied with setDisplayTimeRange rather than addDisplayTimeRange.
   	        long   endTimeUs=timeline.getEndTimeUs(); 
	 	
	 	     bl.setDisplayTimeRange(startTimeUs,endTimeUs);
	 	     bl.setTimeRange(startTimeUs,endTimeUs);
   	    }else{
   	    	LSOLog.w("addBitmapLayer error byteBuffer is null");
   	    }
   	    return bl;
   	}
    /**
     * renderThread is null until run() starts, so any add made before setup() takes the queued
     * path.
     */
    private boolean isRenderThread() {
        return (Thread.currentThread() == renderThread);
    }
    
	/**
	 * signaled is not reset here, so once notified, later waits return at once until setup()
	 * clears the flag; interrupts are swallowed and the wait resumes.
	 */
	final void waitForSignal() {
		synchronized (lock) {
			while (!signaled) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void notifySignal() {
		synchronized (lock) {
			signaled = true;
			lock.notify();
		}
	}

	@Override
	public void run() {
		try {
		if(checkDrawPadSize){
		   width=MediaUtils.alignSize(width);
           height=MediaUtils.alignSize(height);
	   }
		
		// From here on, add calls made on this thread insert layers immediately.
		renderThread = Thread.currentThread();

		if(checkBitRate || encodeBitrate == 0){
			encodeBitrate=MediaUtils.checkBitrate(width*height, this.encodeBitrate);
		 }

		encoder = new VideoEncoder();
		encoder.init();
		
		
		// The encoder writes a video-only file here; it is either muxed with audio later or
		// delivered as it is.
		tempVideoPath=FileUtils.newVideoPath();
		
		int frameRateTmp=this.frameRate==0 ? 25 : frameRate;
		
		setupSucceeded =   encoder.setup(width, height, encodeBitrate, 
		frameRateTmp,tempVideoPath);

        if (setupSucceeded) {
        	MediaUtils.markStart("DrawPadConcat");
			encoder.makeCurrent();
			GlUtils.clearColor(bgRed, bgGreen, bgBlue, bgAlpha);
			GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);//清屏幕
			// 开始可以编辑了.
            GlViewport.setSize(width, height);
            GlViewport.apply();
			LayerShader.init();
			setupSucceeded = true;
            // Releases the caller blocked in setup(), which then returns setupSucceeded as true.
            notifySignal();
            //这里循环:添加各种content view.
            long time=0;
			// Pre-export phase: spin while absorbing queued layers until startExport() clears
			// keepExporting or cancel() clears running. Nothing is drawn or encoded here.
			while(keepExporting.get() && running){
				videoLayers.addPendingLayers();
				overlayLayers.addPendingLayers();
				videoLayers.removePendingLayers();
				overlayLayers.removePendingLayers();
			}
			    // Export length is only the concatenation timeline's end; overlay ranges past it
			    // are not rendered. The mixer gets the length in seconds, e.g. 7,500,000 us
			    // becomes 7.5.
			    durationUs=timeline.getEndTimeUs() ;
			
			    audioMixer.prepare(durationUs/(1000.0f*1000.0f));
			    // hasAudio records whether the mixer started; it decides between muxing and
			    // delivering the video-only file.
			    hasAudio=audioMixer.start();

				if (encoder != null && !encoder.isStarted()) {
					encoder.start();
				}

				boolean notify = true;
				// Frames are rendered at 0, 40,000, 80,000 us and so on while time <= durationUs,
				// so the end is included when it falls on a step; e.g. 1,000,000 us gives 26
				// frames.
				while (running && time <= durationUs) {
					videoLayers.addPendingLayers();
					overlayLayers.addPendingLayers();
					videoLayers.removePendingLayers();
					overlayLayers.removePendingLayers();
					videoLayers.prepareLayers();
					overlayLayers.prepareLayers();	
	
					renderFrame(time);
					
					if (encoder != null ){   //视频编码器出错时,通知错误.
						// On the first iteration notify is true, so drainEncoder is not called at
						// all; from the second on, a drain result of -2 posts error -101 but the
						// loop continues.
						if(!notify && encoder.drainEncoder()==-2){
							postError(-101);
						}
					}
					time += frameStepUs;
					if(notify){
						notify=false;
					 }
				}
		
			LayerShader.release();
			
			if (encoder != null) {
				encoder.stop();
			}
			videoLayers.releaseLayers();
			overlayLayers.releaseLayers();
			
			if (encoder != null) {
				encoder.release();
				encoder = null;
			}
			running = false;
			// On cancel both the video file and the mixer's audio file are deleted and no
			// completion is posted.
			if (cancelled.get()) {
				FileUtils.deleteFile(tempVideoPath);
				if (hasAudio && audioMixer != null) {
					audioMixer.cancel();
					audioMixer = null;
					hasAudio = false;
				}
				FileUtils.deleteFile(outputPath);
			} else {
				if (hasAudio) { // 最终音频合成
					audioMixer.finish();
					audioMixer = null;
					// Muxes the video-only file and the audio file into a new path, copying both
					// streams without re-encoding.
					String tempDst=FileUtils.newVideoPath();
					List<String> cmdList = new ArrayList<>();
					cmdList.add("-i");
					cmdList.add(tempVideoPath);
					cmdList.add("-i");
					cmdList.add(outputPath);
					cmdList.add("-vcodec");
					cmdList.add("copy");
					cmdList.add("-acodec");
					cmdList.add("copy");
					cmdList.add("-y");
					cmdList.add(tempDst);
			
                    boolean isOK=false;
					String[]  mCmds=new String[cmdList.size()];
					for (int ii = 0; ii < cmdList.size(); ii++){
						mCmds[ii]=cmdList.get(ii);
					}
					int ret=-1;
					ret=new BoxVideoEditor().executeVideoEditor(mCmds);
					// Success needs both a zero return code and an existing output file.
					if(ret==0){
					   if(FileUtils.fileExist(tempDst)){
						  isOK=true;
					   } 
					}
					
					if(isOK){
						FileUtils.deleteFile(tempVideoPath);  
						FileUtils.deleteFile(outputPath);
						postCompleted(tempDst);
					}else{
						FileUtils.deleteFile(outputPath);
						postCompleted(tempVideoPath);
					}	
				} else {
					postCompleted(tempVideoPath);
				}
			}
			MediaUtils.markEnd("DrawPadConcatExecuteRender");
			onFinished();
			// signaled is already true from setup, so this only matters to a thread currently
			// inside waitForSignal.
			notifySignal();
			} else {
				// Encoder setup failed; after this signal setup() returns false.
				running = false;
				notifySignal();
			}
		}catch (Exception e) {
			// Failures anywhere in run() release GL and encoder resources, delete temporary files
			// and still signal, so a caller blocked in setup() is released.
			LSOLog.e("AEComposition run is error!!!",e);
			postError(-101);	
			LayerShader.release();
			videoLayers.releaseLayers();
	        overlayLayers.releaseLayers();
	        if (encoder != null) {
	            try {
	            	encoder.release();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
	            encoder = null;
	        }
	        if (hasAudio && audioMixer != null) {
	            audioMixer.cancel();
	            audioMixer = null;
	            hasAudio = false;
	        }
	        if (tempVideoPath != null) {
	            FileUtils.deleteFile(tempVideoPath);
	        }
	        FileUtils.deleteFile(outputPath);
	        onFinished();
	        running = false;
	        notifySignal();
			e.printStackTrace();
		}
	}

	/**
	 * 初始化编码器
	 * 
	 * @return 返回是否初始化编码器成功.
	 */
	public boolean setup() {
		// A call while already running returns false without starting another thread.
		if (!running) {
           keepExporting.set(true);
		   running = true;
           signaled = false;
           new Thread(DrawPadConcatExeRender.this).start();
           waitForSignal();
           return setupSucceeded;
		} else {
			return false;
		}
	}

	/**
	 * 取消合成.
	 */
	public void cancel() {
		// Clearing running ends whichever loop run() is in; the CancelTask thread clears it again
		// and gives startExport() a thread to join.
		if (running) {
			cancelled.set(true);
			running = false;
			exportThread = new Thread(new CancelTask(DrawPadConcatExeRender.this));
			exportThread.start();
		}
	}

	private static class CancelTask implements Runnable {
		/**
		 * A weak reference, so the pending cancel thread does not keep the composer strongly
		 * reachable.
		 */
		private WeakReference<DrawPadConcatExeRender > mWeakComposition;
		public CancelTask(DrawPadConcatExeRender  composition) {
			mWeakComposition = new WeakReference<DrawPadConcatExeRender >(composition);
		}

		@Override
		public void run() {
			DrawPadConcatExeRender composition = mWeakComposition.get();
			if (composition != null) {
				composition.running = false;
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void release() {
		if (running) {
            cancel();
        }
	}

	@Override
	public void finalize() {
		this.release();
	}
	/**
	 * Ends the pre-export phase; call it after setup() and after adding layers. Any cancel thread
	 * is joined first.
	 */
	public void startExport(){
		if(exportThread!=null){
			try {
				exportThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		keepExporting.set(false);
	}
	/**
	 * Per frame: advance all layers to time, prepare, report progress, then draw and encode. If
	 * LayerShader.checkKey fails, error -105 is posted and nothing is drawn or encoded for this
	 * time.
	 */
	private void renderFrame(long time) {
        videoLayers.updateTime(time);
        overlayLayers.updateTime(time);
        prepareFrame(time);
        postProgress(time);
        if (!LayerShader.checkKey(bgRed, bgGreen, bgBlue, bgAlpha,6)) {
			postError(-105);
		} else {
             synchronized (this) {
             	if(encoder!=null){
             		// CanvasLayer animations in both lists run before any layer is drawn; every
             		// other layer runs its animations just before its own draw.
             		for(Layer layer : videoLayers.getLayers()){
                         if(layer instanceof CanvasLayer){
                        	 layer.runAnimations();  
                         }
                     }
             		for(Layer layer : overlayLayers.getLayers()){
                         if(layer instanceof CanvasLayer){
                        	 layer.runAnimations();  
                         }
                     }
             		
                     // Video layers are drawn before the overlay layers, so overlays are drawn
                     // after them within the same frame.
                     for(Layer layer : videoLayers.getLayers()){
                         if(!(layer instanceof CanvasLayer)){
                        	 layer.runAnimations(); 
                         }
                         layer.setCurrentTimeUs(time); 
                 		 layer.drawLayer();
                     }

                     for(Layer layer : overlayLayers.getLayers()){
                         if(!(layer instanceof CanvasLayer)){
                        	 layer.runAnimations(); 
                         }
                         layer.setCurrentTimeUs(time); 
                 		 layer.drawLayer();
                     }
             	}
             }
			// Completes drawing before the encoder stamps the frame with time.
			LayerShader.finishDraw();
			if (encoder != null) {
				encoder.encodeFrame(time);
			}
		}
	}
}
