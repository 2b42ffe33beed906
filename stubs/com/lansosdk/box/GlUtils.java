/*
 * Every helper here has an empty body and issues no GL call; the ones typed to return Object
 * answer null.
 */
package com.lansosdk.box;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

// Stand-in of the LanSong SDK's GlUtils (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GlUtils {

    public static void bindFrameBuffer(int frameBufferId) {
    }

    public static void bindTexture(int target, int textureId) {
    }

    public static void clear(int mask) {
    }

    public static void clearColor(Object red, Object green, Object blue, Object alpha) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void genTextures(int count, int[] textures, int offset) {
    }

    public static void glActiveTexture(int textureUnit) {
    }

    public static void glBindTexture(int target, int textureId) {
    }

    public static void glClear(int mask) {
    }

    public static void glClearColor(Object red, Object green, Object blue, Object alpha) {
    }

    public static void glDeleteTextures(int count, int[] textures, int offset) {
    }

    /**
     * Leaves the textures array as passed, so any texture ids a caller reads back keep their
     * earlier values.
     */
    public static void glGenTextures(int count, int[] textures, int offset) {
    }

    public static Object glReadPixels(int x, int y, int width, int height, int format, int type, IntBuffer pixels) {
        return null;
    }

    public static Object glTexParameterf(int target, int parameterName, int value) {
        return null;
    }

    public static Object glTexParameteri(int target, int parameterName, int value) {
        return null;
    }

    public static void prepareGl() {
    }

    public static void texImage2D(int internalFormat, int width, int height, int format, int type, ByteBuffer pixels) {
    }

    public static void texImage2D(int internalFormat, int width, int height, int format, int type, IntBuffer pixels) {
    }

    public static void texParameterf(int target, int parameterName, float value) {
    }

    public static void texParameterf(int target, int parameterName, int value) {
    }

    public static void texSubImage2D(int width, int height, int type, ByteBuffer pixels) {
    }

    public static void texSubImage2D(int width, int height, int type, IntBuffer pixels) {
    }
}
