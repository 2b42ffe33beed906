package com.lansosdk.box;

import java.util.ArrayList;

// Stand-in of the LanSong SDK's LayerList (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerList {

    public void add(BitmapLayer p0) {
    }

    public void add(CanvasLayer p0) {
    }

    public void add(GifLayer p0) {
    }

    public void add(MVCacheLayer p0) {
    }

    public void addLayerLater(BitmapLayer p0) {
    }

    public void addLayerLater(CanvasLayer p0) {
    }

    public void addLayerLater(GifLayer p0) {
    }

    public void addLayerLater(MVCacheLayer p0) {
    }

    public void addLayerLater(VideoConcatLayer p0) {
    }

    public void addLayerNow(BitmapLayer p0) {
    }

    public void addLayerNow(CanvasLayer p0) {
    }

    public void addLayerNow(GifLayer p0) {
    }

    public void addLayerNow(MVCacheLayer p0) {
    }

    public void addPending(BitmapAnimationLayer p0) {
    }

    public void addPending(BitmapLayer p0) {
    }

    public void addPending(CanvasLayer p0) {
    }

    public void addPending(GifLayer p0) {
    }

    public void addPending(MVCacheLayer p0) {
    }

    public void addPending(VideoConcatLayer p0) {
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

    public void update(long p0) {
    }

    public void updateTime(long p0) {
    }
}
