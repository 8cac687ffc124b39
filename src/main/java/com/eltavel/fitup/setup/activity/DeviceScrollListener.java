/*
 * Fades in DeviceActivity's toolbar background as the page scrolls down.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Context;
import android.graphics.Color;

import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.DeviceScrollView;

/**
 * 根据滚动距离调整 DeviceActivity 顶部栏背景的透明度。
 */
class DeviceScrollListener implements DeviceScrollView.OnScrollPositionListener {

    final DeviceActivity activity;

    DeviceScrollListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollPositionChanged(int x, int y, int oldX, int oldY) {
        // Full opacity is reached at 0.6925 of the screen width. For example, a 1080-pixel width
        // gives a limit of 747.9. At y = 374, 255 * 374 / 747.9 ≈ 127.5, which truncates to alpha
        // 127.
        float scrollYMax = ScreenUtil.getScreenWidth((Context) activity) * 0.6925f;
        int alpha = (y > scrollYMax) ? 255 : (int) (255 * y / scrollYMax);
        activity.toolbarLayout.setBackgroundColor(Color.argb(alpha, 28, 28, 60));
    }
}
