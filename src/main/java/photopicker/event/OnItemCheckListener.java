/*
 * Callback given the item's position, its Photo and a selected-item count.
 */
package photopicker.event;

import photopicker.entity.Photo;

/**
 * 勾选网格中的一张照片；返回 false 时不改变选中状态
 */
public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
