package com.lansosdk.box;

// Stand-in of the LanSong SDK's GlViewport (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GlViewport {

    public GlViewport(AECompositionRunnable compositionRunnable) {
    }

    public static void apply() {
    }

    public static void set(int width, int height) {
    }

    public static void setSize(Object width, Object height) {
    }

    public static void setSize(int width, int height) {
    }

    public static void setViewport(Object width, Object height) {
    }

    public static void setViewport(int width, int height) {
    }

    public static void setup() {
    }
}
