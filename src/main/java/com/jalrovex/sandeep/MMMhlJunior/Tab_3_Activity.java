/*
 * Shows a fee collection summary (total, online and offline amounts) for a period the user picks
 * from a spinner, and opens the fee details screen for the same period. Building the view fills
 * the spinner labels, reads the web service URL and at once requests the summary for the starting
 * period. Each spinner selection maps its label to a report code, stores it in ReportDuration and
 * starts a new request; the details button forwards the current ReportDuration as well. Each
 * request runs as a background task that strips the XML reply, parses the first JSON object and
 * fills the three text views, or shows a toast on failure.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab_3_Activity extends Fragment {
    public static final String MyPREFERENCES = "MyPrefs";
    String Weburl = null;
    JsonParser jsonparser;
    JSONObject jobj;
    TextView txtTotalCollectedAmount, txtOnlineCollected, txtofflineCollected;
    LinearLayout progressBarLayout;
    ProgressBar progressBarshow1;
    Spinner SpinnerDays;
    /**
     * Report code shared by the spinner listener, the fetch task and the details button; this
     * starting value is what the first request sends before any selection is handled.
     */
    String ReportDuration = "1Day";
    AppController global;
    Button btnFinanceDetails41;

    /**
     * Spinner labels; adapter positions match list positions, so this order decides which code
     * each position sends.
     */
    List<String> categories = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View tabView = inflater.inflate(R.layout.activity_tab_3, container, false);
        SpinnerDays = tabView.findViewById(R.id.SpinerDuration);

        // Cleared first because the list is a field and onCreateView runs again for the same
        // fragment instance when its view is recreated, which would otherwise duplicate the
        // labels.
        categories.clear();
        categories.add("Today");
        categories.add("1 Week");
        categories.add("15 Days");
        categories.add("1 Month");
        categories.add("3 Month");
        categories.add("6 Month");

        categories.add("9 Month");

        categories.add("Overall");

        // The same item layout is used for the closed spinner and, below, for the drop-down rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        SpinnerDays.setAdapter(dataAdapter);

        jsonparser = new JsonParser();
        jobj = new JSONObject();
        txtTotalCollectedAmount = tabView.findViewById(R.id.txtTotalCollectedAmount41);
        txtOnlineCollected = tabView.findViewById(R.id.txtOnlineCollected41);
        txtofflineCollected = tabView.findViewById(R.id.txtofflineCollected41);
        btnFinanceDetails41 = tabView.findViewById(R.id.btnFinanceDetails41);
        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();


        progressBarLayout = tabView.findViewById(R.id.progressBarLinLayout);

        progressBarshow1 = tabView.findViewById(R.id.progressBar);
         /* change the default color of the progress bar here */
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, PorterDuff.Mode.MULTIPLY);


        // The first summary request goes out with the starting ReportDuration value.
        if (isOnline()) {
            new LoadFinanceJS().execute("");

        } else {
            Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }


        SpinnerDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is copied first and then overwritten by the matching code; e.g.
                // position 1 gives "1 Week", which becomes "1week". "Overall" matches none of the
                // checks and is sent as is.
                ReportDuration = categories.get(position);

                // map the display label to the report type the service expects
                if (ReportDuration.equals("Today")) {
                    ReportDuration = "1day";
                }
                if (ReportDuration.equals("1 Week")) {
                    ReportDuration = "1week";
                }
                if (ReportDuration.equals("15 Days")) {
                    ReportDuration = "15Days";
                }
                if (ReportDuration.equals("1 Month")) {
                    ReportDuration = "1Month";
                }
                if (ReportDuration.equals("3 Month")) {
                    ReportDuration = "3Month";
                }
                if (ReportDuration.equals("6 Month")) {
                    ReportDuration = "6Month";
                }
                if (ReportDuration.equals("9 Month")) {
                    ReportDuration = "9Month";
                }

                // Each handled selection starts its own task; all tasks write to the same text
                // views, so the one that finishes last decides what is shown.
                if (isOnline()) {
                    new LoadFinanceJS().execute("");
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnFinanceDetails41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ManagementFeeDetails.class);
                    intent.putExtra("Branch", "Fee Details");
                    // The details screen receives the code, not the label, so it gets exactly what
                    // the summary request used.
                    intent.putExtra("ReportType", ReportDuration);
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
     * Returns false when there is no active network and true when one is connected or connecting;
     * getActivity() must be non-null, so the fragment has to be attached.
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

    private class LoadFinanceJS extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                // ReportDuration is read on the background thread when the task actually runs, so
                // a selection that changes it before then also changes this request.
                String Url = Weburl + "Classes.asmx/GetFinanceSummaryForApp?ReportType=" + ReportDuration;

                resultedData = jsonparser.getJSON(Url);
            } catch (Exception e) {
                // A failed fetch becomes this non-JSON text, so parsing fails later and a toast
                // shows the parser's message.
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


                // The progress views are hidden before parsing, so they go away on both success
                // and failure.
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);

                // strip the XML wrapper around the JSON payload
                String fixedJsonString = resultedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ");
                fixedJsonString = fixedJsonString.replace("<string xmlns=\"http://tempuri.org/\">", " ");
                fixedJsonString = fixedJsonString.replace("</string>", " ");
                // The JSON tokenizer skips the spaces left by the replacements around the array.
                JSONArray jArray = new JSONArray(fixedJsonString);
                // Only the first element is used; the keys must match exactly, including the
                // lowercase start of offlinePayment, or getString throws and the toast appears.
                txtTotalCollectedAmount.setText(jArray.getJSONObject(0).getString("TotalAmount"));
                txtOnlineCollected.setText(jArray.getJSONObject(0).getString("OnlinePayment"));
                txtofflineCollected.setText(jArray.getJSONObject(0).getString("offlinePayment"));


            } catch (Exception e) {

                Toast.makeText(global, e.getMessage(), Toast.LENGTH_LONG).show();

            }

        }

    }

}
