package app.zenmevo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import in.evdaza.dealer.DailyCheckInActivity;
import in.evdaza.dealer.HomeActivity;
import in.evdaza.dealer.ViewBookingDetailsActivity;
import in.evdaza.dealer.WebLInkActivity;

/**
 * Taps on RecordAdapter rows, read from the tags that binding sets: mode 1 a booking row opens
 * its details, mode 2 a notification row opens its target as the start screen routes a
 * notification, mode 3 a payment's button opens its receipt page.
 */
public final class BookingClickListener implements View.OnClickListener {

    public final RecordAdapter adapter;
    /** The view whose tag binding sets: a booking row's item_container, a notification row's right_lay, a payment's button. */
    public final View view;
    public final int mode;

    public BookingClickListener(RecordAdapter adapter, View view, int mode) {
        this.adapter = adapter;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        Context context = view.getContext();
        String tag = String.valueOf(view.getTag());
        Intent intent;
        switch (mode) {
            case 1: {
                // "booking id;product id"
                String[] parts = tag.split(";");
                intent = new Intent(context, ViewBookingDetailsActivity.class);
                intent.putExtra("booking_id", parts[0]);
                intent.putExtra("product_id", parts[1]);
                break;
            }
            case 2: {
                // "type;value 1;value 2", the extras actionType, actionVal1 and actionVal2 of a notification
                String[] parts = tag.split(";", -1);
                if (parts[0].equals("booking")) {
                    intent = new Intent(context, ViewBookingDetailsActivity.class);
                } else if (parts[0].equals("dailycheckin")) {
                    context.startActivity(new Intent(context, DailyCheckInActivity.class));
                    return;
                } else {
                    intent = new Intent(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                intent.putExtra("booking_id", parts[1]);
                intent.putExtra("product_id", parts[2]);
                break;
            }
            default:
                intent = new Intent(context, WebLInkActivity.class);
                intent.putExtra("link", tag);
                break;
        }
        context.startActivity(intent);
    }
}
