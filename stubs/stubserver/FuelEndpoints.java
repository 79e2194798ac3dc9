// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the fuel map, violations, traffic and device repair.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FuelEndpoints {

    private static final String GAS = "/v1/g7x/oil/gas-station/";
    private static final String VIOLATION = "/v1/g7x/violation/truckviolation/";

    private FuelEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;

        server.on(GAS + "get-brand", call -> {
            Map<Integer, Object> brands = new LinkedHashMap<>();
            for (Store.GasStation station : store.gasStations) {
                brands.putIfAbsent(station.brandCode, Replies.map("brand_code", station.brandCode,
                        "brand_name", station.brandName, "icon", ""));
            }
            return Replies.vegaOk(new ArrayList<>(brands.values()));
        });

        // The stations of a city, nearest to the "longitude,latitude" coordinate first, within the asked
        // brand codes when some are given.
        server.on(GAS + "list", call -> {
            if (store.gasStationListError != 0) {
                return Replies.vegaError(store.gasStationListError, "gas station service unavailable");
            }
            String city = call.param("city");
            double[] center = coordinate(call.param("coordinate"));
            if (city == null || center == null) {
                return Replies.vegaError(Replies.BAD_REQUEST, "city and coordinate are required");
            }
            List<String> brands = call.param("brand_code") == null ? null
                    : List.of(call.param("brand_code").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.GasStation station : store.gasStations) {
                if (city.equals(station.city)
                        && (brands == null || brands.contains(String.valueOf(station.brandCode)))) {
                    list.add(station(station, distance(center[1], center[0], station.latitude, station.longitude)));
                }
            }
            list.sort(Comparator.comparingDouble(item -> (Double) item.get("distance")));
            return Replies.vegaOk(list);
        });

        server.on(GAS + "get-detail-by-id", call -> {
            for (Store.GasStation station : store.gasStations) {
                if (station.id.equals(call.param("id"))) {
                    return Replies.vegaOk(station(station, 0d));
                }
            }
            return Replies.vegaError(404, "no such gas station");
        });

        server.on(GAS + "get-detail-by-name", call -> {
            for (Store.GasStation station : store.gasStations) {
                if (station.name.equals(call.param("name")) && station.city.equals(call.param("city"))) {
                    Map<String, Object> retail = new LinkedHashMap<>();
                    Map<String, Object> discount = new LinkedHashMap<>();
                    station.prices.forEach((model, price) -> {
                        retail.put("no_" + model.replace('-', 'n'), price[0]);
                        discount.put("no_" + model.replace('-', 'n'), price[1]);
                    });
                    Map<String, Object> detail = station(station, 0d);
                    detail.remove("price_data");
                    detail.put("retail_price", retail);
                    detail.put("discount_price", discount);
                    return Replies.vegaOk(detail);
                }
            }
            return Replies.vegaError(404, "no such gas station");
        });

        registerViolations(server, store);
        registerRepairs(server, store);
        registerTraffic(server, store);
    }

    private static void registerRepairs(TruckServer server, Store store) {
        // A smart-monitor message (msgId: the day it was sent, in days since 1970; none: the latest) lists a
        // page of the fleet's device exceptions found in the seven days before it; type 2 when a newer
        // message exists.
        server.on("/api/feedback/case/getTruckExceptionPage", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            // days of the local calendar; the latest check is the day of the newest smart-monitor message
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            int latest = Integer.MIN_VALUE;
            for (Store.Message message : store.messages) {
                latest = "smartmonitoring://report".equals(message.linkUrl) ? Math.max(latest, messageDay(message, zone)) : latest;
            }
            latest = latest == Integer.MIN_VALUE ? (int) java.time.LocalDate.now(zone).toEpochDay() : latest;
            int msgId = Endpoints.parseInt(call.param("msgId"), latest);
            // the message center's smart-monitor message names its day by its own id
            for (Store.Message message : store.messages) {
                msgId = message.id == msgId ? messageDay(message, zone) : msgId;
            }
            long to = java.time.LocalDate.ofEpochDay(msgId).atStartOfDay(zone).toEpochSecond();
            long from = java.time.LocalDate.ofEpochDay(msgId - 7).atStartOfDay(zone).toEpochSecond();
            List<Object> items = new ArrayList<>();
            for (Store.DeviceException exception : store.deviceExceptions) {
                Store.Truck truck = store.trucks.get(exception.truckId);
                if (!exception.orgCode.equals(account.orgCode) || truck == null || exception.found < from || exception.found >= to) {
                    continue;
                }
                Store.Device device = truck.gpsno == null ? null : store.devices.get(truck.gpsno);
                String label = "";
                for (Object[] each : store.faultLabels) {
                    label = each[0].equals(exception.labelId) ? (String) each[1] : label;
                }
                items.add(Replies.map("id", exception.id, "caseNo", "", "truckId", truck.id, "carNum", truck.carnum,
                        "gpsNo", truck.gpsno, "status", exception.status, "label", Replies.map("id", exception.labelId, "name", label),
                        "details", exception.details, "source", 1, "servDays", device == null ? -1
                                : java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(java.time.ZoneOffset.UTC),
                                        java.time.LocalDate.parse(device.endtime))));
            }
            Map<String, Object> page = HomeEndpoints.page(items, call);
            int size = (Integer) page.get("pageSize");
            page.put("totalPage", (items.size() + size - 1) / size);
            page.put("status", 1);
            page.put("msgId", msgId);
            page.put("type", msgId < latest ? 2 : msgId > latest ? 1 : 0);
            page.put("from", from);
            page.put("to", to - 1);
            page.put("list", page.remove("result"));
            return Replies.ok(page);
        });

        server.on("/api/feedback/case/withoutRepairedReason", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> reasons = new ArrayList<>();
            for (Object[] reason : store.unrepairedReasons) {
                reasons.add(Replies.map("type", reason[0], "text", reason[1]));
            }
            return Replies.ok(reasons);
        });

        // marks one of the fleet's device exceptions as not to repair, with the reason picked (or typed)
        server.on("/api/feedback/case/noRepaired", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.DeviceException exception = deviceException(store, account, call.param("id"));
            if (exception == null) {
                return Replies.error(Replies.BAD_REQUEST, "no such exception");
            }
            exception.status = 2;
            exception.reason = isEmpty(call.param("reasonInfo")) ? call.param("reasonType") : call.param("reasonInfo");
            return Replies.ok(Replies.map("marked", true));
        });

        // the fleet's trucks with this plate
        server.on("/api/truck/truck/getTruckIdByCarnum", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.Truck truck = call.param("carnum") == null ? null : store.truckOfPlate(account.orgCode, call.param("carnum"));
            return Replies.ok(Replies.map("items", truck == null ? List.of() : List.of(Replies.map("carnum", truck.carnum, "truckId", truck.id))));
        });

        // Cases of the account by status; with isLastWeek=1 only those reported last week (Monday to Sunday).
        server.on("/api/feedback/case/statusSum", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            java.time.LocalDate monday = java.time.LocalDate.now(zone).with(java.time.DayOfWeek.MONDAY).minusWeeks(1);
            long from = monday.atStartOfDay(zone).toInstant().toEpochMilli();
            long to = monday.plusWeeks(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
            boolean lastWeek = "1".equals(call.param("isLastWeek"));
            int[] counts = new int[4];
            for (Store.RepairCase repair : store.repairCases) {
                if (repair.orgCode.equals(account.orgCode) && (!lastWeek || repair.time >= from && repair.time <= to)) {
                    counts[repair.status]++;
                }
            }
            List<Object> cases = new ArrayList<>();
            for (int type = 0; type < counts.length; type++) {
                cases.add(Replies.map("type", type, "count", counts[type]));
            }
            return Replies.ok(Replies.map("lastMonday", from / 1000, "lastSunday", to / 1000, "cases", cases));
        });

        // The cases not solved yet, newest first.
        server.on("/api/feedback/case/latestStatus", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.RepairCase> open = new ArrayList<>();
            for (Store.RepairCase repair : store.repairCases) {
                if (repair.orgCode.equals(account.orgCode) && repair.status < 3) {
                    open.add(repair);
                }
            }
            open.sort(Comparator.comparingLong((Store.RepairCase repair) -> repair.time).reversed());
            List<Object> records = new ArrayList<>();
            for (Store.RepairCase repair : open) {
                // the case's progress, its latest step first
                List<Object> logs = new ArrayList<>();
                for (int step = repair.status; step >= 0; step--) {
                    logs.add(Replies.map("time", repair.statusTimes[step] / 1000, "operation", CASE_STEPS[step]));
                }
                records.add(Replies.map("content", repair.content, "time", repair.time / 1000, "carnum", repair.carNum,
                        "gpsno", repair.gpsNo, "caseNo", repair.caseNo, "logs", logs));
            }
            return Replies.ok(Replies.map("records", records));
        });

        server.on("/api/feedback/case/getLabels", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> types = new ArrayList<>();
            for (Object[] label : store.faultLabels) {
                types.add(Replies.map("id", label[0], "name", label[1]));
            }
            return Replies.ok(Replies.map("types", types));
        });

        // A failure photo, as a data URI of a JPEG or PNG; answers the url it is kept under.
        server.on("/api/feedback/case/uploadImg", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            byte[] image = decodeImage(call.param("image"));
            if (image == null) {
                return Replies.error(Replies.BAD_REQUEST, "the image is not a picture");
            }
            String url = "/api/feedback/case/img/" + store.repairPhotos.size() + ".jpg";
            store.repairPhotos.put(url, image);
            return Replies.ok(Replies.map("url", url));
        });

        // A new repair case; while the truck has cases not solved yet, only with isContinue=1 (else the answer
        // carries no id but those cases).
        server.on("/api/feedback/case/report", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String carNum = call.param("carnum");
            String gpsNo = call.param("gosno");
            String content = call.param("content");
            if ((isEmpty(carNum) && isEmpty(gpsNo)) || isEmpty(content) || isEmpty(call.param("customerPhone"))) {
                return Replies.error(Replies.BAD_REQUEST, "the truck, the failure and a contact phone are required");
            }
            String photo = call.param("photo");
            if (!isEmpty(photo)) {
                for (String url : photo.split(",")) {
                    if (!store.repairPhotos.containsKey(url)) {
                        return Replies.error(Replies.BAD_REQUEST, "no such photo: " + url);
                    }
                }
            }
            List<Object> open = new ArrayList<>();
            for (Store.RepairCase repair : store.repairCases) {
                if (repair.orgCode.equals(account.orgCode) && repair.status < 3
                        && (!isEmpty(carNum) && carNum.equals(repair.carNum) || !isEmpty(gpsNo) && gpsNo.equals(repair.gpsNo))) {
                    open.add(Replies.map("id", Integer.parseInt(repair.caseNo.substring(2)), "caseNo", repair.caseNo,
                            "carNum", repair.carNum, "gpsNo", repair.gpsNo, "status", repair.status,
                            "details", repair.content));
                }
            }
            if (!open.isEmpty() && !"1".equals(call.param("isContinue"))) {
                return Replies.ok(Replies.map("reportCount", open.size(), "records", open));
            }
            Store.RepairCase repair = store.addRepairCase(account.orgCode, carNum, gpsNo, content,
                    System.currentTimeMillis());
            repair.labelId = call.param("labelId");
            repair.address = call.param("address");
            repair.customerName = call.param("customerName");
            repair.customerPhone = call.param("customerPhone");
            repair.photo = photo;
            // asked from the smart monitor: its exception is in repair now
            Store.DeviceException exception = deviceException(store, account, call.param("exceptionId"));
            if (exception != null) {
                exception.status = 1;
            }
            return Replies.ok(Replies.map("id", repair.caseNo, "reportCount", 0));
        });
    }

    /** The progress entry of each status of a repair case. */
    private static final String[] CASE_STEPS = {"reported", "in hand", "to follow up", "solved"};

    /** The day of the local calendar a message was sent on, in days since 1970. */
    private static int messageDay(Store.Message message, java.time.ZoneId zone) {
        return (int) java.time.Instant.ofEpochMilli(message.createTime).atZone(zone).toLocalDate().toEpochDay();
    }

    /** The account's fleet's device exception with this id, or null. */
    private static Store.DeviceException deviceException(Store store, Store.Account account, String id) {
        for (Store.DeviceException exception : store.deviceExceptions) {
            if (String.valueOf(exception.id).equals(id) && exception.orgCode.equals(account.orgCode)) {
                return exception;
            }
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    /** The bytes of a picture given as Base64, with or without a "data:...;base64," head; null if not a picture. */
    private static byte[] decodeImage(String value) {
        if (value == null) {
            return null;
        }
        int comma = value.startsWith("data:") ? value.indexOf(',') : -1;
        try {
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(value.substring(comma + 1));
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes)) == null ? null : bytes;
        } catch (IllegalArgumentException | java.io.IOException e) {
            return null;
        }
    }

    /**
     * The average hash of a picture: scaled to 8x8 grey cells, one bit per cell brighter than their mean. Photos
     * of the same thing keep it within a few bits through scaling and JPEG quality; 0 when not a picture.
     */
    static long averageHash(byte[] picture) {
        java.awt.image.BufferedImage image;
        try {
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        } catch (java.io.IOException e) {
            image = null;
        }
        if (image == null) {
            return 0;
        }
        double[] cells = new double[64];
        int width = image.getWidth();
        int height = image.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                cells[(y * 8 / height) * 8 + x * 8 / width] += grey;
            }
        }
        double mean = 0;
        for (double cell : cells) {
            mean += cell / 64;
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (cells[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    private static void registerTraffic(TruckServer server, Store store) {
        server.on("truck.truck.carnoTypeList", call -> {
            List<Object> types = new ArrayList<>();
            for (String[] type : PLATE_TYPES) {
                types.add(Replies.map("carNumberType", type[0], "name", type[1], "description", type[2]));
            }
            return Replies.ok(types);
        });

        // the truck models whose brand, series, model or type holds the keyword, a page (pageNo from 1) of them
        server.on("truck.truck.getBrandByKeyword", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(java.util.Locale.ROOT);
            if (keyword.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "no keyword");
            }
            List<Object> found = new ArrayList<>();
            for (String[] model : store.truckModels) {
                if (String.join(" ", model[0], model[1], model[2], model[3]).toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                    found.add(Replies.map("brand", model[0], "series", model[1], "model", model[2], "type", model[3],
                            "drive", model[4], "horsepower", model[5], "sn", model[6]));
                }
            }
            int pageNo = Math.max(1, Endpoints.parseInt(call.param("pageNo"), 1));
            int size = Math.max(1, Endpoints.parseInt(call.param("pageSize"), 20));
            int from = Math.min(found.size(), (pageNo - 1) * size);
            return Replies.ok(Replies.map("result", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))),
                    "pageNumber", pageNo, "pageSize", size));
        });

        // The licence on a photo (img: Base64 JPEG): the known licence whose photo hash is nearest, within 8 bits.
        server.on("/api/truck/license/ocr-license", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            byte[] photo = decodeImage(call.param("img"));
            if (photo == null) {
                return Replies.error(Replies.BAD_REQUEST, "the image is not a picture");
            }
            long hash = averageHash(photo);
            Store.VehicleLicence found = null;
            int nearest = 9;
            for (Store.VehicleLicence licence : store.licences) {
                int bits = Long.bitCount(licence.photoHash ^ hash);
                if (bits < nearest) {
                    nearest = bits;
                    found = licence;
                }
            }
            if (found == null) {
                return Replies.error(404, "no vehicle licence recognised on the photo");
            }
            return Replies.ok(Replies.map("vehicle_id", found.vehicleId, "frame", found.frame, "engine", found.engine,
                    "owner", found.owner, "drivinglicensebrand", found.brand));
        });

        // the carriage types and the lengths the traffic editor picks from (ui.CommonListViewActivity)
        server.on("truck.truck.truckConfig", call -> {
            List<Object> types = new ArrayList<>();
            for (String[] type : store.carriageTypes) {
                types.add(Replies.map("key", type[0], "value", type[1]));
            }
            List<Object> lengths = new ArrayList<>();
            for (String[] length : store.truckLengths) {
                lengths.add(Replies.map("key", length[0], "value", length[1]));
            }
            return Replies.ok(Replies.map("carriageType", types, "length", lengths));
        });

        server.on("truck.truck.carViolationBlackCity", call -> {
            List<Object> list = new ArrayList<>();
            for (String code : store.trafficCities) {
                list.add(Replies.map("areaCode", code));
            }
            return Replies.ok(Replies.map("list", list));
        });

        server.on("truck.truck.getTruckInfo", call -> {
            Store.Truck truck = fleetTruck(store, call);
            if (truck == null) {
                return Replies.error(404, "no such truck");
            }
            Store.TrafficInfo info = store.trafficInfo.computeIfAbsent(truck.id, id -> new Store.TrafficInfo());
            return Replies.ok(Replies.map("truckid", truck.id, "carnum", truck.carnum, "aliasname", "",
                    "vehicleno", truck.vehicleNo, "engineno", truck.engineNo, "brand", info.brand, "type", info.type,
                    "typeid", info.typeId, "model", info.model, "carnoType", info.carnoType,
                    "carnoTypeName", carnoTypeName(info.carnoType), "queryAreaCode", info.queryAreaCode,
                    "length", info.length, "carriagetype", info.carriageType));
        });

        // Saves what the truck is registered with for the traffic queries; the frame number (VIN) has 17 letters
        // or digits and the engine number at least 6, as the editor checks them.
        server.on("truck.truck.updateTruckInfo122", call -> {
            Store.Truck truck = fleetTruck(store, call);
            if (truck == null) {
                return Replies.error(404, "no such truck");
            }
            String vehicleNo = call.param("vehicleno");
            String engineNo = call.param("engineno");
            if (!isEmpty(vehicleNo) && !vehicleNo.matches("[A-Za-z0-9]{17}")
                    || !isEmpty(engineNo) && !engineNo.matches("[A-Za-z0-9]{6,}")) {
                return Replies.ok(Replies.map("result", false));
            }
            String area = isEmpty(call.param("queryAreaCode")) ? null : call.param("queryAreaCode");
            if (area != null && !store.trafficCities.contains(area)) {
                return Replies.error(Replies.BAD_REQUEST, "the traffic bureau of " + area + " can not be queried");
            }
            truck.vehicleNo = vehicleNo;
            truck.engineNo = engineNo;
            // A field the editor sends no value for is left as it was.
            Store.TrafficInfo info = store.trafficInfo.computeIfAbsent(truck.id, id -> new Store.TrafficInfo());
            info.brand = given(call, "brand", info.brand);
            info.type = given(call, "type", info.type);
            info.typeId = given(call, "typeId", info.typeId);
            info.model = given(call, "model", info.model);
            info.carnoType = given(call, "carnoType", info.carnoType);
            if (area != null) {
                info.queryAreaCode = area;
            } else {
                info.length = given(call, "carlength", info.length);
                info.carriageType = given(call, "carriagetype", info.carriageType);
            }
            return Replies.ok(Replies.map("result", true));
        });
    }

    private static String given(TruckServer.Call call, String name, String old) {
        return isEmpty(call.param(name)) ? old : call.param(name);
    }

    /** The truck of the truckid parameter when it is one of the signed-in account's fleet, else null. */
    private static Store.Truck fleetTruck(Store store, TruckServer.Call call) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        Store.Truck truck = call.param("truckid") == null ? null : store.trucks.get(call.param("truckid"));
        return account == null || truck == null || !truck.orgCode.equals(account.orgCode) ? null : truck;
    }

    /** The plate types a truck can be registered with: code, name, what it is for. */
    private static final String[][] PLATE_TYPES = {{"01", "Large vehicle", "Yellow plate: trucks over 4.5 t, buses"},
            {"02", "Small vehicle", "Blue plate: cars and light trucks"}, {"15", "Trailer", "Yellow plate of a trailer"}};

    private static String carnoTypeName(String code) {
        for (String[] type : PLATE_TYPES) {
            if (type[0].equals(code)) {
                return type[1];
            }
        }
        return null;
    }

    private static void registerViolations(TruckServer server, Store store) {
        server.on(VIOLATION + "queryCarnoType", call -> {
            List<Object> types = new ArrayList<>();
            for (String[] type : PLATE_TYPES) {
                types.add(Replies.map("name", type[1], "code", type[0]));
            }
            return Replies.vegaOk(types);
        });

        // Per province: how many trailing characters of the frame / engine number it asks for (-1 all, 0 none).
        server.on(VIOLATION + "queryProvinceCfg", call -> Replies.vegaOk(List.of(
                Replies.map("name", "京", "rule", List.of(Replies.map("code", "A", "frame", 6, "engine", 6))),
                Replies.map("name", "川", "rule", List.of(Replies.map("code", "A", "frame", -1, "engine", 0))))));

        server.on(VIOLATION + "queryTruckOverview", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.ViolationCar> cars = cars(store, account);
            return Replies.vegaOk(Replies.map("truck_count", cars.size(), "need_complete_count", incomplete(cars)));
        });

        server.on(VIOLATION + "queryViolationOverview", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.ViolationCar> cars = cars(store, account);
            int count = 0;
            int points = 0;
            int fines = 0;
            for (Store.Violation violation : violations(store, cars)) {
                count++;
                points += violation.points;
                fines += violation.fine;
            }
            return Replies.vegaOk(Replies.map("truck_count", cars.size(), "violation_count", count,
                    "need_complete_count", incomplete(cars), "fine_count", fines, "point_count", points));
        });

        server.on(VIOLATION + "queryViolationList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.ViolationCar> cars = cars(store, account);
            List<Object> records = new ArrayList<>();
            for (Store.Violation violation : page(violations(store, cars), call)) {
                Store.ViolationCar car = car(store, violation.carId);
                records.add(Replies.map("time", violation.time, "category", "", "illegalentry", violation.entry,
                        "truck_no", car.truckNo, "truck_id", car.id, "install_device", truck(store, car) == null ? 0 : 1,
                        "degree", violation.points, "location", violation.location, "count", violation.fine,
                        "latitude", "", "longitude", ""));
            }
            return Replies.vegaOk(Replies.map("records", records, "last_modifier_time", "2026-12-01 00:00:00"));
        });

        server.on(VIOLATION + "queryTruckList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.ViolationCar> cars = cars(store, account);
            List<Object> list = new ArrayList<>();
            for (Store.ViolationCar car : page(cars, call)) {
                list.add(Replies.map("truck_no", car.truckNo, "truck_id", car.id, "complete", car.complete()));
            }
            return Replies.vegaOk(Replies.map("total_count", cars.size(), "list", list));
        });

        server.on(VIOLATION + "queryCarInfo", call -> {
            Store.ViolationCar car = car(store, call.param("truck_id"));
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (car == null || account == null || !car.orgCode.equals(account.orgCode)) {
                return Replies.vegaError(404, "no such car");
            }
            return Replies.vegaOk(Replies.map("truck_no", car.truckNo, "engine", car.engine, "frame", car.frame,
                    "carno_type", car.carnoType, "carno_type_name", carnoTypeName(car.carnoType), "truck_id", car.id));
        });

        // Adds a car, or changes the one of truck_id; a plate number can be had once per account.
        server.on(VIOLATION + "saveCarInfo", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.vegaError(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String truckNo = call.param("truck_no");
            if (truckNo == null || truckNo.isEmpty()) {
                return Replies.vegaError(Replies.BAD_REQUEST, "the plate number is required");
            }
            Store.ViolationCar car = call.param("truck_id") == null ? null : car(store, call.param("truck_id"));
            for (Store.ViolationCar other : cars(store, account)) {
                if (other != car && truckNo.equals(other.truckNo)) {
                    return Replies.vegaError(Replies.BAD_REQUEST, "the plate number " + truckNo + " is already added");
                }
            }
            if (car == null) {
                car = store.addViolationCar(account.orgCode, truckNo, call.param("carno_type"),
                        call.param("frame"), call.param("engine"));
            } else {
                car.truckNo = truckNo;
                car.carnoType = call.param("carno_type");
                car.frame = call.param("frame");
                car.engine = call.param("engine");
            }
            return Replies.vegaOk(Replies.map("truck_id", car.id));
        });

        server.on(VIOLATION + "addr2loc", call -> {
            String address = call.param("address");
            if (address == null || address.isEmpty()) {
                return Replies.vegaError(Replies.BAD_REQUEST, "the address is required");
            }
            // No geocoder here: a place is made from the address text, steady for the same address.
            int hash = address.hashCode();
            return Replies.vegaOk(Replies.map("latitude", String.valueOf(30 + Math.floorMod(hash, 1000) / 100d),
                    "longitude", String.valueOf(110 + Math.floorMod(hash >> 10, 1000) / 100d)));
        });
    }

    private static List<Store.ViolationCar> cars(Store store, Store.Account account) {
        List<Store.ViolationCar> cars = new ArrayList<>();
        for (Store.ViolationCar car : store.violationCars) {
            if (car.orgCode.equals(account.orgCode)) {
                cars.add(car);
            }
        }
        return cars;
    }

    private static Store.ViolationCar car(Store store, String id) {
        for (Store.ViolationCar car : store.violationCars) {
            if (car.id.equals(id)) {
                return car;
            }
        }
        return null;
    }

    /** The fleet's truck of a car's plate when a device is bound to it, else null. */
    private static Store.Truck truck(Store store, Store.ViolationCar car) {
        Store.Truck truck = store.truckOfPlate(car.orgCode, car.truckNo);
        return truck == null || truck.gpsno == null ? null : truck;
    }

    private static int incomplete(List<Store.ViolationCar> cars) {
        int count = 0;
        for (Store.ViolationCar car : cars) {
            if (!car.complete()) {
                count++;
            }
        }
        return count;
    }

    private static List<Store.Violation> violations(Store store, List<Store.ViolationCar> cars) {
        List<Store.Violation> list = new ArrayList<>();
        for (Store.Violation violation : store.violations) {
            for (Store.ViolationCar car : cars) {
                if (car.id.equals(violation.carId)) {
                    list.add(violation);
                }
            }
        }
        return list;
    }

    /** The page_no (from 1) of page_size items. */
    private static <T> List<T> page(List<T> all, TruckServer.Call call) {
        int size = Math.max(1, Endpoints.parseInt(call.param("page_size"), 20));
        int from = (Math.max(1, Endpoints.parseInt(call.param("page_no"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> station(Store.GasStation station, double distance) {
        List<Object> prices = new ArrayList<>();
        station.prices.forEach((model, price) -> prices.add(Replies.map("model", model,
                "retail_price", price[0], "discount_price", price[1])));
        return Replies.map("id", station.id, "name", station.name, "longitude", station.longitude,
                "latitude", station.latitude, "address", station.address, "distance", distance,
                "brand_code", station.brandCode, "brand_name", station.brandName, "phone", station.phone,
                "price_data", prices, "url", "", "description", "");
    }

    /** "longitude,latitude" as {longitude, latitude}, or null. */
    private static double[] coordinate(String value) {
        try {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
