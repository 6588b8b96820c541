/*
 * Drives the home screen through Robolectric and checks what the CityTravel and Route tabs show
 * once data has come from the server. Each test runs as a new device id, and start() builds
 * HomeActivity and records its controller in started, which closeScreens tears down before waiting
 * for the job queue to drain. host() finds a tab's content by looking up the pager page's fragment
 * and then a child fragment by tag, and page() polls until a forecast page for one code is on
 * screen. choose() and intro() build the captured intents by hand, because Robolectric only
 * records started activities. The remaining helpers turn views into lists of strings for the
 * assertions.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseIntroduceFragment;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.route.RouteAddActivity;
import com.calrelix.nmefc.activity.route.RouteFcFragment;
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.json.JsonForecastswitch;
import com.calrelix.nmefc.jobs.BeachListJob;
import com.calrelix.nmefc.jobs.CityListJob;
import com.calrelix.nmefc.jobs.ResortListJob;
import com.calrelix.nmefc.jobs.RouteListJob;
import com.path.android.jobqueue.JobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5-9: the CityTravel tab's city, beach and resort forecasts with their choose and
 * introduction screens, and the Route tab, from the home screen against the replacement server.
 */
public class CityTravelRouteTest extends AppTest {
    /**
     * Milliseconds in an hour, used by shownPost to turn a post's age into an offset; 2 hours is
     * 7,200,000 ms.
     */
    private static final long HOUR = 3600000L;
    /**
     * Controllers of every screen a test built and did not destroy itself; home screens go in at
     * index 0, so remove(0) takes the latest one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The HomeActivity of the latest start(); choose() and intro() read the intents it started
     * from here.
     */
    private HomeActivity home;

    /** Each test is a new device to the server, which keeps choices per device. */
    @Before
    public void newDevice() {
        // A random id means the server holds no earlier choices for this device, so the
        // empty-panel and round-trip checks see no leftovers from other tests.
        IPush.setDeviceUuid(app(), UUID.randomUUID().toString());
    }

    /** Closes the screens and lets running jobs end, so none reaches into the next test. */
    @After
    public void closeScreens() throws Exception {
        // Screens are destroyed before the job wait so they queue no new work; the wait's result
        // is not asserted, so a queue still busy after 5 seconds is stopped anyway.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        final JobManager jobs = MyApp.getInstance().getJobManager();
        waitFor(() -> jobs.count() == 0, 5000);
        jobs.stop();
    }

