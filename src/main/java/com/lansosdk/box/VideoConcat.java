/*
 * Concatenates MP4 files into one MP4 by copying compressed samples from MediaExtractor into a
 * single MediaMuxer, with no decoding. concatVideo creates the muxer and calls appendFile for each
 * input in list order, passing the end time returned for one file as the time offset of the next.
 * Muxer tracks come from the first file that has each kind of track: addTrack starts the muxer
 * once both a video and an audio track exist, and appendFile starts it with video alone when a
 * file has no audio. Track indexes and the started flag carry over between appendFile calls, so
 * concatVideo resets them at the start.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/**
 * 连接合并mp4
 */
public class VideoConcat 
{
	/**
	 * Last track format read; addTrack hands this field to the muxer.
	 */
	private MediaFormat trackFormat;
	/**
	 * Muxer track indexes, -1 until the track is added.
	 */
	private int videoTrack=-1;
	private int audioTrack=-1;
	private MediaMuxer muxer;
	/**
	 * writeSampleData needs a started muxer, and stop is called only when this is true.
	 */
	private boolean muxerStarted=false;
	private String outputPath=null;
	private String mimeType=null;
	 
	/**
	 * 添加一个文件到合并列表里面
	 * @param inputFilePath  原始文件
	 * @param timeOffsetUs  偏移的时间值
	 * @return 写入的最后一帧的结束时间(最后一帧时间加一帧时长); 没有视频轨时返回timeOffsetUs
	 */
	 private long appendFile(String inputFilePath,long timeOffsetUs)
	 {
	      // Largest offset timestamp written for video.
	      long videoEndTimeUs=0L;
		 
	      MediaExtractor mediaExtractor = new MediaExtractor();
	      try{
	    	  mediaExtractor.setDataSource(inputFilePath);
	      }catch (Exception e) {
	    	  LSOLog.e("error path",e); 
		  }
	      int audioTrackIndex=-1;
	      int videoTrackIndex=-1;
	      // Taken from the video track's KEY_MAX_INPUT_SIZE; stays 0 when the file has no video,
	      // in which case no samples are read.
	      int inputBufferSize=0;
	      // A track whose format cannot be read is logged and skipped; with several video tracks
	      // the last one wins.
	      for (int i = 0; i < mediaExtractor.getTrackCount(); i++) 
	      {
	          try {
	        	  trackFormat = mediaExtractor.getTrackFormat(i);
	                mimeType=trackFormat.getString(MediaFormat.KEY_MIME);
	                if (mimeType.startsWith("video/"))
	                {
                        videoTrackIndex = i;
                        inputBufferSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        // Only the first video format seen becomes a muxer track; video from later
                        // files is written into that same track.
                        addTrack(trackFormat, true);
	                }
	                else if (mimeType.startsWith("audio/"))
	                {
	                	audioTrackIndex=i;
	                	addTrack(trackFormat, false);
	                }	               
	            } catch (Exception e) {
	                LSOLog.e(" read error ",e);
	               continue;
	            }	         
	        }
	      
	        //没有音频轨时,只用视频轨启动muxer.
	        if(audioTrackIndex==-1 && videoTrackIndex>=0){ 
	        		if(videoTrack>=0 && muxerStarted==false){
	        			muxer.start();
		        		muxerStarted=true;
	        		} 
	        }
	      
	      // One buffer is reused for both video and audio samples.
	      ByteBuffer byteBuffer = ByteBuffer.allocate(inputBufferSize);
	      
	      if(videoTrackIndex >= 0)//开始写视频.
	      {
	    	    mediaExtractor.selectTrack(videoTrackIndex);
	    	    MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
	    	    videoBufferInfo.presentationTimeUs = 0;

	    	     long lastPresentationTime=-1;
	    	     long videoFrameUs=0L;

	    	    while (true) {
	    	        int sampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
	    	        if (sampleSize < 0) {
	    	            break;
	    	        }
	    	        
	    	        long presentationTimeUs=mediaExtractor.getSampleTime();
	    	        
	    	       // Samples are kept in decode order, so timestamps may go back with B-frames.
	    	       // Only samples without a valid timestamp are dropped.
	    	       if(presentationTimeUs>=0)
	    	       {
		    	        int sampleFlag = mediaExtractor.getSampleFlags();
		    	        videoBufferInfo.offset = 0;
		    	        videoBufferInfo.size = sampleSize;
		    	        videoBufferInfo.flags = sampleFlag;
	    	        
		    	        // Shifts the sample onto the joined timeline: offset 10,000,000 plus a
		    	        // sample at 40,000 gives 10,040,000.
		    	        videoBufferInfo.presentationTimeUs = timeOffsetUs+presentationTimeUs;
		    	        videoEndTimeUs=Math.max(videoEndTimeUs, videoBufferInfo.presentationTimeUs);
		    	        
		    	        muxer.writeSampleData(videoTrack, byteBuffer, videoBufferInfo);
		    	        // videoFrameUs keeps the smallest positive gap between consecutive samples
		    	        // in read order, used as one frame's duration. Example: times 0, 66,666,
		    	        // 33,333 give gaps 66,666 then 33,333, so 33,333.
		    	        long gapUs=Math.abs(presentationTimeUs-lastPresentationTime);
		    	        if(lastPresentationTime>=0 && gapUs>0 && (videoFrameUs==0 || gapUs<videoFrameUs)){
		    	        	videoFrameUs=gapUs;
		    	        }
		    	        lastPresentationTime=presentationTimeUs;
	    	       }else{
	    	    	   LSOLog.e("invalid presentation time. drop this video frame"); 
	    	       }
	    	        
	    	        mediaExtractor.advance();
	    	}
	    	    mediaExtractor.unselectTrack(videoTrackIndex);
	    	
	    	long audioEndTimeUs=0L;
	    	long audioFrameUs=0L;
	    	// Audio is copied only from files that also have a video track, and only while the muxer
	    	// has an audio track. An audio-only file returns timeOffsetUs unchanged.
	    	if(audioTrackIndex !=-1 && audioTrack>=0)//开始写音频.
	    	{
	    	   mediaExtractor.selectTrack(audioTrackIndex);
	    	   MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
	    	   audioBufferInfo.presentationTimeUs = 0;
	    	   boolean isSkipFirtFrame=true;
	    	   long lastAudioPresentationTime=-1;
	    	   while (true)
	    	   {
	    	        int sampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
	    	        // The flag is cleared only when a 2-byte sample is skipped, so at most one
	    	        // such sample is dropped.
	    	        if(isSkipFirtFrame && sampleSize==2){ 
	    		    	 //第一帧的sampleSize为2时跳过这一帧.
	    	        	mediaExtractor.advance();
	    	        	isSkipFirtFrame=false;
	    	   }else{
	    		   
		    	        if (sampleSize < 0) { 
		    	            break;
		    	        }
		    	        long presentationTimeUs=mediaExtractor.getSampleTime();
		    	        
		    	       // Audio timestamps must strictly increase; any sample at or before the
		    	       // previous one is dropped.
		    	       if(presentationTimeUs>lastAudioPresentationTime)
		    	       {
		    	    	   audioBufferInfo.offset =0;
		        		   audioBufferInfo.size = sampleSize;
		        		   // Holds the last written audio time rather than a maximum, which
		        		   // matches because accepted times only rise.
		        		   audioEndTimeUs=timeOffsetUs+presentationTimeUs;
		        		   audioBufferInfo.presentationTimeUs =audioEndTimeUs;
		        		   muxer.writeSampleData(audioTrack, byteBuffer, audioBufferInfo);
		        		   if(lastAudioPresentationTime>=0){
		        			   // Audio frame duration is the most recent gap between accepted
		        			   // samples.
		        			   audioFrameUs=presentationTimeUs-lastAudioPresentationTime;
		        		   }
		        		   lastAudioPresentationTime=presentationTimeUs;
		        		   
		    	       }
		    	       else{
		    	    	   LSOLog.w("last frame presentation > current frame presentation.drop this audio frame");
		    	       }
		    	    	   mediaExtractor.advance();
	    	      }
	    	   } 
	    	   mediaExtractor.unselectTrack(audioTrackIndex);
	       }
	    	mediaExtractor.release();
	    	
	    	 //在音频视频之间选择一个大的时间
	    	return Math.max(videoEndTimeUs+videoFrameUs, audioEndTimeUs+audioFrameUs);
	      }
	    mediaExtractor.release();
	    return timeOffsetUs;	
	 }
	 
	
	 /**
	  * 向创建的MediaMuxer中添加一个轨道.
	  * @param fmt
	  * @param isVideo
	  */
	 private void addTrack(MediaFormat fmt,boolean isVideo)
	 {
		 if(fmt!=null)
		 {
		 	// Each kind of track is added at most once per concatVideo call.
		 	if (isVideo && videoTrack==-1)
		 	{
		 		videoTrack=muxer.addTrack(trackFormat);
		     }else if(!isVideo && audioTrack==-1){
		     	audioTrack=muxer.addTrack(trackFormat);
			 }
		     
		     // The muxer starts only once both tracks exist; with no audio, appendFile starts it.
		     if (videoTrack >= 0 && audioTrack >= 0 && muxerStarted==false)
		     {
		        	muxer.start();
		        	muxerStarted=true;
		     }
		  }
	 }

