/*
 * Runs one edit job on a single video file. The constructor probes the input and accepts only
 * certain pixel formats. The setters record crop, scale, cut, bitrate, volume, frame extraction
 * and overlay choices. start() either reports the source path at once or launches run() on a new
 * thread. run() picks a video engine (VideoRenderer when layers or filters were added, else
 * F4Renderer when CodecSupport allows, else a plain VideoRenderer) and an audio source (an
 * AudioBuilder mix or the extracted track). It merges them into a temp output, deletes
 * intermediates and posts the result through a MessageHandler. cancel() and release() block on a
 * signal that run() sets at each of its exits.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.lansosdk.LanSongFilter.Filter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只对视频做一些编辑:<br/>
 * 媒体信息的获取<br/>
 * 压缩率<br/>
 * 缩放<br/>
 * 裁剪<br/>
 * 截取<br/>
 *<br/>
 * 获取指定帧<br/>
 * 自定义滤镜<br/>
 * 跟换声音<br/>
 * 跟换图片,添加logo/水印/贴纸等<br/>
 */
public class VideoOneDoRunnable implements Runnable {

	/**
	 * Crop rectangle in source pixels. setCropRect stores the width and height rounded down to
	 * even. Zero width or height leaves run()'s 16-alignment to use the scale or source size
	 * instead.
	 */
	private int cropX,cropY,cropWidth,cropHeight;
	/**
	 * Requested output size, where zero means unset. run() overwrites both with 16-aligned values
	 * taken from the scale, the crop or the source size.
	 */
	private int scaleWidth,scaleHeight;
	/**
	 * Zero disables frame extraction and keeps isPassThrough possible. A positive index is handed
	 * to whichever engine runs, together with extractFrameRatio.
	 */
	private int extractFrameIndex;
	private float extractFrameRatio=1.0f;
	
	/**
	 * Set only in run()'s catch block. Once it is true, cancel() and release() return at once
	 * without waiting.
	 */
	private AtomicBoolean failed=new AtomicBoolean(false);
	
	private BoxMediaInfo mediaInfo;
	
	private boolean cutEnabled=false;
	/**
	 * Cut start in microseconds. durationUs is the full source length, and totalDurationUs is the
	 * output length, which is also the mixer length and the progress denominator.
	 */
	long cutStart=0;
	private long durationUs;
	long totalDurationUs;

	/**
	 * At most one engine is normally active. getExtractFrame prefers f4Renderer, and cancel and
	 * release act on f4Renderer first, else on renderer.
	 */
	private F4Renderer f4Renderer=null;
	private VideoRenderer renderer=null;
	private AudioBuilder audioMixer;
	
	/**
	 * Intermediate files created by run(). They are deleted at the end of run(), except the source
	 * path and except the file chosen as the output.
	 */
	private ArrayList<String> tempFiles=new ArrayList<String>();

	/**
	 * Null when no looper exists. In that case every start, completion and error message is
	 * silently dropped.
	 */
	private MessageHandler handler;

	OnLanSongSDKProgressListener progressListener;
	private OnLanSongSDKThreadProgressListener threadProgressListener;
	
	private Context context;
	private int encoderBitRate=0;		//码率
	private boolean editMode=false;		//视频是否编辑模式.
	private int backgroundColor=0;
	private boolean cropEnabled=false;
	
	/**
	 * Current position in microseconds, used for progress. For example, 2,500,000 out of a
	 * totalDurationUs of 10,000,000 gives 25 percent.
	 */
	long progressTime;//当前时间戳
	
	/**
	 * The source's own track inside the mixer. run() re-applies volume to it, so a setVideoVolume
	 * call made after adding music still takes effect.
	 */
	private AudioLayer audioLayer;

	OnLanSongSDKCompletedListener completedListener;
	OnLanSongSDKErrorListener errorListener;
	