    @Test
    public void cityForecastShowsHorizonsTideGraphAndIntroduction() throws Exception {
        // Codes and statuses pair by position in the two comma lists: 1001 and 1004 are both
        // stored with status 1.
        JsonForecastswitch chosen = new JsonForecastswitch();
        chosen.setType("1001,1004");
        chosen.setStatus("1,1");
        ApiToJson.setPushSwitches(chosen, app());
        final String device = ApiToJson.getDeviceId(app());
        // The server must hold this device's settings before start(), or the home screen could
        // load without them.
        assertTrue(waitFor(() -> api().getPushSettings(device) != null, 5000));
        start();
        View city = page(host(2, "city_fc"), CityFcFragment.class, "city_code", "1001");
        CityFcInfo day1 = CityAndTravelController.getCityFcInfoList(app(), "1001").get(0);
        // The first day's post must be about 2 hours old and shown on the page; its date then sets
        // the three horizon labels.
        Date post = shownPost(day1.getPostTime(), 2, city);
        assertEquals(days(app().getString(R.string.format_update_time3), post, 3),
                texts(city, R.id.left_btn, R.id.date_tv, R.id.right_btn));
        String[][] byDay = {{"18.5°C", "0.8米"}, {"19.0°C", "1.2米"}, {"19.2°C", "0.9米"}};
        int[] buttons = {R.id.left_btn, R.id.date_tv, R.id.right_btn};
        for (int d = 0; d < 3; d++) {
            // Day 0 is the page as opened; each later day is picked by clicking the button at the
            // same index.
            if (d > 0) city.findViewById(buttons[d]).performClick();
            CityFcInfo fc = CityAndTravelController.getCityFcInfoList(app(), "1001").get(d);
            // Horizons run 24, 48 and 72 hours for days 0, 1 and 2.
            assertEquals(24 * (d + 1), fc.getPredictionTime());
            assertEquals(Arrays.asList(byDay[d]), texts(city, R.id.water_temperature_tv, R.id.water_height_tv));
            // containsAll only requires every high and low label to be among the drawn texts;
            // anything else the graph draws is ignored.
            assertTrue(graphTexts(city).containsAll(tideLabels(fc)));
        }
        // A diurnal tide: one high and one low water a day at most; the graph still shows each day.
        View diurnal = page(host(2, "city_fc"), CityFcFragment.class, "city_code", "1004");
        for (int d = 0; d < 3; d++) {
            if (d > 0) diurnal.findViewById(buttons[d]).performClick();
            // For 1004, at least one of the four values is 9999 or more each day, so "无" must be
            // drawn alongside the real heights.
            List<String> labels = tideLabels(CityAndTravelController.getCityFcInfoList(app(), "1004").get(d));
            assertTrue(labels.contains("无") && graphTexts(diurnal).containsAll(labels));
        }

        intro(city, R.id.city_info_tv, CityIntroduceActivity.class, "青岛",
                "青岛位于山东半岛南端，三面环海，海湾众多，夏季凉爽宜人。", "/img/city_b.png", "/img/city_b2.png");
    }

    @Test
    public void chosenCitiesBecomeTabsGoToTheServerAndComeBackFromIt() throws Exception {
        start();
        // Page 2 of the pager is CityTravel, and its child tagged city_fc holds the city tabs.
        final View host = host(2, "city_fc").getView();
        // A new device has chosen nothing: once the list and the server's settings are in, the
        // empty panel shows.
        assertTrue(waitFor(() -> visible(host, R.id.empty_layout), 15000));
        // The tabs come back in the list's order, not in the order the codes are given: 1002
        // becomes the first tab, as the removal of 1002 below, which leaves 青岛 and page 1001,
        // confirms.
        choose(host.findViewById(R.id.btn_add), CityAddActivity.class, "1001", "1002");
        assertEquals(Arrays.asList("大连", "青岛"), tabTitles(host));
        assertTrue(!visible(host, R.id.empty_layout));
        final String device = ApiToJson.getDeviceId(app());
        // The server must show 1001 and 1002 as chosen and 1003 as not chosen before the local
        // marks are cleared, or the restart below would have nothing to restore.
        assertTrue(waitFor(() -> sameChoice(api().getPushSettings(device)), 5000));

        // The phone loses its marks; the next start takes them back from the server.
        for (City c : CityAndTravelController.getCityList(app())) {
            c.setMark(false);
            CityAndTravelController.saveCity(app(), c);
        }
        // Index 0 is the first start()'s home screen; destroying it leaves only the new one in
        // started.
        started.remove(0).pause().stop().destroy();
        start();
        final View again = host(2, "city_fc").getView();
        assertTrue(waitFor(() -> tabTitles(again).equals(Arrays.asList("大连", "青岛")), 15000));
        assertTrue(!visible(again, R.id.empty_layout));

        // One choice removed: the tabs are built anew and the remaining tab's page shows its forecast.
        choose(again.findViewById(R.id.btn_add), CityAddActivity.class, "1002");
        assertEquals(Arrays.asList("青岛"), tabTitles(again));
        page(host(2, "city_fc"), CityFcFragment.class, "city_code", "1001");
    }

