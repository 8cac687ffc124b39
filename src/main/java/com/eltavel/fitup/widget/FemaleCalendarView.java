/*
 * Draws a one-month calendar grid with a weekday header row and Sunday-first date rows, labels
 * each row with its week-of-year number, and colours each date by cycle phase from a
 * FemaleSetting: period days, ovulatory window and safe days. setDate, or initView for the default
 * January 2017, derives the day count, the weekday of the 1st and the row count from a shared
 * Calendar. onMeasure then fixes the cell width from the measured width, and onDraw and
 * onTouchEvent both rely on those cached values. A tap on a date cell stores it as the selected
 * day, reports it through DateSelectListener and redraws, which moves the highlight circle.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TextUtil;

import java.util.Calendar;

public class FemaleCalendarView extends View {
    private final String TAG="FemaleCalendarView";
    private Context context;
    /**
     * The month is 0-based as in java.util.Calendar (0 is January) and day is the 1-based selected
     * date; these initial values give the grid that initView builds before any setDate call.
     */
    private int year=2017,month=0,day=1;
    private String[] weekDays;
    /**
     * cellWidth is set only in onMeasure, so drawing and touch mapping need a measure pass first;
     * cellHeight is fixed at 42dp and is also the header row's height.
     */
    private float cellHeight,cellWidth;
    private float marginLeft,marginRight;
    /**
     * viewHeight is the header row plus weekCount date rows; it is recomputed with the grid and
     * returned from onMeasure.
     */
    private float viewWidth,viewHeight;
    /**
     * Height of the band joining period days; it is 32dp, twice the 16dp cap-circle radius, so the
     * bar edges meet the circle caps flush.
     */
    private float rangeHeight;

    private Paint dayPaint;
    private Paint datePaint;
    private Paint weekPaint;
    private Paint linePaint;
    private Paint todayPaint;
    private Paint borderPaint;

    /**
     * Holds the 1st of the displayed month; onDraw clones it for each row instead of moving it.
     */
    private Calendar calendar;
    private int dayCount;
    private int firstWeekNum;
    /**
     * Calendar.DAY_OF_WEEK of the 1st, from 1 for Sunday to 7 for Saturday; it is also the slot
     * offset used to place every date.
     */
    private int firstWeekday;
    /**
     * Number of date rows: the slots taken by the blank leading cells and the month's days,
     * divided by 7 and rounded up.
     */
    private int weekCount;

    /**
     * Colour 1 fills the period that starts on the setting's last day; colour 2 fills the periods
     * of later cycles.
     */
    private int menstrualColor1,menstrualColor2;
    private int safeColor;
    private int ovulatoryColor;

    /**
     * Ovulation-day icons: icon 1 is used when that day is selected, icon 2 otherwise.
     */
    private Bitmap ovulationBitmap1;
    private Bitmap ovulationBitmap2;
    private Paint bitmapPaint,fillPaint;

    /**
     * Cycle data; when it is null every date is drawn plain, and type 3 draws all dates in the
     * safe colour.
     */
    private FemaleSetting setting;

    private DateSelectListener listener;

    public FemaleCalendarView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public FemaleCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public FemaleCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public int getYear() {
        return year;
    }

    /**
     * The year, month and day setters change only their field; dayCount, firstWeekday and the row
     * count are rebuilt only by setDate.
     */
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

    /**
     * Takes effect on the next draw; nothing here invalidates the view.
     */
    public void setSetting(FemaleSetting setting) {
        this.setting = setting;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the month grid, then asks for a new layout and a redraw so the height follows the
     * row count. Example: a 31-day month whose 1st is a Saturday gives firstWeekday 7 and left = 7
     * + 31 - 1 = 37; 37 / 7 is 5 with remainder 2, so weekCount becomes 6 and the view is 7 cell
     * heights tall.
     */
    public void setDate(int year,int month,int day){
        this.year=year;
        this.month=month;
        this.day=day;
        calendar=Calendar.getInstance();
        // Clearing before set drops the time of day and any other fields, so only the given date
        // counts.
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(year,month,1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        dayCount=calendar.getActualMaximum(Calendar.DATE);
        Logger.log("devtag","dayCount"+dayCount);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        firstWeekNum=calendar.get(Calendar.WEEK_OF_YEAR);
        firstWeekday=calendar.get(Calendar.DAY_OF_WEEK);
        Logger.log("devtag","firstWeekNum"+firstWeekNum);
        Logger.log("devtag","firstWeek="+firstWeekday);
        // left is the 1-based slot of the last date, where slot 1 is the Sunday of the first row.
        int left=firstWeekday+dayCount-1;
        weekCount=left/7;
        if(left%7!=0){
            weekCount++;
        }
        Logger.log("devtag","weekCount"+weekCount);
        viewHeight=(weekCount+1)*cellHeight;
        // Applies the size at once with the last measured width; the requestLayout that follows
        // lets onMeasure apply the new height through the normal layout pass.
        setMeasuredDimension((int)viewWidth, (int)viewHeight);
        requestLayout();
        invalidate();
    }

    /**
     * Creates the paints, colours and icons once and builds the grid for the default year and
     * month with the same steps as setDate, so the view has a height before any date is set; only
     * cellWidth is left for onMeasure.
     */
    private void initView() {
        marginLeft= ScreenUtil.dp2px(context,20f);
        marginRight= ScreenUtil.dp2px(context,10f);
        cellHeight=ScreenUtil.dp2px(context,42f);
        rangeHeight=ScreenUtil.dp2px(context,32f);
        dayPaint=new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(Color.parseColor("#0d112a"));
        dayPaint.setTextSize(ScreenUtil.sp2px(context,15.2f));
        dayPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        datePaint=new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextSize(ScreenUtil.sp2px(context,16.4f));
        datePaint.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
        weekPaint=new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setColor(Color.parseColor("#999999"));
        weekPaint.setTextSize(ScreenUtil.sp2px(context,11.3f));
        weekPaint.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue dens=new TypedValue();
        // The divider width resource is read as a raw float, treated as dp and converted to
        // pixels.
        getResources().getValue(R.dimen.height_driver,dens,true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context,dens.getFloat()));
        todayPaint=new Paint();
        todayPaint.setAntiAlias(true);
        todayPaint.setColor(Color.parseColor("#44d9bf"));
        borderPaint=new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#cccccc"));
        calendar=Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(year,month,1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        dayCount=calendar.getActualMaximum(Calendar.DATE);
        Logger.log("devtag","dayCount"+dayCount);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        firstWeekNum=calendar.get(Calendar.WEEK_OF_YEAR);
        firstWeekday=calendar.get(Calendar.DAY_OF_WEEK);
        Logger.log("devtag","firstWeekNum"+firstWeekNum);
        Logger.log("devtag","firstWeek="+firstWeekday);
        int left=firstWeekday+dayCount-1;
        weekCount=left/7;
        if(left%7!=0){
            weekCount++;
        }
        Logger.log("devtag","weekCount"+weekCount);
        viewHeight=(weekCount+1)*cellHeight;
        menstrualColor1=Color.parseColor("#ff658e");
        menstrualColor2=Color.parseColor("#ffbfdc");
        safeColor=Color.parseColor("#83d681");
        ovulatoryColor=Color.parseColor("#bc67d3");
        ovulationBitmap2=BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon_women_ovulation_2);
        ovulationBitmap1=BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon_women_ovulation_1);
        bitmapPaint=new Paint();
        bitmapPaint.setAntiAlias(true);
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever its mode; the height ignores the spec and
        // uses viewHeight from the grid.
        viewWidth= MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int)viewWidth,(int)viewHeight);
        // Seven columns share the width left after both margins; the left margin also holds the
        // week numbers.
        cellWidth=(viewWidth-marginLeft-marginRight)/7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The header labels are read from week_days by index 0 to 6 and must start with Sunday to
        // match the column layout.
        weekDays=getResources().getStringArray(R.array.week_days);
        for(int i=0;i<7;i++){
            String text=weekDays[i];
            // Each label is centred horizontally in its column and vertically in the header row.
            canvas.drawText(text,(float)(marginLeft+(i+0.5)*cellWidth-TextUtil.measureTextWidth(dayPaint,text)/2),
                    cellHeight/2+TextUtil.getTextHeight(dayPaint)/2,dayPaint);
        }
        //week number here
        for(int i=0;i<weekCount;i++){
            // Each row's number is read from a day in that row, so it wraps at the year's end.
            Calendar rowDay=(Calendar)calendar.clone();
            // Day 1 + 7i sits in row i because each row holds seven slots and day 1 is in row 0.
            // In the last row this day may pass the month's end; the lenient Calendar rolls it
            // into the next month, in the same column and the same Sunday-first week.
            rowDay.set(Calendar.DAY_OF_MONTH,1+7*i);
            String weekNum=rowDay.get(Calendar.WEEK_OF_YEAR)+"";
            // The week number is right-aligned 2dp left of the grid, with its baseline 3dp below
            // the row's top divider.
            canvas.drawText(weekNum,marginLeft-ScreenUtil.dp2px(context,2f)-TextUtil.measureTextWidth(weekPaint,weekNum),
                    (i+1)*cellHeight + ScreenUtil.dp2px(context,3f),weekPaint);
            // A divider along the top edge of each date row, from the grid's left edge to the full
            // view width.
            canvas.drawLine(marginLeft,cellHeight*(i+1),viewWidth,cellHeight*(i+1),linePaint);
        }
        if(setting!=null){
            // Type 3 skips the cycle arithmetic and shows every date in the safe colour, with only
            // the selected day highlighted.
            if(setting.getType()==3){
                for(int i=0;i<dayCount;i++){
                    String text=(i+1)+"";
                    // All three branches place dates the same way: slot = firstWeekday + i, and a
                    // slot divisible by 7 is a Saturday in the row before the one the quotient
                    // names. Example: with firstWeekday 7, day 1 gives slot 7, so x 1 and y 0,
                    // drawn in column 7 of row 1; day 2 gives slot 8, x 1 and y 1, drawn in column
                    // 1 of row 2.
                    int current=firstWeekday+i;
                    int x=current/7;
                    int y=current%7;
                    float startX = 0,startY = 0;
                    if(y!=0){
                        // startX is the text's left edge, so the text's centre sits at the column
                        // centre, marginLeft + (column - 0.5) * cellWidth.
                        startX=marginLeft+(y-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                        startY=(x+1.5f)*cellHeight;
                    }else{
                        startX=marginLeft+(7-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                        startY=(x+0.5f)*cellHeight;
                    }
                    // i is 0-based while day is 1-based, hence day - 1.
                    if(i==day-1){
                        datePaint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                    }else{
                        datePaint.setColor(safeColor);
                    }
                    // The 6dp drop moves the baseline down so the digits sit about centred on
                    // startY, where the circles are drawn.
                    canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
                }
            }else{
                for(int i=0;i<dayCount;i++){
                    String text=(i+1)+"";
                    int current=firstWeekday+i;
                    int x=current/7;
                    int y=current%7;
                    float startX = 0,startY = 0;
                    if(y!=0){
                        startX=marginLeft+(y-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                        startY=(x+1.5f)*cellHeight;
                    }else{
                        startX=marginLeft+(7-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                        startY=(x+0.5f)*cellHeight;
                    }
                    // Builds the cell's date as year-month-day, with the month made 1-based and
                    // padded to two digits: month 8 gives 09 and month 9 gives 10. The day is not
                    // padded.
                    String mDate=year+"-";
                    if(month>8){
                        mDate=mDate+(month+1)+"-";
                    }else{
                        mDate=mDate+"0"+(month+1)+"-";
                    }
                    mDate=mDate+text;
                    Logger.log(TAG,"date="+mDate);
                    long dateL=DateUtil2.parseDateToMillis(mDate);
                    // dayDiff is counted from the setting's last day, so that date is day 0 of
                    // cycle 0.
                    long lastL=DateUtil2.parseDateToMillis(setting.getLastDay());
                    // Dates before that day fall to the final branch and get no cycle colouring.
                    if(dateL>=lastL){
                        Logger.log(TAG,"next");
                        // Rounding the millisecond gap to whole days absorbs a 23- or 25-hour day
                        // across a daylight-saving change.
                        int dayDiff=(int)Math.round((dateL-lastL)/(1000*60*60*24.0));
                        Logger.log(TAG,"day="+dayDiff);
                        // count is the number of whole cycles since the reference date and left is
                        // the day within the current cycle; getInterval must not be zero or these
                        // divisions throw ArithmeticException. Example: interval 28 and dayDiff 61
                        // give count 2 and left 5.
                        int count=dayDiff/setting.getInterval();
                        int left=dayDiff%setting.getInterval();
                        Logger.log(TAG,"left="+left);
                        // Days 0 to length - 1 of each cycle are period days; with length 5, the
                        // left of 5 from the example above is not one.
                        if(left<setting.getLengh()){
                            Logger.log(TAG,"menstural");
                            // Only the cycle that starts on the reference date uses the first
                            // colour; later cycles use the second.
                            if(count==0){
                                fillPaint.setColor(menstrualColor1);
                            }else{
                                fillPaint.setColor(menstrualColor2);
                            }
                            datePaint.setColor(Color.parseColor("#ffffff"));
                            // Period days form a band: 16dp circles cap its ends, and half- or
                            // full-width rectangles of rangeHeight join neighbouring cells. On the
                            // period's first day the right half is filled unless the day is a
                            // Saturday or the month's last day, where no cell follows on the row.
                            if(left==0){
                                canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                if(y==0||i==dayCount-1){

                                }else{
                                    RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2,
                                            startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2+cellWidth*0.5f,startY+rangeHeight*0.5f);
                                    canvas.drawRect(rangeRectF,fillPaint);
                                }
                            }else if(left==setting.getLengh()-1){
                                canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                if(y==1||i==0){

                                }else{
                                    RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2-cellWidth*0.5f,
                                            startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2,startY+rangeHeight*0.5f);
                                    canvas.drawRect(rangeRectF,fillPaint);
                                }
                            }else{
                                // Inside the period the band breaks at the month's edges and at
                                // row ends: those days get a circle cap and a half rectangle
                                // toward the neighbouring period day, and other days get a
                                // full-width rectangle.
                                if(i==0){
                                    canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                    if(y==0){

                                    }else{
                                        RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2,
                                                startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2+cellWidth*0.5f,startY+rangeHeight*0.5f);
                                        canvas.drawRect(rangeRectF,fillPaint);
                                    }
                                }else if(i==dayCount-1){
                                    //last day of month
                                    canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                    if(y==1){

                                    }else{
                                        RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2-cellWidth*0.5f,
                                                startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2,startY+rangeHeight*0.5f);
                                        canvas.drawRect(rangeRectF,fillPaint);
                                    }
                                }else{
                                    if(y==0){
                                        //week end
                                        canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                        RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2-cellWidth*0.5f,
                                                startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2,startY+rangeHeight*0.5f);
                                        canvas.drawRect(rangeRectF,fillPaint);
                                    }else if(y==1){
                                        //week start
                                        canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,16f),fillPaint);
                                        RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2,
                                                startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2+cellWidth*0.5f,startY+rangeHeight*0.5f);
                                        canvas.drawRect(rangeRectF,fillPaint);
                                    }else{
                                        //normal
                                        RectF rangeRectF=new RectF(startX+TextUtil.measureTextWidth(datePaint,text)/2-cellWidth*0.5f,
                                                startY-rangeHeight*0.5f,startX+TextUtil.measureTextWidth(datePaint,text)/2+cellWidth*0.5f,startY+rangeHeight*0.5f);
                                        canvas.drawRect(rangeRectF,fillPaint);
                                    }
                                }
                            }
                            // The selected day's 14dp todayPaint circle is drawn over the band,
                            // and its number stays white.
                            if(i==day-1){
                                Logger.log(TAG,"today");
                                datePaint.setColor(Color.parseColor("#ffffff"));
                                canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                            }
                            canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
                        }else if(left>=setting.getInterval()-19&&left<=setting.getInterval()-10){
                            Logger.log(TAG,"ovulatory");
                            datePaint.setColor(ovulatoryColor);
                            // On the ovulation day an icon centred on the cell replaces the
                            // number, and the selected version uses the first icon.
                            if(left==setting.getInterval()-14){
                                Logger.log(TAG,"ovulatory day");
                                if(i==day-1){
                                    canvas.drawBitmap(ovulationBitmap1,startX+TextUtil.measureTextWidth(datePaint,text)/2-(ovulationBitmap1.getWidth()/2),
                                            startY-(ovulationBitmap1.getHeight()/2f),bitmapPaint);
                                }else{
                                    canvas.drawBitmap(ovulationBitmap2,startX+TextUtil.measureTextWidth(datePaint,text)/2-(ovulationBitmap2.getWidth()/2),
                                            startY-(ovulationBitmap2.getHeight()/2f),bitmapPaint);
                                }
                            }else{
                                if(i==day-1){
                                    Logger.log(TAG,"today");
                                    datePaint.setColor(Color.parseColor("#ffffff"));
                                    canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                                }
                                canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
                            }
                        }else{
                            // Any other day on or after the reference date is a safe day.
                            Logger.log(TAG,"safe");
                            datePaint.setColor(safeColor);
                            if(i==day-1){
                                Logger.log(TAG,"today");
                                datePaint.setColor(Color.parseColor("#ffffff"));
                                canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                            }
                            canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
                        }
                    }else{
                        // Dates before the reference date use the same dark colour as the branch
                        // with no setting.
                        Logger.log(TAG,"pre");
                        if(i==day-1){
                            datePaint.setColor(Color.parseColor("#ffffff"));
                            canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                        }else{
                            datePaint.setColor(Color.parseColor("#0d112a"));
                        }
                        canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
                    }
                }
            }
        }else{
            //no setting
            for(int i=0;i<dayCount;i++){
                String text=(i+1)+"";
                int current=firstWeekday+i;
                int x=current/7;
                int y=current%7;
                float startX = 0,startY = 0;
                if(y!=0){
                    startX=marginLeft+(y-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                    startY=(x+1.5f)*cellHeight;
                }else{
                    startX=marginLeft+(7-0.5f)*cellWidth-TextUtil.measureTextWidth(datePaint,text)/2;
                    startY=(x+0.5f)*cellHeight;
                }
                // Only the selected day is highlighted; every other date is dark.
                if(i==day-1){
                    datePaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(startX+TextUtil.measureTextWidth(datePaint,text)/2,startY,ScreenUtil.dp2px(context,14f),todayPaint);
                }else{
                    datePaint.setColor(Color.parseColor("#0d112a"));
                }
                canvas.drawText(text,startX,startY+ ScreenUtil.dp2px(context,6f),datePaint);
            }
        }
    }

    /**
     * Maps the touch point to a row and column, where row 0 is the header and dates start at row
     * 1; date2 inverts the placement used in onDraw. Example: with firstWeekday 1, row 1 column 0
     * gives 0 + 0 + 2 - 1 = 1. Cells before the 1st give 0 or less and cells past the month's end
     * exceed dayCount, so both are ignored, and so is the day already selected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        int re1=(int)(y/cellHeight);
        // The int cast truncates toward zero, so a touch up to one cell width left of the grid
        // still maps to column 0.
        int re2=(int)((x-marginLeft)/cellWidth);
        // row 0 is the weekday header
        if(re1>0){
            int date=re1-1;
            int date2=re2+date*7+2-firstWeekday;
            if(date2>0&&date2<=dayCount&&day!=date2){
                day=date2;
                if(listener!=null){
                    // The listener gets the month 0-based, as stored.
                    listener.onDateSelected(year,month,day);
                }
                invalidate();
            }
        }
        // The action type is not checked, so every event that reaches this method can change the
        // selection; the return value comes from the base View.
        return super.onTouchEvent(event);
    }

    /**
     * Callback for taps that change the selected day; month is 0-based and day is 1-based.
     */
    public interface DateSelectListener{
        public void onDateSelected(int year,int month,int day);
    }
}
