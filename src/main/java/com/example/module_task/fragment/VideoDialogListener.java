/*
 * Button actions the task video dialog reports to its listener.
 */
package com.example.module_task.fragment;

public interface VideoDialogListener {

    int ACTION_BACK = 1;
    int ACTION_REPLAY = 2;
    int ACTION_NEXT = 3;
    int ACTION_CLOSE = 4;

    void onDialogAction(int action);
}
