/*
 * Shows the pending fee amount and a pending-versus-collected pie chart for one fee installment,
 * and opens the pending fee details screen for it. On view creation it reads the web service URL
 * and the session key, preselects the installment that covers the current calendar month, and
 * requests that installment's figures. Picking another installment in the spinner stores it in
 * ReportType and requests again; the "Select" entry only prompts the user. Each request runs as a
 * background task that strips the XML reply, formats the pending amount with thousands separators
 * and rebuilds the chart from two values, or shows a toast on failure.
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

public class Tab_4_Activity extends Fragment {
    public static final String MyPREFERENCES = "MyPrefs";
    String Weburl = null;
    String Session = null;
    TextView txtPendingAmount41;
    Button btnFinanceDetails41, btnFinanceDetails45, btnFinanceDetails65, btnFinanceDetails125;
    JsonParser jsonparser;
    JSONObject jobj;
    AppController global;
    /**
     * Installment label shared by the preselection, the spinner listener, the fetch task and the
     * details button; its values are the spinner labels themselves, sent to the service unchanged.
     */
    String ReportType = null;
    LinearLayout progressBarLayout;
    ProgressBar progressBarshow1;
    Spinner SpinnerDays;
    /**
     * Spinner labels in installment order; position 0 is the "Select" placeholder, which never
     * triggers a request.
     */
    List<String> categories = new ArrayList<String>();

    PieChart pieChart;
    /**
     * English name of the current month, used only to choose the starting installment.
     */
    String CurrentMonth = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View tabView = inflater.inflate(R.layout.activity_tab_4, container, false);
        Calendar c = Calendar.getInstance();
        // Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December, so the
        // array must keep January first.
        String Months[] = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();
        final SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Session = sp.getString("SessionKey", null);
        progressBarLayout = tabView.findViewById(R.id.progressBarLinLayout);
        progressBarshow1 = tabView.findViewById(R.id.progressBar);
        // change the default color of the progress bar here
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, PorterDuff.Mode.MULTIPLY);


        txtPendingAmount41 = tabView.findViewById(R.id.txtPendingAmount41);
        btnFinanceDetails41 = tabView.findViewById(R.id.btnFinanceDetails41);
        SpinnerDays = tabView.findViewById(R.id.SpinerDuration);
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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, categories);

        // preselect the fee installment of the current month
        CurrentMonth=Months[c.get(Calendar.MONTH)];
        // Each of the twelve month names has a branch, so ReportType is always set before indexOf
        // below; e.g. September (MONTH 8) gives "AUG-SEP".
        if(CurrentMonth.equals("April")){
            ReportType="APR";
        }
        else if(CurrentMonth.equals("May") || CurrentMonth.equals("June")){
            ReportType="MAY-JUN";
        }

        else if(CurrentMonth.equals("July")){
            ReportType="JUL";
        }
        else if(CurrentMonth.equals("August")){
            ReportType="AUG-SEP";
        }

        else if(CurrentMonth.equals("September")){
            ReportType="AUG-SEP";
        }

        else if(CurrentMonth.equals("October")){
            ReportType="OCT";
        }
        else if(CurrentMonth.equals("November")){
            ReportType="NOV-DEC";
        }
        else if(CurrentMonth.equals("December")){
            ReportType="NOV-DEC";
        }
        else if(CurrentMonth.equals("January")){
            ReportType="JAN";
        }

        else if(CurrentMonth.equals("February") || CurrentMonth.equals("March")){
            ReportType="FEB-MAR";
        }

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        SpinnerDays.setAdapter(dataAdapter);
        // indexOf turns the label into its spinner position; e.g. "JUL" gives 3.
        SpinnerDays.setSelection(categories.indexOf(ReportType));

        jsonparser = new JsonParser();
        jobj = new JSONObject();

        // The first request uses the preselected installment.
        if (isOnline()) {
            new LoadPendingFeeJS().execute("");
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        SpinnerDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the categories order, so position 0 yields "Select", which only
                // prompts and leaves the text and chart from the last request.
                ReportType = categories.get(position);
                if (isOnline()) {
                    // The connection check comes first, so when offline even "Select" shows the
                    // connection toast instead of the prompt.
                    if (ReportType.equals("Select")) {
                        Toast.makeText(getActivity().getApplicationContext(), "Select Fee Installment", Toast.LENGTH_LONG).show();
                    } else {
                        new LoadPendingFeeJS().execute("");
                    }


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
                    Intent intent = new Intent(getActivity().getApplicationContext(), ManagementPendingFee.class);
                    intent.putExtra("Branch", "Pending Fee Details");
                    // Passes the label, the same value the fetch task sends as InstallmentMonth.
                    intent.putExtra("ReportType", ReportType);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "No Internet Connection",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        pieChart=tabView.findViewById(R.id.chart1);

        // Starts a 3000 ms vertical animation while the view is built, before any data has
        // arrived.
        pieChart.animateY(3000);

        return tabView;
    }

    /**
     * Returns false with no active network and true when one is connected or connecting; it needs
     * the fragment attached for getActivity().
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

    private class LoadPendingFeeJS extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                // ReportType and Session are both read when the task runs; a null Session becomes
                // the text null in the query.
                String Url = Weburl + "Classes.asmx/GetPendingFees?InstallmentMonth=" + ReportType + "&Session=" + Session;

                resultedData = jsonparser.getJSON(Url);
            } catch (Exception e) {
                // A failed fetch becomes this non-JSON text, so the later parse throws and its
                // message is shown as a toast.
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

                // The progress views are hidden before parsing, so they also go away when parsing
                // fails.
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);

                // strip the XML wrapper around the JSON payload
                String fixedJsonString = resultedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ");
                fixedJsonString = fixedJsonString.replace("<string xmlns=\"http://tempuri.org/\">", " ");
                fixedJsonString = fixedJsonString.replace("</string>", " ");
                JSONArray jArray = new JSONArray(fixedJsonString);
                // The amount arrives as a string; a non-numeric value throws here, before the text
                // view is touched, so the previous amount stays visible.
                Double pendingAmount=Double.valueOf(jArray.getJSONObject(0).getString("PendingAmount"));
                // Groups thousands and drops the fraction, rounding half-even by default; e.g.
                // 1234567.8 becomes "1,234,568".
                DecimalFormat decim = new DecimalFormat("#,###");
                String pendingamount1=decim.format(pendingAmount);

                txtPendingAmount41.setText(pendingamount1);
                // These are parsed after the amount is shown, so a bad value here still leaves the
                // new amount on screen while the chart keeps its earlier data.
                float PendingPercentage = Float.parseFloat(jArray.getJSONObject(0).getString("PendingPercentage"));
                float Collected = Float.parseFloat(jArray.getJSONObject(0).getString("Collected"));
                pieChart.notifyDataSetChanged();
                pieChart.invalidate();
                // Entry x-indices 0 and 1 pair with the xVals labels at the same positions, so
                // Pending must stay first in both lists.
                ArrayList<Entry> yvalues = new ArrayList<Entry>();
                yvalues.add(new Entry(PendingPercentage, 0));
                yvalues.add(new Entry(Collected, 1));
                PieDataSet dataSet = new PieDataSet(yvalues, "");

                ArrayList<String> xVals = new ArrayList<String>();
                xVals.add("Pending");
                xVals.add("Collected");

                PieData data = new PieData(xVals, dataSet);

                dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
                dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                data.setValueTextSize(8);
                data.setValueTextColor(Color.DKGRAY);
                // PercentFormatter only adds a percent sign when drawing each value; the two
                // fields are plotted as the server sends them.
                data.setValueFormatter(new PercentFormatter());


                // An empty string keeps the chart from drawing description text.
                pieChart.setDescription("");
                // Setting new data replaces the previous installment's slices on every successful
                // request.
                pieChart.setData(data);
            } catch (Exception e) {

                Toast.makeText(global, e.getMessage(), Toast.LENGTH_LONG).show();

            }

        }

    }

}
