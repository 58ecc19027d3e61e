/*
 * Shows the package names passed in the intent's PkListUpdate string-list extra, one row each,
 * through a plain ArrayAdapter, and shows the noUpdate view in place of the list when that list is
 * empty.
 */
package com.altanex.updateandroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows the packages that ScanActivity found with an update, one a row.
 */
public class AdsActivity extends Activity {

    /**
     * Start and the tests read this field directly to count and read the rows.
     */
    ListView listUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        listUpdate = findViewById(R.id.listUpdate);
        listUpdate.setEmptyView(findViewById(R.id.noUpdate));
        listUpdate.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getIntent().getStringArrayListExtra("PkListUpdate")));
    }
}
