/*
 * Robolectric tests of the scan and the result screen. The scan tests use Start's helpers to
 * install packages and advance time. They point the stub UpdateChecker at a store file through the
 * store system property. The result-screen tests build AdsActivity directly from a hand-made
 * intent.
 */
package com.altanex.updateandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndroidTest {

    @Test
    public void scanHandsOnTheAppsWithAnUpdate() throws Exception {
        // com.newer is behind the store, com.same matches it, and com.unlisted is absent. The stub
        // checker therefore reports an update only for com.newer, up to date for com.same and
        // unpublished for com.unlisted.
        Path store = Files.writeString(Files.createTempFile("store", ""), "com.newer=2.0\ncom.same=1.0");
        System.setProperty("store", store.toString());
        ScanActivity scan = Start.scan(new StringReader("com.newer=1.0\ncom.same=1.0\ncom.unlisted=1.0"));
        // The real sleep gives the checker threads time to read the store before polling starts.
        Thread.sleep(2000);
        Intent next = Start.next(scan);
        // Cleared so later scans fall back to the stub's default store path.
        System.clearProperty("store");

        assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("com.newer"), next.getStringArrayListExtra("PkListUpdate"));
        // One package needed an update, so the counter text ends in 1.
        assertEquals("Update Wait : 1", scan.numUpdate.getText().toString());
    }

    @Test
    public void stopEndsTheScan() throws Exception {
        // Four packages give the scan more than one check to make before the stop lands.
        ScanActivity scan = Start.scan(new StringReader("a.a=1\na.b=1\na.c=1\na.d=1"));
        Start.step(700);
        scan.stopBtn.performClick();
        Start.step(100);
        // Read after the stop has had 100 ms to act; the further 1.5 s must leave num unchanged,
        // so no check may count after stopping.
        int visited = scan.num;
        Start.step(1500);

        assertTrue(scan.isFinishing());
        assertEquals(visited, scan.num);
    }

    /**
     * setup runs the activity through create, start and resume, so the adapter and empty view are
     * in place when this returns.
     */
    private AdsActivity show(String... packages) {
        Intent intent = new Intent().putStringArrayListExtra("PkListUpdate", new ArrayList<>(Arrays.asList(packages)));
        return Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
    }

    @Test
    public void resultScreenShowsARowAPackage() {
        AdsActivity ads = show("com.a", "com.b");
        assertEquals(2, ads.listUpdate.getCount());
        assertEquals("com.b", ads.listUpdate.getItemAtPosition(1));
        // With two rows in the adapter, the list hides the empty view.
        assertEquals(View.GONE, ads.findViewById(R.id.noUpdate).getVisibility());
    }

    @Test
    public void resultScreenShowsTheEmptyTextForNone() {
        assertEquals(View.VISIBLE, show().findViewById(R.id.noUpdate).getVisibility());
    }
}
