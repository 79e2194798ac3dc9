package com.bratavik.android.truck.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bratavik.android.truck.manager.web.BaseWebViewActivity;
import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.view.WheelView;
import com.bratedex.compression.NativeCodecShadows;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.p2t.P2tClientTest;
import etccard.EtcCard;
import obudevice.BleObu;

/**
 * The program's start under Robolectric (not a test: surefire's patterns don't pick it up).
 * Starts the launcher activity of the manifest, prints its view tree, saves a screenshot, then reads
 * commands: see HELP. It runs the app's own TruckApplication (the tests run TestTruckApplication).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TruckApplication.class, qualifiers = "w480dp-h800dp", shadows = {AppHost.Jobs.class, AppHost.Page.class, AppHost.Up.class,
        NativeCodecShadows.ForSpeex.class, NativeCodecShadows.ForEvrc.class,
        ObuAir.ObuRadio.class, ObuAir.ObuPeripheral.class, ObuAir.ObuLink.class,
        HeadsetJack.JackOutput.class, DeviceCamera.class},
        instrumentedPackages = {NativeCodecShadows.PACKAGES, NativeCodecShadows.EVRC_PACKAGE})
public class AppHost {
    private static final String HELP = "commands: dump, click ID|TEXT, type ID TEXT, tab [ID] N, item ID POS, "
            + "wheel ID [K] N, swipe ID next|prev, pull ID [up], ime ID, js [NAME.METHOD] JSON, alert [TEXT], push JSON, "
            + "start SCREEN [URL], home, notification, back, wait MS, shot FILE, card out|in, gallery FILE, quit";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each open activity was started with (-1: no result asked). */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The ETC card of the reader in the headset jack, and the picture the gallery answers a pick with. */
    private EtcCard jackCard;
    private File galleryPicture;
    /** The services started with startService and not stopped, by class name, and the last start id. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** The system's record of started activities: any activity's shadow reads the one list. */
    private ShadowActivity started;
    /** Whether the top activity is resumed (not after the Home key). */
    private boolean inFront;
    /** How many of the toasts shown have been printed. */
    private int toasts;

    /** The job scheduler keeps the work enqueued for a job, as the system does (Robolectric's drops it). */
    @Implements(value = android.app.JobSchedulerImpl.class, isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Map<Integer, List<Intent>> work = new HashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** Up navigation (Activity.navigateUpTo) asks the system, which the runner plays (up()); Robolectric ignores it. */
    @Implements(value = android.app.ActivityClient.class, isInAndroidSdk = false)
    public static class Up {
        public static Intent asked;

        @Implementation
        protected boolean navigateUpTo(android.os.IBinder token, Intent intent, String type, int code, Intent data) {
            asked = intent;
            return true;
        }
    }

    /**
     * Prints the scripts the app runs in its pages (the page's callbacks), which leave the page's URL as it is; a page
     * loaded (or reloaded) starts and finishes loading as on a phone (it has no content here).
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.startsWith("javascript:")) {
                System.out.println("page: " + url);
                return;
            }
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
        }

        @Implementation
        @Override
        protected void reload() {
            super.reload();
            super.loadUrl(getUrl(), getLastAdditionalHttpHeaders());
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("page: " + script);
            super.evaluateJavascript(script, callback);
        }
    }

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
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the system's part: binding the in-process service the main screen binds hands out its binder
        TestSupport.bindResolveGpsService();
        // the device's GPS has a fix (WGS-84), in Beijing; its microphone hears a voice at real-time speed
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Bluetooth is on, and the OBU in the car (truck t101, 川A12345) holds its ETC card: 520.00 yuan, PIN 123456
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EtcCard card = new EtcCard("2C01", "1401230000012345", "123456");
        card.setBalance(52000);
        ObuAir.obu = new BleObu("GV__BT_WX_0102", card);
        // the card reader in the headset jack holds the ETC card of truck t102 (川B23456): 380.00 yuan, PIN 123456, two
        // purchases; the card device records its line, the talks the voice
        jackCard = new EtcCard("2C01", "1401230000023456", "123456");
        jackCard.setBalance(38000);
        jackCard.addPurchase(1, 3500, "010203040506", "20261201", "083015");
        jackCard.addPurchase(2, 12000, "010203040506", "20261203", "174500");
        HeadsetJack.plugIn(jackCard, P2tClientTest.VOICE);
        // the system's download manager is there (its provider's package), with 8 GB of 16 GB free (4 KB blocks)
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        for (File volume : new File[]{Environment.getExternalStorageDirectory(),
                Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(volume, 4 << 20, 2 << 20, 2 << 20);
        }
        // the back camera is pointed at the vehicle licence of 川C34567 (the one the licence OCR knows)
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        DeviceCamera.scene = stubserver.Store.LICENCE_PHOTO;
        String launcher = found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        open(launch.setClassName(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        dump();
        shot("target/run-screen.png");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", line.trim().matches("(js|push|click|alert) .*") ? 2 : 3);
            try {
                switch (words[0]) {
                    case "dump": dump(); break;
                    case "click": click(words[1]); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "tab": tab(words.length > 2 ? find(words[1]) : top().getWindow().getDecorView(),
                            Integer.parseInt(words[words.length - 1])); break;
                    case "item": item(words[1], Integer.parseInt(words[2])); break;
                    case "wheel": wheel(words[1], words[2].split("\\s+")); break;
                    case "swipe": swipe(words[1], words[2]); break;
                    case "pull": pull(words[1], words.length > 2 && words[2].equals("up")); break;
                    case "ime": ime(words[1]); break;
                    case "js": js(words[1]); break;
                    case "alert": alert(words.length > 1 ? words[1] : ""); break;
                    case "push": push(words[1]); break;
                    case "start": start(words[1], words.length > 2 ? words[2] : null); break;
                    case "home": home(); break;
                    case "notification": notification(); break;
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(words[1])); break;
                    case "shot": shot(words.length > 1 ? words[1] : "target/run-screen.png"); break;
                    case "card": card(words[1]); break;
                    case "gallery": gallery(words[1]); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println(HELP);
                }
            } catch (Exception e) {
                System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        for (ActivityController<? extends Activity> gone : cleared(intent.getFlags(), cls)) {
            System.out.println("cleared: " + gone.get().getClass().getName());
            hide();
            stack.pop();
            requestCodes.remove(gone.get());
            gone.destroy();
        }
        hide();
        stack.push(controller);
        requestCodes.put(controller.get(), requestCode);
        if (started == null) {
            started = shadowOf(controller.get());
        }
        controller.setup().visible();
        inFront = true;
    }

    /** The system's part: the activities the flags clear, top first (a new task; or those down to the one asked for). */
    private List<ActivityController<? extends Activity>> cleared(int flags, Class<?> cls) {
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((flags & newTask) == newTask) {
            return new ArrayList<>(stack);
        }
        for (ActivityController<? extends Activity> open : stack) {
            cleared.add(open);
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && open.get().getClass() == cls) {
                return cleared;
            }
        }
        return List.of();
    }

    /** Up to the parent: the screens above it finish, and it starts again (standard launch); else only the top finishes. */
    private void up(Intent intent) throws ClassNotFoundException {
        for (ActivityController<? extends Activity> open : stack) {
            if (open != stack.peek() && open.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                open(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), -1);
                return;
            }
        }
        top().finish();
    }

    /** The top activity leaves the screen (paused and stopped), unless it has already. */
    private void hide() {
        if (inFront && !stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        inFront = false;
    }

    /** The Home key: the app goes to the background, and the system reports its process so. */
    private void home() {
        hide();
        foreground(false);
        System.out.println("(home screen)");
    }

    private static void foreground(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(List.of(process));
    }

    /** A tap on the newest notification: the system starts the activities of its content intent. */
    private void notification() throws ClassNotFoundException {
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications();
        Notification newest = all.stream().reduce((a, b) -> b.when >= a.when ? b : a)
                .orElseThrow(() -> new IllegalStateException("no notification"));
        foreground(true);
        for (Intent intent : shadowOf(newest.contentIntent).getSavedIntents()) {
            open(intent, -1);
        }
        settle();
        dump();
    }

    /** Runs what is queued on the main thread and follows the activities that were started. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runJobs();
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
            }
            if (Up.asked != null) {
                up(Up.asked);
                Up.asked = null;
            }
            ShadowActivity.IntentForResult forResult = started.getNextStartedActivityForResult();
            Intent next = forResult == null ? null : forResult.intent;
            while (!stack.isEmpty() && top().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    stack.peek().start();
                    // the screen that asked for a result gets it before it resumes
                    if (requestCodes.remove(done) >= 0) {
                        System.out.println("result " + shadowOf(done).getResultCode() + " to " + top().getClass().getName());
                        shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    }
                    stack.peek().resume();
                    inFront = true;
                }
            }
            runServices();
            runDownloads();
            if (next != null && Intent.ACTION_PICK.equals(next.getAction())) {
                // the gallery answers with the picture the user named, or is left with nothing picked
                System.out.println("picked: " + galleryPicture);
                shadowOf(top()).receiveResult(next, galleryPicture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        galleryPicture == null ? null : new Intent().setData(Uri.fromFile(galleryPicture)));
                continue;
            }
            if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("permissions asked, granted: " + java.util.Arrays.toString(asked));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] results = new int[asked.length];
                top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, asked, results);
                continue;
            }
            if (next == null) {
                return;
            }
            // an intent that no screen of the app takes goes to another app (browser, dialer, map app)
            String app = RuntimeEnvironment.getApplication().getPackageName();
            ResolveInfo own = next.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() != null ? !next.getComponent().getPackageName().equals(app)
                    : own == null || !own.activityInfo.packageName.equals(app)) {
                System.out.println("intent: " + (next.getAction() != null || next.getComponent() == null ? next.getAction()
                        : next.getComponent().flattenToShortString()) + (next.getData() != null ? " " + next.getData() : ""));
                continue;
            }
            if (own != null) {
                next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            System.out.println("started: " + next.getComponent().getClassName());
            open(next, forResult.requestCode);
        }
    }

    /** The system's part: it runs the scheduled jobs, each job's enqueued work in turn. */
    private void runJobs() throws ClassNotFoundException {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            System.out.println("job: " + job.getService().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(cls).create();
            for (Intent work : Jobs.work.getOrDefault(job.getId(), List.of())) {
                ReflectionHelpers.callInstanceMethod(JobIntentService.class, service.get(), "onHandleWork",
                        ReflectionHelpers.ClassParameter.from(Intent.class, work));
            }
            Jobs.work.remove(job.getId());
            service.destroy();
        }
    }

    /** The system's part: it runs the services started with startService, one instance of each until it stops itself. */
    private void runServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("service: " + name);
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(cls, intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.values().remove(service);
                service.destroy();
            }
        }
    }

    /** The system's download manager: it fetches each queued download into its destination and announces it complete. */
    private void runDownloads() {
        ShadowDownloadManager downloads =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            ShadowDownloadManager.ShadowRequest queued = request == null ? null : shadowOf(request);
            if (queued == null || queued.getStatus() == DownloadManager.STATUS_SUCCESSFUL
                    || queued.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            File to = new File(queued.getDestination().getPath());
            try (InputStream in = new URL(queued.getUri().toString()).openStream()) {
                to.getParentFile().mkdirs();
                long size = Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                queued.setTotalSize(size);
                queued.setBytesSoFar(size);
                queued.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("download: " + queued.getUri() + " -> " + to + " (" + size + " bytes)");
            } catch (IOException e) {
                queued.setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("download failed: " + queued.getUri() + ": " + e);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** The card in the headset jack's reader: pulled out, or put back in. */
    private void card(String state) {
        HeadsetJack.reader.insert("in".equals(state) ? jackCard : null);
        System.out.println("jack reader: " + ("in".equals(state) ? "card in" : "no card"));
    }

    /** The picture the gallery answers the next picks with. */
    private void gallery(String file) {
        galleryPicture = new File(file);
        System.out.println("gallery: " + galleryPicture);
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
        List<View> windows = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        if (popup() != null) {
            windows.add(popup().getContentView());
        }
        windows.add(activity.getWindow().getDecorView());
        View view = id == 0 ? null : windows.stream().map(window -> shown(window, id)).filter(v -> v != null)
                .findFirst().orElse(null);
        if (view == null) {
            view = byText(idName);
        }
        if (view == null) {
            throw new IllegalArgumentException((id != 0 && windows.stream().anyMatch(w -> w.findViewById(id) != null)
                    ? "not shown: " : "no view with id or text ") + idName);
        }
        return view;
    }

    /** The first shown view with that id in the window (a finger reaches no other), or null. */
    private static View shown(View window, int id) {
        View first = window.findViewById(id);
        return first == null || first.isShown() ? first : inside(window, v -> v.getId() == id && v.isShown());
    }

    /** The first shown view whose text or content description is that (in the dialog, else the screen), or the clickable view holding it. */
    private View byText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Predicate<View> named = v -> v.isShown() && (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || v.getContentDescription() != null && text.contentEquals(v.getContentDescription()));
        View view = popup() != null ? inside(popup().getContentView(), named) : null;
        view = view != null ? view : dialog != null && dialog.isShowing() ? inside(dialog.getWindow().getDecorView(), named) : null;
        view = view != null ? view : inside(layout(), named);
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up.hasOnClickListeners()) {
                return up;
            }
        }
        return view;
    }

    /**
     * The popup window shown over the screen in front (a menu or options), or null: one whose screen closed
     * without dismissing it stays showing but belongs to no later screen (its anchor's window, in its token).
     */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && ((WindowManager.LayoutParams) popup.getContentView().getRootView()
                .getLayoutParams()).token == top().getWindow().getDecorView().getWindowToken() ? popup : null;
    }

    private void click(String idName) throws ClassNotFoundException {
        View view = find(idName);
        // a finger's tap on a disabled view does nothing
        if (!view.isEnabled()) {
            System.out.println("not enabled: " + idName);
            return;
        }
        // a finger's tap focuses a view that takes focus in touch mode before it clicks (View.onTouchEvent)
        if (view.isFocusableInTouchMode()) {
            view.requestFocus();
        }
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

    /** The view itself and the views inside it that are of the kind asked, outermost first (breadth first). */
    private static List<View> all(View view, Predicate<View> kind) {
        List<View> found = new ArrayList<>();
        Deque<View> queue = new ArrayDeque<>(List.of(view));
        while (!queue.isEmpty()) {
            View next = queue.poll();
            if (kind.test(next)) {
                found.add(next);
            }
            for (int i = 0; next instanceof ViewGroup && i < ((ViewGroup) next).getChildCount(); i++) {
                queue.add(((ViewGroup) next).getChildAt(i));
            }
        }
        return found;
    }

    private static View inside(View view, Predicate<View> kind) {
        List<View> found = all(view, kind);
        return found.isEmpty() ? null : found.get(0);
    }

    private void type(String idName, String text) throws ClassNotFoundException {
        ((EditText) inside(find(idName), EditText.class::isInstance)).setText(text);
        settle();
    }

    /**
     * A tap on the tab of the outermost tab bar in the view (the screen, or the view with that id): Robolectric's
     * TabHost keeps the tabs without a tab widget, so the host selects it.
     */
    private void tab(View in, int index) throws ClassNotFoundException {
        ((TabHost) inside(in, TabHost.class::isInstance)).setCurrentTab(index);
        settle();
        dump();
    }

    /**
     * Clicks the row at that position of the list, grid or recycler view in the view with that id; in a grid
     * made of plain views (a table), the row is the clickable view at that position inside it.
     */
    private void item(String idName, int position) throws Exception {
        layout();
        View list = inside(find(idName), v -> v instanceof AdapterView || v instanceof RecyclerView);
        if (list == null) {
            all(find(idName), View::hasOnClickListeners).get(position).performClick();
        } else if (list instanceof RecyclerView) {
            // scrolled to, the list shows its rows at the screen's size
            ((RecyclerView) list).scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, WIDTH, HEIGHT);
            // the row, or the outermost clickable view in it
            inside(((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView,
                    View::hasOnClickListeners).performClick();
        } else {
            AdapterView<?> rows = (AdapterView<?>) list;
            View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
            rows.performItemClick(row != null ? row : rows.getAdapter().getView(position, null, rows), position,
                    rows.getItemIdAtPosition(position));
        }
        settle();
        dump();
    }

    /**
     * A finger turns the wheel (the first shown WheelView in the view with that id, or the Kth) to item N: it presses
     * it, drags it row by row slowly (no fling) and lifts.
     */
    private void wheel(String idName, String[] at) throws Exception {
        layout();
        WheelView wheel = (WheelView) all(find(idName), v -> v instanceof WheelView && v.isShown())
                .get(at.length > 1 ? Integer.parseInt(at[0]) : 0);
        int rows = Integer.parseInt(at[at.length - 1]) - wheel.getCurrentItem();
        int row = ReflectionHelpers.callInstanceMethod(wheel, "getItemHeight");
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 500L * i,
                    MotionEvent.ACTION_MOVE, x, y - Integer.signum(rows) * i * row, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 500L * (Math.abs(rows) + 1),
                MotionEvent.ACTION_UP, x, y - rows * row, 0));
        settle();
        dump();
    }

    /**
     * A finger swipes the pager (the first ViewPager in the view with that id) to the next or previous page: it scrolls
     * there smoothly, frame by frame at the screen's size (the clock passes, the queue waits), and its page listeners run.
     */
    private void swipe(String idName, String to) throws ClassNotFoundException {
        layout();
        ViewPager pager = (ViewPager) inside(find(idName), ViewPager.class::isInstance);
        pager.setCurrentItem(pager.getCurrentItem() + ("prev".equals(to) ? -1 : 1), true);
        for (int frame = 0; frame < 40; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            pager.computeScroll();
        }
        System.out.println("page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        settle();
        dump();
    }

    /**
     * A finger pulls the list (the shown view with that id) as a user does: down from its top, or up at its end (it
     * drags the list up to its end first), through the window's views, frame by frame on the clock; the refresh
     * layout holding it refreshes, or loads more.
     */
    private void pull(String idName, boolean up) throws ClassNotFoundException {
        layout();
        View list = find(idName);
        for (int i = 0; up && list.canScrollVertically(1) && i < 100; i++) {
            drag(list, -1);
        }
        drag(list, up ? -1 : 1);
        View refresh = list;
        while (refresh != null && !(refresh instanceof SmartRefreshLayout)) {
            refresh = refresh.getParent() instanceof View ? (View) refresh.getParent() : null;
        }
        System.out.println("pulled: " + (refresh == null ? "no refresh layout holds it" : ((SmartRefreshLayout) refresh).getState()));
        // the header or footer moves to its place
        for (int frame = 0; frame < 20; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        dump();
    }

    /** A finger drags over the view from its top down (1), or from its bottom up (-1), 400 px slowly, and lifts. */
    public static void drag(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + (direction > 0 ? 10 : view.getHeight() - 10);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int frame = 1; frame <= 45; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).idle();
            // it moves for 25 frames, then holds still (no fling) and lifts
            int action = frame < 45 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x,
                    y + direction * 16 * Math.min(frame, 25), 0));
        }
    }

    /** The keyboard's action key (the field's own action, else search) in the edit field inside that view. */
    private void ime(String idName) throws ClassNotFoundException {
        EditText field = (EditText) inside(find(idName), EditText.class::isInstance);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_SEARCH);
        settle();
        dump();
    }

    /**
     * What the front page's script does: hands a JSON message to the app's bridge, JsBridge.execNative; or, as
     * NAME.METHOD JSON, calls that method of the JS interface the page registered under NAME (of those of that name,
     * the one taking a String if JSON is given, else the one taking none; without an argument where it takes none).
     */
    private void js(String message) throws Exception {
        WebView page = page();
        String[] call = message.split("\\s+", 2);
        if (call[0].matches("\\w+\\.\\w+")) {
            String[] name = call[0].split("\\.");
            Object bridge = shadowOf(page).getJavascriptInterface(name[0]);
            if (bridge == null) {
                throw new IllegalStateException("the page has no JS interface " + name[0]);
            }
            Method method = Arrays.stream(bridge.getClass().getMethods()).filter(m -> m.getName().equals(name[1])
                    && m.isAnnotationPresent(JavascriptInterface.class)
                    && (m.getParameterCount() == 0 || Arrays.equals(m.getParameterTypes(), new Class<?>[] {String.class})))
                    .min(Comparator.comparing(m -> m.getParameterCount() != (call.length > 1 ? 1 : 0)))
                    .orElseThrow(() -> new IllegalArgumentException("the JS interface " + name[0]
                            + " has no method " + name[1] + " of no argument or a String"));
            Object answer = method.invoke(bridge, method.getParameterCount() == 0 ? new Object[0]
                    : new Object[] {call.length > 1 ? call[1] : ""});
            if (method.getReturnType() != void.class) {
                System.out.println("returned: " + (answer instanceof Object[] ? Arrays.toString((Object[]) answer) : answer));
            }
            settle();
            dump();
            return;
        }
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page), "javascriptInterfaces");
        bridges.values().stream().filter(JsBridge.class::isInstance).findFirst()
                .map(bridge -> ((JsBridge) bridge).execNative(message))
                .orElseThrow(() -> new IllegalStateException("the page has no JsBridge: " + bridges.keySet()));
        settle();
        dump();
    }

    /** The web page of the screen in front. */
    private WebView page() {
        WebView page = (WebView) inside(top().getWindow().getDecorView(), WebView.class::isInstance);
        if (page == null) {
            throw new IllegalStateException("no web page in front");
        }
        return page;
    }

    /** What the front page's script does with alert(TEXT): the page's chrome client gets it (else a phone shows it). */
    private void alert(String text) throws ClassNotFoundException {
        WebView page = page();
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        if (chrome == null || !chrome.onJsAlert(page, page.getUrl(), text, new JsResult(result -> { }))) {
            System.out.println("alert: " + text);
        }
        settle();
        dump();
    }

    /**
     * What `adb shell am start -n` does: starts the app's activity of that class (relative to the app's package, or a
     * full name), with URL as the web pages' page-url extra; the runner follows it as any started activity.
     */
    private void start(String screen, String url) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageName() + "." + screen;
        try {
            Class.forName(name);
        } catch (ClassNotFoundException full) {
            name = screen;
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (url != null) {
            intent.putExtra(BaseWebViewActivity.EXTRA_PAGE_URL, url);
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
        settle();
        dump();
    }

    /** The push service's broadcast with the message: the receivers of the manifest get it. */
    private void push(String message) throws ClassNotFoundException {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        settle();
        System.out.println("notifications: " + shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications().size());
        dump();
    }

    /** Back goes to the window in front: a popup window that takes keys, else an open dialog, else the screen. */
    private void back() throws ClassNotFoundException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View window = popup() != null && popup().isFocusable() ? popup().getContentView().getRootView()
                : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (window == null) {
            top().onBackPressed();
        } else {
            // the key goes down and up in that window: its key listener, else the dialog cancels or the popup dismisses
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        dump();
    }

    private void dump() {
        if (stack.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        print(layout(), "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(layout(dialog.getWindow().getDecorView()), "");
        }
        if (popup() != null) {
            System.out.println("== popup");
            print(layout(popup().getContentView()), "");
        }
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // a resource id has a package byte; ids set at run time (a row's position) are small and have no name
        if (view.getId() > 0xFFFFFF) {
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

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    /** Lays the screen out at the screenshot's size (rows exist only once laid out). */
    private View layout() {
        return layout(top().getWindow().getDecorView());
    }

    /** Lays a window's view out at the screenshot's size (a dialog's rows too). */
    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        return root;
    }

    /**
     * Robolectric plays a view's animation itself and clears it at the end, so a view removed as it
     * slid out stayed among its parent's disappearing children and was drawn for good: it is gone,
     * as on a device once the animation ends.
     */
    private static void clearRemoved(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                clearRemoved(group.getChildAt(i));
            }
        }
    }

    /**
     * Draws a dialog's or popup's window over the screen as the window manager places it: the dim behind it, its
     * size (a whole side, or what its views take) and its place (its gravity, or the x and y given).
     */
    private static void drawWindow(Canvas canvas, View window, WindowManager.LayoutParams params) {
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(android.graphics.Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        window.measure(spec(params.width, WIDTH), spec(params.height, HEIGHT));
        int width = window.getMeasuredWidth();
        int height = window.getMeasuredHeight();
        android.graphics.Rect place = new android.graphics.Rect();
        android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.CENTER : params.gravity, width, height,
                new android.graphics.Rect(0, 0, WIDTH, HEIGHT), params.x, params.y, place);
        window.layout(0, 0, width, height);
        canvas.save();
        canvas.translate(place.left, place.top);
        window.draw(canvas);
        canvas.restore();
    }

    private static int spec(int size, int screen) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY)
                : size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    private void shot(String file) throws Exception {
        View root = layout();
        clearRemoved(root);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            drawWindow(canvas, dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
        }
        if (popup() != null) {
            View content = popup().getContentView().getRootView();
            drawWindow(canvas, content, (WindowManager.LayoutParams) content.getLayoutParams());
        }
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
