/*
 * Shows four radio buttons (step, sleep, rate, bp) in a horizontal scroll view, keeps them matched
 * to a bound ViewPager, and moves a thumb view under the chosen one. bindViewPager makes this view
 * the pager's page-change listener and schedules a first selectPage. Clicks drive the pager
 * through onClick, while pager callbacks check buttons, move the thumb and scroll the row. All
 * position math multiplies a page index by one step, itemOffset + itemWidth. Every pager callback
 * is passed on to the optional listener from setListener, and the scrolling flag, set only while
 * the user drags, stops onPageSelected from changing the selection.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

public class TopIndicator2 extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private final String TAG = "TopIndicator2";
    private HorizontalScrollView scrollView;
    private RadioGroup radioGroup;
    private RadioButton stepButton;
    private RadioButton sleepButton;
    private RadioButton rateButton;
    private RadioButton bpButton;

    private View thumbView;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Page index last selected. The delayed selectPage in bindViewPager reads it when it runs, so
     * it uses whatever onPageSelected recorded before then.
     */
    int currentIndex;
    /**
     * True from SCROLL_STATE_DRAGGING until the next settling or idle state. While true,
     * onPageSelected leaves buttons, scroll and currentIndex untouched.
     */
    private boolean scrolling;
    private float itemWidth;
    private float screenWidth;
    private float startOffset;
    private float itemOffset;
    private float thumbOffset;
    /**
     * Scroll x the row was last placed at. animateThumb starts from this value, so selectPage and
     * onPageSelected update it after each move.
     */
    private float scrollPosition;

    public TopIndicator2(Context context) {
        super(context);
        initViews(context);
    }

    public TopIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * A null pager is ignored entirely, including the bp visibility. setOnPageChangeListener
     * replaces any listener already on the pager, so other code must register through setListener
     * to keep getting events.
     */
    public void bindViewPager(ViewPager viewPager,boolean showBp){
        if (null != viewPager){
            if(showBp){
                bpButton.setVisibility(View.VISIBLE);
            }else{
                bpButton.setVisibility(View.GONE);
            }
            this.viewPager=viewPager;
            currentIndex=this.viewPager.getCurrentItem();
            viewPager.setOnPageChangeListener(this);
            // select the pager's current page after a short delay
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectPage(currentIndex);
                }
            }, 300);
        }
    }

    public void setListener(ViewPager.OnPageChangeListener listener){
        this.pageListener=listener;
    }

    private void initViews(Context context){
        inflate(context, R.layout.view_top_indicator, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsv_indicator);
        radioGroup = (RadioGroup)findViewById(R.id.rg_top);
        stepButton = (RadioButton)findViewById(R.id.rb_step);
        sleepButton = (RadioButton)findViewById(R.id.rb_sleep);
        rateButton = (RadioButton)findViewById(R.id.rb_rate);
        bpButton = (RadioButton)findViewById(R.id.rb_bp);

        thumbView = findViewById(R.id.view_thumb);

        // Example: with itemWidth 240 px and screenWidth 1080 px, startOffset is (1080 - 240) / 2
        // = 420, which centers one item. If dp2px(90) gives 270, itemOffset is 150 and the step
        // between item starts is 150 + 240 = 390.
        itemWidth = ScreenUtil.dp2px(context, 80);
        screenWidth = ScreenUtil.getScreenWidth(context);
        startOffset = (screenWidth - itemWidth)/2;
        itemOffset = startOffset - ScreenUtil.dp2px(context, (float) (10 + 80));
        thumbOffset = ScreenUtil.dp2px(context, (float) 10);
        // setMargins needs MarginLayoutParams, so existing ones are reused and others are wrapped.
        // The startOffset margin on both sides lets the first and the last button scroll to the
        // same centered spot.
        ViewGroup.LayoutParams groupParams = radioGroup.getLayoutParams();
        ViewGroup.MarginLayoutParams flp = null;
        if(groupParams instanceof ViewGroup.MarginLayoutParams) {
            flp = (ViewGroup.MarginLayoutParams)groupParams;
        } else {
            flp = new ViewGroup.MarginLayoutParams(groupParams);
        }
        flp.setMargins((int) startOffset, 0, (int) startOffset, 0);
        radioGroup.setLayoutParams(flp);

        // The first button gets no left margin and each later one gets itemOffset. When buttons
        // are itemWidth wide, button i then starts at i * (itemOffset + itemWidth) inside the
        // group.
        ViewGroup.LayoutParams params = stepButton.getLayoutParams();
        flp = null;
        if(params instanceof ViewGroup.MarginLayoutParams) {
            flp = (ViewGroup.MarginLayoutParams)params;
        } else {
            flp = new ViewGroup.MarginLayoutParams(params);
        }
        flp.setMargins(0, 0, 0, 0);
        stepButton.setLayoutParams(flp);
        params = sleepButton.getLayoutParams();
        flp = null;
        if(params instanceof ViewGroup.MarginLayoutParams) {
            flp = (ViewGroup.MarginLayoutParams)params;
        } else {
            flp = new ViewGroup.MarginLayoutParams(params);
        }
        flp.setMargins((int) itemOffset, 0, 0, 0);
        sleepButton.setLayoutParams(flp);

        params = rateButton.getLayoutParams();
        flp = null;
        if(params instanceof ViewGroup.MarginLayoutParams) {
            flp = (ViewGroup.MarginLayoutParams)params;
        } else {
            flp = new ViewGroup.MarginLayoutParams(params);
        }
        flp.setMargins((int) itemOffset, 0, 0, 0);
        rateButton.setLayoutParams(flp);

        params = bpButton.getLayoutParams();
        flp = null;
        if(params instanceof ViewGroup.MarginLayoutParams) {
            flp = (ViewGroup.MarginLayoutParams)params;
        } else {
            flp = new ViewGroup.MarginLayoutParams(params);
        }
        flp.setMargins((int) itemOffset, 0, 0, 0);
        bpButton.setLayoutParams(flp);

        stepButton.setTypeface(FontManager.getInstance(context).getSourceHanMedium());
        sleepButton.setTypeface(FontManager.getInstance(context).getSourceHanMedium());
        rateButton.setTypeface(FontManager.getInstance(context).getSourceHanMedium());
        bpButton.setTypeface(FontManager.getInstance(context).getSourceHanMedium());

        stepButton.setOnClickListener(this);
        sleepButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        bpButton.setOnClickListener(this);
    }

    @Keep
    public void setMove(float moveX){
        scrollView.scrollTo((int) moveX, 0);
    }

    /**
     * Scrolls the row from scrollPosition to offset over 500 ms at constant speed. It does not
     * store the target itself, so the caller must update scrollPosition, as onPageSelected does.
     */
    private void animateThumb(float offset){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "move", scrollPosition, offset);
        in.setDuration(500);
        in.setInterpolator(new LinearInterpolator());

        set.playTogether(in);
        set.start();
    }

    @Override
    public void onClick(View view) {
        // Each button maps to a fixed page index from 0 to 3, and clicks do nothing until a pager
        // is bound. selectPage then places the row and thumb at that index at once.
        switch (view.getId()){
            case R.id.rb_step:
                if(viewPager != null){
                    viewPager.setCurrentItem(0);
                    selectPage(0);
                }
                break;
            case R.id.rb_sleep:
                if(viewPager != null){
                    viewPager.setCurrentItem(1);
                    selectPage(1);
                }
                break;
            case R.id.rb_rate:
                if(viewPager != null){
                    viewPager.setCurrentItem(2);
                    selectPage(2);
                }
                break;
            case R.id.rb_bp:
                if(viewPager != null){
                    viewPager.setCurrentItem(3);
                    selectPage(3);
                }
                break;
        }
    }

    /**
     * Checks the matching button and places the row and thumb without animation. With step 390 and
     * startOffset 420, pos 2 scrolls to 780 and puts the thumb at 420 + 780 + thumbOffset. An
     * index outside 0 to 3 checks no button but still scrolls.
     */
    private void selectPage(int pos){
        Logger.debug(TAG, "pos="+pos);
        if(pos == 0){
            stepButton.setChecked(true);
        }else if(pos == 1){
            sleepButton.setChecked(true);
        }else if(pos == 2){
            rateButton.setChecked(true);
        }else if(pos == 3){
            bpButton.setChecked(true);
        }
        scrollView.scrollTo((int) (pos * (itemOffset + itemWidth)), 0);
        thumbView.setTranslationX(startOffset + pos * (itemOffset + itemWidth) + thumbOffset);
        scrollPosition = pos * (itemOffset + itemWidth);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.debug(TAG, "position="+position+"curIndex="+currentIndex);
        // Follows the drag continuously. Position 1 with positionOffset 0.5 puts the thumb at
        // startOffset + 1.5 * step + thumbOffset, halfway between the second and third buttons.
        thumbView.setTranslationX(startOffset + (position + positionOffset) * (itemOffset + itemWidth) + thumbOffset);

        if(pageListener != null){
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Skipped while the user drags. The listener below is notified either way.
        if(!scrolling){
            Logger.debug(TAG, "onPageSelected");
            if(position == 0){
                stepButton.setChecked(true);
            }else if(position == 1){
                sleepButton.setChecked(true);
            }else if(position == 2){
                rateButton.setChecked(true);
            }else if(position == 3){
                bpButton.setChecked(true);
            }

            // Animates from the last scrollPosition, then records the target so the next animation
            // starts where this one ends.
            animateThumb(position * (itemWidth + itemOffset));
            scrollPosition = position * (itemWidth + itemOffset);
            currentIndex=position;
        }

        if(pageListener != null){
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only dragging sets the flag; settling and idle both clear it.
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
