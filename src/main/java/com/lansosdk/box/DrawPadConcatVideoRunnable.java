/*
 * Joins a list of videos end to end into one encoded file, with an optional background picture, an
 * optional picture drawn over the video, and optionally their joined audio. startDrawPad() starts
 * run() on a new thread and blocks until encoder setup signals. run() then plays each video
 * through a fresh VideoLayer and encodes every decoded frame at a running time offset. Unless
 * ignored, audio is assembled by an AudioBuilder and muxed with the video-only file at the end.
 * The lock and signaled pair hands off twice: once after encoder setup and once when run()
 * finishes.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此类用来做视频拼接
 * -------------------------
 * 
 * 合成一个或多个视频, 每个视频可以含有音频或没有音频. 
 * 含有旋转角度
 * 
 *  */
public class DrawPadConcatVideoRunnable extends DrawPad implements Runnable {

	 private VideoEncoder      encoder;
	
	 private VideoLayer        videoLayer;
	 private BitmapLayer       backgroundLayer;
	 /**
	  * Picture drawn over the video each frame; backgroundLayer is drawn beneath the video. Each
	  * field holds one layer, so a second add replaces the first.
	  */
	 private BitmapLayer       bitmapLayer;
	
	 private FrameTimer        tagHolder;
	 private Thread            renderThread;
	 private int    encoderBitrate=0;
	 private boolean encoderReady=false;

	 private boolean ignoreAudio=false;
	 /**
	  * Set true by run() once the encoder starts; cancel and release clear it to stop decoding.
	  */
	 private volatile boolean running=false;
	 private boolean cancelled=false;
	 /**
	  * True while a decoded frame is waiting to be uploaded and encoded.
	  */
	 private boolean frameReady=false;
	 private AudioBuilder audioBuilder;
	 /**
	  * Receives the encoder's video-only output when audio is kept; muxAudioVideo then writes the
	  * final file to outputPath.
	  */
	 private String tempAudioPath=null; //临时视频输出路径
	 private final String outputPath;   //视频路径

	 private  final Object lock = new Object();
	 private volatile boolean signaled = false;
	 
	 private DrawPadUpdateMode updateMode=DrawPadUpdateMode.ALL_VIDEO_READY;
	
	 /**
	  * The order of this list is the order of concatenation.
	  */
	 private List<LSOVideoBody> videoList=new ArrayList<LSOVideoBody>();
 

	 /**
	  * Added to each decoded frame's pts so clips follow one another on the output timeline.
	  */
	 private long timeOffsetUs=0;
	 private int frameRate=0;
	 private int frameCount=0;
	 private int framesEncoded=0;
	 private long totalDurationUs=0;
	 /**
	  * 
	  * @param context Context.
	  * @param outWidth  最终生成的视频宽度
	  * @param  outHeight  最终生成的视频高度.
	  * @param outputPath 输出路径
	  */
	 public DrawPadConcatVideoRunnable(Context context,  int outWidth, int outHeight,String outputPath ) {
        super(context,outWidth,outHeight);
        tagHolder=new FrameTimer("");
        this.outputPath=outputPath;
	}
	 
	/**
	 * 视频合成构造.
	 * @param context Context
	 * @param list 视频body对象
	 * @param outputPath  输出路径
	 */
	 public DrawPadConcatVideoRunnable(Context context,List<LSOVideoBody>list, String outputPath) {
		// The pad takes the first video's size, and the total duration is the sum of each body's
		// getDurationS() in microseconds.
		super(context,0,0);
	    tagHolder=new FrameTimer("");
        this.outputPath=outputPath;
         
        if(list!=null && list.size()>0){
           this.drawPadWidth=list.get(0).width;
           this.drawPadHeight=list.get(0).height;
        	
           videoList=list;
        }
        if(list!=null){
        for(LSOVideoBody body:list){
        	totalDurationUs+=(long)(body.getDurationS()*1000000.0f);
        }
        }
	}

