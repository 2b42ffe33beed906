/*
 * Plays a video file as an OpenGL layer along one of two frame paths. The software path decodes
 * through VideoFrameReader into a byte buffer and uploads in canDraw, paced by wall-clock time
 * minus paused time. The hardware path reads from GpuVideoReader into an int buffer and uploads in
 * isPadSizeEmpty, paced by the layer's currentTimeUs. The first constructor always takes the
 * software path; the second chooses by its flag. initVisibleRegion preloads the first software
 * frame, builds the filter and projection, and then releases isReady through initLock. pause and
 * resume track paused time on the clock that matches the chosen path.
 */
package com.lansosdk.box;

import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * 支持的是OpenGL渲染方式的MV透明视频动画特效。
 * 
 * @see MVCacheLayer
 * @see MVLayerENDMode
 */
public class MVLayer extends Layer {

	private final Quad shaderProgram = new Quad(GeometryData.RECTANGLE);
	/**
	 * Monitor shared by initVisibleRegion's notify and isReady's 500 ms wait.
	 */
	private final Object initLock = new Object();

	private MVEffectFilter filter;

	/**
	 * Software-path timestamp of the frame in byteBuffer that is not yet uploaded; -1 means read
	 * the next frame.
	 */
	private long pendingFrameTimeUs = -1;
	/**
	 * Holds the timestamp of the frame most recently uploaded by canDraw.
	 */
	private long displayTimeUs = 0;

	/**
	 * Texture shared by both paths; -1 until the first upload creates it.
	 */
	private int textureId7 = -1;
	private float[] projectionMatrix = new float[16];

	private IntBuffer intBuffer = null;
	/**
	 * Volatile so isReady's final read sees the value written on the GL thread.
	 */
	private volatile boolean initialized = false;

	/**
	 * Media-time base. The hardware path advances it by each accepted clamped gap and resets it on
	 * loop. The software path sets it to 0 when its clock starts and measures frame timestamps
	 * from it.
	 */
	private long mediaTimeOffsetUs = 0;
	/**
	 * Wall-clock microseconds at the first software upload. 0 means not started, so setting it
	 * back to 0 restarts the clock.
	 */
	private long startTimeUs = 0;
	/**
	 * Start of the current pause, 0 when not paused. The total paused time in pausedDurationUs is
	 * subtracted from the elapsed wall-clock time in canDraw.
	 */
	private long pauseStartUs = 0;
	private long pausedDurationUs = 0;
	private MVLayerENDMode endMode = MVLayerENDMode.LOOP;
	private boolean paused; /** 暂停标志位. */

	private long frameIntervalUs = 0; /** 每一帧的间隔时间. */

	private BoxMediaInfo mediaProbe;

	/**
	 * When false, drawLayer draws nothing and canDraw uploads nothing. The second constructor
	 * never assigns it, so there it stays true.
	 */
	private boolean enabled = true; // 是否显示本MVLayer;

	private VideoFrameReader frameReader;
	private String sourcePath;
	private String secondaryPath;
	
	private ByteBuffer byteBuffer = null;
	private boolean needsUpload;

	/**
	 * Ensures the projection, size and position are set only once, even if initVisibleRegion runs
	 * again.
	 */
	private boolean matrixInitialized = false; /** 矩阵是否已初始化. */
	private GpuVideoReader gpuReader = null;
	/**
	 * Chooses the clock used by pause and resume, and in the second constructor which reader is
	 * created.
	 */
	private boolean hardwareDecode = false;
	/**
	 * Hardware-path counterpart of pendingFrameTimeUs; -1 means read the next frame from
	 * gpuReader.
	 */
	private long pendingIntBufTimeUs = -1;

	private long durationUs;

	// 是否到了结尾.
	private boolean reachedEnd = false;

	// 上一次更新纹理时的时间.
	private long lastRenderTimeUs = -1;
	private boolean finished = false;

