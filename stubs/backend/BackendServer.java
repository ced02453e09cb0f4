/*
 * Serves each form request through one handler: handle merges the query string and the form body
 * into one map, where the body's value wins for a repeated key, then runs answer while holding a
 * lock object that shared keeps in the system properties, so every copy of the class waits on the
 * same monitor. answer picks its work by the path with leading slashes removed and returns any
 * object Gson can turn into the data field; a Refused becomes the reply's code and msg, and the
 * HTTP status is 200 either way. Routes, orders, used vouchers, the id counter and the account are
 * fetched through shared and created on first use, so reset empties them in place rather than
 * replacing them. Orders and routes are stored as JSON text and parsed again on each read, so a
 * change sticks only once the order is put back into the map. data.json and /places.json are each
 * parsed once per loaded copy of the class and only read after that.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * Stand-in for the plug-in's backend (the server behind UserCarApi), on the JDK's HTTP server at
 * 127.0.0.1. Requests are form posts; every reply is {"code":200,"msg":"...","data":...}, another
 * code with msg when a request is refused. Answers are worked out from the request and the state:
 * routes and orders are kept in memory, the account (balance, credit, pay password, enterprise)
 * starts from data.json beside this class, places come from /places.json.
 * <p>
 * Robolectric loads classes once per sandbox: the running server and its state are kept in the
 * system properties (JDK types only), so every copy of this class sees the same server and state.
 * <p>
 * Alone: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]
 */
public class BackendServer {

    private static final String KEY = "huozhu.api.base";
    private static final String SHARED = "huozhu.backend.";
    /** Value added tax on invoiced transport. */
    private static final double TAX = 0.09;
    private static final Gson GSON = new Gson();
    private static JsonObject data;
    private static JsonArray places;

    public static void main(String[] args) throws IOException {
        System.out.println("backend listening at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }

    /**
     * Starts the server on a free port once per JVM (or reuses the one the setting names) and
     * points the setting huozhu.api.base at it.
     */
    public static synchronized String startOnce() throws IOException {
        synchronized (lock()) {
            String base = System.getProperty(KEY);
            if (base != null && (System.getProperties().get(SHARED + "server") != null || listening(base))) {
                return base;
            }
            return start(0);
        }
    }

    /**
     * The account: balance, credit, credit_used, pay_password (MD5 hex), ent_drivers and the
     * enterprise fields. Tests may change it.
     */
    public static Map<String, String> account() {
        data();
        return shared("account", () -> initial(new ConcurrentHashMap<>()));
    }

    /**
     * Forgets routes, orders and used vouchers and restores the account from data.json.
     */
    public static void reset() {
        synchronized (lock()) {
            routes().clear();
            orders().clear();
            usedVouchers().clear();
            account().clear();
            initial(account());
        }
    }

    private static Map<String, String> initial(Map<String, String> account) {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("account").entrySet()) {
            account.put(e.getKey(), e.getValue().getAsString());
        }
        return account;
    }

    private static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.getProperties().put(SHARED + "server", server);
        System.setProperty(KEY, base);
        return base;
    }

