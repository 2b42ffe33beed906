package com.pelnotro.android.module_mine.bean;

import java.io.Serializable;

/**
 * The root of city.json: the provinces' array.
 */
public class PlistBean implements Serializable {

    private ArrayBeanXX array;

    public ArrayBeanXX getArray() {
        return array;
    }

    public void setArray(ArrayBeanXX array) {
        this.array = array;
    }
}
