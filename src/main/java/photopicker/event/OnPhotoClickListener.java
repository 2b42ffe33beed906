/*
 * Callback given the tapped view, its position and a showCamera flag.
 */
package photopicker.event;

import android.view.View;

/**
 * 点击网格中的一张照片
 */
public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
