/*
 * Shows a DatePicker in a title-less dialog, keeps the picked date inside optional min and max
 * bounds, and passes the chosen day to a DateSelectCallback when OK is tapped. The constructor
 * restyles the pickers' dividers, captures the year, month and day of each bound, and installs a
 * change listener that moves an out-of-range pick back toward the bound by calling updateDate. The
 * skipChange field is shared between that listener and its own updateDate calls so the echo of a
 * correction isn't clamped again. isAfterMax and isBeforeMin compare full timestamps and treat a
 * null bound as no limit.
 */
package com.ralvadex.dm.lib.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends Dialog {
	private DateSelectCallback callback = null;
	private DatePicker datePicker;
	private Date minDate;
	private Date maxDate;

	/**
	 * Declared as an inner, non-static abstract class, so any subclass instance needs an enclosing
	 * DatePickerDialog instance.
	 */
	public abstract class DateSelectCallback {
		public abstract void onDateSelected(Date date);
	}

	/**
	 * Set just before the listener's own updateDate call; cleared when the echoed change arrives
	 * or after the call returns.
	 */
	private boolean skipChange;

	@SuppressLint("NewApi")
	public DatePickerDialog(Context context, Date date, Date min, Date max) {
		super(context, R.style.DlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_picker);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		datePicker = (DatePicker) findViewById(R.id.DialogDatePicker_Picker);
		this.minDate = min;
		this.maxDate = max;
		// Replace the selection divider of every NumberPicker inside the DatePicker with the app's line drawable
		LinearLayout ll = ((LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0));
		for (int i = 0; i < ll.getChildCount(); i++) {
			if (ll.getChildAt(i) instanceof NumberPicker) {
				NumberPicker dp = (NumberPicker) ll.getChildAt(i);
				// Searches NumberPicker's declared fields by name; if none matches, that picker
				// keeps its default divider and no error is raised.
				for (Field pf : NumberPicker.class.getDeclaredFields()) {
					if (pf.getName().equals("mSelectionDivider")) {
						pf.setAccessible(true);
						try {
							pf.set(dp, context.getResources().getDrawable(R.drawable.app_line));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
		// With max null the max fields hold today's date; with min null the min fields are read
		// from the same calendar, so they hold max's date or today. The clamp branches that use
		// them run only when the matching bound is non-null.
		Calendar c = Calendar.getInstance();
		if (max != null) {
			c.setTime(max);
		}
		final int maxYear = c.get(Calendar.YEAR);
		final int maxMonth = c.get(Calendar.MONTH);
		final int maxDay = c.get(Calendar.DAY_OF_MONTH);
		if (min != null) {
			c.setTime(min);
		}
		final int minYear = c.get(Calendar.YEAR);
		final int minMonth = c.get(Calendar.MONTH);
		final int minDay = c.get(Calendar.DAY_OF_MONTH);
		// A null date opens on the last value set on c: min if given, else max, else today.
		if (date != null) {
			c.setTime(date);
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Ignore the change caused by our own updateDate call below
						if (skipChange) {
							skipChange = false;
							return;
						}
						Calendar c = Calendar.getInstance();
						// c.set leaves the current time of day in place, so the bound checks
						// compare the picked day at that time against the bound's exact timestamp.
						c.set(year, monthOfYear, dayOfMonth);
						// Every branch below calls updateDate, and updateDate fires this listener
						// again when the date changes; this flag stops that second call from
						// running the clamp.
						skipChange = true;
						// Past max, the year is forced to maxYear. A later month becomes maxMonth,
						// and a later day in maxMonth becomes maxDay.
						if (isAfterMax(c)) {
							// Example with max 15 May (maxMonth 4): picking 20 June of a later
							// year takes the maxMonth < monthOfYear branch and becomes 15 May of
							// maxYear; picking 10 March of a later year keeps March 10 but moves
							// to maxYear.
							if (maxMonth > monthOfYear) {
								view.updateDate(maxYear, monthOfYear, dayOfMonth);
							} else if (maxMonth < monthOfYear) {
								view.updateDate(maxYear, maxMonth, Math.min(dayOfMonth, maxDay));
							} else if (maxDay < dayOfMonth) {
								view.updateDate(maxYear, monthOfYear, maxDay);
							} else {
								view.updateDate(maxYear, monthOfYear, dayOfMonth);
							}
						} else if (isBeforeMin(c)) {
							// Mirror of the max branch: with min 10 May, picking 3 March of that
							// year takes the minMonth > monthOfYear branch and becomes 10 May,
							// since Math.max(3, 10) is 10.
							if (minMonth < monthOfYear) {
								view.updateDate(minYear, monthOfYear, dayOfMonth);
							} else if (minMonth > monthOfYear) {
								view.updateDate(minYear, minMonth, Math.max(dayOfMonth, minDay));
							} else if (minDay > dayOfMonth) {
								view.updateDate(minYear, monthOfYear, minDay);
							} else {
								view.updateDate(minYear, monthOfYear, dayOfMonth);
							}
						} else {
							view.updateDate(year, monthOfYear, dayOfMonth);
						}
						// An unchanged date fires no event, so the flag is cleared here too.
						skipChange = false;
					}
				});
		Button okButton = ((Button) findViewById(R.id.DialogDatePicker_ButtonOk));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					Calendar cal = Calendar.getInstance();
					// Hour, minute and second are set to zero, but the millisecond field keeps the
					// value from getInstance.
					cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
					callback.onDateSelected(cal.getTime());
				}
				// Dismisses whether or not a callback is set.
				dismiss();
			}
		});
		// With AppConfig.kmr on, the OK text uses the special_text_color resource.
		if (AppConfig.kmr) {
			((Button) okButton).setTextColor(getContext().getResources().getColor(R.color.special_text_color));
		}
	}

	/**
	 * True only when the picked time is strictly later than maxDate; an equal timestamp counts as
	 * in range, and a null max always gives false.
	 */
	private boolean isAfterMax(Calendar c) {
		boolean result = false;
		if (maxDate != null) {
			Calendar max = Calendar.getInstance();
			max.setTime(maxDate);
			if (max.getTimeInMillis() < c.getTimeInMillis()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * True only when the picked time is strictly earlier than minDate; a null min always gives
	 * false.
	 */
	private boolean isBeforeMin(Calendar c) {
		boolean result = false;
		if (minDate != null) {
			Calendar max = Calendar.getInstance();
			max.setTime(minDate);
			if (max.getTimeInMillis() > c.getTimeInMillis()) {
				result = true;
			}
		}
		return result;
	}

	public void setCallback(DateSelectCallback callback) {
		this.callback = callback;
	}

}
