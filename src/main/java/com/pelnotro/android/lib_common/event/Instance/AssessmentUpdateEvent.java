/*
 * Bus event telling receivers whether to refresh the recording and evaluation states of an
 * assessment; each field is an int flag where -1 means leave that state alone.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class AssessmentUpdateEvent implements IEvent {
    private int updateHasRecord = -1;//用薄哦来代表是否需要更新是否有录音记录,-1代表不用更新
    private int updateHasEvaluate = -1;//用薄哦来代表是否需要更新是否有录音评测,-1代表不用更新

    /**
     * Leaves both flags at -1, so an event built here asks for no update until a setter changes
     * one.
     */
    public AssessmentUpdateEvent() {}

    public AssessmentUpdateEvent(int updateHasRecord, int updateHasEvaluate) {
        this.updateHasRecord = updateHasRecord;
        this.updateHasEvaluate = updateHasEvaluate;
    }

    public int getUpdateHasRecord() {
        return updateHasRecord;
    }

    public AssessmentUpdateEvent setUpdateHasRecord(int updateHasRecord) {
        this.updateHasRecord = updateHasRecord;
        return this;
    }

    public int getUpdateHasEvaluate() {
        return updateHasEvaluate;
    }

    public AssessmentUpdateEvent setUpdateHasEvaluate(int updateHasEvaluate) {
        this.updateHasEvaluate = updateHasEvaluate;
        return this;
    }
}
