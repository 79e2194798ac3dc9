// Part of the stand-in for the app's HTTP back end (see TruckServer): the endpoints of the payments, web pages, video and downloads.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PayEndpoints {

    /** The cash desk (cashdesk.net.PayApi): serverHost + /cashdesk-sdk/. */
    private static final String CASH_DESK = "/cashdesk-sdk/";

    private static final String G7_QUICK_PAY = "huoyunren.pay.quickpay.";

    private static final int NO_NEED_TO_PAY = 104;
    private static final int NO_BANK_CARD = 104;
    /** The ETC pay channels' code for no WeBank card bound (the bill pages' contact-service dialog). */
    private static final int NO_WEBANK_WALLET = 9000;
    private static final int VIDEO_CHANNELS = 2;
    /** The cash desk's refusals: HTTP 4xx with a code in the body that starts with the status. */
    private static final int BAD_REQUEST = 400;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    /** The cash desk's code of a trade number it does not hold. */
    private static final int NO_SUCH_TRADE = 404023001;
    private static final int NOT_LOGGED_IN = 401;
    private static final int WRONG_PAY_PASSWORD = 403023014;
    /** One of the codes the cash desk takes for a wrong pay password (QuickPayCheckStandFragment.handleErrorCode). */
    private static final int WRONG_WEBANK_PASSWORD = 401023002;
    /** The ETC wallet payment's answer that clears the password for another try (WeBankPayActivity.CODE_CONFIRM_DIALOG). */
    private static final int WRONG_ETC_PAY_PASSWORD = 63724001;
    private static final int WRONG_PICTURE_CODE = 403023008;
    private static final int PICTURE_CODE_REQUIRED = 403023009;
    private static final org.codehaus.jackson.map.ObjectMapper MAPPER = new org.codehaus.jackson.map.ObjectMapper();

    private PayEndpoints() {
    }

    static void register(TruckServer server) {
        Store store = server.store;

        // The app's session token buys a pay token for the cash desk.
        server.on(CASH_DESK + "v0/auth/g7Token", call -> {
            Store.Account account = store.accountOf(call.param("appToken"));
            if (account == null) {
                throw new IllegalStateException("not logged in");
            }
            String payToken = UUID.randomUUID().toString().replace("-", "");
            for (Store.PayOrder order : store.payOrders.values()) {
                if (order.username.equals(account.username)) {
                    order.payToken = payToken;
                }
            }
            return Replies.map("code", 0, "payToken", payToken);
        });

        // Sign-in by SMS code when the cash desk was opened without a session: the first code to a
        // phone goes out at once; each later one asks for a picture code first (403023009 with the
        // request id of a new picture), a wrong picture code is refused with 403023008 (the same id,
        // its picture drawn anew), a right one sends the SMS. The SMS code, good for one check
        // (PUT, with authCode), buys a session of the account with that phone.
        server.on(CASH_DESK + "v0/auth/authCode", call -> {
            String phone = call.param("phone");
            Store.Account account = AccountEndpoints.accountByMobile(store, phone);
            if (account == null) {
                return call.status(BAD_REQUEST, Replies.error(Replies.BAD_REQUEST, "no account with this phone"));
            }
            String code = call.param("authCode");
            if (code != null) {
                if (!store.smsCodes.remove(phone, code)) {
                    return call.status(BAD_REQUEST, Replies.error(Replies.BAD_REQUEST, "wrong SMS code"));
                }
                return Replies.map("code", 0, "token", store.openSession(account));
            }
            String[] picture = call.header("PicAuth") == null ? new String[0] : call.header("PicAuth").split(":", 2);
            if (store.smsPhones.contains(phone) && (picture.length < 2 || !store.pictureCodes.containsKey(picture[0]))) {
                String requestId = UUID.randomUUID().toString().replace("-", "");
                store.pictureCodes.put(requestId, "");
                return call.status(FORBIDDEN, Replies.map("code", PICTURE_CODE_REQUIRED, "msg", "picture code required",
                        "id", requestId));
            }
            if (store.smsPhones.contains(phone) && (picture[1].isEmpty() || !picture[1].equals(store.pictureCodes.get(picture[0])))) {
                return call.status(FORBIDDEN, Replies.map("code", WRONG_PICTURE_CODE, "msg", "wrong picture code",
                        "id", picture[0]));
            }
            if (picture.length == 2) {
                store.pictureCodes.remove(picture[0]);
            }
            store.smsPhones.add(phone);
            String sent = AccountEndpoints.smsCode();
            store.smsCodes.put(phone, sent);
            System.err.println("server stand-in: SMS to " + phone + ": cash desk code " + sent);
            return Replies.map("code", 0, "msg", "sent");
        });
        // The picture of a request id: a new 4-digit code each time it is drawn.
        server.on(CASH_DESK + "v0/auth/picAuth", call -> {
            String requestId = call.param("requestID");
            if (requestId == null || !store.pictureCodes.containsKey(requestId)) {
                return call.status(BAD_REQUEST, Replies.error(Replies.BAD_REQUEST, "no such picture"));
            }
            String code = String.format("%04d", new java.util.Random().nextInt(10_000));
            store.pictureCodes.put(requestId, code);
            return Replies.map("code", 0, "base64Code", java.util.Base64.getEncoder().encodeToString(picture(code)));
        });

        // The witness accounts of the user whose session (AppToken) and pay token (Authorization)
        // come in the headers: the cash desk asks them with no parameter.
        server.on(CASH_DESK + "v0/witnessUsers", call -> {
            Store.Account account = payer(store, call, null);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Store.WitnessAccount witness : store.witnessAccounts.getOrDefault(account.username, List.of())) {
                users.add(Replies.map("pabWitnessID", witness.id, "witnessAccountName", witness.name,
                        "balanceAmount", witness.balance));
            }
            return Replies.map("code", 0, "isSetPwd", store.witnessPasswords.containsKey(account.username),
                    "total", users.size(), "witnessAccountData", users);
        });
        // The user's WeBank key (the same bank as truck.webank.getSecurityInfo) and a new factor for
        // one payment, with the time the password is encrypted with.
        server.on(CASH_DESK + "v0/wepay/security", call -> {
            Store.Account account = payer(store, call, null);
            String divisor = UUID.randomUUID().toString().substring(0, 8);
            store.weBankDivisors.put(account.username, divisor);
            return Replies.map("code", 0, "publicKey", java.util.Base64.getEncoder().encodeToString(
                    weBankKeys(store, account.username).getPublic().getEncoded()),
                    "divisor", divisor, "timestamp", System.currentTimeMillis());
        });

        // G7 pay (g7pay.net.RequestHelper): the batch to pay, the user's bound cards, the banks.
        server.on(G7_QUICK_PAY + "queryJnl", call -> {
            Store.G7Batch batch = store.g7Batches.get(call.param("txJnlId"));
            if (batch == null) {
                return Replies.error(Replies.BAD_REQUEST, "no such batch");
            }
            Map<String, Object> channel = Replies.map("channelId", "chn_02", "channelName", "quick pay", "status", 0);
            return Replies.ok(Replies.map("txJnlld", batch.batch, "transType", "ETC", "amount", batch.amount,
                    "userId", batch.userId, "status", batch.status, "merchant",
                    Replies.map("merchantId", "M-ETC", "merchantName", "ETC", "channels", List.of(channel))));
        });
        server.on(G7_QUICK_PAY + "bindResultQuery", call -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Store.BoundCard card : store.boundCards.getOrDefault(call.param("userId"), List.of())) {
                cards.add(Replies.map("bindSn", card.bindSn, "bankId", card.bankId, "bankName", card.bankName,
                        "cardNo", card.cardNo, "phoneNo", card.phoneNo, "status", 0, "verifyStatus", 1));
            }
            return Replies.ok(cards);
        });
        server.on("huoyunren.pay.merchant.banks", call -> Replies.ok(List.of(
                Replies.map("id", "CMB", "name", "China Merchants Bank", "quickpayLmt", 5000000, "dayLimit", 20000000, "type", 1),
                Replies.map("id", "ICBC", "name", "ICBC", "quickpayLmt", 5000000, "dayLimit", 20000000, "type", 1))));

        // ETC bills (api2.EtcBillApi): an order over the fleet's unpaid bills of the request; 104
        // when none of them is left to pay.
        server.on("truck.etcbill.createOrder", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            List<Store.EtcBill> bills = new ArrayList<>();
            for (Object id : MAPPER.readValue(call.param("billIds") == null ? "[]" : call.param("billIds"), List.class)) {
                Store.EtcBill bill = store.etcBills.get(String.valueOf(id));
                if (bill != null && !paidOrOrdered(store, bill) && bill.orgCode.equals(account.orgCode)) {
                    bills.add(bill);
                }
            }
            if (bills.isEmpty()) {
                return Replies.error(NO_NEED_TO_PAY, "no bill to pay");
            }
            Store.EtcOrder order = store.addEtcOrder(bills);
            order.payStyle = Integer.parseInt(call.param("payStyle"));
            return Replies.ok(Replies.map("ordersn", order.orderSn, "orderprice", order.amount,
                    "totalprice", order.amount, "otherprice", 0));
        });
        // The ways to pay the bills asked (pay style 3, the WeBank wallet, with the account's balance
        // in cents); 104 when none of them is left to pay, 9000 (no card bound) without a wallet.
        server.on("truck.etcbill.getPayChannel", call -> withAccount(store, call, account -> {
            boolean unpaid = false;
            for (String id : ids(call.param("billIds"))) {
                Store.EtcBill bill = store.etcBills.get(id);
                unpaid |= bill != null && !bill.paid && bill.orgCode.equals(account.orgCode);
            }
            Long balance = store.weBankBalance.get(account.username);
            if (!unpaid) {
                return Replies.error(NO_NEED_TO_PAY, "no bill to pay");
            }
            if (balance == null) {
                return Replies.error(NO_WEBANK_WALLET, "no bank card bound");
            }
            return Replies.ok(List.of(Replies.map("type", 3, "amount", balance, "operate", 1, "status", 1)));
        }));
        // The fleet's unpaid bills: the new ones, the overdue ones (with late fees) and their sums.
        server.on("truck.etcbill.getOrgStatisticList", call -> withAccount(store, call, account -> {
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Store.EtcBill bill : unpaidBills(store, account.orgCode, false)) {
                bills.add(etcBill(bill));
            }
            return Replies.ok(Replies.map("result", bills, "pageNo", 1, "pageSize", bills.size()));
        }));
        server.on("truck.etcbill.getCurrentUserOrgBills", call -> withAccount(store, call, account -> {
            List<Map<String, Object>> bills = new ArrayList<>();
            long amount = 0;
            long lateFee = 0;
            for (Store.EtcBill bill : unpaidBills(store, account.orgCode, true)) {
                bills.add(etcBill(bill));
                amount += bill.amount;
                lateFee += bill.lateFee;
            }
            return Replies.ok(Replies.map("amount", amount, "late_fee", lateFee, "total_amount", amount + lateFee,
                    "result", bills));
        }));
        server.on("truck.etcbill.getCurrentUserBillsStat", call -> withAccount(store, call, account -> {
            long amount = 0;
            long lateFee = 0;
            boolean overdue = false;
            for (Store.EtcBill bill : store.etcBills.values()) {
                if (!bill.paid && bill.orgCode.equals(account.orgCode)) {
                    amount += bill.amount;
                    lateFee += bill.lateFee;
                    overdue |= bill.overdue;
                }
            }
            return Replies.ok(Replies.map("amount", amount, "late_fee", lateFee, "total_amount", amount + lateFee,
                    "is_overdued", overdue ? 1 : 0));
        }));
        // One repayment order of the fleet with the bills it pays.
        server.on("truck.etcbill.getRepayOrder", call -> withAccount(store, call, account -> {
            Store.EtcOrder order = store.etcOrders.get(String.valueOf(call.param("orderId")));
            if (order == null || !order.bills.get(0).orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such order");
            }
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Store.EtcBill bill : order.bills) {
                bills.add(etcBill(bill));
            }
            return Replies.ok(Replies.map("orderprice", order.amount, "totalprice", order.amount, "otherprice", 0,
                    "createtime", order.createTime, "result", bills, "totalCount", bills.size()));
        }));
        // One bill's rows, a row per ETC card (its passages summed), a page at a time; the overdue
        // bill screen asks the same by start index.
        server.on("truck.etcbill.getBillDetail", call -> withAccount(store, call, account -> billDetail(store, account, call)));
        server.on("truck.etcbill.getOverdueBillDetail", call -> withAccount(store, call, account -> billDetail(store, account, call)));
        // The passages of one card and car on the day of billDate, over the fleet's bills.
        server.on("truck.etcbill.getSingleCardSingleDayBills", call -> withAccount(store, call, account -> {
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(Long.parseLong(call.param("billDate")))
                    .atZone(zone).toLocalDate();
            List<Map<String, Object>> passages = new ArrayList<>();
            for (Store.EtcBill bill : fleetBills(store, account.orgCode)) {
                for (Store.EtcPassage passage : bill.passages) {
                    if (passage.cardNo.equals(call.param("cardNum")) && passage.carNum.equals(call.param("carNum"))
                            && java.time.Instant.ofEpochMilli(passage.exitTime).atZone(zone).toLocalDate().equals(day)) {
                        passages.add(Replies.map("id", passage.id, "lastmoney", passage.cost, "dealaddr_in",
                                passage.enterSite, "dealaddr_out", passage.exitSite, "dealaddr_outtime", passage.exitTime));
                    }
                }
            }
            return Replies.ok(Replies.map("result", page(passages, call), "totalCount", passages.size()));
        }));
        // The map of one toll passage of the fleet's bills (ui.etc.EtcMapActivity): its stations, cost (cents),
        // truck, times (seconds; intime -1 without an entry station) and the km (in tenths) of the truck's track between them.
        server.on("truck.etcbill.getEtcConsumeDetailNative", call -> withAccount(store, call, account -> {
            for (Store.EtcBill bill : fleetBills(store, account.orgCode)) {
                for (Store.EtcPassage passage : bill.passages) {
                    if (passage.id.equals(call.param("detailId"))) {
                        Store.Truck truck = store.truckOfPlate(account.orgCode, passage.carNum);
                        double metres = 0;
                        Store.Fix last = null;
                        for (Store.Fix fix : truck == null ? List.<Store.Fix>of() : store.tracks.getOrDefault(truck.id, List.of())) {
                            if (fix.time * 1000 >= passage.enterTime && fix.time * 1000 <= passage.exitTime) {
                                metres += last == null ? 0 : HomeEndpoints.metres(last, fix);
                                last = fix;
                            }
                        }
                        return Replies.ok(Replies.map("carnum", passage.carNum, "truckid", truck == null ? null : truck.id,
                                "inaddress", passage.enterSite, "outaddress", passage.exitSite, "price", passage.cost,
                                "rate", "", "redirect", false, "time", passage.exitTime / 1000,
                                "intime", passage.enterTime == 0 ? -1 : passage.enterTime / 1000,
                                "outtime", passage.exitTime / 1000, "mileage", passage.enterTime == 0 ? 0 : Math.round(metres / 100) / 10.0));
                    }
                }
            }
            return Replies.error(Replies.BAD_REQUEST, "no such passage");
        }));
        // Orders made for the fleet's bills and not paid yet: in processing once the bank took their
        // payment in, else suspended; the pay style each was made with is its pay mode.
        server.on("truck.etcbill.getUnpayedQuickpayOrders", call -> withAccount(store, call, account -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            List<Map<String, Object>> suspended = new ArrayList<>();
            for (Store.EtcOrder order : store.etcOrders.values()) {
                boolean open = false;
                for (Store.EtcBill bill : order.bills) {
                    open |= !bill.paid && bill.orgCode.equals(account.orgCode);
                }
                if (open) {
                    List<Map<String, Object>> bills = new ArrayList<>();
                    long lateFee = 0;
                    for (Store.EtcBill bill : order.bills) {
                        bills.add(Replies.map("billid", bill.id, "billno", "EB" + bill.id, "amount", bill.amount));
                        lateFee += bill.lateFee;
                    }
                    (order.inProcess ? orders : suspended).add(Replies.map("ordersn", order.orderSn,
                            "totalOrderAmount", order.amount, "totalLateFee", lateFee,
                            "paymode", order.payStyle, "billList", bills));
                }
            }
            return Replies.ok(Replies.map("orderInProcessing", orders, "orderInSuspend", suspended));
        }));
        // Cancel a suspended order of the fleet: it is gone, its bills can be paid anew.
        server.on("truck.etcbill.cancelQuickpayOrder", call -> withAccount(store, call, account -> {
            Store.EtcOrder order = store.etcOrders.get(String.valueOf(call.param("orderSn")));
            if (order == null || order.inProcess || !order.bills.get(0).orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such suspended order");
            }
            store.etcOrders.remove(order.orderSn);
            return Replies.ok(null);
        }));
        // The payment records: the fleet's repayment orders summed by the month they were made, and
        // the orders made in a period (ms), a page at a time; paystatus 1 once all its bills are paid.
        server.on("truck.etcbill.getMonthlySummary", call -> withAccount(store, call, account -> {
            Map<java.time.YearMonth, Long> months = new java.util.TreeMap<>();
            for (Store.EtcOrder order : fleetOrders(store, account.orgCode, Long.MIN_VALUE, Long.MAX_VALUE)) {
                months.merge(java.time.YearMonth.from(java.time.Instant.ofEpochMilli(order.createTime)
                        .atZone(java.time.ZoneId.systemDefault())), order.amount, Long::sum);
            }
            List<Map<String, Object>> summary = new ArrayList<>();
            months.forEach((month, amount) -> summary.add(Replies.map("year", month.getYear(),
                    "month", month.getMonthValue(), "amount", amount)));
            return Replies.ok(summary);
        }));
        server.on("truck.etcbill.getOrderList", call -> withAccount(store, call, account -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Store.EtcOrder order : fleetOrders(store, account.orgCode, Long.parseLong(call.param("startTime")),
                    Long.parseLong(call.param("endTime")))) {
                boolean paid = true;
                for (Store.EtcBill bill : order.bills) {
                    paid &= bill.paid;
                }
                orders.add(Replies.map("ordersn", order.orderSn, "orderprice", order.amount, "totalprice", order.amount,
                        "otherprice", 0, "createtime", order.createTime, "updatetime", order.createTime,
                        "paystatus", paid ? 1 : 0));
            }
            return Replies.ok(Replies.map("result", page(orders, call), "pageNo", Integer.parseInt(call.param("pageNo")),
                    "pageSize", Integer.parseInt(call.param("pageSize")), "totalCount", orders.size()));
        }));
        server.on("truck.etcbill.generatePrepaidNo", call -> {
            Store.EtcOrder order = store.etcOrders.get(call.param("orderSn"));
            if (order == null) {
                return Replies.error(Replies.BAD_REQUEST, "no such order");
            }
            order.prePaymentId = "P" + order.orderSn;
            return Replies.ok(Replies.map("txJnlld", order.prePaymentId));
        });

        // WeBank wallet (api2.WeBankPayHelper): the key, factor and time that encrypt the password.
        server.on("truck.webank.getSecurityInfo", call -> withAccount(store, call, account -> {
            java.security.KeyPair keys = weBankKeys(store, account.username);
            String divisor = UUID.randomUUID().toString().substring(0, 8);
            store.weBankDivisors.put(account.username, divisor);
            return Replies.ok(Replies.map("publicKey",
                    java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                    "divisor", divisor, "timestamp", System.currentTimeMillis()));
        }));
        // Pay an ETC order's bank bill (prePaymentId) from the wallet: pwd.pin and pwd.cfyj of the
        // params JSON as the cash desk's WeBank PIN, with the factor of the last getSecurityInfo (the
        // app keeps it for another try); a wrong password gets the code that has the user type it
        // again. The bank settles only the orders a test has marked (Store.weBankSettledOrders):
        // their bills are paid (status 1); any other payment is taken in and stays in process,
        // unpaid (status 2).
        server.on("truck.webank.pay", call -> {
            Store.Account account = store.accountOf(call.param("mobile_token"));
            if (account == null) {
                return Replies.error(Replies.NOT_LOGGED_IN, "not logged in");
            }
            Store.EtcOrder order = null;
            for (Store.EtcOrder each : store.etcOrders.values()) {
                if (each.prePaymentId != null && each.prePaymentId.equals(call.param("prePaymentId"))) {
                    order = each;
                }
            }
            if (order == null || !order.bills.get(0).orgCode.equals(account.orgCode)) {
                return Replies.error(Replies.BAD_REQUEST, "no such prepayment bill");
            }
            Map<?, ?> params = MAPPER.readValue(call.param("params") == null ? "{}" : call.param("params"), Map.class);
            Map<?, ?> pwd = params.get("pwd") instanceof Map ? (Map<?, ?>) params.get("pwd") : Map.of();
            String password = weBankPassword(store, account.username, store.weBankDivisors.get(account.username),
                    pwd.get("pin"), pwd.get("cfyj"));
            if (!password.equals(store.weBankPayPasswords.get(account.username))) {
                return Replies.error(WRONG_ETC_PAY_PASSWORD, "wrong pay password");
            }
            order.inProcess = true;
            boolean settled = store.weBankSettledOrders.contains(order.orderSn);
            for (Store.EtcBill bill : order.bills) {
                bill.paid |= settled;
            }
            return Replies.ok(Replies.map("orderSn", order.orderSn, "amount", order.amount, "status", settled ? 1 : 2,
                    "message", settled ? "paid" : "in process"));
        });

        // The WeBank account bound for ETC repayment (net.request.BillApi), 104 when there is none,
        // and its auto-pay entrust (net.request.EntrustPayApi): type 1 while signed.
        server.on("truck.etcbill.queryBankAccount", call -> withAccount(store, call, account -> {
            Store.WeBankAccount bank = store.weBankAccounts.get(account.username);
            return bank == null ? Replies.error(NO_BANK_CARD, "no bank card bound") : Replies.ok(Replies.map(
                    "cardno", bank.cardNo, "webankname", bank.name, "webankusername", bank.weBankUsername,
                    "webankmobile", bank.mobile, "type", 1, "webankcardtype", 1));
        }));
        server.on("truck.entrust.queryEntrustPay", call -> withAccount(store, call, account -> {
            Store.WeBankAccount bank = store.weBankAccounts.get(account.username);
            return Replies.ok(bank == null || !bank.autoPay ? List.of()
                    : List.of(Replies.map("type", 1, "typeName", "WeBank", "cardNum", bank.cardNo)));
        }));

        // In-cab video (video.VideoActivity): service state, flow usage, the cameras of a truck.
        server.on("/v1/gscc-service/truck/service_expired", call -> {
            List<Map<String, Object>> states = new ArrayList<>();
            for (String truckId : ids(call.param("truckIds"))) {
                states.add(Replies.map("truckId", truckId, "expired", store.videoServiceExpired.getOrDefault(truckId, 0)));
            }
            return Replies.vegaOk(states);
        });
        server.on("/v1/fms-video-service/truck_flow_usage/query", call -> {
            List<Map<String, Object>> usages = new ArrayList<>();
            for (String truckId : ids(call.param("truckIds"))) {
                double used = store.videoFlowUsedMb.getOrDefault(truckId, 0d);
                double limit = store.videoFlowLimitMb;
                int dealType = used >= limit ? 2 : used >= limit * store.videoFlowYellowPercent / 100 ? 1 : 0;
                usages.add(Replies.map("truckId", truckId, "dealType", dealType, "used", used, "upperLimit", limit,
                        "yellowLinePercent", store.videoFlowYellowPercent));
            }
            return Replies.vegaOk(usages);
        });
        server.on("/v1/fms-video-service/video/getRealTimeVideoList", call -> {
            Store.Truck truck = store.trucks.get(String.valueOf(call.param("truckId")));
            if (truck == null || truck.gpsno == null) {
                return Replies.vegaError(404, "the truck has no video device");
            }
            List<Map<String, Object>> cameras = new ArrayList<>();
            for (int channel = 1; channel <= VIDEO_CHANNELS; channel++) {
                cameras.add(camera(call, truck.gpsno, channel));
            }
            return Replies.vegaOk(Replies.map("channelList", cameras, "serviceOverdue", 0, "videoCapability", 1));
        });
        server.on("/v1/fms-video-service/video/getRealTimeVideoByChannel", call ->
                Replies.vegaOk(camera(call, call.param("gpsno"), Integer.parseInt(call.param("channelNo")))));

        // Downloads: the file's bytes.
        store.onNewDownload = path -> server.on(path, call -> store.downloads.get(path));
        for (String path : store.downloads.keySet()) {
            server.on(path, call -> store.downloads.get(path));
        }

        // The channels of a trade the desk does not hold (the orders it holds answer at their own paths):
        // the desk's refusal.
        server.on(CASH_DESK + "v5/trans/{id}/payChannel", call ->
                call.status(NOT_FOUND, Replies.error(NO_SUCH_TRADE, "the trade does not exist")));
        store.onNewPayOrder = order -> registerOrder(server, store, order);
        for (Store.PayOrder order : store.payOrders.values()) {
            registerOrder(server, store, order);
        }
        registerResourceConfig(server, store);
    }

    /** A PNG of the digits of a picture code, each drawn of seven segments. */
    private static byte[] picture(String code) throws java.io.IOException {
        // the segments a, b, c, d, e, f, g (top, right top, right bottom, bottom, left bottom, left top, middle) of 0-9
        int[] lit = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] boxes = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16 * code.length() + 4, 26,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < code.length(); i++) {
            for (int segment = 0; segment < boxes.length; segment++) {
                int[] box = boxes[segment];
                for (int x = 0; x < box[2] && (lit[code.charAt(i) - '0'] >> segment & 1) == 1; x++) {
                    for (int y = 0; y < box[3]; y++) {
                        image.setRGB(4 + 16 * i + box[0] + x, 2 + box[1] + y, 0xFFFFFF);
                    }
                }
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The pay password in a WeBank PIN: RSA over "password:time:factor" with the user's key, of the
     * factor (divisor) issued to the user.
     */
    private static String weBankPassword(Store store, String username, String divisor, Object pin, Object factor)
            throws java.security.GeneralSecurityException {
        if (divisor == null || !divisor.equals(factor) || !(pin instanceof String)) {
            throw new IllegalStateException("no pay password encrypted with an issued factor");
        }
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, weBankKeys(store, username).getPrivate());
        String[] plain = new String(cipher.doFinal(java.util.Base64.getDecoder().decode((String) pin)),
                java.nio.charset.StandardCharsets.UTF_8).split(":");
        if (plain.length != 3 || !plain[2].equals(divisor)) {
            throw new IllegalStateException("the PIN is not of the issued factor");
        }
        return plain[0];
    }

    /** The account's WeBank key pair, made on first use. */
    private static java.security.KeyPair weBankKeys(Store store, String username) {
        return store.weBankKeys.computeIfAbsent(username, name -> {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                return generator.generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The cash desk's user: the session in the AppToken header, with the pay token (Authorization)
     * issued to it for the given order, or for any of its orders when none is given.
     */
    private static Store.Account payer(Store store, TruckServer.Call call, Store.PayOrder forOrder) {
        Store.Account account = store.accountOf(call.header("AppToken"));
        String payToken = call.header("Authorization");
        for (Store.PayOrder order : forOrder == null ? store.payOrders.values() : List.of(forOrder)) {
            if (account != null && order.username.equals(account.username) && payToken != null
                    && payToken.equals(order.payToken)) {
                return account;
            }
        }
        throw new IllegalStateException("not logged in");
    }

    private static Object withAccount(Store store, TruckServer.Call call,
            java.util.function.Function<Store.Account, Object> reply) {
        Store.Account account = store.accountOf(call.param("mobile_token"));
        return account == null ? Replies.error(Replies.NOT_LOGGED_IN, "not logged in") : reply.apply(account);
    }

    private static List<Store.EtcBill> unpaidBills(Store store, String orgCode, boolean overdue) {
        List<Store.EtcBill> bills = new ArrayList<>();
        for (Store.EtcBill bill : store.etcBills.values()) {
            if (!paidOrOrdered(store, bill) && bill.overdue == overdue && bill.orgCode.equals(orgCode)) {
                bills.add(bill);
            }
        }
        bills.sort(java.util.Comparator.comparing(bill -> bill.id));
        return bills;
    }

    /** A bill paid, or held by an order made and not paid (suspended or processing) until it is cancelled. */
    private static boolean paidOrOrdered(Store store, Store.EtcBill bill) {
        boolean ordered = false;
        for (Store.EtcOrder order : store.etcOrders.values()) {
            ordered |= order.bills.contains(bill);
        }
        return bill.paid || ordered;
    }

    private static Map<String, Object> etcBill(Store.EtcBill bill) {
        return Replies.map("id", bill.id, "billno", "EB" + bill.id, "amount", bill.amount,
                "late_fee", bill.lateFee, "total_amount", bill.amount + bill.lateFee, "date", bill.date,
                "date_timestamp", bill.date, "datediff", bill.overdue ? "1" : "0", "type", bill.overdue ? 2 : 1);
    }

    /** All the bills of a fleet, paid or not. */
    private static List<Store.EtcBill> fleetBills(Store store, String orgCode) {
        List<Store.EtcBill> bills = new ArrayList<>();
        for (Store.EtcBill bill : store.etcBills.values()) {
            if (bill.orgCode.equals(orgCode)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** The fleet's repayment orders made between from and to (ms), newest first. */
    private static List<Store.EtcOrder> fleetOrders(Store store, String orgCode, long from, long to) {
        List<Store.EtcOrder> orders = new ArrayList<>();
        for (Store.EtcOrder order : store.etcOrders.values()) {
            if (order.bills.get(0).orgCode.equals(orgCode) && order.createTime >= from && order.createTime <= to) {
                orders.add(order);
            }
        }
        orders.sort(java.util.Comparator.comparingLong((Store.EtcOrder order) -> order.createTime).reversed());
        return orders;
    }

    private static Object billDetail(Store store, Store.Account account, TruckServer.Call call) {
        Store.EtcBill bill = store.etcBills.get(String.valueOf(call.param("billId")));
        if (bill == null || !bill.orgCode.equals(account.orgCode)) {
            return Replies.error(Replies.BAD_REQUEST, "no such bill");
        }
        Map<String, Map<String, Object>> cards = new java.util.LinkedHashMap<>();
        for (Store.EtcPassage passage : bill.passages) {
            Map<String, Object> card = cards.computeIfAbsent(passage.cardNo + "/" + passage.carNum, key ->
                    Replies.map("id", passage.cardNo, "cardno", passage.cardNo, "carnum", passage.carNum,
                            "date", passage.exitTime, "amount", 0L));
            card.put("amount", (Long) card.get("amount") + passage.cost);
        }
        return Replies.ok(Replies.map("amount", bill.amount, "late_fee", bill.lateFee,
                "total_amount", bill.amount + bill.lateFee, "datediff", bill.overdue ? 1 : 0,
                "result", page(new ArrayList<>(cards.values()), call), "totalCount", cards.size()));
    }

    /** The rows of the page the call asks: pageNo from 1 and pageSize, or startIndex (10 a page). */
    private static <T> List<T> page(List<T> rows, TruckServer.Call call) {
        int size = call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize"));
        int from = call.param("startIndex") != null ? Integer.parseInt(call.param("startIndex"))
                : (Integer.parseInt(call.param("pageNo")) - 1) * size;
        from = Math.min(rows.size(), from);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The live stream addresses of one camera, on the host the app asked. */
    private static Map<String, Object> camera(TruckServer.Call call, String gpsno, int channel) {
        String stream = call.baseUrl() + "/live/" + gpsno + "/" + channel;
        return Replies.map("channelNo", channel, "gpsno", gpsno, "flvUrl", stream + ".flv", "hlsUrl", stream + ".m3u8");
    }

    /** A list of ids as sent in one parameter: "a,b", "[a, b]" or "[\"a\"]". */
    private static List<String> ids(String value) {
        List<String> ids = new ArrayList<>();
        if (value != null) {
            for (String id : value.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** The endpoints under an order's trade number. */
    private static void registerOrder(TruckServer server, Store store, Store.PayOrder order) {
        String trans = CASH_DESK + "v0/trans/" + order.tradeNo;

        // The channels the order can be paid with: the witness accounts once the user has opened
        // one (each account's balance is weighed when it is chosen), WeBank while the balance covers
        // the amount, WeChat only when the phone has the WeChat app, Alipay always.
        server.on(CASH_DESK + "v5/trans/" + order.tradeNo + "/payChannel", call -> {
            long amount = call.param("amount") == null ? order.amount : Long.parseLong(call.param("amount"));
            long balance = store.weBankBalance.getOrDefault(order.username, 0L);
            List<Map<String, Object>> channels = new ArrayList<>();
            if (store.witnessAccounts.containsKey(order.username)) {
                channels.add(Replies.map("code", "PAB_WITNESS", "name", "Witness account", "desc", "",
                        "enabled", true, "isBalanceEnough", true));
            }
            channels.add(Replies.map("code", "WEPAY", "name", "WeBank", "desc", String.format("balance %d.%02d", balance / 100, balance % 100),
                    "enabled", true, "isBalanceEnough", balance >= amount));
            channels.add(Replies.map("code", "WXPAY", "name", "WeChat Pay", "desc", "",
                    "enabled", "true".equals(call.param("hasWxApp")), "isBalanceEnough", true));
            channels.add(Replies.map("code", "ALIPAY", "name", "Alipay", "desc", "",
                    "enabled", true, "isBalanceEnough", true));
            return Replies.map("code", 0, "channelList", channels);
        });

        // The order as the Alipay app takes it (its stand-in never pays it).
        server.on(trans + "/alipay/unionpay", call -> Replies.map("code", 0, "sign",
                "out_trade_no=" + order.tradeNo + "&total_amount=" + order.amount / 100 + "." + String.format("%02d", order.amount % 100)));

        // Pay from a witness account with its pay password (AES, the app's key): checked against the
        // account's password (a wrong one is refused with 403 and the cash desk's forgot-password code), the order's amount and the witness balance, then taken in; the bank
        // never settles it here, so the trade stays unpaid until a test marks the order paid.
        server.on(CASH_DESK + "v0/witnessTrans/" + order.tradeNo + "/pay", call -> {
            Store.Account account = payer(store, call, order);
            Store.WitnessAccount witness = null;
            for (Store.WitnessAccount each : store.witnessAccounts.getOrDefault(account.username, List.of())) {
                if (each.id.equals(call.param("pabWitnessID"))) {
                    witness = each;
                }
            }
            String password = Endpoints.decryptPassword(call.param("payPwd"));
            long amount = Long.parseLong(call.param("amount"));
            if (witness == null) {
                throw new IllegalStateException("no such witness account");
            }
            if (password == null || !password.equals(store.witnessPasswords.get(account.username))) {
                return call.status(FORBIDDEN, Replies.error(WRONG_PAY_PASSWORD, "wrong pay password"));
            }
            checkAmount(order, amount, witness.balance);
            store.payRequests.add(new Store.PayRequest(order.tradeNo, "PAB_WITNESS", witness.id, amount));
            return Replies.map("code", 0, "msg", "accepted");
        });

        // Pay from WeBank: the PIN is RSA over "password:time:factor" with the user's key, CFYJ the
        // factor issued by v0/wepay/security (good for one payment); a wrong password is refused
        // with 401 and a password-error code. Taken in, it stays unpaid: the bank never settles it here.
        server.on(CASH_DESK + "v0/wepay/trans/" + order.tradeNo + "/pay", call -> {
            Store.Account account = payer(store, call, order);
            Map<?, ?> body = MAPPER.readValue(call.body, Map.class);
            Map<?, ?> pwd = body.get("pwd") instanceof Map ? (Map<?, ?>) body.get("pwd") : Map.of();
            String password = weBankPassword(store, account.username, store.weBankDivisors.remove(account.username),
                    pwd.get("PIN"), pwd.get("CFYJ"));
            if (!password.equals(store.weBankPayPasswords.get(account.username))) {
                return call.status(NOT_LOGGED_IN, Replies.error(WRONG_WEBANK_PASSWORD, "wrong pay password"));
            }
            long amount = ((Number) body.get("amount")).longValue();
            checkAmount(order, amount, store.weBankBalance.getOrDefault(account.username, 0L));
            store.payRequests.add(new Store.PayRequest(order.tradeNo, "WEPAY", account.username, amount));
            return Replies.map("code", 0, "msg", "not paid yet", "transID", order.tradeNo, "transName", "WeBank",
                    "payStatus", "UNPAY");
        });

        // The state of the trade: unpaid until a test marks the order paid.
        server.on(trans, call -> Replies.map("code", 0, "payStatus", order.paid ? "SUCCESS" : "UNPAY"));
    }

    /** A payment must be of the order's amount, unpaid, and covered by the balance it is taken from. */
    private static void checkAmount(Store.PayOrder order, long amount, long balance) {
        if (order.paid || amount != order.amount) {
            throw new IllegalStateException("the order is paid or of another amount");
        }
        if (balance < amount) {
            throw new IllegalStateException("balance not enough");
        }
    }

    /** The version (URL and MD5) of one type of resource file, empty when none is published. */
    private static void registerResourceConfig(TruckServer server, Store store) {
        server.on("truck.appconfig.getResourceConfig", call -> {
            String path = store.resourceFiles.get(Integer.parseInt(call.param("type")));
            byte[] file = path == null ? null : store.downloads.get(path);
            if (file == null) {
                return Replies.ok(Replies.map("url", "", "md5", ""));
            }
            String md5 = String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(file)));
            return Replies.ok(Replies.map("url", call.baseUrl() + path, "md5", md5));
        });
    }
}
