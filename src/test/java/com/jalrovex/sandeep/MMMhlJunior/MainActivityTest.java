/*
 * Checks with Robolectric, and with no web service listening, that the main screen shows its four
 * tabs and its calendar item. It also checks that each tab's details button opens the right screen
 * with the right extras, that the tabs cope with choices and rebuilt views, and that failed loads
 * still end in a toast. ServiceJobsTest shares the static helpers launch, waitFor, tab and select.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the details buttons, with no web service running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = launch();
    }

    /** Starts the app as the launcher does, and waits for its four tabs. */
    static MainActivity launch() {
        // setup runs create, start and resume. The wait then lets the pager add its fragments:
        // four is all of them, the shown page plus the three kept offscreen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        return activity;
    }

    /** Idles the main looper, letting the loads' background threads run, until done holds. */
    static void waitFor(BooleanSupplier done) {
        // Ten seconds of wall-clock time bounds the wait, not the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Each pass advances the main looper by 50 ms and runs its queued messages, including
            // results that background threads post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the live fragment of the given class; the pager adds each tab class once, so the
     * first match is the only one.
     */
    static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    static void select(Fragment tab, int position) {
        ((Spinner) tab.getView().findViewById(R.id.SpinerDuration)).setSelection(position);
        // Idling runs whatever the selection queued on the main thread before the test reads the
        // tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks the tab's details button, then opens the screen that it asked for. */
    void assertDetails(Fragment tab, int button, Class<? extends AppCompatActivity> screen, String branch, String reportType) {
        tab.getView().findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only a later
        // start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(branch, intent.getStringExtra("Branch"));
        assertEquals(reportType, intent.getStringExtra("ReportType"));
        // The screen is then really started with that intent, so its title and subtitle must come
        // from the same extras checked above.
        AppCompatActivity details = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(branch, details.getSupportActionBar().getTitle());
        assertEquals(reportType, details.getSupportActionBar().getSubtitle());
    }

    @Test
    public void startShowsTheFourTabsAndTheCalendarItem() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        String[] titles = {"Staff Attendance", "Fee Collection", "Pending Fee", "Pending Fee By Cycle"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("School Calender", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(TeacherCalender.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffAttendanceDetails() {
        // The staff button sends no ReportType, so null is expected both as the extra and as the
        // subtitle.
        assertDetails(tab(activity, Tab_2_Activity.class), R.id.btnAttendanceDetailsStaff,
                StaffAttendanceDetails.class, "Staff Attendance", null);
    }

    @Test
    public void feeDetailsGetTheMappedReportType() {
        Tab_3_Activity tab = tab(activity, Tab_3_Activity.class);
        select(tab, 1);
        assertDetails(tab, R.id.btnFinanceDetails41, ManagementFeeDetails.class, "Fee Details", "1week");
    }

    @Test
    public void pendingFeeDetails() {
        Tab_4_Activity tab = tab(activity, Tab_4_Activity.class);
        // Choice 5 must arrive as OCT; the by-cycle tab below must send JAN for choice 7.
        select(tab, 5);
        assertDetails(tab, R.id.btnFinanceDetails41, ManagementPendingFee.class, "Pending Fee Details", "OCT");
    }

    @Test
    public void pendingFeeByCycleDetails() {
        Tab_Activity6 tab = tab(activity, Tab_Activity6.class);
        select(tab, 7);
        assertDetails(tab, R.id.btnFinanceDetails41, ManagementPendingFee.class,
                "Pending Fee Details By Cycle", "JAN");
    }

    @Test
    public void choosingSelectOnlyAsksForAnInstallment() {
        for (Fragment tab : new Fragment[] {tab(activity, Tab_4_Activity.class), tab(activity, Tab_Activity6.class)}) {
            // Clearing before each tab means the toast read below can only come from that tab's
            // choice.
            ShadowToast.reset();
            select(tab, 0);
            assertEquals("Select Fee Installment", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void serviceDownEndsInTheParsersMessage() {
        // String.valueOf turns a missing toast into the text null instead of throwing, so polling
        // can start before any toast.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Value There's of type"));
        TeacherCalender calendar = Robolectric.buildActivity(TeacherCalender.class).setup().get();
        ListView list = (ListView) calendar.findViewById(R.id.listView2);
        waitFor(() -> list.getAdapter() != null);
        // The calendar still sets an adapter after the failure, but an empty one.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aTabsViewMadeAgainListsEachChoiceOnce() {
        for (Fragment tab : new Fragment[] {tab(activity, Tab_3_Activity.class), tab(activity, Tab_4_Activity.class), tab(activity, Tab_Activity6.class)}) {
            int choices = ((Spinner) tab.getView().findViewById(R.id.SpinerDuration)).getCount();
            // Detaching and then attaching destroys and remakes the fragment's view, so the
            // spinner is filled a second time, and its count must not grow.
            activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            assertEquals(choices, ((Spinner) tab.getView().findViewById(R.id.SpinerDuration)).getCount());
        }
    }

    @Test
    public void leavingBeforeTheLoadsFailStillShowsTheError() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask jobs are collected here instead of run, so every load is still pending when
        // the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 4);
        controller.pause().stop().destroy();
        ShadowToast.reset();
        // The held loads now run and fail for lack of a service; idling then delivers their
        // results on the main thread.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // One toast per held load must appear, even though the screens that started them are gone.
        assertEquals(loads.size(), ShadowToast.shownToastCount());
    }
}
