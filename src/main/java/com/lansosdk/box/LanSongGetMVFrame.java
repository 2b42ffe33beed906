/*
 * Produces Bitmaps for an MV built from two videos, a source video and one carrying alpha, by
 * reading both through native handles in step. The first getMVFrame call prepares lazily: both
 * files must parse and contain video, after which handles and an int buffer sized to the source
 * video's width times height are created. Each read fills that buffer and returns a pts, and the
 * pixels are copied into a new ARGB_8888 Bitmap until LayerShader.fox4 on the first handle returns
 * true, which sets ended and yields null. release closes both handles and is also called from
 * finalize.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.util.ColorConverter;

import java.nio.IntBuffer;

/**
 * 获取mv的帧;
 *
 */
public class LanSongGetMVFrame {

	/**
	 * Handles returned by LayerShader.fox1; 0 means not opened or already released.
	 */
	private long firstHandle;
	private long secondHandle;
	private IntBuffer pixelBuffer;  // 用于存放每一帧数据;
	private String secondPath;
	private String sourcePath;
	public  BoxMediaInfo mediaInfo;

	private  long currentFramePts=0; // 当前的帧的pts
	private boolean ended=false;
	private boolean prepared;
	
	private int frameWidth;
	private int frameHeight;
	
	
	
	
	/**
	 * 初始化该类, 必须MV的原视频和,带alpha通道的mv视频.
	 * @param firstVideoPath 原视频
	 * @param secondVideoPath  带alpha通道的视频.
	 */
	public LanSongGetMVFrame(String firstVideoPath,String secondVideoPath){
		sourcePath=firstVideoPath;
		secondPath=secondVideoPath;	
	}
	
	
	 @Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	 }
	
	public long getCurrentFramePts(){
		return currentFramePts;
	}

	 /**
	 * 获取当前一帧的图片数据, 按照文件中的顺序.
	 * @return 返回图片; 如果为null,则表示播放完成或未能准备;
*/
	public Bitmap getMVFrame(){
		  // Passes -1 as the pts, which this class uses to read frames in file order.
		  return getMVFrame(-1);
	}



	  /** 获取指定pts的一帧
	 * 按指定的pts获取图片
	 * 建议使用: getMVFrame()函数， 获取的是下一个帧。
	 * @param pts  指定的pts
	 * @return  返回图片;如果为null,则表示播放完成或未能准备;
	 */
	public Bitmap getMVFrame(long pts){
		Bitmap bitmap=null;
		// Preparation is retried on every call while it keeps failing, so a missing or video-less
		// file makes each call return null.
		if(!prepared){
		    prepare();
        }
		if(prepared){
	
			// The returned pts is stored even when the frame turns out to be past the end.
			currentFramePts=ColorConverter.readFrame(firstHandle,secondHandle,pts,pixelBuffer.array());
	    	if(!LayerShader.fox4(firstHandle)){
	    		bitmap=Bitmap.createBitmap(frameWidth,  frameHeight,Bitmap.Config.ARGB_8888);
				// copyPixelsFromBuffer reads from the buffer's current position, so it is reset to
				// 0 first.
				pixelBuffer.rewind();
				bitmap.copyPixelsFromBuffer(pixelBuffer);
				ended=false;
	    	}else{
	    		 ended=true;
	    		 bitmap=null;
	    	}
		}
		return bitmap;
	}
	
	 public boolean isEnd(){
		 return ended;
	 }

    /**
     *
     * @return true 表示可用;
     */
    public  boolean prepare(){
        BoxMediaInfo firstVMI=new BoxMediaInfo(sourcePath);
        BoxMediaInfo secondVMI=new BoxMediaInfo(secondPath);

        boolean ret=firstVMI.prepare() && firstVMI.hasVideo();
        ret = ret && secondVMI.prepare() && secondVMI.hasVideo();

        if(ret){
            firstHandle = LayerShader.fox1(sourcePath);
            secondHandle = LayerShader.fox1(secondPath);

            // Output size follows only the source video; for example 720x1280 gives a buffer of
            // 921600 ints, one per pixel.
            frameWidth=firstVMI.vWidth;
            frameHeight=firstVMI.vHeight;

            pixelBuffer = IntBuffer.allocate(frameWidth * frameHeight);
            prepared = true;
        }else{
            prepared = false;
        }
        return prepared;
    }



 
	 /**
	  * 释放本类使用的资源
	 */
	public  void release(){
		// Zeroing each handle makes a second release, such as from finalize after an explicit
		// call, do nothing.
		if(firstHandle !=0 ) {
			LayerShader.fox3(firstHandle);
			firstHandle=0;
		}
		if(secondHandle !=0 ) {
			LayerShader.fox3(secondHandle);
			secondHandle=0;
		}

	}

}
