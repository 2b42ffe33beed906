/*
 * Defines four playback speeds, each with an id from 0 to 3, a float multiplier and a label, and
 * indexes them by id when the class loads. A speed can be resolved from its id through the map, or
 * from its multiplier by scanning the ids in order.
 */
package com.pelnotro.android.lib_common.enums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum  SpeedEnum {
    SPEED_0_8(0, 0.8f, "0.8x"),
    SPEED_1 (1, 1f, "倍速"),
    SPEED_1_2(2, 1.2F, "1.2x"),
    SPEED_1_5(3, 1.5f, "1.5x");

    private int speedId;
    private float speedValue;
    private String speedStr;

    SpeedEnum(int speedId, float speedValue, String speedStr) {
        this.speedId = speedId;
        this.speedValue = speedValue;
        this.speedStr = speedStr;
    }


    public float getSpeedValue() {
        return speedValue;
    }

    public SpeedEnum setSpeedValue(float speedValue) {
        this.speedValue = speedValue;
        return this;
    }

    public int getSpeedId() {
        return speedId;
    }

    public void setSpeedId(int speedId) {
        this.speedId = speedId;
    }

    public String getSpeedStr() {
        return speedStr;
    }

    public SpeedEnum setSpeedStr(String speedStr) {
        this.speedStr = speedStr;
        return this;
    }

    private static Set<Integer> STATUS_SET = new HashSet<Integer>();
    private static final Map<Integer, SpeedEnum> TYPE_ENUM_MAP = new HashMap<Integer, SpeedEnum>();

    static {
        for (SpeedEnum speedEnum : SpeedEnum.values()) {
            TYPE_ENUM_MAP.put(speedEnum.getSpeedId(), speedEnum);
        }
        // Becomes the key-set view of the map, so its size is four and the float lookup scans ids
        // 0 to 3.
        STATUS_SET = TYPE_ENUM_MAP.keySet();
    }

    public static Set<Integer> getStatusSet(){
        return STATUS_SET;
    }

    public static SpeedEnum getEnum(int type){
        return TYPE_ENUM_MAP.get(type);
    }

    /**
     * Compares multipliers with exact float equality: getEnum(1.2f) checks 0.8 and 1.0, then
     * matches SPEED_1_2 at id 2, while 2.0f matches nothing and returns null.
     */
    public static SpeedEnum getEnum(float speed) {
        for (int i = 0; i < getStatusSet().size(); i ++) {
            if (getEnum(i).getSpeedValue() == speed) {
                return getEnum(i);
            }
        }
        return null;
    }
    public static boolean isValid(int type){
        return STATUS_SET.contains(type);
    }
}
