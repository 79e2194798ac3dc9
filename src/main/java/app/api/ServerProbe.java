/*
 * Static probes against a fixed server. ping only checks that a GET of the user path returns a
 * body. checkUser also sends a uid with a derived auth hash and needs an HTTP 200 JSON reply. The
 * Times variants repeat a probe and stop at the first failure.
 */
package app.api;

import android.util.Log;

import app.net.http.request.HttpClient;
import app.util2.Utils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class ServerProbe {

    public static String buildUrl(String path) {
        return "http://api.server.example:5080/" + path;
    }

    /**
     * Any body at all, even an error page, counts as reachable. Exceptions are printed and
     * reported as false.
     */
    public static boolean ping() {
        String url = buildUrl("user");
        HashMap<String, String> params = new HashMap<>();

        try {
            HttpClient client = new HttpClient("GET", 5000);
            HttpClient.Result result = client.get(url, params);
            if (result.desc != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean pingTimes(int times) {
        boolean allPassed = true;
        for (int i = 0; i < times; i++) {
            // ping runs before the && so every pass makes a request. With times of zero or less
            // the loop never runs and true is returned.
            allPassed = ping() && allPassed;
            if (!allPassed) break;
        }
        return allPassed;
    }

    public static boolean checkUser(String uid) {
        String url = buildUrl("user");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The auth value is the MD5 of the uid followed by the app key string.
        params.put("auth", Utils2.md5(uid + "YOUR_APP_KEY"));

        try {
            HttpClient client = new HttpClient("GET", 5000);
            HttpClient.Result result = client.get(url, params);
            Log.d("TcpClient", "result:" + result);

            if (result.code != HttpURLConnection.HTTP_OK) {
                return false;
            }

            if (result.desc == null) {
                return false;
            }

            try {
                JSONObject jsonObject = new JSONObject(result.desc);
                // Only succeeds when the body is JSON carrying an integer "code"
                jsonObject.getInt("code");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkUserTimes(String uid, int times) {
        boolean allPassed = true;
        for (int i = 0; i < times; i++) {
            // Example: times 3 with the second call failing makes two requests and returns false.
            allPassed = checkUser(uid) && allPassed;
            if (!allPassed) break;
        }
        return allPassed;
    }
}
