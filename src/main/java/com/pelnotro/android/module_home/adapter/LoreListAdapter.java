/*
 * Binds each wiki video into a list row showing the title, play count, duration, like count and
 * cover. The row's like, collect, share and whole-row views are registered as child-click targets.
 * The collect and like labels switch between plain and highlighted icons based on flags in the
 * bean, where 0 means not collected or not liked. The view and icon fields are rewritten on every
 * bind, so they reflect only the row bound most recently. Every data element must be a
 * WikiVideoListBean.
 */
package com.pelnotro.android.module_home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.WikiVideoListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 知识点百科列表适配器
 */
public class LoreListAdapter extends BaseQuickAdapter {

    /**
     * These five fields are shared by all rows. Each bind overwrites them, so they do not identify
     * any particular row afterwards.
     */
    private TextView likeView;
    private TextView collectView;
    private Drawable likeIcon;
    private Drawable collectIcon;
    private String collectText;

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public LoreListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLoreListItem(((MBaseViewHoler) helper), ((WikiVideoListBean) item));
    }

    protected void bindLoreListItem(MBaseViewHoler holer, WikiVideoListBean bean) {
        holer.setText(R.id.lore_aty_list_title, bean.getVideo_name());
        // The formatted play count and the localized play word are joined with no separator.
        holer.setText(R.id.lore_aty_list_video_num, StringUtils.formatCount(bean.getPlay_no()) + mContext.getResources().getString(R.string.play_text));
        holer.setText(R.id.lore_aty_list_video_time, StringUtils.formatDuration(bean.getVideo_length()));
        holer.setText(R.id.lore_aty_list_like, StringUtils.formatCount(bean.getThumbNo()));
        ImageView imageView= holer.getView(R.id.lore_aty_list_video_iv);
        // A grey color resource is passed as the placeholder while the cover loads, and no corner
        // rounding is applied.
        ImageLoader.loadImageWithPlaceholder(bean.getCover_img(), R.color.color_ff9b9b9b, imageView);

        collectView = holer.getView(R.id.lore_aty_list_collect);
        likeView = holer.getView(R.id.lore_aty_list_like);

        // These four views send their clicks to the adapter's OnItemChildClickListener, which
        // tells them apart by view id.
        holer.addOnClickListener(R.id.lore_aty_list_like);
        holer.addOnClickListener(R.id.lore_aty_list_collect);
        holer.addOnClickListener(R.id.lore_aty_list_share);
        holer.addOnClickListener(R.id.lore_aty_list_parent);

        //收藏 判断是否收藏更改icon图标和text
        if(bean.getiCollect()== 0){
            // A collect flag of 0 selects the plain icon and the "collect" text, and any other
            // value, such as 1 or -1, selects the highlighted icon and the "collected" text.
            collectIcon = mContext.getResources().getDrawable(R.drawable.home_ic_lore_collect);
            collectText = mContext.getResources().getString(R.string.collection_text);
        } else {
            collectIcon = mContext.getResources().getDrawable(R.drawable.home_ic_lore_collect_light);
            collectText = mContext.getResources().getString(R.string.collectioned_text);
        }
        collectView.setText(collectText);
        // The drawable is given bounds at its minimum size, because setCompoundDrawables draws
        // nothing without them.
        collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
        collectView.setCompoundDrawables(collectIcon, null, null, null);

        //点赞
        if(bean.getIsThumb() == 0){
            // A thumb flag of 0 selects the plain like icon, and any nonzero value selects the
            // highlighted one.
            likeIcon = mContext.getResources().getDrawable(R.drawable.home_ic_lore_like);
        } else{
            likeIcon = mContext.getResources().getDrawable(R.drawable.home_ic_lore_like_light);
        }
        // The like count is shown formatted, as set earlier on the same view.
        likeView.setText(StringUtils.formatCount(bean.getThumbNo()));
        // The bounds are set for the same reason as the collect icon, so that setCompoundDrawables
        // draws it.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
        likeView.setCompoundDrawables(likeIcon, null, null, null);
    }
}
