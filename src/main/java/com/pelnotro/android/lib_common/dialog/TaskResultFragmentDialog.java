/*
 * Shows a task result dialog with the exercise count, correct count and correct rate taken from
 * fragment arguments, and tints the figures and top image by the rate. The parse button routes to
 * an HTML result page with the stored URL. Both buttons dismiss the dialog and finish the host
 * activity. Destroying the fragment finishes the activity as well.
 */
package com.pelnotro.android.lib_common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class TaskResultFragmentDialog extends BaseDialogFragment {

    private Dialog dialog;

    private String exercise;                   //做题数量
    private String correct;                    //正确数量
    private String correctRate;                //正确率
    private String parsingUrl;                 //解析地址

    private static final String KEY_EXERCISE = "exercise";
    private static final String KEY_CORRECT_RATE = "correctRate";
    private static final String KEY_CORRECT = "correct";
    private static final String KEY_PARSING_URL = "parsingUrl";

    //控件
    private ImageView topImage;                //顶部ImageView
    private TextView exerciseNumView;          //做题数量TextView
    private TextView correctView;              //正确数量TextView
    private TextView correctRateView;          //正确率TextView
    private RoundTextView parsingButton;       //解析按钮
    private RoundTextView backButton;          //返回按钮

    /**
     * Empty arguments leave every field null, so the texts show empty and no colouring runs.
     */
    public static TaskResultFragmentDialog newInstance() {
        TaskResultFragmentDialog fragment = new TaskResultFragmentDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Values go into the arguments bundle so that onCreate can read them again when the fragment
     * is recreated.
     */
    public static TaskResultFragmentDialog newInstance(String exercise, String correct, String correctRate, String parsingUrl) {
        TaskResultFragmentDialog fragment = new TaskResultFragmentDialog();
        Bundle args = new Bundle();
        args.putString(KEY_EXERCISE, exercise);
        args.putString(KEY_CORRECT, correct);
        args.putString(KEY_CORRECT_RATE, correctRate);
        args.putString(KEY_PARSING_URL, parsingUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments are missing the fields stay null, and bindData skips the correctRate
        // colouring.
        if (getArguments() != null) {
            exercise = getArguments().getString(KEY_EXERCISE);
            correct = getArguments().getString(KEY_CORRECT);
            correctRate = getArguments().getString(KEY_CORRECT_RATE);
            parsingUrl = getArguments().getString(KEY_PARSING_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_result_dialog, container, false);
        bindViews(view);
        return view;
    }

    /**
     * The lookups must run against the inflated view before bindData uses the fields.
     */
    private void bindViews(View view) {
        topImage = (ImageView) view.findViewById(R.id.task_result_dialog_top_img);
        exerciseNumView = (TextView) view.findViewById(R.id.task_result_dialog_exercise_num);
        correctView = (TextView) view.findViewById(R.id.task_result_dialog_correct);
        correctRateView = (TextView) view.findViewById(R.id.task_result_dialog_correct_rate);
        backButton = (RoundTextView) view.findViewById(R.id.task_result_dialog_back_rtv);
        parsingButton = (RoundTextView) view.findViewById(R.id.task_result_dialog_parsing_rtv);
        bindData();
    }

    @SuppressLint("CheckResult")
    private void bindData() {
        //绑定数据
        exerciseNumView.setText(exercise);
        correctView.setText(correct);
        correctRateView.setText(correctRate);
        // correctRate must start with an integer before any '%'. "75%" gives "75", which parses to
        // 75. "72.5%" throws; null leaves the layout's colours and image.
        if (correctRate != null) {
            int correctRatex = Integer.parseInt(correctRate.split("%")[0]);
            // The test is strictly greater than 60: "61%" takes the green branch with the complete
            // icon, while "60%" falls to the red branch with the hard icon.
            if (correctRatex > 60) {
                correctView.setTextColor(context.getResources().getColor(R.color.color_ff23c653));
                correctRateView.setTextColor(context.getResources().getColor(R.color.color_ff23c653));
                topImage.setImageResource(R.drawable.task_result_complete_icon);
            } else {
                correctView.setTextColor(context.getResources().getColor(R.color.color_FE5252));
                correctRateView.setTextColor(context.getResources().getColor(R.color.color_FE5252));
                topImage.setImageResource(R.drawable.task_result_hard_icon);
            }
        }

        //解析按钮
        RxView.clicks(parsingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // throttleFirst lets the first click through and drops further clicks for
                        // one second, so a double tap navigates only once.
                        dialog.dismiss();
                        // Passes parsingUrl to the routed page under the key taskShowResultUrl.
                        ARouter.getInstance().build("/task/TaskShowResultHtmlActivity")
                                .withString("taskShowResultUrl", parsingUrl)
                                .navigation();
                        // The host activity is finished after navigating, so this result screen
                        // does not stay underneath.
                        getBaseActivity().finish();
                    }
                });

        //返回按钮
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        dialog.dismiss();
                        // Back closes the dialog and leaves the host activity without opening
                        // anything.
                        getBaseActivity().finish();
                    }
                });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is 85% of the screen width, e.g. 1080 px gives 918 px, at full height; the
        // content set here is the same layout that onCreateView inflates.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_task_result_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.85);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Finishes the host on every destruction of the fragment, not only after the button
        // handlers.
        getBaseActivity().finish();
        super.onDestroy();
    }

}
