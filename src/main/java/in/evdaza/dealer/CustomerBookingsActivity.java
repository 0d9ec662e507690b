/*
 * Lists customer bookings for a chosen date range. onCreate fills the two date fields with a
 * default range covering the last seven days and makes them open date pickers instead of taking
 * typed text. It also starts an ApiTask with code 6 when a network is present. onClick serves all
 * three clickable views: the from field opens a picker capped at the current to date, the to field
 * opens one floored at the from date, and the search button copies both fields into fromDate and
 * toDate and starts the task again. Each picker writes its choice back through a RangeDateListener
 * bound to its field.
 */
package in.evdaza.dealer;

import app.zenmevo.RangeDateListener;
import app.zenmevo.ApiTask;

import android.app.AlertDialog;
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

public class CustomerBookingsActivity extends AppCompatActivity implements View.OnClickListener {

    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);
    public View rootView;

    //declare for api
    public String apiKey;
    public int userId;
    public ProgressBar progressView;
    public ScrollView contentView;

    public Button searchButton;
    public LinearLayout emptyView;
    public TextView emptyText;

    public EditText fromDateInput, toDateInput;
    /**
     * fromDate and toDate are filled only when search is pressed, from the text of the two inputs,
     * before the task starts.
     */
    public String fromDate, toDate;


    //datepicker
    public int year, month, day;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_bookings);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));


        rootView = findViewById(R.id.mybookings);
        progressView = findViewById(R.id.progressbar);
        contentView = findViewById(R.id.scroll_container);
        emptyView = findViewById(R.id.results);
        emptyText = findViewById(R.id.error_text);

        fromDateInput = (EditText) findViewById(R.id.date_from);
        toDateInput = (EditText) findViewById(R.id.date_to);
        searchButton = (Button) findViewById(R.id.customer_booking_search_button);


        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Going back 7 on DAY_OF_YEAR rolls across month and year ends: if today is the 3rd and
        // the previous month has 31 days, the from field shows the 27th of that month.
        c.add(Calendar.DAY_OF_YEAR,-7);
        String weekAgo=df.format(c.getTime());
        String today=df.format(date);


        fromDateInput.setText(weekAgo);
        toDateInput.setText(today);

        // Not focusable, so a tap never raises the keyboard; the only way to change a date is
        // through the pickers opened in onClick.
        fromDateInput.setFocusable(false);
        toDateInput.setFocusable(false);


        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Read with or without a network: a later search sends them too.
        userId = PrefsHelper.getUserId(getApplicationContext());
        apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            connectionHelper.showMessage(rootView, "Please Check Internet Connection!");
        }
        else
        {
            ApiTask dealerApiTask = new ApiTask(6, CustomerBookingsActivity.this);
            dealerApiTask.execute("");
        }//else



    }//end oncreate

    @Override
    public void onClick(View v) {
        // year, month and day are reset to today on every click. They are kept in fields because
        // showEndDatePicker reuses them as its starting date, and it is only called from this
        // method after they are set.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.HOUR_OF_DAY);
        c.get(Calendar.MINUTE);


        if (v == fromDateInput) {
            DatePickerDialog fromDatePicker = new DatePickerDialog(this,
                    AlertDialog.THEME_DEVICE_DEFAULT_DARK, new RangeDateListener(fromDateInput), year, month, day);
            fromDatePicker.setTitle("Start date");

            // This local toDate shadows the field of the same name, so the field stays unchanged
            // until search is pressed.
            String toDate = toDateInput.getText().toString();

            if (!toDate.isEmpty()) {
                //max date is to date value
                toDate = toDate + " 00:00:01";
                // The time is appended because this pattern requires one. A single M still parses
                // two-digit months such as 05, so text written in dd-MM-yyyy form reads back
                // correctly.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                long to = 0L;
                try {
                    Date mDate = sdf.parse(toDate);
                    to = mDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The cap is one second past midnight of the to date, so that whole day can still
                // be picked while later days are blocked.
                fromDatePicker.getDatePicker().setMaxDate(to);
            }

            fromDatePicker.show();
        }

        if (v == toDateInput) {
            showEndDatePicker();
        }


        if (v == searchButton) {
            fromDate = fromDateInput.getText().toString();
            toDate = toDateInput.getText().toString();


            // The from date is checked first; an empty to date also opens the end picker straight
            // away.
            if (fromDate.isEmpty()) {
                Toast.makeText(CustomerBookingsActivity.this, "Please select the from date", Toast.LENGTH_SHORT).show();
            } else if (toDate.isEmpty()) {
                Toast.makeText(CustomerBookingsActivity.this, "Please select the to date", Toast.LENGTH_SHORT).show();
                showEndDatePicker();
            } else {
                if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                    connectionHelper.showMessage(rootView, "Please Check Internet Connection!");
                }
                else
                {
                    // The progress bar replaces the scroll content before the task starts.
                    progressView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    ApiTask dealerApiTask = new ApiTask(6, CustomerBookingsActivity.this);
                    dealerApiTask.execute("");
                }//else


            }//else
        }//search
    }



    public final void showEndDatePicker() {
        DatePickerDialog endDatePicker = new DatePickerDialog(this,
                AlertDialog.THEME_DEVICE_DEFAULT_DARK, new RangeDateListener(toDateInput), year, month, day);
        endDatePicker.setTitle("End date");

        //min date is from data
        String from = fromDateInput.getText().toString();


        // An empty from date leaves the picker with no lower bound. Otherwise the bound is one
        // second past midnight of that day, so the from day itself can still be chosen.
        if (!from.isEmpty()) {
            from = from + " 00:00:01";
            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            long from_date = 0L;
            try {
                Date mDate = sdf.parse(from);
                from_date = mDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            endDatePicker.getDatePicker().setMinDate(from_date);
        }


        endDatePicker.show();
    }




    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        if (id==android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }
}//end Class
