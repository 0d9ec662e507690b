/*
 * Routes view clicks for several screens through one listener class: the integer given at
 * construction picks the branch, and the target object is cast to the activity that branch
 * expects. Form branches read the activity's text fields and check them in a fixed order that
 * stops at the first failure. When the form passes and the device is online, the branch puts a
 * non-cancelable progress dialog into the activity's progressDialog field and starts an ApiTask
 * with a numeric code and that activity. The last branch only opens the dealer enquiry form.
 */
package app.zenmevo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.evdaza.dealer.ChangePasswordActivity;
import in.evdaza.dealer.CreateNewPasswordActivity;
import in.evdaza.dealer.DealerEnquiryForm;
import in.evdaza.dealer.NewUserActivity;

import utils.AppUtils;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the switch branch; there is no default, so any value outside 0 to 3 makes a click do
     * nothing.
     */
    public final int kind;
    /**
     * Must be the activity type that the chosen kind casts to, or the click throws
     * ClassCastException.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final ChangePasswordActivity act = (ChangePasswordActivity) target;
                String oldPwd = act.oldPasswordField.getText().toString();
                String newPwd = act.newPasswordField.getText().toString();
                String confirmPwd = act.confirmPasswordField.getText().toString();

                String error = null;
                int duration = Toast.LENGTH_SHORT;
                // Only the first failing check is reported, so an empty current password is shown
                // even if the new password is also too short. The toast stays short unless the
                // length or match check sets it long.
                if (oldPwd.isEmpty()) error = "Enter your current password";
                else if (newPwd.isEmpty()) error = "Enter your new password";
                else if (confirmPwd.isEmpty()) error = "Enter confirm password";
                else if (newPwd.length() < 6) {
                    // Length counts chars without trimming, so "abcde" fails here and "abcdef"
                    // goes on to the match check.
                    error = "Enter minimum 6 characters for new password";
                    duration = Toast.LENGTH_LONG;
                } else if (!newPwd.equals(confirmPwd)) {
                    error = "Confirm password does not match";
                    duration = Toast.LENGTH_LONG;
                }

                // Validation runs before the network check, so a bad form is reported even when
                // offline.
                if (error != null) {
                    Toast.makeText(act, error, duration).show();
                    return;
                }
                if (!AppUtils.isNetworkAvailable(act.getApplicationContext())) {
                    Toast.makeText(act.getApplicationContext(), "Please Check Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is kept on the activity rather than in a local, so it stays reachable
                // after this method returns; back cannot dismiss it.
                act.progressDialog = new ProgressDialog(act);
                act.progressDialog.setMessage("Please wait...");
                act.progressDialog.setCancelable(false);
                act.progressDialog.show();

                // Runs ApiTask with code 3 and the activity, passing a single empty string to
                // execute.
                new ApiTask(3, act).execute("");
                break;
            }

            case 1: {
                final CreateNewPasswordActivity act = (CreateNewPasswordActivity) target;
                // Unlike case 0, connectivity is checked first, and the offline message goes
                // through the activity's connectionHelper instead of a toast.
                if (AppUtils.isNetworkAvailable(act.getApplicationContext())) {
                    String newP = act.passwordInput.getText().toString();
                    String confP = act.confirmPasswordInput.getText().toString();

                    // Order is empty password, fewer than 6 chars, empty confirm, then exact
                    // match, so a 6-char password with an empty confirm gets the confirm message.
                    if (newP.equals("")) Toast.makeText(act, "Enter Your Password!", Toast.LENGTH_SHORT).show();
                    else if (newP.length() < 6) Toast.makeText(act, "Use atleast 6 characters.", Toast.LENGTH_SHORT).show();
                    else if (confP.equals("")) Toast.makeText(act, "Confirm Your Password!", Toast.LENGTH_SHORT).show();
                    else if (newP.equals(confP)) {
                        act.progressDialog = new ProgressDialog(act);
                        act.progressDialog.setMessage("Updating...");
                        act.progressDialog.setCancelable(false);
                        act.progressDialog.show();
                        new ApiTask(5, act).execute("");
                    } else {
                        Toast.makeText(act, "Mismatch Confirm Password!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    act.connectionHelper.showMessage(act.rootView, "Please Check Internet Connection!");
                }
                break;
            }

            case 2: {
                final DealerEnquiryForm act = (DealerEnquiryForm) target;
                if (AppUtils.isNetworkAvailable(act.getApplicationContext())) {
                    // Trimmed values are written to the activity's fields before any check, so
                    // they hold the latest input even when validation fails.
                    act.name = act.nameInput.getText().toString().trim();
                    act.email = act.emailInput.getText().toString().trim();
                    act.phone = act.phoneInput.getText().toString().trim();
                    act.location = act.locationInput.getText().toString().trim();
                    // enquiryType is set to 1 only when the box is checked; this branch never sets
                    // it back.
                    if (act.agreeCheckBox.isChecked()) {
                        act.enquiryType = 1;
                    }
                    if (act.name.equals(""))
                        Toast.makeText(act, "Enter Your Name!", Toast.LENGTH_SHORT).show();
                    else if (act.name.length() < 2)
                        Toast.makeText(act, "Enter Your Full Name!", Toast.LENGTH_SHORT).show();
                    else if (act.email.equals(""))
                        Toast.makeText(act, "Enter Your Email Id!", Toast.LENGTH_SHORT).show();
                    else if (!act.email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+") && 0 < act.email.length())
                        Toast.makeText(act, "Enter Valid Email Id!", Toast.LENGTH_SHORT).show();
                    else if (act.phone.equals(""))
                        Toast.makeText(act, "Enter Your Mobile Number!", Toast.LENGTH_SHORT).show();
                    else if (10 != act.phone.length())
                        Toast.makeText(act, "Enter Valid 10 Digits Mobile Number!", Toast.LENGTH_SHORT).show();
                    else if (act.location.equals(""))
                        Toast.makeText(act, "Enter Your Business Location!", Toast.LENGTH_SHORT).show();
                    else if (act.location.length() < 2)
                        Toast.makeText(act, "Enter Valid Location!", Toast.LENGTH_SHORT).show();
                    else {
                        // Reached only when name and location have at least 2 chars and phone is
                        // exactly 10 chars. Trimming removes only the ends, so "98765 43210"
                        // counts 11 and fails.
                        act.progressDialog = new ProgressDialog(act);
                        act.progressDialog.setMessage("Submitting...");
                        act.progressDialog.setCancelable(false);
                        act.progressDialog.show();
                        // Runs ApiTask with code 8 and the form activity.
                        new ApiTask(8, act).execute("");
                    }
                } else {
                    act.connectionHelper.showMessage(act.rootLayout, "Please Check Internet Connection!");
                }
                break;
            }
            case 3: {
                final NewUserActivity act = (NewUserActivity) target;
                // No flags or finish are used, so NewUserActivity stays below the form on the back
                // stack.
                act.startActivity(new Intent(act, DealerEnquiryForm.class));
                break;
            }
        }
    }
}
