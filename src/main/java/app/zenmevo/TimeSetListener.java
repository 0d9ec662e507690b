/*
 * Passes an hour chosen in a TimePickerDialog to BlockABikeActivity.setHourText for the from-time
 * field (mode 0) or the to-time field (any other mode), then calls validateSchedule so the
 * schedule is rechecked.
 */
package app.zenmevo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import in.evdaza.dealer.BlockABikeActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  public final BlockABikeActivity activity;
  public final int mode;

  @Override
  public void onTimeSet(TimePicker view, int hour, int minute) {
    // Any mode other than 0, not just 1, targets the to-time field.
    switch(this.mode) {
      case 0: {
        BlockABikeActivity.setHourText(this.activity, hour, this.activity.fromTimeEditText);
        BlockABikeActivity.validateSchedule(this.activity);
        break;
      }
      default: {
        BlockABikeActivity.setHourText(this.activity, hour, this.activity.toTimeEditText);
        BlockABikeActivity.validateSchedule(this.activity);
        break;
      }
    }
  }

  public TimeSetListener(BlockABikeActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }
}
