/*
 * Sends a postpaid mobile payment. onCreate shows the title, points the back arrow at Home, fills
 * the operator spinner and makes the button send a request only when validate passes.
 * MobileRechargeApi posts the mobile number, amount and circle through Volley and shows the
 * server's status message in a dialog. The progress dialog is shared between the request and its
 * callbacks. The request carries only the three text fields; the spinner is filled and given a
 * listener but its choice is not among the parameters.
 */
package com.dalsalin.onlinejustpay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.model.CustomOnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobilePostpaid extends AppCompatActivity {
    NavigationView navigationView;
    TextView txt;
    ImageView imageView;

    EditText et_mobile_noJ;
    EditText et_amountJ;
    EditText et_circleJ;

    ProgressDialog progress;
    RequestQueue requestQueue;
    private Spinner spinner;
    Button CmdRecharge;

    /**
     * Written with the full package name because inside this class the simple name URL refers to
     * this field, not to the class.
     */
    public static final String URL = com.dalsalin.onlinejustpay.URL.Mobile_Postpaid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_postpaid);
        imageView = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
        txt.setText("Mobile Postpaid");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new Home without finishing this screen, so this screen stays on the
                // back stack under it.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);

            }
        });

        spinner = findViewById(R.id.etSpinnerX);
        spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        et_mobile_noJ = findViewById(R.id.phoneEditText);
        et_circleJ =findViewById(R.id.select_circle);
        et_amountJ = findViewById(R.id.amountEditText);
        CmdRecharge = findViewById(R.id.cmd_recharge);
        CmdRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when all three text fields are filled.
                if (validate()) {
                    MobileRechargeApi();
                }
            }
        });

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        PostpaidList();
    }
    /**
     * Checks all three fields instead of stopping at the first blank one, so every empty field
     * shows its error in one pass. Filled fields have any earlier error cleared. Only emptiness is
     * tested: an amount of "abc" passes. Example: number filled, amount and circle blank gives two
     * errors and false.
     */
    private boolean validate()
    {

        String Mobile = et_mobile_noJ.getText().toString();
        String Amount = et_amountJ.getText().toString();
        String circle = et_circleJ.getText().toString();

        boolean valid = true;

        if(Mobile.isEmpty())
        {
            et_mobile_noJ.setError("please enter mobile no");
            valid = false;
        }
        else
        {
            et_mobile_noJ.setError(null);
        }
        if(Amount.isEmpty())
        {
            et_amountJ.setError("enter Amount");
            valid = false;
        }
        else
        {
            et_amountJ.setError(null);
        }
        if(circle.isEmpty())
        {
            et_circleJ.setError("Enter circle");
            valid = false;
        }
        else{
            et_circleJ.setError(null);
        }
        return valid;
    }
    public void MobileRechargeApi() {

        // Made once and reused, so repeated taps show the same dialog.
        if(progress == null){
            progress = new ProgressDialog(this);
            progress.setMessage("Wait While Loading");
        }
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progress.setProgress(1);
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // getString throws when status, message or responsedata is missing, so a reply
                    // lacking any of the three ends in the toast below.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    String responsedata = jsonObject.getString("responsedata");

                    // On "Success" the message is shown and the three fields are cleared for the
                    // next payment. On "Failure" the fields are kept so the user can fix them. Any
                    // other status closes the progress dialog and shows nothing.
                    if (status.equals("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MobilePostpaid.this);

                        builder.setTitle("Transaction Status:-");
                        builder.setMessage(message);

                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }

                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        // The message view and the button exist only after show(), which is why
                        // their text sizes are set after it.
                        TextView textView = alert11.findViewById(android.R.id.message);
                        textView.setTextSize(15.0f);
                        Button button = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextSize(16.0f);
                        et_mobile_noJ.setText("");
                        et_amountJ.setText("");
                        et_circleJ.setText("");

                    } else if (status.equals("Failure")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MobilePostpaid.this);

                        builder.setTitle("Transaction Status:-");
                        builder.setMessage(message);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }

                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        TextView textView = alert11.findViewById(android.R.id.message);
                        textView.setTextSize(15.0f);
                        Button button = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextSize(16.0f);
                    }
                } catch (JSONException e) {
                    Toast.makeText(MobilePostpaid.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // Covers network failures and HTTP error codes; the text shown is the error's
                // toString.
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("MobileNo", et_mobile_noJ.getText().toString());
                map.put("Amount", et_amountJ.getText().toString());
                map.put("Circle", et_circleJ.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
    public void PostpaidList() {
        List<String> list = new ArrayList<String>();
        // A blank first entry, so the spinner starts with no operator chosen.
        list.add("");
        list.add("AIRTEL POSTPAID");
        list.add("VODAFONE POSTPAID");
        list.add("IDEA POSTPAID");
        list.add("Reliance Postpaid");
        list.add("BSNL POSTPAID");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

}
