/*
 * Opens a video file on a background thread and keeps its size, duration, frame rate, rotation and
 * audio presence for use by layers. The constructor starts that thread. Public getters call
 * waitOpened, which joins it, so fields written while opening are visible once the join returns.
 * After a successful open, the decode task is started and a FrameReader is created. Later callers
 * can fetch the first frame or a series of thumbnails asynchronously through listeners, and frames
 * are pulled through readFrame.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class LSOVideoAsset extends LSOAsset{
	String videoPath;
	private String cachePath;

	protected BoxMediaInfo decoder; 
	FrameReader frameReader;
	private DecodeTask decodeTask;

	int rotateAngle;
	
	long durationUs;//us
	int totalFrames;
	private long seekTimeUs = 0;//us
	 
	private Thread openThread = null;

	/**
	 * Throws for a null path, a missing file, or a file of 1000 bytes or less.
	 */
	public LSOVideoAsset(String inpupPath) throws Exception {
		if (inpupPath == null) {
			throw new Exception("LSOVideoAsset ERROR. file is not exist. path:" + inpupPath);
		}
		File tmpFile = new File(inpupPath);
		if (!tmpFile.exists() || tmpFile.length() <= 1000) {
			throw new Exception("LSOVideoAsset ERROR. file is not exist. path:" + inpupPath);
		}
		videoPath = inpupPath;
		cachePath = FileUtils.getCachePath(videoPath);
		
        openThread=new Thread(new OpenMediaRunnable(this));
        openThread.start();
	}

	/**
	 * 打开视频文件并读取视频信息, 在打开线程中执行.
	 */
	static void openMedia(LSOVideoAsset asset) {
		asset.decoder = new BoxMediaInfo(asset.videoPath);
		if (asset.decoder.prepare()) {
			// When no pixel format can be read, the file is copied with FileCopier, and videoPath
			// then points to the copy for all later decoding.
			if (asset.decoder.vPixelFmt == null) { //获取不到数据,则对源文件纠错后再使用
				asset.convertedPath = FileCopier.copy(asset.videoPath);
				LSOLog.warningCopyFile();
				asset.decoder = new BoxMediaInfo(asset.convertedPath);
				asset.decoder.prepare();
				asset.videoPath = asset.convertedPath;
			}
			asset.width = asset.decoder.vWidth;
			asset.height = asset.decoder.vHeight;
			if (asset.width * asset.height > 2088960) {
				LSOLog.w("\u5206\u8fa8\u7387\u5927\u4e8e1080P,\u5728\u67d0\u4e9b\u624b\u673a\u4e0a\u53ef\u80fd\u4f1a\u629b\u51fa\u5f02\u5e38.Resolution is greater than 1080P, and may throw an exception on some phones");
			}
			asset.totalFrames = asset.decoder.vTotalFrames;
			// vDuration is in seconds; for example 2.5 becomes 2,500,000 us. A frame rate of 25
			// gives frameIntervalUs 40,000.
			asset.durationUs = (long) (asset.decoder.vDuration * 1000.0F * 1000.0F);
			asset.frameIntervalUs = (long) (1E06F / asset.decoder.vFrameRate);
			asset.rotateAngle = (int) asset.decoder.vRotateAngle;
			if (asset.decoder.hasAudio()) {
				asset.audioPath = asset.videoPath;
			}
			asset.startDecodeTask();
			asset.frameReader = new FrameReader(asset.decoder);
		}
	}

	/**
	 * Sets the thumbnail listener to null, which isGetThumbnailFinish needs before it can report
	 * true.
	 */
	static OnLanSongSDKThumbnailListener clearThumbnailListener(LSOVideoAsset asset) {
		asset.thumbnailListener = null;
		return null;
	}

	/**
	 * 解码出第一帧, 按旋转角度旋转后保存为firstFrame.
	 */
	static void decodeFirstFrame(LSOVideoAsset asset) {
		asset.waitOpened();
		// LayerShader.fox21 is called with a -1 position until it returns a non-negative pts, so
		// the buffer holds the first frame that was really decoded. The buffer has one int per
		// pixel, which is what the ARGB_8888 copy expects.
		long handle = LayerShader.fox1(asset.videoPath);
		IntBuffer buffer = IntBuffer.allocate(asset.width * asset.height);
		for (long ptsUs = -1L; ptsUs < 0L; ptsUs = LayerShader.fox21(handle, -1L, buffer.array())) {
			buffer.position(0);
		}
		LayerShader.fox3(handle);
		Bitmap bitmap = Bitmap.createBitmap(asset.width, asset.height, Bitmap.Config.ARGB_8888);
		buffer.position(0);
		bitmap.copyPixelsFromBuffer(buffer);
		// Only a positive rotateAngle is applied; the unrotated bitmap is then recycled.
		if (asset.rotateAngle > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(asset.rotateAngle);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			asset.firstFrame = rotated;
		} else {
			asset.firstFrame = bitmap;
		}
	}

	/**
	 * Joins the open thread once and clears the reference, so later calls return at once. An
	 * interrupt is printed and the field is still cleared.
	 */
	final void waitOpened(){
		Thread thread=openThread;
		if(thread!=null){
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			openThread=null;
		}
	}
	
	/**
	 * Lets getFirstFrameAsynchronously skip starting the decode task when one has already been
	 * started.
	 */
	AtomicBoolean decodeStarted=new AtomicBoolean(false);
	
	final void startDecodeTask() {
		decodeStarted.set(true);
		decodeTask = new DecodeTask(this, (byte) 0);
		decodeTask.execute();
	}

	public static  void test(String srcPath){
		try {
			new LSOVideoAsset(srcPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Returns -1 when no FrameReader exists yet, for example before opening has finished or when
	 * it failed.
	 */
	protected final long readFrame(byte[] outBuffer) {
		long ptsUs = -1;
		
		if (frameReader != null) {
			frameReader.readFrame(outBuffer); 
			ptsUs = frameReader.getCurrentPtsUs();
		}
		return ptsUs;
	}
	
	protected final BoxMediaInfo getDecoder(){
		waitOpened();
		return this.decoder;
	}
	protected final long getCachedDurationUs() {
		return durationUs;
	}
	
	/**
	 * Prefers the FrameReader's size and falls back to the container size. Unlike the public
	 * getters, this does not wait for the open thread.
	 */
	protected final int getDecodedWidth() {
		if(frameReader!=null){
			return frameReader.getWidth();
		}else{
			return width;
		}
	}

	protected final int getDecodedHeight() {
		if(frameReader!=null){
		    return frameReader.getHeight();
		}else{
			return height;
		}
	}
	protected final int getRotateAngle() {
		waitOpened();
		return rotateAngle;
	}

	long frameIntervalUs = 0;

	String audioPath;
	Bitmap firstFrame = null;//第一帧的数据
	
	protected final long getFrameIntervalUs() {
		waitOpened();
		return frameIntervalUs;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	

    String convertedPath;
	
	protected final String getAudioPath() {
		return audioPath;
	}
	
    /**
     * Reads the duration from the decoder after opening, whereas getCachedDurationUs returns the
     * field set while opening.
     */
    public long getDurationUs(){
    	waitOpened();
    	return decoder.getDurationUs();
    }
	
    OnGetFirstFrameListener firstFrameListener;
    /**
     * 异步获取第一帧的图片.
     * @param listener
     */
    public synchronized void getFirstFrameAsynchronously(OnGetFirstFrameListener listener) {
    	// With no usable cached frame, the listener is stored for the decode task to call;
    	// otherwise it is called at once on the caller's thread.
    	if (firstFrame==null || firstFrame.isRecycled()) {
            firstFrameListener=listener;
            if(!decodeStarted.get()){
            	startDecodeTask();
            }
		}else{
			if(listener!=null){
				listener.onFirstFrame(this, firstFrame);
			}
		}
	}
	
    AtomicBoolean thumbnailsDone = new AtomicBoolean(false); //用于判断缩略图是否已经全部获取完毕.
    ArrayList thumbnails = new ArrayList();
    
	public int getHeight() {
		waitOpened();
		return decoder.getHeight();
	}

	public  void  getThumbnailBitmapsAsynchronously(OnLanSongSDKThumbnailListener listener){
		// Uses 25 as the scalingTimes argument.
		getThumbnailBitmapsAsynchronously(25, listener);
	}
	
	OnLanSongSDKThumbnailListener  thumbnailListener;
	 
	Object  thumbnailLock=new Object();
	 
	/**
	 * 轨道上滑动的提前获取帧图片.<br/>
	 */
	public void getThumbnailBitmapsAsynchronously(int scalingTimes, OnLanSongSDKThumbnailListener listener) {
	    waitOpened();
	    
		// Thumbnails already collected are replayed to the new listener first, so a late caller
		// still gets every earlier bitmap.
		synchronized (thumbnailLock) {
			   
			 thumbnailListener = listener;

			 if(thumbnails.size()>0){
				 Iterator<Bitmap> iter = thumbnails.iterator();
				 
		         while (iter.hasNext()) {
		             Bitmap object = iter.next();
		             
		             thumbnailListener.onLanSongSDKThumbnail(object);
		         }
			 }

			if (!thumbnailsDone.get()) {
				
				waitOpened();
				
				// A ThumbnailTask is started only when none exists, no thumbnails are cached and
				// the series is not done, so repeated calls do not start a second task.
				if(!thumbnailsDone.get() && thumbnails.size()==0 && thumbnailTask==null){
					
					thumbnailTask =new ThumbnailTask(this.decoder);
					
					thumbnailTask.setFrameListener(new ThumbnailFrameListener(this));
					thumbnailTask.setDoneListener(new ThumbnailDoneListener(this));
					thumbnailTask.start();
				}
			}
		}
	}
 
	public String getVideoName(){
		waitOpened();
		return decoder.fileName;
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	
	public int getWidth() {
		waitOpened();
		return decoder.getWidth();
	}

	/**
	 * 提前创建帧读取器并启动.<br/>
	 * 创建时需要等待文件打开完成, 因此可以由外部选择放在线程中执行.
	 */
	protected final void prepareFrameReader()
	{
		if(frameReader==null)
		{
			waitOpened();
			frameReader = new FrameReader(decoder);
		}
		
		frameReader.start();
	}
	
	/**
	 * 判断当前视频文件,是否是有音频.
	 * @return
	 * 	
	 */
	public boolean hasAudio() {
		waitOpened();
        return decoder.hasAudio();
	}

	protected final boolean isFrameReaderReady(){
		
		// With no FrameReader, this reports ready, so callers do not wait on a reader that does
		// not exist.
		if(frameReader!=null){
			return frameReader.ready;
		}else{
			return true;
		}
	}
	/**
	 * True only when all thumbnails are done and the listener has been cleared.
	 */
	public boolean  isGetThumbnailFinish() {
		//当前这个thumbnailListener==null;表示外界都接收到了数据,里面thumbnailListener也会等于null
		 return  ( thumbnailsDone.get() && (thumbnailListener==null) ?true:false);
		 
	}
	
	ThumbnailTask thumbnailTask;
	
	int width;
	int height;
	
}
