/*
 * Binds each role as a checkbox labelled with the role name and keeps the bean's check flag in
 * step with user taps. When a tap changes a box, the adapter writes the new state to the bean and
 * then notifies the single CheckListener. The listener must be set before any user interaction, or
 * the callback throws NullPointerException.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.RoleListBean;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 角色列表适配器
 */
public class RoleListFgAdapter extends BaseQuickAdapter {

    /**
     * There is one listener for the whole adapter. It is not null-checked before use in
     * onCheckedChanged.
     */
    public CheckListener listener;

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public RoleListFgAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MBaseViewHoler) helper, (RoleListBean) item);
    }

    protected void bindItem(MBaseViewHoler holer, RoleListBean bean) {
        holer.setText(R.id.item_role_list_check, bean.getRoleName());
        CheckBox checkBox = holer.getView(R.id.item_role_list_check);
        // The old listener is cleared before setChecked. Otherwise, restoring a recycled box's
        // state would fire the previous row's listener and write that state into another role's
        // bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(bean.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the callback, so a listener that reads the data list
                // sees the new state.
                bean.setCheck(isChecked);
                listener.onCheckChanged(isChecked);
            }
        });
    }

    public CheckListener getListener() {
        return listener;
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    /**
     * The callback carries only the new checked state, not which role changed, so a receiver has
     * to scan the beans to learn the selection.
     */
    public interface CheckListener {
        void onCheckChanged(boolean check);
    }
}
