/*
 * Describes one input video and the edits to apply to it: crop, cut range, scaling, rotation,
 * volume and looping. The constructor checks the file with BoxMediaInfo. It accepts only yuv420p
 * or yuvj420p video, or a FileCopier copy made when no pixel format is readable, and it sets up a
 * default crop when the frame size is not 4-aligned. It then starts a background thread with
 * OptionPrepareRunnable. The setters only record values, clamped against the probed size and
 * duration. getFirstFrameEntry decodes and converts the first frame, blocking until it is done.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;

/**
 * LSOVideoOption类,表示一个视频文件的抽象,后续的旋转角度,裁剪等,都以此来描述.
 *
 */
public class LSOVideoOption {
	
    private String inputPath; //
	/**
	 * Decoding uses this path, which is the converted copy when one was made. getAudioPath still
	 * returns inputPath.
	 */
	private   String outputPath; /**实际使用的路径, 为输入路径或纠错转换后的convertedPath*/
	private  String convertedPath; //源文件纠错转换后的路径.
	
    protected BoxMediaInfo mediaInfo;
    Thread decodeThread;
    
    
    protected int cropWidth;
    protected int cropHeight;
    private long durationUs;//us
    protected boolean cutEnabled;
    protected boolean cropEnabled;
    /**
     * 缩放后的宽高
     */
	protected int scaleWidth=-1;
	protected int scaleHeight=-1;
	
	/**
	 * 是否循环
	 */
	protected boolean looping=false;
    /**
     * 裁剪坐标点x
     */
    protected int cropX;
    /**
     * 裁剪坐标点y
     */
    protected int cropY; 
     
 
    /**
     * 设置视频文件的裁剪矩形框。坐标点是以左上角为原点，x，y轴
     * */
    public void setCropRect(int x, int y, int width, int height) {
    	 // The crop origin must lie inside the frame; otherwise only an error is logged and no
    	 // crop fields change.
    	 if(this.mediaInfo!=null && (x >=0 && y >=0 && x< this.mediaInfo.getWidth()&& y <this.mediaInfo.getHeight())){ 
    		
             if (width % 4 != 0 || height % 4 != 0) {
                 LSOLog.w( "setCropRect: not a multiple of 4. " + width + " x " + height);
             }
             // For example, a 1280-wide video with x 1000 and width 400 gives width 280, so the
             // rectangle ends at the frame edge.
             if(x+width>=this.mediaInfo.getWidth()){
            	 width=this.mediaInfo.getWidth()- x ;
             }
             if(y+height>=this.mediaInfo.getHeight()){
            	 height=this.mediaInfo.getHeight()-y;
             }
             // Position and size are passed through MediaUtils alignment only after clamping, so
             // the clamped values are what get aligned.
             cropX=MediaUtils.alignPosition(x);
             cropY=MediaUtils.alignPosition(y);
             cropWidth=MediaUtils.alignSize(width);
             cropHeight=MediaUtils.alignSize(height);

             cropEnabled = true;
    	 }else{
    		 LSOLog.e("setCropRect error."+x+" y:" +y+" size:"+width+" x "+height);
    	 }
    }


	
    /**
     * 设置音量。
     * */
    protected float audioVolume = 1.0f;//音量, 默认为1.
    public void setAudioMute() {
        this.audioVolume = 0.0f;
    }
    public void setAudioVolume(float volume){
    	this.audioVolume=volume;
    }
    /**
     * 主要用于截取视频的一段时间.
     * @param startTimeUs 开始时间us
     * @param endTimeUs 结束时间us
     */ 
    protected long cutStartUs = 0;
    protected long cutEndUs = Long.MAX_VALUE;
	 /**
	  * A start outside 0 to durationUs resets to 0. With durationUs 10,000,000, a start of
	  * 12,000,000 gives cutStartUs 0, and an end of 15,000,000 is cut to 10,000,000.
	  */
	 public void setCutDurationUs(long startTimeUs, long endTimeUs) {
		 cutStartUs = 0;
		 if (startTimeUs >= 0 && startTimeUs < this.durationUs) {
			 cutStartUs = startTimeUs;
		 }
		 // Example: durationUs 10,000,000 and startTimeUs 3,000,000 with -1 gives cutEndUs
		 // 10,000,000.
		 if (endTimeUs == -1) { //如果为-1,说明只取后面的 剩余的时间.
			 endTimeUs = this.durationUs;
		 }else { //不为-1,则表示一段区间,如果结束大于原来的.则修改为原来的.
			 if(endTimeUs > this.durationUs ){
				 endTimeUs = this.durationUs  ;
			 }			 
		 }
		 cutEndUs = endTimeUs;
		 cutEnabled = true;
	 }

