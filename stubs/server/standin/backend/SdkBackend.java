package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the game platform's SDK backend (sign-in and billing server), on MockWebServer over
 * TLS: one endpoint per CommonApi method, state in memory, every answer the envelope
 * {"code":1,"msg":…,"data":…} computed from the request. Not the real server.
 */
public class SdkBackend extends Dispatcher {
    public static final String HOST = "sdk-api.kkw.test";
    public static final int PORT = 18443;

    /** One certificate for the JVM's life: clients built earlier keep trusting it. */
    private static HeldCertificate certificate;
    private final Gson gson = new Gson();
    private MockWebServer server;

    /** What init answers: the login ways, orientation, floating ball and the pages' URLs. */
    public final Map<String, Object> initEntity = new LinkedHashMap<>();
    public final Map<String, Integer> loginWay = new LinkedHashMap<>();
    /** The newest version the update check knows; 0 means no update. */
    public int latestVersion;
    public boolean forcedUpdate;
    public String updateFile = "/files/update.apk";
    public byte[] updateFileBytes = new byte[0];
    public String privacyText = "<h3>隐私政策</h3><p>我们只为登录与支付使用您的设备信息。</p>";
    public String userAgreementText = "<h3>用户协议</h3><p>请遵守游戏规则。</p>";

    /** Accounts by user id; new users are real-named unless a test says otherwise. */
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** The SMS codes that would have been sent, by phone number. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public boolean newUsersRealNamed = true;
    public boolean showMini = true;
    /** The newcomer red envelope in fen that a new user's first login carries; 0 means none. */
    public int newUserRewardFen;
    /** Orders by id: unpaid until a test's own call marks them paid. */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Notices by popup id: the login notices and the pay notices an order names. */
    public final Map<Integer, Map<String, Object>> notices = new LinkedHashMap<>();
    /** Login notices shown after login. */
    public final java.util.List<Integer> loginNotices = new java.util.ArrayList<>();
    /** The newest chat message time per user id, posted by a test's own call. */
    public final Map<String, Long> chatMessages = new LinkedHashMap<>();
    private final Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextId = 1;
    private final java.util.Random random = new java.util.Random();

    public static class Order {
        public String id;
        public String number;
        public String money;
        public String goods;
        public boolean coin;
        public boolean paid;
        public java.util.List<String> popupIds = new java.util.ArrayList<>();
    }

    /** A coin order of the floating page, as its cashier would have made it. */
    public Order addCoinOrder(String money) {
        Order order = new Order();
        order.id = "c" + nextId++;
        order.number = "KC" + order.id;
        order.money = money;
        order.coin = true;
        orders.put(order.id, order);
        return order;
    }

    /** What the payment platform would report: the order is paid, with these pay notices. */
    public void markPaid(String orderId, String... popupIds) {
        Order order = orders.get(orderId);
        order.paid = true;
        order.popupIds.addAll(java.util.Arrays.asList(popupIds));
    }

    /** A notice the server can show; its id is returned. */
    public int addNotice(String title, String content) {
        int id = nextId++;
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("popups_id", id);
        notice.put("popups_title", title);
        notice.put("content", content);
        notice.put("is_forced", 0);
        notices.put(id, notice);
        return id;
    }

