/*
 * Builds a full-width bottom share sheet. Each of its four share views sends a fixed integer code
 * to the Builder's listener, and the cancel view sends 10. None of these clicks dismisses the
 * dialog, so the listener decides when to call dismiss. Touching outside the sheet is set to close
 * it.
 */
package com.pelnotro.android.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;

/**
 * 分享弹框
 */

public class ShareDialog {

    private Builder builder;
    private Dialog dialog;
    private Context context;
    private View popupView;
    private TextView wechatView;//微信
    private TextView wechatMomentsView;//朋友圈
    private TextView qzoneView;//空间
    private TextView qqView;//qq
    private TextView cancelView;

    public ShareDialog(){}

    private ShareDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.context;

        this.popupView = LayoutInflater.from(context).inflate(R.layout.train_share_popup, null);
        this.dialog = new Dialog(context, R.style.bottomDialogStyle);
        dialog.setContentView(this.popupView);
        dialog.setCanceledOnTouchOutside(true);

        // 标签为分享类型代码
        qzoneView = (TextView) dialog.findViewById(R.id.share_qzone_tv);
        // The tags hold the same codes that the click handlers below pass as literals. The
        // handlers do not read the tags, so a changed code must be changed in both places.
        qzoneView.setTag(4);
        wechatView = (TextView) dialog.findViewById(R.id.share_wechat_tv);
        wechatView.setTag(7);
        wechatMomentsView = (TextView) dialog.findViewById(R.id.share_wechatmoments_tv);
        wechatMomentsView.setTag(8);
        qqView = (TextView) dialog.findViewById(R.id.share_qq_tv);
        qqView.setTag(5);
        cancelView = (TextView) dialog.findViewById(R.id.share_cancle_tv);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width, content-height window pinned to the bottom of the screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        qzoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the getter but calls through the field; both return the same reference.
                if(builder.getListener() != null){
                    builder.listener.onShare(4);
                }
            }
        });
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder.getListener() != null){
                    builder.listener.onShare(7);
                }
            }
        });
        wechatMomentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder.getListener() != null){
                    builder.listener.onShare(8);
                }
            }
        });
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder.getListener() != null){
                    builder.listener.onShare(5);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder.getListener() != null){
                    // Cancel reports code 10 to the listener instead of closing the dialog itself.
                    builder.listener.onShare(10);
                }
            }
        });
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog(){
        return this.dialog;
    }

    public void dismiss(){
        // Skips the call when the dialog is null, not showing, or has no window.
        if(dialog !=null && dialog.isShowing() && dialog.getWindow() != null){
            dialog.dismiss();
        }
    }


    public static class Builder{
        public Builder(Context context) {
            this.context = context;
            this.listener = null;
            this.cancelable = true;
        }

        private Context context;
        private boolean cancelable;
        private ShareDialog.OnShareListener listener;


        public Builder setListener(ShareDialog.OnShareListener listener){
            this.listener = listener;
            return this;
        }

        public ShareDialog.OnShareListener getListener(){
            return this.listener;
        }

        public boolean isCancelable(){
            return this.cancelable;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public ShareDialog build(){
            return new ShareDialog(this);
        }


    }

    /**
     * Receives the code of the tapped view: 4, 5, 7 or 8 for a share target, or 10 for cancel.
     */
    public interface OnShareListener{

        void onShare(int type);
    }

}
