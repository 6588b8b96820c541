/*
 * Drives the Matineenv tab end to end under Robolectric, against the local replacement server.
 * Each test calls sub to build a fresh home activity and pick a spinner entry, waits for the
 * server's data to load, then compares the views with what MatineenvController returns for the
 * same data. Every activity a test starts is pushed onto the front of started, so leave and
 * recreate act on the newest screen and closeScreens tears down the rest. The helpers turn views
 * into plain strings (tab titles, list names, table cells) so assertions compare lists. Tests that
 * change the server's data put it back in a finally block.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.ImageViewActivity;
import com.calrelix.nmefc.activity.ImageViewFragment;
import com.calrelix.nmefc.bean.OceanFcInfo;
import com.calrelix.nmefc.bean.SeaAreaFcInfo;
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.view.TidalView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10-14: the Matineenv tab's wave, sea-temperature, tide, sea-ice and near-sea screens, from
 * the home screen against the replacement server.
 */
public class MatineenvTest extends AppTest {
    /**
     * Controllers of every activity started here, newest at index 0; sub and openChooser insert at
     * the front, so started.get(0) is always the latest screen.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HomeActivity home;

    /**
     * Destroys in list order, newest first, so a chooser goes before the home screen under it;
     * screens already removed by leave are no longer in the list and are not destroyed twice.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void waveImagesPerHorizonWithFramesAndPlay() throws Exception {
        // Spinner position 0 is the wave page; left1_btn becomes visible only once its forecast
        // has loaded over the network.
        final WaveFcFragment wave = (WaveFcFragment) sub(0, "wave_fc");
        assertTrue(waitFor(() -> visible(wave.getView(), R.id.left1_btn), 15000));
        // Reads back the same rows the fragment loaded, so the expected texts follow the stored
        // data rather than fixed values.
        List<WaveFcInfo> rows = MatineenvController.getWaveFcInfos(app());
        Date post = rows.get(0).getPostTime();
        View v = wave.getView();
        assertEquals(format(app().getString(R.string.format_update_time), post, 0) + "发布", text(v, R.id.post_time_tv));
        String day = app().getString(R.string.format_update_time3);
        // The three horizon labels, left to right, are the post date formatted with 1, 2 and 3 as
        // format's last argument.
        assertEquals(Arrays.asList(format(day, post, 1), format(day, post, 2), format(day, post, 3)),
                Arrays.asList(text(v, R.id.left1_btn), text(v, R.id.date1_tv), text(v, R.id.right1_btn)));
        // A horizon's frames are its imageUrl split on semicolons, in order.
        assertEquals(Arrays.asList(rows.get(0).getImageUrl().split(";")), Arrays.asList(wave.mImageUrls));
        // Frames point at the local server's port, so fetching one shows up in its request log.
        assertTrue(wave.mImageUrls[0].startsWith("http://127.0.0.1:" + api().getPort() + "/img/wave_24"));

        // Tapping the right button jumps to the third row; the next line pins that row to the
        // 72-hour horizon before its frames are compared.
        v.findViewById(R.id.right1_btn).performClick();
        assertEquals(72, rows.get(2).getPredictionTime());
        assertEquals(Arrays.asList(rows.get(2).getImageUrl().split(";")), Arrays.asList(wave.mImageUrls));
        // Checks that the image is actually requested from the server, not only that the URL array
        // changed.
        assertTrue(waitFor(() -> api().getRequests().contains("GET /img/wave_72.png"), 5000));
        assertFrames(wave);
    }

    @Test
    public void offlineStartShowsReloadPanelThatFetchesOnceOnline() throws Exception {
        // Keeps the live network info so it can be restored, then reports no active network before
        // the screen is built, so its first load cannot run.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final View v = sub(0, "wave_fc").getView();
        assertTrue(visible(v, R.id.reload_linear));
        assertTrue(visible(v, R.id.details_linear));

        // With the network back, a tap on the reload panel must load the data and hide both
        // panels.
        shadowOf(cm).setActiveNetworkInfo(online);
        v.findViewById(R.id.reload_linear).performClick();
        assertTrue(waitFor(() -> visible(v, R.id.left1_btn), 15000));
        assertFalse(visible(v, R.id.reload_linear));
        assertFalse(visible(v, R.id.details_linear));
    }

    @Test
    public void seaTemperatureImagesPerArea() throws Exception {
        // Position 1 is sea temperature: a pager host with one tab per area code.
        Fragment tabs = sub(1, "temp_fc");
        assertEquals(Arrays.asList("渤海", "黄东海", "南海"), tabTitles(tabs.getView()));
        // page waits until the A201 tab shows its post time.
        final TempFcFragment a201 = (TempFcFragment) page(tabs, "temp_code", "A201");
        List<TempFcInfo> rows = MatineenvController.getTempFcInfoList(app(), "A201");
        assertEquals(3, rows.size());
        Date post = rows.get(0).getPostTime();
        View v = a201.getView();
        // This screen uses format_update_time2 and a space before 发布, unlike the wave screen.
        assertEquals(format(app().getString(R.string.format_update_time2), post, 0) + " 发布", text(v, R.id.post_time_tv));
        // mTime holds the horizon hours as strings, one per row.
        assertEquals(Arrays.asList("24", "48", "72"), Arrays.asList(a201.mTime));
        assertTrue(a201.mImageUrls[2].endsWith("/img/temp_A201_72.png"));
        // The date label fills in after the post time, so it gets its own wait.
        assertTrue(waitFor(() -> text(v, R.id.date_tv).length() > 0, 8000));
        // The first horizon's label is the post date with last argument 1, plus a fixed 20时
        // suffix.
        assertEquals(format(app().getString(R.string.format_time), post, 1) + "20时", text(v, R.id.date_tv));
        assertFrames(a201);

        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(2);
        // Setting the pager to the third tab creates the A203 page; page waits for it to load its
        // own images.
        TempFcFragment a203 = (TempFcFragment) page(tabs, "temp_code", "A203");
        assertTrue(a203.mImageUrls[0].endsWith("/img/temp_A203_24.png"));
    }

    @Test
    public void tidesOneTabPerChosenStationWithThreeDayCurves() throws Exception {
        // Position 2 is tides; with no station chosen yet the host shows its empty layout.
        Fragment tabs = sub(2, "tidal_fc");
        final View host = tabs.getView();
        assertTrue(waitFor(() -> visible(host, R.id.empty_layout), 15000));
        assertEquals(app().getString(R.string.tidal_empty), text(host, R.id.empty_tv));

        // Tapping the empty image opens the station chooser; openChooser returns its list.
        ListView list = openChooser(host.findViewById(R.id.empty_image));
        assertEquals(Arrays.asList("定海", "芦潮港", "吴淞"), names(list));
        // Tabs follow the chooser's list order, not tick order: T01 is ticked first, but its
        // station (吴淞, the only row left when the list is filtered to 吴 in the search test)
        // becomes the second tab.
        click(list, "T01");
        click(list, "T02");
        // The tabs appear only after the chooser is destroyed and the main looper has run.
        leave();
        assertFalse(visible(host, R.id.empty_layout));
        assertEquals(Arrays.asList("芦潮港", "吴淞"), tabTitles(host));

        TidalFcFragment t02 = (TidalFcFragment) page(tabs, "tidal_code", "T02");
        final List<TidalFcInfo> days = MatineenvController.getTidalFcInfoList(app(), "T02");
        assertEquals(3, days.size());
        View v = t02.getView();
        // The three day buttons are the prediction dates of days 0, 1 and 2, in " MM/dd " with
        // padding spaces.
        assertEquals(Arrays.asList(format(" MM/dd ", days.get(0).getPredictionTime(), 0),
                format(" MM/dd ", days.get(1).getPredictionTime(), 0), format(" MM/dd ", days.get(2).getPredictionTime(), 0)),
                Arrays.asList(text(v, R.id.left_btn), text(v, R.id.date_tv), text(v, R.id.right_btn)));
        assertCurve(v, days.get(0));

        // As on the wave page, the right button jumps straight to the third day.
        v.findViewById(R.id.right_btn).performClick();
        assertCurve(v, days.get(2));
    }

    @Test
    public void stationSearchKeepsNamesStartingWithTheText() throws Exception {
        final View host = sub(2, "tidal_fc").getView();
        assertTrue(waitFor(() -> visible(host, R.id.empty_layout), 15000));
        ListView list = openChooser(host.findViewById(R.id.btn_add));
        // The search box lives in the chooser's window and is reached through the list's root
        // view.
        EditText search = (EditText) ((View) list.getParent()).getRootView().findViewById(R.id.searchfor_text);
        // Filtering is by prefix: "芦" and "芦潮" keep 芦潮港, while "潮", which occurs only inside a
        // name, keeps none.
        search.setText("芦");
        assertEquals(Arrays.asList("芦潮港"), names(list));
        search.setText("芦潮");
        assertEquals(Arrays.asList("芦潮港"), names(list));
        search.setText("潮");
        assertEquals(new ArrayList<String>(), names(list));
        // With the list narrowed to 吴, T01 is the only row, so click ticks that station.
        search.setText("吴");
        click(list, "T01");
        leave();
        assertEquals(Arrays.asList("吴淞"), tabTitles(host));
    }

    @Test
    public void wavePageWithoutAHorizonAfterARefreshIgnoresItsButton() throws Exception {
        final WaveFcFragment wave = (WaveFcFragment) sub(0, "wave_fc");
        // Waits for the first full load, which has all three horizons.
        assertTrue(waitFor(() -> visible(wave.getView(), R.id.right1_btn), 15000));
        // The server's next forecast has no 72-hour horizon.
        JsonArray waves = serverData().getAsJsonObject("wave").getAsJsonArray("waves");
        // Removes the 72-hour entry from the live server data; the finally block puts it back so
        // later tests see all three.
        JsonElement h72 = waves.remove(2);
        try {
            wave.onRefresh();
            // The refresh is done once the stored rows drop to two.
            assertTrue(waitFor(() -> MatineenvController.getWaveFcInfos(app()).size() == 2, 10000));
            // The condition never holds, so this waits the full second for the view to settle on
            // the new data.
            waitFor(() -> false, 1000);
            String[] shown = wave.mImageUrls;
            // Tapping right for a horizon that no longer exists must leave the frames unchanged.
            wave.getView().findViewById(R.id.right1_btn).performClick();
            assertEquals(Arrays.asList(shown), Arrays.asList(wave.mImageUrls));
        } finally {
            waves.add(h72);
        }
    }

    @Test
    public void stationChooserComesBackAfterRotation() throws Exception {
        final View host = sub(2, "tidal_fc").getView();
        assertTrue(waitFor(() -> visible(host, R.id.empty_layout), 15000));
        openChooser(host.findViewById(R.id.btn_add));
        // started.get(0) is the chooser here, because openChooser inserted it ahead of the home
        // screen; recreate rebuilds it the way a rotation does.
        ActivityController<?> c = started.get(0).recreate();
        ListFragment f = (ListFragment) ((FragmentActivity) c.get()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals(Arrays.asList("定海", "芦潮港", "吴淞"), names(f.getListView()));
    }

    @Test
    public void stationTickedBeforeASearchIsShownWhenTheChooserCloses() throws Exception {
        final View host = sub(2, "tidal_fc").getView();
        assertTrue(waitFor(() -> visible(host, R.id.empty_layout), 15000));
        ListView list = openChooser(host.findViewById(R.id.btn_add));
        // Ticks T01, then narrows the list to 芦 so T01's row is hidden; the tick must survive the
        // filter and become the only tab.
        click(list, "T01");
        ((EditText) list.getRootView().findViewById(R.id.searchfor_text)).setText("芦");
        leave();
        assertEquals(Arrays.asList("吴淞"), tabTitles(host));
    }

    @Test
    public void playbackStopsWhenTheImageScreenCloses() throws Exception {
        String img = "http://127.0.0.1:" + api().getPort() + "/img/";
        // Starts the image screen directly with three frame URLs joined by semicolons.
        Intent i = new Intent(app(), ImageViewActivity.class).putExtra("image_name", "海浪预报图")
                .putExtra("urls", img + "wave_24.png;" + img + "wave_48.png;" + img + "wave_72.png");
        ActivityController<ImageViewActivity> c = Robolectric.buildActivity(ImageViewActivity.class, i).setup();
        ImageViewFragment f = (ImageViewFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Starts playback, notes the frame, destroys the screen, then runs 3 s of main-looper time
        // (two 1.5 s steps); the frame must not move.
        f.mPlayIv.performClick();
        int position = f.mPosition;
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(position, f.mPosition);
    }

    @Test
    public void seaIceBulletinAndItsImageFullScreen() throws Exception {
        // Position 3 is the sea-ice bulletin; its title appears once the data has loaded.
        final Fragment ice = sub(3, "sea_ice_fc");
        assertTrue(waitFor(() -> "海冰预报".equals(text(ice.getView(), R.id.title1_tv)), 15000));
        OceanFcInfo info = MatineenvController.getSeaIceFcInfo(app(), OceanFcInfo.OceanType.TYPE_ICE);
        View v = ice.getView();
        // Issue number, issue time as yyyy年MM月dd日HH时, outline text and phone, all from the
        // server's ice data.
        assertEquals(Arrays.asList("第28期", new SimpleDateFormat("yyyy年MM月dd日HH时").format(info.getTime()),
                "渤海辽东湾浮冰外缘线约25海里，冰厚5至15厘米；黄海北部沿岸有初生冰，请过往船只注意。", "010-00000002"),
                Arrays.asList(text(v, R.id.number_tv), text(v, R.id.time_tv), text(v, R.id.outline_tv), text(v, R.id.warn_phone)));
        assertFalse(visible(v, R.id.details_linear));

        // Tapping the warning image starts the image screen with the single ice image as urls and
        // its own title.
        v.findViewById(R.id.warn_image).performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + api().getPort() + "/img/ice_1.png", full.getStringExtra("urls"));
        assertEquals("海冰预报图", full.getStringExtra("image_name"));
        // Builds the started screen and registers it for teardown; one URL gives exactly one
        // frame.
        ActivityController<ImageViewActivity> c = Robolectric.buildActivity(ImageViewActivity.class, full).setup();
        started.add(c);
        ImageViewFragment shown = (ImageViewFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(Arrays.asList(full.getStringExtra("urls")), Arrays.asList(shown.mImageUrls));
    }

    @Test
    public void nearSeaAreaTappedOnTheMapFillsItsTable() throws Exception {
        // Position 4 is the near-sea map; it waits until the three area shapes are drawn and S01's
        // three forecast rows are stored.
        final SeaAreaFcFragment sea = (SeaAreaFcFragment) sub(4, "near_sea_fc");
        assertTrue(waitFor(() -> sea.getGraphicList().size() == 3
                && MatineenvController.getSeaAreaFcInfos(app(), "S01").size() == 3, 15000));
        View map = sea.getView().findViewById(R.id.bmapView);
        // The pixel tap below only lands if the map has been laid out.
        assertTrue(map.getWidth() > 0);
        // S01 holds the map's centre (31.571161N 123.746416E).
        Point p = sea.mMapView.getProjection().toPixels(new GeoPoint(31571161, 123746416), null);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel 50 ms apart make one tap; idling the main looper then
        // runs whatever the tap posted.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        ShadowLooper.idleMainLooper();

        View v = sea.getView();
        assertTrue(visible(v, R.id.item_vg));
        SeaAreaFcInfo first = MatineenvController.getSeaAreaFcInfos(app(), "S01").get(0);
        assertEquals(format(app().getString(R.string.format_update_time2), first.getPostTime(), 0) + " 发布",
                text(v, R.id.post_time_tv));
        // table rebuilds rows from cell positions, header first.
        List<List<String>> table = table(v);
        assertEquals(Arrays.asList("海区", "日期", "浪高", "风暴增水", "表层水温", "流速(平均/最大)", "流向(平均/最大)"),
                table.get(0));
        // First data row: area name, the post date with last argument 1 as MM月dd日, then wave
        // height, surge, water temperature and current speed and direction.
        assertEquals(Arrays.asList("长江口外海", format("MM月dd日", first.getPostTime(), 1), "1.5米", "0.3米", "20.5°C",
                "0.4/1.1", "东北/东"), table.get(1));
        // Header plus one row per stored forecast row (three).
        assertEquals(4, table.size());
    }

    @Test
    public void tapInsideAnAreaShowsItsTableAndOutsideHidesIt() throws Exception {
        final SeaAreaFcFragment sea = (SeaAreaFcFragment) sub(4, "near_sea_fc");
        assertTrue(waitFor(() -> sea.getGraphicList().size() == 3
                && MatineenvController.getSeaAreaFcInfos(app(), "S02").size() == 3, 15000));
        View v = sea.getView();
        // onTap takes latitude and longitude directly, skipping the pixel projection.
        sea.onTap(30.95, 123.0); // just south of S01's edge (31.0N): inside S02
        assertTrue(visible(v, R.id.item_vg));
        assertEquals("舟山近海", table(v).get(1).get(0));
        sea.onTap(30.7, 124.25); // between S02 (to 124.0E) and S03 (from 124.5E): no area
        assertFalse(visible(v, R.id.item_vg));
        // A tap outside every area hides both the table and the post time.
        assertFalse(visible(v, R.id.post_time_tv));
    }

    // ---- the app's screens ----

    /** The replacement server's data (its api-data.json), as it answers from it. */
    private static JsonObject serverData() throws Exception {
        // Reads the server object's private data field by reflection; edits to the returned object
        // change what the server answers next.
        java.lang.reflect.Field f = api().getClass().getDeclaredField("data");
        f.setAccessible(true);
        return (JsonObject) f.get(api());
    }


