/*
 * A detail screen that pages through step, sleep, heart-rate and, when the launching Intent allows
 * it, blood-pressure fragments in a ViewPager. onCreate runs its helpers in a fixed order: read
 * the extras, find the views, build the fragments, then attach listeners. initFragments depends on
 * the extras and views already being set. The header menu button opens a different menu dialog for
 * each page. Each dialog is built on first use and reused after that. Opening a menu hides the
 * back button, and the matching dismiss method shows it again. The helper listener classes receive
 * this activity, and the show/hide and dismiss methods are final and package-visible.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.adapter.FragmentListAdapter;
import com.eltavel.fitup.band.home.BloodPressureFragment;
import com.eltavel.fitup.band.home.RateFragment;
import com.eltavel.fitup.band.home.SleepFragment;
import com.eltavel.fitup.band.home.StepFragment;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.TopIndicator2;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康信息的详细页面
 */

public class HealthDataInfoActivity extends BaseActivity implements View.OnClickListener {

    private String tag = HealthDataInfoActivity.class.getSimpleName();
    //标签头部
    private TopIndicator2 tabIndicator;
    private View divider;

    private ViewPager viewPager;
    /**
     * Page order is fixed by insertion in initFragments: 0 step, 1 sleep, 2 heart rate, and 3
     * blood pressure when supported. onClick and the menu-icon choice rely on these indexes.
     */
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;

    StepFragment stepFragment;
    private SleepFragment previousDayFragment;
    RateFragment heartFragment;
    BloodPressureFragment bpFragment;

    //布局对象
    private int index;
    /**
     * Starts true and is updated by showOptionLayout/hideOptionLayout before each fade starts. It
     * records the last fade requested, not whether an animation has finished.
     */
    boolean optionLayoutVisible = true;
    RelativeLayout optionLayout;

    //传递的参数
    private String date;
    private int todayStep;
    private boolean supportBp;

    //按钮
    private ImageButton backButton;
    ImageButton menuButton;

    //动画
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    //步数菜单
    private HomeScrollView.ScrollListener stepMenuListener;
    /**
     * Each menu dialog and its views stay null until the first time that menu is opened.
     */
    private CustomDialog stepMenuDialog;
    private View stepMenuView;
    private View stepMenuOverlay;
    private ImageButton stepMenuCloseButton, stepMenuShareButton, stepMenuRunButton;
    //心律菜单
    private CustomDialog rateMenuDialog;
    private View rateMenuView;
    private View rateMenuOverlay;
    private ImageButton rateMenuCloseButton, rateMenuShareButton, rateTestButton;
    //血压菜单
    private CustomDialog bpMenuDialog;
    private View bpMenuView;
    private View bpMenuOverlay;
    private ImageButton bpMenuCloseButton, bpMenuShareButton, bpTestButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or every findViewById returns null.
        setContentView(R.layout.activity_health_data_info);
        readIntentExtras();
        findViews();
        // Needs date, todayStep, index and supportBp from readIntentExtras. Also needs viewPager,
        // tabIndicator and menuButton from findViews.
        initFragments();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, not only once at creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void readIntentExtras() {
        // Missing extras fall back to page 0, no live step count (-1) and no blood-pressure page;
        // date stays null when it is absent.
        Intent intent = getIntent();
        if(intent != null) {
            date = intent.getStringExtra("date");
            index = intent.getIntExtra("index", 0);
            todayStep = intent.getIntExtra("todayStep", -1);
            supportBp = intent.getBooleanExtra("supportBp", false);
        }
    }

    private void findViews() {
        tabIndicator = (TopIndicator2) findViewById(R.id.ti_health_info);
        divider = findViewById(R.id.view2);

        viewPager = (ViewPager) findViewById(R.id.vp_data_info);
        optionLayout = (RelativeLayout) findViewById(R.id.rl_opt);

        backButton = (ImageButton) findViewById(R.id.ib_back);
        menuButton = (ImageButton) findViewById(R.id.ib_menu);
    }

