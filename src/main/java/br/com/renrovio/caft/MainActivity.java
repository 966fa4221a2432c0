/*
 * Runs the main control screen. It takes the starting mode from the launch intent, fills the grid
 * with MainMenuManager's entries, and turns touches into command codes that are set on
 * MainController and sent with execute. In plantation mode a press starts a MyDelayedAction
 * thread, and the press code goes out with a beep only if the finger stays down 300 ms. A release
 * always sends the release code and cancels any pending press. The mode button opens a
 * confirmation dialog that sends the transport or plantation code, and both subscribers switch the
 * screen to the mode the response reports.
 */
package br.com.renrovio.caft;

import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.renrovio.caft.Base.BaseActivity;
import br.com.renrovio.caft.Controller.MainController;
import br.com.renrovio.caft.Model.ModeType;
import br.com.renrovio.caft.Model.ResponseModel;

import butterknife.BindView;
import butterknife.OnClick;

import java.net.SocketTimeoutException;
import java.util.List;

import rx.Subscriber;

public class MainActivity extends BaseActivity {

    /**
     * Key under which SplashActivity stores the ModeType that initialize reads back.
     */
    protected static final String EXTRA_MODE = "EXTRA_MODE";

    private static final String TAG = "MainActivity";

    @BindView(R.id.grid_layout)
    GridLayout gridLayout;

    @BindView(R.id.main_linearlayout_tranport_enabled)
    LinearLayout viewTransport;

    @BindView(R.id.mode_linearlayout_tranport_warning)
    LinearLayout viewWarning;

    @BindView(R.id.main_button_mode)
    AppCompatButton buttonMode;

    /**
     * Current mode, replaced whenever a response carries one; it decides whether a press starts
     * the long-click timer and which dialog the mode button opens.
     */
    private ModeType mode;
    /**
     * Entry i belongs to grid child i; the index is stored as each cell's tag.
     */
    private List<MainMenuManager.MainModel> menus;
    private MainController controller;
    /**
     * The pending delayed-press thread, or null when none is pending. A new ACTION_DOWN is ignored
     * while it is non-null, so there is at most one at a time.
     */
    private Thread longClickSensor;
    private ToneGenerator toneGenerator;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initialize() {
        controller = new MainController(this);
        menus = MainMenuManager.createMenu(this);
        mode = (ModeType) getIntent().getExtras().get(EXTRA_MODE);
        // Any mode other than plantation, including null, gets the transport layout.
        if (mode == ModeType.MODE_TYPE_PLANTATION) {
            setModePlantation();
        } else {
            setModeTransport();
        }
        configGridLayout();
    }

    @OnClick(R.id.main_button_mode)
    void onClickChangedMode() {
        // The button always offers the other mode: from plantation it asks to confirm transport,
        // otherwise plantation.
        if (mode == ModeType.MODE_TYPE_PLANTATION) {
            showDialogWarningTransport();
        } else {
            showDialogWarningPlantation();
        }
    }

    private void setModeTransport() {
        // The label names the mode a tap would switch to, not the current one.
        buttonMode.setText(R.string.header_plantation);
        viewTransport.setVisibility(View.VISIBLE);
    }

    private void setModePlantation() {
        buttonMode.setText(R.string.header_transport);
        viewTransport.setVisibility(View.GONE);
    }