    /** The Matineenv tab, then the sub-screen at that spinner position. */
    private Fragment sub(int position, String tag) throws Exception {
        // Each call builds a new home activity and puts it at the front of started for teardown.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(0, c);
        home = c.get();
        ShadowLooper.idleMainLooper();
        openTab(home, 0, home.getString(R.string.wave_fc_title));
        ((Spinner) home.getSupportActionBar().getCustomView().findViewById(R.id.spinner1)).setSelection(position);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; page 0's
        // child fragment manager holds the sub-screen under the given tag.
        Fragment sw = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Fragment f = sw.getChildFragmentManager().findFragmentByTag(tag);
        // Fails here with a clear message instead of a null pointer in the test.
        assertNotNull(f);
        return f;
    }

    /** The tab page of that code, once it shows its post time or its tide dates. */
    private Fragment page(final Fragment host, final String key, final String code) throws Exception {
        // One-element array so the lambda can hand back the match.
        final Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : children(host)) {
                // A page matches on its argument code and on being loaded: tide pages show
                // left_btn, the others post_time_tv; if several match, the last one wins.
                if (f != null && f.getView() != null && code.equals(f.getArguments().getString(key))
                        && visible(f.getView(), f instanceof TidalFcFragment ? R.id.left_btn : R.id.post_time_tv)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** The play button steps the frames every 1.5 s; a second tap stops on the first. */
    private static void assertFrames(ImageViewFragment f) {
        // Needs at least two frames, or a step could not be seen.
        assertTrue(f.mImageUrls.length > 1);
        assertTrue(f.mPlayIv.getVisibility() == View.VISIBLE);
        f.mPlayIv.performClick();
        // The first tap steps to frame 1 at once.
        assertEquals(1, f.mPosition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // One more step after 1.5 s; the modulo wraps for two frames (2 % 2 = 0) and gives 2 for
        // three.
        assertEquals(2 % f.mImageUrls.length, f.mPosition);
        f.mPlayIv.performClick();
        // A second tap stops playback and goes back to frame 0.
        assertFalse(f.isPlay);
        assertEquals(0, f.mPosition);
    }

    private void assertCurve(View page, TidalFcInfo day) {
        TidalView graph = (TidalView) page.findViewById(R.id.graph);
        // The graph holds 24 hourly points plus one for each high-tide entry.
        assertEquals(24 + graph.getListHigh().size(), graph.getMhourdate().size());
        // Both sides are cast to int, so small differences in the fractional part do not fail the
        // check.
        assertEquals((int) day.getHour5WaterLevel(), (int) graph.getMhourMap().get(360));
        // The four tide labels may come in any order; the day's first high and first low tide must
        // each be among them.
        List<String> tides = Arrays.asList(text(page, R.id.tide1), text(page, R.id.tide2), text(page, R.id.tide3),
                text(page, R.id.tide4));
        assertTrue(tides.contains(day.getHighTideValue1()));
        assertTrue(tides.contains(day.getLowTideValue1()));
        // The first time label reads HH:mm, or 无 when there is none.
        assertTrue(text(page, R.id.time1).matches("\\d\\d:\\d\\d|无"));
    }

    private ListView openChooser(View button) {
        button.performClick();
        // Robolectric only records started activities, so the chooser is built from the recorded
        // intent and put first in started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TidalAddActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TidalAddActivity> c = Robolectric.buildActivity(TidalAddActivity.class, intent).setup();
        started.add(0, c);
        return ((ListFragment) ((FragmentActivity) c.get()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListView();
    }

    private static void click(ListView list, String code) {
        // Rows are maps with code and name; every row with a matching code is clicked through its
        // adapter view, and no match clicks nothing.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (code.equals(((Map<?, ?>) list.getAdapter().getItem(p)).get("code"))) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
    }

    private void leave() {
        // Destroys the newest screen, then idles so its results reach the screen below.
        started.remove(0).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // A row without a name is listed as "null" rather than throwing.
            out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(p)).get("name")));
        }
        return out;
    }

    private static List<String> tabTitles(View host) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        // A pager without an adapter gives an empty list, as on the tide host before any station
        // is chosen.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The table's cells as laid out, row by row (header row first). */
    private static List<List<String>> table(View root) {
        // Measures unbounded and lays out at the measured size so every cell gets a position.
        ViewGroup t = (ViewGroup) root.findViewById(R.id.table);
        t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
        // Cells are grouped by top (row) and left (column) in sorted maps; for example cells at
        // top 0 and lefts 0 and 80 form row one in that order, and two cells at the same spot keep
        // the later one.
        TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();
        for (int i = 0; i < t.getChildCount(); i++) {
            View c = t.getChildAt(i);
            if (!cells.containsKey(c.getTop())) cells.put(c.getTop(), new TreeMap<Integer, String>());
            cells.get(c.getTop()).put(c.getLeft(), String.valueOf(((TextView) c).getText()));
        }
        List<List<String>> rows = new ArrayList<>();
        for (TreeMap<Integer, String> row : cells.values()) rows.add(new ArrayList<>(row.values()));
        return rows;
    }
}