    private static boolean listening(String base) {
        URI uri = URI.create(base);
        try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject reply = new JsonObject();
        try {
            Object answer;
            synchronized (lock()) {
                answer = answer(path, p, "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/");
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            reply.add("data", GSON.toJsonTree(answer));
        } catch (Refused e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String path, Map<String, String> p, String base) throws Refused {
        switch (path) {
            case "getVehicle":
                need(p, "adcode", "缺少城市编码");
                return data().get("vehicles");
            case "demand":
                return data().get("demands");
            case "protocolAll":
                return new String(read(BackendServer.class.getResourceAsStream("protocol.html")), StandardCharsets.UTF_8);
            case "getEnterprise":
                return enterprise();
            case "getEqbUrl":
                return object("url", base + "protocolAll?sign=" + need(p, "type", "缺少签约类型") + "&license_num=" + account().get("license_num"));
            case "isHaveEntDriver":
                return object("is_have", account().getOrDefault("ent_drivers", "").isEmpty() ? "0" : "1");
            case "getOrderDistance":
                return object("distance", String.valueOf(Math.round(distance(need(p, "lng_lat", "缺少坐标")))));
            case "getPrice":
                return price(p);
            case "showRebateMoney":
                return rebate(p);
            case "moneyDetail":
                return moneyDetail(p);
            case "getVoucher":
                return vouchers(number(p.get("money"), "订单金额有误"), p.getOrDefault("adcode", ""));
            case "isQuota":
                return quota(number(p.get("money"), "订单金额有误"));
            case "orderAdd":
                return addOrder(p, false);
            case "insideOrderAdd":
                return addOrder(p, true);
            case "pay":
                return pay(p, false);
            case "onCreditPay":
                return pay(p, true);
            case "orderPay":
                return orderPay(p);
            case "defray":
                if (!"paid".equals(order(code(p)).get("status").getAsString())) {
                    throw new Refused(400, "订单未支付");
                }
                return new JsonArray();
            case "pushOrder":
                return pushOrder(p);
            case "routeAdd":
            case "routeEdit":
                return saveRoute(p, path.equals("routeEdit"));
            case "routeDel":
                if (routes().remove(rid(p)) == null) {
                    throw new Refused(404, "路线不存在");
                }
                return new JsonArray();
            case "routeList":
                return routeList(p);
            case "orderCollectDriver":
                return drivers(p);
            case "getBaiduMap":
                return places(need(p, "search", "请输入搜索内容"), p.getOrDefault("location", ""));
            case "getMapDetail":
                JsonArray found = places(need(p, "search", "请输入搜索内容"), p.getOrDefault("location", ""));
                if (found.size() == 0) {
                    throw new Refused(404, "没有找到该地点");
                }
                return found.get(0);
            default:
                throw new Refused(404, "接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- account and enterprise

    private static JsonObject enterprise() {
        JsonObject e = new JsonObject();
        for (String key : Arrays.asList("enterprise_name", "refuse_reason", "has_protocol", "has_agent_protocol", "license",
                "corporation", "license_num", "del_num", "type")) {
            e.addProperty(key, account().get(key));
        }
        e.addProperty("status", Integer.parseInt(account().get("status")));
        return e;
    }

    /**
     * Balance, pay password state and pay types: 1 WeChat, 2 Alipay, 3 balance, and 4 credit when
     * the credit left covers the money.
     */
    private static JsonObject quota(double money) {
        JsonObject q = object("money", money(number(account().get("balance"), 0)));
        q.addProperty("is_password", account().getOrDefault("pay_password", "").isEmpty() ? "0" : "1");
        q.addProperty("pay_type", creditLeft() >= money ? "1,2,3,4" : "1,2,3");
        return q;
    }

    private static double creditLeft() {
        return number(account().get("credit"), 0) - number(account().get("credit_used"), 0);
    }

    // ---------------------------------------------------------------- distance and prices

    /**
     * Sum of the great-circle distances in metres along "lng,lat;lng,lat;...".
     */
    private static double distance(String lngLat) throws Refused {
        String[] points = lngLat.split(";");
        if (points.length < 2) {
            throw new Refused(400, "至少需要两个地点");
        }
        double metres = 0;
        for (int i = 1; i < points.length; i++) {
            double[] a = point(points[i - 1]), b = point(points[i]);
            double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
            metres += 2 * 6371008.8 * Math.asin(Math.sqrt(h));
        }
        return metres;
    }

    private static double[] point(String lngLat) throws Refused {
        String[] parts = lngLat.split(",");
        if (parts.length != 2) {
            throw new Refused(400, "坐标有误：" + lngLat);
        }
        return new double[]{number(parts[0], "坐标有误"), number(parts[1], "坐标有误")};
    }

    /**
     * The rates {start price, km included, price per further km} of a car type; type 5 (truck)
     * takes the rates of its longest chosen length, the smallest length when none is chosen.
     */
    private static double[] rates(String type, String busSize) throws Refused {
        JsonObject rate = null;
        if ("5".equals(type)) {
            int longest = 1;
            for (String id : (busSize == null ? "" : busSize).split(",")) {
                if (id.matches("\\d+")) {
                    longest = Math.max(longest, Integer.parseInt(id));
                }
            }
            rate = find(data().getAsJsonArray("truck_lengths"), "id", String.valueOf(longest));
        } else if (type != null) {
            rate = find(data().getAsJsonArray("vehicles"), "id", type);
        }
        if (rate == null || !rate.has("per_km")) {
            throw new Refused(400, "不支持的车型");
        }
        return new double[]{rate.get("start_price").getAsDouble(), rate.get("start_km").getAsDouble(), rate.get("per_km").getAsDouble()};
    }

    /**
     * Freight before tax: start price, plus each km past the included ones at the per-km price,
     * plus 0.2 yuan per ton and km of cargo.
     */
    private static double freight(String type, String busSize, double metres, double tons) throws Refused {
        double[] r = rates(type, busSize);
        double km = metres / 1000;
        return r[0] + Math.max(0, km - r[1]) * r[2] + 0.2 * tons * km;
    }

    /**
     * GetPriceModel: price = freight plus 9% tax when invoiced; without an invoice a 2% ticket-free
     * fee (free_sheet) is part of the price. The range a direct order's amounts must keep to is
     * 80% to 150% of the price.
     */
    private static JsonObject price(Map<String, String> p) throws Refused {
        double metres = number(p.get("distance"), "距离计算失败");
        if (metres <= 0) {
            throw new Refused(400, "距离计算失败");
        }
        String weight = p.getOrDefault("cargoWeight", "");
        double freight = freight(p.get("type"), p.get("bus_size"), metres, weight.isEmpty() ? 0 : number(weight, "货物重量有误"));
        boolean invoice = "1".equals(p.get("is_invoice"));
        double freeSheet = invoice ? 0 : freight * 0.02;
        double price = invoice ? freight * (1 + TAX) : freight + freeSheet;
        JsonObject m = object("price", money(price));
        m.addProperty("free_sheet", money(freeSheet));
        m.addProperty("min_price", round(price * 0.8));
        m.addProperty("max_price", round(price * 1.5));
        m.addProperty("without_tax_min_price", round(freight * 0.8));
        m.addProperty("without_tax_max_price", round(freight * 1.5));
        return m;
    }

    /** Cash back on the net freight by carriage type: member carriers 2%, enterprise carriers 1%. */
    private static double rebateRate(String carriageType) {
        return "2".equals(carriageType) ? 0.02 : "3".equals(carriageType) ? 0.01 : 0;
    }

    /**
     * TaxRebateModel for typed amounts: money is the total to pay (with 9% tax when invoiced; the
     * typed money holds the tax already when is_have_tax is 1), rebateMoney the cash back, "0" for
     * none.
     */
    private static JsonObject rebate(Map<String, String> p) throws Refused {
        double money = number(p.get("money"), "请输入订单金额");
        if (money <= 0) {
            throw new Refused(400, "请输入订单金额");
        }
        boolean invoice = "1".equals(p.get("is_invoice"));
        double net = invoice && "1".equals(p.get("is_have_tax")) ? money / (1 + TAX) : money;
        double back = net * rebateRate(p.get("carriageType"));
        JsonObject r = object("money", money(invoice ? net * (1 + TAX) : net));
        r.addProperty("rebateMoney", back == 0 ? "0" : money(back));
        return r;
    }

    /**
     * TaxItemDetailModel for the money (with tax when is_have_tax is 1): freight (for a direct
     * order its prepaid, cash on delivery and pay back parts), tax and cash back. With order_code
     * the order's own values are used.
     */
    private static JsonObject moneyDetail(Map<String, String> in) throws Refused {
        Map<String, String> p = in;
        if (in.containsKey("order_code")) {
            p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : order(in.get("order_code")).entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            p.put("car_type", p.get("carType"));
            p.put("bus_size", p.get("busSize"));
            p.put("is_have_tax", "1");
            p.put("money", in.getOrDefault("money", p.get("money")));
        }
        double total = number(p.get("money"), "订单金额有误");
        boolean invoice = "1".equals(p.get("is_invoice"));
        double net = total;
        if (invoice && "1".equals(p.get("is_have_tax"))) {
            net = total / (1 + TAX);
        } else if (invoice) {
            total = net * (1 + TAX);
        }
        JsonArray lines = new JsonArray();
        if ("1".equals(p.get("is_inside"))) {
            line(lines, "预付金额", number(p.getOrDefault("prepaid_money", "0"), "金额有误"));
            line(lines, "到付金额", number(p.getOrDefault("cash_on_delivery_money", "0"), "金额有误"));
            line(lines, "回单付金额", number(p.getOrDefault("pay_back_money", "0"), "金额有误"));
        } else {
            JsonObject freight = line(lines, "运费", net);
            double metres = number(p.getOrDefault("distance", "0"), "距离有误");
            String type = "2".equals(p.get("category")) ? "5" : p.get("car_type");
            JsonArray desc = new JsonArray();
            desc.add(String.format(Locale.US, "里程%.1f公里", metres / 1000));
            try {
                double[] r = rates(type, p.get("bus_size"));
                desc.add(String.format(Locale.US, "起步价%s元（含%.0f公里），超出每公里%s元", money(r[0]), r[1], money(r[2])));
            } catch (Refused unknownType) {
                // the car type is not priced by rates: the mileage line stays alone
            }
            freight.add("desc", desc);
        }
        if (invoice) {
            JsonObject tax = line(lines, "税费", total - net);
            JsonArray desc = new JsonArray();
            desc.add("开具9%增值税专用发票");
            tax.add("desc", desc);
        }
        double back = net * rebateRate(p.get("carriageType"));
        if (back > 0) {
            line(lines, "返现", back);
        }
        JsonObject d = object("title", money(total));
        d.addProperty("desc", invoice ? "费用含9%增值税" : "");
        d.add("list", lines);
        return d;
    }

    private static JsonObject line(JsonArray lines, String title, double money) {
        JsonObject line = object("title", title);
        line.addProperty("price", money(money) + "元");
        lines.add(line);
        return line;
    }

    /**
     * The vouchers not used yet whose threshold the money reaches and whose area (adcode prefix,
     * empty for all) holds the adcode.
     */
    private static JsonArray vouchers(double money, String adcode) {
        JsonArray usable = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!usedVouchers().contains(c.get("id").getAsString()) && money >= c.get("min_money").getAsDouble()
                    && adcode.startsWith(c.get("adcode").getAsString())) {
                usable.add(c);
            }
        }
        return usable;
    }

    // ---------------------------------------------------------------- orders and payment

    private static JsonObject addOrder(Map<String, String> p, boolean inside) throws Refused {
        JsonArray route = route(p.get("route"));
        need(p, "contactser", "请填写订单联系人");
        need(p, "conMobile", "请填写联系电话");
        if (number(p.get("money"), "订单金额有误") <= 0) {
            throw new Refused(400, "订单金额有误");
        }
        if (inside) {
            need(p, "driver_id", "请选择承运类型");
        }
        int oid = sequence().incrementAndGet();
        String code = "YC" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%05d", oid);
        JsonObject order = GSON.toJsonTree(p).getAsJsonObject();
        order.add("route", route);
        order.addProperty("oid", String.valueOf(oid));
        order.addProperty("orderCode", code);
        order.addProperty("status", inside ? "published" : "unpaid");
        orders().put(code, order.toString());
        JsonObject added = object("oid", String.valueOf(oid));
        added.addProperty("orderCode", code);
        return added;
    }

    private static String code(Map<String, String> p) throws Refused {
        String code = p.containsKey("orderCode") ? p.get("orderCode") : p.get("order_code");
        if (code == null || code.isEmpty()) {
            throw new Refused(400, "缺少订单号");
        }
        return code;
    }

    private static JsonObject order(String code) throws Refused {
        String order = orders().get(code);
        if (order == null) {
            throw new Refused(404, "订单不存在");
        }
        return new JsonParser().parse(order).getAsJsonObject();
    }

    /**
     * Pays an unpaid order from the balance or the credit after checking the pay password (MD5
     * hex) and the voucher; refuses when the balance or credit left does not cover the money.
     */
    private static JsonObject pay(Map<String, String> p, boolean credit) throws Refused {
        String code = code(p);
        JsonObject order = order(code);
        if ("paid".equals(order.get("status").getAsString())) {
            throw new Refused(400, "订单已支付");
        }
        String password = account().getOrDefault("pay_password", "");
        if (password.isEmpty()) {
            throw new Refused(400, "请先设置支付密码");
        }
        if (!password.equalsIgnoreCase(p.getOrDefault("orderPwd", ""))) {
            throw new Refused(400, "支付密码错误");
        }
        double money = number(p.containsKey("money") ? p.get("money") : order.get("money").getAsString(), "支付金额有误");
        String voucher = p.getOrDefault("voucherId", "");
        if (!voucher.isEmpty()) {
            JsonObject c = find(data().getAsJsonArray("coupons"), "id", voucher);
            if (c == null || usedVouchers().contains(voucher) || money < c.get("min_money").getAsDouble()) {
                throw new Refused(400, "代金券不可用");
            }
            money = Math.max(0, money - c.get("type").getAsDouble());
        }
        if (credit) {
            if (creditLeft() < money) {
                throw new Refused(400, "授信额度不足");
            }
            account().put("credit_used", money(number(account().get("credit_used"), 0) + money));
        } else {
            double balance = number(account().get("balance"), 0);
            if (balance < money) {
                throw new Refused(400, "余额不足，请先充值");
            }
            account().put("balance", money(balance - money));
        }
        if (!voucher.isEmpty()) {
            usedVouchers().add(voucher);
        }
        order.addProperty("status", "paid");
        order.addProperty("pay_way", credit ? "credit" : "balance");
        order.addProperty("paid_money", money(money));
        orders().put(code, order.toString());
        return object("orderCode", code);
    }

    /**
     * A WeChat (trade_type 1) or Alipay (2) payment request for an unpaid order: the prepay data
     * the app's payment step would take. The order stays unpaid until the payment is confirmed.
     */
    private static JsonObject orderPay(Map<String, String> p) throws Refused {
        JsonObject order = order(code(p));
        if ("paid".equals(order.get("status").getAsString())) {
            throw new Refused(400, "订单已支付");
        }
        String trade = need(p, "trade_type", "缺少支付方式");
        JsonObject pay = object("order_code", order.get("orderCode").getAsString());
        pay.addProperty("trade_type", trade);
        pay.addProperty("money", money(number(p.get("money"), "支付金额有误")));
        pay.addProperty("prepay_id", ("1".equals(trade) ? "wx" : "ali") + sequence().incrementAndGet());
        return pay;
    }

    private static String pushOrder(Map<String, String> p) throws Refused {
        String code = code(p);
        JsonObject order = order(code);
        String drivers = p.getOrDefault("collectDriver", "");
        order.addProperty("pushed", drivers);
        orders().put(code, order.toString());
        return drivers.isEmpty() ? "订单已发布" : "已推送给" + drivers.split(",").length + "位承运人";
    }

    // ---------------------------------------------------------------- routes

    private static JsonArray route(String json) throws Refused {
        JsonArray route;
        try {
            route = new JsonParser().parse(json == null ? "" : json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused(400, "路线有误");
        }
        if (route.size() < 2) {
            throw new Refused(400, "请完善地址信息");
        }
        return route;
    }

    private static int rid(Map<String, String> p) throws Refused {
        String rid = p.containsKey("Rid") ? p.get("Rid") : p.get("rid");
        return (int) number(rid, "缺少路线编号");
    }

    private static JsonArray saveRoute(Map<String, String> p, boolean edit) throws Refused {
        int rid = edit ? rid(p) : sequence().incrementAndGet();
        if (edit && !routes().containsKey(rid)) {
            throw new Refused(404, "路线不存在");
        }
        JsonObject route = object("route_name", need(p, "route_name", "请输入路线名称"));
        route.add("route", route(p.get("route")));
        route.addProperty("rid", rid);
        route.addProperty("distance", p.getOrDefault("distance", ""));
        routes().put(rid, route.toString());
        return new JsonArray();
    }

    /** Newest first, pageSize a page (20 when not sent), pages counted from 1. */
    private static JsonObject routeList(Map<String, String> p) throws Refused {
        int page = (int) number(p.getOrDefault("page", "1"), "页码有误");
        int size = (int) number(p.getOrDefault("pageSize", "20"), "页码有误");
        List<String> all = new ArrayList<>(((TreeMap<Integer, String>) routes()).descendingMap().values());
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            list.add(new JsonParser().parse(all.get(i)));
        }
        JsonObject wrap = new JsonObject();
        wrap.add("list", list);
        return wrap;
    }

    // ---------------------------------------------------------------- drivers and places

    /**
     * Drivers (carriageType 1 or none) or carriers of the carriageType asked for; for a direct
     * order (is_inside 1) only the enterprise's own drivers; category 1 wants the car_type, category
     * 2 a truck (types 5 to 15); keywords match name, company, mobile or plate. Online ones first,
     * then the nearest to send_lat/send_lng.
     */
    private static JsonArray drivers(Map<String, String> p) {
        String carriage = p.getOrDefault("carriageType", "");
        String keywords = p.getOrDefault("keywords", "").trim();
        Set<String> own = new HashSet<>(Arrays.asList(account().getOrDefault("ent_drivers", "").split(",")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            String type = text(d, "type");
            boolean typeFits = type.isEmpty() || ("2".equals(p.get("category"))
                    ? type.matches("\\d+") && Integer.parseInt(type) >= 5 && Integer.parseInt(type) <= 15
                    : !"1".equals(p.get("category")) || type.equals(p.get("car_type")));
            String words = text(d, "name") + text(d, "enterprise_name") + text(d, "mobile") + text(d, "plate_number");
            if (text(d, "carriage").equals(carriage.isEmpty() ? "1" : carriage) && typeFits && words.contains(keywords)
                    && (!"1".equals(p.get("is_inside")) || own.contains(text(d, "driver_id")))) {
                found.add(d);
            }
        }
        double lat = number(p.get("send_lat"), 0), lng = number(p.get("send_lng"), 0);
        found.sort((a, b) -> a.get("status").getAsString().equals(b.get("status").getAsString())
                ? Double.compare(far(a, lat, lng), far(b, lat, lng)) : text(b, "status").compareTo(text(a, "status")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    private static double far(JsonObject d, double lat, double lng) {
        return Math.hypot(d.get("lat").getAsDouble() - lat, d.get("lng").getAsDouble() - lng);
    }

    /**
     * Places of /places.json in the city (name without 市, empty for all) whose name or address
     * holds the keyword, at most 20, as {name, address, province, city, district, adcode,
     * location:{lat,lng}}.
     */
    private static JsonArray places(String keyword, String city) throws Refused {
        JsonArray found = new JsonArray();
        for (JsonElement e : placeTable()) {
            JsonObject place = e.getAsJsonObject();
            if (found.size() < 20 && text(place, "city").contains(city)
                    && (text(place, "name").contains(keyword) || text(place, "address").contains(keyword))) {
                JsonObject result = place.deepCopy();
                JsonObject location = new JsonObject();
                location.add("lat", result.remove("lat"));
                location.add("lng", result.remove("lng"));
                result.add("location", location);
                found.add(result);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- helpers

    /** A refused request: its code (not 200) and the message shown to the user. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T shared(String name, Supplier<T> make) {
        return (T) System.getProperties().computeIfAbsent(SHARED + name, key -> make.get());
    }

    private static Object lock() {
        return shared("lock", Object::new);
    }

    private static Map<Integer, String> routes() {
        return shared("routes", TreeMap::new);
    }

    public static Map<String, String> orders() {
        return shared("orders", LinkedHashMap::new);
    }

    private static Set<String> usedVouchers() {
        return shared("usedVouchers", HashSet::new);
    }

    private static AtomicInteger sequence() {
        return shared("sequence", AtomicInteger::new);
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = new JsonParser().parse(new String(read(BackendServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    /** /places.json, read once. */
    private static synchronized JsonArray placeTable() throws Refused {
        if (places == null) {
            InputStream in = BackendServer.class.getResourceAsStream("/places.json");
            if (in == null) {
                throw new Refused(500, "地点数据缺失");
            }
            places = new JsonParser().parse(new String(read(in), StandardCharsets.UTF_8)).getAsJsonArray();
        }
        return places;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String need(Map<String, String> p, String key, String message) throws Refused {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(400, message);
        }
        return value;
    }

    private static double number(String text, String message) throws Refused {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            throw new Refused(400, message);
        }
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
