/*
 * Checks where the Splash screen leads. With no stored user it opens Login. With a stored USERNAME
 * it opens Home and passes the name as "userid". With no network it shows an "Oops" dialog and
 * starts nothing.
 */
package com.dalsalin.onlinejustpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.activity.Home;
import com.dalsalin.onlinejustpay.activity.Login;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends ServiceTest {

    private Intent launch() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Waits up to 100 × 50 ms, about 5 seconds, for a delayed start and returns null if
        // nothing was started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void opensLoginWithoutStoredUser() throws Exception {
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void opensHomeForStoredUser() throws Exception {
        // Storing USERNAME before launch is what leads Splash to Home instead of Login.
        CustomPreference.writeString(RuntimeEnvironment.getApplication(), "USERNAME", "9876543210");
        Intent next = launch();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("userid"));
    }

    @Test
    public void offlineShowsOopsAndStays() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that reads
        // getActiveNetworkInfo.
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Oops", title.getText().toString());
        // Waits 3.3 s so that any delayed start would already have happened, then checks that none
        // did.
        Thread.sleep(3300);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
