package com.lansosdk.box;

// Stand-in of the LanSong SDK's VideoAssetSource (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoAssetSource {

    public VideoAssetSource(LSOVideoAsset asset, int width, int height) {
    }

    public long getFrameTimestamp() {
        return 0;
    }

    public int getTexture(long timeUs) {
        return 0;
    }

    public void setTag(String tag) {
    }
}
