/*
 * BackendStub: a stand-in for the app's backend service, written from what the app sends and
 * reads (the *_url strings in src/main/res/values/strings.xml and the load tasks that parse the
 * replies). It does real work on its own small data set in stubs/data/ (tab-separated UTF-8 text,
 * one row per line under a header line): logins are checked against users.txt and issue passkeys,
 * every user-bound request checks userName + passkey, rows are filtered, paged and summed from the
 * data files, and carts, published needs and passkeys are kept in memory per instance.
 *
 * Protocol: GET http://127.0.0.1:18080/<Name>?&key=value...; values are URL-encoded GB2312.
 * Replies are JSON as UTF-8 bytes, DES/CBC/PKCS5Padding encrypted with key = IV = "PLACEHOL",
 * sent as a hex string; /version answers the JSON URL-encoded as GB2312 instead, and /img/*,
 * /files/*, /help and /crop serve plain files and pages.
 *
 * Dates in the data files are day counts back from today (day_ago, rq_ago: 0 today, 1 yesterday),
 * except yxq_days, which counts days ahead to the expiry date. The files:
 *   users.txt     logins (plain password, GroupId, the maker a factory user sees, balance YE)
 *   drugs.txt     one drug table: the public catalogue (all rows), the orderable stock (cat K) and
 *                 the joint-purchase "13" catalogue (cat 13); cat P is in the public catalogue only
 *   stock.txt     each user's stock rows; sales.txt, instore.txt, moneylog.txt: each user's logs
 *   news.txt, notices.txt; news1.png, news2.png, loading.png; app.apk (the update package)
 * Rows in the per-user files name a drug by its id; names, makers and prices come from drugs.txt.
 *
 * Run from the project root: java stubs/BackendStub.java   (JDK 17, no other libraries)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {
    /** The Version that /version answers (the app updates when it is above its versionCode). */
    public volatile String version = "1";
    /** LoadingImg of /version: an image address, or "" for none. */
    public volatile String loadingImg = "";
    /** The server's address with a trailing slash, e.g. http://127.0.0.1:18080/ */
    public final String base;

    static final Charset GB2312 = Charset.forName("GB2312");
    static final byte[] DES_KEY = "PLACEHOL".getBytes(StandardCharsets.US_ASCII);
    static final int LIST_PAGE = 50, NEWS_PAGE = 10, TOP_PAGE = 100;
    // Month summary fees (GetSalesCollect), as shares of the sales amount JE.
    static final BigDecimal GLF_RATE = new BigDecimal("0.05"), ZZS_RATE = new BigDecimal("0.03"),
            SDS_RATE = new BigDecimal("0.02");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;
    private final List<Map<String, String>> users, drugs, stock, sales, instore, moneylog, news, notices;
    private final Map<String, Map<String, String>> userByName = new HashMap<>(), drugById = new HashMap<>();

    // In-memory state, fresh for each instance.
    private final Map<String, String> passkeys = new ConcurrentHashMap<>(); // passkey -> userName
    private final Map<String, Map<String, CartLine>> carts = new HashMap<>(); // "user#" or "user#13"
    private final List<String[]> needs = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();

    static final class CartLine {
        final String drugid;
        int sl;
        BigDecimal dj;
        CartLine(String drugid, int sl, BigDecimal dj) { this.drugid = drugid; this.sl = sl; this.dj = dj; }
    }

    // ------------------------------------------------------------------ life cycle

    private BackendStub(int port) throws IOException {
        dataDir = Paths.get("stubs", "data");
        if (!Files.isDirectory(dataDir))
            throw new IOException("no data directory " + dataDir.toAbsolutePath() + " (run from the project root)");
        users = read("users.txt");
        drugs = read("drugs.txt");
        stock = read("stock.txt");
        sales = read("sales.txt");
        instore = read("instore.txt");
        moneylog = read("moneylog.txt");
        news = read("news.txt");
        notices = read("notices.txt");
        for (Map<String, String> u : users) userByName.put(u.get("user"), u);
        for (Map<String, String> d : drugs) drugById.put(d.get("id"), d);
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create();
        server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
    }

    /** Starts a fresh stub on 127.0.0.1:port, reading stubs/data under the working directory. */
    public static BackendStub start(int port) {
        try {
            BackendStub stub = new BackendStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server at once; the port can be bound again right after. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The drug requests published through pubneedrug, oldest first: {user, time, title, content}. */
    public List<String[]> publishedNeeds() {
        synchronized (needs) { return new ArrayList<>(needs); }
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        BackendStub stub = start(port);
        System.out.println("BackendStub listening on " + stub.base + " (data: " + stub.dataDir.toAbsolutePath() + ")");
    }

    private List<Map<String, String>> read(String file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) { header = cells; continue; }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (name.startsWith("img/")) {
                sendFile(ex, name.substring(4), ".png", "image/png");
            } else if (name.startsWith("files/")) {
                sendFile(ex, name.substring(6), ".apk", "application/vnd.android.package-archive");
            } else if (name.equals("version")) {
                String text = URLEncoder.encode(json(versionInfo()), GB2312);
                send(ex, 200, "text/plain", text.getBytes(StandardCharsets.US_ASCII));
            } else if (name.equals("help") || name.equals("crop")) {
                send(ex, 200, "text/html; charset=UTF-8", page(name).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply = api(name, q);
                if (reply == null) send(ex, 404, "text/plain", ("no such service: " + name).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/plain", encrypt(json(reply)).getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close"); // no kept-alive sockets left to a stopped stub
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) { // headers only, with the length a GET would get
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void sendFile(HttpExchange ex, String file, String suffix, String type) throws IOException {
        Path p = dataDir.resolve(file);
        if (!file.matches("[A-Za-z0-9][A-Za-z0-9._-]*") || !file.endsWith(suffix) || !Files.isRegularFile(p))
            send(ex, 404, "text/plain", ("no such file: " + file).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, Files.readAllBytes(p));
    }

    /** Parses "&a=1&b=2" (the app's form), decoding every key and value as GB2312. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            q.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return q;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, GB2312); } catch (IllegalArgumentException e) { return s; }
    }

    static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"), new IvParameterSpec(DES_KEY));
        StringBuilder hex = new StringBuilder();
        for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private Map<String, Object> versionInfo() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("Version", version);
        v.put("FileName", base + "files/app.apk");
        v.put("UpdateInfo", "1. 修复已知问题\n2. 优化列表加载速度");
        v.put("LoadingImg", loadingImg);
        return v;
    }

    private static String page(String name) {
        String title = name.equals("help") ? "使用帮助" : "企业简介";
        String body = name.equals("help")
                ? "<p>1. 会员服务：登录后查看库存、销售、入库记录和结算信息。</p>"
                  + "<p>2. 药品查询：按品名、产地查询药品目录，无需登录。</p>"
                  + "<p>3. 购物车：在库存查询中点选品种并输入数量即可加入购物车。</p>"
                : "<p>示例医药股份有限公司是一家以药品批发、零售连锁为主的医药企业。</p>"
                  + "<p>公司为会员门店提供配送、联合采购（13采购）和数据服务。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ dispatch

    private Map<String, Object> api(String name, Map<String, String> q) {
        switch (name) { // services that need no login
            case "Login": return login(q);
            case "GetHyNewsList": return newsList(q);
            case "GetHyNewsDetail": return newsDetail(q);
            case "GetDrugList": return drugList(q);
            case "GetSaleNumTop100": return top(q, "sl");
            case "GetSaleMonTop100": return top(q, "je");
            default: break;
        }
        List<String> known = List.of("GetNoticeList", "GetNoticeDetail", "getKcbsList", "getKcbs13List", "addcart",
                "editcart", "delcart", "getcart", "get13cart", "pubneedrug", "GetStoreInfo", "GetStoreCollect",
                "putinstore", "GetSalesInfo", "GetSalesCollect", "GetSettlement", "GetSettlement18", "GetMoneyLog",
                "GetFactoryStoreInfo", "GetFactorySalesInfo", "GetFactoryPutInStoreLog");
        if (!known.contains(name)) return null;
        String user = q.getOrDefault("userName", "");
        String key = q.get("passkey");
        if (key == null || key.isEmpty() || !user.equals(passkeys.get(key)))
            return fail("登录已失效，请重新登录");
        switch (name) {
            case "GetNoticeList": return noticeList(q);
            case "GetNoticeDetail": return noticeDetail(q);
            case "getKcbsList": return kcbs(q, "K");
            case "getKcbs13List": return kcbs(q, "13");
            case "addcart": return addCart(user, q);
            case "editcart": return editCart(user, q);
            case "delcart": return delCart(user, q);
            case "getcart": return getCart(user, q, false);
            case "get13cart": return getCart(user, q, true);
            case "pubneedrug": return publishNeed(user, q);
            case "GetStoreInfo": return storeInfo(user, q);
            case "GetStoreCollect": return storeCollect(user, q);
            case "putinstore": return inStoreLog(user, q);
            case "GetSalesInfo": return salesInfo(user, q);
            case "GetSalesCollect": return salesCollect(user, q);
            case "GetSettlement": case "GetSettlement18": return settlement(user);
            case "GetMoneyLog": return moneyLog(user, q);
            default: return factory(name, user, q);
        }
    }

    // ------------------------------------------------------------------ replies

    static Map<String, Object> reply(int state, String message, List<Map<String, Object>> data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("StateCode", state);
        r.put("ErrorMessage", message);
        r.put("Data", data);
        return r;
    }

    static Map<String, Object> ok() { return reply(0, "", new ArrayList<>()); }

    /** A refusal: StateCode 1, empty Data, and zero totals for the screens that read them. */
    static Map<String, Object> fail(String message) {
        Map<String, Object> r = reply(1, message, new ArrayList<>());
        r.put("ZJE", "0.00");
        r.put("ZFY", "0.00");
        r.put("COUNTNUM", "0");
        return r;
    }

    /**
     * One page of rows (page is 1-based, missing or bad = 1). Totals are given as key, value pairs
     * and put both at the top level and in every row of the page (the app reads them from Data[0]).
     */
    static Map<String, Object> paged(List<Map<String, Object>> rows, Map<String, String> q, int size, String... totals) {
        long p = Math.max(1, toInt(q.get("page"), 1));
        int from = (int) Math.min(rows.size(), (p - 1) * size);
        List<Map<String, Object>> data = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        Map<String, Object> r = reply(0, "", data);
        for (int i = 0; i + 1 < totals.length; i += 2) {
            r.put(totals[i], totals[i + 1]);
            for (Map<String, Object> row : data) row.put(totals[i], totals[i + 1]);
        }
        return r;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ------------------------------------------------------------------ login, news, notices

    private Map<String, Object> login(Map<String, String> q) {
        Map<String, String> u = userByName.get(q.getOrDefault("userName", ""));
        String given = q.getOrDefault("password", "");
        Map<String, Object> r;
        if (u == null || given.isEmpty() || !md5Short(u.get("password")).equalsIgnoreCase(given)) {
            r = reply(1, "用户名或密码错误", new ArrayList<>());
            r.put("PassKey", "");
            r.put("GroupId", 0);
        } else {
            byte[] b = new byte[12];
            random.nextBytes(b);
            StringBuilder key = new StringBuilder();
            for (byte x : b) key.append(String.format("%02x", x & 0xff));
            passkeys.put(key.toString(), u.get("user"));
            r = reply(0, "", new ArrayList<>());
            r.put("PassKey", key.toString());
            r.put("GroupId", toInt(u.get("groupid"), 0));
        }
        r.put("ControlCT", 0); // the app stores it in LoginActivity.loginFlag and never reads it; 0 = no restriction
        return r;
    }

    /** What com.syvaza.common.Md5Util.digestHex(pwd, false) sends: MD5 hex chars 8..24, lowercase. */
    static String md5Short(String plain) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.substring(8, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> newsList(Map<String, String> q) {
        List<Map<String, String>> sorted = new ArrayList<>(news);
        sorted.sort(Comparator.comparingInt((Map<String, String> n) -> toInt(n.get("day_ago"), 0))
                .thenComparing(n -> -toInt(n.get("id"), 0)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> n : sorted)
            rows.add(row("ArticleId", n.get("id"), "Title", n.get("title"), "Content", n.get("summary"),
                    "DefaultPicUrl", base + "img/" + n.get("pic"), "UpdateTime", date(n.get("day_ago"))));
        return paged(rows, q, NEWS_PAGE);
    }

    private Map<String, Object> newsDetail(Map<String, String> q) {
        for (Map<String, String> n : news)
            if (n.get("id").equals(q.getOrDefault("articleId", "").trim()))
                return reply(0, "", List.of(row("ArticleId", n.get("id"), "Title", n.get("title"),
                        "Content", n.get("content"), "UpdateTime", date(n.get("day_ago")),
                        "DefaultPicUrl", base + "img/" + n.get("pic"))));
        return fail("文章不存在");
    }

    private List<Map<String, String>> noticesNewestFirst() {
        List<Map<String, String>> sorted = new ArrayList<>(notices);
        sorted.sort(Comparator.comparingInt((Map<String, String> n) -> -toInt(n.get("id"), 0)));
        return sorted;
    }

    private Map<String, Object> noticeList(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> n : noticesNewestFirst())
            rows.add(row("id", n.get("id"), "title", n.get("title"), "Addtime", date(n.get("day_ago"))));
        return paged(rows, q, LIST_PAGE);
    }

    /** With id: that notice. With lastid (the push poll): the newest notice above lastid, or none. */
    private Map<String, Object> noticeDetail(Map<String, String> q) {
        if (q.containsKey("id")) {
            for (Map<String, String> n : notices)
                if (n.get("id").equals(q.get("id").trim())) return reply(0, "", List.of(notice(n, n.get("id"))));
            return fail("公告不存在");
        }
        int last = toInt(q.get("lastid"), 0);
        for (Map<String, String> n : noticesNewestFirst())
            if (toInt(n.get("id"), 0) > last) return reply(0, "", List.of(notice(n, toInt(n.get("id"), 0))));
        return ok();
    }

    private Map<String, Object> notice(Map<String, String> n, Object id) {
        return row("id", id, "title", n.get("title"), "content", n.get("content"),
                "Title", n.get("title"), "Addtime", date(n.get("day_ago")), "Content", n.get("content"));
    }

    // ------------------------------------------------------------------ catalogue, top lists

    private Map<String, Object> drugList(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> d : drugs)
            if (matches(d.get("ypmc"), q.get("ypmc")) && matches(d.get("cdmc"), q.get("cdmc")))
                rows.add(row("YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"), "DW", d.get("dw"),
                        "BZ", d.get("bz"), "LSJ", d.get("lsj")));
        return paged(rows, q, LIST_PAGE);
    }

    /** Sales of all users summed per drug, by quantity ("sl") or by money ("je"), largest first. */
    private Map<String, Object> top(Map<String, String> q, String by) {
        Map<String, BigDecimal> sum = new LinkedHashMap<>();
        for (Map<String, String> s : sales) sum.merge(s.get("drugid"), by.equals("sl") ? qty(s) : amount(s), BigDecimal::add);
        List<Map.Entry<String, BigDecimal>> list = new ArrayList<>(sum.entrySet());
        list.sort(Map.Entry.<String, BigDecimal>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : list) {
            Map<String, String> d = drug(e.getKey());
            rows.add(row("YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"),
                    "XJ", by.equals("sl") ? e.getValue().toPlainString() : money(e.getValue())));
        }
        return paged(rows, q, TOP_PAGE);
    }

    /** The orderable catalogue: cat "K" (getKcbsList) or "13" (getKcbs13List, the joint purchase). */
    private Map<String, Object> kcbs(Map<String, String> q, String cat) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> d : drugs) {
            if (!d.get("cat").equals(cat) || !matches(d.get("ypmc"), q.get("ypmc")) || !matches(d.get("cdmc"), q.get("cdmc")))
                continue;
            Map<String, Object> r = row("ID", d.get("id"), "YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"),
                    "DW", d.get("dw"), "BZ", d.get("bz"), "ZBZ", d.get("zbz"), "PH", d.get("ph"), "DJ", d.get("dj"),
                    "LSJ", d.get("lsj"), "YXQ", expiry(d.get("yxq_days")), "PZWH", d.get("pzwh"),
                    "ISRETAIL", d.get("isretail"), "SL", d.get("sl"));
            if (cat.equals("13")) r.put("RQ", date(d.get("rq_ago")));
            rows.add(r);
        }
        return paged(rows, q, LIST_PAGE);
    }

    // ------------------------------------------------------------------ carts

    private Map<String, CartLine> cart(String user, boolean is13) {
        return carts.computeIfAbsent(user + (is13 ? "#13" : "#"), k -> new LinkedHashMap<>());
    }

    /** null when a quantity may be ordered; else the reason (the same rules the app checks). */
    static String quantityError(Map<String, String> d, int sl) {
        if (sl <= 0) return "采购数量必须为正整数";
        if (d.get("isretail").equals("0") && sl % Math.max(1, toInt(d.get("bz"), 1)) != 0) return "采购数量必须为整件";
        if (!d.get("sl").equals("充足") && sl > toInt(d.get("sl"), 0)) return "采购数量不能大于" + d.get("sl");
        return null;
    }

    /** orderType=1 puts the drug in the separate joint-purchase ("13") cart; it must be a 13 drug. */
    private Map<String, Object> addCart(String user, Map<String, String> q) {
        boolean is13 = "1".equals(q.get("orderType"));
        String id = q.getOrDefault("drugid", "").trim();
        Map<String, String> d = drugById.get(id);
        if (d == null || !d.get("cat").equals(is13 ? "13" : "K"))
            return fail(is13 ? "该品种不在13采购目录中" : "该品种不在采购目录中");
        int sl = toInt(q.get("sl"), 0);
        String err = quantityError(d, sl);
        if (err != null) return fail(err);
        BigDecimal dj = decimal(q.get("dj"), new BigDecimal(d.get("dj")));
        synchronized (carts) {
            CartLine line = cart(user, is13).get(id);
            if (line == null) cart(user, is13).put(id, new CartLine(id, sl, dj));
            else { line.sl += sl; line.dj = dj; }
        }
        return ok();
    }

    /**
     * The cart that holds the drug. The app's 13-cart edit and delete send no orderType, so without
     * one the normal cart is tried first, then the 13 cart (their drugs never overlap).
     */
    private Map<String, CartLine> cartWith(String user, Map<String, String> q, String id) {
        String type = q.get("orderType");
        List<Boolean> order = type == null || type.isEmpty() ? List.of(false, true) : List.of("1".equals(type));
        for (boolean is13 : order)
            if (cart(user, is13).containsKey(id)) return cart(user, is13);
        return null;
    }

    private Map<String, Object> editCart(String user, Map<String, String> q) {
        String id = q.getOrDefault("drugid", "").trim();
        synchronized (carts) {
            Map<String, CartLine> cart = cartWith(user, q, id);
            if (cart == null) return fail("购物车中没有该品种");
            int sl = toInt(q.get("sl"), 0);
            String err = quantityError(drug(id), sl);
            if (err != null) return fail(err);
            CartLine line = cart.get(id);
            line.sl = sl;
            line.dj = decimal(q.get("dj"), line.dj);
        }
        return ok();
    }

    private Map<String, Object> delCart(String user, Map<String, String> q) {
        String id = q.getOrDefault("drugid", "").trim();
        synchronized (carts) {
            Map<String, CartLine> cart = cartWith(user, q, id);
            if (cart == null) return fail("购物车中没有该品种");
            cart.remove(id);
        }
        return ok();
    }

    private Map<String, Object> getCart(String user, Map<String, String> q, boolean is13) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (carts) {
            for (CartLine l : cart(user, is13).values()) {
                Map<String, String> d = drug(l.drugid);
                String stockNow = d.get("sl");
                boolean short_ = !stockNow.equals("充足") && toInt(stockNow, 0) < l.sl;
                boolean priceMoved = new BigDecimal(d.get("dj")).compareTo(l.dj) != 0;
                rows.add(row("drugid", l.drugid, "ypmc", d.get("ypmc"), "cdmc", d.get("cdmc"),
                        "buysl", String.valueOf(l.sl), "buydj", money(l.dj), "je", money(l.dj.multiply(BigDecimal.valueOf(l.sl))),
                        "gg", d.get("gg"), "dw", d.get("dw"), "bz", d.get("bz"), "ph", d.get("ph"), "dj", d.get("dj"),
                        "sl", stockNow, "djstate", priceMoved ? "1" : "0", "slstate", short_ ? "1" : "0",
                        "isRetail", d.get("isretail")));
            }
        }
        return paged(rows, q, LIST_PAGE);
    }

    private Map<String, Object> publishNeed(String user, Map<String, String> q) {
        String title = q.getOrDefault("title", "").trim(), content = q.getOrDefault("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) return fail("标题或内容不能为空");
        needs.add(new String[] {user, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), title, content});
        return ok();
    }

    // ------------------------------------------------------------------ the store's own data

    private static List<Map<String, String>> own(List<Map<String, String>> rows, String user) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> r : rows) if (r.get("user").equals(user)) mine.add(r);
        return mine;
    }

    /** Newest first by a day-count column (stable, so file order breaks ties). */
    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String dayColumn) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt(r -> toInt(r.get(dayColumn), 0)));
        return sorted;
    }

    /** Stock list: ZJE = sum of SL x DJ over the filtered rows. */
    private Map<String, Object> storeInfo(String user, Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> s : own(stock, user)) {
            Map<String, String> d = drug(s.get("drugid"));
            if (!matches(d.get("ypmc"), q.get("ypmc"))) continue;
            total = total.add(new BigDecimal(d.get("dj")).multiply(qty(s)));
            rows.add(row("YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "SL", s.get("sl"), "DJ", d.get("dj"),
                    "CK", s.get("ck"), "PH", s.get("ph"), "GG", d.get("gg"), "BZ", d.get("bz"),
                    "YXQ", expiry(s.get("yxq_days")), "RQ", date(s.get("rq_ago"))));
        }
        return paged(rows, q, LIST_PAGE, "ZJE", money(total));
    }

    /** Stock by month of receipt and drug: KCJE = SL x JJ (purchase price), PFJ = DJ; ZJE = sum of KCJE. */
    private Map<String, Object> storeCollect(String user, Map<String, String> q) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> s : newestFirst(own(stock, user), "rq_ago")) {
            Map<String, String> d = drug(s.get("drugid"));
            String ym = month(s.get("rq_ago"));
            Map<String, Object> g = groups.computeIfAbsent(ym + "|" + d.get("id"), k -> row("YYMM", ym,
                    "YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "SL", "0", "KCJE", "0.00", "JJ", d.get("jj"),
                    "PFJ", d.get("dj"), "GG", d.get("gg"), "BZ", d.get("bz"), "DW", d.get("dw"), "PH", s.get("ph"),
                    "YXQ", expiry(s.get("yxq_days"))));
            g.put("SL", new BigDecimal((String) g.get("SL")).add(qty(s)).toPlainString());
            if (expiry(s.get("yxq_days")).compareTo((String) g.get("YXQ")) < 0) g.put("YXQ", expiry(s.get("yxq_days")));
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> g : groups.values()) {
            BigDecimal kcje = new BigDecimal((String) g.get("JJ")).multiply(new BigDecimal((String) g.get("SL")));
            g.put("KCJE", money(kcje));
            total = total.add(kcje);
        }
        List<Map<String, Object>> rows = new ArrayList<>(groups.values());
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("YYMM")).reversed());
        return paged(rows, q, LIST_PAGE, "ZJE", money(total));
    }

    private Map<String, Object> inStoreLog(String user, Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> r : newestFirst(own(instore, user), "day_ago")) {
            Map<String, String> d = drug(r.get("drugid"));
            rows.add(row("RQ", date(r.get("day_ago")), "DJH", r.get("djh"), "YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"),
                    "GG", d.get("gg"), "PH", r.get("ph"), "DJ", r.get("dj"), "SL", r.get("sl"), "JE", money(amount(r))));
        }
        return paged(rows, q, LIST_PAGE);
    }

    /** Sales rows, filtered by ypmc and salesDate (yyyy-MM-dd, empty = all); ZJE = sum of JE. */
    private Map<String, Object> salesInfo(String user, Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> s : newestFirst(own(sales, user), "day_ago")) {
            Map<String, String> d = drug(s.get("drugid"));
            if (!matches(d.get("ypmc"), q.get("ypmc")) || !onDate(s, q.get("salesDate"))) continue;
            total = total.add(amount(s));
            rows.add(row("YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"), "PH", s.get("ph"),
                    "DJ", s.get("dj"), "SL", s.get("sl"), "JE", money(amount(s)), "JZRQ", date(s.get("day_ago")),
                    "NO", s.get("no")));
        }
        return paged(rows, q, LIST_PAGE, "ZJE", money(total));
    }

    /**
     * Sales by month, drug and channel (XM). DJ = JE / SL (average price); JJ = the drug's purchase
     * price; CB = SL x JJ; YL = JE - CB; GLF = 5%, ZZS = 3%, SDS = 2% of JE; FYHJ = GLF + ZZS + SDS.
     * ZJE = sum of JE and ZFY = sum of FYHJ over all the user's rows.
     */
    private Map<String, Object> salesCollect(String user, Map<String, String> q) {
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>(); // key -> {SL, JE}
        Map<String, Map<String, String>> first = new HashMap<>();
        for (Map<String, String> s : own(sales, user)) {
            String key = month(s.get("day_ago")) + "|" + s.get("drugid") + "|" + s.get("xm");
            first.putIfAbsent(key, s);
            BigDecimal[] v = sums.computeIfAbsent(key, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
            v[0] = v[0].add(qty(s));
            v[1] = v[1].add(amount(s));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal zje = BigDecimal.ZERO, zfy = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
            Map<String, String> s = first.get(e.getKey()), d = drug(s.get("drugid"));
            BigDecimal sl = e.getValue()[0], je = round(e.getValue()[1]), jj = new BigDecimal(d.get("jj"));
            BigDecimal cb = round(sl.multiply(jj)), glf = round(je.multiply(GLF_RATE)), zzs = round(je.multiply(ZZS_RATE)),
                    sds = round(je.multiply(SDS_RATE)), fyhj = glf.add(zzs).add(sds);
            zje = zje.add(je);
            zfy = zfy.add(fyhj);
            rows.add(row("YYMM", month(s.get("day_ago")), "YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"),
                    "DJ", money(sl.signum() == 0 ? BigDecimal.ZERO : je.divide(sl, 2, RoundingMode.HALF_UP)),
                    "SL", sl.toPlainString(), "JE", money(je), "XM", s.get("xm"), "JJ", d.get("jj"), "CB", money(cb),
                    "YL", money(je.subtract(cb)), "GLF", money(glf), "ZZS", money(zzs), "SDS", money(sds), "FYHJ", money(fyhj)));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("YYMM")).reversed());
        return paged(rows, q, LIST_PAGE, "ZJE", money(zje), "ZFY", money(zfy));
    }

    /**
     * One row: JE1..JE3 = sales 3, 2 and 1 days ago, JE4 = today; YE = the balance in users.txt;
     * KJSJE (can be settled now) = YE + JE1.
     */
    private Map<String, Object> settlement(String user) {
        BigDecimal[] je = new BigDecimal[4];
        for (int i = 0; i < 4; i++) je[i] = BigDecimal.ZERO;
        for (Map<String, String> s : own(sales, user)) {
            int ago = toInt(s.get("day_ago"), -1);
            if (ago >= 0 && ago <= 3) je[3 - ago] = je[3 - ago].add(amount(s));
        }
        BigDecimal ye = decimal(userByName.get(user).get("balance"), BigDecimal.ZERO);
        return reply(0, "", List.of(row("RQ", date("0"), "YE", money(ye), "JE1", money(je[0]), "JE2", money(je[1]),
                "JE3", money(je[2]), "JE4", money(je[3]), "KJSJE", money(ye.add(je[0])))));
    }

    private Map<String, Object> moneyLog(String user, Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> m : newestFirst(own(moneylog, user), "day_ago"))
            rows.add(row("RQ", date(m.get("day_ago")), "JSJE", m.get("jsje"), "JSDW", m.get("jsdw"), "FKFS", m.get("fkfs"),
                    "KHH", m.get("khh"), "JSFS", m.get("jsfs"), "HCK", m.get("hck"), "WTR", m.get("wtr")));
        return paged(rows, q, LIST_PAGE);
    }

    // ------------------------------------------------------------------ factory views

    /** A factory user sees its own maker's drugs (users.txt "maker") across all stores. */
    private Map<String, Object> factory(String name, String user, Map<String, String> q) {
        String maker = userByName.get(user).get("maker");
        if (maker == null || maker.isEmpty()) return fail("非厂家用户，无权查看");
        List<Map<String, Object>> rows = new ArrayList<>();
        long count = 0;
        if (name.equals("GetFactoryStoreInfo")) { // stock summed per drug and batch, RQ = latest receipt
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, String> s : newestFirst(stock, "rq_ago")) {
                Map<String, String> d = drug(s.get("drugid"));
                if (!d.get("cdmc").equals(maker) || !matches(d.get("ypmc"), q.get("ypmc"))) continue;
                Map<String, Object> g = groups.computeIfAbsent(d.get("id") + "|" + s.get("ph"), k -> row("YPMC", d.get("ypmc"),
                        "CDMC", d.get("cdmc"), "GG", d.get("gg"), "PH", s.get("ph"), "BZ", d.get("bz"), "SL", "0",
                        "RQ", date(s.get("rq_ago"))));
                g.put("SL", String.valueOf(toInt((String) g.get("SL"), 0) + toInt(s.get("sl"), 0)));
                count += toInt(s.get("sl"), 0);
            }
            rows.addAll(groups.values());
        } else if (name.equals("GetFactorySalesInfo")) {
            for (Map<String, String> s : newestFirst(sales, "day_ago")) {
                Map<String, String> d = drug(s.get("drugid"));
                if (!d.get("cdmc").equals(maker) || !matches(d.get("ypmc"), q.get("ypmc")) || !onDate(s, q.get("salesDate")))
                    continue;
                count += toInt(s.get("sl"), 0);
                rows.add(row("YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"), "GG", d.get("gg"), "PH", s.get("ph"),
                        "SL", s.get("sl"), "JZRQ", date(s.get("day_ago"))));
            }
        } else { // GetFactoryPutInStoreLog
            for (Map<String, String> r : newestFirst(instore, "day_ago")) {
                Map<String, String> d = drug(r.get("drugid"));
                if (!d.get("cdmc").equals(maker)) continue;
                rows.add(row("RQ", date(r.get("day_ago")), "DJH", r.get("djh"), "YPMC", d.get("ypmc"), "CDMC", d.get("cdmc"),
                        "GG", d.get("gg"), "PH", r.get("ph"), "SL", r.get("sl")));
            }
            return paged(rows, q, LIST_PAGE);
        }
        return paged(rows, q, LIST_PAGE, "COUNTNUM", String.valueOf(count));
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, String> drug(String id) {
        Map<String, String> d = drugById.get(id);
        if (d == null) throw new IllegalStateException("data refers to unknown drug " + id);
        return d;
    }

    /** Substring match, ignoring case (the factory screens upper-case the search text); empty = all. */
    static boolean matches(String value, String filter) {
        if (filter == null || filter.trim().isEmpty()) return true;
        return value.toUpperCase(Locale.ROOT).contains(filter.trim().toUpperCase(Locale.ROOT));
    }

    static boolean onDate(Map<String, String> row, String day) {
        return day == null || day.trim().isEmpty() || date(row.get("day_ago")).equals(day.trim());
    }

    static BigDecimal qty(Map<String, String> r) { return decimal(r.get("sl"), BigDecimal.ZERO); }

    static BigDecimal amount(Map<String, String> r) { return round(decimal(r.get("dj"), BigDecimal.ZERO).multiply(qty(r))); }

    static String date(String daysAgo) { return LocalDate.now().minusDays(toInt(daysAgo, 0)).toString(); }

    static String month(String daysAgo) { return date(daysAgo).substring(0, 7); }

    static String expiry(String daysAhead) { return LocalDate.now().plusDays(toInt(daysAhead, 0)).toString(); }

    static BigDecimal round(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }

    static String money(BigDecimal v) { return round(v).toPlainString(); }

    static BigDecimal decimal(String s, BigDecimal dflt) {
        try { return s == null ? dflt : new BigDecimal(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static int toInt(String s, int dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    // ------------------------------------------------------------------ JSON (writing only)

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object x : (Collection<?>) o) {
                sb.append(sep);
                write(sb, x);
                sep = ",";
            }
            sb.append(']');
        } else {
            quote(sb, o.toString());
        }
    }

    /** Quotes a string; "<" and ">" stay as they are, since the app strips HTML tags from the raw text. */
    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
