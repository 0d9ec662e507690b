/*
 * Screen with a toolbar and a floating button whose clicks go to a ClickHandler built with code 3
 * and this activity; it enables no up arrow and handles no menu items.
 */
package in.evdaza.dealer;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.zenmevo.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

public class NewUserActivity extends AppCompatActivity{

    /**
     * @see onCreate
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_user);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.addUser);
        fab.setOnClickListener(new ClickHandler(3, this));
    }

}
