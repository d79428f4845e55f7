/*
 * Runs each screen end to end against ClassesAsmx, a local HTTP service that is started once for
 * the class on a data file and stopped after it. The tests check the figures that reach the views.
 * Each test launches its own activity and uses waitFor to poll until a load's result shows,
 * because the loads finish on background threads.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import static com.jalrovex.sandeep.MMMhlJunior.MainActivityTest.launch;
import static com.jalrovex.sandeep.MMMhlJunior.MainActivityTest.select;
import static com.jalrovex.sandeep.MMMhlJunior.MainActivityTest.tab;
import static com.jalrovex.sandeep.MMMhlJunior.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tempuri.ClassesAsmx;

/**
 * The screens' loads, end to end against the web service stand-in and its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * This is static because JUnit's class-level start and stop methods must be static; every test
     * shares this one running service.
     */
    static HttpServer service;

    @BeforeClass
    public static void startService() throws IOException {
        // the port of the app's web_service_url setting
        service = ClassesAsmx.start(18086, "stubs/service/school.csv");
    }

    @AfterClass
    public static void stopService() {
        // A delay of 0 stops the service at once, without waiting for open exchanges.
        service.stop(0);
    }

    static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    static void assertChart(Fragment tab, float pending, float collected) {
        PieData data = ((PieChart) tab.getView().findViewById(R.id.chart1)).getData();
        // Labels are looked up through each entry's x index, so the x values may come in any
        // order, but the entries must be pending first and collected second.
        List<Entry> entries = data.getDataSet().getEntries();
        assertEquals("Pending", data.getXVals().get(entries.get(0).getXIndex()));
        assertEquals(pending, entries.get(0).getVal(), 0.001);
        assertEquals("Collected", data.getXVals().get(entries.get(1).getXIndex()));
        assertEquals(collected, entries.get(1).getVal(), 0.001);
    }

    @Test
    public void staffAttendance() {
        Tab_2_Activity tab = tab(launch(), Tab_2_Activity.class);
        // Polls until the total arrives; the present 4 and absent 2 come in the same answer, with
        // absent equal to total minus present, 6 − 4 = 2.
        waitFor(() -> text(tab, R.id.txtTotalstaff).equals("6"));
        assertEquals("4", text(tab, R.id.txtTotalPresentStaff));
        assertEquals("2", text(tab, R.id.txtAbsentStaff));
    }

    @Test
    public void feeCollectionOfTheChosenDuration() {
        Tab_3_Activity tab = tab(launch(), Tab_3_Activity.class);
        select(tab, 1);
        // The total is the two sums added: 5500 online + 2500 offline = 8000.
        waitFor(() -> text(tab, R.id.txtTotalCollectedAmount41).equals("8000"));
        assertEquals("5500", text(tab, R.id.txtOnlineCollected41));
        assertEquals("2500", text(tab, R.id.txtofflineCollected41));
    }

    @Test
    public void pendingFeeOfTheChosenInstallment() {
        Tab_4_Activity tab = tab(launch(), Tab_4_Activity.class);
        select(tab, 4);
        waitFor(() -> text(tab, R.id.txtPendingAmount41).equals("450,000"));
        // A pending 450,000 at 56.25 % means a target of 800,000 with 350,000 collected: 450000 /
        // 800000 = 0.5625, and 100 − 56.25 = 43.75.
        assertChart(tab, 56.25f, 43.75f);
    }

    @Test
    public void pendingFeeByCycleUpToTheChosenInstallment() {
        Tab_Activity6 tab = tab(launch(), Tab_Activity6.class);
        select(tab, 3);
        waitFor(() -> text(tab, R.id.txtPendingAmountBranch1).equals("400,000"));
        // The target is pending plus collected, 400,000 + 1,300,000 = 1,700,000. The chart's 23.53
        // and 76.47 are 400,000 and 1,300,000 divided by that target, rounded to two decimals.
        assertEquals("1,300,000", text(tab, R.id.txtCollectedBranch1));
        assertEquals("1,700,000", text(tab, R.id.txtTargetBranch1));
        assertChart(tab, 23.53f, 76.47f);
    }

    @Test
    public void calendarHeadsEachMonthOnce() {
        TeacherCalender calendar = Robolectric.buildActivity(TeacherCalender.class).setup().get();
        ListView list = (ListView) calendar.findViewById(R.id.listView2);
        waitFor(() -> list.getAdapter() != null);
        // Rows come in date order. The second August row repeats the month of the row before it,
        // so its month header alone is hidden.
        String[] months = {"April", "August", "August", "October", "January"};
        boolean[] headed = {true, true, false, true, true};
        assertEquals(months.length, list.getAdapter().getCount());
        for (int i = 0; i < months.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(months[i], ((TextView) row.findViewById(R.id.txtHolidayMonth)).getText().toString());
            assertEquals(headed[i], row.findViewById(R.id.layoutmonth).getVisibility() == View.VISIBLE);
        }
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2026-04-14", ((TextView) first.findViewById(R.id.txtHolidayDate)).getText().toString());
        assertEquals("Tuesday", ((TextView) first.findViewById(R.id.txtHolidayDay)).getText().toString());
        assertEquals("Ambedkar Jayanti", ((TextView) first.findViewById(R.id.txtHolidayDescription)).getText().toString());

        shadowOf(calendar).clickMenuItem(android.R.id.home);
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void offlineNothingLoads() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity checks report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        TeacherCalender calendar = Robolectric.buildActivity(TeacherCalender.class).setup().get();
        // Both messages, which differ only in the case of one letter, must have been shown by the
        // tabs and the calendar between them.
        assertTrue(ShadowToast.showedToast("No Internet connection"));
        assertTrue(ShadowToast.showedToast("No Internet Connection"));

        Tab_3_Activity feeTab = tab(activity, Tab_3_Activity.class);
        // Offline, the fee details button starts no screen.
        feeTab.getView().findViewById(R.id.btnFinanceDetails41).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // time enough for a load that should not have started
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The staff total keeps its initial 0 and the calendar list never gets an adapter, so no
        // load ran.
        assertEquals("0", text(tab(activity, Tab_2_Activity.class), R.id.txtTotalstaff));
        assertNull(((ListView) calendar.findViewById(R.id.listView2)).getAdapter());
    }
}