	/**
	 * @param videopath 视频文件全路径
	 * @param baseFolder 文件夹路径
	 * @param enabled 是否显示本MVLayer;
	 * @param w 宽度
	 * @param h 高度
	 * @param updateMode 图层的更新模式
	 */
	public MVLayer(String videopath, String baseFolder, boolean enabled, int w, int h, DrawPadUpdateMode updateMode) {
		super(w, h, null, updateMode);

		sourcePath=videopath;
		secondaryPath=baseFolder;
		
		// This constructor always uses the software reader.
		this.hardwareDecode=false;
		
		this.enabled = enabled;
		transform = new LayerRenderer(shaderProgram);

		mediaProbe = new BoxMediaInfo(sourcePath);
		if (mediaProbe.prepare()) {
			layerWidth = mediaProbe.vWidth; // 原始视频的真实大小.
			layerHeight = mediaProbe.vHeight;

			durationUs = (long) (mediaProbe.vDuration * 1000000L);
			frameIntervalUs = (long) (1000000L / mediaProbe.vFrameRate); /** 每帧的间隔. */

			// One RGBA frame, 4 bytes per pixel; canDraw uploads exactly layerWidth × layerHeight
			// pixels from it.
			byteBuffer = ByteBuffer.allocate(layerWidth * layerHeight * 4); // 一个像素占4个字节.
			frameReader=new VideoFrameReader(sourcePath,secondaryPath,layerWidth, layerHeight);
			frameReader.start();
		} else {
			LSOLog.e("source video path  is error. please check video infomation!! file info:" + mediaProbe.toString());
		}
	}

	/**
	 * @param videopath 视频文件全路径；
	 * @param baseFolder 文件夹路径。
	 * @param hardWare 是否使用硬解码方式;
	 * @param enable 未使用.
	 * @param w 宽度
	 * @param h 高度
	 * @param updateMode 图层的更新模式
	 */
	public MVLayer(String videopath, String baseFolder, boolean hardWare, boolean enable, int w, int h, DrawPadUpdateMode updateMode) {
		super(w, h, null, updateMode);

		this.sourcePath = videopath;
		this.secondaryPath = baseFolder;
		// The enable argument is not stored, so enabled keeps its default of true.
		this.hardwareDecode = hardWare;

		transform = new LayerRenderer(shaderProgram);

		mediaProbe = new BoxMediaInfo(sourcePath);
		
		if (mediaProbe.prepare()) {
			layerWidth = mediaProbe.vWidth; // 原始视频的真实大小.
			layerHeight = mediaProbe.vHeight;
			durationUs = (long) (mediaProbe.vDuration * 1000000L);
			frameIntervalUs = (long) (1000000L / mediaProbe.vFrameRate); /** 每帧的间隔. */

			// The hardware path uses one int per pixel, the same byte count as the software
			// buffer. It starts no VideoFrameReader, so canDraw finds frameReader null and does
			// nothing.
			if (hardwareDecode) {
				gpuReader = new GpuVideoReader(sourcePath,secondaryPath);
				intBuffer = IntBuffer.allocate(layerWidth * layerHeight); // 一个像素占4个字节.
			} else {
				byteBuffer = ByteBuffer.allocate(layerWidth * layerHeight * 4); // 一个像素占4个字节.
				frameReader=new VideoFrameReader(sourcePath,secondaryPath,layerWidth, layerHeight);
				frameReader.start();
			}
		} else {
			LSOLog.e("source video path  is error. please check video infomation!! file info:" + mediaProbe.toString());
		}
	}