	/**
	 * Takes the audio stream from the first input and the video stream from the second, copies
	 * both without re-encoding and applies the aac_adtstoasc bitstream filter; returns the
	 * editor's result code.
	 */
	private static  int  muxAudioVideo(final String videoPath,final String audioPath,final String muxDstPath){
   	    List<String> cmdList = new ArrayList<>();

		cmdList.add("-i");
		cmdList.add(audioPath);
		cmdList.add("-i");
		cmdList.add(videoPath);
		cmdList.add("-map");
		cmdList.add("0:a");
		cmdList.add("-map");
		cmdList.add("1:v");
		cmdList.add("-acodec");
		cmdList.add("copy");
		cmdList.add("-vcodec");
		cmdList.add("copy");
		cmdList.add("-absf");
		cmdList.add("aac_adtstoasc");
		cmdList.add("-y");
		cmdList.add(muxDstPath);
		
        String[]  mCmds=new String[cmdList.size()];
		for (int i = 0; i < cmdList.size(); i++){
			mCmds[i]=cmdList.get(i);
		}
		return  new BoxVideoEditor().executeVideoEditor(mCmds);

   }
	/**
	 * signaled is reset on wake, so each notifySignal is consumed by one wait: the first by
	 * startDrawPad, the later one by cancelDrawPad or release.
	 */
	private void waitForSignal() {
		synchronized (lock) {
			while (!signaled) {
				try {
					lock.wait();
				} catch (InterruptedException e) { }
			}
			signaled = false;
		}
	}
	private void notifySignal() {
		synchronized (lock) {
			signaled = true;
			lock.notify();
		}
	}

	/**
	 * Plays the current videoLayer to its end: decode, upload, draw background, video and overlay
	 * picture, then encode at timeOffsetUs plus the frame's pts.
	 */
	private void renderVideoLayers() {
         long  lastFramePts=0;
		 long frameTime=0;
		 while (true) {   //判断是否还有视频,是否run是true.
				if (videoLayer.isEnd() ||  !running) break;
				 
				// Busy-waits while the layer is still decoding.
				while (videoLayer.isDecoding()) { //判断视频是否已有一帧
				 }
				 
				if (!frameReady) {    //尝试读取新的一帧.
					 frameTime=videoLayer.decodeFrame();
					 // A negative result means no frame this round; the loop polls the encoder and
					 // tries again.
					 if(frameTime>=0){
						 frameReady = true;
						 lastFramePts=frameTime;
					 }
				}
				 
				if (frameReady) {
				    boolean hasFrame;
				    if (videoLayer != null) {
				        hasFrame = videoLayer.updateTexture();
					    videoLayer.afterUpdateTexture();
				    } else {
				        hasFrame = false;
				    }
					if (hasFrame) {       //如果获取到新帧,后继续判断.
					   pollEncoder();
					   long currentTime=  timeOffsetUs+frameTime;
					   
					   videoLayer.setCurrentTimeUs(currentTime); 
					   postProgress(currentTime);
					   if (!LayerShader.checkKey(bgRed, bgGreen, bgBlue, bgAlpha,2)) {  //准备好shader.
							postError(-105);
						} else {
							synchronized (this) {
								 if(backgroundLayer!=null){
									 backgroundLayer.runAnimations();  //动画
									 backgroundLayer.drawLayer();  //背景 
								 }
								 
								if (encoder != null) {
									videoLayer.runAnimations();  //动画
									videoLayer.drawLayer();  //每次画一层
								}
								 
								if(bitmapLayer!=null){
									bitmapLayer.runAnimations();  //动画
									bitmapLayer.drawLayer();  //每次画一层
								}
							}
							LayerShader.finishDraw();
						}
						
						 // frameCount counts submitted frames and is rolled back when encodeFrame
						 // returns -1.
						 frameCount++;
						 if(encoder.encodeFrame(currentTime) ==-1){
							 frameCount--;
						 }
						 frameReady=false;
					     continue;
					}
				 }
				 
				 pollEncoder();
		 }
		 
		// The next clip starts 30,000 us after this clip's last pts; e.g. offset 0 and last pts
		// 4,960,000 give 4,990,000. If no frame with a positive pts was decoded, the offset is
		// unchanged.
		if(lastFramePts>0)
			timeOffsetUs=lastFramePts+30*1000+timeOffsetUs;
	 }

