/*
 * onCreate prefills the range with the current day and the day 60 days before it, reads the user
 * id and API key, and starts a first load only when a network is found. The two date fields open
 * pickers that limit each other through the text of the opposite field. A search click validates
 * both dates and the network, stores them in fromDate and toDate, swaps the scroll view for the
 * progress bar and starts the task again with the same code.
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

/**
 * Incentives screen for a date range. The activity passes itself to ApiTask (code 12), so
 * its public fields hold the state at launch time.
 */
public class IncentivesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fields
     */
    public View rootView;

    /**
     * Made visible, and the scroll view hidden, on each search that passes its checks; no code
     * here hides it again.
     */
    public ProgressBar progressView;

    public ScrollView contentView;

    public ProgressDialog progressDialog;

    /**
     * userId and apiKey are read in onCreate even when no network is found, so a later search
     * starts the task with them set.
     */
    public int userId;

    public String apiKey;

    public LinearLayout emptyView;

    public TextView emptyText;

    /**
     * Current year, zero-based month and day, taken from the clock on each click; every picker
     * opens on this date rather than on the field's date.
     */
    public int selectedYear;

    public int selectedMonth;

    public int selectedDay;

    public EditText fromDateField;

    public EditText toDateField;

    public Button searchButton;

    /**
     * Filled only when the search button is pressed, from the two field texts.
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
        setContentView(R.layout.activity_incentive_pay);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar ran just before, so the action bar exists and requireNonNull does
        // not throw.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorDark));

        // Views
        this.rootView = findViewById(R.id.root_view_restr);
        this.progressView = findViewById(R.id.progressBar);
        this.contentView = findViewById(R.id.scrollView);

        this.emptyView = findViewById(R.id.ll_details);
        this.emptyText = findViewById(R.id.empty_text_details);

        this.fromDateField = findViewById(R.id.dateFromTv);
        this.toDateField = findViewById(R.id.dateToTv);
        this.searchButton = findViewById(R.id.btnSearch);

        // from date - 60 days back, to date - today
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sixty days back through Calendar.add, which carries into earlier months: from the 5th of
        // a month the start lands around the same day two months earlier.
        calendar.add(Calendar.DAY_OF_YEAR, -60);
        // Locals that shadow the fromDate and toDate fields; only the field texts receive them.
        String fromDate = dateFormat.format(calendar.getTime());
        String toDate = dateFormat.format(date);
        fromDateField.setText(fromDate);
        toDateField.setText(toDate);

        // Without focus the fields open no keyboard, yet clicks still reach onClick, which opens
        // the pickers.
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
            // First load at launch with code 12, the same code the search button uses.
            new ApiTask(12, IncentivesActivity.this).execute("");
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
            // The start field goes to RangeDateListener; the picker opens on today's date.
            DatePickerDialog startDateDlg = new DatePickerDialog(this, 4, new RangeDateListener(this.fromDateField), this.selectedYear, this.selectedMonth, this.selectedDay);
            startDateDlg.setTitle("Start date");

            // Minimum and maximum dates
            // Maximum date - depends on 'Date to'
            String toDateStr = this.toDateField.getText().toString();
            // An empty end field leaves the start picker without a maximum.
            if(!toDateStr.equals("")){
                // a dummy time is needed for parsing
                toDateStr += " 00:00:01";
                // Pattern M also accepts the two-digit months of the dd-MM-yyyy text, and the
                // 00:00:01 time makes the maximum fall just after midnight of the end day, so that
                // day can still be chosen.
                SimpleDateFormat dtFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                long maxDate = 0;
                try {
                    // On a ParseException only the trace is printed; maxDate keeps 0 and is still
                    // applied below.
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

            // The first empty date wins: a missing start date shows a toast only, a missing end
            // date shows a toast and opens the end picker, and a missing network shows a message
            // and leaves the views as they are.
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
                // The scroll view is hidden behind the progress bar before the task runs; this
                // class never swaps them back.
                this.progressView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);

                new ApiTask(12, IncentivesActivity.this).execute("");
            }
        }// Search click end
    }// onClick end



    /**
     * Show end date picker
     */
    public final void showEndDatePicker(){
        // Opens on the date saved by the last onClick, with a minimum taken from the start field,
        // so the end cannot be set before the start.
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
                // If parsing fails, minDate stays 0 and that value is still set as the minimum.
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
        // The up arrow goes back; all items, including unhandled ones, return true.
        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                break;
            }
        }

        return true;
    }


}
