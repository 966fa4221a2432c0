/*
 * Shows the startup screen, waits two seconds, then asks CheckStatusController for the device
 * status. CheckStatusSubscriber routes the answer. A successful reply opens MainActivity with the
 * reported mode, or plantation when no data comes back, and finishes this screen. An unsuccessful
 * reply shows a dialog that cannot be cancelled and whose button relaunches the app. Errors that
 * reach onError do nothing, so the splash stays on screen.
 */
package br.com.renrovio.caft;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import br.com.renrovio.caft.Base.BaseActivity;
import br.com.renrovio.caft.Controller.CheckStatusController;
import br.com.renrovio.caft.Model.ModeType;
import br.com.renrovio.caft.Model.ResponseModel;

import java.net.SocketTimeoutException;

import rx.Subscriber;

public class SplashActivity extends BaseActivity {

    private static final int TIME_SECONDS = 2;

    private CheckStatusController controller;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initialize() {
        controller = new CheckStatusController(this);
        // The delay is 1000 * TIME_SECONDS = 2000 ms, posted on the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                controller.execute(new CheckStatusSubscriber());
            }
        }, 1000 * TIME_SECONDS);
    }

    private void startHome(ModeType modeType) {
        Intent it = new Intent(this, MainActivity.class);
        // Enums are Serializable, so the mode travels as a serializable extra that MainActivity
        // reads back under EXTRA_MODE.
        it.putExtra(MainActivity.EXTRA_MODE, modeType);
        startActivity(it);
        // finish removes the splash, so going back from MainActivity does not return here.
        finish();
    }

    private void showDialogError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_error, null);
        builder.setView(dialogView);
        Button restart = dialogView.findViewById(R.id.button_restart);
        final AlertDialog dialog = builder.create();
        // Back and outside touches cannot close the dialog, so restart is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        restart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts the package's launch activity again with CLEAR_TOP, which reruns the
                // status check from the start.
                Intent i = SplashActivity.this.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(SplashActivity.this.getBaseContext()
                                .getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class CheckStatusSubscriber extends Subscriber<ResponseModel> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable instanceof SocketTimeoutException) {
            }
        }

        @Override
        public void onNext(ResponseModel responseModel) {
            if (responseModel.isSuccess()) {
                if (responseModel.getData() != null) {
                    startHome(responseModel.getData().getMode());
                } else {
                    // A successful reply with no data defaults to plantation mode.
                    startHome(ModeType.MODE_TYPE_PLANTATION);
                }
            } else {
                showDialogError();
            }
        }
    }
}
