package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.web.jsbridge.ThirdPartyJsHandler;
import com.webank.mbank.ui.FaceUploadActivity;
import com.webank.mbank.ui.FaceVerifyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The partner H5 container and its "native" handler: face verification. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyWebPageActivityTest {

    private ThirdPartyWebPageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartyWebPageActivity.class);
        intent.putExtra(BaseWebViewActivity.EXTRA_PAGE_URL, "http://localhost:18765/h5/loan");
        return Robolectric.buildActivity(ThirdPartyWebPageActivity.class, intent).setup().get();
    }

    @Test
    public void faceAuthenticationOpensTheFaceCheckForResult() {
        ThirdPartyWebPageActivity page = open();
        ((ThirdPartyJsHandler) page.createNativeBridge()).faceAuthentication("{\"ecifNo\":\"E100\",\"bizSeqNo\":\"S7\"}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FaceUploadActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FaceVerifyProvider.FaceVerify_Request_Code, started.requestCode);
        assertEquals("E100", started.intent.getStringExtra(FaceVerifyProvider.KEY_ECIF_NO));

        FaceUploadActivity upload = Robolectric.buildActivity(FaceUploadActivity.class, started.intent).setup().get();
        assertFalse(upload.isFinishing());
    }

    @Test
    public void aPageWithoutParametersStartsNothing() {
        ThirdPartyWebPageActivity page = open();
        ((ThirdPartyJsHandler) page.createNativeBridge()).faceAuthentication("");
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void aRecordingShorterThanItsAudioBufferIsUploadedNotCalledTooQuiet() throws Exception {
        // 0.25 s of 16 kHz mono voice at an amplitude of 140, above the detector's quiet level of 100;
        // the audio buffer is sized for it plus 10 KB slack that stays empty
        byte[] pcm = new byte[8000];
        for (int i = 0; i < pcm.length; i += 2) {
            short sample = (short) (i % 4 == 0 ? 140 : -140);
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 16000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 250000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/face/voice.mp4"), format, pcm);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> out.put(in)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceUploadActivity.class)
                .putExtra(FaceVerifyProvider.KEY_ECIF_NO, "E100").putExtra(FaceVerifyProvider.KEY_BIZ_SEQ_NO, "S7")
                .putExtra(FaceVerifyProvider.FACE_SCENE, "loan").putExtra("videoPath", "/sdcard/face/voice.mp4");

        FaceUploadActivity upload = Robolectric.buildActivity(FaceUploadActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return upload.isFinishing() || upload.getFragmentManager().findFragmentByTag("UiAlertDialog") != null;
        });

        // the volume check passes, so the video goes to the (unreachable) upload service
        assertNull(upload.getFragmentManager().findFragmentByTag("UiAlertDialog"));
        assertTrue(upload.isFinishing());
    }
}