	/**
	 * 在开始时会被调用;
	 */
	@Override
	protected final int initVisibleRegion() {

		super.initVisibleRegion(); // 母类函数,设置可见区域.

		if (layerWidth > 0 && layerHeight > 0) {
			filter = new MVEffectFilter();
			transform.reset();

			// Preloads the first software frame so the first canDraw can upload it at once. The
			// timestamp is kept only when readFrame reports success.
			if (frameReader!=null) {
				if(frameReader.readFrame(byteBuffer.array())){
					pendingFrameTimeUs = frameReader.getFrameTimeUs();
				}
			}

			// Skipped while the pad size is still unknown, so a later call can still set the
			// projection.
			if (padWidth > 0 && padHeight > 0 && !matrixInitialized) { 
				Matrix.orthoM(projectionMatrix, 0, 0, padWidth, 0, padHeight, -1f, 1f);
				transform.setSize(layerWidth, layerHeight);
				transform.setPosition(padWidth / 2.0f, padHeight / 2.0f);
				matrixInitialized = true;
			}
		}
		applyPendingSettings();

		// The flag is set under the lock so isReady's waiter cannot miss the notify.
		synchronized (initLock) {
			initialized = true;
			initLock.notify();
		}
		return 0;
	}

	@Override
	protected final void runAnimations() {
		super.runAnimations();
	}

	@Override
	protected final void drawLayer() {
		if (enabled && !isStopped() && textureId7 != -1) {
			// When consumeUpdate returns true, preview visibility decides whether to draw;
			// otherwise encode visibility decides.
			if (consumeUpdate()) {
				if (isVisibleInPreview()) {
					transform.draw(filter, projectionMatrix, textureId7);
				}
			} else {
				if (isVisibleInEncode()) {
					transform.draw(filter, projectionMatrix, textureId7);
				}
			}
		}else{
			
			// Also logged when the layer is disabled or stopped, not only before the texture
			// exists.
			LSOLog.e("mvlayer  draw error. id:"+textureId7);
		}
	}

	/**
	 * 释放本图层用到的GL资源.
	 */
	@Override
	protected final void releaseResources() {
		// Releases whichever reader exists, then the texture; deleting the texture needs the GL
		// context current.
		super.releaseResources();
		if (filter != null) {
			filter.release();
			filter = null;
		}
		
		if (frameReader!=null) {  
			frameReader.release();
			frameReader=null;
		}
			
	 	if (gpuReader != null) { 
			gpuReader.release();
			gpuReader = null;
		}

		if (textureId7 != -1) {
			GlUtils.glDeleteTextures(1, new int[]{textureId7}, 0);
			textureId7 = -1;
		}

	}

	/**
	 * 等待初始化完成,最多等待500毫秒.
	 */
	@Override
	protected final boolean isReady() {
		// Unless the flag is already set, waits up to 500 ms for initVisibleRegion to set it and
		// notify. The result is the flag after the wait.
		synchronized (initLock) {
			try {
				if (!initialized) {
					initLock.wait(500);
				}
			} catch (InterruptedException e) {
				// Restores the interrupt status; the method then returns the flag as it stands,
				// possibly false.
				Thread.currentThread().interrupt();
				LSOLog.e("mvlayer  init timeout...");
			}
		}
		return initialized;
	}

