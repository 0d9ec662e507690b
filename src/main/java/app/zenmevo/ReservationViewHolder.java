/*
 * Caches seven views of a reservation row, found by id in the constructor, so an adapter can bind
 * them without repeated lookups.
 */
package app.zenmevo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.evdaza.dealer.R;

public final class ReservationViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateText;
    public final TextView timeText;
    public final TextView roomText;
    public final TextView priceText;
    public final TextView statusText;
    public TextView tagText = null;
    public final Button actionButton;

    public ReservationViewHolder(View paramView) {
        super(paramView);
        this.dateText = paramView.findViewById(R.id.reservation_date);
        // timeText, roomText and tagText use row_code, row_amount and payment_mode, the same ids
        // as codeText, amountText and nameText in BookingViewHolder.
        this.timeText = paramView.findViewById(R.id.row_code);
        this.roomText = paramView.findViewById(R.id.row_amount);
        this.priceText = paramView.findViewById(R.id.reservation_amount);
        this.statusText = paramView.findViewById(R.id.reservation_status);
        this.tagText = paramView.findViewById(R.id.payment_mode);
        this.actionButton = paramView.findViewById(R.id.reservation_action);
    }
}
