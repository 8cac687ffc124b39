package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageLoader;

import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> pictures;

    public PicturePagerAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return (pictures == null) ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ViewPager only asks for positions below getCount, so the list must not shrink unless the
        // adapter is notified.
        String path = pictures.get(position);
        View pageView = LayoutInflater.from(context).inflate(R.layout.view_picture_info_item, null);
        PhotoView pictureView = (PhotoView) pageView.findViewById(R.id.pv_picture);
        ImageLoader.loadRoundedLarge(context, "file://" + path, 0f, pictureView);
        // The page must be added to the container here; ViewPager does not attach the returned
        // object itself.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
