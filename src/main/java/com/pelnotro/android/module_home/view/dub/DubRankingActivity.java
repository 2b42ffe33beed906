/*
 * Shows a dubbing leaderboard under a collapsing app bar. initView finds the views, installs an
 * app-bar offset listener that recolors the back icon, then asks the presenter for the ranking.
 * When the presenter calls onDubRankLoaded, the list is built from the returned data and the
 * user's own rank line is filled in. Tapping a row stores its index and opens UserDubInfoActivity
 * through one shared Intent; onActivityResult uses that stored index to refresh the row. The base
 * class supplies the presenter through createPresenter, and this class casts it to
 * DubRankPresenterImpl wherever it is used.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DubRankBean;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.dub.DubRankingAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 配音排行榜
 */
public class DubRankingActivity extends BaseActivity implements View.OnClickListener, DubRankContract.DubRankView {
    /**
     * Request code for UserDubInfoActivity; onActivityResult reacts only to results that carry
     * this same code.
     */
    private static final int REQUEST_CODE = 110;
    @MethodName(
            module = "dub",
            method = "dubRank",
            type = 3
    )
    String methodName;

    private View statusBarView;
    private TextView contentText;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView myRankingText;
    private DubRankingAdapter adapter ;
    /**
     * -1 means no row has been tapped yet; onActivityResult checks for a value above -1 before
     * indexing the adapter data.
     */
    private int clickedPosition = -1;
    /**
     * One Intent is reused for every row tap, and each tap overwrites its target class and its
     * userDubId extra.
     */
    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dub_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The shared Intent has to exist before the item listener set up in onDubRankLoaded can
        // fire.
        intent = new Intent();
        initViews();
        initAppBar();
        // initViews must run before initAppBar, because the offset listener uses the appBarLayout
        // and backButton fields that initViews assigns.
        loadRanking();
    }

    protected DubRankPresenterImpl newPresenter() {
        return new DubRankPresenterImpl();
    }

    private void loadRanking() {
        // The map stays empty, so the ranking request carries no paging or filter values.
        Map<String, String> params = new HashMap<>();
        ((DubRankPresenterImpl)presenter).loadDubRank(params);
    }

    private void initAppBar() {

        // currentState remembers the last band, so the white and black filters are applied only on
        // the step into fully expanded or fully collapsed, while the in-between branch recolors on
        // every callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            private static final int STATE_EXPANDED = 1; //展开
            private static final int STATE_COLLAPSED = 2; //折叠
            private static final int STATE_IDLE = 3; //折叠中
            private int currentState = STATE_IDLE;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses,
                // so its absolute value is the distance scrolled.
                int position = Math.abs(verticalOffset);
                //十六进制，透明度，r,g,b
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (position == 0) {
                    //展开
                    if (currentState != STATE_EXPANDED){
                        backButton.setColorFilter(Color.WHITE);
                    }
                    currentState = STATE_EXPANDED;
                }else if (position >= appBarLayout.getTotalScrollRange()){
                    //折叠
                    if (currentState != STATE_COLLAPSED){
                        backButton.setColorFilter(Color.BLACK);
                    }
                    currentState = STATE_COLLAPSED;
                }else{
                    //折叠中
                    float alpha = 1.0f * position / totalScrollRange;
                    // This branch runs only when 0 < position < totalScrollRange, so the division
                    // never sees zero. Example: a range of 400 and a position of 100 give alpha
                    // 0.25 and an alpha channel of 63, so the icon darkens as the bar collapses.
                    backButton.setColorFilter(Color.argb((int)(255*alpha),0x21,0x21,0x21));
                    // Going back to IDLE lets the next end state apply its fixed color again.
                    currentState = STATE_IDLE;
                }
            }
        });
    }

    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view);
        contentText = findViewById(R.id.dub_ranking_content);
        toolbar = findViewById(R.id.dub_ranking_toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        appBarLayout = findViewById(R.id.dub_ranking_appbar_layout);
        recyclerView = findViewById(R.id.dub_ranking_rv);
        backButton = findViewById(R.id.dub_ranking_back);
        myRankingText = findViewById(R.id.dub_ranking_my_ranking_tv);

        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);

        // The cast requires backButton's parent to be a RelativeLayout. The top margin is set to
        // the status-bar height so the icon sits below the status bar.
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        llp.topMargin = this.getStatusBarHeight();
        backButton.setLayoutParams(llp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dub_ranking_back){
            finish();
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar and makes the status-bar icons dark.
        ImmersionBar.with(this).titleBarMarginTop(R.id.dub_ranking_toolbar).statusBarDarkFont(true, 0.2f).navigationBarEnable(false).init();
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Only delegates to the base class; the list and the rank text stay as they were.
        super.onFail(errorCode, message);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDubRankLoaded(DataBean data) {
        List<DubRankBean> list = data.getDubRankList();
        // Each successful load builds a new adapter and replaces the previous one, and
        // clickedPosition then indexes into the new adapter.
        adapter = new DubRankingAdapter(R.layout.item_dub_ranking_layout,list);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // The listener's adapter parameter hides the field, so the outer field is named
                // explicitly to get the typed list.
                List<DubRankBean> lists = DubRankingActivity.this.adapter.getData();
                intent.setClass(mContext, UserDubInfoActivity.class);
                intent.putExtra("userDubId", lists.get(position).getUserDubId());
                startActivityForResult(intent,REQUEST_CODE);
            }
        });

        // A rank of -1 leaves the text untouched. Ranks 1 to 20 show the congratulation with the
        // number, so 7 gives the message with 7. Any other value, such as 25 or 0, shows the
        // not-ranked message.
        if (data.getRankNo() != -1){
            if (data.getRankNo() > 20 || data.getRankNo() < 1){
                myRankingText.setText("很遗憾，你还没有上榜哦！继续努力！");
            }else{
                myRankingText.setText("厉害了！恭喜你上榜了，排在第" + data.getRankNo() + "位！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE){
            if(adapter != null && clickedPosition>-1 ){
                // Runs only after a load has created the adapter and a row was tapped. It reads
                // the tapped row's thumb count, writes it back to the same row, and redraws the
                // whole list.
                int thumbNo = ((DubRankBean) adapter.getData().get(clickedPosition)).getThumbNo();
                ((DubRankBean) adapter.getData().get(clickedPosition)).setThumbNo(thumbNo);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
