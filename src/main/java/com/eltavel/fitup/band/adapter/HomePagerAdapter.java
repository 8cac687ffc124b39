/*
 * Builds one step-and-sleep page per HomePagerBean for a ViewPager, animating each page's sleep
 * hours and its steps toward a target. A null or empty list still yields one page, showing zeros
 * against the remembered target. Returning POSITION_NONE makes the pager rebuild every page each
 * time the data set is reported as changed.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.widget.StepSleepView;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private final String tag = "HomePagerAdapter";
    private Context context;
    private List<HomePagerBean> pages;
    /**
     * Holds the last positive target seen, or 10000 when none has been positive. Placeholder pages
     * use it.
     */
    private int targetStep = 10000;

    public HomePagerAdapter(Context context, List<HomePagerBean> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // Never 0: a null or empty list gives one placeholder page.
        return null == pages || pages.size() == 0 ? 1 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_step_sleep_item, null);
        StepSleepView ssv = view.findViewById(R.id.ssv);
        // A null list and an empty list draw the same placeholder, with zero sleep and zero steps.
        if (null == pages) {
            ssv.startSleepAnimation(0);
            ssv.setTargetStep(targetStep);
            ssv.startStepAnimation(0);
        } else if (pages.size() == 0) {
            ssv.startSleepAnimation(0);
            ssv.setTargetStep(targetStep);
            ssv.startStepAnimation(0);
        } else {
            HomePagerBean bean = pages.get(position);
            targetStep = bean.getTarget();
            // The fallback to 10000 only changes the stored targetStep used by placeholder pages.
            // This page is still given bean.getTarget() as it is.
            if (targetStep <= 0) {
                targetStep = 10000;
            }
            bean.getDate();
            ssv.startSleepAnimation(bean.getSleepHour());
            ssv.setTargetStep(bean.getTarget());
            ssv.startStepAnimation(bean.getStep());
        }
        // The inflated view itself is the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
