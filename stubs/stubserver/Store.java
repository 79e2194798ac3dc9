// Part of the stand-in for the app's HTTP back end (see TruckServer): the server's state.
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A user account of the back end. */
    public static class Account {
        public final String id;
        public final String username;
        public String password;
        public String mobile;
        public final String orgName;
        public final String orgCode;
        /** 0 a fleet user, 1 an enterprise user. */
        public final int userType;
        public final boolean demo;
        /** As the login answers it (accountDataType): "0" a normal account, "1" the demo, "2" a virtual outlet's. */
        public volatile String dataType;
        /** The phone's last position the app reported (lat, lng), or null. */
        public volatile String[] location;

        Account(String id, String username, String password, String mobile, String orgName, String orgCode,
                int userType, boolean demo) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.mobile = mobile;
            this.orgName = orgName;
            this.orgCode = orgCode;
            this.userType = userType;
            this.demo = demo;
            this.dataType = demo ? "1" : "0";
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(1000);
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The newest app release the server offers; none above the app's own unless a test adds one. */
    public volatile int latestVersionCode = 3890;
    /** A newer release offered to some accounts (by username) before the others: its version code; its
     *  APK is in downloads. tester01 is offered 3900. */
    public final Map<String, Integer> pilotReleases = new ConcurrentHashMap<>(Map.of("tester01", 3900));
    public volatile String latestVersionDesc = "";
    public volatile boolean forcedUpgrade;
    /** When set, the demo login answers with this error code (the demo service is down). */
    public volatile int demoLoginError;
    /** The host requests answered, and when not 0 the error code they answer with. */
    public final AtomicInteger hostUrlRequests = new AtomicInteger();
    public volatile int hostUrlError;
    /** The app's pictures by type (4 the splash): id, bigImage, patch9Image, rgb, redirectUrl... */
    public final Map<Integer, java.util.List<Map<String, Object>>> appImages = new ConcurrentHashMap<>();
    /** The advertisement by type: imageUrls, endtime, linktype, url, exturl, isNeedLogin. */
    public final Map<Integer, Map<String, Object>> advertisements = new ConcurrentHashMap<>();
    /** The users (by username) whose app writes and uploads its client log. */
    public final java.util.Set<String> clientLogUsers = ConcurrentHashMap.newKeySet();
    /** The app's switches by code (NC2018, myacty...): appname, url, category, isShow. */
    public final Map<String, Map<String, Object>> appSwitches = new ConcurrentHashMap<>(Map.of("NC2018",
            Map.of("appname", "NC2018", "url", "", "category", 0, "isShow", 1)));

    // Card reader, OBU and voice (DeviceEndpoints): the intercom recordings uploaded by the H5
    // voice page, each as its form fields and file parts (file parts by field name, as text).
    public final java.util.List<Map<String, String>> voiceUploads = new java.util.concurrent.CopyOnWriteArrayList<>();

    // Reports (ReportEndpoints): the fleets' daily driving records the report endpoints sum, the
    // trucks whose service has expired, the report center's announcements by type (title, content,
    // url), and, when not 0, the error code the report endpoints answer with.
    public final java.util.List<ReportEndpoints.DayRecord> reportDays = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.Set<String> reportExpiredTrucks = ConcurrentHashMap.newKeySet();
    public final Map<Integer, java.util.List<String[]>> reportAnnouncements = new ConcurrentHashMap<>();
    public volatile int reportError;

    // ---- Fuel map, violations, traffic and device repair (FuelEndpoints) ----

    /** A gas station of the fuel map; prices by fuel model ("0", "92"...), {retail, discount}. */
    public static class GasStation {
        public final String id;
        public final String name;
        public final String city;
        public final double latitude;
        public final double longitude;
        public final String address;
        public final int brandCode;
        public final String brandName;
        public final String phone;
        public final Map<String, double[]> prices = new java.util.LinkedHashMap<>();

        GasStation(String id, String name, String city, double latitude, double longitude, String address,
                int brandCode, String brandName, String phone) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.brandCode = brandCode;
            this.brandName = brandName;
            this.phone = phone;
        }
    }

    public final java.util.List<GasStation> gasStations = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** When set, the gas-station list answers with this business error code (the service is down). */
    public volatile int gasStationListError;

    public GasStation addGasStation(String name, String city, double latitude, double longitude, int brandCode,
            String brandName, double retail0, double discount0) {
        GasStation station = new GasStation(String.valueOf(nextId.incrementAndGet()), name, city, latitude,
                longitude, city + " " + name + " Road", brandCode, brandName, "010-" + (60000000 + gasStations.size()));
        station.prices.put("0", new double[]{retail0, discount0});
        gasStations.add(station);
        return station;
    }
    /** A car of an account's traffic-violation query (truck_no, plate type, frame and engine numbers). */
    public static class ViolationCar {
        public final String id;
        public final String orgCode;
        public String truckNo;
        public String carnoType;
        public String frame;
        public String engine;

        ViolationCar(String id, String orgCode) {
            this.id = id;
            this.orgCode = orgCode;
        }

        /** A car can be queried once both its frame and its engine numbers are known. */
        public boolean complete() {
            return frame != null && !frame.isEmpty() && engine != null && !engine.isEmpty();
        }
    }

    /** A recorded violation of a car. */
    public static class Violation {
        public final String carId;
        public final String time;
        public final String location;
        public final String entry;
        public final int points;
        public final int fine;

        public Violation(String carId, String time, String location, String entry, int points, int fine) {
            this.carId = carId;
            this.time = time;
            this.location = location;
            this.entry = entry;
            this.points = points;
            this.fine = fine;
        }
    }

    public final java.util.List<ViolationCar> violationCars = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.List<Violation> violations = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ViolationCar addViolationCar(String orgCode, String truckNo, String carnoType, String frame, String engine) {
        ViolationCar car = new ViolationCar(String.valueOf(nextId.incrementAndGet()), orgCode);
        car.truckNo = truckNo;
        car.carnoType = carnoType;
        car.frame = frame;
        car.engine = engine;
        violationCars.add(car);
        return car;
    }
    /** A reported device failure (repair case); status 0 new, 1 in hand, 2 to follow up, 3 solved. */
    public static class RepairCase {
        public final String caseNo;
        public final String orgCode;
        public final String carNum;
        public final String gpsNo;
        public final String content;
        public final long time;
        public int status;
        /** As the repair request sent them: fault label, place, contact, uploaded photo urls (comma separated). */
        public String labelId;
        public String address;
        public String customerName;
        public String customerPhone;
        public String photo;
        /** When the case reached each status (ms; 0 not reached). */
        public final long[] statusTimes = new long[4];

        public RepairCase(String caseNo, String orgCode, String carNum, String gpsNo, String content, long time) {
            this.caseNo = caseNo;
            this.orgCode = orgCode;
            this.carNum = carNum;
            this.gpsNo = gpsNo;
            this.content = content;
            this.time = time;
            statusTimes[0] = time;
        }
    }

    public final java.util.List<RepairCase> repairCases = new java.util.concurrent.CopyOnWriteArrayList<>();

    public RepairCase addRepairCase(String orgCode, String carNum, String gpsNo, String content, long time) {
        RepairCase repair = new RepairCase("RC" + nextId.incrementAndGet(), orgCode, carNum, gpsNo, content, time);
        repairCases.add(repair);
        return repair;
    }

    /** The fault labels a repair request picks from, {id, name}. */
    public final java.util.List<Object[]> faultLabels = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The failure photos uploaded for repair requests, by the url they were given. */
    public final Map<String, byte[]> repairPhotos = new ConcurrentHashMap<>();

    /**
     * A vehicle licence the licence OCR knows: the average hash (8x8, one bit per cell brighter than the mean)
     * of its photo and the fields printed on it.
     */
    public static class VehicleLicence {
        public final long photoHash;
        public final String vehicleId;
        public final String frame;
        public final String engine;
        public final String owner;
        public final String brand;

        public VehicleLicence(long photoHash, String vehicleId, String frame, String engine, String owner, String brand) {
            this.photoHash = photoHash;
            this.vehicleId = vehicleId;
            this.frame = frame;
            this.engine = engine;
            this.owner = owner;
            this.brand = brand;
        }
    }

    public final java.util.List<VehicleLicence> licences = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The photo of 川C34567's vehicle licence (JPEG: bands of blue and buff beside white), which the OCR knows. */
    public static final byte[] LICENCE_PHOTO = licencePhoto();
    {
        addLicence(LICENCE_PHOTO, "川C34567", "LFV2A21K9G3034567", "G334567", "First fleet", "Dongfeng");
    }

    private static byte[] licencePhoto() {
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paper = photo.createGraphics();
        paper.setColor(java.awt.Color.WHITE);
        paper.fillRect(0, 0, 320, 200);
        for (int band = 0; band < 8; band++) {
            paper.setColor(band % 2 == 0 ? new java.awt.Color(40, 60, 90) : new java.awt.Color(200, 190, 170));
            paper.fillRect(0, band * 25, 200, 25);
        }
        paper.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(photo, "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Registers the licence shown on a photo (JPEG or PNG bytes). */
    public VehicleLicence addLicence(byte[] photo, String vehicleId, String frame, String engine, String owner,
            String brand) {
        VehicleLicence licence = new VehicleLicence(FuelEndpoints.averageHash(photo), vehicleId, frame, engine,
                owner, brand);
        licences.add(licence);
        return licence;
    }

    /** What a truck (Store.trucks, by id) is registered with for the traffic queries. */
    public static class TrafficInfo {
        public String brand;
        public String type;
        public String typeId;
        public String model;
        public String carnoType;
        public String queryAreaCode;
        public String length;
        public String carriageType;
    }

    public final Map<String, TrafficInfo> trafficInfo = new ConcurrentHashMap<>();
    /** The cities (area codes) whose traffic bureau can be queried. */
    public final java.util.List<String> trafficCities = new java.util.concurrent.CopyOnWriteArrayList<>(
            java.util.List.of("110100", "510100"));
    {
        // the cities as the app's area table names them, where the fleet drives (成都市) and in 北京市
        addGasStation("Sinopec Chaoyang", "北京市", 39.915, 116.404, 1, "Sinopec", 7.60, 7.20);
        addGasStation("PetroChina Dongcheng", "北京市", 39.925, 116.414, 2, "PetroChina", 7.58, 7.05);
        addGasStation("Sinopec Jinniu", "成都市", 30.690, 104.050, 1, "Sinopec", 7.55, 7.10);
        addGasStation("PetroChina Wuhou", "成都市", 30.640, 104.040, 2, "PetroChina", 7.52, 7.00);
        ViolationCar car = addViolationCar("f01", "川A12345", "02", "LFV2A21K7G3000001", "G300001");
        violations.add(new Violation(car.id, "2026-11-02 08:15:00", "Chengdu G5 K12", "Speeding 20%", 6, 200));
        addViolationCar("f01", "川B23456", "02", null, null);
        // a repair case of fleet01 reported two days ago, in hand since yesterday
        RepairCase inHand = addRepairCase("f01", "川B23456", "G7002", "No GPS signal", System.currentTimeMillis() - 2 * 86_400_000L);
        inHand.status = 1;
        inHand.statusTimes[1] = System.currentTimeMillis() - 86_400_000L;
        faultLabels.add(new Object[]{1, "No GPS signal"});
        faultLabels.add(new Object[]{2, "Camera offline"});
        faultLabels.add(new Object[]{3, "Device power cut"});
    }
    /** The carriage types and the lengths (m) a truck can be registered with (TrafficInfo.carriageType and
     *  .length hold the keys), {key, the value shown}. */
    public final java.util.List<String[]> carriageTypes = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of(
            new String[]{"1", "Box"}, new String[]{"2", "Flatbed"}, new String[]{"3", "Tanker"}, new String[]{"4", "Refrigerated"}));
    public final java.util.List<String[]> truckLengths = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of(
            new String[]{"4.2", "4.2m"}, new String[]{"6.8", "6.8m"}, new String[]{"9.6", "9.6m"}, new String[]{"13", "13m"},
            new String[]{"17.5", "17.5m"}));
    // ---- end of fuel map, violations, traffic and device repair ----

    // Login, account, "My" page and settings (AccountEndpoints): per account (by username) the
    // service staff's temporary access, the alias and map aggregation display options, and the
    // feedback the users sent.
    public final Map<String, Boolean> tempAuth = new ConcurrentHashMap<>();
    public final Map<String, Integer> aliasOption = new ConcurrentHashMap<>();
    public final Map<String, Integer> mapAggregation = new ConcurrentHashMap<>();
    public final java.util.List<Map<String, String>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The double check (SMS code on new devices) of each account: its switch, and the last code sent. */
    public final Map<String, Boolean> doubleValidation = new ConcurrentHashMap<>();
    public final Map<String, String> doubleValidationCodes = new ConcurrentHashMap<>();
    /** The device ids (equipmentCode) each account has signed in from, or proven by the double check's code. */
    public final Map<String, java.util.Set<String>> knownDevices = new ConcurrentHashMap<>();
    /** The device each session signed in from. */
    public final Map<String, String> sessionDevices = new ConcurrentHashMap<>();

    /** The double check as the app reads it: "1" on, "3" turned off, "0" never set. */
    String doubleCheckStatus(String username) {
        Boolean on = doubleValidation.get(username);
        return on == null ? "0" : on ? "1" : "3";
    }

    /** Whether the account hasn't used this device before; with its check off, the device is known from now on. */
    boolean isNewDevice(String username, String device) {
        boolean unknown = device != null && !knownDevices.getOrDefault(username, java.util.Set.of()).contains(device);
        if (unknown && !"1".equals(doubleCheckStatus(username))) {
            knowDevice(username, device);
        }
        return unknown;
    }

    void knowDevice(String username, String device) {
        knownDevices.computeIfAbsent(username, k -> ConcurrentHashMap.newKeySet()).add(device);
    }
    /** The codes sent to confirm an account's deletion, by phone. */
    public final Map<String, String> deleteAccountCodes = new ConcurrentHashMap<>();
    /** Phone bindings under way, by the token (mrt) the server handed out: username, mobile, SMS code. */
    public final Map<String, String[]> phoneBindings = new ConcurrentHashMap<>();
    /** Changing the bound phone: the codes sent ("old:" or "new:" + username), and the accounts whose old phone is proven. */
    public final Map<String, String> phoneChangeCodes = new ConcurrentHashMap<>();
    public final java.util.Set<String> phoneChangeVerified = ConcurrentHashMap.newKeySet();
    /** The accounts that subscribed to the push messages of all their trucks. */
    public final java.util.Set<String> subscribedAllTrucks = ConcurrentHashMap.newKeySet();
    /** The drivers of each account (by username), each with id, drivername, phone and iccard. */
    public final Map<String, java.util.List<Map<String, Object>>> drivers = new ConcurrentHashMap<>();
    /**
     * The common login (UC, /v1/uc-unified-*): the SM2 private key passwords are sent encrypted for
     * (set when the endpoints are registered), the SMS codes sent by phone
     * (code, verify_uuid), the failed password logins by account, and the UC tokens handed out
     * (token to username).
     */
    volatile org.bouncycastle.crypto.params.ECPrivateKeyParameters ucPrivateKey;
    public final Map<String, String[]> ucSmsCodes = new ConcurrentHashMap<>();
    public final Map<String, Integer> ucFailedLogins = new ConcurrentHashMap<>();
    public final Map<String, String> ucTokens = new ConcurrentHashMap<>();
    /** Forgotten-password resets under way, by the mrt handed out: username, SMS code ("" once checked). */
    public final Map<String, String[]> passwordResets = new ConcurrentHashMap<>();
    /** Registering (truck.auth.sendVerifyCode): the code sent to each phone. */
    public final Map<String, String> registerCodes = new ConcurrentHashMap<>();
    /**
     * Membership (ui.ApplyLeaguerActivity): the WeChat union ids that follow the official account,
     * and the member cards bound, by union id (username, truename, tel, sex, birthday).
     */
    public final java.util.Set<String> wechatFollowers = ConcurrentHashMap.newKeySet();
    public final Map<String, Map<String, String>> memberCards = new ConcurrentHashMap<>();

    Store() {
        addAccount("demo", "", "", "Demo fleet", "demo", 0, true);
        addAccount("fleet01", "Truck@123", "13800000001", "First fleet", "f01", 0, false);
        addAccount("enterprise01", "Truck@123", "13800000002", "First enterprise", "e01", 1, false);
        addAccount("tester01", "Truck@123", "13800000003", "First fleet", "f01", 0, false);
        addAccount("virtual01", "Truck@123", "13800000004", "Virtual outlet", "v01", 0, false).dataType = "2";
        // a member of the first fleet with no phone bound (the splash sends it to bind one)
        addAccount("nophone01", "Truck@123", "", "First fleet", "f01", 0, false);
        // a member of the first fleet with the double check on, signed in before only from another phone
        addAccount("secure01", "Truck@123", "13800000005", "First fleet", "f01", 0, false);
        doubleValidation.put("secure01", true);
        knowDevice("secure01", "0f3c9a7e21d84b6f9e5a1c2d3b4e5f60");
    }

    public Account addAccount(String username, String password, String mobile, String orgName, String orgCode,
            int userType, boolean demo) {
        Account account = new Account(String.valueOf(nextId.incrementAndGet()), username, password, mobile,
                orgName, orgCode, userType, demo);
        accounts.put(username, account);
        return account;
    }

    String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.username);
        return token;
    }

    /** The account of a request's token, or null. */
    Account accountOf(String token) {
        String username = token == null ? null : sessions.get(token);
        return username == null ? null : accounts.get(username);
    }

    // Home page, fleet map, vehicles and devices (HomeEndpoints)
    /** Each account's order of the home page apps: app id to order, -1 hidden. */
    public final Map<String, Map<Integer, Integer>> appOrders = new ConcurrentHashMap<>();
    /** When set, the home page app config answers with this error code. */
    public volatile int appConfigError;

    Map<Integer, Integer> appOrder(String username) {
        return appOrders.computeIfAbsent(username, k -> new ConcurrentHashMap<>());
    }

    /** A truck of a fleet (orgCode); gpsno is the device bound to it, or null. */
    public static class Truck {
        public final String id;
        public final String orgCode;
        public String carnum;
        public String gpsno;
        public String vehicleNo;
        public String engineNo;
        public double lat;
        public double lng;
        public int speed;
        public long gpsTime;

        Truck(String id, String orgCode, String carnum) {
            this.id = id;
            this.orgCode = orgCode;
            this.carnum = carnum;
        }
    }

    /** A GPS device of a fleet; status as the app filters it: 4 driving, 3 still, 1 no signal, 6 not enabled. */
    public static class Device {
        public final String gpsno;
        public final String orgCode;
        public final String model;
        public int status;
        public String endtime = "2027-12-31";
        /** Master or slave, as the device list's filter names it: 1 主设备(单), 2 主设备(多), 3 从设备 (binds no truck). */
        public int mstype = 1;
        /** A slave's master device (gpsno), or null. */
        public String master;

        Device(String gpsno, String orgCode, String model, int status) {
            this.gpsno = gpsno;
            this.orgCode = orgCode;
            this.model = model;
            this.status = status;
        }
    }

    /** An electronic fence (a circle on the map) of a fleet; privacy 0 only its maker sees it, 1 public. */
    public static class Fence {
        public final String id;
        public final String orgCode;
        public String name;
        public double lat;
        public double lng;
        public int radius;
        public int privacy;

        Fence(String id, String orgCode) {
            this.id = id;
            this.orgCode = orgCode;
        }
    }

    public final Map<String, Fence> fences = new ConcurrentHashMap<>();

    Fence newFence(String orgCode) {
        Fence fence = new Fence(String.valueOf(nextId.incrementAndGet()), orgCode);
        fences.put(fence.id, fence);
        return fence;
    }

    public final Map<String, Truck> trucks = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** When set, the device service is down (the gateway answers the device list with an error page). */
    public volatile boolean devicesDown;
    /** The driver set on each truck, by truck id and bind type ("t101/1" its main driver, "/2" its minor one): driver id. */
    public final Map<String, String> truckDrivers = new ConcurrentHashMap<>();

    {
        // the one fleet of all areas (fleet01's, f01), in Chengdu (成都市): truck id, plate, device,
        // position; G7003 has the camera (model G7-X2)
        String[][] fleet = {{"t101", "川A12345", "G7001", "30.55", "104.06"}, {"t102", "川B23456", "G7002", "30.60", "104.10"},
                {"t103", "川C34567", "G7003", "30.70", "104.00"}};
        for (String[] row : fleet) {
            addFleetTruck(row[0], row[1], row[2], Double.parseDouble(row[3]), Double.parseDouble(row[4]));
        }
        devices.put("G7001", new Device("G7001", "f01", "G7-X1", 4));
        devices.put("G7002", new Device("G7002", "f01", "G7-C1", 3));
        devices.put("G7003", new Device("G7003", "f01", "G7-X2", 4));
        devices.get("G7003").mstype = 2;
        // G7003's two slave devices, on no truck
        for (String gpsno : new String[]{"G7005", "G7006"}) {
            devices.put(gpsno, new Device(gpsno, "f01", "G7-S1", 4));
            devices.get(gpsno).mstype = 3;
            devices.get(gpsno).master = "G7003";
        }
        // fleet01's drivers, with the ids the reports use: each drives the truck of its number (its main
        // driver); 赵刚 has no truck
        String[][] people = {{"d101", "张伟", "13900000101"}, {"d102", "李强", "13900000102"},
                {"d103", "王磊", "13900000103"}, {"d104", "赵刚", "13900000104"}};
        java.util.List<Map<String, Object>> fleetDrivers = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (String[] person : people) {
            Map<String, Object> driver = new java.util.LinkedHashMap<>();
            driver.put("id", person[0]);
            driver.put("drivername", person[1]);
            driver.put("phone", person[2]);
            driver.put("iccard", "");
            fleetDrivers.add(driver);
            if (trucks.containsKey("t" + person[0].substring(1))) {
                truckDrivers.put("t" + person[0].substring(1) + "/1", person[0]);
            }
        }
        drivers.put("fleet01", fleetDrivers);
        reportDays.addAll(ReportEndpoints.seedDays(this));
    }

    /** A truck of the one fleet (f01) with its device, located where it is now. */
    private void addFleetTruck(String id, String carnum, String gpsno, double lat, double lng) {
        Truck truck = new Truck(id, "f01", carnum);
        trucks.put(truck.id, truck);
        truck.gpsno = gpsno;
        truck.lat = lat;
        truck.lng = lng;
        truck.gpsTime = System.currentTimeMillis();
    }

    /** A GPS fix of a truck's track: time in seconds, position, speed in km/h. */
    public static class Fix {
        public final long time;
        public final double lat;
        public final double lng;
        public final int speed;

        Fix(long time, double lat, double lng, int speed) {
            this.time = time;
            this.lat = lat;
            this.lng = lng;
            this.speed = speed;
        }
    }

    /** The drivers' sign-ins on trucks: truck id, driver name, start and end in seconds (0 still signed in). */
    public final java.util.List<Object[]> truckSignIns = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The charge (percent) of the battery trucks by truck id; the trucks not in it burn fuel. */
    public final Map<String, Integer> batteryCharge = new ConcurrentHashMap<>();
    /** The road notices (road code, road name, content, publish time in seconds), oldest first. */
    public final java.util.List<String[]> roadNotices = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The parts each device model has, as the device-by-truck query names them. */
    public final Map<String, java.util.List<String>> modelParts = new ConcurrentHashMap<>(Map.of(
            "G7-X1", java.util.List.of("accWire", "canWire"),
            "G7-X2", java.util.List.of("accWire", "canWire", "camera", "smartEye", "video3g", "microphone")));
    /** The product edition of each fleet (orgCode); absent the standard edition (0x0B). fleet01's is the
     *  professional edition (0x0C). */
    public final Map<String, Integer> editions = new ConcurrentHashMap<>(Map.of("f01", 0x0C));

    /** The track of each truck by truck id, oldest fix first. */
    public final Map<String, java.util.List<Fix>> tracks = new ConcurrentHashMap<>();

    {
        // the located trucks drove the last two hours, a fix a minute, and stood still for the
        // twenty minutes in the middle, and those with a still device (t102) for the last twenty;
        // the last fix is where they are now
        long now = System.currentTimeMillis() / 1000;
        for (Truck truck : trucks.values()) {
            if (truck.gpsno == null) {
                continue;
            }
            java.util.List<Fix> track = new java.util.concurrent.CopyOnWriteArrayList<>();
            double lat = truck.lat;
            double lng = truck.lng;
            java.util.LinkedList<Fix> backwards = new java.util.LinkedList<>();
            for (int minute = 0; minute <= 120; minute++) {
                boolean still = minute >= 50 && minute < 70 || minute < 20 && devices.get(truck.gpsno).status == 3;
                int speed = still ? 0 : minute < 50 ? 60 : 90;
                backwards.addFirst(new Fix(now - minute * 60L, lat, lng, speed));
                if (!still) {
                    // a minute at this speed, north-east (1 degree of latitude is about 111 km)
                    double step = speed / 60.0 / 111.0 / Math.sqrt(2);
                    lat -= step;
                    lng -= step;
                }
            }
            track.addAll(backwards);
            tracks.put(truck.id, track);
        }
        // 川B23456 runs on a battery, charged to 76 %; 张伟 has driven 川A12345 for three hours
        batteryCharge.put("t102", 76);
        truckSignIns.add(new Object[] {"t101", "张伟", now - 3 * 3600, 0L});
        roadNotices.add(new String[] {"G5", "Jingkun Expressway", "Roadworks near Chengdu north, one lane closed",
                String.valueOf(System.currentTimeMillis() / 1000 - 3600)});
        roadNotices.add(new String[] {"G42", "Hurong Expressway", "Fog, speed limited to 60",
                String.valueOf(System.currentTimeMillis() / 1000 - 600)});
        // the fleet's fences: two depots and a port, the port only its maker sees (privacy 0)
        Object[][] seeds = {{"North depot", 30.66, 104.07, 500, 1}, {"South depot", 30.50, 104.05, 1000, 1},
                {"Port gate", 30.58, 104.20, 200, 0}};
        for (Object[] seed : seeds) {
            Fence fence = newFence("f01");
            fence.name = (String) seed[0];
            fence.lat = (Double) seed[1];
            fence.lng = (Double) seed[2];
            fence.radius = (Integer) seed[3];
            fence.privacy = (Integer) seed[4];
        }
    }

    /**
     * Which drivers of an account (AccountEndpoints' drivers) see a driver-lite module, by username +
     * "/" + module id: absent for all of them, else the driver ids.
     */
    public final Map<String, java.util.Set<String>> moduleDrivers = new ConcurrentHashMap<>();

    /** A smart trailer of a fleet; status ontheway, waystop, warehouse, station, maintenance or unbinguse. */
    public static class Trailer {
        public final String truckNo;
        public final String orgCode;
        public String status;
        /** The truck (id) that pulls it, or null. */
        public volatile String headTruckId;

        Trailer(String truckNo, String orgCode, String status) {
            this.truckNo = truckNo;
            this.orgCode = orgCode;
            this.status = status;
        }
    }

    public final java.util.List<Trailer> trailers = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        trailers.add(new Trailer("TA0001", "f01", "ontheway"));
        trailers.add(new Trailer("TA0002", "f01", "ontheway"));
        trailers.add(new Trailer("TA0003", "f01", "waystop"));
        trailers.add(new Trailer("TB0004", "f01", "warehouse"));
        trailers.add(new Trailer("TB0005", "f01", "unbinguse"));
        // 川A12345, 川C34567 and 川B23456 pull the three on the road
        trailers.get(0).headTruckId = "t101";
        trailers.get(1).headTruckId = "t103";
        trailers.get(2).headTruckId = "t102";
    }

    /** A fleet's subscription to the trailer services (the Operations page's modules): those it takes (alarm, load,
     *  maintenance, concern) and the trailers it follows (concern). A fleet without one takes none. */
    public static class TrailerSubscription {
        public final java.util.Set<String> services;
        public final java.util.List<String> followed;

        TrailerSubscription(java.util.Set<String> services, java.util.List<String> followed) {
            this.services = services;
            this.followed = followed;
        }
    }

    /** The trailer subscription of each fleet, by orgCode. */
    public final Map<String, TrailerSubscription> trailerSubscriptions = new ConcurrentHashMap<>();

    {
        // the first fleet takes all four and follows two trailers on the road and one in the warehouse
        trailerSubscriptions.put("f01", new TrailerSubscription(java.util.Set.of("alarm", "load", "maintenance", "concern"),
                java.util.List.of("TA0001", "TA0003", "TB0004")));
    }

    public Truck addTruck(String orgCode, String carnum) {
        Truck truck = new Truck(String.valueOf(nextId.incrementAndGet()), orgCode, carnum);
        trucks.put(truck.id, truck);
        return truck;
    }

    /** A fleet's trucks by plate number. */
    java.util.List<Truck> fleet(String orgCode) {
        java.util.List<Truck> fleet = new java.util.ArrayList<>();
        for (Truck truck : trucks.values()) {
            if (truck.orgCode.equals(orgCode)) {
                fleet.add(truck);
            }
        }
        fleet.sort((a, b) -> a.carnum.compareTo(b.carnum));
        return fleet;
    }

    /** The fleet's truck with this plate number, or null. */
    Truck truckOfPlate(String orgCode, String carnum) {
        for (Truck truck : trucks.values()) {
            if (truck.orgCode.equals(orgCode) && truck.carnum.equalsIgnoreCase(carnum)) {
                return truck;
            }
        }
        return null;
    }

    /** The truck a device is bound to, or null. */
    Truck truckOfDevice(String gpsno) {
        for (Truck truck : trucks.values()) {
            if (gpsno != null && gpsno.equals(truck.gpsno)) {
                return truck;
            }
        }
        return null;
    }

    /** The binding log of each device (ui.devicemanager.DeviceManageDetailActivity), by gpsno, oldest
     *  first: {action (绑定 bind, 解绑 unbind), plate, by whom, when "yyyy-MM-dd HH:mm:ss"}. fleet01 bound each
     *  device to its truck 30 days ago; G7003 was on 川A12345 from 60 to 45 days ago first. */
    public final Map<String, java.util.List<String[]>> deviceLogs = new ConcurrentHashMap<>();

    void logDevice(String gpsno, String action, String carnum, String username, long millis) {
        deviceLogs.computeIfAbsent(gpsno, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new String[]{action,
                carnum, username, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis))});
    }

    {
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        logDevice("G7003", "绑定", "川A12345", "fleet01", now - 60 * day);
        logDevice("G7003", "解绑", "川A12345", "fleet01", now - 45 * day);
        for (String id : new String[]{"t101", "t102", "t103"}) {
            logDevice(trucks.get(id).gpsno, "绑定", trucks.get(id).carnum, "fleet01", now - 30 * day);
        }
    }

    // --- Messages, alerts and push: the vehicle notices of each account ---
    /** A vehicle alert (notice) of one of an account's trucks; createTime in ms. */
    public static class Notice {
        public final long id;
        public final String username;
        public final String truckId;
        public final String carNum;
        public final int type;
        public final String typeName;
        public final String content;
        public final long createTime;
        public volatile boolean read;
        /** Where its push was delivered ("android/baidu"), once the app reported it. */
        public volatile String pushedTo;
        /** Where the truck was (0, 0: not known). */
        public volatile double lat;
        public volatile double lng;
        /** Whether the truck's camera took photos of it (SmartEyePhoto.noticeId). */
        public volatile boolean media;

        Notice(long id, String username, String truckId, String carNum, int type, String typeName, String content,
                long createTime) {
            this.id = id;
            this.username = username;
            this.truckId = truckId;
            this.carNum = carNum;
            this.type = type;
            this.typeName = typeName;
            this.content = content;
            this.createTime = createTime;
        }
    }

    public final java.util.List<Notice> notices = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Per account: true once it switched the notification tab to the driver-book version. */
    public final Map<String, Boolean> noticeNewVersion = new ConcurrentHashMap<>();

    public Notice addNotice(String username, String truckId, String carNum, int type, String typeName,
            String content, long createTime) {
        Notice notice = new Notice(nextId.incrementAndGet(), username, truckId, carNum, type, typeName, content,
                createTime);
        notices.add(notice);
        return notice;
    }
    /** A message of the message center; type 0 is a promotion, the others are message groups. */
    public static class Message {
        public final long id;
        public final String username;
        public final int type;
        public final String typeName;
        public final String title;
        public final String description;
        public final long createTime;
        public volatile boolean read;
        /** Where the message leads (MessageDetailActivity): 3 an app scheme (violation://, smartmonitoring://),
         *  1 a web page; linkUrl null: nowhere. */
        public volatile int linkType;
        public volatile String linkUrl;
        public volatile String linkText;

        Message(long id, String username, int type, String typeName, String title, String description,
                long createTime) {
            this.id = id;
            this.username = username;
            this.type = type;
            this.typeName = typeName;
            this.title = title;
            this.description = description;
            this.createTime = createTime;
        }
    }

    public final java.util.List<Message> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Message addMessage(String username, int type, String typeName, String title, String description,
            long createTime) {
        Message message = new Message(nextId.incrementAndGet(), username, type, typeName, title, description,
                createTime);
        messages.add(message);
        return message;
    }
    /** Drive events (ui.message.DriveEventActivity), per "username/truckId": the pinned trucks, and when
     *  a truck's drive events were deleted (notices up to then are no longer listed). */
    public final java.util.Set<String> followedTrucks = ConcurrentHashMap.newKeySet();
    public final Map<String, Long> driveEventsDeletedAt = new ConcurrentHashMap<>();
    /** Alert settings, per username: the notice settings the enterprise settings page sent (as sent), the
     *  push types switched on or off ("typeKey" -> on; types not in it are on), and do-not-disturb:
     *  [on ("true"/"false"), from "HH:mm:ss", to "HH:mm:ss"]. */
    public final Map<String, String> noticeSettings = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Boolean>> pushTypesOpen = new ConcurrentHashMap<>();
    public final Map<String, String[]> disturbSettings = new ConcurrentHashMap<>();
    /** Push subscription (ui.settings.SelectCarEventActivity / SelectRiskEventActivity): the trucks whose
     *  events are pushed ("username/truckId"), and per username the state of each event type ("2"
     *  pushed, "1" not) of the events ("username") and of the risks ("username/risk"). */
    public final java.util.Set<String> subscribedTrucks = ConcurrentHashMap.newKeySet();
    public final Map<String, Map<String, String>> eventPushStatus = new ConcurrentHashMap<>();
    /** A smart-eye (in-cab camera) photo asked for (ui.SmartEyeActivity), by message id; status 0 being
     *  taken, 1 taken (filePath set), -1 failed. Event photos come with a notice. */
    public static class SmartEyePhoto {
        public final long msgId;
        public final String truckId;
        public final int channelId;
        public final long time;
        public final boolean event;
        public volatile int status;
        public volatile String filePath;
        /** The notice an event photo was taken for (0: none). */
        public volatile long noticeId;
        /** Where the truck was when it was taken. */
        public volatile double lat;
        public volatile double lng;

        SmartEyePhoto(long msgId, String truckId, int channelId, long time, boolean event) {
            this.msgId = msgId;
            this.truckId = truckId;
            this.channelId = channelId;
            this.time = time;
            this.event = event;
        }
    }

    public final java.util.List<SmartEyePhoto> smartEyePhotos = new java.util.concurrent.CopyOnWriteArrayList<>();

    public SmartEyePhoto addSmartEyePhoto(String truckId, int channelId, long time, boolean event) {
        SmartEyePhoto photo = new SmartEyePhoto(nextId.incrementAndGet(), truckId, channelId, time, event);
        double[] place = placeAt(truckId, time / 1000);
        photo.lat = place[0];
        photo.lng = place[1];
        smartEyePhotos.add(photo);
        return photo;
    }

    /** The km the truck's report days' trips drive between two times (seconds). */
    public double kmDrivenBetween(String truckId, long from, long to) {
        double km = 0;
        for (ReportEndpoints.DayRecord day : reportDays) {
            km += day.truckId.equals(truckId) ? day.mileage * day.drivenBetween(from, to) : 0;
        }
        return km;
    }

    /** Where the truck's track has it at the time (seconds), else where it stands: {lat, lng}. Before its track
     *  it drove the track's road to and fro, as much as its report days' trips drive from then to the track's
     *  start. */
    public double[] placeAt(String truckId, long time) {
        double[] place = {trucks.get(truckId).lat, trucks.get(truckId).lng};
        java.util.List<Fix> track = tracks.getOrDefault(truckId, java.util.List.of());
        if (!track.isEmpty() && time < track.get(0).time) {
            Fix first = track.get(0);
            // the km the track drove north-east (1 degree of latitude is about 111 km)
            double length = (place[0] - first.lat) * 111 * Math.sqrt(2);
            double km = kmDrivenBetween(truckId, time, first.time);
            double share = 1 - Math.abs(km % (2 * length) - length) / length;
            return new double[] {first.lat + (place[0] - first.lat) * share, first.lng + (place[1] - first.lng) * share};
        }
        for (Fix fix : track) {
            if (fix.time <= time) {
                place[0] = fix.lat;
                place[1] = fix.lng;
            }
        }
        return place;
    }
    /** The day (yyyy-MM-dd, local) each username last got its daily login score (service.UpdateScoreService). */
    public final Map<String, String> loginScoreDays = new ConcurrentHashMap<>();
    /** Refuelling and fuel-loss records of the trucks (smart.OilInfoActivity's oil summary); km driven
     *  since the truck's previous refuel, litres added; lost: a fuel-level drop with the engine off. */
    public static class OilRecord {
        public final String username;
        public final String truckId;
        public final String carNum;
        public final double km;
        public final double litres;
        public final boolean lost;

        OilRecord(String username, String truckId, String carNum, double km, double litres, boolean lost) {
            this.username = username;
            this.truckId = truckId;
            this.carNum = carNum;
            this.km = km;
            this.litres = litres;
            this.lost = lost;
        }
    }

    public final java.util.List<OilRecord> oilRecords = new java.util.concurrent.CopyOnWriteArrayList<>();

    public OilRecord addOilRecord(String username, String truckId, String carNum, double km, double litres,
            boolean lost) {
        OilRecord record = new OilRecord(username, truckId, carNum, km, litres, lost);
        oilRecords.add(record);
        return record;
    }
    /** A driving record of a truck (module.events.TruckDrivingDetailActivity): times in ms (endTime 0: still
     *  driving), mileage in km, driveTime in seconds. */
    public static class DailyRecord {
        public final String recordId;
        public final String username;
        public final String truckId;
        public final long startTime;
        public final long endTime;
        public final String mileage;
        public final int driveTime;

        DailyRecord(String recordId, String username, String truckId, long startTime, long endTime, String mileage, int driveTime) {
            this.recordId = recordId;
            this.username = username;
            this.truckId = truckId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mileage = mileage;
            this.driveTime = driveTime;
        }
    }

    public final java.util.List<DailyRecord> dailyRecords = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Who drove a truck when (module.events.DutyDetailsActivity): times in seconds, mileage in km. */
    public static class DriverShift {
        public final String username;
        public final String truckId;
        public final String driverName;
        public final long startTime;
        public final long endTime;
        public final String mileage;

        DriverShift(String username, String truckId, String driverName, long startTime, long endTime, String mileage) {
            this.username = username;
            this.truckId = truckId;
            this.driverName = driverName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mileage = mileage;
        }
    }

    public final java.util.List<DriverShift> driverShifts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** A device alarm of a truck (module.events.detail.AlarmEvent): type 8-19, status 1 started (19: battery
     *  low), 2 ended (19: battery high); startTime in ms. */
    public static class DeviceAlarm {
        public final String username;
        public final String truckId;
        public final int type;
        public final int status;
        public final long startTime;

        DeviceAlarm(String username, String truckId, int type, int status, long startTime) {
            this.username = username;
            this.truckId = truckId;
            this.type = type;
            this.status = status;
            this.startTime = startTime;
        }
    }

    public final java.util.List<DeviceAlarm> deviceAlarms = new java.util.concurrent.CopyOnWriteArrayList<>();

    public DailyRecord addDailyRecord(String username, String truckId, long startTime, long endTime, String mileage, int driveTime) {
        DailyRecord record = new DailyRecord("r" + nextId.incrementAndGet(), username, truckId, startTime, endTime, mileage,
                driveTime);
        dailyRecords.add(record);
        return record;
    }
    {
        // 川C34567's notices name the place where they happened (%s), and its camera took
        // photos of them; messages that lead to the violations, the smart monitor's latest report
        // and a web page
        long now = System.currentTimeMillis();
        Object[][] seeds = {{1, "Over speed", "96 km/h, %s", 30.68, 104.02, 5_400_000L},
                {4, "Harsh braking", "Braked from 70 to 20 km/h, %s", 30.70, 104.00, 1_800_000L}};
        for (Object[] seed : seeds) {
            Notice notice = addNotice("fleet01", "t103", "川C34567", (Integer) seed[0], (String) seed[1], (String) seed[2],
                    MessageEndpoints.today(now, (Long) seed[5]));
            notice.lat = (Double) seed[3];
            notice.lng = (Double) seed[4];
            notice.media = true;
            for (int channel = 1; channel <= 2; channel++) {
                SmartEyePhoto photo = addSmartEyePhoto("t103", channel, notice.createTime, true);
                photo.noticeId = notice.id;
                // taken where the notice happened
                photo.lat = notice.lat;
                photo.lng = notice.lng;
                photo.filePath = "http://localhost:" + TruckServer.DEFAULT_PORT + "/smarteye/photo?msgId=" + photo.msgId;
                photo.status = 1;
            }
        }
        Object[][] links = {{"New violation", "川A12345 was caught speeding on the G5.", 3, "violation://list", now - 5_000_000L},
                {"Weekly device check", "The smart monitor found device exceptions this week.", 3, "smartmonitoring://report", now - 4_000_000L},
                {"Winter driving", "How to drive safely on icy roads.", 1, "http://localhost:" + TruckServer.DEFAULT_PORT
                        + "/download/winter-driving.html", now - 3_000_000L}};
        for (Object[] link : links) {
            Message message = addMessage("fleet01", 1, "System", (String) link[0], (String) link[1], (Long) link[4]);
            message.linkType = (Integer) link[2];
            message.linkUrl = (String) link[3];
            message.linkText = "View";
        }
    }
    // --- end of messages, alerts and push ---

    // ---- events in/out and previews (MessageEndpoints): the sites a truck entered and left
    // (module.events.TruckInOutListActivity), its idling stops and over-speed stretches (the idling and
    // over-speed previews); and, when not 0, the error code the three list endpoints answer with ----
    /** A stay of a truck in a site: times in ms, inTime 0 when it entered before the records, outTime 0
     *  while it is still there; siteName null until the site is named. */
    public static class SiteVisit {
        public final String username;
        public final String truckId;
        public final String siteName;
        public final long inTime;
        public final long outTime;
        public final String lat;
        public final String lng;

        SiteVisit(String username, String truckId, String siteName, long inTime, long outTime, String lat, String lng) {
            this.username = username;
            this.truckId = truckId;
            this.siteName = siteName;
            this.inTime = inTime;
            this.outTime = outTime;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public final java.util.List<SiteVisit> siteVisits = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** An idling stop (type 3: standing with the engine on) or an over-speed stretch (type 7, with its
     *  top speed in km/h and its mileage in km) of a truck; times in ms. */
    public static class DrivingEvent {
        public final String username;
        public final String truckId;
        public final int type;
        public final long startTime;
        public final long endTime;
        public final String lat;
        public final String lng;
        public final String address;
        public final int maxSpeed;
        public final String mileage;

        DrivingEvent(String username, String truckId, int type, long startTime, long endTime, String lat, String lng,
                String address, int maxSpeed, String mileage) {
            this.username = username;
            this.truckId = truckId;
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.maxSpeed = maxSpeed;
            this.mileage = mileage;
        }
    }

    public final java.util.List<DrivingEvent> drivingEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    public volatile int eventListsError;
    // ---- end of events in/out and previews ----

    // ---- Payments, web pages, video and downloads (PayEndpoints) ----
    /** A cash-desk order (trade) of an account; amount in cents. Unpaid unless a test marks it paid. */
    public static final class PayOrder {
        public final String tradeNo;
        public final String username;
        public final long amount;
        public volatile String payToken;
        public volatile boolean paid;

        PayOrder(String tradeNo, String username, long amount) {
            this.tradeNo = tradeNo;
            this.username = username;
            this.amount = amount;
        }
    }

    public final Map<String, PayOrder> payOrders = new ConcurrentHashMap<>();
    /** The WeBank (WEPAY) balance of each account, in cents; none until a test sets one. */
    public final Map<String, Long> weBankBalance = new ConcurrentHashMap<>();
    /** Told of each new order, so that the endpoints of its trade number are served. */
    volatile java.util.function.Consumer<PayOrder> onNewPayOrder;

    /** Opens a new unpaid order of the account, as the H5 shop does before it calls the cash desk. */
    public PayOrder addPayOrder(String username, long amount) {
        PayOrder order = new PayOrder("T" + nextId.incrementAndGet(), username, amount);
        payOrders.put(order.tradeNo, order);
        if (onNewPayOrder != null) {
            onNewPayOrder.accept(order);
        }
        return order;
    }
    /** A G7 pay batch (an ETC repayment) of a user id; amount in cents; status 0 unpaid, 1 paid. */
    public static final class G7Batch {
        public final String batch;
        public final String userId;
        public final long amount;
        public volatile int status;

        G7Batch(String batch, String userId, long amount) {
            this.batch = batch;
            this.userId = userId;
            this.amount = amount;
        }
    }

    /** A bank card bound for G7 quick pay. */
    public static final class BoundCard {
        public final String bindSn;
        public final String bankId;
        public final String bankName;
        public final String cardNo;
        public final String phoneNo;

        public BoundCard(String bindSn, String bankId, String bankName, String cardNo, String phoneNo) {
            this.bindSn = bindSn;
            this.bankId = bankId;
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.phoneNo = phoneNo;
        }
    }

    public final Map<String, G7Batch> g7Batches = new ConcurrentHashMap<>();
    /** The cards bound by each user id. */
    public final Map<String, java.util.List<BoundCard>> boundCards = new ConcurrentHashMap<>();

    public G7Batch addG7Batch(String userId, long amount) {
        G7Batch batch = new G7Batch("B" + nextId.incrementAndGet(), userId, amount);
        g7Batches.put(batch.batch, batch);
        return batch;
    }
    /** An ETC bill of a fleet (orgCode); amount in cents. */
    public static final class EtcBill {
        public final String id;
        public final String orgCode;
        public final long amount;
        public volatile boolean paid;
        /** An overdue bill owes its late fee on top of the amount. */
        public volatile boolean overdue;
        public volatile long lateFee;
        public final long date = System.currentTimeMillis();
        /** The toll passages the bill sums up, in the order they were made. */
        public final java.util.List<EtcPassage> passages = new java.util.concurrent.CopyOnWriteArrayList<>();

        EtcBill(String id, String orgCode, long amount) {
            this.id = id;
            this.orgCode = orgCode;
            this.amount = amount;
        }
    }

    /** An order that pays ETC bills; prePaymentId once its bank bill is made. */
    public static final class EtcOrder {
        public final String orderSn;
        public final java.util.List<EtcBill> bills;
        public final long amount;
        public volatile String prePaymentId;
        /** When the order was made (ms); a test may date it back. */
        public volatile long createTime = System.currentTimeMillis();
        /** The way it is to be paid (createOrder's payStyle: 1 wallet, 3 WeBank wallet, 4 loan). */
        public volatile int payStyle;
        /** Once the bank took its payment in it is in process; till then it is suspended (made, not paid). */
        public volatile boolean inProcess;

        EtcOrder(String orderSn, java.util.List<EtcBill> bills, long amount) {
            this.orderSn = orderSn;
            this.bills = bills;
            this.amount = amount;
        }
    }

    public final Map<String, EtcBill> etcBills = new ConcurrentHashMap<>();
    public final Map<String, EtcOrder> etcOrders = new ConcurrentHashMap<>();

    public EtcBill addEtcBill(String orgCode, long amount) {
        EtcBill bill = new EtcBill(String.valueOf(nextId.incrementAndGet()), orgCode, amount);
        etcBills.put(bill.id, bill);
        return bill;
    }

    /** One toll passage of an ETC card on a bill; cost in cents; exit time as the bill's date. */
    public static final class EtcPassage {
        public final String id;
        public final String cardNo;
        public final String carNum;
        public final String enterSite;
        public final String exitSite;
        public final long cost;
        public final long exitTime;
        /** When the card entered the toll road (ms); 0 when there is no entry station. */
        public volatile long enterTime;

        EtcPassage(String id, String cardNo, String carNum, String enterSite, String exitSite, long cost, long exitTime) {
            this.id = id;
            this.cardNo = cardNo;
            this.carNum = carNum;
            this.enterSite = enterSite;
            this.exitSite = exitSite;
            this.cost = cost;
            this.exitTime = exitTime;
        }
    }

    public EtcPassage addEtcPassage(EtcBill bill, String cardNo, String carNum, String enterSite, String exitSite, long cost) {
        EtcPassage passage = new EtcPassage(String.valueOf(nextId.incrementAndGet()), cardNo, carNum, enterSite,
                exitSite, cost, bill.date);
        bill.passages.add(passage);
        return passage;
    }

    public EtcOrder addEtcOrder(java.util.List<EtcBill> bills) {
        long amount = 0;
        for (EtcBill bill : bills) {
            amount += bill.amount + bill.lateFee;
        }
        EtcOrder order = new EtcOrder("E" + nextId.incrementAndGet(), bills, amount);
        etcOrders.put(order.orderSn, order);
        return order;
    }
    /** In-cab video: the device flow each truck used this month (MB; t103 near its plan), its plan and warning line. */
    public final Map<String, Double> videoFlowUsedMb = new ConcurrentHashMap<>(Map.of("t103", 900d));
    public volatile double videoFlowLimitMb = 1024;
    public volatile int videoFlowYellowPercent = 80;
    /** Trucks whose video service ran out: 1 or 2 (the two guide pages); others 0. t102's expired; fleet01's
     *  t104 (川D45678, with G7004, standing in Chengdu; made after the reports' days and the tracks) never bought it. */
    public final Map<String, Integer> videoServiceExpired = new ConcurrentHashMap<>(Map.of("t102", 1, "t104", 2));

    {
        addFleetTruck("t104", "川D45678", "G7004", 30.65, 104.05);
        devices.put("G7004", new Device("G7004", "f01", "G7-X1", 3));
    }
    /** A WeBank account bound to an app account for ETC repayment; autoPay once its entrust is signed. */
    public static final class WeBankAccount {
        public final String cardNo;
        public final String name;
        public final String weBankUsername;
        public final String mobile;
        public volatile boolean autoPay;

        public WeBankAccount(String cardNo, String name, String weBankUsername, String mobile) {
            this.cardNo = cardNo;
            this.name = name;
            this.weBankUsername = weBankUsername;
            this.mobile = mobile;
        }
    }

    /** The WeBank account bound to each account (by username); none until a test binds one. */
    public final Map<String, WeBankAccount> weBankAccounts = new ConcurrentHashMap<>();
    /** Each account's WeBank key pair: the app encrypts the wallet password with its public half. */
    public final Map<String, java.security.KeyPair> weBankKeys = new ConcurrentHashMap<>();

    /** Files the app downloads (the APK of a release...), by URL path. */
    public final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    /** Told of each new download, so that its path is served. */
    volatile java.util.function.Consumer<String> onNewDownload;

    /** Offers a newer release of the app; its APK is served at the path the upgrade answer names. */
    public void publishRelease(int versionCode, byte[] apk) {
        String path = "/download/app-" + versionCode + ".apk";
        downloads.put(path, apk);
        latestVersionCode = versionCode;
        if (onNewDownload != null) {
            onNewDownload.accept(path);
        }
    }
    {
        // fleet01's unpaid orders: T900001 of 1 cent (the developer page's pay test pays 1 cent), T900002 of 50.00
        for (Object[] seed : new Object[][] {{"T900001", 1L}, {"T900002", 5000L}}) {
            PayOrder order = new PayOrder((String) seed[0], "fleet01", (Long) seed[1]);
            payOrders.put(order.tradeNo, order);
        }
        downloads.put("/download/app-3900.apk", "Truck manager release 3900".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // the home page's banners (type 3) and two small banners (type 8), the trailers' banners (type 10), and the
        // home page's advertisement (type 1): a picture each in downloads, a route of the app each
        String[] routes = {"g7://truckmanager/oilInfo", "g7://truckmanager/serviceCenter"};
        for (int type : new int[] {3, 8, 10}) {
            java.util.List<Map<String, Object>> images = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (int i = 0; i < routes.length; i++) {
                String picture = "/download/banner-" + type + "-" + i + ".png";
                downloads.put(picture, picture(0x2060A0 + 0x300000 * i));
                images.add(Replies.map("id", type * 10 + i, "linkType", 0, "title", "", "rgb", "#FFFFFF",
                        "bigImage", picture, "smallImage", picture, "androidImage", picture, "patch9Image", "",
                        "redirectUrl", routes[i], "exturl", "", "isNeedLogin", 0));
            }
            appImages.put(type, images);
        }
        downloads.put("/download/ad-1.png", picture(0xE08020));
        advertisements.put(1, Map.of("imageUrls", java.util.List.of("/download/ad-1.png"), "endtime", 0L, "linktype", 0,
                "url", routes[0], "exturl", "", "isNeedLogin", 0));
        // the splash's own picture (type 4), shown from the next start on; a tap on it opens its page
        downloads.put("/download/splash-4.png", picture(0x30A060));
        appImages.put(4, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of(Replies.map("id", 40,
                "linkType", 0, "title", "", "rgb", "#FFFFFF", "bigImage", "/download/splash-4.png",
                "smallImage", "/download/splash-4.png", "androidImage", "/download/splash-4.png", "patch9Image", "",
                "redirectUrl", "/h5/splash.html", "exturl", "", "isNeedLogin", 0))));
    }

    /** A PNG of one colour, the picture of a seeded banner or advertisement. */
    private static byte[] picture(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
    // the resource files ResourceConfigService checks (1 resource config,
    // 4 event fold groups, 6 H5 resource groups), by type: the path of their bytes in downloads.
    public final Map<Integer, String> resourceFiles = new ConcurrentHashMap<>();

    /** Publishes a new version of one type of resource file; its URL and MD5 are answered from then on. */
    public void publishResource(int type, byte[] file) {
        String path = "/download/resource-" + type + "-" + nextId.incrementAndGet() + ".json";
        downloads.put(path, file);
        resourceFiles.put(type, path);
        if (onNewDownload != null) {
            onNewDownload.accept(path);
        }
    }
    // the cash desk's witness accounts (PAB_WITNESS) of each app account, by
    // username, and the witness pay password (6 digits) of the accounts that have set one; none until a test opens one.
    public static final class WitnessAccount {
        public final String id;
        public final String name;
        /** In cents. */
        public final long balance;

        WitnessAccount(String id, String name, long balance) {
            this.id = id;
            this.name = name;
            this.balance = balance;
        }
    }

    public final Map<String, java.util.List<WitnessAccount>> witnessAccounts = new ConcurrentHashMap<>();
    public final Map<String, String> witnessPasswords = new ConcurrentHashMap<>();
    /** The WeBank (WEPAY) pay password of each account, by username; the factor last issued with its key. */
    public final Map<String, String> weBankPayPasswords = new ConcurrentHashMap<>();
    public final Map<String, String> weBankDivisors = new ConcurrentHashMap<>();
    /** The ETC orders (orderSn) whose WeBank wallet payment the bank settles; none until a test marks
     *  one, so every other wallet payment is taken in and stays in process, unpaid. */
    public final java.util.Set<String> weBankSettledOrders = ConcurrentHashMap.newKeySet();
    /** The cash desk's sign-in by SMS: the code waiting to be checked, by phone; the phones sent a code
     *  (each later one needs a picture code); the code on each picture request's picture, by request id. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final java.util.Set<String> smsPhones = ConcurrentHashMap.newKeySet();
    public final Map<String, String> pictureCodes = new ConcurrentHashMap<>();

    /** A payment the cash desk was asked to make: trade, channel, the paying account (witness id or username), cents. */
    public static final class PayRequest {
        public final String tradeNo;
        public final String channel;
        public final String payer;
        public final long amount;

        PayRequest(String tradeNo, String channel, String payer, long amount) {
            this.tradeNo = tradeNo;
            this.channel = channel;
            this.payer = payer;
            this.amount = amount;
        }
    }

    /** The payments asked, in order; asking leaves the order unpaid (only a test marks it paid). */
    public final java.util.List<PayRequest> payRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public WitnessAccount openWitnessAccount(String username, String name, long balance) {
        WitnessAccount account = new WitnessAccount("W" + nextId.incrementAndGet(), name, balance);
        witnessAccounts.computeIfAbsent(username, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(account);
        return account;
    }
    // fleet01's ETC bills, unpaid: a new one and an overdue one with its late fee, over toll
    // passages (EP1 to EP4) of its trucks' cards that ended now, entered 40 and 30 minutes before
    {
        String[][] passages = {{"44011401230000012345", "t101", "Chengdu North", "Xindu", "3500", "40"},
                {"44011401230000023456", "t102", "Chengdu East", "Longquan", "2800", "30"},
                {"44011401230000034567", "t103", "Chengdu West", "Pixian", "4200", "40"},
                {"44011401230000012345", "t101", "Shuangliu", "Xinjin", "5600", "30"}};
        for (int first = 0; first < passages.length; first += 2) {
            EtcBill bill = addEtcBill("f01", Long.parseLong(passages[first][4]) + Long.parseLong(passages[first + 1][4]));
            for (String[] row : java.util.List.of(passages[first], passages[first + 1])) {
                EtcPassage passage = new EtcPassage("EP" + (first + bill.passages.size() + 1), row[0],
                        trucks.get(row[1]).carnum, row[2], row[3], Long.parseLong(row[4]), bill.date);
                passage.enterTime = bill.date - Long.parseLong(row[5]) * 60_000;
                bill.passages.add(passage);
            }
            if (first > 0) {
                bill.overdue = true;
                bill.lateFee = 150;
            }
        }
    }
    /** What each release brings, by version code (the upgrade dialog's message); absent: latestVersionDesc. */
    public final Map<Integer, String> releaseDescs = new ConcurrentHashMap<>();
    {
        // fleet01's WeBank wallet (1000.00, pay password 135790) and witness account (800.00,
        // pay password 246810); tester01's release 3900 says what it brings; the web page a message links to
        weBankBalance.put("fleet01", 100_000L);
        weBankPayPasswords.put("fleet01", "135790");
        openWitnessAccount("fleet01", "First fleet", 80_000L);
        witnessPasswords.put("fleet01", "246810");
        releaseDescs.put(3900, "Fuel map station search by city; faster fleet map.");
        downloads.put("/download/winter-driving.html", "<html><body><h1>Winter driving</h1><p>Slow down on ice.</p></body></html>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
    // ---- end of payments ----

    // ---- monitoring (CollectorEndpoints): the collector's settings of the app's monitor modules,
    // the settings requests, the uploaded trace batches and push statistics ----
    /** Whether the collector turns monitoring on, its refresh interval (minutes) and the settings' md5. */
    public volatile boolean monitorEnabled = true;
    public volatile int monitorInterval = 60;
    public volatile String monitorMd5 = "settings-1";
    /** The modules the collector turns on, by id (1 native API requests, 2 H5 resources, 3 HTTP DNS, 4 the monitor center's sources). */
    public final Map<Integer, Boolean> monitorModules = new ConcurrentHashMap<>(Map.of(1, true, 2, true, 3, false, 4, true));
    /** The settings requests answered, each as its form fields (account, platform, appVersion...). */
    public final java.util.List<Map<String, String>> monitorSettingsRequests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The trace batches uploaded (fn=health), each as the JSON object the app sent. */
    public final java.util.List<Map<String, Object>> monitorUploads = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The push statistics uploaded (fn=push_reporting), each as the JSON object the app sent. */
    public final java.util.List<Map<String, Object>> pushReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** When not 0, the collector answers every call with this error code (the collector is down). */
    public volatile int collectorError;
    /** The event batches of the monitor center's sources (fn=reporting), each as the JSON object the app sent. */
    public final java.util.List<Map<String, Object>> monitorCenterReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether the page/click tracker records (fn=settings; 1 on, 0 off). */
    public volatile int analyticsEnable = 1;
    /** The tracker's uploads (fn=report, fn=snapshot), each as its fn and the body received. */
    public final java.util.List<Map<String, Object>> analyticsUploads = new java.util.concurrent.CopyOnWriteArrayList<>();
    // ---- end of monitoring ----

    // ---- scan and bind (misc, HomeEndpoints): the EMS engine units by device number, each with the
    // plates of its vehicle as registered at the factory, which the app may correct ----
    public final Map<String, java.util.List<String>> emsPlates = new ConcurrentHashMap<>(Map.of("EMS001",
            new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of("川A12345", "川A67890"))));
    // ---- end of scan and bind ----

    // ---- HomeEndpoints, FuelEndpoints, ReportEndpoints, AccountEndpoints, PayEndpoints: the
    // fleet map's truck groups, the cold-chain units' readings, the trailers' property, shares, rent
    // orders and the trailer shop, the truck models the traffic editor picks a brand from, the
    // devices' exceptions of the smart monitor's weekly messages, and the codes of the SMS login ----
    /** A group of trucks (the fleet map's favourites) of an account. */
    public static class TruckGroup {
        public final String id;
        public final String username;
        public volatile String name;
        public final java.util.List<String> truckIds = new java.util.concurrent.CopyOnWriteArrayList<>();

        TruckGroup(String id, String username, String name) {
            this.id = id;
            this.username = username;
            this.name = name;
        }
    }

    public final Map<String, TruckGroup> truckGroups = new ConcurrentHashMap<>();

    public TruckGroup addTruckGroup(String username, String name) {
        TruckGroup group = new TruckGroup(String.valueOf(nextId.incrementAndGet()), username, name);
        truckGroups.put(group.id, group);
        return group;
    }

    /** What the cold-chain unit of a device (by gpsno) reads: the probes' temperatures (°C), the door
     *  and the compressor (1 on / open, 0 off / shut). A device is a cold-chain unit when its model has
     *  temperature probes. */
    public static class ColdChainReading {
        public final double[] temperatures;
        public final int gate;
        public final int compressor;

        public ColdChainReading(double[] temperatures, int gate, int compressor) {
            this.temperatures = temperatures;
            this.gate = gate;
            this.compressor = compressor;
        }
    }

    public final Map<String, ColdChainReading> coldChainReadings = new ConcurrentHashMap<>();

    /** How a fleet holds each trailer (Store.trailers, by number): "own", or "rented" from a lessor. */
    public final Map<String, String> trailerHolding = new ConcurrentHashMap<>();

    /** Trailers a fleet shares with another (type 1, its own shared out) or that another shares with it (type 2). */
    public static class TrailerShare {
        public final String orgCode;
        public final String partnerOrgCode;
        public final String partnerName;
        public final int type;
        public final java.util.List<String> truckNos;

        public TrailerShare(String orgCode, String partnerOrgCode, String partnerName, int type, java.util.List<String> truckNos) {
            this.orgCode = orgCode;
            this.partnerOrgCode = partnerOrgCode;
            this.partnerName = partnerName;
            this.type = type;
            this.truckNos = truckNos;
        }
    }

    public final java.util.List<TrailerShare> trailerShares = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A fleet's order to rent trailers: status 0 submitted (waiting for pick-up), 1 picked up, 2 returned;
     *  rent per month and paid so far in yuan. */
    public static class RentOrder {
        public final String id;
        public final String orgCode;
        public final java.util.List<String> truckNos;
        public final double monthlyRent;
        public final int months;
        public volatile int status;
        public volatile double paid;

        RentOrder(String id, String orgCode, java.util.List<String> truckNos, double monthlyRent, int months) {
            this.id = id;
            this.orgCode = orgCode;
            this.truckNos = truckNos;
            this.monthlyRent = monthlyRent;
            this.months = months;
        }
    }

    public final java.util.List<RentOrder> rentOrders = new java.util.concurrent.CopyOnWriteArrayList<>();

    public RentOrder addRentOrder(String orgCode, java.util.List<String> truckNos, double monthlyRent, int months) {
        RentOrder order = new RentOrder("R" + nextId.incrementAndGet(), orgCode, truckNos, monthlyRent, months);
        rentOrders.add(order);
        return order;
    }

    /** A trailer model the trailer shop offers: prices in yuan (rent per rentUnit: 0 day, 1 month, 2 year). */
    public static class TrailerProduct {
        public final String id;
        public final String name;
        public final String type;
        public final String size;
        public final String volume;
        public final String selfWeight;
        public final String axleCount;
        public final String tyre;
        public final String rentPrice;
        public final String salePrice;
        public final int rentUnit;
        public final String rentShortTime;

        public TrailerProduct(String id, String name, String type, String size, String volume, String selfWeight,
                String axleCount, String tyre, String rentPrice, String salePrice, int rentUnit, String rentShortTime) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.size = size;
            this.volume = volume;
            this.selfWeight = selfWeight;
            this.axleCount = axleCount;
            this.tyre = tyre;
            this.rentPrice = rentPrice;
            this.salePrice = salePrice;
            this.rentUnit = rentUnit;
            this.rentShortTime = rentShortTime;
        }
    }

    public final java.util.List<TrailerProduct> trailerProducts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The truck models the traffic editor's brand search finds: brand, series, model, type, drive, horsepower, sn. */
    public final java.util.List<String[]> truckModels = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A device exception the smart monitor found on a truck: found (seconds); status 0 open, 1 repair
     *  asked, 2 marked as not to repair (with the reason given). */
    public static class DeviceException {
        public final int id;
        public final String orgCode;
        public final String truckId;
        public final int labelId;
        public final String details;
        public final long found;
        public volatile int status;
        public volatile String reason;

        DeviceException(int id, String orgCode, String truckId, int labelId, String details, long found) {
            this.id = id;
            this.orgCode = orgCode;
            this.truckId = truckId;
            this.labelId = labelId;
            this.details = details;
            this.found = found;
        }
    }

    public final java.util.List<DeviceException> deviceExceptions = new java.util.concurrent.CopyOnWriteArrayList<>();

    public DeviceException addDeviceException(String orgCode, String truckId, int labelId, String details, long found) {
        DeviceException exception = new DeviceException(nextId.incrementAndGet(), orgCode, truckId, labelId, details, found);
        deviceExceptions.add(exception);
        return exception;
    }

    /** The reasons a device exception may be left unrepaired, {type, text}. */
    public final java.util.List<Object[]> unrepairedReasons = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The SMS login (truck.auth.mobileMessage): the code sent to each phone. */
    public final Map<String, String> loginSmsCodes = new ConcurrentHashMap<>();

    {
        trailerHolding.put("TA0001", "own");
        trailerHolding.put("TA0002", "own");
        trailerHolding.put("TA0003", "own");
        trailerHolding.put("TB0004", "rented");
        trailerHolding.put("TB0005", "rented");
        // the partner fleet's trailers, two of them shared with the first fleet
        trailers.add(new Trailer("TC0006", "f02", "ontheway"));
        trailers.add(new Trailer("TC0007", "f02", "warehouse"));
        trailerShares.add(new TrailerShare("f01", "f02", "Second fleet", 1, java.util.List.of("TA0002", "TA0003")));
        trailerShares.add(new TrailerShare("f01", "f02", "Second fleet", 2, java.util.List.of("TC0006", "TC0007")));
        // TB0004 and TB0005 are rented for a year, picked up and paid for three months; TB0006 waits for pick-up
        RentOrder rented = addRentOrder("f01", java.util.List.of("TB0004", "TB0005"), 3500, 12);
        rented.status = 1;
        rented.paid = 3500 * 2 * 3;
        addRentOrder("f01", java.util.List.of("TB0006"), 3200, 6);
        trailerProducts.add(new TrailerProduct("P1", "Curtain-side semitrailer", "Curtain side", "13m", "86m³", "7.2t",
                "3", "12R22.5", "3500", "168000", 1, "3"));
        trailerProducts.add(new TrailerProduct("P2", "Low-bed semitrailer", "Low bed", "13m", "-", "9.5t",
                "3", "11R22.5", "", "198000", 1, "-1"));
        truckModels.add(new String[]{"Dongfeng", "Tianlong KL", "DFH4250C", "Tractor", "6x4", "465", "DF01"});
        truckModels.add(new String[]{"Dongfeng", "Tianlong VL", "DFH1180BX", "Box truck", "4x2", "245", "DF02"});
        truckModels.add(new String[]{"FAW", "J6P", "CA4250P66K24T1A1E5", "Tractor", "6x4", "460", "FA01"});
        truckModels.add(new String[]{"Sinotruk", "HOWO T7H", "ZZ4257V324HE1B", "Tractor", "6x4", "540", "ST01"});
        truckModels.add(new String[]{"Shacman", "X3000", "SX4250XC4Q", "Tractor", "6x4", "430", "SM01"});
        unrepairedReasons.add(new Object[]{1, "The truck is in for repair"});
        unrepairedReasons.add(new Object[]{2, "The truck is out of service"});
        unrepairedReasons.add(new Object[]{5, "Other (type the reason)"});
        // the last week's check of the devices: 川B23456's power was cut three days ago, 川A12345 sent no
        // position for three hours two days ago (both before the day of the check's message, whatever the hour)
        long now = System.currentTimeMillis() / 1000;
        for (Truck truck : trucks.values()) {
            if ("川B23456".equals(truck.carnum)) {
                addDeviceException("f01", truck.id, 3, "Main power cut for 35 minutes", now - 3 * 86400);
            }
            if ("川A12345".equals(truck.carnum)) {
                addDeviceException("f01", truck.id, 1, "No position for 3 hours", now - 2 * 86400);
            }
        }
    }
    // ---- end of the truck groups, cold chain, trailers, truck models and SMS codes ----

    // ---- HomeEndpoints: 川B23456's cold-chain unit (G7002, model G7-C1) and its readings; the
    // trips the trailers ran, which the trailers' seven-day and usage charts count ----
    /** A trip of a trailer (Store.trailers, by number): the day it ran (seconds, its midnight), its line and km. */
    public static class TrailerTrip {
        public final String truckNo;
        public final long day;
        public final String line;
        public final int km;

        public TrailerTrip(String truckNo, long day, String line, int km) {
            this.truckNo = truckNo;
            this.day = day;
            this.line = line;
            this.km = km;
        }
    }

    public final java.util.List<TrailerTrip> trailerTrips = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        modelParts.put("G7-C1", java.util.List.of("accWire", "canWire", "temperatureProbe"));
        coldChainReadings.put("G7002", new ColdChainReading(new double[] {-18.5, -17.0}, 0, 1));
        // the last seven days (0 today): TA0001 ran every day, TA0002 every other day, TA0003 three
        // days and TB0004 two long trips; TB0005 stood unused
        long today = ReportEndpoints.dayStart(System.currentTimeMillis() / 1000);
        for (int day = 0; day < 7; day++) {
            long start = ReportEndpoints.dayStart(today - day * 86400L + 43200);
            trailerTrips.add(new TrailerTrip("TA0001", start, "成都市-重庆市", 310));
            if (day % 2 == 0) {
                trailerTrips.add(new TrailerTrip("TA0002", start, "成都市-绵阳市", 120));
            }
            if (day == 1 || day == 2 || day == 4) {
                trailerTrips.add(new TrailerTrip("TA0003", start, "成都市-重庆市", 310));
            }
            if (day == 3 || day == 5) {
                trailerTrips.add(new TrailerTrip("TB0004", start, "成都市-西安市", 710));
            }
        }
    }
    // ---- end of the cold-chain unit and the trailer trips ----
}
