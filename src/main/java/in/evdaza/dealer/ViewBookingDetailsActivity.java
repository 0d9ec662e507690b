/*
 * Loads and shows one booking. onCreate binds the layout's views to public fields and reads the
 * booking and product ids from the launching intent. When a network is available it then reads the
 * stored credentials and starts ApiTask 17 with this activity. The fields are public so that the
 * task, which is handed this activity, can read the ids and credentials and fill the views, stars
 * and image.
 */
package in.evdaza.dealer;

import app.zenmevo.ApiTask;
import app.zenmevo.NavigationHandler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import prefs.PrefsHelper;
import utils.AppUtils;

/**
 * One booking's details (ApiTask's default task), for the "booking_id" and "product_id" extras.
 * Back opens a fresh home screen.
 */
public class ViewBookingDetailsActivity extends AppCompatActivity {

    /**
     * progressDialog is not created in this class and stays null unless other code sets it.
     */
    public ProgressDialog progressDialog;
    public View rootView;
    public ProgressBar progressView;
    public ScrollView contentView;
    public String apiKey, bookingId, productId;
    public int userId;
    public TextView ratingText;
    /**
     * star1 to star5 together with ratingText make up the rating display; bikeImage holds the
     * vehicle photo.
     */
    public ImageView star1, star2, star3, star4, star5, bikeImage;
    public TextView customerView, emailView, mobileView, addressView, invoiceNoView, invoiceDateView,
            bookingIdView, paymentModeView, bookingDateView, bikeView, weekPriceView, weekendLabel,
            weekendPriceView, additionalLabel, additionalItemsView, fromDateView, fromTimeView, toDateView,
            toTimeView, durationView, bookingAmountView, evdazaAmountView, netAmountView, copView, statusView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_booking_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The callback is registered with this activity as its owner, so it is removed when the
        // activity is destroyed. Because onBackPressed dispatches to this dispatcher, both the
        // system Back and the toolbar arrow go through NavigationHandler.
        getOnBackPressedDispatcher().addCallback(this, new NavigationHandler(this));

        // All views are looked up after setContentView; a lookup before it would return null.
        rootView = findViewById(R.id.booking_container);
        progressView = findViewById(R.id.progressbar);
        contentView = findViewById(R.id.scroll_container);
        ratingText = findViewById(R.id.rating_text);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        bikeImage = findViewById(R.id.booking_bike_image);
        customerView = findViewById(R.id.booking_customer);
        emailView = findViewById(R.id.booking_email);
        mobileView = findViewById(R.id.booking_mobile);
        addressView = findViewById(R.id.booking_address);
        invoiceNoView = findViewById(R.id.booking_invoice_no);
        invoiceDateView = findViewById(R.id.booking_invoice_date);
        bookingIdView = findViewById(R.id.booking_id_text);
        paymentModeView = findViewById(R.id.booking_payment_mode);
        bookingDateView = findViewById(R.id.booking_date);
        bikeView = findViewById(R.id.booking_bike);
        weekPriceView = findViewById(R.id.booking_week_price);
        weekendLabel = findViewById(R.id.booking_weekend_label);
        weekendPriceView = findViewById(R.id.booking_weekend_price);
        additionalLabel = findViewById(R.id.booking_additional_label);
        additionalItemsView = findViewById(R.id.booking_additional_items);
        fromDateView = findViewById(R.id.booking_from_date);
        fromTimeView = findViewById(R.id.booking_from_time);
        toDateView = findViewById(R.id.booking_to_date);
        toTimeView = findViewById(R.id.booking_to_time);
        durationView = findViewById(R.id.booking_duration);
        bookingAmountView = findViewById(R.id.booking_amount);
        evdazaAmountView = findViewById(R.id.booking_evdaza_amount);
        netAmountView = findViewById(R.id.booking_net_amount);
        copView = findViewById(R.id.booking_cop);
        statusView = findViewById(R.id.booking_status);

        // The ids are read even when offline; getStringExtra yields null for a missing extra, so a
        // launch without them still reaches the request with null ids.
        bookingId = getIntent().getStringExtra("booking_id");
        productId = getIntent().getStringExtra("product_id");
        // Offline, only a message appears: the task never starts and the views keep their layout
        // contents.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showMessage(rootView, "Please Check Internet Connection!");
        } else {
            // The credentials are set before execute, since the task reads them from these fields.
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            new ApiTask(17, ViewBookingDetailsActivity.this).execute("");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow becomes a Back press; every item returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
