/*
 * Runs a five-page setup wizard that collects gender, height, weight, birth date, skin tone and
 * step and sleep targets, then stores them. onCreate reads the launch mode, inflates the pages,
 * hands them to the pager and wires the listeners, and after that the close, previous, next and
 * skip buttons drive the pager through onClick. The chosen values sit in package-private string
 * fields with defaults. Listener objects in this package, which are built with this activity, can
 * reach those fields, and saveSetup reads them when Next is pressed on the last page. saveSetup
 * either writes a local visitor record and opens the device scan screen, or updates the signed-in
 * user's profile and weight both in local stores and through two uploads.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.adapter.ViewPagerAdapter;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UpdateWeightBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CirclePagerIndicator;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.RulerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so a single onClick handles page navigation, skip, skin
 * selection and the skin-help radio, with all state kept in fields between clicks.
 */
public class QuickSetupActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "QuickSetupActivity";

    private ImageButton closeButton;
    private ImageButton preButton;
    private ImageButton nextButton;
    /**
     * Holds the five page views; in this class only onClick changes its current page.
     */
    private NoScrollerViewPager setupPager;
    private CirclePagerIndicator pageIndicator;

    /**
     * Page views in display order: intro (0), gender (1), birthday (2), skin (3), step (4).
     * onClick compares pager positions with these indices, so reordering this list must be matched
     * there.
     */
    private List<View> pages;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Set only from the "type" extra in readIntent; an absent extra leaves 0, which selects the
     * visitor path in saveSetup.
     */
    private int setupType = 0; // 1: update the signed-in user's info; otherwise save as visitor

    /*
    * Layout view_quick_setup1
    * */
    private View introPage;

    /*
    * Layout view_quick_setup2
    * */
    private View genderPage;
    private TextView genderDesc;

    /**
     * Package-private, so listener classes in this package can reach it; saveSetup copies it
     * unchanged into the saved record.
     */
    String gender = "FEMALE";

    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;

    TextView heightText;
    private TextView heightUnit;
    private RulerView heightRuler;
    /**
     * Kept as text and converted with Integer.parseInt in saveSetup, so it must hold a whole
     * number or saving throws NumberFormatException.
     */
    String height = "160";

    TextView weightText;
    private TextView weightUnit;
    private RulerView weightRuler;
    /**
     * Parsed twice in saveSetup, as an int for the profile and as a float for the weight entry.
     * The int parse always runs first, so text such as "50.5" throws before any weight entry is
     * built.
     */
    String weight = "50";

    /*
    * Layout view_quick_setup3
    * */
    private View birthdayPage;
    private TextView birthdayDesc;

    TextView yearText;
    private TextView yearUnit;
    private RulerView yearRuler;
    String birthYear = "1990";

    TextView monthText;
    private TextView monthUnit;
    private RulerView monthRuler;
    /**
     * Month and day are joined to the year in saveSetup and get a leading zero only when they are
     * one character long.
     */
    String birthMonth = "6";

    TextView dayText;
    private TextView dayUnit;
    private RulerView dayRuler;
    String birthDay = "15";

    /*
    * Layout view_quick_setup4
    * */
    private View stepPage;
    private TextView stepDesc;

    TextView stepText;
    private TextView stepUnit;
    private RulerView stepRuler;
    /**
     * Converted with Integer.parseInt when saving, so it must be whole-number text, as must
     * targetSleep.
     */
    String targetStep = "10000";

    private TextView sleepDesc;

    TextView sleepText;
    private TextView sleepUnit;
    private RulerView sleepRuler;
    String targetSleep = "8";

    /*
    * Layout view_quick_setup5
    * */
    private View skinPage;
    private Button skipButton;
    /**
     * Buttons 1 to 6 correspond to selectedSkin values 1 to 6 and to the colour strings chosen in
     * saveSetup.
     */
    private ImageButton skin6Button, skin5Button, skin4Button, skin3Button, skin2Button, skin1Button;
    private RadioButton skinRadio;

    /**
     * Changed only by the six skin buttons in onClick; saveSetup turns it into a hex colour
     * string, or into an empty string for 0.
     */
    private int selectedSkin = 0;  // 0: none, 1-6: number of the selected skin button
    /**
     * Stays null until the first showSkinDialog call and is reused after that; dismissSkinDialog
     * checks for null.
     */
    private Dialog skinDialog;
    private View skinDialogView;
    private View skinDialogOverlay;
    private ImageButton skinDialogClose;
    private TextView skinDesc;
    private TextView skinDesc2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_setup);
        this.setSwipeBackEnable(false);
        // readIntent runs first so that setupType is fixed before any save. initViews must come
        // before setupPager and bindListeners, because both of them use the views it looks up.
        this.readIntent();
        this.initViews();
        this.setupPager();
        this.bindListeners();
    }

    /**
     * Stores the "type" extra of the launching intent in setupType, with 0 when the extra is
     * missing.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent ) {
            setupType = intent.getIntExtra("type", 0);
        }
    }

    /**
     * Looks up the controls of the activity layout, then inflates each page and finds its children
     * inside that page's own view, because the pages are not yet part of the activity's view
     * hierarchy.
     */
    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.ib_close);
        preButton = (ImageButton) findViewById(R.id.ib_pre);
        nextButton = (ImageButton) findViewById(R.id.ib_next);
        setupPager = (NoScrollerViewPager) findViewById(R.id.vp_quick_setup);
        pageIndicator = (CirclePagerIndicator) findViewById(R.id.cpi_setup);

        // Inflated with a null parent, so the root element's layout attributes have no parent from
        // which to build layout params at this point.
        introPage = LayoutInflater.from(this).inflate(R.layout.view_quick_setup1, null);
        genderPage = LayoutInflater.from(this).inflate(R.layout.view_quick_setup2, null);
        genderGroup = (RadioGroup) genderPage.findViewById(R.id.rg_gendor);
        maleButton = (RadioButton) genderPage.findViewById(R.id.rb_male);
        femaleButton = (RadioButton) genderPage.findViewById(R.id.rb_female);
        heightText = (TextView) genderPage.findViewById(R.id.tv_height);
        heightUnit = (TextView) genderPage.findViewById(R.id.tv_height_unit);
        heightRuler = (RulerView) genderPage.findViewById(R.id.rv_height);
        weightText = (TextView) genderPage.findViewById(R.id.tv_weight);
        weightUnit = (TextView) genderPage.findViewById(R.id.tv_weight_unit);
        weightRuler = (RulerView) genderPage.findViewById(R.id.rv_weight);
        genderDesc = (TextView) genderPage.findViewById(R.id.tv_gender_des);

        birthdayPage = LayoutInflater.from(this).inflate(R.layout.view_quick_setup3, null);
        birthdayDesc = (TextView) birthdayPage.findViewById(R.id.tv_birthday_des);
        yearText = (TextView) birthdayPage.findViewById(R.id.tv_year);
        yearUnit = (TextView) birthdayPage.findViewById(R.id.tv_year_unit);
        yearRuler = (RulerView) birthdayPage.findViewById(R.id.rv_year);
        monthText = (TextView) birthdayPage.findViewById(R.id.tv_month);
        monthUnit = (TextView) birthdayPage.findViewById(R.id.tv_month_unit);
        monthRuler = (RulerView) birthdayPage.findViewById(R.id.rv_month);
        dayText = (TextView) birthdayPage.findViewById(R.id.tv_day);
        dayUnit = (TextView) birthdayPage.findViewById(R.id.tv_day_unit);
        dayRuler = (RulerView) birthdayPage.findViewById(R.id.rv_day);

        stepPage = LayoutInflater.from(this).inflate(R.layout.view_quick_setup4, null);
        stepDesc = (TextView) stepPage.findViewById(R.id.tv_step_des);
        stepText = (TextView) stepPage.findViewById(R.id.tv_step);
        stepUnit = (TextView) stepPage.findViewById(R.id.tv_step_unit);
        stepRuler = (RulerView) stepPage.findViewById(R.id.rv_step);
        sleepDesc = (TextView) stepPage.findViewById(R.id.tv_sleep_des);
        sleepText = (TextView) stepPage.findViewById(R.id.tv_sleep);
        sleepUnit = (TextView) stepPage.findViewById(R.id.tv_sleep_unit);
        sleepRuler = (RulerView) stepPage.findViewById(R.id.rv_sleep);

        skinPage = LayoutInflater.from(this).inflate(R.layout.view_quick_setup5, null);
        skipButton = (Button) skinPage.findViewById(R.id.btn_skip);
        skin1Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_1);
        skin2Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_2);
        skin3Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_3);
        skin4Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_4);
        skin5Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_5);
        skin6Button = (ImageButton) skinPage.findViewById(R.id.ib_skin_6);
        skinRadio = (RadioButton) skinPage.findViewById(R.id.rb_skin);
    }

    /**
     * Applies fonts, hides Previous, builds the ordered page list and binds the adapter and the
     * indicator to the pager.
     */
    private void setupPager() {
        applyTypefaces();

        // The pager starts on page 0, where there is nothing to go back to; onClick shows the
        // button again on the first Next.
        preButton.setVisibility(View.INVISIBLE);

        pages = new ArrayList<>();
        pages.add(introPage);
        pages.add(genderPage);
        pages.add(birthdayPage);
        pages.add(skinPage);
        pages.add(stepPage);

        pagerAdapter = new ViewPagerAdapter(this, pages);
        setupPager.setAdapter(pagerAdapter);
        // The indicator is bound only after the adapter is set, so it receives a pager that
        // already has its pages.
        pageIndicator.setViewPager(setupPager);
    }

    /**
     * Uses three faces from the FontManager singleton: the number face for values, the text face
     * for descriptions, buttons and most units, and the unit face only for the height and weight
     * units.
     */
    private void applyTypefaces() {
        genderDesc.setTypeface(FontManager.getInstance(this).getTextTypeface());
        heightText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        heightUnit.setTypeface(FontManager.getInstance(this).getUnitTypeface());
        weightText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        weightUnit.setTypeface(FontManager.getInstance(this).getUnitTypeface());

        birthdayDesc.setTypeface(FontManager.getInstance(this).getTextTypeface());
        yearText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        yearUnit.setTypeface(FontManager.getInstance(this).getTextTypeface());
        monthText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        monthUnit.setTypeface(FontManager.getInstance(this).getTextTypeface());
        dayText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        dayUnit.setTypeface(FontManager.getInstance(this).getTextTypeface());

        stepDesc.setTypeface(FontManager.getInstance(this).getTextTypeface());
        stepText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        stepUnit.setTypeface(FontManager.getInstance(this).getTextTypeface());
        sleepDesc.setTypeface(FontManager.getInstance(this).getTextTypeface());
        sleepText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        sleepUnit.setTypeface(FontManager.getInstance(this).getTextTypeface());

        skipButton.setTypeface(FontManager.getInstance(this).getTextTypeface());
        skinRadio.setTypeface(FontManager.getInstance(this).getTextTypeface());
    }

    /**
     * The gender group gets a checked-change listener and each ruler gets its own scrolling
     * listener, all constructed with this activity. Every button is routed to onClick.
     */
    private void bindListeners() {
        genderGroup.setOnCheckedChangeListener(new QuickSetupGenderListener(this));
        heightRuler.setScrollingListener(new QuickSetupHeightRulerListener(this));
        weightRuler.setScrollingListener(new QuickSetupWeightRulerListener(this));
        yearRuler.setScrollingListener(new QuickSetupWaistRulerListener(this));
        monthRuler.setScrollingListener(new QuickSetupHipRulerListener(this));
        dayRuler.setScrollingListener(new QuickSetupChestRulerListener(this));
        stepRuler.setScrollingListener(new QuickSetupRulerListener(this));
        sleepRuler.setScrollingListener(new QuickSetupSleepRulerListener(this));

        // All buttons share this activity as their click listener, and onClick tells them apart by
        // view id.
        skipButton.setOnClickListener(this);
        skin6Button.setOnClickListener(this);
        skin5Button.setOnClickListener(this);
        skin4Button.setOnClickListener(this);
        skin3Button.setOnClickListener(this);
        skin2Button.setOnClickListener(this);
        skin1Button.setOnClickListener(this);
        skinRadio.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Navigation cases move the pager and keep Previous
     * visibility in step, skin cases keep at most one skin button highlighted, and ids not listed
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        int currentItem;
        switch (view.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.ib_pre:
                currentItem = setupPager.getCurrentItem();
                // Moves back one page unless already on page 0. Leaving page 1 lands on page 0, so
                // Previous is hidden again; from page 2, for example, it moves to 1 and stays
                // visible.
                if (currentItem > 0) {
                    setupPager.setCurrentItem(currentItem-1);
                    if (currentItem == 1) {
                        preButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.ib_next:
                currentItem = setupPager.getCurrentItem();
                // Page 4 is the last of the five, and Next there saves instead of moving. On any
                // earlier page it advances and shows Previous, since the new page is at least 1.
                if (currentItem == 4) {
                    saveSetup();
                } else {
                    setupPager.setCurrentItem(currentItem + 1);
                    preButton.setVisibility(View.VISIBLE);
                }
                break;
            // Skip sits on the skin page (index 3) and moves to page 4 without touching
            // selectedSkin, so the saved skin is the earlier choice, or empty if none was made.
            // Previous visibility is left unchanged.
            case R.id.btn_skip:
                currentItem = setupPager.getCurrentItem();
                setupPager.setCurrentItem(currentItem + 1);
                break;
            // Each skin case first resets the other five buttons to their normal drawables and
            // then toggles its own. With skin 3 selected, tapping 5 sets 3 to normal and 5 to
            // selected with selectedSkin 5; tapping 5 again restores its normal drawable and sets
            // selectedSkin to 0.
            case R.id.ib_skin_1:
                skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                if (selectedSkin == 1) {
                    selectedSkin = 0;
                    skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                } else {
                    selectedSkin = 1;
                    skin1Button.setBackgroundResource(R.drawable.sp_skin_white_selected);
                }
                break;
            case R.id.ib_skin_2:
                skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                if (selectedSkin == 2) {
                    selectedSkin = 0;
                    skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                } else {
                    selectedSkin = 2;
                    skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_selected);
                }
                break;
            case R.id.ib_skin_3:
                skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                if (selectedSkin == 3) {
                    selectedSkin = 0;
                    skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                } else {
                    selectedSkin = 3;
                    skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_selected);
                }
                break;
            case R.id.ib_skin_4:
                skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                if (selectedSkin == 4) {
                    selectedSkin = 0;
                    skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                } else {
                    selectedSkin = 4;
                    skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_selected);
                }
                break;
            case R.id.ib_skin_5:
                skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                if (selectedSkin == 5) {
                    selectedSkin = 0;
                    skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                } else {
                    selectedSkin = 5;
                    skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_selected);
                }
                break;
            case R.id.ib_skin_6:
                skin5Button.setBackgroundResource(R.drawable.sp_skin_brown_normal);
                skin4Button.setBackgroundResource(R.drawable.sp_skin_yl_heavy_normal);
                skin3Button.setBackgroundResource(R.drawable.sp_skin_yellow_normal);
                skin2Button.setBackgroundResource(R.drawable.sp_skin_yl_light_normal);
                skin1Button.setBackgroundResource(R.drawable.sp_skin_white_normal);
                if (selectedSkin == 6) {
                    selectedSkin = 0;
                    skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_normal);
                } else {
                    selectedSkin = 6;
                    skin6Button.setBackgroundResource(R.drawable.sp_skin_dark_selected);
                }
                break;
            // This radio opens the skin explanation dialog and does not change selectedSkin.
            case R.id.rb_skin:
                showSkinDialog();
                break;
        }
    }

    /**
     * Builds the dialog, its content view, fonts and listeners on the first call only, then shows
     * it; later calls show the same dialog again.
     */
    private void showSkinDialog() {
        if (null == skinDialog) {
            skinDialog = new CustomDialog(this);
            skinDialogView = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
            skinDialogOverlay = skinDialogView.findViewById(R.id.view);
            skinDialogClose = (ImageButton) skinDialogView.findViewById(R.id.ib_close);
            skinDesc = (TextView) skinDialogView.findViewById(R.id.tv_skin_des);
            skinDesc2 = (TextView) skinDialogView.findViewById(R.id.tv_skin_des2);

            skinDesc.setTypeface(FontManager.getInstance(this).getTextTypeface());
            skinDesc2.setTypeface(FontManager.getInstance(this).getTextTypeface());
            // The overlay and the close button both get listener objects constructed with this
            // activity. dismissSkinDialog is package-private, so classes in this package can call
            // it.
            skinDialogOverlay.setOnClickListener(new QuickSetupSubmitClickListener(this));
            skinDialogClose.setOnClickListener(new QuickSetupNextClickListener(this));
            skinDialog.setContentView(skinDialogView);
        }

        skinDialog.show();
    }

    /**
     * Does nothing when the dialog has never been built.
     */
    final void dismissSkinDialog() {
        if (null != skinDialog) {
            skinDialog.dismiss();
        }
    }

    /**
     * Data access objects created on the first save that needs each one, then kept for later
     * saves.
     */
    private VisitDao visitInfoStore;
    private UserInfoResultDao userInfoStore;
    private WeightDao weightInfoStore;

    /**
     * Saves the entered setup locally and, for a signed-in user, uploads it.
     * */
    private void saveSetup() {
        // Any type other than 1 takes the visitor path: save a visitor record and a weight entry,
        // then open the device scan screen with type 0 and close this activity.
        if (setupType != 1) {
            if (null == visitInfoStore) {
                visitInfoStore = new VisitDao(this);
            }
            VisitInfo visitInfo = new VisitInfo();

            // The visitor name is the fixed text "User"; nothing entered in the wizard sets it.
            visitInfo.setName("User");
            visitInfo.setGendor(gender);
            // Builds year-month-day text, padding a one-character month or day with a leading
            // zero. With the defaults "1990", "6" and "15" the result is "1990-06-15", while a
            // two-character month such as "11" is appended unchanged.
            String date = birthYear + "-";
            if (birthMonth.length() == 1) {
                date += "0"+birthMonth+"-";
            } else {
                date += birthMonth + "-";
            }
            if (birthDay.length() == 1) {
                date += "0"+birthDay;
            } else {
                date +=birthDay;
            }
            visitInfo.setBirthday(date);
            visitInfo.setHeight(Integer.parseInt(height));
            visitInfo.setWeight(Integer.parseInt(weight));
            visitInfo.setTargetStep(Integer.parseInt(targetStep));
            visitInfo.setTargetSleep(Integer.parseInt(targetSleep));
            // Maps the skin index to a hex colour string; 0, or any value outside 1 to 6, stores
            // an empty string.
            switch(selectedSkin) {
                case 1:
                    visitInfo.setSkin("#ffffff");
                    break;
                case 2:
                    visitInfo.setSkin("#ffe7cb");
                    break;
                case 3:
                    visitInfo.setSkin("#f6d794");
                    break;
                case 4:
                    visitInfo.setSkin("#c88e50");
                    break;
                case 5:
                    visitInfo.setSkin("#624422");
                    break;
                case 6:
                    visitInfo.setSkin("#41280a");
                    break;
                default:
                    visitInfo.setSkin("");
                    break;
            }

            visitInfoStore.saveVisit(visitInfo);

            // A weight entry is written next to the profile, using the same weight text parsed as
            // a float and stamped with the current date text.
            WeightInfoBean weightInfo = new WeightInfoBean();
            weightInfo.setWeight(Float.parseFloat(weight));
            weightInfo.setDatestr(DateUtil2.getCurrentDate());
            // Converts the current millisecond count to seconds by dividing by 1000.
            weightInfo.setT(DateUtil2.getCurrentMillis()/1000);

            if (null == weightInfoStore) {
                weightInfoStore = new WeightDao(this);
            }
            weightInfoStore.addWeight(weightInfo);

            // Opens the scan screen with type 0 and then finishes, so Back from the scan screen
            // does not return to the wizard.
            Intent intent = new Intent();
            intent.setClass(this, DeviceScanActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            finish();
        } else {
            // Signed-in path, based on the profile object held by MyApplication. If that object is
            // null, the code falls back to the visitor-style save further down.
            UserInfoResultBean bean = ((MyApplication)getApplication()).getUirb();
            if (null != bean) {
                UserInfo info = bean.getUserinfo();
                // With an existing UserInfo, the entered values are written onto the object
                // returned by getUserinfo, using the same date and skin mapping as the visitor
                // path.
                if (null != info) {
                    info.setGender(gender);
                    info.setHeight(Integer.parseInt(height));
                    info.setWeight(Integer.parseInt(weight));
                    String date = birthYear + "-";
                    if (birthMonth.length() == 1) {
                        date += "0"+birthMonth+"-";
                    } else {
                        date += birthMonth + "-";
                    }
                    if (birthDay.length() == 1) {
                        date += "0"+birthDay;
                    } else {
                        date +=birthDay;
                    }
                    info.setBirthday(date);
                    info.setTargetStep(Integer.parseInt(targetStep));
                    info.setTargetSleep(Integer.parseInt(targetSleep));
                    switch(selectedSkin) {
                        case 1:
                            info.setSkinColor("#ffffff");
                            break;
                        case 2:
                            info.setSkinColor("#ffe7cb");
                            break;
                        case 3:
                            info.setSkinColor("#f6d794");
                            break;
                        case 4:
                            info.setSkinColor("#c88e50");
                            break;
                        case 5:
                            info.setSkinColor("#624422");
                            break;
                        case 6:
                            info.setSkinColor("#41280a");
                            break;
                        default:
                            info.setSkinColor("");
                            break;
                    }

                    // The update request carries the user and session ids from the application's
                    // object together with the edited profile.
                    UpdateUserInfoBean updateBean = new UpdateUserInfoBean();
                    updateBean.setUserID(bean.getUserID());
                    updateBean.setSessionID(bean.getSessionID());
                    updateBean.setUserinfo(info);

                    // The profile upload is started before the local weight entry is written; its
                    // result reaches only the callback built with this activity.
                    uploadUserInfo(updateBean);

                    WeightInfoBean weightInfo = new WeightInfoBean();
                    weightInfo.setWeight(Float.parseFloat(weight));
                    weightInfo.setDatestr(DateUtil2.getCurrentDate());
                    weightInfo.setT(DateUtil2.getCurrentMillis()/1000);

                    if (null == weightInfoStore) {
                        weightInfoStore = new WeightDao(this);
                    }
                    weightInfoStore.addWeight(weightInfo);

                    UpdateWeightBean updateWeightBean = new UpdateWeightBean();
                    updateWeightBean.setUserID(bean.getUserID());
                    updateWeightBean.setSessionID(bean.getSessionID());
                    // The weight upload sends a one-element array holding the same entry that was
                    // just added to the local store.
                    updateWeightBean.setData(new WeightInfoBean[]{weightInfo});

                    uploadWeight(updateWeightBean);
                } else {
                    // Same field mapping as the branch above, applied to a new UserInfo, which
                    // setUserinfo then attaches to the bean so that the local update below
                    // includes it.
                    info = new UserInfo();
                    info.setGender(gender);
                    info.setHeight(Integer.parseInt(height));
                    info.setWeight(Integer.parseInt(weight));
                    String date = birthYear + "-";
                    if (birthMonth.length() == 1) {
                        date += "0"+birthMonth+"-";
                    } else {
                        date += birthMonth + "-";
                    }
                    if (birthDay.length() == 1) {
                        date += "0"+birthDay;
                    } else {
                        date +=birthDay;
                    }
                    info.setBirthday(date);
                    info.setTargetStep(Integer.parseInt(targetStep));
                    info.setTargetSleep(Integer.parseInt(targetSleep));
                    switch(selectedSkin) {
                        case 1:
                            info.setSkinColor("#ffffff");
                            break;
                        case 2:
                            info.setSkinColor("#ffe7cb");
                            break;
                        case 3:
                            info.setSkinColor("#f6d794");
                            break;
                        case 4:
                            info.setSkinColor("#c88e50");
                            break;
                        case 5:
                            info.setSkinColor("#624422");
                            break;
                        case 6:
                            info.setSkinColor("#41280a");
                            break;
                        default:
                            info.setSkinColor("");
                            break;
                    }
                    bean.setUserinfo(info);

                    UpdateUserInfoBean updateBean = new UpdateUserInfoBean();
                    updateBean.setUserID(bean.getUserID());
                    updateBean.setSessionID(bean.getSessionID());
                    updateBean.setUserinfo(info);

                    uploadUserInfo(updateBean);

                    WeightInfoBean weightInfo = new WeightInfoBean();
                    weightInfo.setWeight(Float.parseFloat(weight));
                    weightInfo.setDatestr(DateUtil2.getCurrentDate());
                    weightInfo.setT(DateUtil2.getCurrentMillis()/1000);

                    if (null == weightInfoStore) {
                        weightInfoStore = new WeightDao(this);
                    }
                    weightInfoStore.addWeight(weightInfo);

                    UpdateWeightBean updateWeightBean = new UpdateWeightBean();
                    updateWeightBean.setUserID(bean.getUserID());
                    updateWeightBean.setSessionID(bean.getSessionID());
                    updateWeightBean.setData(new WeightInfoBean[]{weightInfo});

                    uploadWeight(updateWeightBean);
                }

                // The local profile store is updated after both uploads have been started, with no
                // check of their outcome here. This path neither starts another activity nor calls
                // finish, so the wizard stays open.
                if (null == userInfoStore) {
                    userInfoStore = new UserInfoResultDao(this);
                }
                userInfoStore.update(bean);
            } else {
                // With no profile object in the application, the values are saved just as on the
                // visitor path, including opening the scan screen and finishing.
                if (null == visitInfoStore) {
                    visitInfoStore = new VisitDao(this);
                }

                VisitInfo visitInfo = new VisitInfo();
                visitInfo.setName("User");
                visitInfo.setGendor(gender);
                String date = birthYear + "-";
                if (birthMonth.length() == 1) {
                    date += "0"+birthMonth+"-";
                } else {
                    date += birthMonth + "-";
                }
                if (birthDay.length() == 1) {
                    date += "0"+birthDay;
                } else {
                    date +=birthDay;
                }
                visitInfo.setBirthday(date);
                visitInfo.setHeight(Integer.parseInt(height));
                visitInfo.setWeight(Integer.parseInt(weight));
                visitInfo.setTargetStep(Integer.parseInt(targetStep));
                visitInfo.setTargetSleep(Integer.parseInt(targetSleep));
                switch(selectedSkin) {
                    case 1:
                        visitInfo.setSkin("#ffffff");
                        break;
                    case 2:
                        visitInfo.setSkin("#ffe7cb");
                        break;
                    case 3:
                        visitInfo.setSkin("#f6d794");
                        break;
                    case 4:
                        visitInfo.setSkin("#c88e50");
                        break;
                    case 5:
                        visitInfo.setSkin("#624422");
                        break;
                    case 6:
                        visitInfo.setSkin("#41280a");
                        break;
                    default:
                        visitInfo.setSkin("");
                        break;
                }
                visitInfoStore.saveVisit(visitInfo);

                WeightInfoBean weightInfo = new WeightInfoBean();
                weightInfo.setWeight(Float.parseFloat(weight));
                weightInfo.setDatestr(DateUtil2.getCurrentDate());
                weightInfo.setT(DateUtil2.getCurrentMillis()/1000);

                if (null == weightInfoStore) {
                    weightInfoStore = new WeightDao(this);
                }
                weightInfoStore.addWeight(weightInfo);

                Intent intent = new Intent();
                // The intent's target is set with the application as its context here, while the
                // visitor path above uses this activity; the start call itself still goes through
                // this activity.
                intent.setClass(getApplication(), DeviceScanActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Sends the profile through the FitupHttpUtil singleton, obtained with the application, and
     * passes a callback constructed with this activity to receive the result.
     */
    private void uploadUserInfo(UpdateUserInfoBean info) {
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateUserInfo(info, new QuickSetupUserInfoCallback(this));
    }

    /**
     * Sends the weight entry the same way as uploadUserInfo, but with its own callback class.
     */
    private void uploadWeight(UpdateWeightBean updateWeightBean) {
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateWeight(updateWeightBean, new QuickSetupWeightCallback(this));
    }
}
