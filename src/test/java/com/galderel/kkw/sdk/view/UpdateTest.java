/*
 * Robolectric tests of the update dialog that init opens when the backend offers version 3. Each
 * test clicks the game's init button and waits for the UpdateDialog with its install button. The
 * checks cover a forced update hiding close and cancel, a download whose progress reaches 100% and
 * whose file goes to the package installer, a failed download that still lets init finish, and the
 * DownloadInterceptor's progress on a body of unknown length, tested on its own with an OkHttp
 * client and a MockWebServer.
 */
package com.galderel.kkw.sdk.view;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.ProgressBar;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.download.SaasDownloadUtils;
import com.galderel.kkw.sdk.download.interceptor.DownloadInterceptor;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends GameTestBase {

    @Before
    public void setUp() {
        // Each test starts with the backend advertising version 3, which the tests rely on for
        // init to show the update dialog.
        backend.latestVersion = 3;
    }

    private UpdateDialog openUpdate() {
        game.init.performClick();
        // Waits up to 20 s because the dialog appears only after init has fetched the version
        // information.
        return (UpdateDialog) waitForDialogWith("saas_auth_update_install_bt", 20000);
    }

    private static String text(Notification notification) {
        // String.valueOf turns missing notification text into "null", so a missing text fails the
        // equality check rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aForcedUpdateHidesCloseAndCancel() {
        backend.forcedUpdate = true;
        UpdateDialog update = openUpdate();
        assertFalse(update.closeImage.isShown());
        assertFalse(update.cancelButton.isShown());
        assertTrue(update.installButton.isShown());
    }

    @Test
    public void installDownloadsShowsProgressAndHandsTheFileToTheInstaller() {
        // A 256 KiB file gives the download enough bytes to report progress before finishing.
        backend.updateFileBytes = new byte[256 * 1024];
        UpdateDialog update = openUpdate();
        click(update, "saas_auth_update_install_bt");
        ProgressBar bar = update.findViewById(Utils.getIdentifier("saas_progressBar_update_pb", "id"));
        assertTrue(bar.isShown());
        Intent[] install = new Intent[1];
        // The condition stores the intent it finds into a one-element array, so the intent is
        // still at hand after the wait ends.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is passed as a content URI from the SDK's file provider, with the
        // package-archive MIME type and the VIEW action.
        assertEquals("com.galderel.kkw.sdk.fileprovider", install[0].getData().getAuthority());
        assertEquals(100, bar.getProgress());
        assertEquals("已下载100%", text(update.notificationBuilder.build()));
    }

    @Test
    public void aDownloadOfUnknownLengthReadsToTheEndWithoutANegativeProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        // A chunked body in 4-byte chunks has no Content-Length, so OkHttp reports its length as
        // -1 and the interceptor must still read to the end.
        server.enqueue(new MockResponse().setChunkedBody("apk-bytes", 4));
        server.start();
        List<Integer> progress = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DownloadInterceptor(new SaasDownloadUtils.UpdateListener() {
            @Override
            public void onFinish(String filePath) {
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onFail(String message) {
            }
        })).build();
        // Reading the whole body pulls the bytes through the interceptor, which drives its
        // onProgress calls; try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(server.url("/update.apk")).build()).execute()) {
            assertEquals("apk-bytes", response.body().string());
        }
        server.shutdown();
        // The list of percents is the failure message, so a negative entry shows up in the report.
        assertTrue(progress.toString(), progress.stream().allMatch(percent -> percent >= 0));
    }

    /**
     * No update file bytes are set here, and the test expects the download to fail: the dialog
     * closes, a "下载失败" toast and notification title appear, and init still logs success.
     */
    @Test
    public void aFailedDownloadIsToldAndEndsInit() {
        UpdateDialog update = openUpdate();
        click(update, "saas_auth_update_install_bt");
        waitFor(() -> !update.isShowing(), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertEquals("下载失败！", String.valueOf(update.notificationBuilder.build().extras.getCharSequence(Notification.EXTRA_TITLE)));
        waitFor(() -> game.log.getText().toString().contains("初始化成功"), 5000);
    }
}
