/*
 * Plays a video file as an OpenGL layer through a cached RGBA frame buffer. The constructor probes
 * the file for size, duration and frame rate, then starts a VideoFrameReader and sizes a byte
 * buffer for one frame. initVisibleRegion runs on the GL thread: it builds the MVEffectFilter and
 * orthographic projection, then wakes isReady through initLock. On each call, isPadSizeEmpty reads
 * the next frame when none is pending and uploads it once enough layer time has passed; at end of
 * stream it acts by the end mode. drawLayer draws the resulting texture through the filter.
 */
package com.lansosdk.box;

import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.View;

import java.nio.ByteBuffer;

/**
 * 是支持用opengl渲染的mv透明动画特效;
 */
public class MVCacheLayer extends Layer {
	
	/**
	 * Geometry handed to the LayerRenderer in the constructor; every draw of this layer goes
	 * through it.
	 */
	private final Quad shaderProgram = new Quad(GeometryData.RECTANGLE);
	/**
	 * Monitor shared by initVisibleRegion, which sets the flag and notifies, and isReady, which
	 * waits on it with a timeout.
	 */
	private final Object initLock = new Object();
	private MVEffectFilter effectFilter;

	/**
	 * GL texture holding the latest uploaded frame. -1 means none exists yet: drawLayer then draws
	 * nothing, and the next upload creates the texture instead of updating it.
	 */
	private int textureId6 = -1;
	private float[] projectionMatrix = new float[16];

	//更新纹理的buffer; 
	private ByteBuffer frameBuffer = null;
	/**
	 * Volatile so the read at the end of isReady sees the value written on the GL thread.
	 */
	private volatile boolean initialized = false;

	/**
	 * Media-time position, advanced by each accepted (clamped) frame gap. It is reset to 0 on a
	 * loop rewind, so the first looped frame is measured from the start.
	 */
	private long lastFrameTimeUs = 0;
	private MVLayerENDMode endMode = MVLayerENDMode.LOOP;
	protected BoxMediaInfo videoSource;

	private long durationUs; /** 视频文件的总的时间. */

	private long frameIntervalUs = 0; /** 每一帧的间隔时间. */

	private VideoFrameReader frameReader;
	/**
	 * Timestamp of the frame sitting in frameBuffer but not yet uploaded. -1 means the buffer is
	 * free, so the next isPadSizeEmpty reads another frame.
	 */
	private long pendingFrameTimeUs = -1;

	// 是否到了结尾.
	private boolean reachedEnd = false;
	private boolean playbackStopped = false;
	// 上一次更新纹理时的时间.
	private long lastRenderTimeUs = -1;
	/**
	 * Set by markDeleted under this object's lock; isStopped returns it and drawLayer stops
	 * drawing once it is true.
	 */
	private boolean finished = false;

	public MVCacheLayer(String videopath, String tmpDir, int w, int h, DrawPadUpdateMode updateMode) {
		super(w, h, null, updateMode);
		transform = new LayerRenderer(shaderProgram);
		videoSource = new BoxMediaInfo(videopath);

		if (videoSource.prepare()) {
			layerWidth = videoSource.vWidth; // 原始视频的真实大小.
			layerHeight = videoSource.vHeight;

			// Treats the duration as seconds and converts it to microseconds, e.g. 2.5 becomes
			// 2,500,000.
			durationUs = (long) (videoSource.vDuration * 1000000L);
			// For example, 25 fps gives 40,000 µs and 30 fps gives 33,333 µs after truncation.
			// isPadSizeEmpty clamps frame gaps against this value.
			frameIntervalUs = (long) (1000000L / videoSource.vFrameRate); /** 每帧的间隔. */

			frameReader = new VideoFrameReader(videopath, tmpDir, videoSource.getWidth(), videoSource.getHeight());
			frameReader.start();

			// The size must match the layerWidth × layerHeight upload in isPadSizeEmpty, e.g.
			// 640×480 gives 1,228,800 bytes. If prepare fails, neither the buffer nor the reader
			// is created.
			frameBuffer = ByteBuffer.allocate(layerWidth * layerHeight * 4);// 一个像素占4个字节.
		} else {
			LSOLog.e("source video path  is error. please check video infomation!! file info:" + videoSource.toString());
		}
	}

