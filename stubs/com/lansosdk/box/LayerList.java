/*
 * Holds no layers: every add, pending, prepare and update method drops its input, and getLayers
 * answers null rather than a list.
 */
package com.lansosdk.box;

import java.util.ArrayList;

// Stand-in of the LanSong SDK's LayerList (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerList {

    public void add(BitmapLayer layer) {
    }

    public void add(CanvasLayer layer) {
    }

    public void add(GifLayer layer) {
    }

    public void add(MVCacheLayer layer) {
    }

    public void addLayerLater(BitmapLayer layer) {
    }

    public void addLayerLater(CanvasLayer layer) {
    }

    public void addLayerLater(GifLayer layer) {
    }

    public void addLayerLater(MVCacheLayer layer) {
    }

    public void addLayerLater(VideoConcatLayer layer) {
    }

    public void addLayerNow(BitmapLayer layer) {
    }

    public void addLayerNow(CanvasLayer layer) {
    }

    public void addLayerNow(GifLayer layer) {
    }

    public void addLayerNow(MVCacheLayer layer) {
    }

    public void addPending(BitmapAnimationLayer layer) {
    }

    public void addPending(BitmapLayer layer) {
    }

    public void addPending(CanvasLayer layer) {
    }

    public void addPending(GifLayer layer) {
    }

    public void addPending(MVCacheLayer layer) {
    }

    public void addPending(VideoConcatLayer layer) {
    }

    public void addPendingLayers() {
    }

    public void applyChanges() {
    }

    public void draw() {
    }

    public java.util.ArrayList<Layer> getLayers() {
        return null;
    }

    public void prepare() {
    }

    public void prepareLayers() {
    }

    public void release() {
    }

    public void releaseLayers() {
    }

    public void removePendingLayers() {
    }

    public void setupPending() {
    }

    public void update(long timeUs) {
    }

    public void updateTime(long timeUs) {
    }
}
