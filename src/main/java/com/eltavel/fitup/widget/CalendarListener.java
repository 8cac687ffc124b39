/*
 * Callbacks through which the calendar views report a picked date and left or right swipes.
 */
package com.eltavel.fitup.widget;

/**
 * Listener of CustomCalendarView and DateMoveView: a day was picked, or the user swiped.
 */
public interface CalendarListener {

    void onDateChanged(int year, int month, int day);

    void onSwipeLeft();

    void onSwipeRight();
}