    @Test
    public void beachForecastAllFieldsChooseAndIntroduction() throws Exception {
        // subTab starts the home screen itself, so this test makes no separate start() call.
        Fragment host = subTab(1, "beach_fc");
        chooseFromEmptyPanel(host, BeachAddActivity.class, "B01");
        View beach = page(host, BeachFcFragment.class, "beach_code", "B01");
        // Beach posts are checked as 3 hours old and get four MM/dd horizon labels.
        Date post = shownPost(CityAndTravelController.getBeachFcInfoList(app(), "B01").get(0).getPostTime(), 3, beach);
        assertEquals(days("MM/dd", post, 4), texts(beach, R.id.left_btn, R.id.date_tv, R.id.right_btn, R.id.right_btn_last));
        String[][] byDay = {
                {"26°C", "22°C", "0.6米", "东南", "3级", "10海里", "晴", "晴", "优", "适宜", "适宜游泳", "10:00-16:00", "注意防晒"},
                {"27°C", "22°C", "0.8米", "南", "4级", "8海里", "多云", "多云", "良", "较适宜", "较适宜游泳", "11:00-15:00", "午后风浪略大"},
                {"24°C", "21°C", "1.5米", "东北", "5级", "5海里", "阵雨", "阴", "良", "不适宜", "不适宜游泳", "无", "有阵雨，不宜下海"},
                {"25°C", "21°C", "0.7米", "东", "3级", "9海里", "晴", "晴", "优", "适宜", "适宜游泳", "10:00-16:00", "天气转好"}};
        int[] buttons = {R.id.left_btn, R.id.date_tv, R.id.right_btn, R.id.right_btn_last};
        for (int d = 0; d < 4; d++) {
            if (d > 0) beach.findViewById(buttons[d]).performClick();
            assertEquals(Arrays.asList(byDay[d]), beachFields(beach));
        }
        intro(beach, R.id.beach_info_tv, BeachIntroduceActivity.class, "青岛金沙滩",
                "金沙滩沙质细软，滩面宽阔平缓，是戏水消夏的好去处。", "/img/beach_b.png", "/img/beach_b2.png");
    }

    @Test
    public void resortForecastIndicesChooseAndIntroduction() throws Exception {
        Fragment host = subTab(2, "resort_fc");
        chooseFromEmptyPanel(host, ResortAddActivity.class, "RS01");
        View resort = page(host, ResortFcFragment.class, "resort_code", "RS01");
        // Resort posts are checked as 4 hours old, and only the first horizon label is compared.
        Date post = shownPost(CityAndTravelController.getResortFcInfoList(app(), "RS01").get(0).getPostTime(), 4, resort);
        assertEquals(days("MM/dd", post, 1), texts(resort, R.id.left_btn));
        // Each expected string matches the id at the same place in the list below.
        assertEquals(Arrays.asList("27°C", "23°C", "0.5米", "3级", "10海里", "4", "3级", "1级", "1级", "1级", "1级",
                "2级", "3级", "1级", "1级", "2级", "晴", "2"), texts(resort, R.id.air_temperature_tv,
                R.id.water_temperature_tv, R.id.water_height_tv, R.id.wind_tv, R.id.visibility_tv, R.id.uv_index_tv,
                R.id.sun_protection_index_tv, R.id.seaside_sightseeing_index_tv, R.id.water_quality_index_tv,
                R.id.swimming_index_tv, R.id.sea_state_index_tv, R.id.marine_leisure_index_tv,
                R.id.submarine_view_index_tv, R.id.beach_leisure_index_tv, R.id.marine_sightseeing_index_tv,
                R.id.sea_fishing_index_tv, R.id.weather_tv, R.id.cloudCount_index_tv));
        intro(resort, R.id.resort_info_tv, ResortIntroduceActivity.class, "北戴河",
                "北戴河海滨沙软潮平，是避暑休闲胜地。", "/img/resort_b.png", "/img/resort_b2.png");
    }

