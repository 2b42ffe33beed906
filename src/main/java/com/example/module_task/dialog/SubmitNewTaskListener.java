/*
 * Receives the dialog's close click and the finished recording's path and millisecond duration.
 */
package com.example.module_task.dialog;

import android.view.View;

public interface SubmitNewTaskListener {
    void onCloseClick(View closeView);
    void onCompleteClick(View completeView, String record_path, int duration);
}
