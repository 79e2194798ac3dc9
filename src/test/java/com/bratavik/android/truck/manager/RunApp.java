package com.bratavik.android.truck.manager;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import pttserver.PttServer;
import stubserver.TruckServer;
import talkserver.DeviceTalkServer;

/**
 * Starts the app outside the test reports: boots Robolectric's runner on {@link AppHost}, which
 * starts the Application and the launcher activity and then takes commands from standard input.
 * The server stand-in (stubs/stubserver) and the push-to-talk server stand-in (stubs/pttserver) are
 * started first, on the ports of the app's settings, and the in-cab device's talk stand-in (stubs/talkserver).
 * Run it with {@code mvn -q test-compile exec:exec}.
 */
public class RunApp {
    public static void main(String[] args) {
        TruckServer.start();
        PttServer.start();
        DeviceTalkServer.start();
        // the app ends its process to restart (after the privacy consent): the runner goes on instead
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.setSecurityManager(null);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
