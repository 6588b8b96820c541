/*
 * Checks the Fishing tab's map: once the fishery graphics load, the map is drawn into a bitmap and
 * the fills are compared with the wave-level colours, and a tap on a fishery shows its table.
 * openFishingTab builds HomeActivity and opens the tab. tap() and pixel() both turn degrees into
 * an E6 GeoPoint and then, through the map's projection, into screen pixels, so a tapped point and
 * a sampled pixel are the same place. The last three tests call GeoUtils directly with fixed
 * points.
 */
package com.calrelix.nmefc.activity.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.map.GeoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Fishing tab: fisheries coloured by wave level, a tap for a fishery's table. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FishSiteFcFragmentTest extends AppTest {

    private static FishSiteFcFragment openFishingTab() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        // The fourth child of the tab strip is the Fishing tab.
        strip.getChildAt(3).performClick();
        final FishingSwitchFragment[] sw = new FishingSwitchFragment[1];
        // The lambda stores the switcher page in sw[0] while testing it, and then requires its
        // fishsite child to exist as well.
        assertTrue(waitFor(() -> (sw[0] = (FishingSwitchFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3")) != null
                && sw[0].getChildFragmentManager().findFragmentByTag(sw[0].TAG_FISHSITE) != null, 3000));
        return (FishSiteFcFragment) sw[0].getChildFragmentManager().findFragmentByTag(sw[0].TAG_FISHSITE);
    }

    private static void tap(FishSiteFcFragment f, double lat, double lon) {
        // Degrees become E6 integers: 31.5 becomes 31500000 and 123.25 becomes 123250000; the int
        // cast truncates any remainder.
        Point p = f.mMapView.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)), null);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static int pixel(FishSiteFcFragment f, Bitmap map, double lat, double lon) {
        Point p = f.mMapView.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)), null);
        return map.getPixel(p.x, p.y);
    }

    /** The colour a fill of the given colour shows over the map's background pixel. */
    private static int over(int fill, int bg) {
        // Source-over blending: for a fill alpha of 128 (a about 0.502) and red 200 over a
        // background red of 100, the result is 0.502*200 + 0.498*100 = 150.2, which rounds to 150.
        float a = Color.alpha(fill) / 255f;
        return Color.rgb(Math.round(a * Color.red(fill) + (1 - a) * Color.red(bg)),
                Math.round(a * Color.green(fill) + (1 - a) * Color.green(bg)),
                Math.round(a * Color.blue(fill) + (1 - a) * Color.blue(bg)));
    }

    private static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 select blue, green and red; alpha is not compared, and each channel
        // may differ by 2 to absorb rounding.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 2);
        }
    }

    private static String tableText(FishSiteFcFragment f) {
        ViewGroup table = (ViewGroup) f.getView().findViewById(R.id.table);
        // Every cell is followed by '|' and the text starts with one, so "|2|" matches only a cell
        // that is exactly 2.
        StringBuilder sb = new StringBuilder("|");
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TextView) sb.append(((TextView) table.getChildAt(i)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void fishingTabFillsFisheriesByWaveLevelAndTapShowsTable() throws Exception {
        final FishSiteFcFragment f = openFishingTab();
        // 301, 302 and 316 (main and small area)
        assertTrue(waitFor(() -> f.getGraphicList().size() == 4, 15000));
        Bitmap map = Bitmap.createBitmap(f.mMapView.getWidth(), f.mMapView.getHeight(), Bitmap.Config.ARGB_8888);
        f.mMapView.draw(new Canvas(map));
        // This point is taken as background outside every fishery; tapping it later hides the
        // details.
        int bg = pixel(f, map, 36.0, 120.5);
        assertColour(over(app().getColor(R.color.fish_fill_wave_color1), bg), pixel(f, map, 32.75, 122.5)); // 301: 0.8 m
        assertColour(over(app().getColor(R.color.fish_fill_wave_color3), bg), pixel(f, map, 31.5, 123.25)); // 302: 2.5 m
        assertColour(over(app().getColor(R.color.fish_fill_wave_color4), bg), pixel(f, map, 30.25, 123.25)); // 316: 3.5 m

        View item = f.getView().findViewById(R.id.item_vg);
        View postTime = f.getView().findViewById(R.id.post_time_tv);
        // The tap lands in fishery 302, the 2.5 m fill checked above.
        tap(f, 31.5, 123.25);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals(View.VISIBLE, postTime.getVisibility());
        // Idling lets the posted table rows be added before the cells are read.
        ShadowLooper.idleMainLooper();
        for (String cell : new String[]{"编号", "渔场名称", "浪高", "|2|", "长江口渔场", "2.5-3.5米"}) {
            assertTrue(tableText(f), tableText(f).contains(cell));
        }

        tap(f, 36.0, 120.5);
        assertEquals(View.GONE, item.getVisibility());
        assertEquals(View.GONE, postTime.getVisibility());
    }

    @Test
    public void waveLevelPicksItsBandColour() throws Exception {
        FishSiteFcFragment f = openFishingTab();
        // 0 and 1 both give the first colour, so the first band includes 1; 1.5 gives the second,
        // 2.5 the third and 12.5 the thirteenth.
        float[] level = {0f, 1f, 1.5f, 2.5f, 12.5f};
        int[] colour = {R.color.fish_fill_wave_color1, R.color.fish_fill_wave_color1, R.color.fish_fill_wave_color2,
                R.color.fish_fill_wave_color3, R.color.fish_fill_wave_color13};
        for (int i = 0; i < level.length; i++) {
            assertEquals("level " + level[i], app().getColor(colour[i]), f.getWaveColor(level[i]));
        }
    }

    /** The map helpers read GeoPoints in E6 degrees; no screen calls these three yet. */
    @Test
    public void polygonAreaReadsE6Degrees() {
        // Corners of a one-degree square, latitude 30 to 31 and longitude 122 to 123, in E6 units.
        GeoPoint[] square = {new GeoPoint(30000000, 122000000), new GeoPoint(30000000, 123000000),
                new GeoPoint(31000000, 123000000), new GeoPoint(31000000, 122000000)};
        // R² · Δλ · (sin 31° − sin 30°), about 10,650 km²
        assertEquals(1.0653e10, GeoUtils.getPolygonArea(square), 1e8);
    }

    @Test
    public void pointOffASegmentOfATenthOfADegreeIsNotOnIt() {
        // The end is 131072 E6 units off the start in both latitude and longitude, so the segment
        // runs diagonally.
        GeoPoint[] line = {new GeoPoint(30000000, 122000000), new GeoPoint(30131072, 122131072)};
        // 65536 units along each axis is the segment's midpoint.
        assertTrue(GeoUtils.isPointOnPolyline(new GeoPoint(30065536, 122065536), line));
        // This point lies 32768 units north of the start on the same longitude, so it is off the
        // diagonal.
        assertFalse(GeoUtils.isPointOnPolyline(new GeoPoint(30032768, 122000000), line));
    }

    @Test
    public void dashedLineDueNorthRunsFromStartToEnd() {
        GeoPoint start = new GeoPoint(30000000, 122000000);
        GeoPoint end = new GeoPoint(31000000, 122000000);
        List<GeoPoint> points = GeoUtils.getDashedPoint(start, end, 10000); // 111 km in 10 km steps
        // Seven points are expected, with the exact start first and the exact end last.
        assertEquals(7, points.size());
        assertEquals(start, points.get(0));
        assertEquals(end, points.get(6));
    }
}
