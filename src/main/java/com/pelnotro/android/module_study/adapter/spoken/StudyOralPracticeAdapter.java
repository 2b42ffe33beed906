/*
 * Lists practice chapters grouped under unit headers. Each row shows the chapter name, a star
 * image and a count of perfectly practised sentences with its first character coloured.
 * bindPracticeItem compares each item's unit id with the item before it in the adapter data to
 * decide whether a header appears, so each unit gets a single header only when the data is ordered
 * by unit.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.PracticeChapterListBean;
import com.pelnotro.android.module_study.R;

import java.util.List;

/**
 * 口语练习的适配器
 */
public class StudyOralPracticeAdapter extends BaseQuickAdapter<PracticeChapterListBean, StudyOralPracticeAdapter.OralPracticeViewHolder> {
    static class OralPracticeViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
        public OralPracticeViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(OralPracticeViewHolder baseViewHolder, PracticeChapterListBean o) {
        bindPracticeItem(baseViewHolder, o);
    }

    /**
     * Holds only the view of the row bound last; every bind overwrites it.
     */
    private TextView perfectText;
    public StudyOralPracticeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindPracticeItem(OralPracticeViewHolder helper, PracticeChapterListBean item) {
        helper.addOnClickListener(R.id.item_study_oral_practice);
        perfectText =helper.getView(R.id.item_study_oral_practice_perfect);
        String s = item.getPracticeCount() + "/" + item.getPartCount() + "个句子完美练习";
        // Start 0 and end 1 colour only the first character, e.g. in 3/10 only the 3, and in 12/20
        // only the 1.
        applyColorSpan(perfectText,s,mContext.getResources().getColor(R.color.color_ff333333),0,1);
        helper.setText(R.id.item_study_oral_practice_title, item.getChapterName());
        TextView unitView =  helper.getView(R.id.item_study_oral_practice_unit);
        // The first row always shows a header; otherwise the header shows only when the unit id
        // differs from the row above, e.g. units 5, 5, 6 give headers on rows 0 and 2.
        if (helper.getLayoutPosition() == 0 || item.getUnitId() != getData().get(helper.getAdapterPosition() - 1).getUnitId()) {
            unitView.setVisibility(View.VISIBLE);
            unitView.setText(item.getUnitName());
        } else {
            unitView.setVisibility(View.GONE);
        }

        // getStar indexes starIcons directly, so it must be 0 to 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        helper.setImageResource(R.id.item_study_oral_practice_star_img,starIcons[item.getStar()]);
    }
    /**
     * Index is the number of stars: 0 for no star up to 3 for three.
     */
    int[] starIcons = {R.drawable.study_oral_practice_no_star_icon,R.drawable.study_oral_practice_one_star_icon,R.drawable.study_oral_practice_two_star_icon,R.drawable.study_oral_practice_three_star_icon};

    private void applyColorSpan(TextView textView, String content, int color, int start, int length) {
        SpannableString styledText = new SpannableString(content);
        // The last parameter is used as the span's end index, not a length; with start 0 the two
        // coincide.
        styledText.setSpan(new ForegroundColorSpan(color), start, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(styledText);
    }
}
