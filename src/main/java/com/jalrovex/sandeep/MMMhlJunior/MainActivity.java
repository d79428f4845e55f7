/*
 * Builds the main screen as a swipeable pager of four tab fragments labelled from TITLES, plus a
 * single menu item that opens the holiday calendar. The adapter creates each tab fragment when the
 * pager asks for its position. TITLES fixes both the tab count and the label order, so adding a
 * tab needs a new title and a new case in getItem together.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: hosts the four management tabs and opens the school calendar from its menu.
 */
public class MainActivity extends AppCompatActivity {
    static final String[] TITLES = {"Staff Attendance", "Fee Collection", "Pending Fee", "Pending Fee By Cycle"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // Every page is kept alive, so each tab loads its figures once, when the app starts.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 map to the fragments in TITLES order; position 3, and any other
                // value, falls through to Tab_Activity6.
                switch (position) {
                    case 0:
                        return new Tab_2_Activity();
                    case 1:
                        return new Tab_3_Activity();
                    case 2:
                        return new Tab_4_Activity();
                    default:
                        return new Tab_Activity6();
                }
            }

            @Override
            public int getCount() {
                // This is four, so getItem and getPageTitle only see positions 0 to 3, which keeps
                // TITLES[position] in range.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("School Calender");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The calendar is the only menu item.
        startActivity(new Intent(this, TeacherCalender.class));
        return true;
    }
}
