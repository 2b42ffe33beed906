/*
 * Bus event sent when a reading card is claimed, carrying one int that says how the card was
 * obtained.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

//领取小读卡事件
//isNewCard isNew 这张卡片是不是一张新的卡片,第一次领取
//1为0元购, 2为免费领取新卡
public class LtFreeEvent implements IEvent {
    int isNewCard;

    public int getIsNewCard() {
        return isNewCard;
    }

    public LtFreeEvent setIsNewCard(int isNewCard) {
        this.isNewCard = isNewCard;
        return this;
    }
}
