/*
 * Counts down 30 seconds in 1-second ticks on the OTP screen, showing the seconds left in
 * timerText. When the count ends, it hides the text and shows the resend button.
 */
package app.zenmevo;

import android.os.CountDownTimer;
import android.view.View;

import in.evdaza.dealer.FpassOTPVerify;

public final class OtpCountDownTimer extends CountDownTimer {
    public final FpassOTPVerify otpActivity;

    public OtpCountDownTimer(FpassOTPVerify otpActivity) {
        super(30000, 1000);
        this.otpActivity = otpActivity;
    }

    @Override
    public void onFinish() {
        otpActivity.timerText.setVisibility(View.GONE);
        otpActivity.resendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated and zero-padded, so 9500 ms left shows as (00: 09).
        otpActivity.timerText.setText("(00: " + String.format("%02d", millisUntilFinished / 1000) + ")");
    }
}
