package com.lansosdk.LanSongFilter;

// Stand-in of the LanSong SDK's DualOutputFilter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class DualOutputFilter extends Filter {

    public Filter getFirstFilter() {
        return null;
    }

    public Filter getSecondFilter() {
        return null;
    }
}
