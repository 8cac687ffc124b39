/*
 * Splits the quick options into pages of four, each page hosting its own four-column RecyclerView
 * over that page's slice. A click travels from the tile's QuickOptClickListener through
 * PagerOptionForwarder to this adapter's listener, which the host sets with setListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.QuickOpt;
import com.eltavel.fitup.utils.Logger;

import java.util.List;

public class QuickOptPagerAdapter extends PagerAdapter {

    private Context context;
    private List<QuickOpt> opts;
    PagerSelectListener listener;

    public PagerSelectListener getListener() {
        return listener;
    }

    public void setListener(PagerSelectListener listener) {
        this.listener = listener;
    }

    public QuickOptPagerAdapter(Context context, List<QuickOpt> opts) {
        this.context = context;
        this.opts = opts;
    }

    @Override
    public int getCount() {
        // Page count is the size divided by four, rounded up: 9 options give 9/4 = 2 with
        // remainder 1, so 3 pages; 8 give exactly 2; a null or empty list gives 0.
        int len = 0;
        if (opts == null) {
            Logger.log("hq", "size=0");
            len = 0;
        } else {
            len = opts.size() / 4;
            if (opts.size() % 4 > 0) {
                Logger.log("hq", "size=" + (len + 1));
                len++;
            } else {
                Logger.log("hq", "size=" + len);
            }
        }
        return len;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated against the container for its layout params but not attached; it is
        // added explicitly before returning.
        View pagerView = LayoutInflater.from(context).inflate(R.layout.view_quick_pager, container, false);
        RecyclerView quickRcy = (RecyclerView) pagerView.findViewById(R.id.rcy_quick_opt);
        quickRcy.setLayoutManager(new GridLayoutManager(context, 4));
        // Example: with 9 options, page 2 gets begin 8 and end 12, which is clamped to 9, so its
        // slice holds one option. subList is a view backed by opts, not a copy.
        int begin = position * 4;
        int end = (position + 1) * 4;
        end = end > opts.size() ? opts.size() : end;
        List<QuickOpt> pagerOpts = opts.subList(begin, end);
        Logger.log("hq", "pos=" + position + "begin=" + begin + "end=" + end + "size=" + pagerOpts.size());
        QuickOptAdapter quickAdapter = new QuickOptAdapter(context, pagerOpts);
        quickRcy.setAdapter(quickAdapter);
        // Setting the listener after setAdapter is fine because the forwarder looks up this
        // adapter's listener at click time.
        quickAdapter.setListener(new PagerOptionForwarder(this));
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PagerSelectListener {
        void onOptionSelected(int opt);
    }
}