	 /**
	  * 检测文件的第一个视频帧是否是关键帧
	  * @param inputFilePath
	  * @return
	  */
	 public static boolean checkFirstFrameIsKey(String inputFilePath)
	 {
		 boolean result=false;
		  // Uses its own extractor and touches none of the muxer state, so it can be called at any
		  // time.
		  MediaExtractor mediaExtractor = new MediaExtractor();
		  try
		  {
			  mediaExtractor.setDataSource(inputFilePath);
	      }catch (Exception e) {
	    	  LSOLog.e("error path",e);
		  }
		  
	      String mimeType;
	      int videoTrackIndex=-1;
	      int inputBufferSize=0;
	      MediaFormat fmt;
	      for (int i = 0; i < mediaExtractor.getTrackCount(); i++) 
	      {
	          try {
	        	  fmt = mediaExtractor.getTrackFormat(i);
	                mimeType=fmt.getString(MediaFormat.KEY_MIME);
	                if (mimeType.startsWith("video/"))
	                {
	                	videoTrackIndex=i;
	                	inputBufferSize = fmt.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
	                }
	                else{
	                	continue;
	                }
	            } catch (Exception e) {
	                LSOLog.e(" read error ",e);
	               continue;
	            }
	        }
	      
	      if(videoTrackIndex!=-1)
	      {
	    	  ByteBuffer byteBuffer = ByteBuffer.allocate(inputBufferSize);
		      MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
		      videoBufferInfo.presentationTimeUs = 0;
		      
		      mediaExtractor.selectTrack(videoTrackIndex);
		      // Flags are read from the first sample of the selected track whether or not a sample
		      // was read.
		      if(inputBufferSize>0) mediaExtractor.readSampleData(byteBuffer, 0);
	    	      int flag=mediaExtractor.getSampleFlags();
	    	      // The KEY_FRAME bit decides the result, whatever other flag bits are set.
	    	      if((flag & MediaCodec.BUFFER_FLAG_KEY_FRAME)!=0){
	    	    	  result =true;
	    	      }else{
	    	    	  result =false;
	    	      }
	    	      mediaExtractor.release();
	      }else{
		     LSOLog.e("not found video track. get frist frame key  error");
		     mediaExtractor.release();
	      }
	      return result;
	 }
	 /**
	  * 拼接输入的mp4文件.
	  * @param inputfiles 待拼接的文件绝对路径.
	  * @param outputFile 输出mp4绝对路径.
	  * 
	  * 
	  * @return 输出路径为null或无法创建输出文件时返回false, 否则返回true
	  */
	public boolean concatVideo(List inputfiles,String outputFile)
	{
		 // Resetting here lets one instance run several concatenations.
		 this.muxerStarted=false;
		 this.videoTrack=-1;
		 this.audioTrack=-1;
		boolean result=false;
		if(outputFile!=null){
			FileUtils.prepareOutputFile(outputFile);
			this.outputPath=outputFile;
			
			try {
				muxer=new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
			Iterator item  = inputfiles.iterator();
			long appedTimeUs=0L; //上一个文件写入的最后时间.
			
			while (item.hasNext())
			{ 
				// The first file starts at offset 0; each later file starts where the previous one
				// ended.
				appedTimeUs=appendFile((String)item.next(),appedTimeUs);
			}
			
			if(muxer!=null)
			{
				// A muxer that never started, for example when no input had video, is only
				// released.
				if(muxerStarted){
					muxer.stop();
					muxerStarted=false;
				}
				muxer.release();
				muxer=null;
			}
			result=true;
		}
		return result;
	}
	 
}
