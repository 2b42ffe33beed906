/*
 * Produces a reversed copy of an LSOVideoAsset. A ReverseFrameReader supplies frames, and each
 * frame's pts is mirrored against the reader's duration before the frame is pushed into a
 * VideoEncoder2. When the source has audio, an AudioMergeRunnable thread runs alongside the video
 * work. After the video track is written, that thread is joined, and if audioPath is set the audio
 * is muxed in with BoxVideoEditor. Progress, completion, error and finished notices go through the
 * DrawPadRunnable notify methods. cancel clears the running flag, which the loop checks on every
 * pass.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LSOVideoReverseRunnable extends DrawPadRunnable  implements Runnable{
	String audioPath;
	private AtomicBoolean running = new AtomicBoolean(false);
	private boolean hasAudio=false;
	private ReverseFrameReader frameReader;
	/**
	 * 是否可以倒序处理,需要判断芯片是否支持,不支持则不给使用.
	 * @return
	 */
	public static boolean isSupport() {
		
		// Delegates to AeConfig.isReverseSupported.
		return AeConfig.isReverseSupported();
	}
	
	public LSOVideoReverseRunnable(LSOVideoAsset mAsset){
		// getDecoder waits for the asset's open thread, so this constructor can block until the
		// file has been opened.
		this.decoder=mAsset. getDecoder(); 
		
	    hasAudio=decoder.hasAudio();
	}
	
	public void cancel(){
		// Acts only while running: it clears the flag and stops the frame reader, which ends the
		// loop in runEntry.
		if(running.get()){
			running.set(false);
			
			if(frameReader!=null){
				frameReader.stop();
			}

		}
	}
	@Override
	public void release() {
		cancel();
	}
	@Override
	public void run(){
		try {
			runEntry();
		} catch (Exception e) {
			// Any exception releases the reader, clears running and reports error -102;
			// notifyFinished is not sent on this path.
			this.release();
			running.set(false); 
			e.printStackTrace();
			LSOLog.e("Reverse run is error:",e);
			notifyError(- 102); 
		}
	}
	/**
	 * 合并视频背景的的音频文件<br/>
	 * 
	 * @return 如果失败,返回null
	 */
	private String mergeAudioTrack(String videoPath, String aacFile) {
		String outPath = null;
		if ((videoPath != null) && (aacFile != null)) { 
			
			outPath = FileUtils.createFilePath();
			
			List<String> cmdList = new ArrayList<String>();

			cmdList.add("-i");
			cmdList.add(aacFile);
			cmdList.add("-i");
			cmdList.add(videoPath);
			cmdList.add("-map");
			cmdList.add("0:a"); 
			cmdList.add("-map"); 
			cmdList.add("1:v");
			if(durationUs>0){
				float sec = (float)durationUs/1000000f;
				cmdList.add("-t");
				cmdList.add(String.valueOf(sec));
			}
			cmdList.add("-acodec");
			cmdList.add("copy");
			
			cmdList.add("-vcodec");
			cmdList.add("copy");
			cmdList.add("-absf");
			cmdList.add("aac_adtstoasc");
			cmdList.add("-y");
			cmdList.add(outPath);

			String[] cmd = new String[cmdList.size()];
			for (int i = 0; i < cmdList.size(); i++) {
				cmd[i] = (String) cmdList.get(i);
			}

			BoxVideoEditor eh = new BoxVideoEditor();
			int ret = eh.executeVideoEditor(cmd);
			if(ret!=0){
				LSOLog.e("AeCompositionRunnable merge audio Error."); 
				FileUtils.deleteFile(outPath);
				
				outPath=null;
			}
		}
		return outPath;
	}

	static Thread clearAudioThread(LSOVideoReverseRunnable runnable) {
		runnable.audioThread = null;
		return null;
	}
	
	/*开始处理*/
	public boolean start(){
		// compareAndSet stops a second call from starting another thread while a run is active;
		// the return value reports whether it is running.
		if(running.compareAndSet(false, true)){
			new Thread(this).start();
		}
		return running.get();
	}
	Thread audioThread=null;
	
	BoxMediaInfo decoder;
	ReverseProcessHandle extraHandle;
	
	public void runEntry() throws Exception {
		 running.set(true);
		
		 frameReader = new ReverseFrameReader(this.decoder); 
		 frameReader.start();
	
		 byte[] videoOutBuffer;
		 
		 String videoTrackOutputPath = FileUtils.createFilePath();
		 VideoEncoder2 videoEncoder=new VideoEncoder2();
		 		 
		 final float frameRate = decoder.vFrameRate;
		 final int width = decoder.vWidth;
		 final int height = decoder.vHeight ;
		 // The bitrate is derived from the pixel count, and the source rotation is passed to the
		 // encoder.
		 int bitrate = MediaUtils.getSuggestBitRate(width * height, 0);
		 int  rotation = (int)(decoder.vRotateAngle);
		 
		 videoEncoder.setup(width, height, (int) frameRate, bitrate, videoTrackOutputPath);

		 videoEncoder.setRotation(rotation);
		 
		 videoOutBuffer = new byte[width * height * 3 / 2];
		 
		 boolean writeVideo = false;
		long ptsUs=0;
        long lastPtsUs= -1;	
		 if(hasAudio){//如果有音频,开启线程进行音频转换到aac...
			 audioThread=new Thread(new AudioMergeRunnable(this));
			audioThread.start();
		 }
		 
		 while(!frameReader.isFinished() && running.get()){
			if(frameReader.hasNextFrame() ){
				ptsUs =frameReader.readFrame(videoOutBuffer);
				
				writeVideo = true;
			}
			// When the encoder is not ready or no frame is pending, the loop sleeps 100 ms before
			// polling again.
			if(writeVideo && videoEncoder.isReady() && running.get()){ //往编码器上传yuv数据

				videoEncoder.beginFrame();
				 
				durationUs = frameReader.getDurationUs();
				
				// Mirrors the pts: with durationUs 5,000,000, a frame at 4,960,000 becomes 40,000.
				// A result that is not larger than the last pushed pts is dropped, so the output
				// timestamps strictly increase.
				ptsUs=durationUs-ptsUs;
    			if(ptsUs>lastPtsUs)
    			{
    				// 更新进度
    				 notifyProgress(ptsUs);
    				videoEncoder.pushFrame(videoOutBuffer, ptsUs);
					writeVideo=false;
    				lastPtsUs=ptsUs;
    			}else{
    				LSOLog.e("-reverse----\u9519\u8befI\u9547--------------------------------: ");
    				writeVideo=false;
    				continue; 
    			}
			}else{
				MediaUtils.sleep(100);
			}
		} 
		// The encoder is finished only when the run was not cancelled, but it is released in both
		// cases.
		if(running.get()){
			videoEncoder.finish();
		}
		
		videoEncoder.release();

		frameReader.release();
		
		// The audio thread is joined before audioPath is read, so any value it sets is seen by the
		// merge below.
		if(audioThread!=null){
			try {
				audioThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioThread=null;
		}
		
		if(running.get()){

			String resultPath = null;
			
			 if (audioPath != null) { //如果音频文件不为空,就将视频和音频合并后放入到resultPath中.
				resultPath = mergeAudioTrack(videoTrackOutputPath,audioPath);
				// If the merge fails, the video-only track is delivered rather than no result at
				// all.
				if(resultPath!=null){ //如果合成正确.就删除视频轨道的文件.否则使用视频轨道的文件
					FileUtils.deleteFile(videoTrackOutputPath);
				}else{
					resultPath=videoTrackOutputPath;
				}
				
			}else { //没有音频,直接使用视频轨道的文件.
				resultPath = videoTrackOutputPath;
			}
			
			notifyCompleted(resultPath); //发送完成消息,以及输出文件路径.
			
		}
		
		// Sent whether the run completed or was cancelled.
		notifyFinished();
	}
	

}
