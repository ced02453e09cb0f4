package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The stand-in server's own rules that the screens don't reach: distance and price arithmetic,
 * payment refusals and voucher use, route paging.
 */
public class BackendServerTest {

    private static final String PWD = "e10adc3949ba59abbe56e057f20f883e";
    private static final String ROUTE = "[{\"codePath\":\"110101\"},{\"codePath\":\"310101\"}]";

    @Before
    public void setUp() throws Exception {
        BackendServer.startOnce();
        BackendServer.reset();
    }

    @Test
    public void distanceAndPriceFollowTheirFormulas() throws Exception {
        // Tiananmen to the Bund: about 1068 km great-circle.
        String metres = data(post("getOrderDistance", "lng_lat", "116.404,39.915;121.4906,31.2397")).get("distance").getAsString();
        assertEquals(1068, Integer.parseInt(metres) / 1000);
        // Car type 1: 30 yuan for 5 km, 2.5 a further km, 0.2 a ton-km, 9% tax: (30+17.5+4.8)*1.09.
        JsonObject price = data(post("getPrice", "type", "1", "distance", "12000", "cargoWeight", "2", "is_invoice", "1"));
        assertEquals("57.01", price.get("price").getAsString());
        assertEquals("不支持的车型", post("getPrice", "type", "99", "distance", "12000").get("msg").getAsString());
    }

    @Test
    public void payChecksPasswordBalanceAndVoucher() throws Exception {
        String code = data(post("orderAdd", "route", ROUTE, "contactser", "a", "conMobile", "1", "money", "120")).get("orderCode").getAsString();
        assertEquals("支付密码错误", post("pay", "orderCode", code, "money", "120", "orderPwd", "00").get("msg").getAsString());
        BackendServer.account().put("balance", "110.00");
        assertEquals("余额不足，请先充值", post("pay", "orderCode", code, "money", "120", "orderPwd", PWD).get("msg").getAsString());
        assertEquals("订单未支付", post("defray", "order_code", code).get("msg").getAsString());
        assertEquals(200, post("pay", "orderCode", code, "money", "120", "orderPwd", PWD, "voucherId", "c2").get("code").getAsInt());
        assertEquals("0.00", BackendServer.account().get("balance"));
        assertEquals(200, post("defray", "order_code", code).get("code").getAsInt());
        // c2 is spent; c1 (from 50) is left for 120, and nothing under 50.
        assertEquals(1, post("getVoucher", "money", "120", "adcode", "110101").getAsJsonArray("data").size());
        assertEquals(0, post("getVoucher", "money", "40", "adcode", "110101").getAsJsonArray("data").size());
    }

    @Test
    public void routesArePagedNewestFirst() throws Exception {
        for (int i = 1; i <= 3; i++) {
            post("routeAdd", "route_name", "r" + i, "route", ROUTE, "distance", "1");
        }
        JsonObject page2 = data(post("routeList", "page", "2", "pageSize", "2"));
        assertEquals(1, page2.getAsJsonArray("list").size());
        assertEquals("r1", page2.getAsJsonArray("list").get(0).getAsJsonObject().get("route_name").getAsString());
        assertEquals("路线不存在", post("routeDel", "Rid", "999").get("msg").getAsString());
    }

    private static JsonObject data(JsonObject reply) {
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    private static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("huozhu.api.base") + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
