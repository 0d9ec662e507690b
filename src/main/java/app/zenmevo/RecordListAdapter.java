/*
 * Binds one of two record lists into a RecyclerView. The type fixed at construction picks the
 * layout and holder that are created and decides how items are cast and bound, so every item must
 * be of that type's class. viewType is ignored, so all rows of one adapter look the same.
 */
package app.zenmevo;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.evdaza.dealer.R;

import java.util.List;

/**
 * The incentives list (type 0, IncentivePayment rows in BookingViewHolder) and the reviews list
 * (type 1, CustomerReview rows in PhotoGridViewHolder: the customer's photo and three five-star
 * rows).
 */
public final class RecordListAdapter extends RecyclerView.Adapter {

    public final List items;
    public final int type;

    public RecordListAdapter(List items, int type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 0) {
            return new BookingViewHolder(inflater.inflate(R.layout.list_item_layout_incentive, parent, false));
        }
        return new PhotoGridViewHolder(inflater.inflate(R.layout.list_item_layout_review, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (type == 0) {
            BookingViewHolder vh = (BookingViewHolder) holder;
            IncentivePayment record = (IncentivePayment) items.get(position);
            vh.titleText.setText(record.reason);
            vh.countText.setText(record.incentiveType);
            // The amounts get a "Rs. " prefix here, so a totalIncentive of "250" shows as "Rs.
            // 250".
            vh.priceText.setText("Rs. " + record.totalIncentive);
            vh.codeText.setText("Rs. " + record.deduction);
            vh.amountText.setText("Rs. " + record.finalIncentive);
            vh.statusText.setText(record.status);
            vh.nameText.setText(record.paymentMode);
            vh.dateText.setText(record.paymentDate);
            vh.infoText.setText(record.comments);
            return;
        }
        PhotoGridViewHolder vh = (PhotoGridViewHolder) holder;
        CustomerReview record = (CustomerReview) items.get(position);
        vh.statusText.setText(record.customerName);
        vh.titleText.setText(record.reviewDate);
        vh.footerText.setText(record.comments);
        // thumbnail1 is the customer photo, loaded asynchronously by Picasso; thumbnail2 to
        // thumbnail16 are three rows of five stars, for the overall, dealer and bike ratings.
        Picasso.get().load(record.image).into(vh.thumbnail1);
        setStars(Float.parseFloat(record.overall), vh.thumbnail2, vh.thumbnail3, vh.thumbnail4, vh.thumbnail5, vh.thumbnail6);
        setStars(Float.parseFloat(record.dealer), vh.thumbnail7, vh.thumbnail8, vh.thumbnail9, vh.thumbnail10, vh.thumbnail11);
        setStars(Float.parseFloat(record.bike), vh.thumbnail12, vh.thumbnail13, vh.thumbnail14, vh.thumbnail15, vh.thumbnail16);
    }

    // Full stars up to the rating, a half star for a fraction, then empty stars.
    private static void setStars(float rating, ImageView... stars) {
        // Star i is full when i <= rating, and the first star past the whole part turns half
        // whenever the rating has any fraction. So 3.5 and 3.2 both draw three full stars, one
        // half and one empty star, while 0 draws five empty stars.
        for (int i = 1; i <= stars.length; i++) {
            if (i <= rating) {
                stars[i - 1].setImageResource(R.drawable.star_full);
            } else if (i - 1 < rating && Math.round(rating) != rating) {
                stars[i - 1].setImageResource(R.drawable.star_half);
            } else {
                stars[i - 1].setImageResource(R.drawable.star_empty);
            }
        }
    }
}
