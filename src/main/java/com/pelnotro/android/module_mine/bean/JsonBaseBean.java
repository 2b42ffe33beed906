/*
 * Serializable wrapper around one PlistBean; the setter returns this, so setting the value can be
 * chained onto construction.
 */
package com.pelnotro.android.module_mine.bean;

import java.io.Serializable;

public class JsonBaseBean implements Serializable {

    PlistBean plist;

    public PlistBean getPlist() {
        return plist;
    }

    public JsonBaseBean setPlist(PlistBean plist) {
        this.plist = plist;
        return this;
    }
}
