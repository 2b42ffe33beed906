package com.lansosdk.box;

// Stand-in of the LanSong SDK's GlViewport (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GlViewport {

    public GlViewport(AECompositionRunnable p0) {
    }

    public static void apply() {
    }

    public static void set(int p0, int p1) {
    }

    public static void setSize(Object p0, Object p1) {
    }

    public static void setSize(int p0, int p1) {
    }

    public static void setViewport(Object p0, Object p1) {
    }

    public static void setViewport(int p0, int p1) {
    }

    public static void setup() {
    }
}
