/*
 * Shared base for the Robolectric tests. It calls StubService.start before each test class and
 * resets the stub before each test. It also offers helpers that type into screens, sign in, and
 * wait on the main looper for Volley replies.
 */
package com.dalsalin.onlinejustpay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalsalin.onlinejustpay.activity.Login;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubService;

/**
 * Base of the app's tests: the stub service runs for the whole test JVM, before any class reads
 * the endpoints, and starts each test from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected static StubService stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = StubService.start();
    }

    @Before
    public void resetStub() throws Exception {
        stub.reset();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 seconds, before failing the test.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            // Running the queued main-looper tasks lets reply callbacks fire, so the next check
            // can see their effects.
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    /** Waits for a request that the service failed to be toasted, and checks that its progress dialog closed. */
    protected static void failureShown() throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so the check is false instead of
        // throwing.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ServerError"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the toasts lets a later failureShown call in the same test wait for its own
        // toast and not an earlier one.
        ShadowToast.reset();
    }

    protected static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through the Login screen and returns the intent that it started. */
    protected static Intent signIn(String loginId, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_Mobile_NoX, loginId);
        type(login, R.id.et_PasswordX, password);
        login.findViewById(R.id.Cmd_LoginX).performClick();
        // A one-item array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
