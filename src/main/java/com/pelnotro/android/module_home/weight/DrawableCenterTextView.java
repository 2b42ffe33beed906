/*
 * A text view that draws its left compound drawable and its text as one horizontally centered
 * block by shifting the canvas before the normal drawing.
 */
package com.pelnotro.android.module_home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

public DrawableCenterTextView(Context context, AttributeSet attrs , int defStyle){
    super(context,attrs,defStyle);
}
public DrawableCenterTextView(Context context, AttributeSet attrs){
        super(context,attrs);
        }
public DrawableCenterTextView(Context context){
        super(context);
        }
@Override
protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables!=null){
        //如果定义了drawable 才进行移动
        Drawable drawableLeft = drawables[0];
        if (drawableLeft!=null){
        float textWidth  = getPaint().measureText(getText().toString());
        //设置偏移距离
        int drawablePadding = getCompoundDrawablePadding();
        float mWidth = drawableLeft.getIntrinsicWidth();
        float bodyWidth = textWidth + mWidth+drawablePadding;
        // Shift = (view width - (text width + drawable width + padding)) / 2. For example, a view
        // 300 wide with text 100, drawable 40 and padding 10 gives 150 and a shift of 75. Text
        // wider than the view gives a negative shift.
        canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        }
        super.onDraw(canvas);
        }
}
