/*
 * Tests the Login screen against the stub service. A right password stores the profile in
 * preferences and the local database and opens Home. A wrong password clears the form, and a
 * failed request closes its dialog and shows a toast. Empty fields get their errors, and back asks
 * before closing.
 */
package com.dalsalin.onlinejustpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.ServiceTest;
import com.dalsalin.onlinejustpay.helper.ConnectionHelper;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServiceTest {

    private static String text(Login login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Login login, int id) {
        return ((EditText) login.findViewById(id)).getError();
    }

    @Test
    public void rightPasswordStoresProfileAndOpensHome() throws Exception {
        assertEquals(Home.class.getName(), signIn("9876543210", "secret").getComponent().getClassName());
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("9876543210", CustomPreference.readString(app, "USERNAME", ""));
        // Token and UserId come from the stub's reply for this login, so they match its data.
        assertEquals("tok-101-a7f3", CustomPreference.readString(app, "Token", ""));
        assertEquals("101", CustomPreference.readString(app, "UserId", ""));
        Cursor row = new ConnectionHelper(app).getReadableDatabase()
                .rawQuery("select userid, password from userinfo", null);
        assertTrue(row.moveToFirst());
        assertEquals("9876543210", row.getString(0));
        // The userid is stored as typed, but the password column must not contain the plain text,
        // since ConnectionHelper.hash stores a salt and a hash.
        assertFalse(row.getString(1).contains("secret"));
    }

    @Test
    public void wrongPasswordIsToastedAndClearsFields() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_Mobile_NoX, "9876543210");
        type(login, R.id.et_PasswordX, "wrong");
        login.findViewById(R.id.Cmd_LoginX).performClick();
        // Waits for the exact toast, since the reply arrives through the looper that until runs.
        until(() -> "Invalid UserName or Password".equals(ShadowToast.getTextOfLatestToast()));
        // Both fields are emptied after a refusal, and no next screen is started.
        assertEquals("", text(login, R.id.et_Mobile_NoX));
        assertEquals("", text(login, R.id.et_PasswordX));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedRequestClosesTheDialogAndIsToasted() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_Mobile_NoX, "9876543210");
        type(login, R.id.et_PasswordX, "secret");
        // Makes the stub answer the next request with HTTP 500 so the error path runs.
        stub.breakNextReply(500);
        login.findViewById(R.id.Cmd_LoginX).performClick();
        failureShown();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.Cmd_LoginX).performClick();
        // With both fields empty only the login id error is checked. The id is then filled so the
        // next click reaches the password check.
        assertEquals("Please Enter Login Id", error(login, R.id.et_Mobile_NoX).toString());
        type(login, R.id.et_Mobile_NoX, "9876543210");
        login.findViewById(R.id.Cmd_LoginX).performClick();
        assertEquals("Please Enter Password", error(login, R.id.et_PasswordX).toString());
    }

    @Test
    public void backAsksToClose() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Back opens a confirmation dialog instead of closing at once.
        login.onBackPressed();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Are you sure want to close ?", message.getText().toString());
    }
}
