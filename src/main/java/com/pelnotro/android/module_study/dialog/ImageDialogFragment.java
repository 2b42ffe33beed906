/*
 * Shows a full-screen image dialog with a close button. onCreateDialog builds the Dialog and keeps
 * it in the dialog field. initViews, the override of the base class hook, looks up the image and
 * close views in the given root and makes this fragment their click listener. onClick dismisses
 * through the stored dialog field, so it relies on onCreateDialog having already run.
 */
package com.pelnotro.android.module_study.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.module_study.R;

public class ImageDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView imageView;
    private ImageView closeView;
    private Dialog dialog;

    public static ImageDialogFragment newInstance() {
        ImageDialogFragment fragment = new ImageDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always supplies an empty bundle, so this branch runs but has nothing to
        // read.
        if (getArguments() != null) {

        }
    }


    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        initView(root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_image;
    }

    private void initView(View view) {
        imageView = view.findViewById(R.id.fragment_dialog_img);
        closeView = view.findViewById(R.id.fragment_dialog_close);
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        //去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_image);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置dialog宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The changed params only take effect once they are written back with setAttributes; width
        // and height are both MATCH_PARENT, so the window fills the screen in each direction.
        win.setAttributes(params);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close view's id leads to dismissal.
        if (id == R.id.fragment_dialog_close) {
            dialog.dismiss();
        }
    }
}
