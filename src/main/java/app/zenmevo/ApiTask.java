/*
 * Posts one dealer request on a background thread and applies the JSON reply to the screen or list
 * adapter held in host. The task id is read twice: doInBackground switches to a request method
 * that casts host, copies its fields into a body, posts it and returns the reply text or an error
 * string; onPostExecute switches to a handler that casts the same host and updates its views.
 * Handlers branch on the reply's code: 100 with success true carries output, 101 with success
 * false lists rejected inputs under messages, 102 with success false carries messages.error_msg.
 * Non-JSON replies, including the error strings, reach each handler's JSONException catch.
 */
package app.zenmevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.evdaza.dealer.AccountActivity;
import in.evdaza.dealer.BlockedBikesActivity;
import in.evdaza.dealer.ChangePasswordActivity;
import in.evdaza.dealer.CompanyActivity;
import in.evdaza.dealer.CreateNewPasswordActivity;
import in.evdaza.dealer.CustomerBookingsActivity;
import in.evdaza.dealer.CustomerReviewsActivity;
import in.evdaza.dealer.DailyCheckInActivity;
import in.evdaza.dealer.DealerEnquiryForm;
import in.evdaza.dealer.ForgetPasswordActivity;
import in.evdaza.dealer.FpassOTPVerify;
import in.evdaza.dealer.HomeActivity;
import in.evdaza.dealer.IncentivesActivity;
import in.evdaza.dealer.LoginActivity;
import in.evdaza.dealer.MyBikesActivity;
import in.evdaza.dealer.NotificationActivity;
import in.evdaza.dealer.EvdazaPaysActivity;
import in.evdaza.dealer.R;
import in.evdaza.dealer.ViewBookingDetailsActivity;

import utils.AppUtils;
import prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one dealer API request, chosen by the task id, and applies the response to the host screen.
 */
public final class ApiTask extends AsyncTask {
    /**
     * Chooses both the request and its handler. doInBackground and onPostExecute switch on the
     * same value, so 0 to 16 each pair one request with its handler, and every other value, such
     * as 17 or -1, falls to the booking-details pair. Being final, it cannot change between the
     * two switches.
     */
    public final int taskId;
    /**
     * The object whose fields feed the request and whose views receive the reply. Every method
     * casts it to one concrete type chosen by taskId, so the pairing must match: task 1 needs an
     * UnblockBikeAdapter, task 8 a DealerEnquiryForm, and the rest the activity named in their
     * cast. It is read on the worker thread for inputs and on the main thread for results.
     */
    public final Object host;

    /**
     * Only stores the pair; nothing is sent until the task is executed. Arguments passed to
     * execute are ignored, because every request takes its inputs from host.
     */
    public ApiTask(int taskId, Object host) {
        this.taskId = taskId;
        this.host = host;
    }

