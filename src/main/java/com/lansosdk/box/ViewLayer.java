/*
 * Renders an Android View into the drawing pad. Canvas drawing lands on a Surface backed by an
 * external OES texture. Each visible frame copies that texture into a FrameBuffer and draws the
 * copy with the layer's transform under an orthographic projection. initVisibleRegion() builds the
 * texture, surface and buffer, then wakes callers blocked in isReady(). ViewLayerRelativeLayout
 * drives the drawing side through isPadSizeEmpty() and ensureFrameSize(), which lock and then post
 * the surface canvas. shouldDraw() and onPrepared() latch the newest image and its transform
 * matrix.
 */
package com.lansosdk.box;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.lansosdk.LanSongFilter.Filter;

/**
 * 图层,用来渲染View到画面中.
 * <p>
 * 视图图层. 一般用来显示view
 * 
 */
public class ViewLayer extends Layer implements
		SurfaceTexture.OnFrameAvailableListener {
	private final Quad renderer = new Quad(GeometryData.EXTERNAL_OES);
	private final Object lock = new Object();

	/**
	 * Filled by SurfaceTexture.getTransformMatrix each time a new image is latched. It is used
	 * when drawing the OES texture.
	 */
	private float[] transformMatrix;
	private SurfaceTexture surfaceTexture;
	private Surface surface;

	private int[] textureId = new int[1];
	private float[] projectionMatrix = new float[16];

	/**
	 * Layer centre in pad coordinates, with y measured from the bottom.
	 */
	private float translateX;
	private float translateY;
	private float scale = 1;

	private Canvas canvas;

	/**
	 * Set in initVisibleRegion and read in isReady, which blocks until it is true.
	 */
	private volatile boolean frameAvailable = false;
	private FrameBuffer drawer = null;

	/**
	 * The setRotate helpers reuse these magnitudes, and their signs choose the mirroring.
	 */
	private float scaleX = 1f;
	private float scaleY = 1f;

	/**
	 * The projection and the centred layout are computed only on the first initVisibleRegion, so a
	 * later call keeps any position already set.
	 */
	private boolean projectionSet = false;

	public ViewLayer(int viewWidth, int viewHeight, Filter filter,
			DrawPadUpdateMode updateMode) {
		super(viewWidth, viewHeight, filter, updateMode);
		transform = new LayerRenderer(renderer);
	}

	@Override
	protected final int initVisibleRegion() {
		super.initVisibleRegion();
		transformMatrix = new float[16];

		// tex aliases textureId, so writing tex[0] stores the generated name in the field.
		int[] tex = textureId;
		int[] textures = new int[1];
		GlUtils.glActiveTexture(GLES20.GL_TEXTURE0);
		GlUtils.glGenTextures(1, textures, 0);

		GlUtils.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		GlUtils.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GlUtils.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GlUtils.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GlUtils.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		tex[0] = textures[0];

		// The surface exists only when a texture name was generated. Its buffer matches the pad
		// size.
		if (textureId[0] > 0) {
			surfaceTexture = new SurfaceTexture(textureId[0]);
			surfaceTexture.setDefaultBufferSize(padWidth, padHeight);
			surface = new Surface(surfaceTexture);
		}

		if (padWidth > 0 && padHeight > 0) {
			if (projectionSet == false) {
				projectionSet = true;
				Matrix.orthoM(projectionMatrix, 0, 0, padWidth, 0, padHeight,
						-1, 1);
				// Centres the layer by default. For example, a 720x1280 pad gives (360, 640).
				translateX = padWidth / 2.0f;
				translateY = padHeight / 2.0f;
				updateLayout();
			}
			drawer = new FrameBuffer(padWidth, padHeight);
			layerWidth = padWidth;
			layerHeight = padHeight;
		}

		applyPendingSettings();

		setFrameSize(layerWidth, layerHeight);

		synchronized (lock) {
			// Setting the flag under the lock and notifying releases any thread waiting in
			// isReady.
			frameAvailable = true;
			lock.notify();
			return 0;
		}
	}

	@Override
	protected final void runAnimations() {
		if (this.isVisibleAtCurrentTime()) {
			// Copies the OES image into a 2D framebuffer texture. Later stages read that texture
			// through setTextureId.
			transform.drawToFrameBuffer(drawer, textureId[0]);
			setTextureId(drawer.getTextureId());
		}
		super.runAnimations();
	}

	@Override
	protected final void drawLayer() {

		if (this.isVisibleAtCurrentTime()) {
			transform.drawTransformed(visibleRegion, getTextureId(),
					projectionMatrix, transformMatrix);

		}
	}

	@Override
	protected final void releaseResources() {
		super.releaseResources();

		if (surface != null) {
			surface.release();
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
		}

		surface = null;
		surfaceTexture = null;

		if (textureId[0] > 0) {
			// Zeroing the id keeps a second release from deleting the texture again.
			GlUtils.glDeleteTextures(1, textureId, 0);
			textureId[0] = 0;
		}

		if (drawer != null) {
			drawer.release();
			drawer = null;
		}
	}

	@Override
	protected final boolean isReady() {
		synchronized (lock) {
			// The caller blocks until initVisibleRegion() has run. An interrupt ends the wait.
			while (frameAvailable == false) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// Restores the interrupt flag and stops waiting. The return value may then
					// still be false.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return frameAvailable;
	}

	@Override
	protected final void onPrepared() {
		synchronized (surfaceTexture) {
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
		}
	}

	@Override
	protected final boolean canDraw() {
		return true;
	}

	@Override
	protected final boolean shouldDraw() {
		if (this.isVisibleAtCurrentTime()) {
			// Latches the newest Canvas-drawn image only while visible. Otherwise the previous
			// image stays.
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
		}
		return true;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
	}

	@Override
	protected final void applyPendingChanges() {
		super.applyPendingChanges();
	}

	protected final Canvas isPadSizeEmpty() {
		// Locks the whole surface canvas and clears it to transparent with the CLEAR mode. Returns
		// null when there is no surface or locking fails, and ensureFrameSize must follow to post
		// it.
		canvas = null;
		if (surface != null) {
			try {
				canvas = surface.lockCanvas(null);
				Paint paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPaint(paint);
			} catch (Exception e) {
				LSOLog.e("error while rendering view to gl: ", e);
			}
		}
		return canvas;
	}

	protected final void ensureFrameSize() {
		// Posting the canvas queues the drawn frame to the SurfaceTexture. The field is cleared in
		// every case.
		if (canvas != null) {
			if (surface != null) {
				surface.unlockCanvasAndPost(canvas);
			}
		}
		canvas = null;
	}

	/**
	 * 设置在画面中的坐标位置
	 * 
	 * @param px
	 *            在画面中的X轴坐标位置
	 * 
	 * @param py
	 *            Y轴坐标位置, 从画面上方算起
	 */
	@Override
	public void setPosition(float px, float py) {
		this.translateX = px;
		// py is measured from the top and flipped to GL's bottom origin. For example, on a
		// 1280-high pad, 100 becomes 1180.
		this.translateY = padHeight - py;
		transform.setPosition(translateX, translateY);
	}

	/**
	 * 设置旋转角度
	 * 
	 * @param angle
	 *            旋转的角度
	 */
	@Override
	public void setRotate(float angle) {
		transform.setRotation(angle);
	}

	public void setRotate0() {
		if (isScaleValid()) {
			transform.setRotation(0f);
			transform.setScale(scaleX, scaleY);
		}
	}

	public void setRotate90() {
		if (isScaleValid()) {
			// At 90 and 270 degrees the x and y scales swap, and both are negated.
			transform.setRotation(90f);
			transform.setScale(-scaleY, -scaleX);
		}
	}

	public void setRotate180() {
		if (isScaleValid()) {
			// 180 degrees is expressed as rotation 0 with both scales negated.
			transform.setRotation(0f);
			transform.setScale(-scaleX, -scaleY);
		}
	}

	public void setRotate270() {
		if (isScaleValid()) {
			transform.setRotation(270f);
			transform.setScale(-scaleY, -scaleX);
		}
	}

	/**
	 * 调整画面大小
	 * 
	 * @param scale
	 *            比例
	 */
	@Override
	public void setScale(float scale) {
		this.scale = scale;
		updateLayout();
	}

	private boolean isScaleValid() {
		// True only when each scale magnitude lies in (0, 1].
		if (Math.abs(scaleX) <= 1 && Math.abs(scaleX) > 0
				&& Math.abs(scaleY) <= 1 && Math.abs(scaleY) > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void updateLayout() {
		// Half the shorter pad side times scale sets one edge, and the aspect ratio sets the
		// other. For example, 720x1280 at scale 1 gives 360x640.
		float minSize = Math.min(padWidth, padHeight) * scale * 0.5f;
		float aspectRatio = padWidth / (float) padHeight;

		int width;
		int height;
		if (aspectRatio < 1) {
			width = Math.round(minSize);
			height = Math.round(minSize / aspectRatio);
		} else {
			width = Math.round(minSize * aspectRatio);
			height = Math.round(minSize);
		}
		transform.setSize(width, height);
		transform.setPosition(translateX, translateY);
	}
}
