/*
 * Combines the ring progress bar with an image by inflating a layout into this ConstraintLayout
 * and forwarding progress calls to the inner CircleProgressBar. The image shows either a drawable
 * set from outside or a GIF resource that playAnimation restarts from the beginning on each call.
 * Only the two-argument constructor inflates the layout and looks up the child views. The
 * single-argument constructor inflates nothing, so progressBar and imageView are set only when the
 * attribute constructor was used.
 */
package com.pelnotro.android.lib_common.widget.spoken;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnotro.android.lib_common.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自定义圆形 progressBar 以及 ImageView
 */
public class CircleProgressBarAndImageView extends ConstraintLayout {
    private int imageWidth, imageHeight;
    private View contentView;
    private CircleProgressBar progressBar;
    private ImageView imageView;
    private Context context;
    private GifDrawable gifDrawable;

    public CircleProgressBarAndImageView(Context context) {
        super(context);
    }

    public CircleProgressBarAndImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        loadAttributes(context, attributeSet);
    }

    /**
     * 加载属性
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CircleProgressbar, 0, 0);
        imageWidth = array.getColor(R.styleable.CircleProgressbar_imageWidth, 48);
        imageHeight = array.getColor(R.styleable.CircleProgressbar_imageHeight, 48);
        // With attachToRoot true, inflate returns this view itself, so contentView is the
        // container and findViewById searches the children just added.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_circle_progress_image, this, true);
        progressBar = contentView.findViewById(R.id.progress_circle_bar);
        imageView = contentView.findViewById(R.id.progress_img);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        progressBar.setMaxProgress(maxProgress);
    }

    /**
     * 开启图片 gif 动画，如果已经正在执行动画会先停止上次执行的动画后重新执行一次动画
     */
    public void playAnimation() {
        //重置
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
        try {
            // The old drawable is kept until the new one is shown, then recycled to free its
            // native frame memory.
            GifDrawable previous = gifDrawable;
            // Each call decodes the GIF resource again. If decoding throws, the field still holds
            // the previous drawable, which is then neither replaced nor recycled.
            gifDrawable = new GifDrawable(getResources(), R.drawable.spoken_evaluation_anim);
            imageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
            // On the first call there is nothing to recycle.
            if (previous != null) {
                previous.recycle();
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * 重置进度和动画
     */
    public void resetProgress() {
        // Stopping keeps the current GIF frame on screen, and the drawable is not recycled.
        // Progress 0 still draws the background ring because onDraw only skips negative values.
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
        progressBar.setProgress(0);
    }

    /**
     * 设置图片
     */
    public void setDrawable(Drawable drawable) {
        // The ImageView content is replaced, but gifDrawable is left as is. A later playAnimation
        // still recycles it.
        imageView.setImageDrawable(drawable);
    }
}
