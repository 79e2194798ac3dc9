// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the messages, alerts, push settings and the smart assistant.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;
        long now = System.currentTimeMillis();
        store.addNotice("fleet01", "t1001", "京A12345", 1, "Over speed", "Over speed on the ring road", now - 3_600_000);
        store.addNotice("fleet01", "t1001", "京A12345", 2, "Idling", "Idling for 20 minutes", now - 600_000);
        store.addNotice("fleet01", "t1002", "京B67890", 3, "Fatigue driving", "Driving for 4 hours", now - 1_200_000);

        store.addMessage("fleet01", 1, "System", "Service notice", "The service is down for upkeep tonight.",
                now - 7_200_000);
        store.addMessage("fleet01", 1, "System", "New report", "Your monthly fuel report is ready.", now - 60_000);
        store.addMessage("fleet01", 0, "Promotion", "Tyre week", "Tyres at a lower price this week.", now - 30_000);

        // The message center: per group the unread count and latest title, plus a page of promotions.
        server.on("truck.message.getMessageSummary", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
            List<Store.Message> promotions = new ArrayList<>();
            for (Store.Message message : messagesOf(store, account)) {
                if (message.type == 0) {
                    promotions.add(message);
                    continue;
                }
                Map<String, Object> group = groups.computeIfAbsent(message.type, type -> Replies.map("type", type,
                        "typename", message.typeName, "unreadcount", 0, "updatetime", 0L));
                if (!message.read) {
                    group.put("unreadcount", (Integer) group.get("unreadcount") + 1);
                }
                if (message.createTime >= (Long) group.get("updatetime")) {
                    group.put("updatetime", message.createTime);
                    group.put("latesttitle", message.title);
                }
            }
            List<Map<String, Object>> page = page(promotions, parseLong(call.param("newId"), 0),
                    parseLong(call.param("oldId"), 0), (int) parseLong(call.param("pageSize"), 10));
            return Replies.ok(Replies.map("cc", String.valueOf(store.messages.size()),
                    "summary", new ArrayList<>(groups.values()), "list", page));
        });

        // A page of the messages of one group.
        server.on("truck.message.getMessageList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            int type = (int) parseLong(call.param("type"), -1);
            List<Store.Message> group = new ArrayList<>();
            for (Store.Message message : messagesOf(store, account)) {
                if (message.type == type) {
                    group.add(message);
                }
            }
            return Replies.ok(Replies.map("cc", String.valueOf(store.messages.size()),
                    "list", page(group, parseLong(call.param("newId"), 0), parseLong(call.param("oldId"), 0),
                            (int) parseLong(call.param("pageSize"), 10))));
        });

        server.on("truck.message.markRead", call -> markMessageRead(store, call));

        // status "1": the message was opened; "0": its push reached the device.
        server.on("truck.message.updateMessageStatus", call -> "1".equals(call.param("status"))
                ? markMessageRead(store, call) : Replies.ok(null));

        // Deletes one message of a group, or the whole group when messageId is 0.
        server.on("truck.message.deleteMessage", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            int type = (int) parseLong(call.param("type"), -1);
            long id = parseLong(call.param("messageId"), -1);
            boolean removed = store.messages.removeIf(m -> m.username.equals(account.username) && m.type == type
                    && (id == 0 || m.id == id));
            return removed ? Replies.ok(null) : Replies.error(Replies.BAD_REQUEST, "no such message");
        });

        // The smart assistant: a greeting card, then an answer card per question of the same session.
        server.on("/api/robot/dialogue/welcome", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.ok(List.of(Replies.map("card", textCard("Hello " + account.username
                    + ", you have " + unreadNotices(store, account) + " unread vehicle alerts."))));
        });

        server.on("/api/robot/dialogue/accept", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String words = call.param("words");
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (words == null || words.trim().isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no question");
            }
            String session = call.param("session_id");
            if (session == null || session.isEmpty()) {
                session = "s" + System.nanoTime();
            }
            String lower = words.toLowerCase(java.util.Locale.ROOT);
            String answer = lower.contains("alert") || lower.contains("notice")
                    ? "You have " + unreadNotices(store, account) + " unread vehicle alerts."
                    : "Sorry, I can't answer \"" + words.trim() + "\" yet.";
            return Replies.ok(Replies.map("card", textCard(answer), "session_id", session));
        });

        // The driver book: per truck its trip of alerts (first to latest notice), newest trip first; a page
        // after the trip (startTime, endTime) of the last row shown when those are set.
        server.on("/api/notice/notice/getTripEvenList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Map<String, Object>> trips = new LinkedHashMap<>();
            for (Store.Notice notice : noticesOf(store, account)) {
                Map<String, Object> trip = trips.computeIfAbsent(notice.truckId, id -> Replies.map("truckId", id,
                        "carNum", notice.carNum, "startTime", notice.createTime, "endTime", notice.createTime,
                        "alarmList", new ArrayList<Map<String, Object>>(), "alarmTotalCount", 0));
                trip.put("startTime", Math.min((Long) trip.get("startTime"), notice.createTime));
                trip.put("endTime", Math.max((Long) trip.get("endTime"), notice.createTime));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> alarms = (List<Map<String, Object>>) trip.get("alarmList");
                alarms.add(Replies.map("type", notice.type, "status", notice.read ? 1 : 0, "startTime", notice.createTime));
                trip.put("alarmTotalCount", alarms.size());
            }
            List<Map<String, Object>> list = new ArrayList<>(trips.values());
            list.sort((a, b) -> Long.compare((Long) b.get("endTime"), (Long) a.get("endTime")));
            long afterEnd = parseLong(call.param("endTime"), 0);
            if (afterEnd > 0) {
                list.removeIf(trip -> (Long) trip.get("endTime") >= afterEnd);
            }
            int pageSize = (int) parseLong(call.param("pageSize"), 20);
            List<Map<String, Object>> page = new ArrayList<>(list.subList(0, Math.min(pageSize, list.size())));
            return Replies.ok(Replies.map("time", System.currentTimeMillis() / 1000, "list", page,
                    "serverTime", System.currentTimeMillis()));
        });

        // The unread counts and the latest notice of each truck of the account.
        server.on("truck.notice.getNoticeSummary", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Map<String, Object>> byTruck = new LinkedHashMap<>();
            for (Store.Notice notice : noticesOf(store, account)) {
                Map<String, Object> summary = byTruck.get(notice.truckId);
                if (summary == null) {
                    summary = Replies.map("id", notice.id, "truckid", notice.truckId, "carnum", notice.carNum,
                            "orgcode", account.orgCode, "orgroot", account.orgCode, "unreadcount", 0, "daycount", 0,
                            "latestcreatetime", 0L, "types", "");
                    byTruck.put(notice.truckId, summary);
                }
                if (!notice.read) {
                    summary.put("unreadcount", (Integer) summary.get("unreadcount") + 1);
                }
                if (System.currentTimeMillis() - notice.createTime < 24L * 3600_000) {
                    summary.put("daycount", (Integer) summary.get("daycount") + 1);
                }
                String types = (String) summary.get("types");
                summary.put("types", types.isEmpty() ? String.valueOf(notice.type) : types + "," + notice.type);
                if (notice.createTime >= (Long) summary.get("latestcreatetime")) {
                    summary.put("latestcreatetime", notice.createTime);
                    summary.put("latesttype", notice.type);
                    summary.put("latesttypename", notice.typeName);
                    summary.put("latestcontent", notice.content);
                }
            }
            return Replies.ok(Replies.map("result", new ArrayList<>(byTruck.values()), "pageNo", 1,
                    "pageSize", byTruck.size(), "totalCount", byTruck.size(), "cc", String.valueOf(store.notices.size())));
        });

        server.on("truck.notice.readAllNotices", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            noticesOf(store, account).forEach(notice -> notice.read = true);
            return Replies.ok(null);
        });

        server.on("truck.notice.readNotices", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String truckId = call.param("truckId");
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (truckId == null || truckId.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "truckId missing");
            }
            noticesOf(store, account).stream().filter(n -> truckId.equals(n.truckId)).forEach(n -> n.read = true);
            return Replies.ok(null);
        });

        // The notices of one truck within [startTime, endTime] (ms), newest first.
        server.on("truck.notice.getTruckNoticeDetails", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String truckId = call.param("truckId");
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (truckId == null || truckId.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "truckId missing");
            }
            long start = parseLong(call.param("startTime"), 0);
            long end = parseLong(call.param("endTime"), Long.MAX_VALUE);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Notice notice : noticesOf(store, account)) {
                if (truckId.equals(notice.truckId) && notice.createTime >= start && notice.createTime <= end) {
                    list.add(noticeDetail(notice));
                }
            }
            list.sort((a, b) -> Long.compare((Long) b.get("createtime"), (Long) a.get("createtime")));
            return Replies.ok(Replies.map("notices", list, "count", list.size()));
        });

        // The notices of a truck, newest first; asking for them marks them read.
        server.on("truck.notice.readNoticeDetails", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String truckId = call.param("truckId");
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (truckId == null || truckId.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "truckId missing");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Notice notice : noticesOf(store, account)) {
                if (truckId.equals(notice.truckId)) {
                    list.add(noticeDetail(notice));
                    notice.read = true;
                }
            }
            list.sort((a, b) -> Long.compare((Long) b.get("createtime"), (Long) a.get("createtime")));
            return Replies.ok(list);
        });

        // The push of a notice reached the device.
        server.on("truck.notice.updatePushedStatus", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String id = call.param("notificationId");
            for (Store.Notice notice : noticesOf(store, account)) {
                if (String.valueOf(notice.id).equals(id)) {
                    notice.pushedTo = call.param("platform") + "/" + call.param("channel");
                    return Replies.ok(null);
                }
            }
            return Replies.error(Replies.BAD_REQUEST, "no such notice: " + id);
        });

        server.on("truck.notice.switchVersion", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            store.noticeNewVersion.put(account.username, "1".equals(call.param("version")));
            return Replies.ok(null);
        });
    }

    private static Map<String, Object> textCard(String text) {
        return Replies.map("type", 1, "content", Replies.map("count", 1, "values", List.of(Replies.map("text", text))));
    }

    private static long unreadNotices(Store store, Store.Account account) {
        return noticesOf(store, account).stream().filter(n -> !n.read).count();
    }

    private static Object markMessageRead(Store store, TruckServer.Call call) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        for (Store.Message message : messagesOf(store, account)) {
            if (String.valueOf(message.id).equals(call.param("messageId"))) {
                message.read = true;
                return Replies.ok(null);
            }
        }
        return Replies.error(Replies.BAD_REQUEST, "no such message");
    }

    /** Newest first: those newer than newId, or the pageSize ones older than oldId when oldId is above 0. */
    private static List<Map<String, Object>> page(List<Store.Message> messages, long newId, long oldId, int pageSize) {
        List<Store.Message> sorted = new ArrayList<>(messages);
        sorted.sort((a, b) -> Long.compare(b.id, a.id));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Message message : sorted) {
            boolean wanted = oldId > 0 ? message.id < oldId : message.id > newId;
            if (wanted && page.size() < pageSize) {
                page.add(Replies.map("id", message.id, "type", message.type, "typeName", message.typeName,
                        "title", message.title, "description", message.description,
                        "isRead", message.read ? 1 : 0, "createTime", message.createTime));
            }
        }
        return page;
    }

    private static List<Store.Message> messagesOf(Store store, Store.Account account) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message message : store.messages) {
            if (message.username.equals(account.username)) {
                list.add(message);
            }
        }
        return list;
    }

    private static Map<String, Object> noticeDetail(Store.Notice notice) {
        return Replies.map("id", String.valueOf(notice.id), "truckid", notice.truckId,
                "carnum", notice.carNum, "type", notice.type, "typename", notice.typeName,
                "content", notice.content, "createtime", notice.createTime,
                "starttime", notice.createTime, "endtime", notice.createTime, "isread", notice.read ? 1 : 0,
                "pointdata", notice.typeName + "：" + notice.content);
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Store.Notice> noticesOf(Store store, Store.Account account) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice notice : store.notices) {
            if (notice.username.equals(account.username)) {
                list.add(notice);
            }
        }
        return list;
    }
}
