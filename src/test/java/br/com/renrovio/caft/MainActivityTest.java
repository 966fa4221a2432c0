/*
 * Drives MainActivity under Robolectric against the mock controller. Each test starts the screen
 * with a mode extra and then touches grid buttons or the mode and help buttons. It checks the
 * requested paths, the beep, the button backgrounds and the views that show the mode. Requests
 * leave on an io thread and their replies come back on the main looper, so the helpers either wait
 * on the server's queue or run the looper through await until a view changes. Replies are queued
 * before the touch that causes them, because MockWebServer answers them in queue order.
 */
package br.com.renrovio.caft;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.renrovio.caft.Model.ModeType;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ControllerTest {

    /** Starts the main screen the way SplashActivity does. */
    private static MainActivity start(ModeType mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The mode extra sets the first layout: PLANTATION hides viewTransport and labels
        // buttonMode "Transport", and TRANSPORT does the opposite.
        intent.putExtra(MainActivity.EXTRA_MODE, mode);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both event times are set to now, and (0,0) lies inside the view, so dispatchTouchEvent
        // handles it like a real touch at the corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** Runs the main looper, where the press code goes out, until a request comes in. */
    private RecordedRequest takeRequest() throws Exception {
        return await(new Callable<RecordedRequest>() {
            public RecordedRequest call() throws InterruptedException {
                // A 20 ms poll gives null when nothing has arrived, which makes await run the main
                // looper and poll again; a blocking wait alone would never let the press go out.
                return server.takeRequest(20, MILLISECONDS);
            }
        });
    }

    private static void assertBackground(int color, View view) {
        // Compares resolved color values, so the background must be a plain ColorDrawable or the
        // cast fails.
        assertEquals(view.getContext().getColor(color), ((ColorDrawable) view.getBackground()).getColor());
    }

    private static void awaitMode(final MainActivity activity, final int transportVisibility) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Gives null rather than false, because await stops at any non-null value.
                return activity.viewTransport.getVisibility() == transportVisibility ? true : null;
            }
        });
    }

    @Test
    public void gridShowsTheMenuAndTheModeShowsOnScreen() {
        MainActivity activity = start(ModeType.MODE_TYPE_PLANTATION);
        // Child 12 is a header row and child 14 a button with its icon at index 0 and its label at
        // index 1.
        RelativeLayout header = (RelativeLayout) activity.gridLayout.getChildAt(12);
        LinearLayout button = (LinearLayout) activity.gridLayout.getChildAt(14);

        assertEquals(15, activity.gridLayout.getChildCount());
        assertEquals("Bottom head", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Down", ((TextView) button.getChildAt(1)).getText().toString());
        assertEquals(R.drawable.bottom_down,
                shadowOf(((ImageView) button.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.viewTransport.getVisibility());
        assertEquals("Transport", activity.buttonMode.getText().toString());

        activity = start(ModeType.MODE_TYPE_TRANSPORT);
        assertEquals(View.VISIBLE, activity.viewTransport.getVisibility());
        assertEquals("Plantation", activity.buttonMode.getText().toString());
    }

    @Test
    public void holdingAButtonBeepsAndSendsItsPressCodeAndReleasingSendsItsReleaseCode() throws Exception {
        MainActivity activity = start(ModeType.MODE_TYPE_PLANTATION);
        View openSideLock = activity.gridLayout.getChildAt(1);
        // Two replies, one for the press and one for the release, both reporting transport mode
        // "1".
        reply("success", "1");
        reply("success", "1");

        touch(openSideLock, MotionEvent.ACTION_DOWN);
        assertBackground(R.color.secondaryText, openSideLock);
        // Pressing this button sends code 19 once the looper runs, and it beeps exactly once.
        assertEquals("/pin=19", takeRequest().getPath());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        touch(openSideLock, MotionEvent.ACTION_UP);
        assertBackground(R.color.textIconsColor, openSideLock);
        // The release code 0 arrives without running the looper, so a blocking take is enough
        // here.
        assertEquals("/pin=0", server.takeRequest(5, SECONDS).getPath());
        // The reply's mode "1" is applied on the main looper: viewTransport turns visible and
        // buttonMode then reads "Plantation".
        awaitMode(activity, View.VISIBLE);
        assertEquals("Plantation", activity.buttonMode.getText().toString());
    }

    @Test
    public void aReleaseBefore300MillisecondsSendsOnlyTheRelease() throws Exception {
        View closeFrame = start(ModeType.MODE_TYPE_PLANTATION).gridLayout.getChildAt(8);
        reply("success", "0");

        touch(closeFrame, MotionEvent.ACTION_DOWN);
        touch(closeFrame, MotionEvent.ACTION_UP);

        assertEquals("/pin=0", server.takeRequest(5, SECONDS).getPath());
        // Sleeping 400 ms, past the 300 ms press delay, and then running the looper gives any
        // pending press its turn; no further request and no tone show that the early release
        // cancelled it.
        Thread.sleep(400);
        shadowOf(getMainLooper()).idle();
        assertNull(server.takeRequest(500, MILLISECONDS));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void aPressInTransportModeSendsNothing() throws Exception {
        // No reply is queued, because in transport mode a press sends nothing and leaves the
        // normal background.
        View closeFrame = start(ModeType.MODE_TYPE_TRANSPORT).gridLayout.getChildAt(8);

        touch(closeFrame, MotionEvent.ACTION_DOWN);

        assertNull(server.takeRequest(500, MILLISECONDS));
        assertBackground(R.color.textIconsColor, closeFrame);
    }

    @Test
    public void modeButtonAsksBeforeSwitchingAndTheReplyRedrawsTheScreen() throws Exception {
        MainActivity activity = start(ModeType.MODE_TYPE_PLANTATION);

        activity.buttonMode.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without a request, so no reply is queued yet; an unused queued
        // reply would answer the next request and shift the later ones.
        assertEquals(0, server.getRequestCount());

        reply("success", "1");
        activity.buttonMode.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // Confirming from plantation sends code 18, and the reply's mode "1" shows viewTransport.
        assertEquals("/pin=18", server.takeRequest(5, SECONDS).getPath());
        awaitMode(activity, View.VISIBLE);

        reply("success", "0");
        activity.buttonMode.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // Now in transport, the same button sends code 21, and the reply's mode "0" hides
        // viewTransport again.
        assertEquals("/pin=21", server.takeRequest(5, SECONDS).getPath());
        awaitMode(activity, View.GONE);
    }

    @Test
    public void helpButtonOpensTheHelpScreen() {
        MainActivity activity = start(ModeType.MODE_TYPE_PLANTATION);
        activity.findViewById(R.id.main_button_help).performClick();

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Builds the help screen from the recorded intent, since Robolectric does not start it;
        // its first content view is the TextView holding help_text.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(activity.getString(R.string.help_text),
                ((TextView) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0))
                        .getText().toString());
    }
}
