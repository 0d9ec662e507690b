/*
 * Lets the user pick one or more vehicles of one type plus a start and end date and hour, checks
 * the choice, and then runs BlockBikeTask with this activity in mode 0. onCreate runs the same
 * task in mode 1 when the screen opens. A single onClick handles every view registered in onCreate
 * and tells them apart by object identity. Radio buttons set selectedType, which decides the
 * visible panel, the checkbox array that select-all, clear and submit act on, and the word used in
 * messages. Pickers report back through DateSetListener and TimeSetListener, given this activity
 * and 0 for start or 1 for end, and only whole hours are compared.
 */
package in.evdaza.dealer;

import androidx.appcompat.app.ActionBar;

import app.zenmevo.BlockBikeTask;
import app.zenmevo.DateSetListener;
import app.zenmevo.TimeSetListener;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import utils.AppUtils;

public class BlockABikeActivity extends AppCompatActivity implements View.OnClickListener {
    public final AppUtils networkChecker = new AppUtils(2);
    /**
     * selectedType holds "0" to "3" for bike, e-bike, scooty and cycle, and every type-dependent
     * branch compares against these strings. selectTypeText is the word shown in the "Please
     * select at least one" message and the panel title. The date and time strings and remarks are
     * copied from the fields on submit, so they hold values only after a submit click gets past
     * the empty-field checks.
     */
    public String fromDate, fromTime, toDate, selectedType = "0", selectTypeText ="Bike", apiKey;
    public int userId;
    /**
     * When true, both the back key and the toolbar up arrow start HomeActivity with flags that
     * clear the task, instead of just closing this screen.
     */
    public Boolean redirectToHome = false;
    public View rootView;
    public Calendar calendar;
    public TimePickerDialog startTimePicker, endTimePicker;
    public ProgressDialog progressDialog;
    public NestedScrollView panelLayoutBike, panelLayoutScooty, panelLayoutEbike, panelLayoutCycle;
    /**
     * Each array may be null and may hold null entries, so every loop in this class checks both
     * before touching a box.
     */
    public CheckBox[] checkBoxesBike, checkBoxesEbike, checkBoxesScooty, checkBoxesCycle;
    public EditText fromDateEditText,fromTimeEditText, toDateEditText, toTimeEditText;
    public TextView selectAll;
    public ImageView ivFromTime, ivToTime;
    public ImageView ivFromDate, ivToDate;
    public EditText etRemark;
    public Button btnSubmit, showAlternate;
    public LinearLayout mainLayout, alternateLayout;
    /**
     * Only onClick recomputes these values. The show*Picker methods reuse whatever the latest
     * click stored, and before any click every one of them is 0.
     */
    public int pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute;
    public String endTime, remarks;
    public TextView remove;
    @Override
    public void onClick(View v) {
        // The picker defaults are recomputed on every click. The hour defaults to the next hour,
        // so a picker opened at 14:40 starts at 15 (and one opened at 23:40 at 0).
        calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickerHour = (calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        pickerMinute = calendar.get(Calendar.MINUTE);
        // The start date cannot be earlier than now minus one second, which keeps today
        // selectable. If an end date is already set, it also becomes the upper bound, parsed as
        // "dd-M-yyyy" at 00:00:01. If parsing fails, the maximum passed is 0.
        if (v == fromDateEditText || v == ivFromDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(this, 0), pickerYear, pickerMonth, pickerDay);
            datePickerDialog.setTitle("Start date");
            String selectedDate = toDateEditText.getText().toString();
            long timeMillis = System.currentTimeMillis();
            datePickerDialog.getDatePicker().setMinDate(timeMillis - 1000);
            if (!selectedDate.equals("")) {
                selectedDate = selectedDate + " 00:00:01";
                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                long millisMax = 0;
                Date date;
                try {
                    date = formatter.parse(selectedDate);
                    millisMax = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.getDatePicker().setMaxDate(millisMax);
            }
            datePickerDialog.show();
        }
        // The time picker opens on the next hour and the current minute, in 12-hour mode, because
        // the last argument is false.
        if (v == fromTimeEditText || v == ivFromTime) {
            startTimePicker = new TimePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimeSetListener(this, 0), pickerHour, pickerMinute, false);
            startTimePicker.setTitle("Start time");
            startTimePicker.show();
        }
        // The end date's lower bound is the chosen start date at 00:00:01. If no start date is set
        // yet, the bound is now minus one second.
        if (v == toDateEditText || v == ivToDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(this, 1), pickerYear, pickerMonth, pickerDay);
            datePickerDialog.setTitle("End date");
            String selectedDate = fromDateEditText.getText().toString();
            if (selectedDate.equals("")) {
                long timeMillis = System.currentTimeMillis();
                datePickerDialog.getDatePicker().setMinDate(timeMillis - 1000);
            } else {
                selectedDate = selectedDate + " 00:00:01";
                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                long millisMax = 0;
                Date date;
                try {
                    date = formatter.parse(selectedDate);
                    millisMax = date.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.getDatePicker().setMinDate(millisMax);
            }
            datePickerDialog.show();
        }
        if (v == toTimeEditText || v == ivToTime) {
            endTimePicker = new TimePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimeSetListener(this, 1), pickerHour, pickerMinute, false);
            endTimePicker.setTitle("End time");
            endTimePicker.show();
        }
        // Submit checks run in a fixed order, and the first failure shows a toast and returns.
        // First at least one box of the current type must be ticked. Then the four date and time
        // fields must be non-empty, and a missing one opens its own picker. Next, a start on today
        // must be at a later hour than now. Last, a same-day end must be at a later hour than the
        // start. Only after all of that are the network check and the task start reached.
        if (v == btnSubmit) {
            boolean isOneChecked = false;
            // If the array for the current type is null, isOneChecked stays false and the user
            // sees the "select at least one" toast.
            if (selectedType.equals("0") && checkBoxesBike != null) {
                for (CheckBox checkBox : checkBoxesBike) {
                    if (checkBox != null && checkBox.isChecked()) {
                        isOneChecked =true;
                    }
                }
            } else if (selectedType.equals("1") && checkBoxesEbike != null) {
                for (CheckBox checkBox : checkBoxesEbike) {
                    if (checkBox != null && checkBox.isChecked()) {
                        isOneChecked =true;
                    }
                }
            }else if (selectedType.equals("2") && checkBoxesScooty != null) {
                for (CheckBox checkBoxesBike : checkBoxesScooty) {
                    if (checkBoxesBike != null && checkBoxesBike.isChecked()) {
                        isOneChecked =true;
                    }
                }
            }else if (selectedType.equals("3") && checkBoxesCycle != null) {
                for (CheckBox checkBoxes : checkBoxesCycle) {
                    if (checkBoxes != null && checkBoxes.isChecked()) {
                        isOneChecked =true;
                    }
                }
            }
            if (!isOneChecked ) {
                Toast.makeText(BlockABikeActivity.this, "Please select at least one "+selectTypeText, Toast.LENGTH_SHORT).show();
                return;
            }
            fromDate = fromDateEditText.getText().toString();
            fromTime = fromTimeEditText.getText().toString();
            toDate = toDateEditText.getText().toString();
            endTime = toTimeEditText.getText().toString();
            remarks = etRemark.getText().toString();
            if (fromDate.equals("")) {
                Toast.makeText(BlockABikeActivity.this, "Please select the from date", Toast.LENGTH_SHORT).show();
                showStartDatePicker();
                return;
            } else if (fromTime.equals("")) {
                Toast.makeText(BlockABikeActivity.this, "Please select the from time", Toast.LENGTH_SHORT).show();
                showStartTimePicker();
                return;
            } else if (toDate.isEmpty()) {
                Toast.makeText(BlockABikeActivity.this, "Please select the to date", Toast.LENGTH_SHORT).show();
                showEndDatePicker();
                return;
            } else if (endTime.isEmpty()) {
                Toast.makeText(BlockABikeActivity.this, "Please select the to time", Toast.LENGTH_SHORT).show();
                showEndTimePicker();
                return;
            } else {
                if (!fromTime.equals("")) {
                    // Compare the selected date of from date to the current date and then
                    // Compare the selected time from the from time to the current time
                    Calendar cal = Calendar.getInstance();

                    String day = String.format("%02d",cal.get(Calendar.DAY_OF_MONTH));
                    String mon = String.format("%02d",cal.get(Calendar.MONTH) + 1);
                    int year = cal.get(Calendar.YEAR);
                    String currentDate = day + "-" + mon + "-" + year;
                    String date_ = new SimpleDateFormat("HH").format(new Date());
                    int currentTime = Integer.parseInt(date_);
                    // From here on fromTime holds 24-hour text such as "15:00", and only the part
                    // before ':' is compared.
                    fromTime = to24HourFormat(fromTime);
                    String fromTimePtr[] = fromTime.split(":");
                    int selectedTime = Integer.parseInt(fromTimePtr[0]);
                    // Only hours are compared. At 14:40, a start of "03:00 PM" gives 15, which is
                    // greater than 14, so it passes. "02:00 PM" gives 14, and 14 >= 14 rejects it.
                    // The field is then cleared and the picker reopens.
                    if (fromDate.equals(currentDate) && currentTime >= selectedTime) {
                        Toast.makeText(BlockABikeActivity.this, "Time must be greater than current time", Toast.LENGTH_SHORT).show();
                        fromTimeEditText.setText("");
                        showStartTimePicker();
                        return;
                    }
                }

                if (fromDate.equals("") || fromTime.equals("") || toDate.equals("") || endTime.equals("")) {
                    //do nothing
                } else { // Check that End Time is more than the Start Time
                    fromTime = to24HourFormat(fromTime);
                    String fromTimePtr[] = fromTime.split(":");
                    int startTime = Integer.parseInt(fromTimePtr[0]);

                    endTime = to24HourFormat(endTime);
                    String endTimePtr[] = endTime.split(":");
                    int finishTime = Integer.parseInt(endTimePtr[0]);

                    // The hour check applies only when both dates are the same string. A start at
                    // 22 on one day and an end at 1 on the next day is therefore accepted. On the
                    // same day, end 10 against start 11 is rejected as earlier, and 11 against 11
                    // is rejected as shorter than an hour.
                    if (fromDate.equals(toDate) && startTime > finishTime) {
                        Toast.makeText(BlockABikeActivity.this, "End time must be greater than start time", Toast.LENGTH_SHORT).show();
                        toTimeEditText.setText("");
                        showEndTimePicker();
                        return;
                    } else if (fromDate.equals(toDate) && startTime == finishTime) {
                        Toast.makeText(BlockABikeActivity.this, "Minimum 1 hour time interval", Toast.LENGTH_SHORT).show();
                        toTimeEditText.setText("");
                        showEndTimePicker();
                        return;
                    }
                }
            }
            // With no network, only a message is shown and the task is not started, so the user
            // has to press submit again.
            if (!AppUtils.isNetworkAvailable(BlockABikeActivity.this.getApplicationContext())) {
                networkChecker.showMessage(rootView, "Please Check Internet Connection!");
            } else {
                progressDialog = new ProgressDialog(BlockABikeActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                // The task receives this activity, whose public fields now hold the validated
                // dates, the 24-hour times and the remarks. Mode 0 is the submit path; onCreate
                // uses mode 1. progressDialog is left showing here and is not dismissed in this
                // class.
                BlockBikeTask task = new BlockBikeTask(BlockABikeActivity.this,0);
                task.execute("");
            }
        }
        // The two text colours mark whether select-all or clear was used last. Only the boxes of
        // the current type are ticked.
        if (v == selectAll) {
            selectAll.setTextColor(Color.BLACK);
            remove.setTextColor(Color.GRAY);
            if (selectedType.equals("0") && checkBoxesBike != null) {
                for (CheckBox checkBox : checkBoxesBike) {
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                }
            } else if (selectedType.equals("1") && checkBoxesEbike != null) {
                for (CheckBox checkBox : checkBoxesEbike) {
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                }
            } else if (selectedType.equals("2") && checkBoxesScooty != null) {
                for (CheckBox checkBox : checkBoxesScooty) {
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                }
            }else if (selectedType.equals("3") && checkBoxesCycle != null) {
                for (CheckBox checkBox : checkBoxesCycle) {
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                }
            }

        }
        // Unticks every box of the current type and swaps the highlight back to this label.
        if (v == remove) {
            selectAll.setTextColor(Color.GRAY);
            remove.setTextColor(Color.BLACK);
            if (selectedType.equals("0") && checkBoxesBike != null) {
                for (CheckBox checkBox : checkBoxesBike) {
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
            } else if (selectedType.equals("1") && checkBoxesEbike != null) {
                for (CheckBox checkBox : checkBoxesEbike) {
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
            }else if (selectedType.equals("2") && checkBoxesScooty != null) {
                for (CheckBox checkBox : checkBoxesScooty) {
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
            }else if (selectedType.equals("3") && checkBoxesCycle != null) {
                for (CheckBox checkBox : checkBoxesCycle) {
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
        // Swaps to the alternate layout. Nothing in this class makes mainLayout visible again.
        if(v == showAlternate){
            alternateLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * refreshOptionPanels runs as soon as the four panels are found, because it dereferences them.
     * The checkbox arrays are still null at this point, so its unchecking loops are skipped. The
     * date and time fields are made non-focusable so a tap reaches onClick instead of opening the
     * keyboard. userId and apiKey are read before the mode 1 task starts, and that task receives
     * this activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_abike);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if no action bar is set, and setSupportActionBar on the line above
        // installs the toolbar as that bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        Window window = BlockABikeActivity.this.getWindow();
        // Clearing the translucent flag and adding the system-bar-background flag are both
        // required before setStatusBarColor takes effect, which here paints the bar white.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        panelLayoutBike = findViewById(R.id.panelLayoutBike);
        panelLayoutEbike = findViewById(R.id.panelLayoutEbike);
        panelLayoutScooty = findViewById(R.id.panelLayoutScooty);
        panelLayoutCycle = findViewById(R.id.panelLayoutCycle);
        refreshOptionPanels();

        rootView = findViewById(R.id.rootView);
        mainLayout = findViewById(R.id.mainLayout);
        alternateLayout = findViewById(R.id.alternate);

        showAlternate = findViewById(R.id.submitB);
        selectAll = findViewById(R.id.selectAll);
        remove = findViewById(R.id.remove);

        ivFromDate = findViewById(R.id.iv_start_date);
        ivFromTime = findViewById(R.id.iv_start_time);
        fromDateEditText = findViewById(R.id.start_date);
        fromTimeEditText = findViewById(R.id.start_time);
        ivToDate = findViewById(R.id.iv_end_date);
        ivToTime = findViewById(R.id.iv_end_time);
        toDateEditText = findViewById(R.id.end_date);
        toTimeEditText = findViewById(R.id.end_time);
        etRemark = findViewById(R.id.remark);
        btnSubmit = findViewById(R.id.submitButton);

        fromDateEditText.setFocusable(false);
        fromTimeEditText.setFocusable(false);
        toDateEditText.setFocusable(false);
        toTimeEditText.setFocusable(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        selectAll.setOnClickListener(this);
        remove.setOnClickListener(this);
        fromDateEditText.setOnClickListener(this);
        fromTimeEditText.setOnClickListener(this);
        ivFromDate.setOnClickListener(this);
        ivFromTime.setOnClickListener(this);
        toDateEditText.setOnClickListener(this);
        toTimeEditText.setOnClickListener(this);
        ivToDate.setOnClickListener(this);
        ivToTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        showAlternate.setOnClickListener(this);
        userId = PrefsHelper.getUserId(getApplicationContext());
        apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
        if (!AppUtils.isNetworkAvailable(BlockABikeActivity.this.getApplicationContext())) {
            networkChecker.showMessage(rootView, "Please Check Internet Connection!");
        } else {
            progressDialog = new ProgressDialog(BlockABikeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            BlockBikeTask task = new BlockBikeTask(BlockABikeActivity.this,1);
            task.execute("");
        }
    }

    /**
     * Does the same as the start-date branch of onClick, but uses the stored picker defaults
     * without recomputing them. It is opened from submit when the start date is missing and from
     * validateSchedule.
     */
    public final void showStartDatePicker() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(this, 0), pickerYear, pickerMonth, pickerDay);
        datePickerDialog.setTitle("Start date");
        String selectedDate = toDateEditText.getText().toString();
        long timeMillis = System.currentTimeMillis();
        datePickerDialog.getDatePicker().setMinDate(timeMillis - 1000);
        if (!selectedDate.equals("")) {
            selectedDate = selectedDate + " 00:00:01";
            SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            long millisMax = 0;
            Date date;
            try {
                date = formatter.parse(selectedDate);
                millisMax = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePickerDialog.getDatePicker().setMaxDate(millisMax);
        }
        datePickerDialog.show();
    }
    /**
     * Opens on pickerHour and pickerMinute as last set by onClick, reporting with index 0 to
     * TimeSetListener.
     */
    public final void showStartTimePicker() {
        startTimePicker = new TimePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimeSetListener(BlockABikeActivity.this, 0), pickerHour, pickerMinute, false);
        startTimePicker.setTitle("Start time");
        startTimePicker.show();
    }
    /**
     * Applies the same bounds as the end-date branch of onClick: the start date if one is set,
     * otherwise now.
     */
    public final void showEndDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(BlockABikeActivity.this, 1), pickerYear, pickerMonth, pickerDay);
        datePickerDialog.setTitle("End date");
        String selectedDate = fromDateEditText.getText().toString();
        if (selectedDate.equals("")) {
            long timeMillis = System.currentTimeMillis();
            datePickerDialog.getDatePicker().setMinDate(timeMillis - 1000);
        } else {
            selectedDate = selectedDate + " 00:00:01";
            SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            long millisMax = 0;
            Date date;
            try {
                date = formatter.parse(selectedDate);
                millisMax = date.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePickerDialog.getDatePicker().setMinDate(millisMax);
        }
        datePickerDialog.show();
    }
    /**
     * Reports with index 1 to TimeSetListener, and the result belongs in toTimeEditText.
     */
    public final void showEndTimePicker() {
        endTimePicker = new TimePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimeSetListener(BlockABikeActivity.this, 1), pickerHour, pickerMinute, false);
        endTimePicker.setTitle("End time");
        endTimePicker.show();
    }

    /**
     * Reads the four fields straight from the activity and runs the same two hour checks as
     * submit, but each check runs only once its fields are filled. A failed check clears the
     * offending time, reopens its picker and returns. Otherwise the picker opens for the first
     * field that is still empty, so each call opens at most one dialog. With all four fields
     * filled and valid, nothing is shown.
     */
    public static void validateSchedule(BlockABikeActivity activity) {
        String fDate = activity.fromDateEditText.getText().toString();
        String fTime = activity.fromTimeEditText.getText().toString();
        String tDate = activity.toDateEditText.getText().toString();
        String tTime = activity.toTimeEditText.getText().toString();

        if (fDate.equals("") || fTime.equals("")) {
            //do nothing
        } else {  // Compare the selected date of from date to the current date and then
            // Compare the selected time from the from time to the current time

            Calendar cal = Calendar.getInstance();
            String day = String.format("%02d",cal.get(Calendar.DAY_OF_MONTH));
            String mon = String.format("%02d",cal.get(Calendar.MONTH) + 1);
            int year = cal.get(Calendar.YEAR);
            String currentDate = day + "-" + mon + "-" + year;
            String date_ = new SimpleDateFormat("HH").format(new Date());
            // currentTime is the hour 0–23 from "HH", so at 09:30 it is 9.
            int currentTime = Integer.parseInt(date_);

            fTime = to24HourFormat(fTime);
            String fromTimePtr[] = fTime.split(":");
            int selectedTime = Integer.parseInt(fromTimePtr[0]);
            if (fDate.equals(currentDate) && currentTime >= selectedTime) {
                Toast.makeText(activity, "Time must be greater than current time", Toast.LENGTH_SHORT).show();
                activity.fromTimeEditText.setText("");
                activity.showStartTimePicker();
                return;
            }
        }

        // Check that End Time is more than the Start Time
        if (fDate.equals("") || fTime.equals("") || tDate.equals("") || tTime.equals("")) {
            //do nothing
        } else {
            fTime = to24HourFormat(fTime);
            String fromTimePtr[] = fTime.split(":");
            int startTime = Integer.parseInt(fromTimePtr[0]);

            tTime = to24HourFormat(tTime);
            String endTimePtr[] = tTime.split(":");
            int finishTime = Integer.parseInt(endTimePtr[0]);

            // As on submit, the rule applies only when both dates are identical strings, and
            // minutes never take part because the helpers always write ":00".
            if (fDate.equals(tDate) && startTime > finishTime) {
                Toast.makeText(activity, "End time must be greater than start time", Toast.LENGTH_SHORT).show();
                activity.toTimeEditText.setText("");
                activity.showEndTimePicker();
                return;
            } else if (fDate.equals(tDate) && startTime == finishTime) {
                Toast.makeText(activity, "Minimum 1 hour time interval", Toast.LENGTH_SHORT).show();
                activity.toTimeEditText.setText("");
                activity.showEndTimePicker();
                return;
            }
        }
        // Open the picker for the first field that is still empty
        if (fDate.equals("")) {
            activity.showStartDatePicker();
        } else if (fTime.equals("")) {
            activity.showStartTimePicker();
        } else if (tDate.equals("")) {
            activity.showEndDatePicker();
        } else if (tTime.equals("")) {
            activity.showEndTimePicker();
        }
    }

    // Writes a 24-hour value as "hh:00 AM/PM" into the given field
    public static void setHourText(BlockABikeActivity activity, int selectedHour, EditText editText) {
        String AM_PM = "AM";
        // Hours above 12 lose 12 and become PM, 0 becomes 12 AM, 12 stays 12 PM, and 1–11 stay AM.
        // For example, 15 is written as "03:00 PM", 0 as "12:00 AM" and 9 as "09:00 AM".
        if (selectedHour > 12) {
            selectedHour = selectedHour-12;
            AM_PM = "PM";
        } else if (selectedHour == 0) {
            selectedHour = selectedHour + 12;
            AM_PM = "AM";
        } else if(selectedHour == 12 ){
            AM_PM = "PM";
        }else {
            AM_PM = "AM";
        }

        String sHour = "00";

        // Hours below 10 get a leading zero so the text always has two hour digits, the form
        // to24HourFormat reads back.
        if (selectedHour < 10) {
            sHour = "0"+String.valueOf(selectedHour);
        } else {
            sHour = String.valueOf(selectedHour);
        }

        editText.setText(sHour + ":00 " + AM_PM );
    }

    // Turns "hh:00 AM/PM" into "HH:00"
    public static String to24HourFormat(String time) {
        // Only the text before ':' is read, and minutes always come out as ":00". "03:00 PM"
        // becomes "15:00", "12:00 PM" becomes "12:00", "12:00 AM" becomes "00:00" and "09:00 AM"
        // becomes "09:00"; 24-hour text ("HH:00") stays as it is. Text without
        // a number before ':' throws NumberFormatException.
        boolean isPm = time.contains("PM");
        // hour24 is only returned with ":00" appended. The 12 PM and 12 AM cases return early with
        // fixed text.
        String hour24 = "";
        String timePartsA[] = time.split(":");
        if (isPm) {
            int t = Integer.parseInt(timePartsA[0]);
            if (t != 12) {
                hour24 = String.format("%02d",t + 12);
            }else{
                return "12:00";
            }
        } else if (time.contains("AM") && Integer.parseInt(timePartsA[0]) == 12) {
            // 12 AM is midnight, the day's first hour.
            return "00:00";
        } else {
            hour24 = String.format("%02d",Integer.parseInt(timePartsA[0]));
        }

        return hour24+":00";
    }
    /**
     * Hides all four panels and unticks every box in every non-null array, whatever the type. It
     * then shows only the panel for selectedType and sets the title. A value outside "0" to "3"
     * leaves every panel hidden and the title unchanged. Because of this, switching type never
     * keeps ticks from the previous type.
     */
    public final void refreshOptionPanels() {
        panelLayoutBike.setVisibility(View.GONE);
        panelLayoutEbike.setVisibility(View.GONE);
        panelLayoutScooty.setVisibility(View.GONE);
        panelLayoutCycle.setVisibility(View.GONE);

        if (checkBoxesBike != null) {
            for (CheckBox checkBox : checkBoxesBike) {
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }

        if (checkBoxesEbike != null) {
            for (CheckBox checkBox : checkBoxesEbike) {
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }

        if (checkBoxesScooty != null) {
            for (CheckBox checkBox : checkBoxesScooty) {
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }
        if (checkBoxesCycle != null) {
            for (CheckBox checkBox : checkBoxesCycle) {
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }

        // The title view is looked up on each call, not stored in a field.
        TextView title = findViewById(R.id.selectBikeTV);
        switch (selectedType) {
            case "0":
                title.setText("Select "+selectTypeText+"(s)");
                panelLayoutBike.setVisibility(View.VISIBLE);
                break;

            case "1":
                title.setText("Select "+selectTypeText+"(s)");
                panelLayoutEbike.setVisibility(View.VISIBLE);
                break;
            case "2":
                title.setText("Select "+selectTypeText+"(s)");
                panelLayoutScooty.setVisibility(View.VISIBLE);
                break;
            case "3":
                title.setText("Select "+selectTypeText+"(s)");
                panelLayoutCycle.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * super.onBackPressed runs first. When redirectToHome is set, HomeActivity is then started in
     * a cleared task, and this activity is finished either way.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        if (redirectToHome) {
            Intent intent = new Intent(BlockABikeActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(intent);
        }
        finish();
    }

    /**
     * The up arrow goes to HomeActivity directly when redirectToHome is set, and otherwise goes
     * through onBackPressed. true is returned for every item, handled or not.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            if (redirectToHome) {
                Intent intent = new Intent(BlockABikeActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
                return true;
            }

            onBackPressed();
        }
        return true;
    }

    /**
     * The clicked view is cast to RadioButton, so only radio buttons can call this. The ids map
     * bikeRB to "0", electricRB to "1", scootyRB to "2" and cycleRB to "3". selectTypeText is
     * updated even when the button is unchecked. An unknown id returns before the panels are
     * refreshed.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.bikeRB:
                if (checked)
                    selectedType = "0";
                selectTypeText = getString(R.string.bike_items);
                break;
            case R.id.electricRB:
                if (checked)
                    selectedType = "1";
                selectTypeText = getString(R.string.electricBike_items);
                break;
            case R.id.scootyRB:
                if (checked)
                    selectedType = "2";
                selectTypeText = getString(R.string.scooty_items);
                break;
            case R.id.cycleRB:
                if (checked)
                    selectedType = "3";
                selectTypeText = getString(R.string.cycle_items) ;
                break;
            default:
                return;
        }
        // Refresh options panel layout
        refreshOptionPanels();
    }

}
