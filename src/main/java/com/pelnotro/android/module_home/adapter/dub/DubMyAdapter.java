/*
 * Binds DataListBean items into the user's own dub list, with a selection mode that shows or hides
 * a check mark on each row. checkMode is read on every bind. setCheckMode stores a new mode and
 * calls notifyDataSetChanged, so every visible row rebinds with it. Rows also show a cover, a
 * title, a creation date and an unreleased label. Taps on the check mark and on the row container
 * are routed to the child-click listener.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubMyAdapter extends BaseQuickAdapter {
    /**
     * A value of 1 hides the check marks and 2 shows them; any other value leaves the visibility
     * that a recycled row already had.
     */
    int checkMode=1;
    public DubMyAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindMyItem((MBaseViewHoler) holder,(DataListBean) o);
    }
    protected void bindMyItem(MBaseViewHoler holer, DataListBean bean){
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageView checkMarkView = holer.getView(R.id.item_dub_list_default_check);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        holer.setText(R.id.item_dub_default_title,bean.getVideoName());
        holer.setText(R.id.item_dub_status_tv,mContext.getResources().getString(R.string.no_release));
        // createTime is parsed as seconds and multiplied by 1000 to give the milliseconds that
        // formatDate takes; for example, "5" becomes 5000 ms.
        String creatData= DateUtils.formatDate(StringUtils.toLong(bean.getCreateTime()).longValue() * 1000L,"yyyy-MM-dd");
        holer.setText(R.id.item_dub_default_left_tv,creatData);
        // The label text is fixed, and it is visible only when releaseStatus is 0; any other value
        // hides it.
        holer.setVisible(R.id.item_dub_status_tv,bean.getReleaseStatus()==0);
        if (checkMode == 1){
            //隐藏复选框
            checkMarkView.setVisibility(View.GONE);
        }else if (checkMode ==2){
            //显示复选框
            checkMarkView.setVisibility(View.VISIBLE);
        }
        // The check image follows isChecked in both modes, so it is already right when mode 2
        // makes it visible.
        if(bean.isChecked()){
            checkMarkView.setImageResource(R.drawable.mine_ic_checked);
        } else {
            checkMarkView.setImageResource(R.drawable.mine_ic_uncheck);
        }
        LinearLayout fractionStar = holer.getView(R.id.item_dub_list_default_fraction_ll);
        // The score row is hidden for every item in this list.
        fractionStar.setVisibility(View.GONE);
        holer.addOnClickListener(R.id.item_dub_list_default_check);
        holer.addOnClickListener(R.id.item_dub_list_default_parent_cl);
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        // Rebinds all rows, so the new mode shows at once and not only on rows bound later.
        notifyDataSetChanged();
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
