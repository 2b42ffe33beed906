package com.lansosdk.box;

import android.os.Handler;

// Stand-in of the LanSong SDK's RedrawHandler (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class RedrawHandler extends android.os.Handler {

    public RedrawHandler(ViewLayerRelativeLayout layout) {
    }
}
