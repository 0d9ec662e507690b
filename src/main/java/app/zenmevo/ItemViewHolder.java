/*
 * Holds the text views and container of one RecyclerView row. They are looked up once when the
 * holder is created, so binding can reuse them without searching again. A lookup gives null when
 * the inflated layout lacks that id, so code binding a holder built from such a layout must skip
 * that field.
 */
package app.zenmevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.evdaza.dealer.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout container;
    public final TextView idText;
    public final TextView locationText;
    public final TextView nameText;
    public final TextView bikeText;
    public final TextView contactText;
    public final TextView dateText;
    public final TextView durationText;
    public final TextView priceText;
    public final TextView amountText;
    public final TextView addressText;
    public final TextView noteText;
    public final TextView  messageText;
    public final TextView statusText;
    public final TextView  codeText;
    public final TextView typeText;
    /**
     * The only non-final view field, set to null first and then assigned in the constructor like
     * the rest.
     */
    public TextView extraText = null;

    public ItemViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.message_tv);
        amountText = itemView.findViewById(R.id.amount_tv);
        dateText = itemView.findViewById(R.id.date_tv);
        statusText = itemView.findViewById(R.id.status_tv);
        nameText = itemView.findViewById(R.id.name_tv);
        bikeText = itemView.findViewById(R.id.bike_tv);
        priceText = itemView.findViewById(R.id.price_tv);
        durationText = itemView.findViewById(R.id.duration_tv);
        locationText = itemView.findViewById(R.id.location_tv);
        contactText = itemView.findViewById(R.id.contact_tv);
        noteText = itemView.findViewById(R.id.note_tv);
        idText = itemView.findViewById(R.id.id_tv);
        addressText = itemView.findViewById(R.id.address_tv);
        typeText = itemView.findViewById(R.id.type_tv);
        codeText = itemView.findViewById(R.id.code_tv);
        extraText = itemView.findViewById(R.id.extra_tv);
        // The row's outer LinearLayout, kept apart from the text views so code can act on the row
        // as a whole.
        container = itemView.findViewById(R.id.item_container);
    }
}
