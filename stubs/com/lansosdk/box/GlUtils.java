package com.lansosdk.box;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

// Stand-in of the LanSong SDK's GlUtils (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GlUtils {

    public static void bindFrameBuffer(int p0) {
    }

    public static void bindTexture(int p0, int p1) {
    }

    public static void clear(int p0) {
    }

    public static void clearColor(Object p0, Object p1, Object p2, Object p3) {
    }

    public static void clearColor(float p0, float p1, float p2, float p3) {
    }

    public static void genTextures(int p0, int[] p1, int p2) {
    }

    public static void glActiveTexture(int p0) {
    }

    public static void glBindTexture(int p0, int p1) {
    }

    public static void glClear(int p0) {
    }

    public static void glClearColor(Object p0, Object p1, Object p2, Object p3) {
    }

    public static void glDeleteTextures(int p0, int[] p1, int p2) {
    }

    public static void glGenTextures(int p0, int[] p1, int p2) {
    }

    public static Object glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, IntBuffer p6) {
        return null;
    }

    public static Object glTexParameterf(int p0, int p1, int p2) {
        return null;
    }

    public static Object glTexParameteri(int p0, int p1, int p2) {
        return null;
    }

    public static void prepareGl() {
    }

    public static void texImage2D(int p0, int p1, int p2, int p3, int p4, ByteBuffer p5) {
    }

    public static void texImage2D(int p0, int p1, int p2, int p3, int p4, IntBuffer p5) {
    }

    public static void texParameterf(int p0, int p1, float p2) {
    }

    public static void texParameterf(int p0, int p1, int p2) {
    }

    public static void texSubImage2D(int p0, int p1, int p2, ByteBuffer p3) {
    }

    public static void texSubImage2D(int p0, int p1, int p2, IntBuffer p3) {
    }
}
