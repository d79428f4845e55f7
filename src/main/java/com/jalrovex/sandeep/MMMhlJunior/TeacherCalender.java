/*
 * Lists the school holidays for the session stored in shared preferences. onCreate checks
 * connectivity with ConnectionDetector and, if online, runs LoadManagementHolidaysJs. That task
 * downloads the raw reply into Holidaydata in the background. Back on the UI thread it parses the
 * reply into myHolidays and attaches MyListAdapter. The adapter draws one row per holiday and
 * shows a month header only where the month changes from the row above. Any options menu item
 * closes the activity.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCalender extends AppCompatActivity {

    ListView list;
    ProgressBar progressBarshow1;
    LinearLayout progressBarLayout;
    String Weburl = null;
    SQLiteDatabase db;
    JsonParser jsonparser;
    JSONObject jobj;
    SharedPreferences sharedpreferences;
    AppController global;
    public static final String MyPREFERENCES = "MyPrefs";
    String id, CurrentSession;

    /////////////////////////////JS Work Variable Declarations////////////////////////////
    private List<Holidayclass> myHolidays= new ArrayList<>();
    /**
     * Written by doInBackground and read by populateHolidayList; it is the only hand-off of the
     * reply between the two threads.
     */
    String Holidaydata=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_calender);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("School Calender");
        progressBarLayout=findViewById(R.id.progressBarLinLayout);
        progressBarshow1 = findViewById(R.id.progressBar);
        list = findViewById(R.id.listView2);
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, PorterDuff.Mode.MULTIPLY);
        /////////////////////////Web Service Address Declaration here////////////////////
        global = (AppController) getApplicationContext();
        Weburl = global.get_WebserviceUrl();
        /////////////////////////////////////////////////////////////////////////////////

        //JS Calling//
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        if (isInternetPresent) {
            new LoadManagementHolidaysJs().execute("");

        } else
        {
            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();
        }
    }

    ////////////////////////////HolidaysJS/////////////////////////////
    private class LoadManagementHolidaysJs extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // Cleared first, so a reply from an earlier run is never parsed again if the fetch
                // fails before assignment.
                Holidaydata=null;
                SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                id = sharedPref.getString("idKey", null);
                // The session key from shared preferences scopes the holiday query; if it is
                // absent, the null is put into the URL as text.
                CurrentSession = sharedPref.getString("SessionKey",null);
                String url = Weburl + "Classes.asmx/GetAllHolidays?Session="+CurrentSession;
                Holidaydata = jsonparser.getJSON(url);


            } catch (Exception e) {
                // This text is not JSON. populateHolidayList fails to parse it, adds nothing and
                // shows the parser's message.
                Holidaydata = "There's an error, that's all I know right now.. :(";

            }
            return Holidaydata;
        }

        @Override
        protected void onPreExecute() {
            progressBarLayout.setVisibility(LinearLayout.VISIBLE);
            progressBarshow1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(LinearLayout.GONE);
                // Parsing must finish before the adapter is created, because MyListAdapter wraps
                // the myHolidays list as it stands.
                populateHolidayList();
                populateListView();



            } catch (Exception e) {
            }
        }

        private void populateHolidayList() {
            try {
                // Replaces the XML declaration and the string wrapper with spaces so that only the
                // JSON array text remains.
                String json = Holidaydata.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ").replace("<string xmlns=\"http://tempuri.org/\">", " ").replace("</string>", " ");

                JSONArray jArray = new JSONArray(json);

                final int numberOfItemsInResp = jArray.length();



                // Appends holidays in reply order to myHolidays without clearing it; the month
                // headers rely on that order, since getView compares each row only with the one
                // before it.
                for (int i = 0; i < numberOfItemsInResp; i++) {
                    myHolidays.add(new Holidayclass(
                            jArray.getJSONObject(i).getString("month_name"),
                            jArray.getJSONObject(i).getString("DayName"),
                            jArray.getJSONObject(i).getString("holiday_date"),
                            jArray.getJSONObject(i).getString("description")

                    ));

                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        private void populateListView() {
            //Create the adapter to convert the array to views

            MyListAdapter adapter = new MyListAdapter();

            //Set the listView to use the adapter
            list.setAdapter(adapter);
        }
        /**
         * Backed directly by myHolidays, so position indexes that list.
         */
        private class MyListAdapter extends ArrayAdapter<Holidayclass> {
            public MyListAdapter() {
                super(getApplicationContext(), R.layout.holiday_view, myHolidays);
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // make sure we are working with a view that is non-null
                View itemView = convertView;

                // Reuses a recycled row when one is given and inflates holiday_view only when none
                // exists.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.holiday_view, parent, false);
                }
                // find the holiday to work with...
                Holidayclass currentHoliday = myHolidays.get(position);
                // Stays null for position 0, so equals returns false and the first row always
                // shows its month. For months [Jan, Jan, Feb], headers appear at positions 0 and
                // 2.
                String previousHolidayMonth=null;
                if(position>0) {
                    Holidayclass previousHoliday = myHolidays.get(position-1);
                    previousHolidayMonth = previousHoliday.getHolidayMonth();
                }
                TextView View_HolidayMonth = itemView.findViewById(R.id.txtHolidayMonth);
                View_HolidayMonth.setText(currentHoliday.getHolidayMonth());


                TextView View_HolidayDate = itemView.findViewById(R.id.txtHolidayDate);
                View_HolidayDate.setText(currentHoliday.getHolidayDate());

                TextView View_HolidayDay = itemView.findViewById(R.id.txtHolidayDay);
                View_HolidayDay.setText(currentHoliday.getHolidayDay());
                TextView View_Description = itemView.findViewById(R.id.txtHolidayDescription);
                View_Description.setText(currentHoliday.getDescription());

                LinearLayout View_Month_Layout = itemView.findViewById(R.id.layoutmonth);

                // show the month header only for the first holiday of each month
                if(currentHoliday.getHolidayMonth().equals(previousHolidayMonth)){

                    View_HolidayMonth.setVisibility(View.GONE);
                    View_Month_Layout.setVisibility(View.GONE);

                }
                else{

                    // Visibility is set explicitly here as well, because a recycled row may still
                    // have its header hidden from an earlier position.
                    View_HolidayMonth.setVisibility(View.VISIBLE);
                    View_Month_Layout.setVisibility(View.VISIBLE);
                }

                return itemView;
            }


        }}

    //////////////////////////HolidaysJs End/////////////////////////

    /////////////////////// Actionbar  Back Button Click//////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handling ActionBar back button pressed event
        finish();
        // Returns true for every item after finish(), so any options item, not only the up arrow,
        // closes the activity.
        return true;
    }




}
