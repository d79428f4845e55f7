/*
 * Shows staff attendance counts (total, present, absent) in a tab fragment, with a button that
 * opens the detailed staff attendance screen. When the view is created it reads the stored session
 * key and the web service base URL. If a connection is detected, it starts a background task that
 * fetches the counts. The task shows the spinner while it runs, then strips the XML envelope from
 * the reply, parses the first JSON object and writes its three fields into the text views. Any
 * fetch, parse or lookup failure ends in a toast with the exception message, and the numbers are
 * not updated.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab_2_Activity extends Fragment {
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Session key read from the shared preferences in onCreateView and sent as the session query
     * parameter; if none was stored it stays null, and string concatenation writes the text null
     * into the URL.
     */
    String Session = null;
    /**
     * Base address of the web service, taken from the application object; the task appends
     * Classes.asmx directly, so this must already end with a path separator.
     */
    String Weburl = null;
    JSONObject jobj;
    JsonParser jsonparser;
    AppController global;
    TextView txtTotalPresentStaff, txtAbsent, txtTotalstaff;
    LinearLayout progressBarLayout;
    Button btnAttendanceDetailsStaff;
    ProgressBar progressBarshow1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View tabView = inflater.inflate(R.layout.activity_tab_2, container, false);
        // Same preferences file and key that Tab_4_Activity reads, so both tabs send the same
        // session.
        final SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Session = sp.getString("SessionKey", null);
        txtTotalPresentStaff = tabView.findViewById(R.id.txtTotalPresentStaff);
        txtAbsent = tabView.findViewById(R.id.txtAbsentStaff);
        txtTotalstaff = tabView.findViewById(R.id.txtTotalstaff);
        // The cast only succeeds when the application class is AppController; otherwise creating
        // the view throws ClassCastException.
        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();
        progressBarLayout = tabView.findViewById(R.id.progressBarLinLayout);

        progressBarshow1 = tabView.findViewById(R.id.progressBar);
        // change the default color of the progress bar here
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, PorterDuff.Mode.MULTIPLY);

        btnAttendanceDetailsStaff = tabView.findViewById(R.id.btnAttendanceDetailsStaff);
        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        jsonparser = new JsonParser();
        jobj = new JSONObject();
        // The fetch starts only when a connection is detected; without one the text views keep
        // their layout values and only a toast appears.
        if (isInternetPresent) {
            new LoadStaffJS().execute("");

        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    "No Internet connection",
                    Toast.LENGTH_LONG).show();
        }


        btnAttendanceDetailsStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time because it may have changed since
                // the view was created.
                if (isOnline()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), StaffAttendanceDetails.class);
                    intent.putExtra("Branch", "Staff Attendance");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "No Internet Connection",
                            Toast.LENGTH_LONG).show();
                }


            }
        });

        return tabView;
    }

    /**
     * Returns true when an active network exists and is connected or connecting; a null
     * NetworkInfo means no active network and gives false. It needs the fragment attached, since
     * getActivity() is dereferenced.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private class LoadStaffJS extends AsyncTask<String, String, String> {
        /**
         * Holds the raw reply; onPostExecute reads this field rather than its parameter, and both
         * carry the same string because doInBackground returns it.
         */
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                String Url = Weburl + "Classes.asmx/GetStaffAttendance?session=" + Session;

                resultedData = jsonparser.getJSON(Url);
            } catch (Exception e) {
                // A fetch failure becomes this fixed text, which is not JSON, so the parse in
                // onPostExecute throws and the user sees the parser's message as a toast.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }


        @Override
        protected void onPreExecute() {


            progressBarshow1.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String result) {
            try {


                // The spinner and its container are hidden before parsing, so they disappear even
                // when parsing fails.
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);

                // strip the XML wrapper around the JSON payload
                String fixedJsonString = resultedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ");
                fixedJsonString = fixedJsonString.replace("<string xmlns=\"http://tempuri.org/\">", " ");
                fixedJsonString = fixedJsonString.replace("</string>", " ");

                // Replacing the wrapper with spaces is harmless because the JSON tokenizer skips
                // whitespace; e.g. a reply ending in [{"TotalTeacher":"40",...}]</string> leaves "
                // [{...}] ".
                JSONArray jArray = new JSONArray(fixedJsonString);
                // Only the first array element is read; an empty array throws JSONException, which
                // lands in the catch below.
                txtTotalstaff.setText(jArray.getJSONObject(0).getString("TotalTeacher"));
                txtTotalPresentStaff.setText(jArray.getJSONObject(0).getString("PresentTeacher"));
                txtAbsent.setText(jArray.getJSONObject(0).getString("AbsentTeacher"));



            } catch (Exception e) {

                Toast.makeText(global, e.getMessage(), Toast.LENGTH_LONG).show();

            }

        }

    }
}
