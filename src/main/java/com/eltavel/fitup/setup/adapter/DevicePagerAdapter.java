/*
 * Builds one ViewPager page per scanned device, or a single empty-state page when the device list
 * is null or empty. instantiateItem inflates a page, picks a product image from the device's type
 * name, turns the RSSI into a signal icon and percentage, attaches a DevicePagerClickListener
 * holding that page's position, and adds the page to the container; destroyItem removes it again.
 * Each page view is also its own key object, which isViewFromObject relies on. The listener is
 * read by DevicePagerClickListener only when a page is tapped, so it may be set after pages exist.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.DeviceScanBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FontManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class DevicePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held exactly as passed in; getCount and instantiateItem read it directly on every call.
     */
    private List<DeviceScanBean> devices;
    /**
     * Package-private so DevicePagerClickListener can read it at tap time; while null, page taps
     * are ignored.
     */
    DevicePagerListener listener;

    public DevicePagerAdapter(Context context, List<DeviceScanBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one page so the empty-state view has a slot, e.g. null
        // gives 1, an empty list gives 1, three devices give 3.
        int size = devices == null ? 1 : devices.size();
        return size == 0 ? 1 : size;
    }

    public void setListener(DevicePagerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching because the page is added to the container explicitly before
        // returning.
        View view = LayoutInflater.from(context).inflate(R.layout.view_device_type_item, container, false);
        PercentRelativeLayout productLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_data);
        ImageView productView = (ImageView) view.findViewById(R.id.iv_product);
        RelativeLayout deviceInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_device_info);
        TextView nameView = (TextView) view.findViewById(R.id.tv_device_name);
        nameView.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
        TextView singalView = (TextView) view.findViewById(R.id.tv_device_signal);
        singalView.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
        ImageView singalImageView = (ImageView) view.findViewById(R.id.iv_signal);
        RelativeLayout flEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_scan_empty);
        tvEmpty.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        // In the empty case the list is not indexed; only the empty-state layout is shown on the
        // single page.
        if (devices == null || devices.size() == 0) {
            productLayout.setVisibility(View.INVISIBLE);
            flEmpty.setVisibility(View.VISIBLE);
        } else {
            // A null entry, or one with a null type name, falls back to the unscaled band image
            // with the device info hidden.
            DeviceScanBean device = devices.get(position);
            if (device != null) {
                productLayout.setVisibility(View.VISIBLE);
                flEmpty.setVisibility(View.INVISIBLE);
                String typeName = device.getTypeName();
                if (typeName != null) {
                    productLayout.setVisibility(View.VISIBLE);
                    flEmpty.setVisibility(View.INVISIBLE);
                    // Each known type name maps to its own product image and any other non-null
                    // name uses the band image; all of these are scaled by 1.2.
                    if (typeName.equals("v05c")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v05c), 1.2f));
                    } else if (typeName.equals("v06pro")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v06pro), 1.2f));
                    } else if (typeName.equals("v06s")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v06s), 1.2f));
                    } else if (typeName.equals("v07s")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v07s), 1.2f));
                    } else if (typeName.equals("v08")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v08), 1.2f));
                    } else if (typeName.equals("v08s")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v08s), 1.2f));
                    } else if (typeName.equals("v09")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v09), 1.2f));
                    } else if (typeName.equals("v09s")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v09s), 1.2f));
                    } else if (typeName.equals("v10")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v10), 1.2f));
                    } else if (typeName.equals("v11")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v11), 1.2f));
                    } else if (typeName.equals("v12")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v12), 1.2f));
                    } else if (typeName.equals("v12c")) {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_v12c), 1.2f));
                    } else {
                        productView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_band), 1.2f));
                    }
                    deviceInfoLayout.setVisibility(View.VISIBLE);
                    nameView.setText(device.getName());
                    int rssi = device.getRssi();//负数 大于-60，信号极强;-70到-60之间，信号很强；-80到-70之间,信号中；小于-80信号弱
                    // The percentage is rssi + 150 in the top three bands, capped at 99 for the
                    // strongest: -40 gives 99, -65 gives 85, -75 gives 75. Below -80 it is rssi +
                    // 140 with a floor of 50: -85 gives 55, -100 gives 50. Each band also selects
                    // its own icon, from icon_signal_4 for the strongest down to icon_signal_1.
                    int rssiPercent = 0;
                    if (rssi >= -60) {
                        rssiPercent = Math.min(99, rssi + 150);
                        singalImageView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_4), 1.2f));
                    } else if (rssi < -60 && rssi >= -70) {
                        rssiPercent = rssi + 150;
                        singalImageView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_3), 1.2f));
                    } else if (rssi < -70 && rssi >= -80) {
                        rssiPercent = rssi + 150;
                        singalImageView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_2), 1.2f));
                    } else {
                        rssiPercent = Math.max(50, rssi + 140);
                        singalImageView.setImageBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_1), 1.2f));
                    }
                    singalView.setText(rssiPercent + "%");
                } else {
                    productLayout.setVisibility(View.VISIBLE);
                    flEmpty.setVisibility(View.INVISIBLE);
                    productView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_band));
                    deviceInfoLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                productLayout.setVisibility(View.VISIBLE);
                flEmpty.setVisibility(View.INVISIBLE);
                productView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_product_band));
                deviceInfoLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Every page, the empty-state one included, gets a click listener; the empty page reports
        // position 0.
        view.setOnClickListener(new DevicePagerClickListener(this, position));
        // The page must be in the container before it is returned; destroyItem later removes this
        // same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so it can be cast and
        // removed directly.
        container.removeView((View) object);
    }

    /**
     * Receives the tapped page position, delivered through DevicePagerClickListener.
     */
    public interface DevicePagerListener {

        void onPageClick(int position);

    }

}
