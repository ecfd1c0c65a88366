/*
 * Sets up the main screen. It titles the screen with the signed-in user from the launching intent
 * and places Fragment_one in its container on first creation. It then wires each menu button to
 * start its screen through one shared helper.
 */
package com.dalsalin.onlinejustpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.Fragment_one;
import com.dalsalin.onlinejustpay.R;

/**
 * Main screen: shows Fragment_one and opens each of the app's screens. The "userid" extra, when
 * given, names the signed-in user in the title.
 */
public class Home extends AppCompatActivity {
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        txt = findViewById(R.id.txt);
        String userid = getIntent().getStringExtra("userid");
        // With no extra the title is just "Home"; with "9876543210" it reads "Home - 9876543210".
        txt.setText(userid == null ? "Home" : "Home - " + userid);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new Fragment_one()).commit();
        }
        open(R.id.cmd_mobile_prepaid, MobilePrepaid.class);
        open(R.id.cmd_mobile_postpaid, MobilePostpaid.class);
        open(R.id.cmd_dth_recharge, DTHRcharge.class);
        open(R.id.cmd_broadband_bill, Braodband.class);
        open(R.id.cmd_withdraw, WithdrawAPI.class);
        open(R.id.cmd_withdraw_request, WithdrawRequest.class);
        open(R.id.cmd_my_bookings, MyBookings.class);
        open(R.id.cmd_wallet_bonus, WalletBonus.class);
    }

    /**
     * Each click starts a new activity of the given class from the application context; screen is
     * captured by the anonymous listener.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }
}
