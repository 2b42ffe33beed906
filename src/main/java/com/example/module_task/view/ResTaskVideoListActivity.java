/*
 * Shows the list of task videos for one message and keeps a shared copy of that list. initView
 * reads the messageId and type extras, binds the toolbar and list, wires the back button and asks
 * the presenter for videos. The presenter answers through showTaskVideos, which builds a new
 * adapter and posts the list to the DataListLiveData singleton. Tapping a video cover opens
 * ResTaskVideoActivity for a result, passing type, position and messageId, and any return from it
 * reloads the list. Tapping the content text toggles that item's checked flag.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.ResTaskVideoListAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.liveData.DataListLiveData;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class ResTaskVideoListActivity extends BaseActivity
        implements TaskVideoListContract.TaskVideoListView {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView listView;
    private ResTaskVideoListAdapter adapter;

    @MethodName(module = "messageResource", method = "getTaskVideoResource", type = 3, mode = 1)
    String messageResource;

    private int messageId;
    private int type;
    /**
     * Created once in initView and reused for every cover tap, so each launch overwrites the same
     * three extras on one Intent.
     */
    private Intent intent;
    private DataListLiveData listLiveData;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_task_video_list;
    }

    /**
     * createPresenter delegates here, and loadData casts the presenter to
     * TaskVideoListPresenterImpl, so an override must still return that type or the cast fails.
     */
    protected TaskVideoListPresenterImpl newPresenter() {
        return new TaskVideoListPresenterImpl();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.res_task_video_list_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        intent = new Intent();

        // A missing extra defaults to 0, which loadData then sends as the string "0".
        messageId = getIntent().getIntExtra("messageId", 0);
        type = getIntent().getIntExtra("type", 0);

        bindViews();
        bindClicks();
        loadData();

        listLiveData = DataListLiveData.getInstance();
    }

    /**
     * Both ids are sent as decimal strings, e.g. messageId 12 and type 3 give
     * {"messageId":"12","type":"3"}; runs at start and again after each return from the video
     * screen.
     */
    private void loadData() {

        Map<String, String> parms = new HashMap<>();

        parms.put("messageId", String.valueOf(messageId));
        parms.put("type", String.valueOf(type));

        ((TaskVideoListPresenterImpl) presenter).requestTaskVideos(parms);
    }

    /**
     * A fresh adapter and layout manager are installed on every call, so each reload replaces the
     * whole list view state instead of updating it.
     */
    private void bindAdapter(List<DataListBean> list) {

        // 注入adapter
        adapter = new ResTaskVideoListAdapter(R.layout.item_res_task_video_list_layout, list);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                if (view.getId() == R.id.item_res_task_video_cover) {

                    // Drops rapid repeat taps so one quick double tap does not start two video
                    // screens.
                    if (ClickGuard.isFastClick())
                        return;

                    intent.setClass(mContext, ResTaskVideoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("position", position);
                    intent.putExtra("messageId", messageId);

                    // The callback ignores resultCode and data and reloads in every case, so the
                    // list is refetched even when the user just backs out.
                    new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {

                            loadData();
                        }
                    });

                } else if (view.getId() == R.id.etv_content) {

                    // 切换选中状态
                    ((DataListBean) adapter.getData().get(position))
                            .setChecked(!((DataListBean) adapter.getData().get(position)).isChecked());

                    // The flag is flipped on the bean held in the adapter's data, then every row
                    // is redrawn to show it.
                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    private void bindViews() {

        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        listView = (RecyclerView) findViewById(R.id.res_task_video_list_rv);


        titleView.setText(getResources().getString(R.string.change_video));
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {

        // throttleFirst lets only the first click in each one-second window reach finish().
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void showTaskVideos(List<DataListBean> list) {

        bindAdapter(list);

        // Posted after bindAdapter, so LiveData observers receive the same list instance the
        // adapter was given.
        listLiveData.postValue(list);
    }

}
