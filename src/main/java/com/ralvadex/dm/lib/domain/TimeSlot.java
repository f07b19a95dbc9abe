package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.sys.DealerUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Time range. EndDate may be null for a point in time, which only has() allows.
 */
public class TimeSlot implements Serializable {

    @SerializedName("StartDate")
    public Date StartDate;

    @SerializedName("EndDate")
    public Date EndDate;

    public TimeSlot(Date start, Date end) {
        this.StartDate = start;
        this.EndDate = end;
    }

    public TimeSlot() {
    }

    public TimeSlot(Date start) {
        this.StartDate = start;
        this.EndDate = null;
    }


    /**
     * Returns a new slot and leaves this one unchanged; both ends go through DealerUtils.
     */
    public TimeSlot toUserTime(final int utcDiff) {
        return new TimeSlot(DealerUtils.applyTimeZoneOffset(StartDate, utcDiff), DealerUtils.applyTimeZoneOffset(EndDate, utcDiff));
    }

    public TimeSlot toDealerTime(final int utcDiff) {
        return new TimeSlot(DealerUtils.reverseTimeZoneOffset(StartDate, utcDiff), DealerUtils.reverseTimeZoneOffset(EndDate, utcDiff));
    }

    /**
     * @param curSlot - time for checking.
     * @return if curSlot is in [StartDate,EndDate] - return true, in other case false.
     */
    public boolean has(final TimeSlot curSlot) {
        // Inclusive on both ends. A null end on curSlot is checked only by its start; this.EndDate
        // must not be null when curSlot has an end.
        return !curSlot.StartDate.before(this.StartDate) &&
                !(curSlot.EndDate != null ? curSlot.EndDate.after(this.EndDate)
                        : this.EndDate != null && curSlot.StartDate.after(this.EndDate));
    }

    /**
     * @param timeSlots - list of time slots for checking.
     * @return true if this slot is contained, by TimeSlot.has, in any slot of the list, in other case false.
     */
    public boolean isTimeslotInList(final List<TimeSlot> timeSlots){
        // An empty list gives false. The list must not be null.
        for (final TimeSlot slot : timeSlots) {
            if (slot.has(this)) return true;
        }
        return false;
    }

    /**
     * @param curSlot - time for checking.
     * @return if there is intersection between curSlot and time slot, return true, in other case false.
     */
    private boolean intersects(final TimeSlot curSlot) {
        // Takes the later start and the earlier end; touching ends count as overlap, e.g. 10-11
        // and 11-12. Both slots need a non-null EndDate.
        final Date start = curSlot.StartDate.after(this.StartDate) ? curSlot.StartDate : this.StartDate,
                end = curSlot.EndDate.before(this.EndDate) ? curSlot.EndDate : this.EndDate;
        return !end.before(start);
    }

    /**
     * @param checkedSlots - list of time slots for checking.
     * @return true if this slot intersects any time slot in the list, in other case false.
     */
    public boolean isIntersectsWith(final List<TimeSlot> checkedSlots){
        // An empty list gives false.
        for (final TimeSlot slot : checkedSlots) {
            if (slot.intersects(this)) return true;
        }
        return false;
    }


    public static class TimeSlotList {
        public List<TimeSlot> list;

        public TimeSlotList(List<TimeSlot> timeslots) {
            list = timeslots;
        }
    }
}
