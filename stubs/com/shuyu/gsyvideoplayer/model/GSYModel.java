// Stand-in for GSYVideoPlayer's GSYModel (the library isn't served): the type that
// IPlayerInitSuccessListener receives; no member of it is read in this tree.
package com.shuyu.gsyvideoplayer.model;

public class GSYModel {
}
