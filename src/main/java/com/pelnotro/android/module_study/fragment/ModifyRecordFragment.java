/*
 * Binds a list view and an empty-state view from the layout and reads one int argument into
 * paramValue; initViews loads no data.
 */
package com.pelnotro.android.module_study.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;

/**
 * @Desc: 修改记录
 */
public class ModifyRecordFragment extends BaseFragment {

    /**
     * Fragment参数
     */
    private static final String PARAM_KEY = "param1";
    /**
     * Taken from the arguments in onCreate; it stays 0 when none are set.
     */
    private int paramValue;
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;

    public static ModifyRecordFragment newInstance(int param1) {
        ModifyRecordFragment fragment = new ModifyRecordFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_KEY, param1);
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
        // Binds the two views; nothing is loaded here.
        bindViews();

    }

    /**
     * @Title: bindViews
     * @Description: 初始化控件
     */
    private void bindViews() {
        // Both views are looked up in the fragment_wrong_book layout through the base class's
        // findView.
        recyclerView = (RecyclerView) findView(R.id.fg_wrong_book_rv);
        emptyLayout = (EmptyLayout) findView(R.id.fg_wrong_book_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramValue = getArguments().getInt(PARAM_KEY);
        }
    }

    /**
     * @Title: showEmptyView
     * @Description: 加载空布局
     */
    private void showEmptyView() {
        // Resizes the empty-state image from dimension resources, then shows the no-errors message
        // with its icon.
        ImageView emptyIv = emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        param.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(param);
        emptyLayout.showEmpty("本科目没有错题需要修改哦", R.drawable.mine_ic_space_null);
    }
}
