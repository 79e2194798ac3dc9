// Stand-in for com.webank.mbank.api.base.WbRestAdapterBuilder (WeBank face-verification SDK, not
// published). The WeBank face service can't be reached from here, so the services it builds answer every
// call, on the main thread, with a network failure: a face check can never pass.
package com.webank.mbank.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit.Callback;
import retrofit.RetrofitError;

public final class WbRestAdapterBuilder {
    static final String SERVICE_URL = "face-verification-service://unavailable";

    private WbRestAdapterBuilder() {
    }

    public static <T> T create(Class<T> service, Context context) {
        return unavailable(service);
    }

    public static <T> T createForTraceUpLoad(Class<T> service, Context context) {
        return unavailable(service);
    }

    @SuppressWarnings("unchecked")
    private static <T> T unavailable(final Class<T> service) {
        final Handler main = new Handler(Looper.getMainLooper());
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return service.getName() + " (unavailable)";
                        }
                        Object last = args != null && args.length > 0 ? args[args.length - 1] : null;
                        if (last instanceof Callback) {
                            final Callback<?> callback = (Callback<?>) last;
                            final RetrofitError error = RetrofitError.networkError(
                                    SERVICE_URL + "/" + method.getName(),
                                    new IOException("face-verification service unavailable"));
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.failure(error);
                                }
                            });
                        }
                        return null;
                    }
                });
    }
}
