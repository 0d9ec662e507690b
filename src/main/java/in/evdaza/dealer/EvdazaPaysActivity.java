/*
 * Shows one date-range screen whose data is loaded by an ApiTask started with code 16 and this
 * activity. onCreate fills the range with the last 30 days, reads the user id and API key from
 * PrefsHelper, and starts one load if a network is up. A tap on either date field opens a date
 * picker, and each picker is bounded by the other field: the start picker cannot pass the end date
 * and the end picker cannot go before the start date. A search click checks both dates and the
 * network, copies the dates into public fields, shows the progress bar and starts the same task
 * again.
 */
package in.evdaza.dealer;

import app.zenmevo.RangeDateListener;
import app.zenmevo.ApiTask;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import utils.AppUtils;

public class EvdazaPaysActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fields
     */
    public View rootView;

    /**
     * Shown, with the scroll view hidden, on each accepted search before the task starts; nothing
     * in this class switches them back.
     */
    public ProgressBar progressView;

    public ScrollView contentView;

    public ProgressDialog progressDialog;

    public int userId;

    public String apiKey;

    public LinearLayout emptyView;

    public TextView emptyText;

    /**
     * Today's year, zero-based month and day, refreshed at the start of every onClick; both
     * pickers open on them. In this class showEndDatePicker is only called from onClick, so these
     * are set whenever it runs.
     */
    public int selectedYear;

    public int selectedMonth;

    public int selectedDay;

    public EditText fromDateField;

    public EditText toDateField;

    public Button searchButton;

    /**
     * Set only by a search click, from the field texts; onCreate fills the fields on screen but
     * not these two.
     */
    public String fromDate;

    public String toDate;

    /**
     * Helper
     */
    public final AppUtils connectivityHelper = new AppUtils(2);


    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evdaza_pays);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar was set on the line before, so requireNonNull passes here; the up arrow
        // it enables is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorDark));

        this.rootView = findViewById(R.id.evdazaPay_cont);
        this.progressView = findViewById(R.id.progressBar);
        this.contentView = findViewById(R.id.scrollView);

        this.emptyView = findViewById(R.id.ll_details);
        this.emptyText = findViewById(R.id.empty_text_details);

        this.fromDateField = findViewById(R.id.dateFromTv);
        this.toDateField = findViewById(R.id.dateToTv);
        this.searchButton = findViewById(R.id.btnSearch);

        // from date - 30 days back, to date - today
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year ends, so from the 10th of a month, 30 days
        // back lands on a day in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        // These locals shadow the fields of the same name; only the text of the two fields is set
        // here.
        String fromDate = dateFormat.format(calendar.getTime());
        String toDate = dateFormat.format(date);
        fromDateField.setText(fromDate);
        toDateField.setText(toDate);

        // A non-focusable field takes no keyboard input but still delivers clicks, so a tap
        // reaches onClick and opens a picker instead of a keyboard.
        fromDateField.setFocusable(false);
        toDateField.setFocusable(false);

        this.fromDateField.setOnClickListener(this);
        this.toDateField.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);

        // Read with or without a network: a later search sends them too. Without a network
        // nothing is fetched until a search finds one.
        this.userId = PrefsHelper.getUserId(getApplicationContext());
        this.apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(this.rootView, "Please Check Internet Connection!");
        }
        else{
            // Initial load at launch, sharing code 16 with the search path in onClick.
            new ApiTask(16, EvdazaPaysActivity.this).execute("");
        }
    }



    /**
     * @see onClick
     */
    @Override
    public void onClick(View view) {
        // Get the current date
        final Calendar currentDate = Calendar.getInstance();

        this.selectedYear = currentDate.get(Calendar.YEAR);
        this.selectedMonth = currentDate.get(Calendar.MONTH);
        this.selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int selectedHour = currentDate.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = currentDate.get(Calendar.MINUTE);

        // Date selection
        // Date from field
        if(view == this.fromDateField){
            // RangeDateListener is given the start field; the dialog opens on today's date, not on
            // the date already shown in the field.
            DatePickerDialog startDateDlg = new DatePickerDialog(this, 4, new RangeDateListener(this.fromDateField), this.selectedYear, this.selectedMonth, this.selectedDay);
            startDateDlg.setTitle("Start date");

            // Minimum and maximum dates
            // Maximum date - depends on 'Date to'
            String toDateStr = this.toDateField.getText().toString();
            // With an empty end field the start picker gets no upper limit.
            if(!toDateStr.equals("")){
                // a dummy time is needed for parsing
                toDateStr += " 00:00:01";
                // A single M parses a one- or two-digit month, so the dd-MM-yyyy text written in
                // onCreate reads back. The added 00:00:01 puts the limit just after midnight of
                // the end day in the default time zone, so the end day itself stays selectable.
                SimpleDateFormat dtFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                long maxDate = 0;
                try {
                    // If parsing fails the trace is only printed, maxDate stays 0, and 0 is still
                    // passed as the limit.
                    maxDate = dtFormat.parse(toDateStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startDateDlg.getDatePicker().setMaxDate(maxDate);
            }
            startDateDlg.show();
        }

        // Date to field
        if(view == this.toDateField){
            showEndDatePicker();
        }// Date to field end

        // Search click
        if(view == this.searchButton){
            this.fromDate = fromDateField.getText().toString();
            this.toDate  = toDateField.getText().toString();

            // Checks run in this order and stop at the first failure: an empty start date only
            // shows a toast, an empty end date also opens the end picker, and a missing network
            // shows a message without touching the views.
            if(this.fromDate.equals("")){
                Toast.makeText(this, "Please select the from date", Toast.LENGTH_SHORT).show();
            }
            else if(this.toDate.equals("")){
                Toast.makeText(this, "Please select the to date", Toast.LENGTH_SHORT).show();
                showEndDatePicker();
            }
            else if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                AppUtils.showMessage(this.rootView, "Please Check Internet Connection!");
            }
            else {
                // The progress bar replaces the scroll view before the task starts; this activity
                // does not restore them itself.
                this.progressView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);

                new ApiTask(16, EvdazaPaysActivity.this).execute("");
            }
        }// Search click end
    }// onClick end



    /**
     * Show end date picker
     */
    public final void showEndDatePicker(){
        // Mirror of the start picker: it opens on the day stored by the last onClick and takes its
        // lower limit from the start field, so an end date earlier than the start date cannot be
        // picked.
        DatePickerDialog endDateDlg = new DatePickerDialog(this, 4, new RangeDateListener(this.toDateField), this.selectedYear, this.selectedMonth, this.selectedDay);
        endDateDlg.setTitle("End date");

        // Minimum and maximum dates
        // Minimum date - depends on 'Date from'
        String startDateStr = this.fromDateField.getText().toString();
        if(!startDateStr.equals("")){
            // a dummy time is needed for parsing
            startDateStr += " 00:00:01";
            SimpleDateFormat dtFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            long minDate = 0;
            try {
                // A parse failure leaves minDate at 0, which is still set as the lower limit.
                minDate = dtFormat.parse(startDateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            endDateDlg.getDatePicker().setMinDate(minDate);
        }
        endDateDlg.show();
    }



    /**
     * @see onOptionsItemSelected
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts, by going back; every item, handled or not, returns true.
        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                break;
            }
        }

        return true;
    }


}
