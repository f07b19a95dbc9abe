/*
 * Ties the calendar, the day-step buttons and the slot list together through three
 * BehaviorSubjects. loading drives the progress view and the step buttons. selectedDay moves the
 * calendar, sets the date label and, when it changes, reloads the slot list. freeSlots switches
 * between the list and the empty text. The constructor first asks ServiceRepository for the
 * dealer's time period; showPeriod then sets the calendar's range, and loadFreeDays fills freeDays
 * for the current month and chooses the first free day, which starts loadDay. Every subscription
 * goes into one CompositeSubscription, which dismiss unsubscribes.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.TimeSlotAdapter;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerTimePeriod;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Picks the time of a booking at a dealer: a calendar of the days that can be booked (from today
 * for the dealer's time period; days without a free slot are disabled), then the free slots of the
 * chosen day, shown in the dealer's time zone. Maintenance, repair and a test drive (of one test
 * car) each have their own slots. The slot picked goes to the listener and the dialog closes.
 */
public class ServiceDateDialog extends OutsideTouchDialog {

    /** Told about the slot picked in the list. */
    public interface SlotSelectListener {
        /**
         * Called from the list's click listener with the TimeSlot stored in the tapped row; when
         * the dealer hides intervals, that slot holds only the start.
         */
        void onSlotSelected(TimeSlot slot);
    }

    /** A row of the slot list: a label (the chosen day) or a slot, greyed when it can't be taken. */
    public static class SlotItem {
        /**
         * Set only on the header row, whose slot is null and which is never selectable.
         */
        public String label;
        public TimeSlot slot;
        /**
         * False for the header and for a slot whose start is not after the moment the list was
         * built.
         */
        public boolean selectable;

        SlotItem(String label, TimeSlot slot, boolean selectable) {
            this.label = label;
            this.slot = slot;
            this.selectable = selectable;
        }
    }

    private final Activity activity;
    private final Dealer dealer;
    private final int state;
    private final String testCarId;
    /**
     * Built from the dealer's utcDiff. Day boundaries sent to the server and days read back from
     * slot starts both use it, while shift works in the device zone.
     */
    private final TimeZone timeZone;
    private final SlotSelectListener listener;
    /**
     * Holds every subscription of the dialog, including each request. Once dismiss has
     * unsubscribed it, RxJava unsubscribes anything added later straight away.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The days of the months looked at that have a free slot; the decorator disables the others. */
    private final Set<CalendarDay> freeDays = new HashSet<>();
    /**
     * Starts true, so the progress view shows until the first request answers; each load sets it
     * true, and its answer or error sets it false.
     */
    private final BehaviorSubject<Boolean> loading = BehaviorSubject.create(true);
    /**
     * Has no value until loadFreeDays chooses the first day; canStep and the null check in
     * loadFreeDays rely on that.
     */
    private final BehaviorSubject<CalendarDay> selectedDay = BehaviorSubject.create();
    /** The number of free slots of the chosen day. */
    private final BehaviorSubject<Integer> freeSlots = BehaviorSubject.create();
    /** Whether a slot is shown as its start and end (the dealer's setting) or by its start only. */
    private boolean showIntervals = true;

    private MaterialCalendarView calendar;
    private ListView list;
    private TextView dayText;
    private TextView emptyText;
    private View progress;
    private View previousDay;
    private View nextDay;
    /**
     * Replaced on every loadDay answer; the item click reads rows from it.
     */
    private TimeSlotAdapter adapter;

