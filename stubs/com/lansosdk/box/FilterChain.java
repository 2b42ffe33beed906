package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;
import com.lansosdk.LanSongFilter.MaskFilter;
import com.lansosdk.LanSongFilter.TwoInputFilter;

// Stand-in of the LanSong SDK's FilterChain (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FilterChain {

    public FilterChain(int p0, int p1, int p2, int p3) {
    }

    public FilterChain(int p0, int p1, int p2, int p3, byte p4) {
    }

    public void addFilter(MaskFilter p0) {
    }

    public void addFilter(TwoInputFilter p0) {
    }

    public int getOutputTexture() {
        return 0;
    }

    public void release() {
    }

    public int render() {
        return 0;
    }

    public void render(int p0) {
    }

    public void setFilter(Filter p0) {
    }

    public void setFilter(MaskFilter p0) {
    }

    public void setInputTexture(int p0) {
    }

    public void setPadSize(int p0, int p1) {
    }
}
