/*
 * Shows the regional ranking inside GrowTreeRankingActivity and lets the user like an entry,
 * following the same flow as the growth list. loadData requests the area ranking from
 * GrowTreeRankingPresenter, and onRegionalListLoaded builds the adapter. A like tap on a row not
 * yet liked sends thumbUp with that row's user id, and onUserInfoClick copies the user id at
 * selectedPosition to the activity. cancelRequests then marks every row with that id as liked
 * before the base class continues.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.RankingListBean;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.GrowTreeRankingContract;
import com.pelnotro.android.module_growtree.adapter.GrowTreeAreaRankingAdapter;
import com.pelnotro.android.module_growtree.presenter.GrowTreeRankingPresenter;
import com.pelnotro.android.module_growtree.repository.GrowthRankRepository;
import com.pelnotro.android.module_growtree.view.GrowTreeRankingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descritpion:地域榜
 */
public class RegionalListFragment extends BaseFragment implements GrowTreeRankingContract.RankingView {

    private static final String ARG_PARAM1 = "param1";
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    private GrowTreeAreaRankingAdapter adapter;
    /**
     * Index of the last row whose child view was clicked; onUserInfoClick reads the row at this
     * index.
     */
    private int selectedPosition;

    public RegionalListFragment() {
        // Required empty public constructor
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRankingPresenter();
    }

    /**
     * The list goes into the arguments under ARG_PARAM1, while the rows shown on screen come from
     * the request started in loadData.
     */
    public static RegionalListFragment newInstanceWithList(ArrayList<RankingListBean> listBeans) {
        RegionalListFragment fragment = new RegionalListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, listBeans);
        fragment.setArguments(args);
        return fragment;
    }

    public static RegionalListFragment newInstance() {
        RegionalListFragment fragment = new RegionalListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regional_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        emptyLayout = (EmptyLayout) findView(R.id.gt_fm_regional_list_empty);
        recyclerView = (RecyclerView) findView(R.id.gt_fm_regional_list_rv);
    }

    @Override
    protected void loadData() {
        // The area ranking request is started with an empty parameter map, before the base
        // loadData runs.
        loadRegionalList();
        super.loadData();
    }

    private void loadRegionalList() {
        ((GrowTreeRankingPresenter) presenter).getAreaRank(new HashMap<String, String>());
    }

    @Override
    public void cancelRequests() {
        // thumbedUserId is the activity field that onUserInfoClick, in this fragment or in the
        // growth list fragment, sets through setThumbedUserId.
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity) RegionalListFragment.this.activity;
        // Entries with userId equal to thumbedUserId get isThumb 1 and one more thumb, for example
        // 9 becomes 10. Each call applies the increment again, and nothing happens while
        // thumbedUserId is 0 or less or no adapter exists.
        if (activity != null && activity.thumbedUserId > 0) {
            if (adapter != null) {
                List<DataListBean> datas = adapter.getData();
                for (DataListBean dataBean : datas) {
                    if (dataBean.getUserId() == activity.thumbedUserId) {
                        dataBean.setIsThumb(1);
                        dataBean.setThumb_no(dataBean.getThumb_no() + 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Like markers are applied before handing over to the base cancelRequests.
        super.cancelRequests();
    }

    /**
     * Null or empty data hides the recycler without touching emptyLayout. Otherwise a new adapter
     * and a vertical LinearLayoutManager replace any earlier ones on each load.
     */
    private void showList(ArrayList<DataListBean> datas) {
        if (datas == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (datas.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new GrowTreeAreaRankingAdapter(R.layout.item_grow_tree_ranking, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter field, the same adapter this listener was set on.
                List<DataListBean> datas = RegionalListFragment.this.adapter.getData();
                selectedPosition = position;
                DataListBean dataBean = datas.get(position);
                int i = view.getId();
                if (i == R.id.item_gt_ranking_good_iv) {
                    // Unlike the growth list, an already liked row shows a toast instead of being
                    // ignored. No ClickGuard check limits repeated taps on a row that is not yet
                    // liked.
                    if (dataBean.getIsThumb() == 1) {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.already_liked_it_text));
                    } else {
                        // toUserId carries the row's user id as a decimal string; for example,
                        // user 42 becomes "42".
                        Map<String, String> params = new HashMap<>();
                        params.put("toUserId", String.valueOf(dataBean.getUserId()));
                        //点赞
                        ((GrowTreeRankingPresenter) presenter).thumbUp(params);
                    }
                }
            }
        });
    }

    protected GrowTreeRankingPresenter createRankingPresenter() {
        return new GrowTreeRankingPresenter(new GrowthRankRepository());
    }

    @Override
    public void onGrowthListLoaded(List<DataListBean> datas) {

    }

    @Override
    public void onRegionalListLoaded(List<DataListBean> datas) {
        // The cast requires the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        showList((ArrayList<DataListBean>) datas);
    }

    @Override
    public void onSummaryLoaded(DataBean data) {

    }

    @Override
    public void onUserInfoClick(Object o) {
        // Requires showList to have built the adapter and selectedPosition to point at an existing
        // row. The user id found there becomes the activity's thumbedUserId.
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity) RegionalListFragment.this.activity;
        if (activity != null) {
            List<DataListBean> datas = adapter.getData();
            DataListBean dataBean = datas.get(selectedPosition);
            activity.setThumbedUserId(dataBean.getUserId());
        }
    }
}
