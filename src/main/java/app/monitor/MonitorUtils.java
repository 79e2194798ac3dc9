/*
 * Static helpers for the monitor: a persisted per-install device id, page titles, view path
 * strings, hit-testing by screen point, the local IPv4 address, screen size and MD5 hex digests.
 * getViewPath walks from a view up to the activity content view and joins one segment per level
 * from getViewSegment. Each segment uses an adapter or pager position for list-like parents and a
 * same-class sibling index for other parents. findClickableViewAt descends the view tree with
 * containsPoint, which tests the point against each view's on-screen rectangle. Device id and page
 * title lookups read PrefStore first.
 */
package app.monitor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class MonitorUtils {

    private MonitorUtils() {
    }

    private static final int BYTE_MASK = 0xFF;
    private static final int HEX_PAD_LIMIT = 0x10;
    private static final String CHARSET_NAME = "UTF-8";
    private static final String LOG_TAG = "g7monitor";
    /**
     * android_id values that are handled like a missing id, so getDeviceUuid falls back to the
     * telephony device id.
     */
    private static final List<String> IGNORED_ANDROID_IDS = Arrays.asList("9774d56d682e549c", "android id");

    public static void logError(String message) {
        Log.e(LOG_TAG, message);
    }

    public static void logWarning(String message) {
    }

    public static void logInfo(String message) {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 当android_id返回null或者9774d56d682e549c时,使用imei作为device的唯一值，
     * 若imei仍然拿不到，则每个应用程序的设备ID是唯一的。
     */
    public static String getDeviceUuid(Context context) {
        // A stored id wins, so after the first call the same string comes back even when it was
        // generated randomly.
        String uuidStr = PrefStore.getUuid(context);
        if (!TextUtils.isEmpty(uuidStr)) {
            return uuidStr;
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || IGNORED_ANDROID_IDS.contains(androidId)) {
            // The fallback needs a TelephonyManager; a null or empty device id from it leads to a
            // random UUID below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            androidId = tm.getDeviceId();
        }

        UUID uuid;
        if (TextUtils.isEmpty(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            try {
                // This is a name-based UUID, so the same id string always maps to the same UUID
                // and a cleared preference store regains the same value while the source id is
                // unchanged.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                uuid = UUID.randomUUID();
            }
        }

        uuidStr = uuid.toString();
        // Persisting here is what makes the early return above hit on later calls.
        PrefStore.setUuid(context, uuidStr);
        return uuidStr;
    }

    /**
     * This and isExpandableGroup decode a packed position from getExpandableListPosition; the null
     * value is rejected before its type is read.
     */
    public static boolean isExpandableChild(long pos) {
        return pos != ExpandableListView.PACKED_POSITION_VALUE_NULL &&
                ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD;
    }

    public static boolean isExpandableGroup(long pos) {
        return pos != ExpandableListView.PACKED_POSITION_VALUE_NULL &&
                ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP;
    }

    /**
     * 生成view在屏幕中的位置，包含nthChild这种计算方式。
     */
    public static String getViewSegment(View view, View parent) {
        if (view == null || parent == null) {
            return "";
        }

        String path;
        // For RecyclerView, ListView-type and ViewPager parents the index comes from the
        // container's item or page position; any other parent uses the count of earlier siblings
        // of the same class.
        if (isRecyclerView(parent) || isListLike(parent) || isViewPager(parent)) {
            path = getChildPath(parent, view);
        } else {
            path = getSiblingIndexPath(view);
        }

        // The class name goes in front of the index: the second TextView among TextView siblings
        // in a LinearLayout gives android.widget.TextView[1]/.
        path = view.getClass().getName() + path;
        return path;
    }

    /**
     * 生成当前view的xpath路径。
     */
    public static String getViewPath(View view) {
        String viewPath;
        if (view == null) {
            viewPath = null;
        } else {
            // The view's context must be an Activity, or this cast throws ClassCastException; the
            // content view marks where the walk stops.
            View contentView = ((Activity) view.getContext()).findViewById(android.R.id.content);
            ViewParent parent = view.getParent();
            StringBuilder path = new StringBuilder();
            // Segments are appended leaf first, so a Button in a LinearLayout inside the content
            // view (each first of its class) gives
            // android.widget.Button[0]/android.widget.LinearLayout[0]/. The walk ends once view
            // reaches the content view or the parent is no longer a View.
            while (parent != null && parent instanceof View) {
                if (view == contentView) {
                    break;
                }

                View par = (View) parent;
                path.append(getViewSegment(view, par));

                view = par;
                parent = view.getParent();
            }

            viewPath = path.toString();
            logInfo(viewPath);
        }
        return viewPath;
    }

    public static String getPageTitle(Activity activity) {
        if (activity == null) {
            return "";
        }

        // A title saved for this activity class through PrefStore.setPageData takes precedence
        // over any title shown in the UI.
        String title = PrefStore.getPageData(activity);
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        if (activity instanceof Activity) {
            ActionBar actionBar = (activity).getActionBar();
            if (actionBar != null) {
                View customView = actionBar.getCustomView();
                // A custom action bar view may hold a TextView tagged middle; its text is returned
                // as is, even when empty.
                View middleView = customView == null ? null : customView.findViewWithTag("middle");
                if (middleView != null && middleView instanceof TextView) {
                    return "" + ((TextView) middleView).getText();
                }

                title = actionBar.getTitle().toString();
            }
        }

        // Falls back to the activity title, then to the class simple name when that is empty too.
        if (TextUtils.isEmpty(title)) {
            title = activity.getTitle().toString();
        }

        return TextUtils.isEmpty(title) ? activity.getClass().getSimpleName() : title;
    }

    public static String getExpandablePath(ExpandableListView expandableListView, int flatPosition) {
        long pos = expandableListView.getExpandableListPosition(flatPosition);
        // Group rows give [group:g]/ and child rows give [group:g, child:c]/; anything else, such
        // as a null position, gives an empty segment.
        if (isExpandableGroup(pos)) { // Group view
            int group = ExpandableListView.getPackedPositionGroup(pos);
            return format("[%s:%d]/", "group", group);

        } else if (isExpandableChild(pos)) { // Children view
            int child = ExpandableListView.getPackedPositionChild(pos);
            // Children follow their group row directly in the flat list, so the group row sits
            // child + 1 rows up: child 1 at flat position 7 has its group at 7 - 1 - 1 = 5.
            long groupPos = expandableListView.getExpandableListPosition(flatPosition - child - 1);
            if (isExpandableGroup(groupPos)) {
                int group = ExpandableListView.getPackedPositionGroup(groupPos);
                return format("[%s:%d, %s:%d]/", "group", group, "child", child);
            }
        }

        return "";
    }

    private static String getExpandableItemPath(View parent, View view) {
        String segment = "";
        if (parent instanceof ExpandableListView) {
            ExpandableListView expandableListView = (ExpandableListView) parent;
            int flatPosition = expandableListView.getPositionForView(view);
            int itemCount = expandableListView.getCount();
            int headerCount = expandableListView.getHeaderViewsCount();
            int footerCount = expandableListView.getFooterViewsCount();
            // Flat positions run headers, then expandable rows, then footers. With 2 headers, a
            // count of 10 and 1 footer, position 1 is header 1, position 9 is footer 0, and
            // positions 2 to 8 go to getExpandablePath.
            if (headerCount > flatPosition) { // Header view
                segment = format("[%s:%d]/", "header", flatPosition);
            } else if (flatPosition < itemCount - footerCount) { // Expandable view
                segment = getExpandablePath(expandableListView, flatPosition);
            } else { // Footer view
                segment = format("[%s:%d]/", "footer", flatPosition - (itemCount - footerCount));
            }
        }

        return segment;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address whose text has no colon (an IPv4 form), in
            // interface enumeration order. Any exception, including one from a null enumeration,
            // ends the search with an empty string.
            for (Iterator<NetworkInterface> nifIter = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); nifIter.hasNext(); ) {
                NetworkInterface nif = nifIter.next();
                for (Iterator<InetAddress> inetIter = Collections.list(nif.getInetAddresses()).iterator(); inetIter.hasNext(); ) {
                    InetAddress inetAddress = inetIter.next();
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }

                    final String hostAddress = inetAddress.getHostAddress();
                    final boolean isIPv4Address = hostAddress.indexOf(':') < 0;
                    if (isIPv4Address) {
                        return hostAddress;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height of the default display in pixels, joined as in 1080x1920.
        return display.getWidth() + "x" + display.getHeight();
    }

    /**
     * Only direct children are tested, in index order, with no check for listeners or visibility;
     * the result is null when no child covers the point.
     */
    private static View findAdapterChildAt(AdapterView adapterView, float x, float y) {
        int count = adapterView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = adapterView.getChildAt(i);
            if (containsPoint(childView, x, y)) {
                return childView;
            }
        }
        return null;
    }

    @Nullable
    public static View findClickableViewAt(View view, float x, float y) {
        if (view == null) {
            return null;
        }

        // x and y are screen coordinates; outside adapter views they are truncated to whole pixels
        // before each hit test.
        if (view instanceof ViewGroup) {
            if (view instanceof AdapterView) {
                return findAdapterChildAt((AdapterView) view, x, y);
            }

            if (!containsPoint(view, (int) x, (int) y)) {
                return null;
            }

            // A shown group with click listeners is returned before its children are searched, so
            // the outermost clickable group under the point wins.
            if (view.hasOnClickListeners() && view.isShown()) {
                return view;
            } else {
                ViewGroup vg = (ViewGroup) view;
                int count = vg.getChildCount();
                // The search is depth-first in child index order and returns the first hit, so a
                // lower-index child beats later overlapping siblings.
                for (int i = 0; i < count; i++) {
                    View childView = findClickableViewAt(vg.getChildAt(i), x, y);
                    if (childView != null) {
                        return childView;
                    }
                }
            }
        } else {
            // A leaf is returned when it is shown and covers the point, whether or not it has a
            // click listener.
            if (containsPoint(view, (int) x, (int) y) && view.isShown()) {
                return view;
            }
        }

        return null;
    }

    /**
     * 统计View在其同一个类型的兄弟节点中的排位。
     */
    private static String getSiblingIndexPath(View view) {
        if (view == null) {
            return "";
        }

        // The parent must be a ViewGroup. Only siblings of exactly the same class are counted,
        // stopping at the view itself.
        ViewGroup parent = (ViewGroup) view.getParent();
        int count = parent.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (view.getClass().getName().equals(child.getClass().getName())) {
                if (child == view) {
                    break;
                }

                index++;
            }
        }

        return format("[%d]/", index);
    }

    private static String getChildPath(View parent, View child) {
        if (isListLike(parent)) {
            if (isListView(parent)) {
                return format("[%d]/", ((ListView) parent).getPositionForView(child));
            } else if (isExpandableListView(parent)) {
                return getExpandableItemPath(parent, child);
            }
        } else {
            if (isViewPager(parent)) {
                // The segment uses the pager's current page, not the position of the child passed
                // in.
                return format("[%d]/", ((ViewPager) parent).getCurrentItem());
            } else if (isRecyclerView(parent)) {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child without
                // an adapter position, producing [-1]/.
                return format("[%d]/", ((RecyclerView) parent).getChildAdapterPosition(child));
            }
        }

        // A parent of no handled type adds no index.
        return "";
    }

    // listView类似的元素。
    private static boolean isListLike(View view) {
        return isListView(view) || isExpandableListView(view);
    }

    private static boolean isExpandableListView(View view) {
        return view instanceof ExpandableListView;
    }

    private static boolean isListView(View view) {
        return view instanceof ListView;
    }

    /**
     * 判断屏幕坐标点是否包含在view的屏幕区域中
     */
    private static boolean containsPoint(View view, float x, float y) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        int x1 = coordinates[0];
        int y1 = coordinates[1];
        // RectF.contains includes the left and top edges but not the right and bottom ones, and is
        // false for a zero-width or zero-height view.
        RectF rect = new RectF(x1, y1, x1 + view.getWidth(), y1 + view.getHeight());
        return rect.contains(x, y);
    }

    private static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }

    private static boolean isViewPager(View view) {
        return view instanceof ViewPager;
    }

    public static String md5Hex(String input) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            byte[] messageDigest = algorithm.digest(input.getBytes(CHARSET_NAME));
            for (int i = 0; i < messageDigest.length; i++) {
                int b = messageDigest[i];
                // Java bytes are signed; masking maps -1 to 255 so it prints as ff instead of a
                // negative hex string.
                if (b < 0) {
                    b = b & BYTE_MASK;
                }

                // Values below 16 get a leading zero, so 10 prints as 0a. This keeps two
                // characters per byte and 32 for the whole digest.
                if (b < HEX_PAD_LIMIT) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }

        } catch (NoSuchAlgorithmException e) {
            // Both exceptions are thrown before any append, so a failure returns an empty string.
            MonitorUtils.logInfo(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            MonitorUtils.logInfo(e.getMessage());
        }

        return sb.toString();
    }
}
