/*
 * Renders a set of layers (background or added video, bitmaps, AE MV clips with masks, AE JSON
 * animations) frame by frame into an encoded video, with optional audio muxed in afterwards.
 * Layers and audio are added on the caller's thread. startDrawPad then spawns a worker thread that
 * runs run(): it sizes the pad, sets up a VideoEncoder, loops drawing every layer at a computed
 * timestamp until allLayersEnded() or running is cleared, then finishes encoding and muxes audio
 * through BoxVideoEditor commands. Caller and worker hand off through lock and signaled:
 * startDrawPad blocks until setup succeeds or fails, and cancel or release block until the worker
 * finishes. Audio comes either from a video or MV source that has audio, or from an AudioPad
 * created lazily by addAudioLayer.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongAe.AEComposition;
import com.lansosdk.LanSongAe.AEDrawable;

import java.util.ArrayList;
import java.util.List;

public class DrawPadAERunnable extends DrawPad implements Runnable{

	/**
	 * Monitor for the caller/worker handshake; awaitSignal waits on it and signal notifies it.
	 */
	final Object lock = new Object();
	/**
	 * Reset to false by each caller before it starts or stops the worker, so only a signal sent
	 * after that point ends the wait.
	 */
	volatile boolean signaled = false;
	/**
	 * Value returned by startDrawPad; run sets it before signalling, true only once encoder setup
	 * succeeded.
	 */
	private boolean started=false;
	/**
	 * True only after the encoder is set up; cleared by cancel, release or an encoder error to end
	 * the frame loop.
	 */
	volatile boolean running = false;
	/**
	 * When set, the end of run skips muxing, deletes the final output file and does not call
	 * notifyCompleted.
	 */
	volatile boolean cancelled =false;

	private VideoEncoder encoder;

	private ArrayList<Layer> layers;
	//main background video data .
	
	private String videoPath;
	/**
	 * Temp file the AudioPad writes its mixed audio to; it is the audio input of the final mux.
	 */
	String audioTempPath;
	
	private int videoWidth=0;
	private int videoHeight=0;
	/**
	 * Latest encoder timestamp in us, from drainEncoder or finishEncode; used to trim the muxed
	 * output with -t.
	 */
	private long encodedUs=0;
	private int frameCount;
	private int encodedCount;
	
	
	private int bitRate=0;
	/**
	 * Frame counter that drives timestamps when neither a video layer nor a JSON layer supplies
	 * one.
	 */
	private long frameIndex=0;
	private int frameRate=0;

	private AudioPad audioPad=null;
	
	private float bgRed=0.0f;
	private float bgGreen=0.0f;
	private float bgBlue=0.0f;
	
	/**
	 * Cached on the first getDuration call; mvDuration and jsonDuration cache the per-source
	 * values it falls back to.
	 */
	private long  duration = -1;       // pts is us
	private long mvDuration = -1; 
	private long jsonDuration = -1;
	
	private boolean hasMvLayer=false;
	private boolean hasJsonLayer=false;

	/**
	 * Holds the final output path passed to the constructors; startDrawPad refuses to start when
	 * it is null.
	 */
	private String inputPath;
	/**
	 * File the encoder writes: inputPath itself, or a temp file when audio has to be muxed in
	 * afterwards.
	 */
	private String outputPath;
	private Context context;
	private AEVideoLayer videoLayer;

	
	/**
	 * 构造AE执行合成对象。
	 * @param outputPath 保存的绝对路径
	 */
	public DrawPadAERunnable(Context ctx, String outputPath) {
		super(ctx);
		this.context=ctx;
		// The output path is stored in inputPath; outputPath is only chosen inside run.
		this.inputPath=outputPath;
	
		layers =new  ArrayList<Layer>();
	}
	/**
	 *  构造AE执行合成对象.
	 * @param backgroundPath 背景视频的完整路径
	 * @param outputPath  保存的绝对路径
	 */
	public DrawPadAERunnable(Context ctx, String backgroundPath, String outputPath) {
		super(ctx);
		this.context=ctx;
		this.inputPath=outputPath;
		
		layers =new  ArrayList<Layer>();
		
		// If prepare fails, no layer is added and videoWidth stays 0, so run takes the size from
		// MV or JSON layers or gives up.
		VideoFrameSource input=new VideoFrameSource(backgroundPath);
		if (input.prepare()) {
			videoPath=backgroundPath;
			videoWidth = input.getWidth();
			videoHeight = input.getHeight();
		    videoLayer = new AEVideoLayer(input,videoWidth, videoHeight,null,DrawPadUpdateMode.AUTO_FLUSH);
			layers.add(videoLayer);
			
			if (input.hasAudio()) {
				// A background with audio becomes the audio source, which routes encoding through
				// a temp file and a final mux.
				audioSourcePath=backgroundPath;
			}
		}else{
			LSOLog.e("DrawPadAERunnable background  input file Error.");
		}
	}
	/**
	 * Set by video layers (each one overwrites it) or by the first MV clip with audio when still
	 * null.
	 */
	private String audioSourcePath;

    
    /**
     * 增加图片层
     * @param bitmap 图片的bitmap
     * @return 图片对象层 , 可以进行相应的移动,缩放 播放控制等.
     */
    public BitmapLayer addBitmapLayer(Bitmap bitmap){
     	BitmapLayer layer = null;
    	// Null or zero-sized bitmaps add nothing and return null.
    	if(bitmap != null && bitmap.getWidth() >0 && bitmap.getHeight() >0) {
    	    
    	    layer = new BitmapLayer(bitmap);    	    
    	    layers.add(layer);
    	}
    	return layer;
    }
    
    /**
     * 增加连续图片的层
     * @param usItemShowTime 每个图片的显示时长 us
     * @param loop 是否循环播放.
     */
    public BitmapLayer addBitmapLayer(ArrayList bitmaps,long usItemShowTime,boolean loop ){
    	BitmapLayer layer = null;
    	if(bitmaps != null && bitmaps.size() >0 ){
    	    layer = new BitmapLayer(bitmaps, usItemShowTime,loop);
    	    layers.add(layer);
    	}
    	return layer;
    }
    
	/**
	* 增加一个AE的MV层。
	* @param mvPath 透明MV视频的路径
	* @param maskPath 遮罩mask视频的路径
	* @return 返回MV层对象, 可以操作播放等。
	*/
	public AEMVLayer addMVLayer(String mvPath,String maskPath){
		  AEMVLayer ret=null;
		  BoxMediaInfo mvInfo=new BoxMediaInfo(mvPath);
          BoxMediaInfo maskInfo=new BoxMediaInfo(maskPath);
          // Both files must prepare and the pad must not be running; otherwise null is returned
          // and nothing changes.
          if(mvInfo.prepare() && maskInfo.prepare() && !running){
        	  ret=new AEMVLayer(mvInfo,maskInfo);
        	  layers.add(ret);
        	  
        	  hasMvLayer=true;
        	  
        	  // MV audio is taken only if no earlier source set one; a later addVideoLayer with
        	  // audio still replaces it.
        	  if(mvInfo.hasAudio() && audioSourcePath==null){
        		  audioSourcePath=mvPath;
        	  }
          }
          return ret;
        }
	
	/**
	 * 增加AE的JSON文件层; 此层可控制相应的文字，替换相应的图片等操作
	 * 
	 * 注意: 请先给此JSON层设置text/或者image等信息, 然后把此类传递给{@link #addAeLayer(AEComposition)}增加层,才能生效.
	 * @param composition 通过此JSONMode文件分析后,获得的composition类
	 */
	public AEJsonLayer addAeLayer(AEComposition composition){
    	 AEJsonLayer layer =null;
    	 // Needs a drawable with a parsed composition; the layer takes the drawable's width and
    	 // height, which run may use as the pad size.
    	 if(running==false && composition!=null && composition.getDrawable().getComposition()!=null){
    		 layer =new  AEJsonLayer(composition.getDrawable(),composition.getDrawable().getWidth(),composition.getDrawable().getHeight()); 
    		 hasJsonLayer=true;
    		 layers.add(layer);
    	 }
    	 return layer;
     }
	
	 /**
	  * Creates the audio pad once. Without an audio source, the main track is built from duration,
	  * converted from us to seconds (5,000,000 gives 5.0), at 44100 Hz, using getDuration() at
	  * call time.
	  */
	 private void initAudioPad() {
	        // Every addAudioLayer overload calls this. Because getDuration caches its value,
	        // calling it before any video, MV or JSON layer is added fixes the duration at the
	        // 1000 us minimum.
	        if(audioPad==null){
	    	    audioPad=new AudioPad(context);
	    	    if(audioSourcePath!=null){
	    	        mainAudioLayer=audioPad.addMainAudio(audioSourcePath);
	    	    }else{
	    	    	float secDuration = getDuration()/1000000.0f;
	    	    	 mainAudioLayer=audioPad.addMainAudio(secDuration,44100);
	    	    }
	    	 }
	    }
	 
    public AudioLayer getMainAudioLayer() {
        return mainAudioLayer;
    }
    /**
     * 增加一个音频层
     * @param path 音频的绝对路径,可以是mp4 mp3 aac等音频文件
     * @return 音频层对象
     */
    public AudioLayer addAudioLayer(String path){
   	   AudioClip audioLayer=null;
   	   // A non-null clip sets audioAdded, which makes run encode video to a temp file and mux the
   	   // mixed audio afterwards.
   	   initAudioPad();
       if(audioPad!=null){
    	   audioLayer =audioPad.addAudioLayer(path);
     	  
     	   if(audioLayer!=null){
     	       audioAdded=true;
     	   }
       }
	   return  audioLayer;
     }
    /**
     * 增加一个音频层
     * @param path 音频的绝对路径,可以是mp4 mp3 aac等音频文件
     * @param startTimeUs 在开始时长加入列表,传0表示从0开始. 单位us 
     * @param endTimeUs 在什么时候结束
     * @return 音频层对象
     */
    public AudioLayer addAudioLayer(String path,long startTimeUs,long endTimeUs){
   	   AudioClip audioLayer=null;
   	   initAudioPad();
       if(audioPad!=null){
    	   // Passes 0 as the third argument, and endTimeUs directly as the end.
    	   audioLayer =audioPad.addAudioLayer(path,startTimeUs, 0 , endTimeUs);
     	  
     	   if(audioLayer!=null){
     	       audioAdded=true;
     	   }
       }
	   return  audioLayer;
     }
    
    /**
     * 增加一个音频层
     * @param path 音频的绝对路径,可以是mp4 mp3 aac等音频文件
     * @param inPointUs 在开始时长加入列表,传0表示从0开始. 单位us 
     * @param startTimeUs 开始的时间 us
     * @param endTimeUs 需要本文件的多少时间长度, us 
     * @return 音频层对象
     */
    public AudioLayer addAudioLayer(String path,long inPointUs,long startTimeUs,long endTimeUs){
   	   AudioClip audioLayer=null;
   	   initAudioPad();
       if(audioPad!=null){
    	   // The last argument is startTimeUs+endTimeUs, so endTimeUs acts as a length: start
    	   // 2,000,000 with 3,000,000 gives 5,000,000.
    	   audioLayer =audioPad.addAudioLayer(path,inPointUs, startTimeUs, startTimeUs+endTimeUs);
     	  if(audioLayer!=null){
     	       audioAdded=true;
     	   }
       }
	   return  audioLayer;
     }
    
    /**
     * 如果增加一个音频层, 则此值需要设置为true
     */
    private boolean audioAdded =false;
    /**
     * Main track created by initAudioPad; run clears it when it releases the AudioPad.
     */
    private AudioLayer mainAudioLayer;
		/**
	    * 增加一个视频层.
		* @param path 视频路径 
		*/
	  public AEVideoLayer addVideoLayer(String path){
		  AEVideoLayer ret=null;
		  VideoFrameSource input=new VideoFrameSource(path); 
		  // Replaces videoLayer, so the last added video drives size, timing, bitrate, frame rate
		  // and ending; earlier video layers stay in the list and are still drawn.
		  if (input.prepare()) {
			videoPath=path;
			videoWidth = input.getWidth();
			videoHeight = input.getHeight();
			videoLayer = new AEVideoLayer(input,videoWidth, videoHeight,null,DrawPadUpdateMode.AUTO_FLUSH);
			layers.add(videoLayer);
			
			if (input.hasAudio()) {
				audioSourcePath=path;
			}
			ret=videoLayer;
		  }
		 return ret;
	  }
	  
	  /**
	   * 是否运行中
	   */
	    public boolean isRunning() {
	    	return running;
	    }

	    /**
	     * Builds ffmpeg-syntax arguments: audio mapped from the first input, video from the
	     * second, both stream-copied with the aac_adtstoasc filter, and -y to overwrite outPath.
	     * Returns the editor's result code.
	     */
	    private static int muxAudioVideo(String vvPath,String aaPath,String outPath){
			int ret=-1;
			List<String> commands =new  ArrayList<String>();
			commands.add("-i");
			commands.add(aaPath);
			
			commands.add("-i");
			commands.add(vvPath);
			
			 commands.add("-map");
			 commands.add("0:a");
			 commands.add("-map");
			 commands.add("1:v");
			 
			 commands.add("-acodec");
		     commands.add("copy");
		     commands.add("-vcodec");
		     commands.add("copy");
		     
		     commands.add("-absf");
		     commands.add("aac_adtstoasc");
		     commands.add("-y");
		     commands.add(outPath);
		     
			 String[] command = new String[commands.size()];			
			 for (int i = 0; i < commands.size(); i++)
				 command[i] = (String) commands.get(i);
			
		     BoxVideoEditor  editor = new BoxVideoEditor();
		     ret=editor.executeVideoEditor(command);
			return ret;
		}
	    /**
	     * 获取当前叠加操作视频的时长,以us为单位.
	     */
	    public long getDuration(){
	    	 // Order of sources: the video layer's vDuration in seconds times 1,000,000 (12.5
	    	 // gives 12,500,000); else the first MV layer's ensureFrameSize result; else the first
	    	 // JSON drawable's duration times 1000; else 1000.
	    	 if(duration==-1){
	    		 if(videoLayer!=null){
	    			 duration=(long)(videoLayer.source.vDuration*1000*1000.0f); 
	    		 }else if(hasMvLayer){
	    			 if(mvDuration==-1){
		    			 for(Layer layer:layers){
		    				 if(layer instanceof AEMVLayer){
		    					 AEMVLayer mv=(AEMVLayer)layer;
		    					 mvDuration=mv.ensureFrameSize();
		    					 break;
		    				 }
		    			 } 
		    		 }
	    			 duration=mvDuration;
	    		 }else if(hasJsonLayer){
	    			 if(jsonDuration==-1){
	    				 for(Layer layer:layers){
		    				 if(layer instanceof AEJsonLayer){
		    					 AEJsonLayer mv=(AEJsonLayer)layer;
		    					 AEDrawable d=mv.getDrawable();
		    					 if(d!=null){
		    						 jsonDuration=d.getDuration()*1000;
		    						
		    						 break;
		    					 }
		    				 }
		    			 }
	    			 }
	    			 duration=jsonDuration;
	    		 }else{
	    			 duration=1000;
	    		 }
	    	 }
	    	 // Clamp applies to every source, including an MV or JSON lookup that left -1, so the
	    	 // result is at least 1000 us.
	    	 if(duration<1000){
	    		 duration=1000;
	    	 }
	    	 return duration;//微秒.
	     }
	    /**
	     * 取消运行
	     */
	    public void cancelDrawPad() {
	    	// Clears running so the frame loop exits, marks cancelled, then blocks until run's
	    	// final signal. Returns at once if not running.
	    	signaled=false;
	    	if(running){
	    		cancelled=true;
	    		running=false;
	    		this.awaitSignal();//等待线程结束.
	    	}
	    	 running=false;
	    }
	    OnDrawPadCancelAsyncListener cancelListener ;
	    /**
	     * Stores the listener, and only when running resets signaled and starts a
	     * DrawPadAECancelRunnable on a new thread.
	     */
	    public void cancelWithAsync(OnDrawPadCancelAsyncListener listener) {
	    	cancelListener =listener;
	    	if(running){
	    		signaled=false;
	    		Thread t=new Thread(new DrawPadAECancelRunnable(this));
		    	t.start();
	    	}
		}
	    
	    /**
	     * 调用此方法后,即退出此线程。
	     */
	    @Override
		public void releaseDrawPad() {
	    	// Same wait as cancelDrawPad but without setting cancelled, so run still muxes and
	    	// calls notifyCompleted with what was encoded.
	    	signaled=false;
	    	if(running){
	    		running=false;
	    		this.awaitSignal();
	    	}
	    	running=false;
	    }

	    
	    @Override
		public boolean startDrawPad() {
	    	if(inputPath==null) return false;
	    	

	    	// Starts the worker and blocks until run signals either a failure or a finished setup.
	    	// When already running, the earlier started value is returned without a new thread.
	    	if(running==false){
	    		signaled=false;
	    		Thread t=new Thread(this);
		    	t.start();
		    	
		    	this.awaitSignal();
	    	}
	    	return started;
	    }
	    /**
	     * 停止录制
	     * stop record, destroy thread. 
	     */
	    @Override
		public void stopDrawPad() {
	    	releaseDrawPad();
	    }
	    
	    @Override
	    public void release(){
	    	signaled=false;
	    	if(running){
	    		running=false;
	    		this.awaitSignal();//等待线程结束.
	    	}
	    	 running=false;
	    }
	    
	    @Override
	    public void finalize(){
	    	release();
	    }

		public void setbackgroundColor(float red,float green,float blue) {
			bgRed=red;
			bgGreen=green;
			bgBlue=blue;
		}

	    /**
	     * 设置硬编码的速率
	     * 
	     * 单位bps: 如果要设置为1Mbps,则传递:1000_000即可;
	     * @param bitrate
	     */
	    public void setEncodeBitrate(int bitrate){
	    	bitRate=bitrate;
	    }
	    
	    /**
	     * 设置编码时的帧率.
	     * @param frate  编码时的帧率.
	     * default is 0; if it is still 0 when encoding starts, it is set to 25.
	     */
	    public void setFrateRate(int frate){
	    	frameRate = frate;
	    }
	    
		/**
		 * Without a video layer, the first JSON layer's ensureFrameSize result decides, else the
		 * first MV layer's hasEnded. A pad with neither returns false, so the loop then stops only
		 * when running is cleared.
		 */
		private boolean allLayersEnded() {
			
			if(videoLayer==null){
				for(Layer layer: layers){
					if(layer instanceof AEJsonLayer){
					   AEJsonLayer json=(AEJsonLayer)layer;
						return json.ensureFrameSize();
					}
				}
				
				for(Layer layer: layers){
					if(layer instanceof AEMVLayer){
					   AEMVLayer mv=(AEMVLayer)layer;
					   return mv.hasEnded();
					}
				}
				return false;
			}
			return videoLayer.isEnd();
		}
		  
		 private void onFrameTick(){
			 VideoEncoder enc=this.encoder;
			 allLayersEnded();
		        // A return of -2 is reported as error -103 and stops the loop; a positive
		        // timestamp is counted and kept in encodedUs.
		        long newPts=enc.drainEncoder();
		        if(newPts==-2){
			        	postError(-103);
			        	running=false;
			     }
		        if(newPts>0){
		        			encodedCount++;
		        			encodedUs=newPts;
		        	}
		 }
			 
		 private void awaitSignal() {
				// Callers reset signaled before triggering the worker, so an early signal is kept.
				// Interrupts are ignored and the wait continues.
		        synchronized (this.lock) {
		        	 while (!signaled) {
		                 try {
		                     lock.wait();
		                 } catch(InterruptedException e) {
		                	 
		                 }
		             }
		        }
		 }
		 /**
		  * Sets the flag under the lock before notifying, so a waiter that enters later still sees
		  * it.
		  */
		 private void signal(){
		        synchronized (this.lock) {
		        	signaled =true;
		            lock.notify();
		        }
		    }
		 
		 @Override
		    public void run() {
		    	
			 // No layers: started stays false and the signal releases startDrawPad, which then
			 // returns false.
			 if(layers.size()==0){
				started=false;
				 signal();
				 return;
			 }
			 // The loop does not break, so the last MV or JSON layer in list order sets the size.
			 if(videoWidth==0 || videoHeight==0){
				 for(Layer layer:layers){
					 if(layer instanceof AEMVLayer){
						 AEMVLayer mv=(AEMVLayer)layer;
						 videoWidth=mv.layerWidth;
						 videoHeight=mv.layerHeight;
					 }
					 
					 if(layer instanceof AEJsonLayer){
						 AEJsonLayer json=(AEJsonLayer)layer;
						 videoWidth=json.width;
						 videoHeight=json.height;
					 }
				 }
			 }
			 if(videoWidth<=0 || videoHeight<=0){
				 started=false;
				 signal();
				 return;
			 }
			 //第一步: 把所有层加入drawpad,并知道大小.
			 for(Layer layer: layers){
				 layer.setPadSize(videoWidth, videoHeight);
			 }
			 
			 //第二步: 设定分辨率,编码器,root等.
			 
	        try {
	        	cancelled=false;
	        	//设置drawpad尺寸.
	        	super.updateDrawPadSize(videoWidth, videoHeight);
	        	 
	       	    // Default bitrate is 1.5 times the source video's bitrate: 4,000,000 gives
	       	    // 6,000,000.
	       	    if(bitRate<=0){
	       	    	if(videoLayer!=null)
	       	    		bitRate=(int) (videoLayer.source.vBitRate*1.5f);
	       	    }

	       	    //设定编码器.
	       	    VideoEncoder enc=new VideoEncoder();
        
	       	    encoder=enc;
	       	    
	       	    encoder.init();

	       	    frameCount=0;
	             encodedCount=0;
	             
	             
	             if (videoLayer != null) { // 如果是video方式.
	            	 if(bitRate==0){
	            		 bitRate=(int) (videoLayer.source.vBitRate*1.5f); 
	            	 }
	            	 if(frameRate==0){
	            		 frameRate=(int)videoLayer.source.vFrameRate;
	            	 }
	             }else if(hasJsonLayer){
					 for(Layer layer:layers){
	    				 if(layer instanceof AEJsonLayer){
	    					  AEJsonLayer mv=(AEJsonLayer)layer;
	    					  // JSON frame rate is rounded: 29.97 + 0.5 gives 30.
	    					  frameRate=(int)(mv.getDrawable().getComposition().getFrameRate()+0.5f);
	    					  break;
	    				 }
	    			 }
	             }
	             
	             
	             if(frameRate==0){
	            	 LSOLog.w( "enc frame rate is 0; setting to 25");
	            	 frameRate=25;
	             }
	             
	             // Parameters for the encoder
	             if( videoWidth * videoHeight !=720*720 || AeConfig.forceAlign || AeConfig.forceAlignLegacy){
	            	 videoWidth= MediaUtils.alignSize(videoWidth);
	            	 videoHeight=MediaUtils.alignSize(videoHeight);
	             }
	             
	             // Still zero, or forced, means a bitrate suggested from the pixel count.
	             if( bitRate == 0 || forceAutoBitrate){
	            	 bitRate =MediaUtils.suggestBitrate(videoWidth*videoHeight,bitRate);
	             }
	
	             //第三步 执行数据输出.
	             outputPath=inputPath;
	             // With an audio source or an added audio layer, video is encoded to a temp file and
	             // muxed into inputPath at the end. The temp file is tracked for deletion.
	             if (audioSourcePath != null || audioAdded) {
	           	   outputPath = FileUtils.createTempVideoPath();
	           	   
	              this.tempFiles.add(outputPath);
	              }
	             // An AudioPad that exists while audioAdded is false is dropped, so no temp audio
	             // is produced.
	             if (audioAdded == false && audioPad != null) {
	           	   audioPad.release();
	           	   audioPad = null;
	              }
	             
	            //需要独立出来.保存到缓存区.
	        	
					if(audioPad!=null){
						 // The AudioPad writes its mix to this temp file, which is tracked for
						 // deletion.
						 audioTempPath = FileUtils.createTempAudioPath();
						 AudioFileSource fileSource=new AudioFileSource(audioTempPath);
						 audioPad.setOutput(fileSource);
						 
						 this.tempFiles.add(audioTempPath);
					}
						
							 
	              // On failure the encoder and audio pad are released and the signal wakes
	              // startDrawPad with started false.
	              started= encoder.setup(videoWidth, videoHeight, bitRate, frameRate, outputPath);
	              
	              if(!started){//做上半部分的错误查找以及处理;
	            	  enc.release();
	            	  if(audioPad!=null){
	            		  audioPad.release();
	            		  audioPad=null;
	            	  }
	            	  signal();
	              }else{
	            	  
	            	  // The encoder's GL context must be current before the clear, viewport and
	            	  // shader setup that follow.
	            	  encoder.makeCurrent();
	            	  
	            	  
	             		GlUtils.clearColor(0.0f,0.0f,0.0f,0f);
	            		GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);

	     	            GlViewport.setSize(videoWidth,videoHeight); 
	            		 GlViewport.apply();
	            	
	            	    LayerShader.init();
	            	    
	            	    this.encodedUs=0;
	            	    encoder.startEncode();
	            	    
	            	    if(audioPad!=null){
	            	    	audioPad.start(); 
	            	    }
	            	    for(Layer layer:layers) {
                           layer.initVisibleRegion();
                        }
	            	    // Both flags are set before signal, so startDrawPad returns true.
	            	    running=true;
	            	    started=true;
	            	    signal();
	            	    
	            	     long cpts=0;
	            	     while(allLayersEnded()==false &&  running){
		            		 if(allLayersEnded()==false){
			            		 for(Layer layer:layers){
			            			  if(layer instanceof AEMVLayer){
			            				  AEMVLayer mv=(AEMVLayer)layer;
			            				  mv.isPadSizeEmpty();
			            			  }
			            			  layer.applyPendingChanges(); 
			            	  		  layer.runAnimations();
			            		 }
			            		// Timestamp choice: the video layer's frame pts. Failing that, for
			            		// JSON: duration times progress times 1000, so 4000 at 0.25 gives
			            		// 1,000,000 us. Otherwise frameIndex times 1,000,000 divided by
			            		// the frame rate, so frame 50 at 25 fps gives 2,000,000.
			            		if(videoLayer!=null){
			            			cpts = videoLayer.getFramePtsUs();
			            		}else{
			            			cpts=-1;
			            		}
			            		if(cpts==-1 && hasJsonLayer){
			            			 AEJsonLayer json=null;
			            			 for(Layer layer:layers){
			    	    				 if(layer instanceof AEJsonLayer){
			    	    					  json=(AEJsonLayer)layer;
			    	    					  break;
			    	    				 }
			    	    			 }
			            			 if(json!=null){
			            				 float progress=json.getDrawable().getProgress();
			            				 cpts=(long)(json.getDrawable().getDuration() * progress * 1000.0f);
			            			 }
			            		}
			            		if(cpts==-1){//如果是其他的mv/svg/bitmap, 则按帧率计算时间戳.
			            			if(frameRate<=0){
			            				cpts=frameIndex*1000*1000/25;
			            			}else{
			            				cpts=frameIndex*1000*1000/frameRate;
			            			}
			            			frameIndex++;
			            		}
				    			// Drains pending encoder output before drawing; it runs again
				    			// after each iteration, so it is called twice per frame.
				    			onFrameTick();
				    			
				    			
				    			// A failed check is reported as -105, but the frame is still drawn
				    			// and encoded.
				    			boolean ret=LayerShader.checkKey(bgRed,bgGreen,bgBlue,0f,3);
				    			if(!ret){
				    				postError(-105);
				    			}
                                // Every layer gets the same timestamp and draws in list order, so
                                // later-added layers paint over earlier ones.
                                for (Layer layer : layers) {
                                    layer.setCurrentTimeUs(cpts);
                                    layer.drawLayer();
                                }
                                 
                                LayerShader.finishFrame(); 
                               	++frameCount;
                                // A positive return is a delay in us that waitUs sleeps for before
                                // the next frame.
                                long wake=enc.encodeFrame(cpts);
                                if(wake>0){
        	    		     		   waitUs(wake);
        	    	    		     }
                                
		            		 }
		            		 onFrameTick();
	            	     }
	            	     
	            	   
	            	     for(Layer layer:layers) {
	            	    	 layer.releaseResources();
	            	     }
	            	     videoLayer=null;
	            	     	
				            	// The final timestamp from finishEncode replaces encodedUs only
				            	// when positive.
				            	long has=enc.finishEncode();
				            	if(has>0){
				            		this.encodedUs=has;
				            	}
				            	
	            	     if (encoder != null) {
							encoder.release();
							encoder = null;
						}
	            	     
	            	     if(audioPad!=null){
	            	    	 // On cancel the mixed audio is discarded and nothing is muxed.
	            	    	 if(cancelled){
	            	    		 audioPad.release();
	            	    		 audioPad=null;
	            	    	 }else{
			            	      // After the audio pad finishes its samples, the encoded video
			            	      // and the temp audio are stream-copied into inputPath.
			            	      audioPad.joinSampleEnd(); 
			            		  String vvPath = outputPath;
			            		  String aaPath = audioTempPath;
			            			   
			            		  List<String> commands =new  ArrayList<String>();
			            		  commands.add("-i");
			            		  commands.add(vvPath);
			            			
			            		  commands.add("-i");
			            		  commands.add(aaPath);
			            			
			            		// Trims the mux to the encoded length when it is over one second:
			            		// encodedUs 8,400,000 adds "-t 8.4".
			            		if(encodedUs>0){
			            			float endTime= (float)encodedUs/(1000.0f*1000.0f);
			            			if(endTime>1){
			            				commands.add("-t");
			            				commands.add(String.valueOf(endTime)); 
			            			}
			            		 }
			            		 
			            		  commands.add("-vcodec");
			            		  commands.add("copy");
			            		  commands.add("-acodec");
			            		  commands.add("copy");
			            		  commands.add("-y");
			            		  commands.add(inputPath);
			            			
			            		  String[] command = new String[commands.size()];			
			            		  for (int i = 0; i < commands.size(); i++)
			            			   command[i] = (String) commands.get(i);
			            		  BoxVideoEditor editor = new BoxVideoEditor(); 
			            		  editor.executeVideoEditor(command);
	            	    	 }
	            	     }else{
	            	    	 // Without an audio pad, the original source's audio track is muxed
	            	    	 // in; the result code is ignored.
	            	    	 if(audioSourcePath!=null && cancelled==false){
	            	    		 muxAudioVideo(outputPath,audioSourcePath, inputPath);
	            	    	 }
	            	     }
	            	     if(audioPad!=null){
	            	    	 audioPad.release();
	            	    	 audioPad=null;
	            	    	 mainAudioLayer = null;
	            	     }
	            	     
	            	   //处理上次创建的TEMP类文件. 
	            	     running=false;
	            	     // Temp files always go; on cancel the final output is deleted as well,
	            	     // otherwise completion is reported. The signal then wakes a waiting
	            	     // cancel or release.
	            	     this.deleteTempFiles();
	            	     if(cancelled){
	            	    	 FileUtils.deleteFile(inputPath);
	            	     }else{
	            	    	 this.notifyCompleted();
	            	     }
	            	     signal();
	              }
	        } catch(Exception e) {
	        	LSOLog.e( "DrawPad run is error!!!",e);
	            // Any exception is reported as error -101, and the shader, encoder and audio pad
	            // are released.
	            postError(-101);
	            // The final signal also frees a startDrawPad still waiting if the exception came
	            // before setup finished; started then stays false.
	            LayerShader.release();
	            try {
	            	if (encoder != null) {
						encoder.release();
						encoder = null;
					}
	            	if(audioPad!=null){
	            		audioPad.release();
	            		audioPad=null;
	            	}
				} catch (Exception ex) {
					ex.printStackTrace();
					LSOLog.e( "DrawPad run is error!!!",ex);
				}
	        
	            this.deleteTempFiles();
	            running = false; 
	            e.printStackTrace();
	            signal();
	        }
	        
	    }

		public void setAudioProgressListener(onAudioPadThreadProgressListener listener){
			// Only attaches when an AudioPad already exists, that is after an addAudioLayer call
			// and before run releases the pad.
			if(audioPad!=null){
				audioPad.setAudioPadThreadProgressListener(listener);
			}
		}
}
