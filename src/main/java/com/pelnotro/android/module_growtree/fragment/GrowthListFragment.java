/*
 * Shows the growth ranking inside GrowTreeRankingActivity and lets the user like an entry.
 * loadData asks GrowTreeRankingPresenter for the ranking, the presenter answers through the
 * RankingView callbacks, and onGrowthListLoaded builds the adapter. A like tap records
 * selectedPosition and calls thumbUp. onUserInfoClick stores the user id at that position on the
 * activity as thumbedUserId, and cancelRequests uses that id to mark matching rows as liked.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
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

public class GrowthListFragment extends BaseFragment implements GrowTreeRankingContract.RankingView {

    private static final String ARG_PARAM1 = "param1";

    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private GrowTreeAreaRankingAdapter adapter;
    /**
     * Index of the last row whose child view was clicked; onUserInfoClick reads the row at this
     * index.
     */
    private int selectedPosition;

    public GrowthListFragment() {
        // Required empty public constructor
    }

    /**
     * Delegates to the protected createRankingPresenter, which a subclass can override. The rest
     * of the fragment casts presenter to GrowTreeRankingPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createRankingPresenter();
    }

    public static GrowthListFragment newInstance() {
        GrowthListFragment fragment = new GrowthListFragment();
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
        return R.layout.fragment_growth_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = (RecyclerView) findView(R.id.gt_fm_growth_list_rv);
        emptyLayout = (EmptyLayout) findView(R.id.gt_fm_growth_list_empty);
    }

    @Override
    protected void loadData() {
        // The ranking request goes out with an empty parameter map, before the base class's
        // loadData runs.
        loadGrowthList();
        super.loadData();
    }

    private void loadGrowthList() {
        ((GrowTreeRankingPresenter) presenter).getGrowthRank(new HashMap());
    }

    protected GrowTreeRankingPresenter createRankingPresenter() {
        return new GrowTreeRankingPresenter(new GrowthRankRepository());
    }

    /**
     * A null or empty list only hides the recycler and leaves emptyLayout untouched. Otherwise
     * each call replaces the layout manager and adapter, so a reload rebuilds the whole list with
     * the alpha-in animation.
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
        recyclerView.setLayoutManager(new CustomLayoutManager(context));
        adapter = new GrowTreeAreaRankingAdapter(R.layout.item_grow_tree_ranking, datas);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter field, which is the same adapter this listener was
                // registered on.
                List<DataListBean> datas = GrowthListFragment.this.adapter.getData();
                selectedPosition = position;
                DataListBean dataBean = datas.get(position);
                int i = view.getId();
                if (i == R.id.item_gt_ranking_good_iv) {
                    // Rows already liked (isThumb 1) ignore the tap silently. ClickGuard then
                    // drops taps that come too soon after a previous one.
                    if (dataBean.getIsThumb() != 1) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        // toUserId carries the row's user id as a decimal string; for example,
                        // user 42 is sent as "42".
                        params.put("toUserId", String.valueOf(dataBean.getUserId()));
                        //点赞
                        ((GrowTreeRankingPresenter) presenter).thumbUp(params);
                    }
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        // thumbedUserId is the activity field that onUserInfoClick sets through setThumbedUserId.
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity) GrowthListFragment.this.activity;
        // Entries whose userId equals thumbedUserId are marked as liked and their count is raised
        // by one. Example: thumb_no 4 becomes 5. Nothing happens when thumbedUserId is 0 or less,
        // or before a list has loaded.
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
        // The like markers are applied before the base class's cancelRequests runs.
        super.cancelRequests();
    }

    @Override
    public void onUserInfoClick(Object o) {
        // Relies on showList having built the adapter and on selectedPosition, taken from the last
        // like tap, being in range. The user id found there becomes the activity's thumbedUserId.
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity) GrowthListFragment.this.activity;
        if (activity != null) {
            List<DataListBean> datas = adapter.getData();
            DataListBean dataBean = datas.get(selectedPosition);
            activity.setThumbedUserId(dataBean.getUserId());
        }
    }

    @Override
    public void onSummaryLoaded(DataBean data) {

    }

    @Override
    public void onGrowthListLoaded(List<DataListBean> datas) {
        // The cast requires the presenter to deliver an ArrayList; any other List type throws
        // ClassCastException.
        showList((ArrayList<DataListBean>) datas);
    }

    @Override
    public void onRegionalListLoaded(List<DataListBean> datas) {

    }
}
