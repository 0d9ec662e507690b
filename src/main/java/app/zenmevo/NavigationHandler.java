package app.zenmevo;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

import in.evdaza.dealer.HomeActivity;
import in.evdaza.dealer.ViewBookingDetailsActivity;

/**
 * The back action of a booking details screen: it opens a fresh home screen.
 */
public final class NavigationHandler extends OnBackPressedCallback {

    public final ViewBookingDetailsActivity target;

    public NavigationHandler(final ViewBookingDetailsActivity activity) {
        super(true);
        this.target = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Back from the booking details returns to a fresh home screen
        ViewBookingDetailsActivity activity = this.target;
        final Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
    }
}