	 /**
	  * 设置该视频文件是否循环播放直到编码民间结束.
	  * @param loop
	  */
	 public void setLooping(boolean loop) {
		 looping = loop;
	}
	public LSOVideoOption(String path) throws Exception{
		mediaInfo=new BoxMediaInfo(path);
		if(mediaInfo.prepare() && mediaInfo.hasVideo()){
			inputPath=path;
		}else{
			throw new FileNotFoundException(" input path is not found.mediaInfo is:"+mediaInfo.toString());
		}
		
		// A missing pixel format triggers a copy that is used in place of the source, and its
		// format is not checked again.
		if( mediaInfo.vPixelFmt==null ){//只能处理yuv420p和 yuvj420p格式的数据. 
            convertedPath=FileCopier.copy(path);//如果获取不到数据,就是源文件纠错. 然后在使用
            
            LSOLog.warningCopyFile();
            mediaInfo=new BoxMediaInfo(convertedPath); 
            mediaInfo.prepare();
            this.outputPath=convertedPath;
			 
		}else{
			
			boolean supported=false;
			if( ("yuv420p".equals(mediaInfo.vPixelFmt)) || ( "yuvj420p".equals(mediaInfo.vPixelFmt))){
				supported=true;
			}
			if(supported){
				this.outputPath=path;
			}else{
				throw new Exception("current not support this color format.:"+mediaInfo.toString());
			}
		}
		this.durationUs=(long)(mediaInfo.vDuration * 1000.0f * 1000.0f);
		
		int  inWidth  = mediaInfo.getWidth();
		int  inHeight = mediaInfo.getHeight();
		
        //处理宽高,需要4对齐.
    	if(inWidth % 4 !=0 || inHeight % 4 !=0){
    		cropX=0;
    		cropY=0;
    		cropWidth  = MediaUtils.alignSize(inWidth);
    		cropHeight = MediaUtils.alignSize(inHeight);
    		cropEnabled = true;
    	}
    	decodeThread=new Thread(new OptionPrepareRunnable(this));
    	decodeThread.start();
    	
	}

	static Thread clearDecodeThread(LSOVideoOption option) {
		option.decodeThread = null;
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
       super.finalize();
       // Deletes the converted copy, if any, when this object is collected.
       FileUtils.deleteFile(convertedPath);
    }

    /**
     * 获取当前文件的音频文件路径,一般和输入文件路径相同.
     * @return
     */
	public String getAudioPath() {
		return inputPath;
	}
	public void   getFirstFrameEntry(){
		// The buffer is sized for 4:2:0 YUV at 1.5 bytes per pixel; for example, 1280 x 720 needs
		// 1,382,400 bytes.
		byte[] yuv= MediaUtils.allocateBuffer(mediaInfo.getWidth()*mediaInfo.getHeight()*3/2);
	 
		long ptsUs=-1;
		long handle= LSOBefore.openVideo(outputPath);
        ptsUs=LSOBefore.readFrame(handle, -1, yuv,true);
        
        // Reads are repeated until a non-negative pts shows that a frame was actually decoded.
        while (ptsUs<0) {
        	ptsUs=LSOBefore.readFrame(handle,-1,yuv, true);
		}
        LSOBefore.closeVideo(handle);
        CropSize cropSize=MediaUtils.getCropSize(mediaInfo.getWidth(), mediaInfo.getHeight());
        // Converts the frame with the video's rotation and pads it to the size given by
        // MediaUtils.getCropSize. waitForFinish blocks until the bitmap is ready.
        OneNV12ToBmp changer=new OneNV12ToBmp(yuv, (int)mediaInfo.vRotateAngle, mediaInfo.vWidth, mediaInfo.vHeight);
        changer.setScalePadWH(cropSize.width, cropSize.height);
        changer.start();
        firstFrame=changer.waitForFinish();
	}
	private Bitmap firstFrame;
	
	/**
	 * 获取视频的高度
	 * @return
	 */
	public int getHeight() {
		return mediaInfo.getHeight() ;
	}
	
	public String getPath() {
		return outputPath;
	}
	 public int rotateAngle=0;	//图层的角度值.
	 
	/**
	 * 设置本图层的旋转角度值,支持90,180,270.<br/>
	 * 
	 * @param angle 90, 180,  270的角度值
	 */
	public void setRotateAngle(int angle)
	{
		// Any other value, 0 included, logs an error and keeps the previous angle.
		if(angle==90 || angle ==180 || angle == 270){
			this.rotateAngle = angle;	
		}else{
			LSOLog.e( "setRotateAngle ERROR. only support 90,180,270; other angle value . call Layer.setRotateAngle");
		}
	}
	
	private long pendingSeekUs = 0; 
	/**
	 * 获取视频的宽度.
	 * @return
	 */
	public int getWidth() {
		return mediaInfo.getWidth();
	}

	 public void setScaleSize(int newWidth,int newHeight){
		  // Non-positive sizes are ignored, so the defaults of -1 mean no scaling was set.
		  if(newWidth>0 && newHeight>0){
			  this.scaleWidth=newWidth;
			  this.scaleHeight=newHeight;
		  }		  
	 }
	 
	 
	 
	@Override
    public String toString() {
        return "LSOVideoOption ..."+this.mediaInfo;
    }

	
}
