package app.zenmevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one booking row so binding does not repeat the view lookups. Every field is
 * looked up once, in the constructor.
 */
public final class BookingViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView priceText;
    public final TextView dateText;
    public final TextView countText;
    public final TextView nameText;
    public final TextView amountText;
    public final TextView codeText;
    public final TextView infoText;
    /**
     * This field is not final, so it can be replaced after construction. It starts null and then
     * holds whatever the lookup below returns.
     */
    public TextView statusText = null;
    public final LinearLayout actionRow;
    public final LinearLayout detailRow;
    public final LinearLayout footerRow;
    public final LinearLayout extraRow;

    public BookingViewHolder(View paramView) {
        super(paramView);
        // Each lookup runs against the row view passed in. The casts hold only if that view has
        // views of these types under these ids.
        this.titleText = (TextView) paramView.findViewById(2131231354);
        this.priceText = (TextView) paramView.findViewById(2131231100);
        this.dateText = (TextView) paramView.findViewById(2131231500);
        this.countText = (TextView) paramView.findViewById(2131230979);
        this.nameText = (TextView) paramView.findViewById(2131231441);
        this.amountText = (TextView) paramView.findViewById(2131231331);
        this.codeText = (TextView) paramView.findViewById(2131231330);
        this.infoText = (TextView) paramView.findViewById(2131230809);
        this.statusText = (TextView) paramView.findViewById(2131230933);
        this.actionRow = (LinearLayout) paramView.findViewById(2131230980);
        this.detailRow = (LinearLayout) paramView.findViewById(2131231165);
        this.footerRow = (LinearLayout) paramView.findViewById(2131231318);
        this.extraRow = (LinearLayout) paramView.findViewById(2131231333);
    }
}
