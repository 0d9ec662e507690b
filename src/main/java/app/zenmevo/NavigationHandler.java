package app.zenmevo;

import android.content.Intent;

import in.evdaza.dealer.HomeActivity;
import in.evdaza.dealer.ViewBookingDetailsActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a back action for one of two targets. Mode 0 is for a booking details screen and mode 1 is
 * for a fragment target.
 */
public final class NavigationHandler {

    public int mode;
    public Object target;
    public handlers.BackPressedHandler callback;
    public final CopyOnWriteArrayList listeners;
    public boolean flag;

    /**
     * Booking details handlers are built with the flag set to true. Fragment handlers are built
     * with it set to false.
     */
    public NavigationHandler(final ViewBookingDetailsActivity activity) {
        this(true);
        this.mode = 0;
        this.target = activity;
    }

    public final void handleAction() {
        switch (this.mode) {
            case 0:
                // Back from the booking details returns to a fresh home screen
                ViewBookingDetailsActivity activity = (ViewBookingDetailsActivity) this.target;
                final Intent intent = new Intent(activity, HomeActivity.class);
                intent.addFlags(268468224);
                activity.finish();
                activity.startActivity(intent);
                break;
            default:
                // The cast holds because only the G_2 constructor sets mode 1.
                androidx.fragment.app.G_2 fragment = (androidx.fragment.app.G_2) this.target;
                fragment.x(true);
                if (fragment.h.a) {
                    fragment.L();
                    return;
                } else {
                    fragment.g_2.b();
                    return;
                }
        }
    }

    /**
     * Every constructor goes through this one, so the listener list is never null.
     */
    public NavigationHandler(final boolean flag) {
        this.flag = flag;
        this.listeners = new CopyOnWriteArrayList();
    }

    public NavigationHandler(final androidx.fragment.app.G_2 g_2) {
        this(false);
        this.mode = 1;
        this.target = g_2;
    }
}