    /**
     * Drains encoder output: -2 posts error -104 and stops rendering, and any non-negative pts
     * counts one encoded frame.
     */
    private  void pollEncoder(){
		 long resultPts=encoder.drainEncoder();
	     if (resultPts == -2) {
	       	postError(-104);
	       	running=false;  //不再运行.
	     }
	     if(resultPts>=0){
	     	framesEncoded++;
	     }
     }
	 /**
	  * 设置背景图片.
	  * @param bitmap  background Bitmap
	  * @return BitmapLayer
	  */
     public BitmapLayer addBackGroundBitmapLayer(final Bitmap bitmap){
      // Only allowed before start; the layer is sized to the current pad and resized in run()
      // after alignment.
      if(!running){
	     backgroundLayer=new BitmapLayer(bitmap,drawPadWidth,drawPadHeight, null,this.updateMode);
        return backgroundLayer;    
      }else{
    	  LSOLog.e("setBackGroundBitmapLayer   pad is running.");
      }
      return null;
   }
    /**
     * 添加bitmap图片.
     * @param bitmap
     * @return BitmapLayer
     */
    public BitmapLayer addBitmapLayer(final Bitmap bitmap){
      if(!running){
    	bitmapLayer=new BitmapLayer(bitmap,drawPadWidth,drawPadHeight, null,this.updateMode);
        return bitmapLayer;
      }else{
    	  LSOLog.e("addBitmapLayer   pad is running.");
      }
      return null;
   }
    /**
     * 不支持添加滤镜.
     */
    @Override
    public BitmapLayer addBitmapLayer(final Bitmap bitmap, Filter filter) {
	   // Always returns null; filtered pictures are not supported.
	   return null;
    }
    
    /**
     * 添加视频
     * @param video 视频body对象.
     */
    public void addVideo(LSOVideoBody  video){
	     // Ignored with an error log while running; the pad size is not taken from videos added
	     // here.
	     if(!running){
	    	 videoList.add(video);
	    	 totalDurationUs+=(long)(video.getDurationS()*1000000.0f);
	     }else{
	    	 LSOLog.e("add video ERROR   pad is running.");
	     }
    }
    
    /**
     * 设置编码码率.
     * @param encoderBitrate 码率
     */
    public void setEncoderBitrate(int encoderBitrate){
    	// 0 leaves the choice to MediaUtils.checkBitrate in run().
    	this.encoderBitrate=encoderBitrate;
    }
    
    /**
     * 忽略音频.
     */
    public void setIngoreAudio(){
    	this.ignoreAudio=true;
    }
    /**
     * 获取总的时长.
     * @return 微秒.
     */
    public long getTotalDurationUs(){
    	return this.totalDurationUs;
    }
	@Override
	public void setUpdateMode(DrawPadUpdateMode  updateMode, int fps) {
		synchronized (this) {
		}
	}
	
