/*
 * Shows a full-screen prompt with a bind button and a close button. The target URL travels in the
 * arguments bundle and is read back in initView. On a bind tap it is replaced, when empty, by the
 * value stored in the user_status preferences, then passed to the parent-center route before the
 * dialog closes. Both buttons go through RxView click streams throttled to the first tap per
 * second, and both dismiss through the dialog field that onCreateDialog fills.
 */
package com.pelnotro.android.module_study.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudyBindDialogFragment extends BaseDialogFragment {

    private ImageView closeView;
    private RoundTextView bindButton;
    private Dialog dialog;
    /**
     * Null or empty until initView reads the arguments; once the bind handler fills it from
     * preferences, it keeps that value for later taps.
     */
    private String parentUrl;

    /**
     * The system recreates the dialog with this constructor; the URL comes back from the arguments.
     */
    public StudyBindDialogFragment() {
    }

    /**
     * parentUrl is kept in the arguments bundle, so a recreated dialog still has it.
     */
    public StudyBindDialogFragment(String url) {
        Bundle args = new Bundle();
        args.putString("parentUrl", url);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style comes from lib_common's R, because that is the R imported here; the layout and
        // ids below are spelled with the module's full R path for the same reason.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        //去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.pelnotro.android.module_study.R.layout.fragment_study_bind_dialog);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置dialog宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The returned view is the one whose buttons get listeners, so initView must run on it
        // before it is returned.
        View root = inflater.inflate(com.pelnotro.android.module_study.R.layout.fragment_study_bind_dialog, container, false);
        initView(root);
        return root;
    }

    @SuppressLint("CheckResult")
    private void initView(View view) {
        if (getArguments() != null) {
            parentUrl = getArguments().getString("parentUrl");
        }
        bindButton = view.findViewById(com.pelnotro.android.module_study.R.id.fragment_study_bind_btn);
        closeView = view.findViewById(com.pelnotro.android.module_study.R.id.fragment_study_bind_close);
        RxView.clicks(closeView)
                .throttleFirst(1, TimeUnit.SECONDS)//防止用户连续点击，在设置的x时间内默认取点击事件的第一个数据【相当于1秒中内点击按钮接受第一次点击的事件】
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        dialog.dismiss();
                    }
                });
        //绑定家长
        RxView.clicks(bindButton)
                .throttleFirst(1, TimeUnit.SECONDS)//防止用户连续点击，在设置的x时间内默认取点击事件的第一个数据【相当于1秒中内点击按钮接受第一次点击的事件】
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Fallback order on each tap: the arguments value if it is non-empty, else
                        // the preference key parentUrl, else the built-in default address given as
                        // getString's second argument.
                        SpHelper spUserStatus = new SpHelper(context, "user_status");
                        if (StringUtils2.isEmpty(parentUrl)) {
                            parentUrl = spUserStatus.getString("parentUrl", "https://parent.example/parentCenter");
                        }
                        // Navigation starts first and the dialog is dismissed after, so the route
                        // gets the URL even though this dialog goes away.
                        ARouter.getInstance().build("/mine/ParentCenterActivity")
                                .withString("parentUrl", parentUrl)
                                .navigation();
                        dialog.dismiss();
                    }
                });
    }
}
