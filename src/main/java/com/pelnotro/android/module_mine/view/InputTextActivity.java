/*
 * Generic text-entry screen. The caller passes a title, initial text, maximum length, input type
 * and an isNumberAndText flag as extras, and gets the trimmed text back under "inputText" with
 * result code 101. initViews attaches one shared watcher to both edit fields, and initView then
 * fills whichever field the flag selects. The confirm text turns highlighted whenever the field
 * holds text, and onClick refuses blank input.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.module_mine.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/*
 * 通用输入框
 */
public class InputTextActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Passed to setResult in place of RESULT_OK, so callers must compare against this value.
     */
    public final static int INPUT_RESULT_CODE = 101;
    private static final int MIN_INPUT_LENGTH = 5;

    private ImageView backIcon;
    private TextView titleView;
    private TextView confirmView;
    private ClearEditText editText;
    private String content;
    private int maxLength;
    private int inputType;
    private int extraCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_text;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra("inputTitle");
        content = intent.getStringExtra("inputContent");
        // Without the extra, Integer.MAX_VALUE leaves the length filter with no practical limit.
        maxLength = intent.getIntExtra("inputMax", Integer.MAX_VALUE);
        inputType = intent.getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
        int isNumberAndText = intent.getIntExtra("isNumberAndText", 0);
        initViews();
        titleView.setText(title);
        // Flag 1 hides the default field and repoints editText at the channel field, so onClick
        // later reads the channel field; the inputType extra is applied only to the default field.
        if (isNumberAndText == 1) {
            editText.setVisibility(View.GONE);
            editText = findViewById(R.id.input_text_channel);
            editText.setVisibility(View.VISIBLE);
            bindText(editText);
        } else {
            bindText(editText);
            editText.setInputType(inputType);
        }
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.input_text_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void bindText(ClearEditText edit) {
        edit.setText(content);
        // setFilters replaces any filters the field already had with this single length limit.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Places the cursor after the initial text; skipped when content is null or empty, since
        // content.length() would throw on null.
        if (!StringUtils2.isEmpty(content)) {
            edit.setSelection(content.length());
        }
    }

    private void initViews() {
        backIcon = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        confirmView = findViewById(R.id.layout_toolbar_right_text);
        editText = findViewById(R.id.input_text);
        confirmView.setText("确认");
        // The listener is set here, so confirm can be clicked even before any text is typed;
        // onClick then rejects empty input.
        confirmView.setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //有内容时按钮高亮
                if (!StringUtils2.isEmpty(editable)) {

                    // Highlight color when text is present; the grey below is used when the field
                    // is empty, but the click listener stays attached either way.
                    confirmView.setTextColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    confirmView.setOnClickListener(InputTextActivity.this);
                } else {
                    confirmView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }

            }
        };
        editText.addTextChangedListener(watcher);
        // Sharing the watcher lets the highlight follow whichever of the two fields is visible.
        ClearEditText channelText = findViewById(R.id.input_text_channel);
        channelText.addTextChangedListener(watcher);
        bindBackClick();
    }

    @SuppressLint("CheckResult")
    private void bindBackClick(){

        RxView.clicks(backIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onBackClicked((Unit) o);
            }

            public void onBackClicked(Unit unit) throws Exception {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_toolbar_right_text) {
            // The trimmed text is checked, so input of only spaces is rejected even though the
            // watcher highlighted it.
            if (StringUtils2.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.showShortToast(mContext, "内容不能为空");
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("inputText", editText.getText().toString().trim());
                setResult(INPUT_RESULT_CODE, intent1);
                finish();
            }
        }
    }
}
