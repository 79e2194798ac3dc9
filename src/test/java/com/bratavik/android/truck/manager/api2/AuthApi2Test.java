package com.bratavik.android.truck.manager.api2;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.UrlUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.TruckServer;

/**
 * The sign-in requests of the start chain, through the app's API layer (AuthApi2, BaseApi,
 * RequestLoader) to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthApi2Test {

    private final AtomicReference<LoginResponse> reply = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();

    private final BaseApi.ResponseCallback<LoginResponse> callback = new BaseApi.ResponseCallback<LoginResponse>() {
        @Override
        public void onResult(int code, LoginResponse result) {
            reply.set(result);
        }

        @Override
        public void onError2(int code, Throwable error) {
            failure.set(error);
        }
    };

    @BeforeClass
    public static void startServer() {
        TruckServer.start();
    }

    @After
    public void resetServer() {
        TruckServer.start().store.demoLoginError = 0;
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private LoginResponse awaitReply() {
        waitUntil(() -> reply.get() != null || failure.get() != null);
        assertNotNull("request failed: " + failure.get(), reply.get());
        return reply.get();
    }

    @Test
    public void demoAccountLoginSignsInAsTheDemoAccount() {
        AuthApi2.demoAccountLogin(context(), callback);

        LoginResponse response = awaitReply();
        assertTrue(response.isSuccess());
        assertTrue(response.getData().isLoginSuccess());
        assertTrue(response.getData().isDemoAccount());
    }

    @Test
    public void aServerErrorOnTheDemoLoginIsNoSuccess() {
        TruckServer.start().store.demoLoginError = 500;
        AuthApi2.demoAccountLogin(context(), callback);

        LoginResponse response = awaitReply();
        assertFalse(response.isSuccess());
        assertEquals(500, response.getCode());
    }

    @Test
    public void accountLoginSendsTheEncryptedPasswordAndTheServerChecksIt() {
        AuthApi2.login(context(), "fleet01", "Truck@123", callback);
        LoginResponse response = awaitReply();
        assertTrue(response.isSuccess());
        assertEquals("fleet01", response.getData().getUserEntity().getUserName());
        assertFalse(response.getData().isDemoAccount());

        reply.set(null);
        AuthApi2.login(context(), "fleet01", "wrong", callback);
        assertFalse(awaitReply().isSuccess());
    }

    @Test
    public void theHostsFetchedFromTheServerReplaceTheConfiguredOnes() {
        HostUrlRequestHelper.requestHostUrls(context());

        waitUntil(() -> SessionStore.getHostUrl() != null);
        assertEquals("http://localhost:18765", UrlUtils.getHttpHostUrl(context(), false));
    }
}
