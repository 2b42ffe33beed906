package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;
import com.lansosdk.LanSongFilter.MaskFilter;
import com.lansosdk.LanSongFilter.TwoInputFilter;

// Stand-in of the LanSong SDK's FilterChain (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class FilterChain {

    public FilterChain(int frameWidth, int frameHeight, int padWidth, int padHeight) {
    }

    public FilterChain(int frameWidth, int frameHeight, int padWidth, int padHeight, byte marker) {
    }

    public void addFilter(MaskFilter filter) {
    }

    public void addFilter(TwoInputFilter filter) {
    }

    public int getOutputTexture() {
        return 0;
    }

    public void release() {
    }

    public int render() {
        return 0;
    }

    public void render(int textureId) {
    }

    public void setFilter(Filter filter) {
    }

    public void setFilter(MaskFilter filter) {
    }

    public void setInputTexture(int textureId) {
    }

    public void setPadSize(int width, int height) {
    }
}
