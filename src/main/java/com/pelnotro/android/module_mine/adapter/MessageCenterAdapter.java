/*
 * Binds message-center rows from DataListBean items: title, creation time, an action button, an
 * optional picture and an unread marker. Each bind picks colours and button text from the message
 * status. Status 0 uses dark colours and shows the marker; status 1 uses the light grey throughout
 * and hides it. The chosen values are held in adapter fields shared by all rows, and button taps
 * are forwarded as child clicks.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_mine.R;

import java.util.List;

/**
 * 名称： MessageCenterAdapter.java
 * 功能：消息中心 Adapter
 */
public class MessageCenterAdapter extends BaseQuickAdapter {
    private String buttonText;
    int colorDark = R.color.color_ff4a4a4a;
    int colorGray = R.color.color_999999;
    int colorMedium = R.color.color_666666;
    int colorLight = R.color.color_ffd3d3d3;
    /**
     * These colour fields and buttonText are written during each bind but live on the adapter, so
     * a row reads whatever the latest status branch stored.
     */
    int titleColor;
    int timeColor;
    int buttonColor;
    int statusColor;

    public MessageCenterAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (DataListBean) o);
    }

    protected void bindItem(BaseViewHolder holer, DataListBean bean) {

        TextView titleView = holer.getView(R.id.item_mine_msg_title);
        TextView textView = holer.getView(R.id.item_mine_msg_text);
        TextView timeView = holer.getView(R.id.item_mine_msg_time);
        TextView buttonView = holer.getView(R.id.item_mine_msg_btn);
        ImageView imgView = holer.getView(R.id.item_mine_msg_img);
        ImageView statusView = holer.getView(R.id.item_mine_msg_status);
        // The secondary text view is hidden on every row and never shown.
        textView.setVisibility(View.GONE);
        holer.addOnClickListener(R.id.item_mine_msg_btn);

        // A status other than 0 or 1 runs neither branch, so that row keeps the colours and button
        // text left by the previously bound row.
        if (bean.getStatus() == 0) {
            titleColor = colorDark;
            timeColor = colorGray;
            buttonColor = colorMedium;
            statusColor = colorDark;
            statusView.setVisibility(View.VISIBLE);
            buttonText = mContext.getResources().getString(R.string.click_look_detail_text);
        } else if (bean.getStatus() == 1) {
            titleColor = timeColor = buttonColor = statusColor = colorLight;
            statusView.setVisibility(View.GONE);
            buttonText = mContext.getResources().getString(R.string.readed_text);
        }

        titleView.setText(bean.getTitle());
        titleView.setTextColor(mContext.getResources().getColor(titleColor));
        timeView.setTextColor(mContext.getResources().getColor(timeColor));
        // create_time holds seconds and is scaled to milliseconds before formatting; for example
        // "90" becomes 90000 ms.
        timeView.setText(DateUtils.formatTime(StringUtils.toLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd  HH:mm:ss"));
        buttonView.setTextColor(mContext.getResources().getColor(buttonColor));
        buttonView.setText(buttonText);
        // Rows without a cover URL set the picture to GONE, so it takes no space in the layout.
        if (StringUtils2.isEmpty(bean.getCover_img())) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bean.getCover_img(), imgView);
        }

    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }
}
