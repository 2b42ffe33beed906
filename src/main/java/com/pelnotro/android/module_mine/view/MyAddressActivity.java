/*
 * Lets the user edit a province, city and county address plus a free-text detail line.
 * loadCityData parses the city.json asset into three parallel nested lists indexed by province and
 * then city. initView fills those lists before asking the presenter for the stored user, so
 * onQueryUserBean can match the saved names against them and preselect positions. Each region row
 * opens a newly built picker over the sublist for the current indexes, and picking a higher level
 * clears the levels below it. Saving sends the texts shown in the three views through the
 * presenter; on success the local user row is updated and the province is returned to the caller.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.CityJsonReader;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.bean.ArrayBean;
import com.pelnotro.android.module_mine.bean.ArrayBeanX;
import com.pelnotro.android.module_mine.bean.ArrayBeanXX;
import com.pelnotro.android.module_mine.bean.JsonBaseBean;
import com.pelnotro.android.module_mine.contract.MessageContract;
import com.pelnotro.android.module_mine.model.UserInfoEditModel;
import com.pelnotro.android.module_mine.presenter.PasswordPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 修改地址
 */
public class MyAddressActivity extends BaseActivity implements MessageContract.View2 {

    private ImageView backView;
    private TextView titleView;

    /**
     * Picker mode codes passed to showPicker; its select listener branches on them to decide which
     * level the chosen row updates.
     */
    static final int PICK_PROVINCE = 1;
    static final int PICK_CITY = 2;
    static final int PICK_COUNTY = 3;

    private TextView provinceView;
    private LinearLayout provinceLayout;

    private TextView cityView;
    private LinearLayout cityLayout;

    private TextView countyView;
    private LinearLayout countyLayout;

    private RoundTextView saveButton;
    private EditText detailEdit;

    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;

    private String provinceName;
    private String cityName;
    private String countyName;
    private String detailAddress;

    /**
     * Parallel lists filled once by loadCityData: provinceList.get(i) names province i,
     * cityList.get(i) holds its cities, and countyList.get(i).get(j) holds the counties of city j
     * in province i.
     */
    private List<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<>();

    /**
     * Current selection in the lists above; -1 means not chosen yet, which blocks the city and
     * county pickers and saving.
     */
    int provinceIndex = -1;
    int cityIndex = -1;
    int countyIndex = -1;