    /**
     * Posts user_id and api_key from the AccountActivity and returns the raw reply for
     * onAccountResult. Every request method below follows these same steps and differs only in
     * host type, address and body fields, so a change to timeouts or error strings has to be
     * repeated in each of them.
     */
    private Object accountInformation() {
        // The cast sits before the try. A host of the wrong type therefore throws
        // ClassCastException out of doInBackground instead of becoming an error string for the
        // handler.
        AccountActivity activity = (AccountActivity) host;
        String result;
        try {
            // AppUtils.apiUrl produces the final address from this string. Because the URL is
            // built inside the try, a malformed address comes back as an "Exception: ..." string
            // rather than a crash.
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/information"));
            // A field whose value is null in the host is dropped by JSONObject.put, which removes
            // the key for a null value, so the server then sees the field as missing.
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            // openConnection only creates the connection object. No network traffic happens until
            // the output stream is requested.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15000 ms, which is 15 seconds. A server that does not accept the
            // connection, or stops sending for that long, raises SocketTimeoutException, and the
            // catch turns it into an "Exception: " string naming the timeout.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            // setDoOutput(true) is what allows getOutputStream below. Without it that call throws
            // and the request is never sent.
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            // The body is encoded as UTF-8, so non-ASCII input in any field goes out as multi-byte
            // UTF-8 rather than in some other charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            // AppUtils.toPostData turns the JSON object into the text that is written as the
            // request body.
            writer.write(AppUtils.toPostData(body));
            // The writer is flushed and closed before the response code is requested. This ensures
            // the whole buffered body has reached the connection; reading the status first would
            // leave part of the body unsent.
            writer.flush();
            writer.close();
            outputStream.close();
            // getResponseCode blocks until the server's status line arrives, bounded by the read
            // timeout.
            int responseCode = connection.getResponseCode();
            // Only status 200 is read as a body. Any other status, 201 and 204 included, becomes
            // an error string, so the handlers never see the server's own error body.
            if (responseCode == 200) {
                // InputStreamReader without a charset decodes with the platform default, which on
                // Android is UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                // readLine strips line terminators, and the loop joins the lines with nothing
                // between them. A reply sent as the three lines {, "code":100 and } becomes
                // {"code":100}, which is the same JSON document.
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                // A non-200 status, for example 500, yields "Getting Error: 500". That text is not
                // JSON, so the matching handler's JSONObject constructor throws and its catch
                // shows the generic message.
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            // Any failure on the way is folded into "Exception: " plus the exception's toString.
            // This covers an unknown host, a refused connection, a timeout or a JSON put error,
            // and the result also fails to parse in the handler.
            result = "Exception: " + e;
        }
        // The result is always a non-null String: the reply body, the "Getting Error" text or the
        // "Exception" text.
        return result;
    }

    /**
     * Asks the server to unblock the row the adapter has selected. Here the host is the
     * UnblockBikeAdapter, not an activity, and its reply goes to onUnblockResult, which updates
     * that adapter's button.
     */
    private Object unblockBike() {
        UnblockBikeAdapter adapter = (UnblockBikeAdapter) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/unblock_a_bike"));
            JSONObject body = new JSONObject();
            body.put("user_id", adapter.userId);
            body.put("api_key", adapter.apiKey);
            // block_id comes from the adapter's selectedId and is read when the background work
            // runs. The adapter must therefore set it to the row's id before the task is executed.
            body.put("block_id", adapter.selectedId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the dealer's blocked products for BlockedBikesActivity, sending only user_id and
     * api_key. onBlockedBikesResult builds the list from the reply's bikes array.
     */
    private Object blockedBikes() {
        BlockedBikesActivity activity = (BlockedBikesActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/blockedbikes"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Posts the current and new password for ChangePasswordActivity. The confirm field is not
     * sent, so only the server's checks on current_pass and new_pass come back through
     * onChangePasswordResult.
     */
    private Object changePassword() {
        ChangePasswordActivity activity = (ChangePasswordActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/change_password"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            // Both values are taken from the host's text fields at the moment the background work
            // runs, so the fields must hold the input when execute is called. The handler empties
            // them only after a success.
            body.put("current_pass", activity.oldPasswordField.getText());
            body.put("new_pass", activity.newPasswordField.getText());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the company profile and bank details that CompanyActivity shows, sending only
     * user_id and api_key.
     */
    private Object companyInformation() {
        CompanyActivity activity = (CompanyActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/company/information"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Sets the new password at the end of the reset flow, using the host's own user_id and api_key
     * fields. Once the server accepts it, onCreatePasswordResult removes the tmp_userid and
     * tmp_apikey preferences that the forgot-password step wrote.
     */
    private Object createNewPassword() {
        CreateNewPasswordActivity activity = (CreateNewPasswordActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/create_new_password"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            // Unlike the change-password request, this converts the field's text to a String
            // before it goes into the body.
            body.put("new_pass", activity.passwordInput.getText().toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the bookings between the host's fromDate and toDate for CustomerBookingsActivity.
     * Both dates go to the server exactly as the host holds them, so the host decides their
     * format.
     */
    private Object customerBookings() {
        CustomerBookingsActivity activity = (CustomerBookingsActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/customer_bookings"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            body.put("from_date", activity.fromDate);
            body.put("to_date", activity.toDate);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the reviews that customers left for this dealer. The reply's reviews array feeds
     * onCustomerReviewsResult.
     */
    private Object customerReviews() {
        CustomerReviewsActivity activity = (CustomerReviewsActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/received_reviews"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Submits the enquiry form. It is the only request here that sends no user_id or api_key, so
     * it needs no login, and its handler has no sign-out branch.
     */
    private Object dealerEnquiry() {
        DealerEnquiryForm activity = (DealerEnquiryForm) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/submit_enquiry"));
            JSONObject body = new JSONObject();
            body.put("name", activity.name);
            body.put("email", activity.email);
            body.put("mobile", activity.phone);
            body.put("location", activity.location);
            // The enquiry type is sent under the in_business key. A rejection of it comes back
            // under the same key in messages.
            body.put("in_business", activity.enquiryType);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Starts a password reset by sending only a username, taken from the host's email field.
     * onForgetPasswordResult stores the returned user_id, api_key and otp_code as temporary
     * preferences.
     */
    private Object forgetPassword() {
        ForgetPasswordActivity activity = (ForgetPasswordActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/forget_password"));
            JSONObject body = new JSONObject();
            body.put("username", activity.email);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Requests a fresh OTP for the reset in progress, sending the user_id and api_key that the OTP
     * screen holds. In onResendOtpResult the reply's otp_code replaces the stored one.
     */
    private Object forgetPasswordOtp() {
        FpassOTPVerify activity = (FpassOTPVerify) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/resend_fpass_otp"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the counters and rating shown on the home screen, sending only user_id and api_key.
     */
    private Object homeScreenData() {
        HomeActivity activity = (HomeActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/homenumberdata"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the loyalty and incentive payments between fromDate and toDate, sent as the host
     * holds them.
     */
    private Object incentivePayments() {
        IncentivesActivity activity = (IncentivesActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/loyalty_incentives"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            body.put("from_date", activity.fromDate);
            body.put("to_date", activity.toDate);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Logs in with the username and password from LoginActivity. No api_key is sent, because the
     * reply is where the app gets one.
     */
    private Object requestUserLogin() {
        LoginActivity activity = (LoginActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/login"));
            JSONObject body = new JSONObject();
            body.put("username", activity.email);
            body.put("password", activity.password);
            // The device's push token travels with the login as fcm_reg_id. After a success,
            // onLoginResult also stores that same value in preferences.
            body.put("fcm_reg_id", activity.deviceToken);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Lists the dealer's products of one kind. pro_type is the host's productType string, and
     * onMyBikesResult chooses the screen title from the same value.
     */
    private Object myBikes() {
        MyBikesActivity activity = (MyBikesActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/mybikes"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            body.put("pro_type", activity.productType);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the dealer's notifications, sending only user_id and api_key.
     */
    private Object requestNotifications() {
        NotificationActivity activity = (NotificationActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/notifications"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the payouts made to the dealer between fromDate and toDate for the payments screen.
     */
    private Object evdazaPayments() {
        EvdazaPaysActivity activity = (EvdazaPaysActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/evdaza_pays"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            body.put("from_date", activity.fromDate);
            body.put("to_date", activity.toDate);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fetches the full details of one booking, with booking_id and product_id both taken from the
     * host. Every task id outside 0 to 16 runs this request.
     */
    private Object viewBookings() {
        ViewBookingDetailsActivity activity = (ViewBookingDetailsActivity) host;
        String result;
        try {
            URL url = new URL(AppUtils.apiUrl("https://api.velora.example/api/v2/dealer/account/get_booking_data"));
            JSONObject body = new JSONObject();
            body.put("user_id", activity.userId);
            body.put("api_key", activity.apiKey);
            body.put("booking_id", activity.bookingId);
            body.put("product_id", activity.productId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(AppUtils.toPostData(body));
            writer.flush();
            writer.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                result = builder.toString();
            } else {
                result = "Getting Error: " + responseCode;
            }
        } catch (Exception e) {
            result = "Exception: " + e;
        }
        return result;
    }

    /**
     * Fills the account screen from a task 0 reply. On code 100 with success true the profile
     * comes from output, except name and email, which come from preferences. Only that path hides
     * the progress view and shows the content view.
     */
    private void onAccountResult(String response) {
        AccountActivity activity = (AccountActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Code and success are compared as text through toString and equalsIgnoreCase. A
                // number 100 and a string "100" are treated alike, and so are a boolean true and
                // "true".
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        String photo = output.get("photo").toString();
                        String accountId = output.get("account_id").toString();
                        String mobile = output.get("mobile").toString();
                        String username = output.get("username").toString();
                        String joinDate = output.get("join_date").toString();
                        // Name and email are read from preferences under "name" and "email" rather
                        // than from the reply, so they show what was stored on this device.
                        String name = PrefsHelper.getString(activity.getApplicationContext(), "name");
                        String email = PrefsHelper.getString(activity.getApplicationContext(), "email");
                        // Picasso loads the photo address asynchronously into photoView. noFade
                        // makes the image appear without the fade-in animation, and the text
                        // fields below are filled without waiting for the image.
                        RequestCreator request = Picasso.get().load(photo);
                        request.noFade();
                        request.into(activity.photoView);
                        activity.accountIdView.setText(accountId);
                        activity.nameView.setText(name);
                        activity.emailView.setText(email);
                        activity.mobileView.setText(mobile);
                        activity.usernameView.setText(username);
                        activity.joinDateView.setText(joinDate);
                        // 8 is View.GONE and 0 is View.VISIBLE, so the spinner goes and the filled
                        // content appears in the same step.
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                    }
                    // Code 100 returns here even when success is not "true", and the screen is
                    // left as it was.
                    return;
                }
                // Code 101 with success false carries a messages object whose keys are checked in
                // a fixed order. user_id is checked before api_key, so a reply naming both is
                // handled as a user error.
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            // The new ProgressDialog replaces whatever dialog the host held in
                            // progressDialog. It stays up while the session is cleared and the
                            // login screen starts.
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            // The session is cleared before LoginActivity starts, so the stored
                            // credentials are gone when the login screen comes up.
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh
                            // task and removes every activity of the old one. Back therefore
                            // cannot return to a signed-out screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            // Any other key in messages gets the generic text.
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                // Code 102 with success false carries a readable error in messages.error_msg,
                // which is shown as is. Any other code, or 102 with success true, changes nothing.
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                // Reached for any reply that is not JSON or lacks a needed key, including the
                // "Getting Error" and "Exception" strings from the request methods.
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the adapter's unblockButton after task 1. Only output.status 1 under code 100 marks
     * the row unblocked; every other outcome, including an unparseable reply, ends with the button
     * reading "Unblock" again. Messages appear as toasts on adapter.context, because an adapter
     * has no root view for AppUtils.showMessage.
     */
    private void onUnblockResult(String response) {
        UnblockBikeAdapter adapter = (UnblockBikeAdapter) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                Toast toast;
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        // status is read through toString and parseInt, so both 1 and "1" in the
                        // reply count as success.
                        if (Integer.parseInt(json.getJSONObject("output").get("status").toString()) == 1) {
                            // The row keeps saying so: the button reads "Unblocked" and can't be
                            // pressed again.
                            adapter.unblockButton.setText("Unblocked");
                            adapter.unblockButton.setEnabled(false);
                            // The early return skips the reset to "Unblock" at the end of the try.
                            // The second argument, 0, is Toast.LENGTH_SHORT.
                            Toast.makeText(adapter.context, "Unblocked Successfully", 0).show();
                            return;
                        } else {
                            adapter.unblockButton.setText("Unblock");
                            toast = Toast.makeText(adapter.context, "Something went wrong. Please try again!", 0);
                        }
                        toast.show();
                    }
                } else if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        // The messages keys are tried in the order user_id, api_key, block_id. For
                        // block_id the first entry of its array is shown, so a reply with two
                        // block_id messages shows only the first. No sign-out happens here, even
                        // for api_key.
                        toast = messages.has("user_id") ? Toast.makeText(adapter.context, "Invalid User Request", 0)
                                : messages.has("api_key") ? Toast.makeText(adapter.context, "Invalid API Request", 0)
                                : messages.has("block_id")
                                ? Toast.makeText(adapter.context, messages.getJSONArray("block_id").get(0).toString(), 0)
                                : Toast.makeText(adapter.context, "Something went wrong. Please try after sometime.", 0);
                        toast.show();
                    }
                } else if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    JSONObject messages = json.getJSONObject("messages");
                    // The server's error_msg is shown as a toast exactly as given.
                    toast = Toast.makeText(adapter.context, messages.get("error_msg").toString(), 0);
                    toast.show();
                }
                // Reached after every branch except the status 1 success. That includes code 100
                // with success other than "true" or a non-1 status, and the label is restored so
                // the dealer can try again.
                adapter.unblockButton.setText("Unblock");
            } catch (JSONException e) {
                // No answer from the API (e.g. "Exception: ..."): the row can be tried again.
                adapter.unblockButton.setText("Unblock");
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the blocked-products list from a task 2 reply. The list is built only while
     * activity.bikeList is null, so a second reply on the same screen leaves the existing list and
     * title unchanged. A non-zero not_found shows "No record found!" instead.
     */
    private void onBlockedBikesResult(String response) {
        BlockedBikesActivity activity = (BlockedBikesActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        // not_found is parsed as a number. 0 means the bikes array is present, and
                        // any other value, for example 1, is the empty case.
                        if (Integer.parseInt(output.get("not_found").toString()) == 0) {
                            JSONArray bikes = output.getJSONArray("bikes");
                            if (activity.bikeList == null) {
                                // The title count is the array length, so three entries give
                                // "Blocked Products (3)".
                                activity.setTitle("Blocked Products (" + bikes.length() + ")");
                                activity.bikeList = new ArrayList<>();
                                for (int i = 0; i < bikes.length(); i++) {
                                    JSONObject bike = bikes.getJSONObject(i);
                                    // id is read through toString and parseInt, so a numeric id
                                    // and a quoted numeric id both work. getString throws
                                    // JSONException for any missing field, which sends the whole
                                    // reply to the catch.
                                    int id = Integer.parseInt(bike.get("id").toString());
                                    String image = bike.getString("image");
                                    String title = bike.getString("title");
                                    String rcNumber = bike.getString("rc_number");
                                    String fromDate = bike.getString("from_date");
                                    String fromTime = bike.getString("from_time");
                                    String toDate = bike.getString("to_date");
                                    String toTime = bike.getString("to_time");
                                    String comments = bike.getString("comments");
                                    // BlockedBike takes the title first and the id last, an order
                                    // that differs from the order of the JSON fields.
                                    activity.bikeList.add(new BlockedBike(title, image, rcNumber, fromDate, fromTime,
                                            toDate, toTime, comments, id));
                                    // The recycler view gets a one-column grid and an
                                    // UnblockBikeAdapter over activity.bikeList. The adapter
                                    // receives the same list object that the loop fills, so once
                                    // the loop ends it covers every entry.
                                    RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                    recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                    recyclerView.setAdapter(new UnblockBikeAdapter(activity.getApplicationContext(),
                                            activity.bikeList));
                                }
                            }
                        } else {
                            AppUtils.showMessage(activity.rootView, "No record found!");
                        }
                        // The progress view is hidden and the content shown whether or not a list
                        // was built.
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                    }
                    return;
                }
                // Code 101 is handled as on the account screen: user_id first, then api_key with
                // sign-out, then a generic message.
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the task 3 reply. The host's progress dialog is dismissed first, on every path
     * including an unparseable reply, so each branch only has to report its outcome.
     */
    private void onChangePasswordResult(String response) {
        ChangePasswordActivity activity = (ChangePasswordActivity) host;
        activity.progressDialog.dismiss();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.get("code").toString().equalsIgnoreCase("100")) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        // On status 1 the three password fields are emptied and a dialog confirms
                        // the change. Any other status shows a retry toast.
                        if (Integer.parseInt(json.getJSONObject("output").get("status").toString()) == 1) {
                            activity.oldPasswordField.setText("");
                            activity.newPasswordField.setText("");
                            activity.confirmPasswordField.setText("");
                            AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle("Password Changed");
                            dialog.setMessage("Your password has been updated successfully.");
                            dialog.setCancelable(false);
                            // DismissListener is attached to the single OK button. Because
                            // setCancelable(false) is set, Back or a tap outside cannot close the
                            // dialog; only that button can.
                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DismissListener());
                            dialog.show();
                            return;
                        }
                        Toast.makeText(activity, "Something went wrong. Please try again!", 0).show();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    // The nesting is inverted with early returns: a 101 whose success is not
                    // "false" is ignored.
                    if (!json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    JSONObject messages = json.getJSONObject("messages");
                    if (messages.has("user_id")) {
                        AppUtils.showMessage(activity.rootView, "Invalid User Request");
                    } else if (messages.has("api_key")) {
                        // The API key is no longer valid: sign the dealer out.
                        AppUtils.showMessage(activity.rootView, "Invalid API Request");
                        // progressDialog was already dismissed at the top, so reusing the field
                        // for the "Signing Out..." dialog leaves no earlier dialog on screen.
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage("Signing Out...");
                        activity.progressDialog.show();
                        PrefsHelper.clearSession(activity.getApplicationContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.finish();
                        activity.startActivity(intent);
                    } else if (messages.has("current_pass")) {
                        AppUtils.showMessage(activity.rootView, messages.getJSONArray("current_pass").get(0).toString());
                    } else if (messages.has("new_pass")) {
                        AppUtils.showMessage(activity.rootView, messages.getJSONArray("new_pass").get(0).toString());
                    } else {
                        AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                    }
                } else {
                    // Only 102 with success false is reported; every other code returns without a
                    // message.
                    if (!json.get("code").toString().equalsIgnoreCase("102")
                            || !json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    AppUtils.showMessage(activity.rootView,
                            json.getJSONObject("messages").get("error_msg").toString());
                }
            } catch (JSONException e) {
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills CompanyActivity from a task 4 reply. The logo goes through Picasso and the company,
     * tax and bank fields are set as plain text, then the progress view is swapped for the
     * content.
     */
    private void onCompanyInfoResult(String response) {
        CompanyActivity activity = (CompanyActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        String logo = output.get("logo").toString();
                        // Every value goes through get().toString(), so a JSON null in the reply
                        // shows as the text "null" rather than failing.
                        String companyName = output.get("company_name").toString();
                        String panNo = output.get("pan_no").toString();
                        String gstNo = output.get("gst_no").toString();
                        String address = output.get("address").toString();
                        output.get("latitude").toString();
                        output.get("longitude").toString();
                        String bankName = output.get("bank_name").toString();
                        String accountHolder = output.get("account_holder").toString();
                        String accountNo = output.get("account_no").toString();
                        String accountType = output.get("account_type").toString();
                        String ifscCode = output.get("ifsc_code").toString();
                        // Picasso loads the logo asynchronously and noFade skips its fade-in. The
                        // text fields below are filled without waiting for the logo.
                        RequestCreator request = Picasso.get().load(logo);
                        request.noFade();
                        request.into(activity.logoView);
                        activity.companyNameView.setText(companyName);
                        activity.panView.setText(panNo);
                        activity.gstView.setText(gstNo);
                        activity.addressView.setText(address);
                        activity.bankNameView.setText(bankName);
                        activity.accountHolderView.setText(accountHolder);
                        activity.accountNoView.setText(accountNo);
                        activity.accountTypeView.setText(accountType);
                        activity.ifscView.setText(ifscCode);
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the reset after task 5, dismissing the host's progress dialog before parsing. On
     * status 1 the temporary reset credentials are removed and the login screen replaces the whole
     * task, so the dealer signs in with the new password.
     */
    private void onCreatePasswordResult(String response) {
        CreateNewPasswordActivity activity = (CreateNewPasswordActivity) host;
        activity.progressDialog.dismiss();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.get("code").toString().equalsIgnoreCase("100")) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        if (Integer.parseInt(json.getJSONObject("output").get("status").toString()) == 1) {
                            // Removes tmp_userid and tmp_apikey, which onForgetPasswordResult
                            // wrote together with tmp_otpcode.
                            PrefsHelper.remove(activity.getApplicationContext(), "tmp_userid");
                            PrefsHelper.remove(activity.getApplicationContext(), "tmp_apikey");
                            Toast.makeText(activity, "Successfully Updated!", 0).show();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                            return;
                        }
                        Toast.makeText(activity, "Something went wrong! Please try again.", 0).show();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (!json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    // An api_key error goes through signOut, which needs no progress view. The
                    // dialog was already dismissed at the top, so these further dismiss calls have
                    // no visible effect.
                    if (json.getJSONObject("messages").has("api_key")) {
                        activity.progressDialog.dismiss();
                        signOut(activity);
                    } else if (json.getJSONObject("messages").has("username")) {
                        activity.progressDialog.dismiss();
                        AppUtils.showMessage(activity.rootView, "Please enter valid username");
                    } else {
                        activity.progressDialog.dismiss();
                        AppUtils.showMessage(activity.rootView, "Something went wrong. Please try again.");
                    }
                } else {
                    if (!json.get("code").toString().equalsIgnoreCase("102")
                            || !json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    activity.progressDialog.dismiss();
                    AppUtils.showMessage(activity.rootView,
                            json.getJSONObject("messages").get("error_msg").toString());
                }
            } catch (JSONException e) {
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the customer bookings from a task 6 reply in a one-column list. When not_found is
     * non-zero it shows the empty-state view with "No Bookings Available!" instead. The progress
     * view is hidden and the content shown before that branch, and the empty case then hides the
     * content again.
     */
    private void onCustomerBookingsResult(String response) {
        CustomerBookingsActivity activity = (CustomerBookingsActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        int notFound = Integer.parseInt(output.get("not_found").toString());
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                        if (notFound == 0) {
                            JSONArray bookings = output.getJSONArray("bookings");
                            // The title shows the count, so five bookings give "Customer Bookings
                            // (5)". The empty case resets it to the bare title.
                            activity.setTitle("Customer Bookings (" + bookings.length() + ")");
                            activity.emptyView.setVisibility(8);
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < bookings.length(); i++) {
                                JSONObject booking = bookings.getJSONObject(i);
                                int id = Integer.parseInt(booking.get("id").toString());
                                // pro_type is mapped to a label: 1 is Car, 2 Furniture and 3
                                // Bicycle. Anything else, whether 0 or an unknown 7, becomes Bike.
                                int productType = Integer.parseInt(booking.get("pro_type").toString());
                                String typeName = productType == 1 ? "Car"
                                        : productType == 2 ? "Furniture" : productType == 3 ? "Bicycle" : "Bike";
                                String bookingId = booking.getString("booking_id");
                                String customer = booking.getString("customer");
                                String item = booking.getString("item");
                                String fromDate = booking.getString("from_date");
                                String fromTime = booking.getString("from_time");
                                String toDate = booking.getString("to_date");
                                String toTime = booking.getString("to_time");
                                String duration = booking.getString("duration");
                                String bookingAmount = booking.getString("booking_amount");
                                String evdazaAmount = booking.getString("evdaza_amount");
                                String netAmount = booking.getString("net_amount");
                                String paidStatus = booking.getString("paid_status");
                                String payableAmount = booking.getString("payable_amount");
                                String status = booking.getString("status");
                                String bookingDate = booking.getString("booking_date");
                                String viewBooking = booking.getString("view_booking");
                                // OrderRecord takes the booking fields in this order, with the
                                // numeric id and the type label last. Keep this call in step with
                                // its constructor when a field is added.
                                list.add(new OrderRecord(bookingId, customer, item, fromDate, fromTime, toDate,
                                        toTime, duration, bookingAmount, evdazaAmount, netAmount, paidStatus,
                                        payableAmount, status, bookingDate, viewBooking, id, typeName));
                                RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                // RecordAdapter receives this list with mode 1. The same adapter
                                // type is built with 0 for products and 3 for payments further
                                // down.
                                recyclerView.setAdapter(new RecordAdapter(activity.getApplicationContext(), list, 1));
                            }
                            // The early return stops the empty-state branch below from running
                            // once the list is shown.
                            return;
                        }
                        activity.contentView.setVisibility(8);
                        activity.emptyView.setVisibility(0);
                        activity.emptyText.setText("No Bookings Available!");
                        AppUtils.showMessage(activity.rootView, "No record found!");
                        activity.setTitle("Customer Bookings");
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows received reviews from a task 7 reply through RecordListAdapter with mode 1. When
     * not_found is non-zero it shows the "No Record Found!" empty view instead. The title carries
     * the count only when reviews are present.
     */
    private void onCustomerReviewsResult(String response) {
        CustomerReviewsActivity activity = (CustomerReviewsActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        int notFound = Integer.parseInt(output.get("not_found").toString());
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                        if (notFound == 0) {
                            JSONArray reviews = output.getJSONArray("reviews");
                            activity.setTitle("Customer Reviews (" + reviews.length() + ")");
                            activity.emptyView.setVisibility(8);
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < reviews.length(); i++) {
                                JSONObject review = reviews.getJSONObject(i);
                                // Every review field, id included, is kept as a string; overall,
                                // dealer and bike are passed on without parsing.
                                String id = review.getString("id");
                                String customerName = review.getString("customer_name");
                                String image = review.getString("image");
                                String overall = review.getString("overall");
                                String dealer = review.getString("dealer");
                                String bike = review.getString("bike");
                                String reviewDate = review.getString("review_date");
                                String comments = review.getString("comments");
                                list.add(new CustomerReview(id, customerName, image, overall, dealer, bike,
                                        reviewDate, comments));
                                RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                // RecordListAdapter receives mode 1 here, whereas the incentives
                                // list uses mode 0.
                                recyclerView.setAdapter(new RecordListAdapter(list, 1));
                            }
                            return;
                        }
                        activity.contentView.setVisibility(8);
                        activity.emptyView.setVisibility(0);
                        activity.emptyText.setText("No Record Found!");
                        AppUtils.showMessage(activity.rootView, "No record found!");
                        activity.setTitle("Customer Reviews");
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the outcome of the enquiry form for task 8. Each handled branch dismisses the
     * progress dialog, and messages go to activity.rootLayout, the view this form uses in place of
     * rootView.
     */
    private void onEnquiryResult(String response) {
        DealerEnquiryForm activity = (DealerEnquiryForm) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        activity.progressDialog.dismiss();
                        // Status 1 and status 2 both open a one-button dialog titled "Success".
                        // Their text differs, and each gets a DialogClickHandler built with 0 or 1
                        // and this task. Any other status, for example 0, only shows a retry
                        // toast.
                        int status = Integer.parseInt(output.get("status").toString());
                        AlertDialog dialog;
                        if (status == 1) {
                            dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle("Success");
                            dialog.setMessage("Message has been sent. Our representative will contact you shortly!");
                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogClickHandler(0, this));
                        } else {
                            if (status != 2) {
                                Toast.makeText(activity, "Something went wrong! Please try again.", 0).show();
                                return;
                            }
                            dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle("Success");
                            dialog.setMessage("Success! We've already received your message. Our representative will contact you shortly.");
                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogClickHandler(1, this));
                        }
                        dialog.show();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (!json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    activity.progressDialog.dismiss();
                    JSONObject messages = json.getJSONObject("messages");
                    // Field errors are checked in form order: name, email, mobile, location,
                    // in_business. The first message of the first key found is shown, so a reply
                    // rejecting both email and mobile shows only the email message.
                    if (messages.has("name")) {
                        AppUtils.showMessage(activity.rootLayout, messages.getJSONArray("name").get(0).toString());
                    } else if (messages.has("email")) {
                        AppUtils.showMessage(activity.rootLayout, messages.getJSONArray("email").get(0).toString());
                    } else if (messages.has("mobile")) {
                        AppUtils.showMessage(activity.rootLayout, messages.getJSONArray("mobile").get(0).toString());
                    } else if (messages.has("location")) {
                        AppUtils.showMessage(activity.rootLayout, messages.getJSONArray("location").get(0).toString());
                    } else if (messages.has("in_business")) {
                        AppUtils.showMessage(activity.rootLayout, messages.getJSONArray("in_business").get(0).toString());
                    } else {
                        AppUtils.showMessage(activity.rootLayout, "Something went wrong. Please try after sometime.");
                    }
                } else {
                    if (!json.get("code").toString().equalsIgnoreCase("102")
                            || !json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    activity.progressDialog.dismiss();
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootLayout, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                // The dialog is dismissed here as well, so a "Getting Error" or "Exception" reply
                // does not leave the form blocked behind it.
                activity.progressDialog.dismiss();
                AppUtils.showMessage(activity.rootLayout, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the forgot-password reply for task 9. On success the returned user_id, api_key and
     * otp_code are stored under tmp_ keys, and FpassOTPVerify replaces this screen. Later, the
     * resend and create-password handlers overwrite or remove those same keys.
     */
    private void onForgetPasswordResult(String response) {
        ForgetPasswordActivity activity = (ForgetPasswordActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        String userId = output.get("user_id").toString();
                        String apiKey = output.get("api_key").toString();
                        String otpCode = output.get("otp_code").toString();
                        // All three values go through toString, so numeric and string forms are
                        // both stored as text.
                        PrefsHelper.putString(activity.getApplicationContext(), "tmp_userid", userId);
                        PrefsHelper.putString(activity.getApplicationContext(), "tmp_apikey", apiKey);
                        PrefsHelper.putString(activity.getApplicationContext(), "tmp_otpcode", otpCode);
                        activity.progressDialog.dismiss();
                        // The OTP screen starts and this one finishes, so Back from the OTP screen
                        // does not return here.
                        activity.startActivity(new Intent(activity, FpassOTPVerify.class));
                        activity.finish();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        // Only a username key gets its own text; any other messages key gets the
                        // generic retry text.
                        if (json.getJSONObject("messages").has("username")) {
                            activity.progressDialog.dismiss();
                            AppUtils.showMessage(activity.rootView, "Please enter valid username");
                        } else {
                            activity.progressDialog.dismiss();
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try again.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressDialog.dismiss();
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a fresh OTP from a task 10 reply. The code replaces tmp_otpcode in preferences and
     * the host's otpCode field, the entry box is cleared and the error text is hidden.
     */
    private void onResendOtpResult(String response) {
        FpassOTPVerify activity = (FpassOTPVerify) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        String otpCode = json.getJSONObject("output").get("otp_code").toString();
                        PrefsHelper.putString(activity.getApplicationContext(), "tmp_otpcode", otpCode);
                        // Both copies are updated together, so after a resend the preference and
                        // the in-memory otpCode hold the same code.
                        activity.otpCode = otpCode;
                        activity.otpInput.setText("");
                        activity.progressDialog.dismiss();
                        activity.errorText.setVisibility(8);
                        Toast.makeText(activity, " OTP Sent Successfully!", 0).show();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        // Unlike the other authenticated handlers, this one dismisses the dialog
                        // once before the key checks. An api_key error goes through signOut rather
                        // than a "Signing Out..." dialog.
                        activity.progressDialog.dismiss();
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            signOut(activity);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressDialog.dismiss();
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the home dashboard from a task 11 reply. The progress view is hidden before anything
     * is parsed, so it disappears on every outcome, including an unparseable reply.
     */
    private void onHomeResult(String response) {
        HomeActivity activity = (HomeActivity) host;
        activity.progressView.setVisibility(8);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.get("code").toString().equalsIgnoreCase("100")) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        // Counters are parsed to int and the rating to float. Each is then shown
                        // through Integer.toString or string concatenation.
                        int totalBookings = Integer.parseInt(output.get("total_bookings").toString());
                        int sales = Integer.parseInt(output.get("sales").toString());
                        int totalBikes = Integer.parseInt(output.get("total_bikes").toString());
                        int blockedBikes = Integer.parseInt(output.get("blocked_bikes").toString());
                        float rating = Float.parseFloat(output.get("rating").toString());
                        int totalReviews = Integer.parseInt(output.get("total_reviews").toString());
                        int incentiveAmount = Integer.parseInt(output.get("incentive_amount").toString());
                        activity.bookingsCountView.setText(Integer.toString(totalBookings));
                        // A zero amount gets the fixed text "Rs. 0.00"; any other amount shows the
                        // bare integer, so sales of 1500 show "Rs. 1500".
                        if (sales == 0) {
                            activity.salesView.setText("Rs. 0.00");
                        } else {
                            activity.salesView.setText("Rs. " + sales);
                        }
                        activity.bikesCountView.setText(Integer.toString(totalBikes));
                        activity.blockedCountView.setText(Integer.toString(blockedBikes));
                        if (incentiveAmount == 0) {
                            activity.incentiveView.setText("Rs. 0.00");
                        } else {
                            activity.incentiveView.setText("Rs. " + incentiveAmount);
                        }
                        // With no reviews, both the count text and the stars stay as they were.
                        if (totalReviews != 0) {
                            activity.reviewsCountView.setText("(" + totalReviews + ")");
                            // Stars above the rating get a half or an empty star image.
                            for (int i = 1; i <= 5; i++) {
                                // Stars at or below the rating are left untouched. A star above it
                                // gets the half image when the previous whole star is below the
                                // rating and the rating is not whole; otherwise it gets the empty
                                // image. With 3.5, stars 1 to 3 stay, star 4 is half and star 5 is
                                // empty. With 4.0, only star 5 changes, to empty.
                                if (!(i <= rating)) {
                                    int imageRes;
                                    ImageView star;
                                    if (i - 1 < rating && Math.round(rating) != rating) {
                                        imageRes = R.drawable.star_half;
                                        // The nested conditional maps i values 1 to 4 to star1 to
                                        // star4, and anything else to star5.
                                        star = 1 == i ? activity.star1 : 2 == i ? activity.star2
                                                : 3 == i ? activity.star3 : 4 == i ? activity.star4 : activity.star5;
                                    } else {
                                        imageRes = R.drawable.star_empty;
                                        star = 1 == i ? activity.star1 : 2 == i ? activity.star2
                                                : 3 == i ? activity.star3 : 4 == i ? activity.star4 : activity.star5;
                                    }
                                    star.setImageResource(imageRes);
                                }
                            }
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (!json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    // No branch here has a progress view to hide, because it was hidden at the
                    // top.
                    JSONObject messages = json.getJSONObject("messages");
                    if (messages.has("user_id")) {
                        AppUtils.showMessage(activity.rootView, "Invalid User Request");
                    } else if (messages.has("api_key")) {
                        // The API key is no longer valid: sign the dealer out.
                        AppUtils.showMessage(activity.rootView, "Invalid API Request");
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage("Signing Out...");
                        activity.progressDialog.show();
                        PrefsHelper.clearSession(activity.getApplicationContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.finish();
                        activity.startActivity(intent);
                    } else {
                        AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                    }
                } else {
                    if (!json.get("code").toString().equalsIgnoreCase("102")
                            || !json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    AppUtils.showMessage(activity.rootView,
                            json.getJSONObject("messages").get("error_msg").toString());
                }
            } catch (JSONException e) {
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows loyalty and incentive payments from a task 12 reply through RecordListAdapter with
     * mode 0. When not_found is non-zero it shows the "No Record Found!" empty view instead.
     */
    private void onIncentivesResult(String response) {
        IncentivesActivity activity = (IncentivesActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        int notFound = Integer.parseInt(output.get("not_found").toString());
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                        if (notFound == 0) {
                            JSONArray payments = output.getJSONArray("payments");
                            activity.setTitle("Loyalty & Incentives (" + payments.length() + ")");
                            activity.emptyView.setVisibility(8);
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < payments.length(); i++) {
                                JSONObject payment = payments.getJSONObject(i);
                                // All ten fields are read as strings and passed to
                                // IncentivePayment in JSON order. getString throws JSONException
                                // for any missing field, which sends the whole reply to the
                                // generic-error catch.
                                String reason = payment.getString("reason");
                                String incentiveType = payment.getString("incentive_type");
                                String totalIncentive = payment.getString("total_incentive");
                                String deduction = payment.getString("deduction");
                                String finalIncentive = payment.getString("final_incentive");
                                String status = payment.getString("status");
                                String paymentMode = payment.getString("payment_mode");
                                String paymentDate = payment.getString("payment_date");
                                String addedOn = payment.getString("added_on");
                                String comments = payment.getString("comments");
                                list.add(new IncentivePayment(reason, incentiveType, totalIncentive, deduction,
                                        finalIncentive, status, paymentMode, paymentDate, addedOn, comments));
                                RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                recyclerView.setAdapter(new RecordListAdapter(list, 0));
                            }
                            return;
                        }
                        activity.contentView.setVisibility(8);
                        activity.emptyView.setVisibility(0);
                        activity.emptyText.setText("No Record Found!");
                        AppUtils.showMessage(activity.rootView, "No record found!");
                        activity.setTitle("Loyalty & Incentives");
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes a login from a task 13 reply. The progress dialog text changes to "Signing in..."
     * before parsing. On success the credentials are saved and the dealer moves to the daily
     * check-in screen or the home screen.
     */
    private void onLoginResult(String response) {
        LoginActivity activity = (LoginActivity) host;
        activity.progressDialog.setMessage("Signing in...");
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.get("code").toString().equalsIgnoreCase("100")) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        // user_id and checkinrequired are read with getInt, which also accepts
                        // numeric strings such as "42". A non-numeric value throws JSONException
                        // into the catch.
                        int userId = output.getInt("user_id");
                        String apiKey = output.get("api_key").toString();
                        String name = output.get("name").toString();
                        String email = output.get("email").toString();
                        int checkInRequired = output.getInt("checkinrequired");
                        // saveLogin stores the session. The push token is stored right after under
                        // fcm_reg_id, so it matches the token sent with this login.
                        PrefsHelper.saveLogin(activity.getApplicationContext(), userId, apiKey, name, email,
                                checkInRequired);
                        PrefsHelper.putString(activity.getApplicationContext(), "fcm_reg_id", activity.deviceToken);
                        activity.progressDialog.dismiss();
                        // Check-in is required only when the stored status for this user is 0 and
                        // the server reports checkinrequired as 1. Status 0 with checkinrequired
                        // 0, for example, goes straight to the home screen.
                        if (PrefsHelper.getCheckInStatus(activity.getApplicationContext(), userId) == 0
                                && checkInRequired == 1) {
                            Intent intent = new Intent(activity, DailyCheckInActivity.class);
                            // DailyCheckInActivity starts in a cleared task, whereas the home path
                            // below only finishes this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                            return;
                        }
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                        activity.finish();
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (!json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    JSONObject messages = json.getJSONObject("messages");
                    // username is checked before password, so a reply rejecting both asks only for
                    // the username.
                    if (messages.has("username")) {
                        activity.progressDialog.dismiss();
                        AppUtils.showMessage(activity.rootView, "Please enter valid username");
                    } else if (messages.has("password")) {
                        activity.progressDialog.dismiss();
                        AppUtils.showMessage(activity.rootView, "Please enter valid password");
                    } else {
                        activity.progressDialog.dismiss();
                        AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                    }
                } else {
                    if (!json.get("code").toString().equalsIgnoreCase("102")
                            || !json.get("success").toString().equalsIgnoreCase("false")) {
                        return;
                    }
                    activity.progressDialog.dismiss();
                    AppUtils.showMessage(activity.rootView,
                            json.getJSONObject("messages").get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the dealer's products from a task 14 reply into activity.bikeList, which is built only
     * while that list is null. The title follows productType, so "1" with four entries gives "My
     * Cars (4)". A productType outside "0" to "3" leaves the title as it was.
     */
    private void onMyBikesResult(String response) {
        MyBikesActivity activity = (MyBikesActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        if (Integer.parseInt(output.get("not_found").toString()) == 0) {
                            JSONArray bikes = output.getJSONArray("bikes");
                            if (activity.bikeList == null) {
                                if (activity.productType.equals("0")) {
                                    activity.setTitle("My Bikes (" + bikes.length() + ")");
                                } else if (activity.productType.equals("1")) {
                                    activity.setTitle("My Cars (" + bikes.length() + ")");
                                } else if (activity.productType.equals("2")) {
                                    activity.setTitle("My Furnitures (" + bikes.length() + ")");
                                } else if (activity.productType.equals("3")) {
                                    activity.setTitle("My Bicycles (" + bikes.length() + ")");
                                }
                                activity.bikeList = new ArrayList<>();
                                for (int i = 0; i < bikes.length(); i++) {
                                    JSONObject bike = bikes.getJSONObject(i);
                                    Integer.parseInt(bike.get("id").toString());
                                    // pro_type is kept as text and passed last to BikeRecord. The
                                    // prices also stay as the server's strings.
                                    String productType = bike.get("pro_type").toString();
                                    bike.getString("product_id");
                                    String image = bike.getString("image");
                                    String title = bike.getString("title");
                                    String rcNumber = bike.getString("rc_number");
                                    String perHour = bike.getString("per_hour");
                                    String perDay = bike.getString("per_day");
                                    String weeklyPrice = bike.getString("weekly_price");
                                    String monthlyPrice = bike.getString("monthly_price");
                                    String weekendPerHour = bike.getString("weekend_per_hour");
                                    String weekendPerDay = bike.getString("weekend_per_day");
                                    String status = bike.getString("status");
                                    String approved = bike.getString("approved");
                                    String addedOn = bike.getString("added_on");
                                    activity.bikeList.add(new BikeRecord(title, image, status, approved, rcNumber,
                                            perHour, perDay, weeklyPrice, monthlyPrice, weekendPerHour, weekendPerDay,
                                            addedOn, productType));
                                    RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                    recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                    // RecordAdapter is built with mode 0 for this list of
                                    // BikeRecord items.
                                    recyclerView.setAdapter(new RecordAdapter(activity.getApplicationContext(),
                                            activity.bikeList, 0));
                                }
                            }
                        } else {
                            AppUtils.showMessage(activity.rootView, "No record found!");
                        }
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the notification list from a task 15 reply, or "No Notification Found!" when not_found
     * is non-zero. Unlike the other list screens, it sets no title and checks codes with early
     * returns, handling 102 before 101.
     */
    private void onNotificationsResult(String response) {
        NotificationActivity activity = (NotificationActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (!json.get("success").toString().equalsIgnoreCase("true")) {
                        return;
                    }
                    JSONObject output = json.getJSONObject("output");
                    int notFound = Integer.parseInt(output.get("not_found").toString());
                    activity.progressView.setVisibility(8);
                    activity.contentView.setVisibility(0);
                    if (notFound == 0) {
                        // Here the entries come from an array named data, not from a named array
                        // such as bikes or payments.
                        JSONArray data = output.getJSONArray("data");
                        activity.emptyView.setVisibility(8);
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject notification = data.getJSONObject(i);
                            String id = notification.getString("id");
                            String title = notification.getString("title");
                            String message = notification.getString("message");
                            String subTitle = notification.getString("sub_title");
                            // notify_type, value1 and value2 are passed through as strings, and
                            // ItemRecord receives them in JSON order.
                            String notifyType = notification.getString("notify_type");
                            String value1 = notification.getString("value1");
                            String value2 = notification.getString("value2");
                            String notifyDate = notification.getString("notify_date");
                            list.add(new ItemRecord(id, title, message, subTitle, notifyType, value1, value2,
                                    notifyDate));
                            RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                            recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                            // This adapter is made with the no-argument constructor, and its items
                            // and context fields are assigned directly before setAdapter hands it
                            // to the view.
                            RecordAdapter adapter = new RecordAdapter();
                            adapter.items = list;
                            adapter.context = activity.getApplicationContext();
                            recyclerView.setAdapter(adapter);
                        }
                        return;
                    }
                    activity.contentView.setVisibility(8);
                    activity.emptyView.setVisibility(0);
                    activity.emptyText.setText("No Notification Found!");
                    AppUtils.showMessage(activity.rootView, "No record found!");
                    return;
                }
                if (!json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("code").toString().equalsIgnoreCase("102")
                            && json.get("success").toString().equalsIgnoreCase("false")) {
                        activity.progressView.setVisibility(8);
                        JSONObject messages = json.getJSONObject("messages");
                        AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                    }
                    return;
                }
                // From this point the code is 101; a success other than "false" returns without
                // changing the screen.
                if (!json.get("success").toString().equalsIgnoreCase("false")) {
                    return;
                }
                JSONObject messages = json.getJSONObject("messages");
                if (messages.has("user_id")) {
                    activity.progressView.setVisibility(8);
                    AppUtils.showMessage(activity.rootView, "Invalid User Request");
                } else if (messages.has("api_key")) {
                    // The API key is no longer valid: sign the dealer out.
                    activity.progressView.setVisibility(8);
                    AppUtils.showMessage(activity.rootView, "Invalid API Request");
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setMessage("Signing Out...");
                    activity.progressDialog.show();
                    PrefsHelper.clearSession(activity.getApplicationContext());
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.finish();
                    activity.startActivity(intent);
                } else {
                    AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows payouts from a task 16 reply through RecordAdapter with mode 3. When not_found is
     * non-zero it shows the "No Payments Found!" empty view instead. The title carries the count
     * only when payments exist.
     */
    private void onEvdazaPaysResult(String response) {
        EvdazaPaysActivity activity = (EvdazaPaysActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject output = json.getJSONObject("output");
                        int notFound = Integer.parseInt(output.get("not_found").toString());
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                        if (notFound == 0) {
                            JSONArray payments = output.getJSONArray("payments");
                            activity.setTitle("Velora Payments (" + payments.length() + ")");
                            activity.emptyView.setVisibility(8);
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < payments.length(); i++) {
                                JSONObject payment = payments.getJSONObject(i);
                                String txnId = payment.getString("txn_id");
                                String mode = payment.getString("mode");
                                String bookings = payment.getString("bookings");
                                String amount = payment.getString("amount");
                                String status = payment.getString("status");
                                String paymentDate = payment.getString("payment_date");
                                String viewReceipt = payment.getString("view_receipt");
                                // SummaryRecord does not take the fields in JSON order: it
                                // receives txn_id, bookings, amount, status, mode, payment_date,
                                // view_receipt, with mode after status.
                                list.add(new SummaryRecord(txnId, bookings, amount, status, mode, paymentDate,
                                        viewReceipt));
                                RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                                recyclerView.setAdapter(new RecordAdapter(activity.getApplicationContext(), list, 3));
                            }
                            return;
                        }
                        activity.contentView.setVisibility(8);
                        activity.emptyView.setVisibility(0);
                        activity.emptyText.setText("No Payments Found!");
                        AppUtils.showMessage(activity.rootView, "No record found!");
                        activity.setTitle("Velora Payments");
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the booking details screen from the reply of the default task. Every field is read
     * with getString before any view changes, so one missing key sends the whole update to the
     * catch, which hides the progress view and fills nothing.
     */
    private void onBookingDetailsResult(String response) {
        ViewBookingDetailsActivity activity = (ViewBookingDetailsActivity) host;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                boolean isSuccessCode = json.get("code").toString().equalsIgnoreCase("100");
                if (isSuccessCode) {
                    if (json.get("success").toString().equalsIgnoreCase("true")) {
                        JSONObject data = json.getJSONObject("output").getJSONObject("data");
                        data.getString("book_type");
                        // booking_rating is parsed to a whole number. A rating of 0 shows
                        // "Customer not yet rated" and leaves the stars alone.
                        int rating = Integer.parseInt(data.getString("booking_rating"));
                        String customer = data.getString("customer");
                        String email = data.getString("email");
                        String mobile = data.getString("mobile");
                        String address = data.getString("address");
                        String invoiceNo = data.getString("invoice_no");
                        String invoiceDate = data.getString("invoice_date");
                        String bookingId = data.getString("booking_id");
                        String paymentMode = data.getString("payment_mode");
                        String bookingDate = data.getString("booking_date");
                        String image = data.getString("image");
                        String bike = data.getString("bike");
                        String weekPrice = data.getString("week_price");
                        String weekendPrice = data.getString("weekend_price");
                        String additionalItems = data.getString("additonal_items");
                        String fromDate = data.getString("from_date");
                        String fromTime = data.getString("from_time");
                        String toDate = data.getString("to_date");
                        String toTime = data.getString("to_time");
                        String duration = data.getString("duration");
                        String bookingAmount = data.getString("booking_amount");
                        String evdazaAmount = data.getString("evdaza_amount");
                        String netAmount = data.getString("net_amount");
                        String copText = data.getString("cop_text");
                        String status = data.getString("status");
                        activity.progressView.setVisibility(8);
                        activity.contentView.setVisibility(0);
                        if (rating != 0) {
                            activity.ratingText.setText("Customer rated to this booking");
                            // Full stars up to the rating, then half or empty star images.
                            for (int i = 1; i <= 5; i++) {
                                ImageView star;
                                if (1 == i) {
                                    star = activity.star1;
                                } else if (2 == i) {
                                    star = activity.star2;
                                } else if (3 == i) {
                                    star = activity.star3;
                                } else if (4 == i) {
                                    star = activity.star4;
                                } else if (5 == i) {
                                    star = activity.star5;
                                } else {
                                    continue;
                                }
                                // With an integer rating such as 3, stars 1 to 3 get the full
                                // image and stars 4 and 5 the empty image.
                                if (i <= rating) {
                                    star.setImageResource(R.drawable.star_full);
                                } else if (i - 1 < rating && Math.round(rating) != rating) {
                                    star.setImageResource(R.drawable.star_half);
                                } else {
                                    star.setImageResource(R.drawable.star_empty);
                                }
                            }
                        } else {
                            activity.ratingText.setText("Customer not yet rated");
                        }
                        activity.customerView.setText(customer);
                        activity.emailView.setText(email);
                        activity.mobileView.setText(mobile);
                        activity.addressView.setText(address);
                        activity.invoiceNoView.setText(invoiceNo);
                        activity.invoiceDateView.setText(invoiceDate);
                        activity.bookingIdView.setText(bookingId);
                        activity.paymentModeView.setText(paymentMode);
                        activity.bookingDateView.setText(bookingDate);
                        activity.bikeView.setText(bike);
                        // Prices and amounts are shown with "Rs. " in front of the server's text,
                        // so "250" becomes "Rs. 250".
                        activity.weekPriceView.setText("Rs. " + weekPrice);
                        // The weekend row appears only for a non-empty price. When the price is
                        // empty the label is hidden and any earlier value is cleared, so the
                        // screen never shows a stale price.
                        if (!weekendPrice.equals("") && weekendPrice.length() > 0) {
                            activity.weekendLabel.setVisibility(0);
                            activity.weekendPriceView.setText("Rs. " + weekendPrice);
                        } else {
                            activity.weekendLabel.setVisibility(8);
                            activity.weekendPriceView.setText("");
                        }
                        if (!additionalItems.equals("") && additionalItems.length() > 0) {
                            activity.additionalLabel.setVisibility(0);
                            // The additional items arrive as HTML and are rendered through
                            // Html.fromHtml, so markup such as line-break tags becomes real line
                            // breaks.
                            activity.additionalItemsView.setText(Html.fromHtml(additionalItems));
                        } else {
                            activity.additionalLabel.setVisibility(8);
                            activity.additionalItemsView.setText("");
                        }
                        activity.fromDateView.setText(fromDate);
                        activity.fromTimeView.setText(fromTime);
                        activity.toDateView.setText(toDate);
                        activity.toTimeView.setText(toTime);
                        activity.durationView.setText(duration);
                        activity.bookingAmountView.setText("Rs. " + bookingAmount);
                        activity.evdazaAmountView.setText("Rs. " + evdazaAmount);
                        activity.netAmountView.setText("Rs. " + netAmount);
                        if (!copText.equals("") && copText.length() > 0) {
                            // cop_text is also HTML; an empty value clears the view.
                            activity.copView.setText(Html.fromHtml(copText));
                        } else {
                            activity.copView.setText("");
                        }
                        activity.statusView.setText(status);
                        // The bike image is loaded last through Picasso without noFade, so it
                        // fades in after the text fields are set.
                        Picasso.get().load(image).into(activity.bikeImage);
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("101")) {
                    if (json.get("success").toString().equalsIgnoreCase("false")) {
                        JSONObject messages = json.getJSONObject("messages");
                        if (messages.has("user_id")) {
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid User Request");
                        } else if (messages.has("api_key")) {
                            // The API key is no longer valid: sign the dealer out.
                            activity.progressView.setVisibility(8);
                            AppUtils.showMessage(activity.rootView, "Invalid API Request");
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Signing Out...");
                            activity.progressDialog.show();
                            PrefsHelper.clearSession(activity.getApplicationContext());
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.finish();
                            activity.startActivity(intent);
                        } else {
                            AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                        }
                    }
                    return;
                }
                if (json.get("code").toString().equalsIgnoreCase("102")
                        && json.get("success").toString().equalsIgnoreCase("false")) {
                    activity.progressView.setVisibility(8);
                    JSONObject messages = json.getJSONObject("messages");
                    AppUtils.showMessage(activity.rootView, messages.get("error_msg").toString());
                }
            } catch (JSONException e) {
                activity.progressView.setVisibility(8);
                AppUtils.showMessage(activity.rootView, "Something went wrong. Please try after sometime.");
                e.printStackTrace();
            }
        }
    }

    /**
     * An api_key error where no progress view is left to update (the start screen, the password
     * reset): "Invalid API Request", the session (or the reset's temporary one) is cleared and the
     * login screen opens.
     */
    private static void signOut(Activity activity) {
        // The toast uses the application context because the activity is finished a few lines
        // later.
        Toast.makeText(activity.getApplicationContext(), "Invalid API Request", Toast.LENGTH_SHORT).show();
        PrefsHelper.clearSession(activity.getApplicationContext());
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops every screen of the reset or login flow, so Back from the
        // login screen cannot reach any of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish runs before startActivity, and LoginActivity still launches because the activity
        // remains a usable context until it is destroyed.
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Runs on AsyncTask's worker thread and returns the chosen request's reply text; params is
     * never read.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        // Each case returns the String from its request method. This switch is the only place
        // where an id is tied to an address.
        switch (taskId) {
            case 0:
                return accountInformation();
            case 1:
                return unblockBike();
            case 2:
                return blockedBikes();
            case 3:
                return changePassword();
            case 4:
                return companyInformation();
            case 5:
                return createNewPassword();
            case 6:
                return customerBookings();
            case 7:
                return customerReviews();
            case 8:
                return dealerEnquiry();
            case 9:
                return forgetPassword();
            case 10:
                return forgetPasswordOtp();
            case 11:
                return homeScreenData();
            case 12:
                return incentivePayments();
            case 13:
                return requestUserLogin();
            case 14:
                return myBikes();
            case 15:
                return requestNotifications();
            case 16:
                return evdazaPayments();
            // Every id outside 0 to 16 runs viewBookings, so a mistyped id reaches the
            // booking-details request and casts host to ViewBookingDetailsActivity.
            default:
                return viewBookings();
        }
    }

    /**
     * Runs on the main thread with the String from doInBackground, so the handlers may touch views
     * directly. Each case casts the result to String and must stay paired with the same case
     * number in doInBackground.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (taskId) {
            case 0:
                onAccountResult((String) result);
                return;
            case 1:
                onUnblockResult((String) result);
                return;
            case 2:
                onBlockedBikesResult((String) result);
                return;
            case 3:
                onChangePasswordResult((String) result);
                return;
            case 4:
                onCompanyInfoResult((String) result);
                return;
            case 5:
                onCreatePasswordResult((String) result);
                return;
            case 6:
                onCustomerBookingsResult((String) result);
                return;
            case 7:
                onCustomerReviewsResult((String) result);
                return;
            case 8:
                onEnquiryResult((String) result);
                return;
            case 9:
                onForgetPasswordResult((String) result);
                return;
            case 10:
                onResendOtpResult((String) result);
                return;
            case 11:
                onHomeResult((String) result);
                return;
            case 12:
                onIncentivesResult((String) result);
                return;
            case 13:
                onLoginResult((String) result);
                return;
            case 14:
                onMyBikesResult((String) result);
                return;
            case 15:
                onNotificationsResult((String) result);
                return;
            case 16:
                onEvdazaPaysResult((String) result);
                return;
            // This default mirrors the one in doInBackground, keeping every unlisted id on the
            // booking-details pair.
            default:
                onBookingDetailsResult((String) result);
        }
    }

    @Override
    public final void onPreExecute() {
        // No task needs preparation before its request.
    }
}