    /**
     * @param state     ServiceCategory id of the booking (TO, SO or TD)
     * @param testCarId the test car of a test drive, null otherwise
     */
    public ServiceDateDialog(Activity activity, Dealer dealer, int state, String testCarId, SlotSelectListener listener) {
        super(activity, R.style.DlgTheme);
        this.activity = activity;
        this.dealer = dealer;
        this.state = state;
        this.testCarId = testCarId;
        this.listener = listener;
        timeZone = AppUtils.getTimeZoneByOffset(dealer.utcDiff);

        // FEATURE_NO_TITLE has to be requested before setContentView, as Android requires for
        // window features; setLayout then widens the dialog to the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service_select_date);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        calendar = (MaterialCalendarView) findViewById(R.id.DialogServiceDate_Calendar);
        list = (ListView) findViewById(R.id.DialogServiceDate_List);
        dayText = (TextView) findViewById(R.id.DialogServiceDate_Day);
        emptyText = (TextView) findViewById(R.id.DialogServiceDate_TextNoSlots);
        progress = findViewById(R.id.DialogServiceDate_Progress);
        previousDay = findViewById(R.id.DialogServiceDate_PreviousDay);
        nextDay = findViewById(R.id.DialogServiceDate_NextDay);

        // Days without a free slot can't be picked.
        DayViewDecorator busyDays = new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Days of months not yet loaded are also missing from freeDays, so they show as
                // disabled until loadFreeDays has seen them.
                return !freeDays.contains(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDaysDisabled(true);
            }
        };
        calendar.addDecorator(busyDays);
        // A deselection is ignored, so selectedDay always keeps the last chosen day.
        calendar.setOnDateChangedListener((widget, day, selected) -> {
            if (selected) {
                selectedDay.onNext(day);
            }
        });
        // Paging the calendar to another month loads that month's free days.
        calendar.setOnMonthChangedListener((widget, month) -> loadFreeDays(month, widget, busyDays));
        // Stepping pushes the neighbouring day into selectedDay, which moves the calendar, changes
        // the label and reloads the list; shift counts whole days, so a step crosses month ends.
        previousDay.setOnClickListener(v -> selectedDay.onNext(shift(selectedDay.getValue(), -1)));
        nextDay.setOnClickListener(v -> selectedDay.onNext(shift(selectedDay.getValue(), 1)));
        findViewById(R.id.DialogServiceDate_Cancel).setOnClickListener(v -> dismiss());
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Hands on the slot that loadDay stored in the row, then closes the dialog, which
            // unsubscribes every load.
            listener.onSlotSelected(adapter.getTimeSlot(position).slot);
            dismiss();
        });

        subscriptions.add(loading.subscribe(busy -> progress.setVisibility(busy ? View.VISIBLE : View.GONE)));
        // The day can be stepped while nothing loads and the step stays within the bookable days.
        subscriptions.add(Observable.combineLatest(loading, selectedDay, ServiceDateDialog::canStep)
                .subscribe(enabled -> {
                    // The bounds come from showPeriod and are compared strictly. For example,
                    // while today, the minimum, is selected, previous stays disabled.
                    previousDay.setEnabled(enabled && selectedDay.getValue().isAfter(calendar.getMinimumDate()));
                    nextDay.setEnabled(enabled && selectedDay.getValue().isBefore(calendar.getMaximumDate()));
                }));
        subscriptions.add(selectedDay.subscribe(day -> {
            calendar.setSelectedDate(day);
            // Pages the calendar to the day's month, so a step across a month end shows the new
            // month.
            calendar.setCurrentDate(day);
        }));
        subscriptions.add(selectedDay.map(CalendarDay::getDate).subscribe(date -> dayText.setText(DealerUtils.formatDateShort(date))));
        // distinctUntilChanged keeps a repeated day, for example a tap on the day already chosen,
        // from loading its slots again.
        subscriptions.add(selectedDay.distinctUntilChanged().subscribe(this::loadDay));
        subscriptions.add(freeSlots.subscribe(count -> {
            // A count of zero hides the list and shows the empty text; any other count does the
            // reverse.
            list.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }));

        // The period sets the calendar's range, so nothing else loads until it arrives.
        subscriptions.add(ServiceRepository.getInstance().getTimeSlotInterval(dealer.dealerId, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<DealerTimePeriod>(activity) {
                    @Override
                    public void onNext(DealerTimePeriod period) {
                        showPeriod(period);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a period there is no range to show, so the dialog closes before
                        // the error is passed on.
                        dismiss();
                        super.onError(e);
                    }
                }));
    }

    /**
     * Returns Boolean to fit combineLatest's combining function; a null day also disables
     * stepping.
     */
    private static Boolean canStep(Boolean busy, CalendarDay day) {
        return !busy && day != null;
    }

    /** The bookable days run from today for the dealer's time period (in days). */
    private void showPeriod(DealerTimePeriod period) {
        showIntervals = period.ShowTimeSlotsIntervals;
        CalendarDay today = CalendarDay.today();
        // TimePeriod counts today, so the last bookable day is today plus TimePeriod minus one.
        // For example, 14 allows today through the 13th day after it, and 0 or less is raised to
        // 1, which leaves only today.
        calendar.state().edit().setMinimumDate(today).setMaximumDate(shift(today, Math.max(period.TimePeriod, 1) - 1)).commit();
        // Today stands for its own month: loadFreeDays takes only the year and month from it, and
        // the minimum date moves the range's start to today.
        loadFreeDays(today, calendar, null);
    }

    /**
     * Loads the free slots of the month shown (within the bookable days) to mark the days without
     * one; the first free day is chosen when none is yet.
     */
    private void loadFreeDays(CalendarDay month, MaterialCalendarView widget, DayViewDecorator busyDays) {
        CalendarDay first = CalendarDay.from(month.getYear(), month.getMonth(), 1);
        // The day before the first of the next month is the month's last day. Both ends are then
        // clamped to the bookable range; for example, May with a minimum of 20 May and a maximum
        // of 2 June gives 20 to 31 May.
        CalendarDay last = shift(CalendarDay.from(month.getYear(), month.getMonth() + 1, 1), -1);
        CalendarDay from = first.isBefore(widget.getMinimumDate()) ? widget.getMinimumDate() : first;
        CalendarDay to = last.isAfter(widget.getMaximumDate()) ? widget.getMaximumDate() : last;
        // The month lies wholly outside the bookable days, for example a month paged to before
        // today, so nothing is loaded.
        if (from.isAfter(to)) {
            return;
        }
        loading.onNext(true);
        subscriptions.add(loadSlots(from, to).subscribe(new ActivityErrorSubscriber<List<TimeSlot>>(activity) {
            @Override
            public void onNext(List<TimeSlot> slots) {
                loading.onNext(false);
                // Days are only ever added, so freeDays grows across months, and a day once seen
                // as free stays enabled.
                for (TimeSlot slot : slots) {
                    freeDays.add(dayOf(slot.StartDate));
                }
                // The decorator reads freeDays only when the calendar redraws its decorations, so
                // the redraw has to be requested here.
                widget.invalidateDecorators();
                // Only the first answer chooses a day. The set has no order, so the earliest free
                // day is found by comparison; a month with none falls back to the range's first
                // day, whose list then shows the empty text.
                if (selectedDay.getValue() == null) {
                    CalendarDay firstFree = null;
                    for (CalendarDay day : freeDays) {
                        firstFree = firstFree == null || day.isBefore(firstFree) ? day : firstFree;
                    }
                    selectedDay.onNext(firstFree != null ? firstFree : from);
                }
            }

            @Override
            public void onError(Throwable e) {
                loading.onNext(false);
                super.onError(e);
            }
        }));
    }

    /** Lists the free slots of the day, under its date. */
    private void loadDay(CalendarDay day) {
        String label = DealerUtils.formatDateShort(day.getDate());
        loading.onNext(true);
        // Each call adds its own request to subscriptions, and whichever answer arrives last sets
        // the adapter.
        subscriptions.add(loadSlots(day, day).subscribe(new ActivityErrorSubscriber<List<TimeSlot>>(activity) {
            @Override
            public void onNext(List<TimeSlot> slots) {
                loading.onNext(false);
                List<SlotItem> items = new ArrayList<>();
                Date now = new Date();
                for (TimeSlot slot : slots) {
                    // The header row is added only before the first slot, so a day without slots
                    // gives an empty list with no header.
                    if (items.isEmpty()) {
                        items.add(new SlotItem(label, null, false));
                    }
                    // A slot that has begun while the list was open can't be taken any more.
                    items.add(new SlotItem(null, showIntervals ? slot : new TimeSlot(slot.StartDate), slot.StartDate.after(now)));
                }
                adapter = new TimeSlotAdapter(activity, items, timeZone);
                list.setAdapter(adapter);
                // Counts slots, not rows, so the header never adds to the count.
                freeSlots.onNext(slots.size());
            }

            @Override
            public void onError(Throwable e) {
                loading.onNext(false);
                super.onError(e);
            }
        }));
    }

    /** The free slots from the start of one day to the end of another, in the dealer's time zone. */
    private Observable<List<TimeSlot>> loadSlots(CalendarDay from, CalendarDay to) {
        // The end is the start of the day after to, so to is covered in full. For example, from =
        // to = 5 May asks for 5 May 00:00 up to 6 May 00:00 in the dealer's zone.
        return ServiceRepository.getTimeSlots(state, dealer.dealerId, testCarId, startOf(from), startOf(shift(to, 1)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Date startOf(CalendarDay day) {
        Calendar start = Calendar.getInstance(timeZone);
        // clear zeroes the time fields, so the result is midnight rather than the current time of
        // day.
        start.clear();
        start.set(day.getYear(), day.getMonth(), day.getDay());
        return start.getTime();
    }

    private CalendarDay dayOf(Date date) {
        Calendar time = Calendar.getInstance(timeZone);
        time.setTime(date);
        // Reads the fields in the dealer's zone, so a slot is filed under the dealer's local day
        // even when the device is in another zone.
        return CalendarDay.from(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
    }

    private static CalendarDay shift(CalendarDay day, int days) {
        // A copy: the day's own calendar must not move.
        Calendar time = Calendar.getInstance();
        day.copyTo(time);
        // add carries over into the next month and year; for example, 31 January shifted by 1
        // gives 1 February.
        time.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(time);
    }

    @Override
    public void dismiss() {
        // Unsubscribing first stops pending loads from touching the views of a closed dialog.
        subscriptions.unsubscribe();
        super.dismiss();
    }
}
