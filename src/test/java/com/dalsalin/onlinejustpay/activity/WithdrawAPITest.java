/*
 * Tests the WithdrawAPI screen after signing in. It waits for the wallet balance from the stub,
 * then checks a successful withdraw, a failed request, and an amount above the balance.
 */
package com.dalsalin.onlinejustpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WithdrawAPITest extends ServiceTest {

    private WithdrawAPI open() throws Exception {
        // Signing in first stores in preferences the profile that the withdraw screen reads.
        signIn("9876543210", "secret");
        WithdrawAPI screen = Robolectric.buildActivity(WithdrawAPI.class).setup().get();
        TextView balance = (TextView) screen.findViewById(R.id.et_wallet_amount);
        // Waits until the balance 2500.00 from the stub's data is shown.
        until(() -> balance.getText().toString().equals("2500.00"));
        return screen;
    }

    @Test
    public void firstSubmitDebitsAndOpensSuccessPageSecondIsRefused() throws Exception {
        WithdrawAPI screen = open();
        type(screen, R.id.et_request_amount, "100");
        screen.findViewById(R.id.Cmd_Submit).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(SuccessPage.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("MSG").contains("AGID:"));
        // Taking 100 from 2500.00 leaves 2400.00 in the stub.
        assertEquals("2400.00", stub.balance("9876543210"));
        screen.findViewById(R.id.Cmd_Submit).performClick();
        // A second submit on the same screen is refused at once with this toast, checked without
        // waiting.
        assertEquals("ERROR Something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestClosesTheDialogAndIsToasted() throws Exception {
        WithdrawAPI screen = open();
        type(screen, R.id.et_request_amount, "100");
        stub.breakNextReply(500);
        screen.findViewById(R.id.Cmd_Submit).performClick();
        failureShown();
        // The failed request leaves the balance unchanged at 2500.00.
        assertEquals("2500.00", stub.balance("9876543210"));
    }

    @Test
    public void amountAboveBalanceIsToastedWithReason() throws Exception {
        WithdrawAPI screen = open();
        type(screen, R.id.et_request_amount, "9000");
        screen.findViewById(R.id.Cmd_Submit).performClick();
        until(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("2500.00", stub.balance("9876543210"));
    }
}
