/*
 * Binds each wrong-answer entry: grade and unit names, chapter, question type, content, an action
 * button labelled by mode, and an optional cover image. Taps on the button are reported through
 * the adapter's child-click listener.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class WrongListAdapter extends BaseQuickAdapter<DataListBean, WrongListAdapter.MBaseViewHoler> {
    /**
     * 0表示查看错题
     * <p>
     * 其他表示订正错题
     */
    private int mode;

    public WrongListAdapter(int layoutResId, @Nullable List<DataListBean> data, int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(MBaseViewHoler helper, DataListBean item) {
        // The two names are joined with no separator between them.
        helper.setText(R.id.wrong_list_unit_tv, item.getGrade_name() + item.getUnit_name());
        helper.setText(R.id.wrong_list_chapter_tv, item.getChapter_name());
        helper.setText(R.id.wrong_list_type_tv, item.getQuestion_app_type_name());
        helper.setText(R.id.wrong_list_content_tv, item.getContent());
        // mode 0 labels the button "查看"; any other value labels it "改正".
        if (mode == 0) {
            helper.setText(R.id.wrong_list_btn, "查看");
        } else {
            helper.setText(R.id.wrong_list_btn, "改正");
        }

        ImageView coverIv = helper.getView(R.id.wrong_list_cover_iv);
        // A null or empty image URL removes the cover with GONE so it takes no space. Otherwise
        // the cover is shown and loaded, which also restores visibility on recycled views.
        if (item.getContent_img() == null || item.getContent_img().equals("")) {
            coverIv.setVisibility(View.GONE);
        } else {
            coverIv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(item.getContent_img(), coverIv);
        }

        helper.addOnClickListener(R.id.wrong_list_btn);
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
