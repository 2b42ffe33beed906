/*
 * Shows the total ranking inside GrowTreeRankingActivity and lets the user give a thumbs-up to a
 * ranked user. loadData asks GrowTreeRankingPresenter for the total ranking; onTotalRankLoaded
 * hands the DataBean to the activity for its user header and builds the list from its ranking
 * beans. A thumb tap sends toUserId, and on success the row's user id is stored on the activity;
 * cancelRequests later marks rows with that id as thumbed. The host must be a
 * GrowTreeRankingActivity, since each use casts the activity to that type.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.RankingListBean;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.adapter.GrowTreeRankingAdapter;
import com.pelnotro.android.module_growtree.contract.RankingContract;
import com.pelnotro.android.module_growtree.presenter.GrowTreeRankingPresenter;
import com.pelnotro.android.module_growtree.repository.GrowthRankRepository;
import com.pelnotro.android.module_growtree.view.GrowTreeRankingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComprehensiveListFragment extends BaseFragment implements RankingContract.RankingView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView recyclerView;
    private GrowTreeRankingAdapter adapter;
    private EmptyLayout emptyLayout;
    private int selectedPosition;
    private int savedIndex;

    public static ComprehensiveListFragment newInstance(){
        ComprehensiveListFragment fragment = new ComprehensiveListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRankingPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 将刚点赞的用户在列表中标记为已点赞
    @Override
    public void cancelRequests() {
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity)this.activity;
        if (activity != null) {
            // Runs only when the activity holds a positive thumbed user id and a list exists; each
            // row with that user id gets isThumb 1 and its count raised by one, so 12 becomes 13,
            // then the whole list redraws.
            if (activity.thumbedUserId > 0 && adapter != null) {
                for (RankingListBean bean : adapter.getData()) {
                    if (bean.getUserId() == activity.thumbedUserId) {
                        bean.setIsThumb(1);
                        bean.setThumb_no(bean.getThumb_no() + 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        super.cancelRequests();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comprehensive_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        emptyLayout = (EmptyLayout) findView(R.id.gt_fm_comprehensive_empty);
        recyclerView = (RecyclerView) findView(R.id.gt_fm_comprehensive_rv);
        super.initViews(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The total ranking is requested with an empty parameter map before the base class's own
        // loading step runs.
        loadRanking();
        super.loadData();
    }

    // 获取综合榜单数据
    private void loadRanking() {
        ((GrowTreeRankingPresenter) presenter).getTotalRank(new HashMap<>());
    }

    /**
     * 综合榜单列表
     */
    private void showRankingList(ArrayList<RankingListBean> list) {
        // A null or empty list only hides the RecyclerView; the adapter field and any earlier rows
        // are left as they were.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Every non-empty load makes a new layout manager and a new adapter, so the adapter
            // field points at the list last shown, which cancelRequests and onThumbUpSuccess read.
            recyclerView.setLayoutManager(new CustomLayoutManager(context));
            adapter = new GrowTreeRankingAdapter(R.layout.item_grow_tree_ranking, list);
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the fragment's adapter field, not the callback's adapter
                    // parameter, which shadows it.
                    List<RankingListBean> list = ComprehensiveListFragment.this.adapter.getData();
                    // selectedPosition is kept so that onThumbUpSuccess can find the thumbed row
                    // after the request returns.
                    selectedPosition = position;
                    RankingListBean bean = list.get(position);
                    // 点赞
                    if (view.getId() == R.id.item_gt_ranking_good_iv) {
                        // Rows already thumbed (isThumb 1) and taps that ClickGuard reports as too
                        // fast send nothing; otherwise toUserId is the row's user id as text.
                        if (bean.getIsThumb() == 1) return;
                        if (ClickGuard.isFastClick()) return;
                        Map<String, String> param = new HashMap<>();
                        param.put("toUserId", String.valueOf(bean.getUserId()));
                        ((GrowTreeRankingPresenter) presenter).thumbUp(param);
                    }
                }
            });
        }
    }

    protected GrowTreeRankingPresenter createRankingPresenter() {
        return new GrowTreeRankingPresenter(new GrowthRankRepository());
    }

    @Override
    public void onGrowthRankLoaded(List<DataListBean> list) {

    }

    @Override
    public void onAreaRankLoaded(List<DataListBean> list) {

    }

    @Override
    public void onTotalRankLoaded(DataBean data) {
        // The activity gets the whole DataBean for its user info before the list is built from
        // getRankingListBeans.
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity)this.activity;
        if (activity != null) {
            activity.showUserInfo(data);
        }
        showRankingList(data.getRankingListBeans());
    }

    @Override
    public void onThumbUpSuccess(Object data) {
        GrowTreeRankingActivity activity = (GrowTreeRankingActivity)this.activity;
        if (activity != null) {
            // Passes the user id of the row at selectedPosition to the activity; the row itself is
            // only updated later, when cancelRequests finds that id.
            activity.setThumbedUserId(adapter.getData().get(selectedPosition).getUserId());
        }
    }
}
