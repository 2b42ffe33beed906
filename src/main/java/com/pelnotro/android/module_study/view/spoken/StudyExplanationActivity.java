/*
 * Shows a fixed legend that explains the score colors and the three scoring measures. Each of six
 * fixed Chinese strings goes into its own TextView with its leading label colored. The first three
 * entries each get their own color resource, and the fluency, completeness and accuracy entries
 * share one. The back button is the only interactive part.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudyExplanationActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private TextView greenLegend;
    private TextView redLegend;
    private TextView grayLegend;
    private TextView fluencyView;
    private TextView completionView;
    private TextView accuracyView;
     /**
      * setupLegend reads indexes 0 to 5 in this order. Its span of characters 0 to 3 covers each
      * label: for the first three entries the two-character color name plus its colon, for the
      * last three the three-character measure name without its colon.
      */
     String[] explanations = {"绿色：你读的很好","红色：还可以读的更好","灰色：是不是忘记读了","流畅度：朗读的连贯性，满分100分","完整度：是不是朗读了所有单词，满分100分","准确度：音标发音是否准确，满分100分"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_explanation;
    }

    @Override
    protected void setStatusBar() {

        ImmersionBar.with(this).titleBarMarginTop(R.id.study_explanation_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be bound first, because setupLegend and bindBackClick use them.
        bindViews();
        setupLegend();
        bindBackClick();
    }

    private void bindViews() {

        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        greenLegend = findViewById(R.id.study_explanation_green);
        redLegend = findViewById(R.id.study_explanation_red);
        grayLegend = findViewById(R.id.study_explanation_gray);
        fluencyView = findViewById(R.id.study_explanation_fluency);
        completionView = findViewById(R.id.study_explanation_completion);
        accuracyView = findViewById(R.id.study_explanation_accuracy);
    }

    private void  setupLegend(){
        titleView.setText(mContext.getResources().getString(R.string.study_explanation_text));
        applyColorSpan(greenLegend,explanations[0],mContext.getResources().getColor(R.color.color_FF87D23F),0,3);
        applyColorSpan(redLegend,explanations[1],mContext.getResources().getColor(R.color.color_FFCE372E),0,3);
        applyColorSpan(grayLegend,explanations[2],mContext.getResources().getColor(R.color.color_ffd3d3d3),0,3);
        applyColorSpan(fluencyView,explanations[3],mContext.getResources().getColor(R.color.color_FFEF8937),0,3);
        applyColorSpan(completionView,explanations[4],mContext.getResources().getColor(R.color.color_FFEF8937),0,3);
        applyColorSpan(accuracyView,explanations[5],mContext.getResources().getColor(R.color.color_FFEF8937),0,3);
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst lets through only the first click in each one-second window, so rapid taps
        // call finish once.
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

    /**
     * Wraps text in a SpannableString, colors characters from start up to but not including end,
     * and replaces the TextView's text; an end beyond the text length makes setSpan throw.
     */
    private void applyColorSpan(TextView textView,String text,int color, int start ,int end) {
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spanString.setSpan(colorSpan,start,end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanString);
    }

}
