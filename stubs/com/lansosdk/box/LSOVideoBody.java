package com.lansosdk.box;

// Stand-in of the LanSong SDK's LSOVideoBody (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LSOVideoBody {
    public float aDurationS;
    public int frameRate;
    public boolean hasAudio;
    public int height;
    public int rotateAngle;
    public float vDurationS;
    public Object videoPath;
    public int width;

    public int getDurationS() {
        return 0;
    }
}
