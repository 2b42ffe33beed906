/*
 * Wraps one shared native media handle from LanSongFast and also offers a static check of the
 * first video sample's sync flag through MediaExtractor. getInstance hands out a single FrameInfo
 * created under a static lock. prepare must succeed before the pts and index getters are useful,
 * since each getter returns 0 while no handle is open. A successful prepare on a new path releases
 * the previous handle first, and release or finalize give the handle back to the engine and zero
 * it.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class FrameInfo {
    /**
     * Monitor for the lazy creation in getInstance, so two threads cannot each build an instance.
     */
    private static Object    lock = new Object() ;
    private static FrameInfo instance =null;
    public static FrameInfo getInstance(){
        synchronized (lock)
        {
            if(instance==null)
            {
                instance=new FrameInfo();
            }
            return instance;
        }
    }
    private LanSongFast engine;
    private String path;
    private long handle=0;
    
    /**
     *  判断视频的第一帧是否是关键帧(I帧).
     * @param srcPath
     * @return
     */
    public static  boolean  checkFirstFrameIsKey(String srcPath)
    {
        boolean keyFrame=false;
        int maxInputSize=0;
        
        MediaExtractor extractor = new MediaExtractor();
        try {
           extractor.setDataSource(srcPath);
        } catch (Exception e) {
           LSOLog.e("error path"+e);
         }
         // Stays -1 when no track has a video MIME type. With several video tracks the loop keeps
         // going, so the last one found wins.
         int videoTrackIndex=-1;
         for (int i = 0; i < extractor.getTrackCount(); i++) {
 
        	 try{
				 MediaFormat format = extractor.getTrackFormat(i);
				 String mime = format.getString(MediaFormat.KEY_MIME);
				 //获取信息
				 if(mime.startsWith("video/")){
				    videoTrackIndex = i;
					// MediaFormat.getInteger throws when the key is absent. The catch then logs
					// it, the track index is still kept and maxInputSize stays 0.
					maxInputSize=format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE); 
				  }
        	 }catch(Exception e){
        	     LSOLog.e(" read error "+e);
        	 }
         } 
         
         if(videoTrackIndex!=-1){ 
         
         //分段读取数据
         ByteBuffer inputBuffer = ByteBuffer.allocate(maxInputSize);
         //选中指定通道读取数据
         try {
         // Selecting the track places the extractor at that track's first sample, so the flags
         // read below belong to the first video sample.
         extractor.selectTrack(videoTrackIndex);
         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
         info.presentationTimeUs=0;
         // With a size of 0 the read is skipped; getSampleFlags reports on the current sample
         // whether or not its bytes were read.
         if(maxInputSize>0){
         extractor.readSampleData(inputBuffer, 0);
         }
         
         // 1 is MediaExtractor.SAMPLE_FLAG_SYNC; other flag bits do not matter.
         if((extractor.getSampleFlags() & 1)!=0){
        	 keyFrame=true;    
         }
         } finally {
         // The extractor is released even when selectTrack or readSampleData throws, and the
         // exception still reaches the caller.
         extractor.release();
         }
         }
         else{
        	 extractor.release();
        	 LSOLog.e("not found video track. get frist frame key  error");
         }
        return keyFrame;
    }
    
    /**
     * 判断是否为动态视频: 文件能够打开, 并且引擎返回的 V0 与 V1 相等.
     * @param srcPath
     * @return
     */
    public static  boolean  isLanSongVideo2(String srcPath)
    {
    	FrameInfo fr=FrameInfo.getInstance();
       // When prepare returns false the && stops before the engine calls. When it returns true the
       // handle is nonzero, so the 0 fallbacks are not used.
       return fr.prepare(srcPath) && 
    		   (fr.handle!=0?fr.engine.V0(fr.handle):0) 
    		   == (fr.handle!=0?fr.engine.V1(fr.handle):0);
    }
    
    public long getNextAudioPts()
    {
        return (handle!=0) ?  engine.nextAudioPts(handle):0 ;
    }
    public long getNextVideoPts()
    {
        return  (handle!=0) ? engine.nextVideoPts(handle) :0;
    }
    public long getNextVideoKey()
    {
        return (handle!=0) ? engine.nextVideoKey(handle) :0 ;
    }

    /**
     * Fetches the engine lazily, then swaps handles under this object's monitor. A null or missing
     * path returns false and leaves any earlier handle open, although this.path is still
     * overwritten.
     */
    public boolean prepare(String path) {
        this.path = path;
        
        if(engine==null){
           engine= LanSongFast.getInstance();
        }
        { 
           synchronized (this) {
            if (path != null && FileUtils.fileExist(path)) {
                if(handle!=0){
                   engine.release(handle);
                }
    				// A result of 0 means the engine could not open the file; the getters then
    				// return 0.
    				handle=engine.prepare(path);
              return (handle!=0);
            } else {
    	   return false;
            }
        }
		}
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(handle!=0){
           engine.release(handle);
        }
        handle=0;
    }
    /**
     * Zeroing the handle makes a second release, and the later getters, do nothing but return 0.
     */
    public void release()
    {
        if(handle!=0){
           engine.release(handle);
        }
        handle=0;
    }
    public void resetAudioIndex()
    {
        if(handle!=0){
           engine.resetAudioIndex(handle);
        }
    	
    }
    public void resetVideoKeyIndex()
    {
        if(handle!=0){
           engine.resetVideoKeyIndex(handle);
        }
    }
}
