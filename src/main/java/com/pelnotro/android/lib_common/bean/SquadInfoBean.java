/*
 * Holds two int status values, bindSquad and squadExamineStatus. Both stay 0 until set, and
 * nothing here interprets them.
 */
package com.pelnotro.android.lib_common.bean;

public class SquadInfoBean {

    private int bindSquad;
    private int squadExamineStatus;

    public int getBindSquad() {
        return bindSquad;
    }

    public void setBindSquad(int bindSquad) {
        this.bindSquad = bindSquad;
    }

    public int getSquadExamineStatus() {
        return squadExamineStatus;
    }

    public void setSquadExamineStatus(int squadExamineStatus) {
        this.squadExamineStatus = squadExamineStatus;
    }
}
