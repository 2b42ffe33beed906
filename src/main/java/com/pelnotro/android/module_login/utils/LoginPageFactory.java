/*
 * Builds the UI configuration for the one-key login SDK's authorization page. It inflates a custom
 * header, a footer and a full-screen loading view from this module's layouts. It wires the footer
 * text so a tap closes the page. It then passes these views, along with colours, text sizes and
 * offsets, into a ShanYanUIConfig builder and returns the built config for the caller to apply.
 */
package com.pelnotro.android.module_login.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.pelnotro.android.module_login.R;

public class LoginPageFactory {
    /**
     * The Context is used both to inflate the layouts and to read drawables and colours. Each call
     * creates new views and a new config, so views are never shared between two configs.
     */
    public static ShanYanUIConfig buildAuthPage(Context activity) {
        //自定义授权页面头部样式
        View titleView = LayoutInflater.from(activity).inflate(R.layout.item_login_lc_top_layout, null);
        //自定义授权页面底部
        View bottomView=LayoutInflater.from(activity).inflate(R.layout.item_login_lc_bottom_layout, null);
        // Tapping the footer text first closes the authorization page, then removes every listener
        // registered with OneKeyLoginManager.
        bottomView.findViewById(R.id.item_login_lc_bottom_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                OneKeyLoginManager.getInstance().finishAuthActivity();

                OneKeyLoginManager.getInstance().removeAllListener();

            }
        });
        // The loading view gets MATCH_PARENT width and height so it fills the area the SDK places
        // it in.
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog_layout, null);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadingParams);

        //配置授权页UI
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setNavText(
                        "")
                .setNavReturnBtnWidth(10)
                .setNavReturnBtnHeight(10)
                .setNavReturnImgPath(
                        activity.getResources().getDrawable(R.drawable.login_close_icon))
                .setNumberColor(
                        activity.getResources().getColor(R.color.color_ff4a4a4a))
                .setNumberSize(24)
                .setNumberBold(true)
                .setNumFieldOffsetY(200)
                .setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.bg_shape_ffc910_bg_corner30))
                .setLogBtnTextColor(
                        activity.getResources().getColor(R.color.color_333333))
                .setLogBtnOffsetY(280)
                .setLogBtnTextBold(true)
                .setSloganTextSize(12)
                .setSloganOffsetY(240)
                .setSloganTextColor(
                        activity.getResources().getColor(R.color.color_ff9b9b9b))
                .setShanYanSloganHidden(true)
                .setPrivacyOffsetBottomY(12)
                .setPrivacyTextSize(12)
                .setPrivacyText(
                        "登陆即表明同意", "", "", "", "")
                .setAppPrivacyColor(
                        activity.getResources().getColor(R.color.color_ff9b9b9b),
                        activity.getResources().getColor(R.color.color_FFC910))
                .setPrivacyOffsetX(50)

                .setLoadingView(loadingView)

                .addCustomView(titleView,false,false,null)
                .setRelativeCustomView(bottomView,false,0,0,0,0,null);
        // Vertical offsets set the layout: the number field is at 200, the slogan at 240 and the
        // login button at 280, so the slogan sits between the number and the button. The SDK's own
        // slogan is hidden, and the privacy text is anchored 12 from the bottom.
        return builder.build();
    }
}
