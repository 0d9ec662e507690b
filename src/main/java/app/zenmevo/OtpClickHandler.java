package app.zenmevo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.evdaza.dealer.CreateNewPasswordActivity;
import in.evdaza.dealer.FpassOTPVerify;

import prefs.PrefsHelper;
import utils.AppUtils;

public final class OtpClickHandler implements View.OnClickListener {

    public final int kind;
    public final FpassOTPVerify otpActivity;

    public OtpClickHandler(FpassOTPVerify activity, int type) {
        this.kind = type;
        this.otpActivity = activity;
    }

    /**
     * Whether the typed code is the OTP, as numbers; a code too long for an int (the field takes
     * any number of digits) is a wrong one, not a crash.
     */
    private static boolean sameCode(String otpCode, String typed) {
        try {
            return Integer.parseInt(otpCode) == Integer.parseInt(typed);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                if (AppUtils.isNetworkAvailable(otpActivity.getApplicationContext())) {
                    String verCode = otpActivity.otpInput.getText().toString();
                    if (verCode.equals("")) {
                        otpActivity.connectionHelper.showMessage(otpActivity.rootView, "Enter OTP Code");
                    } else if (!sameCode(otpActivity.otpCode, verCode)) {
                        Toast.makeText(otpActivity, "Invalid OTP Code!", Toast.LENGTH_SHORT).show();
                    }else {
                        String otpId = "tmp_otpcode";
                        PrefsHelper.remove(otpActivity, otpId);
                        Intent intent = new Intent(otpActivity, CreateNewPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        otpActivity.finish();
                        otpActivity.startActivity(intent);
                        Toast.makeText(otpActivity, "Success OTP", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    otpActivity.connectionHelper.showMessage(otpActivity.rootView, "Please Check Internet Connection!");
                }
                break;
            default:
                if (AppUtils.isNetworkAvailable(otpActivity.getApplicationContext())) {
                    int i = FpassOTPVerify.otpRetryCount;
                    otpActivity.progressDialog = new ProgressDialog(otpActivity);
                    otpActivity.progressDialog.setMessage("Resending OTP...");
                    otpActivity.progressDialog.setCancelable(false);
                    otpActivity.progressDialog.show();
                    new ApiTask(10, otpActivity).execute("");
                } else {
                    otpActivity.connectionHelper.showMessage(otpActivity.rootView, "Please Check Internet Connection!");
                }
                break;
        }
    }
}