    /** Another device logs this user in: the tokens given before stop working. */
    public void loginElsewhere(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    private Map<String, Object> noticeList(Iterable<?> ids) {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> notice = notices.get(Integer.valueOf(String.valueOf(id)));
            if (notice != null) {
                list.add(notice);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    public static class User {
        public String userId;
        public String account;
        public String password;
        public String phone;
        public boolean real;
        public int age;
        public boolean isNew = true;
        public final Map<Integer, String> minis = new LinkedHashMap<>();
    }

    /** An account with a password, as registration would leave it. */
    public User addAccount(String account, String password) {
        User user = newUser();
        user.account = account;
        user.password = password;
        return user;
    }

    private User newUser() {
        User user = new User();
        user.userId = String.valueOf(10000 + nextId++);
        user.real = newUsersRealNamed;
        user.age = newUsersRealNamed ? 25 : 0;
        user.minis.put(nextId++, "小号1");
        users.put(user.userId, user);
        return user;
    }

    private User findBy(java.util.function.Predicate<User> test) {
        for (User user : users.values()) {
            if (test.test(user)) {
                return user;
            }
        }
        return null;
    }

    /** Logs the user in with a new token: the LoginEntity the SDK reads. */
    private Map<String, Object> login(User user, String token) {
        if (token == null) {
            token = java.util.UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.userId);
        }
        int mini = user.minis.keySet().iterator().next();
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("token", token);
        entity.put("user_id", user.userId);
        entity.put("user_mini_id", String.valueOf(mini));
        entity.put("cp_user_mini_id", "cp" + mini);
        entity.put("phone", user.phone);
        entity.put("is_real", user.real);
        entity.put("age", user.age);
        entity.put("is_show_mini", showMini);
        entity.put("is_new_user", user.isNew ? 1 : 0);
        entity.put("new_user_reward", user.isNew && newUserRewardFen > 0);
        entity.put("new_user_reward_money", String.valueOf(newUserRewardFen));
        user.isNew = false;
        return entity;
    }

    /** The user a request's token belongs to; an unknown token is refused. */
    private User session(JsonObject body) {
        String userId = tokens.get(require(body, "token"));
        if (userId == null || (body.has("user_id") && !userId.equals(body.get("user_id").getAsString()))) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        return users.get(userId);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(0, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    public SdkBackend() {
        loginWay.put("phone", 1);
        loginWay.put("quick", 1);
        loginWay.put("account", 1);
        loginWay.put("pns", 1);
        initEntity.put("login_seconds", 60);
        initEntity.put("chat_seconds", 30);
        initEntity.put("role_seconds", 60);
        initEntity.put("orientation", 1);
        initEntity.put("is_float_ball", 0);
        initEntity.put("channel_id", 0);
        String base = "https://" + HOST + ":" + PORT + "/pages/";
        initEntity.put("user_agreement_url", base + "user.html");
        initEntity.put("privacy_agreement_url", base + "privacy.html");
        initEntity.put("forget_account_url", base + "forget_account.html");
        initEntity.put("forget_password_url", base + "forget_password.html");
        initEntity.put("game_notice_url", base + "notice.html");
        initEntity.put("sdk_float_url", base + "float.html");
        initEntity.put("native_pay_url", base + "pay.html");
        initEntity.put("service_h5_url", base + "service.html");
        initEntity.put("h5_game_url", base + "game.html");
        initEntity.put("root_domain", "kkw.test");
        initEntity.put("domain_list", new String[]{"kkw.test:" + PORT});
    }

    /** How many requests an endpoint has had. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** Starts the server on this machine and has the JVM trust its certificate. */
    public SdkBackend start() throws Exception {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder()
                    .addSubjectAlternativeName(HOST)
                    .addSubjectAlternativeName("localhost")
                    .build();
        }
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("kkw-test", certificate.certificate());
        File file = File.createTempFile("kkw-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server = new MockWebServer();
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), PORT);
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath().substring(1);
        if (request.getPath().equals(updateFile)) {
            return updateFileBytes.length == 0 ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(updateFileBytes));
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(404);
        }
        calls.merge(path, 1, Integer::sum);
        try {
            return ok(answer(path, body));
        } catch (Refusal refusal) {
            return envelope(refusal.code, refusal.getMessage(), null);
        } catch (UnknownPath e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    /** The data of each endpoint; a Refusal answers an error message instead. */
    protected Object answer(String path, JsonObject body) {
        switch (path) {
            case "init":
                require(body, "app_id");
                Map<String, Object> entity = new LinkedHashMap<>(initEntity);
                entity.put("login_way", loginWay);
                return gson.toJson(entity);
            case "getPrivacyAgreement":
                require(body, "app_id");
                return privacyText;
            case "getUserAgreement":
                require(body, "app_id");
                return userAgreementText;
            case "updateCheck": {
                int current = Integer.parseInt(require(body, "internal_version"));
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("internal_version", Math.max(latestVersion, current));
                update.put("external_version", "1." + Math.max(latestVersion, current) + ".0");
                update.put("is_update", latestVersion > current);
                update.put("is_forced_update", latestVersion > current && forcedUpdate);
                update.put("update_desc", latestVersion > current ? "修复问题，提升稳定性" : "");
                update.put("download_url", "https://" + HOST + ":" + PORT + updateFile);
                update.put("package_size", String.valueOf(updateFileBytes.length));
                return update;
            }
            case "accountLogin":
            case "quickAccountLogin": {
                String account = require(body, "account");
                User user = findBy(u -> account.equals(u.account));
                if (user == null || !user.password.equals(require(body, "password"))) {
                    throw new Refusal(0, "账号或密码错误");
                }
                return login(user, null);
            }
            case "generateAccount": {
                Map<String, String> generated = new LinkedHashMap<>();
                generated.put("account", "kk" + (100000 + random.nextInt(900000)));
                generated.put("password", String.valueOf(100000 + random.nextInt(900000)));
                addAccount(generated.get("account"), generated.get("password"));
                return generated;
            }
            case "getVerificationCode":
            case "getVerificationCodeRegister": {
                String phone = require(body, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refusal(0, "手机号格式不正确");
                }
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return null;
            }
            case "phoneLogin": {
                String phone = require(body, "phone");
                checkCode(phone, require(body, "phone_code"));
                User user = findBy(u -> phone.equals(u.phone));
                if (user == null) {
                    user = newUser();
                    user.phone = phone;
                }
                return login(user, null);
            }
            case "registerAccount": {
                String account = require(body, "account");
                String phone = require(body, "phone");
                checkCode(phone, require(body, "phone_code"));
                if (findBy(u -> account.equals(u.account)) != null) {
                    throw new Refusal(0, "账号已存在");
                }
                User user = addAccount(account, require(body, "password"));
                user.phone = phone;
                return login(user, null);
            }
            case "autoLogin": {
                User user = session(body);
                return login(user, body.get("token").getAsString());
            }
            case "phoneAuthPns": {
                String pnsToken = require(body, "pns_token");
                if (!pnsToken.startsWith("pns-")) {
                    throw new Refusal(0, "本机号码认证失败");
                }
                String phone = "138" + String.format("%08d", Math.abs(pnsToken.hashCode()) % 100000000);
                User user = findBy(u -> phone.equals(u.phone));
                if (user == null) {
                    user = newUser();
                    user.phone = phone;
                }
                return login(user, null);
            }
            case "getMiniUser": {
                User user = session(body);
                java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
                for (Map.Entry<Integer, String> mini : user.minis.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", mini.getKey());
                    item.put("nickname", mini.getValue());
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("count", String.valueOf(list.size()));
                return data;
            }
            case "addMiniUser": {
                User user = session(body);
                user.minis.put(nextId++, require(body, "nickname"));
                return null;
            }
            case "userMminiLogin": {
                User user = session(body);
                int mini = Integer.parseInt(require(body, "user_mini_id"));
                if (!user.minis.containsKey(mini)) {
                    throw new Refusal(0, "小号不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_id", user.userId);
                data.put("user_mini_id", String.valueOf(mini));
                data.put("cp_user_mini_id", "cp" + mini);
                return data;
            }
            case "certification": {
                User user = session(body);
                String id = require(body, "identify");
                require(body, "real_name");
                user.real = true;
                user.age = java.time.Period.between(java.time.LocalDate.parse(id.substring(6, 14),
                        java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("age", user.age);
                data.put("user_id", user.userId);
                return data;
            }
            case "reportRoleInfo": {
                session(body);
                JsonObject role = JsonParser.parseString(require(body, "role_info")).getAsJsonObject();
                return "r" + Math.abs((require(body, "user_mini_id") + role.get("cp_role_id").getAsString()).hashCode());
            }
            case "createOrderDiscount": {
                session(body);
                require(body, "role_id");
                JsonObject info = JsonParser.parseString(require(body, "order_info")).getAsJsonObject();
                if (!info.has("order_money") || !info.has("cp_order_number")) {
                    throw new Refusal(0, "订单信息不完整");
                }
                Order order = new Order();
                order.id = String.valueOf(nextId++);
                order.number = "KK" + order.id + "-" + info.get("cp_order_number").getAsString();
                order.money = info.get("order_money").getAsString();
                order.goods = info.has("cp_goods_name") ? info.get("cp_goods_name").getAsString() : "";
                orders.put(order.id, order);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_id", order.id);
                data.put("order_number", order.number);
                data.put("order_money", order.money);
                data.put("goods_name", order.goods);
                data.put("ratio", "10");
                data.put("username", body.get("user_id").getAsString());
                data.put("game_name", "示例游戏");
                return data;
            }
            case "checkOrderResult":
            case "checkCoinOrder": {
                session(body);
                Order order = orders.get(require(body, "order_id"));
                if (order == null || order.coin != path.equals("checkCoinOrder")) {
                    throw new Refusal(0, "订单不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", order.id);
                data.put("order_number", order.number);
                data.put("order_money", order.money);
                if (order.coin) {
                    data.put("pay_status", order.paid ? 2 : 1);
                    data.put("order_money_text", order.money + "元");
                    return data;
                }
                data.put("pay_status", order.paid ? 1 : 0);
                if (order.paid) {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("event", "pay");
                    event.put("order_id", order.id);
                    event.put("order_number", order.number);
                    event.put("total_pay_money", order.money);
                    event.put("popup_ids", order.popupIds);
                    data.put("pay_popup_event", event);
                }
                return data;
            }
            case "getPayPopupList":
                session(body);
                return noticeList(JsonParser.parseString(require(body, "popup_ids")).getAsJsonArray());
            case "getNotices":
                session(body);
                return noticeList(loginNotices);
            case "heartbeat":
                session(body);
                return null;
            case "chatCheck": {
                User user = session(body);
                return chatMessages.getOrDefault(user.userId, 0L);
            }
            default:
                throw new UnknownPath();
        }
    }

    protected static String require(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().isEmpty()) {
            throw new Refusal(0, "缺少参数: " + key);
        }
        return body.get(key).getAsString();
    }

    private MockResponse ok(Object data) {
        return envelope(1, "success", data);
    }

    private MockResponse envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(envelope));
    }

    /** An answer with an error code and a message for the user. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class UnknownPath extends RuntimeException {
    }
}
