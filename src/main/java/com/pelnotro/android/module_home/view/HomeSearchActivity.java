/*
 * Dub search screen. It starts with SearchHistoryFragment in the container. The search button, the
 * keyboard's search action and outside callers all go through search. search trims the words,
 * refuses empty ones with a toast, saves them in keyword, copies them into the edit box if needed
 * and replaces the container with a new SearchResultFragment. The fragments receive empty
 * arguments, so the current words are read back through getKeyword.
 */
package com.pelnotro.android.module_home.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.fragment.SearchHistoryFragment;
import com.pelnotro.android.module_home.fragment.SearchResultFragment;

/**
 * 配音搜索：先显示搜索记录（SearchHistoryFragment），搜索后显示结果（SearchResultFragment）。
 * 空的搜索词不搜索，提示输入内容。
 */
public class HomeSearchActivity extends BaseActivity {
    private EditText searchEdit;
    /**
     * Starts empty and changes only when a non-empty search runs, so before the first search
     * getKeyword returns "".
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.home_search_et);
        findViewById(R.id.home_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.home_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the keyboard action both read the edit box at the moment of the
                // tap.
                search(searchEdit.getText().toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The history list is shown first; it is replaced by the first search's results.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_search_container, SearchHistoryFragment.newInstance("", "")).commit();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).navigationBarEnable(false).init();
    }

    /**
     * Searches the dubs for the words (a history row or the typed text); each search opens a new
     * result page, which stores the words in the history and asks the server.
     */
    public void search(String words) {
        // A null is treated as empty, and trimming means "  cat " searches for "cat" while "   "
        // counts as empty.
        String trimmed = words == null ? "" : words.trim();
        // Empty words leave keyword and the current fragment unchanged and only show the toast.
        if (StringUtils2.isEmpty(trimmed)) {
            ToastUtils.showShortToast(mContext, getResources().getString(R.string.please_input_search_text));
            return;
        }
        keyword = trimmed;
        // Text is written only when it differs, for example a history row or trimmed input; the
        // cursor then moves to the end. Text that already matches is left alone, so the cursor
        // stays where it is.
        if (!trimmed.equals(searchEdit.getText().toString())) {
            searchEdit.setText(trimmed);
            searchEdit.setSelection(trimmed.length());
        }
        // Each search replaces the container with a new SearchResultFragment, even for the same
        // words, so the results are requested again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_search_container, SearchResultFragment.newInstance("", "")).commit();
    }

    /**
     * Returns the last searched words, already trimmed, or "" before any search.
     */
    public String getKeyword() {
        return keyword;
    }
}
