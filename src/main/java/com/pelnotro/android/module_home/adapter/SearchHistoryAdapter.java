/*
 * Shows each stored search query as a text row with a delete control. convert casts to
 * SearchHistoryBean before binding. Taps on the row or on its delete control are not handled here;
 * they go to the adapter's child-click listener, which tells them apart by view id.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.SearchHistoryBean;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public SearchHistoryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHistoryItem((MBaseViewHoler) helper, (SearchHistoryBean) item);
    }

    protected void bindHistoryItem(MBaseViewHoler holer, SearchHistoryBean bean) {
        // getContext is the bean's own accessor for the query text, not an Android Context.
        holer.setText(R.id.item_search_history_tv, bean.getContext());
        // The row and its delete view are both registered, so a tap on the delete view is reported
        // with that view's own id, separately from the row.
        holer.addOnClickListener(R.id.item_search_history_delete);
        holer.addOnClickListener(R.id.item_search_history_parent);
    }
}
