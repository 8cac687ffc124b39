/*
 * Draws one day's heart rate as a smoothed curve over 144 ten-minute slots, with a gradient fill
 * under each run of samples, labels for the Y-axis bounds, hour labels, an optional dashed
 * reference line and a selection cursor with a value tag. setData supplies the samples and the Y
 * range, and onMeasure turns the view size into pixels per slot and per bpm. toPoint uses those
 * two scales to map a rate and slot to screen coordinates. onTouchEvent maps a touch x to a slot;
 * after a 500 ms hold, posted through LongPressRunnable, the view enters dragging so that moves
 * redraw the cursor, while lifting or an early move clears the selection. Every draw reports the
 * selected list position to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * Draws the 24-hour heart rate curve of a day in 10-minute slots
 */
public class CareDayRateView extends View {

  private final String logTag = "HeartRateView";
  private Context context;
  private Paint textPaint;
  private Path fillPath;
  private Paint linePaint;
  private Path curvePath;
  private Paint fillPaint;
  private float paddingLeft;
  private float paddingTop;
  private Paint tagPaint;
  private Paint pointPaint;
  private float inset;
  private Paint gridPaint;
  private float paddingBottom;
  /**
   * Selected ten-minute slot, from 0 to 143, or -1 when nothing is selected; onTouchEvent and
   * clearSelection set it.
   */
  private int selectedIndex;
  /**
   * Index into heartRates of the sample whose slot equals selectedIndex. onDraw sets it only when
   * some sample's slot matches, and the listener receives it after each draw.
   */
  private int selectedPosition;
  private Paint cursorPaint;
  /**
   * Width and height of the rounded selection tag drawn above the chart. tagHeight is also
   * reserved at the top of the plot area.
   */
  private float tagWidth;
  private float tagHeight;
  private Paint dashPaint;
  private int highlightValue;
  private float maxRate;
  private float minRate;
  private float viewWidth;
  private float viewHeight;
  /**
   * Horizontal pixels between adjacent ten-minute slots. onMeasure sets it.
   */
  private float stepX;
  /**
   * Vertical pixels per bpm. onMeasure and setData set it.
   */
  private float scaleY;
  private LongPressRunnable longPressRunnable;
  /**
   * Fraction of the neighbouring point deltas used to place Bezier control points. 0.2 pulls each
   * control point a fifth of the way along.
   */
  private float smoothness;
  /**
   * True once a press has been held for 500 ms. While it is true, moves shift the cursor instead
   * of cancelling it.
   */
  private boolean dragging;
  /**
   * True from ACTION_DOWN until the gesture ends. The long-press callback checks it, so a callback
   * that fires after the finger lifted does nothing.
   */
  private boolean pressed;
  private Bitmap tagBitmap;
  private OnRateSelectedListener listener;
  private List<HeartRateBean> heartRates;
  private Paint emptyPaint;

  /**
   * Sets the defaults shared by the three constructors: a Y range from 40 to 160 bpm, smoothness
   * 0.2 and -1 for no selection. initPaints then builds the paints and dimensions.
   */
  public CareDayRateView(Context context) {
    super(context);
    highlightValue = 0;
    maxRate = 160;
    minRate = 40;
    smoothness = 0.2f;
    selectedIndex = -1;
    selectedPosition = -1;
    // initPaints reads this field for every dp and sp conversion, so it must be assigned before
    // the call.
    this.context = context;
    initPaints();//init paint
  }