	@Override
	public void stopDrawPad() {
       
	}
	@Override
	public boolean startDrawPad() {
    	 // Needs at least one video; returns encoderReady once run() signals after encoder setup.
    	 if(videoList.size() ==0){
    		 LSOLog.e("no video added.concat video error."); 
    		 return false;
    	 }
		 if(!running){
			encoderReady=false;
			signaled=false;
	        new Thread(this).start();
	        waitForSignal();
		 }
	     return encoderReady;
	}
	/**
	 * Waits for run()'s final signal, so on return cleanup is done; because cancelled is set, the
	 * audio is not muxed and no completion is posted.
	 */
	public void cancelDrawPad() {
		if (running) {
				cancelled = true;
	            running = false;
				waitForSignal();
			}
	        drawPadRunning=false;
			running = false;
	}
	@Override
	protected final void onPause() {
	}
	@Override
	public void releaseDrawPad() {
	}
	@Override
	public void removeLayer(Layer layer) {
	}
	@Override
	public void removeAllLayer() {
	}
	@Override
	public void release() {
		 // Like cancelDrawPad but without setting cancelled, so run() still muxes and posts
		 // completion.
		 if (running) {
			running = false;
			waitForSignal(); 
		}
		running=false;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
       
		// Audio length sums each body's audio duration when it has audio and its video duration
		// otherwise.
		float seconds=0.0f;
		int  frmRate=0;
        for(LSOVideoBody body:videoList){
          frmRate+=body.frameRate;
          if(body.hasAudio){
        	 seconds+=body.aDurationS;
          }else{
        	 seconds+=body.vDurationS; 
          }
        }
       if(!ignoreAudio){
          audioBuilder=new AudioBuilder();
          audioBuilder.prepare(seconds,44100);
          
          long  timeUs=0;
          // Clips with audio are placed at the running offset and silent ones only advance it;
          // e.g. 3.0 s with audio, 2.0 s without, then a third clip with audio places the third at
          // 5,000,000 us.
          for(LSOVideoBody body:videoList){
            if(body.hasAudio){
        	   audioBuilder.addAudio(body.videoPath, timeUs,0,Long.MAX_VALUE);
        	   timeUs+=(long)(body.aDurationS*1000.0f*1000.0f);
            }else{
        	   timeUs+=(long)(body.vDurationS*1000.0f*1000.0f);
            }
          }
       }
       // Output frame rate is the integer mean of the inputs, at least 15: 30 and 24 give 27; 10
       // and 12 give 11, raised to 15.
       frameRate=frmRate/videoList.size();
       if(frameRate<15) frameRate=15;
		  
		try {
			if(checkDrawPadSize){
				drawPadWidth=MediaUtils.alignSize(drawPadWidth);
				drawPadHeight=MediaUtils.alignSize(drawPadHeight);
			}
			if(bitmapLayer!=null){
				bitmapLayer.setPadSize(drawPadWidth, drawPadHeight);
			}
			
			if(backgroundLayer!=null){
				backgroundLayer.setPadSize(drawPadWidth, drawPadHeight);
			}
			
			renderThread = Thread.currentThread();
			
			if (encoderBitrate == 0) {
				encoderBitrate = MediaUtils.checkBitrate(drawPadWidth*drawPadHeight, encoderBitrate);
			}
			encoder = new VideoEncoder();
	        encoder.init();
	        
	        // Without audio the encoder writes straight to outputPath; otherwise it writes to a
	        // temporary file recorded in tempFileList.
	        if(ignoreAudio){	
			   encoderReady =   encoder.setup(drawPadWidth, drawPadHeight, encoderBitrate, frameRate,outputPath);
			}else{
			   this.tempAudioPath=FileUtils.newVideoPath();
			   tempFileList.add(tempAudioPath);
			  
			   
			   encoderReady =   encoder.setup(drawPadWidth, drawPadHeight, encoderBitrate, frameRate,tempAudioPath);
			}
            // Setup failure still signals, so startDrawPad returns false.
            if (!encoderReady) {
            	LSOLog.e("startPreview setup yuvEncoder error.XDrawPadConcatVideo.");
            	encoder.release();
            	encoder = null;
            	if(audioBuilder !=null){
            		audioBuilder.release();
            		audioBuilder=null;
            	}
    			notifySignal();
            } else {
            	if(audioBuilder !=null){
                   audioBuilder.start();
                   
            	}
            	encoder.makeCurrent();   
                GlUtils.clearColor(bgRed, bgGreen, bgBlue, bgAlpha);
                GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);//清屏幕
                encoder.start();
                // running and encoderReady are set before the signal so startDrawPad sees them
                // when it wakes; cancelled from an earlier run is cleared.
                running = true;
                encoderReady = true;
                cancelled = false;
                
            	notifySignal();
    			
                
                GlViewport.setSize(drawPadWidth, drawPadHeight); 
                GlUtils.clearColor(bgRed, bgGreen, bgBlue, bgAlpha);

                GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);//清屏幕
                LayerShader.init();
                
                 timeOffsetUs = 0;
	            if(bitmapLayer !=null ){
	             	bitmapLayer.initVisibleRegion();	
	            } 
	            
	            if(backgroundLayer !=null ){
	             	backgroundLayer.initVisibleRegion();
	             	backgroundLayer.setScaledValue(drawPadWidth, drawPadHeight);
	            }
	            
			    LSOVideoBody video1=null; 
			    Iterator<LSOVideoBody> iterator= videoList.iterator();
			    // Each video gets a new VideoLayer, and the previous one is released first. A
			    // cancel ends the current clip and skips the rest.
			    while(iterator.hasNext()){
			    	video1 = iterator.next();
			    	//=================开启一个新的循环, 过程: 取得一个视频, 然后编码直到取完. 
			    	if(running){
		    	    //============================
		    	    if(videoLayer !=null){
		    	   	   videoLayer.releaseResources();
		    	   	   videoLayer=null;
		    	    }
		    	    
		    	    videoLayer=new VideoLayer(context, video1, drawPadWidth,drawPadHeight,updateMode);
		    	    videoLayer.initVisibleRegion();
		    	   
		    	    // Before API 21 a 90 or 270 degree source is counter-rotated by 360 minus its
		    	    // angle, e.g. 90 becomes 270.
		    	    if((video1.rotateAngle==90.0f || video1.rotateAngle==270.0f ) && (Build.VERSION.SDK_INT <21)){
		    	   	    videoLayer.setRotate(360.0f-video1.rotateAngle);
		    	    }
		    	    float  layRatio=(float)videoLayer.layerWidth/(float)videoLayer.layerHeight;
		    	    float  padRatio=(float)videoLayer.padWidth/(float)videoLayer.padHeight;
		    	    
		    	    // Stretches to the pad only if the aspect ratios differ by at most 0.35; e.g.
		    	    // 16:9 (1.778) on 4:3 (1.333) differs by 0.444, so the ratios are only logged
		    	    // and no scaling is applied.
		    	    if(MediaUtils.abs(layRatio-padRatio)<=0.35){
						videoLayer.setScaledValue(videoLayer.padWidth,videoLayer.padHeight); 
		    	    }else{
		    	    	 LSOLog.e("layRatio: "+layRatio+" padRatio:"+padRatio);
		    	     }
				   //===================
		        renderVideoLayers();
		    }
		   }
		   if(videoLayer !=null){
			   videoLayer.releaseResources();
			   videoLayer=null;
		   }
		   if(bitmapLayer !=null ){
			   bitmapLayer.releaseResources();
			   bitmapLayer=null;
		   } 

		   if(backgroundLayer !=null ){
			   backgroundLayer.releaseResources();
			   backgroundLayer=null;
		   }
		  //===============================
          LayerShader.release();
          
          if(encoder!=null){
        	  // encoder.stop() returns the encoded duration, and a positive value replaces
        	  // timeOffsetUs.
        	  long videoDuration=encoder.stop();
        	  if(videoDuration>0){
        		  this.timeOffsetUs=videoDuration;
        	  }
          }
          
          if (encoder != null) {
  			 encoder.release();
  			 encoder = null;
  		  }
          
          if(audioBuilder !=null){ //合成音频.
      	     // On cancel the audio is dropped; otherwise the finished audio file is muxed with the
      	     // video into outputPath and then deleted.
      	     if(cancelled){
      		    audioBuilder.release();
      		    audioBuilder=null;
      	      }else{
      	    	String  audioPath=audioBuilder.finish();
      	        //=====音视频合并
      	       muxAudioVideo(tempAudioPath,audioPath,outputPath);
      	       FileUtils.deleteFile(audioPath);
      	     }
          }
          // A builder left in place after finish() is released here.
          if(audioBuilder !=null){
        	    audioBuilder.release();
             	audioBuilder=null;
          }
          
          running = false;
          onFinished();
          // Completion is posted only when not cancelled; the signal after it frees a thread
          // waiting in cancelDrawPad or release.
          if(cancelled == false){
          	  postCompleted();
          }
          cancelled = false;
          notifySignal();
             }
		}catch (Exception e) {
			// Any failure releases resources, posts error -101 and signals, so a blocked
			// startDrawPad returns false.
			LSOLog.e("DrawPadConcatVideoRunnable run is error!!!"+e);
			LayerShader.release();
			try {
				if (videoLayer != null) {
					videoLayer.releaseResources();
					videoLayer = null;
				}
				if (audioBuilder != null) {
					audioBuilder.release();
					audioBuilder = null;
				}
				if (encoder != null) {
	       			encoder.release();
	       			 encoder = null;
	       		}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			onFinished();
			running=false;
	        e.printStackTrace();
	        encoderReady=false;
		    postError(-101);
		    notifySignal();
		}
	}

}
