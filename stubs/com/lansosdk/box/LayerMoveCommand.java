package com.lansosdk.box;

// Stand-in of the LanSong SDK's LayerMoveCommand (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerMoveCommand {
    public Layer layer;
    public Layer otherLayer;
    public int position;
    public int type;

    public LayerMoveCommand(Layer layer, Layer otherLayer) {
    }

    public LayerMoveCommand(Layer layer, int position) {
    }
}
