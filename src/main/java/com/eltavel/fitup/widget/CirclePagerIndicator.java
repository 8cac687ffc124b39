/*
 * Draws one dot per ViewPager page as a centred row, with a highlighted dot on top for the current
 * page. setViewPager reads the page count and current item and registers this view as the pager's
 * page-change listener. Each callback then updates the view's state, redraws it and passes the
 * event on to the optional pageListener. While the user drags, the highlight is placed from
 * scrollPosition plus positionOffset; otherwise it sits at currentPage.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Description:圈圈进度（inactive,active)
 */
public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private float viewWidth, viewHeight;
    private float dotRadius, dotGap, dotMargin;
    private Paint normalPaint, selectedPaint;
    private int pageCount, currentPage, scrollPosition;
    private boolean isScrolling;
    private float positionOffset;
    private ViewPager.OnPageChangeListener pageListener;
    private Context context;

    public CirclePagerIndicator(Context context) {
        super(context);
        this.context = context;
        initPaints();

    }

    public CirclePagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    public CirclePagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();

    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The pager must already have an adapter, and the page count is read only here, so later
     * adapter changes are not reflected. This view takes the pager's single listener slot, so
     * other code should receive page events through setListener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        pageCount = this.viewPager.getAdapter().getCount();
        currentPage = this.viewPager.getCurrentItem();
        scrollPosition = this.viewPager.getCurrentItem();
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return pageListener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    private void initPaints() {
        // Dot sizes are converted from dp once, at construction.
        dotRadius = ScreenUtil.dp2px(context, 5.0F);
        dotGap = ScreenUtil.dp2px(context, 5.2F);
        dotMargin = ScreenUtil.dp2px(context, 10);
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_bg));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_point));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != viewPager) {
            // Each dot takes a slot 2 * (dotRadius + dotGap) wide and the row is centred; e.g. 3
            // pages with a 15px radius and 15.6px gap give 61.2px slots, so on a 400px view
            // xOffset is 108.2 and the first centre is 138.8.
            float xOffset = (viewWidth - (pageCount * 2 * (dotRadius + dotGap))) / 2;
            float centerY = viewHeight / 2;
            for (int i = 0; i < pageCount; i++) {
                canvas.drawCircle(xOffset + (i + 0.5f) * 2 * (dotRadius + dotGap), centerY, dotRadius, normalPaint);
            }
            if (isScrolling) {
                // offset * 2 equals positionOffset times one slot, so at offset 0.5 the highlight
                // sits halfway between two dots.
                float offset = positionOffset * (dotRadius + dotGap);
                if (currentPage < pageCount) {
                    canvas.drawCircle(xOffset + (scrollPosition + 0.5f) * 2 * (dotRadius + dotGap) + (offset * 2), centerY, dotRadius, selectedPaint);
                }
            } else {
                if (currentPage < pageCount) {
                    canvas.drawCircle(xOffset + (currentPage + 0.5f) * 2 * (dotRadius + dotGap), centerY, dotRadius, selectedPaint);

                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.log("pagerdev", "position=" + position + "positionOffset=" + positionOffset);
        this.scrollPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (null != pageListener) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        Logger.log("pagerdev", "pos=" + position);
        if (!isScrolling) {
            currentPage = position;
            scrollPosition = position;
            invalidate();
        }
        if (null != pageListener) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the dragging state places the highlight from the scroll offset; settling and idle
        // both fall back to currentPage.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            isScrolling = false;
        } else {
            isScrolling = false;
        }
        if (null != pageListener) {
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
