/*
 * Draws one small dot per ViewPager page and a wider rounded bar over the current page, sliding
 * the bar between dots while the user drags. setViewPager reads the page count and current item
 * and makes this view the pager's page-change listener. The pager callbacks update selectedPage,
 * scrollPosition, scrollOffset and the scrolling flag, redraw, and pass each event on to the
 * optional listener from setListener. onDraw uses the live drag position only while scrolling is
 * true; otherwise it draws at selectedPage.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener{
    private float viewWidth;
    private float viewHeight;

    private float dotRadius;
    private float dotSpacing;
    private float indicatorWidth;

    private Paint dotPaint, indicatorPaint;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    private int pageCount;
    private int selectedPage;
    /**
     * Page the drag starts from, set by onPageSelected and onPageScrolled.
     */
    private int scrollPosition;
    /**
     * Set only in the dragging state; settling and idle clear it.
     */
    private boolean scrolling;
    /**
     * Fraction of the way from scrollPosition to the next page, from onPageScrolled.
     */
    private float scrollOffset;

    private Context context;

    public ViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The pager must already have an adapter, because it is dereferenced here. The page count is
     * read only here, so a later change in count needs another call. setOnPageChangeListener
     * replaces the pager's existing listener, so other code must listen through setListener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        pageCount = this.viewPager.getAdapter().getCount();
        selectedPage = this.viewPager.getCurrentItem();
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

    private void initPaints(){
        dotRadius = ScreenUtil.dp2px(context, 2.4f);
        dotSpacing = ScreenUtil.dp2px(context, 15.5f);
        indicatorWidth = ScreenUtil.dp2px(context, 11.0f) ;

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(getResources().getColor(R.color.nor_cl_sport_ind_bg));

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(getResources().getColor(R.color.nor_cl_sport_ind_point));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips super.onMeasure and takes the offered sizes whatever the mode, so wrap_content
        // fills the space the parent allows.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewPager == null){
            return;
        }

        // With step s = dotRadius + dotSpacing, dot i is drawn at startX + (i + 1) * s. For width
        // 300, s = 10 and 3 pages, startX = (300 - 60) / 2 + 10 = 130, so the dots fall at 140,
        // 150 and 160.
        float startX = (viewWidth-2*pageCount*(dotRadius+dotSpacing))/2+dotSpacing + dotRadius;
        float centerY = viewHeight / 2;

        for(int i = 0; i < pageCount; i++){
            canvas.drawCircle(startX+(i+1)*(dotRadius+dotSpacing), centerY, dotRadius, dotPaint);
        }

        // While dragging, the bar moves away from dot scrollPosition by scrollOffset * s. An
        // offset of 0.5 centers it halfway to the next dot.
        if(scrolling){
            float offset = scrollOffset*(dotRadius+dotSpacing);
            // No bar is drawn unless selectedPage is below pageCount; this check also applies in
            // the branch below.
            if(selectedPage < pageCount){
                canvas.drawRoundRect(new RectF(startX+(scrollPosition+1)*(dotRadius+dotSpacing) - indicatorWidth/2+offset,
                                centerY - dotRadius,
                                startX + (scrollPosition + 1) * (dotRadius + dotSpacing) + indicatorWidth / 2 +offset,
                                centerY + dotRadius),
                        dotRadius, dotRadius, indicatorPaint);
            }
        }else{
            if(selectedPage < pageCount){
                canvas.drawRoundRect(new RectF(startX+(selectedPage+1)*(dotRadius+dotSpacing) - indicatorWidth/2,
                                centerY - dotRadius,
                                startX + (selectedPage + 1) * (dotRadius + dotSpacing) + indicatorWidth / 2,
                                centerY + dotRadius),
                        dotRadius, dotRadius, indicatorPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored on every scroll callback but drawn only while scrolling is true.
        scrollPosition = position;
        scrollOffset = positionOffset;

        invalidate();
        if(pageListener != null){
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignored while dragging, so selectedPage keeps the old page until a selection arrives
        // outside a drag.
        if(!scrolling){
            selectedPage = position;
            scrollPosition = position;

            invalidate();
        }

        if(pageListener != null){
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This method does not redraw. After a drag ends, onDraw switches back to selectedPage
        // only at the next scroll or selection callback.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            scrolling = false;
        }else{
            scrolling = false;
        }
        if(pageListener != null){
            pageListener.onPageScrollStateChanged(state);
        }
    }
}
