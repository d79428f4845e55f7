/*
 * Shows the pending, collected and target fee totals and a pending-versus-collected pie chart for
 * one fee installment cycle. On creation it maps the current calendar month to a cycle label and
 * preselects that label in the spinner. If a network is available, it starts
 * LoadPendingFeeCycleWiseJS, and choosing another cycle in the spinner runs the task again. The
 * task queries the web service with the cycle and the stored session key, strips the XML wrapper
 * from the reply, and fills the text views and chart from the first JSON object. ReportType is the
 * shared state: the month mapping and the spinner write it, and the background task and the
 * details button read it.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab_Activity6 extends Fragment {
    public static final String MyPREFERENCES = "MyPrefs";
    Button btnFinanceDetails41;
    TextView txtPendingAmount41, txtPendingAmount41Branch2, txtTargetBranch1, txtTargetBranch2, txtCollectedBranch1, txtCollectedBranch2;
    Spinner SpinnerDays;
    PieChart pieChart,pieChartBranch2;
    String ReportType= null, CurrentMonth=null;
    /**
     * Raw list of spinner labels; an item's index here is the spinner position, so position 0 is
     * always the "Select" placeholder.
     */
    List categories = new ArrayList();




    String Weburl = null;

    JsonParser jsonparser;
    JSONObject jobj;


    AppController global;
    String Session=null;
ProgressBar progressBarshow1;
LinearLayout progressBarLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab__activity6, container, false);
        String[] Months = new String[] {
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December",
        };

        Calendar cal = Calendar.getInstance();





        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();


        SharedPreferences sharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Session = sharedPref.getString("SessionKey", null);

        progressBarLayout= v.findViewById(R.id.progressBarLinLayout);
        progressBarshow1=v.findViewById(R.id.progressBar);
        // Tints the indeterminate progress drawable with a fixed ARGB color using MULTIPLY, which
        // blends it with the drawable's own pixels.
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, PorterDuff.Mode.MULTIPLY);


txtPendingAmount41 = v.findViewById(R.id.txtPendingAmountBranch1);
        txtTargetBranch1 = v.findViewById(R.id.txtTargetBranch1);
        txtCollectedBranch1 = v.findViewById(R.id.txtCollectedBranch1);




        btnFinanceDetails41= v.findViewById(R.id.btnFinanceDetails41);

        SpinnerDays=v.findViewById(R.id.SpinerDuration);
        categories.clear();
        categories.add("Select");
        categories.add("APR");
        categories.add("MAY-JUN");
        categories.add("JUL");
        categories.add("AUG-SEP");
        categories.add("OCT");
        categories.add("NOV-DEC");
        categories.add("JAN");
        categories.add("FEB-MAR");

// Creating adapter for spinner
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_item, categories);

        // Calendar.MONTH is zero-based, so index 0 gives "January" and index 11 gives "December".
        CurrentMonth = Months[cal.get(Calendar.MONTH)];

        // Every one of the twelve month names has a branch, so ReportType is always set after this
        // chain; May-Jun, Aug-Sep, Nov-Dec and Feb-Mar share a two-month cycle.
        if(CurrentMonth.equals("April")){
            ReportType = "APR";
        }
        else if(CurrentMonth.equals("June") || CurrentMonth.equals("May")){
            ReportType = "MAY-JUN";
        }
        else if(CurrentMonth.equals("July")){
            ReportType = "JUL";
        }
        else if(CurrentMonth.equals("August")){
            ReportType = "AUG-SEP";
        }
        else if(CurrentMonth.equals("September")){
            ReportType = "AUG-SEP";
        }
        else if(CurrentMonth.equals("October")){
            ReportType = "OCT";
        }
        else if(CurrentMonth.equals("November")){
            ReportType = "NOV-DEC";
        }
        else if(CurrentMonth.equals("December")){
            ReportType = "NOV-DEC";
        }
        else if(CurrentMonth.equals("January")){
            ReportType = "JAN";
        }
        else if(CurrentMonth.equals("February") || CurrentMonth.equals("March")){
            ReportType = "FEB-MAR";
        }
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

