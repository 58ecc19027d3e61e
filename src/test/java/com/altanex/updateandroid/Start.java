/*
 * Runs the app inside Robolectric and prints what it shows. scan installs fake packages from a
 * properties file and starts ScanActivity with the choreographer paused. next then advances real
 * and looper time in 50 ms steps until ScanActivity starts another activity. The test builds
 * AdsActivity from that intent and prints the scan screen's texts and each listed package.
 * UpdateAndroidTest reuses scan, step and next, and next only makes sense after scan.
 */
package com.altanex.updateandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;
import java.util.Properties;

/**
 * Runs the app: mvn test -Dtest=Start -Dapps=FILE, FILE holding package=versionName a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Each key becomes an installed package, and its value becomes that package's versionName.
     * Properties keeps no order and no duplicate keys, so a package listed twice keeps its last
     * version.
     */
    static ScanActivity scan(Reader installed) throws Exception {
        Properties apps = new Properties();
        apps.load(installed);
        for (String name : apps.stringPropertyNames()) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionName = apps.getProperty(name);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // With the choreographer paused, frame callbacks only run as step idles the main looper
        // forward.
        ShadowChoreographer.setPaused(true);
        return Robolectric.setupActivity(ScanActivity.class);
    }

    /**
     * Each pass sleeps 50 ms of real time, so background threads such as the update checker's can
     * post back, then runs 50 ms of main-looper time. The total rounds up to a multiple of 50:
     * step(120) runs at t=0, 50 and 100, three passes or 150 ms, and millis of 0 makes no pass.
     */
    static void step(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Polls at most 1200 times at 50 ms each, so it gives up after about 60 seconds and returns
     * null if ScanActivity started nothing.
     */
    static Intent next(ScanActivity scan) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            step(50);
            next = shadowOf(scan).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void start() throws Exception {
        // Sends Log output to the console so the run's logs appear with its results.
        ShadowLog.stream = System.out;
        ScanActivity scan = scan(new FileReader(System.getProperty("apps")));
        Intent next = next(scan);
        System.out.println(scan.namePk.getText() + "\n" + scan.numUpdate.getText());
        // The result screen is built from the very intent ScanActivity started, so its rows are
        // the packages the scan handed on.
        ListView rows = Robolectric.buildActivity(AdsActivity.class, next).setup().get().listUpdate;
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(rows.getItemAtPosition(i));
        }
    }
}
