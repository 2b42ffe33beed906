/*
 * Scales ViewPager pages down as they move away from the centre and shifts neighbouring pages
 * slightly toward it.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer  implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1f;
    private static final float MIN_SCALE = 0.8f;
    @Override
    public void transformPage(View page, float position) {
        if (position>=-1f && position<=1f) {
            // Scale is linear from 1 at the centre to 0.8 one page away, e.g. position 0.5 gives
            // 0.8 + 0.2 * 0.5 = 0.9; the shift is only 2v pixels.
            float v = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(v);
            if (position>0) {
                page.setTranslationX(-v*2);
            }else if (position<0){
                page.setTranslationX(v*2);
            }
            page.setScaleY(v);
        }else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
