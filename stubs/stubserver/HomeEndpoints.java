// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the home page, fleet map, vehicles and devices.
package stubserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {

    /** The home page modules the server offers: id, name; 1 is the app's lab (its apps marked Beta, put on the grid
     * from the Lab page, left out of Manage apps). */
    private static final Object[][] MODULES = {{1, "Lab"}, {2, "Fleet"}, {3, "Services"}};
    /** The home page apps the server offers: id, name, code, module id, url. */
    static final Object[][] APPS = {
            {11, "Fleet map", "jk", 2, "gpsnative://map"},
            {12, "My team", "cd", 2, "truckteam://team"},
            {13, "Devices", "sb", 2, "devicemanager://list"},
            {14, "Trailers", "gc", 2, "smarttrailer://main"},
            {15, "Reports", "bb", 3, "report://center"},
            {16, "Messages", "xx", 3, "messagecenter://list"},
            {17, "Fleet GPS", "dw", 2, "gps://index"},
            {18, "Fuel map", "jyz", 3, "oilmap://index"},
            {19, "Violations", "wz", 3, "violationv2://index"},
            {20, "Service center", "fwzx", 3, "servicecenter://index"},
            {21, "Smart eye", "zny", 1, "smarteye://index"},
    };

    /** The device statuses a truck list can be filtered by, with their names. */
    private static final Map<Integer, String> STATUS_NAMES = Map.of(4, "行驶中", 3, "静止", 1, "信号中断", 2, "未定位");

    /** The driver-lite app's feature modules: id, name. */
    private static final Object[][] DRIVER_LITE_MODULES = {{1, "Fuel map"}, {2, "Violations"}, {3, "Road news"}};

    private HomeEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;

        server.on("/api/setting/appIcon/getOrder", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (store.appConfigError != 0) {
                return Replies.error(store.appConfigError, "app config unavailable");
            }
            return Replies.ok(appConfig(store.appOrder(account.username)));
        });

        server.on("/api/setting/appIcon/setOrder", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String settings = call.param("settings");
            if (settings == null || settings.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no settings");
            }
            Map<Integer, Integer> order = store.appOrder(account.username);
            for (Object item : new ObjectMapper().readValue(settings, List.class)) {
                Map<?, ?> setting = (Map<?, ?>) item;
                order.put(((Number) setting.get("id")).intValue(), ((Number) setting.get("order")).intValue());
            }
            return Replies.ok(appConfig(order));
        });

        server.on("truck.truck.truckListPage", call -> truckList(store, call, true));
        // the whole fleet in one page, as the main screen asks for it at start
        server.on("truck.truck.truckList", call -> truckList(store, call, false));

        server.on("truck.truck.addTruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String carnum = call.param("carnum") == null ? "" : call.param("carnum").trim().toUpperCase(java.util.Locale.ROOT);
            for (String key : new String[] {"carnum", "vehicleno", "engineno"}) {
                if (call.param(key) == null || call.param(key).trim().isEmpty()) {
                    return Replies.error(Replies.BAD_REQUEST, "missing " + key);
                }
            }
            if (store.truckOfPlate(account.orgCode, carnum) != null) {
                return Replies.error(Replies.BAD_REQUEST, "the truck " + carnum + " is already in the fleet");
            }
            Store.Truck truck = store.addTruck(account.orgCode, carnum);
            truck.vehicleNo = call.param("vehicleno").trim();
            truck.engineNo = call.param("engineno").trim();
            return Replies.ok(Replies.map("truckId", truck.id));
        });

        server.on("truck.truck.getOrgSummary", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.ok(Replies.map("truckCount", store.fleet(account.orgCode).size()));
        });

        server.on("truck.truck.getTruckSummary", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            int online = 0;
            for (Store.Truck truck : store.fleet(account.orgCode)) {
                Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
                if (device != null && (device.status == 3 || device.status == 4)) {
                    online++;
                }
            }
            return Replies.ok(Replies.map("onlineCount", online));
        });

        server.on("truck.truck.getTruckServiceInfo", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String ids = call.param("truckids") == null ? "" : call.param("truckids");
            List<Object> infos = new ArrayList<>();
            for (String id : ids.split(",")) {
                Store.Truck truck = store.trucks.get(id);
                if (truck == null || !truck.orgCode.equals(account.orgCode)) {
                    continue;
                }
                Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
                long end = device == null ? 0 : java.time.LocalDate.parse(device.endtime)
                        .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
                long now = System.currentTimeMillis() / 1000;
                infos.add(Replies.map("truckId", truck.id, "projectName", device == null ? "" : device.model,
                        "projectType", 1, "serviceType", 1, "servEndtime", end,
                        "restDays", Math.max(0, (end - now) / 86400), "isExpired", end < now ? 1 : 0,
                        "masterBindStatus", device == null ? 0 : 1));
            }
            return Replies.ok(infos);
        });

        server.on("/api/gpsReform/gpsReform/truckListByAggregate", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            // one group per province (here every located truck is in one), at the mean position
            List<Object> trucks = new ArrayList<>();
            double lat = 0;
            double lng = 0;
            for (Store.Truck truck : store.fleet(account.orgCode)) {
                if (truck.gpsno != null) {
                    trucks.add(gpsTruck(store, truck));
                    lat += truck.lat;
                    lng += truck.lng;
                }
            }
            List<Object> provinces = new ArrayList<>();
            if (!trucks.isEmpty()) {
                provinces.add(Replies.map("province", "Sichuan", "count", trucks.size(),
                        "lat", String.valueOf(lat / trucks.size()), "lng", String.valueOf(lng / trucks.size()),
                        "truckLists", trucks));
            }
            return Replies.ok(Replies.map("type", 1, "threshold", 200, "spreadLevel", 10,
                    "clusterSize", Replies.map("androidConf", 50, "iosConf", 50), "lists", provinces));
        });

        server.on("/api/gpsReform/gpsReform/truckListForGps", call -> truckListFull(store, call));
        server.on("/api/gpsReform/gpsReform/truckListFull", call -> truckListFull(store, call));

        server.on("/api/gpsReform/gpsReform/truckInfoForCard", call -> truckCard(store, call));
        server.on("/api/gpsReform/gpsReform/truckCardPart", call -> truckCard(store, call));
        server.on("truck.truck.getTruckInfoCard", call -> truckCard(store, call));
        registerTruckDetail(server, store);
        registerTruckGroups(server, store);

        server.on("/api/binding/truck/capabilities", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> found = new ArrayList<>();
            for (Store.Truck truck : store.fleet(account.orgCode)) {
                List<String> capabilities = new ArrayList<>();
                if (truck.gpsno != null) {
                    capabilities.add("gps");
                }
                found.add(Replies.map("truckId", truck.id, "capabilities", capabilities,
                        "orgcode", truck.orgCode, "truckno", truck.carnum));
            }
            return Replies.ok(found);
        });

        server.on("/api/map/map/getMarkerList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            // fences at one point make one group (one marker on the map)
            Map<String, List<Object>> groups = new java.util.TreeMap<>();
            for (Store.Fence fence : store.fences.values()) {
                if (fence.orgCode.equals(account.orgCode)) {
                    groups.computeIfAbsent(fence.lat + "," + fence.lng, k -> new ArrayList<>()).add(fenceJson(fence));
                }
            }
            return Replies.ok(new ArrayList<>(groups.values()));
        });

        // the fleet's fences drawn along a track (gps.ui.TrackReviewActivity's fence switch)
        server.on("truck.map.getGpsMarkers", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> fences = new ArrayList<>();
            for (Store.Fence fence : store.fences.values()) {
                if (fence.orgCode.equals(account.orgCode)) {
                    fences.add(fenceJson(fence));
                }
            }
            return Replies.ok(fences);
        });

        server.on("/api/map/map/saveMarker", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String name = call.param("name") == null ? "" : call.param("name").trim();
            int radius = Endpoints.parseInt(call.param("radius"), 0);
            if (name.isEmpty() || radius <= 0) {
                return Replies.error(Replies.BAD_REQUEST, "a fence needs a name and a radius");
            }
            String id = call.param("id");
            Store.Fence fence = id == null || id.isEmpty() || "null".equals(id) ? store.newFence(account.orgCode)
                    : store.fences.get(id);
            if (fence == null || !fence.orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such fence");
            }
            fence.name = name;
            fence.radius = radius;
            fence.lat = Double.parseDouble(call.param("lat"));
            fence.lng = Double.parseDouble(call.param("lng"));
            fence.privacy = Endpoints.parseInt(call.param("privacy"), 0);
            Map<String, Object> saved = fenceJson(fence);
            saved.put("success", true);
            return Replies.ok(saved);
        });

        server.on("/api/map/map/deleteMarker", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.Fence fence = store.fences.get(String.valueOf(call.param("id")));
            if (fence == null || !fence.orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such fence");
            }
            store.fences.remove(fence.id);
            return Replies.ok(Replies.map("success", true));
        });

        // a truck's track between two times (seconds), a page of at most 1000 fixes; a nonzero flag
        // leaves out the fixes of stops longer than flag seconds (all but their first)
        server.on("truck.map.getHistoryPoints", call -> withTrack(store, call, "truckId", track -> {
            long flag = Endpoints.parseInt(call.param("flag"), 0);
            List<Store.Fix> fixes = between(track, call);
            List<Object> points = new ArrayList<>();
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            for (int i = 0; i < fixes.size() && points.size() < MAX_TRACK_PAGE; i++) {
                Store.Fix fix = fixes.get(i);
                if (flag > 0 && i > 0 && fix.speed == 0 && fixes.get(i - 1).speed == 0
                        && stopEnd(fixes, i) - stopStart(fixes, i) > flag) {
                    continue;
                }
                // distance: centimetres to the next fix (the app sums them, 100000 to the km)
                long distance = i + 1 < fixes.size() ? Math.round(metres(fix, fixes.get(i + 1)) * 100) : 0;
                points.add(Replies.map("lat", fix.lat, "lng", fix.lng, "date", format.format(new java.util.Date(fix.time * 1000)),
                        "speed", fix.speed, "distance", distance));
            }
            return Replies.ok(Replies.map("points", points));
        }));

        // the truck's stops (runs of fixes at speed 0) between two times
        server.on("truck.map.getStopPoints", call -> withTrack(store, call, "truckId", track -> {
            List<Store.Fix> fixes = between(track, call);
            List<Object> stops = new ArrayList<>();
            for (int i = 0; i < fixes.size(); i++) {
                if (fixes.get(i).speed == 0 && (i == 0 || fixes.get(i - 1).speed != 0)) {
                    stops.add(Replies.map("lat", fixes.get(i).lat, "lng", fixes.get(i).lng,
                            "startTime", stopStart(fixes, i), "endTime", stopEnd(fixes, i)));
                }
            }
            return Replies.ok(stops);
        }));

        // the drivers signed in on a truck between startDate and endDate (seconds), for its track
        server.on("truck.report.listVehicleDriverSignForTrack", call -> withTrack(store, call, "truckId", track -> {
            String truckId = call.param("truckId");
            long from = Long.parseLong(call.param("startDate"));
            long to = Long.parseLong(call.param("endDate"));
            List<Object> signIns = new ArrayList<>();
            for (Object[] signIn : store.truckSignIns) {
                long start = (Long) signIn[2];
                long end = (Long) signIn[3];
                if (signIn[0].equals(truckId) && start <= to && (end == 0 || end >= from)) {
                    signIns.add(Replies.map("driverName", signIn[1], "startTime", start, "endTime", end));
                }
            }
            return Replies.ok(Replies.map("result", signIns, "pageNumber", 1, "pageSize", signIns.size()));
        }));

        // the kilometres a truck drove between two times; -1 without a fix then (no data), -2 with one (too little)
        server.on("truck.truck.getTruckMileage", call -> withTrack(store, call, "truckid", track -> {
            double km = km(between(track, call));
            return Replies.ok(Replies.map("mileage", km < 0 ? km : String.format(java.util.Locale.ROOT, "%.1f", km)));
        }));

        // the fuel a truck burnt between two times: the span's kilometres at its litres per 100 km over its
        // refuels; "-1" (no data) without refuels or fixes, an average of "-2" when the span is too short
        server.on("truck.truck.getTruckOilInfo", call -> withTrack(store, call, "truckid", track -> {
            double[] refuels = refuels(store, store.accountOf(call.param("mobile_token")), call.param("truckid"));
            double km = km(between(track, call));
            if (refuels[0] <= 0 || km == -1) {
                return Replies.ok(Replies.map("oilConsumption", "-1", "avgOilConsumption", "-1"));
            }
            double avg = refuels[1] * 100 / refuels[0];
            return Replies.ok(Replies.map("oilConsumption", String.format(java.util.Locale.ROOT, "%.1f", Math.max(0, km) * avg / 100),
                    "avgOilConsumption", km < 0 ? "-2" : String.format(java.util.Locale.ROOT, "%.1f", avg)));
        }));

        // a truck of the fleet: whether the account follows it, its service end, kilometres, fuel use, notices
        server.on("truck.truck.truckDetail", call -> withTrack(store, call, "truckid", track -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            Store.Truck truck = store.trucks.get(call.param("truckid"));
            Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
            int notices = 0;
            for (Store.Notice notice : store.notices) {
                if (notice.username.equals(account.username) && notice.truckId.equals(truck.id)) {
                    notices++;
                }
            }
            double[] refuels = refuels(store, account, truck.id);
            Map<String, Object> detail = Replies.map("truckid", truck.id, "carnum", truck.carnum, "aliasname", "",
                    "isfollow", store.followedTrucks.contains(account.username + "/" + truck.id) ? 1 : 0,
                    "isexpired", device != null && java.time.LocalDate.parse(device.endtime)
                            .isBefore(java.time.LocalDate.now(java.time.ZoneOffset.UTC)) ? 1 : 0,
                    "allmile", Math.max(0, km(track)), "noticecount", notices, "fromtype", 1);
            if (refuels[0] > 0) {
                detail.put("avg_oil", String.format(java.util.Locale.ROOT, "%.1f", refuels[1] * 100 / refuels[0]));
            }
            return Replies.ok(detail);
        }));

        // the fleet's trucks whose plate number contains the key, at most pageSize of them
        server.on("truck.truck.searchTruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String key = call.param("key") == null ? "" : call.param("key").trim().toUpperCase(java.util.Locale.ROOT);
            if (key.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no key");
            }
            int pageSize = Math.max(1, Endpoints.parseInt(call.param("pageSize"), 15));
            List<Object> found = new ArrayList<>();
            for (Store.Truck truck : store.fleet(account.orgCode)) {
                if (found.size() < pageSize && truck.carnum.toUpperCase(java.util.Locale.ROOT).contains(key)) {
                    Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
                    long end = device == null ? 0 : java.time.LocalDate.parse(device.endtime)
                            .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
                    long now = System.currentTimeMillis() / 1000;
                    // gpsno is a number in this reply: the digits of the device's number, 0 without one
                    found.add(Replies.map("truckid", truck.id, "carnum", truck.carnum, "aliasname", "",
                            "gpsno", truck.gpsno == null ? 0 : Integer.parseInt(truck.gpsno.replaceAll("\\D", "")),
                            "drivername", "", "servEndtime", end, "serviceType", 1, "projectType", 1,
                            "projectName", device == null ? "" : device.model, "isExpired", end < now ? 1 : 0,
                            "restDays", Math.max(0, (end - now) / 86400)));
                }
            }
            return Replies.ok(Replies.map("result", found));
        });

        // the state of the fleet's trucks by the asked gpsnos (the digits of their devices' numbers, as the truck
        // list sends them): the device's status, the truck's last fix and its drivers (the account's drivers set
        // on the truck)
        server.on("truck.truck.currentStateMobile", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<String> asked = java.util.Arrays.asList(String.valueOf(call.param("gpsnos")).split(","));
            Map<String, Object> states = new java.util.LinkedHashMap<>();
            for (Store.Truck truck : store.fleet(account.orgCode)) {
                String gpsno = truck.gpsno == null ? "" : truck.gpsno.replaceAll("\\D", "");
                if (gpsno.isEmpty() || !asked.contains(gpsno)) {
                    continue;
                }
                List<String> names = new ArrayList<>();
                for (Map<String, Object> driver : AccountEndpoints.driversOf(store, account)) {
                    if (driver.get("id").equals(store.truckDrivers.get(truck.id + "/1"))
                            || driver.get("id").equals(store.truckDrivers.get(truck.id + "/2"))) {
                        names.add(String.valueOf(driver.get("drivername")));
                    }
                }
                Store.Device device = store.devices.get(truck.gpsno);
                states.put(gpsno, Replies.map("gpsno", Integer.parseInt(gpsno), "drivername", String.join(",", names),
                        "status", device == null ? 0 : device.status, "speed", speed(store, truck),
                        "lat", truck.lat, "lng", truck.lng, "gtime", truck.gpsTime / 1000));
            }
            return Replies.ok(states);
        });

        // sets the account's driver (driverid) on the fleet's truck as its main or minor driver (bindtrucktype 2
        // minor, else main); without a driverid, takes that driver off the truck
        server.on("truck.truck.setDriverByTruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.Truck truck = store.trucks.get(String.valueOf(call.param("truckid")));
            if (truck == null || !truck.orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such truck");
            }
            String key = truck.id + ("2".equals(call.param("bindtrucktype")) ? "/2" : "/1");
            String driverId = call.param("driverid");
            if (driverId == null || driverId.isEmpty()) {
                store.truckDrivers.remove(key);
            } else if (AccountEndpoints.driversOf(store, account).stream().anyMatch(d -> driverId.equals(d.get("id")))) {
                store.truckDrivers.put(key, driverId);
            } else {
                return Replies.error(Replies.BAD_REQUEST, "no such driver");
            }
            return Replies.ok(null);
        });

        // a share of the fleet's truck (type 1 its place, lng and lat; a track with its startTime and endTime): the
        // H5 page's link that shows the truck there
        server.on("truck.user.saveShareInfo", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.Truck truck = store.trucks.get(String.valueOf(call.param("truckId")));
            if (truck == null || !truck.orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such truck");
            }
            StringBuilder url = new StringBuilder(call.baseUrl()).append("/h5/share/truck?truckId=").append(truck.id)
                    .append("&carNum=").append(java.net.URLEncoder.encode(truck.carnum, "UTF-8"));
            for (String key : new String[] {"type", "lat", "lng", "startTime", "endTime"}) {
                if (call.param(key) != null) {
                    url.append('&').append(key).append('=').append(java.net.URLEncoder.encode(call.param(key), "UTF-8"));
                }
            }
            return Replies.ok(Replies.map("url", url.toString()));
        });

        // the product edition of the user's fleet (the home page keeps it for the H5 pages)
        server.on("truck.user.getProductType", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.ok(Replies.map("projectType", store.editions.getOrDefault(account.orgCode, 0x0B)));
        });

        // the newest road notices, pagesize of them, and how many there are
        server.on("/api/traffic/infomation/real-time", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            int size = Math.max(1, Endpoints.parseInt(call.param("pagesize"), 10));
            List<Object> notices = new ArrayList<>();
            for (int i = store.roadNotices.size() - 1; i >= 0 && notices.size() < size; i--) {
                String[] notice = store.roadNotices.get(i);
                notices.add(Replies.map("roadCode", notice[0], "roadName", notice[1], "content", notice[2],
                        "publishTime", Long.parseLong(notice[3])));
            }
            return Replies.ok(Replies.map("count", store.roadNotices.size(), "list", notices));
        });

        // the kilometres each of the fleet's trucks drove from the day of startDate to the day of endDate (dates
        // as a time of the day, in seconds: both now asks for today)
        server.on("truck.truck.getSummaryMileage", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            long from = ReportEndpoints.dayStart(Long.parseLong(call.param("startDate")));
            long to = ReportEndpoints.dayStart(Long.parseLong(call.param("endDate"))) + 86400 - 1;
            List<Object> result = new ArrayList<>();
            double total = 0;
            for (Store.Truck truck : fleetTrucks(store, account, call.param("truckids"))) {
                double metres = 0;
                Store.Fix last = null;
                for (Store.Fix fix : store.tracks.getOrDefault(truck.id, new ArrayList<>())) {
                    if (fix.time >= from && fix.time <= to) {
                        metres += last == null ? 0 : metres(last, fix);
                        last = fix;
                    }
                }
                total += metres / 1000;
                result.add(Replies.map("truckid", truck.id,
                        "mileage", String.format(java.util.Locale.ROOT, "%.1f", metres / 1000)));
            }
            return Replies.ok(Replies.map("result", result, "totalMileage", Math.round(total * 10) / 10.0));
        });

        // which of the trucks run on a battery, and its charge, by truck id
        server.on("/api/truck/truck/getElectricTruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Object> found = new java.util.LinkedHashMap<>();
            for (Store.Truck truck : fleetTrucks(store, account, call.param("truckId"))) {
                Integer charge = store.batteryCharge.get(truck.id);
                found.put(truck.id, Replies.map("electric", charge != null, "soc", charge == null ? 0 : charge));
            }
            return Replies.ok(found);
        });

        server.on("truck.sxb.getModuleListConfig", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> modules = new ArrayList<>();
            for (Object[] module : DRIVER_LITE_MODULES) {
                modules.add(moduleVisibility(store, account, (Integer) module[0]));
            }
            return Replies.ok(Replies.map("downLoadUrl", Replies.map("linkUrl", call.baseUrl() + "/download/driver-lite.apk"),
                    "shareIcon", "", "modules", modules));
        });

        server.on("truck.sxb.getModuleVisible", call -> moduleCall(store, call, false));
        server.on("truck.sxb.getModuleDetail", call -> moduleCall(store, call, false));
        server.on("truck.sxb.changeModuleVisible", call -> moduleCall(store, call, true));

        server.on("truck.sxb.getVisibleDriverList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            java.util.Set<String> seeing = store.moduleDrivers.get(account.username + "/" + call.param("moduleId"));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> driver : AccountEndpoints.driversOf(store, account)) {
                String id = String.valueOf(driver.get("id"));
                found.add(Replies.map("driverId", id, "driverName", driver.get("drivername"),
                        "driverPhone", driver.get("phone"), "driverVisible", seeing == null || seeing.contains(id) ? 1 : 0));
            }
            return Replies.ok(found);
        });

        String trailers = "/v1/g7x/truck/semitrailer/";
        server.on(trailers + "queryTrailerStatusCount", call -> {
            Map<String, Object> counts = Replies.map("total", 0, "unbinguse", 0, "ontheway", 0, "waystop", 0,
                    "warehouse", 0, "station", 0, "maintenance", 0);
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code"))) {
                    counts.put("total", (Integer) counts.get("total") + 1);
                    counts.put(trailer.status, (Integer) counts.get(trailer.status) + 1);
                }
            }
            counts.put("url", call.baseUrl() + "/h5/trailer/status.html");
            return Replies.vegaOk(counts);
        });

        server.on(trailers + "queryTrailer", call -> {
            String keyword = call.param("truck_no") == null ? "" : call.param("truck_no").trim().toUpperCase(java.util.Locale.ROOT);
            List<Object> items = new ArrayList<>();
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code")) && !keyword.isEmpty() && trailer.truckNo.contains(keyword)) {
                    items.add(Replies.map("key", trailer.truckNo, "displayName", trailer.truckNo, "truckNo", trailer.truckNo));
                }
            }
            return Replies.vegaOk(Replies.map("truckNo", keyword, "items", items));
        });

        // the trailer services the fleet takes (1) by its subscription (Store.trailerSubscriptions; none without
        // one), and the pages of its settings
        server.on(trailers + "querySubscriptionStatus", call -> {
            Store.TrailerSubscription subscription = store.trailerSubscriptions.get(call.param("org_code"));
            Map<String, Object> status = Replies.map("urlsubscribe", call.baseUrl() + "/h5/trailer/subscribe.html",
                    "urlquestion", "", "urlconcern", "", "urlrent", "");
            for (String service : new String[] {"load", "maintenance", "alarm", "concern"}) {
                status.put(service, subscription != null && subscription.services.contains(service) ? 1 : 0);
            }
            if (subscription != null) {
                for (String page : new String[] {"question", "concern", "rent"}) {
                    status.put("url" + page, call.baseUrl() + "/h5/trailer/" + page + ".html");
                }
            }
            return Replies.vegaOk(status);
        });
        // the trailers the fleet follows and the trucks pulling them; status 1 on its way, 2 stopped on the way,
        // 3 standing
        server.on(trailers + "queryConcernTrailer", call -> {
            Store.TrailerSubscription subscription = store.trailerSubscriptions.get(call.param("org_code"));
            List<String> followed = new ArrayList<>();
            List<Object> bindings = new ArrayList<>();
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code")) && subscription != null
                        && subscription.followed.contains(trailer.truckNo)) {
                    Store.Truck head = trailer.headTruckId == null ? null : store.trucks.get(trailer.headTruckId);
                    followed.add(trailer.truckNo);
                    bindings.add(Replies.map("headcarno", head == null ? "" : head.carnum,
                            "headtrucknum", head == null ? "" : head.id, "bodycarno", trailer.truckNo,
                            "bodytrucknum", trailer.truckNo, "status", trailer.status.equals("ontheway") ? 1
                                    : trailer.status.equals("waystop") ? 2 : 3,
                            "url", call.baseUrl() + "/h5/trailer/detail.html?truckNo=" + trailer.truckNo));
                }
            }
            return Replies.vegaOk(Replies.map("truckNo", String.join(",", followed), "bindings", bindings));
        });
        // the fleet's trailers stopped on the way (type 1) and those that ran no trip in the last seven days (type 2)
        server.on(trailers + "queryTrailerAlarmCount", call -> {
            java.util.Set<String> ran = new java.util.HashSet<>();
            trailerTrips(store, call.param("org_code")).forEach(trip -> ran.add(trip.truckNo));
            List<String> stopped = new ArrayList<>();
            List<String> idle = new ArrayList<>();
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code"))) {
                    if (trailer.status.equals("waystop")) {
                        stopped.add(trailer.truckNo);
                    }
                    if (!ran.contains(trailer.truckNo)) {
                        idle.add(trailer.truckNo);
                    }
                }
            }
            return Replies.vegaOk(trailerCount(new Object[][] {{1, "Stopped on the way", stopped},
                    {2, "No trip in 7 days", idle}}));
        });
        // the fleet's trailers that ran in the last seven days: loaded for a trip of today (type 2), else
        // unloaded (type 4)
        server.on(trailers + "queryTrailerLoadCount", call -> {
            Map<String, Long> last = new java.util.TreeMap<>();
            trailerTrips(store, call.param("org_code")).forEach(trip -> last.merge(trip.truckNo, trip.day, Math::max));
            long today = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
            List<String> loaded = new ArrayList<>();
            List<String> unloaded = new ArrayList<>();
            last.forEach((truckNo, day) -> (day >= today ? loaded : unloaded).add(truckNo));
            return Replies.vegaOk(trailerCount(new Object[][] {{2, "Loaded", loaded}, {4, "Unloaded", unloaded}}));
        });
        // the fleet's trailers in maintenance (type 1) and those due a service: 1000 km or more in the last seven
        // days (type 2)
        server.on(trailers + "queryMaintenance", call -> {
            Map<String, Integer> km = new java.util.HashMap<>();
            trailerTrips(store, call.param("org_code")).forEach(trip -> km.merge(trip.truckNo, trip.km, Integer::sum));
            List<String> repairing = new ArrayList<>();
            List<String> due = new ArrayList<>();
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code"))) {
                    if (trailer.status.equals("maintenance")) {
                        repairing.add(trailer.truckNo);
                    }
                    if (km.getOrDefault(trailer.truckNo, 0) >= 1000) {
                        due.add(trailer.truckNo);
                    }
                }
            }
            return Replies.vegaOk(trailerCount(new Object[][] {{1, "In maintenance", repairing}, {2, "Service due", due}}));
        });
        // the last seven days' best of the fleet's trailer trips: the trailer that ran most (type 1), the
        // line run most (type 2) and a trailer that never ran (type 5, "offline")
        server.on(trailers + "queryTrailerSevenMax", call -> {
            Map<String, Integer> byTrailer = new java.util.TreeMap<>();
            Map<String, Integer> byLine = new java.util.TreeMap<>();
            for (Store.TrailerTrip trip : trailerTrips(store, call.param("org_code"))) {
                byTrailer.merge(trip.truckNo, 1, Integer::sum);
                byLine.merge(trip.line, 1, Integer::sum);
            }
            List<Object> best = new ArrayList<>();
            for (Object[] most : new Object[][] {{1, byTrailer}, {2, byLine}}) {
                @SuppressWarnings("unchecked")
                Map<String, Integer> counts = (Map<String, Integer>) most[1];
                counts.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(top ->
                        best.add(Replies.map("type", most[0], "title", top.getKey(), "subContent", top.getValue() + " trips")));
            }
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code")) && !byTrailer.containsKey(trailer.truckNo)) {
                    best.add(Replies.map("type", 5, "title", trailer.truckNo, "subContent", "No trip in 7 days"));
                    break;
                }
            }
            return Replies.vegaOk(best);
        });
        // per day of the last seven (oldest first, timestamp in seconds): the trailers that ran, their
        // average km and the share of the fleet's trailers that ran (%); truckNo: those that ran
        server.on(trailers + "queryTrailerUseStatistics", call -> {
            List<Store.TrailerTrip> trips = trailerTrips(store, call.param("org_code"));
            long fleet = store.trailers.stream().filter(t -> t.orgCode.equals(call.param("org_code"))).count();
            Map<Long, List<Store.TrailerTrip>> byDay = new java.util.TreeMap<>();
            java.util.Set<String> ran = new java.util.TreeSet<>();
            long today = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
            for (int day = 6; day >= 0; day--) {
                byDay.put(ReportEndpoints.dayStart(today - day * 86400L + 43200), new ArrayList<>());
            }
            for (Store.TrailerTrip trip : trips) {
                byDay.getOrDefault(trip.day, new ArrayList<>()).add(trip);
                ran.add(trip.truckNo);
            }
            List<Object> totals = new ArrayList<>();
            List<Object> averages = new ArrayList<>();
            List<Object> rates = new ArrayList<>();
            for (Map.Entry<Long, List<Store.TrailerTrip>> day : byDay.entrySet()) {
                long used = day.getValue().stream().map(trip -> trip.truckNo).distinct().count();
                int km = day.getValue().stream().mapToInt(trip -> trip.km).sum();
                totals.add(Replies.map("timestamp", day.getKey(), "value", used));
                averages.add(Replies.map("timestamp", day.getKey(), "value", used == 0 ? 0 : km / used));
                rates.add(Replies.map("timestamp", day.getKey(), "value", fleet == 0 ? 0 : used * 100 / fleet));
            }
            return Replies.vegaOk(Replies.map("truckNo", String.join(",", ran), "totalList", totals,
                    "averageList", averages, "rateList", rates));
        });
        registerTrailerProperty(server, store);

        server.on("/api/truck/device/list", call -> {
            if (store.devicesDown) {
                // the gateway answers for the service that is down, with its own page
                return "<html><body>502 Bad Gateway</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            return Replies.ok(page(devices(store, account, call, null), call));
        });

        server.on("/api/truck/device/keyword-match", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            return Replies.ok(page(devices(store, account, call, keyword), call));
        });

        server.on("/api/binding/device/unbind", call -> bind(store, call, false, false));
        server.on("/api/binding/device/bind", call -> bind(store, call, true, false));
        server.on("/api/binding/device/force-bind", call -> bind(store, call, true, true));

        server.on("/api/binding/device/query", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<String> emsPlates = store.emsPlates.get(String.valueOf(call.param("gpsno")).trim());
            if (emsPlates != null) {
                // product_type 2: an EMS engine unit, bound to a plate (its binding log's last entry) or
                // offering its vehicle's plates
                String plate = emsPlate(store, String.valueOf(call.param("gpsno")).trim());
                return Replies.ok(Replies.map("gpsno", String.valueOf(call.param("gpsno")).trim(), "isBind", plate != null,
                        "carnums", plate != null ? List.of(plate) : emsPlates, "product_name", "EMS", "product_img", "",
                        "inService", 1, "product_type", 2, "device_type", 0));
            }
            Store.Device device = store.devices.get(String.valueOf(call.param("gpsno")).trim());
            if (device == null) {
                return Replies.error(CODE_INVALID_DEVICE, "no such device");
            }
            Store.Truck truck = store.truckOfDevice(device.gpsno);
            List<String> carnums = new ArrayList<>();
            if (truck != null) {
                carnums.add(truck.carnum);
            }
            // product_type 4: a GPS terminal
            return Replies.ok(Replies.map("gpsno", device.gpsno, "isBind", truck != null, "orgcode", device.orgCode,
                    "truckId", truck == null ? null : truck.id, "carnums", carnums, "product_name", device.model,
                    "product_img", "", "inService", 1, "product_type", 4, "device_type", 0));
        });

        // misc (scan and bind): correct one of an EMS unit's plates (carnum_old to carnum_new)
        server.on("/api/binding/device/update-carnum", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<String> plates = store.emsPlates.get(String.valueOf(call.param("gpsno")).trim());
            if (plates == null) {
                return Replies.error(CODE_INVALID_DEVICE, "no such device");
            }
            String newPlate = String.valueOf(call.param("carnum_new")).trim();
            if (plates.contains(newPlate)) {
                return Replies.error(CODE_CAR_NUM_IN_LIST, "the plate " + newPlate + " is in the list already");
            }
            int index = plates.indexOf(String.valueOf(call.param("carnum_old")).trim());
            if (index < 0) {
                return Replies.error(Replies.BAD_REQUEST, "no plate " + call.param("carnum_old") + " on the unit");
            }
            plates.set(index, newPlate);
            return Replies.ok(Replies.map("result", true));
        });

        server.on("/api/truck/device/no-bind-truck-list", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String keyword = call.param("keyword");
            List<Map<String, Object>> free = new ArrayList<>();
            for (Store.Truck truck : store.trucks.values()) {
                if (truck.orgCode.equals(account.orgCode) && truck.gpsno == null
                        && (keyword == null || truck.carnum.contains(keyword))) {
                    free.add(Replies.map("truckId", truck.id, "carnum", truck.carnum));
                }
            }
            free.sort((a, b) -> ((String) a.get("carnum")).compareTo((String) b.get("carnum")));
            return Replies.ok(page(free, call));
        });

        server.on("/api/truck/device/addtruck", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String carnum = call.param("carnum");
            if (carnum == null || carnum.trim().isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no plate number");
            }
            if (store.truckOfPlate(account.orgCode, carnum.trim()) != null) {
                return Replies.error(Replies.BAD_REQUEST, "the truck " + carnum.trim() + " is already in the fleet");
            }
            store.addTruck(account.orgCode, carnum.trim());
            return Replies.ok(null);
        });

        // a device's binding log (ui.devicemanager.DeviceManageDetailActivity), newest first
        server.on("/api/truck/device/log", call -> withDevice(store, call, (account, device) -> {
            List<Map<String, Object>> log = new ArrayList<>();
            for (String[] entry : store.deviceLogs.getOrDefault(device.gpsno, List.of())) {
                log.add(0, Replies.map("action", entry[0], "carnum", entry[1], "createuser", entry[2], "createtime", entry[3]));
            }
            return Replies.ok(Replies.map("result", log, "pageNo", 1, "pageSize", log.size(), "totalCount", log.size()));
        }));

        // the devices linked to a device of the fleet (ui.devicemanager.DeviceManageDetailActivity): a master's
        // slaves, or a slave's master, as the device list's rows
        server.on("/api/truck/device/master-slave-info", call -> withDevice(store, call, (account, device) -> {
            List<Map<String, Object>> linked = new ArrayList<>();
            for (Map<String, Object> row : devices(store, account, call, null)) {
                Store.Device other = store.devices.get(row.get("gpsno"));
                if (device.gpsno.equals(other.master) || other.gpsno.equals(device.master)) {
                    linked.add(row);
                }
            }
            return Replies.ok(linked);
        }));

        // whether the service of a device of the fleet has expired (its end date passed)
        server.on("/api/truck/device/product-info", call -> withDevice(store, call, (account, device) -> {
            boolean expired = java.time.LocalDate.parse(device.endtime).isBefore(java.time.LocalDate.now(java.time.ZoneOffset.UTC));
            return Replies.ok(Replies.map("isExpired", expired ? 1 : 0));
        }));
    }

    /**
     * The truck detail of the fleet map (its card's state plus mileage, fuel and equipment) and the
     * readings of its cold-chain unit.
     */
    private static void registerTruckDetail(TruckServer server, Store store) {
        // allMileage: the km of all its report days; oilConsumption: the litres of the last three days' km at
        // its refuels' litres per 100 km, avgOilConsumption that rate ("-1" both without refuels)
        server.on("/api/gpsReform/gpsReform/truckDetailForGps", call -> withTrack(store, call, "truckId", track -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            Store.Truck truck = store.trucks.get(call.param("truckId"));
            Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
            List<String> parts = device == null ? new ArrayList<>() : store.modelParts.getOrDefault(device.model, new ArrayList<>());
            Map<String, Object> detail = gpsTruck(store, truck);
            detail.put("speed", speed(store, truck));
            detail.put("gpsTime", String.valueOf(truck.gpsTime / 1000));
            detail.put("time", String.valueOf(truck.gpsTime / 1000));
            detail.put("address", address(truck));
            detail.put("acc", device != null && device.status == 4 ? 1 : 0);
            detail.put("duration", stateSeconds(track));
            detail.put("equipPart", Replies.map("canWire", parts.contains("canWire") ? 1 : 0,
                    "oilTemperature", parts.contains("oilTemperature") ? 1 : 0));
            long end = device == null ? 0 : java.time.LocalDate.parse(device.endtime)
                    .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
            detail.put("projectType", store.editions.getOrDefault(account.orgCode, 0x0B));
            detail.put("serviceType", 0);
            detail.put("trialSurplusDay", Math.max(0, (end - System.currentTimeMillis() / 1000) / 86400));
            detail.put("allMileage", String.format(java.util.Locale.ROOT, "%.1f",
                    store.reportDays.stream().filter(r -> r.truckId.equals(truck.id)).mapToDouble(r -> r.mileage).sum()));
            detail.put("engineSpeed", -1);
            double[] refuels = refuels(store, account, truck.id);
            int added = 0;
            int lost = 0;
            for (Store.OilRecord record : store.oilRecords) {
                if (record.username.equals(account.username) && record.truckId.equals(truck.id)) {
                    added += record.lost ? 0 : 1;
                    lost += record.lost ? 1 : 0;
                }
            }
            detail.put("addOilTimes", added);
            detail.put("lostOilTimes", lost);
            if (refuels[0] > 0) {
                double avg = refuels[1] * 100 / refuels[0];
                long from = System.currentTimeMillis() / 1000 - 3 * 86400;
                List<Store.Fix> recent = new ArrayList<>();
                for (Store.Fix fix : track) {
                    if (fix.time >= from) {
                        recent.add(fix);
                    }
                }
                // the track's km, and before it its report days' trips from then on (as Store.placeAt drives them)
                long trackStart = track.isEmpty() ? System.currentTimeMillis() / 1000 : track.get(0).time;
                double km = Math.max(0, km(recent)) + store.kmDrivenBetween(truck.id, from, trackStart);
                detail.put("oilConsumption", String.format(java.util.Locale.ROOT, "%.1f", km * avg / 100));
                detail.put("avgOilConsumption", String.format(java.util.Locale.ROOT, "%.1f", avg));
            } else {
                detail.put("oilConsumption", "-1");
                detail.put("avgOilConsumption", "-1");
            }
            Integer charge = store.batteryCharge.get(truck.id);
            if (charge != null) {
                detail.put("energyType", 2);
                detail.put("electric", Replies.map("isElectric", 1, "battery", charge));
            }
            return Replies.ok(detail);
        }));

        // a cold-chain unit (a device whose model has temperature probes): its probes, door and compressor
        server.on("/api/gpsReform/gpsReform/truckColdChain", call -> withTrack(store, call, "truckId", track -> {
            Store.Truck truck = store.trucks.get(call.param("truckId"));
            Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
            Store.ColdChainReading reading = device == null ? null : store.coldChainReadings.get(device.gpsno);
            if (reading == null || !store.modelParts.getOrDefault(device.model, new ArrayList<>()).contains("temperatureProbe")) {
                return Replies.ok(Replies.map("isColdChain", 0, "gate", -1, "compresser", -1, "deviceType", 0));
            }
            List<Object> probes = new ArrayList<>();
            for (int i = 0; i < reading.temperatures.length; i++) {
                // above 8 °C the goods warm up: shown in red
                boolean warm = reading.temperatures[i] > 8;
                probes.add(Replies.map("title", "Probe " + (i + 1), "bgColor", warm ? "FDECEC" : "EAF3FE",
                        "textColor", warm ? "E94B4B" : "2D7FF9",
                        "detail", String.format(java.util.Locale.ROOT, "%.1f℃", reading.temperatures[i])));
            }
            return Replies.ok(Replies.map("isColdChain", 1, "gate", reading.gate, "compresser", reading.compressor,
                    "temperature", probes, "deviceType", 1));
        }));
    }

    /** Seconds the track's last state (moving or standing) has lasted, up to its last fix. */
    private static long stateSeconds(List<Store.Fix> track) {
        if (track.isEmpty()) {
            return 0;
        }
        Store.Fix last = track.get(track.size() - 1);
        int i = track.size() - 1;
        while (i > 0 && (track.get(i - 1).speed == 0) == (last.speed == 0)) {
            i--;
        }
        return last.time - track.get(i).time;
    }

    /** The account's truck groups (the fleet map's favourites): list, make or rename, add and take out trucks, delete. */
    private static void registerTruckGroups(TruckServer server, Store store) {
        server.on("truck.truck.getFavorites", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> groups = new ArrayList<>();
            for (Store.TruckGroup group : groups(store, account)) {
                List<String> ids = new ArrayList<>();
                for (String id : group.truckIds) {
                    Store.Truck truck = store.trucks.get(id);
                    if (truck != null && truck.orgCode.equals(account.orgCode)) {
                        ids.add(id);
                    }
                }
                groups.add(Replies.map("id", group.id, "name", group.name, "truckIds", ids, "truckNum", ids.size()));
            }
            return Replies.ok(Replies.map("result", groups, "pageNo", 1, "pageSize", groups.size()));
        });

        // a new group (no id) or an old one renamed, holding the fleet's trucks of truckIds; names are unique
        server.on("truck.truck.addFavorite", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String name = call.param("name") == null ? "" : call.param("name").trim();
            if (name.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "a group needs a name");
            }
            String id = call.param("id");
            Store.TruckGroup group = id == null || id.isEmpty() || "null".equals(id) ? null : store.truckGroups.get(id);
            if (group == null && id != null && !id.isEmpty() && !"null".equals(id) || group != null && !group.username.equals(account.username)) {
                return Replies.error(Replies.BAD_REQUEST, "no such group");
            }
            for (Store.TruckGroup other : groups(store, account)) {
                if (other != group && other.name.equals(name)) {
                    return Replies.error(Replies.BAD_REQUEST, "a group named " + name + " exists already");
                }
            }
            if (group == null) {
                group = store.addTruckGroup(account.username, name);
            }
            group.name = name;
            group.truckIds.clear();
            group.truckIds.addAll(fleetIds(store, account, call.param("truckIds")));
            return Replies.ok(Replies.map("result", true, "id", group.id));
        });

        server.on("truck.truck.addFavoriteTruck", call -> changeGroup(store, call, true));
        server.on("truck.truck.delFavoriteTruck", call -> changeGroup(store, call, false));

        server.on("truck.truck.delFavorite", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.TruckGroup group = store.truckGroups.get(String.valueOf(call.param("id")));
            if (group == null || !group.username.equals(account.username)) {
                return Replies.error(Replies.BAD_REQUEST, "no such group");
            }
            store.truckGroups.remove(group.id);
            return Replies.ok(Replies.map("success", true));
        });
    }

    /** The account's groups, oldest first. */
    private static List<Store.TruckGroup> groups(Store store, Store.Account account) {
        List<Store.TruckGroup> groups = new ArrayList<>();
        for (Store.TruckGroup group : store.truckGroups.values()) {
            if (group.username.equals(account.username)) {
                groups.add(group);
            }
        }
        groups.sort((a, b) -> Long.compare(Long.parseLong(a.id), Long.parseLong(b.id)));
        return groups;
    }

    /** The ids of the fleet's trucks among the comma-separated ids (none for none). */
    private static List<String> fleetIds(Store store, Store.Account account, String ids) {
        List<String> found = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (Store.Truck truck : fleetTrucks(store, account, ids)) {
                found.add(truck.id);
            }
        }
        return found;
    }

    /** Adds the fleet's trucks of truckIds to the group id, or takes them out. */
    private static Object changeGroup(Store store, TruckServer.Call call, boolean add) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        Store.TruckGroup group = store.truckGroups.get(String.valueOf(call.param("id")));
        List<String> ids = fleetIds(store, account, call.param("truckIds"));
        if (group == null || !group.username.equals(account.username) || ids.isEmpty()) {
            return Replies.error(Replies.BAD_REQUEST, "no such group or truck");
        }
        for (String id : ids) {
            group.truckIds.remove(id);
            if (add) {
                group.truckIds.add(id);
            }
        }
        return Replies.ok(Replies.map("success", true));
    }

    /**
     * The smart trailer's property tab: how the fleet holds its trailers, the trailers shared, the
     * rent orders and the trailer shop.
     */
    private static void registerTrailerProperty(TruckServer server, Store store) {
        String trailers = "/v1/g7x/truck/semitrailer/";
        // 1 own trailers, 2 rented ones, 3 those on the road (on the way or stopped on the way)
        server.on(trailers + "queryTrailerProperty", call -> {
            int[] counts = new int[4];
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.orgCode.equals(call.param("org_code"))) {
                    counts["rented".equals(store.trailerHolding.get(trailer.truckNo)) ? 2 : 1]++;
                    counts[3] += trailer.status.equals("ontheway") || trailer.status.equals("waystop") ? 1 : 0;
                }
            }
            String[] labels = {null, "Own", "Rented", "On the road"};
            List<Object> items = new ArrayList<>();
            for (int type = 1; type <= 3; type++) {
                items.add(Replies.map("type", type, "count", counts[type], "label", labels[type],
                        "url", call.baseUrl() + "/h5/trailer/property.html?type=" + type));
            }
            return Replies.vegaOk(Replies.map("detailsUrl", call.baseUrl() + "/h5/trailer/assets.html", "list", items));
        });

        // per partner and direction: the trailers shared and the percent of them on the road
        server.on(trailers + "queryTrailerShareNetwork", call -> {
            List<Object> orgs = new ArrayList<>();
            for (Store.TrailerShare share : store.trailerShares) {
                if (share.orgCode.equals(call.param("org_code"))) {
                    int used = 0;
                    for (Store.Trailer trailer : store.trailers) {
                        if (share.truckNos.contains(trailer.truckNo)
                                && (trailer.status.equals("ontheway") || trailer.status.equals("waystop"))) {
                            used++;
                        }
                    }
                    orgs.add(Replies.map("orgcode", share.partnerOrgCode, "orgname", share.partnerName, "type", share.type,
                            "count", share.truckNos.size(), "used", share.truckNos.isEmpty() ? 0 : used * 100 / share.truckNos.size()));
                }
            }
            return Replies.vegaOk(Replies.map("detailsUrl", call.baseUrl() + "/h5/trailer/share.html", "list", orgs));
        });

        // the fleet's rent orders by status and their trailers; payable this month, in all and still owed, in yuan
        server.on(trailers + "queryRentOrder", call -> {
            int[] orders = new int[3];
            int[] cars = new int[3];
            double payable = 0;
            double total = 0;
            double paid = 0;
            for (Store.RentOrder order : store.rentOrders) {
                if (order.orgCode.equals(call.param("org_code"))) {
                    orders[order.status]++;
                    cars[order.status] += order.truckNos.size();
                    payable += order.status == 1 ? order.monthlyRent * order.truckNos.size() : 0;
                    total += order.monthlyRent * order.months * order.truckNos.size();
                    paid += order.paid;
                }
            }
            String page = call.baseUrl() + "/h5/trailer/rent.html?status=";
            return Replies.vegaOk(Replies.map("deliveryOrder", orders[0], "completeOrder", orders[1], "returnOrder", orders[2],
                    "waitDelivery", cars[0], "completeDelivery", cars[1], "returnNum", cars[2],
                    "payable", payable, "payableTotal", total, "balance", total - paid,
                    "urlOrder", page, "urlDeliveryOrder", page + 0, "urlCompleteOrder", page + 1, "urlReturnOrder", page + 2,
                    "urlUngetCar", page + 0, "urlGetCar", page + 1, "urlReturnCar", page + 2, "urlpay", page + "pay"));
        });

        // one page (page_no from 1) of the trailer shop's models
        server.on(trailers + "queryMallProductLists", call -> {
            int pageNo = Math.max(1, Endpoints.parseInt(call.param("page_no"), 1));
            int size = Math.max(1, Endpoints.parseInt(call.param("page_size"), 20));
            List<Object> products = new ArrayList<>();
            for (int i = (pageNo - 1) * size; i < Math.min(store.trailerProducts.size(), pageNo * size); i++) {
                Store.TrailerProduct product = store.trailerProducts.get(i);
                products.add(Replies.map("id", product.id, "name", product.name, "trailer_type", product.type,
                        "size", product.size, "volume", product.volume, "self_weight", product.selfWeight,
                        "axle_count", product.axleCount, "tyre", product.tyre, "rent_price", product.rentPrice,
                        "sale_price", product.salePrice, "is_enable_rent", product.rentPrice.isEmpty() ? 0 : 1,
                        "is_enable_sale", product.salePrice.isEmpty() ? 0 : 1, "rent_unit", product.rentUnit,
                        "rent_short_time", product.rentShortTime, "album", new ArrayList<>()));
            }
            return Replies.vegaOk(products);
        });
    }

    /** Error codes of the binding service the app tells apart. */
    static final int CODE_CAR_NUM_IN_LIST = 6231001;
    static final int CODE_CAR_NUM_BOUND = 6231002;
    static final int CODE_INVALID_DEVICE = 6231003;

    /**
     * Binds a fleet's device to a fleet's truck (force: even when the truck has another device, which
     * is then freed), or unbinds it; data.result tells that it was done.
     */
    private static Object bind(Store store, TruckServer.Call call, boolean bind, boolean force) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        String gpsno = String.valueOf(call.param("gpsno"));
        List<String> plates = store.emsPlates.get(gpsno);
        if (bind && plates != null) {
            // an EMS unit binds to one of the plates its query offers
            String carnum = String.valueOf(call.param("carnum")).trim();
            String plate = emsPlate(store, gpsno);
            if (plate != null || !plates.contains(carnum)) {
                return Replies.error(Replies.BAD_REQUEST, plate != null ? "the unit is bound to " + plate
                        : "the unit " + gpsno + " offers no plate " + carnum);
            }
            store.logDevice(gpsno, "绑定", carnum, account.username, System.currentTimeMillis());
            return Replies.ok(Replies.map("result", true));
        }
        Store.Device device = store.devices.get(gpsno);
        if (device == null || !device.orgCode.equals(account.orgCode)) {
            return Replies.error(CODE_INVALID_DEVICE, "no such device");
        }
        Store.Truck bound = store.truckOfDevice(device.gpsno);
        if (!bind) {
            if (bound == null) {
                return Replies.error(Replies.BAD_REQUEST, "the device " + device.gpsno + " is not bound");
            }
            bound.gpsno = null;
            store.logDevice(device.gpsno, "解绑", bound.carnum, account.username, System.currentTimeMillis());
            return Replies.ok(Replies.map("result", true));
        }
        String carnum = call.param("carnum");
        Store.Truck truck = carnum == null ? null : store.truckOfPlate(account.orgCode, carnum.trim());
        if (truck == null) {
            return Replies.error(Replies.BAD_REQUEST, "no truck " + carnum + " in the fleet");
        }
        if (bound != null) {
            return Replies.error(Replies.BAD_REQUEST, "the device is bound to " + bound.carnum);
        }
        if (truck.gpsno != null && !force) {
            return Replies.error(CODE_CAR_NUM_BOUND, "the truck " + truck.carnum + " has a device already");
        }
        if (truck.gpsno != null) {
            store.logDevice(truck.gpsno, "解绑", truck.carnum, account.username, System.currentTimeMillis());
        }
        truck.gpsno = device.gpsno;
        store.logDevice(device.gpsno, "绑定", truck.carnum, account.username, System.currentTimeMillis());
        return Replies.ok(Replies.map("result", true));
    }

    /** The plate an EMS unit is bound to (the last entry of its binding log a bind), or null. */
    private static String emsPlate(Store store, String gpsno) {
        List<String[]> log = store.deviceLogs.getOrDefault(gpsno, List.of());
        return log.isEmpty() || !"绑定".equals(log.get(log.size() - 1)[0]) ? null : log.get(log.size() - 1)[1];
    }

    /** The fleet's devices matching the list filter (status, isbind, mstype) or a keyword, by number. */
    private static List<Map<String, Object>> devices(Store store, Store.Account account, TruckServer.Call call,
            String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Store.Device> sorted = new ArrayList<>(store.devices.values());
        sorted.sort((a, b) -> a.gpsno.compareTo(b.gpsno));
        for (Store.Device device : sorted) {
            Store.Truck truck = store.truckOfDevice(device.gpsno);
            String status = call.param("status");
            String bound = call.param("isbind");
            String mstype = call.param("mstype");
            if (!device.orgCode.equals(account.orgCode)
                    || (status != null && !status.equals(String.valueOf(device.status)))
                    || (bound != null && !bound.equals(truck == null ? "0" : "1"))
                    || (mstype != null && !mstype.equals(String.valueOf(device.mstype)))
                    || (keyword != null && !device.gpsno.contains(keyword)
                            && (truck == null || !truck.carnum.contains(keyword)))) {
                continue;
            }
            found.add(Replies.map("gpsno", device.gpsno, "deviceModel", device.model,
                    "truckid", truck == null ? null : truck.id, "carnum", truck == null ? null : truck.carnum,
                    "mstype", device.mstype, "status", device.status, "endtime", device.endtime, "projecttype", "gps"));
        }
        return found;
    }

    /** The fleet's trucks with their state, and the statuses they can be filtered by. */
    private static Object truckListFull(Store store, TruckServer.Call call) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        List<Object> trucks = new ArrayList<>();
        // the statuses the list can be filtered by: those of the fleet's located trucks
        Map<Integer, Object> labels = new java.util.TreeMap<>();
        for (Store.Truck truck : store.fleet(account.orgCode)) {
            Map<String, Object> item = gpsTruck(store, truck);
            int status = (Integer) item.get("status");
            if (STATUS_NAMES.containsKey(status)) {
                labels.put(status, Replies.map("id", status, "name", STATUS_NAMES.get(status)));
            }
            item.put("speed", speed(store, truck));
            item.put("gpsTime", String.valueOf(truck.gpsTime / 1000));
            item.put("address", address(truck));
            item.put("isFollow", store.followedTrucks.contains(account.username + "/" + truck.id) ? 1 : 0);
            trucks.add(item);
        }
        return Replies.ok(Replies.map("searchLabel", new ArrayList<>(labels.values()), "lists", trucks));
    }

    /** A truck's card on the fleet map: its place and state. */
    private static Object truckCard(Store store, TruckServer.Call call) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        Store.Truck truck = store.trucks.get(String.valueOf(call.param("truckId")));
        if (truck == null || !truck.orgCode.equals(account.orgCode)) {
            return Replies.error(Replies.BAD_REQUEST, "no such truck");
        }
        Map<String, Object> card = gpsTruck(store, truck);
        card.put("speed", speed(store, truck));
        card.put("duration", stateSeconds(store.tracks.getOrDefault(truck.id, new ArrayList<>())));
        card.put("gpsTime", String.valueOf(truck.gpsTime / 1000));
        card.put("time", String.valueOf(truck.gpsTime / 1000));
        card.put("address", address(truck));
        return Replies.ok(card);
    }

    /** A grid of trailer notices (TrailerCount) from {type, name, trailers}: per type its trailers (truckNo,
     *  comma-separated) and their count; truckNo: the trailers of all the types. */
    private static Map<String, Object> trailerCount(Object[][] types) {
        List<Object> items = new ArrayList<>();
        java.util.Set<String> all = new java.util.TreeSet<>();
        for (Object[] type : types) {
            @SuppressWarnings("unchecked")
            List<String> truckNos = (List<String>) type[2];
            items.add(Replies.map("type", type[0], "name", type[1], "count", truckNos.size(),
                    "truckNo", String.join(",", truckNos)));
            all.addAll(truckNos);
        }
        return Replies.map("truckNo", String.join(",", all), "items", items);
    }

    /** The trips of a fleet's trailers in the last seven days. */
    private static List<Store.TrailerTrip> trailerTrips(Store store, String orgCode) {
        long from = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000 - 6 * 86400L);
        List<Store.TrailerTrip> trips = new ArrayList<>();
        for (Store.TrailerTrip trip : store.trailerTrips) {
            for (Store.Trailer trailer : store.trailers) {
                if (trailer.truckNo.equals(trip.truckNo) && trailer.orgCode.equals(orgCode) && trip.day >= from) {
                    trips.add(trip);
                }
            }
        }
        return trips;
    }

    /** A truck's speed now (km/h): its track's last fix's. */
    private static int speed(Store store, Store.Truck truck) {
        List<Store.Fix> track = store.tracks.get(truck.id);
        return track == null || track.isEmpty() ? truck.speed : track.get(track.size() - 1).speed;
    }

    /** Where a truck is, as the location stand-in's place table names it (city and district; "" outside its places). */
    private static String address(Store.Truck truck) {
        com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent place =
                com.baidu.mapapi.search.geocode.Places.of(new com.baidu.mapapi.model.LatLng(truck.lat, truck.lng));
        return place == null ? "" : place.city + place.district;
    }

    /** A truck's place and state on the fleet map; status is its device's (0 when it has none); the
     *  driver signed in on it ("" when none) and its kilometres since midnight ("-1" without a fix). */
    private static Map<String, Object> gpsTruck(Store store, Store.Truck truck) {
        Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
        String driver = "";
        for (Object[] signIn : store.truckSignIns) {
            if (signIn[0].equals(truck.id) && (Long) signIn[3] == 0) {
                driver = (String) signIn[1];
            }
        }
        List<Store.Fix> today = new ArrayList<>();
        long midnight = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
        for (Store.Fix fix : store.tracks.getOrDefault(truck.id, new ArrayList<>())) {
            if (fix.time >= midnight) {
                today.add(fix);
            }
        }
        double km = km(today);
        Map<String, Object> gpsTruck = Replies.map("truckId", truck.id, "carnum", truck.carnum, "aliasname", "",
                "gpsno", truck.gpsno == null ? "" : truck.gpsno, "lat", String.valueOf(truck.lat),
                "lng", String.valueOf(truck.lng), "course", 0, "status", device == null ? 0 : device.status,
                "isExpired", 0, "restDays", 365, "driverName", driver,
                "mileageDaily", km == -1 ? "-1" : String.format(java.util.Locale.ROOT, "%.1f", Math.max(0, km)));
        // a battery truck's charge, as its detail has it
        Integer charge = store.batteryCharge.get(truck.id);
        if (charge != null) {
            gpsTruck.put("energyType", 2);
            gpsTruck.put("electric", Replies.map("isElectric", 1, "battery", charge));
        }
        return gpsTruck;
    }

    /** The fleet's trucks among the comma-separated ids (all of the fleet's when ids is empty). */
    static List<Store.Truck> fleetTrucks(Store store, Store.Account account, String ids) {
        List<Store.Truck> found = new ArrayList<>();
        List<String> wanted = ids == null || ids.isEmpty() ? null : java.util.Arrays.asList(ids.split(","));
        for (Store.Truck truck : store.fleet(account.orgCode)) {
            if (wanted == null || wanted.contains(truck.id)) {
                found.add(truck);
            }
        }
        return found;
    }

    /** The most fixes one track reply holds; the app asks again from the last one. */
    static final int MAX_TRACK_PAGE = 1000;

    interface TrackReply {
        Object reply(List<Store.Fix> track) throws Exception;
    }

    interface DeviceReply {
        Object reply(Store.Account account, Store.Device device) throws Exception;
    }

    /** Replies for the signed-in account's device of the fleet named by the gpsno parameter. */
    private static Object withDevice(Store store, TruckServer.Call call, DeviceReply reply) throws Exception {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        Store.Device device = store.devices.get(String.valueOf(call.param("gpsno")));
        if (device == null || !device.orgCode.equals(account.orgCode)) {
            return Replies.error(CODE_INVALID_DEVICE, "no such device");
        }
        return reply.reply(account, device);
    }

    /** Replies with the track of the fleet's truck named by the idKey parameter. */
    private static Object withTrack(Store store, TruckServer.Call call, String idKey, TrackReply reply) throws Exception {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        Store.Truck truck = store.trucks.get(String.valueOf(call.param(idKey)));
        if (truck == null || !truck.orgCode.equals(account.orgCode)) {
            return Replies.error(Replies.BAD_REQUEST, "no such truck");
        }
        return reply.reply(store.tracks.getOrDefault(truck.id, new ArrayList<>()));
    }

    /** The kilometres along fixes; -1 without a fix (no data), -2 with only one (too little data). */
    private static double km(List<Store.Fix> fixes) {
        if (fixes.size() < 2) {
            return fixes.isEmpty() ? -1 : -2;
        }
        double metres = 0;
        for (int i = 1; i < fixes.size(); i++) {
            metres += metres(fixes.get(i - 1), fixes.get(i));
        }
        return metres / 1000;
    }

    /** The kilometres and litres of the account's refuels of a truck (Store.oilRecords, losses left out). */
    private static double[] refuels(Store store, Store.Account account, String truckId) {
        double[] sum = new double[2];
        for (Store.OilRecord record : store.oilRecords) {
            if (!record.lost && record.username.equals(account.username) && record.truckId.equals(truckId)) {
                sum[0] += record.km;
                sum[1] += record.litres;
            }
        }
        return sum;
    }

    /** The fixes from the call's from to its to (seconds, both included). */
    private static List<Store.Fix> between(List<Store.Fix> track, TruckServer.Call call) {
        long from = Long.parseLong(call.param("from"));
        long to = Long.parseLong(call.param("to"));
        List<Store.Fix> fixes = new ArrayList<>();
        for (Store.Fix fix : track) {
            if (fix.time >= from && fix.time <= to) {
                fixes.add(fix);
            }
        }
        return fixes;
    }

    /** When the stop that fix i is part of began. */
    private static long stopStart(List<Store.Fix> fixes, int i) {
        while (i > 0 && fixes.get(i - 1).speed == 0) {
            i--;
        }
        return fixes.get(i).time;
    }

    /** When the stop that fix i is part of ended: the time of the next moving fix, or of its last. */
    private static long stopEnd(List<Store.Fix> fixes, int i) {
        while (i + 1 < fixes.size() && fixes.get(i).speed == 0) {
            i++;
        }
        return fixes.get(i).time;
    }

    /** Metres between two fixes (haversine). */
    static double metres(Store.Fix a, Store.Fix b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, Object> fenceJson(Store.Fence fence) {
        return Replies.map("id", fence.id, "name", fence.name, "lat", String.valueOf(fence.lat), "lng", String.valueOf(fence.lng),
                "radius", fence.radius, "privacy", fence.privacy);
    }

    /** A driver-lite module with who sees it: visible 1 all the fleet's drivers, 2 some of them. */
    private static Map<String, Object> moduleVisibility(Store store, Store.Account account, int moduleId) {
        String name = null;
        for (Object[] module : DRIVER_LITE_MODULES) {
            if ((Integer) module[0] == moduleId) {
                name = (String) module[1];
            }
        }
        if (name == null) {
            return null;
        }
        java.util.Set<String> seeing = store.moduleDrivers.get(account.username + "/" + moduleId);
        int all = AccountEndpoints.driversOf(store, account).size();
        return Replies.map("moduleId", moduleId, "moduleOrder", moduleId, "moduleName", name,
                "moduleIcon1x", "", "moduleIcon2x", "", "moduleIcon3x", "", "tabs", new ArrayList<>(),
                "visible", seeing == null ? 1 : 2, "visibleNumber", seeing == null ? all : seeing.size());
    }

    /**
     * A module's visibility; with change, first sets it from visible (1 all drivers, 2 those of
     * driverList, a JSON list of ids or an object keyed by id).
     */
    private static Object moduleCall(Store store, TruckServer.Call call, boolean change) throws Exception {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        int moduleId = Endpoints.parseInt(call.param("moduleId"), -1);
        if (moduleVisibility(store, account, moduleId) == null) {
            return Replies.error(Replies.BAD_REQUEST, "no such module");
        }
        if (change) {
            String key = account.username + "/" + moduleId;
            if ("1".equals(call.param("visible"))) {
                store.moduleDrivers.remove(key);
            } else {
                Object list = call.param("driverList") == null ? null
                        : new ObjectMapper().readValue(call.param("driverList"), Object.class);
                java.util.Set<String> chosen = new java.util.HashSet<>();
                for (Object id : list instanceof Map ? ((Map<?, ?>) list).keySet()
                        : list instanceof List ? (List<?>) list : new ArrayList<>()) {
                    chosen.add(String.valueOf(id));
                }
                java.util.Set<String> ids = new java.util.HashSet<>();
                for (Map<String, Object> driver : AccountEndpoints.driversOf(store, account)) {
                    if (chosen.contains(String.valueOf(driver.get("id")))) {
                        ids.add(String.valueOf(driver.get("id")));
                    }
                }
                if (ids.isEmpty()) {
                    return Replies.error(Replies.BAD_REQUEST, "no driver of the fleet chosen");
                }
                store.moduleDrivers.put(key, ids);
            }
        }
        return Replies.ok(moduleVisibility(store, account, moduleId));
    }

    /** One page (pageNo from 1) of a list, in the app's page envelope. */
    private static Object truckList(Store store, TruckServer.Call call, boolean paged) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        List<Map<String, Object>> trucks = new ArrayList<>();
        for (Store.Truck truck : store.fleet(account.orgCode)) {
            // its drivers: the account's drivers set on it, main (1) and minor (2)
            List<Object> drivers = new ArrayList<>();
            for (Map<String, Object> driver : AccountEndpoints.driversOf(store, account)) {
                for (int type = 1; type <= 2; type++) {
                    if (driver.get("id").equals(store.truckDrivers.get(truck.id + "/" + type))) {
                        drivers.add(Replies.map("driverid", driver.get("id"), "drivername", driver.get("drivername"),
                                "phone", driver.get("phone"), "bindtrucktype", type));
                    }
                }
            }
            trucks.add(Replies.map("truckid", truck.id, "carnum", truck.carnum, "aliasname", "",
                    // gpsno as the app reads it (a number): the digits of the device's number
                    "gpsno", truck.gpsno == null ? "" : truck.gpsno.replaceAll("\\D", ""),
                    "isfollow", store.followedTrucks.contains(account.username + "/" + truck.id) ? 1 : 0,
                    "driverlist", drivers));
        }
        return Replies.ok(paged ? page(trucks, call)
                : Replies.map("result", trucks, "pageNo", 1, "pageSize", trucks.size(), "totalCount", trucks.size()));
    }

    static Map<String, Object> page(List<?> all, TruckServer.Call call) {
        int pageNo = Math.max(1, Endpoints.parseInt(call.param("pageNo"), 1));
        int pageSize = Math.max(1, Endpoints.parseInt(call.param("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return Replies.map("result", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))),
                "pageNo", pageNo, "pageSize", pageSize, "totalCount", all.size());
    }

    /** The modules and apps with the account's order; the digests change whenever the order does. */
    private static Map<String, Object> appConfig(Map<Integer, Integer> order) {
        List<Object> modules = new ArrayList<>();
        for (Object[] module : MODULES) {
            modules.add(Replies.map("id", module[0], "name", module[1], "order", module[0]));
        }
        List<Object> apps = new ArrayList<>();
        StringBuilder digest = new StringBuilder();
        for (int i = 0; i < APPS.length; i++) {
            Object[] app = APPS[i];
            int userOrder = order.getOrDefault((Integer) app[0], app[3].equals(1) ? -1 : i);
            digest.append(app[0]).append(':').append(userOrder).append(';');
            apps.add(Replies.map("id", app[0], "appname", app[1], "appcode", app[2], "moduleId", app[3],
                    "moduleOrder", i, "url", app[4], "exturl", "", "userOrder", userOrder, "category", 0,
                    "bigIcon", "", "smallIcon", "", "badge", Replies.map("value", 0, "type", 0)));
        }
        return Replies.map("module", modules, "app", apps,
                "appMd5", Integer.toHexString(digest.toString().hashCode()), "moduleMd5", "m" + MODULES.length);
    }
}
