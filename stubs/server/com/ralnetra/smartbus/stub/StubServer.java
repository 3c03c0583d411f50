// The stand-in for the app's server, which can't be had. A small working server on 127.0.0.1
// (JDK HttpServer) that answers the app's calls from stub-data.json and from what earlier
// calls changed: tokens from login, tickets from boarding, passwords and feedback.
package com.ralnetra.smartbus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final String ROOT = "/ShuttleBus_1.0/";
    private static final String TOKEN_INVALID = "登录失效，请重新登录";
    private static final String NOT_IN_CHECK_TIME = "该车次不在检票时间";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TRAIN_KEYS = {"id", "type", "routeName", "startSite", "endSite", "rideDate",
            "beginTime", "endTime", "numberPalte", "seating", "driverName", "drivingAge", "phone"};

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>(); // username -> md5 password
    private final Map<String, String> names = new HashMap<>();     // username -> name
    private final Map<String, String> tokens = new HashMap<>();    // token -> username
    private final JSONArray trains;
    private final JSONArray notices;
    private final List<JSONObject> tickets = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();
    private int versionCode;
    private String versionType;
    private final String apkName;
    private final int apkSize;
    private int orderCounter;

    private StubServer() throws IOException {
        JSONObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("stub-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            passwords.put(user.getString("username"), user.getString("password"));
            names.put(user.getString("username"), user.getString("name"));
        }
        trains = data.getJSONArray("trains");
        notices = data.getJSONArray("notices");
        JSONObject version = data.getJSONObject("version");
        versionCode = version.getIntValue("code");
        versionType = version.getString("type");
        apkName = version.getString("apkName");
        apkSize = version.getIntValue("apkSize");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** Latest version code and update type ("1" optional, "2" forced). */
    public synchronized void setVersion(int code, String type) {
        versionCode = code;
        versionType = type;
    }

    /** Contents of the feedback received so far. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.equals(ROOT + "download/" + apkName)) {
                sendApk(ex);
                return;
            }
            String action = path.startsWith(ROOT) ? path.substring(ROOT.length()) : "";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject answer;
            try {
                JSONObject req = body.isBlank() ? new JSONObject() : JSON.parseObject(body);
                switch (action) {
                    case "app/login.action": answer = login(req); break;
                    case "app/queryVersion.action": answer = queryVersion(req); break;
                    case "app/refLastLoginTime.action": answer = checked(req, null); break;
                    case "app/queryUserInfo.action": answer = checked(req, userInfo(req.getString("username"))); break;
                    case "app/trainsList.action": answer = trainsList(req); break;
                    case "app/queryOnetrains.action": answer = queryOnetrains(req); break;
                    case "app/rideBusByCheck.action": answer = rideBusByCheck(req); break;
                    case "app/ticketList.action": answer = checked(req, ticketList(req.getString("username"))); break;
                    case "app/notecesList.action": answer = ok(notices()); break;
                    case "app/feedback.action": answer = feedback(req); break;
                    case "app/changePassword.action": answer = changePassword(req); break;
                    case "api/rideBusPostJson.action": answer = rideBusPostJson(req); break;
                    default:
                        ex.sendResponseHeaders(404, -1);
                        return;
                }
            } catch (RuntimeException e) {
                answer = fail("参数错误"); // missing or malformed request keys
            }
            byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    // ---- endpoints ----

    private JSONObject login(JSONObject req) {
        String username = req.getString("username");
        String password = req.getString("password");
        if (username == null || password == null || !password.equals(passwords.get(username))) {
            return fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        JSONObject data = new JSONObject(true);
        data.put("tokenNum", token);
        data.put("username", username);
        data.put("name", names.get(username));
        return ok(data);
    }

    private JSONObject queryVersion(JSONObject req) {
        JSONObject data = new JSONObject(true);
        int version;
        try {
            version = Integer.parseInt(req.getString("version"));
        } catch (NumberFormatException e) {
            version = 0;
        }
        if (version >= versionCode) {
            data.put("type", "0");
        } else {
            data.put("type", versionType);
            data.put("urlAndroid", baseUrl() + "download/" + apkName);
        }
        return ok(data);
    }

    private JSONObject trainsList(JSONObject req) {
        String date = LocalDate.parse(req.getString("rideDateString")).toString();
        JSONArray list = new JSONArray();
        for (Object o : trains) {
            list.add(trainJson((JSONObject) o, date));
        }
        return ok(list);
    }

    private JSONObject queryOnetrains(JSONObject req) {
        JSONObject train = findTrain(req.getInteger("id"));
        return train == null ? fail("车次不存在") : ok(trainJson(train, LocalDate.now().toString()));
    }

    private JSONObject rideBusByCheck(JSONObject req) {
        String username = req.getString("username");
        if (!tokenValid(req)) return fail(TOKEN_INVALID);
        JSONObject train = findTrain(req.getInteger("trainsId"));
        if (train == null) return fail("车次不存在");
        if (!checkOpen(train)) return fail(NOT_IN_CHECK_TIME);
        return ok(board(username, train));
    }

    private JSONObject rideBusPostJson(JSONObject req) {
        String timestamp = req.getString("timestamp");
        String nonce = req.getString("nonce");
        String username = req.getString("msg");
        String ecode = req.getString("ecode");
        String expected = hex("MD5", hex("SHA-1", timestamp + nonce + username + ecode).toUpperCase()).toUpperCase();
        if (!expected.equals(req.getString("signature"))) return fail("签名错误");
        if (!passwords.containsKey(username)) return fail("用户不存在");
        boolean plateKnown = false;
        for (Object o : trains) {
            JSONObject train = (JSONObject) o;
            if (!train.getString("numberPalte").equals(ecode)) continue;
            plateKnown = true;
            if (checkOpen(train)) return ok(board(username, train));
        }
        return fail(plateKnown ? NOT_IN_CHECK_TIME : "无效的乘车码");
    }

    private JSONArray ticketList(String username) {
        JSONArray list = new JSONArray();
        for (JSONObject ticket : tickets) {
            if (ticket.getString("employeeId").equals(username)) list.add(ticket);
        }
        return list;
    }

    private JSONArray notices() {
        JSONArray list = new JSONArray();
        for (Object o : notices) {
            JSONObject notice = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("title", notice.getString("title"));
            item.put("createTime", notice.getString("createTime"));
            item.put("context", notice.getString("context"));
            list.add(item);
        }
        return list;
    }

    private JSONObject feedback(JSONObject req) {
        if (!tokenValid(req)) return fail(TOKEN_INVALID);
        feedbacks.add(req.getString("content"));
        return ok(null);
    }

    private JSONObject changePassword(JSONObject req) {
        if (!tokenValid(req)) return fail(TOKEN_INVALID);
        String username = req.getString("username");
        if (!passwords.get(username).equals(req.getString("password"))) return fail("原密码错误");
        passwords.put(username, req.getString("newPassword"));
        return ok(null);
    }

    // ---- helpers ----

    /** Token check, then the given data. */
    private JSONObject checked(JSONObject req, Object data) {
        return tokenValid(req) ? ok(data) : fail(TOKEN_INVALID);
    }

    private boolean tokenValid(JSONObject req) {
        String username = req.getString("username");
        return username != null && username.equals(tokens.get(req.getString("tokenNum")));
    }

    private JSONObject userInfo(String username) {
        JSONObject data = new JSONObject(true);
        data.put("username", username);
        data.put("name", names.get(username));
        return data;
    }

    private JSONObject findTrain(Integer id) {
        for (Object o : trains) {
            JSONObject train = (JSONObject) o;
            if (id != null && id.equals(train.getInteger("id"))) return train;
        }
        return null;
    }

    /** The run's JSON as the app reads it (TrainsModel keys, no boarding window). */
    private static JSONObject trainJson(JSONObject train, String rideDate) {
        JSONObject json = new JSONObject(true);
        for (String key : TRAIN_KEYS) {
            json.put(key, key.equals("rideDate") ? rideDate : train.get(key));
        }
        return json;
    }

    /** Whether the current minute lies inside the run's boarding window (both ends included). */
    private static boolean checkOpen(JSONObject train) {
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        return !now.isBefore(LocalTime.parse(train.getString("checkStart")))
                && !now.isAfter(LocalTime.parse(train.getString("checkEnd")));
    }

    /** Records a ticket for today's run and answers {numberPalte, useTime}. */
    private JSONObject board(String username, JSONObject train) {
        LocalDateTime now = LocalDateTime.now();
        String time = now.format(TIME);
        JSONObject ticket = trainJson(train, now.toLocalDate().toString());
        ticket.put("orderNo", "SB" + now.toLocalDate().toString().replace("-", "") + String.format("%04d", ++orderCounter));
        ticket.put("employeeId", username);
        ticket.put("buyTime", time);
        ticket.put("useTime", time);
        ticket.put("trainsId", train.getInteger("id"));
        tickets.add(ticket);
        JSONObject data = new JSONObject(true);
        data.put("numberPalte", train.getString("numberPalte"));
        data.put("useTime", time);
        return data;
    }

    private void sendApk(HttpExchange ex) throws IOException {
        byte[] apk = new byte[apkSize];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk);
        }
    }

    private static JSONObject ok(Object data) {
        return answer(true, "成功", data);
    }

    private static JSONObject fail(String msg) {
        return answer(false, msg, null);
    }

    private static JSONObject answer(boolean succ, String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("succ", succ);
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
