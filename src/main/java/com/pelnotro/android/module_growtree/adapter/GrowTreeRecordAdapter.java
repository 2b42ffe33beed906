/*
 * Binds each list item into a row layout: convert casts the item to DataListBean and hands it to
 * convertItem, which puts the grade name into the title view and loads the tree image URL into the
 * image view through ImageLoader.
 */
package com.pelnotro.android.module_growtree.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.text.PictureTextCardView;
import com.pelnotro.android.module_growtree.R;

import java.util.List;

public class GrowTreeRecordAdapter extends BaseQuickAdapter<Object, GrowTreeRecordAdapter.MBaseViewHoler> {

    private PictureTextCardView cardView;

    @Override
    protected void convert(MBaseViewHoler helper, Object item) {
        // Every item in the adapter's list must be a DataListBean; any other type throws
        // ClassCastException at this cast.
        convertItem(helper, (DataListBean) item);
    }

    /**
     * Adds nothing to BaseViewHolder and serves as the adapter's holder type parameter.
     */
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    /**
     * The layout given by layoutResId must contain item_grow_tree_iv and item_grow_tree_title,
     * because convertItem looks both up for every row.
     */
    public GrowTreeRecordAdapter(int layoutResId, @Nullable  List data) {
        super(layoutResId, data);

    }

    protected void convertItem(MBaseViewHoler holder, DataListBean item) {

        ImageView imageView = (ImageView) holder.getView(R.id.item_grow_tree_iv);
        holder.setText(R.id.item_grow_tree_title,item.getGradeName());
        ImageLoader.loadImage(item.getTreeImgUrl(),imageView);
    }
}
