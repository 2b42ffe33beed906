/*
 * Binds one BaseBannerBean to one banner page. initView keeps the inflated item view, and updateUI
 * finds the image view inside it. The image is sized to the full screen width, with a height
 * chosen by the bean's type, and loaded with corners rounded by the dp_16 dimension.
 */
package com.pelnotro.android.lib_common.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.BaseBannerBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ScreenUtils;

public class LocalImageHolderView extends Holder<BaseBannerBean> {

    private View rootView;
    private Context context;

    public LocalImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }


    @Override
    protected void initView(View itemView) {
        this.rootView = itemView;

    }

    @Override
    public void updateUI(BaseBannerBean data) {
        ImageView imageView = rootView.findViewById(R.id.base_banner_iv);
        int width = ScreenUtils.getScreenWidth(context);
        int height;
        // Type 1 uses a 360/670 height-to-width ratio and every other type uses 288/670. On a
        // 1080-pixel-wide screen that gives 1080*360/670 = 580.3, truncated to 580, or
        // 1080*288/670 = 464.2, truncated to 464.
        if (data.getType() == 1) {
            height = (int) ((width * 360f) / 670f);
        } else {
            height = (int) ((width * 288f) / 670f);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadRoundedImage(context, data.getImgPath(), width, height, (int) context.getResources().getDimension(R.dimen.dp_16), imageView);
    }

}
