/*
 * Shows a paged list of correction records for the course type passed in the arguments, loaded
 * through ListRequestPresenter. Page 1 is requested when the view is created, and only for a valid
 * type; the adapter footer then requests further pages. pageNum decides whether a reply replaces
 * or extends the list, and onFail steps it back when a load-more fails. A button in each row opens
 * CorrectRecordHtmlActivity with the HTML text from the arguments.
 */
package com.pelnotro.android.module_study.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.enums.WrongTypeEnum;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.WrongListAdapter;
import com.pelnotro.android.module_study.contract.ListContract;
import com.pelnotro.android.module_study.impl.CorrectRecordRepository;
import com.pelnotro.android.module_study.presenter.ListRequestPresenter;
import com.pelnotro.android.module_study.view.CorrectRecordHtmlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: 错题改正记录
 */
public class ErrorCorrectionRecordFragment extends BaseFragment implements ListContract.View2 {

    /**
     * 获取当前页面课目type
     */
    private static final String TYPE_KEY = "type";

    /**
     * 改正记录说明html文本
     */
    private static final String HTML_KEY = "html";

    private static final int PAGE_SIZE = 10;

    /**
     * Read from the arguments in onCreate and sent as courseId; it stays 0 when no arguments are
     * present.
     */
    private int courseType;

    /**
     * 页面控件
     */
    private RecyclerView recyclerView;

    private Intent intent;

    private WrongListAdapter adapter;

    /**
     * Passed unchanged to CorrectRecordHtmlActivity for every row.
     */
    private String htmlContent;

    private CustomLayoutManager layoutManager;

    /**
     * Page of the latest request. showRecordList uses it to decide between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    protected BasePresenter createPresenter() {
        // Presenter from newPresenter, backed by CorrectRecordRepository; the cast in loadPage
        // depends on this.
        return newPresenter();
    }

    /**
     * Both values go into the arguments bundle, so they are restored with the fragment.
     */
    public static ErrorCorrectionRecordFragment newInstance(int type, String html) {
        ErrorCorrectionRecordFragment fragment = new ErrorCorrectionRecordFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putString(HTML_KEY, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseType = getArguments().getInt(TYPE_KEY);
            htmlContent = getArguments().getString(HTML_KEY);
        }
    }

    protected ListRequestPresenter newPresenter() {
        return new ListRequestPresenter(new CorrectRecordRepository());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_error_correction_record, container, false);
        bindViews(view);
        // For an invalid type no request is made, and the list stays empty.
        if (WrongTypeEnum.isValid(courseType)) {
            loadPage(1, PAGE_SIZE);
        }
        return view;
    }

    /**
     * @Description: 请求错题或改正记录详情列表
     */
    private void loadPage(int pageNum, int pageSize) {
        // Stored before the request so showRecordList knows which page the reply belongs to.
        this.pageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("courseId", String.valueOf(courseType));
        ((ListRequestPresenter)presenter).requestRecordList(params);
    }

    /**
     * @Title: bindViews
     * @Description: 初始化控件
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.error_correction_rv);
        initList();
    }

    /**
     * @Title: initList
     * @Description: 初始化列表
     */
    private void initList() {
        intent = new Intent();
        // The list starts empty; the first reply fills it through setNewData.
        adapter = new WrongListAdapter(R.layout.item_wrong_list_layout, new ArrayList<>(), 0);
        layoutManager = new CustomLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pre-increment: pageNum is advanced before the request, so showRecordList
                        // appends the reply. For example, after page 1 the request is for page 2.
                        loadPage(++pageNum, PAGE_SIZE);
                    }
                }, 500);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the listener's own adapter parameter to fetch the tapped row.
                List<DataListBean> dataList = adapter.getData();
                DataListBean dataListBean = dataList.get(position);
                // Only the row button reacts, and every row opens the same HTML text.
                if (view.getId() == R.id.wrong_list_btn) {
                    intent.setClass(context, CorrectRecordHtmlActivity.class);
                    intent.putExtra("htmls", htmlContent);
                    intent.putExtra("typeName", "改正记录");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showRecordList(List<DataListBean> dataList) {
        // An empty or null first page changes nothing: the adapter keeps its data and its footer
        // state.
        if (pageNum == 1) {
            if (dataList != null && !dataList.isEmpty()) {
                adapter.setNewData(dataList);
                adapter.loadMoreComplete();
            }
        } else {
            if (dataList != null && !dataList.isEmpty()) {
                adapter.addData(dataList);
                adapter.loadMoreComplete();
            } else {
                // An empty later page closes the footer, so no further page is requested.
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        super.onFail(errCode, errMsg);
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
