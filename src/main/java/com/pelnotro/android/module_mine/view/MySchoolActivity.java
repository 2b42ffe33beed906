/*
 * Lets the user choose a province, city and county from a three-level picker filled from the
 * bundled city.json, loads that county's schools through the presenter, narrows them by the search
 * text and binds the one tapped. initView fills the region lists, wires the views and opens the
 * picker. Picking a region, pressing search on the keyboard, or typing (debounced by 500 ms) sets
 * the shared province/city/county/keyword fields and calls search. The presenter answers with
 * showList, and a bind request answers with showSchoolBound, which stores the school name, returns
 * it as the activity result and finishes.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.listener.KeyboardHeightWatcher;
import com.pelnotro.android.lib_common.utils.AppUtils;
import com.pelnotro.android.lib_common.utils.KeyboardUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.CityJsonReader;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.adapter.MySchoolListAdapter;
import com.pelnotro.android.module_mine.bean.ArrayBean;
import com.pelnotro.android.module_mine.bean.ArrayBeanX;
import com.pelnotro.android.module_mine.bean.ArrayBeanXX;
import com.pelnotro.android.module_mine.bean.JsonBaseBean;
import com.pelnotro.android.module_mine.contract.CollectContract;
import com.pelnotro.android.module_mine.model.SchoolModel;
import com.pelnotro.android.module_mine.presenter.MineAlbumPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;

public class MySchoolActivity extends BaseActivity implements CollectContract.View2 {
    private ImageView backButton;
    private TextView toolbarTitle;
    private TextView locationText;
    private ClearEditText searchEdit;
    private TextView cancelText;
    private OptionsPickerView pickerView;

    /**所选地区*/
    private String province, city, county;
    /**关键字*/
    private String keyword;
    /**学校列表*/
    private List<DataListBean> schools;

    private KeyboardHeightWatcher dataListener;
    private NormalChangeBtnAlertDialog alertDialog;
    private View emptyView, listStubView;
    private RoundTextView createButton;
    private TextView emptyTitleText;
    private RecyclerView schoolRecyclerView;
    private TextView hotlineText;
    private String schoolName;
    /**
     * Latest trimmed text seen by onKeywordChanged; the debouncer copies it into previousKeyword
     * once a delayed search has run.
     */
    String lastKeyword;
    String previousKeyword;

    /**
     * Parallel lists for the picker: provinceList[i], cityList[i][j] and countyList[i][j][k] must
     * share indices, which loadCityData keeps by appending one entry per province to all three.
     */
    private List<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_school;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Calling run() instead of start() executes loadCityData on the current thread, so the
        // region lists are complete before showPicker at the end of this method hands them to the
        // picker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCityData();
            }
        }).run();
        bindViews();
        bindClicks();
        // 显示地址选择器
        showPicker();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.my_school_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected MineAlbumPresenter newPresenter() {
        return new MineAlbumPresenter(new SchoolModel());
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);

        toolbarTitle = findViewById(R.id.layout_toolbar_title);
        toolbarTitle.setText(mContext.getResources().getString(R.string.my_school_title_text));

        locationText = findViewById(R.id.my_school_location);
        searchEdit = findViewById(R.id.my_school_edit);
        cancelText = findViewById(R.id.my_school_cancel);
        locationText.setText("未选择");

        emptyView = findViewById(R.id.my_school_empty);
        createButton = findViewById(R.id.my_school_create_btn);
        emptyTitleText = findViewById(R.id.my_school_empty_title);
        listStubView = findViewById(R.id.my_school_list_stub);
        schoolRecyclerView = findViewById(R.id.my_school_rv);

        hotlineText = findViewById(R.id.my_school_hot_line);
        String hotLine = "请联系客服："+getString(R.string.hotline);
        SpannableString spannableString = new SpannableString(hotLine);
        // Offset 6 is the length of the fixed prefix, so only the appended hotline string gets the
        // highlight color.
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)),
                6, hotLine.length(),0
        );
        hotlineText.setText(spannableString);

        hotlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotlineDialog();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showEmpty(){
        if(listStubView != null){
            listStubView.setVisibility(View.GONE);
        }

        String _county = StringUtils2.isEmpty(county) ? "" : "在" + county;
        String _keyword = StringUtils2.isEmpty(keyword) ? "结果" : keyword;
        String emptyTitle = "抱歉，" + _county + "没有搜索到" + _keyword;

        emptyTitleText.setText(emptyTitle);

        emptyView.setVisibility(View.VISIBLE);

        RxView.clicks(createButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
    }

    /**
     * Reads listStubView without a null check, unlike showEmpty, so it relies on bindViews having
     * found that view.
     */
    private void hideEmpty(){
        listStubView.setVisibility(View.VISIBLE);
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each click stream uses throttleFirst, so a second tap within one second of the first is
     * dropped and, for example, finish is not called twice.
     */
    @SuppressLint("CheckResult")
    public void bindClicks(){
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        RxView.clicks(locationText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showPicker();
            }
        });
        RxView.clicks(cancelText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers an immediate search; other editor actions pass
                // through because the method returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    keyword = searchEdit.getText().toString().trim();
                    LogUtils.debug("开始搜索");
                    search();
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit goes through the debouncer, so typing also searches after a pause
                // without pressing search.
                onKeywordChanged(s.toString().trim());
            }
        });
    }

    /**
     * Requests the whole school list for the chosen region; the keyword is not a parameter here
     * and is applied afterwards in showList. With no county it only shows a toast and sends
     * nothing.
     */
    private void search(){
        Map<String, String> params = new HashMap<>();
        if(StringUtils2.isEmpty(county)){
            ToastUtils.showShortToast(mContext, "请选择地区");
            return;
        }
        params.put("provinces", province);
        params.put("city", city);
        params.put("county", county);
        ((MineAlbumPresenter) presenter).loadSchoolList(params,mContext);
    }

    /**
     * The presenter calls showSchoolBound when binding succeeds; the item click stores schoolName
     * for that callback to use.
     */
    private void bindSchool(String schoolId){
        Map<String, String> params = new HashMap<>();
        params.put("school_id", schoolId);
        ((MineAlbumPresenter) presenter).bindSchool(params,mContext);
    }

    /**
     * Hides the keyboard first so the picker is not covered, then builds a new picker on each call
     * over the current region lists. Selecting a region immediately runs a search with whatever
     * text is in the search box.
     */
    private void showPicker(){
        KeyboardUtils.hideSoftInputAndClearFocus(mContext, searchEdit);

        /** 初始化并显示地址选择器*/
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each level falls back to an empty string when its list is empty, e.g. when
                // city.json failed to parse; an empty county then makes search show the region
                // toast instead of requesting.
                String province = provinceList.size() > 0 ? provinceList.get(options1) : "";
                String city = cityList.size() > 0 && cityList.get(options1).size() > 0
                        ? cityList.get(options1).get(options2) : "";
                String county = cityList.size() > 0 && countyList.get(options1).size() > 0
                        && countyList.get(options1).get(options2).size() > 0
                        ? countyList.get(options1).get(options2).get(options3) : "";
                MySchoolActivity.this.province = province;
                MySchoolActivity.this.city = city;
                MySchoolActivity.this.county = county;
                MySchoolActivity.this.locationText.setText(county);
                MySchoolActivity.this.keyword = MySchoolActivity.this.searchEdit.getText().toString().trim();
                MySchoolActivity.this.search();
            }
        }).setTitleText("").setContentTextSize(20).setDividerColor(-3355444).setSelectOptions(0)
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_ffffc910))
                .setOutSideColor(getResources().getColor(R.color.black_30a))
                .build();

        pickerView.setPicker(provinceList, cityList, countyList);  //设置三级联动效果
        pickerView.show();
    }

    /**
     * Turns the parsed plist-style structure into the three parallel picker lists. Province names
     * come from entry 1 of each province's strings; for cities and districts
     * CityJsonReader.needsSecondEntry, tested on entry 0, decides whether entry 1 or entry 0 is
     * shown.
     */
    private void loadCityData(){
        String city = new CityJsonReader().getJson(this, "city.json");
        List<ArrayBeanXX.DictBeanXX> provinces = parseCities(city);
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityItem = new ArrayList<>();
            ArrayList<ArrayList<String>> cityErrorItem = new ArrayList<>();
            provinceList.add(provinces.get(i).getString().get(1));
            List<ArrayBeanX.DictBeanX> citys = provinces.get(i).getArray().getDict();
            for (int j = 0; j < citys.size(); j++) {
                cityItem.add(CityJsonReader.needsSecondEntry(citys.get(j).getString().get(0)) ? citys.get(j).getString().get(1): citys.get(j).getString().get(0));
                ArrayList<String> citysError = new ArrayList<>();
                List<ArrayBean.DictBean> districts = citys.get(j).getArray().getDict();
                for (int k = 0; k < districts.size(); k++) {
                    citysError.add(CityJsonReader.needsSecondEntry(districts.get(k).getString().get(0)) ? districts.get(k).getString().get(1): districts.get(k).getString().get(0));
                }
                // One district list per city, appended in city order, so countyList[i][j] lines up
                // with cityList[i][j].
                cityErrorItem.add(citysError);
            }
            cityList.add(cityItem);
            countyList.add(cityErrorItem);
        }

    }


    /**
     * Returns an empty list if parsing or any step of the getPlist/getArray/getDict chain throws,
     * so loadCityData then adds nothing and the picker opens with no options.
     */
    public List<ArrayBeanXX.DictBeanXX> parseCities(String city) {
        List<ArrayBeanXX.DictBeanXX> mCityList = new ArrayList<>();
        try {
            Object jsonObject = JSONObject.parseObject(city, new TypeReference<JsonBaseBean>(){});
            mCityList = ((JsonBaseBean) jsonObject).getPlist().getArray().getDict();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCityList;
    }

    /**
     * Delays a search until typing pauses. Each schedule call drops the pending run and posts a
     * new one 500 ms later, so typing "a" then "ab" within 500 ms produces a single search for
     * "ab".
     */
    class SearchDebouncer implements Runnable {
        String keyword;
        /**
         * Created while the activity is constructed on the main thread, so it posts to the main
         * looper and run can touch views.
         */
        Handler handler = new Handler();

        public void schedule(String keyword) {
            this.keyword = keyword;
            handler.removeCallbacks(this);
            handler.postDelayed(this, 500L);
        }

        @Override
        public void run() {
            // Copies the debounced text into the activity's keyword so showList filters with the
            // text that triggered this search.
            MySchoolActivity.this.keyword = keyword;
            search();
            previousKeyword = lastKeyword;
        }
    }

    SearchDebouncer searchDebouncer = new SearchDebouncer();

    @Override
    public void showList(List<DataListBean> schoolList) {
        this.schools = schoolList;
        if(this.schools == null || this.schools.isEmpty()){
            showEmpty();
        }else{
            final List<DataListBean> _schools = filterSchools(keyword, this.schools);

            if(StringUtils2.isEmpty(_schools)){
                showEmpty();
            }else{
                hideEmpty();
                final MySchoolListAdapter schoolAdapter = new MySchoolListAdapter(R.layout.item_school_list_layout, _schools);
                schoolRecyclerView.setAdapter(schoolAdapter);
                schoolRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                        DataListBean schoolDataList = (DataListBean) schoolAdapter.getData().get(i);
                        // Only clicks on the name view bind the school; the name is kept so
                        // showSchoolBound can store and return it.
                        if(view.getId() == R.id.item_school_list_tv){
                            bindSchool(String.valueOf(schoolDataList.getId()));
                            MySchoolActivity.this.schoolName = schoolDataList.getSchool_name();
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps schools whose name contains the keyword anywhere. Pattern.quote makes characters such
     * as "(" or "." match literally, so a keyword like "No.1" matches only that text. An empty
     * keyword returns the passed list itself, unfiltered.
     */
    private List<DataListBean> filterSchools(String keyword, List<DataListBean> list){
        if(!StringUtils2.isEmpty(keyword)){
            List<DataListBean> temp = new ArrayList<>();
            // 关键字按普通文本匹配
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            for(int i=0; i<list.size(); i++){
                Matcher matcher = pattern.matcher(list.get(i).getSchool_name());
                if(matcher.find()){
                    temp.add(list.get(i));
                }
            }
            list = temp;
        }
        return list;
    }

    @Override
    public void showSchoolBound(Object info) {
        ToastUtils.showShortToast(mContext, "绑定学校成功");
        Intent intent = new Intent();
        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
        spHelper.putString("schoolName", schoolName);
        intent.putExtra("newSchool", schoolName);
        MySchoolActivity.this.setResult(PersonalActivity.RESULT_CODE_SCHOOL, intent);
        finish();
    }

    /**
     * 搜索关键词
     * @param keyword
     */
    public void onKeywordChanged(String keyword){
        LogUtils.info("KeywordFilter","getAllSearchTextFilter keyword=>"+keyword);
        lastKeyword = keyword;
        if(!keyword.equals(previousKeyword)){
        }
        searchDebouncer.schedule(keyword);
    }

    /**
     * The right button places the call through AppUtils.callPhone; both buttons dismiss the
     * dialog, and setAllCancelable(true) lets it be closed without either button.
     */
    private void showHotlineDialog(){
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setWidthRatio(0.7f)
                .setAllCancelable(true)
                .setTitle("温馨提示")
                .setContent("确认拨打：400-123-4567 吗？")
                .setLeftText(getResources().getString(R.string.cancel))
                .setRightText(getResources().getString(R.string.add))
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        AppUtils.callPhone(MySchoolActivity.this.mActivity);
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced search so it cannot run search or touch views after the
        // activity is destroyed.
        searchDebouncer.handler.removeCallbacks(searchDebouncer);
        super.onDestroy();
    }

}
