/*
 * Robolectric tests that drive carrier-login, log-upload, config and Glide helper classes one
 * callback at a time and check what each leaves behind: values read back through k, a flag, items
 * gathered in lists, or pause state. Some cases replace static server hooks with lambdas that
 * return fixed JSON replies, so the reply decides the outcome with no network. In these tests code
 * 103000 takes the success path and other codes the failure path.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.manager.LifecycleListener;
import com.cmic.sso.sdk.view.h;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelperProxy;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.n.k;
import com.mobile.auth.report.d;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import app.auth.log.FailLogCallback;
import app.auth.view.LoginCancelClickListener;
import app.auth.view.LoginRetryClickListener;
import app.auth.view.LoginWebViewClient;
import app.config.ConfigResultListener;
import app.gif.decode.GifBitmapProvider;
import app.gif.decode.GifDecoderModelLoader;
import app.gif.decode.GifFrameResourceDecoder;
import app.lifecycle.EmptyLifecycle;
import app.lifecycle.EmptyRequestManagerTreeNode;
import app.lifecycle.ListenerLifecycle;
import app.login.PhoneLoginCallback;
import app.upload.PendingUploadTask;

@RunWith(RobolectricTestRunner.class)
public class CarrierCallbacksTest {

    @Test
    public void failedLogUploadsCountUpToTheLimitThenCloseAndSuccessClears() {
        com.cmic.sso.sdk.d.d sdk = new com.cmic.sso.sdk.d.d();
        sdk.config = new com.mobile.auth.f.a_2(3, 60);
        FailLogCallback callback = new FailLogCallback(sdk);
        // Each call with 200010 counts as one failed upload.
        callback.a("200010", "", null);
        callback.a("200010", "", null);
        assertEquals(2, k.a("logFailTimes", -1));
        // The third failure resets the count to 0 and stamps a close time above 0.
        callback.a("200010", "", null);
        assertEquals(0, k.a("logFailTimes", -1));
        assertTrue(((Long) k.get("logCloseTime")) > 0);
        // One more failure and then a 103000 result leave both the count and the close time at 0.
        callback.a("200010", "", null);
        callback.a("103000", "", null);
        assertEquals(0, k.a("logFailTimes", -1));
        assertEquals(0L, k.get("logCloseTime"));
    }

    @Test
    public void aFetchedConfigIsAppliedOnlyOnSuccess() throws Exception {
        com.mobile.auth.f.b_2 helper = new com.mobile.auth.f.b_2();
        List<Object> told = new ArrayList<>();
        // told records every value handed to this hook, so the two cases below can be told apart.
        helper.d = told::add;
        // Set by hand before each call so the test sees the listener clear it.
        helper.fetching = true;
        JSONObject config = new JSONObject().put("logSwitch", 1);
        // 200050 clears the flag but hands nothing on.
        new ConfigResultListener(helper).a("200050", "", config);
        assertFalse(helper.fetching);
        assertTrue(told.isEmpty());
        helper.fetching = true;
        // 103000 clears the flag, passes on the same config object and stores the version string
        // checked below.
        new ConfigResultListener(helper).a("103000", "", config);
        assertFalse(helper.fetching);
        assertEquals(Arrays.asList(config), told);
        assertEquals("quick_login_android_5.9.1", k.get("sdk_config_version"));
    }

    @Test
    public void pendingReportsAreClearedOnlyWhenTheServerTakesThem() {
        // The fake server answers with code 1, so the reports stay kept under key 7.
        d.server = queue -> "{\"code\":1}";
        new PendingUploadTask(RuntimeEnvironment.getApplication(), Arrays.asList("r1", "r2"), 7).run();
        Queue<String> kept = d.pending(7);
        assertEquals(Arrays.asList("r1", "r2"), new ArrayList<>(kept));
        d.server = queue -> "{\"code\":0}";
        // With code 0 the task clears key 7 completely, r1 and r2 included, so pending returns
        // null.
        new PendingUploadTask(RuntimeEnvironment.getApplication(), Arrays.asList("r3"), 7).run();
        assertNull(d.pending(7));

        com.mobile.auth.upload.b_2 uploader = new com.mobile.auth.upload.b_2();
        // A reply code of OK makes a() true; isv.ERROR makes a() false and b() false as well.
        RequestUtil.server = (sk, json) -> "{\"code\":\"OK\"}";
        assertTrue(uploader.a("[{\"content\":\"log\"}]"));
        RequestUtil.server = (sk, json) -> "{\"code\":\"isv.ERROR\"}";
        assertFalse(uploader.a("[{\"content\":\"log\"}]"));
        assertFalse(uploader.b("[{\"content\":\"monitor\"}]"));
    }

    @Test
    public void theLoginPageListenersCloseItAndKeepLinksInside() {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        h page = new h(web);
        // The listeners are called with a null view; the close flag alone shows the effect.
        new LoginCancelClickListener(page).onClick(null);
        assertTrue(page.closed);
        // Reset so the retry button's close is seen on its own.
        page.closed = false;
        new LoginRetryClickListener(page).onClick(null);
        assertTrue(page.closed);
        // true means the client took the link; the shadow shows it was loaded in the same WebView.
        assertTrue(new LoginWebViewClient(page).shouldOverrideUrlLoading(web, "https://example.test/terms"));
        assertEquals("https://example.test/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theMaskedNumberReachesTheListenerOrItsFailure() throws Exception {
        List<String> failures = new ArrayList<>();
        List<LoginPhoneInfo> phones = new ArrayList<>();
        OnLoginPhoneListener listener = new OnLoginPhoneListener() {
            public void onGetLoginPhone(LoginPhoneInfo info) {
                phones.add(info);
            }

            public void onGetFailed(String result) {
                failures.add(result);
            }
        };
        PhoneNumberAuthHelperProxy proxy = new PhoneNumberAuthHelperProxy();
        PhoneLoginCallback callback = new PhoneLoginCallback(proxy, "loginAuth", true, new MonitorStruct(), "scene", listener);
        // An error object with code 600011 reaches onGetFailed as JSON whose code is 600011.
        callback.onError(new com.mobile.auth.gatewayauth.manager.base.b_2("600011", "获取token失败", ""));
        assertEquals("600011", new JSONObject(failures.get(0)).getString("code"));

        proxy.vendor = "CMCC";
        LoginPhoneInfo info = new LoginPhoneInfo();
        callback.onSuccess(info);
        // Runs what was posted to the main looper, so a delivery made through it has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(info), phones);
        // The proxy's vendor is copied onto the info object on success.
        assertEquals("CMCC", info.getVendor());

        // With cellular off, a success result becomes failure code 600008 instead.
        proxy.cellular = false;
        callback.onSuccess(new LoginPhoneInfo());
        assertEquals("600008", new JSONObject(failures.get(1)).getString("code"));
    }

    @Test
    public void theLifecyclesDriveAGlideRequestManager() {
        ListenerLifecycle lifecycle = new ListenerLifecycle();
        List<String> heard = new ArrayList<>();
        // The lifecycle holds its listeners weakly: the test keeps this one reachable to the end.
        LifecycleListener listener = new LifecycleListener() {
            public void onStart() {
                heard.add("start");
            }

            public void onStop() {
                heard.add("stop");
            }

            public void onDestroy() {
                heard.add("destroy");
            }
        };
        lifecycle.addListener(listener);
        // Glide's RequestManager adds itself as a listener of the lifecycle it is given, so the
        // stop and start below pause and resume it.
        RequestManager manager = new RequestManager(RuntimeEnvironment.getApplication(), lifecycle, new EmptyRequestManagerTreeNode());
        lifecycle.stop();
        assertTrue(manager.isPaused());
        lifecycle.start();
        assertFalse(manager.isPaused());
        // The list below follows the calls in order: addListener, stop, start, destroy.
        lifecycle.destroy();
        // A listener added before start hears stop at once, as Glide's own lifecycle does.
        assertEquals(Arrays.asList("stop", "stop", "start", "destroy"), heard);
        java.lang.ref.Reference.reachabilityFence(listener);

        // No stop reaches a manager built on EmptyLifecycle here, so it stays unpaused.
        RequestManager always = new RequestManager(RuntimeEnvironment.getApplication(), new EmptyLifecycle(), new EmptyRequestManagerTreeNode());
        assertFalse(always.isPaused());
    }

    @Test
    public void theGifPiecesDecodeEachFrame() throws Exception {
        // 1 << 20 is 1,048,576 bytes, far more than two 2x2 frames need.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        GifDecoder decoder = new GifDecoder(new GifBitmapProvider(pool));
        // read parses the whole byte array, so the frame count is known at once.
        decoder.read(twoFrameGif());
        assertEquals(2, decoder.getFrameCount());
        // The loader returns the very decoder it was given as its model.
        GifDecoder loaded = new GifDecoderModelLoader().getResourceFetcher(decoder, 2, 2).loadData(Priority.NORMAL);
        assertSame(decoder, loaded);
        GifFrameResourceDecoder frames = new GifFrameResourceDecoder(pool);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // advance comes before each decode, so the loop decodes frames 0 and 1 in turn.
            loaded.advance();
            Bitmap frame = frames.decode(loaded, 2, 2).get();
            assertEquals(2, frame.getWidth());
            // Each frame is one colour, so any pixel, here (1,1), stands for the whole frame.
            colours.add(frame.getPixel(1, 1));
        }
        // Two distinct colours prove the second frame was not a repeat of the first.
        assertEquals(2, new java.util.HashSet<>(colours).size());
    }

    /** A 2x2 GIF of two frames, one colour each. */
    private static byte[] twoFrameGif() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int[] header = {'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0x80, 0, 0, 0, 0, 0, 255, 255, 255};
        // Each int goes out as one byte, so every entry must lie in 0 to 255.
        for (int b : header) {
            out.write(b);
        }
        // Both frames use the same block layout; only two data bytes differ between them.
        for (int frame = 0; frame < 2; frame++) {
            int[] control = {0x21, 0xF9, 4, 0, 10, 0, 0, 0};
            int[] image = {0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, frame == 0 ? 0x84 : 0x8C, frame == 0 ? 0xA1 : 0xA3, 0, 0};
            for (int b : control) {
                out.write(b);
            }
            for (int b : image) {
                out.write(b);
            }
        }
        out.write(0x3B);
        return out.toByteArray();
    }
}