// attaching data adapter to spinner
        SpinnerDays.setAdapter(dataAdapter);
        // Preselects the current cycle; for example, in September ReportType is "AUG-SEP", which
        // sits at index 4 in categories.
        SpinnerDays.setSelection(categories.indexOf(ReportType));
        jsonparser = new JsonParser();
        jobj = new JSONObject();

        // Runs the first load as soon as the view is built, using the month-derived ReportType,
        // and shows both progress views until onPostExecute hides them.
        if(isOnline()) {
            progressBarshow1.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            new LoadPendingFeeCycleWiseJS().execute("");

        } else
        {
            Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        SpinnerDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites the shared ReportType, so later task runs and the details button use
                // the latest selection.
                ReportType=categories.get(position).toString();

                if(isOnline())
                {
                    // For the placeholder entry, a prompt is shown and no request is made.
                    if(ReportType== "Select"){
                        Toast.makeText(getActivity().getApplicationContext(), "Select Fee Installment", Toast.LENGTH_LONG).show();
                    }else{

                        new LoadPendingFeeCycleWiseJS().execute("");

                    }
                }
                else
                {
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        btnFinanceDetails41.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ManagementPendingFee.class);
                    intent.putExtra("Branch", "Pending Fee Details By Cycle");
                    // Passes the same ReportType the chart was last asked for, so the details
                    // screen opens on the selected cycle.
                    intent.putExtra("ReportType", ReportType);
                    startActivity(intent);

                }
                else
                {
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        pieChart = v.findViewById(R.id.chart1);

        // The Y animation is started here, before any data exists; setData in onPostExecute
        // supplies the slices later.
        pieChart.animateY(3000);

        return v;
    }
    /**
     * Treats "connecting" as online as well as "connected"; getActiveNetworkInfo returns null when
     * no network is active, which yields false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =   (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }






//////////////////PendingFeeDetailsJs///////////////


    private class LoadPendingFeeCycleWiseJS extends AsyncTask<String, String, String> {

        String resultedData=null;

        @Override
        protected String doInBackground(String... args) {
            try {
                // ReportType and Session are read when the task runs, not when it is created, so a
                // quick second selection is picked up by any task not yet started.
                String  url = Weburl+"Classes.asmx/GetPendingFeesByCycle?InstallmentMonth="+ReportType+"&Session="+Session;
                resultedData = jsonparser.getJSON(url);
            } catch (Exception e) {
                // This text is not JSON, so in onPostExecute new JSONArray throws and the toast
                // shows the parser's message instead of figures.
                resultedData="There's an error, that's all I know right now.. :(";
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


                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                // The service wraps JSON in an XML string element; replacing the declaration and
                // tags with spaces leaves a bare JSON array, and the leading whitespace is
                // accepted by JSONArray.
                String json= resultedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ").replace("<string xmlns=\"http://tempuri.org/\">"," ").replace("</string>"," ");
                JSONArray jarray = new JSONArray(json);

                // Only the first object in the array is read; an empty array makes
                // getJSONObject(0) throw, and the catch block shows the message.
                Double PendingAmount = Double.valueOf(jarray.getJSONObject(0).getString("PendingAmount"));
                // The pattern "#,###" groups thousands and drops decimals; for example, 1234567.6
                // is shown as "1,234,568".
                DecimalFormat formatData = new DecimalFormat("#,###");
                String PriceDisp = formatData.format(PendingAmount);
                txtPendingAmount41.setText(PriceDisp);

                Double CollectedAmount = Double.valueOf(jarray.getJSONObject(0).getString("CollectedAmount"));
                txtCollectedBranch1.setText(formatData.format(CollectedAmount));

                Double TargetAmount = Double.valueOf(jarray.getJSONObject(0).getString("TargetAmount"));
                txtTargetBranch1.setText(formatData.format(TargetAmount));
                txtPendingAmount41.setText(PriceDisp);


                float PendingPercentage = Float.parseFloat(jarray.getJSONObject(0).getString("PendingPercentage"));
                float Collected = Float.parseFloat(jarray.getJSONObject(0).getString("Collected"));


                pieChart.notifyDataSetChanged();
                pieChart.invalidate();

                ArrayList<Entry> yvalues = new ArrayList<Entry>();
                // Each Entry holds a value and an x index; indices 0 and 1 match "Pending" and
                // "Collected" in xVals.
                yvalues.add(new Entry(PendingPercentage, 0));
                yvalues.add(new Entry(Collected, 1));
                PieDataSet dataSet = new PieDataSet(yvalues, "");
                ArrayList<String> xVals = new ArrayList<String>();
                xVals.add("Pending");
                xVals.add("Collected");

                PieData data = new PieData(xVals, dataSet);


                // each call replaces the previous colors; the last one wins
                dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

                data.setValueTextSize(8f);
                data.setValueTextColor(Color.DKGRAY);
                // PercentFormatter formats each slice value as a percentage with a "%" suffix.
                data.setValueFormatter(new PercentFormatter());

// to remove the description label on the lower left corner
                pieChart.setDescription("");

                pieChart.setData(data);
            } catch (Exception e) {
                // Uses the application context because the toast only needs a Context; any parse
                // or view error ends here with its message.
                Toast.makeText(global, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }

}}
