// Stand-in replacement of the app's backend: answers /fetch/app3.php?a=ACTION from a catalogue and in-memory state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final int PAGE_SIZE = 10;
    public static final int SIGN_POINTS = 10;
    public static final int SHOP_LIST_GOODS = 4;

    public static class Member {
        public String username;
        public String password;   // null for users made by open_login
        public String phone;      // null for users made by open_login
        public String picurl;
        public String loginType;
        public String openKey;    // "login_type:user_id" for open_login users
        public int points;
        public final LinkedHashSet<String> favorites = new LinkedHashSet<>(); // goods aids, oldest first
        public final List<String> signDays = new ArrayList<>();              // yyyy-MM-dd
        public final List<PointsEntry> pointsLog = new ArrayList<>();        // oldest first
    }

    public static class PointsEntry {
        public int jf;
        public String desc;
        public long time; // unix seconds
    }

    public static class SmsCode {
        public String phone;
        public String type; // reg or get_password
        public String code;
        public long time;
    }

    public static class Feedback {
        public String content;
        public String phone;
        public String username; // null when not logged in
        public long time;
    }

    public static class Upload {
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    private static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? null : v.trim();
        }
    }

    // State, by design public for tests: read it after the reply you wait for has arrived.
    public final Catalogue catalogue;
    public final Map<String, Member> users = new LinkedHashMap<>();     // by username
    public final Map<String, String> sessions = new HashMap<>();        // auth -> username
    public final Map<String, SmsCode> smsCodes = new HashMap<>();       // by phone
    public final List<Feedback> feedback = new ArrayList<>();
    public final Map<String, Upload> uploads = new HashMap<>();         // picture file name -> bytes

    private final Map<String, byte[]> pictures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public BackendServer(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        catalogue = Catalogue.load("/backend/catalogue.json");
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer s = new BackendServer(port).start();
        System.out.println("Backend stand-in listening at " + s.url());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/fetch/app3.php")) {
                api(ex);
            } else if (path.startsWith("/pic/")) {
                picture(ex, path.substring("/pic/".length()));
            } else if (path.equals("/app.apk")) {
                byte[] apk = ("Stand-in apk, version " + catalogue.version + "\n").getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(error("服务器错误")));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Request req = readRequest(ex);
        String action = req.get("a");
        action = action == null ? "" : action;
        Member me = caller(ex);
        if ("1".equals(req.get("show"))) {
            String html = page(action, me);
            if (html == null) {
                send(ex, 404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, Object> reply;
        switch (action) {
            case "index": reply = index(me); break;
            case "nav": reply = success("", navs()); break;
            case "get_goods": reply = getGoods(req, me); break;
            case "tomorrow": reply = tomorrow(req, me); break;
            case "shop_list": reply = shopList(req, me); break;
            case "shop": reply = shopGoods(req, me); break;
            case "login": reply = login(req); break;
            case "open_login": reply = openLogin(req); break;
            case "logout": reply = logout(ex); break;
            case "sms_send": reply = smsSend(req); break;
            case "reg": reply = reg(req); break;
            case "get_password": reply = getPassword(req); break;
            case "feedback": reply = feedback(req, me); break;
            case "version": reply = version(req); break;
            case "favorite": reply = favorite(req, me); break;
            case "addfavorite": reply = addFavorite(req, me); break;
            case "sign": reply = sign(me); break;
            case "jf_list": reply = jfList(req, me); break;
            case "upload_member_pic": reply = uploadMemberPic(req, me); break;
            default: reply = error("未知的操作: " + action);
        }
        send(ex, 200, "application/json; charset=utf-8", json(reply));
    }

    private Member caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("auth");
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        String name = sessions.get(auth);
        return name == null ? null : users.get(name);
    }

    // ---- catalogue actions ----

    private Map<String, Object> index(Member me) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> hdp = new ArrayList<>();
        for (Catalogue.Link b : catalogue.banners) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", b.title);
            m.put("picurl", pic(b.pic));
            m.put("url", api(b.url));
            hdp.add(m);
        }
        data.put("hdp", hdp);
        data.put("nav", navs());
        data.put("goods", goodsList(page(currentGoods(new Request()), 1), me));
        return success("", data);
    }

    private List<Object> navs() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < catalogue.navs.size(); i++) {
            Catalogue.Link tab = catalogue.navs.get(i);
            Map<String, Object> m = navJson(tab, 0);
            List<Object> sub = new ArrayList<>();
            for (Catalogue.Link s : tab.sub) {
                sub.add(navJson(s, i + 1));
            }
            m.put("sub", sub);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> navJson(Catalogue.Link l, int fid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", l.title);
        m.put("picurl", l.pic == null ? null : pic(l.pic));
        m.put("url", api(l.url));
        m.put("fid", fid);
        return m;
    }

    /** Goods already started, in catalogue order, filtered by kw (title), cid, sid and shop_type. */
    private List<Catalogue.Goods> currentGoods(Request req) {
        long now = now();
        String kw = req.get("kw");
        String cid = req.get("cid");
        String sid = req.get("sid");
        String shopType = req.get("shop_type");
        List<Catalogue.Goods> list = new ArrayList<>();
        for (Catalogue.Goods g : catalogue.goods) {
            if (g.startTime > now) continue;
            if (kw != null && !kw.isEmpty() && !g.title.contains(kw)) continue;
            if (cid != null && !cid.isEmpty() && !cid.equals(String.valueOf(g.cid))) continue;
            if (sid != null && !sid.isEmpty() && !sid.equals(String.valueOf(g.sid))) continue;
            if (shopType != null && !shopType.isEmpty() && !shopType.equals(g.shopType)) continue;
            list.add(g);
        }
        return list;
    }

    private Map<String, Object> getGoods(Request req, Member me) {
        return success("", goodsList(page(currentGoods(req), pageNumber(req)), me));
    }

    private Map<String, Object> tomorrow(Request req, Member me) {
        long now = now();
        List<Catalogue.Goods> list = new ArrayList<>();
        for (Catalogue.Goods g : catalogue.goods) {
            if (g.startTime > now) list.add(g);
        }
        list.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        return success("", goodsList(page(list, pageNumber(req)), me));
    }

    private Map<String, Object> shopList(Request req, Member me) {
        long now = now();
        List<Catalogue.Shop> open = new ArrayList<>();
        for (Catalogue.Shop s : catalogue.shops) {
            if (s.endTime > now) open.add(s);
        }
        List<Object> data = new ArrayList<>();
        for (Catalogue.Shop s : page(open, pageNumber(req))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("title", s.title);
            m.put("picurl", pic(s.pic));
            m.put("url", api("a=shop&id=" + s.id));
            m.put("share_url", api("a=shop&id=" + s.id));
            m.put("zk", s.zk);
            m.put("desc", s.desc);
            m.put("nick", s.nick);
            m.put("end_time", (int) s.endTime);
            m.put("goods", goodsList(s.goods.subList(0, Math.min(SHOP_LIST_GOODS, s.goods.size())), me));
            data.add(m);
        }
        return success("", data);
    }

    private Map<String, Object> shopGoods(Request req, Member me) {
        Catalogue.Shop shop = catalogue.shop(intParam(req, "id", -1));
        if (shop == null) {
            return error("店铺不存在");
        }
        return success("", goodsList(page(shop.goods, pageNumber(req)), me));
    }

    private List<Object> goodsList(List<Catalogue.Goods> goods, Member me) {
        long now = now();
        List<Object> list = new ArrayList<>();
        for (Catalogue.Goods g : goods) {
            list.add(goodsJson(g, me, now));
        }
        return list;
    }

    private Map<String, Object> goodsJson(Catalogue.Goods g, Member me, long now) {
        int status = g.startTime > now ? 5 : 1;
        int over = g.endTime <= now ? 1 : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aid", g.aid);
        m.put("num_iid", g.numIid);
        m.put("title", g.title);
        m.put("picurl", pic(g.pic));
        m.put("url", "https://item.taobao.com/item.htm?id=" + g.numIid);
        m.put("price", g.price);
        m.put("yh_price", g.yhPrice);
        m.put("shop_type", g.shopType);
        m.put("is_new", g.isNew);
        m.put("start_time", (int) g.startTime);
        m.put("end_time", (int) g.endTime);
        m.put("status", status);
        m.put("status_text", status == 5 ? clock(g.startTime) + "开抢" : over == 1 ? "已结束" : "去抢购");
        m.put("over", over);
        m.put("addfavorite", me != null && me.favorites.contains(g.aid) ? 1 : 0);
        return m;
    }

    // ---- accounts ----

    private Map<String, Object> login(Request req) {
        String name = req.get("username");
        String password = req.params.get("password");
        if (isEmpty(name) || isEmpty(password)) {
            return error("用户名和密码不能为空");
        }
        Member m = users.get(name);
        if (m == null || m.password == null || !m.password.equals(password)) {
            return error("用户名或密码错误");
        }
        return success("登录成功", newSession(m));
    }

    private Map<String, Object> openLogin(Request req) {
        String type = req.get("login_type");
        String userId = req.get("user_id");
        if (isEmpty(type) || isEmpty(userId)) {
            return error("第三方登录信息不完整");
        }
        String key = type + ":" + userId;
        for (Member m : users.values()) {
            if (key.equals(m.openKey)) {
                return success("登录成功", newSession(m));
            }
        }
        String base = isEmpty(req.get("username")) ? type + "用户" : req.get("username");
        String name = base;
        for (int i = 2; users.containsKey(name); i++) {
            name = base + "_" + i;
        }
        Member m = new Member();
        m.username = name;
        m.loginType = type;
        m.openKey = key;
        m.picurl = isEmpty(req.get("picurl")) ? defaultPicture() : req.get("picurl");
        users.put(name, m);
        return success("登录成功", newSession(m));
    }

    private Map<String, Object> logout(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("auth");
        if (auth != null) {
            sessions.remove(auth);
        }
        return success("已退出登录", null);
    }

    private Map<String, Object> newSession(Member m) {
        String auth;
        do {
            auth = randomHex(16);
        } while (sessions.containsKey(auth));
        sessions.put(auth, m.username);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", m.username);
        data.put("auth", auth);
        data.put("picurl", m.picurl);
        data.put("loginType", m.loginType);
        return data;
    }

    private Member memberByPhone(String phone) {
        for (Member m : users.values()) {
            if (phone != null && phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    private Map<String, Object> smsSend(Request req) {
        String type = req.get("code_type");
        String phone = req.get("phone");
        String code = req.get("code");
        if (!"reg".equals(type) && !"get_password".equals(type)) {
            return error("未知的类型");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error("手机号码格式不正确");
        }
        if (code != null) {
            SmsCode sent = smsCodes.get(phone);
            if (sent == null || !sent.type.equals(type) || !sent.code.equals(code)) {
                return error("验证码错误");
            }
            return success("验证成功", null);
        }
        Member owner = memberByPhone(phone);
        if ("reg".equals(type) && owner != null) {
            return error("该手机号已注册");
        }
        if ("get_password".equals(type) && owner == null) {
            return error("该手机号未注册");
        }
        SmsCode sms = new SmsCode();
        sms.phone = phone;
        sms.type = type;
        sms.time = now();
        do {
            sms.code = String.valueOf(100000 + random.nextInt(900000));
        } while (findCode(sms.code, type) != null);
        smsCodes.put(phone, sms);
        System.out.println("[backend] SMS code for " + phone + " (" + type + "): " + sms.code);
        return success("验证码已发送", null);
    }

    private SmsCode findCode(String code, String type) {
        for (SmsCode c : smsCodes.values()) {
            if (c.code.equals(code) && c.type.equals(type)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> reg(Request req) {
        String type = req.get("code_type");
        if (type != null && !"reg".equals(type)) {
            return error("未知的类型");
        }
        SmsCode sms = isEmpty(req.get("code")) ? null : findCode(req.get("code"), "reg");
        if (sms == null) {
            return error("验证码错误或已失效");
        }
        String name = req.get("username");
        String password = req.params.get("password");
        if (isEmpty(name) || isEmpty(password)) {
            return error("用户名和密码不能为空");
        }
        if (users.containsKey(name)) {
            return error("该用户名已被注册");
        }
        if (memberByPhone(sms.phone) != null) {
            return error("该手机号已注册");
        }
        Member m = new Member();
        m.username = name;
        m.password = password;
        m.phone = sms.phone;
        m.loginType = "normal";
        m.picurl = defaultPicture();
        users.put(name, m);
        smsCodes.remove(sms.phone);
        return success("注册成功", newSession(m));
    }

    private Map<String, Object> getPassword(Request req) {
        String phone = req.get("phone");
        String code = req.get("code");
        String password = req.params.get("password");
        SmsCode sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null || !"get_password".equals(sms.type) || !sms.code.equals(code)) {
            return error("验证码错误或已失效");
        }
        Member m = memberByPhone(phone);
        if (m == null) {
            return error("该手机号未注册");
        }
        if (isEmpty(password)) {
            return error("新密码不能为空");
        }
        m.password = password;
        smsCodes.remove(phone);
        return success("密码修改成功，请重新登录", null);
    }

    private Map<String, Object> feedback(Request req, Member me) {
        String content = req.get("content");
        if (isEmpty(content)) {
            return error("留言内容不能为空");
        }
        Feedback f = new Feedback();
        f.content = content;
        f.phone = req.get("phone");
        f.username = me == null ? null : me.username;
        f.time = now();
        feedback.add(f);
        return success("感谢您的反馈", null);
    }

    private Map<String, Object> version(Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean older = compareVersions(req.get("v"), catalogue.version) < 0;
        data.put("code", older ? 1 : 0);
        data.put("version", catalogue.version);
        data.put("desc", older ? catalogue.versionDesc : "");
        data.put("url", older ? url() + "/app.apk" : "");
        return success("", data);
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- favourites, points, picture ----

    private Map<String, Object> favorite(Request req, Member me) {
        if (me == null) {
            return error("请先登录");
        }
        List<Catalogue.Goods> list = new ArrayList<>();
        for (String aid : me.favorites) {
            list.add(catalogue.goodsById.get(aid));
        }
        Collections.reverse(list); // newest first
        return success("", goodsList(page(list, pageNumber(req)), me));
    }

    private Map<String, Object> addFavorite(Request req, Member me) {
        if (me == null) {
            return error("请先登录");
        }
        if (!"goods".equals(req.get("type"))) {
            return error("不支持的收藏类型");
        }
        String aid = isEmpty(req.get("aid")) ? req.get("id") : req.get("aid");
        if (aid == null || !catalogue.goodsById.containsKey(aid)) {
            return error("商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aid", aid);
        if (me.favorites.remove(aid)) {
            data.put("addfavorite", 0);
            return success("取消收藏成功", data);
        }
        me.favorites.add(aid);
        data.put("addfavorite", 1);
        return success("收藏成功", data);
    }

    private Map<String, Object> sign(Member me) {
        if (me == null) {
            return error("请先登录");
        }
        String today = LocalDate.now().toString();
        if (me.signDays.contains(today)) {
            return error("今天已经签到过了");
        }
        me.signDays.add(today);
        addPoints(me, SIGN_POINTS, "每日签到");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jf", me.points);
        data.put("sign_days", me.signDays.size());
        return success("签到成功，获得" + SIGN_POINTS + "积分", data);
    }

    private void addPoints(Member me, int jf, String desc) {
        PointsEntry e = new PointsEntry();
        e.jf = jf;
        e.desc = desc;
        e.time = now();
        me.pointsLog.add(e);
        me.points += jf;
    }

    private Map<String, Object> jfList(Request req, Member me) {
        if (me == null) {
            return error("请先登录");
        }
        LocalDate today = LocalDate.now();
        int in = 0;
        int out = 0;
        List<PointsEntry> log = new ArrayList<>(me.pointsLog);
        Collections.reverse(log); // newest first
        for (PointsEntry e : log) {
            LocalDate d = date(e.time);
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
                if (e.jf >= 0) in += e.jf; else out -= e.jf;
            }
        }
        List<Object> list = new ArrayList<>();
        for (PointsEntry e : page(log, pageNumber(req))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("jf", String.valueOf(e.jf));
            m.put("desc", e.desc);
            m.put("org_jf", String.valueOf(e.jf));
            m.put("dateline", date(e.time).format(DateTimeFormatter.ofPattern("MM-dd")));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jf", String.valueOf(me.points));
        data.put("month_in", String.valueOf(in));
        data.put("month_out", String.valueOf(out));
        data.put("list", list);
        return success("", data);
    }

    private Map<String, Object> uploadMemberPic(Request req, Member me) {
        if (me == null) {
            return error("请先登录");
        }
        Upload file = req.files.isEmpty() ? null : req.files.values().iterator().next();
        if (file != null && file.bytes.length > 0) {
            String ext = "jpg";
            int dot = file.fileName == null ? -1 : file.fileName.lastIndexOf('.');
            if (dot >= 0 && file.fileName.substring(dot + 1).matches("[A-Za-z]{1,5}")) {
                ext = file.fileName.substring(dot + 1).toLowerCase();
            }
            String name = "upload-" + (uploads.size() + 1) + "." + ext;
            uploads.put(name, file);
            me.picurl = url() + "/pic/" + name;
        } else if (!isEmpty(req.get("pic"))) {
            me.picurl = req.get("pic");
        } else {
            return error("没有上传图片");
        }
        return success("头像更新成功", me.picurl);
    }

    // ---- show=1 pages ----

    private String page(String action, Member me) {
        switch (action) {
            case "help":
                return html("帮助中心", "<h3>如何购买</h3><p>点击商品即可进入商品页购买，价格以商品页为准。</p>"
                        + "<h3>收藏与提醒</h3><p>登录后可收藏商品；收藏未开始的商品，开抢前10分钟会提醒您。</p>"
                        + "<h3>积分</h3><p>每天签到可获得" + SIGN_POINTS + "积分。</p>");
            case "about":
                return html("关于我们", "<p>每日精选折扣好货。</p><p>最新版本 v" + esc(catalogue.version) + "</p>");
            case "show_sign": {
                StringBuilder b = new StringBuilder();
                if (me == null) {
                    b.append("<p>登录后即可签到领积分。</p>");
                } else {
                    boolean signed = me.signDays.contains(LocalDate.now().toString());
                    b.append("<p>").append(esc(me.username)).append("，您当前有 <b id=\"jf\">").append(me.points)
                            .append("</b> 积分，已签到 ").append(me.signDays.size()).append(" 天。</p>");
                    b.append("<p>").append(signed ? "今天已签到" : "今天还没有签到").append("</p>");
                }
                b.append("<p><a href=\"show://sign\">每日签到 +").append(SIGN_POINTS).append("积分</a></p>");
                b.append("<p><a href=\"show://user\">积分记录</a></p>");
                b.append("<p><a href=\"share://open\">分享给好友</a></p>");
                b.append("<div id=\"pop\" style=\"display:none\">签到成功，获得").append(SIGN_POINTS).append("积分</div>");
                b.append("<script>function show_pop(){document.getElementById('pop').style.display='block';}</script>");
                return html("积分签到", b.toString());
            }
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    // ---- pictures ----

    private void picture(HttpExchange ex, String name) throws IOException {
        Upload up = uploads.get(name);
        if (up != null) {
            send(ex, 200, up.contentType == null ? "application/octet-stream" : up.contentType, up.bytes);
            return;
        }
        if (!name.endsWith(".png") || name.length() <= 4) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] png = pictures.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int h = name.hashCode();
            g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.9f));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            pictures.put(name, png);
        }
        send(ex, 200, "image/png", png);
    }

    private String pic(String name) {
        return url() + "/pic/" + URLEncoder.encode(name, StandardCharsets.UTF_8) + ".png";
    }

    private String defaultPicture() {
        return pic("avatar-" + (users.size() + 1));
    }

    private String api(String query) {
        return url() + "/fetch/app3.php?" + query;
    }

    // ---- request reading ----

    private static Request readRequest(HttpExchange ex) throws IOException {
        Request req = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void parseMultipart(byte[] body, String contentType, Request req) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf(delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = PART_NAME.matcher(headers);
                Matcher file = PART_FILE.matcher(headers);
                if (name.find()) {
                    String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    if (file.find()) {
                        Upload up = new Upload();
                        up.fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                        Matcher type = PART_TYPE.matcher(headers);
                        up.contentType = type.find() ? type.group(1) : null;
                        up.bytes = bytes;
                        req.files.put(key, up);
                    } else {
                        req.params.put(key, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    // ---- small helpers ----

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] json(Map<String, Object> reply) {
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> success(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "success");
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "error");
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    private static int pageNumber(Request req) {
        return Math.max(1, intParam(req, "page", 1));
    }

    private static int intParam(Request req, String key, int fallback) {
        try {
            return Integer.parseInt(req.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        if (digits.isEmpty()) return 0;
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate date(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String clock(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
