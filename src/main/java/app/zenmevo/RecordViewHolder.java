/*
 * Looks up the views of one record row once, when the holder is created, so RecordAdapter's
 * viewType 0 binding can fill the title, status, approval, date, six rate amounts, note and icons
 * without searching the layout again.
 */
package app.zenmevo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.evdaza.dealer.R;
import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
  public final TextView title, status, approval, date, amount1, amount2, amount3, amount4, amount5, amount6;
  public final ImageView titleIcon, statusIcon;
  public ImageView approvalIcon = null;
  public TextView note = null;

  /**
   * Each id must exist in the inflated layout. Otherwise findViewById returns null, and binding
   * would then fail with a NullPointerException.
   */
  public RecordViewHolder(View v) {
    super(v);

    title = (TextView) v.findViewById(R.id.record_title);
    titleIcon = (ImageView) v.findViewById(R.id.record_title_icon);
    status = (TextView) v.findViewById(R.id.record_status);
    statusIcon = (ImageView) v.findViewById(R.id.record_status_icon);
    approval = (TextView) v.findViewById(R.id.record_approval);
    approvalIcon = (ImageView) v.findViewById(R.id.record_approval_icon);
    date = (TextView) v.findViewById(R.id.record_date);
    amount1 = (TextView) v.findViewById(R.id.rate_amount_1);
    amount2 = (TextView) v.findViewById(R.id.rate_amount_2);
    amount3 = (TextView) v.findViewById(R.id.rate_amount_3);
    amount4 = (TextView) v.findViewById(R.id.rate_amount_4);
    amount5 = (TextView) v.findViewById(R.id.rate_amount_5);
    amount6 = (TextView) v.findViewById(R.id.rate_amount_6);
    note = (TextView) v.findViewById(R.id.record_note);
  }
}
