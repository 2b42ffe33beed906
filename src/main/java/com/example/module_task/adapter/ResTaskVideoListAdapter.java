/*
 * Binds video rows from DataListBean: a rounded cover image, a played flag shown when
 * videoPlayStatus is 2, and a description in an ExpandTextView collapsed to two lines, with a
 * toggle label in tipView. Taps on the cover and on the description are registered as child clicks
 * for the host. convert casts the holder and item and delegates to bindItem.
 */
package com.example.module_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.expandtext.ExpandTextView;

import java.util.List;

public class ResTaskVideoListAdapter extends BaseQuickAdapter {
    /**
     * Fields rather than locals; each bind overwrites them with the views of the row being bound.
     */
    private ExpandTextView contentView;
    private TextView tipView;

    public ResTaskVideoListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MBaseViewHoler) helper, (DataListBean) item);
    }

    protected void bindItem(MBaseViewHoler holer, DataListBean item) {

        // Child click ids: the base adapter reports taps on the cover and the description to its
        // item child click listener.
        holer.addOnClickListener(R.id.item_res_task_video_cover);

        holer.addOnClickListener(R.id.etv_content);

        ImageView coverView = (ImageView) holer.getView(R.id.item_res_task_video_cover);
        /*播放状态为2时显示标记*/
        holer.setVisible(R.id.item_res_task_video_flag, item.getVideoPlayStatus() == 2);


        String description = item.getDescription();
        // 16dp converted to a whole pixel count for the cover's corner radius.
        int radius = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, item.getCoverImg(), radius, coverView);
        contentView = (ExpandTextView) holer.getView(R.id.etv_content);
        tipView = (TextView) holer.getView(R.id.tv_tip);

        /*无内容时隐藏*/
        if (StringUtils2.isEmpty(description)) {
            // An empty description hides both the text and its toggle label; a non-empty one shows
            // both before the expand setup below.
            contentView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        }

        // Collapsed text is limited to 2 lines; longer text gets the toggle label.
        contentView.setMaxLineCount(2);

        // The starting expanded state comes from item.isChecked(), so a rebound row reopens in
        // that state. The callbacks switch the label between "收起" and "展开", and hide it when the
        // text fits within two lines.
        contentView.setExpandText(tipView, description, item.isChecked(), new ExpandTextView.OnExpandStateListener() {


            @Override
            public void onExpanded(TextView tv) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("收起");
            }

            @Override
            public void onCollapsed(TextView tv) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("展开");
            }

            @Override
            public void onNotExpandable(TextView tv) {
                tv.setVisibility(View.GONE);
            }
        });


    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    /**
     * Callback with no arguments.
     */
    public interface ItemActionListener {
        void onAction();
    }
}
