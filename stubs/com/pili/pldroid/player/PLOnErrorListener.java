// Stand-in for the PLDroid (Qiniu) player's PLOnErrorListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    /** @return true when the error was handled */
    boolean onError(int errorCode);
}
