/*
 * Drives a network speed test screen with one start/stop button. toggleSpeedTest flips isTesting
 * and either stops the running SpeedTester or calls startSpeedTest, which builds a new tester
 * whose delay listener feeds updateDelayText and whose speed listener feeds updateSpeedDisplay,
 * and at fixed progress values shows a notice and starts a video ad. updateStartButton keeps the
 * button's look in step with isTesting and is called on each toggle and in onFinish. isAdPending
 * stops a second ad load from starting until the current ad closes or fails. Toasts go through
 * showMessage, which posts them through the inherited handler.
 */
package com.valravan.cn.ui.speedtest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alasa.cn.R;
import com.valravan.cn.ui.view.SpeedMeterView;

import app.speed.test.SpeedTester;
import app.speed.test.listener.SpeedListener;
import app.speed.test.util.SpeedUtils;
import app.video.ad.AdListener;
import app.video.ad.VideoAdLoader;
import app.base.BaseActivity;
import app.util.Logger;
import app.util.SsidUtils;

import java.util.Locale;

public class ReviewSpeedTestActivity extends BaseActivity {
    public SpeedTester speedTask;
    public SpeedMeterView speedMeter;
    public TextView delayText;
    public TextView downloadText;
    public TextView uploadText;
    public TextView startButton;
    public ImageView backButton;
    public TextView curSpeedText;

