/*
 * Plays the activity's soundId once the SoundPool finishes loading, at full volume on both
 * channels, priority 1, no loop and normal rate; sampleId and status are not checked.
 */
package com.webank.mbank.ui;

import android.media.SoundPool;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure8
    implements SoundPool.OnLoadCompleteListener
{

    FaceVerifyActivityClosure8(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
        Logger.d("PlayVoice BEGIN");
        soundPool.play(activity.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
    }

    final FaceVerifyActivity activity;
}
