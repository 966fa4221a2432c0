/*
 * Runs SplashActivity against the mock controller and checks where the status reply leads. A
 * success opens MainActivity in the replied mode and finishes the splash. A failed reply shows a
 * dialog whose only way on is a restart. Each test runs two seconds of looper time before
 * expecting the status request (code 2). Because the reply returns on the main looper, the tests
 * then poll with await for the started intent or the dialog.
 */
package br.com.renrovio.caft;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import br.com.renrovio.caft.Model.ModeType;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ControllerTest {

    private SplashActivity startAndCheckStatus() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper's clock on by two seconds and runs all work that fell due,
        // without a real wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static Intent nextActivity(final SplashActivity activity) throws Exception {
        return await(new Callable<Intent>() {
            public Intent call() {
                // Stays null until the reply has reached the main looper and the splash has
                // started the next screen, so await keeps running the looper.
                return shadowOf(activity).getNextStartedActivity();
            }
        });
    }

    @Test
    public void successOpensTheMainScreenInTheRepliedMode() throws Exception {
        reply("success", "1");
        SplashActivity activity = startAndCheckStatus();

        assertEquals("/pin=2", server.takeRequest(5, SECONDS).getPath());
        Intent main = nextActivity(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Reply mode "1" is passed on as the TRANSPORT extra.
        assertEquals(ModeType.MODE_TYPE_TRANSPORT, main.getSerializableExtra(MainActivity.EXTRA_MODE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successWithoutDataOpensPlantationMode() throws Exception {
        // A success with no data still opens the main screen and falls back to PLANTATION.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        Intent main = nextActivity(startAndCheckStatus());

        assertEquals(ModeType.MODE_TYPE_PLANTATION, main.getSerializableExtra(MainActivity.EXTRA_MODE));
    }

    @Test
    public void failedReplyShowsTheErrorDialogWhoseRestartRelaunchesTheApp() throws Exception {
        reply("error", "0");
        final SplashActivity activity = startAndCheckStatus();
        Dialog dialog = await(new Callable<Dialog>() {
            public Dialog call() {
                return ShadowDialog.getLatestDialog();
            }
        });

        assertTrue(dialog.isShowing());
        // A dialog that can't be cancelled and no started screen leave restart as the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.button_restart).performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent targets the splash and carries the launcher category.
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(dialog.isShowing());
    }
}
