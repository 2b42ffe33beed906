/*
 * Drives a pull-to-refresh header made of a GIF and a status label. The GIF plays while the header
 * animates and stops when the footer animates or the header finishes. Header state changes swap
 * the label between the pulling, release and refreshing texts, and the finish event shows a
 * success or failure text.
 */
package com.pelnotro.android.lib_common.listener;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.pelnotro.android.lib_common.R;

public class RefreshGifListener extends SimpleMultiPurposeListener {
    private pl.droidsonroids.gif.GifDrawable gifDrawable;
    private TextView textView;
    private Context context;

    /**
     * gifDrawable may be null and is checked before each use, but textView and context are used
     * without a check and must be non-null.
     */
    public RefreshGifListener(Context context, pl.droidsonroids.gif.GifDrawable gifDrawable, TextView textView) {
        this.context = context;
        this.gifDrawable = gifDrawable;
        this.textView = textView;
    }

    @Override
    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, int height, int maxDragHeight) {
        super.onHeaderStartAnimator(refreshLayout, height, maxDragHeight);
        if(gifDrawable != null)
            gifDrawable.start();
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter refreshHeader, int height, int maxDragHeight) {
        super.onFooterStartAnimator(refreshHeader, height, maxDragHeight);
        if(gifDrawable != null)
            gifDrawable.stop();
    }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, boolean success) {
        super.onHeaderFinish(refreshLayout, success);
        if(gifDrawable != null)
            gifDrawable.stop();
        // The success flag only picks the finish text, so a failed refresh still stops the
        // animation but shows the failure string.
        if(success)
            textView.setText(context.getResources().getString(R.string.pull_refresh_finish));
        else
            textView.setText(context.getResources().getString(R.string.pull_refresh_fail));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Refreshing and RefreshReleased share one text, and any state not tested here leaves the
        // label as it was.
        if(newState == RefreshState.PullDownToRefresh)
            textView.setText(context.getResources().getString(R.string.pull_refresh_pulling));
        else if(newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased)
            textView.setText(context.getResources().getString(R.string.pull_refreshing));
        else if(newState == RefreshState.ReleaseToRefresh)
            textView.setText(context.getResources().getString(R.string.pull_refresh_release));

    }
}
