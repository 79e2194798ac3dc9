// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the reports.
// They sum the fleet's daily driving records (Store.reportDays) over the range each request asks for.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportEndpoints {

    /** One truck's driving on one day, as the back end's report jobs store it. */
    public static final class DayRecord {
        public final String orgCode;
        public final String truckId;
        public final String carNum;
        /** Null while nobody signed in to the day's trip (a driver may be signed in to it afterwards). */
        public volatile String driverName;
        /** Start of the day, in seconds. */
        public final long day;
        public final double mileage;
        public final double hours;
        public final double ambleMileage;
        public final double ambleHours;
        public final double fuel;
        public final double idleHours;
        public final double idleFuel;
        public final int overspeed;
        public final int fatigue;
        public final int acceleration;
        public final int brake;
        public final int turn;
        public final boolean ems;

        DayRecord(String orgCode, String truckId, String carNum, String driverName, long day, double mileage,
                double hours, double fuel, int events, boolean ems) {
            this.orgCode = orgCode;
            this.truckId = truckId;
            this.carNum = carNum;
            this.driverName = driverName;
            this.day = day;
            this.mileage = mileage;
            this.hours = hours;
            this.ambleMileage = mileage / 10;
            this.ambleHours = hours / 5;
            this.fuel = fuel;
            this.idleHours = hours / 10;
            this.idleFuel = fuel / 20;
            this.overspeed = events;
            this.fatigue = events / 2;
            this.acceleration = events % 3;
            this.brake = events % 2;
            this.turn = 0;
            this.ems = ems;
        }

        String driverId() {
            return driverName == null ? null : "d" + truckId.substring(1);
        }

        int highRisk() {
            return overspeed + fatigue;
        }

        int dangerous() {
            return acceleration + brake + turn;
        }

        /** The day's trip starts at 08:00 (seconds) and drives for its hours. */
        long start() {
            return day + 8 * 3600;
        }

        /** The share of the trip's driving that falls between the two times (seconds). */
        double drivenBetween(long from, long to) {
            return Math.max(0, Math.min(start() + hours * 3600, to) - Math.max(start(), from)) / (hours * 3600);
        }
    }

    private ReportEndpoints() {
    }

    /** fleet01's trucks (Store.trucks), each driven each of the last 40 days (today included) by its
     *  driver of fleet01's drivers (the driver id of the truck's number: t101, d101). */
    static List<DayRecord> seedDays(Store store) {
        List<DayRecord> days = new CopyOnWriteArrayList<>();
        List<Store.Truck> trucks = store.fleet("f01");
        for (int back = 0; back < 40; back++) {
            long day = dayStart(System.currentTimeMillis() / 1000 - back * 86400L);
            for (int i = 0; i < trucks.size(); i++) {
                Store.Truck truck = trucks.get(i);
                double mileage = 200 + 50 * i + (back % 7) * 10;
                String driver = null;
                for (Map<String, Object> known : store.drivers.get("fleet01")) {
                    if (known.get("id").equals("d" + truck.id.substring(1))) {
                        driver = (String) known.get("drivername");
                    }
                }
                // the third truck's driver signs in only every other day
                days.add(new DayRecord("f01", truck.id, truck.carnum, i == 2 && back % 2 == 1 ? null : driver, day,
                        mileage, mileage / 60, mileage * (0.30 + 0.02 * i), (back + i) % 4, i < 2));
            }
        }
        return days;
    }

    static void register(TruckServer server) {
        Store store = server.store;

        server.on("/api/report/report/vehicleBriefing", call -> reply(store, call, records -> {
            List<String> trucks = trucks(records);
            boolean ems = records.stream().anyMatch(r -> r.ems);
            boolean expired = false;
            for (String truck : trucks) {
                expired |= store.reportExpiredTrucks.contains(truck);
            }
            return Replies.map("workingTruck", trucks.size(), "hasExpireTruck", expired ? 1 : 0, "hasEms", ems ? 1 : 0);
        }));

        server.on("/api/report/report/mileageBriefing", call -> reply(store, call, records -> {
            double mileage = sum(records, r -> r.mileage);
            double perTruckDay = records.isEmpty() ? 0 : mileage / records.size();
            int level = perTruckDay < 200 ? 0 : perTruckDay < 300 ? 1 : 2;
            // the badge's colour goes with the level (ReportsSummaryInfoView: 0 green, 1 orange, 2 purple)
            return Replies.map("totalMileage", round(mileage), "totalTime", round(sum(records, r -> r.hours)),
                    "riskLevel", level, "riskBgColor", level);
        }));

        server.on("/api/report/report/energyBriefing", call -> reply(store, call, records -> {
            double fuel = sum(records, r -> r.fuel);
            double per100 = per100(fuel, sum(records, r -> r.mileage));
            int level = per100 < 31 ? 0 : per100 < 33 ? 1 : 2;
            return Replies.map("totalEnergy", round(fuel), "per100Energy", round(per100),
                    "riskLevel", level, "riskBgColor", level);
        }));

        server.on("/api/report/report/securityBriefing", call -> reply(store, call, records -> {
            int highRisk = (int) sum(records, r -> r.highRisk());
            int dangerous = (int) sum(records, r -> r.dangerous());
            double per1000 = records.isEmpty() ? 0 : (highRisk + dangerous) * 1000 / sum(records, r -> r.mileage);
            int level = per1000 < 3 ? 0 : per1000 < 6 ? 1 : 2;
            return Replies.map("highRisk", highRisk, "dangerous", dangerous,
                    "riskLevel", level, "riskBgColor", level);
        }));

        // The industry figures are the averages per truck and day over all the fleets the server keeps.
        server.on("/api/report/report/industryBriefing", call -> reply(store, call, records -> {
            List<DayRecord> all = inRange(store.reportDays, null, call);
            return Replies.map("mileage", round(average(records, r -> r.mileage)),
                    "industryMileage", round(average(all, r -> r.mileage)),
                    "energy", round(per100(sum(records, r -> r.fuel), sum(records, r -> r.mileage))),
                    "industryEnergy", round(per100(sum(all, r -> r.fuel), sum(all, r -> r.mileage))),
                    "highRisk", round(average(records, r -> r.highRisk())),
                    "industryHighRisk", round(average(all, r -> r.highRisk())));
        }));

        server.on("/api/report/report/summaryInYear", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Calendar calendar = Calendar.getInstance();
            int year = Endpoints.parseInt(call.param("year"), calendar.get(Calendar.YEAR));
            List<DayRecord> records = new ArrayList<>();
            for (DayRecord record : store.reportDays) {
                calendar.setTimeInMillis(record.day * 1000);
                if (record.orgCode.equals(account.orgCode) && calendar.get(Calendar.YEAR) == year) {
                    records.add(record);
                }
            }
            return Replies.ok(Replies.map("currentTime", System.currentTimeMillis() / 1000,
                    "mileage", round(sum(records, r -> r.mileage)), "oilConsumption", round(sum(records, r -> r.fuel))));
        });

        server.on("/api/report/report/announce", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> carousel = new ArrayList<>();
            for (Map.Entry<Integer, List<String[]>> entry : store.reportAnnouncements.entrySet()) {
                List<Object> items = new ArrayList<>();
                for (String[] item : entry.getValue()) {
                    items.add(Replies.map("title", item[0], "content", item[1], "url", item[2], "linkType", 0));
                }
                carousel.add(Replies.map("type", entry.getKey(), "list", items));
            }
            return Replies.ok(Replies.map("carousel", carousel, "setting", Replies.map("switchTime", 5)));
        });

        server.on("/api/report/report/vehicleMileageInfo", call -> reply(store, call, records -> {
            List<Object> items = new ArrayList<>();
            for (Map.Entry<Long, Double> point : points(records, call, r -> r.mileage).entrySet()) {
                items.add(Replies.map("mileage", round(point.getValue()), "timestamp", point.getKey()));
            }
            return Replies.map("totalMileage", round(sum(records, r -> r.mileage)),
                    "workingTruck", String.valueOf(trucks(records).size()), "mileageInfoList", items);
        }));

        server.on("/api/report/report/vehicleAmbleMileageInfo", call -> reply(store, call, records -> {
            double mileage = sum(records, r -> r.mileage);
            double amble = sum(records, r -> r.ambleMileage);
            return Replies.map("ambleRatio", round(mileage == 0 ? 0 : amble * 100 / mileage), "ambleMileage", round(amble),
                    "totalTime", round(sum(records, r -> r.hours)), "ambleTime", round(sum(records, r -> r.ambleHours)));
        }));

        server.on("/api/report/report/vehicleEnergyInfo", call -> reply(store, call, records -> {
            double fuel = sum(records, r -> r.fuel);
            double idle = sum(records, r -> r.idleFuel);
            double hours = sum(records, r -> r.hours);
            double idleHours = sum(records, r -> r.idleHours);
            return Replies.map("normalTime", round(hours - idleHours), "idlingTime", round(idleHours),
                    "idlingEnergyPercent", round(fuel == 0 ? 0 : idle * 100 / fuel), "idlingEnergy", round(idle),
                    "per100Energy", round(per100(fuel, sum(records, r -> r.mileage))), "totalEnergy", round(fuel));
        }));

        // Economy time: the hours driven below 80 km/h average, here the part that is not amble or idle.
        server.on("/api/report/report/vehicleEconomyRotation", call -> reply(store, call, records -> {
            List<Object> items = new ArrayList<>();
            Map<Long, Double> notEconomy = points(records, call, r -> r.ambleHours + r.idleHours);
            for (Map.Entry<Long, Double> point : points(records, call, r -> r.hours).entrySet()) {
                double notEconomyTime = notEconomy.get(point.getKey());
                items.add(Replies.map("economyTime", round(point.getValue() - notEconomyTime),
                        "notEconomyTime", round(notEconomyTime), "timestamp", point.getKey()));
            }
            return items;
        }));

        server.on("/api/report/report/vehicleSecurityEvent", call -> reply(store, call, records ->
                Replies.map("dangerous", (int) sum(records, r -> r.dangerous()), "highRisk", (int) sum(records, r -> r.highRisk()),
                        "overspeed", (int) sum(records, r -> r.overspeed), "fatigueDriving", (int) sum(records, r -> r.fatigue),
                        "rapidAcceleration", (int) sum(records, r -> r.acceleration),
                        "slamBrake", (int) sum(records, r -> r.brake), "sharpTurn", (int) sum(records, r -> r.turn))));

        // Trucks ranked by mileage in the range (resultType 0: most first, else least first).
        server.on("truck.report.vehicleRanking", call -> reply(store, call, records -> {
            List<Map<String, Object>> rows = truckRows(store, records);
            sortByMileage(rows, Endpoints.parseInt(call.param("resultType"), 0) != 0);
            return page(rows, call);
        }));

        // The fleet's trucks ranked by the fuel they burnt in the range, or by their litres per 100 km; most first.
        server.on("truck.report.motorcadeOilConsumptionRanking", call -> reply(store, call, records -> {
            List<Map<String, Object>> rows = truckRows(store, records);
            sortBy(rows, "oilConsumption", false);
            return page(rows, call);
        }));
        server.on("truck.report.motorcadeAvgOilConsumptionRanking", call -> reply(store, call, records -> {
            List<Map<String, Object>> rows = truckRows(store, records);
            sortBy(rows, "avgOilConsumption", false);
            return page(rows, call);
        }));

        server.on("truck.report.motorcadeOilConsumptionTotal", call -> reply(store, call, records ->
                Replies.map("totalOilConsumption", round(sum(records, r -> r.fuel)))));

        server.on("truck.report.motorcadeAvgOilConsumptionTotal", call -> reply(store, call, records ->
                Replies.map("avgOilConsumption", round(per100(sum(records, r -> r.fuel), sum(records, r -> r.mileage))))));

        // Signs a driver of the fleet (driverNumber) in to a trip nobody signed in to: the truck's (imei)
        // day that starts at startTime (seconds).
        server.on("truck.report.addUnsignedTripNew", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Object> driver = null;
            for (Map<String, Object> each : AccountEndpoints.driversOf(store, account)) {
                driver = String.valueOf(each.get("id")).equals(call.param("driverNumber")) ? each : driver;
            }
            long start = seconds(call.param("startTime"), -1);
            for (DayRecord record : store.reportDays) {
                if (driver != null && record.driverName == null && record.orgCode.equals(account.orgCode)
                        && call.param("imei") != null && isTruck(store, call.param("imei"), record)
                        && record.start() == start) {
                    record.driverName = String.valueOf(driver.get("drivername"));
                    return Replies.ok(Replies.map("success", true));
                }
            }
            return Replies.error(Replies.BAD_REQUEST, driver == null ? "no such driver" : "no such trip without a driver");
        });

        server.on("truck.report.orgTotal", call -> reply(store, call, records -> {
            double mileage = sum(records, r -> r.mileage);
            double fuel = sum(records, r -> r.fuel);
            return Replies.map("mileage", round(mileage), "oilConsumption", round(fuel), "avgOilConsumption", round(per100(fuel, mileage)));
        }));

        server.on("truck.report.vehicleMileageInMonth", call -> reply(store, call, records -> {
            double mileage = sum(records, r -> r.mileage);
            int days = byDay(records).size();
            int trucks = byTruck(records).size();
            return Replies.map("totalMileage", round(mileage), "avgMileagePerDay", round(days == 0 ? 0 : mileage / days),
                    "avgMileagePerVehicleInMonth", round(trucks == 0 ? 0 : mileage / trucks));
        }));

        server.on("truck.report.vehicleMileageInYear", call -> reply(store, call, records -> {
            double mileage = sum(records, r -> r.mileage);
            java.util.Set<String> months = new java.util.HashSet<>();
            for (DayRecord record : records) {
                months.add(String.format(Locale.US, "%tY%<tm", record.day * 1000));
            }
            int trucks = byTruck(records).size();
            return Replies.map("totalMileage", round(mileage), "avgMileagePerMonth", round(months.isEmpty() ? 0 : mileage / months.size()),
                    "avgMileagePerVehicleInYear", round(trucks == 0 ? 0 : mileage / trucks));
        }));

        // The fleet's figures per day (periodType 2) or per month (periodType 1) of the range.
        for (String method : new String[]{"truck.report.vehicleTotalDetailInAll", "truck.report.motorcadeOilConsumptionDetail",
                "truck.report.motorcadeAvgOilConsumptionDetail"}) {
            server.on(method, call -> reply(store, call, records -> periods(records, call)));
        }

        // One truck's (truckId) or one driver's (driverNumber) figures per day or month of the range.
        for (String method : new String[]{"truck.report.vehicleTotalDetail", "truck.report.vehicleOilConsumptionDetail",
                "truck.report.vehicleAvgOilConsumptionDetail", "truck.report.driverTotalDetail"}) {
            server.on(method, call -> reply(store, call, records -> periods(of(store, records, call), call)));
        }

        // One truck's or one driver's totals of the range.
        for (String method : new String[]{"truck.report.vehicleTotal", "truck.report.driverTotal"}) {
            server.on(method, call -> reply(store, call, records -> {
                List<DayRecord> own = of(store, records, call);
                double mileage = sum(own, r -> r.mileage);
                double fuel = sum(own, r -> r.fuel);
                return Replies.map("mileage", round(mileage), "oilConsumption", round(fuel),
                        "avgOilConsumption", round(per100(fuel, mileage)), "workTime", (long) (sum(own, r -> r.hours) * 3600));
            }));
        }

        server.on("truck.report.vehicleOilConsumptionTotal", call -> reply(store, call, records ->
                Replies.map("totalOilConsumption", round(sum(of(store, records, call), r -> r.fuel)))));

        server.on("truck.report.vehicleAvgOilConsumptionTotal", call -> reply(store, call, records -> {
            List<DayRecord> own = of(store, records, call);
            return Replies.map("avgOilConsumption", round(per100(sum(own, r -> r.fuel), sum(own, r -> r.mileage))));
        }));

        // Drivers ranked in the range by work time for resultType 1, most first; else by mileage
        // (resultType 0: most first, else least first).
        server.on("truck.report.driverRanking", call -> reply(store, call, records -> {
            Map<String, List<DayRecord>> drivers = new LinkedHashMap<>();
            for (DayRecord record : records) {
                if (record.driverName != null) {
                    drivers.computeIfAbsent(record.driverId(), k -> new ArrayList<>()).add(record);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<DayRecord>> driver : drivers.entrySet()) {
                List<DayRecord> days = driver.getValue();
                double mileage = sum(days, r -> r.mileage);
                double fuel = sum(days, r -> r.fuel);
                rows.add(Replies.map("driverId", driver.getKey(), "driverName", days.get(0).driverName,
                        "mileage", round(mileage), "oilConsumption", round(fuel), "avgOilConsumption", round(per100(fuel, mileage)),
                        "workTime", (long) (sum(days, r -> r.hours) * 3600)));
            }
            int resultType = Endpoints.parseInt(call.param("resultType"), 0);
            sortBy(rows, resultType == 1 ? "workTime" : "mileage", resultType != 0 && resultType != 1);
            return page(rows, call);
        }));

        // What was driven with no driver signed in.
        server.on("truck.report.unknownDriverTotal", call -> reply(store, call, records -> {
            List<DayRecord> unsigned = new ArrayList<>();
            for (DayRecord record : records) {
                if (record.driverName == null) {
                    unsigned.add(record);
                }
            }
            return Replies.map("mileage", round(sum(unsigned, r -> r.mileage)), "workTime", (long) (sum(unsigned, r -> r.hours) * 3600));
        }));

        // Trucks with fuel sensors by average fuel use in the month (type 0) or year (type 1) holding
        // startDate (avgOilConsumptionOrder 1: highest first).
        server.on("truck.report.getOrgcodeTruckRank", call -> ecuReply(store, call, records -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<DayRecord>> truck : byTruck(records).entrySet()) {
                List<DayRecord> days = truck.getValue();
                double fuel = sum(days, r -> r.fuel);
                rows.add(Replies.map("truckId", truck.getKey(), "carnum", days.get(0).carNum, "vehicleBrandModel", "",
                        "oilConsumption", round(fuel), "avgOilConsumption", round(per100(fuel, sum(days, r -> r.mileage)))));
            }
            boolean highestFirst = Endpoints.parseInt(call.param("avgOilConsumptionOrder"), 1) == 1;
            rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("avgOilConsumption")),
                    Double.parseDouble((String) a.get("avgOilConsumption"))) * (highestFirst ? 1 : -1));
            @SuppressWarnings("unchecked")
            Map<String, Object> page = (Map<String, Object>) page(rows, call);
            page.put("totalCount", rows.size());
            return page;
        }));

        // The fleet's fuel in the month (type 0, per day) or year (type 1, per month) holding startDate.
        server.on("truck.report.getOrgcodeList", call -> ecuReply(store, call, records -> {
            boolean year = Endpoints.parseInt(call.param("type"), 0) == 1;
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, List<DayRecord>> period : byDayOrMonth(records, year).entrySet()) {
                list.add(Replies.map("oilConsumption", round(sum(period.getValue(), r -> r.fuel)),
                        "timeFormat", timeFormat(period.getKey(), year), "timestamp", period.getKey()));
            }
            double fuel = sum(records, r -> r.fuel);
            return Replies.map("oilConsumption", round(fuel), "avgOilConsumption", round(per100(fuel, sum(records, r -> r.mileage))),
                    "list", list);
        }));

        // The asked trucks (a JSON list in truckIds) whose service is out of date, with no days left.
        server.on("truck.truck.getTrucksServStatus", call -> {
            if (store.accountOf(call.param("mobile_token")) == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Object> expired = new ArrayList<>();
            String ids = call.param("truckIds");
            for (String id : ids == null ? new String[0] : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (store.reportExpiredTrucks.contains(id)) {
                    expired.add(Replies.map("truckId", id, "restDays", 0));
                }
            }
            return Replies.ok(expired);
        });

        // The signed-in trips of one driver (driverNumber) or all drivers, newest first; each day's
        // driving counts as one trip from 08:00.
        server.on("truck.report.listDriverSign", call -> reply(store, call, records ->
                page(trips(store, records, call.param("driverNumber"), null, true), call)));

        // The signed-in trips of one truck.
        server.on("truck.report.listVehicleDriverSign", call -> reply(store, call, records ->
                page(trips(store, records, null, call.param("truckId"), true), call)));

        // The trips nobody signed in to, of one truck.
        server.on("truck.report.unsignedTrips", call -> reply(store, call, records ->
                page(trips(store, records, null, call.param("truckId"), false), call)));

        // The trucks that drove with nobody signed in.
        server.on("truck.report.unsignedTrucks", call -> reply(store, call, records -> {
            Map<String, Object> trucks = new LinkedHashMap<>();
            for (DayRecord record : records) {
                if (record.driverName == null) {
                    trucks.put(record.truckId, Replies.map("truckId", record.truckId, "carNumber", record.carNum));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object truck : trucks.values()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) truck;
                rows.add(row);
            }
            return page(rows, call);
        }));

        // The fleet's ETC bills paid from startTime to endTime (seconds or milliseconds), in cents.
        server.on("truck.etcbill.getRepaymentStat", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            long amount = 0;
            long lateFee = 0;
            for (Store.EtcBill bill : paidBills(store, account, call)) {
                amount += bill.amount;
                lateFee += bill.lateFee;
            }
            return Replies.ok(Replies.map("amount", amount, "late_fee", lateFee, "total_amount", amount + lateFee));
        });

        server.on("truck.etcbill.getRepaymentList", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.EtcBill bill : paidBills(store, account, call)) {
                rows.add(Replies.map("amount", bill.amount + bill.lateFee, "carnum", "", "cardno", bill.id));
            }
            int number = Math.max(1, Endpoints.parseInt(call.param("pageNo"), 1));
            int size = 20;
            int from = Math.min(rows.size(), (number - 1) * size);
            return Replies.ok(Replies.map("pageNo", number, "pageSize", size, "totalCount", rows.size(),
                    "result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        });

        // How many of the fleet's trucks have no fuel sensor (no CAN / ECU data).
        server.on("truck.report.getCanOrExpireTruckNum", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            java.util.Set<String> noEcu = new java.util.HashSet<>();
            for (DayRecord record : store.reportDays) {
                if (record.orgCode.equals(account.orgCode) && !record.ems) {
                    noEcu.add(record.truckId);
                }
            }
            return Replies.ok(Replies.map("totalCount", noEcu.size()));
        });

        // The fleet's trucks with no fuel sensor (type 0) or whose service is out of date (type 1); the
        // ECU list reads any message as a failure, so a success carries none.
        server.on("truck.report.getCanOrExpireTruckList", call -> withoutMessage(reply(store, call, records -> {
            boolean expired = Endpoints.parseInt(call.param("type"), 0) == 1;
            Map<String, Map<String, Object>> trucks = new LinkedHashMap<>();
            for (DayRecord record : store.reportDays) {
                boolean listed = expired ? store.reportExpiredTrucks.contains(record.truckId) : !record.ems;
                if (records.contains(record) && listed) {
                    trucks.put(record.truckId, Replies.map("truckId", record.truckId, "carnum", record.carNum,
                            "isInstallCan", record.ems ? 1 : 0, "deviceType", 0, "projectType", 0));
                }
            }
            return page(new ArrayList<>(trucks.values()), call);
        })));

        // One truck's (truckId) driving per day of the range, with the day's speed chart image (none here).
        server.on("truck.truck.speedImages", call -> reply(store, call, records -> {
            List<Object> days = new ArrayList<>();
            for (Map.Entry<Long, List<DayRecord>> day : byDay(of(store, records, call)).entrySet()) {
                days.add(Replies.map("mileage", round(sum(day.getValue(), r -> r.mileage)), "dateTime", day.getKey(), "img", ""));
            }
            return days;
        }));

        // One truck's stops in the range, newest first: each driving day has a short stop at 10:00 and
        // a meal stop at 12:00; filterType 1 keeps the stops of at least parkTime minutes.
        server.on("truck.report.parkDetails", call -> reply(store, call, records -> {
            List<Map<String, Object>> stops = stops(of(store, records, call), call);
            @SuppressWarnings("unchecked")
            Map<String, Object> page = (Map<String, Object>) page(stops, call);
            page.put("totalCount", stops.size());
            return page;
        }));

        // The seconds the truck stood in those stops.
        server.on("truck.report.parkTotal", call -> reply(store, call, records -> {
            long total = 0;
            for (Map<String, Object> stop : stops(of(store, records, call), call)) {
                total += (Long) stop.get("parkTime");
            }
            return Replies.map("total", total);
        }));

        // One truck's (or the fleet's) overspeed events from startTime to endTime ("yyyy-MM-dd HH:mm:ss"),
        // newest first: a day's events are ten minutes apart from 09:00.
        server.on("truck.report.truckEventDetail", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            if (store.reportError != 0) {
                return Replies.error(store.reportError, "report service unavailable");
            }
            long from = dateTime(call.param("startTime"), 0);
            long to = dateTime(call.param("endTime"), Long.MAX_VALUE);
            List<Map<String, Object>> events = new ArrayList<>();
            for (DayRecord record : store.reportDays) {
                boolean own = call.param("truckId") == null || isTruck(store, call.param("truckId"), record);
                for (int i = 0; own && record.orgCode.equals(account.orgCode) && i < record.overspeed; i++) {
                    long time = record.day + 9 * 3600 + i * 600;
                    if (time >= from && time <= to) {
                        events.add(Replies.map("id", record.truckId + "-" + time, "type", 1, "typeName", "超速",
                                "carnum", record.carNum, "truckid", record.truckId, "startTime", time, "endTime", time + 60,
                                "startAddress", record.carNum + " road"));
                    }
                }
            }
            events.sort((a, b) -> Long.compare((Long) b.get("startTime"), (Long) a.get("startTime")));
            return Replies.ok(Replies.map("result", events));
        });

        // One truck's (truckId) fuel in the month (type 0, per day) or year (type 1, per month) holding startDate.
        server.on("truck.report.getTruckSummary", call -> ecuReply(store, call, records -> {
            List<DayRecord> own = of(store, records, call);
            boolean sensor = false;
            String carNum = null;
            for (DayRecord record : store.reportDays) {
                if (isTruck(store, call.param("truckId"), record)) {
                    sensor |= record.ems;
                    carNum = record.carNum;
                }
            }
            boolean year = Endpoints.parseInt(call.param("type"), 0) == 1;
            List<Object> points = new ArrayList<>();
            for (Map.Entry<Long, List<DayRecord>> period : byDayOrMonth(own, year).entrySet()) {
                points.add(Replies.map("oilConsumption", round(sum(period.getValue(), r -> r.fuel)),
                        "timeFormat", timeFormat(period.getKey(), year), "timestamp", period.getKey()));
            }
            double fuel = sum(own, r -> r.fuel);
            double mileage = sum(own, r -> r.mileage);
            return Replies.map("carnum", carNum, "mileage", round(mileage), "oilConsumption", round(fuel),
                    "avgOilConsumption", round(per100(fuel, mileage)), "isInstallCan", sensor ? 1 : 0, "isProfessionType", 0,
                    "isExpired", store.reportExpiredTrucks.contains(call.param("truckId")) ? 1 : 0, "deviceType", 0,
                    "list", points, "analysisOilConsumption", analysis(own));
        }));
    }

    /** Answers from the records with fuel sensors in the month (type 0) or year (type 1) of startDate. */
    private static Object ecuReply(Store store, TruckServer.Call call, Body body) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        if (store.reportError != 0) {
            return Replies.error(store.reportError, "report service unavailable");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart(seconds(call.param("startDate"), System.currentTimeMillis() / 1000)) * 1000);
        boolean year = Endpoints.parseInt(call.param("type"), 0) == 1;
        List<DayRecord> records = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (DayRecord record : store.reportDays) {
            day.setTimeInMillis(record.day * 1000);
            if (record.orgCode.equals(account.orgCode) && record.ems && day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && (year || day.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))) {
                records.add(record);
            }
        }
        return Replies.ok(body.of(records));
    }

    /** Average speed, and the shares of the driving hours spent idling and in the economic engine range. */
    private static Map<String, Object> analysis(List<DayRecord> records) {
        double hours = sum(records, r -> r.hours);
        double idle = sum(records, r -> r.idleHours);
        double economy = hours - idle - sum(records, r -> r.ambleHours);
        return Replies.map("avgSpeed", round(hours == 0 ? 0 : sum(records, r -> r.mileage) / hours),
                "idlingRatio", round(hours == 0 ? 0 : idle * 100 / hours),
                "economyEngineRatio", round(hours == 0 ? 0 : economy * 100 / hours));
    }

    private static Object withoutMessage(Object reply) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) reply;
        if (Integer.valueOf(Replies.OK).equals(map.get("code"))) {
            map.remove("msg");
        }
        return map;
    }

    interface Body {
        Object of(List<DayRecord> records);
    }

    interface Value {
        double of(DayRecord record);
    }

    /** Answers from the signed-in fleet's records of the request's range, or the error a test set. */
    private static Object reply(Store store, TruckServer.Call call, Body body) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        if (account == null) {
            return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
        }
        if (store.reportError != 0) {
            return Replies.error(store.reportError, "report service unavailable");
        }
        return Replies.ok(body.of(inRange(store.reportDays, account.orgCode, call)));
    }

    /** The records of the org (all orgs for null) from startTime/startDate to endTime/endDate, in seconds. */
    private static List<DayRecord> inRange(List<DayRecord> all, String orgCode, TruckServer.Call call) {
        long from = seconds(call.param("startTime") != null ? call.param("startTime") : call.param("startDate"), 0);
        long to = seconds(call.param("endTime") != null ? call.param("endTime") : call.param("endDate"), Long.MAX_VALUE);
        List<DayRecord> records = new ArrayList<>();
        for (DayRecord record : all) {
            if ((orgCode == null || record.orgCode.equals(orgCode)) && record.day >= dayStart(from) && record.day <= to) {
                records.add(record);
            }
        }
        return records;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in seconds. */
    private static long dateTime(String value, long fallback) {
        try {
            return value == null ? fallback
                    : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return fallback;
        }
    }

    private static long seconds(String value, long fallback) {
        try {
            long time = value == null ? fallback : Long.parseLong(value.trim());
            return time > 100_000_000_000L && time != Long.MAX_VALUE ? time / 1000 : time;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The records of the request's truckId or driverNumber. */
    private static List<DayRecord> of(Store store, List<DayRecord> records, TruckServer.Call call) {
        String truckId = call.param("truckId");
        String driverId = call.param("driverNumber");
        List<DayRecord> own = new ArrayList<>();
        for (DayRecord record : records) {
            if ((truckId == null || isTruck(store, truckId, record)) && (driverId == null || driverId.equals(record.driverId()))) {
                own.add(record);
            }
        }
        return own;
    }

    private static List<Store.EtcBill> paidBills(Store store, Store.Account account, TruckServer.Call call) {
        long from = seconds(call.param("startTime"), 0);
        long to = seconds(call.param("endTime"), Long.MAX_VALUE);
        List<Store.EtcBill> bills = new ArrayList<>();
        for (Store.EtcBill bill : store.etcBills.values()) {
            if (bill.paid && bill.orgCode.equals(account.orgCode) && bill.date / 1000 >= from && bill.date / 1000 <= to) {
                bills.add(bill);
            }
        }
        bills.sort((a, b) -> Long.compare(b.date, a.date));
        return bills;
    }

    private static List<Map<String, Object>> stops(List<DayRecord> records, TruckServer.Call call) {
        long shortest = Endpoints.parseInt(call.param("filterType"), 0) == 1
                ? Endpoints.parseInt(call.param("parkTime"), 0) * 60L : 0;
        List<Map<String, Object>> stops = new ArrayList<>();
        for (DayRecord record : records) {
            long[][] times = {{record.day + 12 * 3600, 45 * 60}, {record.day + 10 * 3600, 8 * 60}};
            for (long[] time : times) {
                if (time[1] >= shortest) {
                    stops.add(Replies.map("startTime", time[0], "endTime", time[0] + time[1], "parkTime", time[1],
                            "address", record.carNum + " stop"));
                }
            }
        }
        stops.sort((a, b) -> Long.compare((Long) b.get("startTime"), (Long) a.get("startTime")));
        return stops;
    }

    /** Whether the record is of the truck. */
    private static boolean isTruck(Store store, String truckId, DayRecord record) {
        return truckId.equals(record.truckId);
    }

    private static List<Map<String, Object>> trips(Store store, List<DayRecord> records, String driverId, String truckId,
            boolean signed) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DayRecord record : records) {
            if ((record.driverName != null) != signed || (driverId != null && !driverId.equals(record.driverId()))
                    || (truckId != null && !isTruck(store, truckId, record))) {
                continue;
            }
            long start = record.start();
            long duration = (long) (record.hours * 3600);
            rows.add(Replies.map("id", record.truckId + "-" + record.day, "mileage", round(record.mileage),
                    "truckId", record.truckId, "carNumber", record.carNum, "driverId", record.driverId(),
                    "driverName", record.driverName, "imei", record.truckId, "orgcode", record.orgCode,
                    "startTime", start, "endTime", start + duration, "duration", duration,
                    "startAddress", place(store, record.truckId, start), "endAddress", place(store, record.truckId, start + duration)));
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("startTime"), (Long) a.get("startTime")));
        return rows;
    }

    /** Where the truck is at the time (seconds, Store.placeAt), named as the photos' places. */
    private static String place(Store store, String truckId, long time) {
        double[] at = store.placeAt(truckId, time);
        return MessageEndpoints.nearestTown(at[0], at[1]);
    }

    /** Per truck of the records: its mileage, fuel and litres per 100 km. */
    private static List<Map<String, Object>> truckRows(Store store, List<DayRecord> records) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<DayRecord>> truck : byTruck(records).entrySet()) {
            List<DayRecord> days = truck.getValue();
            double mileage = sum(days, r -> r.mileage);
            double fuel = sum(days, r -> r.fuel);
            rows.add(Replies.map("truckId", truck.getKey(), "carNumber", days.get(0).carNum, "projectType", 0,
                    "mileage", round(mileage), "oilConsumption", round(fuel), "avgOilConsumption", round(per100(fuel, mileage))));
            // the truck's device reads the CAN bus when its model has the CAN wire
            Store.Truck each = store.trucks.get(truck.getKey());
            Store.Device device = each == null || each.gpsno == null ? null : store.devices.get(each.gpsno);
            rows.get(rows.size() - 1).put("device", Replies.map("hasCanBus", device != null
                    && store.modelParts.getOrDefault(device.model, List.of()).contains("canWire")));
        }
        return rows;
    }

    private static void sortByMileage(List<Map<String, Object>> rows, boolean ascending) {
        sortBy(rows, "mileage", ascending);
    }

    /** Sorts the rows by the figure under key (most first unless ascending) and numbers their ranks. */
    private static void sortBy(List<Map<String, Object>> rows, String key, boolean ascending) {
        rows.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(b.get(key))),
                Double.parseDouble(String.valueOf(a.get(key)))) * (ascending ? -1 : 1));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
    }

    /** Sums per day, or per month for periodType 1; statDate is the period's first day in seconds. */
    private static List<Object> periods(List<DayRecord> records, TruckServer.Call call) {
        boolean monthly = Endpoints.parseInt(call.param("periodType"), 2) == 1;
        Map<Long, List<DayRecord>> periods = byDayOrMonth(records, monthly);
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Long, List<DayRecord>> period : periods.entrySet()) {
            double mileage = sum(period.getValue(), r -> r.mileage);
            double fuel = sum(period.getValue(), r -> r.fuel);
            items.add(Replies.map("statDate", period.getKey(), "mileage", round(mileage), "oilConsumption", round(fuel),
                    "avgOilConsumption", round(per100(fuel, mileage))));
        }
        return items;
    }

    private static Object page(List<Map<String, Object>> rows, TruckServer.Call call) {
        int number = Math.max(1, Endpoints.parseInt(call.param("pageNumber"), 1));
        int size = Math.max(1, Endpoints.parseInt(call.param("pageSize"), 20));
        int from = Math.min(rows.size(), (number - 1) * size);
        return Replies.map("pageNumber", number, "pageSize", size,
                "result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static List<String> trucks(List<DayRecord> records) {
        return new ArrayList<>(byTruck(records).keySet());
    }

    private static Map<String, List<DayRecord>> byTruck(List<DayRecord> records) {
        Map<String, List<DayRecord>> trucks = new LinkedHashMap<>();
        for (DayRecord record : records) {
            if (record.mileage > 0) {
                trucks.computeIfAbsent(record.truckId, k -> new ArrayList<>()).add(record);
            }
        }
        return trucks;
    }

    private static Map<Long, List<DayRecord>> byDay(List<DayRecord> records) {
        Map<Long, List<DayRecord>> days = new java.util.TreeMap<>();
        for (DayRecord record : records) {
            days.computeIfAbsent(record.day, k -> new ArrayList<>()).add(record);
        }
        return days;
    }

    /** The value's sums per day, or for scope 0 (a day's chart) per hour of the day, as each record's trip drives
     *  in it; each under its start in seconds. */
    private static Map<Long, Double> points(List<DayRecord> records, TruckServer.Call call, Value value) {
        boolean hourly = Endpoints.parseInt(call.param("scope"), 1) == 0;
        Map<Long, Double> points = new java.util.TreeMap<>();
        for (DayRecord record : records) {
            for (int hour = 0; hour < (hourly ? 24 : 1); hour++) {
                double share = hourly ? record.drivenBetween(record.day + hour * 3600L, record.day + (hour + 1) * 3600L) : 1;
                points.merge(record.day + hour * 3600L, value.of(record) * share, Double::sum);
            }
        }
        return points;
    }

    /** The records by their day, or by their month in a year view, each under its first day in seconds. */
    private static Map<Long, List<DayRecord>> byDayOrMonth(List<DayRecord> records, boolean year) {
        Map<Long, List<DayRecord>> periods = new java.util.TreeMap<>();
        Calendar calendar = Calendar.getInstance();
        for (DayRecord record : records) {
            calendar.setTimeInMillis(record.day * 1000);
            if (year) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            periods.computeIfAbsent(calendar.getTimeInMillis() / 1000, k -> new ArrayList<>()).add(record);
        }
        return periods;
    }

    /** A fuel chart point's timeFormat, as the charts place it: the day of month of the period, or its month (1 to 12)
     *  in a year view. */
    private static int timeFormat(long period, boolean year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(period * 1000);
        return year ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static double sum(List<DayRecord> records, Value value) {
        double total = 0;
        for (DayRecord record : records) {
            total += value.of(record);
        }
        return total;
    }

    private static double average(List<DayRecord> records, Value value) {
        return records.isEmpty() ? 0 : sum(records, value) / records.size();
    }

    private static double per100(double fuel, double mileage) {
        return mileage == 0 ? 0 : fuel * 100 / mileage;
    }

    private static String round(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
