/*
 * Edits the user's nickname and saves it through SettingsPresenter. The current name arrives in
 * the "nickName" extra and is prefilled. A text watcher truncates typed input to 8 characters and
 * greys the save action when the input is empty or too long. onClick checks the input again before
 * sending a single-field "nickname" map. On success, showUserInfoModified writes the name into the
 * first stored user row, posts a user-data-changed event and returns the name to PersonalActivity.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserEvent;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.model.ModifyUserInfoModel;
import com.pelnotro.android.module_mine.contract.CacheContract;
import com.pelnotro.android.module_mine.presenter.SettingsPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 修改昵称 - ModifyNicknameActivity
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener, CacheContract.View2 {
    private ClearEditText nicknameInput;
    private TextView saveText; // 保存
    private ImageView backImage;
    private TextView titleText;
    private String originalNickname;
    /**
     * Set when the text came from the intent; it lets the first watcher pass skip truncation, and
     * afterTextChanged clears it at the end of that pass.
     */
    private boolean prefilled;
    /**
     * Untrimmed length from the latest watcher pass; onClick compares it against the limit.
     */
    private int inputLength;
    private String newNickname;//新昵称
    private static final int MAX_LENGTH = 8;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        originalNickname = getIntent().getStringExtra("nickName");
        if (!StringUtils2.isEmpty(originalNickname)) {
            prefilled = true;
            // Calling setText here triggers afterTextChanged while prefilled is true, so a stored
            // name longer than 8 characters is shown in full but greyed.
            nicknameInput.setText(originalNickname);
            nicknameInput.setSelection(originalNickname.length());
        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.modify_nickname_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected SettingsPresenter newPresenter() {
        return new SettingsPresenter(new ModifyUserInfoModel());
    }

    private void initViews() {
        backImage = (ImageView)findViewById(R.id.layout_toolbar_back);
        titleText = (TextView)findViewById(R.id.layout_toolbar_title);
        titleText.setText(mContext.getResources().getString(R.string.modify_nickname_title_text));
        saveText = (TextView) findViewById(R.id.layout_toolbar_right_text);
        saveText.setOnClickListener(this);
        nicknameInput = (ClearEditText) findViewById(R.id.modify_nickname_et);
        saveText.setText(mContext.getResources().getString(R.string.save));
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads the field's current text rather than s.
                Editable editable = nicknameInput.getText();
                inputLength = editable.length();
                // Example: a prefilled 10-character name stays untouched; once one more character
                // is typed, the 11-character text is cut to its first 8 characters.
                if (inputLength > MAX_LENGTH && !prefilled) {//非预填时，超长提示并截取。
                    Toast.makeText(ModifyNicknameActivity.this, "昵称最多输入八个字", Toast.LENGTH_SHORT).show();
                    int selection = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newContent = str.substring(0, MAX_LENGTH);
                    // setText re-enters this watcher; the nested pass sees 8 characters and does
                    // no more cutting.
                    nicknameInput.setText(newContent);
                    editable = nicknameInput.getText();
                    int newLen = editable.length();
                    // Keeps the caret inside the shortened text: a caret at 11 becomes 8.
                    if (selection > newLen) {
                        selection = editable.length();
                    }
                    Selection.setSelection(editable, selection);
                }
                // Greying only changes the colour; the click listener set in initViews stays
                // attached, so onClick repeats the checks.
                if (StringUtils2.isEmpty(s) || inputLength > MAX_LENGTH) {//为空或超过时置灰
                    saveText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                } else {
                    saveText.setTextColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    saveText.setOnClickListener(ModifyNicknameActivity.this);
                }
                prefilled = false;
            }
        });
        bindBackClick();
    }

    @SuppressLint("CheckResult")
    private void bindBackClick(){
        com.jakewharton.rxbinding3.view.RxView.clicks(backImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_toolbar_right_text) {
            // The empty check uses the trimmed text, while the length check uses the untrimmed
            // inputLength.
            newNickname = nicknameInput.getText().toString().trim();
            if (StringUtils2.isEmpty(newNickname)) {
                ToastUtils.showShortToast(mContext, "昵称不能为空");
            } else {
                // 8 is the same limit as MAX_LENGTH.
                if (inputLength > 8) {
                    ToastUtils.showShortToast(mContext, "昵称最多输入八个字");
                } else {
                    submitField("nickname", newNickname);
                }
            }
        }
    }

    /**
     * Sends only the one changed field to the presenter.
     */
    private void submitField(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        ((SettingsPresenter) presenter).modifyUserInfo(map, mContext);
    }

    @Override
    public void showUserInfoModified(Object object) {
        UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        // Assumes the user table holds at least one row and treats the first row as the signed-in
        // user.
        UserBean bean = userBeanDao.queryBuilder().build().list().get(0);
        ToastUtils.showShortToast(mContext, "修改成功");
        bean.setNickname(newNickname);//更新当前数据库昵称
        // The local copy is updated only after the server reports success.
        userBeanDao.update(bean);
        BusManager.getBus().post(new UserEvent().setIsUserDataChange(1));
        Intent intent = new Intent();
        intent.putExtra("newName",newNickname);
        // The new name travels back under "newName" with PersonalActivity's nickname result code.
        setResult(PersonalActivity.RESULT_CODE_NICKNAME, intent);
        finish();
    }
}
