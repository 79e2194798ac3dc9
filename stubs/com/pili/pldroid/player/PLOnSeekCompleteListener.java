// Stand-in for the PLDroid (Qiniu) player's PLOnSeekCompleteListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {

    void onSeekComplete();
}