    /**
     * Set in toggleSpeedTest when a test starts, and cleared there on a stop or in onFinish.
     */
    public boolean isTesting = false;
    /**
     * Set when the ad load starts at progress 30 and cleared only by the ad listener, so repeated
     * progress 30 reports, or a restarted test, start no second load meanwhile.
     */
    public boolean isAdPending = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_review_speed_test;
    }

    private void onDelayResult(String delayText) {
        Logger.logDebug("result" + "  --  " + delayText);
        updateDelayText(delayText);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public final void resetDisplay() {
        this.delayText.setText("--");
        this.downloadText.setText("--");
        this.uploadText.setText("--");
        // A single space, rather than "--", blanks the current speed readout.
        this.curSpeedText.setText(" ");
        this.speedMeter.reset();
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_start_speed) {
            toggleSpeedTest();
        } else if (id == R.id.iv_back_btn) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any test still running when the activity goes away.
        if (speedTask != null) {
            speedTask.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void updateDelayText(String delayVal) {
        // A null delay is taken to mean no network: a toast is shown and the field is reset.
        if (delayVal == null) {
            showMessage(getString(R.string.toast_no_network));
            this.delayText.setText("--");
            return;
        }
        try {
            // A numeric delay is shown with no decimals; text that does not parse as a number is
            // shown as received.
            this.delayText.setText(SpeedUtils.formatDecimal(Double.parseDouble(delayVal), 0));
        } catch (NumberFormatException e2) {
            this.delayText.setText(delayVal);
            e2.printStackTrace();
        }
    }

    public final void updateSpeedDisplay(Long currentSpeed, Long uploadSpeed) {
        // Only both values at -1 act as the reset signal; a single -1 is still displayed.
        if (currentSpeed == -1L && uploadSpeed == -1L) {
            resetDisplay();
            return;
        }
        this.downloadText.setText(SpeedUtils.formatSpeed(currentSpeed)[0]);
        // The multiply happens in long before the cast. For currentSpeed 1,310,720 this gives
        // 1,310,720 × 8 / 1024 / 128 = 80, so the meter gets 0.8 and the text shows "80.0".
        double download = (double) (currentSpeed * 8L) / 1024 / 128;

        // The meter takes a fraction, so a value of 100 fills it and larger values give a fraction
        // above 1.
        this.speedMeter.setPercent((float) download / 100);
        this.uploadText.setText(SpeedUtils.formatSpeed(uploadSpeed)[0]);
        // Locale.CHINA fixes the decimal separator as a dot whatever the device locale is.
        this.curSpeedText.setText(String.format(Locale.CHINA, "%.1f", download));
    }

    public final void startSpeedTest() {
        // Clears every pending message on the handler, including toasts queued by an earlier run,
        // before a new run starts.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (speedTask != null) {
            // Only one tester is kept; the old one is stopped before the field is replaced.
            speedTask.stop();
        }
        SpeedTester.Builder builder = new SpeedTester.Builder();
        builder.setDelayListener(ReviewSpeedTestActivity.this::onDelayResult);
        builder.setSpeedListener(new SpeedListener() {

            @Override
            public void onProgress(long currentSpeed, long uploadSpeed, int progress) {
                Logger.logDebug("currentThread"+ "---" + Thread.currentThread().getName());
                Logger.logDebug("speeding" + "  --  " + currentSpeed + "---  finalUpSpeed" + "   ---" + uploadSpeed);
                updateSpeedDisplay(currentSpeed, uploadSpeed);
                // Only these exact progress values act: 20 shows a notice that an ad may follow,
                // and 30 shows the loading indicator and starts one video ad load.
                if (progress == 30) {

                    if (!isAdPending) {
                        isAdPending = true;
                        BaseActivity activity = ReviewSpeedTestActivity.this;
                        activity.showLoading();
                        VideoAdLoader.create(activity, new AdListener() {
                            @Override
                            public void onAdClosed() {
                                isAdPending = false;
                            }

                            @Override
                            public void onAdFailed() {
                                isAdPending = false;
                            }
                        }, "HORSEF", "NetCheck").load();
                    }

                } else if (progress == 20) {
                    ReviewSpeedTestActivity.this.showMessage("正在测速，可能会进入一段广告");
                }
            }

            @Override
            public void onFinish(long currentSpeed, long uploadSpeed) {
                // Shows the final speeds and puts the button back in its start state.
                updateSpeedDisplay(currentSpeed, uploadSpeed);
                isTesting = false;
                updateStartButton(isTesting);
            }

            @Override
            public void onStart() {
                // Each run starts from blank readouts.
                resetDisplay();
            }
        });
        builder.setTestConfig(SpeedUtils.defaultTestConfig());
        builder.setTimeout(3000L);
        speedTask = builder.build();
        // The tester is stored before it starts so that toggleSpeedTest and onDestroy can stop it.
        speedTask.start();
    }

    public void showMessage(final String message) {
        if (SsidUtils.isEmptyOrNull(message)) {
            return;
        }
        // Because toasts go through the handler, the clear at the start of startSpeedTest also
        // drops any toast not yet shown.
        this.handler.post(() -> showToast(message));
    }

    public final void toggleSpeedTest() {
        if (isTesting) {
            // Stopping clears the flag, stops the tester, and resets the button and the meter; the
            // text readouts keep their last values.
            isTesting = false;
            if (speedTask != null) {
                speedTask.stop();
            }
            updateStartButton(isTesting);
            speedMeter.reset();
            return;
        }
        // The flag is set before startSpeedTest, so the button shows its stop state while the test
        // runs.
        isTesting = true;
        startSpeedTest();
        updateStartButton(isTesting);
    }


    public final void updateStartButton(boolean isRunning) {
        // Running shows white text on the stroked background with the stop label; idle shows the
        // selected tab colour on the plain background with the start label.
        startButton.setTextColor(isRunning ? Color.WHITE : this.getResources().getColor(R.color.review_main_tab_color_selected));
        startButton.setText(getString(isRunning ? R.string.text_stop_speed : R.string.text_start_speed));
        startButton.setBackgroundResource(isRunning ? R.drawable.bg_fff_crn20_stroke2 : R.drawable.bg_fff_crn20);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        speedMeter = findViewById(R.id.view_speed_meter);
        curSpeedText = findViewById(R.id.tv_cur_speed);
        delayText = findViewById(R.id.tv_delay_desc);
        downloadText = findViewById(R.id.tv_download_desc);
        startButton = findViewById(R.id.tv_start_speed);
        uploadText = findViewById(R.id.tv_upload_desc);
        backButton = findViewById(R.id.iv_back_btn);
        // Both views share onClick, which tells them apart by view id.
        startButton.setOnClickListener(v -> onClick(v));
        backButton.setOnClickListener(v -> onClick(v));
    }
}
