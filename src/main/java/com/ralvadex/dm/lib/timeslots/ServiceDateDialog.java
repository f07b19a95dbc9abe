/*
 * Shows a full-width, untitled dialog listing bookable service times for one dealer and hands the
 * tapped time to ServiceRegistrationActivity.onTimeSlotSelected before closing. bindDates picks
 * one of three list builders from AppConfig flags: fixed daily times, a half-hour walk starting
 * tomorrow, or a walk through the dealer's work hours starting now. Each builder returns one flat
 * list in which String entries are day headers and Date entries are slots, and the adapters
 * disable headers so only slots can be tapped. Each builder shifts the device clock by the
 * dealer's utcDiff so Calendar fields read the dealer's local time.
 */
package com.ralvadex.dm.lib.timeslots;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.WorkDay;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceDateDialog extends Dialog {
	/**
	 * Receives the chosen slot through onTimeSlotSelected and supplies the resources for weekday
	 * names.
	 */
	private ServiceRegistrationActivity activity = null;

	/**
	 * Adapter for the two work-hour branches; the fixed-slot branch uses its own local
	 * DealerSlotAdapter instead. On a first bind it stays null when the default branch has no
	 * days.
	 */
	private SlotAdapter adapter = null;

	/**
	 * True selects dealer.serviceWorkDays instead of workDays; its negation is the flag given to
	 * AppUtils.isEarlyClosing.
	 */
	private boolean useServiceDays = false;

	public ServiceDateDialog(ServiceRegistrationActivity activity, Dealer selectedDealer, boolean useServiceDays) {
		super(activity, R.style.DlgTheme);

		this.activity = activity;
		this.useServiceDays = useServiceDays;

		// Must run before setContentView in bindDates, since window features can only be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		bindDates(selectedDealer);
	}

	/**
	 * Sets the layout and fills the list from one source chosen by AppConfig: any fixed-slot flag
	 * wins, then customStartDateInTimeslots, otherwise the dealer's work hours.
	 */
	protected void bindDates(final Dealer dealer) {
		setContentView(R.layout.dialog_service_select_date_old);
		// Sizing the window after setContentView makes the dialog span the screen width and fit
		// its content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ListView list = (ListView) findViewById(R.id.DialogServiceDates_List);
		// The no-dates text is shown whenever the adapter is null or empty.
		list.setEmptyView(findViewById(R.id.DialogServiceDates_TextNoDates));

		List<WorkDay> days;
		if (useServiceDays) {
			days = dealer.serviceWorkDays;
		} else {
			days = dealer.workDays;
		}
		if (AppConfig.fixedSlots12_15_19 || AppConfig.fixedSlots13_19 || AppConfig.fixedSlots12_15_18
				|| AppConfig.fixedSlots13_17) {
			// Early closing is looked up for this dealer; in fixedSlots13_19 mode it moves the
			// evening slot from 19 to 18.
			boolean shouldTemp = AppUtils.isEarlyClosing(dealer.dealerId, !useServiceDays);

			ArrayList<Object> slots = buildFixedSlots(dealer.utcDiff, shouldTemp);
			final DealerSlotAdapter adapter = new DealerSlotAdapter(activity, slots, dealer);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Day headers are disabled in the adapter, so clicks only arrive on Date rows
					// and the cast holds; the date goes through reverseTimeZoneOffset with the
					// dealer's utcDiff before becoming a TimeSlot.
					Date date = (Date) adapter.getItem(position);
					activity.onTimeSlotSelected(new TimeSlot(DealerUtils.reverseTimeZoneOffset(date, dealer.utcDiff)));
					dismiss();
				}

			});
		} else if (AppConfig.customStartDateInTimeslots) {
			ArrayList<Object> slots = buildWorkDaySlots(days, dealer.utcDiff);
			adapter = new SlotAdapter(activity, slots, null);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Date date = (Date) adapter.getItem(position);

					activity.onTimeSlotSelected(new TimeSlot(DealerUtils.reverseTimeZoneOffset(date, dealer.utcDiff)));
					dismiss();
				}

			});
		} else {
			if (days != null && days.size() > 0) {
				// Overwrites the hours on the dealer's own WorkDay objects, so the change stays on
				// the dealer after the dialog closes; null times stay null, so closed days stay
				// closed.
				if (AppConfig.forceWorkHours9to20 && !useServiceDays) {
					for (WorkDay workDay : days) {
						if (workDay.startTime != null) {
							workDay.startTime = "09:00";
						}
						if (workDay.endTime != null) {
							workDay.endTime = "20:00";
						}
					}
				}
				// customStartDateInTimeslots is always false here because the branch above took
				// the true case, so buildSlots starts from the current time.
				ArrayList<Object> slots = buildSlots(days, dealer.utcDiff, AppConfig.customStartDateInTimeslots);
				adapter = new SlotAdapter(activity, slots, null);
			}
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Date date = (Date) adapter.getItem(position);

					activity.onTimeSlotSelected(new TimeSlot(DealerUtils.reverseTimeZoneOffset(date, dealer.utcDiff)));
					dismiss();
				}

			});
		}
	}

	/**
	 * Builds day headers and slots stepping through the bound work days until
	 * AppConfig.serviceDateSlots slots exist; it returns no slots if no day has hours.
	 */
	protected ArrayList<Object> buildSlots(List<WorkDay> days, int utcDiff, boolean customStartDate) {
		ArrayList<Object> result = new ArrayList<Object>();
		// The index is Calendar.DAY_OF_WEEK minus one: dayOfWeek 7 goes to index 0 (Sunday) and 1
		// to 6 keep their own index, so 1 is Monday; a later duplicate replaces an earlier one and
		// a value above 7 throws.
		WorkDay[] bindedWorkDays = new WorkDay[7];
		for (WorkDay day : days) {
			if (day.dayOfWeek == 7) {
				bindedWorkDays[0] = day;
			} else {
				bindedWorkDays[day.dayOfWeek] = day;
			}
		}
		// Without any opening hours the loop below could never count a slot, so the empty list is
		// returned.
		if (!hasWorkHours(bindedWorkDays)) {
			return result;
		}
		Resources res = activity.getResources();

		Calendar now = Calendar.getInstance();

		// Subtracts the device's raw offset in whole hours and adds the dealer's utcDiff; e.g. a
		// device at UTC+3 and utcDiff 5 turns 10:00 into 12:00.
		int offset = now.getTimeZone().getRawOffset();
		int diff = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
		now.add(Calendar.HOUR, diff * -1);
		now.add(Calendar.HOUR, utcDiff);

		int startMinutes = 10;
		// Rounds up to the next multiple of 10 minutes, always moving forward: 14:37 becomes
		// 14:40, and 14:40 becomes 14:50.
		now.add(Calendar.MINUTE, now.get(Calendar.MINUTE) % 10 * -1 + startMinutes);
		if (customStartDate) {
			now.add(Calendar.DAY_OF_YEAR, 1);
		}

		int slots = 0;
		boolean addDay = true;
		Calendar time = now;

		if (customStartDate || !isWithinWorkHours(now, bindedWorkDays)) {
			// start from the rounded current time
		} else {
			// align today's slots to the step, counted from the start of the work day
			time = (Calendar) now.clone();
			int weekDayIndex = time.get(Calendar.DAY_OF_WEEK) - 1;
			WorkDay today = bindedWorkDays[weekDayIndex];
			// Walks back in 10-minute steps while still inside today's hours; isSlotAvailable
			// stops the walk once it leaves the opening time or crosses into the previous day.
			while (isSlotAvailable(time, today, weekDayIndex)) {
				time.add(Calendar.MINUTE, -1 * startMinutes);
			}

			// One step forward lands on the first in-hours point, then serviceDateStep steps move
			// up to the current time. Example: opening 09:00, step 30, now 14:40 goes back to
			// 08:50, forward to 09:00, then on to 14:00, 14:30 and finally 15:00 as the first
			// slot.
			time.add(Calendar.MINUTE, startMinutes);
			while (time.get(Calendar.HOUR_OF_DAY) < now.get(Calendar.HOUR_OF_DAY)) {
				time.add(Calendar.MINUTE, AppConfig.serviceDateStep);
			}

			while (time.get(Calendar.HOUR_OF_DAY) <= now.get(Calendar.HOUR_OF_DAY)
					&& time.get(Calendar.MINUTE) < now.get(Calendar.MINUTE)) {
				time.add(Calendar.MINUTE, AppConfig.serviceDateStep);
			}
		}

		while (slots < AppConfig.serviceDateSlots) {
			// Passing through the first 10 minutes after midnight marks a new day, so the next
			// in-hours slot gets a day header first.
			if (time.get(Calendar.HOUR_OF_DAY) == 0 && time.get(Calendar.MINUTE) - startMinutes < 0) {
				addDay = true;
			}

			if (isWithinWorkHours(time, bindedWorkDays)) {
				if (addDay) {
					// The header is a weekday name plus date; as a String it is not counted in
					// slots and is disabled in the adapter.
					result.add(res.getStringArray(R.array.days_week)[time.get(Calendar.DAY_OF_WEEK) - 1] + ", "
							+ DealerUtils.formatDateDefault(time.getTime()));
					addDay = false;
				}

				result.add(time.getTime());
				slots++;

				time.add(Calendar.MINUTE, AppConfig.serviceDateStep);
			} else {
				// Outside hours the walk advances on the 10-minute grid until a time inside hours
				// is found.
				time.add(Calendar.MINUTE, startMinutes);
			}
		}

		return result;
	}

	// Fixed daily slots: the ones still left today, then whole days until the slot limit is reached.
	protected ArrayList<Object> buildFixedSlots(int utcDiff, boolean shouldTemp) {
		ArrayList<Object> result = new ArrayList<Object>();
		Resources res = activity.getResources();

		Calendar now = Calendar.getInstance();
		int offset = now.getTimeZone().getRawOffset();
		int diff = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
		now.add(Calendar.HOUR, diff * -1);
		// Same shift into the dealer's clock as in buildSlots.
		now.add(Calendar.HOUR, utcDiff);

		int slots = 0;

		// time is the same object as now, not a copy, so every change below also moves now.
		Calendar time = now;

		// Any minutes past the hour round up to the next hour, then minute 59 is set, so each slot
		// sits at HH:59; e.g. 13:20 gives 14:59 and 13:00 gives 13:59.
		if (now.get(Calendar.MINUTE) != 0) {
			time.add(Calendar.HOUR_OF_DAY, 1);
		}

		time.set(Calendar.MINUTE, 59);
		// Today gets only the slots whose hour is not yet reached, with no header row; e.g. in
		// fixedSlots12_15_19 mode 14:59 yields 15:59 and 19:59, and from 20:00 on nothing.
		if (AppConfig.fixedSlots12_15_19) {
			if (time.get(Calendar.HOUR_OF_DAY) < 13) {
				time.set(Calendar.HOUR_OF_DAY, 12);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 19);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < 16) {
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 19);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < 20) {
				time.set(Calendar.HOUR_OF_DAY, 19);
				result.add(time.getTime());
			}
		} else if (AppConfig.fixedSlots13_19) {
			if (time.get(Calendar.HOUR_OF_DAY) < 14) {
				time.set(Calendar.HOUR_OF_DAY, 13);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, shouldTemp ? 18 : 19);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < (shouldTemp ? 19 : 20)) {
				time.set(Calendar.HOUR_OF_DAY, shouldTemp ? 18 : 19);
				result.add(time.getTime());
			}
		} else if (AppConfig.fixedSlots12_15_18) {
			if (time.get(Calendar.HOUR_OF_DAY) < 13) {
				time.set(Calendar.HOUR_OF_DAY, 12);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 18);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < 16) {
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 18);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < 19) {
				time.set(Calendar.HOUR_OF_DAY, 18);
				result.add(time.getTime());
			}
		} else if (AppConfig.fixedSlots13_17) {
			if (time.get(Calendar.HOUR_OF_DAY) < 14) {
				time.set(Calendar.HOUR_OF_DAY, 13);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 17);
				result.add(time.getTime());
			} else if (time.get(Calendar.HOUR_OF_DAY) < 18) {
				time.set(Calendar.HOUR_OF_DAY, 17);
				result.add(time.getTime());
			}
		}
		// Moves to the next day; hour 1 only serves the header date, since every slot sets its own
		// hour.
		time.add(Calendar.DAY_OF_WEEK, 1);
		time.set(Calendar.HOUR_OF_DAY, 1);

		while (slots < AppConfig.serviceDateSlots) {
			result.add(res.getStringArray(R.array.days_week)[time.get(Calendar.DAY_OF_WEEK) - 1] + ", "
					+ DateFormat.getDateInstance(DateFormat.SHORT).format(time.getTime()));
			if (AppConfig.fixedSlots12_15_19) {
				time.set(Calendar.HOUR_OF_DAY, 12);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 19);
				result.add(time.getTime());
			} else if (AppConfig.fixedSlots13_19) {
				time.set(Calendar.HOUR_OF_DAY, 13);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, shouldTemp ? 18 : 19);
				result.add(time.getTime());
			} else if (AppConfig.fixedSlots12_15_18) {
				time.set(Calendar.HOUR_OF_DAY, 12);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 15);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 18);
				result.add(time.getTime());
			} else if (AppConfig.fixedSlots13_17) {
				time.set(Calendar.HOUR_OF_DAY, 13);
				result.add(time.getTime());
				time.set(Calendar.HOUR_OF_DAY, 17);
				result.add(time.getTime());
			}
			time.add(Calendar.DAY_OF_WEEK, 1);
			// Each day counts as 4 in every mode, so the number of days listed is serviceDateSlots
			// / 4 rounded up; e.g. 10 gives 3 days.
			slots = slots + 4;
		}

		return result;
	}

	/**
	 * Same walk as buildSlots but on a 30-minute grid, always starting from tomorrow and without
	 * aligning to the work day start; no slots if no day has hours.
	 */
	private ArrayList<Object> buildWorkDaySlots(List<WorkDay> days, int utcDiff) {
		ArrayList<Object> result = new ArrayList<Object>();
		// A null list yields no slots.
		if (days == null) {
			return result;
		}
		WorkDay[] bindedWorkDays = new WorkDay[7];
		for (WorkDay day : days) {
			if (day.dayOfWeek == 7) {
				bindedWorkDays[0] = day;
			} else {
				bindedWorkDays[day.dayOfWeek] = day;
			}
		}
		if (!hasWorkHours(bindedWorkDays)) {
			return result;
		}
		Resources res = activity.getResources();

		Calendar time = Calendar.getInstance();
		int offset = time.getTimeZone().getRawOffset();
		int diff = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
		// Same shift into the dealer's clock as in buildSlots, done in one add.
		time.add(Calendar.HOUR, utcDiff - diff);

		int startMinutes = 30;
		// Rounds up to the next half hour, always moving forward: 14:37 and 14:30 both give 15:00;
		// then one day is added so the list starts tomorrow.
		time.add(Calendar.MINUTE, startMinutes - time.get(Calendar.MINUTE) % startMinutes);
		time.add(Calendar.DAY_OF_YEAR, 1);

		// Same header logic as buildSlots, held as 1 or 0 instead of a boolean.
		int addDay = 1;
		int slots = 0;
		while (slots < AppConfig.serviceDateSlots) {
			if (time.get(Calendar.HOUR_OF_DAY) == 0 && time.get(Calendar.MINUTE) - startMinutes < 0) {
				addDay = 1;
			}

			if (isWithinWorkHours(time, bindedWorkDays)) {
				if (addDay == 1) {
					result.add(res.getStringArray(R.array.days_week)[time.get(Calendar.DAY_OF_WEEK) - 1] + ", "
							+ DealerUtils.formatDateDefault(time.getTime()));
					addDay = 0;
				}

				result.add(time.getTime());
				slots++;

				time.add(Calendar.MINUTE, AppConfig.serviceDateStep);
			} else {
				time.add(Calendar.MINUTE, startMinutes);
			}
		}

		return result;
	}

	/**
	 * True when some day has both a start and an end time, so that a slot walk can end.
	 */
	private static boolean hasWorkHours(WorkDay[] days) {
		for (WorkDay day : days) {
			if (day != null && day.startTime != null && day.endTime != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the weekday of the given time has hours and its time of day lies in [start, end):
	 * with 09:00 to 20:00, 19:59 is in and 20:00 is out. Times must be "H:M" strings or parsing
	 * throws; apart from the isAllDay case, an end at or before the start never matches.
	 */
	protected boolean isWithinWorkHours(final Calendar now, WorkDay[] days) {
		int dayIndex = now.get(Calendar.DAY_OF_WEEK) - 1;
		int hours = now.get(Calendar.HOUR_OF_DAY);
		int minutes = now.get(Calendar.MINUTE);

		WorkDay day = days[dayIndex];
		if (day != null && day.startTime != null && day.endTime != null) {
			if (DealerUtils.isAllDay(day.startTime, day.endTime))
				return true;
			else {
				int startHours = Integer.parseInt(day.startTime.split(":")[0]);
				int startHoursMinutes = Integer.parseInt(day.startTime.split(":")[1]);

				int endHours = Integer.parseInt(day.endTime.split(":")[0]);
				int endHoursMinutes = Integer.parseInt(day.endTime.split(":")[1]);

				int nowMinutes = hours * 60 + minutes;

				if (nowMinutes < (startHours * 60 + startHoursMinutes)
						|| nowMinutes >= (endHours * 60 + endHoursMinutes))
					return false;
				return true;
			}
		} else
			return false;
	}

	/**
	 * Only checks hours when the given weekday index is the one in time.
	 */
	protected boolean isSlotAvailable(final Calendar time, WorkDay day, int dayIndex) {
		int currentDayIndex = time.get(Calendar.DAY_OF_WEEK) - 1;
		if (day != null && day.startTime != null && day.endTime != null && dayIndex == currentDayIndex) {
			if (DealerUtils.isAllDay(day.startTime, day.endTime))
				return true;
			else {
				int hours = time.get(Calendar.HOUR_OF_DAY);
				int minutes = time.get(Calendar.MINUTE);

				int startHours = Integer.parseInt(day.startTime.split(":")[0]);
				int startHoursMinutes = Integer.parseInt(day.startTime.split(":")[1]);

				int endHours = Integer.parseInt(day.endTime.split(":")[0]);
				int endHoursMinutes = Integer.parseInt(day.endTime.split(":")[1]);

				if (hours < startHours || minutes < startHoursMinutes) {
					return false;
				}

				// A slot must begin strictly before the end time; with an end of 20:00, 19:50
				// passes and 20:00 fails.
				if (hours < endHours || (hours == endHours && minutes < endHoursMinutes)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Renders headers and slots like SlotAdapter, but formats times with
	 * DealerUtils.formatDateWithZone and the dealer's early-closing flag; as an inner class it
	 * reads the dialog's useServiceDays.
	 */
	public class DealerSlotAdapter extends BaseAdapter {

		protected Context context;

		protected ArrayList<Object> items;

		private Dealer dealer;

		public DealerSlotAdapter(Context context, ArrayList<Object> items, Dealer dealer) {
			this.context = context;
			this.items = items;
			this.dealer = dealer;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);

			TextView tv = new TextView(context);
			tv.setPadding(30, 20, 30, 20);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (item instanceof String) {
				tv.setGravity(Gravity.LEFT);
				tv.setText(item.toString());
			} else if (item instanceof Date) {
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				Date time = (Date) item;
				boolean shouldTemp = AppUtils.isEarlyClosing(dealer.dealerId, !useServiceDays);
				String timeFormat = DealerUtils.formatDateWithZone(time, shouldTemp);
				tv.setText(timeFormat);
			}

			return tv;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only Date rows are clickable, which is what lets the click listeners in bindDates
			// cast to Date.
			Object item = getItem(position);

			if (item instanceof Date)
				return true;
			else
				return false;
		}

	}
}
