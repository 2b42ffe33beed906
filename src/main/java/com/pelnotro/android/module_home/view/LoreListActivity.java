/*
 * Shows knowledge video categories as tabs. On start it binds the toolbar views, prepares the
 * Umeng share platform list and asks the presenter for the type list. showVideoList then builds
 * one LoreListFragment per type and links the ViewPager to the TabLayout. Sharing is started from
 * outside through showShareDialog, which stores a ShareAction for the given web media and opens a
 * ShareDialog whose choice picks a platform from snsPlatforms by fixed position. shareListener
 * closes that dialog on each outcome, and onActivityResult forwards results to UMShareAPI so the
 * SDK can report them.
 */
package com.pelnotro.android.module_home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.TypeListBean;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.LoreFragmentPagerAdapter;
import com.pelnotro.android.module_home.fragment.LoreListFragment;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/home/LoreListActivity")
public class LoreListActivity extends BaseActivity implements VideoContract.VideoView {

    @MethodName(module = "home", method = "wikiVideoTypeList", type = 3)
    String typeListMethodName;
    //返回
    private ImageView backButton;
    //title
    private TextView titleView;
    //TabLayout相关
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled in showVideoList in the same loop as the tab titles, so tab i shows fragments.get(i).
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private ShareAction shareAction;
    private ShareDialog shareDialog;
    //友盟分享相关
    UMShareAPI shareApi = null;
    /**
     * Holds every SHARE_MEDIA value except GENERIC, in enum declaration order; the share switch
     * reads it at fixed positions, so those positions move if the enum order changes.
     */
    public ArrayList<SnsPlatform> snsPlatforms = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Returns the VideoPresenterImpl that loadLoreTypes later casts presenter to; returning
        // any other type would make that cast fail.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lore_list;
    }

    protected VideoPresenterImpl newPresenter() {
        return new VideoPresenterImpl();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound first because bindClickListeners, called inside, subscribes to
        // backButton, and showVideoList needs viewPager and tabLayout.
        bindViews();
        // shareApi must be set before a share choice or onActivityResult uses it.
        shareApi = UMShareAPI.get(mContext);
        initSnsPlatforms();
        loadLoreTypes();
    }

    /**
     * 初始化友盟分享所需的data
     */
    private void initSnsPlatforms() {
        // Clearing first keeps a second call from adding duplicates and shifting the fixed indices
        // used when sharing.
        snsPlatforms.clear();
        for (final SHARE_MEDIA e : SHARE_MEDIA.values()) {
            // Compared by string form; dropping GENERIC moves every value declared after it down
            // one position in the list.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(e.toSnsPlatform());
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Pushes the included toolbar below the status bar, asks for dark status-bar text and
        // leaves the navigation bar unchanged.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.lore_list_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 获取知识视频类型列表
     */
    private void loadLoreTypes() {
        // An empty parameter map is sent, so this screen adds no filters to the request.
        Map<String, String> videoParams = new HashMap<>();
        ((VideoPresenterImpl) presenter).loadVideoList(videoParams);
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        tabLayout = findViewById(R.id.lore_aty_list_tabLayout);
        viewPager = findViewById(R.id.lore_aty_list_vp);
        bindClickListeners();
    }

    /**
     * 绑定点击监听
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap calls finish once; the returned Disposable is not kept, hence the CheckResult
        // suppression.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {

            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }

    /**
     * 显示知识类型列表
     *
     * @param object
     */
    @Override
    public void showVideoList(DataBean object) {
        //知识类型列表数据
        List<TypeListBean> listBeans = object.getTypeList();
        // A null or empty list leaves the pager without an adapter, so no tabs appear.
        if (listBeans != null && listBeans.size() > 0) {
            ArrayList<String> listStr = new ArrayList<>();
            // Titles and fragments are added together so their indices match: for types [A with id
            // 3, B with id 9], tab 0 is titled A and loads type 3, tab 1 is titled B and loads
            // type 9.
            for (int i = 0; i < listBeans.size(); i++) {
                listStr.add(listBeans.get(i).getType_name());
                fragments.add(LoreListFragment.newInstance(listBeans.get(i).getTypeId()));
            }
            LoreFragmentPagerAdapter adapter = new LoreFragmentPagerAdapter(getSupportFragmentManager(), fragments, listStr);
            viewPager.setAdapter(adapter);
            //将ViewPager、TabLayout绑定在一起
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * 控制tabLyout左右间距
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setTabStripMargins(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the private mTabStrip field by reflection; getDeclaredField looks only at the
        // exact runtime class, and if the field is absent the method prints the trace and returns
        // without changing anything.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);

        LinearLayout llTabStrip = null;
        try {
            llTabStrip = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Dip values are converted with the system display metrics: at density 3.0, leftDip 10
        // becomes 30 px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTabStrip.getChildCount(); i++) {
            View child = llTabStrip.getChildAt(i);
            // Padding is cleared so only the margins set below space the tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // are taken out of that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            // Umeng needs the result returned by the external platform app to report the outcome
            // to shareListener; shareApi is null only before initView has run.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each callback closes the dialog if it is still showing; onStart closes it as soon as the
     * platform share begins, so the later callbacks repeat the isShowing check.
     */
    private UmShareListener shareListener = new UmShareListener(this) {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            super.onResult(platform);
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_success_text));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            // The error is logged before the failure toast so its cause stays visible in the log.
            LogUtils.error(t);
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    };

    /**
     * 知识视频分享
     */
    public void showShareDialog(UMWeb mediaToShareForUmengShare) {
        // A new ShareAction is made on each call so the dialog shares the media passed in this
        // time, and the dialog itself is rebuilt on each call.
        shareAction = new ShareAction(mActivity);
        shareAction.withMedia(mediaToShareForUmengShare);
        buildShareDialog();
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * 初始化shareDialog
     */
    private void buildShareDialog() {
        // The builder gets setCancelable(false); the dialog is closed by the share callbacks or by
        // choice 10.
        shareDialog = new ShareDialog.Builder(mContext).setCancelable(false).setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                // Guards against a choice arriving before showShareDialog has stored the media.
                if (shareAction == null) {
                    return;
                }
                // type is the dialog's choice code: cases 7 and 8 both require the app at index 7
                // to be installed and cases 4 and 5 the app at index 5, yet each shares through
                // the index equal to its own case; codes not listed fall to default and do
                // nothing.
                switch (type) {
                    case 7: //微信
                        if (!shareApi.isInstall(LoreListActivity.this, snsPlatforms.get(7).mPlatform)) {
                            ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                        } else {
                            // setCallback sends the outcome to shareListener, which dismisses this
                            // dialog.
                            shareAction.setPlatform(snsPlatforms.get(7).mPlatform).setCallback(shareListener).share();
                        }
                        break;
                    case 8: //朋友圈
                        if (!shareApi.isInstall(LoreListActivity.this, snsPlatforms.get(7).mPlatform)) {
                            ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_wechat), 2000);
                        } else {
                            shareAction.setPlatform(snsPlatforms.get(8).mPlatform).setCallback(shareListener).share();
                        }
                        break;
                    case 4: //qq空间
                        if (!shareApi.isInstall(LoreListActivity.this, snsPlatforms.get(5).mPlatform)) {
                            ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                        } else {
                            shareAction.setPlatform(snsPlatforms.get(4).mPlatform).setCallback(shareListener).share();
                        }
                        break;
                    case 5: //qq
                        if (!shareApi.isInstall(LoreListActivity.this, snsPlatforms.get(5).mPlatform)) {
                            ToastUtils.showToast(mContext, getString(R.string.softwareUndownloaded_QQ), 2000);
                        } else {
                            shareAction.setPlatform(snsPlatforms.get(5).mPlatform).setCallback(shareListener).share();
                        }
                        break;
                    case 10:
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
            }
        }).build();
    }

}
