/*
 * Writes a date chosen in a DatePickerDialog into the from-date field (mode 0) or the to-date
 * field (any other mode) of a BlockABikeActivity, then calls validateSchedule on that activity.
 */
package app.zenmevo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.evdaza.dealer.BlockABikeActivity;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  public final BlockABikeActivity activity;
  public final int mode;

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    switch(this.mode) {
      case 0: {
        // DatePicker months start at 0, so month index 2 becomes 03; with day 5 the text reads
        // 05-03- followed by the year, in dd-MM-yyyy order.
        this.activity.fromDateEditText.setText(String.format("%02d", day) + "-" + String.format("%02d", month + 1) + "-" + year);
        BlockABikeActivity.validateSchedule(activity);
        break;
      }
      default: {
        this.activity.toDateEditText.setText(String.format("%02d", day) + "-" + String.format("%02d", month + 1) + "-" + year);
        BlockABikeActivity.validateSchedule(activity);
        break;
      }
    }
  }

  public DateSetListener(BlockABikeActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }
}
