package com.pelnotro.android.module_mine;

/**
 * Receives the collection screen's edit-mode changes, delete clicks with the dialog texts, and
 * select-all clicks.
 */
public interface MineCallback {
    void onDeleteClicked(String cancelText, String deleteText, String sureDeleteText);

    void onEditModeChanged(int editMode);

    void onSelectAllClicked();
}