    private void initFragments() {

        fragments = new ArrayList<>();

        stepFragment = new StepFragment();
        // This one Bundle object is handed to the step, heart-rate and blood-pressure fragments.
        // All three read the same date and todayStep.
        Bundle stepArguments = new Bundle();
        stepArguments.putString("date", date);
        stepArguments.putInt("todayStep", todayStep);
        stepFragment.setArguments(stepArguments);
        stepFragment.setListener(new HealthScrollListener(this));
        fragments.add(stepFragment);
        Bundle bundle = new Bundle();
        // The sleep page does not receive date directly. It gets date passed through
        // DateUtil2.addDaysToString with -1, in its own Bundle.
        bundle.putString("date", DateUtil2.addDaysToString(date , -1));
        previousDayFragment = new SleepFragment();
        previousDayFragment.setArguments(bundle);
        previousDayFragment.setScrollListener(new HealthScrollListenerQ(this));
        fragments.add(previousDayFragment);


        heartFragment = new RateFragment();
        heartFragment.setArguments(stepArguments);
        heartFragment.setScrollListener(new HealthScrollListenerR(this));
        fragments.add(heartFragment);

        // Without blood-pressure support the pager has three pages, so index 3 and the bp menu
        // cannot be reached.
        if (supportBp) {
            bpFragment = new BloodPressureFragment();
            bpFragment.setArguments(stepArguments);
            bpFragment.setScrollListener(new HealthScrollListenerS(this));
            fragments.add(bpFragment);
        }

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps every page within three of the current one alive. With at most four
        // pages, no fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        // ViewPager clamps an out-of-range item to the adapter's range. For example, index 3 with
        // three pages lands on page 2.
        viewPager.setCurrentItem(index);

        // supportBp is passed along with the pager so the indicator is built for the same set of
        // pages.
        tabIndicator.bindViewPager(viewPager, supportBp);
        //根据当前页设置菜单图标
        if (index == 0) {
            menuButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_more));
            if (!optionLayoutVisible) showOptionLayout();
        }
        if (index == 1) {
            menuButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share));
            if (!optionLayoutVisible) showOptionLayout();
        }
        if (index == 2) {
            menuButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_more));
            if (!optionLayoutVisible) showOptionLayout();
        }
        if (index == 3) {
            menuButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_more));
            if (!optionLayoutVisible) showOptionLayout();
        }
    }

    private void bindListeners() {
        // Page changes are received through the tab indicator's listener; no listener is added to
        // viewPager here.
        tabIndicator.setListener(new HealthPageChangeListener(this));
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_menu:
                // The menu action follows the page currently shown, not the starting index. Page 1
                // goes straight to the sleep fragment's share dialog, and the other pages open
                // their own menu dialog.
                if (viewPager.getCurrentItem() == 0) {
                    showStepMenu();
                } else if(viewPager.getCurrentItem() == 1) {
                    if(null != previousDayFragment) {
                        previousDayFragment.showShareDialog();
                    }
                } else if(viewPager.getCurrentItem() == 2) {
                    showRateMenu();
                } else if(viewPager.getCurrentItem() == 3) {
                    showBpMenu();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is set before the animation starts. The fade-in (0 to 1 alpha over 300 ms, no
     * repeat) is built once and reused on later calls.
     */
    final void showOptionLayout() {
        optionLayoutVisible = true;
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(300);
            fadeInAnimation.setRepeatCount(0);
            fadeInAnimation.setAnimationListener(new HealthShowAnimationListener(this));
        }
        optionLayout.startAnimation(fadeInAnimation);
    }

    /**
     * Mirror of showOptionLayout: a 1-to-0 alpha fade over 300 ms, built once, with its own
     * listener class.
     */
    final void hideOptionLayout() {
        optionLayoutVisible = false;
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(300);
            fadeOutAnimation.setRepeatCount(0);
            fadeOutAnimation.setAnimationListener(new HealthHideAnimationListener(this));
        }
        optionLayout.startAnimation(fadeOutAnimation);
    }

    /**
     * The first call inflates the menu, wires its overlay, close, share and run buttons, and shows
     * it. Later calls only reshow the same dialog if it is hidden. Because the dialog is not
     * cancelable, it closes only through those button handlers.
     */
    private void showStepMenu() {
        if (stepMenuDialog == null) {
            stepMenuDialog = new CustomDialog(this);
            stepMenuView = LayoutInflater.from(this).inflate(R.layout.view_step_menu, null, false);
            stepMenuOverlay = stepMenuView.findViewById(R.id.view);
            stepMenuCloseButton = (ImageButton) stepMenuView.findViewById(R.id.ib_close);
            stepMenuShareButton = (ImageButton) stepMenuView.findViewById(R.id.ib_share);
            stepMenuRunButton = (ImageButton) stepMenuView.findViewById(R.id.ib_run);
            stepMenuOverlay.setOnClickListener(new HealthClickListenerW(this));
            stepMenuCloseButton.setOnClickListener(new HealthClickListenerX(this));
            stepMenuShareButton.setOnClickListener(new HealthCardClickListener(this));
            stepMenuRunButton.setOnClickListener(new HealthSportClickListener(this));
            stepMenuDialog.setContentView(stepMenuView);//添加要显示的的View
            stepMenuDialog.setCancelable(false);//设置是否可以dismiss
            stepMenuDialog.show();
            // The back button is hidden only while it is visible, so dismissStepMenu can restore
            // it by checking for INVISIBLE.
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        } else if (!stepMenuDialog.isShowing()) {
            stepMenuDialog.show();
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The back button is restored even if the dialog was never created or was already closed.
     */
    final void dismissStepMenu() {
        if (stepMenuDialog != null && stepMenuDialog.isShowing()) {
            stepMenuDialog.dismiss();
        }
        if (backButton.getVisibility() == View.INVISIBLE) backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same build-once, reshow-later pattern as showStepMenu, using the rate layout and its test
     * button.
     */
    private void showRateMenu() {
        if (rateMenuDialog == null) {
            rateMenuDialog = new CustomDialog(this);
            rateMenuView = LayoutInflater.from(this).inflate(R.layout.view_rate_menu, null, false);
            rateMenuOverlay = rateMenuView.findViewById(R.id.view);
            rateMenuCloseButton = (ImageButton) rateMenuView.findViewById(R.id.ib_close);
            rateMenuShareButton = (ImageButton) rateMenuView.findViewById(R.id.ib_share);
            rateTestButton = (ImageButton) rateMenuView.findViewById(R.id.ib_rate_test);
            rateMenuOverlay.setOnClickListener(new HealthClickListenerI(this));
            rateMenuCloseButton.setOnClickListener(new HealthClickListenerJ(this));
            rateMenuShareButton.setOnClickListener(new HealthShareClickListener(this));
            rateTestButton.setOnClickListener(new HealthRateClickListener(this));
            rateMenuDialog.setContentView(rateMenuView);//添加要显示的的View
            rateMenuDialog.setCancelable(false);//设置是否可以dismiss
            rateMenuDialog.show();
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        } else if (!rateMenuDialog.isShowing()) {
            rateMenuDialog.show();
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as dismissStepMenu, applied to the rate menu.
     */
    final void dismissRateMenu() {
        if (rateMenuDialog != null && rateMenuDialog.isShowing()) {
            rateMenuDialog.dismiss();
        }
        if (backButton.getVisibility() == View.INVISIBLE) backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same build-once, reshow-later pattern as showStepMenu, using the blood-pressure layout and
     * its test button. It is reachable only from page 3.
     */
    private void showBpMenu() {
        if (bpMenuDialog == null) {
            bpMenuDialog = new CustomDialog(this);
            bpMenuView = LayoutInflater.from(this).inflate(R.layout.view_bp_menu, null, false);
            bpMenuOverlay = bpMenuView.findViewById(R.id.view);
            bpMenuCloseButton = (ImageButton) bpMenuView.findViewById(R.id.ib_close);
            bpMenuShareButton = (ImageButton) bpMenuView.findViewById(R.id.ib_share);
            bpTestButton = (ImageButton) bpMenuView.findViewById(R.id.ib_bp_test);
            bpMenuOverlay.setOnClickListener(new HealthClickListenerM(this));
            bpMenuCloseButton.setOnClickListener(new HealthClickListenerN(this));
            bpMenuShareButton.setOnClickListener(new HealthMoreClickListener(this));
            bpTestButton.setOnClickListener(new HealthBpClickListener(this));
            bpMenuDialog.setContentView(bpMenuView);//添加要显示的的View
            bpMenuDialog.setCancelable(false);//设置是否可以dismiss
            bpMenuDialog.show();
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        } else if (!bpMenuDialog.isShowing()) {
            bpMenuDialog.show();
            if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as dismissStepMenu, applied to the blood-pressure menu.
     */
    final void dismissBpMenu() {
        if (bpMenuDialog != null && bpMenuDialog.isShowing()) {
            bpMenuDialog.dismiss();
        }
        if (backButton.getVisibility() == View.INVISIBLE) backButton.setVisibility(View.VISIBLE);
    }
}
