/*
 * Stand-in for the phone: starts the app under Robolectric the way Android does, with the stub
 * service up and the app's settings pointing at it. It creates Splash and then, as Android would,
 * each activity that the app starts in turn, printing every screen it reaches (its title and the
 * texts of its views, with any toast or dialog). The user's taps and typing come from the
 * "launch.steps" setting, run on the screen in front: "type VIEW_ID TEXT", "click VIEW_ID" and
 * "back", separated by ";".
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    private Activity screen;

    @Test
    public void launch() throws Exception {
        StubService.start();
        show(Robolectric.buildActivity(Splash.class).setup().get());
        settle(null);
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (words[0].equals("type")) {
                ((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
                continue;
            }
            if (words[0].equals("click")) {
                view(words[1]).performClick();
            } else {
                // Unlike Android, which brings the activity beneath to the front again when one
                // finishes, the screen here stays on the activity that got the back press, so
                // later steps still run on it.
                screen.onBackPressed();
            }
            settle(dialog);
        }
    }

    private View view(String idName) {
        return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    /**
     * Runs the app for up to 4 s: until it starts an activity, or from 1 s on, once it has shown a
     * toast or a dialog other than the one given.
     */
    private void settle(Dialog dialog) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        int shown = toasts;
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (ShadowToast.shownToastCount() != shown) {
                shown = ShadowToast.shownToastCount();
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Unlike Android, the activity that made the start is never paused or stopped
                // here; the new one is only set up beside it, and only the first start found in a
                // step is followed.
                show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get());
                return;
            }
            if (i >= 20 && (ShadowToast.shownToastCount() != toasts || ShadowDialog.getLatestDialog() != dialog)) {
                break;
            }
        }
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  [dialog]");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
        if (screen != null) {
            System.out.println("  [" + screen.getClass().getSimpleName() + "]");
            print(screen.getWindow().getDecorView(), "    ");
        }
    }

    private void show(Activity activity) {
        screen = activity;
        TextView title = (TextView) activity.findViewById(R.id.txt);
        System.out.println("== " + activity.getClass().getSimpleName()
                + (title == null ? "" : ": " + title.getText()));
        print(activity.getWindow().getDecorView(), "    ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
            System.out.println(indent + id + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : "")
                    + (text.getError() == null ? "" : " [error: " + text.getError() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
