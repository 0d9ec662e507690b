/*
 * Click listener for the forgot-password screen: kind 0 submits the entered username and any other
 * kind returns to login. Submitting checks connectivity first and stores the raw input in the
 * activity's email field. It then shows a non-cancelable dialog and starts ApiTask with code 9.
 */
package app.zenmevo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import in.evdaza.dealer.ForgetPasswordActivity;
import in.evdaza.dealer.LoginActivity;

import utils.AppUtils;

public final class ForgetPasswordClickHandler implements View.OnClickListener {

	public final ForgetPasswordActivity activity;
	public final int kind;

	public ForgetPasswordClickHandler(ForgetPasswordActivity act, int code) {
		this.kind = code;
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
					String emailId = activity.emailInput.getText().toString();
					// Stored untrimmed before the empty check, so input made only of spaces counts
					// as non-empty and is sent.
					activity.email = emailId;
					if (emailId.equals("")) {
						activity.connectionHelper.showMessage(activity.rootView, "Please enter username!");
					} else {
						activity.progressDialog = new ProgressDialog(activity);
						activity.progressDialog.setMessage("Sending...");
						activity.progressDialog.setCancelable(false);
						activity.progressDialog.show();
						new ApiTask(9, activity).execute("");
					}
				} else {
					activity.connectionHelper.showMessage(activity.rootView, "Please Check Internet Connection!");
				}
				break;
			default:
				Intent loginIntent = new Intent(activity, LoginActivity.class);
				// Clearing the task makes LoginActivity the only activity, and this screen is
				// finished as well.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.finish();
				activity.startActivity(loginIntent);
				break;
		}
	}
}
