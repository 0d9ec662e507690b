package in.evdaza.dealer;

import app.zenmevo.DealerApiTask2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.ActivityRef;

import prefs.PrefsHelper;

import java.util.Objects;

import utils.AppUtils;

public class CompanyActivity extends ActivityRef {
    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);

    public View contentView;

    //declare for api
    public String apiKey;
    public int userId;

    public ProgressBar progressBar;
    public ScrollView scrollView;

    public TextView companyNameView;
    public TextView companyAddressView;
    public TextView companyPhoneView;
    public TextView companyEmailView;
    public TextView companyWebsiteView;
    public TextView companyCityView;
    public TextView companyStateView;
    public TextView companyCountryView;
    public TextView companyPincodeView;
    public ImageView companyLogoView;







    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        contentView = findViewById(R.id.activity_company_container);
        progressBar = findViewById(R.id.progressbar);
        scrollView = findViewById(R.id.scroll_container);


        companyNameView = findViewById(R.id.company_name);
        companyAddressView = findViewById(R.id.company_address);
        companyPhoneView = findViewById(R.id.company_phone);
        TextView companyPhone2View = findViewById(R.id.company_phone2);
        companyEmailView = findViewById(R.id.company_email);
        companyWebsiteView = findViewById(R.id.company_website);
        companyCityView = findViewById(R.id.company_city);
        companyStateView = findViewById(R.id.company_state);
        companyCountryView = findViewById(R.id.company_country);
        companyPincodeView = findViewById(R.id.company_pincode);
        companyLogoView = findViewById(R.id.company_logo);


        if (!AppUtils.isOnline(getApplicationContext())) {
            connectionHelper.showSnackbar(contentView, "Please Check Internet Connection!");
        }
        else
        {
            userId = PrefsHelper.getUserId(getApplicationContext());
            apiKey = PrefsHelper.getString(getApplicationContext(), "api_key");
            DealerApiTask2 dealerApiTask = new DealerApiTask2(4, CompanyActivity.this);
            dealerApiTask.execute("");
        }//else



    }//end oncreate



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
}
