/*
 * Copies the date picked in a date dialog into the archive activity's shared calendar, then has
 * the activity redraw its feeding-time text.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ArchiveDateSetListener implements DatePickerDialog.OnDateSetListener {

    final NewArchiveActivity activity;
	ArchiveDateSetListener(NewArchiveActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker's month is zero-based, as Calendar.MONTH is, so no shift is needed.
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		activity.updateFeedingTimeText();
	}
}
