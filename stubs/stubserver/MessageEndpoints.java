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
        // today's notices: early in a day, not before its start
        store.addNotice("fleet01", "t101", "川A12345", 1, "Over speed", "Over speed on the ring road", today(now, 3_600_000));
        Store.Notice idling = store.addNotice("fleet01", "t101", "川A12345", 2, "Idling", "Idling for 20 minutes", today(now, 600_000));
        idling.lat = 30.69;
        idling.lng = 104.10;
        store.addNotice("fleet01", "t102", "川B23456", 3, "Fatigue driving", "Driving for 4 hours", today(now, 1_200_000));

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
                if (message.createTime / 1000 >= (Long) group.get("updatetime")) {
                    group.put("updatetime", message.createTime / 1000);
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
            if (lower.contains("oil") || lower.contains("fuel") || words.contains("油")) {
                // the fuel card (type 5): each truck's refuels and fuel use, "check more" opens the oil summary
                List<Map<String, Object>> rows = oilRows(store, account);
                return Replies.ok(Replies.map("card", Replies.map("type", 5, "url", "g7://truckmanager/oilInfo",
                        "content", Replies.map("count", rows.size(), "items", rows)), "session_id", session));
            }
            String answer = lower.contains("alert") || lower.contains("notice")
                    ? "You have " + unreadNotices(store, account) + " unread vehicle alerts."
                    : "Sorry, I can't answer \"" + words.trim() + "\" yet.";
            return Replies.ok(Replies.map("card", textCard(answer), "session_id", session));
        });

        // The driver book: the trips (driving records) of the account's trucks, one still driving first, then
        // newest first, with the device alarms of each; a page of those that ended before endTime when it is set.
        server.on("/api/notice/notice/getTripEvenList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Store.DailyRecord record : recordsPage(store, account, null, call)) {
                Store.Truck truck = store.trucks.get(record.truckId);
                List<Map<String, Object>> alarms = alarmsOf(store, account, record.truckId, record.startTime,
                        record.endTime == 0 ? Long.MAX_VALUE : record.endTime);
                page.add(Replies.map("truckId", truck.id, "carNum", truck.carnum, "gpsNo", truck.gpsno,
                        "startTime", record.startTime, "endTime", record.endTime, "mileage", record.mileage,
                        "alarmList", alarms, "alarmTotalCount", alarms.size()));
            }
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
                if (notice.createTime / 1000 >= (Long) summary.get("latestcreatetime")) {
                    summary.put("latestcreatetime", notice.createTime / 1000);
                    summary.put("latesttype", notice.type);
                    summary.put("latesttypename", notice.typeName);
                    summary.put("latestcontent", notice.content);
                    summary.put("latestlat", notice.lat);
                    summary.put("latestlng", notice.lng);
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

        // The notices of a truck, newest first; asking for them marks them read. This older call
        // gives a notice's start and end in seconds (the detail screen's mileage span is in seconds).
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
                    Map<String, Object> detail = noticeDetail(notice);
                    detail.put("starttime", notice.createTime / 1000);
                    detail.put("endtime", notice.createTime / 1000);
                    list.add(detail);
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

        registerDriveEvents(server, store);
        registerAlertSettings(server, store);
        registerPushSubscription(server, store);
        registerSmartEye(server, store);
        registerGeocoder(server, store);

        // The daily login score: 5 points the first time a (local) day, none after; timeStamp is the server's time (s).
        server.on("truck.score.loginScore", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String today = java.time.LocalDate.now().toString();
            boolean first = !today.equals(store.loginScoreDays.put(account.username, today));
            return Replies.ok(Replies.map("timeStamp", System.currentTimeMillis() / 1000, "score", first ? 5 : 0));
        });

        server.on("truck.notice.switchVersion", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            store.noticeNewVersion.put(account.username, "1".equals(call.param("version")));
            return Replies.ok(null);
        });

        registerEventScreens(server, store);
        registerEventLists(server, store);
    }

    /** The alarm list of one truck (module.events.TruckAlarmInfoActivity) and the oil summary of the fleet
     *  (smart.OilInfoActivity). */
    private static void registerEventScreens(TruckServer server, Store store) {
        store.addOilRecord("fleet01", "t101", "川A12345", 500, 150, false);
        store.addOilRecord("fleet01", "t101", "川A12345", 300, 90, false);
        store.addOilRecord("fleet01", "t101", "川A12345", 0, 0, true);
        store.addOilRecord("fleet01", "t102", "川B23456", 400, 100, false);

        // The device alarms of a truck of the account, newest first.
        server.on("/api/notice/notice/getAlarmList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.ok(alarmsOf(store, account, call.param("truckId"), 0, Long.MAX_VALUE));
        });

        long now = System.currentTimeMillis();
        // 川A12345's trip of today and its alarms: early in a day, not before its start; driven all its span
        long tripStart = today(now, 5 * 3_600_000);
        long tripEnd = today(now, 3_600_000);
        Store.DailyRecord day = store.addDailyRecord("fleet01", "t101", tripStart, tripEnd, "212.5",
                (int) ((tripEnd - tripStart) / 1000));
        store.deviceAlarms.add(new Store.DeviceAlarm("fleet01", "t101", 12, 1, today(now, 3 * 3_600_000)));
        store.deviceAlarms.add(new Store.DeviceAlarm("fleet01", "t101", 19, 1, today(now, 2 * 3_600_000)));
        // 川B23456's and 川C34567's records of the two days before today, from 08:00 as their report days ran
        // (and their drivers, when signed in); yesterday 川B23456's cold-chain unit went over its temperature
        // and 川C34567's device box was opened
        for (ReportEndpoints.DayRecord report : store.reportDays) {
            long start = report.day * 1000 + 8 * 3_600_000;
            if (!"t101".equals(report.truckId) && report.day < dayStart(now)
                    && report.day >= dayStart(now - 2 * 86_400_000L)) {
                Store.DailyRecord record = store.addDailyRecord("fleet01", report.truckId, start,
                        start + (long) (report.hours * 3_600_000),
                        String.format(java.util.Locale.ROOT, "%.1f", report.mileage), (int) (report.hours * 3600));
                if (report.driverName != null) {
                    store.driverShifts.add(new Store.DriverShift("fleet01", report.truckId, report.driverName,
                            record.startTime / 1000, record.endTime / 1000, record.mileage));
                }
                if (report.day >= dayStart(now - 86_400_000L)) {
                    store.deviceAlarms.add(new Store.DeviceAlarm("fleet01", report.truckId,
                            "t102".equals(report.truckId) ? 8 : 9, 1, record.startTime + 3_600_000));
                }
            }
        }
        long half = (day.startTime + day.endTime) / 2000;
        store.driverShifts.add(new Store.DriverShift("fleet01", "t101", "张伟", day.startTime / 1000, half, "100.5"));
        store.driverShifts.add(new Store.DriverShift("fleet01", "t101", "李强", half, day.endTime / 1000, "112.0"));

        // A driving record of a truck of the account: its times, mileage and driving time.
        server.on("/api/notice/notice/getTruckDailyRecordInfo", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            for (Store.DailyRecord record : store.dailyRecords) {
                if (record.recordId.equals(call.param("recordId")) && record.truckId.equals(call.param("truckId"))
                        && record.username.equals(account.username)) {
                    List<Map<String, Object>> drivers = new ArrayList<>();
                    for (Store.DriverShift shift : shiftsOf(store, account, record.truckId, record.startTime / 1000,
                            record.endTime / 1000)) {
                        drivers.add(Replies.map("driverName", shift.driverName, "startTime", shift.startTime,
                                "endTime", shift.endTime));
                    }
                    // The first three sites the truck was in during the record; the in/out list has them all.
                    List<Store.SiteVisit> visits = visitsOf(store, account, record.truckId, record.startTime,
                            record.endTime);
                    return Replies.ok(Replies.map("startTime", record.startTime, "endTime", record.endTime,
                            "currentTime", System.currentTimeMillis() / 1000, "mileage", record.mileage,
                            "driveTime", record.driveTime, "siteList", sites(visits.subList(0, Math.min(3, visits.size()))),
                            "stopTime", stopSeconds(visits), "hasMoreEvent", visits.size() > 3 ? 1 : 0,
                            "clockDriver", drivers));
                }
            }
            return Replies.error(Replies.BAD_REQUEST, "no such record");
        });

        // The driving records of a truck of the account (module.events.TruckEventListActivity), one still
        // driving first, then by end time, newest first: a page of those that ended before endTime (ms)
        // when it is set; with the truck's alarms (as getAlarmList) and whether its service expired.
        server.on("/api/notice/notice/getTruckDailyRecordList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String truckId = call.param("truckId");
            List<Map<String, Object>> page = new ArrayList<>();
            for (Store.DailyRecord record : recordsPage(store, account, truckId, call)) {
                page.add(Replies.map("recordId", record.recordId, "startTime", record.startTime,
                        "endTime", record.endTime, "mileage", record.mileage, "type", 0));
            }
            List<Map<String, Object>> alarms = alarmsOf(store, account, truckId, 0, Long.MAX_VALUE);
            return Replies.ok(Replies.map("currentTime", System.currentTimeMillis() / 1000,
                    "isExpired", store.reportExpiredTrucks.contains(truckId) ? 1 : 0, "fromType", 1,
                    "projectType", 0, "deviceType", 0, "record", page, "alarmTotalCount", alarms.size(),
                    "alarmList", alarms));
        });

        // The driver shifts of a truck from startTime to endTime (seconds).
        server.on("/api/notice/notice/getDriveRecordList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> events = new ArrayList<>();
            for (Store.DriverShift shift : shiftsOf(store, account, call.param("truckId"),
                    parseLong(call.param("startTime"), 0), parseLong(call.param("endTime"), Long.MAX_VALUE))) {
                events.add(Replies.map("driverName", shift.driverName, "startTime", shift.startTime,
                        "endTime", shift.endTime, "mileage", shift.mileage));
            }
            return Replies.ok(Replies.map("events", events, "serverTime", System.currentTimeMillis() / 1000));
        });

        // The events along a record's trace, one entry per type: its segments, count and seconds.
        server.on("/api/notice/notice/getTruckDailyRecordOutline", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<Integer, Map<String, Object>> byType = new LinkedHashMap<>();
            for (Store.DrivingEvent event : drivingEventsOf(store, account, call, 0)) {
                Map<String, Object> outline = byType.computeIfAbsent(event.type, type -> Replies.map("list",
                        new ArrayList<Map<String, Object>>(), "count", 0, "duration", 0, "oil", 0));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> segments = (List<Map<String, Object>>) outline.get("list");
                segments.add(Replies.map("type", event.type, "startTime", event.startTime, "endTime", event.endTime,
                        "startLat", event.lat, "startLng", event.lng));
                outline.put("count", segments.size());
                outline.put("duration", (Integer) outline.get("duration") + (int) ((event.endTime - event.startTime) / 1000));
            }
            return Replies.ok(new ArrayList<>(byType.values()));
        });

        // Per truck: litres per 100 km over its refuels, the number of refuels and of fuel losses; a page of trucks.
        server.on("/api/liquidometer/liquidometer/oilSummary", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> rows = oilRows(store, account);
            int size = (int) parseLong(call.param("pageSize"), 20);
            int pageNo = (int) Math.max(1, parseLong(call.param("pageNumber"), 1));
            int from = Math.min(rows.size(), (pageNo - 1) * size);
            return Replies.ok(Replies.map("pageSize", size, "totalCount", rows.size(),
                    "result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        });
    }

    /** Per truck of the account's oil records: litres per 100 km over its refuels, the number of refuels and of fuel losses. */
    private static List<Map<String, Object>> oilRows(Store store, Store.Account account) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, String> plates = new LinkedHashMap<>();
        for (Store.OilRecord record : store.oilRecords) {
            if (record.username.equals(account.username)) {
                double[] sum = sums.computeIfAbsent(record.truckId, id -> new double[4]);
                plates.put(record.truckId, record.carNum);
                if (record.lost) {
                    sum[3]++;
                } else {
                    sum[0] += record.km;
                    sum[1] += record.litres;
                    sum[2]++;
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            double[] sum = entry.getValue();
            rows.add(Replies.map("truckId", entry.getKey(), "carNumber", plates.get(entry.getKey()),
                    "avgOil", sum[0] > 0 ? String.format(java.util.Locale.ROOT, "%.1f", sum[1] * 100 / sum[0]) : null,
                    "addOilTimes", String.valueOf((int) sum[2]), "lostOilTimes", String.valueOf((int) sum[3])));
        }
        return rows;
    }

    /** The drive events (ui.message.DriveEventActivity / DriveEventSearchActivity), through the vega gateway. */
    private static void registerDriveEvents(TruckServer server, Store store) {
        // A page (1-based) of per-truck summaries of the drive events: pinned trucks first, then by latest event.
        server.on("/v1/truck-mobile-api/drive_event/list", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> list = driveEventSummaries(store, account);
            list.sort((a, b) -> (Integer) a.get("isfollow") != (Integer) b.get("isfollow")
                    ? Integer.compare((Integer) b.get("isfollow"), (Integer) a.get("isfollow"))
                    : Long.compare((Long) b.get("latestcreatetime"), (Long) a.get("latestcreatetime")));
            return Replies.vegaOk(pageOf(list, call));
        });

        // The trucks with drive events whose plate contains the keywords, a page (1-based).
        server.on("/v1/truck-mobile-api/drive_event/search_trucks", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String keywords = call.param("keywords") == null ? "" : call.param("keywords").trim();
            if (keywords.isEmpty()) {
                return Replies.vegaError(Replies.BAD_REQUEST, "keywords missing");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> summary : driveEventSummaries(store, account)) {
                if (((String) summary.get("carnum")).contains(keywords)) {
                    list.add(Replies.map("truckid", summary.get("truckid"), "carnum", summary.get("carnum")));
                }
            }
            return Replies.vegaOk(pageOf(list, call));
        });

        // Deletes the drive events of one truck; successCount is how many there were.
        server.on("/v1/truck-mobile-api/drive_event/delete", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String truckId = call.param("truckId");
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (truckId == null || truckId.isEmpty()) {
                return Replies.vegaError(Replies.BAD_REQUEST, "truckId missing");
            }
            int count = 0;
            for (Store.Notice notice : driveEventsOf(store, account)) {
                if (truckId.equals(notice.truckId)) {
                    count++;
                }
            }
            store.driveEventsDeletedAt.put(account.username + "/" + truckId, System.currentTimeMillis());
            return Replies.vegaOk(Replies.map("successCount", count));
        });

        // Pinning a truck (to the top of the notice and drive-event lists) and unpinning it.
        server.on("truck.truck.doFollow", call -> follow(store, call, true));
        server.on("truck.truck.doUnfollow", call -> follow(store, call, false));
    }

    /** The push types of the v4 settings (ui.settings.SetUpNotifyTypeActivity): group title, key, name. */
    private static final String[][] PUSH_TYPES = {
            {"Alerts", "overSpeed", "Over speed"}, {"Alerts", "fatigue", "Fatigue driving"},
            {"Service", "report", "Reports"}, {"Service", "expiry", "Service expiry"}};

    /** Alert and notice settings: the enterprise notice page, the push types and do-not-disturb. */
    private static void registerAlertSettings(TruckServer server, Store store) {
        server.on("truck.setting.updateNoticeSetting", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String settings = call.param("settings");
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (settings == null || settings.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "settings missing");
            }
            store.noticeSettings.put(account.username, settings);
            return Replies.ok(Replies.map("success", true));
        });

        server.on("/v1/truck-mobile-api/push/type_settings", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Boolean> open = store.pushTypesOpen.getOrDefault(account.username, Map.of());
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] type : PUSH_TYPES) {
                list.add(Replies.map("title", type[0], "typeKey", type[1], "typeName", type[2],
                        "isOpen", open.getOrDefault(type[1], true)));
            }
            return Replies.vegaOk(list);
        });

        server.on("/v1/truck-mobile-api/push/update_type_settings", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> settings = (List<Map<String, Object>>) new org.codehaus.jackson.map.ObjectMapper()
                    .readValue(call.body, Map.class).get("settings");
            if (settings == null || settings.isEmpty()) {
                return Replies.vegaError(Replies.BAD_REQUEST, "settings missing");
            }
            Map<String, Boolean> open = store.pushTypesOpen.computeIfAbsent(account.username,
                    name -> new java.util.concurrent.ConcurrentHashMap<>());
            for (Map<String, Object> setting : settings) {
                open.put(String.valueOf(setting.get("typeKey")), Boolean.TRUE.equals(setting.get("isOpen")));
            }
            return Replies.vegaOk(true);
        });

        server.on("/v1/truck-mobile-api/push/disturb_setting", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String[] setting = store.disturbSettings.getOrDefault(account.username,
                    new String[] {"false", "22:00:00", "07:00:00"});
            return Replies.vegaOk(Replies.map("isNotDisturb", Boolean.parseBoolean(setting[0]),
                    "notDisturbFrom", setting[1], "notDisturbTo", setting[2]));
        });

        server.on("/v1/truck-mobile-api/push/update_disturb_setting", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            String from = call.param("notDisturbFrom");
            String to = call.param("notDisturbTo");
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (from == null || to == null || !from.matches("\\d\\d:\\d\\d:\\d\\d") || !to.matches("\\d\\d:\\d\\d:\\d\\d")) {
                return Replies.vegaError(Replies.BAD_REQUEST, "time range must be HH:mm:ss");
            }
            store.disturbSettings.put(account.username,
                    new String[] {String.valueOf(Boolean.parseBoolean(call.param("isNotDisturb"))), from, to});
            return Replies.vegaOk(true);
        });
    }

    /** The push subscription: which trucks, and which event types. */
    private static void registerPushSubscription(TruckServer server, Store store) {
        // A page (1-based) of the account's trucks, each with whether its events are pushed.
        server.on("/v1/truck-mobile-api/push/subscribe_trucks", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Truck truck : trucksOf(store, account)) {
                list.add(Replies.map("truckId", truck.id, "carnum", truck.carnum,
                        "issubscribe", store.subscribedTrucks.contains(account.username + "/" + truck.id)));
            }
            return Replies.vegaOk(pageOf(list, call));
        });

        // Saves the trucks pushed: all, none, or the comma-joined ids given; successCount is how many were set.
        server.on("/v1/truck-mobile-api/push/save_subscribe_trucks", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String all = call.param("allSelectStatus");
            int count = 0;
            if (all != null) {
                boolean subscribe = "SUBSCRIBE_ALL".equals(all);
                if (!subscribe && !"UNSUBSCRIBE_ALL".equals(all)) {
                    return Replies.vegaError(Replies.BAD_REQUEST, "unknown allSelectStatus " + all);
                }
                for (Store.Truck truck : trucksOf(store, account)) {
                    setSubscribed(store, account, truck.id, subscribe);
                    count++;
                }
            } else {
                for (String id : split(call.param("subscribeTruckIds"))) {
                    setSubscribed(store, account, id, true);
                    count++;
                }
                for (String id : split(call.param("unsubscribeTruckIds"))) {
                    setSubscribed(store, account, id, false);
                    count++;
                }
            }
            return Replies.vegaOk(Replies.map("successCount", count));
        });

        server.on("/v1/truck-mobile-api/push/event_config", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.vegaOk(Replies.map(
                    "result", store.eventPushStatus.getOrDefault(account.username, Map.of()),
                    "riskList", store.eventPushStatus.getOrDefault(account.username + "/risk", Map.of())));
        });

        // Saves both tables of event states; successCount is how many states were saved.
        server.on("/v1/truck-mobile-api/push/save_event_config", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> body = new org.codehaus.jackson.map.ObjectMapper().readValue(call.body, Map.class);
            int count = 0;
            for (String[] table : new String[][] {{"result", account.username}, {"riskList", account.username + "/risk"}}) {
                @SuppressWarnings("unchecked")
                Map<String, Object> states = (Map<String, Object>) body.get(table[0]);
                if (states == null) {
                    continue;
                }
                Map<String, String> saved = new java.util.concurrent.ConcurrentHashMap<>();
                states.forEach((type, state) -> saved.put(type, String.valueOf(state)));
                store.eventPushStatus.put(table[1], saved);
                count += saved.size();
            }
            return Replies.vegaOk(Replies.map("successCount", count));
        });
    }

    private static List<Store.Truck> trucksOf(Store store, Store.Account account) {
        List<Store.Truck> list = new ArrayList<>();
        for (Store.Truck truck : store.trucks.values()) {
            if (truck.orgCode.equals(account.orgCode)) {
                list.add(truck);
            }
        }
        list.sort((a, b) -> a.carnum.compareTo(b.carnum));
        return list;
    }

    private static void setSubscribed(Store store, Store.Account account, String truckId, boolean subscribed) {
        if (subscribed) {
            store.subscribedTrucks.add(account.username + "/" + truckId);
        } else {
            store.subscribedTrucks.remove(account.username + "/" + truckId);
        }
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** The smart-eye camera: photos asked for, their progress, and the photos taken. */
    private static void registerSmartEye(TruckServer server, Store store) {
        // Asks the camera of a truck for a photo per channel; a truck of another fleet is refused (authStatus 1).
        server.on("truck.remotecamera.photograph", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> truckIds = jsonList(call.param("truckId"));
            List<Object> channels = jsonList(call.param("channelId"));
            if (truckIds.isEmpty() || channels.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "truckId and channelId needed");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object id : truckIds) {
                String truckId = String.valueOf(id);
                Store.Truck truck = store.trucks.get(truckId);
                if (truck == null || !truck.orgCode.equals(account.orgCode)) {
                    data.add(Replies.map("truckId", truckId, "authStatus", 1, "authMessage", "这辆车不在你的车队",
                            "channel", new ArrayList<>()));
                    continue;
                }
                List<Map<String, Object>> taken = new ArrayList<>();
                for (Object channel : channels) {
                    Store.SmartEyePhoto photo = store.addSmartEyePhoto(truckId, ((Number) channel).intValue(),
                            System.currentTimeMillis(), false);
                    taken.add(Replies.map("channelId", photo.channelId, "status", 0, "msgId", photo.msgId));
                }
                data.add(Replies.map("truckId", truckId, "authStatus", 0, "channel", taken));
            }
            return Replies.ok(data);
        });

        // The progress of the photos asked for: the camera has taken a photo by the time it is asked about.
        server.on("truck.remotecamera.getProgress", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, List<Map<String, Object>>> byTruck = new LinkedHashMap<>();
            for (Object id : jsonList(call.param("msgId"))) {
                for (Store.SmartEyePhoto photo : store.smartEyePhotos) {
                    if (photo.msgId == ((Number) id).longValue()) {
                        if (photo.status == 0) {
                            photo.filePath = call.baseUrl() + "/smarteye/photo?msgId=" + photo.msgId;
                            photo.status = 1;
                        }
                        byTruck.computeIfAbsent(photo.truckId, t -> new ArrayList<>()).add(Replies.map(
                                "channelId", photo.channelId, "status", photo.status, "filePath", photo.filePath,
                                "msgId", photo.msgId, "lat", photo.lat, "lng", photo.lng));
                    }
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            byTruck.forEach((truckId, channels) -> data.add(Replies.map("truckId", truckId, "authStatus", 0,
                    "channel", channels)));
            return Replies.ok(data);
        });

        // The picture a camera took (a small PNG, its shade from the message id).
        server.on("/smarteye/photo", call -> {
            long msgId = parseLong(call.param("msgId"), -1);
            if (store.smartEyePhotos.stream().noneMatch(p -> p.msgId == msgId && p.status == 1)) {
                return Replies.error(Replies.BAD_REQUEST, "no such photo");
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            int shade = (int) (msgId % 200) + 40;
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, (shade << 16) | (shade << 8) | shade);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        });

        // The photos the cameras took of the notices asked about (eventList: truckId, noticeId, ...), per notice.
        server.on("truck.remotecamera.getDataByEventType", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object item : jsonList(call.param("eventList"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> event = (Map<String, Object>) item;
                long noticeId = parseLong(String.valueOf(event.get("noticeId")), -1);
                List<Map<String, Object>> channels = new ArrayList<>();
                for (Store.SmartEyePhoto photo : store.smartEyePhotos) {
                    if (photo.noticeId == noticeId) {
                        channels.add(Replies.map("channelId", photo.channelId, "photoStatus", photo.status,
                                "filePath", photo.filePath, "photographTime", photo.time / 1000));
                    }
                }
                if (!channels.isEmpty()) {
                    data.add(Replies.map("nid", String.valueOf(noticeId), "truckId", event.get("truckId"),
                            "eventTypeId", event.get("eventTypeId"), "eventTime", event.get("eventTime"),
                            "deviceType", 1, "channel", channels));
                }
            }
            return Replies.ok(data);
        });

        // A page of the photos taken of the trucks, newest first: event photos when isEventType is 1.
        server.on("truck.remotecamera.searchPicture", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> truckIds = jsonList(call.param("truckId"));
            boolean event = "1".equals(call.param("isEventType"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.SmartEyePhoto photo : store.smartEyePhotos) {
                if (photo.status == 1 && photo.event == event && truckIds.contains(photo.truckId)) {
                    list.add(Replies.map("truckId", photo.truckId, "channelId", photo.channelId,
                            "photographTime", photo.time / 1000, "filePath", photo.filePath, "photoStatus", 1,
                            "lat", photo.lat, "lng", photo.lng, "address", nearestTown(photo.lat, photo.lng)));
                }
            }
            list.sort((a, b) -> Long.compare((Long) b.get("photographTime"), (Long) a.get("photographTime")));
            int pageNo = (int) Math.max(1, parseLong(call.param("pageNumber"), 1));
            int pageSize = (int) Math.max(1, parseLong(call.param("pageSize"), 20));
            List<Map<String, Object>> page = pageOf(list, call);
            return Replies.ok(Replies.map("result", page, "totalCount", list.size(), "pageNo", pageNo,
                    "pageSize", pageSize, "currentTime", System.currentTimeMillis() / 1000));
        });
    }

    private static List<Object> jsonList(String json) throws java.io.IOException {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        @SuppressWarnings("unchecked")
        List<Object> list = new org.codehaus.jackson.map.ObjectMapper().readValue(json, List.class);
        return list == null ? new ArrayList<>() : list;
    }

    /** Towns the reverse geocoder names points after (name, latitude, longitude). */
    private static final Object[][] TOWNS = {{"成都市", 30.66, 104.07}, {"北京市", 39.90, 116.40},
            {"上海市", 31.23, 121.47}, {"广州市", 23.13, 113.26}, {"重庆市", 29.56, 106.55}};

    /** Reverse geocoding for the resolve services (service.*ResolveGpsService): each point named after its nearest town. */
    private static void registerGeocoder(TruckServer server, Store store) {
        server.on("truck.map.getGeoInfo", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> points = jsonList(call.param("points"));
            if (points.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "points missing");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object item : points) {
                @SuppressWarnings("unchecked")
                Map<String, Object> point = (Map<String, Object>) item;
                double lat = ((Number) point.getOrDefault("latitude", 0)).doubleValue();
                double lng = ((Number) point.getOrDefault("longitude", 0)).doubleValue();
                data.add(Replies.map("lat", lat, "lng", lng, "address", nearestTown(lat, lng)));
            }
            return Replies.ok(data);
        });
    }

    /** "成都市东北3.2公里" for a point 3.2 km north-east of Chengdu; "" for one over 200 km from any town. */
    static String nearestTown(double lat, double lng) {
        Object[] best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object[] town : TOWNS) {
            double dLat = lat - (Double) town[1];
            double dLng = (lng - (Double) town[2]) * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dLat * dLat + dLng * dLng) * 111.2;
            if (km < bestKm) {
                bestKm = km;
                best = town;
            }
        }
        if (best == null || bestKm > 200) {
            return "";
        }
        String direction = (lat >= (Double) best[1] ? "北" : "南") + (lng >= (Double) best[2] ? "东" : "西");
        direction = direction.equals("北东") ? "东北" : direction.equals("北西") ? "西北"
                : direction.equals("南东") ? "东南" : "西南";
        return best[0] + direction + String.format(java.util.Locale.ROOT, "%.1f", bestKm) + "公里";
    }

    private static Object follow(Store store, TruckServer.Call call, boolean follow) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        String truckId = call.param("truckid");
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        if (truckId == null || truckId.isEmpty()) {
            return Replies.error(Replies.BAD_REQUEST, "truckid missing");
        }
        if (follow) {
            store.followedTrucks.add(account.username + "/" + truckId);
        } else {
            store.followedTrucks.remove(account.username + "/" + truckId);
        }
        return Replies.ok(Replies.map("success", true));
    }

    /** The account's notices not deleted from the drive events. */
    private static List<Store.Notice> driveEventsOf(Store store, Store.Account account) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice notice : noticesOf(store, account)) {
            Long deletedAt = store.driveEventsDeletedAt.get(account.username + "/" + notice.truckId);
            if (deletedAt == null || notice.createTime > deletedAt) {
                list.add(notice);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> driveEventSummaries(Store store, Store.Account account) {
        Map<String, Map<String, Object>> byTruck = new LinkedHashMap<>();
        for (Store.Notice notice : driveEventsOf(store, account)) {
            Map<String, Object> summary = byTruck.computeIfAbsent(notice.truckId, id -> Replies.map("id", notice.id,
                    "truckid", id, "carnum", notice.carNum, "unreadcount", 0, "latestcreatetime", 0L,
                    "isfollow", store.followedTrucks.contains(account.username + "/" + id) ? 1 : 0));
            if (!notice.read) {
                summary.put("unreadcount", (Integer) summary.get("unreadcount") + 1);
            }
            if (notice.createTime / 1000 >= (Long) summary.get("latestcreatetime")) {
                summary.put("id", notice.id);
                summary.put("latestcreatetime", notice.createTime / 1000);
                summary.put("latesttype", notice.type);
                summary.put("latesttypename", notice.typeName);
                summary.put("latestcontent", notice.content);
                // the driver set on the truck (its main driver; "" when it has none)
                String driverName = "";
                for (Map<String, Object> driver : AccountEndpoints.driversOf(store, account)) {
                    if (driver.get("id").equals(store.truckDrivers.get(notice.truckId + "/1"))) {
                        driverName = String.valueOf(driver.get("drivername"));
                    }
                }
                summary.put("latestdrivername", driverName);
            }
        }
        return new ArrayList<>(byTruck.values());
    }

    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> list, TruckServer.Call call) {
        // the gateway's lists are asked for by pageNo, the photos by pageNumber
        int pageNo = (int) Math.max(1, parseLong(call.param(call.param("pageNo") != null ? "pageNo" : "pageNumber"), 1));
        int pageSize = (int) Math.max(1, parseLong(call.param("pageSize"), 20));
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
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
                        "isRead", message.read ? 1 : 0, "createTime", message.createTime / 1000,
                        "linkType", message.linkType, "linkUrl", message.linkUrl, "linkText", message.linkText));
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
                "pointdata", notice.typeName + "：" + notice.content.replaceAll("[ ,，]*%s", ""), "lat", notice.lat, "lng", notice.lng,
                "media", notice.media ? 1 : 0);
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Store.DriverShift> shiftsOf(Store store, Store.Account account, String truckId, long from,
            long to) {
        List<Store.DriverShift> list = new ArrayList<>();
        for (Store.DriverShift shift : store.driverShifts) {
            if (shift.username.equals(account.username) && shift.truckId.equals(truckId)
                    && shift.endTime > from && shift.startTime < to) {
                list.add(shift);
            }
        }
        return list;
    }

    /**
     * A page (pageSize, 20) of the driving records of the account (of its truck truckId when set), one still
     * driving first, then newest first: those that ended before endTime (ms) when it is set.
     */
    private static List<Store.DailyRecord> recordsPage(Store store, Store.Account account, String truckId,
            TruckServer.Call call) {
        long before = parseLong(call.param("endTime"), 0);
        List<Store.DailyRecord> records = new ArrayList<>();
        for (Store.DailyRecord record : store.dailyRecords) {
            if (record.username.equals(account.username) && (truckId == null || record.truckId.equals(truckId))
                    && (before <= 0 || record.endTime != 0 && record.endTime < before)) {
                records.add(record);
            }
        }
        records.sort((a, b) -> Long.compare(b.endTime == 0 ? Long.MAX_VALUE : b.endTime,
                a.endTime == 0 ? Long.MAX_VALUE : a.endTime));
        return records.subList(0, Math.min(records.size(), (int) parseLong(call.param("pageSize"), 20)));
    }

    /** The device alarms of a truck of the account that started from..to (ms), newest first. */
    private static List<Map<String, Object>> alarmsOf(Store store, Store.Account account, String truckId, long from,
            long to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.DeviceAlarm alarm : store.deviceAlarms) {
            if (alarm.username.equals(account.username) && alarm.truckId.equals(truckId) && alarm.startTime >= from
                    && alarm.startTime <= to) {
                list.add(Replies.map("type", alarm.type, "status", alarm.status, "startTime", alarm.startTime));
            }
        }
        list.sort((a, b) -> Long.compare((Long) b.get("startTime"), (Long) a.get("startTime")));
        return list;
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

    /** The sites a truck entered and left (module.events.TruckInOutListActivity) and its idling stops and
     *  over-speed stretches (IdlingPreviewActivity, OverSpeedPreviewActivity), from startTime to endTime (ms),
     *  grouped by day (groupId, lastTime: the day's start in seconds); a record of t101 yesterday morning has
     *  some of each. */
    private static void registerEventLists(TruckServer server, Store store) {
        long minute = 60_000;
        // yesterday at 08:00
        long t0 = dayStart(System.currentTimeMillis() - 24 * 60 * minute) * 1000 + 8 * 60 * minute;
        store.addDailyRecord("fleet01", "t101", t0, t0 + 240 * minute, "180.0", 3 * 3600);
        // Parked in the yard overnight, from 22:00 the day before.
        store.siteVisits.add(new Store.SiteVisit("fleet01", "t101", "North yard", t0 - 600 * minute, t0 + 20 * minute,
                "30.70", "104.05"));
        store.siteVisits.add(new Store.SiteVisit("fleet01", "t101", "Shuangliu depot", t0 + 60 * minute,
                t0 + 100 * minute, "30.58", "103.95"));
        store.siteVisits.add(new Store.SiteVisit("fleet01", "t101", "Xinjin warehouse", t0 + 150 * minute,
                t0 + 190 * minute, "30.41", "103.81"));
        store.siteVisits.add(new Store.SiteVisit("fleet01", "t101", "Longquan service area", t0 + 220 * minute,
                t0 + 235 * minute, "30.56", "104.27"));
        store.drivingEvents.add(new Store.DrivingEvent("fleet01", "t101", 3, t0 + 30 * minute, t0 + 45 * minute,
                "30.66", "104.02", "Third ring road, exit 5", 0, null));
        store.drivingEvents.add(new Store.DrivingEvent("fleet01", "t101", 3, t0 + 200 * minute, t0 + 212 * minute,
                "30.47", "103.90", "Xinjin toll gate", 0, null));
        store.drivingEvents.add(new Store.DrivingEvent("fleet01", "t101", 7, t0 + 110 * minute, t0 + 118 * minute,
                "30.52", "103.90", null, 96, "12.5"));
        store.drivingEvents.add(new Store.DrivingEvent("fleet01", "t101", 7, t0 + 160 * minute, t0 + 164 * minute,
                "30.44", "103.85", null, 88, "5.2"));

        server.on("/api/notice/notice/getInOutEventList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (store.eventListsError != 0) {
                return Replies.error(store.eventListsError, "server busy");
            }
            List<Store.SiteVisit> visits = visitsOf(store, account, call.param("truckId"),
                    parseLong(call.param("startTime"), 0), parseLong(call.param("endTime"), 0));
            // A stay is listed under the day the truck left (or entered, while it is still there).
            Map<Long, List<Store.SiteVisit>> byDay = new LinkedHashMap<>();
            for (Store.SiteVisit visit : visits) {
                byDay.computeIfAbsent(dayStart(visit.outTime != 0 ? visit.outTime : visit.inTime),
                        day -> new ArrayList<>()).add(visit);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<Long, List<Store.SiteVisit>> day : byDay.entrySet()) {
                groups.add(Replies.map("groupId", day.getKey(), "sites", sites(day.getValue())));
            }
            return Replies.ok(Replies.map("totalStopTime", stopSeconds(visits), "result", groups));
        });

        server.on("/api/notice/notice/getIdlingEventList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (store.eventListsError != 0) {
                return Replies.error(store.eventListsError, "server busy");
            }
            Map<Long, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            int total = 0;
            for (Store.DrivingEvent stop : drivingEventsOf(store, account, call, 3)) {
                int seconds = (int) ((stop.endTime - stop.startTime) / 1000);
                total += seconds;
                byDay.computeIfAbsent(dayStart(stop.startTime), day -> new ArrayList<>()).add(Replies.map(
                        "startTime", stop.startTime, "endTime", stop.endTime, "stopTime", seconds, "lat", stop.lat,
                        "lng", stop.lng, "type", stop.type, "address", stop.address));
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> day : byDay.entrySet()) {
                groups.add(Replies.map("groupId", day.getKey(), "stops", day.getValue()));
            }
            return Replies.ok(Replies.map("totalStopTime", total, "result", groups));
        });

        server.on("/api/notice/notice/getOverspeedEventList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (store.eventListsError != 0) {
                return Replies.error(store.eventListsError, "server busy");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.DrivingEvent event : drivingEventsOf(store, account, call, 7)) {
                list.add(Replies.map("startTime", event.startTime, "endTime", event.endTime,
                        "duration", (int) ((event.endTime - event.startTime) / 1000), "mileage", event.mileage,
                        "maxSpeed", String.valueOf(event.maxSpeed), "startLat", event.lat, "startLng", event.lng,
                        "type", event.type, "lastTime", dayStart(event.startTime)));
            }
            return Replies.ok(list);
        });
    }

    /** The stays of a truck of the account that overlap from..to (ms; to 0: until now), oldest first. */
    private static List<Store.SiteVisit> visitsOf(Store store, Store.Account account, String truckId, long from,
            long to) {
        long until = to == 0 ? Long.MAX_VALUE : to;
        List<Store.SiteVisit> list = new ArrayList<>();
        for (Store.SiteVisit visit : store.siteVisits) {
            if (visit.username.equals(account.username) && visit.truckId.equals(truckId)
                    && (visit.outTime == 0 || visit.outTime > from) && visit.inTime < until) {
                list.add(visit);
            }
        }
        list.sort((a, b) -> Long.compare(a.inTime, b.inTime));
        return list;
    }

    private static List<Map<String, Object>> sites(List<Store.SiteVisit> visits) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.SiteVisit visit : visits) {
            list.add(Replies.map("siteName", visit.siteName, "inTime", visit.inTime, "inLat", visit.lat,
                    "inLng", visit.lng, "outTime", visit.outTime, "outLat", visit.lat, "outLng", visit.lng,
                    "stopTime", stopSeconds(List.of(visit)), "type", 1));
        }
        return list;
    }

    /** The seconds of the stays whose both times are known. */
    private static int stopSeconds(List<Store.SiteVisit> visits) {
        int seconds = 0;
        for (Store.SiteVisit visit : visits) {
            if (visit.inTime != 0 && visit.outTime != 0) {
                seconds += (int) ((visit.outTime - visit.inTime) / 1000);
            }
        }
        return seconds;
    }

    /** The events of one type (0: any) of the call's truck from its startTime to endTime (ms), oldest first. */
    private static List<Store.DrivingEvent> drivingEventsOf(Store store, Store.Account account, TruckServer.Call call,
            int type) {
        long from = parseLong(call.param("startTime"), 0);
        long to = parseLong(call.param("endTime"), 0);
        long until = to == 0 ? Long.MAX_VALUE : to;
        List<Store.DrivingEvent> list = new ArrayList<>();
        for (Store.DrivingEvent event : store.drivingEvents) {
            if (event.username.equals(account.username) && event.truckId.equals(call.param("truckId"))
                    && (type == 0 || event.type == type) && event.endTime > from && event.startTime < until) {
                list.add(event);
            }
        }
        list.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        return list;
    }

    /**
     * A time of today (ms): back ms (up to six hours) before now; in the local day's first six hours the backs shrink
     * with the time since its start, so today's records keep their order and none falls before the day's start.
     */
    static long today(long now, long back) {
        long sinceStart = now - dayStart(now) * 1000;
        return now - (sinceStart >= 6 * 3_600_000L ? back : back * sinceStart / (6 * 3_600_000L));
    }

    /** The start of the local day of a time in ms, in seconds. */
    private static long dayStart(long millis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }
}
