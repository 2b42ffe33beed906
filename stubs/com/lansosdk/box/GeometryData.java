package com.lansosdk.box;

// Stand-in of the LanSong SDK's GeometryData (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public enum GeometryData {
    PRIMARY_QUAD, EXTERNAL_OES, DEFAULT, FULL_QUAD, RECTANGLE, SECONDARY_QUAD;
    public static Object vertices;
}
