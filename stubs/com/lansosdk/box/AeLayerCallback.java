package com.lansosdk.box;

// Stand-in of the LanSong SDK's AeLayerCallback (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AeLayerCallback {

    public AeLayerCallback(AECompositionRunnable compositionRunnable) {
    }
}
