/*
 * Stands in for the app's backend: the server behind APIEngine's base URL (https://api.powerrent.example/,
 * APIService's endpoints), which can't be had. A small working replacement on the JDK's HTTP server:
 * in-memory state seeded from backend-data.json beside this class, every answer computed from that state
 * and the request. Card, Stripe-type and gateway payments are a billing stand-in: they answer unpaid and
 * stay unpaid unless a test's own call (settleOrder) settles them; wallet payments are settled from the
 * balance. The SMS that carries an OTP is printed to the log instead.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer {

    // ---- start / stop ----------------------------------------------------------------------------

    private static BackendServer running;

    /** Starts the server on a free loopback port (once per class loader) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new BackendServer(0);
        }
        return running.baseUrl;
    }

    /** The running server (start() first), for a test's own calls. */
    public static synchronized BackendServer get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Runs alone: port from the first argument or -Dbrezze.backend.port (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("brezze.backend.port", "8080"));
        running = new BackendServer(port);
        log("serving on " + running.baseUrl + "  (point the app at it with -Dbrezze.api.url=" + running.baseUrl + ")");
    }

    private final HttpServer http;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
    }

    // ---- state -------------------------------------------------------------------------------------

    static class Outlet { int id, type, status; String name, address, contacts, openTime, website, wall, img; double lat, lng; List<String> wallImage; }
    static class Station { String sno, remark; int shopId, posCount; boolean online; List<String> banks; }
    static class Product { int id, price, days; String name, comment; }
    static class Charge { int amount, charge, give, type; String comment; }
    static class Coupon { int id, shopId, worth; String code, brief, image; }
    static class User {
        int uid, sex, type = 1, point, money, deposit, defaultPay = 1, vipType, isRegister = 1, fatherId = -1;
        String code, phone, name, head, email, token, google, facebook;
        long birth;
        Long vips;
        String depositOrder;
        List<String> owned = new ArrayList<>();
        List<Integer> usedCoupons = new ArrayList<>();
    }
    static class Card {
        int id, isExpired, status = 1, bankType = 1;
        String bankNo, brand, customerId, cardId, funding, expire;
        transient int uid;
    }
    /** A rental, or a payment order (kind fee, charge, deposit, product, lost, buy, swap). */
    static class Order {
        String orderno, kind, sno, pbNo, returnPbNo, address, returnAddress, target, clientSecret, refundTransactionId;
        int uid, status, rmStatus, payType, amount, cost, couponMoney, coupon, productId, isRefund;
        long createTime, endTime;
        boolean paid, popUpFlag, returnFlag;
    }
    static class Data {
        List<JsonObject> countries, promos, messages, points;
        JsonObject config, version, pricing;
        List<String> guide;
        List<Outlet> outlets;
        List<Station> stations;
        List<Product> products;
        List<Charge> charges;
        List<Coupon> coupons;
        List<User> users;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /** Every request as "METHOD path", for tests to read. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Feedback, refund requests and damage reports as received (kind + fields). */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private Data data;
    private Map<Integer, User> users;
    private List<Card> cards;
    private List<Order> orders;
    private List<Map<String, Object>> ledger;
    private List<Map<String, Object>> points;
    private Map<String, String> secrets;    // issued encrypt-data secret -> pCode + " " + phone
    private Map<String, String> codes;      // pCode + " " + phone -> OTP code
    private Map<String, byte[]> files;
    private int nextUid, nextCard, nextOrder;

    /** Back to the seed state of backend-data.json. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json", e);
        }
        users = new LinkedHashMap<>();
        for (User u : data.users) {
            users.put(u.uid, u);
        }
        nextUid = users.keySet().stream().mapToInt(i -> i).max().orElse(1000) + 1;
        cards = new ArrayList<>();
        orders = new ArrayList<>();
        ledger = new ArrayList<>();
        points = new ArrayList<>();
        for (JsonObject x : data.points) {
            points.add(m("uid", x.get("uid").getAsInt(), "creaTime", x.get("creaTime").getAsLong(), "comment", x.get("comment").getAsString(),
                    "type", x.get("type").getAsInt(), "point", x.get("point").getAsInt()));
        }
        secrets = new HashMap<>();
        codes = new HashMap<>();
        files = new HashMap<>();
        nextCard = 101;
        nextOrder = 1;
        requests.clear();
        reports.clear();
    }

    // ---- a test's own calls ----------------------------------------------------------------------

    /** The last OTP "sent by SMS" to this phone, or null. */
    public synchronized String sentCode(String pCode, String phone) {
        return codes.get(pCode + " " + phone);
    }

    public synchronized void setBalance(String phone, int cents) {
        userByPhone(phone).money = cents;
    }

    /** The app version the server offers (getSystemConfig's version), forced or not. */
    public synchronized void offerVersion(String version, boolean force) {
        data.version.addProperty("version", version);
        data.version.addProperty("isForce", force ? 1 : 0);
    }

    /** The deposit held, in cents (the payment it came from stays as it was). */
    public synchronized void setDeposit(String phone, int cents) {
        userByPhone(phone).deposit = cents;
    }

    /** The number of the order made last (a declined card payment's, for a test to settle). */
    public synchronized String lastOrderNo() {
        return orders.get(orders.size() - 1).orderno;
    }

    /** The billing side's answer "paid" for a card / Stripe / gateway order: applies what paying does. */
    public synchronized void settleOrder(String orderNo) {
        Order o = order(orderNo);
        if (o != null && !o.paid) {
            settle(o);
        }
    }

    public synchronized boolean isPaid(String orderNo) {
        Order o = order(orderNo);
        return o != null && (o.kind.equals("rent") ? o.rmStatus == 1 : o.paid);
    }

    /** The operator's system message (type 1) to every user. */
    public synchronized void postMessage(String title, String content) {
        JsonObject x = new JsonObject();
        x.addProperty("id", data.messages.size() + 1);
        x.addProperty("type", 1);
        x.addProperty("title", title);
        x.addProperty("brief", title);
        x.addProperty("content", content);
        x.addProperty("status", 1);
        x.addProperty("creaTime", System.currentTimeMillis());
        data.messages.add(x);
    }

    /** Moves an order's start back, as if it had run that many seconds longer. */
    public synchronized void backdate(String orderNo, long seconds) {
        order(orderNo).createTime -= seconds * 1000;
    }

    /**
     * The cabinet's report that power bank pbNo went into station sno: ends its rental (settled from
     * the wallet when the balance covers it, else left unpaid), or completes the owner's paid swap there.
     * Returns the order it concerned, or null.
     */
    public synchronized String returnPowerBank(String sno, String pbNo) {
        Station st = station(sno);
        for (Order o : orders) {
            if (o.kind.equals("rent") && o.status == 1 && pbNo.equals(o.pbNo)) {
                st.banks.add(pbNo);
                o.endTime = System.currentTimeMillis();
                o.cost = rentCost(o);
                o.status = 2;
                o.returnAddress = outlet(st.shopId).address;
                User u = users.get(o.uid);
                if (o.cost == 0 || (u != null && u.money >= o.cost)) {
                    if (u != null && o.cost > 0) {
                        u.money -= o.cost;
                        record(u, 3, -o.cost, o, 0);
                    }
                    o.rmStatus = 1;
                    o.payType = 1;
                }
                return o.orderno;
            }
        }
        for (Order o : orders) {
            User u = users.get(o.uid);
            if (o.kind.equals("swap") && o.paid && !o.returnFlag && sno.equals(o.sno) && u != null && u.owned.contains(pbNo)) {
                u.owned.remove(pbNo);
                st.banks.add(pbNo);
                o.returnFlag = true;
                o.returnPbNo = pbNo;
                eject(o, st, u);
                return o.orderno;
            }
        }
        return null;
    }

    // ---- HTTP ----------------------------------------------------------------------------------------

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] upload = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            upload = filePart(body, type.substring(type.indexOf("boundary=") + 9));
        }
        Object out;
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + path);
            try {
                out = route(path, p, ex, upload);
            } catch (Fail f) {
                out = envelope(f.status, f.getMessage(), 0, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(602, "system exception: " + e, 0, null);
            }
        }
        byte[] bytes;
        int code = 200;
        if (out == null) {
            code = 404;
            bytes = "{\"status\":601,\"resmsg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
        } else {
            bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The content of the first part that carries a filename. */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> envelope(int status, String msg, int total, Object data) {
        return m("status", status, "resmsg", msg, "totalrow", total, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(0, "success", data instanceof List ? ((List<?>) data).size() : data == null ? 0 : 1, data);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = num(p, "size", 10);
        int from = Math.max(num(p, "page", 1) - 1, 0) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        String v = p.get(key);
        try {
            return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ---- routes --------------------------------------------------------------------------------------

    private Object route(String path, Map<String, String> p, HttpExchange ex, byte[] upload) {
        if (path.startsWith("files/")) {
            return image(path);
        }
        if (path.equals("payments/stripe/checkout/index.html")) {
            return checkoutPage(p.get("cs"));
        }
        if (!path.startsWith("api/")) {
            return null;
        }
        switch (path.substring(4)) {
            // -- system
            case "systemController/getGuide":
                return ok(data.guide.stream().map(g -> m("image", url(g))).collect(Collectors.toList()));
            case "systemController/getSystemConfig":
                return ok(m("config", data.config, "version", data.version));
            case "systemController/getCharge":
                return ok(data.charges);
            case "systemController/getCountry":
                return ok(data.countries);
            case "systemController/feedback":
                return report("feedback", auth(ex), p);
            case "systemController/feedback/refund":
                return report("refund request", auth(ex), p);
            case "mallController/getShopProduct":
                auth(ex);
                return ok(data.products);
            // -- log in and account
            case "userController/encrypt-data":
                return encryptData(p);
            case "userController/v3/phoneCode":
                return phoneCode(p);
            case "userController/login-or-register":
                return loginOrRegister(p);
            case "userController/bindPhoneLogin":
                return bindPhone(auth(ex), p);
            case "userController/autoLoginNew":
                return autoLogin(p);
            case "userController/login-biometric-code": {
                User u = users.values().stream().filter(x -> p.getOrDefault("phone", "").equals(x.phone)
                        && p.getOrDefault("pCode", "").equals(x.code)).findFirst().orElseThrow(() -> new Fail(101, "user does not exist"));
                return signIn(u);
            }
            case "userController/logout":
                auth(ex).token = null;
                return ok(null);
            case "personController/delete": {
                User u = auth(ex);
                noOpenOrders(u);
                users.remove(u.uid);
                cards.removeIf(c -> c.uid == u.uid);
                log("account " + u.uid + " deleted");
                return ok(null);
            }
            case "userController/bindOpenId":
                return bindOpenId(auth(ex), p.get("open_type"), p.get("open_id"));
            case "personController/unbind-open-id":
                return bindOpenId(auth(ex), p.get("open_type"), null);
            case "personController/getProfile":
                return ok(profile(auth(ex)));
            case "personController/uptProfile": {
                User u = auth(ex);
                u.name = p.getOrDefault("name", u.name);
                u.sex = num(p, "sex", u.sex);
                u.email = p.getOrDefault("email", u.email);
                u.birth = p.containsKey("birth") ? Long.parseLong(p.get("birth")) : u.birth;
                return ok(null);
            }
            case "personController/uploadImage":
            case "personController/uploadImageFile": {
                User u = auth(ex);
                if (upload == null) {
                    throw new Fail(100, "no file part");
                }
                String name = "uploads/" + u.uid + "-" + (files.size() + 1) + ".png";
                files.put("files/" + name, upload);
                if (path.endsWith("uploadImage")) {
                    u.head = "files/" + name;  // the app puts its host before a head that is not a URL
                }
                return ok(m("img", url(name)));
            }
            // -- outlets and merchants
            case "deviceController/getHomeList":
                auth(ex);
                return ok(nearby(p));
            case "deviceController/v2/getHomeList": {
                auth(ex);
                List<Map<String, Object>> all = nearby(p);
                int from = Math.min(num(p, "offset", 0), all.size());
                return envelope(0, "success", all.size(), all.subList(from, Math.min(from + 10, all.size())));
            }
            case "mallController/getShopDetailNew":
                return ok(shopDetail(num(p, "id", 0)));
            case "mallController/getShopCoupon":
                return ok(data.coupons.stream().filter(c -> c.shopId == num(p, "id", 0)).collect(Collectors.toList()));
            case "personController/myCoupon":
                return myCoupons(auth(ex), p);
            case "mallController/useCoupon": {
                User u = auth(ex);
                Coupon c = data.coupons.stream().filter(x -> x.id == num(p, "coupon_id", 0)).findFirst()
                        .orElseThrow(() -> new Fail(224, "no such coupon"));
                if (u.usedCoupons.contains(c.id)) {
                    throw new Fail(204, "coupon already used");
                }
                u.usedCoupons.add(c.id);
                return ok(null);
            }
            // -- stations and renting
            case "deviceController/position/count": {
                auth(ex);
                Station st = station(p.get("sno"));
                return ok(m("sno", st.sno, "posCount", st.posCount, "posit", st.banks.size()));
            }
            case "deviceController/check": {
                User u = auth(ex);
                Station st = usableStation(p);
                canRent(u);
                return ok(m("sno", st.sno, "posit", st.banks.size()));
            }
            case "deviceController/borrowOne":
                return borrow(auth(ex), usableStation(p));
            case "deviceController/v2/queryTime":
            case "deviceController/v3/queryTime":
                return queryTime(auth(ex), p.get("orderNo"));
            case "deviceController/power-bank/buy/check":
                auth(ex);
                return ok(m("sno", usableStation(p).sno, "price", Integer.parseInt(data.config.get("price_per_device").getAsString())));
            case "deviceController/check/swap": {
                User u = auth(ex);
                Station st = usableStation(p);
                if (u.owned.isEmpty()) {
                    throw new Fail(402, "no power bank bought");
                }
                return ok(m("orderNo", "", "createTime", System.currentTimeMillis(), "swappedCabinetNo", st.sno,
                        "swappedScanNo", st.sno, "status", 0));
            }
            case "deviceController/reportDamage":
                return report("damage", auth(ex), p);
            case "deviceController/errorDevice":
                return report("device error", auth(ex), p);
            // -- orders
            case "personController/v2/queryBorrowOne": {
                User u = auth(ex);
                return ok(orders.stream().filter(o -> o.uid == u.uid && o.kind.equals("rent")
                        && (o.status == 1 || (o.status == 2 || o.status == 4) && o.rmStatus == 0))
                        .map(this::rental).collect(Collectors.toList()));
            }
            case "personController/queryBorrowOne":
            case "personController/queryBorrowDetail":
                return ok(rental(myOrder(auth(ex), p.get("orderno"), "rent")));
            case "personController/queryBorrow": {
                User u = auth(ex);
                List<Map<String, Object>> all = newestFirst(u, "rent").stream().map(this::rental).collect(Collectors.toList());
                return envelope(0, "success", all.size(), page(all, p));
            }
            case "personController/swap/history": {
                User u = auth(ex);
                List<Map<String, Object>> all = newestFirst(u, "swap").stream().filter(o -> o.paid)
                        .map(this::swapRecord).collect(Collectors.toList());
                return envelope(0, "success", all.size(), page(all, p));
            }
            // -- wallet and payments
            case "walletController/queryWallet": {
                User u = auth(ex);
                return ok(m("money", u.money, "deposit", u.deposit, "point", u.point));
            }
            case "personController/getMessageXf": {
                User u = auth(ex);
                List<Map<String, Object>> all = mine(ledger, u);
                return envelope(0, "success", all.size(), page(all, p));
            }
            case "walletController/queryRecordPoint": {
                User u = auth(ex);
                List<Map<String, Object>> all = mine(points, u);
                return envelope(0, "success", all.size(), page(all, p));
            }
            case "walletController/pay":
                return pay(auth(ex), p);
            case "walletController/charge": {
                User u = auth(ex);
                int amount = num(p, "amount", 0);
                if (amount <= 0 || num(p, "payType", 0) == 1) {
                    throw new Fail(amount <= 0 ? 100 : 505, "wrong amount or payment method");
                }
                return payment(u, "charge", amount, p, null);
            }
            case "walletController/chargeDeposit": {
                User u = auth(ex);
                return payment(u, "deposit", data.config.get("deposit").getAsInt(), p, null);
            }
            case "deviceController/lostDevice": {
                User u = auth(ex);
                Order rent = myOrder(u, p.get("orderno"), "rent");
                if (rent.status != 1 && !(rent.status == 4 && rent.rmStatus == 0)) {
                    throw new Fail(512, "no such order to report lost");
                }
                rent.status = 4;
                rent.cost = devicePrice();
                return payment(u, "lost", rent.cost, p, rent);
            }
            case "deviceController/power-bank/buy":
                return buy(auth(ex), p);
            case "deviceController/power-bank/buy/pop-up/result":
                return ok(m("popUpFlag", myOrder(auth(ex), p.get("orderNo"), "buy").popUpFlag));
            case "deviceController/power-bank/buy/pop-up":
                return popup(auth(ex), p.get("orderNo"), "buy");
            case "deviceController/power-bank/swap":
                return swap(auth(ex), p);
            case "deviceController/power-bank/swap/pop-up":
                return popup(auth(ex), p.get("orderNo"), "swap");
            case "personController/swap/result": {
                Order o = myOrder(auth(ex), p.get("orderNo"), "swap");
                return ok(m("popUpFlag", o.popUpFlag, "returnFlag", o.returnFlag));
            }
            case "walletController/swap/refund": {
                User u = auth(ex);
                return refund(u, myOrder(u, p.get("orderNo"), "swap"), null);
            }
            case "personController/power-bank/bought":
                return ok(m("powerBankList", auth(ex).owned));
            case "personController/power-bank/bought/check":
                return ok(m("status", auth(ex).owned.isEmpty() ? 0 : 1));
            case "personController/buy-power-bank/feedback": {
                User u = auth(ex);
                report("power bank feedback", u, p);
                Order o = myOrder(u, p.get("orderNo"), "buy");
                return "true".equals(p.get("refund")) ? refund(u, o, "re_" + token(12)) : ok(m("refundTransactionId", ""));
            }
            case "walletController/stripePaymentCall": {
                Order o = myOrder(auth(ex), str(p, "orderNo", "orderno"), null);
                if (!isPaid(o.orderno)) {
                    throw new Fail(113, "payment not completed");
                }
                return ok(null);
            }
            case "callBackController/v2/callBackStripe": {
                Order o = myOrder(auth(ex), str(p, "orderno", "orderNo"), null);
                return ok(m("success", isPaid(o.orderno) ? 1 : 2, "orderNo", o.orderno, "clientSecret", o.clientSecret, "amount", o.amount));
            }
            case "walletController/withdrawsNew":
                return withdraw(auth(ex));
            // -- cards
            case "walletController/queryBankNew": {
                User u = auth(ex);
                return ok(myCards(u));
            }
            case "walletController/bindBankNew":
                return bindCard(auth(ex), p);
            case "walletController/delBankCard": {
                User u = auth(ex);
                if (!cards.removeIf(c -> c.uid == u.uid && c.id == num(p, "id", 0))) {
                    throw new Fail(224, "no such card");
                }
                if (u.defaultPay == num(p, "id", 0)) {
                    u.defaultPay = 1;
                }
                return ok(null);
            }
            case "walletController/defaultPay": {
                User u = auth(ex);
                int id = num(p, "id", 1);
                if (id > 10 && myCards(u).stream().noneMatch(c -> c.id == id)) {
                    throw new Fail(224, "no such card");
                }
                u.defaultPay = id;
                return ok(null);
            }
            case "walletController/isBankCardExpiredOrRent":
                canRent(auth(ex));
                return ok(null);
            case "walletController/isBankCardExpired": {
                List<Card> mine = myCards(auth(ex));
                if (mine.stream().anyMatch(c -> c.isExpired == 1)) {
                    throw new Fail(518, "a card has expired");
                }
                return ok(null);
            }
            case "walletController/isUnbindCardOrRefund": {
                User u = auth(ex);
                noOpenOrders(u);
                if (num(p, "refundType", 0) == 1 && u.deposit <= 0) {
                    throw new Fail(603, "no deposit payment found");
                }
                return ok(null);
            }
            case "personController/card-check/prompt": {
                List<Card> mine = myCards(auth(ex));
                return ok(m("promptFlag", mine.stream().anyMatch(c -> c.isExpired == 1)));
            }
            // -- promotions and messages
            case "promoController/findPormos": {
                long now = System.currentTimeMillis();
                return ok(data.promos.stream().filter(x -> x.get("status").getAsInt() == 0 && x.get("end").getAsLong() > now)
                        .collect(Collectors.toList()));
            }
            case "personController/getMessage": {
                auth(ex);
                String t = str(p, "type");
                List<JsonObject> all = data.messages.stream()
                        .filter(x -> t.isEmpty() || t.equals("0") || x.get("type").getAsString().equals(t)).collect(Collectors.toList());
                return envelope(0, "success", all.size(), page(all, p));
            }
            default:
                return null;
        }
    }

    // ---- users and sessions ----------------------------------------------------------------------------

    private User auth(HttpExchange ex) {
        String uid = ex.getRequestHeaders().getFirst("uid");
        String token = ex.getRequestHeaders().getFirst("token");
        User u = null;
        try {
            u = uid == null ? null : users.get(Integer.parseInt(uid));
        } catch (NumberFormatException ignored) {
            // not a user id
        }
        if (u == null || u.token == null || !u.token.equals(token)) {
            throw new Fail(105, "login expired");
        }
        return u;
    }

    private User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElseThrow(() -> new Fail(101, "no user " + phone));
    }

    private String token(int n) {
        String abc = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(abc.charAt(random.nextInt(abc.length())));
        }
        return sb.toString();
    }

    private Map<String, Object> signIn(User u) {
        u.token = token(32);
        log("user " + u.uid + " signed in");
        return ok(m("uid", u.uid, "token", u.token, "code", u.code, "phone", u.phone, "name", u.name, "head", u.head,
                "sex", u.sex, "point", u.point, "type", u.type, "isRegister", u.isRegister, "google", u.google, "facebook", u.facebook));
    }

    private Map<String, Object> profile(User u) {
        return m("uid", u.uid, "type", u.type, "name", u.name, "head", u.head, "code", u.code, "phone", u.phone, "sex", u.sex,
                "birth", u.birth, "email", u.email, "defaultPay", u.defaultPay, "deposit", u.deposit, "money", u.money,
                "point", u.point, "vipType", u.vips != null && u.vips > System.currentTimeMillis() ? u.vipType : 0,
                "vips", u.vips, "fatherId", u.fatherId);
    }

    private Map<String, Object> encryptData(Map<String, String> p) {
        if (str(p, "phone").isEmpty() || str(p, "pCode").isEmpty()) {
            throw new Fail(117, "phone and country code needed");
        }
        String secret = token(16);
        secrets.put(secret, p.get("pCode") + " " + p.get("phone"));
        String json = gson.toJson(m("algorithm", "AES/GCM/NoPadding", "secretKey", secret));
        return ok(m("value", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * The app's AESUtil.gcmEncrypt(json, secret[0..13) + nonce[13..16)): AES-GCM with that 16-character
     * key, 128-bit tag; the result is Base64 of a 12-byte IV followed by ciphertext and tag.
     */
    private Map<String, Object> phoneCode(Map<String, String> p) {
        String nonce = str(p, "nonce");
        byte[] sealed;
        try {
            sealed = Base64.getDecoder().decode(str(p, "encryptData").trim());
        } catch (IllegalArgumentException e) {
            throw new Fail(118, "bad encryptData");
        }
        if (nonce.length() != 16 || sealed.length < 12 + 16) {
            throw new Fail(118, "bad nonce or encryptData");
        }
        for (Iterator<Map.Entry<String, String>> it = secrets.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            String key = e.getKey().substring(0, 13) + nonce.substring(13);
            try {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                        new GCMParameterSpec(128, sealed, 0, 12));
                String json = new String(c.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
                JsonObject req = gson.fromJson(json, JsonObject.class);
                String who = req.get("pCode").getAsString() + " " + req.get("phone").getAsString();
                if (!who.equals(e.getValue())) {
                    throw new Fail(118, "request does not match the phone the key was issued for");
                }
                it.remove();
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(who, code);
                log("SMS to +" + who + " (used_to " + req.get("used_to").getAsString() + "): your code is " + code);
                return ok(null);
            } catch (java.security.GeneralSecurityException notThisKey) {
                // tag mismatch: the request was sealed with another secret
            }
        }
        throw new Fail(118, "cannot decrypt the request");
    }

    private void checkCode(String pCode, String phone, String code) {
        String sent = codes.get(pCode + " " + phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(103, "wrong code");
        }
        codes.remove(pCode + " " + phone);
    }

    /** PhoneLoginRequest(areaCode, phone, code): the country code as areaCode (or pCode), the OTP as code. */
    private Map<String, Object> loginOrRegister(Map<String, String> p) {
        String pCode = str(p, "areaCode", "pCode");
        String phone = str(p, "phone");
        checkCode(pCode, phone, str(p, "code", "otp"));
        User u = users.values().stream().filter(x -> phone.equals(x.phone) && pCode.equals(x.code)).findFirst().orElse(null);
        if (u == null) {
            u = newUser();
            u.code = pCode;
            u.phone = phone;
            u.name = "User" + phone.substring(Math.max(0, phone.length() - 4));
            log("registered user " + u.uid + " for +" + pCode + " " + phone);
        }
        return signIn(u);
    }

    private User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.head = "";
        users.put(u.uid, u);
        return u;
    }

    /** autoLoginNew {type google|facebook, open_id, name, head, sex}: isRegister 0 until a phone is bound. */
    private Map<String, Object> autoLogin(Map<String, String> p) {
        String type = str(p, "type");
        String openId = str(p, "open_id");
        if (openId.isEmpty() || !(type.equals("google") || type.equals("facebook"))) {
            throw new Fail(100, "type and open_id needed");
        }
        User u = users.values().stream().filter(x -> openId.equals(type.equals("google") ? x.google : x.facebook)).findFirst().orElse(null);
        if (u == null) {
            u = newUser();
            u.name = str(p, "name");
            u.head = str(p, "head");
            u.sex = num(p, "sex", 0);
            u.isRegister = 0;
            bindOpenId(u, type, openId);
        }
        return signIn(u);
    }

    /** bindPhoneLogin {phone, open_id, type, code (OTP), pCode}: the social account gets the phone. */
    private Map<String, Object> bindPhone(User social, Map<String, String> p) {
        String pCode = str(p, "pCode");
        String phone = str(p, "phone");
        checkCode(pCode, phone, str(p, "code"));
        User owner = users.values().stream().filter(x -> x != social && phone.equals(x.phone) && pCode.equals(x.code)).findFirst().orElse(null);
        if (owner != null) {
            owner.google = social.google != null ? social.google : owner.google;
            owner.facebook = social.facebook != null ? social.facebook : owner.facebook;
            users.remove(social.uid);
            social.token = null;
            return signIn(owner);
        }
        social.phone = phone;
        social.code = pCode;
        social.isRegister = 1;
        return signIn(social);
    }

    private Map<String, Object> bindOpenId(User u, String type, String openId) {
        if (!"google".equals(type) && !"facebook".equals(type)) {
            throw new Fail(100, "open_type must be google or facebook");
        }
        String now = type.equals("google") ? u.google : u.facebook;
        if (openId == null ? now == null
                : now != null || users.values().stream().anyMatch(x -> openId.equals(type.equals("google") ? x.google : x.facebook))) {
            throw new Fail(304, openId == null ? "not linked" : "already linked");
        }
        if (type.equals("google")) {
            u.google = openId;
        } else {
            u.facebook = openId;
        }
        return ok(null);
    }

    private Map<String, Object> report(String kind, User u, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("kind", kind);
        r.put("uid", String.valueOf(u.uid));
        reports.add(r);
        log(kind + " from " + u.uid + ": " + p);
        return ok(null);
    }

    // ---- outlets and stations ----------------------------------------------------------------------

    private String url(String relative) {
        return relative == null || relative.isEmpty() || relative.startsWith("http") ? relative : baseUrl + "files/" + relative;
    }

    private Outlet outlet(int id) {
        return data.outlets.stream().filter(o -> o.id == id).findFirst().orElse(null);
    }

    private List<Station> stationsOf(Outlet o) {
        return data.stations.stream().filter(s -> s.shopId == o.id).collect(Collectors.toList());
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Outlets within distance metres of lat/lng, nearest first. */
    private List<Map<String, Object>> nearby(Map<String, String> p) {
        double lat = Double.parseDouble(p.getOrDefault("lat", "0")), lng = Double.parseDouble(p.getOrDefault("lng", "0"));
        double within = p.containsKey("distance") ? Double.parseDouble(p.get("distance")) : 5_000_000;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Outlet o : data.outlets) {
            double d = meters(lat, lng, o.lat, o.lng);
            if (d <= within) {
                int posit = 0, noposit = 0;
                for (Station s : stationsOf(o)) {
                    posit += s.online ? s.banks.size() : 0;
                    noposit += s.online ? s.posCount - s.banks.size() : 0;
                }
                out.add(m("id", o.id, "name", o.name, "address", o.address, "img", url(o.wallImage.isEmpty() ? null : o.wallImage.get(0)),
                        "lat", o.lat, "lng", o.lng, "type", o.type, "status", o.status, "posit", posit, "noposit", noposit, "distance", Math.round(d)));
            }
        }
        out.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
        return out;
    }

    private Map<String, Object> shopDetail(int id) {
        Outlet o = outlet(id);
        if (o == null) {
            return null;
        }
        List<Map<String, Object>> cabinet = new ArrayList<>();
        for (Station s : stationsOf(o)) {
            cabinet.add(m("cid", data.stations.indexOf(s) + 1, "usedCount", s.banks.size(), "freeCount", s.posCount - s.banks.size(),
                    "badCount", s.online ? 0 : s.posCount, "lowPower", 0, "remark", s.remark));
        }
        return m("id", o.id, "name", o.name, "address", o.address, "contacts", o.contacts, "img", url(o.wallImage.isEmpty() ? null : o.wallImage.get(0)),
                "lat", o.lat, "lng", o.lng, "openTime", o.openTime, "wall", o.wall, "website", o.website,
                "wallImage", o.wallImage.stream().map(this::url).collect(Collectors.toList()), "cabinet", cabinet);
    }

    /** CouponRequest {filter, lat, lng, shopId, status 0 to collect / 1 used / 2 invalid, type}. */
    private Map<String, Object> myCoupons(User u, Map<String, String> p) {
        int status = num(p, "status", 0);
        int shop = num(p, "shopId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Coupon c : data.coupons) {
            boolean used = u.usedCoupons.contains(c.id);
            if ((status == 0 && !used && (shop == 0 || c.shopId == shop)) || (status == 1 && used)) {
                out.add(m("id", c.id, "code", c.code, "brief", c.brief, "image", url(c.image), "worth", c.worth, "shopId", c.shopId, "status", used ? 1 : 0));
            }
        }
        return ok(out);
    }

    private Station station(String sno) {
        return data.stations.stream().filter(s -> s.sno.equalsIgnoreCase(String.valueOf(sno))).findFirst()
                .orElseThrow(() -> new Fail(507, "no such device " + sno));
    }

    /** The station named by sno, or by the scanned QRContent (its last path segment or sno= value). */
    private Station usableStation(Map<String, String> p) {
        String sno = str(p, "sno");
        if (sno.isEmpty()) {
            Matcher mt = Pattern.compile("(?:sno=|/)([A-Za-z0-9]+)$").matcher(str(p, "QRContent", "qrcode"));
            sno = mt.find() ? mt.group(1) : str(p, "QRContent");
        }
        Station st = station(sno);
        if (!st.online) {
            throw new Fail(506, "device offline");
        }
        if (st.banks.isEmpty()) {
            throw new Fail(503, "no power bank available");
        }
        return st;
    }

    // ---- rentals -----------------------------------------------------------------------------------

    private List<Card> myCards(User u) {
        List<Card> mine = new ArrayList<>();
        Pattern expiry = Pattern.compile("(0?[1-9]|1[0-2])/(\\d\\d)");
        java.time.YearMonth now = java.time.YearMonth.now();
        for (Card c : cards) {
            if (c.uid == u.uid) {
                Matcher mmyy = expiry.matcher(String.valueOf(c.expire));
                c.isExpired = mmyy.matches() && java.time.YearMonth.of(2000 + Integer.parseInt(mmyy.group(2)),
                        Integer.parseInt(mmyy.group(1))).isBefore(now) ? 1 : 0;
                mine.add(c);
            }
        }
        return mine;
    }

    private void noOpenOrders(User u) {
        for (Order o : orders) {
            if (o.uid == u.uid && o.kind.equals("rent")) {
                if (o.status == 1) {
                    throw new Fail(508, "an order is running");
                }
                if (o.rmStatus == 0) {
                    throw new Fail(511, "an order is not paid");
                }
            }
        }
    }

    /** Renting needs no open order (but for a type 3 user), and a valid card or the deposit: 528 when every card has expired, else 501. */
    private void canRent(User u) {
        if (u.type != 3) {
            noOpenOrders(u);
        }
        List<Card> mine = myCards(u);
        if (u.deposit < data.config.get("deposit").getAsInt() && mine.stream().noneMatch(c -> c.isExpired == 0)) {
            throw new Fail(mine.isEmpty() ? 501 : 528, mine.isEmpty() ? "deposit or card needed" : "card expired");
        }
    }

    private String newOrderNo() {
        return String.format("BZ%tY%<tm%<td%05d", new java.util.Date(), nextOrder++);
    }

    private Map<String, Object> borrow(User u, Station st) {
        canRent(u);
        Order o = new Order();
        o.orderno = newOrderNo();
        o.kind = "rent";
        o.uid = u.uid;
        o.sno = st.sno;
        o.pbNo = st.banks.remove(0);
        o.address = outlet(st.shopId).address;
        o.createTime = System.currentTimeMillis();
        o.status = 1;
        orders.add(o);
        log("order " + o.orderno + ": " + o.pbNo + " ejected from " + st.sno + " for user " + u.uid);
        return ok(m("orderno", o.orderno, "sno", o.sno, "pbNo", o.pbNo));
    }

    /** Seconds used: until return, or until now for a running order. */
    private static int used(Order o) {
        return (int) (((o.endTime > 0 ? o.endTime : System.currentTimeMillis()) - o.createTime) / 1000);
    }

    /** Free for feel_minute minutes, then hour_money per hour in half hours, day_money cap per day; free 2 h with a pass. */
    private int rentCost(Order o) {
        int used = used(o);
        User u = users.get(o.uid);
        if (used <= data.pricing.get("feel_minute").getAsInt() * 60
                || (u != null && u.vips != null && u.vips > o.createTime && used <= 7200)) {
            return 0;
        }
        int hour = data.pricing.get("hour_money").getAsInt(), day = data.pricing.get("day_money").getAsInt();
        int rest = used % 86400;
        return used / 86400 * day + Math.min(day, (rest + 1799) / 1800 * hour / 2);
    }

    private Map<String, Object> rental(Order o) {
        int cost = o.status == 1 ? rentCost(o) : o.cost;
        return m("id", orders.indexOf(o) + 1, "uid", o.uid, "orderno", o.orderno, "orderNo", o.orderno, "sno", o.sno, "pbNo", o.pbNo,
                "status", o.status, "rmStatus", o.rmStatus, "paymentStatus", o.rmStatus, "create_time", o.createTime, "createTime", o.createTime,
                "used", used(o), "cost", cost, "amount", cost - o.couponMoney, "couponMoney", o.couponMoney,
                "charge_way", chargeWay(o.payType), "chargeWay", chargeWay(o.payType), "address", o.address, "returnAddress", o.returnAddress,
                "feel_minute", data.pricing.get("feel_minute").getAsInt(), "hour_money", data.pricing.get("hour_money").getAsInt(),
                "day_money", data.pricing.get("day_money").getAsInt(), "billVersion", data.pricing.get("billVersion").getAsInt(),
                "billDescription", data.pricing.get("billDescription").getAsString(), "ez", "", "isRefund", o.isRefund, "dataType", 0);
    }

    private Map<String, Object> swapRecord(Order o) {
        return m("orderNo", o.orderno, "orderno", o.orderno, "createTime", o.createTime, "create_time", o.createTime, "status", o.popUpFlag ? 2 : 1,
                "cost", o.amount, "amount", o.amount, "swappedScanNo", o.sno, "swappedShopName", outlet(station(o.sno).shopId).name,
                "swappedPbNo", o.pbNo, "returnPbNo", o.returnPbNo, "returnScanNo", o.returnFlag ? o.sno : null, "isRefund", o.isRefund,
                "chargeWay", chargeWay(o.payType), "paymentStatus", o.paid ? 1 : 0, "dataType", 1);
    }

    private Map<String, Object> queryTime(User u, String orderNo) {
        Order o = orderNo == null || orderNo.isEmpty()
                ? orders.stream().filter(x -> x.uid == u.uid && x.kind.equals("rent") && x.status == 1).findFirst().orElseThrow(() -> new Fail(512, "no order"))
                : myOrder(u, orderNo, "rent");
        return ok(m("orderno", o.orderno, "sno", o.sno, "uid", o.uid, "status", o.status, "creatime", o.createTime,
                "cost", o.status == 1 ? rentCost(o) : o.cost, "paymentState", o.rmStatus));
    }

    private Order order(String orderNo) {
        return orders.stream().filter(o -> o.orderno.equals(orderNo)).findFirst().orElse(null);
    }

    private Order myOrder(User u, String orderNo, String kind) {
        Order o = order(orderNo);
        if (o == null || o.uid != u.uid || (kind != null && !kind.equals(o.kind))) {
            throw new Fail(512, "no such order " + orderNo);
        }
        return o;
    }

    private List<Order> newestFirst(User u, String kind) {
        List<Order> mine = orders.stream().filter(o -> o.uid == u.uid && o.kind.equals(kind)).collect(Collectors.toList());
        Collections.reverse(mine);
        return mine;
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, User u) {
        List<Map<String, Object>> out = rows.stream().filter(r -> r.get("uid").equals(u.uid)).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    // ---- payments ------------------------------------------------------------------------------------

    private int devicePrice() {
        return Integer.parseInt(data.config.get("price_per_device").getAsString());
    }

    /**
     * A payment order of amount cents. payType 1 (wallet) is settled from the balance at once (502 when it
     * is short); 4 (family) needs a family circle; every other method (new card 0, a saved card's id,
     * Google Pay, GrabPay, PayNow, Alipay, WeChat, NETS) goes to the billing stand-in and stays unpaid;
     * a card the server charges itself (0, a saved card) is answered as declined (113).
     */
    private Map<String, Object> payment(User u, String kind, int amount, Map<String, String> p, Order target) {
        int payType = num(p, "payType", 0);
        if (payType == 4 && u.fatherId < 0) {
            throw new Fail(513, "no family circle");
        }
        if (payType == 1 && u.money < amount) {
            throw new Fail(502, "balance too low");
        }
        Order o = new Order();
        o.orderno = newOrderNo();
        o.kind = kind;
        o.uid = u.uid;
        o.amount = amount;
        o.payType = payType;
        o.target = target == null ? null : target.orderno;
        o.productId = num(p, "productId", 0);
        o.coupon = num(p, "coupon", 0);
        o.sno = p.get("sno");
        o.createTime = System.currentTimeMillis();
        o.clientSecret = "pi_" + o.orderno + "_secret_" + token(12);
        orders.add(o);
        if (payType == 1) {
            settle(o);
        }
        log(kind + " order " + o.orderno + " of " + amount + " by payType " + payType + (o.paid ? ": paid from the wallet" : ": unpaid"));
        if (payType == 0 || payType > 10) {
            // a card the server charges itself (new card, a saved card): the billing stand-in declines it
            return envelope(113, "Your card was declined.", 1, m("orderno", o.orderno, "money", amount, "amount", amount));
        }
        return ok(m("orderno", o.orderno, "money", amount, "amount", amount, "clientSecret", o.clientSecret,
                "appID", payType == 10 ? "nets-" + u.uid : null, "txReq", payType == 10 ? gson.toJson(m("orderNo", o.orderno, "amount", amount)) : null));
    }

    private void record(User u, int rmType, int money, Order o, int isRefund) {
        Station st = o.sno == null ? null : data.stations.stream().filter(s -> s.sno.equals(o.sno)).findFirst().orElse(null);
        ledger.add(m("uid", u.uid, "orderNo", o.orderno, "createTime", System.currentTimeMillis(), "money", money, "chargeWay", chargeWay(o.payType),
                "isRefund", isRefund, "rmType", rmType, "type", money >= 0 ? 1 : 2, "pbNo", o.pbNo, "rentScanNo", o.sno,
                "rentAddress", st == null ? null : outlet(st.shopId).address));
    }

    /** The records' charge-way code of a payType (0 wallet, 1 Alipay, 2 card, 3 family, 4 WeChat, 6 Google Pay, 8 GrabPay, 9 PayNow, 11 NETS). */
    private static int chargeWay(int payType) {
        switch (payType) {
            case 1: return 0;
            case 3: return 1;
            case 4: return 3;
            case 2: return 4;
            case 6: return 6;
            case 7: return 8;
            case 8: return 9;
            case 10: return 11;
            default: return 2;
        }
    }

    /** What paying an order does. */
    private void settle(Order o) {
        User u = users.get(o.uid);
        o.paid = true;
        if (o.payType == 1) {
            u.money -= o.amount;
        }
        Order target = o.target == null ? null : order(o.target);
        switch (o.kind) {
            case "fee":
                if (o.coupon > 0) {
                    u.usedCoupons.add(o.coupon);
                }
                target.rmStatus = 1;
                target.payType = o.payType;
                record(u, 3, -o.amount, o, 0);
                break;
            case "charge": {
                int give = data.charges.stream().filter(c -> c.amount == o.amount).mapToInt(c -> c.give).findFirst().orElse(0);
                u.money += o.amount + give;
                record(u, 0, o.amount + give, o, 0);
                break;
            }
            case "deposit":
                u.deposit += o.amount;
                u.depositOrder = o.orderno;
                record(u, 5, o.amount, o, 0);
                break;
            case "product": {
                Product pr = data.products.stream().filter(x -> x.id == o.productId).findFirst().orElseThrow();
                u.vipType = pr.id;
                u.vips = Math.max(System.currentTimeMillis(), u.vips == null ? 0 : u.vips) + pr.days * 86_400_000L;
                record(u, 3, -o.amount, o, 0);
                break;
            }
            case "lost":
                target.status = 3;
                target.rmStatus = 1;
                target.payType = o.payType;
                target.endTime = System.currentTimeMillis();
                target.cost = o.amount;
                record(u, 4, -o.amount, o, 0);
                break;
            case "buy":
                if (target != null) {
                    target.status = 5;
                    target.rmStatus = 1;
                    target.endTime = System.currentTimeMillis();
                    target.cost = o.amount;
                    o.pbNo = target.pbNo;
                    o.popUpFlag = true;
                    u.owned.add(target.pbNo);
                } else {
                    eject(o, station(o.sno), u);
                }
                record(u, 6, -o.amount, o, 0);
                break;
            case "swap":
                record(u, 7, -o.amount, o, 0);
                break;
            default:
                break;
        }
    }

    /** The station ejects a power bank for a paid buy or swap order, if it has one. */
    private void eject(Order o, Station st, User u) {
        if (!o.popUpFlag && st.online && !st.banks.isEmpty()) {
            o.pbNo = st.banks.remove(0);
            o.popUpFlag = true;
            u.owned.add(o.pbNo);
            log("order " + o.orderno + ": " + o.pbNo + " ejected from " + st.sno);
        }
    }

    /** PayRequest: a pass by productId, or the fee of a returned rental by orderno (less the coupon's worth). */
    private Map<String, Object> pay(User u, Map<String, String> p) {
        int productId = num(p, "productId", 0);
        if (productId > 0) {
            Product pr = data.products.stream().filter(x -> x.id == productId).findFirst().orElseThrow(() -> new Fail(224, "no such product"));
            return payment(u, "product", pr.price, p, null);
        }
        Order rent = myOrder(u, str(p, "orderno", "orderId"), "rent");
        if (rent.status == 1) {
            throw new Fail(508, "the order is still running");
        }
        if (rent.rmStatus != 0) {
            throw new Fail(512, "the order is paid");
        }
        int coupon = num(p, "coupon", 0);
        rent.couponMoney = 0;
        if (coupon > 0) {
            Coupon c = data.coupons.stream().filter(x -> x.id == coupon).findFirst().orElseThrow(() -> new Fail(224, "no such coupon"));
            if (u.usedCoupons.contains(c.id)) {
                throw new Fail(204, "coupon already used");
            }
            rent.couponMoney = Math.min(c.worth, rent.cost);
        }
        return payment(u, "fee", rent.cost - rent.couponMoney, p, rent);
    }

    /** BuyRequest {payType, orderNo (buy the rented one, e.g. lost), sno (buy at a station), ...}. */
    private Map<String, Object> buy(User u, Map<String, String> p) {
        String orderNo = str(p, "orderNo", "orderno");
        if (!orderNo.isEmpty()) {
            Order rent = myOrder(u, orderNo, "rent");
            if (rent.status != 1 && !(rent.status == 4 && rent.rmStatus == 0)) {
                throw new Fail(512, "the order cannot be bought out");
            }
            return payment(u, "buy", devicePrice(), p, rent);
        }
        p.put("sno", usableStation(p).sno);
        return payment(u, "buy", devicePrice(), p, null);
    }

    private Map<String, Object> swap(User u, Map<String, String> p) {
        p.put("sno", usableStation(p).sno);
        if (u.owned.isEmpty()) {
            throw new Fail(402, "no power bank bought");
        }
        return payment(u, "swap", data.config.get("powerbank_swap_amount").getAsInt(), p, null);
    }

    /** Eject again for a paid buy, or for a paid swap whose old power bank went in. */
    private Map<String, Object> popup(User u, String orderNo, String kind) {
        Order o = myOrder(u, orderNo, kind);
        if (!o.paid) {
            throw new Fail(511, "the order is not paid");
        }
        if (kind.equals("buy") || o.returnFlag) {
            eject(o, station(o.sno), u);
        }
        return ok(m("popUpFlag", o.popUpFlag));
    }

    /** Refund of a paid buy or swap: back to the wallet when paid from it, else to the card it came from. */
    private Map<String, Object> refund(User u, Order o, String transactionId) {
        if (!o.paid || o.isRefund == 1 || (o.kind.equals("swap") && o.popUpFlag)) {
            throw new Fail(512, "nothing to refund");
        }
        o.isRefund = 1;
        o.refundTransactionId = transactionId;
        if (o.payType == 1) {
            u.money += o.amount;
        }
        record(u, o.kind.equals("swap") ? 7 : 6, o.amount, o, 1);
        return ok(m("refundTransactionId", transactionId));
    }

    /** The deposit goes back to the card that paid it while that card is still bound; else 534 (ask by PayNow). */
    private Map<String, Object> withdraw(User u) {
        noOpenOrders(u);
        if (u.deposit <= 0) {
            throw new Fail(603, "no deposit payment found");
        }
        Order paidBy = order(u.depositOrder);
        if (paidBy == null || myCards(u).stream().noneMatch(c -> c.id == paidBy.payType)) {
            throw new Fail(534, "withdraw by request");
        }
        record(u, 1, u.deposit, paidBy, 1);
        u.deposit = 0;
        return ok(null);
    }

    /** BankRequest {bank_cvv, bank_expire M/YY, bank_name, bank_no (last 4), bank_token, card_id, name}. */
    private Map<String, Object> bindCard(User u, Map<String, String> p) {
        String cardId = str(p, "card_id", "bank_token");
        if (cardId.isEmpty() || str(p, "bank_no").isEmpty()) {
            throw new Fail(100, "card needed");
        }
        if (myCards(u).stream().anyMatch(c -> cardId.equals(c.cardId))) {
            throw new Fail(302, "card already bound");
        }
        Card c = new Card();
        c.id = nextCard++;
        c.uid = u.uid;
        c.bankNo = p.get("bank_no");
        c.brand = str(p, "bank_name");
        c.customerId = "cus_" + u.uid;
        c.cardId = cardId;
        c.funding = "credit";
        c.expire = str(p, "bank_expire");
        cards.add(c);
        myCards(u);
        return ok(c);
    }

    // ---- files and pages ---------------------------------------------------------------------------

    /** An uploaded file, or a plain tile standing in for a seed image. */
    private byte[] image(String path) {
        byte[] f = files.get(path);
        if (f != null) {
            return f;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The web checkout (PayNow / WeChat): tells the page's host, window.android.payResult, the order's state. */
    private byte[] checkoutPage(String clientSecret) {
        Order o = orders.stream().filter(x -> x.clientSecret != null && x.clientSecret.equals(clientSecret)).findFirst().orElse(null);
        boolean paid = o != null && o.paid;
        String result = gson.toJson(m("status", paid ? 1 : 0, "msg", o == null ? "unknown payment" : paid ? "paid" : "payment not completed"));
        String html = "<!DOCTYPE html><html><body><p>" + (o == null ? "Unknown payment" : "Order " + o.orderno + ": " + (paid ? "paid" : "not paid"))
                + "</p><script>if (window.android) window.android.payResult('" + result.replace("'", "\\'") + "');</script></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
