/*
 * Builds up to two text pages from a DataListBean in the constructor: the English example
 * sentences, then the English phrases. Either one is skipped when it is null or empty. The pager
 * creates a TextView for each page and removes it when done.
 */
package com.pelnotro.android.module_words.adapter;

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
 * 单词详情的分页：英语例句、英语词组(各有内容才有一页，顺序同标签)。
 */
public class WordsDetailVpAdapter extends PagerAdapter {
    private final List<String> pages = new ArrayList<>();

    public WordsDetailVpAdapter(DataListBean bean) {
        if (!TextUtils.isEmpty(bean.getEnglishExampleSentences())) {
            // The strings go in as they are, with no joining or trimming.
            pages.add(bean.getEnglishExampleSentences());
        }
        if (!TextUtils.isEmpty(bean.getEnglishPhrases())) {
            pages.add(bean.getEnglishPhrases());
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Uses the container's context, so the adapter keeps no Context of its own.
        TextView page = new TextView(container.getContext());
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
