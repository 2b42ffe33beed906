// Plain stand-in for Shanyan's authorization page look (SDK not served): the page is never shown
// here, so the builder only takes the values the app sets.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {
        /**
         * Each setter here ignores its arguments and returns the same builder, and build gives an
         * empty config, unlike the Shanyan SDK's builder, which keeps the values to lay out its
         * authorization page.
         */
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnBtnWidth(int dp) { return this; }
        public Builder setNavReturnBtnHeight(int dp) { return this; }
        public Builder setNavReturnImgPath(Drawable image) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int sp) { return this; }
        public Builder setNumberBold(boolean bold) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setLogBtnImgPath(Drawable background) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setLogBtnTextBold(boolean bold) { return this; }
        public Builder setSloganTextSize(int sp) { return this; }
        public Builder setSloganOffsetY(int dp) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setShanYanSloganHidden(boolean hidden) { return this; }
        public Builder setPrivacyOffsetBottomY(int dp) { return this; }
        public Builder setPrivacyTextSize(int sp) { return this; }
        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) { return this; }
        public Builder setAppPrivacyColor(int textColor, int linkColor) { return this; }
        public Builder setPrivacyOffsetX(int dp) { return this; }
        public Builder setLoadingView(View view) { return this; }
        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, ShanYanCustomInterface listener) { return this; }
        public Builder setRelativeCustomView(View view, boolean finishOnClick, int left, int top, int right, int bottom, ShanYanCustomInterface listener) { return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
