/*
 * Sets up the shared PocApi singleton with debug output, a session id and an app key. It then
 * requests a token and prints whatever token the callback delivers.
 */
package app.api;

import app.net.http.request.Consumer;
import app.util.log.Logger;

public class ApiTestDemo {
    static  {
        Logger.d("TestApi");
    }
    public static void runDemo() {
        PocApi.debugEnabled=true;

        PocApi.getInstance().setSessionId("M0000000001");
        PocApi.getInstance().setAppKey("YOUR_APP_KEY");
        PocApi.getInstance().obtainToken(new Consumer<String>() {
            @Override
            public void accept(String token) {
                System.out.println(token);
            }
        });
    }
}
