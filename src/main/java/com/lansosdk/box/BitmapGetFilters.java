/*
 * Renders one bitmap through filters on its own EGL thread and hands each result to a listener as
 * an ARGB_8888 bitmap. start() runs run() on a new thread and blocks until the EGL surface is
 * current. run() then draws the bitmap through a BitmapLayer once per entry of filters, or once
 * through linkedFilters as a chain, and reads the pixels back after each draw. A lock and signaled
 * flag form a handshake: run signals once after setup and again at the end or on error, and start,
 * stop and waitForFinish wait on these signals. Size and rotation are meant to be set before
 * start.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.Filter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * 通过EGL线程,把一张图片绘制到滤镜中,并输出经过滤镜后的RGBA字节数据bitmap.
 */
public  class BitmapGetFilters implements Runnable {
    /**
     * Together with signaled, implements the handshake in awaitSignal and signal, so a signal sent
     * before the wait begins is not lost.
     */
    private Object lock = new Object();
    private volatile boolean signaled = false;

    private Bitmap sourceBitmap;

    private int width;
    private int height;

    private EglSurface eglSurface;
    /**
     * One int per RGBA pixel, allocated in run once the output size is final.
     */
    private IntBuffer pixelBuffer;

    private FrameReader frameReader;

    /**
     * Only one mode is used per run: a non-null filters list draws once per filter, and otherwise
     * linkedFilters is applied as one chain; setBitmapLinkFilters clears filters to pick the
     * chain.
     */
    private ArrayList filters;
    private ArrayList linkedFilters;

    private float rotation = 0.0f;

    private onGetFiltersOutFrameListener outFrameListener = null;
    private onGetFiltersCompletedListener completedListener = null;

    /**
     * Becomes true only after the EGL surface is current; start() returns it, so a setup failure
     * shows as false.
     */
    private boolean initialized = false;
    private volatile boolean running = false;

    public BitmapGetFilters(Context context, Bitmap bitmap, ArrayList fs) {
        frameReader = null;
        running = false;

        // The output size is taken from the bitmap MediaUtils.toSupported returns, not from the
        // argument.
        Bitmap b = MediaUtils.toSupported(bitmap);
        width = b.getWidth();
        height = b.getHeight();
        sourceBitmap = b;
        filters = fs;
    }

    public BitmapGetFilters(Bitmap bitmap, ArrayList fs) {
        frameReader = null;
        running = false;

        Bitmap b = MediaUtils.toSupported(bitmap);
        width = b.getWidth();
        height = b.getHeight();
        sourceBitmap = b;
        filters = fs;
    }

