/*
 * Covers the settings screens: push switches, About, Feedback, the upgrade screen and the
 * background update check. open builds the settings screen, taps a row and builds whatever screen
 * the recorded intent names. The upgrade tests feed the package manager the package name and
 * signatures it reports for the downloaded archive, so the app's own check decides whether to
 * install or delete it. Tests that change the server's latest version or download URL rely on
 * restoreLatestApp to put them back. The background test reads the service starts and alarms
 * queued when the app came up.
 */
package com.calrelix.nmefc.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.controller.VersionController;
import com.calrelix.nmefc.service.CheckUpdateService;
import com.calrelix.nmefc.util.BitmapUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.Map;

/** Jobs 19-23: push switches, About, Feedback, the upgrade screen and the background update check. */
public class SetupTest extends AppTest {
    /**
     * The three texts of the upgrade screen's status line: a newer version found, already the
     * latest, and the check prompt.
     */
    private static final String NEW = "发现新版本，点击下载更新", LATEST = "已是最新版本", CHECK = "检查更新";

    /** Puts back the server's own latest version (74 / 5.36 and its archive). */
    @After
    public void restoreLatestApp() {
        // Undoes tests that point the server at another URL, version or file.
        api().setLatestAppUrl("/files/nmefc-5.36.apk");
        api().setLatestApp("74", "5.36", new File("stubs/server/files/nmefc-5.36.apk"));
    }

    private static SharedPreferences switches() {
        // The pushSwitch preferences hold one boolean per switch name.
        return app().getSharedPreferences("pushSwitch", Context.MODE_PRIVATE);
    }

    /** Opens the settings screen, taps one of its rows and starts the screen the row asks for. */
    private static <T extends android.app.Activity> T open(int row, Class<T> screen) {
        Setinterface s = Robolectric.buildActivity(Setinterface.class).setup().get();
        s.findViewById(row).performClick();
        // Robolectric only records the intent, so the test builds the target screen itself and
        // checks it is the expected class.
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean installerStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer is recognised by the archive MIME type; reading the intent consumes it.
        return i != null && "application/vnd.android.package-archive".equals(i.getType());
    }

    private static long versionQueries() {
        // Counts version queries in the server's request log, so a test can see how many new ones
        // it caused.
        return api().getRequests().stream().filter(r -> r.contains("get_latest_app_version")).count();
    }