    @Test
    public void routeForecastHorizonsAndChoiceBothWays() throws Exception {
        start();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        Fragment host = host(4, "route_fc");
        chooseFromEmptyPanel(host, RouteAddActivity.class, "R01");
        View route = page(host, RouteFcFragment.class, "route_code", "R01");
        // Route posts are checked as 3 hours old and get three MM/dd horizon labels.
        Date post = shownPost(RouteController.getRouteFcInfoList(app(), "R01").get(0).getPostTime(), 3, route);
        assertEquals(days("MM/dd", post, 3), texts(route, R.id.left_btn, R.id.date_tv, R.id.right_btn));
        String[][] byDay = {{"1.0米", "3级", "4级", "10海里", "8", "晴", "2", "适宜航行"},
                {"1.8米", "4级", "5级", "6海里", "5", "多云", "5", "注意风浪"},
                {"2.5米", "5级", "6级", "3海里", "2", "小雨", "9", "小型船只不宜出航"}};
        int[] buttons = {R.id.left_btn, R.id.date_tv, R.id.right_btn};
        for (int d = 0; d < 3; d++) {
            if (d > 0) route.findViewById(buttons[d]).performClick();
            assertEquals(Arrays.asList(byDay[d]), routeFields(route));
        }

        // Choosing nothing again brings the empty panel back.
        choose(host.getView().findViewById(R.id.btn_add), RouteAddActivity.class, "R01");
        assertTrue(visible(host.getView(), R.id.empty_layout));
        // tabTitles gives an empty list both for a cleared adapter and for an adapter with no
        // pages.
        assertEquals(0, tabTitles(host.getView()).size());
    }

    /** Each choose and introduction screen comes back with its page after a rotation. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void chooseAndIntroductionScreensComeBackAfterRotation() throws Exception {
        // The list jobs are started directly, with no home screen; the wait makes sure each store
        // has the rows that the choose and introduction screens read.
        CityListJob.doUpdate(app());
        BeachListJob.doUpdate(app());
        ResortListJob.doUpdate(app());
        RouteListJob.doUpdate(app());
        assertTrue(waitFor(() -> CityAndTravelController.getCityInfo(app(), "1001") != null
                && CityAndTravelController.getBeachInfo(app(), "B01") != null
                && CityAndTravelController.getResortInfo(app(), "RS01") != null
                && !RouteController.getRouteList(app()).isEmpty(), 15000));
        Intent[] screens = {new Intent(app(), CityAddActivity.class), new Intent(app(), BeachAddActivity.class),
                new Intent(app(), ResortAddActivity.class), new Intent(app(), RouteAddActivity.class),
                new Intent(app(), CityIntroduceActivity.class).putExtra("city_code", "1001"),
                new Intent(app(), BeachIntroduceActivity.class).putExtra("beach_code", "B01"),
                new Intent(app(), ResortIntroduceActivity.class).putExtra("resort_code", "RS01")};
        List<String> lost = new ArrayList<>();
        for (Intent intent : screens) {
            // The short class name identifies the screen in the failure list.
            String screen = intent.getComponent().getShortClassName();
            // Class.forName yields a Class<?>, so a raw cast is needed to build the controller.
            ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()),
                    intent).setup();
            try {
                // A recreate that throws marks the screen as lost and skips it; that controller is
                // never added to started, so closeScreens leaves it alone.
                c.recreate();
            } catch (RuntimeException e) {
                lost.add(screen);
                continue;
            }
            started.add(c);
            Fragment f = ((FragmentActivity) c.get()).getSupportFragmentManager().findFragmentById(android.R.id.content);
            // After recreation, the fragment at android.R.id.content must exist and have a view.
            if (f == null || f.getView() == null) lost.add(screen);
        }
        // Comparing with an empty list makes a failure print every lost screen at once.
        assertEquals(new ArrayList<String>(), lost);
    }

    @Test
    public void offlineFirstStartShowsReloadAndNoDataPanels() {
        // With no active network the first start gets no data: the reload and details panels show,
        // and the empty panel stays hidden.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        View host = host(2, "city_fc").getView();
        assertTrue(visible(host, R.id.reload_linear));
        assertTrue(visible(host, R.id.details_linear));
        assertTrue(!visible(host, R.id.empty_layout));
    }

    // ---- the app's screens ----

    private void start() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(0, c);
        home = c.get();
        // Idling the main looper runs work posted during setup, so the pager's fragments exist
        // before host() looks them up.
        ShadowLooper.idleMainLooper();
    }

    private Fragment host(int page, String tag) {
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>";
        // the sub-screen is then a child of that page.
        Fragment sw = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        return sw.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Picks a CityTravel sub-screen in the action-bar spinner, as the user does. */
    private Fragment subTab(int position, String tag) {
        start();
        ((Spinner) home.getSupportActionBar().getCustomView().findViewById(R.id.spinner1)).setSelection(position);
        // Idling lets the spinner's selection listener swap the sub-screen before it is looked up
        // by tag.
        ShadowLooper.idleMainLooper();
        return host(2, tag);
    }

