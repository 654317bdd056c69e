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
            return new MockResponse().setBody(new okio.Buffer().write(updateFileBytes));
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(404);
        }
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