    @Test
    public void switchesSavedAndSentWhenTheScreenStops() throws Exception {
        org.robolectric.android.controller.ActivityController<Setinterface> c =
                Robolectric.buildActivity(Setinterface.class).setup();
        // The tap turns beach off at once in preferences; city is left on.
        c.get().findViewById(R.id.checkBox_beach).performClick();
        assertFalse(switches().getBoolean("beach", true));
        assertTrue(switches().getBoolean("city", false));

        // Stopping the screen sends all switches by type number: beach arrives as type 1 with 0,
        // city (0) and typhoon (3) as 1.
        c.pause().stop();
        String id = ApiToJson.getDeviceId(app());
        assertTrue(waitFor(() -> api().getPushSettings(id) != null
                && "0".equals(api().getPushSettings(id).get("1")), 5000));
        Map<String, String> kept = api().getPushSettings(id);
        assertEquals("1", kept.get("0"));
        assertEquals("1", kept.get("3"));
        boolean upload = false;
        // Stopping also broadcasts the coordinate upload action.
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            upload |= "com.calrelix.lib.UPLOAD_DEVICE_COORDINATES".equals(b.getAction());
        }
        assertTrue(upload);
    }

    @Test
    public void switchesRestoredFromTheServerAtStart() throws Exception {
        // The server holds city on, typhoon off (sent as the app sends them); this device holds none.
        com.calrelix.nmefc.json.JsonForecastswitch sent = new com.calrelix.nmefc.json.JsonForecastswitch();
        // Types and statuses are parallel comma lists: type 0 gets 1, type 3 gets 0.
        sent.setType("0,3");
        sent.setStatus("1,0");
        ApiToJson.setPushSwitches(sent, app());
        String id = ApiToJson.getDeviceId(app());
        assertTrue(waitFor(() -> api().getPushSettings(id) != null
                && "0".equals(api().getPushSettings(id).get("3")), 5000));

        // Starting the home screen pulls the stored switches into preferences; the typhoon key
        // appears once that is done.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> switches().contains("typhoon"), 5000));
        Setinterface s = Robolectric.buildActivity(Setinterface.class).setup().get();
        // The settings screen then shows the restored values.
        assertFalse(((Switch) s.findViewById(R.id.checkBox_typhoon)).isChecked());
        assertTrue(((Switch) s.findViewById(R.id.checkBox_city)).isChecked());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        About a = open(R.id.about_interface, About.class);
        assertEquals("版本：5.35.0", text(a, R.id.version_name));
        // The website button fires a VIEW intent with the site's address.
        a.findViewById(R.id.Official_website).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.marine-forecast.example/", web.getDataString());
    }

    @Test
    public void feedbackSentAndConfirmed() throws Exception {
        Feedback f = open(R.id.feedback_interface, Feedback.class);
        ((EditText) f.findViewById(R.id.feedback_words)).setText("潮汐预报很准");
        f.findViewById(R.id.feedback_send).performClick();
        assertTrue(waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(api().getFeedbackWords().contains("潮汐预报很准"));
    }

    @Test
    public void emptyFeedbackSendsNothing() throws Exception {
        Feedback f = open(R.id.feedback_interface, Feedback.class);
        int before = api().getFeedbackWords().size();
        f.findViewById(R.id.feedback_send).performClick();
        // With nothing typed no toast appears within a second and the server gets no new words.
        assertFalse(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 1000));
        assertEquals(before, api().getFeedbackWords().size());
    }

    @Test
    public void newerVersionDownloadedWithProgressAndInstalledWhenItIsThisApp() throws Exception {
        UpgradeVersion u = open(R.id.updated_interface, UpgradeVersion.class);
        // NEW shows once the version query is answered and version 74 is stored.
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
        assertEquals("74", VersionController.getVersionFcInfoList(app()).get(0).getAppVersionCode());

        // What the platform reads from the downloaded archive: this app, signed with this app's key.
        File apk = new File(BitmapUtils.getDownloadSDCardPath() + "/nmefc.apk");
        PackageManager pm = app().getPackageManager();
        // Both the installed app and the archive report the same signature and package name, which
        // is what lets the download be installed.
        Signature[] key = {new Signature("0a1b2c3d")};
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = key;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // One tap downloads the whole file, then starts the installer and puts the status back to
        // CHECK.
        u.findViewById(R.id.linear_text).performClick();
        assertTrue(waitFor(SetupTest::installerStarted, 5000));
        assertTrue(((ProgressBar) u.findViewById(R.id.my_progrees)).getProgress() > 0);
        assertEquals(new File("stubs/server/files/nmefc-5.36.apk").length(), apk.length());
        assertEquals(CHECK, text(u, R.id.mvalue));
    }

    @Test
    public void archiveThatIsNotThisAppRefusedAndDeleted() throws Exception {
        UpgradeVersion u = open(R.id.updated_interface, UpgradeVersion.class);
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
        File apk = new File(BitmapUtils.getDownloadSDCardPath() + "/nmefc.apk");

        // The served archive holds no app at all.
        u.findViewById(R.id.linear_text).performClick();
        assertTrue(waitFor(() -> CHECK.equals(text(u, R.id.mvalue)), 5000));
        assertFalse(apk.exists());
        assertFalse(installerStarted());

        // This app's package, signed with another key.
        PackageManager pm = app().getPackageManager();
        // Same package, different signature: also refused and deleted.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c3d")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{new Signature("ffeeddcc")};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // After a refusal the first tap checks again and the second downloads.
        u.findViewById(R.id.linear_text).performClick(); // re-check
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
        u.findViewById(R.id.linear_text).performClick(); // download
        assertTrue(waitFor(() -> CHECK.equals(text(u, R.id.mvalue)), 5000));
        assertFalse(apk.exists());
        assertFalse(installerStarted());
    }

    @Test
    public void malformedUrlFailsTheDownloadAndResetsTheScreen() throws Exception {
        // A path with no scheme makes the download fail straight away.
        api().setLatestAppUrl("files/nmefc-5.36.apk"); // no scheme
        UpgradeVersion u = open(R.id.updated_interface, UpgradeVersion.class);
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
        u.findViewById(R.id.linear_text).performClick();
        assertTrue(waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(NEW, text(u, R.id.mvalue));
        // The download button is back and the progress panel hidden.
        assertEquals(View.VISIBLE, u.findViewById(R.id.linear_text).getVisibility());
        assertEquals(View.GONE, u.findViewById(R.id.linear_myprogress).getVisibility());
    }

    @Test
    public void archiveMissingOnTheServerFailsTheDownloadAndResetsTheScreen() throws Exception {
        // The server announces a file that does not exist, so the download fails.
        api().setLatestApp("74", "5.36", new File("stubs/server/files/gone.apk"));
        UpgradeVersion u = open(R.id.updated_interface, UpgradeVersion.class);
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
        u.findViewById(R.id.linear_text).performClick();
        assertTrue(waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(NEW, text(u, R.id.mvalue));
        assertEquals(View.GONE, u.findViewById(R.id.linear_myprogress).getVisibility());
    }

    @Test
    public void cancelInTheDialogStopsTheDownload() throws Exception {
        // A download that stalls after its first 1 KB until the test lets it go on (a slow network).
        CountDownLatch goOn = new CountDownLatch(1);
        // A second local server on a free loopback port serves the stalling archive.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/slow.apk", ex -> {
            // Announces 64 KB but writes 1 KB, then blocks until released or 5 s pass.
            ex.sendResponseHeaders(200, 64 * 1024);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(new byte[1024]);
                os.flush();
                goOn.await(5, TimeUnit.SECONDS);
                os.write(new byte[63 * 1024]);
            } catch (Exception closedByTheApp) {
                // the app stopped reading
            }
        });
        slow.start();
        try {
            api().setLatestAppUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.apk");
            UpgradeVersion u = open(R.id.updated_interface, UpgradeVersion.class);
            assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
            u.findViewById(R.id.linear_text).performClick();
            ProgressBar bar = (ProgressBar) u.findViewById(R.id.my_progrees);
            assertTrue(waitFor(() -> bar.getProgress() > 0, 5000));

            // Tapping the progress panel asks to cancel; OK in the latest dialog confirms.
            u.findViewById(R.id.linear_myprogress).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
            assertEquals(CHECK, text(u, R.id.mvalue));
            // Releases the server only after the cancel, then waits a second so any further write
            // would have landed.
            goOn.countDown();
            waitFor(() -> false, 1000);
            // Stopped part-way: the part stays, nothing was checked or installed.
            File apk = new File(BitmapUtils.getDownloadSDCardPath() + "/nmefc.apk");
            // The partial file stays, below the full 64 KB.
            assertTrue(apk.exists() && apk.length() < 64 * 1024);
            assertFalse(installerStarted());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void backgroundCheckAtStartAndEveryTwoHoursNotifiesANewerVersion() throws Exception {
        Intent check;
        do { // MyApp also starts the push service
            check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CheckUpdateService.ACTION_CHECK_UPDATE.equals(check.getAction()));
        // The queued intent must resolve to CheckUpdateService.
        assertEquals(CheckUpdateService.class.getName(),
                app().getPackageManager().resolveService(check, 0).serviceInfo.name);
        boolean every2h = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            // Two hours is 7,200,000 ms; the alarm must repeat at that interval and carry the
            // check action.
            every2h |= a.getIntervalMs() == 2 * 60 * 60 * 1000L
                    && CheckUpdateService.ACTION_CHECK_UPDATE.equals(shadowOf(a.operation).getSavedIntent().getAction());
        }
        assertTrue(every2h);

        // Runs the service directly with the queued intent.
        Robolectric.buildService(CheckUpdateService.class, check).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(nm).size() == 1, 5000));
        // The notification opens the upgrade screen with code, name and download URL as extras.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(UpgradeVersion.class.getName(), open.getComponent().getClassName());
        assertEquals("74", open.getStringExtra(CheckUpdateService.EXTRA_VERSION_CODE));
        assertEquals("5.36", open.getStringExtra(CheckUpdateService.EXTRA_VERSION_NAME));
        assertTrue(open.getStringExtra(CheckUpdateService.EXTRA_DOWNLOAD_URL).endsWith("/files/nmefc-5.36.apk"));

        // The screen opened from the notification shows NEW.
        UpgradeVersion u = Robolectric.buildActivity(UpgradeVersion.class, open).setup().get();
        assertTrue(waitFor(() -> NEW.equals(text(u, R.id.mvalue)), 5000));
    }

    @Test
    public void versionThatIsNotNewerGivesNoNotificationAndLatest() throws Exception {
        // The server now offers 73 / 5.35, the same version About shows for this build, so nothing
        // is newer.
        api().setLatestApp("73", "5.35", new File("stubs/server/files/nmefc-5.36.apk"));
        long before = versionQueries();
        Robolectric.buildService(CheckUpdateService.class,
                new Intent(CheckUpdateService.ACTION_CHECK_UPDATE)).create().startCommand(0, 1);
        UpgradeVersion u = Robolectric.buildActivity(UpgradeVersion.class).setup().get();
        // Two new queries, one from the service and one from the screen; the extra half second
        // gives a late notification time to appear.
        assertTrue(waitFor(() -> versionQueries() == before + 2
                && !VersionController.getVersionFcInfoList(app()).isEmpty(), 5000));
        waitFor(() -> false, 500);
        assertEquals(LATEST, text(u, R.id.mvalue));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}
