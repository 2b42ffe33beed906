/*
 * Collects a four-character code using one hidden EditText and four TextViews that show the
 * entered characters. Each keystroke lands in the EditText, is moved into the codes list and the
 * field is cleared, so the field only ever holds the newest input. A delete key removes the last
 * entry. Every change goes through refreshCodes, which redraws the four slots, highlights the
 * divider under the next slot and tells the InputListener whether the code is complete.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodeView extends RelativeLayout {

    private EditText codeInput;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private TextView codeText4;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;

    //出现软件盘
    private InputMethodManager inputMethodManager;

    /**
     * Entered pieces in order, capped at four by checkCode. The display and the final code are
     * built only from this list.
     */
    private List<String> codes = new ArrayList<>();

    private Context context;
    private InputListener inputListener;

    public PhoneCodeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        //获取输入法管理
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        bindViews(view);
        setupListeners();
    }

    /**
     * 绑定控件
     *
     * @param view 布局view
     */
    private void bindViews(View view) {
        codeText1 = view.findViewById(R.id.tv_code1);
        codeText2 = view.findViewById(R.id.tv_code2);
        codeText3 = view.findViewById(R.id.tv_code3);
        codeText4 = view.findViewById(R.id.tv_code4);
        codeInput = view.findViewById(R.id.et_code);
        divider1 = view.findViewById(R.id.v1);
        divider2 = view.findViewById(R.id.v2);
        divider3 = view.findViewById(R.id.v3);
        divider4 = view.findViewById(R.id.v4);

    }

    /**
     * 给控件添加一些监听
     */
    private void setupListeners() {
        //添加输入验证码监听
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the one caused by clearing the field inside
                // checkCode.
                checkCode(s);
            }
        });
        //监听删除
        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return deleteCode(keyCode, event);
            }
        });

    }

    /**
     * Reacts only to the key-down of the delete key, so each press removes one entry, not two. It
     * returns true to consume the event when an entry is removed. With an empty list it returns
     * false and the event goes on to the EditText.
     */
    private boolean deleteCode(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (codes.size() > 0) {
                codes.remove(codes.size() - 1);
                refreshCodes();
                return true;
            }
        }
        return false;
    }

    private void checkCode(Editable s) {
        if (s != null && s.length() > 0) {
            // Clearing the field calls afterTextChanged again with empty text, which the length
            // check above ignores. The field is cleared even when four entries already exist, so a
            // fifth character is dropped.
            codeInput.setText("");
            if (codes.size() < 4) {
                // The whole field text becomes one entry, so pasting "12" in one edit fills a
                // single slot with "12".
                codes.add(s.toString());
                refreshCodes();
            }
        }
    }

    private void refreshCodes() {
        // Slots past the list size get empty text. With two entries, for example, the third and
        // fourth views are cleared.
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        codeText1.setText(code1);
        codeText2.setText(code2);
        codeText3.setText(code3);
        codeText4.setText(code4);

        updateDividers();
        notifyInputListener();
    }

    private void updateDividers() {
        int normalColor = Color.parseColor("#FFD3D3D3");
        int focusColor = Color.parseColor("#ff4a4a4a");
        divider1.setBackgroundColor(normalColor);
        divider2.setBackgroundColor(normalColor);
        divider3.setBackgroundColor(normalColor);
        divider4.setBackgroundColor(normalColor);
        // All dividers are reset first, then the one under the next empty slot is highlighted: 0
        // entries highlights the first, 2 highlights the third, and both 3 and 4 highlight the
        // fourth.
        if (codes.size() == 0) {
            divider1.setBackgroundColor(focusColor);
        } else if (codes.size() == 1) {
            divider2.setBackgroundColor(focusColor);
        } else if (codes.size() == 2) {
            divider3.setBackgroundColor(focusColor);
        } else if (codes.size() >= 3) {
            divider4.setBackgroundColor(focusColor);
        }
    }

    /**
     * Runs after every change, so the listener gets onInputIncomplete while typing and again after
     * any deletion from a full code.
     */
    private void notifyInputListener() {
        if (inputListener != null) {
            if (codes.size() == 4) {
                inputListener.onInputComplete(getPhoneCode());
            } else {
                inputListener.onInputIncomplete();
            }
        }
    }

    public void setOnInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * The request is posted to the input view's queue with a 200 ms delay. If either the manager
     * or the input view is missing, nothing is requested.
     */
    public void showKeyboard(){
        if (inputMethodManager != null && codeInput != null){
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeInput,0);
                }
            },200);
        }
    }

    /**
     * Joins the entries in order with no separator, so ["1","2","3","4"] gives "1234".
     */
    public String getPhoneCode() {
        StringBuilder code = new StringBuilder();
        for (String out : codes) {
            code.append(out);
        }
        return code.toString();
    }


    /**
     * 输入框监听
     */
    public interface InputListener {
        void onInputComplete(String phoneCode);

        void onInputIncomplete();
    }

}
