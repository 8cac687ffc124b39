/*
 * Lets the user bind the connected device to WeChat's sports service. On creation it styles the
 * views and sets the bind button by comparing the MAC saved in preferences with the MAC of the
 * app's current device. A tap, when a connected device with a MAC exists, calls FitupHttpUtil to
 * fetch an access token. fetchAccessToken, bindWechatDevice and uploadDevice each hand this
 * activity and the MAC to a callback object, and the latter two are package-private, so those
 * callbacks can reach them.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UploadDeviceBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

public class WeRunActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "WeRunActivity";

    /**
     * Sent only with the access-token request in fetchAccessToken.
     */
    private final String wxAppId = "YOUR_WECHAT_APP_ID";
    private final String wxAppSecret = "YOUR_WECHAT_APP_SECRET";
    private final String wxSportId = "YOUR_WECHAT_PRODUCT_ID";

    private ImageButton backButton;
    private TextView titleView;
    private TextView descView;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    Button bindButton;

    private void bindViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_bind_wechat_des1);
        bindButton = findViewById(R.id.btn_bind);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    private void refreshBindState() {
        applyTypefaces();

        // The button reads "bound" and is disabled only when the saved MAC is non-empty and equals
        // the current device's MAC; every other branch enables binding.
        String boundMac = PrefsUtils.getWeRunMac(this);
        if (boundMac == null || boundMac.isEmpty()) {
            bindButton.setText(getString(R.string.app_bind));
            bindButton.setEnabled(true);
        } else {
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            if (devices == null) {
                bindButton.setText(getString(R.string.app_bind));
                bindButton.setEnabled(true);
            } else {
                String connectedMac = devices.getMac();
                if (connectedMac == null || connectedMac.isEmpty()) {
                    bindButton.setText(getString(R.string.app_bind));
                    bindButton.setEnabled(true);
                } else {
                    // Comparison is exact and case-sensitive: a saved "AA:BB" against a device
                    // reporting "aa:bb" leaves the button enabled for binding.
                    if (connectedMac.equals(boundMac)) {
                        bindButton.setText(getString(R.string.app_binded));
                        bindButton.setEnabled(false);
                    } else {
                        bindButton.setText(getString(R.string.app_bind));
                        bindButton.setEnabled(true);
                    }
                }
            }
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        descView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        bindButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_bind:
                onBindClicked();
                break;

            default:
                break;
        }
    }

    private void onBindClicked() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Binding needs a live connection, unlike refreshBindState. When it is missing, the case
        // is only logged and the user sees nothing.
        if (devices == null || !devices.isConnect()) {
            Logger.log(TAG, "device not connect");
        } else {
            String mac = devices.getMac();
            if (mac == null || mac.isEmpty()) {
                Logger.log(TAG, "mac is empty");
            } else {
                fetchAccessToken(mac);
            }
        }
    }

    private void fetchAccessToken(String mac) {
        // The MAC travels inside the callback so the later steps still know which device to bind.
        FitupHttpUtil.getInstance((MyApplication) getApplication())
                .fetchAccessToken(wxAppId, wxAppSecret, new WeRunTokenCallback(this, mac));
    }

    /**
     * openID, the MAC and the access token are all carried into BindDeviceCallback along with the
     * user-info request.
     */
    void bindWechatDevice(String accessToken, String openID, String mac) {
        Logger.log(TAG, "get deviceID");
        FitupHttpUtil.getInstance((MyApplication) getApplication())
                .fetchWechatUserInfo(accessToken, openID, new BindDeviceCallback(this, openID, mac, accessToken));
    }

    /**
     * Only the MAC is carried forward to UploadDeviceCallback; the device id and bean go into the
     * request itself.
     */
    void uploadDevice(String deviceId, UploadDeviceBean uploadDeviceBean, String mac) {
        FitupHttpUtil.getInstance((MyApplication) getApplication())
                .uploadDevice(deviceId, uploadDeviceBean, new UploadDeviceCallback(this, mac));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sport);

        // bindViews must come first, because refreshBindState sets typefaces and button text on
        // the bound views. Listeners are attached last.
        bindViews();
        refreshBindState();
        setListeners();
    }
}
