/*
 * Shows the ViewPager position as a centred row of translucent white dots, with an opaque white
 * dot over the current page. setViewPager records the page count and current item and installs
 * this view as the pager's page-change listener. After that, each pager callback updates the dot
 * state, triggers a redraw and is relayed to pageListener if one is set. During a drag the white
 * dot follows scrollPosition and positionOffset; at other times it is drawn at currentPage.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Description:整体圈圈进度（半透明白色整体，白色当前）
 */
public class CirclePagerIndicator2 extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private float viewWidth, viewHeight;
    private float dotRadius, dotGap, dotMargin;
    private Paint normalPaint, selectedPaint;
    private int pageCount, currentPage, scrollPosition;
    private boolean isScrolling;
    private float positionOffset;
    private ViewPager.OnPageChangeListener pageListener;
    private Context context;

    public CirclePagerIndicator2(Context context) {
        super(context);
        this.context = context;
        initPaints();

    }

    public CirclePagerIndicator2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    public CirclePagerIndicator2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();

    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Needs a pager with an adapter already attached, and the page count is captured only here.
     * Because this view occupies the pager's listener, other code should register through
     * setListener.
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
        // Sizes are fixed in dp and converted to pixels when the view is built.
        dotRadius = ScreenUtil.dp2px(context, 5.0F);
        dotGap = ScreenUtil.dp2px(context, 5.2F);
        dotMargin = ScreenUtil.dp2px(context, 11);
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(Color.parseColor("#4dffffff"));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#ffffff"));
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
            // The row is pageCount slots of 2 * (dotRadius + dotGap), centred; e.g. 4 pages with
            // 61.2px slots span 244.8px, so a 400px view starts the row at 77.6 and puts the first
            // centre at 108.2.
            float xOffset = (viewWidth - (pageCount * 2 * (dotRadius + dotGap))) / 2;
            float centerY = viewHeight / 2;
            for (int i = 0; i < pageCount; i++) {
                canvas.drawCircle(xOffset + (i + 0.5f) * 2 * (dotRadius + dotGap), centerY, dotRadius, normalPaint);
            }
            if (isScrolling) {
                // Doubling gives positionOffset times a full slot, so the white dot slides
                // continuously from one page's dot to the next.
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
        // While a drag is in progress, a selection does not change currentPage; pageListener still
        // receives it.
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
        // Settling and idle are treated alike, so only an active drag uses the offset-based
        // position.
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