    /**
     * Default highlighted rows handed to setSelectOptions when a picker is built; set from the
     * stored user and reset to 0 after a province pick.
     */
    private int provincePos = 0;
    private int cityPos = 0;
    private int countyPos = 0;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 读取省市区数据
        loadCityData();
        // Assigns titleView, so it has to come before the setText below.
        bindViews();
        titleView.setText(mContext.getResources().getString(R.string.my_address_title_text));
        ((PasswordPresenter) presenter).queryUser(mContext);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.my_address_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        if (userBean != null){
            String provinces = userBean.getProvinces();
            String city = userBean.getCity();
            String county = userBean.getCounty();
            String address = userBean.getAddress();
            if (!StringUtils2.isEmpty(provinceList) && !StringUtils2.isEmpty(provinces)){
                provincePos = provinceList.indexOf(provinces);
                if (provincePos < 0) provincePos = 0;
                provinceIndex = provincePos;
                provinceView.setText(provinces);
            }
            if (!StringUtils2.isEmpty(cityList) && !StringUtils2.isEmpty(city)){
                // Uses provincePos from the block above; if the stored province was empty it keeps
                // its earlier value, 0 at first.
                cityPos = cityList.get(provincePos).indexOf(city);
                if (cityPos < 0) cityPos = 0;
                cityIndex = cityPos;
                cityView.setText(city);
            }
            if (!StringUtils2.isEmpty(countyList) && !StringUtils2.isEmpty(county)){
                countyPos = countyList.get(provincePos).get(cityPos).indexOf(county);
                if (countyPos < 0) countyPos = 0;
                countyIndex = countyPos;
                countyView.setText(county);
            }
            if (!StringUtils2.isEmpty(address)){
                detailEdit.setText(address);
                detailEdit.setSelection(address.length());
            }
        }
    }

    /**
     * createPresenter delegates here, and the casts to PasswordPresenter elsewhere rely on this
     * type.
     */
    protected PasswordPresenter buildPresenter() {
        return new PasswordPresenter(new UserInfoEditModel());
    }


    private void bindViews() {
        backView = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);

        provinceView = (TextView) findViewById(R.id.my_address_province_tv);
        provinceLayout = (LinearLayout) findViewById(R.id.my_address_province_ll);

        cityView = (TextView) findViewById(R.id.my_address_city_tv);
        cityLayout = (LinearLayout) findViewById(R.id.my_address_city_ll);

        countyView = (TextView) findViewById(R.id.my_address_county_tv);
        countyLayout = (LinearLayout) findViewById(R.id.my_address_county_ll);

        saveButton = (RoundTextView) findViewById(R.id.my_address_save_btn);

        detailEdit = (EditText) findViewById(R.id.my_address_detailed_et);

        bindClicks();
    }

    /**
     * Each click stream keeps only the first tap within one second, so a double tap cannot open
     * two pickers or save twice; the returned subscriptions are not kept, hence the lint
     * suppression.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        RxView.clicks(provinceLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // showPicker creates a new picker each time so its listener captures this mode;
                // setPicker must follow because pickerView is replaced.
                showPicker(PICK_PROVINCE);
                pickerView.setPicker(provinceList);
                pickerView.show();
            }
        });
        RxView.clicks(cityLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (provinceIndex == -1) {
                    ToastUtils.showShortToast(mContext, "请先选择省");
                } else {
                    showPicker(PICK_CITY);
                    // The city picker shows only the cities of the selected province.
                    pickerView.setPicker(cityList.get(provinceIndex));
                    pickerView.show();
                }
            }
        });
        RxView.clicks(countyLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (provinceIndex == -1 || cityIndex == -1) {
                    ToastUtils.showShortToast(mContext, "请先选择省或市");
                } else {
                    showPicker(PICK_COUNTY);
                    pickerView.setPicker(countyList.get(provinceIndex).get(cityIndex));
                    pickerView.show();
                }
            }
        });

        RxView.clicks(saveButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // countyIndex returns to -1 whenever the province or city changes, so passing this
                // check means all three levels are set, either through the pickers or from the
                // stored user.
                if (countyIndex == -1) {
                    ToastUtils.showShortToast(mContext, "请填写地址");
                } else {
                    saveAddress();
                }
            }
        });
    }

    private void saveAddress() {
        // Values come from the views rather than the lists, so a stored name not found in
        // city.json is sent unchanged. The fields are kept for showUserInfoModified, and the
        // detail line is only sent when it is non-empty after trimming.
        provinceName = provinceView.getText().toString();
        cityName = cityView.getText().toString();
        countyName = countyView.getText().toString();
        detailAddress = detailEdit.getText().toString().trim();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("provinces", provinceName);
        reqMap.put("city", cityName);
        reqMap.put("county", countyName);
        if (!StringUtils2.isEmpty(detailAddress)) {
            reqMap.put("address", detailAddress);
        }
        ((PasswordPresenter) presenter).modifyUserInfo(reqMap, mContext);
    }

    /**
     * 创建选择列表
     *
     * @param pickerType 1：省，2：市，3：区
     */
    private void showPicker(final int pickerType) {
        // Every level reads options1, because each picker is given a single flat list.
        pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() { //条件选择器初始化
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                if (pickerType == PICK_PROVINCE) {
                    // When the province changes, the city and county revert to placeholders and
                    // -1, so indexes from the old province are not used against the new province's
                    // lists.
                    if (provinceIndex != options1) {  //省发生变化
                        cityView.setText("选择市");
                        countyView.setText("选择区/县");
                        cityIndex = -1;
                        countyIndex = -1;
                    }
                    provinceIndex = options1;
                    tx = provinceList.size() > 0 ? provinceList.get(provinceIndex) : "";
                    provinceView.setText(tx);
                    // Resets the default positions so later pickers open at the first entry.
                    provincePos = cityPos = countyPos = 0;
                } else if (pickerType == PICK_CITY) {
                    if (cityIndex != options1) {  //市发生变化
                        countyView.setText("选择区/县");
                        countyIndex = -1;
                    }
                    cityIndex = options1;
                    // Falls back to an empty string when the province has no cities.
                    tx = cityList.size() > 0 && cityList.get(provinceIndex).size() > 0 ? cityList.get(provinceIndex).get(cityIndex) : "";
                    cityView.setText(tx);
                    // Moves the current picker's highlight to the chosen city; the third position
                    // is 0.
                    pickerView.setSelectOptions(provinceIndex, cityIndex, 0);
                } else if (pickerType == PICK_COUNTY) {
                    countyIndex = options1;
                    // Checks that the list is non-empty before reading the county at countyIndex,
                    // and shows an empty string otherwise.
                    tx = cityList.size() > 0 && countyList.get(provinceIndex).size() > 0 &&
                            countyList.get(provinceIndex).get(cityIndex).size() > 0 ?
                            countyList.get(provinceIndex).get(cityIndex).get(countyIndex) : "";
                    countyView.setText(tx);
                }
            }
        }).setTitleText("").setContentTextSize(20).setDividerColor(0xFFCCCCCC).setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_ffffc910))
                .setSelectOptions(provincePos, cityPos, countyPos) //设置默认选中项
                .setOutSideColor(getResources().getColor(R.color.black_30a))
                .build();
    }

    /**
     * 获取city.json中的省市区数据后解析出来
     */
    private void loadCityData() {
        // If parsing fails, parseCityJson returns an empty list, leaving all three lists empty and
        // the province picker with nothing to show.
        String json_txt = new CityJsonReader().readAsset(MyAddressActivity.this, "city.json");
        List<ArrayBeanXX.DictBeanXX> arrayBeanXXList = parseCityJson(json_txt);
        for (int i = 0; i < arrayBeanXXList.size(); i++) {
            ArrayList<String> cities_temp = new ArrayList<>();
            ArrayList<ArrayList<String>> countyList_temp = new ArrayList<>();
            // The province name is always read from string slot 1. Cities and counties use slot 0
            // unless CityJsonReader.isAlternateName flags that entry, and then slot 1.
            provinceList.add(arrayBeanXXList.get(i).getString().get(1));
            List<ArrayBeanX.DictBeanX> dictBeanXList = arrayBeanXXList.get(i).getArray().getDict();
            for (int j = 0; j < dictBeanXList.size(); j++) {
                if (CityJsonReader.isAlternateName(dictBeanXList.get(j).getString().get(0))) {
                    cities_temp.add(dictBeanXList.get(j).getString().get(1));
                } else {
                    cities_temp.add(dictBeanXList.get(j).getString().get(0));
                }
                // Each city gets its own county list, added in the same order as the city, so city
                // index j and county sublist j stay aligned.
                ArrayList<String> counties_temp = new ArrayList<>();
                List<ArrayBean.DictBean> dictBeanList = dictBeanXList.get(j).getArray().getDict();
                for (int k = 0; k < dictBeanList.size(); k++) {
                    if (CityJsonReader.isAlternateName(dictBeanList.get(k).getString().get(0))) {
                        counties_temp.add(dictBeanList.get(k).getString().get(1));
                    } else {
                        counties_temp.add(dictBeanList.get(k).getString().get(0));
                    }
                }
                countyList_temp.add(counties_temp);
            }
            cityList.add(cities_temp);
            countyList.add(countyList_temp);
        }
    }

    /**
     * city.json数据解析
     */
    public List<ArrayBeanXX.DictBeanXX> parseCityJson(String jsonStr) {
        // Any exception during parsing, including a missing plist or array, is printed and the
        // empty list is returned instead.
        List<ArrayBeanXX.DictBeanXX> list = new ArrayList<>();
        try {
            JsonBaseBean jsonBaseBean = JSONObject.parseObject(jsonStr, new TypeReference<JsonBaseBean>() {
            });
            list = jsonBaseBean.getPlist().getArray().getDict();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void showUserInfoModified(DataBean dataBean) {
        // Treats the first row of the user table as the current user and writes back the same
        // values that were sent in the request.
        UserBeanDao dao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        UserBean userBean = dao.queryBuilder().build().list().get(0);
        ToastUtils.showShortToast(mContext, "修改成功");
        // The stored detail line is only replaced when a non-empty one was entered, matching the
        // request built in saveAddress.
        if (!StringUtils2.isEmpty(detailAddress)) {
            userBean.setAddress(detailAddress);
        }
        userBean.setProvinces(provinceName);
        userBean.setCounty(countyName);
        userBean.setCity(cityName);
        dao.update(userBean);

        // Only the province is returned, under the "province" key, with RESULT_CODE_ADDRESS for
        // PersonalActivity.
        Intent intent = new Intent();
        intent.putExtra("province", provinceName);
        setResult(PersonalActivity.RESULT_CODE_ADDRESS, intent);
        finish();
    }

    @Override
    public void onFail(int errorCode, String s) {
        super.onFail(errorCode, s);
    }
}
