package com.lansosdk.box;

// Stand-in of the LanSong SDK's LSOMVAsset (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LSOMVAsset {
    public String colorPath;
    public String jsonPath;
    public String maskPath;
    public String mvPath;
    public String source;
}