    private void showDialogWarningTransport() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_transport, null);
        builder.setView(dialogView);
        final Button cancel = dialogView.findViewById(R.id.button_cancel);
        Button ok = dialogView.findViewById(R.id.button_ok);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog closes at once; the screen changes mode only when
                // MainModeSubscriber.onNext reports the new mode.
                controller.setCode(CONSTANTS.CODE_TRANSPORT);
                controller.execute(new MainModeSubscriber());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showDialogWarningPlantation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_plantation, null);
        builder.setView(dialogView);
        final Button cancel = dialogView.findViewById(R.id.button_cancel);
        Button ok = dialogView.findViewById(R.id.button_ok);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sends code 21; as with transport, the layout waits for the response before
                // switching.
                controller.setCode(CONSTANTS.CODE_PLANTATION);
                controller.execute(new MainModeSubscriber());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * ACTION_DOWN arrives from MyDelayedAction, ACTION_UP from the touch listener, both on the
     * main thread.
     * menus from createMenu set no release code, so ACTION_UP sends 0, the int default.
     */
    public void onMainClick(MainMenuManager.MainMenu model, MainClickMode action) {
        switch (action) {
            case ACTION_DOWN:
                playBeep();
                controller.setCode(model.getCodeTouchDown());
                break;
            case ACTION_UP:
                controller.setCode(model.getCodeTouchUp());
                break;
        }

        // Press and release each issue their own request with the code set just before;
        // MainSubscriber resets the code to -1 once the request completes or times out.
        controller.execute(new MainSubscriber());
    }

    /**
     * Walks the grid children by index and pairs child i with menus.get(i), so the layout's order
     * must match createMenu's list of 15 entries. LinearLayout cells become buttons with a title,
     * an icon, a tag and a touch listener. RelativeLayout cells are headers and get only a title.
     */
    private void configGridLayout() {
        int totalItem = gridLayout.getChildCount();
        for (int i = 0; i < totalItem; i++) {
            final MainMenuManager.MainModel model = menus.get(i);
            View view = gridLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                TextView textView = getTextView((LinearLayout) view);
                ImageView imageView = getImageView((LinearLayout) view);
                if (textView != null)
                    textView.setText(model.getTitle());
                if (imageView != null)
                    imageView.setImageResource(((MainMenuManager.MainMenu) model).getIcon());
                // The tag lets the shared listener body find its model from the view it receives.
                view.setTag(i);
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                        // processed tells Android whether this listener consumed the event.
                        boolean processed = false;
                        MainMenuManager.MainModel model = menus.get((Integer) view.getTag());

                        // Press starts the delayed long-click action
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                && longClickSensor == null
                                && mode == ModeType.MODE_TYPE_PLANTATION) {
                            // Darkened while the timer runs, and restored on release or cancel.
                            view.setBackgroundResource(R.color.secondaryText);
                            Log.d(TAG, "longClick started");
                            // Held at t=0 and released at 200 ms: the interrupt ends the sleep and
                            // only the release code goes out. Held past 300 ms: the beep and the
                            // press code go out, then the release code follows when the finger
                            // lifts.
                            longClickSensor = new Thread(new MyDelayedAction((MainMenuManager.MainMenu) model));
                            longClickSensor.start();
                            processed = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            Log.d(TAG, "longClick interrupted");
                            // The release code is sent in either mode, even when the press code
                            // never fired.
                            onMainClick((MainMenuManager.MainMenu) model, MainClickMode.ACTION_UP);
                            processed = true;
                            view.setBackgroundResource(R.color.textIconsColor);
                            // Nulling the field also defeats a runnable the thread already posted,
                            // because its identity check no longer matches.
                            if (longClickSensor != null) {
                                longClickSensor.interrupt();
                                longClickSensor = null;
                            }
                        }
                        return processed;
                    }
                });
            } else if (view instanceof RelativeLayout) {
                // A header cell's first child is cast to TextView; headers get no touch listener
                // and send no codes.
                TextView textView = (TextView) ((RelativeLayout) view).getChildAt(0);
                textView.setText(model.getTitle());
            }
        }
    }

    /**
     * Checks only the first two children and returns the first TextView found. A null result makes
     * configGridLayout skip the title.
     */
    private TextView getTextView(LinearLayout groupView) {
        if (groupView.getChildAt(0) instanceof TextView)
            return (TextView) groupView.getChildAt(0);
        if (groupView.getChildAt(1) instanceof TextView)
            return (TextView) groupView.getChildAt(1);
        return null;
    }

    /**
     * Same two-child search for the icon; a null result skips setImageResource.
     */
    private ImageView getImageView(LinearLayout groupView) {
        if (groupView.getChildAt(0) instanceof ImageView)
            return (ImageView) groupView.getChildAt(0);
        if (groupView.getChildAt(1) instanceof ImageView)
            return (ImageView) groupView.getChildAt(1);
        return null;
    }

    private void playBeep() {
        try {
            // The beep plays at full volume for 150 ms. Failures are swallowed so the beep never
            // blocks the command. One tone generator serves every beep until onDestroy releases it.
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy. The null check covers a session in which no beep ever
        // played.
        if (toneGenerator != null) toneGenerator.release();
        super.onDestroy();
    }

    @OnClick(R.id.main_button_help)
    public void onClickHelp() {
        Intent it = new Intent(this, HelpActivity.class);
        startActivity(it);
    }

    /**
     * Selects which of a menu's two codes onMainClick sends.
     */
    private enum MainClickMode {
        ACTION_DOWN,
        ACTION_UP
    }

    /**
     * Runs on its own thread. It sleeps delayMs, then has the main thread send the press code
     * unless a release has cleared it, and is cancelled silently if interrupted during the sleep.
     */
    private class MyDelayedAction implements Runnable {
        private final long delayMs;
        private MainMenuManager.MainMenu menu;

        MyDelayedAction(MainMenuManager.MainMenu model) {
            // Every item gets the same fixed 300 ms hold time.
            delayMs = 300;
            menu = model;
        }

        public void run() {
            try {
                Thread.sleep(delayMs);
                // The thread captures itself so the main-thread runnable can tell whether it is
                // still the current sensor or has been replaced or cleared by a release.
                final Thread sensor = Thread.currentThread();
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (longClickSensor == sensor) sendPress();
                    }
                });
            } catch (InterruptedException e) {
            }
        }

        private void sendPress() {
            onMainClick(menu, MainClickMode.ACTION_DOWN);
            // Clearing the field lets the next ACTION_DOWN start a fresh timer, and the later
            // release finds nothing to interrupt.
            longClickSensor = null;
            Log.d(TAG, "longClick executed (D: " + menu.getCodeTouchDown() + " - U: " + menu.getCodeTouchUp() + ")");
        }
    }

    /**
     * Handles responses to grid commands; its handling matches MainModeSubscriber's.
     */
    private class MainSubscriber extends Subscriber<ResponseModel> {
        @Override
        public void onCompleted() {
            // After a finished request the code returns to -1, a value none of the CONSTANTS codes
            // use.
            controller.setCode(-1);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, e.getMessage());
            // Only a timeout resets the code; any other error leaves the last code in place.
            if (e instanceof SocketTimeoutException) controller.setCode(-1);
        }

        @Override
        public void onNext(ResponseModel responseModel) {
            // The screen changes only when the response both succeeds and carries data; otherwise
            // the current mode and layout stay.
            if (responseModel.isSuccess() && responseModel.getData() != null) {
                mode = responseModel.getData().getMode();
                if (mode == ModeType.MODE_TYPE_PLANTATION) {
                    setModePlantation();
                } else {
                    setModeTransport();
                }
            }
        }
    }

    /**
     * Handles responses to the mode-switch requests from the two confirmation dialogs.
     */
    private class MainModeSubscriber extends Subscriber<ResponseModel> {
        @Override
        public void onCompleted() {
            controller.setCode(-1);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, e.getMessage());
            if (e instanceof SocketTimeoutException) controller.setCode(-1);
        }

        @Override
        public void onNext(ResponseModel responseModel) {
            // Applies the mode the response carries, so the layout follows the reply rather than
            // the button that was tapped.
            if (responseModel.isSuccess() && responseModel.getData() != null) {
                mode = responseModel.getData().getMode();
                if (mode == ModeType.MODE_TYPE_PLANTATION) {
                    setModePlantation();
                } else {
                    setModeTransport();
                }
            }
        }
    }
}
