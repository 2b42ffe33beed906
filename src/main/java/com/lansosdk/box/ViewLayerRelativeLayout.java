/*
 * A RelativeLayout that, once bound to a ViewLayer, draws its children into that layer's Surface
 * canvas instead of the screen. When unbound, it draws normally. init() switches to software
 * layering and starts a RedrawHandler with one empty message. bindViewLayer and unBindViewLayer
 * swap the layer under a lock that draw() also holds.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 关联ViewLayer的视图, 操作View;
 * 
 */
public class ViewLayerRelativeLayout extends RelativeLayout{
	
	
	private ViewLayer boundLayer;
	Handler handler;
	private final Object lock = new Object();
	/**
	 * Set on binding, so the first draw after a bind requests one layout pass.
	 */
	private boolean needsRelayout = false;

	public ViewLayerRelativeLayout(Context context) {
        super(context);
		init();
    }

    public ViewLayerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewLayerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    } 
	
	private void init()
	{ 
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		handler = new RedrawHandler(this);
		handler.sendEmptyMessage(0);
	}
	

	public void bindViewLayer(ViewLayer layer)
	{
		synchronized (lock) 
		{
			this.boundLayer=layer;
			needsRelayout = true;
		}
	}
 
	
	/**
	 * 在这里更新绑定的ViewLayer的Canvas对象.  然后交给GPU进行显示.
	 */
	@Override
	public void draw(Canvas canvasc) {
		
		if(boundLayer!=null)
		{
			synchronized (lock) {
				// Re-checked under the lock because unBindViewLayer may clear the layer after the
				// outer check.
				if (boundLayer == null) {
					super.draw(canvasc);
					return;
				}
					
				Canvas canvas = boundLayer.isPadSizeEmpty();
				
				if (null != canvas) {
				
					super.draw(canvas);			
				}
				
				// Called even when no canvas was obtained. It only posts when one exists.
				boundLayer.ensureFrameSize();

				if (needsRelayout) {		
					
					requestLayout();		
					needsRelayout = false;
				}				
			}
		}else
		{
			super.draw(canvasc);
		}
	}
  
	/**
	 * 获取当前View的截屏
	 * @return 返回View截屏的Bitmap
	 */
	public Bitmap toggleSnatShot() {  
		
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),  
                Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(bitmap);  
        // super.draw bypasses the layer redirection, so the snapshot is taken even while bound.
        super.draw(canvas);  
        return bitmap;  
    }  

	public void unBindViewLayer()
	{
		synchronized (lock) {
			
			boundLayer=null;
		}
	}
	
}
