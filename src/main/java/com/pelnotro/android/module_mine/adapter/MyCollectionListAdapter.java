/*
 * Binds DataListBean items into collection rows with a rounded cover, the video name and a
 * selection checkbox. checkMode 1 hides the checkbox on every row and 2 shows it, and setCheckMode
 * stores the value and rebinds all rows. Checkbox and row-container taps are forwarded as child
 * clicks, so the hosting screen handles selection.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_mine.R;

import java.util.List;

public class MyCollectionListAdapter extends BaseQuickAdapter {
    /**
     * This is the constructor's list reference, not a copy, so in-place changes to the adapter's
     * data show here too.
     */
    private final List<DataListBean> dataList;
    private ImageView coverView;
    private TextView titleView;
    private int checkMode = 1;//1 正常 2 编辑


    public MyCollectionListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (DataListBean) o);
    }

    /**
     * Called for each bound row; coverView and titleView are reassigned every time, so they refer
     * only to the last row bound.
     */
    protected void bindItem(BaseViewHolder holer, DataListBean bean) {
        ImageView selImg = holer.getView(R.id.item_collection_check);
        coverView = holer.getView(R.id.item_collection_boutique_iv);
        titleView = holer.getView(R.id.item_collection_boutique_title);
        // The dp_8 dimension is converted to pixels and truncated to an int for the corner radius.
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_8),
                coverView);
        titleView.setText(bean.getVideoName());
        // Any other mode value leaves the recycled checkbox's visibility unchanged.
        if (checkMode == 1) {
            selImg.setVisibility(View.GONE);
        } else if (checkMode == 2) {
            selImg.setVisibility(View.VISIBLE);
        }
        // The icon follows the bean's checked flag whatever the mode, so selections persist across
        // mode switches.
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

    /**
     * Every call triggers a full rebind, even if the mode is unchanged; setCheckMode(2), for
     * example, reveals the checkbox on every visible row.
     */
    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }
}
