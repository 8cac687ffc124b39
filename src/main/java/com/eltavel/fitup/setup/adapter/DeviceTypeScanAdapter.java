/*
 * Binds a list of Bluetooth scan results to rows that show the device name, a signal icon and a
 * signal percentage. Both figures come from the result's RSSI alone: four bands pick the icon and
 * the formula for the percentage. The adapter reads the caller's list directly by index without
 * copying it, and a tap reports the row's position through ScanDeviceListener by way of a per-row
 * click handler.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

/**
 * RecyclerView adapter that shows one row per scan result, with its name and a signal level
 * computed from RSSI.
 */
public class DeviceTypeScanAdapter extends RecyclerView.Adapter {

    /**
     * Used only by the size log in getItemCount.
     */
    private final String TAG = "ScanDeviceAdapter";

    /**
     * Used for inflating rows, loading fonts and decoding the signal icons.
     */
    private Context context;
    private List<SearchResult> results;
    /**
     * Package-private so ScanDeviceItemClickListener can read it; stays null until setListener is
     * called, and clicks are then ignored.
     */
    ScanDeviceListener listener;

    /**
     * The list is kept as given; a null list shows no rows rather than failing.
     */
    public DeviceTypeScanAdapter(Context context, List<SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    public ScanDeviceListener getListener() {
        return listener;
    }

    public void setListener(ScanDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ScanDeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_type, parent, false));
    }

    /**
     * A fresh click handler holding this position replaces the previous one on each bind, so a
     * recycled row reports its current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScanDeviceViewHolder) holder).itemLayout.setOnClickListener(new ScanDeviceItemClickListener(this, position));

        // The list is read by index at bind time, so it must not change without the adapter being
        // notified.
        SearchResult result = results.get(position);
        // A null name is shown as the word null, because it is concatenated into a string below.
        String name = result.getName();
        result.getAddress();
        ((ScanDeviceViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        ((ScanDeviceViewHolder) holder).rssiView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        ((ScanDeviceViewHolder) holder).nameView.setText(name + "");

        // The percentage rises with the signal within each band, up to at most 99: -55 gives 95,
        // -60 gives 90, -65 gives 85, -75 gives 75, -85 gives 55. Any value of -60 or above, zero and positives
        // included, falls in the top band.
        int rssi = result.rssi;//负数 大于-60，信号极强;-70到-60之间，信号很强；-80到-70之间,信号中；小于-80信号弱
        // The bands do not join smoothly: -70 gives 80 but -71 gives 79, and -80 gives 70 through
        // the third band while -81 drops to 59 through the lowest one.
        int rssiPercent = 0;
        if (rssi >= -60) {
            // The cap only matters from -50 up, where rssi + 150 would pass 99; -40 still shows
            // 99.
            rssiPercent = Math.min(99, rssi + 150);
            ((ScanDeviceViewHolder) holder).signalView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_4));
        } else if (rssi < -60 && rssi >= -70) {
            // Second band: -61 gives 89 and -70 gives 80.
            rssiPercent = rssi + 150;
            ((ScanDeviceViewHolder) holder).signalView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_3));
        } else if (rssi < -70 && rssi >= -80) {
            rssiPercent = rssi + 150;
            ((ScanDeviceViewHolder) holder).signalView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_2));
        } else {
            // Everything below -80 lands here, so -89 gives 51 and -90 or less gives 50.
            rssiPercent = Math.max(50, rssi + 140);
            ((ScanDeviceViewHolder) holder).signalView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_1));
        }
        ((ScanDeviceViewHolder) holder).rssiView.setText("" + rssiPercent + "%");
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often.
        Log.i(TAG, "size=" + (results == null ? 0 : results.size()));
        // A null list counts as empty.
        return results == null ? 0 : results.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets values on them.
     */
    private class ScanDeviceViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView rssiView;
        private ImageView signalView;

        public ScanDeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_scan_device);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rssiView = (TextView) itemView.findViewById(R.id.tv_rssi);
            signalView = (ImageView) itemView.findViewById(R.id.iv_signal_status);
        }
    }

    /**
     * Receives the position captured when the tapped row was last bound, which indexes the same
     * results list.
     */
    public interface ScanDeviceListener {

        void onItemClick(int position);

    }
}
