/*
 * A TextView that applies the typeface from the asset fonts/impact.ttf. The typeface is cached in
 * the static AppConstants.TYPEFACE_CUSTOM, so after the first non-null load every instance shares
 * it. Only the attribute constructor applies the font; views built with the single-argument
 * constructor keep the default typeface.
 */
package com.pelnotro.android.lib_common.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.constants.AppConstants;

/**
 * 字体为 Impact 的 TextView
 */
public class ImpactTextView extends AppCompatTextView {

    public ImpactTextView(Context context) {
        super(context);
    }

    public ImpactTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        loadFont(context, attributeSet);
    }

    /**
     * 加载字体
     */
    private void loadFont(Context context, AttributeSet attributeSet) {
        // The font is set only when attributes are present, as when the view is inflated from XML.
        if (attributeSet != null) {
            if (AppConstants.TYPEFACE_CUSTOM == null) {
                AppConstants.TYPEFACE_CUSTOM = AppDataManager.getInstance().loadFont("fonts/impact.ttf");
            }
            super.setTypeface(AppConstants.TYPEFACE_CUSTOM);
        }
    }
}
