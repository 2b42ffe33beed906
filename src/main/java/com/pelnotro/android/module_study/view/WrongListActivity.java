/*
 * Reads a course type and an HTML string from the launching intent, requests the first page of
 * wrong answers for that type through StudyCatalogPresenter, and sets up the list with load-more
 * paging. Pages are fetched by loadPage and come back through showErrorList, and a failed
 * load-more is rolled back in onFail. Tapping a row's button opens CorrectRecordHtmlActivity with
 * the same HTML string for every row.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.enums.WrongTypeEnum;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.RankContract;
import com.pelnotro.android.module_study.adapter.WrongListAdapter;
import com.pelnotro.android.module_study.impl.ErrorListApi;
import com.pelnotro.android.module_study.presenter.StudyCatalogPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Paged list of wrong answers for one course type. The presenter delivers each page through
 * showErrorList, which either replaces the list or appends to it.
 */
public class WrongListActivity extends BaseActivity implements RankContract.View2 {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private CustomLayoutManager layoutManager;
    private WrongListAdapter adapter;
    /**
     * Course type from the intent, 0 when the extra is absent; it is also sent to the server as
     * courseId.
     */
    private int wrongType;
    /**
     * Passed unchanged to the detail screen, whichever row is tapped.
     */
    private String errorListHtml;
    private String typeStr;
    private final static int PAGE_SIZE = 10;
    /**
     * This is 1-based and only the load-more callback advances it. showErrorList reads it to tell
     * the first page from later pages.
     */
    private int pageNumber = 1;
    /**
     * Reused for every detail launch; each tap overwrites the same extras before starting it.
     */
    private Intent detailIntent;
    @Override
    protected BasePresenter createPresenter() {

        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrong_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        detailIntent = new Intent();
        wrongType = intent.getIntExtra("wrongType", 0);
        errorListHtml = intent.getStringExtra("errorListHtml");
        // Only a type that WrongTypeEnum accepts gets a title string and a first-page request; for
        // any other type no request is sent.
        if (WrongTypeEnum.isValid(wrongType)){
            typeStr = WrongTypeEnum.getEnum(wrongType).getTypeStr();
            loadPage(pageNumber,PAGE_SIZE);
        }

        setupViews();
    }

    @Override
    protected void setStatusBar() {

        ImmersionBar.with(this).titleBarMarginTop(R.id.wrong_list_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    /**
     * Sends every value as a string, e.g. page 2, size 10 and type 3 give pageNum=2, pageSize=10,
     * courseId=3. The cast requires presenter to be the StudyCatalogPresenter that newPresenter
     * builds.
     */
    private void loadPage(int pageNumber,int numPerPage){
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(numPerPage) );
        map.put("courseId",String.valueOf(wrongType));
        ((StudyCatalogPresenter) presenter).fetchErrorList(map);
    }

    /**
     * Protected, so a subclass may override it, but the result must still be a
     * StudyCatalogPresenter because loadPage casts to it.
     */
    protected StudyCatalogPresenter newPresenter(){
        return new StudyCatalogPresenter(new ErrorListApi());
    }

    private void setupViews() {

        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        titleView.setText(typeStr+"错题本");
        recyclerView = findViewById(R.id.wrong_list_rv);
        // The adapter starts empty; showErrorList fills it.
        adapter = new WrongListAdapter(R.layout.item_wrong_list_layout, new ArrayList<>(), 1);
        layoutManager = new CustomLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a 500 ms delay. pageNumber is bumped before the
                // request so showErrorList sees the new page when the response arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadPage(pageNumber,PAGE_SIZE);
                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DataListBean bean = (DataListBean) adapter.getData().get(position);
                // Only the row's button reacts, and the detail screen receives the whole-list HTML
                // rather than anything taken from the tapped row.
                if (view.getId() == R.id.wrong_list_btn) {
                    detailIntent.setClass(WrongListActivity.this, CorrectRecordHtmlActivity.class);
                    detailIntent.putExtra("htmls", errorListHtml);
                    detailIntent.putExtra("typeName", "错题记录");
                    startActivity(detailIntent);
                }
            }
        });

        bindBackClick();

    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst keeps only the first click in each one-second window, so rapid taps call
        // finish once.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBackClick((Unit) o);
                    }

                    public void onBackClick(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void showErrorList(List<DataListBean> dataListBean) {
        // On page 1, a null or empty result leaves the list and the load-more state as they are; a
        // non-empty page replaces the data.
        if (pageNumber==1){
            if (dataListBean == null || dataListBean.isEmpty()) {
            }else {
                adapter.setNewData(dataListBean);
                adapter.loadMoreComplete();
            }
        }else {
            // On a later page, no data signals the adapter that there is nothing more to load.
            // Otherwise the page is appended, e.g. page 3 with size 10 adds up to 10 items after
            // the first 20.
            if (dataListBean == null || dataListBean.isEmpty()) {
                adapter.loadMoreEnd(true);
            }else {
                adapter.addData(dataListBean);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            // Undoing the increment made in the load-more callback means the retry asks for the
            // same page again, e.g. a failed page 3 is retried as page 3.
            pageNumber--;
            adapter.loadMoreFail();
        }
    }
}
