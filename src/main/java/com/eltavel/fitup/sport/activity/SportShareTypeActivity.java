/*
 * Builds a sharing screen for a finished outdoor workout. It shows distance, speed or pace,
 * duration and calories on three switchable cards: a map screenshot, a drawn trail and a user
 * photo. onCreate reads the workout values from the launching Intent, binds views, fills all three
 * cards at once and only then attaches listeners, so later interaction just swaps images and
 * toggles visibility. Images for the trail and photo cards come back through onActivityResult from
 * the camera or gallery, and request codes 1 to 4 choose the card and the source. Sharing renders
 * the content frame to a PNG on external storage and hands it either to the system chooser or to a
 * Umeng ShareAction, whose callbacks post codes to ShareHandler so a toast reports the outcome.
 */
package com.eltavel.fitup.sport.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.RoundRectangeImageView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.ShareDialog;
import com.eltavel.fitup.widget.TrailPathView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as the click listener for the back, share, add, delete and image views, and as the
 * UMShareListener that shareScreenshot passes to ShareAction.setCallback.
 */
public class SportShareTypeActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    private final String tag = "SportShareTypeActivity";
    private ImageButton backButton;
    private ImageButton shareButton;
    private RadioGroup shareTypeGroup;
    private RadioButton mapRadio;
    private RadioButton trailRadio;
    private RadioButton photoRadio;

    /**
     * Its drawing cache becomes the shared image in shareScreenshot, so whatever it draws at
     * capture time is what gets shared.
     */
    private FrameLayout contentFrame;

    private RelativeLayout mapLayout;
    private ImageView mapImage;
    private TextView mapDistanceText;
    private TextView mapDistanceUnitText;
    private RoundedImageView mapIcon;
    private TextView mapNameText;
    private TextView mapSpeedText;
    private TextView mapSpeedDesText;
    private TextView mapTimeText;
    private TextView mapTimeDesText;
    private TextView mapCalorieText;
    private TextView mapCalorieDesText;

    private RelativeLayout trailLayout;
    private RoundRectangeImageView trailImage;
    private TrailPathView trailPathView;
    private RelativeLayout trailAddLayout;
    private RadioButton trailAddRadio;
    private RelativeLayout trailDelLayout;
    private TextView trailDelText;
    private TextView trailDistanceText;
    private TextView trailDistanceUnitText;
    private RoundedImageView trailIcon;
    private TextView trailNameText;
    private TextView trailSpeedText;
    private TextView trailSpeedDesText;
    private TextView trailTimeText;
    private TextView trailTimeDesText;
    private TextView trailCalorieText;
    private TextView trailCalorieDesText;

    private RelativeLayout photoLayout;
    private RoundRectangeImageView photoImage;
    private RelativeLayout photoAddLayout;
    private RadioButton photoAddRadio;
    private RelativeLayout photoDelLayout;
    private TextView photoDelText;
    private TextView photoDistanceText;
    private TextView photoDistanceUnitText;
    private RoundedImageView photoIcon;
    private TextView photoNameText;
    private TextView photoSpeedText;
    private TextView photoSpeedDesText;
    private TextView photoTimeText;
    private TextView photoTimeDesText;
    private TextView photoCalorieText;
    private TextView photoCalorieDesText;

    /**
     * Hidden just before the content frame is captured and shown again afterwards, so it never
     * appears in the shared PNG.
     */
    private CircularCoverView coverView;
    private ShareDialog shareDialog;

    /**
     * Built lazily on the first showPhotoAddDialog call and reused afterwards, together with the
     * inflated view and its child views below.
     */
    private Dialog photoAddDialog; 
    private View photoAddView; 
    private View photoAddPhotoView;
    private TextView photoAddTakeText;
    private TextView photoAddChooseText;
    private Button photoAddCancelButton;

    /**
     * Same lazy, build-once pattern as photoAddDialog, but for the trail card's image source.
     */
    private Dialog trailAddDialog; 
    private View trailAddView; 
    private View trailAddPhotoView;
    private TextView trailAddTakeText;
    private TextView trailAddChooseText;
    private Button trailAddCancelButton;

    private VisitDao visitInfoProvider;

    /**
     * Created in populateData during onCreate. It receives codes 1, 2 and 3 from the
     * UMShareListener callbacks and turns them into toasts.
     */
    private ShareHandler shareHandler;
    /**
     * A value of 0 selects the ride speed strings and a per-hour speed; any other value selects
     * pace, computed as seconds per distance unit. The Intent default is 1.
     */
    private int sportType;
    /**
     * Stays null when the extras lack "points"; populateData passes it to TrailPathView either
     * way.
     */
    private ArrayList<Point> points;
    /**
     * Treated as kilometres: the metric branch shows it directly, and the imperial branch runs it
     * through kmToMiles.
     */
    private float distance;
    /**
     * Elapsed workout time read from the "secondCount" extra. It drives the duration text and both
     * speed formulas.
     */
    private int seconds;
    private float calorie;
    private String mapPath;

    /**
     * Holds a copy of the content frame's drawing cache, so the bitmap outlives the cache once
     * caching is disabled again.
     */
    private Bitmap shareBitmap;

    /**
     * True once a decoded camera or gallery bitmap sits on the trail card. It decides whether a
     * tap adds an image or toggles the delete overlay, and which overlays shareScreenshot hides
     * and restores.
     */
    private boolean trailImageSet = false;
    private boolean photoImageSet = false;

    /**
     * Tracks whether the trail delete overlay is showing. Tapping the trail image flips it, and
     * shareScreenshot reads it to hide and then restore the overlay.
     */
    private boolean trailDeleteVisible = false;
    private boolean photoDeleteVisible = false;

    /**
     * Output location of the last camera capture, set by openCamera. onActivityResult cases 1 and
     * 3 decode from it, because a capture with EXTRA_OUTPUT writes to that location and does not
     * return the image in the result.
     */
    private Uri photoUri;

    /**
     * Empty until the first capture in shareScreenshot; after that it is always the same file
     * path, which is overwritten on each share.
     */
    private String sharePath = "";

    /**
     * The three toast helpers are called only from ShareHandler, one for each message code.
     */
    private void showCancelToast() {
        showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showFailToast() {
        showInfoToast(getString(R.string.app_share_fail));
    }

    private void showSuccessToast3() {
        showSuccessToast(getString(R.string.app_share_success));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_share_type);
        // readIntent must run before populateData, which formats the values it stores.
        // bindListeners runs last, so the initial radio check in populateData does not reach the
        // checked-change listener.
        readIntent();
        bindViews();
        populateData();
        bindListeners();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra falls back to a default when absent: type 1 (pace display), distance 0,
            // seconds 0 and calorie 0. mapPath stays null.
            sportType = intent.getIntExtra("type", 1);
            mapPath = intent.getStringExtra("mapShot");
            distance = intent.getFloatExtra("distance", 0);
            seconds = intent.getIntExtra("secondCount", 0);
            calorie = intent.getFloatExtra("calorie", 0);
            // The trail points travel in the extras bundle as a Parcelable list.
            // getParcelableArrayList returns null when the key is missing.
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                points = bundle.getParcelableArrayList("points");
            }

        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.ib_back);
        shareButton = findViewById(R.id.ib_share);
        shareTypeGroup = findViewById(R.id.rg_share_type);
        mapRadio = findViewById(R.id.rb_map);
        trailRadio = findViewById(R.id.rb_trail);
        photoRadio = findViewById(R.id.rb_photo);

        contentFrame = findViewById(R.id.fl_content);

        mapLayout = findViewById(R.id.rl_map);
        mapImage = findViewById(R.id.iv_map);
        mapDistanceText = findViewById(R.id.tv_map_distance);
        mapDistanceUnitText = findViewById(R.id.tv_map_distance_unit);
        mapIcon = findViewById(R.id.riv_map_icon);
        mapNameText = findViewById(R.id.tv_map_name);
        mapSpeedText = findViewById(R.id.tv_map_speed);
        mapSpeedDesText = findViewById(R.id.tv_map_speed_des);
        mapTimeText = findViewById(R.id.tv_map_time);
        mapTimeDesText = findViewById(R.id.tv_map_time_des);
        mapCalorieText = findViewById(R.id.tv_map_calorie);
        mapCalorieDesText = findViewById(R.id.tv_map_calorie_des);

        trailLayout = findViewById(R.id.rl_trail);
        trailImage = findViewById(R.id.iv_trail);
        trailPathView = findViewById(R.id.tpv_trail);
        trailAddLayout = findViewById(R.id.rl_trail_add);
        trailAddRadio = findViewById(R.id.rb_trail_add);
        trailDelLayout = findViewById(R.id.rl_trail_del);
        trailDelText = findViewById(R.id.tv_trail_del);
        trailDistanceText = findViewById(R.id.tv_trail_distance);
        trailDistanceUnitText = findViewById(R.id.tv_trail_distance_unit);
        trailIcon = findViewById(R.id.riv_trail_icon);
        trailNameText = findViewById(R.id.tv_trail_name);
        trailSpeedText = findViewById(R.id.tv_trail_speed);
        trailSpeedDesText = findViewById(R.id.tv_trail_speed_des);
        trailTimeText = findViewById(R.id.tv_trail_time);
        trailTimeDesText = findViewById(R.id.tv_trail_time_des);
        trailCalorieText = findViewById(R.id.tv_trail_calorie);
        trailCalorieDesText = findViewById(R.id.tv_trail_calorie_des);

        photoLayout = findViewById(R.id.rl_photo);
        photoImage = findViewById(R.id.iv_photo);
        photoAddLayout = findViewById(R.id.rl_photo_add);
        photoAddRadio = findViewById(R.id.rb_photo_add);
        photoDelLayout = findViewById(R.id.rl_photo_del);
        photoDelText = findViewById(R.id.tv_photo_del);
        photoDistanceText = findViewById(R.id.tv_photo_distance);
        photoDistanceUnitText = findViewById(R.id.tv_photo_distance_unit);
        photoIcon = findViewById(R.id.riv_photo_icon);
        photoNameText = findViewById(R.id.tv_photo_name);
        photoSpeedText = findViewById(R.id.tv_photo_speed);
        photoSpeedDesText = findViewById(R.id.tv_photo_speed_des);
        photoTimeText = findViewById(R.id.tv_photo_time);
        photoTimeDesText = findViewById(R.id.tv_photo_time_des);
        photoCalorieText = findViewById(R.id.tv_photo_calorie);
        photoCalorieDesText = findViewById(R.id.tv_photo_calorie_des);

        coverView = findViewById(R.id.ccv_outdoor);
    }

    private void populateData() {
        applyTypefaces();
        // Built here on the main thread with the default Handler constructor, so its messages are
        // handled on the main looper, where toasts can be shown.
        shareHandler = new ShareHandler(this);

        // Listeners are not attached yet, so checking the map radio does not switch layouts by
        // itself; switchTab(0) shows the map card directly.
        shareTypeGroup.check(R.id.rb_map);
        switchTab(0);

        // The display name comes from the logged-in user held by the application. Only that branch
        // also loads avatars into the three card icons.
        MyApplication application = (MyApplication)getApplication();
        UserInfoResultBean uirb = application.getUirb();
        if(uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if(userInfo != null){
                mapNameText.setText(userInfo.getName());
                trailNameText.setText(userInfo.getName());
                photoNameText.setText(userInfo.getName());

                ImageLoader.loadAvatar(this, userInfo.getProfilePhoto(), mapIcon);
                ImageLoader.loadAvatar(this, userInfo.getProfilePhoto(), trailIcon);
                ImageLoader.loadAvatar(this, userInfo.getProfilePhoto(), photoIcon);
            }
        }else{
            // Without user info, the name falls back to the visitor record. VisitDao is created at
            // most once per activity instance.
            if (visitInfoProvider == null) {
                visitInfoProvider = new VisitDao(this);
            }

            VisitInfo visitInfo = visitInfoProvider.loadVisit();
        	if(visitInfo != null){
        		mapNameText.setText(visitInfo.getName());
                trailNameText.setText(visitInfo.getName());
                photoNameText.setText(visitInfo.getName());
        	}
        }

        // Only logs the state; setPoints is still called with a null or empty list.
        if (points == null || points.size() == 0){
            Logger.log(tag,"point is null");
        }else {
            Logger.log(tag,"point is not null");
        }
        trailPathView.setPoints(points);
        // Starting state matches both image flags being false: the add buttons show and the delete
        // overlays are hidden.
        trailAddLayout.setVisibility(View.VISIBLE);
        trailDelLayout.setVisibility(View.INVISIBLE);
        photoAddLayout.setVisibility(View.VISIBLE);
        photoDelLayout.setVisibility(View.INVISIBLE);

        String distanceText, speedText, timeText;

        if (PrefsUtils.isMetricSystem(getApplicationContext())) {
            mapDistanceUnitText.setText(R.string.app_sport_distance_unit);
            trailDistanceUnitText.setText(R.string.app_sport_distance_unit);
            photoDistanceUnitText.setText(R.string.app_sport_distance_unit);

            // One formatted distance string goes to all three cards, so the cards always agree.
            distanceText = UnitConverter.formatFloatText(distance);
            mapDistanceText.setText(distanceText);
            trailDistanceText.setText(distanceText);
            photoDistanceText.setText(distanceText);
            if (sportType == 0) {
                mapSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                trailSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                photoSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                if (distance == 0) {
                    //骑车运动距离为0时，骑行速度为0
                    speedText = "0";
                } else {
                    // Speed in km per hour. For example, 10 km in 1800 s gives 1800 / 3600f = 0.5
                    // h and 10 / 0.5 = 20, which is then formatted by
                    // UnitConverter.formatFahrenheitText.
                    speedText = UnitConverter.formatFahrenheitText(distance / (seconds / 3600f));
                }
            } else {
                mapSpeedDesText.setText(getString(R.string.app_speed_unit));
                trailSpeedDesText.setText(getString(R.string.app_speed_unit));
                photoSpeedDesText.setText(getString(R.string.app_speed_unit));
                if (distance == 0) {
                    //距离为0时显示为0'00''
                    speedText = "0'00''";
                } else {
                    // Pace as whole seconds per kilometre. For example, 1800 s over 5 km gives
                    // 360, which is passed to formatMinutesSeconds; the int cast drops the
                    // fraction.
                    speedText = UnitConverter.formatMinutesSeconds((int) (seconds / distance));
                }
            }
        } else {
            mapDistanceUnitText.setText(R.string.app_sport_distance_unit2);
            trailDistanceUnitText.setText(R.string.app_sport_distance_unit2);
            photoDistanceUnitText.setText(R.string.app_sport_distance_unit2);

            // The imperial branch converts the stored kilometre distance to miles before
            // formatting and uses the second unit string.
            distanceText = UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance));
            mapDistanceText.setText(distanceText);
            trailDistanceText.setText(distanceText);
            photoDistanceText.setText(distanceText);
            if (sportType == 0) {
                mapSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                trailSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                photoSpeedDesText.setText(getString(R.string.app_ride_speed_unit));
                if (distance == 0) {
                    //骑车运动距离为0时，骑行速度为0
                    speedText = "0";
                } else {
                    // The km per hour value from the metric formula is passed through kmToMiles.
                    // For example, 10 km in 0.5 h gives 20 before conversion.
                    speedText = UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance / (seconds / 3600f)));
                }
            } else {
                mapSpeedDesText.setText(getString(R.string.app_speed_unit));
                trailSpeedDesText.setText(getString(R.string.app_speed_unit));
                photoSpeedDesText.setText(getString(R.string.app_speed_unit));
                if (distance == 0) {
                    //距离为0时显示为0'00''
                    speedText = "0'00''";
                } else {
                    // The seconds are divided by the distance in miles before the value is
                    // formatted.
                    speedText = UnitConverter.formatMinutesSeconds((int)(seconds / UnitConverter.kmToMiles(distance)));
                }
            }
        }

        // Every branch above assigns speedText, so all three cards get the same value.
        mapSpeedText.setText(speedText);
        trailSpeedText.setText(speedText);
        photoSpeedText.setText(speedText);

        // Calories are truncated, not rounded: 123.9 shows as "123".
        mapCalorieText.setText("" + (int)calorie);
        // One duration string from the shared seconds value is reused on every card.
        timeText = UnitConverter.formatDuration(seconds);
        mapTimeText.setText(timeText);
        if(mapPath != null && !mapPath.isEmpty()){
            ImageLoader.loadMapNoCache(this, "file://"+mapPath, mapImage);
        }
        trailCalorieText.setText("" + (int) calorie);
        trailTimeText.setText(timeText);
        photoCalorieText.setText("" + (int) calorie);
        photoTimeText.setText(timeText);
    }

    /**
     * It is package-visible and final, so other classes in this package can call it. INVISIBLE,
     * rather than GONE, keeps every card laid out. An index outside 0 to 2 leaves visibility
     * unchanged.
     */
    final void switchTab(int index) {
        if (index == 0) {
            mapLayout.setVisibility(View.VISIBLE);
            trailLayout.setVisibility(View.INVISIBLE);
            photoLayout.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            mapLayout.setVisibility(View.INVISIBLE);
            trailLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            mapLayout.setVisibility(View.INVISIBLE);
            trailLayout.setVisibility(View.INVISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Numeric values use the DIN medium face and labels use the Source Han regular face. Views
     * must already be bound, which onCreate ensures by calling bindViews first.
     */
    private void applyTypefaces() {
        mapRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        mapDistanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
        mapDistanceUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        mapNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        mapSpeedText.setTypeface(FontManager.getInstance(this).getDinMedium());
        mapSpeedDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        mapTimeText.setTypeface(FontManager.getInstance(this).getDinMedium());
        mapTimeDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        mapCalorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
        mapCalorieDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        trailAddRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailDelText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailDistanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
        trailDistanceUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailSpeedText.setTypeface(FontManager.getInstance(this).getDinMedium());
        trailSpeedDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailTimeText.setTypeface(FontManager.getInstance(this).getDinMedium());
        trailTimeDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        trailCalorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
        trailCalorieDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        photoAddRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoDelText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoDistanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
        photoDistanceUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoSpeedText.setTypeface(FontManager.getInstance(this).getDinMedium());
        photoSpeedDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoTimeText.setTypeface(FontManager.getInstance(this).getDinMedium());
        photoTimeDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoCalorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
        photoCalorieDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The checked-change listener is constructed with this activity.
        shareTypeGroup.setOnCheckedChangeListener(new ShareTypeCheckedListener(this));

        trailAddLayout.setOnClickListener(this);
        trailDelLayout.setOnClickListener(this);
        trailImage.setOnClickListener(this);

        photoAddLayout.setOnClickListener(this);
        photoDelLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                showShareDialog();
                break;
            case R.id.rl_trail_add:
                showTrailAddDialog();
                break;
            case R.id.rl_trail_del:
                // Clears both the bitmap and the background that onActivityResult set, then
                // returns the card to its empty state with the add button visible.
                trailImage.setImageBitmap(null);
                trailImage.setBackground(null);
                trailImageSet = false;
                trailDelLayout.setVisibility(View.INVISIBLE);
                trailAddLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_trail:
                // Tapping the image toggles the delete overlay only while an image is set; on an
                // empty card the tap does nothing.
                if (trailImageSet) {
                    if (trailDeleteVisible) {
                        trailDelLayout.setVisibility(View.INVISIBLE);
                        trailDeleteVisible = false;
                    } else {
                        trailDelLayout.setVisibility(View.VISIBLE);
                        trailDeleteVisible = true;
                    }
                }
                break;
            case R.id.rl_photo_add:
                showPhotoAddDialog();
                break;
            case R.id.rl_photo_del:
                photoImage.setImageBitmap(null);
                photoImage.setBackground(null);
                photoImageSet = false;
                photoDelLayout.setVisibility(View.INVISIBLE);
                photoAddLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_photo:
                // Mirrors the trail image case for the photo card, using the photo flags and
                // overlay.
                if (photoImageSet) {
                    if (photoDeleteVisible) {
                        photoDelLayout.setVisibility(View.INVISIBLE);
                        photoDeleteVisible = false;
                    } else {
                        photoDelLayout.setVisibility(View.VISIBLE);
                        photoDeleteVisible = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shareHandler != null) {
            // Passing null removes every pending message and callback, so no share toast fires
            // after the activity is destroyed.
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission request code 5 leads to a trail-card capture (camera code 1), and code 6
        // leads to a photo-card capture (camera code 3).
        if (requestCode == 5) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(1);
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(3);
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Umeng share API before this activity's own handling,
        // whatever the result code, so share flows that return through this activity can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and gallery results fall through, leaving the card unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 1/2: trail image from camera/gallery, 3/4: photo image from camera/gallery
            switch (requestCode) {
                case 1:
                    if (photoUri != null) {
                        // Decodes the file the camera wrote to the Uri that openCamera stored. If
                        // decoding yields null, the card and its flag stay as they were.
                        Bitmap bitmap = BitmapUtil.decodeUri(this, photoUri);
                        if (bitmap != null) {
                            trailImage.setImageBitmap(bitmap);
                            // The share background drawable sits behind the chosen image, and the
                            // add button is hidden. The delete overlay stays hidden until the
                            // image is tapped.
                            trailImage.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg)));
                            trailImageSet = true;
                            trailAddLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 3:
                    if (photoUri != null) {
                        Bitmap bitmap = BitmapUtil.decodeUri(this, photoUri);
                        if (bitmap != null) {
                            photoImage.setImageBitmap(bitmap);
                            photoImage.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg)));
                            photoImageSet = true;
                            photoAddLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // The gallery returns a content Uri. Its MediaStore DATA column gives a file path,
                // which is decoded through a file Uri. Without a path the content Uri is decoded.
                case 2: {
                        Uri uri = data.getData();
                        if (uri != null) {
                            final String[] projection = { MediaStore.Images.Media.DATA };  
                            // Asks the gallery provider for the DATA column of the picked item. If
                            // the cursor is null, nothing is shown.
                            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);  
                            if (cursor != null) {  
                                String path = null;
                                if (cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndex(projection[0]);
                                    if (column_index >= 0) {
                                        path = cursor.getString(column_index);
                                    }
                                }
                                cursor.close();
                                // Example: a picked item whose DATA column holds a path is decoded
                                // through Uri.fromFile. If the column is absent or the row is
                                // empty, the original content Uri is decoded instead.
                                Uri photo = path != null ? Uri.fromFile(new File(path)) : uri;
                                if (photo != null) {
                                    Bitmap bitmap = BitmapUtil.decodeUri(this, photo);
                                    if (bitmap != null) {
                                        trailImage.setImageBitmap(bitmap);
                                        trailImage.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg)));
                                        trailImageSet = true;
                                        trailAddLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }  
                        }
                    break;
                }
                case 4: {
                        Uri uri = data.getData();
                        if (uri != null) {
                            final String[] projection = { MediaStore.Images.Media.DATA };  
                            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);  
                            if (cursor != null) {  
                                String path = null;
                                if (cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndex(projection[0]);
                                    if (column_index >= 0) {
                                        path = cursor.getString(column_index);
                                    }
                                }
                                cursor.close();
                                // Same path-or-content-Uri choice as case 2, but the result goes
                                // to the photo card.
                                Uri photo = path != null ? Uri.fromFile(new File(path)) : uri;
                                if (photo != null) {
                                    Bitmap bitmap = BitmapUtil.decodeUri(this, photo);
                                    if (bitmap != null) {
                                        photoImage.setImageBitmap(bitmap);
                                        photoImage.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg)));
                                        photoImageSet = true;
                                        photoAddLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }  
                        }
                    break;
                }
                default:
                    break;
            }
        }
    }

    final void openCamera(int requestCode) {
        // Captures are written under a "photo" directory on external storage. mkdirs creates any
        // missing parent directories first.
        final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/";
        final File file = new File(SAVED_IMAGE_DIR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A fixed file name, so each capture overwrites the previous one. The trail and photo
        // cards share the same file.
        final String photoPath = SAVED_IMAGE_DIR_PATH + "outdoorSportShare.jpg";
        final File photoFile = new File(photoPath);

        final Intent intent = new Intent();
        // From Android N on, file Uris passed to another app throw FileUriExposedException, so a
        // FileProvider content Uri with a read grant is used instead. The authority must match a
        // declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    final void openGallery(int requestCode) {
        // Picks from external image storage. The result's data Uri is read in onActivityResult
        // cases 2 and 4.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    private void showTrailAddDialog() {
        // The dialog and its views are built only once. Later calls just show the existing dialog
        // again.
        if (trailAddDialog == null) {
            trailAddDialog = new CustomDialog(this);

            trailAddView = LayoutInflater.from(this).inflate(R.layout.view_photo_shell, null);
            trailAddPhotoView = trailAddView.findViewById(R.id.view_photo);
            trailAddTakeText = trailAddView.findViewById(R.id.tv_take_photo);
            trailAddChooseText = trailAddView.findViewById(R.id.tv_choose_photo);
            trailAddCancelButton = trailAddView.findViewById(R.id.btn_photo_cancel);

            trailAddTakeText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            trailAddChooseText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            trailAddCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            trailAddPhotoView.setOnClickListener(new ShareTypeRefreshClickListener(this));
            trailAddTakeText.setOnClickListener(new ShareTypeCameraClickListener(this));
            trailAddChooseText.setOnClickListener(new ShareTypeOptionTwoClickListener(this));
            trailAddCancelButton.setOnClickListener(new ShareTypeHideClickListener(this));

            trailAddDialog.setContentView(trailAddView);
        }
        trailAddDialog.show();
    }

    final void dismissTrailAddDialog() {
        // Safe to call before the dialog exists; it does nothing in that case.
        if (trailAddDialog != null) {
            trailAddDialog.dismiss();
        }
    }

    private void showPhotoAddDialog() {
        if (photoAddDialog == null) {
            photoAddDialog = new CustomDialog(this);

            photoAddView = LayoutInflater.from(this).inflate(R.layout.view_photo_shell, null);
            photoAddPhotoView = photoAddView.findViewById(R.id.view_photo);
            photoAddTakeText = photoAddView.findViewById(R.id.tv_take_photo);
            photoAddChooseText = photoAddView.findViewById(R.id.tv_choose_photo);
            photoAddCancelButton = photoAddView.findViewById(R.id.btn_photo_cancel);

            photoAddTakeText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            photoAddChooseText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            photoAddCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            photoAddPhotoView.setOnClickListener(new ShareTypeCloseClickListener(this));
            photoAddTakeText.setOnClickListener(new ShareTypeCameraOptionClickListener(this));
            photoAddChooseText.setOnClickListener(new ShareTypeOptionFourClickListener(this));
            photoAddCancelButton.setOnClickListener(new ShareTypeDismissClickListener(this));

            photoAddDialog.setContentView(photoAddView);
        }
        photoAddDialog.show();
    }

    final void dismissPhotoAddDialog() {
        if (photoAddDialog != null) {
            photoAddDialog.dismiss();
        }
    }

    /**
     * Hides the editing overlays, snapshots the content frame, saves it as a PNG and shares it,
     * then restores the overlays. When openOtherApp is true the media argument is not used.
     */
    final void shareScreenshot(SHARE_MEDIA media, boolean openOtherApp) {
        // An empty card hides its add button. A card with an image hides its delete overlay only
        // if it is showing, so the capture holds just the card content. The block at the end
        // undoes this under the same conditions.
        if (trailImageSet) {
            if (trailDeleteVisible) {
                trailDelLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            trailAddLayout.setVisibility(View.INVISIBLE);
        }

        if (photoImageSet) {
            if (photoDeleteVisible) {
                photoDelLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            photoAddLayout.setVisibility(View.INVISIBLE);
        }
        coverView.setVisibility(View.INVISIBLE);
        // The drawing cache must be enabled for getDrawingCache to return a rendering of the
        // frame.
        contentFrame.setDrawingCacheEnabled(true);
        shareBitmap = contentFrame.getDrawingCache();
        if (shareBitmap != null) {
            // The cache is copied because disabling the drawing cache right after releases the
            // cached bitmap.
            shareBitmap = Bitmap.createBitmap(shareBitmap);
        }
        contentFrame.setDrawingCacheEnabled(false);
        if (shareBitmap != null) {
            // The PNG always lands at the same external-storage path. Any existing file is deleted
            // and recreated so each share writes fresh content.
            final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            sharePath = SAVED_IMAGE_DIR_PATH + "outdoorShare.png";
            final File file = new File(SAVED_IMAGE_DIR_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            final File picFile = new File(sharePath);
            if (picFile.exists()) {
                picFile.delete();
            }

            boolean status = false;

            try {
                picFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(sharePath);
                // The quality value 100 has no effect for PNG, which is lossless. status stays
                // false if creating the file throws or compress fails, which leads to the failure
                // toast.
                status = shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (status) {
                // openOtherApp sends the PNG to the system chooser as a shareable Uri. Otherwise the
                // Umeng ShareAction posts it to the given platform and reports back through this
                // activity's UMShareListener methods.
                if (openOtherApp) {
                    Uri dataUri;
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The same FileProvider rule as in openCamera applies to the chooser Uri
                        // from Android N on.
                        dataUri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", picFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        dataUri = Uri.fromFile(picFile);
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, dataUri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
                } else {
                    new ShareAction(this).setPlatform(media).withMedia(new UMImage(this, new File(sharePath))).setCallback(this).share();
                }
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.log(tag,"screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }

        // Restores exactly what the block before the capture hid, whether the share succeeded or
        // failed.
        if (trailImageSet) {
            if (trailDeleteVisible) {
                trailDelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            trailAddLayout.setVisibility(View.VISIBLE);
        }

        if (photoImageSet) {
            if (photoDeleteVisible) {
                photoDelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            photoAddLayout.setVisibility(View.VISIBLE);
        }
        coverView.setVisibility(View.VISIBLE);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // Built once with a listener that receives this activity. A touch outside the dialog
            // cancels it.
            shareDialog = new ShareDialog(this, new ShareTypeShareListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }   
        shareDialog.show();
    }

    final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Logger.log(tag,"start");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.log(tag,"result");
        // Posts code 1 so the success toast runs on the handler's looper; onError posts 2 and
        // onCancel posts 3.
        shareHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Logger.log(tag,"fail"+t.toString());
        shareHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.log(tag,"cancel");
        shareHandler.sendEmptyMessage(3);
    }

    /**
     * A static class holding the activity through a WeakReference, so queued messages do not keep
     * a destroyed activity alive.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<SportShareTypeActivity> activityRef;

        ShareHandler(SportShareTypeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SportShareTypeActivity activity = activityRef.get();
            // Message codes map to toasts: 1 success, 2 failure, 3 cancel. Any other code is
            // ignored.
            switch (msg.what){
                case 1:
                    activity.showSuccessToast3();
                    break;
                case 2:
                    activity.showFailToast();
                    break;
                case 3:
                    activity.showCancelToast();
                    break;
                default:
                    break;
            }
        }
    }
}