	/**
	 * 必须在GL的线程内 因为里面需要生成 纹理内存;
	 */
	@Override
	protected final int initVisibleRegion() {
		super.initVisibleRegion(); // 母类函数,设置可见区域.
		// Runs only when probing yielded a size. Otherwise effectFilter stays null, so drawing
		// passes a null filter and every colour or visible-area setter does nothing.
		if (layerWidth > 0 && layerHeight > 0) {
			effectFilter = new MVEffectFilter();
			transform.reset();

			// Maps pad pixel coordinates to clip space with the origin at the bottom left, so the
			// position set below centres the layer on the pad.
			Matrix.orthoM(projectionMatrix, 0, 0, padWidth, 0, padHeight, -1f, 1f);

			transform.setSize(layerWidth, layerHeight);
			transform.setPosition(padWidth / 2.0f, padHeight / 2.0f);
		}

		if (effectFilter != null) {
			effectFilter.setInputSize(layerWidth, layerHeight); // 用图层的宽高,初始化此滤镜.
		}

		applyPendingSettings();

		setFrameSize(layerWidth, layerHeight);
		// The flag is set inside the lock so a waiter in isReady cannot miss the notify between
		// its check and its wait.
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
		
	    // Before the first upload textureId6 is still -1, so this branch also logs the error on
	    // every early frame.
	    if (isVisibleAtCurrentTime() && !isStopped() && textureId6 != -1) {
				transform.draw(effectFilter, projectionMatrix, textureId6);	
		} else {
			LSOLog.e("mvlayer  draw error. id:"+textureId6);
		}
	}

