/*
 * Walks every installed application on a background thread, hands each package name and version
 * name to an UpdateChecker, and sleeps a fixed time per app so a parallel rotation animation lasts
 * about as long. The checker reports back through the UpdateCheckerResult callbacks, which count
 * outcomes, refresh the status text and collect the package id of each app with an update into
 * updatePk. When the animation ends, duplicates are dropped from that list and it is passed to
 * AdsActivity. The back and stop buttons clear the shutdown flag, which the loop checks before
 * each package, then close the screen and show an interstitial ad.
 */
package com.altanex.updateandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

public class ScanActivity extends Activity implements UpdateCheckerResult {

    private ImageView im_rudder;
    private CircleProgressBar solid_progress;
    Thread thread;
    TextView namePk,numUpdate,stopBtn;
    PackageManager manager;
    List<ApplicationInfo> packages;
    String pkName;
    PackageInfo info;
    /**
     * Package ids from found updates; it may hold duplicates until onAnimationEnd filters it
     * through hashSet.
     */
    List<String> updatePk = new ArrayList<>();
    HashSet<String> hashSet = new HashSet<>();
    ImageButton ib_back;
    int num = 0,sizeList = 0,nUpdate = 0,nNoUpdate = 0;
    /**
     * True means keep scanning; stopScan sets it false, and volatile makes that write visible to
     * the scan thread, which reads it once per package.
     */
    volatile boolean shutdown = true;
    /**
     * Milliseconds the scan thread sleeps after each package; one turn of the animation lasts
     * three times this.
     */
    int timeScan = 500;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd intAd;
    String date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        date = new SimpleDateFormat("yyyy").format(new Date());
        // The birthday is February 1 of the year fourteen years back, since Calendar months count
        // from 0; the same child-directed request loads both the banner and the interstitial.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();
        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The banner stays hidden until an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        im_rudder = findViewById(R.id.im_rudder);
        solid_progress = findViewById(R.id.solid_progress);
        namePk = findViewById(R.id.namePk);
        numUpdate = findViewById(R.id.numUpdate);
        stopBtn = findViewById(R.id.btn_stop);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopScan comes first so the loop breaks at its next package instead of checking
                // more apps after the screen closes.
                stopScan();
                ScanActivity.this.finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

            }
        });
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScan();
                ScanActivity.this.finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        final UpdateChecker checker = new UpdateChecker(this, this);
        manager = getPackageManager();
        // The list size sets sizeList, which both the progress percentage and the animation repeat
        // count use, so it must be read before simulateProgress runs.
        packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);
        sizeList = packages.size();
        simulateProgress();
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    for (ApplicationInfo packageInfo : packages) {
                        if (!shutdown) {
                            break;
                        }
                        pkName = packageInfo.packageName;
                        try {
                            // A package that cannot be found throws NameNotFoundException and is
                            // skipped without counting it in num or sleeping.
                            info = manager.getPackageInfo(packageInfo.packageName, 0);
                        }catch (PackageManager.NameNotFoundException e){
                            e.printStackTrace();
                            continue;
                        }
                        Log.e("ApplicationInfo", "Installed package :" + packageInfo.packageName
                                + " versionName :" + info.versionName);
                        checker.setSuccessfulChecksRequired(2);
                        checker.start(info.versionName, packageInfo.packageName);
                        num++;
                        // Percent done by integer math: 7 of 30 apps gives 700 / 30 = 23.
                        solid_progress.setProgress(((num * 100) / sizeList));
                        // The sleep paces the loop at about timeScan per app to track the
                        // animation; an interrupt ends the whole scan through the outer catch.
                        sleep(timeScan);
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    // Spins the rudder for roughly the duration of the scan, then opens the result screen
    private void simulateProgress() {
        RotateAnimation r = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn takes 1500 ms, the time of three package steps at 500 ms.
        r.setDuration(timeScan *3);
        r.setInterpolator(new LinearInterpolator());
        // Integer division gives sizeList/3 repeats, so sizeList/3 + 1 turns. With 30 apps that is
        // 11 × 1500 = 16500 ms, against 30 × 500 = 15000 ms for the loop.
        r.setRepeatCount(sizeList/3);
        r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Remove duplicate package names before passing them on
                hashSet.addAll(updatePk);
                updatePk.clear();
                // The list comes back in HashSet iteration order, not in scan order.
                updatePk.addAll(hashSet);
                Intent intent = new Intent(ScanActivity.this, AdsActivity.class);
                // The cast holds because updatePk is created as an ArrayList.
                intent.putStringArrayListExtra("PkListUpdate", (ArrayList<String>) updatePk);
                startActivity(intent);
                // Finishing here removes this screen, so going back from AdsActivity does not
                // return to it.
                ScanActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        im_rudder.startAnimation(r);
    }

    /**
     * Only sets the flag and does not interrupt the thread, so a sleep in progress runs to its end
     * before the loop sees it.
     */
    public void stopScan(){
        shutdown=false;
        Log.e("Stop ",num+"");
    }


    /**
     * Adds the id query parameter of the reported url, so a url ending in ?id=x.y adds x.y, then
     * shows the running count.
     */
    @Override
    public void foundUpdateAndShowIt(String version, String url) {
        updatePk.add(Uri.parse(url).getQueryParameter("id"));
        nUpdate++;
        numUpdate.setText("Update Wait : " + nUpdate);
        // pkName and num hold whatever the scan thread last set, so the label shows the latest
        // package reached, which need not be the one this result is for.
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    @Override
    public void foundUpdateAndDontShowIt(String version, String url) {
        updatePk.add(Uri.parse(url).getQueryParameter("id"));
        nUpdate++;
        numUpdate.setText("Update Wait : "+nUpdate);
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    /**
     * Up to date, multiple APKs, network, unpublished and store results all count as no update and
     * only refresh the label.
     */
    @Override
    public void returnUpToDate(String version, String url) {
        nNoUpdate++;
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    @Override
    public void returnMultipleApksPublished() {
        nNoUpdate++;
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    @Override
    public void returnNetworkError() {
        nNoUpdate++;
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    @Override
    public void returnAppUnpublished() {
        nNoUpdate++;
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }

    @Override
    public void returnStoreError() {
        nNoUpdate++;
        namePk.setText("(" + num + "/" + sizeList + ") " + pkName);
    }
}
