/*
 * Signs the user in. The screen collects a login ID and password, posts them to the login endpoint
 * through Volley and reads the JSON reply. On a "True" IsFound record it copies every user field
 * into CustomPreference, saves the typed ID with ConnectionHelper.hash of the typed password in
 * the local SQLite userinfo table, and opens Home. onCreate wires the views and creates the
 * request queue, the button runs LoginApi, and both Volley callbacks run later on the main thread
 * and share the one progress dialog.
 */
package com.dalsalin.onlinejustpay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.URL;
import com.dalsalin.onlinejustpay.helper.ConnectionHelper;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText et_MobileNoJ;
    EditText et_passwordJ;
    Button CmdLoginJ;
    /**
     * Created on the first attempt and reused after that; each Volley callback dismisses it, so
     * every request that is sent must end in one of them.
     */
    ProgressDialog progress;
    /**
     * Set at the end of onCreate; LoginApi needs it to be non-null when it enqueues.
     */
    RequestQueue requestQueue;



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_MobileNoJ = findViewById(R.id.et_Mobile_NoX);
        et_passwordJ = findViewById(R.id.et_PasswordX);
        CmdLoginJ = findViewById(R.id.Cmd_LoginX);

        CmdLoginJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exceptions thrown while the request is built and enqueued reach this catch;
                // failures inside the callbacks happen later and are handled there.
                try {
                    LoginApi();
                }catch (Exception e){

                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        });
        // Created after the listener is attached, which still comes before any click, because no
        // click can be delivered until onCreate has returned.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

    }
    /**
     * Checks the ID before the password, so with both empty only the ID field gets the error and
     * focus. Either empty field ends the method without a request, and text with only spaces
     * counts as filled.
     */
    public void LoginApi(){

        if( et_MobileNoJ.getText().toString().isEmpty()){
            et_MobileNoJ.setError("Please Enter Login Id");
            et_MobileNoJ.requestFocus();

        }
        else if(et_passwordJ.getText().toString().isEmpty()){
            et_passwordJ.setError("Please Enter Password");
            et_passwordJ.requestFocus();

        }

        else {
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setMessage("Wait While Loading..........");
            }
            progress.show();
            // Volley sends this POST off the main thread and calls one of the two listeners back
            // on the main thread, so they can touch views and start activities directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.Login_Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.setProgress(1);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // Throws JSONException when the body is not an object holding a "result"
                        // array; the catch below turns that into a toast.
                        JSONObject obj = new JSONObject(response);


                        JSONArray array = obj.getJSONArray("result");

                        // Each element is judged on its own. An empty array dismisses the dialog
                        // and does nothing else, with no toast and no navigation, and with several
                        // elements a failing one can toast before a later "True" one navigates.
                        for(int j=0;j<array.length();j++)
                        {
                            JSONObject obj2 = array.getJSONObject(j);
                            String ISFound = obj2.getString("IsFound");
                            // Exact, case-sensitive match, so "true" or "TRUE" takes the
                            // invalid-login branch.
                            if(ISFound.equals("True"))
                            {
                                // All fields are read before anything is written, so a single
                                // missing key throws here and leaves preferences and the database
                                // untouched.
                                String OrderId = obj2.getString("OrderId");
                                String RegCode = obj2.getString("RegCode");
                                String UserId = obj2.getString("UserId");
                                String UserCode = obj2.getString("UserCode");
                                String UserName = obj2.getString("UserName");
                                String Password = obj2.getString("Password");
                                String UserRole = obj2.getString("UserRole");
                                String Mobile = obj2.getString("Mobile");
                                String Name = obj2.getString("Name");
                                String TPassword = obj2.getString("TPassword");
                                String MemberID = obj2.getString("MemberID");
                                String DOJ = obj2.getString("DOJ");
                                String DOJ1 = obj2.getString("DOJ1");
                                String Address = obj2.getString("Address");
                                String StateId = obj2.getString("StateId");
                                String CompanyName = obj2.getString("CompanyName");
                                String IsFranchise = obj2.getString("IsFranchise");
                                String RoleID = obj2.getString("RoleID");
                                String IsReg = obj2.getString("IsReg");
                                String remittermobile = obj2.getString("remittermobile");
                                String beneficiaryid = obj2.getString("beneficiaryid");
                                String account = obj2.getString("account");
                                String ifsc = obj2.getString("ifsc");
                                String agentid = obj2.getString("agentid");
                                String benename = obj2.getString("benename");
                                String bankrefno = obj2.getString("bankrefno");
                                String Token = obj2.getString("Token");
                                String M57_RemitterID = obj2.getString("M57_RemitterID");
                                String M58_RecipientID = obj2.getString("M58_RecipientID");


                                // Built now but started only after the preferences and the
                                // database row are written.
                                Intent intent = new Intent(getApplicationContext(), Home.class);

                                // Each server field is stored under a preference key spelled the
                                // same as its JSON name.
                                CustomPreference.writeString(Login.this,"OrderId",OrderId);
                                CustomPreference.writeString(Login.this,"RegCode",RegCode);
                                CustomPreference.writeString(Login.this,"UserId",UserId);
                                CustomPreference.writeString(Login.this,"UserCode",UserCode);
                                CustomPreference.writeString(Login.this,"UserName",UserName);
                                CustomPreference.writeString(Login.this,"Password",Password);
                                CustomPreference.writeString(Login.this,"UserRole",UserRole);
                                CustomPreference.writeString(Login.this,"Mobile",Mobile);
                                CustomPreference.writeString(Login.this,"Name",Name);
                                CustomPreference.writeString(Login.this,"TPassword",TPassword);
                                CustomPreference.writeString(Login.this,"MemberID",MemberID);
                                CustomPreference.writeString(Login.this,"DOJ",DOJ);
                                CustomPreference.writeString(Login.this,"DOJ1",DOJ1);
                                CustomPreference.writeString(Login.this,"Address",Address);
                                CustomPreference.writeString(Login.this,"StateId",StateId);
                                CustomPreference.writeString(Login.this,"CompanyName",CompanyName);
                                CustomPreference.writeString(Login.this,"IsFranchise",IsFranchise);
                                CustomPreference.writeString(Login.this,"RoleID",RoleID);

                                CustomPreference.writeString(Login.this,"remittermobile",remittermobile);
                                CustomPreference.writeString(Login.this,"beneficiaryid",beneficiaryid);
                                CustomPreference.writeString(Login.this,"account",account);
                                CustomPreference.writeString(Login.this,"ifsc",ifsc);
                                CustomPreference.writeString(Login.this,"agentid",agentid);
                                CustomPreference.writeString(Login.this,"benename",benename);
                                CustomPreference.writeString(Login.this,"bankrefno",bankrefno);
                                CustomPreference.writeString(Login.this,"Token",Token);
                                CustomPreference.writeString(Login.this,"M58_RecipientID",M58_RecipientID);
                                CustomPreference.writeString(Login.this,"M57_RemitterID",M57_RemitterID);

                                CustomPreference.writeString(Login.this,"IsReg",IsReg);
                                // Saves the text exactly as typed under "USERNAME" and "Pass",
                                // apart from the server's own UserName and Password values stored
                                // above.
                                CustomPreference.writeString(Login.this,"USERNAME",et_MobileNoJ.getText().toString());
                                CustomPreference.writeString(Login.this,"Pass",et_passwordJ.getText().toString());
                // user details in offline
                                ConnectionHelper helper = new ConnectionHelper(getApplicationContext());
                                // The row's values are bound through the ? placeholders and not
                                // pasted into the SQL text, so quotes in the input cannot change
                                // the statement.
                                SQLiteDatabase db2 = helper.getWritableDatabase();
                                db2.execSQL("insert into userinfo(userid,password) values(?,?)",
                                        new Object[]{et_MobileNoJ.getText().toString(), ConnectionHelper.hash(et_passwordJ.getText().toString())});
                                // Closed right after the insert and before leaving the screen, so
                                // the database is not left open.
                                helper.close();
                                startActivity(intent);
                                // Removes Login from the back stack, so pressing back on Home does
                                // not return to this screen.
                                finish();
                            }
                            else{
                                // Both fields are cleared, so the user must type the ID and the
                                // password again.
                                Toast.makeText(Login.this, "Invalid UserName or Password", Toast.LENGTH_LONG).show();
                                et_MobileNoJ.setText("");
                                et_passwordJ.setText("");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parser's message is shown as is, for example when the body is not
                        // JSON or a key is missing.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismisses the dialog for network failures and HTTP error codes alike, then
                    // shows the error's toString text.
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Username", et_MobileNoJ.getText().toString());
                    map.put("Password", et_passwordJ.getText().toString());
                    return map;
                }
            };
            requestQueue.add(stringRequest);
        }

    }
    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirmation. Setting it cancelable lets a tap
        // outside close it like "No".
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to close ?");
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends the whole task to the background instead of finishing the
                        // activity, so the login screen is still there when the app is reopened.
                        moveTaskToBack(true);
                    }
                });
        builder.show();}

}
