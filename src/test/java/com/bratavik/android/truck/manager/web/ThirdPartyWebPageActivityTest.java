package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.web.jsbridge.ThirdPartyJsHandler;
import com.webank.mbank.ui.FaceUploadActivity;
import com.webank.mbank.ui.FaceVerifyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
}
