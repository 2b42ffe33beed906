/*
 * Bus event naming a literacy task card by chapterId and the reading mode to start for it; both
 * fields are plain ints and the setters chain.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class LiteracyEvent implements IEvent {

    //识字任务卡, 启动硬阅读, 默认1微读, 2硬阅读
    private int literacyType;
    //识字任务卡ID
    private int chapterId;

    public int getChapterId() {
        return chapterId;
    }

    public LiteracyEvent setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public int getLiteracyType() {
        return literacyType;
    }

    public LiteracyEvent setLiteracyType(int literacyType) {
        this.literacyType = literacyType;
        return this;
    }
}
