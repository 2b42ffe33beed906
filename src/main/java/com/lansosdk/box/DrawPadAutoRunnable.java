/*
 * Renders a set of layers offscreen on a thread of its own at a fixed frame rate and passes each
 * frame to a video encoder that writes to outputPath. startDrawPad starts that thread and blocks
 * until the encoder is set up. The thread then loops: it applies layer removals, additions and
 * reorders that other threads queued under locks, draws the layers, and stamps each frame with a
 * time derived from the frame count. The loop ends when maxDuration is reached or when stop,
 * release or cancel clears running. It then releases the layers and the encoder and signals any
 * waiting caller through the signaled flag guarded by signalLock.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.Filter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DrawPadAutoRunnable extends DrawPad implements Runnable {

    private String outputPath = null;
    /**
     * Output length limit; a value of zero or less keeps the loop going until it is stopped or
     * cancelled.
     */
    private final long maxDuration; //微秒单位
    /**
     * Spaces the frame timestamps; zero falls back to 25 frames per second.
     */
    private final int frameRate;
    /**
     * Zero, or autoBitrate set in the base class, makes init pick a rate from the pixel count.
     */
    private int encodeBitrate;
    private VideoEncoder encoder;

    private Object layerLock = new Object();
    /**
     * Assigned at the start of init; until then no caller matches it, so layers added before start
     * are queued.
     */
    private Thread drawThread;
    private final Object signalLock = new Object();
    /**
     * Handshake flag: callers clear it before waiting and notifySignal sets it under signalLock.
     */
    private volatile boolean signaled = false;
    private TimeSyncer timestampFilter = null;


    private boolean startSucceeded=false;
    /**
     * Guarded by the removeLayers monitor; when set, the next frame empties the layer list and
     * drops any queued single removals.
     */
    private boolean clearPending=false;//清楚掉队列中的层。

    /**
     * Pending reorder requests guarded by layerLock. Each is applied and cleared only once its
     * layer is in the list, so a request for a still-queued layer carries over to a later frame.
     */
    private Layer bottomLayer = null; //要移到最底层的层
    private Layer topLayer = null; //要移到最顶层的层
    private long frameCount = 0;

    /**
     * Volatile because caller threads write it and the draw loop reads it on every pass.
     */
    private volatile boolean running;
    private boolean paused = false;

    /**
     * Set only by cancel; the thread then skips end of stream and the completion callback, but
     * still releases layers and the encoder.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Filled by other threads and drained by the draw loop, each list locked on its own monitor.
     */
    private ArrayList<Layer> removeLayers = new ArrayList<>();
    private ArrayList<Layer> addLayers = new ArrayList<>();

    /**
     * 传入一个指定尺寸的画板;
     *
     * @param viewWidth   指定显示的宽度
     * @param viewHeight  指定显示的高度
     * @param maxDuration DrawPad最大绘制时间。单位微秒
     * @param frameRate   DrawPad绘制帧率.
     * @param dstPath     绘制后的视频要保存的路径.
     */
    public DrawPadAutoRunnable(Context context, int viewWidth, int viewHeight, long maxDuration, int frameRate, String dstPath) {
        super(context, viewWidth, viewHeight);

        this.outputPath = dstPath;
        this.maxDuration = maxDuration;
        this.frameRate = frameRate;

        running = false;
    }

    /**
     * 设置码率。默认是自动的。
     *
     * @param rate 目标码率
     */
    public void setEncodeBitrate(int rate) {
        this.encodeBitrate = rate;
    }


    /**
     * 返回DrawPad是否运行, 当调用start方法后,DrawPad就开始运行,
     * 直到绘制完成时,才会返回off 状态;
     *
     * @return 返回true,表示drawPad正在运行，否则表示已经停止运行;
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 取消绘制; 取消后不再结束编码，也不回调完成。
     */
    public void cancel() {
        // The loop notices running is false after its current frame; a pad that is not running
        // cannot be cancelled.
        if (running) {
            cancelled.set(true);
            running = false;
        }
    }

    /**
     * 直接释放DrawPad资源;
     *
     * @see DrawPadAutoRunnable#cancel()
     */
    @Override
    public void release() {
        releaseDrawPad();
    }

    /**
     * 强制停止绘制，并释放上面的图层。
     * 相当于release方法。
     *
     * @see DrawPadAutoRunnable#release()
     */
    @Override
    public void releaseDrawPad() {

        // The flag is reset first so the wait below ends only on the draw thread's last
        // notifySignal, which follows the release of all layers and the encoder; if the pad is not
        // running, this returns at once.
        signaled = false;
        if (this.running) {
            this.running = false;
            waitForSignal();
        }
        this.running = false;
    }

    /**
     * 判断是否是运行的线程;
     * 因为绘制都在一个线程内.
     *
     * @return 如果是绘制线程，返回true;
     */
    private boolean isDrawThread() {
        return Thread.currentThread() == this.drawThread;
    }

    /**
     * 把时间戳传给编码器
     */
    private void dispatchTimestamp(long timeUs) {
        if (encoder != null) {
            encoder.updateTimestamp(timeUs);
        }
    }


    /**
     * 增加一个Bitmap层，你可以对这个层做缩放，平移，以及透明度的调整等等。
     *
     * @param bitmap 首次加入DrawPad中的bitmap
     * @return 返回一个bitmapLayer层,你可以对这个层做缩放,平移以及透明度的调整;
     */
    @Override
    public BitmapLayer addBitmapLayer(Bitmap bitmap, Filter filter) {

        // Layer setup has to happen on the draw thread. Called there, the layer is set up and
        // listed right away; from any other thread it is queued and set up at the start of the
        // next frame. The other add methods follow the same pattern.
        BitmapLayer layer = new BitmapLayer(bitmap, padWidth, padHeight, filter, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }

    /**
     * 增加一个空的CanvasLayer,所有的内容由APP的canvas进行绘制;
     *
     * @return 返回一个CanvasLayer层,你可以对这个层做缩放,平移以及透明度的调整;
     */
    @Override
    public CanvasLayer addCanvasLayer() {

        CanvasLayer layer = new CanvasLayer(padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }

    /**
     * 创建一个数据图层
     *
     * @param width     输入数据的宽度
     * @param height    输入数据的高度
     * @return
     */
    @Override
    public DataLayer addDataLayer(int width, int height) {
        DataLayer layer = new DataLayer(width, height, padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }


    /**
     * 加入一个gif动画的层
     *
     * @param gifResId gif资源的ID
     * @return GifLayer
     */
    public GifLayer addGifLayer(int gifResId) {
        GifLayer layer = new GifLayer(context, gifResId, padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;

    }


    /**
     * 加入一个gif动画的层
     *
     * @param gifPath gif资源的路径
     * @return
     */
    public GifLayer addGifLayer(String gifPath) {
        GifLayer layer = new GifLayer(gifPath, padWidth, padHeight, null, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }


    /**
     * 加入一个mv动画的层
     *
     * @param xmlPath  动画文件路径
     * @param maskPath mask的路径
     * @return
     */
    public MVLayer addMVLayer(String xmlPath, String maskPath) {
        MVLayer layer = new MVLayer(xmlPath, maskPath, true, false, padWidth, padHeight, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }


    /**
     * 加入一个mv动画的层
     *
     * @param xmlPath       <br>
     * @param maskPath      <br>
     * @param isHardDecoder <br>
     * @return
     */
    public MVLayer addMVLayer(String xmlPath, String maskPath, boolean isHardDecoder) {
        MVLayer layer = new MVLayer(xmlPath, maskPath, true, isHardDecoder, padWidth, padHeight, DrawPadUpdateMode.AUTO_FLUSH);
        if (isDrawThread()) {
            layer.setup();
            addToLayerList(layer);
        } else {
            synchronized (addLayers) {
                addLayers.add(layer);
            }
            layer.onQueued();
        }
        return layer;
    }

    /**
     * 把一个图层，移动到最顶层;
     *
     * @param layer 指定层
     */
    public void bringToFront(Layer layer) {
        synchronized (layerLock) {
            // Only records the request; the draw loop moves the layer during its next frame.
            topLayer = layer;
        }
    }

    /**
     * 把一个图层，移动到最底层;
     *
     * @param layer 指定层
     */
    public void bringToBack(Layer layer) {
        synchronized (layerLock) {
            bottomLayer = layer;
        }
    }

    /**
     * 移除一个Layer层;
     *
     * @param layer 移除的层
     */
    @Override
    public void removeLayer(Layer layer) {
        synchronized (removeLayers) {
            removeLayers.add(layer);
        }
    }

    /**
     * 移除所有的Layer层
     */
    @Override
    public void removeAllLayer() {
        synchronized (removeLayers) {
            clearPending = true;
        }
    }

    /**
     * 开始启动DrawPad线程; 此方法会阻塞直到绘制线程启动完成;
     *
     * @return 如果成功启动返回true,如果失败，返回false;
     */
    @Override
    public boolean startDrawPad() {
        // When already running, this returns the earlier result without starting a second thread.
        // The flag is reset before the thread starts, so a signal sent by the new thread is not
        // lost.
        if (running == false) {
            signaled = false;
            new Thread(this).start();
            waitForSignal();
        }
        return startSucceeded;
    }

    /**
     * 手动停止drawPad线程的运行
     */
    @Override
    public void stopDrawPad() {
        releaseDrawPad();
    }

    /**
     * 主绘制函数: 驱动画面不停的进行显示,并把画面提交给编码器，用于生成视频
     */
    @Override
    public void run() {

        try {
            init();
        } catch (Exception e) {
            notifySignal();
            e.printStackTrace();
            notifyError(-101);
            LSOLog.e("DrawPad run is error!!!",e);
        }
    }

    /**
     * 初始化: 完成编码器,渲染的显示初始化, 然后循环绘制;
     */
    private void init() throws Exception {

        timestampFilter = new TimeSyncer();

        if(needEvenSize){
            padWidth = MediaUtils.makeEven(padWidth);
            padHeight = MediaUtils.makeEven(padHeight);
        }

        drawThread = Thread.currentThread();
        // The suggested rate is derived from the pixel count: for a 1280x720 pad that is 921600
        // pixels.
        if(autoBitrate || encodeBitrate==0){
            encodeBitrate=MediaUtils.suggestBitrate(padWidth*padHeight, encodeBitrate);
        }
        encoder =new VideoEncoder();
        encoder.init();

        // If setup fails, the waiting caller is released with startSucceeded false and running
        // left false, so startDrawPad returns false.
        if(encoder.setup(padWidth, padHeight, encodeBitrate, frameRate, outputPath)){
            encoder.prepare();
            encoder.start();
        }else{
            notifySignal();
            startSucceeded=false;
            return;
        }

        timestampFilter.start();
        startSucceeded =true;
        // Set before the signal, so isRunning is already true when startDrawPad returns.
        running = true;
        //通知startDrawPad已启动
        notifySignal();

        GlViewport.setSize(padWidth,padHeight);
        GlViewport.apply();
        frameCount=0;

        long presentationTimeUs=0;

        while (running) {

            beginFrame();

            //刪除Layer层
            synchronized (removeLayers) {

                // A full clear runs before the single removals, and those are then discarded
                // because the layers are already gone.
                if (clearPending) {
                    clearLayerList();
                    removeLayers.clear();
                    clearPending = false;
                }

                if (removeLayers.size() > 0) {
                    Layer layer;
                    // Walks the list from the end so that removing by index does not shift the
                    // entries still to be visited.
                    for (int i = removeLayers.size() - 1; i >= 0; i--) {
                        layer = removeLayers.get(i);
                        removeFromLayerList(layer);
                        layer.releaseResources();
                        removeLayers.remove(i);
                    }
                    removeLayers.clear();
                }
            }

            //添加Layer层
            synchronized (addLayers) {
                if (addLayers.size() > 0) {
                    Layer layer;
                    for (int i = 0; i < addLayers.size(); i++) {
                        layer = addLayers.get(i);
                        layer.setup();
                        addToLayerList(layer);
                    }
                    addLayers.clear();
                }
            }

            //换层
            synchronized (layerLock) {
                // The contains checks keep a request for a layer that is not yet listed, or
                // already removed, from touching the list.
                if (bottomLayer != null && layers.contains(bottomLayer)) {
                    moveToBack(bottomLayer);
                    bottomLayer = null;
                }
                if (topLayer != null && layers.contains(topLayer)) {
                    moveToFront(topLayer);
                    topLayer = null;
                }
            }

            //Layer绘制
            if (!isPaused() && layers.size() > 0) {

                // MV and GIF layers move to their next animation frame before any content is
                // drawn.
                for (Layer layer : layers) {
                    if (layer instanceof MVLayer) {
                        ((MVLayer) layer).updateFrame();
                    }
                    if (layer instanceof GifLayer) {
                        ((GifLayer) layer).updateFrame();
                    }
                }

                if (!LayerShader.checkKey(0.0f, 0.0f, 0.0f, 0.0f, 4)) {
                    notifyError(-105);
                    return;//结束
                }

                synchronized (this) {
                    if (encoder != null) {

                        // 先处理Canvas层数据。
                        for (Layer layer : layers) {
                            if (layer instanceof CanvasLayer) {
                                layer.updateContent();
                            }
                        }
                        //然后按顺序绘制。
                        for (Layer layer : layers) {
                            if (!(layer instanceof CanvasLayer)) {
                                layer.updateContent();
                            }
                            layer.drawLayer();
                        }
                    }
                }

                LayerShader.finishFrame();

                {
                    // The timestamp comes from the frame count rather than the wall clock. At 30
                    // fps, frame 3 gets 3*1000000/30 = 100000 us; with frameRate 0, frame 1 gets
                    // 1000000/25 = 40000 us.
                    if (this.frameRate != 0) {
                        presentationTimeUs = frameCount * 1000000 / frameRate;
                    } else {
                        presentationTimeUs = frameCount * 1000000 / 25;
                    }
                    frameCount++;
                    updateCurrentTime(presentationTimeUs);

                    notifyProgress(presentationTimeUs);

                    //  注意，每次都在encode之前调用。
                    for (Layer layer : layers) {
                        layer.onFrameTime(presentationTimeUs);
                    }
                    if (encoder != null) {
                        encoder.encodeFrame();
                    }

                    // TimeSyncer works in nanoseconds and the encoder in microseconds, so the
                    // value is multiplied by 1000 here and divided by 1000 before it is passed on.
                    long nsecs = presentationTimeUs*1000;
                    if (timestampFilter != null) {
                        long adjusted = timestampFilter.adjust(nsecs);
                        if(adjusted>=0){  //小于0 说明时间戳还没有通过。
                            dispatchTimestamp(adjusted/1000);
                        }
                    } else {
                        dispatchTimestamp(nsecs/1000);
                    }

                    // The frame that reaches the limit is still encoded. With maxDuration 5000000
                    // at 25 fps, frames 0 to 125 are written, because frame 125 has a timestamp of
                    // exactly 5000000.
                    if (maxDuration > 0 && presentationTimeUs >= maxDuration) {
                        running = false;
                    }
                }
            } else {
                // Paused, or with no layers, the frame count does not advance, so the idle time
                // leaves no gap in the output timestamps.
                MediaUtils.sleepMs(1);
            }
        }

        // End of stream is sent only for a normal stop, so a cancelled run is not finalized by the
        // encoder.
        if (cancelled.get() == false) {
            if (encoder != null) {
                encoder.signalEndOfStream();//发送停止编码
            }
            dispatchTimestamp(presentationTimeUs);
        }

        running = false;

        //释放层队列
        if (removeLayers.size() > 0) {
            Layer layer;
            for (int i = removeLayers.size() - 1; i >= 0; i--) {
                layer = removeLayers.get(i);
                layer.releaseResources();
                removeLayers.remove(i);
            }
            removeLayers.clear();
        }
        //释放层队列
        if (addLayers.size() > 0) {
            Layer layer;
            for (int i = addLayers.size() - 1; i >= 0; i--) {
                layer = addLayers.get(i);
                layer.releaseResources();
                addLayers.remove(i);
            }
            addLayers.clear();
        }
        //释放层队列
        if (layers.size() > 0) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                layers.get(i).releaseResources();
                layers.remove(i);
            }
            layers.clear();
        }

        if (encoder != null) {
            encoder.release();
            encoder = null;
        }

        // The final signal is sent whether or not the run was cancelled, so releaseDrawPad always
        // returns.
        if (cancelled.get() == false) {
            notifyCompleted();
        }
        notifySignal();
    }

    /**
     * 等待直到信号通知
     */
    private void waitForSignal() {
        // Callers reset the flag before the signal can be sent, so a signal left over from an
        // earlier wait does not end this one.
        synchronized (signalLock) {
            while (!signaled) {
                try {
                    // Interrupts are swallowed and the loop waits again, so only notifySignal ends
                    // the wait.
                    signalLock.wait();
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * 通知信号
     */
    private void notifySignal() {
        synchronized (signalLock) {
            signaled = true;
            signalLock.notify();
        }
    }

    /**
     * 是否处于暂停状态
     */
    private boolean isPaused() {
        // The paused flag shares signalLock with the handshake, so pauseThread and resumeThread
        // from other threads are seen by the draw loop.
        synchronized (signalLock) {
            return paused;
        }
    }

    /**
     * 暫停绘制
     */
    public void pauseThread() {
        synchronized (signalLock) {
            paused = true;
        }
    }

    /**
     * 恢复绘制
     */
    public void resumeThread() {
        synchronized (signalLock) {
            paused = false;
        }
    }
}
