/*
 * Runs a paged dub search for the keyword held by the host HomeSearchActivity and keeps a short
 * search-history table up to date. onCreateView sets up the views and the history DAO, then calls
 * loadSearchHistory, which sends page 1 through requestPage and records the keyword.
 * cancelRequests runs the same path again while the fragment is visible. requestPage stores the
 * page number in pageIndex, and onDataLoaded and onFail read it to decide whether a reply replaces
 * the list, appends to it, or rolls the page back. An empty first page shows recommended dubs
 * instead, and a tap on either list opens DubDetailPlayerActivity.
 */
package com.pelnotro.android.module_home.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DubListBean;
import com.pelnotro.android.lib_common.bean.RecommendDubListBean;
import com.pelnotro.android.lib_common.bean.SearchHistoryBean;
import com.pelnotro.android.lib_common.db.SearchHistoryBeanDao;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.SimpleDataContract;
import com.pelnotro.android.module_home.adapter.dub.DubSearchAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubSearchRecommendAdapter;
import com.pelnotro.android.module_home.presenter.PageDataPresenter;
import com.pelnotro.android.module_home.view.HomeSearchActivity;
import com.pelnotro.android.module_home.view.dub.DubDetailPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFragment implements SimpleDataContract.SearchContractView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sent as the page size and also used as the threshold: a reply with fewer than 10 items ends
     * load-more.
     */
    private static final int PAGE_SIZE = 10;
    private String mParam1;
    private String mParam2;
    private String keyword;
    private RecyclerView resultRecyclerView;
    private RecyclerView recommendRecyclerView;
    private CustomGridLayoutManager layoutManager;
    private DubSearchAdapter dubAdapter;
    private LinearLayout emptyLayout;

    /**
     * Page of the request last sent, starting at 1. It is set only by requestPage and lowered by
     * onFail, and it is read when a reply arrives.
     */
    private int pageIndex = 1;

    // 数据库dao
    private SearchHistoryBeanDao historyDao;
    /**
     * Holds up to the five newest history rows and is rebuilt on each search.
     */
    private List<SearchHistoryBean> historyList;
    private HomeSearchActivity searchActivity;
    private View rootView;
    private boolean searching = false;


    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from newPresenter so a subclass can supply its own. requestPage casts
        // it back to PageDataPresenter, so an override must still return that type.
        return newPresenter();
    }

    /**
     * 创建搜索请求的presenter
     *
     * @return
     */
    protected PageDataPresenter newPresenter() {
        return new PageDataPresenter();
    }

    public SearchResultFragment() {
        // Required empty public constructor
    }


    public static SearchResultFragment newEmptyInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        return fragment;
    }

    public static SearchResultFragment newInstance(String param1, String param2) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and tells the window to keep the soft keyboard hidden when
        // this fragment starts.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // While the fragment is user-visible, each cancelRequests call starts a fresh page-1
        // search with the activity's current keyword and writes another history row.
        if (getUserVisibleHint()) {
            loadSearchHistory();
        }
    }


    /**
     * 初始化搜索记录数据库，并记录搜索
     */
    private void loadSearchHistory() {
        searching = true;
        // Without a host activity, keyword keeps its previous value, so the search repeats the
        // last keyword.
        if (searchActivity != null) {
            keyword = searchActivity.getKeyword();
        }

        // 1.生成搜索记录
        SearchHistoryBean historyBean = new SearchHistoryBean();
        // The bean gets its id and mobile later in saveHistory.
        historyBean.setContext(keyword);

        // 2.进行搜索
        requestPage(1, PAGE_SIZE);

        // 搜索记录存贮
        try {
            // The search request was already sent above, so nothing in this try block can stop it.
            // Only the five newest rows are checked for the same keyword, and an older match
            // further back stays in the table.
            if (historyDao.count() > 0) {
                String sql = "select * from " + historyDao.getTablename() + " ORDER BY _id desc limit 5";
                Cursor cursor = historyDao.getDatabase().rawQuery(sql, null);

                historyList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SearchHistoryBean historyBean2 = new SearchHistoryBean();
                    historyBean2.setId(cursor.getLong(0));
                    historyBean2.setContext(cursor.getString(1));
                    historyList.add(historyBean2);
                }
                // The cursor is closed before any delete or insert runs on the same table.
                cursor.close();

                for (SearchHistoryBean bean : historyList) {
                    if (bean.getContext().equals(keyword)) {
                        historyDao.deleteByKey(bean.getId());
                    }
                }
                // The new id is one above the newest id read, even if that row was just deleted.
                // With newest ids 12, 11, 10, 9, 8 and row 10 matching the keyword, row 10 is
                // removed and the keyword is saved as id 13.
                saveHistory(historyBean, historyList.get(0).getId() + 1);
            } else {
                // In this branch count() is 0, so the first row gets id 1.
                saveHistory(historyBean, historyDao.count() + 1);
            }
        } catch (Throwable e) {
            // Any Throwable here, including one from the insert in saveHistory, clears every
            // history row and not just the new one.
            historyDao.deleteAll();
            e.printStackTrace();
        }
    }

    private void saveHistory(SearchHistoryBean historyBean, long id) {
        // Tags the row with the "mobile" value from shared preferences, or an empty string when
        // none is stored.
        String mobile = new SpHelper(context, "zjx_data").getString("mobile", "");
        historyBean.setMobile(mobile);
        historyBean.setId(id);
        historyDao.insert(historyBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        // The cast only succeeds when the host is a HomeSearchActivity. Any other host throws
        // ClassCastException here.
        searchActivity = (HomeSearchActivity) activity;
        // historyDao must be set before loadSearchHistory runs below, because that method reads
        // and writes through it.
        historyDao = AppDataManager.getInstance().getDatabase().getSearchHistoryBeanDao();

        // initViews must run first, because the search reply goes to onDataLoaded, which uses the
        // adapter and layouts created there.
        initViews(rootView);
        loadSearchHistory();
        return rootView;
    }

    private void initViews(View rootView) {
        resultRecyclerView = rootView.findViewById(R.id.search_result_rv);
        recommendRecyclerView = rootView.findViewById(R.id.search_result_recommend_rv);
        emptyLayout = rootView.findViewById(R.id.search_result_empty);

        dubAdapter = new DubSearchAdapter(R.layout.item_dub_default_layout, new ArrayList<>());
        // Results are laid out in a two-column grid.
        layoutManager = new CustomGridLayoutManager(context, 2);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setAdapter(dubAdapter);

        // Load-more waits 500 ms, then asks for the page after pageIndex. Going from page 1 to 2,
        // pageIndex becomes 2 before the request goes out.
        dubAdapter.setOnLoadMoreListener(() -> resultRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                requestPage(pageIndex, PAGE_SIZE);
            }
        }, 500));
        // The item is cast to DubListBean, and the detail screen gets an empty path together with
        // the video id and cover.
        dubAdapter.setOnItemClickListener((adapter, view, position) -> {
            DubListBean bean = (DubListBean) adapter.getData().get(position);
            Intent intent = new Intent();
            intent.setClass(activity, DubDetailPlayerActivity.class);
            intent.putExtra("path", "");
            intent.putExtra("videoId", bean.getVideoId());
            intent.putExtra("coverImg", bean.getCoverImg());
            startActivity(intent);
        });

    }

    @Override
    public void onDataLoaded(DataBean data) {
        List<DubListBean> dubList = data.getDubList();
        // The page is read when the reply arrives, so it reflects the last requestPage call minus
        // any rollback done in onFail.
        if (pageIndex == 1) {
            if (dubList != null && !dubList.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
                resultRecyclerView.setVisibility(View.VISIBLE);
                recommendRecyclerView.setVisibility(View.GONE);
                dubAdapter.setNewData(dubList);
                if (dubList.size() < PAGE_SIZE) {
                    //第一页如果不够一页就不显示没有更多数据布局
                    dubAdapter.loadMoreEnd(true);
                } else {
                    // A full page of 10 keeps load-more enabled, so reaching the end of the list
                    // fires the next request.
                    dubAdapter.loadMoreComplete();
                }
            } else {
                //  没有搜索结果，显示推荐列表
                showRecommendList(data.getRecommendDubList());
            }
        } else {
            if (dubList != null && !dubList.isEmpty()) {
                // Later pages are appended to the current list, and a short page closes load-more.
                dubAdapter.addData(dubList);
                if (dubList.size() < PAGE_SIZE) {
                    dubAdapter.loadMoreEnd(true);
                } else {
                    dubAdapter.loadMoreComplete();
                }
            } else {
                // An empty later page ends load-more, and the rows already shown stay in place.
                dubAdapter.loadMoreEnd(true);
            }
        }
    }

    private void showRecommendList(List<RecommendDubListBean> recommendDubListBeans) {
        // When the recommendations are empty as well, nothing changes and the layouts keep their
        // previous visibility.
        if (!StringUtils2.isEmpty(recommendDubListBeans)) {
            // The empty notice and the recommendation grid are shown together, and the result list
            // is hidden.
            emptyLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
            // Each call builds a new layout manager and a new adapter, replacing any earlier
            // recommendation list.
            recommendRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            DubSearchRecommendAdapter recommendAdapter = new DubSearchRecommendAdapter(R.layout.item_dub_default_layout, recommendDubListBeans);
            recommendRecyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
                RecommendDubListBean recommendBean = (RecommendDubListBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.setClass(activity, DubDetailPlayerActivity.class);
                intent.putExtra("path", "");
                intent.putExtra("videoId", recommendBean.getVideoId());
                intent.putExtra("coverImg", recommendBean.getCoverImg());
                startActivity(intent);
            });

        }
    }

    /**
     * 请求数据
     */
    private void requestPage(int pageNum, int pageSize) {
        // Records the page before the request goes out, so the reply and any failure are matched
        // against it.
        pageIndex = pageNum;
        Map<String, String> map = new HashMap<>();
        map.put("dubVideoName", keyword);
        map.put("pageNum", String.valueOf(pageNum));
        // The keyword, page number and size travel as string query fields. The cast below needs
        // newPresenter to return a PageDataPresenter.
        map.put("pageSize", String.valueOf(pageSize));
        ((PageDataPresenter) presenter).searchDubs(map);
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        super.onFail(errorCode, errorMessage);
        searching = false;
        // Only load-more failures roll back. For example, when page 3 fails, pageIndex returns to
        // 2, so the next load-more asks for page 3 again. A failed first page leaves the list
        // untouched.
        if (pageIndex > 1 && dubAdapter != null) {
            pageIndex--;
            dubAdapter.loadMoreFail();
        }
    }
}
