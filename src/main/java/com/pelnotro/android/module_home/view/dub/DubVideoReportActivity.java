/*
 * Lets the user report a dub video by picking one of six fixed categories in a three-column grid
 * and typing a description of at most 200 characters. initView binds the views, wires the click
 * and text events, then reads the target ids from the launching intent and fills the category
 * list. Each category click and text change runs updateSubmitState, which recomputes canSubmit and
 * recolors the submit button. A throttled submit click sends a parameter map through
 * DubReportPresenter, and onReportSubmitted then opens HomeSuccessActivity and closes this screen.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.dub.DubReportAdapter;
import com.pelnotro.android.module_home.view.HomeSuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 配音举报页面
 */
public class DubVideoReportActivity extends BaseActivity implements DubContract.View2 {

    /**
     * Constants
     */
    private final static int MAX_CONTENT_LENGTH = 200;
    /**
     * view
     */
    private ImageView backButton;
    private RoundTextView submitButton;
    private RecyclerView reportList;
    private EditText contentEdit;
    private TextView titleView;
    /**
     * variable
     */
    private int targetUserId;
    private int dubId;
    @MethodName(module = "user", method = "report", type = 3, mode = 2)
    String reportTag;
    private DubReportAdapter reportAdapter;
    private Intent jumpIntent;

    /**
     * -1 means no category chosen yet; positions 0 to 5 are later sent as report types 1 to 6.
     */
    private int selectedIndex = -1;
    private int contentLength;
    /**
     * Written only by updateSubmitState and read by the submit click handler.
     */
    private boolean canSubmit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dub_video_report;
    }

    @Override
    protected BasePresenter createPresenter() {
        // submitReport casts presenter to DubReportPresenter, so an override of newPresenter must
        // return that type or a subclass.
        return newPresenter();
    }

    protected DubReportPresenter newPresenter() {
        return new DubReportPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created once here and reused by navigateToSuccess.
        jumpIntent = new Intent();
        // Views must be bound first, because bindEvents and initReportData both use them.
        bindViews();
        bindEvents();
        initReportData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.dub_video_report_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initReportData() {
        Intent intent = getIntent();
        // A missing extra leaves -1, which the submit guard rejects, so the click then does
        // nothing.
        targetUserId = intent.getIntExtra("userId", -1);
        dubId = intent.getIntExtra("userDubId", -1);
        titleView.setText("举报");
        List<String> data = new ArrayList<>();
        data.add("色情低俗");
        data.add("政治敏感");
        data.add("违法犯罪");
        data.add("垃圾广告");
        data.add("侮辱诽谤");
        data.add("其它");
        // Six items in three columns give two rows.
        reportList.setLayoutManager(new GridLayoutManager(mContext, 3));
        reportAdapter = new DubReportAdapter(R.layout.item_dub_report_list, data);
        reportList.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter highlights the item while selectedIndex keeps the position for the
                // request.
                reportAdapter.setSelectedPosition(position);
                selectedIndex = position;
                updateSubmitState();
            }
        });
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        reportList = (RecyclerView) findViewById(R.id.dub_report_rv);
        contentEdit = (EditText) findViewById(R.id.dub_report_edit);
        submitButton = (RoundTextView) findViewById(R.id.dub_report_submit_btn);
        // contentFilter runs on each insertion, and LengthFilter caps the text at
        // MAX_CONTENT_LENGTH characters.
        contentEdit.setFilters(new InputFilter[]{contentFilter, new InputFilter.LengthFilter(MAX_CONTENT_LENGTH)});
    }

    @SuppressLint("CheckResult")
    private void bindEvents() {
        // throttleFirst passes the first click and drops further clicks within one second.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Requires a valid state from updateSubmitState and both ids from the intent.
                if (canSubmit && targetUserId >= 0 && dubId >= 0) {
                    submitReport();
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-evaluates whether the form can be submitted.
                updateSubmitState();
            }
        });
    }

    private void submitReport() {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", String.valueOf(targetUserId));
        params.put("relationId", String.valueOf(dubId));
        params.put("detail", contentEdit.getText().toString());
        // Position is zero-based, so the fourth category (index 3) is sent as "4".
        params.put("type", String.valueOf(selectedIndex + 1));
        //配音的举报relationType都是1
        params.put("relationType", String.valueOf(1));
        ((DubReportPresenter) presenter).submitReport(params);
    }

    private void updateSubmitState() {
        int colorId = R.color.color_ffd3d3d3;
        int textColorId = R.color.color_999999;
        // Each call starts from the disabled gray colors and enables them only if every condition
        // below passes.
        canSubmit = false;
        Editable editable = contentEdit.getText();
        contentLength = editable.length();
        if (contentLength > MAX_CONTENT_LENGTH) {
            Toast.makeText(this, mContext.getResources().getString(R.string.dub_video_report_content_text), Toast.LENGTH_SHORT).show();
            //光标的位置
            int selEndIndex = Selection.getSelectionEnd(editable);
            //截取前200个字符,然后用新的内容显示在EditText
            String str = editable.toString();
            String newStr = str.substring(0, 200);
            // setText fires the TextWatcher again, so updateSubmitState re-enters with 200
            // characters and resets contentLength; the check below therefore sees the trimmed
            // length.
            contentEdit.setText(newStr);

            Editable newEditable = contentEdit.getText();
            int len = newEditable.length();
            //保持光标原来的位置，如果原来位置上超过删除后文本的最大长度，则改为文本最后
            if (selEndIndex > len) {
                selEndIndex = len;
            }
            // For example, a cursor at 205 in a 210-character text is moved to 200, the end of the
            // trimmed text.
            Selection.setSelection(newEditable, selEndIndex);
        }
        // Enabled only with non-empty text, a chosen category and a length within the limit.
        if (!(StringUtils2.isEmpty(contentEdit.getText().toString())) && selectedIndex >= 0 && contentLength <= MAX_CONTENT_LENGTH) {
            colorId = R.color.color_FFC910;
            textColorId = R.color.color_333333;
            canSubmit = true;
        }
        submitButton.setTextColor(getResources().getColor(textColorId));
        // The background color is set through the RoundTextView delegate, not through the view
        // itself.
        submitButton.getDelegate().setBackgroundColor(getResources().getColor(colorId));
    }
    /**
     * 过滤器
     */
    InputFilter contentFilter = new InputFilter() {
        // Matches any character that is not an ASCII letter, digit, underscore or a CJK ideograph
        // in the range U+4E00 to U+9FA5.
        Pattern pa = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");
        // Matches any of the listed ASCII and full-width punctuation marks, including the space.
        Pattern pb = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher ma = pa.matcher(source);
            Matcher mb = pb.matcher(source);
            // The whole inserted chunk is dropped when it holds a disallowed character but none of
            // the listed punctuation; a lone newline is dropped, while a chunk with both kinds is
            // kept as is.
            if (ma.find() && (!mb.find())) {
                return "";
            }
            // Returning null accepts the source unchanged.
            return null;
        }

    };

    /**
     * 举报成功
     */
    private void navigateToSuccess() {
        // Reuses the intent created in initView, then finishes so that Back does not return to the
        // report form.
        jumpIntent.setClass(mContext, HomeSuccessActivity.class);
        startActivity(jumpIntent);
        finish();
    }

    @Override
    public void onReportSubmitted(Object data) {
        // Called from the presenter after a successful submission.
        navigateToSuccess();
    }

    @Override
    public void onFail(int code, String msg) {
        // Failure handling is left entirely to BaseActivity.
        super.onFail(code, msg);
    }
}
