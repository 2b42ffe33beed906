package com.lansosdk.LanSongFilter;

// Stand-in of the LanSong SDK's Rotation (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public enum Rotation {
    NORMAL, ROTATION_180;
}
