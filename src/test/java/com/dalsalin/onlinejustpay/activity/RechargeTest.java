/*
 * Tests the four recharge screens against the stub. Each screen fills its form, shows its operator
 * list, and on a click shows a "Transaction Status:-" dialog with the stub's message. Success
 * clears the form, and a refused recharge keeps or clears fields depending on the screen. Empty
 * fields send nothing, and an HTTP failure shows a toast.
 */
package com.dalsalin.onlinejustpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends ServiceTest {

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins every spinner item with a trailing '|', so a blank first item shows as a leading '|',
     * as in "|AIRTEL POSTPAID|…".
     */
    private static String operators(Activity screen) {
        Spinner spinner = (Spinner) screen.findViewById(R.id.etSpinnerX);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            list.append(spinner.getItemAtPosition(i)).append('|');
        }
        return list.toString();
    }

    /** Clicks the button and returns the message of the status dialog that the reply shows. */
    private static String status(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        // Waits until the newest dialog is a support AlertDialog, meaning the status dialog and
        // not another dialog shown while the request runs.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Transaction Status:-", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Builds the screen and types values[i] into ids[i]. values must be at least as long as ids,
     * and an empty ids array leaves the form blank.
     */
    private static <T extends Activity> T fill(Class<T> screenClass, int[] ids, String... values) {
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
        return screen;
    }

    /**
     * Field ids in typing order for each form; the values passed to fill follow the same order.
     */
    private static final int[] MOBILE = {R.id.phoneEditText, R.id.select_circle, R.id.amountEditText};
    private static final int[] DTH = {R.id.dth_subscriber_IDX, R.id.amountEditText};
    private static final int[] BROADBAND = {R.id.phoneEditText, R.id.et_std_codeX, R.id.et_CUS_AccNo, R.id.et_amountJ};

    @Test
    public void mobilePrepaidRechargesAndClearsTheForm() throws Exception {
        MobilePrepaid screen = fill(MobilePrepaid.class, MOBILE, "9876543210", "Kolkata", "199");
        // The mobile prepaid list has no blank first item, unlike the other three screens.
        assertEquals("AIRTEL|VODAFONE|IDEA|AIRCEL|JIO RECHARGE|", operators(screen));
        assertTrue(status(screen, R.id.cmd_recharge).startsWith("Recharge of 199 for 9876543210 successful"));
        // Joining the three fields checks in one assertion that all are empty.
        assertEquals("", text(screen, R.id.phoneEditText) + text(screen, R.id.select_circle) + text(screen, R.id.amountEditText));
    }

    @Test
    public void mobilePostpaidPaysTheBill() throws Exception {
        MobilePostpaid screen = fill(MobilePostpaid.class, MOBILE, "9123456780", "Karnataka", "450.50");
        assertEquals("|AIRTEL POSTPAID|VODAFONE POSTPAID|IDEA POSTPAID|Reliance Postpaid|BSNL POSTPAID|", operators(screen));
        assertTrue(status(screen, R.id.cmd_recharge).startsWith("Recharge of 450.50 for 9123456780 successful"));
    }

    @Test
    public void dthRechargesTheSubscriber() throws Exception {
        DTHRcharge screen = fill(DTHRcharge.class, DTH, "1234567890123", "300");
        assertEquals("|Airtel Digital TV|DISH TV|Reliance Digital TV|SUN Direct|Tata Sky|Videocon d2h|", operators(screen));
        assertTrue(status(screen, R.id.CMD_dth_RechargeX).startsWith("Recharge of 300 for 1234567890123 successful"));
        assertEquals("", text(screen, R.id.dth_subscriber_IDX) + text(screen, R.id.amountEditText));
    }

    @Test
    public void broadbandPaysTheAccount() throws Exception {
        Braodband screen = fill(Braodband.class, BROADBAND, "9876543210", "033", "HB-55012", "799");
        assertEquals("|Connect Broadband-Retail|Hathway Broadband - Retail|", operators(screen));
        // Broadband reports the account number HB-55012, not the phone number.
        assertTrue(status(screen, R.id.cmd_recharge).startsWith("Recharge of 799 for HB-55012 successful"));
        assertEquals("", text(screen, R.id.phoneEditText) + text(screen, R.id.et_CUS_AccNo));
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() throws Exception {
        // Nothing is typed, so one click should put an error on every broadband field.
        Braodband screen = fill(Braodband.class, new int[0]);
        screen.findViewById(R.id.cmd_recharge).performClick();
        for (int id : BROADBAND) {
            assertTrue(((EditText) screen.findViewById(id)).getError() != null);
        }
        MobilePrepaid mobile = fill(MobilePrepaid.class, new int[] {R.id.phoneEditText}, "9876543210");
        mobile.findViewById(R.id.cmd_recharge).performClick();
        // With only the phone given, the circle gets "Enter circle" and the filled phone field has
        // no error.
        assertEquals("Enter circle", ((EditText) mobile.findViewById(R.id.select_circle)).getError().toString());
        assertNull(((EditText) mobile.findViewById(R.id.phoneEditText)).getError());
        // After a short wait and a looper run, no dialog at all should have appeared, which shows
        // no request was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedRequestClosesTheDialogAndIsToasted() throws Exception {
        Activity[] screens = {fill(MobilePrepaid.class, MOBILE, "9876543210", "Kolkata", "199"),
                fill(MobilePostpaid.class, MOBILE, "9123456780", "Karnataka", "450"),
                fill(DTHRcharge.class, DTH, "1234567890123", "300"),
                fill(Braodband.class, BROADBAND, "9876543210", "033", "HB-55012", "799")};
        int[] buttons = {R.id.cmd_recharge, R.id.cmd_recharge, R.id.CMD_dth_RechargeX, R.id.cmd_recharge};
        for (int i = 0; i < screens.length; i++) {
            // Each screen gets its own broken reply, so each request fails once.
            stub.breakNextReply(500);
            screens[i].findViewById(buttons[i]).performClick();
            failureShown();
        }
    }

    @Test
    public void refusedRechargeShowsTheReason() throws Exception {
        MobilePrepaid mobile = fill(MobilePrepaid.class, MOBILE, "98765", "Kolkata", "199");
        // The stub refuses a 5-digit number. Its message is shown, and the number stays in the
        // field.
        assertEquals("Mobile number must have 10 digits", status(mobile, R.id.cmd_recharge));
        assertEquals("98765", text(mobile, R.id.phoneEditText));
        DTHRcharge dth = fill(DTHRcharge.class, DTH, "1234567890123", "-5");
        assertEquals("Invalid amount", status(dth, R.id.CMD_dth_RechargeX));
        // On a refused DTH recharge the amount field is cleared, unlike the mobile number above.
        assertEquals("", text(dth, R.id.amountEditText));
    }
}
