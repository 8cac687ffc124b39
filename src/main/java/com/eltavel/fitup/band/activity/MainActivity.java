/*
 * The main screen with two pages, home and sport, in a TabViewPager. A bottom RadioGroup is kept
 * in step with the current page, and an indicator view slides under the tabs by setting its
 * translationX. Tapping a radio button moves the pager. Page callbacks move the indicator and
 * check the matching button. Startup also asks for storage permissions on Android M and above.
 * Back must be pressed twice within two seconds to exit.
 */
package com.eltavel.fitup.band.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.adapter.FragmentListAdapter;
import com.eltavel.fitup.band.home.HomeFragment;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.sport.callback.SportFragment;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 *
 */

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private String tag = MainActivity.class.getSimpleName();

    //底部Tab导航
    private RadioGroup tabGroup;
    private RadioButton homeTabButton;
    private RadioButton sportTabButton;
    private View tabIndicator;
    private View indicatorDivider;
    //标签页
    private TabViewPager tabPager;
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    //返回间隔
    private long lastBackPressTime;

    //标签相关
    private float tabWidth = 0;
    private int currentPage = 0;
    private int indicatorOffset = 0;
    /**
     * True only between the start of a drag and the settling state. Only while it is true does
     * onPageScrolled move the indicator with the finger.
     */
    private boolean isScrolling = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        findViews();
        initTabs();
        bindListeners();
    }

    private void requestStoragePermission() {
        // Runs on API 23 and above when either storage permission is missing. Both permissions are
        // then requested together with request code 1.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, is checked. An empty result array, such as
        // a cancelled request, shows the same toast.
        if(requestCode == 1) {
            if(grantResults.length > 0) {
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    private void findViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        homeTabButton = (RadioButton) findViewById(R.id.rb_home);
        sportTabButton = (RadioButton) findViewById(R.id.rb_sport);
        tabIndicator = findViewById(R.id.view);
        indicatorDivider = findViewById(R.id.view2);
        tabPager = (TabViewPager) findViewById(R.id.vp_tab);
    }

    private void initTabs() {
        //设置Tab标题字体
        homeTabButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        sportTabButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        SportFragment sportFragment = new SportFragment();
        fragments.add(homeFragment);
        fragments.add(sportFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        tabPager.setAdapter(pagerAdapter);
        tabPager.setCurrentItem(0);

        //标签偏移
        indicatorOffset = (ScreenUtil.getScreenWidth(this) / 2 - ScreenUtil.dp2px(this, 40.0F)) / 2;
        tabWidth = ScreenUtil.getScreenWidth(this) / 2;
        tabIndicator.setTranslationX(indicatorOffset);
        requestStoragePermission();
    }

    private void bindListeners() {
        tabPager.addOnPageChangeListener(this);
        homeTabButton.setOnClickListener(this);
        sportTabButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                //首頁
                tabPager.setCurrentItem(0);
                break;
            case R.id.rb_sport:
                //運動
                tabPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // With two pages the left page of any scroll is page 0. So offset plus tabWidth times the
        // fraction covers the whole range, for example 210 + 540 × 0.5 = 480 halfway. A fraction
        // of 0 is skipped.
        if (isScrolling) {
            if (v != 0x0) {
                tabIndicator.setTranslationX(indicatorOffset + tabWidth * v);
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        // The indicator snaps to the selected page, and the page is stored for the scroll-state
        // snaps. The matching radio button is checked so taps and swipes agree.
        tabIndicator.setTranslationX(tabWidth * i + indicatorOffset);
        currentPage = i;
        if (i == 0) {
            tabGroup.check(R.id.rb_home);
        } else if (i == 1) {
            tabGroup.check(R.id.rb_sport);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Removing the support library's saved fragment state stops old fragment instances from
        // being restored on recreation. initTabs then builds fresh ones. Both save overloads do
        // this.
        if (outState != null) outState.remove("android:support:fragments");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Dragging turns on finger-following. Settling turns it off and snaps to currentPage. Idle
        // snaps again so the indicator ends exactly on the stored page.
        if (i == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
            isScrolling = false;
            tabIndicator.setTranslationX(currentPage * tabWidth + indicatorOffset);
        } else if (i == ViewPager.SCROLL_STATE_IDLE) {
            tabIndicator.setTranslationX(currentPage * tabWidth + indicatorOffset);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press (or one more than 2000 ms after the last) shows a toast and records its
        // time. For example, presses at t and t+1500 ms exit through MyApplication.exit. A second
        // press at t+2500 ms only restarts the window. Every back key-down is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long backPressTime = System.currentTimeMillis();
            if (lastBackPressTime != 0 && backPressTime - lastBackPressTime <= 2000) {
                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.exit();
            } else {
                showInfoToast(getString(R.string.app_more_back_to_exit));
                lastBackPressTime = backPressTime;
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
