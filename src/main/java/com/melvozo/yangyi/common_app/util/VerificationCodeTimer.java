/*
 * Disables a TextView during a countdown and shows the whole seconds left on each tick. At the end
 * it shows finishText and enables the view again.
 */
package com.melvozo.yangyi.common_app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: 计时中按钮不可点并显示剩余秒数, 结束后显示finishText并可点
 */
public class VerificationCodeTimer {

    private TextView textView;
    private String finishText;

    public VerificationCodeTimer(TextView textView, String finishText) {
        this.textView = textView;
        this.finishText = finishText;
    }

    public void newTimer(long millisInFuture, long countDownInterval) {
        // Disabled before the timer starts, so the view cannot be clicked again during the
        // countdown.
        textView.setEnabled(false);
        new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 59001 ms left shows 60 and 500 ms shows 1, so a tick never
                // shows 0.
                textView.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                textView.setText(finishText);
                textView.setEnabled(true);
            }
        }.start();
    }
}
