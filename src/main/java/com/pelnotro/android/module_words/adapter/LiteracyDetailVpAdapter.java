/*
 * Builds the pager's pages once, in the constructor, from a DataListBean. The phonology lines and
 * the group words each become one text page, but only when their list is non-empty. Each page is a
 * bare TextView that the pager creates and removes.
 */
package com.pelnotro.android.module_words.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelnotro.android.lib_common.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生字详情的分页：字义解释、组词(各有内容才有一页，顺序同标签)。
 */
public class LiteracyDetailVpAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> pages = new ArrayList<>();

    public LiteracyDetailVpAdapter(Context context, DataListBean bean) {
        this.context = context;
        if (bean.getPhonology() != null && !bean.getPhonology().isEmpty()) {
            // Phonology entries go one per line, while the group words below are joined by two
            // spaces.
            pages.add(TextUtils.join("\n", bean.getPhonology()));
        }
        // Page indexes shift with what exists: with no phonology, position 0 shows the group
        // words.
        if (bean.getGroupWords() != null && !bean.getGroupWords().isEmpty()) {
            pages.add(TextUtils.join("  ", bean.getGroupWords()));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the TextView itself, so an identity check is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(pages.get(position));
        page.setTag(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
