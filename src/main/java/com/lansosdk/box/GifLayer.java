/*
 * Draws an animated GIF as a drawpad layer. The constructors probe the file with BoxMediaInfo,
 * size an RGBA pixel buffer from its dimensions and open a GifDecoder. Per frame, canDraw or
 * isPadSizeEmpty decide whether the next GIF frame is due, fill pixelBuffer from the decoder and
 * upload it into one reused GL texture, which drawLayer then draws through LayerRenderer.
 * initVisibleRegion sets up the projection and sizing and then sets ready, which isReady blocks
 * on, so drawing cannot begin before setup. If probing fails, the constructor returns early with
 * decoder and pixelBuffer left null.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lansosdk.LanSongAe.util.ColorConverter;
import com.lansosdk.LanSongFilter.Filter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GifLayer extends Layer {
    private String gifPath;//最终输入gif图片的地址.
    private String tempPath; //通过res产生的文件,转换后的gif图片.

    private final Quad         renderer     = new Quad(GeometryData.DEFAULT);
    private final Object       lock         = new Object() ;
    private float[]     matrix       = new float[16];
    /**
     * Holds -1 until the first upload; drawLayer draws nothing until it changes.
     */
    private int         textureId5    =-1;

    /**
     * Presentation time in microseconds of the frame now in the texture: its delay plus
     * elapsedTime. The pacing code compares it with the previous drawn value.
     */
    private long timestamp = 0 ;
    private long elapsedTime = 0 ;
    private long framePts = 0 ; //frame pts
    private volatile boolean  ready   = false;
    /**
     * System time in microseconds (nanoTime / 1000) of the last frame change in canDraw; 0 marks
     * the first call, which always draws.
     */
    private long lastSystemTime = 0;
    private long lastTimestamp = 0;
    
    private BoxMediaInfo mediaInfo;
    /**
     * Microseconds per frame. At 25 fps this is 40000; at 12.5 fps it is 80000.
     */
    private long frameInterval;
    private GifDecoder decoder;
    
    /**
     * 初始化函数
     * @param lsContext --上下文
     * @param resId--gif文件在 res/raw目录中的id
     * @param width--画布的宽度.
     * @param height --画布的高度.
     * @param filter --滤镜
     * @param mode --更新模式.
     */
    public GifLayer(Context lsContext, int resId,int width,int height,
    		Filter filter,DrawPadUpdateMode mode) {
    	super( width, height,filter,mode);
     
    	
    	// The raw resource is copied to a temporary file, which releaseResources deletes.
    	tempPath = ColorConverter.copyRawResource(lsContext, resId); //从res中提取gif文件，然后解析出来。
    	mediaInfo=new BoxMediaInfo(tempPath); 
    	
		if(mediaInfo.prepare()){
		   gifPath=tempPath;
		}else{
			return;
		}
		
		// A frame rate of 0 makes the float division Infinity, which casts to Long.MAX_VALUE. The
		// pacing code then treats the value as out of range and uses 40 ms.
		frameInterval=(long) (1000000f/mediaInfo.vFrameRate) ;
		layerWidth = mediaInfo.vWidth; 
		layerHeight=mediaInfo.vHeight;
		
	    // 4 bytes per pixel, so a 320x240 GIF needs 307200 bytes. The decoder fills the backing
	    // array directly.
	    pixelBuffer = ByteBuffer.allocate(layerWidth * layerHeight * 4);
	    decoder = new GifDecoder(gifPath, layerWidth, layerHeight);
	    decoder.open();
	    
	}
    /**
     * 初始化函数
     * @param path --gif文件的路径.
     * @param width--画布的宽度.
     * @param height --画布的高度.
     * @param filter --滤镜
     * @param mode --更新模式.
     */
    public GifLayer(String path,int width,int height,
    		Filter filter,DrawPadUpdateMode mode) {
    	
    	super(  width, height,filter,mode);
       
    	tempPath=null;
        this.mediaInfo=new BoxMediaInfo(path);
		if(this.mediaInfo.prepare()){
			 gifPath=path;
			 
		}else{
			return;
		}
		frameInterval=(long) (1000000f/this.mediaInfo.vFrameRate) ;
		layerWidth = this.mediaInfo.vWidth; 
		layerHeight=this.mediaInfo.vHeight;
		
	    pixelBuffer = ByteBuffer.allocate(layerWidth * layerHeight * 4);
	    decoder = new GifDecoder(gifPath, layerWidth, layerHeight);
	    decoder.open();
	}
    
    /**
     *  上传纹理。textureId为-1时新建纹理, 否则更新已有纹理的内容。
     * @return 返回的是上传之后的纹理ID。
     */
    private static int uploadTexture(ByteBuffer pixelBuffer,int width,int height,
    		int textureId)
    {
        int[] textures = new int[1];
        
        // The first call creates the texture with linear filtering and edge clamping. Later calls
        // only replace its pixels with texSubImage2D, so width and height must match the first
        // upload.
        if(textureId==-1){
        GlUtils.genTextures(1,textures, 0);
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.texImage2D(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,pixelBuffer);
        }
        else{
        	GlUtils.bindTexture(GLES20.GL_TEXTURE_2D,textureId);
            GlUtils.texSubImage2D(width, height, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            textures[0] =textureId;
        }
        return textures[0];
    } 
    
    @Override
    protected final int initVisibleRegion() {
      super.initVisibleRegion();
      
	  transform = new LayerRenderer( renderer);
     
	  // Skips the projection and sizing when either size is still 0; the ready handshake below
	  // runs in every case.
	  if(padWidth>0 && padHeight>0 && layerWidth>0 && layerHeight>0){
		  
		  // Orthographic projection that maps pad pixels, origin bottom-left, to clip space. The
		  // layer is centred at half the pad width and height.
		  Matrix.orthoM(matrix, 0, 0, padWidth, 0, padHeight, -1, 1);
	      transform.setPosition(padWidth/2f,padHeight/2f);
	      transform.setSize( layerWidth,layerHeight);
	      
	     // For a 400x200 GIF, scale is 0.5 and the ratio passed is (1, 1.0). For 200x400 it is
	     // (1.0, 1).
	     if(layerWidth > layerHeight){
	    	 float scale=(float)layerHeight/layerWidth;
	    	 transform.setScaleRatio( 1,scale*2); 
	    	 
	     }else{
	    	 float scale=(float)layerWidth/ layerHeight;
	    	 transform.setScaleRatio( scale*2,1); 
	      
	     }
	  }
	  applyPendingSettings();
		setFrameSize( layerWidth, layerHeight);
		// Setting ready under the lock and notifying wakes a thread waiting in isReady.
		synchronized (lock) { 
			ready=true;
   		    lock.notify();
   		    }
      return 0;
    }
    
    @Override
    protected final void runAnimations() {
        // Passes the latest uploaded texture to the base class before its animations run;
        // drawLayer then draws whatever getTextureId returns.
        setTextureId(textureId5);
        super.runAnimations();
    }
    
    @Override
    protected final void drawLayer() {
        if( isVisibleAtCurrentTime() &&  transform != null  && (textureId5 !=-1)
        		)
        {
            transform.draw(visibleRegion, matrix, getTextureId());
        }
    }
    @Override
    protected final void releaseResources() {
        super.releaseResources();
        // Only the resource constructor sets tempPath, so only that copy is deleted.
        if(tempPath!=null){
          FileUtils.deleteFile(tempPath);
          tempPath=null;
        }
        if(decoder!=null){
        	decoder.close();
        	decoder=null;
        }
    }
    
    @Override
    protected final boolean isReady() {
   	 // Waits until initVisibleRegion has set ready. Interrupts are ignored.
   	 synchronized (lock) {
            while(!ready){
   	        try {
   				lock.wait();
   			} catch (InterruptedException e) {
   			} 
            }
          }
         return ready;
    }
    
    @Override
    protected final boolean canDraw() {
    	
        // Uses the system clock to decide whether the next GIF frame is due, and only then
        // advances the decoder and re-uploads. The method returns true in every case, so the layer
        // is drawn each time and only the texture contents change.
        boolean invokeDraw=false;
    	
        if( isVisibleAtCurrentTime())
        {
    	  long pts = this.timestamp;	
		  if (lastSystemTime != 0) {
              //这次应该解码的时间.
              long compensation = 0;
              // The compensation is the gap between this pts and the last drawn one. It is 0 if
              // the gap is negative and 5 s if the gap is above 10 s. For example, pts 120000
              // after lastTimestamp 40000 gives 80000, so the next frame shows once 80 ms of
              // system time has passed since the last change.
              long tmp = pts - lastTimestamp;
              if (tmp >= 0) {
                  compensation = (tmp == 0 || tmp <= 1000 * 1000 * 10 ? tmp
                          : 1000 * 1000 * 5);
              }
              // 这一次显示的时间是 上次系统时间+补偿时间
              long value = lastSystemTime + compensation;

              long nowTime = System.nanoTime() / 1000; 
              // A 100 microsecond tolerance lets a frame that is due a moment later still count as
              // due now.
              if (nowTime >= value - 100) {
            	  invokeDraw=true;
            	  lastSystemTime = System.nanoTime() / 1000;
                  lastTimestamp = pts;
              }
          } else {
        	  invokeDraw=true;
              lastSystemTime = System.nanoTime() / 1000;
              lastTimestamp = pts;
          } 
		 
	     // When a frame is due and the decoder has another, elapsedTime grows by the previous
	     // frame's delay plus the frame interval, or plus 40 ms when the interval is 20 ms or less
	     // or above 2 s. For example, a delay of 100000 at 25 fps adds 140000. The buffer is
	     // refilled and uploaded even when no frame is left, so the last frame stays on screen.
	     if(invokeDraw && decoder!=null){
	    	 if (decoder.hasFrame()) {
					decoder.advance();
					elapsedTime += framePts;
			 if (frameInterval > 20 * 1000 && frameInterval <= 1000 * 1000 * 2) // 帧间隔最小也要20ms
				  elapsedTime += frameInterval;
   			 else
				  elapsedTime += 40 * 1000;
			 }
		 decoder.fillBuffer(pixelBuffer.array());
		 // The new frame's delay feeds the next timestamp, so a GIF frame with a long delay holds
		 // for longer.
		 framePts=decoder.getFrameDelay();
	     ((Buffer) pixelBuffer).position(0);
		 timestamp = framePts + elapsedTime;
	     textureId5=uploadTexture(pixelBuffer, layerWidth, layerHeight, textureId5);
	     }
    }
	return true;
    }
  /**
   * lastFrameTime is -1 until isPadSizeEmpty first draws. sumFrameTime is the total of the
   * compensations consumed, and pts is measured against it.
   */
  private long  lastFrameTime=-1;
  private long  sumFrameTime=0;
  
  /**
   * Runs the same frame-advance step as canDraw, but paces by the layer's currentTimeUs instead of
   * the system clock, and caps a gap above 10 s at 1 s. A frame is due when the time since the
   * last change exceeds the compensation or lies within 1 ms of it. For example, with a
   * compensation of 100000, a systemTime of 99500 counts as due.
   */
  protected final void isPadSizeEmpty() {
	  
    boolean invokeDraw=false;
	
    if( isVisibleAtCurrentTime())
    {
	  long pts = this.timestamp;	
	  if(lastFrameTime==-1){
		  lastFrameTime=currentTimeUs;
		  invokeDraw=true;
	  }else{
       long compensation = 0;
       long tmp = pts-sumFrameTime;
       if (tmp >= 0) {
           compensation = (tmp == 0 || tmp <= 1000 * 1000 * 10 ? tmp
                   : 1000 * 1000 * 1);
       }
       long  systemTime=currentTimeUs-lastFrameTime;
       
       if(systemTime>compensation){
     	  invokeDraw=true;
     	  lastFrameTime=currentTimeUs;
     	  sumFrameTime+=compensation;
       }
       else{
     	  if(Math.abs(compensation-systemTime)<1000){
     		  invokeDraw=true;
     		  lastFrameTime=currentTimeUs;
     		  sumFrameTime+=compensation;
     	  }
       }
	  }
	 
    if(invokeDraw && decoder!=null){
	 if (decoder.hasFrame()) {
				decoder.advance();
				elapsedTime += framePts;
		 if (frameInterval > 20 * 1000 && frameInterval <= 1000 * 1000 * 2) // 帧间隔最小也要20ms
			  elapsedTime += frameInterval;
		 else
			  elapsedTime += 40 * 1000;
		 }
	 decoder.fillBuffer(pixelBuffer.array());
	 framePts=decoder.getFrameDelay();
     ((Buffer) pixelBuffer).position(0);
	 timestamp = framePts + elapsedTime;
     textureId5=uploadTexture(pixelBuffer, layerWidth, layerHeight, textureId5);
     }
  }
}
  @Override
   public void setScale(float scale) {
	
   if( transform!=null){
	   // Sizes are relative to the GIF itself, so a 320x240 GIF at 0.5 becomes 160x120. Before
	   // initVisibleRegion creates transform, the call has no effect.
	   float tmpWidth=layerWidth*scale;
	   float tmpHeight=layerHeight*scale;
       transform.setSize( tmpWidth,tmpHeight);
	}
   }
  
  /**
   * One RGBA frame, filled in place by the decoder and shared by both pacing methods and the
   * upload.
   */
  private ByteBuffer pixelBuffer=null;
 
  @Override
  public void setScale(float w, float h) {
	  
	if( transform!=null){
	  float tmpWidth=layerWidth*w;
	  float tmpHeight=layerHeight*h;
       transform.setSize( tmpWidth,tmpHeight);
	 }
   }
}
