package com.bratavik.android.truck.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The program's start under Robolectric (not a test: surefire's patterns don't pick it up).
 * Starts the launcher activity of the manifest, prints its view tree, saves a screenshot, then reads
 * commands: dump, click ID, type ID TEXT, back, wait MS, shot FILE, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest: the start chain is not in the build yet");
            return;
        }
        // a device's clock shows the real time (Robolectric's starts near zero)
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the system's part: binding the in-process service the main screen binds hands out its binder
        TestSupport.bindResolveGpsService();
        String launcher = found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        open(launch.setClassName(RuntimeEnvironment.getApplication(), launcher));
        settle();
        dump();
        shot("target/run-screen.png");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "dump": dump(); break;
                    case "click": click(words[1]); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(words[1])); break;
                    case "shot": shot(words.length > 1 ? words[1] : "target/run-screen.png"); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: dump, click ID, type ID TEXT, back, wait MS, shot FILE, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(controller);
        controller.setup().visible();
    }

    /** Runs what is queued on the main thread and follows the activities that were started. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) {
                next = shadowOf(top()).getNextStartedActivity();
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().start().resume();
                }
            }
            if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("permissions asked, granted: " + java.util.Arrays.toString(asked));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] results = new int[asked.length];
                top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, asked, results);
                continue;
            }
            if (next == null || next.getComponent() == null) {
                return;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            open(next);
        }
    }

    private void waitFor(long ms) throws ClassNotFoundException {
        // the app's clock and the real one both pass: the server's replies come on other threads
        for (long step = 0; step < ms; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
        dump();
    }

    private View find(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null && id != 0) {
            view = activity.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return view;
    }

    private void click(String idName) throws ClassNotFoundException {
        View view = find(idName);
        try {
            if (!view.performClick()) {
                view.callOnClick();
            }
        } catch (SecurityException exit) {
            System.out.println("the app ended its process to restart: " + exit.getMessage());
        }
        settle();
        dump();
    }

    private void type(String idName, String text) throws ClassNotFoundException {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    private void back() throws ClassNotFoundException {
        top().onBackPressed();
        settle();
        dump();
    }

    private void dump() {
        if (stack.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        print(top().getWindow().getDecorView(), "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(file);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getPath());
    }
}
