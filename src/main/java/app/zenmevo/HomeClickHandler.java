/*
 * Click listener for the home screen: kind 0 opens support and every other kind opens the
 * bike-blocking screen. Only the second path checks connectivity, and when offline the click does
 * nothing and shows no message.
 */
package app.zenmevo;

import android.content.Intent;
import android.view.View;

import in.evdaza.dealer.BlockABikeActivity;
import in.evdaza.dealer.HomeActivity;
import in.evdaza.dealer.SupportActivity;

import utils.AppUtils;

public final class HomeClickHandler implements View.OnClickListener {

    public final int kind;
    public final HomeActivity home;

    public HomeClickHandler(HomeActivity home, int kind) {
        this.kind = kind;
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent supportIntent = new Intent(home, SupportActivity.class);
                home.startActivity(supportIntent);
                break;
            }
            default: {
                if (AppUtils.isNetworkAvailable(home.getApplicationContext())) {
                    Intent blockBikeIntent = new Intent(home, BlockABikeActivity.class);
                    home.startActivity(blockBikeIntent);
                }
            }
        }
    }
}
