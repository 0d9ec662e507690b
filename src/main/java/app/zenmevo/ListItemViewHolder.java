/*
 * Caches six views of a list row, found once by id in the constructor: four texts and two side
 * layouts. An adapter fills them on each bind.
 */
package app.zenmevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.evdaza.dealer.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView headerText;
    public final TextView subjectText;
    public final TextView valueText;
    /**
     * Unlike the others, this field is not final, so it can be reassigned. Its null start is
     * replaced by the lookup.
     */
    public TextView hintText = null;
    public final LinearLayout leftRow;
    public final LinearLayout rightRow;

    public ListItemViewHolder(final View view) {
        super(view);
        this.headerText = (TextView)view.findViewById(R.id.headerDateTxtView);
        this.subjectText = (TextView)view.findViewById(R.id.subjectTextView);
        this.valueText = (TextView)view.findViewById(R.id.valueTextView);
        this.hintText = (TextView)view.findViewById(R.id.hintTextView);
        this.leftRow = (LinearLayout)view.findViewById(R.id.left_lay);
        this.rightRow = (LinearLayout)view.findViewById(R.id.right_lay);
    }
}
