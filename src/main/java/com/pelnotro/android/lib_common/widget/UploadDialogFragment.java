package com.pelnotro.android.lib_common.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ProgressEvent;
import com.pelnotro.android.lib_common.event.Subscribe;

/**
 * The dub's saving progress: download (0-33), mixing (33-66) and upload (66-99), as the dub screen
 * posts them on the bus (ProgressEvent with save status 10). It can't be closed by the user; the
 * screen dismisses it when the upload answers.
 */
public class UploadDialogFragment extends BaseDialogFragment {

    /** The save status that the dub flow's progress events carry. */
    public static final int SAVE_STATUS_UPLOAD = 10;

    private ProgressBar progressBar;
    private TextView percentText;

    public static UploadDialogFragment newInstance() {
        return new UploadDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_dialog, container, false);
        progressBar = view.findViewById(R.id.upload_dialog_progress);
        percentText = view.findViewById(R.id.upload_dialog_percent);
        BusManager.getBus().register(this);
        return view;
    }

    @Subscribe
    public void onProgressEvent(ProgressEvent event) {
        if (event.getSaveStatus() != SAVE_STATUS_UPLOAD || progressBar == null) {
            return;
        }
        progressBar.setProgress(event.getCurrenSize());
        percentText.setText(event.getCurrenSize() + "%");
    }

    @Override
    public void onDestroyView() {
        BusManager.getBus().unregister(this);
        super.onDestroyView();
    }

    /** The percentage shown. */
    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }
}
