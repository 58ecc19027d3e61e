/* Stand-in for the update checker library and its store: a file of package=published version. */
package com.rampo.updatechecker;

import android.app.Activity;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UpdateChecker {

    private static final Map<String, Integer> FOUND = new HashMap<>();
    private final Activity activity;
    private final UpdateCheckerResult result;
    private int successfulChecksRequired;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void setSuccessfulChecksRequired(int successfulChecksRequired) {
        this.successfulChecksRequired = successfulChecksRequired;
    }

    public void start(String versionName, String packageName) {
        new Thread(() -> {
            Properties store = new Properties();
            // Reads published versions from a local file instead of the Play Store; any read
            // failure is reported as a network error.
            try (Reader in = new FileReader(System.getProperty("store", "stubs/store.properties"))) {
                store.load(in);
            } catch (IOException e) {
                store = null;
            }
            Properties read = store;
            activity.runOnUiThread(() -> answer(read, versionName, packageName));
        }).start();
    }

    private void answer(Properties store, String versionName, String packageName) {
        String url = "market://details?id=" + packageName;
        if (store == null) {
            result.returnNetworkError();
            return;
        }
        String published = store.getProperty(packageName);
        if (published == null) {
            result.returnAppUnpublished();
        } else if (published.equals("Varies with device")) {
            result.returnMultipleApksPublished();
        } else if (published.equals(versionName)) {
            result.returnUpToDate(published, url);
        } else if (FOUND.merge(packageName + "=" + published, 1, Integer::sum) >= successfulChecksRequired) {
            result.foundUpdateAndShowIt(published, url);
        } else {
            result.foundUpdateAndDontShowIt(published, url);
        }
    }
}
