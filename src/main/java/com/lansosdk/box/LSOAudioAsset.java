package com.lansosdk.box;

import java.io.FileNotFoundException;

/**
 * 音频资源封装类.
 */
public class LSOAudioAsset {
    private String      path;                   //视频或者音频(input video source)
    private BoxMediaInfo mediaInfo;
    private String      pcmPath;             //pcm音频的路径
    
    private boolean     needsDecode;
    private long        startUs,endUs;        //读取的开始时间戳和结束时间戳, 单位微秒.
    private long        durationUs;           //该文件的时长
    
    private Thread      decodeThread = null;
    
    
    /**
     *  
     * @param path  
     * @throws Exception
     */
    public LSOAudioAsset(String path) throws Exception{
        
        mediaInfo=new BoxMediaInfo(path);
        if(!mediaInfo.prepare() || !mediaInfo.hasAudio()){
            throw new FileNotFoundException("LSOAudioAsset input path is error.mediaInfo is:"+mediaInfo.toString());
        }

        this.path           =path;
        this.startUs        =0;
        // Seconds to microseconds, e.g. 3.5 s gives 3500000.
        this.durationUs     =(long)(mediaInfo.aDuration*1000.f*1000.f);//to us
        // The maximum timestamp means read to the end of the file.
        this.endUs          =MediaUtils.maxTimestampUs();
        
        // pcm_s16le input is used directly. Otherwise pcmPath is expected to be filled by
        // decoding, and finalize deletes only that decoded file.
        if("pcm_s16le".equals(mediaInfo.aCodecName)){
            //如果输入文件就是pcm_s16le格式的,那么就直接读取即可.
            this.pcmPath=this.path;
            this.needsDecode=false;
        }else{
            this.needsDecode=true;
        }
    }
    
    
 
    
    /**
     * 只使用startUs和endUs之间的数据; 区间无效时使用整个文件.
     * 
     * @param path
     * @param startUs
     * @param endUs
     * @throws Exception
     */
    public LSOAudioAsset(String path, long startUs, long endUs) throws Exception {

        mediaInfo=new BoxMediaInfo(path);
        if(!mediaInfo.prepare() || !mediaInfo.hasAudio()){
            throw new FileNotFoundException("LSOAudioAsset input path is error.mediaInfo is:"+mediaInfo.toString());
        }
        this.path=path; 
        this.durationUs     =(long)(mediaInfo.aDuration*1000.f*1000.f);//to us
        // The range is kept only if end is after start and start lies before the file's end. For
        // example, start 12 s on a 10 s file falls back to the whole file. This constructor leaves
        // needsDecode false.
        if(endUs > startUs && startUs < ((long)(mediaInfo.aDuration*1000.f*1000.f)) ){
            this.startUs        =startUs;
            this.endUs          =endUs;
        }else{
            this.startUs        =0;
            this.endUs          =MediaUtils.maxTimestampUs();
        }
    }

    

    
    protected final String getPcmPath(){
        return pcmPath;
    }
    
 
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        
        if( needsDecode){
          FileUtils.deleteFile(pcmPath);
        }
    }

    public String getAudioPath(){
        // Falls back to the original path until a PCM file exists.
        return FileUtils.fileExist(pcmPath)? pcmPath:path;
    }
    public long getDurationUs() {
        return durationUs;
    }
  
    
    @Override
    public String toString() {
      return (mediaInfo!=null)?("LSOAudioAsset : "+mediaInfo.toString()):("LSOAudioAsset : "+ path);
    }
}
