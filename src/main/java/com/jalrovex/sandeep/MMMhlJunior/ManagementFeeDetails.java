/*
 * Shows a header-only details screen whose action bar carries the caller's labels and an up arrow.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Details screen opened by the fee collection tab. Its content beyond the header is not part of
 * this app yet: it shows the "Branch" extra as its title and the "ReportType" extra, where one is
 * given, as its subtitle.
 */
public class ManagementFeeDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("Branch"));
        // getStringExtra gives null when the extra is absent, so the staff screen, opened with no
        // ReportType, has no subtitle.
        actionBar.setSubtitle(getIntent().getStringExtra("ReportType"));
    }

    /**
     * Any menu item, not only the up arrow, finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handling ActionBar back button pressed event
        finish();
        return true;
    }
}
