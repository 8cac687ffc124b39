/*
 * Shows and edits the profile of either the signed-in user, read from the application-wide result
 * bean, or the locally stored visitor profile when no one is signed in. onResume fills the rows
 * from whichever source exists. Each row opens a dialog built on first use, whose pickers write
 * into selected* fields that the confirm listeners read. Depending on the row and on sign-in
 * state, confirmed changes go to the in-memory bean or visitor record, a DAO, the server through
 * FitupHttpUtil and, for gender, the connected band. Avatar changes run camera or gallery, then
 * the system crop screen, then an upload for signed-in users.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.bean.UpdateAvatarBean;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UpdateWeightBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.setup.dao.UserInfoDao;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.HorizontalProgressBar;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements IBleWriteResponse so it can be handed to the band manager when personal data is
 * pushed, which routes the write status to onResponse. Every tap on the main screen's rows and
 * buttons arrives at onClick.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    /**
     * Log tag used by onResponse when reporting band write status.
     */
    private final String TAG = "UserInfoActivity";

    private ImageButton backButton;
    private TextView titleView;
    /**
     * Holds a blurred copy of the cropped avatar behind the round avatar view; it is set only when
     * a crop result is decoded.
     */
    ImageView avatarBgView;
    RoundedImageView avatarView;
    TextView userIdView;
    private ImageButton qrCodeButton;

    private TextView baseInfoView;

    private RelativeLayout userNameLayout;
    private TextView userNameLabel;
    TextView nickNameView;

    private RelativeLayout genderLayout;
    private TextView genderLabel;
    private TextView genderValue;

    private RelativeLayout birthdayLayout;
    private TextView birthdayLabel;
    TextView birthdayValue;

    private RelativeLayout weightLayout;
    private TextView weightLabel;
    private TextView weightValue;

    private RelativeLayout heightLayout;
    private TextView heightLabel;
    TextView heightValue;

    private RelativeLayout skinLayout;
    private TextView skinLabel;
    ImageView skinImage;

    private TextView otherInfoLabel;
    private RelativeLayout bmiLayout;
    private TextView bmiLabel;
    TextView bmiValue;

    private RelativeLayout femaleLayout;
    private TextView femaleLabel;
    /**
     * Its checked-change listener opens or closes the female prompt. Programmatic setChecked calls
     * in onResume, selectFemale, selectMale and the prompt's ignore button fire that listener too,
     * whenever the state actually changes.
     */
    private Switch femaleSwitch;

    //name dialog
    private Dialog nameDialog;
    private View nameDialogView;
    EditText nameEditText;
    ImageButton nameClearButton;
    private Button nameCancelButton;
    private Button nameConfirmButton;

    // gender dialog
    private Dialog genderDialog;
    private View genderDialogView;
    private View genderDialogContentView;
    private SlidePickerView genderPicker;
    private Button genderCancelButton;
    private Button genderConfirmButton;
    /**
     * Localized label last chosen in the gender wheel. The confirm listener compares it with the
     * app_male string, so any other label counts as female.
     */
    String selectedGender;

    // height dialog
    private Dialog heightDialog;
    private View heightDialogView;
    private View heightDialogContentView;
    private Button heightCancelButton;
    private Button heightConfirmButton;
    private TextView heightUnitLabel;
    private SlidePickerView heightPicker;
    private SlidePickerView heightDecimalPicker;
    /**
     * Whole-centimetre part chosen in the metric height wheel, kept as the wheel string, such as
     * "170".
     */
    String selectedHeight;
    /**
     * Tenths part as the decimal wheel shows it, with a leading dot, such as ".5".
     */
    String selectedHeightDecimal;


    // height foot dialog
    private Dialog heightFootDialog;
    private View heightFootDialogView;
    private View heightFootDialogContentView;
    private Button heightFootCancelButton;
    private Button heightFootConfirmButton;
    private TextView inchUnitLabel;
    private SlidePickerView inchPicker;
    private TextView footUnitLabel;
    private SlidePickerView footPicker;
    /**
     * Inch and foot choices from the imperial wheels, kept as wheel strings: inches "0" to "11"
     * and feet "1" to "7".
     */
    String selectedInch;
    String selectedFoot;

    // birthday dialog
    private Dialog birthdayDialog;
    private View birthdayDialogView;
    private View birthdayDialogContentView;
    private Button birthdayCancelButton;
    private Button birthdayConfirmButton;
    private SlidePickerView yearPicker;
    /**
     * Year, month and day strings from the birthday wheels. Months and days below ten carry a
     * leading zero, such as "03", which getDaysInMonth strips before parsing.
     */
    String selectedYear;
    private SlidePickerView monthPicker;
    String selectedMonth;
    /**
     * Not private because the year and month listeners replace its list whenever the length of the
     * month changes.
     */
    SlidePickerView dayPicker;
    String selectedDay;

    // skin dialog
    private Dialog skinDialog;
    private View skinDialogView;
    private View skinDialogContentView;
    private TextView skinTitleLabel;
    private ImageButton skinInfoButton;
    /**
     * Buttons are numbered by skinIndex, not by image name. skin6Button is index 6 and shows the
     * color_1 images, and so on down to skin1Button, which is index 1 with the color_6 images.
     */
    ImageButton skin6Button;
    ImageButton skin5Button;
    ImageButton skin4Button;
    ImageButton skin3Button;
    ImageButton skin2Button;
    ImageButton skin1Button;
    private Button skinCancelButton;
    private Button skinConfirmButton;

    private Dialog skinDesDialog;
    private View skinDesDialogView;
    private View skinDesDialogContentView;
    private TextView skinDesLabel;
    private TextView skinDesLabel2;
    private ImageButton skinDesCloseButton;

    // bmi dialog
    Dialog bmiDialog;
    private View bmiDialogView;
    private View bmiDialogContentView;
    private TextView bmiValueLabel;
    private ImageView bmiThumbImage;
    private TextView thinLabel;
    private TextView thinDesLabel;
    private HorizontalProgressBar thinProgress;
    private TextView normalLabel;
    private TextView normalDesLabel;
    private HorizontalProgressBar normalProgress;
    private TextView fatLabel;
    private TextView fatDesLabel;
    private HorizontalProgressBar fatProgress;
    private TextView fpLabel;
    private TextView fpDesLabel;
    private HorizontalProgressBar fpProgress;
    private TextView jpLabel;
    private TextView jpDesLabel;
    private HorizontalProgressBar jpProgress;

    // female dialog
    private Dialog femaleDialog;
    private View femaleDialogView;
    private TextView femaleTitleLabel;
    private TextView femaleHintLabel;
    private Button femaleIgnoreButton;
    private Button femaleYesButton;

    /**
     * Destination file of the crop step. It is set just before cropPhoto starts and read back when
     * request code 3 returns.
     */
    private File cropFile;
    /**
     * Camera output location, set in startCamera and read when request code 1 returns. It is a
     * FileProvider content URI on API 24 and later and a plain file URI before that.
     */
    private Uri photoUri;

    private Dialog photoDialog;
    private View photoDialogView;
    private View photoDialogContentView;
    private TextView takePhotoButton;
    private TextView choosePhotoButton;
    private Button photoCancelButton;


    private UserInfoDao userInfoStore;
    private WeightDao weightStore;
    private DifferentialSyncDao differentialSyncDao;
    /**
     * Created on first need by onResume, nicknameCk, the gender handlers, updateUserSkin or
     * showBmiDialog, and shared by all of them after that.
     */
    VisitDao visitInfoStore;
    /**
     * Saves the whole signed-in result bean after a name or gender change; it is created on first
     * use.
     */
    UserInfoResultDao userInfoSaver;
    /**
     * A FemaleSettingDao created on first use. Every switch to male calls deleteAll on it.
     */
    FemaleSettingDao maleSettingHelper;

    /**
     * Receives the delayed keyboard toggle after the name dialog opens. It is created in initData,
     * so it exists before any row can be tapped.
     */
    private Handler handler;
    /**
     * Gender as currently shown on screen. It is passed to showGenderDialog to preselect the wheel
     * and is set again by onResume, selectMale and selectFemale.
     */
    boolean isMale = true;
    /**
     * Re-read from preferences on every onResume, so a unit change made elsewhere takes effect
     * when the user returns. It decides between pounds and kilograms and between the two height
     * dialogs.
     */
    private boolean isMetric;
    /**
     * 0 means no skin colour is chosen, and 1 to 6 map to the six stored colour strings. It is set
     * by onResume, changed by the colour buttons and read by the skin confirm listener.
     */
    int skinIndex = 0;
    /**
     * Last BMI computed in onResume, rounded to one decimal. It stays 0 while height is 0, which
     * puts the gauge needle at 0 degrees.
     */
    float bmi = 0;

    /**
     * Visitor profile loaded in onResume when nobody is signed in. The name, gender and skin
     * handlers change it in place and save it through visitInfoStore.
     */
    VisitInfo visitInfo;
    /**
     * Height in centimetres from whichever profile onResume loaded. The height row converts it for
     * the imperial dialog.
     */
    float heightCm;

    /**
     * Blur radius handed to BitmapUtil.blurBitmap for the avatar background.
     */
    float avatarRadius = 25;


    FemaleSetting femaleSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Order matters: initView must find the views before initData sets their typefaces, and
        // before initListener attaches handlers to them. Profile data is loaded in onResume, not
        // here.
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up the main-screen views. Every later method assumes these fields are non-null.
     */
    private void initView() {
        backButton = (ImageButton) this.findViewById(R.id.ib_back);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        avatarBgView = (ImageView) this.findViewById(R.id.iv_avatar_bg);
        avatarView = (RoundedImageView) this.findViewById(R.id.riv_avatar);
        userIdView = (TextView) this.findViewById(R.id.tv_user_id);
        qrCodeButton = (ImageButton) this.findViewById(R.id.ib_qr_code);
        baseInfoView = (TextView) this.findViewById(R.id.tv_base_info);
        userNameLayout = (RelativeLayout) this.findViewById(R.id.rl_user_name);
        userNameLabel = (TextView) this.findViewById(R.id.tv_user_name);
        nickNameView = (TextView) this.findViewById(R.id.tv_nick_name);
        genderLayout = (RelativeLayout) this.findViewById(R.id.rl_gender);
        genderLabel = (TextView) this.findViewById(R.id.tv_gender);
        genderValue = (TextView) this.findViewById(R.id.tv_gender_value);
        birthdayLayout = (RelativeLayout) this.findViewById(R.id.rl_birthday);
        birthdayLabel = (TextView) this.findViewById(R.id.tv_birthday);
        birthdayValue = (TextView) this.findViewById(R.id.tv_birthday_value);
        weightLayout = (RelativeLayout) this.findViewById(R.id.rl_weight);
        weightLabel = (TextView) this.findViewById(R.id.tv_weight);
        weightValue = (TextView) this.findViewById(R.id.tv_weight_value);
        heightLayout = (RelativeLayout) this.findViewById(R.id.rl_height);
        heightLabel = (TextView) this.findViewById(R.id.tv_height);
        heightValue = (TextView) this.findViewById(R.id.tv_height_value);
        skinLayout = (RelativeLayout) this.findViewById(R.id.rl_skin);
        skinLabel = (TextView) this.findViewById(R.id.tv_skin);
        skinImage = (ImageView) this.findViewById(R.id.iv_skin);
        otherInfoLabel = (TextView) this.findViewById(R.id.tv_other_info);
        bmiLayout = (RelativeLayout) this.findViewById(R.id.rl_bmi);
        bmiLabel = (TextView) this.findViewById(R.id.tv_bmi);
        bmiValue = (TextView) this.findViewById(R.id.tv_bmi_value);
        femaleLayout = (RelativeLayout) this.findViewById(R.id.rl_female);
        femaleLabel = (TextView) this.findViewById(R.id.tv_female);
        femaleSwitch = (Switch) this.findViewById(R.id.sb_female);
    }

    private void initData() {
        // Typefaces come first. The handler created next is the one showNameDialog later posts its
        // delayed keyboard runnable to.
        initTypeface();
        //create handler
        handler = new UserInfoActivity.ActivityHandler(this);
    }

    /**
     * Labels get the text face and numeric values get the number face; bmiLabel also uses the
     * number face.
     */
    private void initTypeface(){
        titleView.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        userIdView.setTypeface(FontManager.getInstance(this).getTextTypeface());
        baseInfoView.setTypeface(FontManager.getInstance(this).getTextTypeface());
        userNameLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        nickNameView.setTypeface(FontManager.getInstance(this).getTextTypeface());
        genderLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        genderValue.setTypeface(FontManager.getInstance(this).getTextTypeface());
        birthdayLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        birthdayValue.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        weightLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        weightValue.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        heightLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        heightValue.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        skinLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        otherInfoLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
        bmiLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        bmiValue.setTypeface(FontManager.getInstance(this).getNumberTypeface());
        femaleLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
    }

    /**
     * The activity itself handles every row and button through onClick. Only the switch gets a
     * listener of its own.
     */
    private void initListener(){
        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        skinLayout.setOnClickListener(this);
        bmiLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        femaleSwitch.setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    /**
     * Rebuilds the screen from the current profile source on every resume. This includes coming
     * back from the weight list, the female settings screen, the camera or the crop screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isMetric = PrefsUtils.isMetricSystem(getApplicationContext());
        // A non-null result bean means a signed-in session. Null falls through to the visitor
        // profile in the else branch.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo userinfo = uirb.getUserinfo();
            if(userinfo != null){
                String profilePhoto =  userinfo.getProfilePhoto();
                // A non-empty photo reference is loaded asynchronously into the avatar through a
                // callback that holds the activity. Otherwise the bundled default icon is shown.
                if(profilePhoto != null && !profilePhoto.isEmpty()){
                    ImageLoader.loadAvatarToTarget(UserInfoActivity.this, profilePhoto, new AvatarImageLoadCallback(this));
                }else {
                    avatarView.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.icon_user_avatar));
                }
                userIdView.setText(userinfo.getName());
                // The same name fills both the header id line and the name row.
                nickNameView.setText(userinfo.getName());
                String gender = userinfo.getGender();
                if(gender != null){
                    // Gender strings are compared with "MALE", and any other non-null value is
                    // treated as female. A null gender leaves isMale and the gender row unchanged.
                    if (gender.equals("MALE")){
                        isMale = true;
                        genderValue.setText(R.string.app_male);
                        femaleLayout.setVisibility(View.GONE);
                    }else {
                        isMale = false;
                        genderValue.setText(R.string.app_female);

                        // The female row is shown only when the device flag is set, support data
                        // exists and the band reports the women function as SUPPORT. In every
                        // other case it is hidden.
                        if(DeviceSettings.getInstance().isFlagOne() == true){
                            FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                            if(deviceSupportData != null){
                                if(deviceSupportData.getWomen() == EFunctionStatus.SUPPORT){
                                    femaleLayout.setVisibility(View.VISIBLE);
                                    int femaleOpen = PrefsUtils.getFemaleOpen(getApplicationContext());
                                    // Stored preference: 2 turns the switch on, 1 turns it off,
                                    // and 0 means not yet decided, so the prompt dialog opens. Any
                                    // other value changes nothing.
                                    if(femaleOpen == 2){
                                        femaleSwitch.setChecked(true);
                                    }else if(femaleOpen == 1){
                                        femaleSwitch.setChecked(false);
                                    }else if(femaleOpen == 0){
                                        showFemaleDialog();
                                    }
                                }else {
                                    femaleLayout.setVisibility(View.GONE);
                                }
                            }else {
                                femaleLayout.setVisibility(View.GONE);
                            }
                        }else {
                            femaleLayout.setVisibility(View.GONE);
                        }

                    }
                }
                // Shown exactly as stored. The birthday row later splits this text on '-' to seed
                // the wheels.
                birthdayValue.setText(userinfo.getBirthday());

                // Weight is stored in kilograms, and 0 shows an empty field. Imperial mode
                // converts to pounds with UnitConverter and floors the result to one decimal.
                if(isMetric){
                    weightValue.setText(userinfo.getWeight() == 0 ? "" : (userinfo.getWeight() + ""));
                } else{
                    weightValue.setText(userinfo.getWeight()== 0 ? "" : (DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(userinfo.getWeight())) + ""));
                }

                // Kept in heightCm so that the height row can seed its dialog without reloading
                // the profile.
                heightCm = userinfo.getHeight();
                if(isMetric){
                    heightValue.setText(heightCm + "");
                }else {
                    // Splits the centimetre height into whole feet and leftover inches with
                    // UnitConverter, truncating both to ints. It shows them as feet' inches''.
                    int height_ft = (int)UnitConverter.metersToFeet(heightCm);
                    int height_inch = (int)UnitConverter.centimetersToInches(heightCm - UnitConverter.feetToCentimeters(height_ft));
                    heightValue.setText(height_ft + "\'" + height_inch + "\'\'");
                }

                // Maps the stored colour string to skinIndex and the row thumbnail, using the same
                // pairs the skin confirm listener writes. A string matching no case leaves both
                // unchanged.
                if(userinfo.getSkinColor() != null){
                    switch (userinfo.getSkinColor()){
                         case  "#41280a":
                                skinIndex = 6;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_1_unselected));
                        break;

                        case "#624422":
                                skinIndex = 5;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_2_unselected));
                        break;
                        case "#c88e50":
                                skinIndex = 4;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_3_unselected));
                        break;
                        case "#f6d794":
                                skinIndex = 3;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_4_unselected));
                        break;
                        case "#ffe7cb":
                                skinIndex = 2;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_5_unselected));
                        break;
                        case "#ffffff":
                                skinIndex = 1;
                                skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_6_unselected));
                        break;
                        // An empty colour string means no choice: index 0 and no thumbnail.
                        case "":
                                skinIndex = 0;
                                skinImage.setImageBitmap(null);
                        break;
                    }
                }

                // Skipped when height is 0 to avoid dividing by zero. bmi and its row then keep
                // whatever they held before.
                if(userinfo.getHeight() != 0){
                    // kg / (cm² / 10000) gives kg/m², and the ×10, round, ÷10 steps keep one
                    // decimal. Example: 70 kg and 175 cm give 70 / 3.0625 = 22.857; 228.57 rounds
                    // to 229, which gives 22.9.
                    bmi = Math.round((float)(userinfo.getWeight()/(Math.pow(userinfo.getHeight(), 2)/10000)) * 10) / 10f;
                    bmiValue.setText(bmi+"");
                }
            }
        }else{
            // not logged in: use the visitor profile
            if(visitInfoStore == null){
                // Visitor branch: the display rules match the signed-in branch but read the
                // locally stored VisitInfo. The avatar is not touched here.
                visitInfoStore = new VisitDao(UserInfoActivity.this);
            }
            // A null visit record leaves every row as it was.
            visitInfo = visitInfoStore.loadVisit();
            if(visitInfo != null){
                userIdView.setText(visitInfo.getName());
                nickNameView.setText(visitInfo.getName());
               String gender  = visitInfo.getGendor();
                if(gender != null){
                    if (gender.equals("MALE")){
                        isMale = true;
                        genderValue.setText(R.string.app_male);
                        femaleLayout.setVisibility(View.GONE);
                    }else {
                        isMale = false;
                        genderValue.setText(R.string.app_female);
                        if(DeviceSettings.getInstance().isFlagOne() == true){
                            FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                            if(deviceSupportData != null){
                                if(deviceSupportData.getWomen() == EFunctionStatus.SUPPORT){
                                    femaleLayout.setVisibility(View.VISIBLE);
                                    int femaleOpen = PrefsUtils.getFemaleOpen(getApplicationContext());
                                    if(femaleOpen == 2){
                                        femaleSwitch.setChecked(true);
                                    }else if(femaleOpen == 1){
                                        femaleSwitch.setChecked(false);
                                    }else if(femaleOpen == 0){
                                        showFemaleDialog();
                                    }
                                }else {
                                    femaleLayout.setVisibility(View.GONE);
                                }
                            }else {
                                femaleLayout.setVisibility(View.GONE);
                            }
                        }else {
                            femaleLayout.setVisibility(View.GONE);
                        }
                    }
                }
                birthdayValue.setText(visitInfo.getBirthday());

                if(isMetric){
                    weightValue.setText(visitInfo.getWeight() == 0 ? "" : (visitInfo.getWeight() + ""));
                } else{
                    weightValue.setText(visitInfo.getWeight() == 0 ? "" : (DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(visitInfo.getWeight())) + ""));
                }

                heightCm = visitInfo.getHeight();
                if(isMetric){
                    heightValue.setText(heightCm + "");
                }else {
                    int height_ft = (int)UnitConverter.metersToFeet(heightCm);
                    int height_inch = (int)UnitConverter.centimetersToInches(heightCm - UnitConverter.feetToCentimeters(height_ft));
                    heightValue.setText(height_ft + "\'" + height_inch + "\'\'");
                }

                if(visitInfo.getSkin() != null){
                    switch (visitInfo.getSkin()){
                        case  "#41280a":
                            skinIndex = 6;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_1_unselected));
                            break;

                        case "#624422":
                            skinIndex = 5;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_2_unselected));
                            break;
                        case "#c88e50":
                            skinIndex = 4;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_3_unselected));
                            break;
                        case "#f6d794":
                            skinIndex = 3;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_4_unselected));
                            break;
                        case "#ffe7cb":
                            skinIndex = 2;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_5_unselected));
                            break;
                        case "#ffffff":
                            skinIndex = 1;
                            skinImage.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_6_unselected));
                            break;
                        case "":
                            skinIndex = 0;
                            skinImage.setImageBitmap(null);
                            break;
                    }
                }

                if(visitInfo.getHeight() != 0){
                    bmi = Math.round((float)(visitInfo.getWeight()/(Math.pow(visitInfo.getHeight(), 2)/10000)) * 10) / 10f;
                    bmiValue.setText(bmi+"");
                }
            }
        }
    }


    /**
     * Dispatches main-screen taps by view id. Each row opens its editor dialog or another
     * activity; ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_qr_code:
                // QR scanning needs a signed-in session. The scanner is started with the extra
                // "type" set to 1; otherwise the user sees a login toast.
                if(((MyApplication)getApplication()).getUirb() != null){
                    Intent captureIntent = new Intent();
                    captureIntent.setClass(UserInfoActivity.this, CaptureActivity.class);
                    captureIntent.putExtra("type", 1);
                    startActivity(captureIntent);
                }else {
                    this.showInfoToast(this.getString(R.string.app_please_login));
                }
                break;
            case R.id.riv_avatar:
                //header
                showPhotoDialog();

                break;
            case R.id.rl_user_name:
                //user name
                String name = nickNameView.getText().toString().trim();
                // The row's current trimmed text seeds the editor.
                showNameDialog(name);
                break;
            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_birthday:
                //birthday
                String birthday = birthdayValue.getText().toString().trim();
                String year = "";
                String month = "";
                String day = "";
                // With no birthday yet, today's date seeds the wheels. Either string is split on
                // '-' and needs at least three parts, or the indexing throws
                // ArrayIndexOutOfBoundsException.
                if(birthday.isEmpty()){
                    String currentDate = DateUtil2.getCurrentDate();
                    String[] strings = currentDate.split("-");
                    year = strings[0];
                    month = strings[1];
                    day = strings[2];
                }else {
                    String[] strings = birthday.split("-");
                    year = strings[0];
                    month = strings[1];
                    day = strings[2];
                }
                showBirthdayDialog(year, month, day);
                break;
            case R.id.rl_weight:
                //weight
                Intent intent = new Intent();
                // Weight is edited on its own screen. onResume shows the new value on return.
                intent.setClass(UserInfoActivity.this, WeightListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_height:
                //height
                if(isMetric){
                    // Metric users edit centimetres directly. Imperial users get the same feet and
                    // inch split that onResume displays.
                    showHeightDialog(heightCm);
                }else {
                    int height_ft = (int)UnitConverter.metersToFeet(heightCm);
                    int height_inch = (int)UnitConverter.centimetersToInches(heightCm - UnitConverter.feetToCentimeters(height_ft));
                    showHeightFootDialog(height_ft, height_inch);
                }
                break;
            case R.id.rl_skin:
                //skin
                showSkinDialog(skinIndex);
                break;
            case R.id.rl_bmi:
                // bmi
                showBmiDialog(bmi);
                break;
            case R.id.rl_female:
                // Opens the female settings screen. The row is visible only when the conditions
                // checked in onResume hold.
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoActivity.this, FemaleSettingActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Drives the three-step avatar flow: 1 is the camera, 2 the gallery and 3 the crop. Results
     * other than RESULT_OK, including a cancelled crop, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                // 拍照和选择照片，使用FileProvider
                case 1:
                    // photoUri was set by startCamera just before the camera launched. The photo
                    // goes on to the crop screen, whose output is photo/avatarCrop.jpg on external
                    // storage, with the folder created if missing.
                    if(photoUri != null){
                        File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                        if(!destDir.exists()){
                            destDir.mkdirs();
                        }
                        cropFile = new File(destDir, "avatarCrop.jpg");
                        cropPhoto(photoUri, cropFile);
                    }
                    break;
                case 2:
                    // The gallery returns a content URI. Its DATA column gives a file path, and
                    // getImageUri turns that path back into a media-store URI for the crop intent.
                    Uri uri = data.getData();
                    if(uri != null){
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if(cursor != null){
                            //moves the cursor to the first row
                            boolean hasRow = cursor.moveToFirst();
                            //gets the column index
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            //gets the value from the column
                            String picturePath = hasRow ? cursor.getString(columnIndex) : null;
                            //close the cursor
                            cursor.close();
                            // No row, no path or no resolvable URI means the crop step is skipped.
                            Uri iconUri = picturePath != null ? getImageUri(this, new File(picturePath)) : null;
                            if(iconUri != null){
                                File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                                if(!destDir.exists()){
                                    destDir.mkdirs();
                                }
                                cropFile = new File(destDir, "avatarCrop.jpg");
                                cropPhoto(iconUri, cropFile);
                            }
                        }
                    }
                    break;
                case 3:
                    // The crop wrote its image to cropFile because cropPhoto asked for return-data
                    // false with EXTRA_OUTPUT. The avatar is therefore decoded from the file, not
                    // from the result intent.
                    if(cropFile != null){
                        Uri avatarUri = Uri.fromFile(cropFile);
                        Bitmap avatar = BitmapUtil.decodeUri(this, avatarUri);
                        if(avatar != null){
                            //header
                            avatarView.setImageBitmap(avatar);
                            //模糊背景
                            Bitmap bmb = BitmapUtil.blurBitmap(UserInfoActivity.this, avatar, avatarRadius);
                            // blurBitmap may return null, and the previous background then stays.
                            if(bmb != null){
                                avatarBgView.setImageBitmap(bmb);
                            }
                            //上传服务器
                            UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                            // Only a signed-in user with UserInfo uploads. A visitor sees the new
                            // avatar, but nothing is sent or stored.
                            if(uirb != null){
                                UserInfo userInfo = uirb.getUserinfo();
                                if(userInfo != null){
                                    UpdateAvatarBean uab = new UpdateAvatarBean();
                                    uab.setUserID(uirb.getUserID());
                                    uab.setSessionID(uirb.getSessionID());
                                    // The bitmap is sent as a Base64 string with extension jpg,
                                    // together with the session id and user id.
                                    uab.setProfilePhoto(BitmapUtil.bitmapToBase64(avatar));
                                    uab.setExtension("jpg");
                                    uploadAvatar(uab);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
    //get image uri
    private static Uri getImageUri(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[]{ filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()){
            //如果图片不在手机的共享图片数据库，就先把它插入。
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // ContentResolver.insert returns the new row's URI, or null if the provider rejects
            // the insert.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }
    /**
     * 打开自带相机拍照
     * @param requestCode
     */
    private void startCamera(int requestCode){
        //如果拍摄图片的目录不存在，就创建这个目录
        File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        // The photo folder on external storage is created on demand. The camera writes
        // photo/avatar.jpg there, replacing any earlier shot.
        if(!destDir.exists()){
            destDir.mkdirs();
        }
        File imageFile = new File(destDir, "avatar.jpg");
        //把图片输出到这个文件
        Intent cameraIntent = new Intent();
        if(Build.VERSION.SDK_INT >= 24){    //7.0 及以上
            photoUri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", imageFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            photoUri = Uri.fromFile(imageFile);
        }
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to photoUri. Case 1 in
        // onActivityResult therefore reads photoUri rather than the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * 打开本地相册选取图片
     * @param requestCode
     */
    private void pickPhoto(int requestCode){
        //选取图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // ACTION_PICK over the external image collection. The chosen image's URI comes back as the
        // result data under the given request code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照或选择照片完成后开启手机自带图片剪切
     */
    private void cropPhoto(Uri uri, File cropFile) {
        // Starts the system crop activity for a 1:1 square scaled to 200×200, saved as JPEG into
        // cropFile, with face detection off. The result always returns under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Lets the crop activity read a FileProvider URI coming from the camera path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }



    /**
     * show name dialog
     * @param name
     */
    private void showNameDialog(String name) {
        // The dialog and its listeners are built once. Later calls only reset the text, cursor and
        // keyboard.
        if(nameDialog == null){
            nameDialog = new CustomDialog(this);
            nameDialogView = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            nameEditText = (EditText) nameDialogView.findViewById(R.id.et_name);
            nameClearButton = (ImageButton) nameDialogView.findViewById(R.id.ib_clean);
            nameCancelButton = (Button) nameDialogView.findViewById(R.id.btn_cancel);
            nameCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            nameConfirmButton = (Button) nameDialogView.findViewById(R.id.btn_complite);
            nameConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            nameEditText.addTextChangedListener(new NameTextWatcher(this));
            nameClearButton.setOnClickListener(new ClearNameClickListener(this));
            nameCancelButton.setOnClickListener(new FinishClickListener(this));
            nameConfirmButton.setOnClickListener(new NameSaveClickListener(this));
            // Sets the clear button's initial state. After that, afterTextChanged keeps it in step
            // with the text.
            if(name.isEmpty()){
                nameClearButton.setVisibility(View.INVISIBLE);
            }else{
                nameClearButton.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(nameDialogView);
            nameDialog.setCanceledOnTouchOutside(true);
        }
        nameEditText.setText(name);
        int length = name.length();
        int maxlength = getResources().getInteger(R.integer.name_edit_length);
        // Puts the cursor at the end of the name, but never past name_edit_length. A name longer
        // than that cap therefore gets the cap as its position.
        int pos = length <= maxlength ? length : maxlength;
        nameEditText.setSelection(pos);
        nameEditText.findFocus();
        nameDialog.show();
        // The keyboard is toggled 200 ms after show, once the dialog window is up and the field
        // can take input.
        handler.postDelayed(new DelayedRefreshRunnable(this), 200);
    }

    /**
     * Runnable posted by showNameDialog. It only calls showKeyboard on the activity it holds.
     */
    static class DelayedRefreshRunnable implements Runnable {
        UserInfoActivity a;

        DelayedRefreshRunnable(UserInfoActivity activity) {
            a = activity;
        }

        public void run() {
            a.showKeyboard();
        }
    }

    /**
     * show keyboard
     */
    final void showKeyboard() {
        // toggleSoftInput flips keyboard visibility rather than forcing it on. It opens the
        // keyboard only while the keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Forwards only afterTextChanged to the activity; the other two callbacks are empty.
     */
    static class NameTextWatcher implements TextWatcher {
        UserInfoActivity a;

        NameTextWatcher(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            a.afterTextChanged(s);
        }
    }

    /**
     * change button visibility according text
     * @param s
     */
    void afterTextChanged(Editable s) {
        // Leading and trailing spaces are ignored. The clear button shows for any non-blank text,
        // and confirm is disabled once the trimmed length exceeds name_edit_length. Example: with
        // a cap of 10, eleven letters disable confirm and ten enable it.
        String text = s.toString().trim();
        int length = text.length();
        nameClearButton.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
        int maxlength = getResources().getInteger(R.integer.name_edit_length);
        if(length <= maxlength){
            nameConfirmButton.setEnabled(true);
        }else{
            nameConfirmButton.setEnabled(false);
        }
    }

    /**
     * Empties the field. The text watcher then hides the clear button.
     */
    static class ClearNameClickListener implements View.OnClickListener {
        UserInfoActivity a;

        ClearNameClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.nameEditText.setText("");
        }
    }

    /**
     * hide the dialog
     */
    final void dismissNameDialog() {
        // The null check is needed because the dialog exists only after the first showNameDialog
        // call.
        if(nameDialog != null){
            nameDialog.dismiss();
        }
    }

    /**
     * 取消按钮
     */
    static class FinishClickListener implements View.OnClickListener {
        UserInfoActivity a;

        FinishClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v){
            a.dismissNameDialog();
        }
    }

    /**
     * 完成按钮
     */
    static class NameSaveClickListener implements View.OnClickListener {
        UserInfoActivity a;

        NameSaveClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.nicknameCk();
        }
    }

    /**
     * 修改昵称
     */
    void nicknameCk(){
        // The dialog closes and the name row updates before anything is stored. The trimmed name
        // then goes into the signed-in bean or the visitor record, and to the server.
        dismissNameDialog();
        String nickName = nameEditText.getText().toString().trim();
        nickNameView.setText(nickName);
        UpdateUserInfoBean uub = new UpdateUserInfoBean();
        UserInfoResultBean uirb = ((MyApplication)(getApplication())).getUirb();
        // Signed in: the bean's own UserInfo is edited in place, uploaded, and the whole bean is
        // saved with UserInfoResultDao. If the bean has no UserInfo, nothing is sent or saved.
        if(uirb != null){
            uub.setSessionID(uirb.getSessionID());
            uub.setUserID(uirb.getUserID());
            UserInfo visitUserInfo = uirb.getUserinfo();
            if(visitUserInfo != null){
                visitUserInfo.setName(nickName);
                uub.setUserinfo(visitUserInfo);
                uploadUserInfo(uub);

                if(userInfoSaver == null){
                    userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                }
                userInfoSaver.update(uirb);
            }
        }else {
            // Visitor: the server request carries empty session and user ids and a UserInfo that
            // holds only the name. The local visit record is updated only if onResume loaded one.
            uub.setSessionID("");
            uub.setUserID("");
            UserInfo info = new UserInfo();
            info.setName(nickName);
            uub.setUserinfo(info);
            uploadUserInfo(uub);
            if(visitInfo != null){
                visitInfo.setName(nickName);
                if(visitInfoStore == null){
                    visitInfoStore = new VisitDao(UserInfoActivity.this);
                }
                visitInfoStore.updateVisit(visitInfo);
            }
        }
    }

    /**
     * 修改用户信息
     * @param uub
     */
    void uploadUserInfo(UpdateUserInfoBean uub) {
        // Sends the update asynchronously. The reply goes to a UserInfoUpdateCallback that holds
        // the activity.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateUserInfo(uub, new UserInfoUpdateCallback(UserInfoActivity.this));
    }

    /**
     * weight更新
     * @param uwb
     */
    private void uploadWeight(UpdateWeightBean uwb){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateWeight(uwb, new WeightUpdateCallback(this));
    }

    /**
     * 头像上传
     * @param uab
     */
    private void uploadAvatar(UpdateAvatarBean uab) {
        // Sends the avatar asynchronously. The reply goes to an AvatarUploadCallback that holds
        // the activity.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateAvatar(uab, new AvatarUploadCallback(UserInfoActivity.this));
    }



    /**
     * Bottom sheet offering take photo, choose photo and cancel, built once. Tapping the outer
     * content view or cancel closes it; the camera and gallery choices leave it open while the
     * other app runs.
     */
    private void showPhotoDialog() {
        if(photoDialog == null){
            photoDialog = new CustomDialog(this);
            photoDialogView = LayoutInflater.from(this).inflate(R.layout.view_photo_shell, null);
            photoDialogContentView = photoDialogView.findViewById(R.id.view_photo);
            takePhotoButton = (TextView) photoDialogView.findViewById(R.id.tv_take_photo);
            choosePhotoButton = (TextView) photoDialogView.findViewById(R.id.tv_choose_photo);
            photoCancelButton = (Button) photoDialogView.findViewById(R.id.btn_photo_cancel);
            takePhotoButton.setTypeface(FontManager.getInstance(this).getTextTypeface());
            choosePhotoButton.setTypeface(FontManager.getInstance(this).getTextTypeface());
            photoCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            photoDialogContentView.setOnClickListener(new HeaderClickListener(this));
            // The camera path uses request code 1 and the gallery path request code 2. Both must
            // match the cases in onActivityResult.
            takePhotoButton.setOnClickListener(new CameraPermissionClickListener(this));
            choosePhotoButton.setOnClickListener(new ActionTwoClickListener(this));
            photoCancelButton.setOnClickListener(new SimpleActionClickListener(this));
            photoDialog.setContentView(photoDialogView);
        }
        photoDialog.show();
    }

    static class HeaderClickListener implements View.OnClickListener {
        UserInfoActivity a;

        HeaderClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissPhotoDialog();
        }
    }

    /**
     * 相册点击
     */
    static class ActionTwoClickListener implements View.OnClickListener {
        UserInfoActivity a;

        ActionTwoClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.pickPhoto(2);
        }
    }


    /**
     * On API 23 and later the camera needs a runtime permission. If it is missing, the permission
     * is requested with code 3, and onRequestPermissionsResult starts the camera once it is
     * granted.
     */
    static class CameraPermissionClickListener implements View.OnClickListener {
        UserInfoActivity a;

        CameraPermissionClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(a.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    a.startCamera(1);
                }else {
                    a.requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                }
            }else {
                    a.startCamera(1);
            }
        }
    }

    static class SimpleActionClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SimpleActionClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissPhotoDialog();
        }
    }

    /**
     * (隐藏对话框)
     */
    final void dismissPhotoDialog() {
        // Reached from both the cancel button and the outer content area, since both carry
        // dismissing listeners.
        if(photoDialog != null){
            photoDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the camera permission. An empty result array means the request was
        // interrupted, and it is treated like a denial.
        switch(requestCode){
            case 3:
                if(grantResults.length > 0){
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        startCamera(1);
                    }else{
                        this.showInfoToast(this.getString(R.string.app_camer_permission_not_granted));
                    }
                }else{
                    this.showInfoToast(this.getString(R.string.app_camer_permission_not_granted));
                }
                break;
        }
    }

    /**
     * 选择 gender dialog
     */
    private void showGenderDialog(boolean isMale) {
        // The dialog is built once with two localized labels. Each call preselects the label
        // matching isMale and resets selectedGender to it, so confirming without scrolling keeps
        // the current gender.
        if(genderDialog == null){
            genderDialog = new CustomDialog(this);
            genderDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_unit, null);
            genderDialogContentView = genderDialogView.findViewById(R.id.view);
            genderPicker = (SlidePickerView) genderDialogView.findViewById(R.id.spv_unit);
            genderCancelButton = (Button) genderDialogView.findViewById(R.id.btn_cancel);
            genderConfirmButton = (Button) genderDialogView.findViewById(R.id.btn_sure);

            genderCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            genderConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());

            List<String> data = new ArrayList<>();
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            genderPicker.setData(data);
            genderPicker.setOnSelectListener(new GenderSelectionListener(this));
            genderDialogContentView.setOnClickListener(new PanelToggleClickListener(this));
            genderCancelButton.setOnClickListener(new SecondPanelToggleClickListener(this));
            genderConfirmButton.setOnClickListener(new GenderConfirmClickListener(this));
            genderDialog.setContentView(genderDialogView);
        }
        if(isMale){
            selectedGender = getString(R.string.app_male);
            genderPicker.setSelected(selectedGender);
        }else{
            selectedGender = getString(R.string.app_female);
            genderPicker.setSelected(selectedGender);
        }
        genderDialog.show();
    }

    /**
     * Keeps selectedGender in step with the wheel.
     */
    static class GenderSelectionListener implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        GenderSelectionListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedGender = text;
        }
    }

    /**
     * Tapping the content area closes the dialog without saving.
     */
    static class PanelToggleClickListener implements View.OnClickListener {
        UserInfoActivity a;

        PanelToggleClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissGenderDialog();
        }
    }
    /**
     * Cancel button; closes the dialog without saving.
     */
    static class SecondPanelToggleClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SecondPanelToggleClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissGenderDialog();
        }
    }

    /**
     * Confirm button; branches on the chosen label.
     */
    static class GenderConfirmClickListener implements View.OnClickListener {
        UserInfoActivity a;

        GenderConfirmClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            String genderStr = a.selectedGender;
            // Compares localized labels, so the string resources decide which choice counts as
            // male.
            if (genderStr.equals(a.getString(R.string.app_male))){
                a.selectMale();
            }else {
                a.selectFemale();
            }
        }
    }

    /**
     * (选择性别) -> female
     */
    final void selectFemale() {
        // The row and isMale change before anything else. The screen therefore shows female even
        // when the stored gender is left alone below.
        genderValue.setText(R.string.app_female);
        isMale = false;
        dismissGenderDialog();
        // Signed in with UserInfo: only a stored "MALE" is switched, and a null or other stored
        // gender gets no update. Without UserInfo, a new one holding only the gender is attached
        // to the bean.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if(userInfo != null){
                String gender = userInfo.getGender();
                if(gender != null){
                    if(gender.equals("MALE")){
                        userInfo.setGender("FEMALE");
                        UpdateUserInfoBean uub = new UpdateUserInfoBean();
                        uub.setUserID(uirb.getUserID());
                        uub.setSessionID(uirb.getSessionID());
                        uub.setUserinfo(userInfo);
                        uploadUserInfo(uub);

                        if(userInfoSaver == null){
                            userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                        }
                        userInfoSaver.update(uirb);
                        //更新手环
                        ESex gender2 = ESex.WOMEN;
                        long mils = DateUtil2.parseDateToMillis(userInfo.getBirthday());
                       // Age in whole 365-day years since the stored birthday, truncated. A
                       // non-positive result, such as from a future date, becomes 18. Example:
                       // 30.6 years' worth of milliseconds gives 30.
                       int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                        if(currentAge <= 0){
                            currentAge = 18;
                        }
                        // Height and weight are truncated to ints for the band record, which also
                        // carries the target step count.
                        PersonInfoData person = new PersonInfoData(gender2, (int) userInfo.getHeight(), (int)userInfo.getWeight(), currentAge, userInfo.getTargetStep());
                        // Reaches the band only if a connected device is stored.
                        syncPersonInfo5(person);

                        if(DeviceSettings.getInstance().isFlagOne() == true){
                            FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                            if(deviceSupportData != null){
                                if(deviceSupportData.getWomen() == EFunctionStatus.SUPPORT){
                                    femaleLayout.setVisibility(View.VISIBLE);
                                    // The switch is reset to off before the prompt opens, so the
                                    // user decides again.
                                    femaleSwitch.setChecked(false);
                                    showFemaleDialog();
                                }else {
                                    femaleLayout.setVisibility(View.GONE);
                                }
                            }else {
                                femaleLayout.setVisibility(View.GONE);
                            }
                        }else {
                            femaleLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                // The new UserInfo holds only the gender, so no band sync is attempted on this
                // path.
                UserInfo visitUserInfo = new UserInfo();
                visitUserInfo.setGender("FEMALE");
                uirb.setUserinfo(visitUserInfo);

                UpdateUserInfoBean uub = new UpdateUserInfoBean();
                uub.setUserID(uirb.getUserID());
                uub.setSessionID(uirb.getSessionID());
                uub.setUserinfo(visitUserInfo);
                uploadUserInfo(uub);

                if(userInfoSaver == null){
                    userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                }
                userInfoSaver.update(uirb);

                if(DeviceSettings.getInstance().isFlagOne() == true){
                    FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                    if(deviceSupportData != null){
                        if(deviceSupportData.getWomen() == EFunctionStatus.SUPPORT){
                            femaleLayout.setVisibility(View.VISIBLE);
                            femaleSwitch.setChecked(false);
                            showFemaleDialog();
                        }else {
                            femaleLayout.setVisibility(View.GONE);
                        }
                    }else {
                        femaleLayout.setVisibility(View.GONE);
                    }
                }else {
                    femaleLayout.setVisibility(View.GONE);
                }
            }
        }else {
            // Visitor: only a stored "MALE" is switched. The record is saved locally, and no
            // server request is sent.
            if(visitInfo != null){
                String gendor = visitInfo.getGendor();
                if(gendor != null){
                    if(gendor.equals("MALE")){
                        visitInfo.setGendor("FEMALE");

                        if(visitInfoStore == null){
                            visitInfoStore = new VisitDao(UserInfoActivity.this);
                        }
                        visitInfoStore.updateVisit(visitInfo);
                        //更新手环
                        ESex gender2 = ESex.WOMEN;
                        long mils = DateUtil2.parseDateToMillis(visitInfo.getBirthday());
                        int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                        if(currentAge <= 0){
                            currentAge = 18;
                        }
                        PersonInfoData person = new PersonInfoData(gender2, (int) visitInfo.getHeight(), (int)visitInfo.getWeight(), currentAge, visitInfo.getTargetStep());
                        syncPersonInfo5(person);

                        if(DeviceSettings.getInstance().isFlagOne() == true){
                            FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                            if(deviceSupportData != null){
                                if(deviceSupportData.getWomen() == EFunctionStatus.SUPPORT){
                                    femaleLayout.setVisibility(View.VISIBLE);
                                    femaleSwitch.setChecked(false);
                                    showFemaleDialog();
                                }else {
                                    femaleLayout.setVisibility(View.GONE);
                                }
                            }else {
                                femaleLayout.setVisibility(View.GONE);
                            }
                        }else {
                            femaleLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * select  gender ->male
     */
    final void selectMale() {
        genderValue.setText(R.string.app_male);
        isMale = true;
        dismissGenderDialog();
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if(userInfo != null){
                String gender = userInfo.getGender();
                if(gender != null){
                    // Going from female to male clears female state: the settings DAO is emptied
                    // and the preference reset to 0. That makes the prompt appear again after a
                    // later switch back to female, and the row is hidden.
                    if(gender.equals("FEMALE")){
                        userInfo.setGender("MALE");


                        if(maleSettingHelper == null){
                            maleSettingHelper = new FemaleSettingDao(UserInfoActivity.this);
                        }
                        maleSettingHelper.deleteAll();
                        PrefsUtils.setFemaleOpen(getApplicationContext(), 0);
                        femaleSwitch.setChecked(false);
                        femaleLayout.setVisibility(View.GONE);


                        UpdateUserInfoBean uub = new UpdateUserInfoBean();
                        uub.setUserID(uirb.getUserID());
                        uub.setSessionID(uirb.getSessionID());
                        uub.setUserinfo(userInfo);
                        uploadUserInfo(uub);

                        if(userInfoSaver == null){
                            userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                        }
                        userInfoSaver.update(uirb);
                        //更新手环
                        ESex gender2 = ESex.MAN;
                        long mils = DateUtil2.parseDateToMillis(userInfo.getBirthday());
                        int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                        if(currentAge <= 0){
                            currentAge = 18;
                        }
                        PersonInfoData person = new PersonInfoData(gender2, (int) userInfo.getHeight(), (int)userInfo.getWeight(), currentAge, userInfo.getTargetStep());
                        syncPersonInfo5(person);


                    }
                }else {
                    // A null stored gender is handled like female: the same clearing, upload, save
                    // and band sync run. A stored "MALE" does nothing beyond the row update at the
                    // top.
                    userInfo.setGender("MALE");


                    if(maleSettingHelper == null){
                        maleSettingHelper = new FemaleSettingDao(UserInfoActivity.this);
                    }
                    maleSettingHelper.deleteAll();
                    PrefsUtils.setFemaleOpen(getApplicationContext(), 0);
                    femaleSwitch.setChecked(false);
                    femaleLayout.setVisibility(View.GONE);


                    UpdateUserInfoBean uub = new UpdateUserInfoBean();
                    uub.setUserID(uirb.getUserID());
                    uub.setSessionID(uirb.getSessionID());
                    uub.setUserinfo(userInfo);
                    uploadUserInfo(uub);

                    if(userInfoSaver == null){
                        userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                    }
                    userInfoSaver.update(uirb);

                    //更新手环
                    ESex gender2 = ESex.MAN;
                    long mils = DateUtil2.parseDateToMillis(userInfo.getBirthday());
                    int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                    if(currentAge <= 0){
                        currentAge = 18;
                    }
                    PersonInfoData person = new PersonInfoData(gender2, (int) userInfo.getHeight(), (int)userInfo.getWeight(), currentAge, userInfo.getTargetStep());
                    syncPersonInfo5(person);

                }
            }else {
                // No UserInfo yet: one holding only the gender is attached, uploaded and saved.
                // Female state and the band are left as they are.
                UserInfo visitUserInfo = new UserInfo();
                visitUserInfo.setGender("MALE");
                uirb.setUserinfo(visitUserInfo);

                UpdateUserInfoBean uub = new UpdateUserInfoBean();
                uub.setUserID(uirb.getUserID());
                uub.setSessionID(uirb.getSessionID());
                uub.setUserinfo(visitUserInfo);
                uploadUserInfo(uub);

                if(userInfoSaver == null){
                    userInfoSaver = new UserInfoResultDao(UserInfoActivity.this);
                }
                userInfoSaver.update(uirb);
            }
        }else {
            // The visitor branch mirrors the signed-in one but saves through VisitDao instead of
            // the server.
            if(visitInfo != null){
                String gendor = visitInfo.getGendor();
                if(gendor != null){
                    if(gendor.equals("FEMALE")){
                        if(maleSettingHelper == null){
                            maleSettingHelper = new FemaleSettingDao(UserInfoActivity.this);
                        }
                        maleSettingHelper.deleteAll();
                        PrefsUtils.setFemaleOpen(getApplicationContext(), 0);
                        femaleSwitch.setChecked(false);
                        femaleLayout.setVisibility(View.GONE);

                        visitInfo.setGendor("MALE");

                        if(visitInfoStore == null){
                            visitInfoStore = new VisitDao(UserInfoActivity.this);
                        }
                        visitInfoStore.updateVisit(visitInfo);
                        //更新手环
                        ESex gender2 = ESex.MAN;
                        long mils = DateUtil2.parseDateToMillis(visitInfo.getBirthday());
                        int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                        if(currentAge <= 0){
                            currentAge = 18;
                        }
                        PersonInfoData person = new PersonInfoData(gender2, (int) visitInfo.getHeight(), (int)visitInfo.getWeight(), currentAge, visitInfo.getTargetStep());
                        syncPersonInfo5(person);
                    }
                }else {
                    // A null visitor gender is treated like female here too.
                    if(maleSettingHelper == null){
                        maleSettingHelper = new FemaleSettingDao(UserInfoActivity.this);
                    }
                    maleSettingHelper.deleteAll();
                    PrefsUtils.setFemaleOpen(getApplicationContext(), 0);
                    femaleSwitch.setChecked(false);
                    femaleLayout.setVisibility(View.GONE);

                    visitInfo.setGendor("MALE");

                    if(visitInfoStore == null){
                        visitInfoStore = new VisitDao(UserInfoActivity.this);
                    }
                    visitInfoStore.updateVisit(visitInfo);
                    //更新手环
                    ESex gender2 = ESex.MAN;
                    long mils = DateUtil2.parseDateToMillis(visitInfo.getBirthday());
                    int currentAge  = (int)((DateUtil2.getCurrentMillis() - mils) /( 1000*60*60*24*365L));
                    if(currentAge <= 0){
                        currentAge = 18;
                    }
                    PersonInfoData person = new PersonInfoData(gender2, (int) visitInfo.getHeight(), (int)visitInfo.getWeight(), currentAge, visitInfo.getTargetStep());
                    syncPersonInfo5(person);
                }
            }
        }
    }

    /**
     * （取消选择性别对话框）
     */
    final void dismissGenderDialog() {
        if(genderDialog != null){
            genderDialog.dismiss();
        }
    }

    /**
     * height dialog
     */
    private void showHeightDialog(float height) {
        // Built once: the whole-number wheel lists 50 to 250 and the tenths wheel ".0" to ".9".
        if(heightDialog == null){
            heightDialog = new CustomDialog(this);
            heightDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_height, null);
            heightDialogContentView = heightDialogView.findViewById(R.id.view);
            heightCancelButton = (Button) heightDialogView.findViewById(R.id.btn_cancel);
            heightConfirmButton = (Button) heightDialogView.findViewById(R.id.btn_sure);
            heightPicker = (SlidePickerView) heightDialogView.findViewById(R.id.spv_height);
            heightDecimalPicker = (SlidePickerView) heightDialogView.findViewById(R.id.spv_height2);
            heightUnitLabel = (TextView) heightDialogView.findViewById(R.id.tv_height_unit);

            heightCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            heightConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            heightUnitLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());

            List<String> hLsit = new ArrayList<>();
            for(int i = 50; i <= 250; i++){
                hLsit.add(i + "");
            }
            heightPicker.setData(hLsit);
            List<String> hDecimalList = new ArrayList<>();
            for(int i = 0; i <= 9; i++){
                hDecimalList.add("." + i);
            }
            heightDecimalPicker.setData(hDecimalList);
            heightPicker.setOnSelectListener(new HeightFeetPickerListener(this));
            heightDecimalPicker.setOnSelectListener(new HeightInchPickerListener(this));
            heightDialogContentView.setOnClickListener(new LeftClickListener(this));
            heightCancelButton.setOnClickListener(new SecondLeftClickListener(this));
            heightConfirmButton.setOnClickListener(new HeightMetricSaveListener(this));

            heightDialog.setContentView(heightDialogView);
        }
        // Splits the height into wheel values through tenths. Example: 170.5 gives 1705, so pos is
        // 170 and posDecimal is 5, which selects "170" and ".5".
        int pos = (int)(height * 10) / 10;
        int posDecimal = (int) (height * 10) % 10;
        selectedHeight = pos + "";
        selectedHeightDecimal = "." + posDecimal;
        heightPicker.setSelected(selectedHeight);
        heightDecimalPicker.setSelected(selectedHeightDecimal);
        heightDialog.show();
    }

    /**
     * Listener for the whole-centimetre wheel of the metric dialog; it stores the wheel string
     * into selectedHeight.
     */
    static class HeightFeetPickerListener implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        HeightFeetPickerListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedHeight = text;
        }
    }

    /**
     * Listener for the tenths wheel of the metric dialog; it stores the dotted string into
     * selectedHeightDecimal.
     */
    static class HeightInchPickerListener implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        HeightInchPickerListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedHeightDecimal = text;
        }
    }

    /**
     * Attached to the female prompt's yes button. It only closes the prompt.
     */
    static class FemaleSettingClickListener implements View.OnClickListener {
        UserInfoActivity a;

        FemaleSettingClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissFemaleDialog();
        }
    }



    final void dismissHeightDialog() {
        if(heightDialog != null){
            heightDialog.dismiss();
        }
    }

    /**
     * Height Foot dialog
     */
    private void showHeightFootDialog(int height_ft, int height_inch) {
        // Built once: the feet wheel lists 1 to 7 and the inch wheel 0 to 11. Each call preselects
        // the values that onClick computed from heightCm.
        if(heightFootDialog == null){
            heightFootDialog = new CustomDialog(this);
            heightFootDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_height2, null);
            heightFootDialogContentView = heightFootDialogView.findViewById(R.id.view);
            heightFootCancelButton = (Button) heightFootDialogView.findViewById(R.id.btn_cancel);
            heightFootConfirmButton = (Button) heightFootDialogView.findViewById(R.id.btn_sure);
            footPicker = (SlidePickerView) heightFootDialogView.findViewById(R.id.spv_height_foot);
            footUnitLabel = (TextView) heightFootDialogView.findViewById(R.id.tv_height_unit_foot);
            inchPicker = (SlidePickerView) heightFootDialogView.findViewById(R.id.spv_height_inch);
            inchUnitLabel = (TextView) heightFootDialogView.findViewById(R.id.tv_height_unit_inch);

            heightFootCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            heightFootConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            inchUnitLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
            footUnitLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());

            List<String> hFootList = new ArrayList<>();
            for(int i = 1; i <= 7; i++){
                hFootList.add(i+"");
            }
            footPicker.setData(hFootList);
            List<String> hInchList = new ArrayList<>();
            for(int i = 0; i <= 11; i++){
                hInchList.add(i + "");
            }
            inchPicker.setData(hInchList);
            footPicker.setOnSelectListener(new ImperialFeetPickerListener(this));
            inchPicker.setOnSelectListener(new ImperialInchPickerListener(this));
            heightFootDialogContentView.setOnClickListener(new ThirdClickListener(this));
            heightFootCancelButton.setOnClickListener(new FourthClickListener(this));
            heightFootConfirmButton.setOnClickListener(new ImperialHeightSaveListener(this));

            heightFootDialog.setContentView(heightFootDialogView);
        }
        selectedFoot = height_ft + "";
        selectedInch = height_inch + "";
        footPicker.setSelected("" + selectedFoot);
        inchPicker.setSelected("" + selectedInch);
        heightFootDialog.show();
    }

    /**
     * Stores the chosen feet string into selectedFoot.
     */
    static class ImperialFeetPickerListener implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        ImperialFeetPickerListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedFoot = text;
        }
    }

    /**
     * Stores the chosen inch string into selectedInch.
     */
    static class ImperialInchPickerListener implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        ImperialInchPickerListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedInch = text;
        }
    }

    /**
     * Tapping the outer area closes the imperial dialog without saving.
     */
    static class ThirdClickListener implements View.OnClickListener {
        UserInfoActivity a;

        ThirdClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissHeightFootDialog();
        }
    }

    final void dismissHeightFootDialog() {
        if(heightFootDialog != null){
            heightFootDialog.dismiss();
        }
    }

    /**
     * birthday dialog
     */
    private void showBirthdayDialog(String year, String month, String day) {
        // The first call builds the wheels, preselects them and shows the dialog inside this
        // branch. Later calls only reselect the wheels, using fixed fallback values for empty
        // parts.
        if(birthdayDialog == null){
            birthdayDialog = new CustomDialog(this);
            birthdayDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_candlar, null);
            birthdayDialogContentView = birthdayDialogView.findViewById(R.id.view);
            birthdayCancelButton = (Button) birthdayDialogView.findViewById(R.id.btn_cancel);
            birthdayConfirmButton = (Button) birthdayDialogView.findViewById(R.id.btn_sure);
            yearPicker = (SlidePickerView) birthdayDialogView.findViewById(R.id.spv_year);
            monthPicker = (SlidePickerView) birthdayDialogView.findViewById(R.id.spv_month);
            dayPicker = (SlidePickerView) birthdayDialogView.findViewById(R.id.spv_day);

            birthdayCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            birthdayConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());

            List<String> yList = new ArrayList<>();
            // The year list ends at the current year as of the first opening and is not rebuilt
            // while the activity lives.
            for(int i = 1920; i <= getCurrentYear(); i++){
                yList.add(i + "");
            }
            yearPicker.setData(yList);
            List<String> mList = new ArrayList<>();
            // Months are "01" to "12". getDaysInMonth strips the leading zero before parsing.
            for(int i = 1; i <= 12; i++){
                if(i < 10){
                    mList.add("0" + i);
                }else{
                    mList.add(i + "");
                }
            }
            monthPicker.setData(mList);
            // The first day list matches the incoming year and month. Example: "2016" with "02"
            // gives 29 days, "01" to "29".
            int days = getDaysInMonth(year, month);
            List<String> dList = new ArrayList<>();
            for(int i = 1; i <= days; i++){
                if(i < 10){
                    dList.add("0" + i);
                }else{
                    dList.add(i + "");
                }
            }
            dayPicker.setData(dList);
            if(!year.isEmpty()){
                yearPicker.setSelected(year);
                selectedYear = year;
            }
            if(!month.isEmpty()){
                monthPicker.setSelected(month);
                selectedMonth = month;
            }
            if(!day.isEmpty()){
                dayPicker.setSelected(day);
                selectedDay = day;
            }

            yearPicker.setOnSelectListener(new YearPickerListener2(this));
            monthPicker.setOnSelectListener(new MonthPickerListener2(this));
            dayPicker.setOnSelectListener(new DayPickerListener2(this));
            birthdayDialogContentView.setOnClickListener(new DateClickListener(this));
            birthdayCancelButton.setOnClickListener(new SecondDateClickListener(this));
            birthdayConfirmButton.setOnClickListener(new BirthdaySaveListener(this));

            birthdayDialog.setContentView(birthdayDialogView);
            birthdayDialog.show();
        }else{
            if(!year.isEmpty()){
                yearPicker.setSelected(year);
                selectedYear = year;
            }else{
                yearPicker.setSelected("2015");
                selectedYear = "2015";
            }
            if(!month.isEmpty()){
                monthPicker.setSelected(month);
                selectedMonth = month;
            }else {
                monthPicker.setSelected("3");
                selectedMonth = "3";
            }
            if(!day.isEmpty()){
                dayPicker.setSelected(day);
                selectedDay = day;
            }else{
                dayPicker.setSelected("30");
                selectedDay = "30";
            }
            birthdayDialog.show();
        }
    }

    /**
     * A year change rebuilds the day list for the stored month, since February's length depends on
     * the year.
     */
    static class YearPickerListener2 implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        YearPickerListener2(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedYear = text;

            int days = a.getDaysInMonth(a.selectedYear, a.selectedMonth);
            List<String> dList2 = new ArrayList<>();
            for(int i = 1; i <= days; i++){
                if(i < 10){
                    dList2.add("0" + i);
                }else{
                    dList2.add("" + i);
                }

            }
            a.dayPicker.setData(dList2);
        }
    }

    /**
     * A month change rebuilds the day list. Example: year 2015 with month "04" gives 30 entries,
     * "01" to "30".
     */
    static class MonthPickerListener2 implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        MonthPickerListener2(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedMonth = text;

            int days = a.getDaysInMonth(a.selectedYear, a.selectedMonth);
            List<String> dList2 = new ArrayList<>();
            for(int i = 1; i <= days; i++){
                if(i < 10){
                    dList2.add("0" + i);
                }else{
                    dList2.add("" + i);
                }
            }
            a.dayPicker.setData(dList2);
        }
    }

    /**
     * Only records the day string. Its range comes from the list that the year and month listeners
     * set.
     */
    static class DayPickerListener2 implements SlidePickerView.OnSelectListener {
        UserInfoActivity a;

        DayPickerListener2(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onSelect(String text) {
            a.selectedDay = text;
        }
    }

    /**
     * Tapping the outer area closes the dialog without saving.
     */
    static class DateClickListener implements View.OnClickListener {
        UserInfoActivity a;

        DateClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissBirthdayDialog();
        }
    }

    /**
     * Cancel closes the dialog without saving.
     */
    static class SecondDateClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SecondDateClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissBirthdayDialog();
        }
    }

    /**
     * （取消修改出生日期）
     */
    final void dismissBirthdayDialog() {
        if(birthdayDialog != null){
            birthdayDialog.dismiss();
        }
    }

    /**
     * Number of days in the given month; the month may have a leading zero.
     */
    private int getDaysInMonth(String year, String month) {
        int days = 30;
        int yearX = Integer.parseInt(year);
        // Drops one leading zero, so "03" becomes "3" while "12" stays as it is.
        String mM = month.startsWith("0") ? month.substring(1, 2) : month;
        int monthX = Integer.parseInt(mM);
        Calendar c = Calendar.getInstance();
        // clear resets every calendar field, so the current time and date cannot leak into the
        // month computed below.
        c.clear();
        // Calendar months are zero-based, hence monthX - 1. getActualMaximum then gives the real
        // month length: 2016 with 2 gives 29, and 2015 with 2 gives 28.
        c.set(yearX, monthX - 1, 1);
        days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return days;
    }

    /**
     * Upper bound of the year wheel, in the default time zone.
     */
    private int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return  c.get(Calendar.YEAR);
    }

    /**
     * skin tone dialog
     */
    private void showSkinDialog(int skinIndex) {
        // Built once. Each call resets all six buttons to their unselected images and marks only
        // the one matching skinIndex; index 0 marks none.
        if(skinDialog == null){
            skinDialog = new CustomDialog(this);
            skinDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_skin, null);
            skinDialogContentView = skinDialogView.findViewById(R.id.view);
            skinTitleLabel = (TextView) skinDialogView.findViewById(R.id.tv_title);
            skinInfoButton = (ImageButton) skinDialogView.findViewById(R.id.ib_skin_info);
            skin6Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin6);
            skin5Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin5);
            skin4Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin4);
            skin3Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin3);
            skin2Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin2);
            skin1Button = (ImageButton) skinDialogView.findViewById(R.id.ib_skin1);
            skinCancelButton = (Button) skinDialogView.findViewById(R.id.btn_cancel);
            skinConfirmButton = (Button) skinDialogView.findViewById(R.id.btn_sure);

            skinTitleLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            skinCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            skinConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());

            skinDialogContentView.setOnClickListener(new PanelClickListener(this));
            skinCancelButton.setOnClickListener(new SecondPanelClickListener(this));
            skinConfirmButton.setOnClickListener(new SkinColorClickListener(this));
            skinInfoButton.setOnClickListener(new ProfileQClickListener(this));
            skin6Button.setOnClickListener(new Color1ToggleListener(this));
            skin5Button.setOnClickListener(new Color2ToggleListener(this));
            skin4Button.setOnClickListener(new Color3ToggleListener(this));
            skin3Button.setOnClickListener(new Color4ToggleListener(this));
            skin2Button.setOnClickListener(new Color5ToggleListener(this));
            skin1Button.setOnClickListener(new Color6ToggleListener(this));

            skinDialog.setContentView(skinDialogView);
        }
        skin6Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_1_unselected));
        skin5Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_2_unselected));
        skin4Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_3_unselected));
        skin3Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_4_unselected));
        skin2Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_5_unselected));
        skin1Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_6_unselected));
        if(skinIndex == 1){
            skin1Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_6_selected));
        }else if(skinIndex == 2){
            skin2Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_5_selected));
        }else if(skinIndex == 3){
            skin3Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_4_selected));
        }else if(skinIndex == 4){
            skin4Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_3_selected));
        }else if(skinIndex == 5){
            skin5Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_2_selected));
        }else if(skinIndex == 6){
            skin6Button.setImageBitmap(BitmapFactory.decodeResource(UserInfoActivity.this.getResources(), R.mipmap.color_1_selected));
        }
        skinDialog.show();
    }

    /**
     * Colour button for index 6. Every colour listener sets skinIndex, resets all six images and
     * then marks its own button. The choice lives only in skinIndex until confirm runs.
     */
    static class Color1ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color1ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 6;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_selected));
        }
    }

    /**
     * Index 5; marks skin5Button.
     */
    static class Color2ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color2ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 5;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_selected));
        }
    }

    /**
     * Index 4; marks skin4Button.
     */
    static class Color3ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color3ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 4;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_selected));
        }
    }

    /**
     * Index 3; marks skin3Button.
     */
    static class Color4ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color4ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 3;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_selected));
        }
    }

    /**
     * Index 2; marks skin2Button.
     */
    static class Color5ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color5ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 2;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_selected));
        }
    }

    /**
     * Index 1; marks skin1Button.
     */
    static class Color6ToggleListener implements View.OnClickListener {
        UserInfoActivity a;

        Color6ToggleListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.skinIndex = 1;
            a.skin6Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
            a.skin5Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
            a.skin4Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
            a.skin3Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
            a.skin2Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
            a.skin1Button.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_selected));
        }
    }

    /**
     * Info button in the skin dialog. It opens the explanation dialog on top.
     */
    static class ProfileQClickListener implements View.OnClickListener {
        UserInfoActivity a;

        ProfileQClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.showSkinDesDialog();
        }
    }

    /**
     * Cancel closes the dialog, but skinIndex keeps the last tapped colour until onResume reloads
     * it. The next showSkinDialog therefore preselects that colour, while the row itself stays
     * unchanged.
     */
    static class SecondPanelClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SecondPanelClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissSkinDialog();
        }
    }

    /**
     * Tapping the outer area behaves like cancel.
     */
    static class PanelClickListener implements View.OnClickListener {
        UserInfoActivity a;

        PanelClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissSkinDialog();
        }
    }

    final void dismissSkinDialog() {
        if(skinDialog != null){
            skinDialog.dismiss();
        }
    }

    /**
     * Confirm turns skinIndex into a stored colour string and row thumbnail, using the same pairs
     * that onResume reads back, then saves and closes. Indexes outside 0 to 6 do nothing and leave
     * the dialog open.
     */
    static class SkinColorClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SkinColorClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            switch (a.skinIndex){
                case 0:
                    //未选
                    a.skinImage.setImageBitmap(null);
                    a.updateUserSkin("");
                    a.dismissSkinDialog();
                    break;
                case 1:
                    // #ffffff
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_6_unselected));
                    a.updateUserSkin("#ffffff");
                    a.dismissSkinDialog();
                    break;
                case 2:
                    // #ffe7cb
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_5_unselected));
                    a.updateUserSkin("#ffe7cb");
                    a.dismissSkinDialog();
                    break;
                case 3:
                    // #f6d794
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_4_unselected));
                    a.updateUserSkin("#f6d794");
                    a.dismissSkinDialog();
                    break;
                case 4:
                    // #c88e50
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_3_unselected));
                    a.updateUserSkin("#c88e50");
                    a.dismissSkinDialog();
                    break;
                case 5:
                    // #624422
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_2_unselected));
                    a.updateUserSkin("#624422");
                    a.dismissSkinDialog();
                    break;
                case 6:
                    // #41280a
                    a.skinImage.setImageBitmap(BitmapFactory.decodeResource(a.getResources(), R.mipmap.color_1_unselected));
                    a.updateUserSkin("#41280a");
                    a.dismissSkinDialog();
                    break;
            }
        }
    }

    /**
     * Signed in: the bean's UserInfo gets the colour and is uploaded, with no local DAO save here.
     * Visitor: a UserInfo holding only the colour is uploaded with empty ids, and the visit record
     * is updated and saved.
     */
    private void updateUserSkin(String skinColor){
        UpdateUserInfoBean uub = new UpdateUserInfoBean();
        UserInfoResultBean uirb = ((MyApplication)(getApplication())).getUirb();
        if(uirb != null){
            uub.setSessionID(uirb.getSessionID());
            uub.setUserID(uirb.getUserID());
            UserInfo visitUserInfo = uirb.getUserinfo();
            if(visitUserInfo != null){
                visitUserInfo.setSkinColor(skinColor);
                uub.setUserinfo(visitUserInfo);
                uploadUserInfo(uub);

            }
        }else {
            uub.setSessionID("");
            uub.setUserID("");
            UserInfo info = new UserInfo();
            info.setSkinColor(skinColor);
            uub.setUserinfo(info);
            uploadUserInfo(uub);
            if(visitInfo != null){
                visitInfo.setSkin(skinColor);
                if(visitInfoStore == null){
                    visitInfoStore = new VisitDao(UserInfoActivity.this);
                }
                visitInfoStore.updateVisit(visitInfo);
            }
        }
    }

    /**
     * （显示肤色信息）
     */
    final void showSkinDesDialog() {
        // Explanation dialog built once. Both the outer area and the close button dismiss it.
        if(skinDesDialog == null){
            skinDesDialog = new CustomDialog(this);
            skinDesDialogView = LayoutInflater.from(this).inflate(R.layout.view_skin_des, null, false);
            skinDesDialogContentView = skinDesDialogView.findViewById(R.id.view);
            skinDesCloseButton = (ImageButton) skinDesDialogView.findViewById(R.id.ib_close);
            skinDesLabel = (TextView) skinDesDialogView.findViewById(R.id.tv_skin_des);
            skinDesLabel2 = (TextView) skinDesDialogView.findViewById(R.id.tv_skin_des2);

            skinDesLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            skinDesLabel2.setTypeface(FontManager.getInstance(this).getTextTypeface());

            skinDesDialogContentView.setOnClickListener(new UpdateClickListener(this));
            skinDesCloseButton.setOnClickListener(new RefreshClickListener(this));
            skinDesDialog.setContentView(skinDesDialogView);
        }
        skinDesDialog.show();
    }

    static class UpdateClickListener implements View.OnClickListener {
        UserInfoActivity a;

        UpdateClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissSkinDesDialog();
        }
    }

    static class RefreshClickListener implements View.OnClickListener {
        UserInfoActivity a;

        RefreshClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissSkinDesDialog();
        }
    }

    final void dismissSkinDesDialog() {
        if(skinDesDialog != null){
            skinDesDialog.dismiss();
        }
    }

    // BMI dialog
    private void showBmiDialog(float bmi) {
        // Built once with labels, typefaces, category names and the five gauge segments. The
        // gender-specific names therefore reflect the gender at the time of first opening.
        if(bmiDialog == null){
            bmiDialog = new CustomDialog(this);
            bmiDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_bmi, null);
            bmiDialogContentView = bmiDialogView.findViewById(R.id.view);
            bmiValueLabel = (TextView) bmiDialogView.findViewById(R.id.tv_bmi);
            bmiThumbImage = (ImageView) bmiDialogView.findViewById(R.id.iv_thumb);
            thinLabel = (TextView) bmiDialogView.findViewById(R.id.tv_thin);
            thinDesLabel = (TextView) bmiDialogView.findViewById(R.id.tv_thin_des);
            thinProgress = (HorizontalProgressBar) bmiDialogView.findViewById(R.id.hpb_thin);
            normalLabel = (TextView) bmiDialogView.findViewById(R.id.tv_normal);
            normalDesLabel = (TextView) bmiDialogView.findViewById(R.id.tv_normal_des);
            normalProgress = (HorizontalProgressBar) bmiDialogView.findViewById(R.id.hpb_normal);
            fatLabel = (TextView) bmiDialogView.findViewById(R.id.tv_fat);
            fatDesLabel = (TextView) bmiDialogView.findViewById(R.id.tv_fat_des);
            fatProgress = (HorizontalProgressBar) bmiDialogView.findViewById(R.id.hpb_fat);
            fpLabel = (TextView) bmiDialogView.findViewById(R.id.tv_fp);
            fpDesLabel = (TextView) bmiDialogView.findViewById(R.id.tv_fp_des);
            fpProgress = (HorizontalProgressBar) bmiDialogView.findViewById(R.id.hpb_fp);
            jpLabel = (TextView) bmiDialogView.findViewById(R.id.tv_jp);
            jpDesLabel = (TextView) bmiDialogView.findViewById(R.id.tv_jp_des);
            jpProgress = (HorizontalProgressBar) bmiDialogView.findViewById(R.id.hpb_jp);

            bmiValueLabel.setTypeface(FontManager.getInstance(this).getBigNumberTypeface());
            thinLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            thinDesLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
            normalLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            normalDesLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
            fatLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            fatDesLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
            fpLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            fpDesLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());
            jpLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            jpDesLabel.setTypeface(FontManager.getInstance(this).getNumberTypeface());

            bmiDialogContentView.setOnClickListener(new DismissDialogClickListener(this));
            // Category names use the "2" variants for a female signed-in user or visitor. The
            // plain ones are used otherwise, including when the gender or the profile is missing.
            UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
            if(uirb != null){
                UserInfo userInfo = uirb.getUserinfo();
                if(userInfo != null){
                    String labels = userInfo.getGender();
                    if(labels != null && labels.equals("FEMALE")){
                        thinLabel.setText(getString(R.string.app_thin2));
                        normalLabel.setText(getString(R.string.app_normal2));
                        fatLabel.setText(getString(R.string.app_fat2));
                        fpLabel.setText(getString(R.string.app_fp2));
                        jpLabel.setText(getString(R.string.app_jp2));
                    }else {
                        thinLabel.setText(getString(R.string.app_thin));
                        normalLabel.setText(getString(R.string.app_normal));
                        fatLabel.setText(getString(R.string.app_fat));
                        fpLabel.setText(getString(R.string.app_fp));
                        jpLabel.setText(getString(R.string.app_jp));
                    }
                }else {
                    thinLabel.setText(getString(R.string.app_thin));
                    normalLabel.setText(getString(R.string.app_normal));
                    fatLabel.setText(getString(R.string.app_fat));
                    fpLabel.setText(getString(R.string.app_fp));
                    jpLabel.setText(getString(R.string.app_jp));
                }
            }else {
                // Loads the visitor record into a local variable that shadows the visitInfo field.
                if(visitInfoStore == null){
                    visitInfoStore = new VisitDao(UserInfoActivity.this);
                }
                VisitInfo visitInfo = visitInfoStore.loadVisit();
                if(visitInfo != null){
                    String gendor = visitInfo.getGendor();
                    if(gendor != null && gendor.equals("FEMALE")){
                        thinLabel.setText(getString(R.string.app_thin2));
                        normalLabel.setText(getString(R.string.app_normal2));
                        fatLabel.setText(getString(R.string.app_fat2));
                        fpLabel.setText(getString(R.string.app_fp2));
                        jpLabel.setText(getString(R.string.app_jp2));
                    }else {
                        thinLabel.setText(getString(R.string.app_thin));
                        normalLabel.setText(getString(R.string.app_normal));
                        fatLabel.setText(getString(R.string.app_fat));
                        fpLabel.setText(getString(R.string.app_fp));
                        jpLabel.setText(getString(R.string.app_jp));
                    }
                }else {
                    thinLabel.setText(getString(R.string.app_thin));
                    normalLabel.setText(getString(R.string.app_normal));
                    fatLabel.setText(getString(R.string.app_fat));
                    fpLabel.setText(getString(R.string.app_fp));
                    jpLabel.setText(getString(R.string.app_jp));
                }
            }

            // The five bars share a 360 scale and split it 35 + 135 + 60 + 80 + 50 = 360. These
            // are the same degree bands the needle rotation uses below.
            thinProgress.setMax(360);
            thinProgress.setCurrentProgress(35);
            normalProgress.setMax(360);
            normalProgress.setCurrentProgress(135);
            fatProgress.setMax(360);
            fatProgress.setCurrentProgress(60);
            fpProgress.setMax(360);
            fpProgress.setCurrentProgress(80);
            jpProgress.setMax(360);
            jpProgress.setCurrentProgress(50);
            bmiDialog.setContentView(bmiDialogView);
        }
        // Each call sets the number and the needle angle for the bmi passed in.
        bmiValueLabel.setText(bmi + "");
        // Maps BMI to degrees band by band: 8.5–18.5 onto 0–35°, 18.5–24 onto 35–170°, 24–28 onto
        // 170–230°, 28–35 onto 230–310° and 35–45 onto 310–360°. Each fraction is clamped to 0..1
        // and the angle truncated to an int.
        if(bmi < 18.5f){
            // Example: a bmi of 0, as when no height is stored, gives −0.85, which clamps to 0 and
            // so to 0°.
            float percent = (bmi - 8.5f)/ 10f;
            if(percent < 0){
                percent = 0;
            }else if(percent > 1){
                percent = 1;
            }
            int rotaion = (int)(percent * 35);
            bmiThumbImage.setRotation(rotaion);
        }else if(bmi < 24.0f){
            // Example: bmi 22.9 gives (22.9 − 18.5) / 5.5 = 0.8; 0.8 × 135 is 108, plus 35 gives
            // 143°.
            float percent = (bmi - 18.5f)/ 5.5f;
            if(percent < 0){
                percent = 0;
            }else if(percent > 1){
                percent = 1;
            }
            int rotaion = (int)(percent * 135) + 35;
            bmiThumbImage.setRotation(rotaion);
        }else if(bmi < 28f){
            float percent = (bmi - 24f)/ 4f;
            if(percent < 0){
                percent = 0;
            }else if(percent > 1){
                percent = 1;
            }
            int rotaion = (int)(percent * 60) + 170;
            bmiThumbImage.setRotation(rotaion);
        }else if(bmi < 35f){
            float percent = (bmi - 28f)/ 7f;
            if(percent < 0){
                percent = 0;
            }else if(percent > 1){
                percent = 1;
            }
            int rotaion = (int)(percent * 80) + 230;
            bmiThumbImage.setRotation(rotaion);
        }else{
            // A BMI of 45 or more clamps to 360°.
            float percent = (bmi - 35f)/ 10f;
            if(percent < 0){
                percent = 0;
            }else if(percent > 1){
                percent = 1;
            }
            int rotaion = (int)(percent * 50) + 310;
            bmiThumbImage.setRotation(rotaion);
        }
        bmiDialog.show();

    }

    /**
     * Tapping the outer area closes the BMI dialog.
     */
    static class DismissDialogClickListener implements View.OnClickListener {
        UserInfoActivity a;

        DismissDialogClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            a.dismissBmiDialog();
        }
    }

    private void dismissBmiDialog() {
        if(bmiDialog != null){
            bmiDialog.dismiss();
        }
    }

    /**
     * sync personinfo data to band
     * @param person
     */
    void syncPersonInfo5(PersonInfoData person) {
        // Band sync runs only when the application holds a device that reports itself connected.
        // Otherwise nothing is sent and nothing is reported.
        Devices currentDevices  = ((MyApplication)getApplication()).getMyDevices();
        if(currentDevices != null && currentDevices.isConnect()){
            // The activity is passed as the IBleWriteResponse, so the write status reaches
            // onResponse; a PersonInfoDataListener is passed alongside it.
            VPOperateManager.getMangerInstance(getApplicationContext()).syncPersonInfo(UserInfoActivity.this, new PersonInfoDataListener(this), person);
        }

    }

    /**
     * Only logs the band write status code; nothing on screen changes.
     */
    @Override
    public void onResponse(int code) {
        Logger.i(TAG, "write status=" + code);
    }

    /**
     * Prompt about the female feature, built once and reused. Ignore unchecks the switch and hides
     * the row; yes only closes the prompt.
     */
    private void showFemaleDialog() {
        if(femaleDialog == null){
            femaleDialog = new CustomDialog(this);
            femaleDialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.view_female, null);
            femaleTitleLabel = (TextView) femaleDialogView.findViewById(R.id.tv_title);
            femaleHintLabel = (TextView) femaleDialogView.findViewById(R.id.tv_hint);
            femaleIgnoreButton = (Button) femaleDialogView.findViewById(R.id.btn_ignored);
            femaleYesButton = (Button) femaleDialogView.findViewById(R.id.btn_yes);

            femaleTitleLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            femaleHintLabel.setTypeface(FontManager.getInstance(this).getTextTypeface());
            femaleIgnoreButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            femaleYesButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            femaleIgnoreButton.setOnClickListener(new SaveClickListener(this));
            femaleYesButton.setOnClickListener(new FemaleSettingClickListener(this));
            femaleDialog.setContentView(femaleDialogView);
        }
        femaleDialog.show();
    }



    static class SaveClickListener implements View.OnClickListener {
        UserInfoActivity a;

        SaveClickListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onClick(View v) {
            // If the switch was on, unchecking it fires GenderCheckListener with false, which
            // already dismisses this dialog. The explicit dismiss below then has no further
            // effect.
            a.femaleSwitch.setChecked(false);
            a.femaleLayout.setVisibility(View.GONE);
            a.dismissFemaleDialog();
        }
    }

    final void dismissFemaleDialog() {
        if(femaleDialog != null){
            femaleDialog.dismiss();
        }
    }

    /**
     * Switch listener: turning it on opens the female prompt and turning it off closes it. Neither
     * the preference nor the female settings are written here.
     */
    static class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {
        UserInfoActivity a;

        GenderCheckListener(UserInfoActivity activity) {
            a = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                a.showFemaleDialog();
            }else {
                a.dismissFemaleDialog();
            }
        }
    }

    /**
     * Created in initData on the main thread, so it posts to the main looper. It adds no message
     * handling and serves showNameDialog's postDelayed.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<UserInfoActivity> activityRef;

        ActivityHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<UserInfoActivity>(activity);
        }

    }



}
