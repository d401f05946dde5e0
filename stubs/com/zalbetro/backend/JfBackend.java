/*
 * Stand-in for the JF fusion SDK's backend (api.sdkservice.example can't be had): a small HTTP server on 127.0.0.1
 * answering the ten requests the SDK makes, from the games it is told about and what it records. It issues JF user
 * ids and tokens for the channel accounts it sees, returns a known game's channel config, checks the signature of
 * signed requests with the game's app key, records real names, answers the anti-addiction checks from the recorded
 * age, issues order ids and keeps role reports. Point the SDK at it with -Djfsdk.baseUrl=<baseUrl()>.
 */
package com.zalbetro.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class JfBackend {
    private static final String[] REAL_NAME_SIGNED = {"token", "realName", "cardId", "timestamp", "appInfo"};
    private static final String[] HEARTBEAT_SIGNED = {"token", "appInfo", "timestamp", "thirdUserId", "thirdType"};
    private static final String[] PAY_SIGNED = {"token", "appInfo", "timestamp", "thirdUserId", "thirdType", "money", "remark"};

    private final HttpServer server;
    private final PrintStream log;
    private final Gson gson = new Gson();
    private final Map<String, Game> games = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>(); // by thirdType/thirdUserId
    private final Map<String, Account> byJfToken = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    private static class Game {
        String appKey;
        Map<String, String> channelConfig;
    }

    private static class Account {
        String jfUserId, thirdToken, realName, idCard;
        LocalDate birthday;
        final List<double[]> orders = new ArrayList<>(); // {money, epoch month}
    }

    /** Starts the server on 127.0.0.1 (a free port); each request and answer is printed to log when not null. */
    public JfBackend(PrintStream log) throws IOException {
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Makes a game known: its JF app id, app key and the channel config getConfigInfo returns (ProductCode, ProductKey, action). */
    public synchronized void addGame(String gameId, String appKey, Map<String, String> channelConfig) {
        Game game = new Game();
        game.appKey = appKey;
        game.channelConfig = channelConfig;
        games.put(gameId, game);
    }

    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = parse(form);
        String answer;
        synchronized (this) {
            answer = answer(path, p);
            if (log != null) {
                log.println("[server] " + path + " -> " + answer + ("mix/memRoleInfo".equals(path) && "1".equals(answer)
                        ? " recorded " + roleReports.get(roleReports.size() - 1) : ""));
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "mix/init": {
                Map<String, Object> data = json("switchFlag", false, "switchType", "");
                return games.containsKey(b64(p.get("gameId"))) ? result(1, "ok", "data", data) : result(0, "unknown game", "data", data);
            }
            case "packageConfig/getConfigInfo": {
                Game game = games.get(p.get("gameId"));
                return game == null ? result(0, "unknown game") : result(1, "ok", "data", game.channelConfig);
            }
            case "mix/userInfoV2":
                return userInfo(p);
            case "mix/jfSecondRealName": {
                Account account = accounts.get(p.get("thirdType") + "/" + p.get("userId"));
                if (account == null) {
                    return result(0, "unknown account");
                }
                return account.birthday == null ? result(1, "real name required") : result(0, "real name on record");
            }
            case "member/realName/nst":
                return realName(p);
            case "comment/antiAddtion/heartbeat":
                return heartbeat(p);
            case "finance/antiAddition/pay":
                return checkPay(p);
            case "mix/orderInfoV2":
                return order(p);
            case "member/loginOut":
                return byJfToken.remove(b64(p.get("token"))) == null ? result(0, "not logged in") : result(1, "ok");
            case "mix/memRoleInfo": {
                if (!games.containsKey(p.get("jfGameId")) || !accounts.containsKey(p.get("thirdType") + "/" + p.get("thirdMemId"))) {
                    return "0";
                }
                Map<String, String> role = new LinkedHashMap<>(p);
                role.keySet().retainAll(List.of("jfGameId", "thirdType", "thirdMemId", "type", "level", "roleId", "roleName",
                        "serverId", "serverName", "experience", "attach"));
                roleReports.add(role);
                return "1"; // the body the SDK reads; the log shows the recorded role
            }
            default:
                return result(0, "no such api: " + path);
        }
    }

    private String userInfo(Map<String, String> p) {
        Game game = games.get(p.get("jfGameId"));
        if (game == null) {
            return result(0, "unknown game");
        }
        if (!p.get("gameId").equals(game.channelConfig.get("ProductCode"))) {
            return result(0, "channel product does not match the game");
        }
        if (p.get("userId").isEmpty() || p.get("token").isEmpty()) {
            return result(0, "no channel account");
        }
        Account account = accounts.computeIfAbsent(p.get("thirdType") + "/" + p.get("userId"), k -> new Account());
        if (account.jfUserId == null) {
            account.jfUserId = String.valueOf(ids.incrementAndGet());
        }
        account.thirdToken = p.get("token");
        String token = UUID.randomUUID().toString();
        byJfToken.put(token, account);
        Map<String, Object> realNameInfo = json("age", age(account));
        if (account.birthday != null) {
            realNameInfo.put("birthday", account.birthday.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        return result(1, "ok", "data", account.jfUserId, "token", token, "realNameInfo", realNameInfo);
    }

    private String realName(Map<String, String> p) {
        if (!signed(p, REAL_NAME_SIGNED)) {
            return result(0, "bad sign");
        }
        Account account = byJfToken.get(b64(p.get("token")));
        if (account == null) {
            return result(0, "token invalid");
        }
        String name = b64(p.get("realName"));
        String card = b64(p.get("cardId"));
        LocalDate birthday = birthday(card);
        if (name.isEmpty() || birthday == null) {
            return result(0, "姓名或身份证号有误");
        }
        account.realName = name;
        account.idCard = card;
        account.birthday = birthday;
        return result(1, "ok");
    }

    private String heartbeat(Map<String, String> p) {
        Account account = signedAccount(p, HEARTBEAT_SIGNED);
        if (account == null) {
            return result(0, "bad sign or token");
        }
        int age = age(account);
        if (age == 0) {
            return result(902, "您尚未实名认证");
        }
        LocalDateTime now = LocalDateTime.now();
        DayOfWeek day = now.getDayOfWeek();
        boolean playHour = now.getHour() == 20 && (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY);
        return age >= 18 || playHour ? result(900, "ok") : result(901, "未成年人仅可在周五、六、日 20-21 时游戏");
    }

    private String checkPay(Map<String, String> p) {
        Account account = signedAccount(p, PAY_SIGNED);
        if (account == null) {
            return result(0, "bad sign or token");
        }
        int age = age(account);
        double money = Double.parseDouble(b64(p.get("money")));
        double month = 0;
        for (double[] order : account.orders) {
            month += order[1] == thisMonth() ? order[0] : 0;
        }
        if (age == 0) {
            return result(907, "未实名认证，不能充值");
        } else if (age < 8) {
            return result(904, "未满 8 周岁不能充值");
        } else if (age < 18 && money > (age < 16 ? 50 : 100)) {
            return result(905, "未成年人单次充值超出限额");
        } else if (age < 18 && month + money > (age < 16 ? 200 : 400)) {
            return result(906, "未成年人本月充值超出限额");
        }
        return result(900, "ok");
    }

    private String order(Map<String, String> p) {
        Account account = accounts.get(b64(p.get("thirdType")) + "/" + b64(p.get("memId")));
        if (!games.containsKey(b64(p.get("jfGameId"))) || account == null) {
            return result(0, "unknown game or account");
        }
        account.orders.add(new double[]{Double.parseDouble(b64(p.get("tradeMoney"))), thisMonth()});
        String orderId = "JF" + ids.incrementAndGet();
        return result(1, "ok", "data", orderId, "thirdData", json("ts", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private Account signedAccount(Map<String, String> p, String[] signedNames) {
        Account account = accounts.get(b64(p.get("thirdType")) + "/" + b64(p.get("thirdUserId")));
        boolean ok = signed(p, signedNames) && account != null && b64(p.get("token")).equals(account.thirdToken);
        return ok ? account : null;
    }

    private boolean signed(Map<String, String> p, String[] names) {
        String gameId = b64(p.get("appInfo")).split("_")[0];
        Game game = games.get(gameId);
        if (game == null || p.get("sign") == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (String name : sorted(names)) {
            sb.append(name).append('=').append(p.get(name)).append('&');
        }
        return p.get("sign").equals(md5(sb.append(game.appKey).toString()));
    }

    private static String[] sorted(String[] names) {
        String[] copy = names.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static int age(Account account) {
        return account.birthday == null ? 0 : Period.between(account.birthday, LocalDate.now()).getYears();
    }

    private static double thisMonth() {
        LocalDate now = LocalDate.now();
        return now.getYear() * 12 + now.getMonthValue();
    }

    /** The birthday in an 18-character ID card (17 digits and a digit or X), or null when it is not one. */
    private static LocalDate birthday(String card) {
        if (!card.matches("[0-9]{17}[0-9Xx]")) {
            return null;
        }
        try {
            LocalDate birthday = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birthday.isAfter(LocalDate.now()) ? null : birthday;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String result(int code, String msg, Object... more) {
        Map<String, Object> map = json("code", code, "msg", msg);
        map.putAll(json(more));
        return gson.toJson(map);
    }

    private static Map<String, Object> json(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String b64(String value) {
        return value == null ? "" : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
