// Plain stand-in for ijkplayer's IMediaPlayer (a native decoder, which can't be had here): the type only.
// The GSYVideoPlayer stand-in has no decoder to hand over, so it passes null where this type is asked for.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
