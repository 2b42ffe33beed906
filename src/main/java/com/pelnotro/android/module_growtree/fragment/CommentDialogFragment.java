/*
 * Shows a bottom dialog where the user types a reply to a comment and sends it through
 * CommentPresenter, which saves it via ParentCommentRepository and answers with onSuccess or
 * onFail. The comment id and user name come from the fragment arguments and go into the request
 * map with the trimmed text. A successful save sets the submitted flag and dismisses the dialog,
 * and onDestroy then reports that flag to the DismissCallback. Failures are routed by code to the
 * login screen, a pop-up activity or a toast.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.CommentContract;
import com.pelnotro.android.module_growtree.presenter.CommentPresenter;
import com.pelnotro.android.module_growtree.repository.ParentCommentRepository;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CommentDialogFragment extends BaseDialogFragment implements CommentContract.CommentView {
    /**
     * Argument keys: the first holds the comment id and the second the user name, as read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // 评论ID
    private String commentId;
    // 用户名称
    private String username;
    // 是否已提交
    private boolean submitted = false;

    private Dialog dialog;
    private RoundTextView sendButton;
    private EditText editText;
    /**
     * Optional; set through setListener and called from onDestroy with the submitted flag.
     */
    private DismissCallback listener;

    /**
     * Tells the opener, when the fragment is destroyed, whether the comment was saved (true) or
     * the dialog closed without a successful save (false).
     */
    public interface DismissCallback{
        void onResult(boolean submitted);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createCommentPresenter so a subclass can supply another CommentPresenter;
        // submitComment casts the base presenter field back to that type.
        return createCommentPresenter();
    }

    public static CommentDialogFragment newInstance(String param1, String param2) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With this overload no arguments are set, so commentId and username stay null and go into the
     * request map as null values.
     */
    public static CommentDialogFragment newInstance() {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentId = getArguments().getString(ARG_PARAM1);
            username = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_comment_dialog, container, false);
        bindViews(v);
        return v;
    }

    @SuppressLint("CheckResult")
    private void bindViews(View v) {
        editText = v.findViewById(R.id.comment_dialog_et);
        sendButton = v.findViewById(R.id.comment_dialog_btn);
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap sends one request; text that is empty after trimming shows a toast
        // instead of sending.
        RxView.clicks(sendButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                if(StringUtils2.isEmpty(editText.getText().toString().trim())){
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.comment_cannot_be_empty_text));
                }else {
                    submitComment();
                }
            }
        });
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.bottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_comment_dialog);
        //获得dialog当前的布局
        Window window = dialog.getWindow();
        // 自动弹出键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //获得当前窗体的布局参数
        WindowManager.LayoutParams lp = window.getAttributes();
        //dialog的位置
        lp.gravity =  Gravity.BOTTOM;
        //dialog的宽度，MATCH_PARENT为撑满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //dialog的高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗体的属性
        window.setAttributes(lp);
        //去除背景变暗
        window.setDimAmount(0);
        return dialog;
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // type is always the literal 2 here; content is the same trimmed text the click handler
        // checked, so it is never empty when sent.
        Map<String, String> param = new HashMap<>();
        param.put("id", commentId);
        param.put("content", editText.getText().toString().trim());
        param.put("type", "2");
        param.put("username", username);
        ((CommentPresenter) presenter).submitComment(param);
    }

    protected CommentPresenter createCommentPresenter() {
        return new CommentPresenter(new ParentCommentRepository());
    }

    @Override
    public void onSuccess(Object data) {
        // The flag is set before dismiss so it is already true when the fragment is torn down and
        // onDestroy reports it.
        submitted = true;
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and only if a listener was set; it gets false when the
        // dialog closed without a successful save.
        if(listener != null){
            listener.onResult(submitted);
        }
        super.onDestroy();
    }

    public DismissCallback getListener() {
        return listener;
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the fragment,
     * for example newInstance(id, name).setListener(cb).
     */
    public CommentDialogFragment setListener(DismissCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onFail(int code, String msg) {
        // Code 4000 shows the server message and then opens login, while 3000 opens login without
        // a toast; both send an implicit intent for the login action with backType 2, log the user
        // out and turn off the transition, which needs the context to be an Activity.
        if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(context, msg);
            }
            // 跳转到登录页
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            context.startActivity(intent);
            LogoutHelper.logout(context);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            // 6000 opens PopActivity with the server message as popMsg and 7000 opens
            // PopLtActivity with no extra, both with the dialog-enter animation; any other code
            // except the success code just shows the message.
            if (code == 6000) {
                Intent intent = new Intent(context, PopActivity.class);
                intent.putExtra("popMsg", msg);
                startActivity(intent);
                baseActivity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            } else if (code == 7000) {
                startActivity(new Intent(context, PopLtActivity.class));
                baseActivity.overridePendingTransition(com.pelnotro.android.lib_common.R.anim.normal_dialog_enter,
                        com.pelnotro.android.lib_common.R.anim.no_anim);
            } else if (code != BaseRequest.CODE_SUCCESS) {
                ToastUtils.showShortToast(context, msg);
            }
        }
    }
}
