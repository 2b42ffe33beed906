/*
 * Binds the on-screen keypad for oral calculation as a grid of keys, each drawn with the
 * background drawable its bean names. Every key container shares roundTouchListener, which gives
 * press feedback by changing the rounded background color. imageTouchListener offers the same kind
 * of feedback for ImageView keys through a color filter.
 */
package com.pelnotro.android.module_words.adapter.oral;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.OralCalculationKeyBoardBean;

import java.util.List;

public class OralCalculationKeyBoardAdapter extends BaseQuickAdapter{

    /**
     * Overwritten on each bind, so it refers only to the key bound last.
     */
    private RoundConstraintLayout keyLayout;

    public OralCalculationKeyBoardAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /** Rows are made as OralCalculationKeyBoardViewHolder, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new OralCalculationKeyBoardViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OralCalculationKeyBoardViewHolder viewHolder = (OralCalculationKeyBoardViewHolder) helper;
        OralCalculationKeyBoardBean bean = (OralCalculationKeyBoardBean) item;
        bindKeyItem(viewHolder,bean);
    }

    protected void bindKeyItem(OralCalculationKeyBoardViewHolder viewHolder, OralCalculationKeyBoardBean bean) {
        RoundTextView round_tv = viewHolder.getView(R.id.item_oral_calculation_details_key);
        keyLayout = viewHolder.getView(R.id.item_oral_calculation_details_key_cl);
        round_tv.setBackgroundResource(bean.getResId());
        // One shared listener instance serves every key; it casts the touched view, so it may only
        // be set on RoundConstraintLayout views.
        keyLayout.setOnTouchListener(roundTouchListener);
    }

    static class OralCalculationKeyBoardViewHolder extends BaseViewHolder{

        public OralCalculationKeyBoardViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Down sets the pressed color; up and move restore the normal color, so moving a finger ends
     * the highlight even while it stays on the key. Returning false leaves each event to the
     * view's own handling, so a clickable key still gets its click.
     */
    public View.OnTouchListener roundTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //弹起
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((RoundConstraintLayout)view).getDelegate()
                        .setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFF7DF));
            }

            //按下
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((RoundConstraintLayout)view).getDelegate()
                        .setBackgroundColor(mContext.getResources().getColor(R.color.color_FFE9DAC2));
            }

            //移动
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ((RoundConstraintLayout)view).getDelegate()
                        .setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFF7DF));
            }
            return false;
        }
    };


    /**
     * Tints the image on down and clears the tint on up or move. Returning true consumes every
     * event, so the view's own onTouchEvent, and with it any click listener, never runs.
     */
    public View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            //弹起
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView)view).clearColorFilter();
            }

            //按下
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView)view).setColorFilter(Color.parseColor("#FFE9DAC2"));
            }

            //移动
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ((ImageView)view).clearColorFilter();
            }
            return true;
        }
    };

}
