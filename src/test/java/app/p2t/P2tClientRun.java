package app.p2t;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.message.TextMsg;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AppState;
import pttserver.PttServer;

/**
 * Not a test: runs the group push-to-talk client (P2tClient, which no screen calls) against the PoC
 * server stand-in in Robolectric and prints what it gets; README, "The group push-to-talk client".
 */
@RunWith(RobolectricTestRunner.class)
public class P2tClientRun {

    public static void main(String[] args) {
        new JUnitCore().run(P2tClientRun.class).getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(0);
    }

    private static P2tClient signIn(PttServer server, String account) {
        AtomicReference<String> login = new AtomicReference<>();
        P2tClient client = new P2tClient(new P2tClient.P2tListener() {
            public void onLoginResult(int result, String name, String group) {
                login.set("sign-in " + account + ": " + (result == 1 ? "ok, " + name + " in " + group : "refused " + result));
            }

            public void onKicked() {
            }

            public void onDisconnect() {
            }
        });
        client.setNoiseSuppress(false);
        client.setResolution(server.getHost(), server.getPort(), server.getPort());
        client.connect(account, "ptt123");
        waitUntil(() -> login.get() != null);
        System.out.println(login.get());
        return client;
    }

    @Test
    public void run() throws Exception {
        PttServer server = new PttServer();
        AppState.init(RuntimeEnvironment.getApplication());
        P2tClient wang = signIn(server, "1001");
        P2tClient li = signIn(server, "1002");
        waitUntil(() -> wang.getMemberManager().getSortedGroups().size() == 2 && wang.getMemberManager().getMember("2001") != null);
        for (Group group : wang.getMemberManager().getSortedGroups()) {
            StringBuilder members = new StringBuilder();
            for (Member member : wang.getMemberManager().getMembersByGroup(group.getId())) {
                members.append(' ').append(member.getMsName());
            }
            System.out.println("group " + group.getId() + " " + group.getName() + ":" + members);
        }
        System.out.println("floor: Driver Li asks: " + li.getCallEvents().startTalk());
        waitUntil(() -> "1002".equals(server.floorHolder.get("G100")));
        wang.getCallEvents().startTalk();
        waitUntil(() -> server.floorRefused.contains("1001"));
        System.out.println("floor: Driver Wang asks: refused, holder " + server.floorHolder.get("G100"));
        li.getCallEvents().stopTalk();
        TextMsg text = new TextMsg();
        text.setToId("1002");
        text.setToName("Driver Li");
        text.setContent("load at gate 3");
        wang.getCallManager().sendRequest(text, null);
        waitUntil(() -> !server.messages.isEmpty() && server.messages.get(0).delivered);
        System.out.println("message to Driver Li: \"" + server.messages.get(0).content + "\", delivered");
        li.shutdown();
        wang.shutdown();
        server.stop();
    }
}
