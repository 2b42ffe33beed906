/*
 * Shows a dialog 85% of the screen wide and full height, with one button that closes it.
 * onCreateDialog builds the Dialog and stores it in the dialog field, and onCreateView inflates
 * the layout and wires the button. The button's handler dismisses through that stored field. Taps
 * pass through an RxView click stream with a one-second throttle, so a quick double tap dismisses
 * only once.
 */
package com.pelnotro.android.module_study.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudySpaceDialogFragment extends BaseDialogFragment {
    private Dialog dialog;

    public static StudySpaceDialogFragment newInstance() {
        StudySpaceDialogFragment fragment = new StudySpaceDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must get this root, since it looks up the button inside it.
        View root = inflater.inflate(R.layout.fragment_study_space_dialog, container, false);
        initView(root);
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style comes from lib_common's R, because the imported R here is the module's own.
        dialog = new Dialog(context, com.pelnotro.android.lib_common.R.style.NormalDialogStyle);
        //去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_study_space_dialog);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置dialog宽度
        params.width = (int) (ScreenUtils.getScreenWidth(context)*0.85);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a 720-pixel-wide screen the width is (int)(720*0.85) = 612 pixels, while the
        // height fills the screen.
        win.setAttributes(params);
        return dialog;
    }

    @SuppressLint("CheckResult")
    private void initView(View view) {
        TextView launchButton = view.findViewById(R.id.study_space_dialog_btn);
        RxView.clicks(launchButton)
                .throttleFirst(1, TimeUnit.SECONDS)//防止用户连续点击，在设置的x时间内默认取点击事件的第一个数据【相当于1秒中内点击按钮接受第一次点击的事件】
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        dialog.dismiss();
                    }
                });
    }
}