  public CareDayRateView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    highlightValue = 0;
    maxRate = 160;
    minRate = 40;
    smoothness = 0.2f;
    selectedIndex = -1;
    selectedPosition = -1;
    this.context = context;
    initPaints();//init paint
  }

  public CareDayRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    highlightValue = 0;
    maxRate = 160;
    minRate = 40;
    smoothness = 0.2f;
    selectedIndex = -1;
    selectedPosition = -1;
    this.context = context;
    initPaints();//init paint
  }

  public void setListener(OnRateSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Clears the cursor unless a press is still marked active. pressed is then reset
   * unconditionally. Every caller sets pressed to false first, so from onTouchEvent this always
   * drops a selection and repaints only if one existed.
   */
  private void clearSelection() {
    if (!pressed && selectedIndex != -1) {
      selectedIndex = -1;
      invalidate();
    }
    pressed = false;
  }

  /**
   * Set the whole data parameter
   *
   * @param heartRates heart rate samples of the day
   * @param value      reference value marked with a dashed line
   * @param maxRate    top of the Y axis
   * @param minRate    bottom of the Y axis
   */
  public void setData(List<HeartRateBean> heartRates, int value, int maxRate, int minRate) {
    this.heartRates = heartRates;
    this.highlightValue = value;
    this.maxRate = maxRate;
    this.minRate = minRate;
    // The range changed, so the per-bpm scale is rebuilt from the current height. Before the first
    // measure viewHeight is 0; onMeasure recomputes the scale later. maxRate must exceed minRate
    // for a finite scale.
    scaleY = (viewHeight - paddingTop - tagHeight - paddingBottom) / (this.maxRate - this.minRate);
    invalidate();
  }

  /**
   * Free the resources used by the current View
   */
  public void release() {
    // Cancels a pending long-press callback and drops the listener, so neither acts on this view
    // after it is released.
    if (longPressRunnable != null) {
      removeCallbacks(longPressRunnable);
    }
    listener = null;
  }

  private void initPaints() {

    // inset keeps the first and last slot away from the edges. paddingLeft leaves room for the Y
    // labels, and paddingBottom leaves room for the hour labels.
    inset = ScreenUtil.dp2px(context, 1.5f);
    paddingLeft = ScreenUtil.dp2px(context, 25);
    paddingTop = ScreenUtil.dp2px(context, 5);
    paddingBottom = ScreenUtil.dp2px(context, 20);
    TypedValue outValue = new TypedValue();
    // The tag width is stored as a plain float resource in dp. It is read with resolveRefs true
    // and converted to pixels here.
    getResources().getValue(R.dimen.hr_day_buoys_width, outValue, true);
    //Width of the selection tag
    tagWidth = ScreenUtil.dp2px(context, outValue.getFloat());

    tagHeight = ScreenUtil.dp2px(context, 34);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    // The corner effect rounds the joints of the stroked curve on top of the Bezier smoothing
    // applied in onDraw.
    linePaint.setPathEffect(new CornerPathEffect(20));
    linePaint.setColor(getResources().getColor(R.color.colorWhite));
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeCap(Paint.Cap.ROUND);

    //Dotted line
    dashPaint = new Paint();
    dashPaint.setAntiAlias(true);
    dashPaint.setColor(Color.parseColor("#4fe0c7"));
    // This path effect applies only to drawn paths. The reference line in onDraw is dashed by hand
    // with separate 3 dp segments.
    dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    dashPaint.setStyle(Paint.Style.FILL);
    dashPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

    emptyPaint = new Paint();
    emptyPaint.setAntiAlias(true);
    emptyPaint.setColor(getResources().getColor(R.color.colorWhite));
    emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

    gridPaint = new Paint();
    gridPaint.setAntiAlias(true);
    gridPaint.setColor(Color.parseColor("#e6e6e6"));
    gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
    gridPaint.setAlpha((int) (0.1 * 255));

    cursorPaint = new Paint();
    cursorPaint.setAntiAlias(true);
    cursorPaint.setColor(Color.parseColor("#ffffff"));
    cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));

    tagPaint = new Paint();
    tagPaint.setAntiAlias(true);
    tagPaint.setColor(Color.parseColor("#fe5351"));

    pointPaint = new Paint();
    pointPaint.setAntiAlias(true);
    pointPaint.setStyle(Paint.Style.FILL);

    tagBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tag);

    // A single runnable instance is created, so repeated postDelayed calls and removeCallbacks in
    // release all refer to the same object.
    longPressRunnable = new LongPressRunnable(this);
  }

  /**
   * Runs 500 ms after a press lands on a new slot. It switches to dragging and repaints only if
   * the press is still active.
   */
  private void onLongPress() {
    if (pressed) {
      dragging = true;
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The spec sizes are used as they are, whatever the measure mode, so the view takes all the
    // space its parent offers.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension((int) viewWidth, (int) viewHeight);

    // Dividing by 143 puts slot 0 at the left plot edge and slot 143 at the right edge. For
    // example, a width of 1000 px with paddingLeft 50 and inset 3 gives 944 / 143, about 6.6 px
    // per slot.
    stepX = (viewWidth - paddingLeft - 2 * inset) / 143;
    // The plot height excludes the tag band on top and the label band below. For example, height
    // 400 with top 10, tag 68 and bottom 40 leaves 282 px; over 120 bpm that is 2.35 px per bpm.
    scaleY = (viewHeight - paddingTop - tagHeight - paddingBottom) / (maxRate - minRate);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The colour is reset on every draw because the reference-value label further down switches
    // this shared paint to a dark colour.
    textPaint.setColor(Color.parseColor("#ffffff"));

    //Draw Y-axis data
    canvas.drawText("" + (int) maxRate,
            paddingLeft + inset - textPaint.measureText("" + (int) maxRate) - ScreenUtil.dp2px(context, 5.7f),
            tagHeight + paddingTop + ScreenUtil.dp2px(context, 4), textPaint);
    canvas.drawText("" + (int) minRate,
            paddingLeft + inset - textPaint.measureText("" + (int) minRate) - ScreenUtil.dp2px(context, 5.7f),
            viewHeight - paddingBottom + ScreenUtil.dp2px(context, 4), textPaint);

    //Draw X axis
    for (int i = 0; i < 24; i++) {
      // Hours 0 and 23 get only a dot at the two ends of the axis. Hours 4, 8, 12, 16 and 20 get a
      // label centred on slot i*6; for example, hour 8 sits at slot 48. All other hours draw
      // nothing.
      if (i == 0) {
        canvas.drawCircle(paddingLeft + inset + ScreenUtil.dp2px(context, 1.5f),
                viewHeight - paddingBottom / 2 + ScreenUtil.dp2px(context, 4),
                ScreenUtil.dp2px(context, 1.5f), textPaint);
      } else if (i == 23) {
        canvas.drawCircle(viewWidth - inset - ScreenUtil.dp2px(context, 1.5f),
                viewHeight - paddingBottom / 2 + ScreenUtil.dp2px(context, 4),
                ScreenUtil.dp2px(context, 1.5f), textPaint);
      } else {
        if (i % 4 == 0) {
          String time = "";
          if (i < 10) {
            time = "0" + i + ":00";
          } else {
            time = i + ":00";
          }

          canvas.drawText(time,
                  paddingLeft + inset + stepX * i * 6 - textPaint.measureText(time) / 2,
                  viewHeight - paddingBottom / 2 + ScreenUtil.dp2px(context, 8), textPaint);
        }
      }
    }


    //Draw the top and bottom grid lines
    canvas.drawLine(paddingLeft + inset, tagHeight + paddingTop, viewWidth - inset, tagHeight + paddingTop, gridPaint);
    canvas.drawLine(paddingLeft + inset, viewHeight - paddingBottom, viewWidth - inset, viewHeight - paddingBottom, gridPaint);

    // A new vertical gradient is built on every draw. It spans from paddingTop down to the bottom
    // grid line and fades the fill towards the baseline.
    fillPaint.setShader(new LinearGradient(0, paddingTop, 0,
            viewHeight - paddingBottom, Color.parseColor("#80ffffff"),
            Color.parseColor("#0dffffff"), Shader.TileMode.CLAMP));

    if (heartRates != null && heartRates.size() > 0) {

      int totalSize = 0;
      // At most 144 samples are drawn, one per ten-minute slot of the day.
      if (heartRates.size() > 144) {
        totalSize = 144;
      } else {
        totalSize = heartRates.size();
      }
      curvePath = new Path();
      fillPath = new Path();
      //Point two samples back
      float startX = Float.NaN;
      float startY = Float.NaN;
      //Previous point
      float currentX = Float.NaN;
      float currentY = Float.NaN;

      int startIndex = -1;
      int startPosition = -1;

      int endIndex = -1;

      //Whether a new segment starts at the current point
      boolean isCreateSegment = true;
      for (int i = 0; i < totalSize; i++) {
        HeartRateBean rateBean = heartRates.get(i);
        Date date = new Date();
        date.setTime(rateBean.getTime());
        if (date != null) {
          // Slot from local time: hours times 6 plus whole tens of minutes. For example, 13:47
          // gives 78 + 4 = 82, and 23:59 gives 143.
          endIndex = (date.getHours() * 6 + date.getMinutes() / 10);
        } else {
          endIndex = 0;
        }
        // Links the touched slot to a list position, so the cursor can find its sample without
        // searching again.
        if (endIndex == selectedIndex) {
          selectedPosition = i;
        }
        Point heartPoint = toPoint(rateBean.getRate(), endIndex);
        float cx = heartPoint.x;
        float cy = heartPoint.y;

        //Remember where the current segment starts
        if (startPosition == -1) {
          startPosition = i;
          startIndex = endIndex;
        }

        // After a reset the previous point and the one before it are rebuilt from samples i-1 and
        // i-2. At the head of the list they fall back to the current point, so the first control
        // deltas start from real positions.
        if (Float.isNaN(currentX)) {
          if (i > 0) {
            HeartRateBean heartRateBean = heartRates.get(i - 1);
            Date dd = new Date();
            dd.setTime(heartRateBean.getTime());
            int index = 0;
            if (dd != null) {
              index = (dd.getHours() * 6 + dd.getMinutes() / 10);
            }
            Point pointF = toPoint(heartRateBean.getRate(), index);
            currentX = pointF.x;
            currentY = pointF.y;
          } else {
            currentX = cx;
            currentY = cy;
          }
        }
        if (Float.isNaN(startX)) {
          if (i > 1) {
            HeartRateBean heartRateBean = heartRates.get(i - 2);
            Date dd = new Date();
            dd.setTime(heartRateBean.getTime());
            int index = 0;
            if (dd != null) {
              index = (dd.getHours() * 6 + dd.getMinutes() / 10);
            }
            Point pointF = toPoint(heartRateBean.getRate(), index);
            startX = pointF.x;
            startY = pointF.y;
          } else {
            startX = currentX;
            startY = currentY;
          }
        }
        float nx = Float.NaN;
        float ny = Float.NaN;
        int nextIndex = 0;
        // The next sample supplies the forward tangent. The last sample uses itself and its own
        // slot, which makes its gap zero.
        if (i < totalSize - 1) {
          HeartRateBean heartRateBean = heartRates.get(i + 1);
          Date dd = new Date();
          dd.setTime(heartRateBean.getTime());
          if (dd != null) {
            nextIndex = (dd.getHours() * 6 + dd.getMinutes() / 10);
          } else {
            nextIndex = endIndex;
          }
          Point pointF = toPoint(heartRateBean.getRate(), nextIndex);
          nx = pointF.x;
          ny = pointF.y;
        } else {
          nextIndex = endIndex;
          nx = cx;
          ny = cy;
        }

        //Start new data filling sub-group
        if (isCreateSegment) {
          curvePath.moveTo(cx, cy);
          fillPath.moveTo(cx, cy + ScreenUtil.dp2px(context, 1));
        } else {
          // The control points follow a Catmull-Rom-like rule. c1 leaves the previous point along
          // (current minus two back) and c2 enters the current point against (next minus
          // previous). A delta larger than two slot widths or five bpm of height is cut down to
          // that size; smaller and negative deltas pass through unchanged.
          float dx1 = cx - startX;
          float dy1 = cy - startY;
          float dx2 = nx - currentX;
          float dy2 = ny - currentY;
          if (dx1 > stepX * 2) {
            dx1 = stepX * 2;
          }
          if (dx2 > stepX * 2) {
            dx2 = stepX * 2;
          }
          if (dy1 > scaleY * 5) {
            dy1 = scaleY * 5;
          }
          if (dy2 > scaleY * 5) {
            dy2 = scaleY * 5;
          }

          //调整柔润度
          float c1x = currentX + dx1 * smoothness;
          float c1y = currentY + dy1 * smoothness;
          float c2x = cx - dx2 * smoothness;
          float c2y = cy - dy2 * smoothness;

          curvePath.cubicTo(c1x, c1y, c2x,
                  c2y, cx, cy);

          // The fill outline copies the curve 1 dp lower, so the fill edge sits just under the
          // stroked line.
          fillPath.cubicTo(c1x, c1y + ScreenUtil.dp2px(context, 1), c2x,
                  c2y + ScreenUtil.dp2px(context, 1), cx, cy + ScreenUtil.dp2px(context, 1));
        }

        //A gap of an hour or more to the next sample closes the segment
        if (nextIndex - endIndex >= 6) {
          // Closes the fill by dropping to the baseline at the segment's last slot, running back
          // to its first slot and rising to the first sample's height again. A segment with a
          // single slot is shown as a 1 dp dot instead, because a zero-width area would be
          // invisible.
          if (startPosition != -1 && endIndex != -1 && startIndex != -1) {
            if (startIndex == endIndex) {
              Point point = toPoint(heartRates.get(startPosition).getRate(), startIndex);
              canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 1), fillPaint);
            } else {
              fillPath.lineTo(paddingLeft + inset + endIndex * stepX, viewHeight - paddingBottom);
              fillPath.lineTo(paddingLeft + inset + startIndex * stepX,
                      viewHeight - paddingBottom);
              fillPath.lineTo(paddingLeft + inset + startIndex * stepX, paddingTop + (maxRate - heartRates.get(startPosition).getRate()) * scaleY + ScreenUtil.dp2px(context, 1));
              canvas.drawPath(fillPath, fillPaint);
            }
          }
          // Only the fill path is reset. curvePath keeps all segments, and each new segment starts
          // with moveTo, so the gaps stay unconnected and the whole curve is stroked once after
          // the loop.
          fillPath.reset();
          currentX = Float.NaN;
          currentY = Float.NaN;
          cx = Float.NaN;
          cy = Float.NaN;
          startX = Float.NaN;
          startY = Float.NaN;
          startIndex = -1;
          startPosition = -1;
          endIndex = -1;
          //New segment symbol
          isCreateSegment = true;
        } else {
          //Mark to continue using the current segment
          isCreateSegment = false;
        }
        //Save the previous end coordinates as the starting coordinates of the next slot
        startX = currentX;
        startY = currentY;
        //Save the current coordinates as the end coordinates
        currentX = cx;
        currentY = cy;

      }

      // The last sample's gap is always zero, so for non-empty data the flag is false here. This
      // block therefore always closes the final segment and strokes the curve.
      if (!isCreateSegment) {
        if (startPosition != -1 && endIndex != -1 && startIndex != -1) {
          if (startIndex == endIndex) {
            Point point = toPoint(heartRates.get(startPosition).getRate(), startIndex);
            canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 1), fillPaint);
          } else {
            fillPath.lineTo(paddingLeft + inset + endIndex * stepX, viewHeight - paddingBottom);
            fillPath.lineTo(paddingLeft + inset + startIndex * stepX,
                    viewHeight - paddingBottom);
            fillPath.lineTo(paddingLeft + inset + startIndex * stepX, paddingTop + (maxRate - heartRates.get(startPosition).getRate()) * scaleY + ScreenUtil.dp2px(context, 1));
            canvas.drawPath(fillPath, fillPaint);
          }
        }
        canvas.drawPath(curvePath, linePaint);
      }


      //Dashed line marking the reference value
      if (highlightValue > minRate && highlightValue < maxRate) {
        int num = (int) (viewWidth - paddingLeft - 2 * inset) / ScreenUtil.dp2px(context, 3);
        for (int i = 0; i < num; i++) {
          if (i % 2 == 0) {
            canvas.drawLine(paddingLeft + inset + i * ScreenUtil.dp2px(context, 3),
                    paddingTop + tagHeight + (maxRate - highlightValue) * scaleY,
                    paddingLeft + inset + (i + 1) * ScreenUtil.dp2px(context, 3),
                    paddingTop + tagHeight + (maxRate - highlightValue) * scaleY, dashPaint);
          }
        }

        // The marker bitmap is centred vertically on the dashed line, left of the plot edge. The
        // value label drawn next uses the dark colour over it.
        canvas.drawBitmap(tagBitmap,
                paddingLeft + inset - tagBitmap.getWidth() - ScreenUtil.dp2px(context, 3),
                paddingTop + tagHeight + (maxRate - highlightValue) * scaleY - tagBitmap.getHeight() / 2,
                textPaint);

        textPaint.setColor(Color.parseColor("#202544"));

        canvas.drawText("" + highlightValue,
                paddingLeft - textPaint.measureText("" + highlightValue) - ScreenUtil.dp2px(context, 5.7f),
                paddingTop + tagHeight + (maxRate - highlightValue) * scaleY + ScreenUtil.dp2px(context, 4), textPaint);
      }

      // Draws the cursor only for a valid slot and list position. Its slot is recomputed from the
      // sample's time, so the line and dot sit on that sample.
      if (selectedIndex >= 0 && selectedIndex < 144
              && selectedPosition >= 0 && selectedPosition < heartRates.size()) {
        HeartRateBean heartRateBean = heartRates.get(selectedPosition);
        Date date = new Date();
        date.setTime(heartRateBean.getTime());
        int index = 0;
        if (date != null) {
          index = (date.getHours() * 6 + date.getMinutes() / 10);
        }
        cursorPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(paddingLeft + inset + index * stepX, tagHeight,
                paddingLeft + inset + index * stepX, viewHeight - paddingBottom, cursorPaint);

        Point point = toPoint(heartRateBean.getRate(), index);
        pointPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 3),
                pointPaint);
        pointPaint.setColor(Color.parseColor("#fe5351"));
        canvas.drawCircle(point.x, point.y, ScreenUtil.dp2px(context, 1.5f),
                pointPaint);

        float x = paddingLeft + inset + index * stepX;
        float y = tagHeight / 2;
        // The tag is centred on the cursor but clamped, so it never goes past the plot edges. For
        // example, at slot 0 its centre moves right to tagWidth/2 past the left edge.
        if (x < paddingLeft + inset + tagWidth / 2) {
          x = paddingLeft + inset + tagWidth / 2;
        } else if (x > viewWidth - inset - tagWidth / 2) {
          x = viewWidth - inset - tagWidth / 2;
        }
        RectF rectF = new RectF(x - tagWidth / 2, 0, x + tagWidth / 2, tagHeight);
        cursorPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, ScreenUtil.dp2px(context, 5.3f),
                ScreenUtil.dp2px(context, 5.3f), cursorPaint);

        // Two short vertical dividers split the tag into the time column, the rate value and the
        // unit. Their dp offsets are fixed to match the text offsets below.
        canvas.drawLine(x - tagWidth / 2 + ScreenUtil.dp2px(context, 45.3f), ScreenUtil.dp2px(context, 10),
                x - tagWidth / 2 + ScreenUtil.dp2px(context, 45.3f), ScreenUtil.dp2px(context, 24), tagPaint);
        canvas.drawLine(x - tagWidth / 2 + ScreenUtil.dp2px(context, 22.7f), ScreenUtil.dp2px(context, 13),
                x - tagWidth / 2 + ScreenUtil.dp2px(context, 22.7f), ScreenUtil.dp2px(context, 21), tagPaint);

        tagPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
        tagPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        long startTime = heartRates.get(selectedPosition).getTime();
        String time1 = DateUtil2.formatHourMinute(startTime);
        // The second label is the slot's end time, ten minutes after the sample's own timestamp.
        String time2 = DateUtil2.formatHourMinute(startTime + 10 * 60 * 1000);
        canvas.drawText(time1,
                x - tagWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 12), tagPaint);
        canvas.drawText(time2,
                x - tagWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 28), tagPaint);

        tagPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
        tagPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
        String rateValue = "" + heartRateBean.getRate();
        float rateValueWidth = tagPaint.measureText(rateValue);

        canvas.drawText(rateValue,
                x - tagWidth / 2 + ScreenUtil.dp2px(context, 55.3f), ScreenUtil.dp2px(context, 23), tagPaint);

        tagPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
        tagPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        canvas.drawText(context.getString(R.string.app_limit_unit),
                x - tagWidth / 2 + rateValueWidth + ScreenUtil.dp2px(context, 57.3f), ScreenUtil.dp2px(context, 22), tagPaint);

      }

      // The listener is called on every draw that has data, including redraws where the selection
      // has not changed. When no sample has ever matched, it receives -1.
      if (listener != null) {
        listener.onSelected(selectedPosition);
      }
    } else {
      Logger.log(logTag, "null");
      String str = context.getResources().getString(R.string.app_empty_rate);
      // With no data only the empty-state message is drawn, centred in the plot area; the axes and
      // grid are skipped.
      canvas.drawText(str, viewWidth / 2 - emptyPaint.measureText(str) / 2,
              paddingTop + tagHeight + (viewHeight - paddingTop - tagHeight - paddingBottom) / 2 + ScreenUtil.dp2px(context, 7), emptyPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Logger.log(logTag, "action=" + event.getAction());
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      pressed = true;
      int index = 0;
      float x = event.getX();
      float y = event.getY();
      // Maps x to a slot by truncation and clamps it to 0 to 143. For example, a touch 20.5 slot
      // widths past the left edge selects slot 20.
      index = (int) ((x - paddingLeft - inset) / stepX);
      if (index < 0) {
        index = 0;
      } else if (index > 143) {
        index = 143;
      }
      if (selectedIndex != index) {
        selectedIndex = index;
        // The long press is scheduled only when the slot changes. The selection is not painted
        // until onLongPress invalidates, or a later redraw happens.
        postDelayed(longPressRunnable, 500);
      }
      return super.onTouchEvent(event);
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      int index = 0;
      float x = event.getX();
      float y = event.getY();
      index = (int) ((x - paddingLeft - inset) / stepX);
      if (index < 0) {
        index = 0;
      } else if (index > 143) {
        index = 143;
      }
      if (index != selectedIndex) {
        if (dragging) {
          // While dragging, the parent is asked not to steal the gesture. Only the strip between
          // the old and new cursor columns is invalidated, down to the bottom grid line.
          getParent().requestDisallowInterceptTouchEvent(true);
          Rect rect = new Rect();
          if (selectedIndex > index) {
            rect.left = (int) (paddingLeft + inset + index * stepX) - 0;
            rect.right = (int) (paddingLeft + inset + selectedIndex * stepX) + 0;
          } else {
            rect.right = (int) (paddingLeft + inset + index * stepX) + 0;
            rect.left = (int) (paddingLeft + inset + selectedIndex * stepX) - 0;
          }
          rect.top = 0;
          rect.bottom = (int) (viewHeight - paddingBottom) + 0;
          selectedIndex = index;
          invalidate(rect);
          return true;
        } else {
          // Moving to another slot before the long press fires counts as a scroll. The gesture is
          // handed back to the parent and the selection is cleared.
          getParent().requestDisallowInterceptTouchEvent(false);
          dragging = false;
          pressed = false;
          clearSelection();
          return super.onTouchEvent(event);
        }
      } else if (dragging) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      }
      return super.onTouchEvent(event);
    }
    // Any other action, such as up or cancel, ends the gesture: it releases the parent, leaves
    // dragging and clears the cursor.
    getParent().requestDisallowInterceptTouchEvent(false);
    dragging = false;
    pressed = false;
    clearSelection();
    return super.onTouchEvent(event);
  }

  /**
   * Converts a rate and slot into pixel coordinates. Rates outside the Y range are pinned to the
   * bottom or top line. For example, rate 100 with max 160 and 2.35 px per bpm lies 141 px below
   * the top line. The coordinates are truncated to integers.
   */
  private Point toPoint(int rate, int index) {
    Point point = new Point();
    point.x = (int) (paddingLeft + inset + index * stepX);
    if (rate < minRate) {
      point.y = (int) (paddingTop + tagHeight + (maxRate - minRate) * scaleY);
    } else if (rate > maxRate) {
      point.y = (int) (paddingTop + tagHeight);
    } else {
      point.y = (int) (paddingTop + tagHeight + (maxRate - rate) * scaleY);
    }
    return point;
  }

  public interface OnRateSelectedListener {

    void onSelected(int position);
  }

  /**
   * Holds the view only weakly, so a pending delayed post does not keep it reachable. The callback
   * is skipped if the view has been collected.
   */
  private static class LongPressRunnable implements Runnable {

    private WeakReference<CareDayRateView> viewRef;

    LongPressRunnable(CareDayRateView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
      CareDayRateView view = viewRef.get();
      if (view != null) {
        view.onLongPress();
      }
    }
  }
}
