// Stand-in for the PLDroid (Qiniu) player's PLOnPreparedListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {

    /** @param preparedTime milliseconds the player took to prepare */
    void onPrepared(int preparedTime);
}
