/*
 * Shows a bottom dialog where the user types a reply and posts it. The arguments carry three
 * strings, read in onCreate as commentId, username and userId. A throttled submit tap checks that
 * the trimmed text is not empty and sends a parameter map through
 * SimpleRequestPresenter.addComment. Results come back through the DetailContract.View2 callbacks:
 * onCommentAdded tells the listener and dismisses, and onFail routes by error code. The listener
 * learns in onDestroy whether a comment was posted.
 */
package com.pelnotro.android.module_study.fragment;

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

import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.DetailContract;
import com.pelnotro.android.module_study.impl.CommentRepository;
import com.pelnotro.android.module_study.presenter.SimpleRequestPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudyCommentDialogFragment extends BaseDialogFragment implements DetailContract.View2 {

    /**
     * submitted becomes true only in onCommentAdded() and is reported through onDismiss.
     */
    private String reserved;
    private boolean submitted = false;
    private CommentListener listener;

    /**
     * Holds the Dialog built in onCreateDialog.
     */
    private Dialog dialog;

    private static final String KEY_PARAM1 = "param1";
    private static final String KEY_PARAM2 = "param2";
    private static final String KEY_PARAM3 = "param3";

    private String commentId;
    private String username;
    private String userId;
    private EditText inputEditText;
    private RoundTextView submitButton;
    private int pendingCount;

    /**
     * Delegates to providePresenter, so a subclass can override that method to supply a different
     * presenter or repository.
     */
    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * param1 becomes commentId and is sent as "id", param2 is the username and param3 is the
     * userId.
     */
    public static StudyCommentDialogFragment newInstance(String param1, String param2, String param3) {
        StudyCommentDialogFragment fragment = new StudyCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM1, param1);
        args.putString(KEY_PARAM2, param2);
        args.putString(KEY_PARAM3,param3);
        fragment.setArguments(args);
        return fragment;
    }

    public static StudyCommentDialogFragment newInstance() {
        StudyCommentDialogFragment fragment = new StudyCommentDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentId = getArguments().getString(KEY_PARAM1);
            username = getArguments().getString(KEY_PARAM2);
            userId = getArguments().getString(KEY_PARAM3);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle){
        View view=inflater.inflate(R.layout.study_fragment_comment_dialog,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        inputEditText = (EditText) view.findViewById(R.id.study_comment_dialog_et);
        submitButton = (RoundTextView) view.findViewById(R.id.study_comment_dialog_btn);
        // Only the first tap in each second passes. Input made only of spaces trims to empty, so
        // it shows the toast instead of submitting.
        com.jakewharton.rxbinding3.view.RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (StringUtils2.isEmpty(inputEditText.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.comment_cannot_be_empty_text));
                } else {
                    submitComment();
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless dialog pinned to the bottom of the screen at full width and content
        // height.
        dialog = new Dialog(context, R.style.bottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.study_fragment_comment_dialog);

        Window window = dialog.getWindow();
        // The soft keyboard is asked to show as soon as the dialog window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window.setDimAmount(0f);
        return dialog;
    }

    private void submitComment() {
        // The "type" value is fixed at "2". If the arguments were empty, the id and user fields go
        // in as null, which HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("id",commentId);
        params.put("content", inputEditText.getText().toString().trim());
        params.put("type", "2");
        params.put("userId", userId);
        params.put("username", username);
        ((SimpleRequestPresenter) presenter).addComment(params);
    }

    /**
     * By default builds a SimpleRequestPresenter backed by a new CommentRepository.
     */
    protected SimpleRequestPresenter providePresenter() {
        return new SimpleRequestPresenter(new CommentRepository());
    }

    @Override
    public void onCommentAdded(DataBean dataBean) {
        // submitted is set before dismiss, so onDestroy later reports onDismiss(true).
        submitted = true;
        if (listener != null) {
            listener.onCommentSuccess(dataBean);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // This runs on every destroy, so closing without posting reports onDismiss(false).
        if (listener != null) {
            listener.onDismiss(submitted);
        }
        super.onDestroy();
    }

    public CommentListener getListener() {
        return listener;
    }

    public StudyCommentDialogFragment setListener(CommentListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onFail(int tag, String msg) {
        // 3000 and 4000 send the user back to the login screen
        if (tag == 4000 || tag == 3000) {
            ToastUtils.showShortToast(context, msg);
            // The login screen is opened by an implicit intent on an action string, with backType
            // 2 passed as an extra.
            Intent localIntent = new Intent();
            localIntent.setAction("zjx.LoginActivity");
            localIntent.putExtra("backType", 2);
            context.startActivity(localIntent);
            LogoutHelper.logout(context);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            if (tag == 6000) {
                // After code 6000 opens PopActivity, control falls through to the toast below as
                // well.
                Intent intent = new Intent(context, PopActivity.class);
                intent.putExtra("popMsg", msg);
                startActivity(intent);
                getBaseActivity().overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            } else if (tag == 7000) {
                Intent intent = new Intent(context, PopLtActivity.class);
                startActivity(intent);
                getBaseActivity().overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
                // For code 7000 this return skips the toast.
                return;
            }
            // A toast is shown for every remaining code except BaseRequest.CODE_SUCCESS.
            if (tag != BaseRequest.CODE_SUCCESS) {
                ToastUtils.showShortToast(context, msg);
            }
        }
    }

    /**
     * onCommentSuccess fires only after a post succeeds, and onDismiss fires once from onDestroy
     * with the submitted flag.
     */
    public interface CommentListener {
        void onCommentSuccess(DataBean dataBean);
        void onDismiss(boolean submitted);
    }
}
