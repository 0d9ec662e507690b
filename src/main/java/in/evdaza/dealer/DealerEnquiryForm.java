/*
 * Collects a dealer enquiry: name, email, phone, location and an agreement checkbox. onCreate sets
 * up the toolbar with an up arrow and a black status bar, stores the inputs in public fields, and
 * hands the submit click to a ClickHandler in mode 2 together with this activity. The string
 * fields are not filled here. The up arrow runs the back action.
 */
package in.evdaza.dealer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.zenmevo.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import utils.AppUtils;

public class DealerEnquiryForm extends AppCompatActivity  {

    public ProgressDialog progressDialog;
    public final AppUtils connectionHelper = new AppUtils(2);

    public RelativeLayout rootLayout;
    public EditText nameInput, emailInput, phoneInput, locationInput;
    public CheckBox agreeCheckBox;
    public Button submitButton;

    public String name, email, phone, location;
    /**
     * Starts at 0 and is never changed anywhere in this class.
     */
    public int enquiryType = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_enquiry_form);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));


        nameInput = (EditText) findViewById(R.id.input_name);
        emailInput = (EditText) findViewById(R.id.input_enquiry_email);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        locationInput = (EditText) findViewById(R.id.input_message);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreecheckBox);
        submitButton = (Button) findViewById(R.id.enquiry_submit_button);

        rootLayout = (RelativeLayout) findViewById(R.id.form_wrapper);

        // The handler receives the whole activity, whose inputs, checkbox and rootLayout are all
        // public fields.
        submitButton.setOnClickListener(new ClickHandler(2, this));



    }//end oncreate


    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        if (id==android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for any item, so none reaches the superclass.
        return true;
    }
}
