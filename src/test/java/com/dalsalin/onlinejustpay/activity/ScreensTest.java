/*
 * Checks the simpler screens. Home shows Fragment_one, titles itself with the user and opens each
 * screen from its button. My Bookings and Wallet Bonus show their titles and a back button to
 * Home. SuccessPage shows its message.
 */
package com.dalsalin.onlinejustpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.Fragment_one;
import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends ServiceTest {

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt)).getText().toString();
    }

    /**
     * Clicks the view and checks the class of the next started activity. A click that starts
     * nothing leaves next null, and the test fails with a NullPointerException.
     */
    static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity takes the intent off Robolectric's list, so successive checks
        // each see the intent from their own click.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsFragmentAndOpensEachScreen() {
        Home home = Robolectric.buildActivity(Home.class,
                new Intent().putExtra("userid", "9876543210")).setup().get();
        // setup runs the activity through creation and resume, so the fragment added in onCreate
        // is found in its container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragment_one);
        assertEquals("Home - 9876543210", title(home));
        assertOpens(home, R.id.cmd_mobile_prepaid, MobilePrepaid.class);
        assertOpens(home, R.id.cmd_mobile_postpaid, MobilePostpaid.class);
        assertOpens(home, R.id.cmd_dth_recharge, DTHRcharge.class);
        assertOpens(home, R.id.cmd_broadband_bill, Braodband.class);
        assertOpens(home, R.id.cmd_withdraw, WithdrawAPI.class);
        assertOpens(home, R.id.cmd_withdraw_request, WithdrawRequest.class);
        assertOpens(home, R.id.cmd_my_bookings, MyBookings.class);
        assertOpens(home, R.id.cmd_wallet_bonus, WalletBonus.class);
    }

    @Test
    public void titledScreensGoBackHome() {
        Activity bookings = Robolectric.buildActivity(MyBookings.class).setup().get();
        assertEquals("My Bookings", title(bookings));
        assertOpens(bookings, R.id.back, Home.class);
        Activity bonus = Robolectric.buildActivity(WalletBonus.class).setup().get();
        assertEquals("Wallet Bonus", title(bonus));
        assertOpens(bonus, R.id.back, Home.class);
    }

    @Test
    public void successPageShowsItsMessage() {
        Activity page = Robolectric.buildActivity(SuccessPage.class,
                new Intent().putExtra("MSG", "Paid AGID:AG1")).setup().get();
        // The extra is shown exactly as given, with no text added.
        assertEquals("Paid AGID:AG1", ((TextView) page.findViewById(R.id.msg)).getText().toString());
    }
}
