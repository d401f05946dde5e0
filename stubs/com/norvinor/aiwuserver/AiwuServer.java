/*
 * Stand-in for the Aiwu SDK's backend (the vendor's servers can't be had): an HTTP server on 127.0.0.1, on a free port
 * or a given one, answering every request the SDK makes with plain JSON computed from the request and what it stored:
 * the address server (SDKhandle.aspx, which answers its own address as the base), Init, accounts (register by account,
 * by mobile with an SMS code after the image code, one-key trial, login, find password; the user centre's real name,
 * mobile binding, password, nickname and account), child accounts per game, game tokens, play time, role reports,
 * vouchers and gifts (claimed once), 爱心 balances, pay orders and their results, money and pay logs, notices and
 * articles. Every request must carry a Sign made by sign(text, time), the scheme the native signer stand-in
 * (stubs/native/SubAiwuSo.c) mirrors. Requests and their answers, SMS and image codes are printed and kept in log (the
 * codes also for sms() and imageCode()); an order is paid when Pay/Notify.aspx?out_trade_no=<its id> is called (Alipay's
 * notify_url; the WeChat page names the order as its prepayid).
 */
package com.norvinor.aiwuserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AiwuServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String VERSION = "v1", TRIAL_PASSWORD = "12345678";
    private static final int PAGE = 10, COINS_PER_YUAN = 100, DAY = 24 * 3600 * 1000;
    private static final String EXPIRED = "登录已失效，请重新登录";
    private static final List<String> TOKEN_REQUESTS = List.of("pulse.aspx", "report.aspx", "gift.aspx", "moneylog.aspx",
            "paylog.aspx", "notice.aspx", "startpay.aspx", "startpayall.aspx");
    private static final int[][] CARDS = {{1, 30, 600}, {2, 90, 1500}, {3, 365, 5000}}; // monthly cards: ExId, days, cents
    private static final int[] RECHARGE_YUAN = {6, 10, 50, 100, 500, 1000, 5000, 10000}; // the SDK's eight recharge buttons

    /** What the server did, a line each (also printed): requests with their parameters but the signed ones and the answers, SMS and image codes sent. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The game's settings: Init.aspx answers them (Notice as a JSON string), getFanLiInfo its rebate text. */
    public final Map<String, Object> game = new LinkedHashMap<>();
    /** How many addresses SDKhandle.aspx answers: its own, then the same under /s2, /s3, ... (any path reaches this server). */
    public int servers = 1;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>(), tempTokens = new HashMap<>();
    private final Map<String, Child> tokens = new HashMap<>();
    private final Map<String, String> trials = new HashMap<>(), smsCodes = new HashMap<>(), imageCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> vouchers = new ArrayList<>(), gifts = new ArrayList<>(), articles = new ArrayList<>();
    private final Map<Object, List<String>> giftCodes = new HashMap<>();
    private long nextId = 1000;

    static class User {
        long id;
        String account, password, phone = "", nickName, fullName = "", idCard = "";
        boolean realName, qq, wx;
        int coins, paid, unread;
        long cardUntil;
        final List<Child> children = new ArrayList<>();
        final List<Map<String, Object>> coinLog = new ArrayList<>(), payLog = new ArrayList<>(), notices = new ArrayList<>(),
                vouchers = new ArrayList<>();
        final Map<Object, String> gifts = new HashMap<>();
        final Map<String, Integer> played = new HashMap<>();
    }

    static class Child {
        long id;
        int gameId, totalPay;
        String name, created;
        User user;
        Map<String, String> role;
    }

    static class Order {
        String id, cpOrderId, payType, product;
        int money, original, exId;
        boolean coins, paid;
        User user;
        Child child;
        Map<String, Object> voucher;
    }

    public AiwuServer(int port) throws IOException {
        String now = now(0), month = now(30L * DAY);
        game.putAll(map("Gift", true, "Voucher", true, "VoucherData", "领取代金券，充值更优惠|代金券仅限本游戏使用",
                "isRebate", true, "FloatBall", true, "SpeedUp", true, "SpeedUpType", 1, "canDiscount", false,
                "DiscountPercent", 100, "NeedRealName", true, "AppId", 1, "PulseTime", 60, "canNoPassLogin", false,
                "isUpdate", false, "isForceUpdate", false, "Holiday", false, "isCeil", false,
                "FanliInfo", "单日充值满100元返利10%<br>满500元返利15%", "VipPrice", "1#100|2#500|3#2000",
                "Notice", map("isForce", false, "Title", "开服公告", "Content", "欢迎来到爱吾游戏", "Cover", "",
                        "releaseTime", now.replace('-', '/'), "endTime", month.replace('-', '/'),
                        "postTime", now.replace('-', '/'), "displaySum", 1, "jumpUrl", "")));
        vouchers.add(map("Id", 1, "GameId", 0, "GameName", "", "Name", "5元代金券", "Money", 500, "MinPay", 3000,
                "StartDate", now, "EndDate", month, "Term", 7, "isOpen", true));
        vouchers.add(map("Id", 2, "GameId", 0, "GameName", "", "Name", "20元代金券", "Money", 2000, "MinPay", 10000,
                "StartDate", now, "EndDate", month, "Term", 0, "isOpen", true));
        vouchers.add(map("Id", 3, "GameId", 0, "GameName", "", "Name", "VIP代金券", "Money", 5000, "MinPay", 20000,
                "StartDate", now, "EndDate", month, "Term", 0, "isOpen", false));
        gifts.add(map("GiftId", 1, "GameId", 0, "Name", "新手礼包", "vContent", "金币x1000", "Manuals", "游戏内兑换",
                "Total", 100, "ValidDate", month));
        gifts.add(map("GiftId", 2, "GameId", 0, "Name", "充值礼包", "vContent", "钻石x100", "Manuals", "游戏内兑换",
                "Total", 20, "ValidDate", month, "NeedMoney", 1000, "PayStartDate", now, "PayEndDate", month));
        for (Map<String, Object> gift : gifts) {
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < (int) gift.get("Total"); i++) codes.add(String.format("AW%d%06d", gift.get("GiftId"), random.nextInt(1000000)));
            giftCodes.put(gift.get("GiftId"), codes);
        }
        articles.add(map("ArticleId", 1, "Type", 1, "Title", "新服开启", "Content", "<p>新服今日开启</p>", "PostDate", now,
                "UserId", "1", "Hits", 0, "ReCount", 0, "Status", 99, "GameIds", ""));
        articles.add(map("ArticleId", 2, "Type", 2, "Title", "新手攻略", "Content", "<p>先完成主线任务</p>", "PostDate", now,
                "UserId", "1", "Hits", 0, "ReCount", 0, "Status", 1, "GameIds", ""));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    /** An address on this server, e.g. url("SDKhandle.aspx") for Constant.REQUEST_SERVER_ADDRESS_URL. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone (the SMS inbox). */
    public synchronized String sms(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn in the last VerifyImage.aspx image for a serial. */
    public synchronized String imageCode(String serial) {
        return imageCodes.get(serial);
    }

    /** The request signature: 32 hex chars hashed over the UTF-16 units of the text, then the time. */
    public static String sign(String text, long time) {
        long h1 = 0xcbf29ce484222325L, h2 = 0x84222325cbf29ce4L;
        for (int i = 0; i <= text.length(); i++) {
            long v = i < text.length() ? text.charAt(i) : time;
            h1 = (h1 ^ v) * 0x100000001b3L;
            h2 = (h2 ^ v) * 0x9e3779b97f4a7c15L;
            h2 ^= h2 >>> 29;
        }
        h1 ^= h2 >>> 31;
        h1 *= 0xbf58476d1ce4e5b9L;
        h2 ^= h1 >>> 27;
        h2 *= 0x94d049bb133111ebL;
        return String.format("%016x%016x", h1, h2);
    }

    /** Sign over the sorted k=v pairs but Sign: HttpClient leaves empty values out, the WeChat pay form keeps them. */
    static boolean signed(Map<String, String> p) {
        String sign = p.get("Sign"), time = p.get("Time");
        if (sign == null || time == null || !time.matches("\\d+")) return false;
        StringBuilder set = new StringBuilder(), all = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("Sign")) continue;
            String kv = "&" + e.getKey() + "=" + e.getValue();
            all.append(kv);
            if (!e.getValue().isEmpty()) set.append(kv);
        }
        long t = Long.parseLong(time);
        return sign.equals(sign(set.substring(Math.min(1, set.length())), t)) || sign.equals(sign(all.substring(1), t));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Object answer;
            try {
                if (name.equals("verifyimage.aspx")) {
                    answer = image(p.getOrDefault("Serial", ""));
                    type = "image/png";
                } else if (name.equals("notify.aspx")) {
                    Order o = orders.get(p.get("out_trade_no"));
                    if (o != null) paid(o);
                    answer = o != null ? "success" : "fail";
                } else {
                    answer = signed(p) ? answer(name, p) : result(140, "签名错误");
                }
            } catch (RuntimeException e) {
                answer = result(1, "参数错误: " + e.getMessage());
            }
            if (answer instanceof String && ((String) answer).startsWith("<html>")) type = "text/html; charset=utf-8";
            body = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            Map<String, String> shown = new TreeMap<>(p);
            shown.keySet().removeAll(List.of("Sign", "Time", "Serial", "VersionCode", "GameId", "Token", "TokenTemp", "Channel"));
            if (!(answer instanceof byte[])) log(path + " " + shown + " -> " + new String(body, StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String name, Map<String, String> p) {
        int gameId = p.getOrDefault("GameId", "").isEmpty() ? 0 : Integer.parseInt(p.get("GameId"));
        Child c = tokens.get(p.getOrDefault("Token", ""));
        User temp = tempTokens.get(p.getOrDefault("TokenTemp", ""));
        if (c == null && TOKEN_REQUESTS.contains(name)) return result(110, EXPIRED);
        switch (name) {
            case "sdkhandle.aspx": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 1; i <= servers; i++) list.add(map("Server", url(i == 1 ? "" : "s" + i).replaceAll("/$", "")));
                return map("Version", VERSION, "Servers", list);
            }
            case "init.aspx": {
                Map<String, Object> r = new LinkedHashMap<>(game);
                r.put("Notice", GSON.toJson(game.get("Notice")));
                return r;
            }
            case "login.aspx": {
                User u = find(p.get("Account"));
                if (u == null) return result(121, "账号不存在");
                if (!u.password.equals(p.get("PassWord"))) return result(120, "密码错误");
                return session(u, gameId);
            }
            case "register.aspx": {
                String account = p.getOrDefault("Account", ""), password = p.getOrDefault("PassWord", "");
                String phone = p.getOrDefault("PhoneNumber", "");
                if (account.length() < 6 || password.length() < 6) return result(1, "账号和密码不得少于6位");
                if (find(account) != null || find(phone) != null) return result(2, "账号已存在");
                if (!phone.isEmpty() && !checkSms(phone, p.get("VerifyCode"))) return result(3, "短信验证码错误");
                User u = new User();
                u.id = nextId++;
                u.account = account;
                u.password = password;
                u.phone = phone;
                u.nickName = account;
                users.put(account, u);
                if ("1".equals(p.get("RType"))) trials.put(p.getOrDefault("Serial", ""), account);
                notice(u, "欢迎加入爱吾游戏，账号" + account + "注册成功");
                return result(0, "注册成功");
            }
            case "loginaccount.aspx": {
                if (temp == null) return result(110, EXPIRED);
                Child child = child(temp, p.get("AccountId"));
                if (child == null) return result(1, "小号不存在");
                if (minorOutOfHours(temp)) return result(180, "未成年人仅可在周五、周六、周日和法定节假日20时至21时游戏");
                String token = newToken();
                tokens.put(token, child);
                return map("Code", 0, "Token", token, "AccountId", String.valueOf(child.id), "NoticeCount", temp.unread);
            }
            case "pulse.aspx": {
                int seconds = c.user.played.merge(now(0).substring(0, 10), Integer.parseInt(p.getOrDefault("PulseTime", "0")), Integer::sum);
                return map("Code", 0, "Message", seconds);
            }
            case "report.aspx":
                c.role = new TreeMap<>(p);
                return result(0, "上报成功");
            case "gift.aspx": {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> gift : forGame(gifts, gameId)) {
                    Map<String, Object> g = new LinkedHashMap<>(gift);
                    g.put("GameId", gameId);
                    g.put("Surplus", giftCodes.get(gift.get("GiftId")).size());
                    if (c.user.gifts.containsKey(gift.get("GiftId"))) g.put("GiftCode", c.user.gifts.get(gift.get("GiftId")));
                    data.add(g);
                }
                return map("Code", 0, "Data", data);
            }
            case "moneylog.aspx":
            case "paylog.aspx": {
                List<Map<String, Object>> log = name.equals("paylog.aspx") ? c.user.payLog : c.user.coinLog;
                return map("Code", 0, "RowCount", log.size(), "Data", page(log, p));
            }
            case "notice.aspx": {
                c.user.unread = 0;
                return pageOrEnd(c.user.notices, p);
            }
            case "article.aspx":
                return pageOrEnd(forGame(articles, gameId), p);
            case "paycallback.aspx": {
                Order o = null;
                for (Order each : orders.values()) {
                    if (matches(each, p.get("OrderId"), true) || matches(each, p.get("CpOrderId"), false)) {
                        if (o == null || each.paid) o = each;
                    }
                }
                if (o == null) return result(2, "订单不存在");
                return o.paid ? "Success" : map("Code", 1, "Message", "订单未支付", "OrderId", o.id);
            }
            case "startpay.aspx":
                return startPay(c, p);
            case "startpayall.aspx": {
                Order o = order(c, p, "", (int) Double.parseDouble(p.get("Money")));
                o.exId = Integer.parseInt(p.getOrDefault("ExId", "0"));
                if (o.exId < 0 || o.exId > CARDS.length || o.exId > 0 && o.money != CARDS[o.exId - 1][2]) return result(9, "月卡不存在");
                o.coins = o.exId == 0;
                o.product = o.coins ? "爱心充值" : "月卡";
                return pay(o);
            }
            case "get.aspx":
            case "post.aspx":
                return action(p.getOrDefault("Action", ""), p, c, temp, gameId);
            default:
                return result(404, "未知请求");
        }
    }

    private Object action(String action, Map<String, String> p, Child c, User temp, int gameId) {
        switch (action) {
            case "FastAccount": {
                String account = trials.get(p.getOrDefault("Serial", ""));
                if (account == null) {
                    do account = "aw" + (10000000 + random.nextInt(90000000)); while (find(account) != null);
                    return map("Code", 0, "Account", account);
                }
                User u = users.get(account);
                if (!u.password.equals(TRIAL_PASSWORD)) return map("Code", 1, "Account", account);
                Map<String, Object> r = session(u, gameId);
                r.put("Code", 1);
                r.put("isDefaultPassWord", true);
                return r;
            }
            case "SendSmsCode": {
                String phone = p.getOrDefault("PhoneNumber", ""), image = imageCodes.get(p.getOrDefault("Serial", ""));
                if (!phone.matches("1\\d{10}")) return result(1, "手机号格式不正确");
                if (c == null && (image == null || !image.equalsIgnoreCase(p.get("ImageVerifyCode")))) return result(2, "图片验证码错误"); // the user centre's, logged in, has none
                boolean exists = find(phone) != null;
                if ("1".equals(p.get("CheckExists")) && exists) return result(3, "该手机号已注册");
                if ("0".equals(p.get("CheckExists")) && !exists) return result(4, "该手机号未注册");
                imageCodes.remove(p.get("Serial"));
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                log("SMS to " + phone + ": code " + code);
                return result(0, "验证码发送成功");
            }
            case "ForgetPassword": {
                String phone = p.getOrDefault("PhoneNumber", ""), password = p.getOrDefault("PassWord", "");
                User u = find(phone);
                if (u == null) return result(1, "该手机号未注册");
                if (password.length() < 6) return result(2, "密码不得少于6位");
                if (!checkSms(phone, p.get("VerifyCode"))) return result(3, "短信验证码错误");
                u.password = password;
                return result(0, "密码修改成功");
            }
            case "AddSonAccount": {
                if (temp == null) return result(110, EXPIRED);
                if (p.getOrDefault("AccountName", "").isEmpty()) return result(1, "小号名称不能为空");
                Child child = addChild(temp, gameId, p.get("AccountName"));
                return map("Code", 0, "Message", "添加成功", "AccountId", child.id, "TokenTemp", p.get("TokenTemp"));
            }
            case "EditSonAccount": {
                if (temp == null) return result(110, EXPIRED);
                Child child = child(temp, p.get("AccountId"));
                if (child == null) return result(1, "小号不存在");
                if (p.getOrDefault("AccountName", "").isEmpty()) return result(2, "小号名称不能为空");
                child.name = p.get("AccountName");
                return result(0, "修改成功");
            }
            case "PayRatio": {
                List<Map<String, Object>> ratio = new ArrayList<>(List.of(map("RMB", 1, "Money", COINS_PER_YUAN)));
                for (int yuan : RECHARGE_YUAN) ratio.add(map("RMB", yuan, "Money", coins(yuan)));
                return map("Code", 0, "PayRatio", ratio);
            }
            case "getFanLiInfo":
                return map("Code", 0, "FanliInfo", game.get("FanliInfo"), "VipPrice", game.get("VipPrice"));
        }
        if ("RealName".equals(action)) { // the login's real-name tip comes before the game Token: the account logging in (TokenTemp)
            User u = temp != null ? temp : c != null ? c.user : null;
            if (u == null) return result(110, EXPIRED);
            if (p.getOrDefault("FullName", "").isEmpty() || !p.getOrDefault("IdCard", "").matches("\\d{17}[\\dXx]")) return result(1, "姓名或身份证号不正确");
            u.fullName = p.get("FullName");
            u.idCard = p.get("IdCard");
            u.realName = true;
            return result(0, "实名认证成功");
        }
        if (c == null) return result(110, EXPIRED);
        User u = c.user;
        String phone = p.getOrDefault("PhoneNumber", "");
        switch (action) {
            case "BindPhone":
            case "UnBindPhone": {
                boolean bind = action.equals("BindPhone");
                if (bind ? !phone.matches("1\\d{10}") || find(phone) != null : !phone.equals(u.phone)) return result(1, "手机号不可用");
                if (!checkSms(phone, p.get("VerifyCode"))) return result(3, "短信验证码错误");
                u.phone = bind ? phone : "";
                return result(0, bind ? "绑定成功" : "解绑成功");
            }
            case "ChangePassword":
                if (!u.password.equals(p.get("OldPassWord"))) return result(120, "原密码错误");
                if (p.getOrDefault("PassWord", "").length() < 6) return result(2, "密码不得少于6位");
                u.password = p.get("PassWord");
                return result(0, "密码修改成功");
            case "EditNickName":
                if (p.getOrDefault("NickName", "").isEmpty()) return result(1, "昵称不能为空");
                u.nickName = p.get("NickName");
                return result(0, "修改成功");
            case "EditAccount": {
                String account = p.getOrDefault("Account", "");
                if (account.length() < 6 || find(account) != null) return result(1, "账号不得少于6位或已存在");
                users.remove(u.account);
                u.account = account;
                users.put(account, u);
                return result(0, "修改成功");
            }
            case "UserInfo":
                return map("Code", 0, "Account", u.account, "NickName", u.nickName, "FullName", u.fullName, "IdCard", u.idCard,
                        "PhoneNumber", u.phone, "Money", String.valueOf(u.coins), "Avartar", "", "QQStatus", u.qq,
                        "WeixinStatus", u.wx, "NoticeCount", u.unread, "ArticleCount", forGame(articles, gameId).size(),
                        "SurplusDate", (int) Math.max(0, (u.cardUntil - System.currentTimeMillis() + DAY - 1) / DAY));
            case "Money":
                return map("Code", 0, "Money", u.coins);
            case "getAccountByGameId": {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Child child : u.children) {
                    if (child.gameId == gameId) {
                        data.add(map("AccountId", child.id, "AccountName", child.name, "CreateTime", child.created,
                                "GameStatus", 0, "AccountTotalPay", child.totalPay, "Recovery", 0, "RecoveryMoney", 0,
                                "Status", 0, "RedeemMoney", 0, "MinMoney", 0));
                    }
                }
                return map("Code", 0, "Data", data);
            }
            case "getVoucher": {
                int money = Integer.parseInt(p.getOrDefault("Money", "0")), usable = 0;
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> v : u.vouchers) {
                    if (v.get("Used") == null && (int) v.get("GameId") == gameId) {
                        data.add(v);
                        if ((int) v.get("MinPay") <= money) usable++;
                    }
                }
                return map("Code", 0, "Total", usable, "Data", data);
            }
            case "getGameVoucher": {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> voucher : forGame(vouchers, gameId)) {
                    Map<String, Object> v = new LinkedHashMap<>(voucher);
                    v.put("GameId", gameId);
                    Map<String, Object> claim = claim(u, voucher.get("Id"));
                    v.put("Code", claim == null ? "" : claim.get("Code"));
                    data.add(v);
                }
                return map("Code", 0, "Data", data);
            }
            case "getVoucherCode": {
                Map<String, Object> voucher = byId(vouchers, "Id", p.get("VoucherId"));
                if (voucher == null) return result(1, "代金券不存在");
                if (!(boolean) voucher.get("isOpen")) return result(2, "此代金券需联系客服领取");
                if (claim(u, voucher.get("Id")) != null) return result(3, "您已领取过该代金券");
                Map<String, Object> v = new LinkedHashMap<>(voucher);
                long id = nextId++;
                v.putAll(map("Id", (int) id, "VoucherId", voucher.get("Id"), "GameId", gameId, "Code", "V" + id));
                if ((int) voucher.get("Term") > 0) v.put("EndDate", now((int) voucher.get("Term") * (long) DAY));
                u.vouchers.add(v);
                return result(0, "领取成功");
            }
            case "getGiftCode": {
                Map<String, Object> gift = byId(gifts, "GiftId", p.get("GiftId"));
                if (gift == null) return result(1, "礼包不存在");
                if (u.gifts.containsKey(gift.get("GiftId"))) return result(2, "您已领取过该礼包");
                if (gift.containsKey("NeedMoney") && u.paid < (int) gift.get("NeedMoney")) {
                    return result(3, "充值满" + (int) gift.get("NeedMoney") / 100 + "元可领取");
                }
                List<String> codes = giftCodes.get(gift.get("GiftId"));
                if (codes.isEmpty()) return result(4, "礼包已领完");
                u.gifts.put(gift.get("GiftId"), codes.remove(0));
                return result(0, u.gifts.get(gift.get("GiftId")));
            }
            case "CancelBindQQ":
            case "CancelBindWX": {
                boolean qq = action.equals("CancelBindQQ");
                if (!(qq ? u.qq : u.wx)) return result(1, qq ? "未绑定QQ" : "未绑定微信");
                if (qq) u.qq = false; else u.wx = false;
                return result(0, "解绑成功");
            }
            default:
                return result(404, "未知操作");
        }
    }

    private Object startPay(Child c, Map<String, String> p) {
        int original = (int) Double.parseDouble(p.get("OriginalMoney")), expected = original;
        Map<String, Object> voucher = null;
        if (!p.getOrDefault("VoucherCodeId", "").isEmpty()) {
            voucher = byId(c.user.vouchers, "Id", p.get("VoucherCodeId"));
            if (voucher == null || voucher.get("Used") != null) return result(2, "代金券不可用");
            if (original < (int) voucher.get("MinPay")) return result(3, "未达到代金券的使用金额");
            expected = original - (int) voucher.get("Money");
        }
        int money = (int) Double.parseDouble(p.get("Money"));
        boolean discounted = voucher == null && Boolean.TRUE.equals(game.get("canDiscount"))
                && money == (int) (original * (int) game.get("DiscountPercent") / 100.0);
        if (original <= 0 || money != expected && !discounted) return result(4, "支付金额错误");
        String cp = p.getOrDefault("CpOrderId", "");
        for (Order o : orders.values()) {
            if (o.paid && !cp.isEmpty() && cp.equals(o.cpOrderId)) return result(5, "订单已支付");
        }
        Order o = order(c, p, cp, money);
        o.original = original;
        o.voucher = voucher;
        o.product = p.getOrDefault("ProductName", "");
        return pay(o);
    }

    private Order order(Child c, Map<String, String> p, String cp, int money) {
        Order o = new Order();
        o.id = "AW" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + nextId++;
        o.cpOrderId = cp;
        o.payType = p.getOrDefault("PayType", "");
        o.money = o.original = money;
        o.user = c.user;
        o.child = c;
        orders.put(o.id, o);
        return o;
    }

    private Object pay(Order o) {
        switch (o.payType) {
            case "aiwu":
                if (o.coins) return result(6, "爱心不能购买爱心");
                if (o.user.coins < o.money) return result(7, "爱心余额不足");
                o.user.coins -= o.money;
                o.user.coinLog.add(0, map("Amount", (double) -o.money, "Explain", "支付订单" + o.id, "PostDate", now(0)));
                paid(o);
                return map("Code", 0, "Message", "支付成功", "OrderId", o.id);
            case "alipay":
                return map("Code", 0, "OrderId", o.id, "AlipayParameter", "method=alipay.trade.app.pay&notify_url="
                        + url("Pay/Notify.aspx") + "&out_trade_no=" + o.id + "&subject=" + o.product
                        + "&total_amount=" + String.format(Locale.US, "%.2f", o.money / 100.0));
            case "weixin":
                return "<html><script>location.href='weixin://wap/pay?prepayid=" + o.id + "'</script></html>"; // the H5 page
            default:
                return result(8, "不支持的支付方式");
        }
    }

    private void paid(Order o) {
        if (o.paid) return;
        o.paid = true;
        User u = o.user;
        if (o.voucher != null) o.voucher.put("Used", true);
        String kind = Map.of("aiwu", "爱心", "alipay", "支付宝", "weixin", "微信").get(o.payType);
        u.payLog.add(0, map("Amount", o.money / 100.0, "Explain", o.product, "PostDate", now(0), "PayType", kind));
        if (o.exId > 0) {
            u.cardUntil = Math.max(u.cardUntil, System.currentTimeMillis()) + CARDS[o.exId - 1][1] * (long) DAY;
        } else if (o.coins) {
            int coins = coins(o.money / 100);
            u.coins += coins;
            u.coinLog.add(0, map("Amount", (double) coins, "Explain", "充值获得爱心", "PostDate", now(0)));
        } else {
            u.paid += o.original;
            o.child.totalPay += o.original;
        }
        notice(u, "订单" + o.id + "支付成功，金额" + o.money / 100.0 + "元");
    }

    private Map<String, Object> session(User u, int gameId) {
        String tokenTemp = newToken();
        tempTokens.put(tokenTemp, u);
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Child child : u.children) {
            if (child.gameId == gameId) accounts.add(map("AccountId", child.id, "AccountName", child.name));
        }
        if (accounts.isEmpty()) {
            Child child = addChild(u, gameId, "小号1");
            accounts.add(map("AccountId", child.id, "AccountName", child.name));
        }
        Map<String, Object> r = map("Code", 0, "TokenTemp", tokenTemp, "UserId", String.valueOf(u.id), "Account", u.account,
                "isRealName", u.realName, "PhoneNumber", u.phone, "Accounts", accounts);
        if (!u.idCard.isEmpty()) r.put("IdCard", u.idCard);
        return r;
    }

    private Child addChild(User u, int gameId, String name) {
        Child child = new Child();
        child.id = nextId++;
        child.gameId = gameId;
        child.name = name;
        child.created = now(0);
        child.user = u;
        u.children.add(child);
        return child;
    }

    private Child child(User u, String accountId) {
        for (Child child : u.children) {
            if (String.valueOf(child.id).equals(accountId)) return child;
        }
        return null;
    }

    private User find(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.account.equals(account) || u.phone.equals(account)) return u;
        }
        return null;
    }

    private boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    /** Minors (by the id card's birth date) play only Friday to Sunday or on holidays, 20:00 to 21:00. */
    private boolean minorOutOfHours(User u) {
        if (u.idCard.length() < 14) return false;
        Calendar now = Calendar.getInstance(), adult = Calendar.getInstance();
        adult.set(Integer.parseInt(u.idCard.substring(6, 10)) + 18, Integer.parseInt(u.idCard.substring(10, 12)) - 1,
                Integer.parseInt(u.idCard.substring(12, 14)));
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean playDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY
                || Boolean.TRUE.equals(game.get("Holiday"));
        return now.before(adult) && !(playDay && now.get(Calendar.HOUR_OF_DAY) == 20);
    }

    private boolean matches(Order o, String id, boolean ours) {
        return id != null && !id.isEmpty() && id.equals(ours ? o.id : o.cpOrderId);
    }

    private void notice(User u, String content) {
        u.notices.add(0, map("Avatar", "", "Content", content, "PostDate", now(0), "UserId", String.valueOf(u.id),
                "NoticeType", 0, "FromId", 0, "Nickname", "爱吾游戏"));
        u.unread++;
    }

    private Map<String, Object> claim(User u, Object voucherId) {
        for (Map<String, Object> v : u.vouchers) {
            if (v.get("VoucherId").equals(voucherId)) return v;
        }
        return null;
    }

    private String newToken() {
        return sign(String.valueOf(random.nextLong()), nextId++);
    }

    private byte[] image(String serial) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(serial, code);
        log("image code for " + serial + ": " + code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{2, 4, 12, 3}, {14, 6, 3, 12}, {14, 21, 3, 12}, {2, 33, 12, 3}, {0, 21, 3, 12}, {0, 6, 3, 12}, {2, 18, 12, 3}};
        for (int i = 0; i < 4; i++) {
            for (int s = 0; s < 7; s++) {
                int[] r = segments[s];
                if ((digits[code.charAt(i) - '0'] >> s & 1) == 1) g.fillRect(10 + i * 22 + r[0], r[1], r[2], r[3]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int coins(int yuan) {
        return yuan * COINS_PER_YUAN + (yuan >= 30 ? yuan * COINS_PER_YUAN / 10 : 0);
    }

    private static List<Map<String, Object>> forGame(List<Map<String, Object>> items, int gameId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Object games = item.get(item.containsKey("GameIds") ? "GameIds" : "GameId");
            if (games.equals(0) || games.equals("") || ("," + games + ",").contains("," + gameId + ",")) result.add(item);
        }
        return result;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String key, String id) {
        for (Map<String, Object> item : items) {
            if (String.valueOf(item.get(key)).equals(id)) return item;
        }
        return null;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> p) {
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("Page", "1")) - 1) * PAGE;
        return items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size()));
    }

    /** A page of a list; past its end no Data, which the SDK's lists read as the end. */
    private static Map<String, Object> pageOrEnd(List<Map<String, Object>> items, Map<String, String> p) {
        List<Map<String, Object>> data = page(items, p);
        Map<String, Object> r = map("Code", 0, "PageSize", PAGE);
        if (!data.isEmpty()) r.put("Data", data);
        return r;
    }

    /** An answer with its code and message; list requests read the message under "message". */
    private static Map<String, Object> result(int code, String message) {
        return map("Code", code, "Message", message, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new TreeMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String now(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + plusMillis));
    }
}
