/*
 * Tests the WithdrawRequest screen. A withdraw debits the stub, opens SuccessPage and stores an
 * AgId. It also reports an agent record to upirequests.aspx and the exchange to
 * saveresponses.aspx. Further tests cover an empty amount, an amount above the balance, an HTTP
 * failure, and an unreadable reply reported through saveexception.aspx.
 */
package com.dalsalin.onlinejustpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.ServiceTest;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WithdrawRequestTest extends ServiceTest {

    private WithdrawRequest open() throws Exception {
        signIn("9876543210", "secret");
        WithdrawRequest screen = Robolectric.buildActivity(WithdrawRequest.class).setup().get();
        TextView balance = (TextView) screen.findViewById(R.id.et_wallet_amount);
        until(() -> balance.getText().toString().equals("2500.00"));
        return screen;
    }

    private static WithdrawRequest submit(WithdrawRequest screen, String amount) {
        type(screen, R.id.et_request_amount, amount);
        screen.findViewById(R.id.Cmd_Submit).performClick();
        // Advances the main looper 300 ms so work started by the click and short delays run before
        // the caller waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    @Test
    public void validAmountDebitsOpensSuccessPageAndIsReported() throws Exception {
        WithdrawRequest screen = submit(open(), "100");
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(SuccessPage.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2400.00", stub.balance("9876543210"));
        // AgId is saved after the success page opens, so the test polls for it; it must be AG
        // followed by digits.
        until(() -> CustomPreference.readString(screen, "AgId", "").matches("AG\\d+"));
        // The first agent record carries the stub's agent id AGT101 and the requested amount as
        // text.
        Map<String, String> agent = stub.records("upirequests.aspx").get(0);
        assertEquals("AGT101", agent.get("AgentId"));
        assertEquals("100", agent.get("ReqAmount"));
        // The response is saved after the success page opens, so the test polls until exactly one
        // record arrives.
        until(() -> stub.records("saveresponses.aspx").size() == 1);
        Map<String, String> saved = stub.records("saveresponses.aspx").get(0);
        assertTrue(saved.get("RequestString").contains("Amount=100"));
        // The saved response keeps the raw reply JSON, where IsFound is the string "True".
        assertTrue(saved.get("ResponseString").contains("\"IsFound\":\"True\""));
        until(() -> ShadowToast.showedToast("Response saved"));
    }

    @Test
    public void emptyAmountSendsNothing() throws Exception {
        // An empty amount sends nothing: no screen starts, no response is saved, and the balance
        // stays 2500.00.
        WithdrawRequest screen = submit(open(), "");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(stub.records("saveresponses.aspx").isEmpty());
        assertEquals("2500.00", stub.balance("9876543210"));
    }

    @Test
    public void amountAboveBalanceIsToastedWithReason() throws Exception {
        WithdrawRequest screen = submit(open(), "9000");
        until(() -> ShadowToast.showedToast("Insufficient wallet balance"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // An amount above the balance sends no agent record.
        assertTrue(stub.records("upirequests.aspx").isEmpty());
    }

    @Test
    public void failedRequestClosesTheDialogAndIsToasted() throws Exception {
        WithdrawRequest screen = open();
        stub.breakNextReply(500);
        submit(screen, "100");
        failureShown();
        assertEquals("2500.00", stub.balance("9876543210"));
    }

    @Test
    public void unreadableReplyIsStoredAsException() throws Exception {
        WithdrawRequest screen = open();
        // The no-argument form makes the next reply one the app cannot read as JSON, which leads
        // to the exception report.
        stub.breakNextReply();
        submit(screen, "100");
        until(() -> stub.records("saveexception.aspx").size() == 1);
        Map<String, String> exception = stub.records("saveexception.aspx").get(0);
        assertTrue(exception.get("ExpData").contains("Server Error"));
        // The report carries the JSONException text, and the same text is then shown in a toast.
        assertTrue(exception.get("Exception").startsWith("org.json.JSONException"));
        until(() -> ShadowToast.showedToast(exception.get("Exception")));
    }
}
