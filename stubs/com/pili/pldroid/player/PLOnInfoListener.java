// Stand-in for the PLDroid (Qiniu) player's PLOnInfoListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    /** A video frame was drawn. */
    int MEDIA_INFO_VIDEO_FRAME_RENDERING = 10004;

    void onInfo(int what, int extra);
}
