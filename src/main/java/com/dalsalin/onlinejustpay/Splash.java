/*
 * Launch screen that first wipes the "mylog" preferences. When Connectivity.isConnected reports a
 * connection, it waits three seconds on a Timer, then opens Home (passing the stored user id) or
 * Login and finishes itself. With no connection it only shows an "Oops" dialog whose OK button
 * closes it, and the screen stays open with nothing scheduled.
 */
package com.dalsalin.onlinejustpay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.activity.Home;
import com.dalsalin.onlinejustpay.activity.Login;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
    private ImageView IVJ;
    private TextView TVJ;
    SharedPreferences sharedPreferences;
    SharedPreferences sp;
    String login_type;
    ImageView iv;
    Connectivity connectivity;
    String userid;
    Timer t;
    /**
     * Name of the preferences file that onCreate empties on every launch.
     */
    static final String SHARED_PREFERENCES = "mylog";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        sp=getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // All keys in "mylog" are removed before anything else runs here; apply writes the change
        // asynchronously.
        sp.edit().clear().apply();
        // An empty result, such as the "" passed as the default, sends the user to Login below;
        // any other value goes to Home.
        userid = CustomPreference.readString(this, "USERNAME", "");
        connectivity = new Connectivity();
        if (Connectivity.isConnected(getApplicationContext())) {
            try {
                t = new Timer();
                // The TimerTask runs on the Timer's own background thread once the 3000 ms delay
                // has passed, not on the main thread.
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A non-empty id, for example "abc", goes to Home as the "userid" extra;
                        // finish removes the splash so Back does not return to it.
                        if (!"".equals(userid)) {
                            Intent i = new Intent(Splash.this, Home.class);
                            i.putExtra("userid",userid);
                            startActivity(i);
                            finish();
                        } else if ("".equals(userid)) {
                            Intent i = new Intent(Splash.this, Login.class);
                            startActivity(i);
                            finish();
                        }

                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Oops");
            alertDialogBuilder.setMessage("Check your internet connection!");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash cancels the navigation that is still pending and ends the timer.
        if (t != null) {
            t.cancel();
        }
    }

}