	/**
	 * 按系统时间取视频的下一帧并更新纹理.
	 * 
	 * @return 总是返回true.
	 */
	@Override
	protected final boolean canDraw() {
		// Software path only, skipped while finished, at the end, paused or not visible. The
		// return value is true in every case.
		if (!finished && !reachedEnd && !paused && isVisibleAtCurrentTime()) {

			// Reads a new frame only after the previous one was uploaded; gpuReader mode never
			// enters because frameReader is null.
			if (pendingFrameTimeUs == -1 && frameReader!=null) {
				if (frameReader.isEnd()) {
					if (endMode == MVLayerENDMode.LOOP) {
						// Setting startTimeUs to 0 makes the preloaded first frame count as a
						// fresh start, so it is shown at once and the clock restarts.
						frameReader.rewind();
						startTimeUs = 0;
						pendingFrameTimeUs = frameReader.getFrameTimeUs();
						frameReader.readFrame(byteBuffer.array());

					} else if (endMode == MVLayerENDMode.INVISIBLE) {
						// INVISIBLE hides the layer without reading, leaving pendingFrameTimeUs at
						// -1.
						setVisibility(View.INVISIBLE);
					} else {
						// Other modes set reachedEnd, which blocks all later work until setEndMode
						// or setLooping clears it.
						reachedEnd = true;
					}
				} else {
					pendingFrameTimeUs = frameReader.getFrameTimeUs();
					frameReader.readFrame(byteBuffer.array());
				}
			}

			boolean isStartTime = false;
			// 在第一次调用这里时: 有下一帧.
			if (pendingFrameTimeUs >= 0 && enabled) {
				long originalTimeUs = pendingFrameTimeUs;
				// The first upload anchors the wall clock, in microseconds at millisecond
				// resolution, and clears the offset and all pause bookkeeping.
				if (startTimeUs == 0) { // 是最初的起始时间.
					startTimeUs = System.currentTimeMillis() * 1000;
					mediaTimeOffsetUs = 0;
					pausedDurationUs = 0;
					pauseStartUs = 0;
					isStartTime = true;
				} else {
					long videoSourceTimeUs = originalTimeUs - mediaTimeOffsetUs; /** 当前时间减去上次的数据时间. */
					// The frame is uploaded once elapsed unpaused time passes its timestamp by
					// more than 5 ms. For a frame at 400,000 µs with offset 0 and no pause,
					// elapsed 406,000 uploads, while 404,000 waits for a later call.
					long currentSourceTimeUs = System.currentTimeMillis() * 1000 - startTimeUs - pausedDurationUs;
					if (currentSourceTimeUs > videoSourceTimeUs + 5 * 1000) { // 超过5毫秒.
						isStartTime = true;
					}
				}

				if (isStartTime) {
					// 第一次时生成纹理, 之后只更新纹理的数据.
					int[] textures = new int[1];
					// The first upload creates and configures the texture and allocates its
					// storage; later ones bind it and replace only the pixels.
					if (textureId7 == -1) {
						GlUtils.genTextures(1, textures, 0);
						GlUtils.bindTexture(3553, textures[0]);
						GlUtils.texParameterf(3553, 10240, 9729.0f);
						GlUtils.texParameterf(3553, 10241, 9729.0f);
						GlUtils.texParameterf(3553, 10242, 33071.0f);
						GlUtils.texParameterf(3553, 10243, 33071.0f);
						GlUtils.texImage2D(6408, layerWidth, layerHeight, 6408, 5121, byteBuffer);
					} else {
						GlUtils.bindTexture(3553, textureId7);
						GlUtils.texSubImage2D(layerWidth, layerHeight, 5121, byteBuffer);
						textures[0] = textureId7;
					}
					this.textureId7 = textures[0];
					displayTimeUs = pendingFrameTimeUs;
					// Frees the slot so the next call reads the following frame.
					pendingFrameTimeUs = -1;
				}
			}
		}

		return true;
	}

	@Override
	protected final boolean shouldDraw() {
		// Drawing is never vetoed here; drawLayer applies its own checks.
		return true;
	}
	/**
	 * 是否正在播放
	 * */
	public boolean isPlaying(){
		// Reflects only the paused flag, so this is true before playback starts as well.
		synchronized (this) {
			return !paused;
		}
	}
	
	@Override
	protected final void applyPendingChanges() {
		super.applyPendingChanges();
	}

