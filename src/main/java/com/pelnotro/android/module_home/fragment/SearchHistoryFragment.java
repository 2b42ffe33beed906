/*
 * Shows the search history saved for the current mobile number and lets the user rerun, delete or
 * clear entries. onCreateView reads the newest rows straight from the history table, keeps those
 * whose mobile matches the stored one, and only then builds the adapter. An entry tap goes to the
 * host HomeSearchActivity's search, and deletes update both the table and the list. historyDao,
 * adapter and selectedPosition are shared by these steps.
 */
package com.pelnotro.android.module_home.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.bean.SearchHistoryBean;
import com.pelnotro.android.lib_common.db.SearchHistoryBeanDao;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.SearchHistoryAdapter;
import com.pelnotro.android.module_home.view.HomeSearchActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SearchHistoryFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;
    private List<SearchHistoryBean> historyList;
    private SearchHistoryAdapter adapter;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private int selectedPosition;
    private HomeSearchActivity searchActivity;
    private SearchHistoryBeanDao historyDao;

    public static SearchHistoryFragment newInstance(String param1, String param2) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so param1 and param2 stay null.
     */
    public static SearchHistoryFragment newEmptyInstance() {
        return new SearchHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the host window to pan rather than resize when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        // The cast requires the host to be a HomeSearchActivity, which entry taps call back into.
        searchActivity = (HomeSearchActivity) activity;
        initViews(view);
        historyDao = AppDataManager.getInstance().getDatabase().getSearchHistoryBeanDao();
        try {
            // With an empty table no adapter is built, so the clear button then only clears the
            // table.
            if (historyDao.count() > 0) {
                // Takes the five highest _id rows, so at most five entries appear; if two of those
                // five belong to another mobile, only three are shown.
                String sql = "select * from " + historyDao.getTablename() + " ORDER BY _id desc limit 5";
                Cursor cursor = historyDao.getDatabase().rawQuery(sql, null);
                historyList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SearchHistoryBean bean = new SearchHistoryBean();
                    // Columns are read by position, so this depends on the table ordering id, text
                    // and mobile as columns 0, 1 and 2.
                    bean.setId(cursor.getLong(0));
                    bean.setContext(cursor.getString(1));
                    bean.setMobile(cursor.getString(2));
                    String mobile = new SpHelper(context, "zjx_data").getString("mobile", "");
                    // With no stored mobile, each row read is deleted from the table.
                    if (mobile.equals("")) {
                        historyDao.delete(bean);
                    }
                    if (mobile.equals(bean.getMobile())) {
                        historyList.add(bean);
                    }
                }
                cursor.close();
                setupRecyclerView();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            historyDao.deleteAll();
        }
        return view;
    }

    private void setupRecyclerView() {
        adapter = new SearchHistoryAdapter(R.layout.item_search_history_layout, historyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                List<SearchHistoryBean> list = adapter.getData();
                if (view.getId() == R.id.item_search_history_delete) {
                    deleteItem();
                } else {
                    // Any other child view runs a search with the entry's text.
                    searchActivity.search(list.get(position).getContext());
                }
            }
        });
    }

    private void deleteItem() {
        try {
            // A failed table delete is only logged; the entry is still removed from the list
            // below.
            historyDao.delete((SearchHistoryBean) adapter.getData().get(selectedPosition));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        adapter.getData().remove(selectedPosition);
        // Removing the first row redraws everything. Otherwise the removal is animated and the
        // rows after it are rebound so their positions stay right: deleting row 1 of 4 leaves 3
        // and rebinds rows 1 and 2.
        if (selectedPosition == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRemoved(selectedPosition);
            if (selectedPosition != adapter.getItemCount() - 1) {
                adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount() - selectedPosition);
            }
        }
        if (adapter.getData().size() == 0) {

        }
    }

    private void initViews(View view) {
        clearButton = (ImageView) view.findViewById(R.id.search_history_clear);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_history_rv);
        bindClearButton();
    }

    @SuppressLint("CheckResult")
    private void bindClearButton() {
        // Taps within one second of an accepted tap are dropped, so a double tap clears only once.
        com.jakewharton.rxbinding3.view.RxView.clicks(clearButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        // deleteAll removes every history row, including those of other mobiles
                        // that were never shown. historyDao is assigned after this subscription is
                        // made, but taps only arrive once the view is shown, and by then it is
                        // set.
                        historyDao.deleteAll();
                    }
                });
    }

}
