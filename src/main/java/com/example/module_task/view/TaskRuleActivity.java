/*
 * Shows the task rules. The "taskRule.txt" asset is read line by line, joined with HTML line
 * breaks, and rendered into a TextView in HtmlCompat legacy mode under a fixed toolbar title. The
 * back button's clicks go to the activity's own onClick.
 */
package com.example.module_task.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TaskRuleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_rule;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.task_rule_toolbar).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        titleView.setText("学习任务说明");
        // Legacy mode turns each "<br/>" back into a line break, so the asset's lines appear as
        // written; any other HTML tags in the text are interpreted too.
        contentView.setText(HtmlCompat.fromHtml(readRuleText(mContext, "taskRule"), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.layout_toolbar_title);
        contentView = findViewById(R.id.task_rule_tv);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this activity as its listener, so other ids are ignored.
        if (v.getId() == R.id.layout_toolbar_back) {
            finish();
        }
    }

    /**
     * 读取TXT文本文件中内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readRuleText(Context context, String fileName) {
        try {
            InputStream in;
            in = context.getAssets().open(fileName + ".txt");
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(isr);
            String line;
            String Result = "";
            // Each line gets a "<br/>" and one more is added at the end, so lines "a" and "b"
            // become "a<br/>b<br/><br/>". An empty file yields a single "<br/>".
            while ((line = bufReader.readLine()) != null) {
                Result += line + "<br/>";
            }
            in.close();
            isr.close();
            bufReader.close();
            return Result + "<br/>";
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset returns this error message as the displayed content
            // instead of throwing.
            return "读取错误，请重试";
        }
    }

}
