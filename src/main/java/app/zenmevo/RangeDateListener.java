/*
 * Formats a date picker's result into the text field it was built with, replacing any text already
 * there.
 */
package app.zenmevo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

/**
 * Writes the picked date, as dd-MM-yyyy, into a list screen's from or to date field.
 */
public final class RangeDateListener implements DatePickerDialog.OnDateSetListener {
  public final EditText field;

  public RangeDateListener(EditText field) {
    this.field = field;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // The month is zero-based, hence the + 1, and %02d pads to two digits, so day 5 with month
    // index 0 gives "05-01-" followed by the year.
    this.field.setText(String.format("%02d", day) + "-" + String.format("%02d", month + 1) + "-" + year);
  }
}
