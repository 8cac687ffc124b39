/*
 * Draws one month as a grid with Sunday-first columns. It shows a header row of weekday names, a
 * week-of-year number beside each week row, a filled circle on the selected day and dots on days
 * found in dataDays. init, for the defaults, or setDate computes dayCount, firstWeekday and
 * weekCount and sets the height to weekCount + 1 rows; onMeasure then derives columnWidth from the
 * width. A touch-down selects a day, and a touch-up reports a swipe by comparing columns. onDraw
 * notifies the listener of the current date on every draw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TextUtil;

import java.util.Calendar;
import java.util.List;

public class CustomCalendarView extends View {
    private Context context;

    private Paint weekPaint;
    private Paint dayPaint;
    private Paint weekNumberPaint;
    private Paint linePaint;
    private Paint selectedCirclePaint;
    private Paint dataDotPaint;

    private float width;
    private float height;
    private float paddingStart;
    private float paddingEnd;
    private float columnWidth;
    private float rowHeight;
    private int year = 2017;
    /**
     * month is zero-based as in Calendar, so 0 is January; day is 1-based.
     */
    private int month = 0;
    private int day = 1;
    private int dayCount;
    private int firstWeekday;
    private int weekCount;
    private String[] weekDays;
    private Calendar calendar;
    private int firstWeekOfYear;
    private List<String> dataDays;
    /**
     * Column of the selected day from the last onDraw, where 0 means Saturday; it stays -1 until
     * the selected day is first drawn.
     */
    private int selectedColumn = -1;
    private CalendarListener listener;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * The date is not range-checked; Calendar resolves the fields, and a day beyond dayCount
     * simply selects nothing.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(year, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Logger.d("testdev", "dayCount" + dayCount);
        //第一天在星期几
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        Logger.d("testdev", "firstWeekNum" + firstWeekOfYear);
        Logger.d("testdev", "firstWeek=" + firstWeekday);
        // count is the leading blanks plus the days, and weekCount rounds it up to whole weeks.
        // For example, 31 days starting on a Wednesday (DAY_OF_WEEK 4) give count 34, weekCount 5
        // and a height of 6 rows.
        int count = firstWeekday + dayCount - 1;
        weekCount = count / 7;
        if (count % 7 != 0) {
            weekCount++;
        }
        Logger.d("testdev", "weekCount" + weekCount);
        height = (weekCount + 1) * rowHeight;
        setMeasuredDimension((int) width, (int) height);
        // requestLayout makes onMeasure run again, and onMeasure applies the new height.
        requestLayout();
        invalidate();
    }

    /**
     * Entries are compared with "yyyy-MM-dd" strings built in onDraw. No redraw is requested, so
     * changes show on the next draw.
     */
    public void setHasData(List<String> days) {
        dataDays = days;
    }

    public CustomCalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        paddingStart = ScreenUtil.dp2px(context, 20);
        paddingEnd = ScreenUtil.dp2px(context, 10);
        // One rowHeight serves both the header row and every week row.
        rowHeight = ScreenUtil.dp2px(context, 44);

        weekPaint = new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setColor(Color.parseColor("#0d112a"));
        weekPaint.setTextSize(ScreenUtil.sp2px(context, 13.5f));
        weekPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(Color.parseColor("#0d112a"));
        dayPaint.setTextSize(ScreenUtil.sp2px(context, 14.6f));
        dayPaint.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());

        weekNumberPaint = new Paint();
        weekNumberPaint.setAntiAlias(true);
        weekNumberPaint.setColor(Color.parseColor("#999999"));
        weekNumberPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        weekNumberPaint.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, typedValue.getFloat()));

        selectedCirclePaint = new Paint();
        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setColor(Color.parseColor("#44d9bf"));

        dataDotPaint = new Paint();
        dataDotPaint.setAntiAlias(true);
        dataDotPaint.setColor(Color.parseColor("#cccccc"));

        calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(year, month, 1);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //第一天在星期几
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        int count = firstWeekday + dayCount - 1;
        weekCount = count / 7;
        if (count % 7 != 0) {
            weekCount++;
        }
        Logger.d("testdev", "weekCount" + weekCount);
        height = (weekCount + 1) * rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Seven equal columns share the width left after both paddings; paddingStart also holds
        // the week numbers.
        columnWidth = (width - paddingStart - paddingEnd) / 7;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The array needs at least seven entries, and entry 0 goes in the leftmost column, the
        // Sunday column of the day layout.
        weekDays = getResources().getStringArray(R.array.week_days);
        for (int i = 0; i < 7; i++) {
            String weekDay = weekDays[i];
            float wi = TextUtil.measureWidth(weekPaint, weekDay);
            float startX = (float) (paddingStart + (i + 0.5) * columnWidth - wi / 2.0f);
            // The header text is centred vertically by offsetting the mid-row by half the text
            // height.
            canvas.drawText(weekDay, startX, (rowHeight / 2) + (TextUtil.getTextHeight(weekPaint) / 2.0f), weekPaint);
        }

        for (int i = 0; i < weekCount; i++) {
            // Each row's number is read from a day in that row, so it wraps at the year's end.
            Calendar rowDay = (Calendar) calendar.clone();
            rowDay.set(Calendar.DAY_OF_MONTH, 1 + 7 * i);
            String num = rowDay.get(Calendar.WEEK_OF_YEAR) + "";
            float wi = TextUtil.measureWidth(weekNumberPaint, num);
            // The week number is right-aligned 2 dp left of the grid, just below the row's top
            // line.
            float startX = paddingStart - ScreenUtil.dp2px(context, 2) - wi;
            canvas.drawText(num, startX, rowHeight * (i + 1) + ScreenUtil.dp2px(context, 3), weekNumberPaint);

            // Each week row gets a divider along its top edge.
            canvas.drawLine(paddingStart, rowHeight * (i + 1), width, rowHeight * (i + 1), linePaint);
        }

        for (int i = 0; i < dayCount; i++) {
            String day = (i + 1) + "";
            // firstWeekday (1 = Sunday) plus the day offset gives the cell. For a month starting
            // on Wednesday (4), day 1 has index 4, so row 0 and column 4, drawn at 3.5 columns and
            // 1.5 rows. A Saturday index is a multiple of 7, so its column is 0 and its row one
            // too high; the else branch moves it to the last column and one row up. For example,
            // day 4 has index 7 and is drawn at 6.5 columns and 1.5 rows, in the same row as day
            // 1.
            int index = firstWeekday + i;
            int row = index / 7;
            int column = index % 7;
            float startX;
            float startY;
            if (column != 0) {
                startX = paddingStart + (column - 0.5f) * columnWidth - TextUtil.measureWidth(dayPaint, day) / 2.0f;
                startY = (row + 1.5f) * rowHeight;
            } else {
                startX = paddingStart + 6.5f * columnWidth - TextUtil.measureWidth(dayPaint, day) / 2.0f;
                startY = (row + 0.5f) * rowHeight;
            }

            // this.day is the 1-based selected day; the local string named day hides the field.
            if (i == this.day - 1) {
                selectedColumn = column;
                canvas.drawCircle(startX + TextUtil.measureWidth(dayPaint, day) / 2.0f, startY - ScreenUtil.dp2px(context, 3), ScreenUtil.dp2px(context, 16.8f), selectedCirclePaint);
                // Both paints are shared by all days, so each branch must set both colours or the
                // selected day's white would carry over to later days.
                dayPaint.setColor(Color.parseColor("#ffffff"));
                dataDotPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                dayPaint.setColor(Color.parseColor("#0d112a"));
                dataDotPaint.setColor(Color.parseColor("#cccccc"));
            }
            canvas.drawText(day, startX, startY + ScreenUtil.dp2px(context, 2), dayPaint);
            if (null != dataDays && dataDays.size() != 0) {
                for (int j = 0; j < dataDays.size(); j++) {
                    String data = dataDays.get(j);
                    // This builds "yyyy-MM-dd" with zero padding; month > 8 means month + 1
                    // already has two digits. For example, year 2017, month 0 and i = 4 give
                    // "2017-01-05".
                    String time = (year + "");
                    if (month > 8) {
                        time += "-" + (month + 1);
                        if (i >= 9) {
                            time += "-" + (i + 1);
                        } else {
                            time += "-0" + (i + 1);
                        }
                    } else {
                        time += "-0" + (month + 1);
                        if (i >= 9) {
                            time += "-" + (i + 1);
                        } else {
                            time += "-0" + (i + 1);
                        }
                    }
                    if (time.equals(data)) {
                        canvas.drawCircle(startX + TextUtil.measureWidth(dayPaint, day) / 2.0f, startY + ScreenUtil.dp2px(context, 8), ScreenUtil.dp2px(context, 2), dataDotPaint);
                    }
                }
            }
        }
        if (listener != null) {
            // This runs on every draw, not only on a change of selection, so the listener can be
            // called repeatedly with the same date.
            listener.onDateChanged(year, month, day);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float downX = event.getX();
            int row = (int) (event.getY() / rowHeight);
            int column = (int) ((downX - paddingStart) / columnWidth);
            if (row > 0) {
                // This reverses the drawing layout: row 1 is the first week and column 0 is the
                // leftmost. With firstWeekday 4, row 1 column 3 gives 3 + 0 + 2 − 4 = 1, so day 1.
                // Row 1 column 0 gives −2 and is ignored, as are the header row and cells past
                // dayCount.
                int index = column + (row - 1) * 7 + 2 - firstWeekday;
                if (index > 0 && index <= dayCount) {
                    if (day != index) {
                        day = index;
                        // The redraw also updates selectedColumn, which the next touch-up relies
                        // on.
                        invalidate();
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // k numbers the touched column 1..7, the same as selectedColumn except Saturday, which
            // selectedColumn stores as 0 and is compared as 7. The +7 test treats lifting in the
            // Saturday column as no swipe when Saturday is selected. Otherwise, lifting right of the
            // selected column reports onSwipeRight, left reports onSwipeLeft, and the same column
            // reports nothing.
            int k = (int) ((event.getX() - paddingStart) / columnWidth) + 1;
            Logger.d("calendatView", "k=" + k + "xIndex=" + selectedColumn);
            if (k != selectedColumn + 7) {
                if (k > (selectedColumn == 0 ? 7 : selectedColumn)) {
                    if (listener != null) {
                        listener.onSwipeRight();
                        Logger.d("calendatView", "right");
                    }

                } else if (k < (selectedColumn == 0 ? 7 : selectedColumn)) {
                    if (listener != null) {
                        listener.onSwipeLeft();
                        Logger.d("calendatView", "left");
                    }
                }
            }
        }
        return true;
    }
}
