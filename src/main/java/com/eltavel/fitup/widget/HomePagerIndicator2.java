/*
 * Draws a ViewPager page indicator: up to three background dots, for the current page and any
 * neighbours, centred in the view, and a rounded bar over the current dot. setViewPager registers
 * this view as the pager's page-change listener. Each callback updates state, redraws and forwards
 * to an optional listener given through setListener. While the user drags, the bar follows the
 * pager's scroll offset. After a selection, an animator moves offset from 1 to 0 so the dots slide
 * into place, with the direction chosen by comparing currentPage with previousPage.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class HomePagerIndicator2 extends View implements ViewPager.OnPageChangeListener {

    private float width;
    private float height;
    private String TAG = "HomePagerIndicator2";
    /**
     * bgPaint fills the dots and ftPaint fills the bar; the color setters keep the color fields
     * and paints in step.
     */
    private Paint bgPaint;
    private Paint ftPaint;
    private int bgColor;
    private Context context;
    private float dotRadius;
    private float itemSpacing;
    private float indicatorWidth;
    private ViewPager viewPager;
    private int pageCount;
    private int currentPage;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Page that was current before the latest onPageSelected; with currentPage it sets the slide
     * direction in onDraw.
     */
    private int previousPage;
    /**
     * Animated slide fraction: 1 just after a page change and 0 at rest, multiplied by itemSpacing
     * in onDraw.
     */
    private float offset;
    private int ftColor;
    private float cornerRadius;
    /**
     * scrollPage and positionOffset hold the latest onPageScrolled arguments: the first page shown
     * in the viewport, and how far (0 to 1) the view has scrolled past it.
     */
    private int scrollPage;
    private float positionOffset;
    /**
     * True from the start of a drag until the pager settles, goes idle or selects a page; it makes
     * the bar track the finger in onDraw.
     */
    private boolean scrolling;

    public HomePagerIndicator2(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null);
    }

    public HomePagerIndicator2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public HomePagerIndicator2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        ftPaint.setColor(ftColor);
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Keep
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    /**
     * Runs offset linearly from 1 to 0 over 500ms; each animated value redraws through setOffset.
     */
    private void animateOffset() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "offset", 1, 0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        set.playTogether(animator);
        set.start();
    }

    /**
     * The pager's adapter must already be set, since its count is read here, once.
     * setOnPageChangeListener replaces any listener already on the pager, so other code should get
     * page events through setListener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        pageCount = this.viewPager.getAdapter().getCount();
        currentPage = this.viewPager.getCurrentItem();
        previousPage = currentPage;
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return pageListener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Colours are read at indexes 0 and 1 of the HomePagerIndicator2 styleable, which follow
        // the attribute order declared there; missing attributes fall back to the colour
        // resources.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomePagerIndicator2);
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_home_ind_bg));
        ftColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_home_ind_ft));
        typedArray.recycle();

        // dotRadius is also the bar's half-height, itemSpacing is the distance between dot
        // centres, and the bar is indicatorWidth wide.
        dotRadius = ScreenUtil.dp2px(context, 2.7f);
        itemSpacing = ScreenUtil.dp2px(context, 18);
        indicatorWidth = ScreenUtil.dp2px(context, 10);
        cornerRadius = ScreenUtil.dp2px(context, 2.4f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        ftPaint = new Paint();
        ftPaint.setAntiAlias(true);
        ftPaint.setStyle(Paint.Style.FILL);
        ftPaint.setColor(ftColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered sizes are used as given in every measure mode, and the dots are centred in
        // the resulting box.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setViewPager has been called.
        if (viewPager != null) {
            float centerX = width / 2;
            float centerY = height / 2;
            // Forward move: each dot is drawn offset·itemSpacing to the right of its rest
            // position, so as offset falls from 1 to 0 the row slides left into place. Example:
            // offset 0.5 puts the current dot half a spacing right of centre.
            if (currentPage > previousPage) {
                // 背景
                canvas.drawCircle(centerX + offset * itemSpacing, centerY, dotRadius, bgPaint);
                // Neighbour dots are skipped at the ends: there is no left dot on page 0 and no
                // right dot on the last page.
                if (currentPage - 1 >= 0) {
                    canvas.drawCircle(centerX - itemSpacing + offset * itemSpacing, centerY, dotRadius, bgPaint);
                }
                if (currentPage + 1 < pageCount) {
                    canvas.drawCircle(centerX + itemSpacing + offset * itemSpacing, centerY, dotRadius, bgPaint);
                }
                // 前景
                if (scrolling) {
                    float indicatorOffset;
                    // scrollPage < currentPage means a drag toward the previous page.
                    // (positionOffset - 1)·spacing runs from -spacing at 0 to 0 at 1. Example:
                    // current 2, scrollPage 1 and positionOffset 0.75 put the bar a quarter
                    // spacing left of centre. Otherwise the bar moves right by
                    // positionOffset·spacing toward the next dot.
                    if (scrollPage < currentPage) {
                        indicatorOffset = (positionOffset - 1) * itemSpacing;
                    } else {
                        indicatorOffset = positionOffset * itemSpacing;
                    }
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2 + indicatorOffset, centerY - dotRadius, centerX + indicatorWidth / 2 + indicatorOffset, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                } else {
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2 + offset * itemSpacing, centerY - dotRadius, centerX + indicatorWidth / 2 + offset * itemSpacing, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                }
            } else if (currentPage < previousPage) {
                // 背景
                canvas.drawCircle(centerX - offset * itemSpacing, centerY, dotRadius, bgPaint);
                if (currentPage - 1 >= 0) {
                    canvas.drawCircle(centerX - itemSpacing - offset * itemSpacing, centerY, dotRadius, bgPaint);
                }
                if (currentPage + 1 < pageCount) {
                    canvas.drawCircle(centerX + itemSpacing - offset * itemSpacing, centerY, dotRadius, bgPaint);
                }
                // 前景
                if (scrolling) {
                    float indicatorOffset;
                    if (scrollPage < currentPage) {
                        indicatorOffset = (positionOffset - 1) * itemSpacing;
                    } else {
                        indicatorOffset = positionOffset * itemSpacing;
                    }
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2 + indicatorOffset, centerY - dotRadius, centerX + indicatorWidth / 2 + indicatorOffset, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                } else {
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2 - offset * itemSpacing, centerY - dotRadius, centerX + indicatorWidth / 2 - offset * itemSpacing, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                }
            } else {
                // 背景
                canvas.drawCircle(centerX, centerY, dotRadius, bgPaint);
                if (currentPage - 1 >= 0) {
                    canvas.drawCircle(centerX - itemSpacing, centerY, dotRadius, bgPaint);
                }
                if (currentPage + 1 < pageCount) {
                    canvas.drawCircle(centerX + itemSpacing, centerY, dotRadius, bgPaint);
                }
                // 前景
                if (scrolling) {
                    float indicatorOffset;
                    if (scrollPage < currentPage) {
                        indicatorOffset = (positionOffset - 1) * itemSpacing;
                    } else {
                        indicatorOffset = positionOffset * itemSpacing;
                    }
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2 + indicatorOffset, centerY - dotRadius, centerX + indicatorWidth / 2 + indicatorOffset, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                } else {
                    canvas.drawRoundRect(new RectF(centerX - indicatorWidth / 2, centerY - dotRadius, centerX + indicatorWidth / 2, centerY + dotRadius), cornerRadius, cornerRadius, ftPaint);
                }
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The bar uses these values only while scrolling is true.
        scrollPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection ends finger tracking. The bar then follows offset, which animateOffset
        // starts driving from 1 to 0 here.
        scrolling = false;
        previousPage = this.currentPage;
        currentPage = position;
        animateOffset();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling and idle both clear scrolling, so once the finger lifts the bar stops following
        // positionOffset, even before a page is selected.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 滑动
            scrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // 松开
            scrolling = false;
        } else {
            // 空闲
            scrolling = false;
        }
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