	/**
	 * 根据当前时间选择要显示的帧,并更新纹理.
	 */
	protected final void isPadSizeEmpty() {
		// Hardware path. While paused, lastRenderTimeUs follows currentTimeUs, so after resume the
		// elapsed time is measured from the last paused call and the pause is not counted.
		if (paused) { // 如果暂停了,就直接跳过,并把时间修改为当前时间.
			 lastRenderTimeUs = currentTimeUs;
		} else if (!reachedEnd && isVisibleAtCurrentTime()) {            		
            
			if (pendingIntBufTimeUs == -1) { // 待述的纹理时间为-1.
				// In software mode gpuReader is null, so no frame is read and the upload below is
				// skipped.
				if (gpuReader != null) {
					pendingIntBufTimeUs = gpuReader.readFrame(intBuffer.array());
					// End is checked after the read. On LOOP the rewound first frame replaces the
					// result just read, and the offset returns to 0.
					if (gpuReader.isEnd()) { //执行完毕. 或是已经到末尾了.
						if (endMode == MVLayerENDMode.LOOP) {
							sendAvailableMessage();
							pendingIntBufTimeUs = gpuReader.rewindAndReadFrame(intBuffer.array());
							mediaTimeOffsetUs = 0;
						} else if (endMode == MVLayerENDMode.INVISIBLE) {
							setVisibility(View.INVISIBLE);
						} else {
							reachedEnd = true;
						}
					}
				}
				needsUpload = false;
			}

			if (pendingIntBufTimeUs >= 0) {
				boolean rightTime = false;
				long originalTimeUs = pendingIntBufTimeUs;
				
				// The first frame shows at once, anchors the layer clock and clears the pause
				// bookkeeping.
				if (lastRenderTimeUs == -1) { 
					lastRenderTimeUs = currentTimeUs;
					pausedDurationUs = 0;
					pauseStartUs = 0;
					rightTime = true;
				} else {
					long videoSourceTimeUs = originalTimeUs - mediaTimeOffsetUs; /** 当前时间减去上次的数据时间. */
					if (videoSourceTimeUs < 0) {
						videoSourceTimeUs = 0;
					}
					// The gap is clamped as in MVCacheLayer. At 30 fps (interval 33,333), a gap of
					// 50,000 exceeds 38,333 and becomes 33,333, and a gap of 12,000,000 becomes
					// 5,000,000.
					if(videoSourceTimeUs!=0){                        				
						if (videoSourceTimeUs > 10 * 1000000) {
							videoSourceTimeUs = 5 * 1000000;
						} else if (videoSourceTimeUs > frameIntervalUs + 5 * 1000) {
							videoSourceTimeUs = frameIntervalUs;
						}
					}

					// Elapsed layer time since the last upload. A frame is accepted when it
					// exceeds the gap or is within 1 ms of it, and the offset advances by the
					// clamped gap.
					long currentSourceTimeUs = currentTimeUs - lastRenderTimeUs;                        				
					if (currentSourceTimeUs > videoSourceTimeUs) {
						lastRenderTimeUs = currentTimeUs;
						mediaTimeOffsetUs += videoSourceTimeUs;
						rightTime = true;
					} else if (Math.abs(videoSourceTimeUs - currentSourceTimeUs) < 1000) { // 1毫秒内.
						lastRenderTimeUs = currentTimeUs;
						mediaTimeOffsetUs += videoSourceTimeUs;
						rightTime = true;
					}
				}

				// 第一次时生成纹理, 之后只更新纹理的数据.
				if (rightTime) {
					int[] textures = new int[1];
					if (textureId7 == -1) {
						GlUtils.genTextures(1, textures, 0);
						GlUtils.bindTexture(3553, textures[0]);
						GlUtils.texParameterf(3553, 10240, 9729.0f);
						GlUtils.texParameterf(3553, 10241, 9729.0f);
						GlUtils.texParameterf(3553, 10242, 33071.0f);
						GlUtils.texParameterf(3553, 10243, 33071.0f);
						GlUtils.texImage2D(6408, layerWidth, layerHeight, 6408, 5121, intBuffer);
					} else {
						GlUtils.bindTexture(3553, textureId7);
						GlUtils.texSubImage2D(layerWidth, layerHeight, 5121, intBuffer);
						textures[0] = textureId7;
					}
					textureId7 = textures[0];
					// Frees the slot; if rightTime stayed false, the same frame is retried on the
					// next call.
					pendingIntBufTimeUs = -1;
				}
			}
		}
	}

	@Override
	protected final void markDeleted() { 
		synchronized (this) {
			finished = true;
		}
	}