    /**
     * signaled is cleared once the wait ends. Interrupts are swallowed, and the loop only ends once
     * signal() sets the flag.
     */
    private void awaitSignal() {
        synchronized (lock) {
            while (!signaled) {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                }
            }
            // Clearing the flag lets the same flag serve a second wait, in stop or waitForFinish,
            // after start has used the first signal.
            signaled = false;
        }
    }

    private void signal() {
        synchronized (lock) {
            signaled = true;
            lock.notify();
        }
    }

    /**
     * Reads the current framebuffer as RGBA bytes into the int buffer. The position is reset
     * before the read and before the copy because copyPixelsFromBuffer reads from the buffer's
     * current position.
     */
    private void emitGlFrame() {
        if (null == pixelBuffer || null == outFrameListener) return;

        ((Buffer) pixelBuffer).position(0);
        GlUtils.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                pixelBuffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ((Buffer) pixelBuffer).position(0);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        outFrameListener.onOutFrame(this, bitmap);
    }

    /**
     * Used instead of glReadPixels when AeConfig output is enabled; a null read means the listener
     * is not called.
     */
    private void emitReaderFrame() {
        if (null == outFrameListener) return;

        ByteBuffer byteBuffer = frameReader.read();
        if (null == byteBuffer) return;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ((Buffer) byteBuffer).rewind();
        bitmap.copyPixelsFromBuffer(byteBuffer);
        outFrameListener.onOutFrame(this, bitmap);
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        stop();
    }

    @Override
    public void run() {
        BitmapLayer layer = null;
        try {
            // Both sides are rounded to even values before the surface is created, and everything
            // allocated below uses the rounded size.
            width = MediaUtils.alignToEven(width);
            height = MediaUtils.alignToEven(height);
            // A quarter turn swaps the output sides, so 640x480 becomes 480x640.
            if (rotation == 90 || rotation == 270) {
                int temp = width;
                width = height;
                height = temp;
            }

            EglSurface tempEgl  = new EglSurface();
            eglSurface = tempEgl;

            eglSurface.init(width,height);
            eglSurface.makeCurrent();

            initialized = true;
            running = true;
            // Releases start() before any drawing, so start returns while frames are still being
            // produced on this thread.
            signal();

            GlViewport.set(width, height);
            GlViewport.apply();
            frameReader = new FrameReader(width, height);
            pixelBuffer = IntBuffer.allocate(width * height);

            // The layer is built at the output size and initialised directly, since no pad drives
            // it here.
            layer = new BitmapLayer(sourceBitmap, width, height, null, DrawPadUpdateMode.AUTO_FLUSH);
            layer.initVisibleRegion();
            layer.setRotate(rotation);
            layer.setScaledValue(width, height);

            if (null != filters) {//单个滤镜
                for (int i = 0; i < filters.size(); ++i) {
                    // stop() clears running; the flag is checked before each filter, so processing
                    // ends between frames, not in the middle of one.
                    if (!running) break;

                    layer.setFilter((Filter) filters.get(i));
                    // A false result ends the loop, and no later filter is drawn.
                    if (LayerShader.checkKey(0f, 0f, 0f, 0f, 4) == false) break;
                    layer.runAnimations();
                    layer.flushTransform();
                    layer.drawLayer();
                    // Drawing is finished before the pixels are read back.
                    LayerShader.finish();

                    if (AeConfig.isOutputEnabled()) {
                        emitReaderFrame();
                    } else {
                        emitGlFrame();
                    }
                }

                // With reader output enabled, the reader is read once more after the last filter,
                // so the listener may get one extra call.
                if (AeConfig.isOutputEnabled()) {
                    emitReaderFrame();
                }
            } else {//滤镜链
                // The chain is drawn once; if linkedFilters is also null, nothing is emitted and
                // run goes straight to cleanup.
                if(linkedFilters != null) {
                    layer.setFilters(this.linkedFilters);

                    if (LayerShader.checkKey(0f, 0f, 0f, 0f, 4)) {
                        layer.runAnimations();
                        layer.flushTransform();
                        layer.drawLayer();
                        LayerShader.finish();

                        if (AeConfig.isOutputEnabled()) {
                            emitReaderFrame();
                        } else {
                            emitGlFrame();
                        }

                        if (AeConfig.isOutputEnabled()) {
                            emitReaderFrame();
                        }
                    }
                }
            }

            // Cleared before cleanup so isRunning reports false by the time the final signal
            // reaches stop or waitForFinish.
            running = false;
            layer.releaseResources();
            layer = null;

            if (null != eglSurface) {
                eglSurface.release();
                eglSurface = null;
            }

            // The completion callback runs on this worker thread, before the final signal wakes
            // any waiter.
            if (null != completedListener)
                completedListener.onCompleted(this);

            signal();
        } catch(Exception e){
            running = false;
            if (null != layer) {
                layer.releaseResources();
            }
            if (null != eglSurface) {
                eglSurface.release();
                eglSurface = null;
            }
            signal();
            e.printStackTrace();
            LSOLog.e("BitmapGetFilters run is error!!!",e);
        }
    }

    public void setBitmapLinkFilters(ArrayList lfs) {
        linkedFilters = lfs;
        filters = null;
    }

    public void setDrawpadOutFrameListener(onGetFiltersOutFrameListener listener) {
        outFrameListener = listener;
    }

    public void setGetFiltersCompletedListener(onGetFiltersCompletedListener listener) {
        completedListener = listener;
    }

    /**
     * Rotates the source pixels now with an android.graphics.Matrix and takes the new size, so 90
     * degrees on 640x480 gives 480x640; rotation is then reset so run does not rotate or swap
     * sides again.
     */
    public void setRotateAngle(float angle) {
        rotation = angle;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                matrix, true);
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        rotation = 0; // Bitmap已经使用矩阵处理旋转,后续处理之前不需要再使用旋转.
    }

    /**
     * Sets the output size that run scales the bitmap to; it is ignored for non-positive sizes or
     * while running.
     */
    public void setScaleWH(int w, int h) {
        if (w <= 0 || h <= 0) return;
        if (running) return;

        width = w;
        height = h;
    }

    /**
     * Starts nothing if already running or if no frame listener is set, and then just returns the
     * current initialized value; otherwise it blocks until setup in run has signalled.
     */
    public boolean start() {
        if (!running && null != outFrameListener) {
            signaled = false;
            new Thread(this).start();
            awaitSignal();
        }
        return initialized;
    }

    /**
     * Clearing running makes run leave its filter loop, and the call then waits for the final
     * signal from run.
     */
    public void stop() {
        if (running) {
            running = false;
            awaitSignal();
        }
        running = false;
    }

    /**
     * Waits for run's final signal; stop() then finds running false and returns at once.
     */
    public void waitForFinish() {
        if (running) {
            awaitSignal();
        }
        stop();
    }
}
