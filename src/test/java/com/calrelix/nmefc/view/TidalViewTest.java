/*
 * Runs TidalView under Robolectric on a known day of data and checks where it places points and
 * what it paints. Each test builds a list of minute keys and a map from each key to a level. The
 * draw helper then hands both to the view, calls reloadData, measures and lays the view out at
 * exactly 1000 x 400, and paints it into a bitmap of that size. Point lookups use an index into
 * the sorted key list, so the tests find points with indexOf.
 */
package com.calrelix.nmefc.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.calrelix.nmefc.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TidalViewTest extends AppTest {

    /** A tide at 03:30 (key 4*60+30, as TidalFcFragment builds it) is drawn halfway between 03:00 and 04:00. */
    @Test
    public void tideOffTheHourIsPlacedByMinutesOfSixty() {
        List<Integer> minutes = new ArrayList<Integer>();
        Map<Integer, Integer> levels = hourly(minutes);
        minutes.add(270);
        levels.put(270, 300);
        // 270 is appended after 1440, and sorting moves it to index 4, between 240 (index 3) and
        // 300 (index 5), so list indices follow time order as the view's point indices expect.
        Collections.sort(minutes);

        TidalView view = new TidalView(app());
        draw(view, minutes, levels);

        int x3 = view.xOfPoint(minutes.indexOf(240));
        int x4 = view.xOfPoint(minutes.indexOf(300));
        // The midpoint of two int positions can end in .5, hence the one-pixel tolerance; for
        // example, 120 and 161 give 140.5.
        assertEquals((x3 + x4) / 2.0, view.xOfPoint(minutes.indexOf(270)), 1.0);
        assertEquals("3:30", view.timeOfPoint(minutes.indexOf(270)));
    }

    /** Built with a default style (inflated with one), the chart still draws its red dots. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewWithDefaultStyleDrawsItsDots() {
        // NATIVE graphics mode makes Robolectric really paint the canvas, so getPixel reads what
        // the view drew; the other test needs only positions and runs without it.
        List<Integer> minutes = new ArrayList<Integer>();
        Map<Integer, Integer> levels = hourly(minutes);
        TidalView view = new TidalView(app(), null, 0);
        Bitmap bitmap = draw(view, minutes, levels);

        int i = minutes.indexOf(600); // 09:00
        // The sampled pixel lies two rows below the y of key 600, and the test counts on the red
        // dot covering it; yOfMinute takes the key as a String, not an int.
        assertEquals(Color.RED, bitmap.getPixel(view.xOfPoint(i), view.yOfMinute("600") + 2));
    }

    /** Levels 101 to 124 on the hours 01:00 to 24:00, whose minute keys go into minutes. */
    private static Map<Integer, Integer> hourly(List<Integer> minutes) {
        Map<Integer, Integer> levels = new HashMap<Integer, Integer>();
        // h = 1..24 gives keys 60..1440 in ascending order with levels 101..124; for example, h =
        // 10 gives key 600 with level 110.
        for (int h = 1; h <= 24; h++) {
            minutes.add(h * 60);
            levels.put(h * 60, 100 + h);
        }
        return levels;
    }

    /** The view with that data, laid out and drawn at 1000 x 400. */
    private static Bitmap draw(TidalView view, List<Integer> minutes, Map<Integer, Integer> levels) {
        view.setMhourdate(minutes);
        view.setMhourMap(levels);
        view.reloadData();
        // The view is measured and laid out at exactly the bitmap's size, so the coordinates from
        // xOfPoint and yOfMinute index the bitmap directly.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 400);
        Bitmap bitmap = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