	/**
	 * The direct shortcut in start() requires exactly 1.0f. Any other value sends even an unedited
	 * job through run().
	 */
	float volume=1.0f;	//0为静音. 1.0f表示原始音量
	String sourcePath;	//原始输入的videoPath;
	/**
	 * Stays null until a job finishes. It is compared with convertedPath so that the copied input
	 * is not deleted when it is itself the result.
	 */
	String outputPath=null;	//输出的路径.
	String audioPath;
	/**
	 * 是否处于取消状态
	 */
	private boolean canceled=false;
	/**
	 * 输入视频的像素格式未知时, 复制出的文件路径
	 */ 
	private String convertedPath;
	/**
	 * 
	 * @param context
	 *            上下文信息
	 * @param inputPath
	 *            视频所在的路径.
	 * @throws Exception
	 */
	public VideoOneDoRunnable(Context context, String inputPath) throws Exception {

		this.context = context;

		mediaInfo = new BoxMediaInfo(inputPath);
		// A failed probe or a file without a video stream ends construction with
		// FileNotFoundException.
		if (mediaInfo.prepare()==false||mediaInfo.hasVideo()==false) {
			throw new FileNotFoundException( " input path is not found.mediaInfo is:"+mediaInfo.toString());
		}
		
		boolean isSupport=false;
		// Only yuv420p and yuvj420p are accepted, or an unreported pixel format when the codec is
		// h264. Every other format throws.
		if ("yuv420p".equals(mediaInfo.vPixelFmt) || "yuvj420p".equals(mediaInfo.vPixelFmt) ) {
			isSupport=true;
		} else if (mediaInfo.vPixelFmt == null && "h264".equals(mediaInfo.vCodecName)) {
			isSupport=true;
		}
		
		if(isSupport==false)
		{
			throw new Exception("current not support this color format.:"+mediaInfo.toString());
		}
		
		if (mediaInfo.vPixelFmt == null) 
		{
			// The copy becomes sourcePath for the rest of the job. It is deleted in release() or
			// finalize() unless it is returned as the result.
			convertedPath=FileCopier.copyFile(inputPath);
			mediaInfo=new BoxMediaInfo(convertedPath);
			LSOLog.warningCopyFile();
			mediaInfo.prepare();
			sourcePath=convertedPath;
		}else
		{
			sourcePath=inputPath;
		}

		// vDuration is in seconds, so 12.5 s becomes 12,500,000 µs. Both lengths start equal until
		// setCutDuration changes totalDurationUs.
		durationUs = (long) (mediaInfo.vDuration * 1000 * 1000);
		totalDurationUs = (long) (mediaInfo.vDuration * 1000 * 1000);

		// A silent input starts at volume 0. An unedited silent job therefore still runs on the
		// thread, where the volume branch strips audio from it.
		if (!mediaInfo.hasAudio()) {
			volume = 0;
		}

		Looper looper;
		// Callbacks go to the calling thread's looper when it has one, otherwise to the main
		// looper.
		if ((looper = Looper.myLooper()) != null) {
			handler = new MessageHandler(this,this,looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new MessageHandler(this,this,looper);
		} else {
			handler = null;
		}
	}

	/**
	 * Posts an error message that carries the code in arg1. Nothing happens when there is no
	 * handler.
	 */
	private void sendErrorMessage(int code)
	{
		if (handler != null) {
			Message msg = handler.obtainMessage(312);
			msg.arg1 = code;
			handler.sendMessage(msg);
		}
	}
	/**
	 * lock and signaled form a one-shot latch. start() clears signaled, and run() sets it through
	 * notifySignal at each exit.
	 */
	private final Object lock = new Object();
	private volatile boolean signaled = false;
	/**
	 * Waits in 500 ms slices until signaled and ignores interrupts. A caller stays blocked for as
	 * long as run() has not signalled.
	 */
	private void waitForSignal() 
	{
		synchronized (lock) 
		{
			while (signaled == false) 
			{
				try
				{
					lock.wait(500); 
				} catch (InterruptedException e) {
					// Ignore.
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
	
	/************ 背景音乐 混合准备工作 **********开始**********/
	private boolean prepareAudioMixer() {
		// Builds the mixer once, with a length of totalDurationUs in seconds and the source sample
		// rate, or 44100 Hz when the source is silent. The length is fixed at the first call, so
		// setCutDuration must come before any addAudioLayer.
		if (audioMixer == null) {
			int audioSampleRate=44100;
			if(mediaInfo.hasAudio())
			{
				audioSampleRate=mediaInfo.aSampleRate;
			}
			
			audioMixer = new AudioBuilder();
			audioMixer.init((totalDurationUs / 1000000.0f), audioSampleRate);
		 
			if (mediaInfo.hasAudio() && volume > 0) {
				// The source track is mixed over [cutStart, cutStart + totalDurationUs] only when
				// it has audio and is audible. Its volume is applied again in run().
				audioLayer=audioMixer.addAudioLayer(sourcePath, 0, cutStart, cutStart + totalDurationUs);
				if(audioLayer!=null) 	audioLayer.setVolume(volume);
			}
		}
		return audioMixer != null;
	}

	/**
	 * 从SD卡上添加背景音乐进来.
	 * @param addMusicPath
	 * @param startTimeUs
	 */
	public AudioLayer addAudioLayer(String addMusicPath,long startTimeUs){
		// Adds the whole music file starting at startTimeUs. The clip range 0 to Long.MAX_VALUE
		// means no trimming. Returns null if no mixer exists.
		return prepareAudioMixer()?audioMixer.addAudioLayer(addMusicPath, startTimeUs,0,Long.MAX_VALUE):null;
	}
	/**
	 * 从SD卡上添加背景音乐进来并立刻裁剪预置的节点.
	 * @param addMusicPath
	 * @param startTimeUs
	 * @param clipStartTimeUs 音乐裁剪的开始时间us
	 * @param clipEndTimeUs 音乐裁剪的结束时间us
	 * @return
	 */
	public AudioLayer addAudioLayer(String addMusicPath,long startTimeUs,long clipStartTimeUs ,long clipEndTimeUs){
		return prepareAudioMixer()?audioMixer.addAudioLayer(addMusicPath, startTimeUs,clipStartTimeUs,clipEndTimeUs):null;
	}
	/**
	 * 从SD卡上添加背景音乐进来.
	 * @param addMusicPath
	 * @param loop 是否循环
	 */
	public AudioLayer addAudioLayer(String addMusicPath,boolean loop) {
    	if(prepareAudioMixer())
    	{
    		// This variant goes through addAudioClip and returns the clip as an AudioLayer.
    		// Looping is applied only when the clip was created.
    		AudioClip musicClip=audioMixer.addAudioClip(addMusicPath);
        	if(musicClip!=null){
        		musicClip.setLooping(loop);
        	}
        	return musicClip;
    	}else{
    		return null;
    	}
    }
	/** 
	 * 从SD卡上添加背景音乐进来并可设置音量
	 * @param addMusicPath 
	 * @param loop 是否循环
	 * @param volume  音乐音量: 0.0f-1.0f
	 */
	public AudioLayer addAudioLayer(String addMusicPath,boolean loop,float volume) {
    	if(prepareAudioMixer())
    	{
    		AudioClip musicClip=audioMixer.addAudioClip(addMusicPath);
        	if(musicClip!=null){
        		musicClip.setLooping(loop);
        		musicClip.setVolume(volume);
        	}
        	return musicClip;
    	}else{
    		return null;
    	}
    }
	/************ 背景音乐 混合准备工作 **********结束**********/
	
	
	private boolean ensureRenderer() {
		// Creates the renderer once and applies any earlier background color. A renderer that
		// exists disables pass-through and makes run() take the VideoRenderer path.
		if (renderer == null) {
			renderer = new VideoRenderer(context, mediaInfo);
			if (backgroundColor != 0) {
				renderer.setBackGroundColor(backgroundColor);
			}
		}
		return true;
	}
	/**
	 * 压缩率设置, 默认是0: 用原始视频的压缩率
	 * @param percent 0f-1.0f;
	 */
	public void setCompressPercent(float percent){
		// For example, a 4,000,000 bps source at 0.5 gives 2,000,000. A result of 0 leaves the
		// engine's default bitrate.
		encoderBitRate = (int) (mediaInfo.vBitRate * percent);
	}
	/**
	 * 直接设置压缩的码率 
	 * @param videoEncBitRate
	 */
	public void setEncoderBitRate(int videoEncBitRate)
	{
		encoderBitRate=videoEncBitRate;
	}
	
	/**
	 * 设置背景颜色.
	 * @param color 颜色值.
	 */
	public void setBackGroundColor(int color)
	{
		backgroundColor=color;
		if(renderer!=null)
		{
			renderer.setBackGroundColor(color);
		}
	}
	/**
	 * 设置渲染区域的缩放..
	 * @hide
	 * @param w
	 * @param h
	 */
	public void setScaleSize(int w,int h){
		scaleWidth=w;
		scaleHeight=h;
 
	}
	/**
	 * 设置裁剪的位置, 宽高会取偶数
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setCropRect(int x,int y,int width,int height){
		cropX=x;
		cropY=y;
		// Dividing by 2 and shifting left clears the lowest bit, so 721 becomes 720.
		cropWidth=width/2<<1;
		cropHeight=height/2<<1;
		cropEnabled=true;
	}
	/**
	 * 设置截取时间戳
	 * 
	 * @param pos
	 *            开始位置
	 * @param pos2
	 *            截取的结束位置, -1等于保留后面所有尾巴
	 */
	public void setCutDuration(long pos, long pos2) {
		// A start outside [0, durationUs) is ignored, and cutStart keeps its previous value.
		if (pos >= 0 && pos < durationUs) {
			cutStart = pos;
		}

		// With a 10 s source, pos 2 s and pos2 -1 give 8 s. An end past the source is clamped to
		// the remaining length after cutStart.
		if (pos2 == -1) {
			totalDurationUs = durationUs - pos;
		} else if (pos2 > durationUs) {
			totalDurationUs = durationUs - cutStart;
		} else {
			totalDurationUs = pos2 - pos;
		}

		cutEnabled = true;
	}

	/**
	 * 是否无需对视频画面做任何处理
	 */
	private boolean isPassThrough() {
		// True only when no setting touches the picture: no edit mode, bitrate, crop, scale,
		// renderer, cut or frame extraction.
		return !editMode && encoderBitRate == 0  && !cropEnabled && scaleWidth==0  && scaleHeight==0 && renderer == null && !cutEnabled && extractFrameIndex==0;
	}
	
	
	/**
	 * GPU获取视频帧, 编码生成新的视频生成. 往后需要的操作放在这里;
	 * @throws Exception  
	 */
	private void renderWithGpu() throws Exception {
		// Without a renderer it sends error 4501 and returns without throwing.
		if (renderer == null) {  
			LSOLog.e("VideoOneDo renderer error. ==null");
			sendErrorMessage(4501);
		} else {
			
			if (editMode ) {
				renderer.setEditMode();
			}

			if (encoderBitRate > 0) {
				renderer.setEncoderBitRate(encoderBitRate);
			}
			
			if (cropEnabled) {
				renderer.setCropRect(cropX, cropY, cropWidth, cropHeight);
			}
			
			if (scaleWidth> 0 && scaleHeight > 0) {
				renderer.setScaleSize( scaleWidth, scaleHeight);
			}
			
			if (cutEnabled) {
				renderer.setCutDuration(cutStart, cutStart + totalDurationUs);
			}

			if(extractFrameIndex > 0)
			{
				renderer.setExtractFrame(extractFrameIndex,extractFrameRatio);
			}
			
			// The callback is attached before prepare and start so that the renderer's events
			// reach this runnable.
			renderer.callback=new RendererCallback(this);
			renderer.prepare();
			renderer.start();
		}
	}

	
	/**
	 * 获取提取的帧
	 * @return  没有可提取的渲染器时返回null
	 */
	public Bitmap getExtractFrame()
	{
		 // f4Renderer wins when both engines exist. Returns null when neither exists.
		 return f4Renderer!=null?f4Renderer.getExtractFrame():(renderer!=null?renderer.getExtractFrame():null);
	}

	/**
	 * 获取输入视频的媒体信息
	 */
	public BoxMediaInfo getMediaInfo()
	{
		return mediaInfo;
	}
	
	/**
	 * True from start() until run() ends. It guards against starting a second thread and decides
	 * whether cancel and release wait.
	 */
	private boolean running;
	public boolean isRunning()
	{
		return this.running;
	}
	
	
	private void sendCompletedMessage() {
		if (handler != null) {
			Message msg = handler.obtainMessage(304);
			handler.sendMessage(msg);
		}
	}
 
	/****************直接对原始视频的操作**************************/
	/**
	 * 直接设置原始视频的音量值.
	 * 当设置为0 时,表示为消音..
	 * @param val  volume 0.0f-1.0f
	 */
	public void setVideoVolume(float val)
	{
		volume=val;
	}
	
	/**
	 * 原始视频消音.
	 */
	public void setVideoMute()
	{
		volume=0;
	}
	/**
	 * 设置视频为编辑模式.
	 */
	public void setEditModeVideo()
	{
		editMode=true;
	}
	
	
	public void start() {
		// With no picture edits, no mixer and unchanged volume, the source path is reported
		// synchronously on the caller's thread and no thread starts. If no completion listener is
		// set, error 4004 is reported instead.
		if (isPassThrough()  && audioMixer == null && volume ==1.0f) {
			//无需处理, 直接返回原始路径
			if (completedListener != null) {
				outputPath = sourcePath;
				completedListener.onLanSongSDKCompleted(sourcePath);
			}else{
				if (errorListener != null) 
					errorListener.onLanSongSDKError(4004);
			}
						
		} else {

			if (running == false) {
				running = true;
				// The latch is reset before the thread starts, so cancel and release wait for this
				// run rather than an earlier one.
				signaled = false;
				new Thread(this).start();
			}
		}
	}
 
	private Thread worker;
	@Override
	public void run() {

		try {

			String videoPath = sourcePath;
			if (mediaInfo.hasAudio()) {
				audioPath =sourcePath;
			}
			boolean hasAudio = false;

			// Audio source order: the mixer if music was added. Otherwise the track is extracted
			// on a second thread when the source has audio that is audible or cut and the picture
			// is processed. Otherwise any positive volume marks audio as present.
			if (audioMixer != null) {

				if (audioLayer != null) {
					audioLayer.setVolume(volume);
				}
				
				audioMixer.start();

				hasAudio = true;

			} else if (mediaInfo.hasAudio() && (volume != 0 || cutEnabled) && !isPassThrough()) {
				worker= new Thread(new AudioExtractRunnable(this));
				worker.start();

				hasAudio = true;
			} else if (volume > 0) {
				hasAudio = true;
			}
 
			// 无需处理画面时, 直接使用原始视频
			boolean hasError = false;
			// With an untouched picture, only the mixer's audio is built, and the source video is
			// used as is. A volume-only change strips audio at 0 or rewrites the volume, then
			// returns early without merge or temp cleanup.
			if (isPassThrough()) {
				if (audioMixer != null)
				{
					audioMixer.startAsync(new AudioBuildCallback(this));
				}
				else if(volume!=1.0f)
				{
					// 只调整声音后直接输出.
					FileCopier fc=new FileCopier();
					if(volume==0)
					{
						outputPath=FileCopier.removeAudio(sourcePath);
					} else
					{
						outputPath=fc.adjustVolume(sourcePath,volume);
					}
					running = false;
					sendCompletedMessage();	
					notifySignal();
					return;
				}
			} else {
				//用GPU处理时, 宽高要对齐到16的整数倍.

				if (scaleWidth > 0 && scaleHeight > 0)//有设置, 则缩放到设置的值
				{
					// Rounds to the nearest multiple of 16, so 540 becomes 544 and 1080 becomes
					// 1088. An explicit scale wins first, then a non-aligned crop, then the source
					// size.
					scaleWidth=(((int)(scaleWidth/16.0f+0.5f))<<4);
					scaleHeight=(((int)(scaleHeight/16.0f+0.5f))<<4);
				}else if(cropWidth > 0 && cropHeight >0 && (cropWidth%16 != 0 ||cropHeight%16 !=0))//裁剪后的值
				{
					scaleWidth=(((int)(cropWidth/16.0f+0.5f))<<4);
					scaleHeight=(((int)(cropHeight/16.0f+0.5f))<<4);
				}else if(mediaInfo.getWidth()*mediaInfo.getHeight() !=1920*1080 &&  ( mediaInfo.getWidth()%16 != 0  || mediaInfo.getHeight()%16 !=0) )//原始值
				{
					scaleWidth=(((int)(mediaInfo.getWidth()/16.0f+0.5f))<<4);
					scaleHeight=(((int)(mediaInfo.getHeight()/16.0f+0.5f))<<4);
				}
				// Layers or filters created a renderer earlier, so it is used directly. Otherwise
				// F4Renderer is tried when the codec check passes, with the plain VideoRenderer as
				// the last case.
				if(renderer != null)
				{
					
					renderWithGpu();
					
				}else if(CodecSupport.isSupported())
				{
					try {
						
						f4Renderer=new F4Renderer(context, mediaInfo);
						
						if (editMode ) {
							f4Renderer.setEditMode();
						}
						
						if (encoderBitRate > 0) {
							f4Renderer.setEncoderBitRate(encoderBitRate); 
						}						
						if (cropEnabled) {
							f4Renderer.setCropRect(cropX, cropY, cropWidth, cropHeight);
						}
						
						if (scaleWidth> 0 && scaleHeight > 0) {
							f4Renderer.setScaleSize( scaleWidth, scaleHeight);
						}
						
						if (cutEnabled) {
							f4Renderer.setCutDuration(cutStart, cutStart + totalDurationUs);
						}

						if(extractFrameIndex > 0)
						{
							f4Renderer.setExtractFrame(extractFrameIndex,extractFrameRatio);
						}
						f4Renderer.callback=new F4Callback(this);
						f4Renderer.prepare();
						f4Renderer.start();
						
					} catch (Exception e) {
						LSOLog.e( " VideoOneDoRunnable only F4 error", e);
						sendErrorMessage(1024);
						hasError = true;
					}
				}
				else //视频处理后,直接在GPU中进行编码编辑,生成视频文件.
				{
					ensureRenderer();
					try {
						
						renderWithGpu();
						
					} catch (Exception e) {
						LSOLog.e( " VideoOneDoRunnable onGPU error", e);
						sendErrorMessage(1024);
						hasError = true;
					}
				} 
				
				if (hasError == false) {
					// The rendered video is a temp file until the merge step decides whether it
					// becomes the output.
					if (renderer != null) {
						videoPath = renderer.getOutputPath();
					}else if(f4Renderer != null)
					{
						videoPath=f4Renderer.getOutputPath();
					}
					tempFiles.add(videoPath);
				}
			}

			// 选择输出的音频
			if (audioMixer != null) {
				audioPath = audioMixer.getOutputPath();
				tempFiles.add(audioPath);
			} else if (worker != null) {
				// Waits for the extraction thread before merging. Both a mixed and an extracted
				// audio file count as temp files.
				worker.join();
				worker = null;
				tempFiles.add(audioPath); //分离出的音频也是临时文件
			}

			if (canceled == false && hasError == false) {

				// Merges only when audio exists and both paths are set. Otherwise the video file
				// itself is the output and is removed from tempFiles so cleanup keeps it.
				if (hasAudio && audioPath != null && videoPath != null) {
					
					outputPath=FileUtils.createTempPath();
					
					FileCopier.mergeAudioVideo(videoPath,audioPath,outputPath);
				} else {
					outputPath = videoPath;
					if(tempFiles.contains(videoPath))
					{
						tempFiles.remove(videoPath);
					}
				}
			}
			
			// 删除视频和音频的临时文件.
			for (String path : tempFiles) {
				if (path.equals(sourcePath)==false) {
					FileUtils.deleteFile(path); // 保留原始输入文件.
				}
			}
			tempFiles.clear();
			
			// running is cleared before the completion message is posted. Cancel and error runs
			// post no completion.
			running = false;

			if (canceled == false && hasError == false) {
	 
				sendCompletedMessage();
			}

			notifySignal();
			
		} catch (Exception e) {

			// On any exception it releases the mixer and marks failed, so later cancel and release
			// return immediately. It reports -101 and still signals any waiting caller.
			running = false;
			LSOLog.e("VideoOneDo2 catch error.", e);
			if (audioMixer != null) {
				audioMixer.release();
				audioMixer = null;
			}
			failed.set(true);
			sendErrorMessage(-101);
			notifySignal();
		}
	
	}
 
	/**
	 * 取消所有操作
	 */
	public void cancel() {
		// Sets canceled so run() skips the merge and completion, then cancels and releases the
		// active engine and blocks until run() signals. When not running it only sets the flag.
		if (failed.get()) {
			return;
		}

		canceled = true;

		
		if (f4Renderer != null && running) {
			f4Renderer.cancel();
			f4Renderer.release();
			f4Renderer=null;
		}else if (renderer != null && running) {
			renderer.cancel();
			renderer.release();
			renderer = null;
		} 

		if (running) {
			waitForSignal();
		}

		LSOLog.d("VideoOneDoRunnable canceled...");
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Deletes the copied input unless it became the final output, which happens when an
		// unedited job ran on a copy.
		if (outputPath == null || !outputPath.equals(convertedPath)) {
			FileUtils.deleteFile(convertedPath);
		}
	}
 
	/**
	 * 立即停止，所有的中间资源立即释放。
	 */
	public void release() {

		// When running, it marks the job canceled and waits for run()'s signal before freeing the
		// engine and the copied input. It does nothing after a failure.
		if (failed.get()) {
			return;
		}
		if(running)
		{   
			canceled=true;  //release优先取消
			running = false;
			waitForSignal();
		}				
		if (f4Renderer != null) {
			f4Renderer.release();
			f4Renderer=null;
		}else if (renderer != null) {
			renderer.release();
			renderer = null;
		}

		if (outputPath == null || !outputPath.equals(convertedPath)) {
			FileUtils.deleteFile(convertedPath);
		}
	}
	
	
	protected final void sendStartMessage() {
		if (handler != null) {
			Message msg = handler.obtainMessage(302);
			handler.sendMessage(msg);
		} else {
			// Without a handler the start event is only logged.
			LSOLog.w(" event handler is null. send messege error.");
		}
	}
 
	/**
	 * 添加虚化的Bitmap图片到视频. 虚化之后的图片通常当作背景使用.
	 * @param bmp
	 */
	public BitmapLayer setBackGroundBitmapLayer(Bitmap bmp) {
		// Like every layer, filter and mask method, this goes through ensureRenderer, so any call
		// commits the job to the VideoRenderer path.
		ensureRenderer();
		return renderer.setBackGroundBitmapLayer(bmp);
	}

	protected final void notifyProgress() {
		if (threadProgressListener != null) {

			// A zero length is replaced by 1,000,000 µs to avoid dividing by zero, which
			// permanently changes totalDurationUs. This listener is called directly on the calling
			// thread.
			if (totalDurationUs == 0) {
				totalDurationUs = 1000000;
			}
			int percent = (int) (100 * progressTime / totalDurationUs);
			
			threadProgressListener.onLanSongSDKProgress(progressTime, percent);
		}

	}

	void callbackError(int code) {
		if (errorListener != null) {
			errorListener.onLanSongSDKError(code);
		}
	}

	void callbackProgress() {
		if (progressListener != null) {

			if (totalDurationUs == 0) {
				totalDurationUs = 1000000;
			}
			// Same calculation as notifyProgress, but for the plain progress listener. For
			// example, 3,000,000 of 12,000,000 gives 25.
			int percent = (int) (100 * progressTime / totalDurationUs);

			progressListener.onLanSongSDKProgress(progressTime, percent);
		}
	}

	void callbackCompleted() {
		if (completedListener != null) {
			// outputPath is the merged file, the rendered video or the source path, depending on
			// which branch finished.
			completedListener.onLanSongSDKCompleted(outputPath);
		}
	}
	 
	/**
	 * 设置视频MASK图片.
	 * 
	 * @param bmp 传入的图片bitmap
	 */
	public void setMaskBitmap(Bitmap bmp)
	{
		ensureRenderer();
		renderer.setMaskBitmap(bmp);
	} 
	/**
	 * 添加逻辑处理滤镜
	 * @param f
	 */
	public void addFilter(Filter f)
	{
		ensureRenderer();
		renderer.addFilter(f);
	}
	/**
	 * 添加滤镜列表
	 * @param lst
	 */
	public void addFilterList(List<Filter> lst)
	{
		ensureRenderer();
		renderer.addFilterList(lst);
	}
	
    /**
     * 设置显示的画面区域
     * @param w 画面宽度
     * @param h 画面高度
     */
    public void setDrawPadSize(int w, int h) {
    	ensureRenderer();
    	
    	VideoRenderer videoRenderer=renderer;
		// Non-positive sizes leave the pad unchanged. Positive ones pass through
		// MediaUtils.alignSize before being stored on the renderer.
		if (w > 0 && h > 0) {
			videoRenderer.drawPadWidth = MediaUtils.alignSize(w);
			videoRenderer.drawPadHeight = MediaUtils.alignSize(h);
		}
    }
   
	/**
	 * 设置logo到视频. 用对象指定logo放置的位置.
	 *
	 * @param logoBitmap 图片
	 * @param lp  坐标位置
	 */
	public BitmapLayer setLogoBitmapLayer(Bitmap logoBitmap, LSOLayerPosition lp) {
		ensureRenderer();
		return renderer.setLogoBitmapLayer(logoBitmap, lp);
	}
	
 
	/**
	 * 设置覆盖视频层.
	 *
	 * @param bitmap 图片
	 * @param startTimeUs 开始时间
	 * @param durationUs  覆盖时长
	 */
	public BitmapLayer setCoverLayer(Bitmap bitmap, long startTimeUs,long durationUs) {

		ensureRenderer();

		return renderer.setCoverLayer(bitmap, startTimeUs, durationUs);
	}
	
	
	/**
	 * 添加叠加图层.
	 * 
	 * @param bitmap 指定的Bitmap.
	 *
	 * @return 返回BitmapLayer对象.
	 */
	public BitmapLayer addBitmapLayer(Bitmap bitmap)
	{
		ensureRenderer();

		return renderer.addBitmapLayer(bitmap);
	}
	
	
	/**
	 * 添加叠加图片到视频中.
	 *
	 * @param bitmap 图片
	 * @param startTimeUs 开始时间
	 * @param durationUs  持续时长
	 * @return 返回BitmapLayer对象
	 */
	public BitmapLayer addBitmapLayer(Bitmap bitmap, long startTimeUs, long durationUs)
	{
		ensureRenderer();

		return renderer.addBitmapLayer(bitmap, startTimeUs, durationUs);
	}
	
	
	/**
	 * 添加叠加图片到视频中.
	 *
	 * @param bitmap 图片
	 * @param pos  图片的位置
	 *
	 * @return 返回BitmapLayer对象
	 */
	public BitmapLayer addBitmapLayer(Bitmap bitmap, LSOLayerPosition pos)
	{
		ensureRenderer();

		return renderer.addBitmapLayer(bitmap, pos);
	}

	/**
	 * 添加画布图层.
	 *
	 * @return 返回CanvasLayer对象
	 */
	public CanvasLayer addCanvasLayer()
	{
		ensureRenderer();

		return renderer.addCanvasLayer();
	}
	
	/**
	 * 设置动态的GIF图片到视频中的指定位置.
	 * 
	 * @param path  GIF图片所在的路径
	 * @param pos   叠加图层的位置
	 * @return 返回GifLayer对象.
	 */
	public GifLayer addGifLayer(String path,LSOLayerPosition pos){
		ensureRenderer();
		return renderer.addGifLayer(path, pos);
	}
	
	/**
	 * 设置动态的GIF图片到视频中.
	 * 
	 * @param resID  GIF图片的ID
	 * @return 返回GifLayer对象.
	 */
	public GifLayer addGifLayer(int resID){
		ensureRenderer();
		return renderer.addGifLayer(resID);
	} 
	
	/**
	 * 异步获取视频数据图层.
	 * @param lis 图层准备好后的回调
	 */
	public void getVideoDataLayerAsync(OnLayerAlreadyListener lis){
		
		ensureRenderer();
		renderer.getVideoDataLayerAsync(lis);
	}
	
	
	/**
	 * 增加MV图层, 就是有带透明通道的视频
	 * @param path
	 * @param alphaPath
	 * @return 返回MVLayer, 可以单独控制他的属性.
	 */
	public MVLayer addMVLayer(String path,String alphaPath)
	{
		ensureRenderer();
		return renderer.addMVLayer( path, alphaPath);
	}
	
	/**
	 * 增加MV图层, 就是有带透明通道的视频
	 * @param path MV的视频路径
	 * @param alphaPath
	 * @param is360
	 * @return 返回MVLayer, 可以单独控制他的属性.
	 */
	public MVLayer addMVLayer(String path,String alphaPath,boolean is360)
	{
		ensureRenderer();
		return renderer.addMVLayer( path, alphaPath,is360);
	}
	
	/**
	 * 设置进度监听器. 百分比回调.
	 */
	public void setOnVideoOneDoProgressListener(OnLanSongSDKProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * 设置进度监听器. 100以内的值回调.
	 */
	public void setOnLanSongSDKThreadProgressListener(
			OnLanSongSDKThreadProgressListener progressListener) {
		this.threadProgressListener = progressListener;
	}
	
	/**
	 * 设置完成监听器
	 * 
	 * @param listener
	 */
	public void setOnVideoOneDoCompletedListener(OnLanSongSDKCompletedListener listener) {
		completedListener = listener;
	}

	/**
	 * 设置错误监听器
	 * 
	 * @param listener
	 */
	public void setOnVideoOneDoErrorListener(OnLanSongSDKErrorListener listener) {
		errorListener = listener;
	}
 
	
   /**
    * 设置截取视频帧数
    * @param index 截取第几帧.
    * @param ratio default 1.0f;
    */
	public void setExtractFrame(int index,float ratio)
	{
	  // An index of 0 turns extraction off again.
	  extractFrameIndex=index;
	  extractFrameRatio=ratio;
	}
 
	
	
}