	@Override
	protected final boolean isStopped() { 
		return finished;
	}

	 
	public void pause() { 
		// Records the pause start on the clock of the active path: wall-clock microseconds for
		// software decoding, layer time for hardware. A second pause overwrites the start.
		synchronized (this) {
			paused = true;
			if(!hardwareDecode){
				pauseStartUs = System.currentTimeMillis() * 1000;
			}else{
				pauseStartUs=currentTimeUs;
			}
		}
		
	}

	 
	public void resume() {     
		synchronized (this) {
			paused = false;
			// The guard means a resume without a pause adds nothing. A pause at 2,000,000 resumed
			// at 2,750,000 adds 750,000 to pausedDurationUs.
			if (pauseStartUs != 0) {
				if(!hardwareDecode){
					pausedDurationUs += System.currentTimeMillis() * 1000 - pauseStartUs;
				}else{
					pausedDurationUs += currentTimeUs - pauseStartUs;
				}
				pauseStartUs = 0;
			}
		}
	}

	@Override
	public void setAlphaPercent(float alpha) {
		if (filter != null) {
			// Clamped to 0..1 and ignored while the filter is null, before initVisibleRegion or
			// after releaseResources.
			if (alpha > 1) {
				alpha = 1;
			}
			if (alpha < 0) {
				alpha = 0;
			}
			filter.setAlpha(alpha);
		}
	}

	@Override
	public void setBluePercent(float blue) {
		if (filter != null) {
			if (blue > 1) {
				blue = 1;
			}
			if (blue < 0) {
				blue = 0;
			}
			filter.setBlue(blue);
		}
	}

	public void setEndMode(MVLayerENDMode em){
		
		// Clearing reachedEnd lets a layer that stopped at the end resume on the next frame.
		synchronized (this) {
			this.endMode=em;
			this.reachedEnd = false;
		}
	}
	
	@Override
	public void setGreenPercent(float green) {
		if (filter != null) {
			if (green > 1) {
				green = 1;
			}
			if (green < 0) {
				green = 0;
			}
			filter.setGreen(green);
		}
	}

	public void setLooping(boolean loop) {
		// false selects INVISIBLE, so the layer hides at the end rather than stopping on its last
		// frame.
		if(loop){
			synchronized (this) {
				this.endMode=MVLayerENDMode.LOOP;
				this.reachedEnd = false;
			}
		}else{
			synchronized (this) {
				this.endMode=MVLayerENDMode.INVISIBLE;
				this.reachedEnd = false;
			}
		}
	}

	@Override
	public void setRGBAPercent(float rgb) {
		if (filter != null) {
			if (rgb > 1) {
				rgb = 1;
			}
			if (rgb < 0) {
				rgb = 0;
			}
			// The same clamped value is applied to all four channels.
			filter.setRed(rgb);
			filter.setGreen(rgb);
			filter.setBlue(rgb);
			filter.setAlpha(rgb);
		}
	}

	@Override
	public void setRedPercent(float red) {
		if (filter != null) {
			if (red > 1) {
				red = 1;
			}
			if (red < 0) {
				red = 0;
			}
			filter.setRed(red);
		}
	}

	@Override
	public void setScale(float scale) { 
		// Scales from the probed video size, e.g. 640×360 at 2.0 gives 1280×720; the value is not
		// clamped.
		if (transform != null) {
			float destWidth = layerWidth * scale;
			float destHeight = layerHeight * scale;
			transform.setSize(destWidth, destHeight);
		}
	}

	@Override
	public void setVisibleCircle(float circleRadius, PointF centerpos) {

		if (filter != null) {
			filter.setVisibleCircle(circleRadius, centerpos);
		}
	}

	@Override
	public void setVisibleCircleeBorder(float centerposX, float centerposY, float circleRadius, float h, float alpha) {
		if (filter != null) {
			filter.setVisibleCircleBorder(centerposX, centerposY, circleRadius, h, alpha);
		}
	}

	@Override
	public void setVisibleRect(float width, float height, float startx, float starty) {
		// Arguments are forwarded in the order received; this does nothing while the filter is
		// null.
		if (filter != null) {
			filter.setVisibleRect(width, height, startx, starty);
		}
	}

	@Override
	public void setVisibleRectBorder(float width, float height, float startx, float starty, float h) {
		if (filter != null) {
			filter.setVisibleRectBorder(width, height, startx, starty, h);
		}
	}

}
