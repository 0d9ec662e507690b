package app.zenmevo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one reservation row. Each view found must be of the type it is cast to, or
 * construction throws ClassCastException.
 */
public final class ReservationViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateText;
    public final TextView timeText;
    public final TextView roomText;
    public final TextView priceText;
    public final TextView statusText;
    /**
     * This field is not final. It is null until the lookup in the constructor assigns it.
     */
    public TextView tagText = null;
    public final Button actionButton;

    public ReservationViewHolder(View paramView) {
        super(paramView);
        this.dateText = (TextView) paramView.findViewById(2131231514);
        this.timeText = (TextView) paramView.findViewById(2131231330);
        this.roomText = (TextView) paramView.findViewById(2131231331);
        this.priceText = (TextView) paramView.findViewById(2131231513);
        this.statusText = (TextView) paramView.findViewById(2131231499);
        this.tagText = (TextView) paramView.findViewById(2131231441);
        this.actionButton = (Button) paramView.findViewById(2131231524);
    }
}
