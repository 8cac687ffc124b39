package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;

/**
 * Pages through three identical views inflated from one layout; position does not change what is
 * shown.
 */
public class CountPagerAdapter extends PagerAdapter {
    private Context context;
    public CountPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3, independent of any data.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching it and then added by hand, so destroyItem can
        // remove the same object.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sport_count_item, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
