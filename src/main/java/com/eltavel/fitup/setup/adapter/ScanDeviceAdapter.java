/*
 * Lists Bluetooth scan results in a RecyclerView. Each row shows the device name, a signal
 * percentage and one of four signal icons chosen from the RSSI. A Devices value given at
 * construction selects one device to color differently. A result whose name and MAC both equal it
 * is drawn in the scan_old color, and other rows in the scan_nor color. Each bind attaches a
 * ScanDeviceClickListener carrying the row position, which reports taps to the
 * OnScanDeviceClickListener.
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
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SearchResult> results;
    /**
     * Log tag used by getItemCount.
     */
    private final String tag = "ScanDeviceAdapter";
    /**
     * Device to highlight. It may be null, in which case no row gets the scan_old color.
     */
    private Devices devices;

    public ScanDeviceAdapter(Context context, List<SearchResult> results, Devices devices) {
        this.context = context;
        this.results = results;
        this.devices = devices;
    }

    OnScanDeviceClickListener listener;

    public OnScanDeviceClickListener getListener() {
        return listener;
    }

    public void setListener(OnScanDeviceClickListener listener) {
        this.listener = listener;
    }

    public interface OnScanDeviceClickListener{
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the item root's layout params are
        // applied while RecyclerView does the attaching itself.
        return new ScanDeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_device, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScanDeviceViewHolder) holder).container.setOnClickListener(new ScanDeviceClickListener(this, position));
        // The adapter keeps the caller's list reference, so changes to that list appear on the
        // next notify and bind.
        SearchResult result = results.get(position);
        String name = result.getName();
        String mac = result.getAddress();
        ((ScanDeviceViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        ((ScanDeviceViewHolder) holder).rssiView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        ((ScanDeviceViewHolder) holder).nameView.setText("" + name);
        // Maps RSSI in dBm to a rough percentage and one of four signal icons, a stronger signal
        // scoring higher: -65 gives 85%, -60 gives 90%, -85 gives 55%. Bands therefore stay within
        // 90-99, 80-89, 70-79 and 50-59.
        int progress = 0;
        int rssi = result.rssi;
        // Only the top band is capped at 99, so a very strong signal such as -40 (110) never shows
        // more than 99%.
        if(rssi >= -60) {
            progress = Math.min(99, rssi + 150);
            ((ScanDeviceViewHolder) holder).signalIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_4));
        } else if(rssi >= -70) {
            // This band maps -70 to -61 onto 80 to 89.
            progress = rssi + 150;
            ((ScanDeviceViewHolder) holder).signalIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_3));
        } else if(rssi >= -80) {
            progress = rssi + 150;
            ((ScanDeviceViewHolder) holder).signalIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_2));
        } else {
            // This band uses an offset of 140 with a floor of 50, so a very weak signal such as
            // -100 (40) still reads 50%.
            progress = Math.max(50, rssi + 140);
            ((ScanDeviceViewHolder) holder).signalIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_signal_1));
        }
        ((ScanDeviceViewHolder) holder).rssiView.setText(progress + "%");
        // Both name and MAC must match for the highlight. When devices is null, only nameView's
        // color is set and rssiView keeps its current color.
        if (devices != null) {
            if (name.equals(devices.getName()) && mac.equals(devices.getMac())) {
                ((ScanDeviceViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
                ((ScanDeviceViewHolder) holder).rssiView.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
            } else {
                ((ScanDeviceViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
                ((ScanDeviceViewHolder) holder).rssiView.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
            }
        } else {
            ((ScanDeviceViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
        }
    }

    /**
     * Holds the tap target, the name text, the percentage text and the signal icon of one scan
     * result row.
     */
    private class ScanDeviceViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView nameView;//设备名
        private TextView rssiView;//信号强度
        private ImageView signalIcon;//信号图标

        public ScanDeviceViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_scan_device);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rssiView = (TextView) itemView.findViewById(R.id.tv_rssi);
            signalIcon = (ImageView) itemView.findViewById(R.id.iv_signal_status);
        }
    }

    @Override
    public int getItemCount() {
        // A null result list counts as zero rows. The count is logged on every call.
        int count = results == null ? 0 : results.size();
        Log.i(tag, "size=" + count);
        return count;
    }
}
