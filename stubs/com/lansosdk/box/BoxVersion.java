package com.lansosdk.box;

// Stand-in of the LanSong SDK's version holder.
public class BoxVersion {
    public static final String version = "stand-in";
}
