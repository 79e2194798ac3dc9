package com.bratavik.android.truck.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveGpsService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveSmartPhotoService;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.TruckServer;

/**
 * Waits for the app's asynchronous work (requests to the server stand-in, delayed messages) in
 * Robolectric's paused main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after a minute (a loaded machine runs the app's threads slowly). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A finger pulls the list (laid out on a 480x800 screen) down until the condition holds, again
     * whenever its refresh layout is idle, as a load that left before may land after the pull's;
     * fails after a minute.
     */
    public static void pullUntil(Activity activity, int refreshId, int listId, BooleanSupplier condition) {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        RefreshLayout refresh = activity.findViewById(refreshId);
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (refresh.getState() == RefreshState.None) {
                AppHost.drag(activity.findViewById(listId), 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Signs in to the server stand-in with one of its accounts (password Truck@123) and stores the
     * session the way LoginActivity does after its login.
     */
    public static LoginDataEntity signIn(String account) {
        TruckServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<LoginResponse> reply = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AuthApi2.login(context, account, "Truck@123", new BaseApi.ResponseCallback<LoginResponse>() {
            @Override
            public void onResult(int code, LoginResponse result) {
                reply.set(result);
            }

            @Override
            public void onError2(int code, Throwable error) {
                failure.set(error);
            }
        });
        waitUntil(() -> reply.get() != null || failure.get() != null);
        if (reply.get() == null || !reply.get().isSuccess()) {
            throw new AssertionError("sign-in of " + account + " failed: " + failure.get());
        }
        LoginDataEntity data = reply.get().getData();
        RomCacheUtils.saveLoginSession(data, null);
        return data;
    }

    /**
     * The system binds each intent to its own in-process service, created at the bind: Robolectric's real bound
     * services do it once asked. They keep one service a connection, so the two resolve services that the notices
     * page binds with one connection are bound by intent.
     */
    public static void bindResolveGpsService() {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : List.of(NotificationDetailResolveGpsService.class,
                NotificationDetailResolveSmartPhotoService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
    }
}
