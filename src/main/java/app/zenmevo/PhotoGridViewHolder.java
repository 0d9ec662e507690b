/*
 * Caches the views of one grid row so an adapter can bind them without repeated lookups. The
 * constructor finds twenty views by id and stores each in a public field: a title, sixteen image
 * slots, a footer text, a status text and a footer layout.
 */
package app.zenmevo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.evdaza.dealer.R;
import androidx.recyclerview.widget.RecyclerView;

public final class PhotoGridViewHolder extends RecyclerView.ViewHolder {
   
	/**
	 * Filled from dateTextView; whatever its name suggests, it is the view with that id.
	 */
	public final	TextView				titleText;
   	/**
   	 * Sixteen separate fields map in order to thumbnail1_img through thumbnail16_img. There is no
   	 * array, so code that fills them must name each slot, and a slot whose id is missing from the
   	 * layout stays null.
   	 */
   	public final 	ImageView 				thumbnail1;
   	public final 	ImageView 				thumbnail2;
	public final 	ImageView 				thumbnail3;
	public final 	ImageView 				thumbnail4;
	public final 	ImageView 				thumbnail5;
	public final 	ImageView 				thumbnail6;
   	public final 	ImageView 				thumbnail7;
	public final 	ImageView 				thumbnail8;
	public final 	ImageView 				thumbnail9;
	public final 	ImageView 				thumbnail10;
	public final 	ImageView 				thumbnail11;
   	public final 	ImageView 				thumbnail12;
	public final 	ImageView 				thumbnail13;
	public final 	ImageView 				thumbnail14;
	public final 	ImageView 				thumbnail15;
	public final 	ImageView 				thumbnail16;
	/**
	 * Holds the view with id instructionText.
	 */
	public final 	TextView				footerText;
	/**
	 * The only non-final field, so it may be reassigned after the constructor sets it.
	 */
	public	TextView				statusText = null;
	public final	LinearLayout			footerRow;

    public PhotoGridViewHolder(View paramView) {
        super(paramView);
        this.titleText = (TextView)paramView.findViewById(R.id.dateTextView);
        this.thumbnail1 = (ImageView)paramView.findViewById(R.id.thumbnail1_img);
        this.thumbnail2 = (ImageView)paramView.findViewById(R.id.thumbnail2_img);
        this.thumbnail3 = (ImageView)paramView.findViewById(R.id.thumbnail3_img);
        this.thumbnail4 = (ImageView)paramView.findViewById(R.id.thumbnail4_img);
        this.thumbnail5 = (ImageView)paramView.findViewById(R.id.thumbnail5_img);
        this.thumbnail6 = (ImageView)paramView.findViewById(R.id.thumbnail6_img);
        this.thumbnail7 = (ImageView)paramView.findViewById(R.id.thumbnail7_img);
        this.thumbnail8 = (ImageView)paramView.findViewById(R.id.thumbnail8_img);
        this.thumbnail9 = (ImageView)paramView.findViewById(R.id.thumbnail9_img);
        this.thumbnail10 = (ImageView)paramView.findViewById(R.id.thumbnail10_img);
        this.thumbnail11 = (ImageView)paramView.findViewById(R.id.thumbnail11_img);
        this.thumbnail12 = (ImageView)paramView.findViewById(R.id.thumbnail12_img);
        this.thumbnail13 = (ImageView)paramView.findViewById(R.id.thumbnail13_img);
        this.thumbnail14 = (ImageView)paramView.findViewById(R.id.thumbnail14_img);
        this.thumbnail15 = (ImageView)paramView.findViewById(R.id.thumbnail15_img);
        this.thumbnail16 = (ImageView)paramView.findViewById(R.id.thumbnail16_img);
        this.footerText = (TextView) paramView.findViewById(R.id.instructionText);
        this.statusText = (TextView)paramView.findViewById(R.id.statusTextView);
        this.footerRow = (LinearLayout)paramView.findViewById(R.id.footerRow);
    }
}
