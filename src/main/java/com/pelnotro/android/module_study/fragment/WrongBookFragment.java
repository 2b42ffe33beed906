/*
 * Shows a list screen from fragment_wrong_book that holds a RecyclerView and an EmptyLayout,
 * configured by one int argument read in onCreate. initViews binds both views. showEmptyState
 * resizes the empty-state image and shows a message, and it depends on those views having been
 * bound.
 */
package com.pelnotro.android.module_study.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;

//错题集
public class WrongBookFragment extends BaseFragment {

    private static final String KEY_PARAM1 = "param1";
    /**
     * Stays 0 when the arguments carry no entry for the key.
     */
    private int paramValue;

    RecyclerView recyclerView;
    EmptyLayout emptyLayout;

    /**
     * The int travels in the arguments bundle, so it survives re-creation of the fragment.
     */
    public static WrongBookFragment newInstance(int param) {
        WrongBookFragment fragment = new WrongBookFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wrong_book;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.fg_wrong_book_rv);
        emptyLayout = (EmptyLayout) findView(R.id.fg_wrong_book_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramValue = getArguments().getInt(KEY_PARAM1);
        }
    }

    /**
     * Requires bindViews to have run, because emptyLayout is null before initViews. The image is
     * sized from the dp_128 and dp_141 dimens with a dp_19 bottom margin; LinearLayout params
     * assume its parent is a LinearLayout.
     */
    private void showEmptyState() {
        ImageView ivImg = emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        ivImg.setLayoutParams(layoutParams);
        emptyLayout.showEmpty("本科目没有错题需要修改哦",R.drawable.mine_ic_space_null);
    }
}
