package in.android.gisadmin.mydiary.CalendarCustomView.listeners;

import in.android.gisadmin.mydiary.CalendarCustomView.model.CalenderEventObjects;

/**
 * Told by CalendarCustomView of a tapped day: its cell position, its date as "MM-dd-yyyy" (the
 * form the diary stores task dates in) and the first event of that day, or null.
 */
public interface OnCalenderDayClickListener {
    void onDayClick(int position, String eventDate, CalenderEventObjects calenderEventObjects);
}
