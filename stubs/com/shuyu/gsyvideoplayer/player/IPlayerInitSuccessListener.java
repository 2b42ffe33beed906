// Stand-in for GSYVideoPlayer's IPlayerInitSuccessListener (the library isn't served): told when a clip is
// set up. There is no decoder here, so the IMediaPlayer argument is null.
package com.shuyu.gsyvideoplayer.player;

import com.shuyu.gsyvideoplayer.model.GSYModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerInitSuccessListener {

    void onPlayerInitSuccess(IMediaPlayer player, GSYModel model);
}
