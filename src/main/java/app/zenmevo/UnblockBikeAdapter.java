/*
 * Binds each BlockedBike into a row with photo, title, RC number, period and comments, and wires
 * the row's button to start an unblock request. The block id and button of the tapped row are kept
 * in the adapter's public fields, which the request task, given this adapter, reads afterwards.
 * The credentials are read from preferences once, when the adapter is built.
 */
package app.zenmevo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.evdaza.dealer.R;

import java.util.List;

import prefs.PrefsHelper;
import utils.AppUtils;

/**
 * The blocked vehicles list. A row's Unblock button sends the block's id (ApiTask 1), which then
 * updates that button.
 */
public final class UnblockBikeAdapter extends RecyclerView.Adapter<UnblockBikeAdapter.BlockedViewHolder> {

    public final Context context;
    public final List items;
    public final int userId;
    public final String apiKey;
    /**
     * selectedId and unblockButton describe only the most recent tap; a later tap replaces both
     * before its own task starts.
     */
    public int selectedId;
    public Button unblockButton;

    public UnblockBikeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // These are read once here, so a session change after construction does not reach this
        // adapter.
        this.userId = PrefsHelper.getUserId(context);
        this.apiKey = PrefsHelper.getString(context, "api_key");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public BlockedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlockedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_blocked, parent, false));
    }

    @Override
    public void onBindViewHolder(BlockedViewHolder vh, int position) {
        final BlockedBike bike = (BlockedBike) items.get(position);
        vh.title.setText(bike.title);
        vh.rcNumber.setText(bike.rcNumber);
        vh.from.setText(bike.fromDate + " " + bike.fromTime);
        vh.to.setText(bike.toDate + " " + bike.toTime);
        vh.comments.setText(bike.comments);
        Picasso.get().load(bike.image).into(vh.image);
        vh.unblock.setOnClickListener(v -> {
            // With no network the tap only shows a toast: the button keeps its label and no id is
            // stored.
            if (!AppUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Please Check Internet Connection!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both fields must be set before execute, since the task reads them; the
            // "Unblocking..." label stays until the task changes the button.
            selectedId = bike.id;
            unblockButton = (Button) v;
            unblockButton.setText("Unblocking...");
            new ApiTask(1, UnblockBikeAdapter.this).execute("");
        });
    }

    public static final class BlockedViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title, rcNumber, from, to, comments;
        public final Button unblock;

        public BlockedViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.blocked_image);
            title = v.findViewById(R.id.blocked_title);
            rcNumber = v.findViewById(R.id.blocked_rc);
            from = v.findViewById(R.id.blocked_from);
            to = v.findViewById(R.id.blocked_to);
            comments = v.findViewById(R.id.blocked_comments);
            unblock = v.findViewById(R.id.blocked_unblock);
        }
    }
}