	@Override
	protected final void releaseResources() {
		// Releases the filter, the reader, then the texture. Deleting the texture needs the GL
		// context, so this must run on the GL thread.
		super.releaseResources();

		if (effectFilter != null) {
			effectFilter.release();
			effectFilter = null;
		}
		if (frameReader != null) {
			frameReader.release();
			frameReader = null;
		}
		if (textureId6 != -1) {
			GlUtils.glDeleteTextures(1, new int[]{textureId6}, 0);
			textureId6 = -1;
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
				// Restores the interrupt status for the caller; the method then returns whatever
				// the flag holds, possibly false.
				Thread.currentThread().interrupt();
				LSOLog.e("mvlayer  init timeout...");
			}
		}
		return initialized;
	}

	@Override
	protected final void applyPendingChanges() {
		super.applyPendingChanges();
	}
	/**
	 * 	这里就是从视频文件内取一帧给纹理ID
	 */
	protected final void isPadSizeEmpty() {
		// Nothing is read or uploaded once reachedEnd is set or while the layer is not visible at
		// the current time, so playback freezes on the last texture.
		if (!reachedEnd && isVisibleAtCurrentTime()) {
			// A new frame is read only after the previous one was uploaded; otherwise the pending
			// frame is retried below.
			if (pendingFrameTimeUs == -1 && frameReader != null) {
				if (frameReader.isEnd()) {
					// LOOP sends the available message, rewinds, resets the media position and
					// preloads the first frame, so playback continues without a gap.
					if (endMode == MVLayerENDMode.LOOP) {
						sendAvailableMessage();
						frameReader.rewind();
						lastFrameTimeUs = 0;
						pendingFrameTimeUs = frameReader.getFrameTimeUs();

						frameReader.readFrame(frameBuffer.array());

					} else if (endMode == MVLayerENDMode.INVISIBLE) {
						// INVISIBLE hides the layer and reads nothing, leaving pendingFrameTimeUs
						// at -1.
						setVisibility(View.INVISIBLE);
					} else {
						// Any other mode sets reachedEnd, which stops all later work until
						// setEndMode or setLooping clears it.
						reachedEnd = true;
					}
				} else {
					// The timestamp is taken before readFrame fills the buffer; the two calls keep
					// this order in every branch.
					pendingFrameTimeUs = frameReader.getFrameTimeUs();
					frameReader.readFrame(frameBuffer.array());
				}
			}

			// 在第一次调用这里时: 有下一帧.
			if (pendingFrameTimeUs >= 0) {
				boolean rightTime = false;
				long originalTimeUs = pendingFrameTimeUs;

				// The first frame is shown at once and anchors the layer clock that later gaps are
				// measured from.
				if (lastRenderTimeUs == -1) {
					lastRenderTimeUs = currentTimeUs;
					rightTime = true;
				} else {
					// A negative gap counts as 0, so the frame shows on the next call.
					long videoSourceTimeUs = originalTimeUs - lastFrameTimeUs; /** 当前的帧和上一帧时间的差值. */
					if (videoSourceTimeUs < 0) {
						videoSourceTimeUs = 0;
					}
					// Clamps the gap. Over 10 s becomes 5 s, and more than 5 ms past the frame
					// interval becomes the interval. At 40,000 µs per frame, a gap of 80,000
					// becomes 40,000, while 44,000 is kept because it is under 45,000.
					if(videoSourceTimeUs!=0){
						if (videoSourceTimeUs > 10 * 1000000) {
							videoSourceTimeUs = 5 * 1000000;
						} else if (videoSourceTimeUs > frameIntervalUs + 5 * 1000) {
							videoSourceTimeUs = frameIntervalUs;
						}
					}

					// Elapsed layer time since the last upload. The frame is accepted when it
					// exceeds the gap or lies within 1 ms of it. With a gap of 40,000, elapsed
					// 39,500 is accepted (difference 500) but 38,000 waits.
					long currentSourceTimeUs = currentTimeUs - lastRenderTimeUs;
					if (currentSourceTimeUs > videoSourceTimeUs) {
						lastRenderTimeUs = currentTimeUs;
						lastFrameTimeUs += videoSourceTimeUs;
						rightTime = true;
					} else if (Math.abs(videoSourceTimeUs - currentSourceTimeUs) < 1000) { // 1毫秒内.
						lastRenderTimeUs = currentTimeUs;
						lastFrameTimeUs += videoSourceTimeUs;
						rightTime = true;
					}
				}
				// 第一次时生成纹理, 之后只更新纹理的数据.
				if (rightTime) {
					// The first upload creates the texture, sets its filtering and wrapping, and
					// allocates storage from the buffer. Later uploads bind the same texture and
					// only replace its pixels.
					int[] textures = new int[1];
					if (textureId6 == -1) {
						GlUtils.genTextures(1, textures, 0);
						GlUtils.bindTexture(3553, textures[0]);
						GlUtils.texParameterf(3553, 10240, 9729.0f);
						GlUtils.texParameterf(3553, 10241, 9729.0f);
						GlUtils.texParameterf(3553, 10242, 33071.0f);
						GlUtils.texParameterf(3553, 10243, 33071.0f);
						GlUtils.texImage2D(6408, layerWidth, layerHeight, 6408, 5121, frameBuffer);
					} else {
						GlUtils.bindTexture(3553, textureId6);
						GlUtils.texSubImage2D(layerWidth, layerHeight, 5121, frameBuffer);
						textures[0] = textureId6;
					}
					textureId6 = textures[0];
					// Freeing the slot makes the next call read the following frame. When
					// rightTime stays false, the same frame waits for a later call.
					pendingFrameTimeUs = -1;
				}
			}
		}
	}

	@Override
	protected final void markDeleted() {
		// isStopped reads this flag without taking the lock.
		synchronized (this) {
			finished = true;
		}
	}

	@Override
	protected final boolean isStopped() {
		return finished;
	}

	@Override
	public void setAlphaPercent(float alpha) {
		if (effectFilter != null) {
			// Values are clamped to 0..1, e.g. 1.3 becomes 1. The call is ignored before
			// initVisibleRegion creates the filter and after releaseResources.
			if (alpha > 1) {
				alpha = 1;
			}
			if (alpha < 0) {
				alpha = 0;
			}
			effectFilter.setAlpha(alpha);
		}
	}

	@Override
	public void setBluePercent(float blue) {
		if (effectFilter != null) {
			if (blue > 1) {
				blue = 1;
			}
			if (blue < 0) {
				blue = 0;
			}
			effectFilter.setBlue(blue);
		}
	}

	/**
	 * Clearing reachedEnd lets a layer that stopped at the end resume reading on the next
	 * isPadSizeEmpty.
	 */
	public void setEndMode(MVLayerENDMode em) {
		synchronized (this) {
			endMode = em;
			reachedEnd = false;
		}
	}

	@Override
	public void setGreenPercent(float green) {
		if (effectFilter != null) {
			if (green > 1) {
				green = 1;
			}
			if (green < 0) {
				green = 0;
			}
			effectFilter.setGreen(green);
		}
	}

	/**
	 * false selects INVISIBLE, so the layer hides at the end rather than holding its last frame.
	 */
	public void setLooping(boolean loop) {
		if (loop) {
			synchronized (this) {
				endMode = MVLayerENDMode.LOOP;
				reachedEnd = false;
			}
		} else {
			synchronized (this) {
				endMode = MVLayerENDMode.INVISIBLE;
				reachedEnd = false;
			}
		}
	}

	/**
	 * One clamped value is applied to red, green, blue and alpha alike.
	 */
	@Override
	public void setRGBAPercent(float rgb) {
		if (effectFilter != null) {
			if (rgb > 1) {
				rgb = 1;
			}
			if (rgb < 0) {
				rgb = 0;
			}
			effectFilter.setRed(rgb);
			effectFilter.setGreen(rgb);
			effectFilter.setBlue(rgb);
			effectFilter.setAlpha(rgb);
		}
	}

	@Override
	public void setRedPercent(float red) {
		if (effectFilter != null) {
			if (red > 1) {
				red = 1;
			}
			if (red < 0) {
				red = 0;
			}
			effectFilter.setRed(red);
		}
	}

	@Override
	public void setScale(float scale) { /** 视频发生缩放. */
		// Scales from the probed video size, not from the current size, e.g. 640×360 at 0.5 gives
		// 320×180; the value is not clamped.
		if (transform != null) {
			float destWidth = layerWidth * scale;
			float destHeight = layerHeight * scale;
			transform.setSize(destWidth, destHeight);
		}
	}

	@Override
	public void setVisibleCircle(float circleRadius, PointF centerpos) {

		// Arguments are forwarded unchanged; this and the other visible-area setters do nothing
		// while the filter is null.
		if (effectFilter != null) {
			effectFilter.setVisibleCircle(circleRadius, centerpos);
		}
	}

	@Override
	public void setVisibleCircleeBorder(float centerposX, float centerposY, float circleRadius, float h, float alpha) {
		if (effectFilter != null) {
			effectFilter.setVisibleCircleBorder(centerposX, centerposY, circleRadius, h, alpha);
		}
	}

	@Override
	public void setVisibleRect(float startx, float starty, float endx, float endy) {
		if (effectFilter != null) {
			effectFilter.setVisibleRect(startx, starty, endx, endy);
		}
	}

	@Override
	public void setVisibleRectBorder(float startx, float starty, float endx, float endy, float h) {
		if (effectFilter != null) {
			effectFilter.setVisibleRectBorder(startx, starty, endx, endy, h);
		}
	}

}
