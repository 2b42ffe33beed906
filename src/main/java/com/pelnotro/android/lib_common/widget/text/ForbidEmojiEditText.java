/*
 * An EditText built on ClearEditText whose only input filter accepts Latin letters and ideographs
 * in the range 4E00 to 9FA5. Any inserted chunk containing another character is dropped whole. A
 * static helper checks for ASCII-digit-only strings.
 */
package com.pelnotro.android.lib_common.widget.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.pelnotro.android.lib_common.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 禁止输入特殊字符
 */
public class ForbidEmojiEditText extends ClearEditText {
    private Context context;

    public ForbidEmojiEditText(Context context) {
        super(context);
        this.context = context;
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The filters passed in are ignored, and only this one filter is installed. Other filters,
        // such as a length limit set through setFilters, do not apply.
        super.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Pattern pattern = Pattern.compile("[^a-zA-Z\u4E00-\u9FA5]");
                Matcher matcher = pattern.matcher(charSequence);
                //只能输入中文或英文
                if (matcher.find()) {
                    // An empty result rejects the whole inserted chunk: pasting "ab1" inserts
                    // nothing. Deletions pass an empty source, which never matches, so they are
                    // kept.
                    return "";
                } else {
                    // Returning null accepts the source unchanged.
                    return null;
                }
            }
        }});
    }

    /**
     * The match must cover the whole string. "" and "123" return true, while "12a" and "-1" return
     * false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
