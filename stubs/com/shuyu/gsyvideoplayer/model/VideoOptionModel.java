// Stand-in for GSYVideoPlayer's VideoOptionModel (the library isn't served): one player option, a category,
// a name and a number or text value. The stand-in's manager reads "seek-at-start" (ms) from it.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final String name;
    private final long valueInt;

    public VideoOptionModel(int category, String name, long valueInt) {
        this.name = name;
        this.valueInt = valueInt;
    }

    public VideoOptionModel(int category, String name, String valueString) {
        this.name = name;
        this.valueInt = 0;
    }

    public String getName() {
        return name;
    }

    public long getValueInt() {
        return valueInt;
    }
}
