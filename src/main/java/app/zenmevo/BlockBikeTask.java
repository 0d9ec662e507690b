/*
 * Runs one of two POST requests for the block screen off the main thread, then applies the reply
 * to its BlockABikeActivity on the main thread. Both requests send the activity's user id and API
 * key. Mode 1 fetches the four vehicle lists and turns each into a column of check boxes that is
 * stored back on the activity. Mode 0 reads those boxes for the selected type to build the list of
 * ids it blocks, so a block request relies on an earlier mode-1 load. Any failure reaches
 * onPostExecute as non-JSON text, which ends in the generic error message.
 */
package app.zenmevo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import in.evdaza.dealer.BlockABikeActivity;
import in.evdaza.dealer.LoginActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsHelper;
import utils.AppUtils;

/**
 * The block screen's requests. Mode 1 loads the dealer's vehicles of each type as check boxes
 * into the four panels; mode 0 blocks the ticked vehicles of the selected type for the chosen
 * dates and hours.
 */
public final class BlockBikeTask extends AsyncTask<String, Void, String> {

    public final BlockABikeActivity activity;
    /**
     * Mode 1 loads the lists; every other value sends a block request.
     */
    public final int mode;

    public BlockBikeTask(BlockABikeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final String doInBackground(String... params) {
        BlockABikeActivity act = this.activity;
        try {
            JSONObject body = new JSONObject();
            body.put("user_id", act.userId);
            body.put("api_key", act.apiKey);
            if (mode == 1) {
                return post("https://api.velora.example/api/v2/dealer/account/bikes_for_block", body);
            }
            // The tags of the ticked boxes are joined with commas, so ticked ids 12 and 15 give
            // "12,15"; when nothing is ticked the empty string is still sent.
            StringBuilder ids = new StringBuilder();
            for (CheckBox checkBox : checkBoxes(act.selectedType)) {
                if (checkBox.isChecked()) {
                    ids.append(ids.length() > 0 ? "," : "").append(checkBox.getTag());
                }
            }
            body.put("bike_type", act.selectedType);
            body.put("bike_ids", ids.toString());
            body.put("from_date", act.fromDate);
            body.put("from_time", act.fromTime);
            body.put("to_date", act.toDate);
            body.put("to_time", act.endTime);
            body.put("remarks", act.remarks);
            return post("https://api.velora.example/api/v2/dealer/account/block_a_bike", body);
        } catch (Exception e) {
            // Any failure, including one while building the JSON, becomes text that is not JSON,
            // so the parse in onPostExecute throws and the generic message shows.
            return "Exception: " + e;
        }
    }

    private static String post(String address, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.apiUrl(address)).openConnection();
        connection.setReadTimeout(15000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        OutputStream outputStream = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        // The body goes as AppUtils.toPostData's text of the JSON, written in UTF-8, and the
        // writer and stream are closed before the response is read.
        writer.write(AppUtils.toPostData(body));
        writer.flush();
        writer.close();
        outputStream.close();
        int responseCode = connection.getResponseCode();
        // Any status other than 200 returns "Getting Error: " followed by the code, which
        // onPostExecute cannot parse as JSON.
        if (responseCode != 200) {
            return "Getting Error: " + responseCode;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder builder = new StringBuilder();
        String line = reader.readLine();
        while (line != null) {
            builder.append(line);
            line = reader.readLine();
        }
        reader.close();
        return builder.toString();
    }

    private CheckBox[] checkBoxes(String type) {
        // Type "1" is e-bike, "2" scooty, "3" cycle and any other value bike. A null array, as
        // before the lists have loaded, becomes an empty one, so the loop finds nothing ticked and
        // no ids are sent.
        CheckBox[] boxes = type.equals("1") ? activity.checkBoxesEbike : type.equals("2") ? activity.checkBoxesScooty
                : type.equals("3") ? activity.checkBoxesCycle : activity.checkBoxesBike;
        return boxes != null ? boxes : new CheckBox[0];
    }

    // One check box per vehicle, tagged with its id, in the panel's list.
    private CheckBox[] addCheckBoxes(NestedScrollView panel, JSONArray bikes) throws JSONException {
        // The panel's first child must be a LinearLayout; the boxes are appended after any views
        // already in it.
        LinearLayout list = (LinearLayout) panel.getChildAt(0);
        CheckBox[] boxes = new CheckBox[bikes.length()];
        for (int i = 0; i < bikes.length(); i++) {
            JSONObject bike = bikes.getJSONObject(i);
            boxes[i] = new CheckBox(activity);
            // Cycles have no RC number: then the title alone.
            String rc = bike.optString("rc_number");
            boxes[i].setText(rc.isEmpty() ? bike.getString("title") : bike.getString("title") + " (" + rc + ")");
            // The id, whether the reply gives it as a number or a string, is stored as text and
            // later joined into bike_ids.
            boxes[i].setTag(bike.get("id").toString());
            list.addView(boxes[i]);
        }
        return boxes;
    }

    @Override
    public final void onPostExecute(String response) {
        BlockABikeActivity act = this.activity;
        // The dialog is dismissed first so that it closes on every outcome, including a parse
        // failure.
        act.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            // toString lets the code match whether the reply sends it as a number or a string.
            // "100" is success, "101" carries field messages, "102" a server message, and any
            // other code shows nothing.
            String code = json.get("code").toString();
            if (code.equals("100")) {
                JSONObject output = json.getJSONObject("output");
                if (mode == 1) {
                    // Each array is built and stored in this order; a missing key throws
                    // JSONException, which leaves the later types unset and shows the generic
                    // message.
                    act.checkBoxesBike = addCheckBoxes(act.panelLayoutBike, output.getJSONArray("bike"));
                    act.checkBoxesEbike = addCheckBoxes(act.panelLayoutEbike, output.getJSONArray("ebike"));
                    act.checkBoxesScooty = addCheckBoxes(act.panelLayoutScooty, output.getJSONArray("scooty"));
                    act.checkBoxesCycle = addCheckBoxes(act.panelLayoutCycle, output.getJSONArray("cycle"));
                    return;
                }
                Toast.makeText(act, "Blocked Successfully", Toast.LENGTH_SHORT).show();
                // After a block, the panels are refreshed, the four date and time fields and the
                // remark are cleared, and redirectToHome is set.
                act.refreshOptionPanels();
                act.fromDateEditText.setText("");
                act.fromTimeEditText.setText("");
                act.toDateEditText.setText("");
                act.toTimeEditText.setText("");
                act.etRemark.setText("");
                act.redirectToHome = true;
            } else if (code.equals("101")) {
                JSONObject messages = json.getJSONObject("messages");
                if (messages.has("user_id")) {
                    AppUtils.showMessage(act.rootView, "Invalid User Request");
                } else if (messages.has("api_key")) {
                    // The API key is no longer valid: sign the dealer out.
                    AppUtils.showMessage(act.rootView, "Invalid API Request");
                    // A new dialog replaces the dismissed one while the session is cleared; this
                    // activity finishes before the login screen starts as a fresh task.
                    act.progressDialog = new ProgressDialog(act);
                    act.progressDialog.setMessage("Signing Out...");
                    act.progressDialog.show();
                    PrefsHelper.clearSession(act.getApplicationContext());
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    act.finish();
                    act.startActivity(intent);
                } else {
                    // Otherwise the first key's first message is shown, so
                    // {"from_date":["Required"]} shows "Required".
                    String field = messages.keys().next();
                    AppUtils.showMessage(act.rootView, messages.getJSONArray(field).get(0).toString());
                }
            } else if (code.equals("102")) {
                AppUtils.showMessage(act.rootView, json.getJSONObject("messages").get("error_msg").toString());
            }
        } catch (JSONException e) {
            AppUtils.showMessage(act.rootView, "Something went wrong. Please try after sometime.");
            e.printStackTrace();
        }
    }
}
