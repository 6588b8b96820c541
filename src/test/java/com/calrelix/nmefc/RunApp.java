/*
 * Runs the app's startup under Robolectric and saves the home screen as a PNG. It builds the
 * splash from the launcher intent and waits until the splash starts its next activity. It then
 * builds the home screen from that intent and waits for the city list to load. Finally it draws
 * the window into a bitmap and writes the file.
 */
package com.calrelix.nmefc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.StartLoadActivity;
import com.calrelix.nmefc.controller.CityAndTravelController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher does, under Robolectric, against the in-process replacement
 * API server: MyApp from the manifest, the splash (StartLoadActivity), then the home screen with its
 * tab strip on CityTravel; it saves a PNG of that screen to target/screen.png (or -Dshot=PATH).
 * Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        // Using the launcher intent makes the splash start exactly as it does from the app's icon.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        final StartLoadActivity splash = Robolectric.buildActivity(StartLoadActivity.class, launch).setup().get();
        assertTrue("splash never ended", waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        // getNextStartedActivity takes the intent the splash started, so HomeActivity receives
        // whatever extras the splash put in it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // the CityTravel page asks the server for its lists: let them arrive and show
        waitFor(() -> !CityAndTravelController.getCityList(app()).isEmpty(), 8000);
        // A condition that never holds just runs the looper for one more second, so views fed by
        // the lists can finish updating.
        waitFor(() -> false, 1000);

        View decor = home.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels. The xhdpi 360x640 dp configuration
        // gives a window of 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File(System.getProperty("shot", "target/screen.png"));
        // getAbsoluteFile is needed because a bare relative file name has no parent.
        out.getAbsoluteFile().getParentFile().mkdirs();
        // try-with-resources closes the stream even when compress fails.
        try (OutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Home screen reached; screenshot: " + out.getAbsolutePath());
    }
}
