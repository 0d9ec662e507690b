/*
 * Keeps the views of one list row so a RecyclerView adapter can rebind them without searching the
 * layout again. The constructor looks up thirteen views by id, once per holder, and stores them in
 * public fields for the binder to fill.
 */
package app.zenmevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.evdaza.dealer.R;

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
     * This is the only field that is not final, so it can be reassigned after construction. The
     * null initializer is replaced by the lookup in the constructor.
     */
    public TextView statusText = null;
    public final LinearLayout actionRow;
    public final LinearLayout detailRow;
    public final LinearLayout footerRow;
    public final LinearLayout extraRow;

    public BookingViewHolder(View paramView) {
        super(paramView);
        // Field names and ids differ; for example, titleText is the view with id incentive_reason.
        // If an id is absent from the inflated layout, its field is left null.
        this.titleText = paramView.findViewById(R.id.incentive_reason);
        this.priceText = paramView.findViewById(R.id.incentive_total);
        this.dateText = paramView.findViewById(R.id.incentive_date);
        this.countText = paramView.findViewById(R.id.incentive_type);
        this.nameText = paramView.findViewById(R.id.payment_mode);
        this.amountText = paramView.findViewById(R.id.row_amount);
        this.codeText = paramView.findViewById(R.id.row_code);
        this.infoText = paramView.findViewById(R.id.incentive_comments);
        this.statusText = paramView.findViewById(R.id.incentive_status);
        this.actionRow = paramView.findViewById(R.id.incentive_action_row);
        this.detailRow = paramView.findViewById(R.id.incentive_detail_row);
        this.footerRow = paramView.findViewById(R.id.incentive_footer_row);
        this.extraRow = paramView.findViewById(R.id.incentive_extra_row);
    }
}
