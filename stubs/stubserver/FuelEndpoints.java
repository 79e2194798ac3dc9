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
    }

    private static void registerRepairs(TruckServer server, Store store) {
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
            return Replies.ok(Replies.map("lastMonday", from, "lastSunday", to, "cases", cases));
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
                records.add(Replies.map("content", repair.content, "time", repair.time, "carnum", repair.carNum,
                        "gpsno", repair.gpsNo, "caseNo", repair.caseNo,
                        "logs", List.of(Replies.map("time", repair.time, "operation", "reported"))));
            }
            return Replies.ok(Replies.map("records", records));
        });

        server.on("/api/feedback/case/report", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            String carNum = call.param("carnum");
            String content = call.param("content");
            if (carNum == null || carNum.isEmpty() || content == null || content.isEmpty()) {
                return Replies.error(Replies.BAD_REQUEST, "the plate number and the failure are required");
            }
            Store.RepairCase repair = store.addRepairCase(account.orgCode, carNum, call.param("gosno"), content,
                    System.currentTimeMillis());
            return Replies.ok(Replies.map("caseNo", repair.caseNo, "carnum", repair.carNum, "content", repair.content,
                    "time", repair.time));
        });
    }

    private static void registerViolations(TruckServer server, Store store) {
        server.on(VIOLATION + "queryCarnoType", call -> Replies.vegaOk(List.of(
                Replies.map("name", "Large vehicle", "code", "01"),
                Replies.map("name", "Small vehicle", "code", "02"),
                Replies.map("name", "Trailer", "code", "15"))));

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
                        "truck_no", car.truckNo, "truck_id", car.id, "install_device", 0,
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
                    "carno_type", car.carnoType, "carno_type_name", car.carnoType, "truck_id", car.id));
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
