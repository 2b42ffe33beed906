/*
 * Binds a list of VideoListBean items into collection rows showing a rounded cover, the video name
 * and a selection checkbox. The adapter's checkMode switches every row at once: 1 hides the
 * checkbox and 2 shows it, and setCheckMode stores the mode and rebinds all rows. Taps on the
 * checkbox and on the row container are registered as child clicks, so the hosting screen handles
 * selection through the adapter's child-click listener.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.VideoListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_mine.R;

import java.util.List;

public class CollectionListAdapter extends BaseQuickAdapter {
    /**
     * This is the same list reference passed to the constructor, not a copy, so it reflects any
     * in-place change to the adapter's data.
     */
    private final List<VideoListBean> dataList;
    private ImageView coverView;
    private TextView titleView;
    private int checkMode = 1;//1 正常 2 编辑


    public CollectionListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (VideoListBean) o);
    }

    /**
     * Runs once per bound row; coverView and titleView are overwritten each time, so afterwards
     * they refer only to the most recently bound row's views.
     */
    protected void bindItem(BaseViewHolder holer, VideoListBean bean) {
        ImageView selImg = holer.getView(R.id.item_collection_check);
        coverView = holer.getView(R.id.item_collection_boutique_iv);
        titleView = holer.getView(R.id.item_collection_boutique_title);
        // The dp_8 dimension is converted to pixels and truncated to an int before being used as
        // the corner radius.
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_8),
                coverView);
        titleView.setText(bean.getVideoName());
        // A mode other than 1 or 2 runs neither branch, so the recycled view keeps whatever
        // visibility it had before.
        if (checkMode == 1) {
            selImg.setVisibility(View.GONE);
        } else if (checkMode == 2) {
            selImg.setVisibility(View.VISIBLE);
        }
        // The icon follows the bean's own checked flag in both modes, and setCheckMode clears no
        // flags, so selections persist when switching modes.
        if (bean.isChecked()) {
            selImg.setImageResource(R.drawable.mine_ic_checked);
        } else {
            selImg.setImageResource(R.drawable.mine_ic_uncheck);
        }
        holer.addOnClickListener(R.id.item_collection_check);
        holer.addOnClickListener(R.id.item_collection_parent);
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }
}
