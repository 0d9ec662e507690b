package app.zenmevo;

import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import in.evdaza.dealer.R;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Each instance has a fixed layout, holder and record type chosen by viewType: 0 rate records, 1
 * bookings, 2 list items, anything else reservations. Every element of items must be the record
 * type for that viewType, or binding throws ClassCastException.
 */
public final class RecordAdapter extends RecyclerView.Adapter {
  // Selects the layout, view holder and record type this adapter works with
  public final int viewType;
  public List items;
  public Context context;

  /**
   * Leaves items and context null, so getItemCount() reports 0 items until they are set; viewType 2 then
   * expects ItemRecord elements.
   */
  public RecordAdapter() {
    this.viewType = 2;
  }

  @Override
  public int getItemCount() {
    switch(viewType) {
      default: return items != null ? items.size() : 0;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch(viewType) {
      case 0: {
        final RecordViewHolder vh = (RecordViewHolder) holder;

        if(this.items != null) {
          BikeRecord record =  (BikeRecord) this.items.get(position);

          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

          if(record != null) {
            vh.title.setText(record.title);

            // Exact, case-sensitive match: any other status, including "active", gets the inactive
            // colour and icon. A null status throws.
            boolean isActive = record.status.equals("Active");
            vh.status.setTextColor(context.getResources().getColor(isActive ? R.color.status_active : R.color.status_inactive));
            vh.statusIcon.setImageResource(isActive ? R.drawable.status_active : R.drawable.status_inactive);
            vh.status.setText(record.status);

            boolean isApproved = record.approval.equals("Approved");
            vh.approval.setTextColor(context.getResources().getColor(isApproved ? R.color.status_active : R.color.status_inactive));
            vh.approvalIcon.setImageResource(isApproved ? R.drawable.status_active : R.drawable.status_inactive);
            vh.approval.setText(record.approval);

            vh.date.setText(record.date);

            // Each amount must be a decimal integer string or parseInt throws
            // NumberFormatException. "250" shows "Rs. 250" in rate_amount colour; "0" shows "NA"
            // in inactive_text colour.
            int amount1 = Integer.parseInt(record.amount1);
            vh.amount1.setText(amount1 > 0 ? "Rs. " + amount1 : "NA");
            vh.amount1.setTextColor(amount1 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            int amount2 = Integer.parseInt(record.amount2);
            vh.amount2.setText(amount2 > 0 ? "Rs. " + amount2 : "NA");
            vh.amount2.setTextColor(amount2 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            int amount3 = Integer.parseInt(record.amount3);
            vh.amount3.setText(amount3 > 0 ? "Rs. " + amount3 : "NA");
            vh.amount3.setTextColor(amount3 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            int amount4 = Integer.parseInt(record.amount4);
            vh.amount4.setText(amount4 > 0 ? "Rs. " + amount4 : "NA");
            vh.amount4.setTextColor(amount4 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            int amount5 = Integer.parseInt(record.amount5);
            vh.amount5.setText(amount5 > 0 ? "Rs. " + amount5 : "NA");
            vh.amount5.setTextColor(amount5 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            int amount6 = Integer.parseInt(record.amount6);
            vh.amount6.setText(amount6 > 0 ? "Rs. " + amount6 : "NA");
            vh.amount6.setTextColor(amount6 == 0 ? context.getResources().getColor(R.color.inactive_text) : context.getResources().getColor(R.color.rate_amount));

            vh.note.setText(record.note);

            Picasso.get().load(record.imageUrl).into(vh.titleIcon);
          }
        }

        break;
      }
      case 1: {
        final ItemViewHolder vh = (ItemViewHolder) holder;

        if(this.items != null) {
          OrderRecord record =  (OrderRecord) this.items.get(position);

          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

          if(record != null) {
            vh.messageText.setText(record.title);
            vh.amountText.setText(record.amount);
            vh.dateText.setText(record.date);
            vh.statusText.setText(record.status);
            vh.nameText.setText(record.name);
            vh.bikeText.setText(record.bike);
            vh.priceText.setText(record.price);
            vh.durationText.setText(record.duration);
            vh.locationText.setText(record.location);
            vh.contactText.setText(record.contact);
            vh.noteText.setText(record.note);
            // Charges are prefixed as given, without parsing, so an empty charge shows just "Rs.
            // ".
            vh.idText.setText("Rs. " + record.charge1);
            vh.addressText.setText("Rs. " + record.charge2);
            vh.typeText.setText("Rs. " + record.charge3);
            vh.codeText.setText(record.code);
            vh.extraText.setText("Rs. " + record.charge4);

            // Joins reference and amount with ';': "B7" and "500" give "B7;500". The two parts can
            // be split apart again only while neither contains ';'.
            String string = record.reference + ";" + record.amount;
            vh.container.setTag(string);
          }
        }

        break;
      }
      case 2: {
        final ListItemViewHolder vh = (ListItemViewHolder) holder;

        if(this.items != null) {
          ItemRecord record =  (ItemRecord) this.items.get(position);

          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

          if(record != null) {
            vh.headerText.setText(record.header);
            vh.subjectText.setText(record.subject);

            String value = record.value;
            // An empty value hides leftRow; a null value throws here.
            if(!value.isEmpty()) {
              vh.leftRow.setVisibility(View.VISIBLE);
            } else {
              vh.leftRow.setVisibility(View.GONE);
              value = "";
            }
            vh.valueText.setText(value);

            vh.hintText.setText(record.hint);

            // Three-part tag in the same ';' format: "a", "b", "c" give "a;b;c".
            String string = record.tagPrefix + ";" + record.tagMiddle + ";" + record.tagSuffix;
            vh.rightRow.setTag(string);
          }
        }

        break;
      }
      default: {
        final ReservationViewHolder vh = (ReservationViewHolder) holder;

        if(this.items != null) {
          SummaryRecord record =  (SummaryRecord) this.items.get(position);

          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

          if(record != null) {
            vh.dateText.setText(record.date);
            vh.timeText.setText(record.time);
            vh.roomText.setText(record.room);
            vh.priceText.setText("Rs. " + record.price);
            vh.statusText.setText(record.status);
            vh.tagText.setText(record.label);
            vh.actionButton.setTag(record.actionTag);

          }
        }

        break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch(this.viewType) {
      case 0: {
        // With false, the view gets the parent's layout params but is not added to parent. Record
        // rows get no click listener.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_record, parent, false);
        return new RecordViewHolder(v);
      }
      case 1: {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_booking, parent, false);
        LinearLayout row = (LinearLayout) v.findViewById(R.id.booking_record);
        // The listener is attached once per created view, not on every bind. Each layout passes
        // its own mode: 1 here, 2 for list rows, 3 for the reservation button.
        // A tap anywhere on the row reads the tag that binding sets on the row's item_container.
        row.setOnClickListener(new BookingClickListener(this, v.findViewById(R.id.item_container), 1));
        return new ItemViewHolder(v);
      }
      case 2: {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_list, parent, false);
        LinearLayout row = (LinearLayout) v.findViewById(R.id.list_item);
        // Likewise the tag of the row's right_lay.
        row.setOnClickListener(new BookingClickListener(this, v.findViewById(R.id.right_lay), 2));
        return new ListItemViewHolder(v);
      }
      default: {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_reservation, parent, false);
        Button actionButton = (Button) v.findViewById(R.id.reservation_action);
        actionButton.setOnClickListener(new BookingClickListener(this, actionButton, 3));
        return new ReservationViewHolder(v);
      }
    }
  }

  /**
   * Items and context are stored as given. Context must be non-null for viewType 0, which reads
   * colours through it.
   */
  public RecordAdapter(Context context, List items, int viewType) {
    this.viewType = viewType;
    this.items = items;
    this.context = context;
  }
}