    private void chooseFromEmptyPanel(Fragment host, Class<? extends FragmentActivity> add, String code)
            throws Exception {
        final View v = host.getView();
        // The empty panel must appear with neither the no-data nor the details panel, which means
        // the load finished and nothing is chosen.
        assertTrue(waitFor(() -> visible(v, R.id.empty_layout), 15000));
        assertTrue(!visible(v, R.id.no_data) && !visible(v, R.id.details_linear));
        // The empty panel's image opens the same choose screen as the add button.
        choose(v.findViewById(R.id.empty_image), add, code);
        assertTrue(!visible(v, R.id.empty_layout));
    }

    /** Opens the choose screen from the button, toggles the rows of these codes, leaves it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void choose(View button, Class<? extends FragmentActivity> add, String... codes) {
        button.performClick();
        // Robolectric only records the started intent, so it is checked here and the screen is
        // built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(add.getName(), intent.getComponent().getClassName());
        ActivityController c = Robolectric.buildActivity((Class) add, intent).setup();
        ListView list = ((ListFragment) ((FragmentActivity) c.get()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Each adapter item is a Map whose "code" entry is compared with the given codes; rows
            // not listed are left as they are.
            if (Arrays.asList(codes).contains(((Map<?, ?>) list.getAdapter().getItem(p)).get("code"))) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
        // Destroying the choose screen and then idling the looper lets the home screen react to
        // the change and rebuild its tabs before the caller checks them.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The forecast page of that code in the tab host, once it shows its post time, not "no data". */
    private View page(final Fragment host, final Class<?> cls, final String key, final String code) throws Exception {
        // A one-element array lets the lambda hand out the view it finds; when several children
        // match, the last one wins.
        final View[] found = new View[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : children(host)) {
                // A page in the no-data state shows its details panel, so a shown post time and a
                // hidden details panel together mean real forecast data.
                if (cls.isInstance(f) && f.getView() != null && code.equals(f.getArguments().getString(key))
                        && visible(f.getView(), R.id.post_time_tv) && !visible(f.getView(), R.id.details_linear)) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        }, 15000));
        return found[0];
    }

    /** Opens the introduction from its link and pages through its images, each loaded from the server. */
    private void intro(View page, int link, Class<? extends FragmentActivity> cls, String name, String introduce,
                       String... images) throws Exception {
        page.findViewById(link).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        @SuppressWarnings({"unchecked", "rawtypes"})
        ActivityController c = Robolectric.buildActivity((Class) cls, intent).setup();
        started.add(c);
        final BaseIntroduceFragment f = (BaseIntroduceFragment) ((FragmentActivity) c.get())
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        final JobManager jobs = MyApp.getInstance().getJobManager();
        // The job count must also reach 0, so the image downloads have ended before the buttons
        // and loading state are checked.
        assertTrue(waitFor(() -> introduce.equals(text(f.getView(), R.id.introduce)) && jobs.count() == 0, 15000));
        // Idling applies whatever the finished jobs posted to the main thread.
        ShadowLooper.idleMainLooper();
        assertEquals(name, f.mImageName);
        assertEquals(images.length, f.mImageUrls.length);
        for (int i = 0; i < images.length; i++) {
            if (i > 0) f.getView().findViewById(R.id.right_btn).performClick();
            final boolean first = i == 0, last = i == images.length - 1;
            assertTrue(f.mImageUrls[i].startsWith("http://") && f.mImageUrls[i].endsWith(images[i]));
            // The left button is hidden only on the first image and the right button only on the
            // last: with two images, image 0 shows only the right button and image 1 only the
            // left.
            assertTrue(waitFor(() -> visible(f.getView(), R.id.left_btn) != first
                    && visible(f.getView(), R.id.right_btn) != last && !visible(f.getView(), R.id.loading), 15000));
            assertTrue(!visible(f.getView(), R.id.no_img_tv));
        }
    }

    private static List<String> tabTitles(View host) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        // A null adapter ends the loop at once and gives an empty list.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** Every text the tide graph draws. */
    private static List<String> graphTexts(View city) {
        final List<String> drawn = new ArrayList<>();
        // Only this drawText overload is recorded; the 400 by 300 bitmap just gives the canvas
        // something to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        city.findViewById(R.id.graph).draw(canvas);
        return drawn;
    }

    /** The graph's label of each high and low: its height, or "无" (9999 and more: none). */
    private static List<String> tideLabels(CityFcInfo d) {
        List<String> labels = new ArrayList<>();
        for (float v : new float[]{d.getHighTideValue1(), d.getLowTideValue1(), d.getHighTideValue2(), d.getLowTideValue2()}) {
            // A height of 120.5 becomes "120.5 cm"; 9999 or more becomes "无".
            labels.add(v >= 9999 ? "无" : v + " cm");
        }
        return labels;
    }

    private static boolean sameChoice(Map<String, String> kept) {
        // A null map, meaning the server has no settings yet, counts as not the same.
        return kept != null && "1".equals(kept.get("1001")) && "1".equals(kept.get("1002")) && "0".equals(kept.get("1003"));
    }

    /** The page shows the post time the server gave (that many hours before now) as released. */
    private static Date shownPost(Date post, int hoursAgo, View page) {
        // The tolerance is 600,000 ms, or ten minutes: for hoursAgo 3, the post must fall between
        // 3 h 10 min and 2 h 50 min before now.
        assertTrue(Math.abs(post.getTime() - (System.currentTimeMillis() - hoursAgo * HOUR)) < 600000);
        // Offset 0 formats the post day itself, and the page appends "发布".
        assertEquals(format(app().getString(R.string.format_update_time), post, 0) + "发布", text(page, R.id.post_time_tv));
        return post;
    }

    /** The labels of the horizon buttons: the post day plus 1, 2, ... days. */
    private static List<String> days(String pattern, Date post, int count) {
        List<String> out = new ArrayList<>();
        for (int d = 1; d <= count; d++) out.add(format(pattern, post, d));
        return out;
    }

    private static List<String> beachFields(View v) {
        // The ids are listed in the same order as the columns of each test's byDay rows.
        return texts(v, R.id.air_temperature_tv, R.id.water_temperature_tv, R.id.water_height_tv, R.id.wind_direction_tv,
                R.id.wind_tv, R.id.visual_range_tv, R.id.weather_tv, R.id.weather_phenomena, R.id.water_quality_tv,
                R.id.health_index_tv, R.id.swimming_tv, R.id.swimming2_tv, R.id.prompt_tv);
    }

    private static List<String> routeFields(View v) {
        return texts(v, R.id.swimming_tv, R.id.wave_level_tv, R.id.wind_title_tv, R.id.visibility_tv,
                R.id.visual_range_tv, R.id.weather_tv, R.id.cloudCount_title_tv, R.id.prompt_tv);
    }

    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        // One string per id, in the order given.
        for (int id : ids) out.add(text(root, id));
        return out;
    }
}
