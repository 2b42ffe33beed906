package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioPad (the native audio mixer): a type only; nothing is mixed.
public class AudioPad {
}
