/*
 * Looks up the host, port and room a user should use by sending an encoded user id to a route
 * server over a plain socket on a background thread, then reports the parsed reply through a
 * callback. fetchRoute starts a worker that waits for a connected network and retries DNS for up
 * to 20 seconds before switching to a backup host. It then writes one line and reads one line
 * back. The reply is passed through Codec.transform and split on colons, and the callback fires at
 * most once per run, never after a cancel. stop() shares the worker and socket fields so another
 * thread can cancel a lookup in progress.
 */
package app.message.sender;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import app.core.AppState;
import app.net.message.Codec;
import app.logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class RouteClient {
    private final Logger log = Logger.create("RouteTask");
    private Thread worker;
    /**
     * Port used to reach the route server; the reply's own port is held in a separate local
     * variable of the same name.
     */
    private int port = 9992;
    /**
     * Volatile so that stop(), called from another thread, sees the socket the worker created most
     * recently.
     */
    private volatile Socket socket = null;

    public interface RouteCallback {
        void onSuccess(String host, int port, int type);

        void onError();
    }

    /**
     * Interrupting wakes Thread.sleep but not a plain socket's blocking connect or read, so the
     * socket is closed as well. The resulting IOException ends the worker, and the still-set
     * interrupt flag suppresses the callback.
     */
    public void stop() {
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    public void fetchRoute(final String userId, final RouteCallback callback) {
        // Only a live worker that is not already cancelled is stopped; the field is then
        // overwritten, so stop() can no longer reach the earlier thread.
        if (worker != null && worker.isAlive() && !worker.isInterrupted()) {
            stop();
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedWriter bufferedWriter = null;
                BufferedReader bufferedReader = null;
                String host = null;
                int port = 0;
                int roomId = 0;
                Socket routeSocket = null;
                // Every path through the body ends in break or an exception, so this runs once;
                // the finally block does the single callback and the cleanup.
                while (true) {
                    try {
                        //是否网络可用
                        while (!isNetworkAvailable()) {
                            log.debug("Network fail");
                            Thread.sleep(500);
                        }
                        log.debug("Network success");
                        // The 20-second DNS budget below is measured from when the network came
                        // up, not from the call to fetchRoute.
                        long start = SystemClock.elapsedRealtime();
                        //连接服务器
                        InetSocketAddress inetSocketAddress;
                        while (true) {
                            try {
                                InetAddress address = InetAddress.getByName(getHost());
                                inetSocketAddress = new InetSocketAddress(address, RouteClient.this.port);
                                break;
                            } catch (UnknownHostException e) {
                                long repairTime = SystemClock.elapsedRealtime();
                                //判断解析服务器时长，超过20秒，不再尝试解析DNS
                                if (repairTime - start > 20 * 1000) {
                                    log.debug("DNS超出时间限制");
                                    inetSocketAddress = new InetSocketAddress(getBackupHost(), RouteClient.this.port);
                                    break;
                                }
                                log.debug("DNS解析失败+1");
                                Thread.sleep(500);//休眠，然后尝试重新读取
                            }
                        }
                        log.debug("inetSocketAddress:" + inetSocketAddress.getAddress().getHostAddress() + ":account:" + userId);
                        routeSocket = new Socket();
                        socket = routeSocket;
                        // A read that waits more than 15 seconds throws an IOException, ending the
                        // run with onError.
                        routeSocket.setSoTimeout(15000);
                        routeSocket.connect(inetSocketAddress, 15000);
                        InputStream in = routeSocket.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(in));
                        bufferedWriter = new BufferedWriter(
                                new OutputStreamWriter(
                                        routeSocket.getOutputStream(), "utf-8"));
                        String data = new String(Codec.transform(userId.getBytes()));
                        log.debug("data:" + data);
                        // The request goes out as one newline-terminated line, matching the
                        // line-based readLine used for the answer.
                        data += "\n";
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                        //等待服务器应答
                        String readLine = bufferedReader.readLine();
                        // A null line means the server closed the stream without answering; host
                        // is still null, so the finally block reports onError.
                        if (readLine == null) {
                            log.debug("read:null");
                            break;
                        }
                        String result = new String(Codec.transform(readLine.getBytes()));
                        log.debug("read:" + readLine + "," + result);
                        try {
                            String[] split = result.split(":");
                            //ip
                            host = split[0];
                            //端口
                            port = Integer.parseInt(split[1]);
                            //聊天室
                            roomId = Integer.parseInt(split[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            port = -1;
                            roomId = -1;
                        }
                        break;
                    } catch (InterruptedException e) {
                        // Catching the exception cleared the interrupt flag, so it is set again
                        // for the finally block's check.
                        Thread.currentThread().interrupt();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (!Thread.currentThread().isInterrupted()) {
                            // onSuccess needs all three fields parsed; an IOException or an early
                            // break leaves host null or a field at -1 and gives onError.
                            if (host != null && port != -1 && roomId != -1) {
                                log.debug(",onSuccess");
                                callback.onSuccess(host, port, roomId);
                            } else {
                                log.debug(",onError");
                                callback.onError();
                            }
                        }
                        if (bufferedReader != null)
                            try {
                                bufferedReader.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        if (bufferedWriter != null)
                            try {
                                bufferedWriter.close();
                            } catch (IOException e) {

                            }
                        try {
                            // routeSocket is still null if the run ended before a socket was
                            // created, such as an interrupt while waiting for the network; that
                            // exception is ignored like any close error.
                            routeSocket.close();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        worker.start();
    }

    protected String getHost() {
        // Level -1 returns AppState.userId as the host name, level 2 a separate host, and 0, 1 or
        // any other level the default host.
        switch (AppState.getLogLevel()) {
            case -1:
                return AppState.userId;
            case 0:
            case 1:
                return "route.app-service.example";
            case 2:
                return "usroute.app-service.example";
            default:
                return "route.app-service.example";
        }
    }

    protected String getBackupHost() {
        // Used once DNS has failed for 20 seconds; level -1 returns AppState.deviceId, every other
        // level the same literal address.
        switch (AppState.getLogLevel()) {
            case -1:
                return AppState.deviceId;
            case 0:
            case 1:
            case 2:
                return "203.0.113.10";
            default:
                return "203.0.113.10";
        }
    }

    /**
     * True as soon as any network from ConnectivityManager is both available and CONNECTED; a
     * missing manager or an empty list gives false.
     */
    public boolean isNetworkAvailable() {
        Context context = AppState.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();
            if (netinfo != null && netinfo.length > 0) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].isAvailable()
                            && netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
