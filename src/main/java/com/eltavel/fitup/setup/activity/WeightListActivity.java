/*
 * Shows the user's weight history as a scrollable chart with a BMI status bar. The user can add a
 * weight through a picker dialog with whole and decimal parts, or delete the selected record.
 * Records load from a local WeightDao. When the application holds logged-in user info, a server
 * download is started and deletions are also sent to the server; otherwise height and weight come
 * from locally stored visit info. Weights are in kg, or in pounds floored to one decimal when the
 * metric preference is off. Package-level fields such as selectedIndex, weightList, weightInteger
 * and weightDecimal are read and changed by helper listeners and callbacks.
 */
package com.eltavel.fitup.setup.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.DowloadWeightBean;
import com.eltavel.fitup.setup.bean.UpdateWeightBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.sport.bean.DeleteT;
import com.eltavel.fitup.sport.bean.DeleteWeightBean;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightStatusView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.PersonInfoData;

import java.util.ArrayList;
import java.util.List;

public class WeightListActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String TAG = "WeightListActivity";
    private ImageButton backButton;
    private ImageButton addButton;
    private TextView titleText;
    TextView currentWeightText;
    private TextView weightUnitText;
    private TextView currentWeightLabel;
    ImageButton deleteButton;
    WeightListView weightListView;
    View thumbView;
    RelativeLayout recordTimeLayout;
    TextView timeText;
    private TextView recorderText;
    TextView weightStatusText;
    private ImageView weightStatusIcon;
    private WeightStatusView weightStatusView;
    private Dialog weightDialog;
    private View weightDialogView;
    private View weightDialogBackground;
    private Button cancelButton;
    private Button sureButton;
    private SlidePickerView weightPicker;
    private SlidePickerView decimalPicker;
    private TextView pickerUnitText;
    private Dialog deleteDialog;
    private View deleteDialogView;
    private TextView deleteContentText;
    private Button yesButton;
    private Button noButton;
    /**
     * Height as loaded from user or visit info; it is divided by 100 before reaching the status
     * view, so the default 170 becomes 1.7.
     */
    float height;
    /**
     * Weight the add dialog opens at, in the current unit: 60 kg by default, or that amount
     * converted to pounds when not metric.
     */
    float weight;
    /**
     * Set once in initData from preferences; it picks the unit labels, the conversions and the
     * picker range.
     */
    boolean metric;
    float pickerValue;
    /**
     * The picker's current whole part as text, such as "62", set when the dialog opens and updated
     * by the integer picker listener.
     */
    String weightInteger;
    /**
     * The picker's current decimal part as text with its leading dot, such as ".5".
     */
    String weightDecimal;
    /**
     * Index into weightList of the selected record, or -1 when none is selected; a delete resets
     * it to -1.
     */
    int selectedIndex;
    /**
     * Records shown in the chart; deletes remove items from this list so it stays aligned with
     * selectedIndex.
     */
    List<WeightInfoBean> weightList;
    WeightDao weightInfoStore;
    VisitDao visitInfoStore;
    VisitDao visitInfoStoreBackup;
    UserInfoResultDao setupDataStore;
    private final float bmiUnderweightLimit = 18.5f;
    private final float bmiNormalLimit = 24.0f;
    private final float bmiOverweightLimit = 28.0f;
    private final float bmiObeseLimit = 35.0f;

    public WeightListActivity() {
        height = 170.0f;
        weight = 60.0f;
        selectedIndex = -1;
    }

    /**
     * Static forwarders that let helper callbacks call updateWeight and syncPersonInfo6 on a given
     * activity.
     */
    static void access$3400(WeightListActivity activity, UpdateWeightBean bean) {
        activity.updateWeight(bean);
    }

    static void access$3500(WeightListActivity activity, PersonInfoData data) {
        activity.syncPersonInfo6(data);
    }

    /**
     * Order matters: initViews must find the views before initData sets their typefaces and texts,
     * and listeners are attached last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        addButton = (ImageButton) findViewById(R.id.ib_add_clock);
        titleText = (TextView) findViewById(com.eltavel.fitup.R.id.tv_title);
        currentWeightText = (TextView) findViewById(R.id.tv_cur_weight_value);
        weightUnitText = (TextView) findViewById(R.id.tv_weight_unit);
        currentWeightLabel = (TextView) findViewById(R.id.tv_cur_weight);
        deleteButton = (ImageButton) findViewById(R.id.ib_delete);
        weightListView = (WeightListView) findViewById(R.id.wlv_weight);
        thumbView = findViewById(R.id.view_thumb);
        recordTimeLayout = (RelativeLayout) findViewById(R.id.rl_recoder_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        recorderText = (TextView) findViewById(R.id.tv_recoder);
        weightStatusText = (TextView) findViewById(R.id.tv_weight_status);
        weightStatusIcon = (ImageView) findViewById(R.id.iv_weight_status);
        weightStatusView = (WeightStatusView) findViewById(R.id.wsv_weight);
    }

    private void initData() {
        initTypefaces();
        // The unit is read before any weight is set, so every later weight is stored in the chosen
        // unit.
        metric = PrefsUtils.isMetricSystem(getApplicationContext());
        if (metric) {
            weightUnitText.setText(getString(R.string.app_weight_unit));
        } else {
            weightUnitText.setText(getString(R.string.app_weight_unit2));
            // In imperial mode the 60 kg default is converted to pounds and floored to one
            // decimal, matching the picker's one decimal digit.
            weight = DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(60.0f));
        }

        // Height comes from logged-in user info if present, otherwise from stored visit info; it
        // must be set before setBmi below.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                height = userinfo.getHeight();
            }
        } else {
            if (visitInfoStore == null) {
                visitInfoStore = new VisitDao(WeightListActivity.this);
            }
            VisitInfo visitInfo = visitInfoStore.loadVisit();
            if (visitInfo != null) {
                height = visitInfo.getHeight();
            }
        }
        // The status view receives height divided by 100, so 170 becomes 1.7.
        weightStatusView.setBmi(height / 100, metric);
        weightListView.setListener(new WeightScrollListener(this));
        // Local records are drawn first; the server download started below is handled by its own
        // callback.
        loadWeightList();
        // A second pass over the same source starts the server download and loads the user's
        // weight, which replaces the default. Height is read again, and in imperial mode the kg
        // value is converted and floored as above.
        UserInfoResultBean uirb2 = ((MyApplication) getApplication()).getUirb();
        if (uirb2 != null) {
            DowloadWeightBean dwb = new DowloadWeightBean();
            dwb.setUserID(uirb2.getUserID());
            dwb.setSessionID(uirb2.getSessionID());
            downloadWeight(dwb);
            UserInfo userinfo = uirb2.getUserinfo();
            if (userinfo != null) {
                height = userinfo.getHeight();
                if (metric) {
                    weight = userinfo.getWeight();
                } else {
                    weight = DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(userinfo.getWeight()));
                }
            }
        } else {
            if (visitInfoStore == null) {
                visitInfoStore = new VisitDao(WeightListActivity.this);
            }
            VisitInfo visitInfo = visitInfoStore.loadVisit();
            if (visitInfo != null) {
                height = visitInfo.getHeight();
                if (metric) {
                    weight = visitInfo.getWeight();
                } else {
                    weight = DecimalUtil.floorToOneDecimal(UnitConverter.kgToPounds(visitInfo.getWeight()));
                }
            }
        }
    }

    private void initTypefaces() {
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        currentWeightText.setTypeface(FontManager.getInstance(this).getDinMedium());
        weightUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        currentWeightLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        timeText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        recorderText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        weightStatusText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Slides the status icon horizontally from step 'from' to step 'to' over one second. The
     * usable width is the screen width minus 23 dp on each side. For example, if that leaves 720
     * px, each step is 2 px and to = 180 ends 360 px from the icon's laid-out position.
     */
    final void animateThumb(float from, float to) {
        // pixels per step of the 360-step status bar
        float stepWidth = (ScreenUtil.getScreenWidth(this.getApplicationContext()) - ScreenUtil.dp2px(this.getApplicationContext(), 23.0F) * 2.0F) / 360.0F;
        // translationX is an offset from the view's layout position, so a from of 0 starts the
        // icon where the layout placed it.
        ObjectAnimator thumbAnimator = ObjectAnimator.ofFloat(this.weightStatusIcon, "translationX", new float[]{from * stepWidth, stepWidth * to});
        thumbAnimator.setDuration(1000L);
        thumbAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_add_clock:
                // The add dialog opens at the stored weight, which is already in the current unit.
                showWeightDialog(weight);
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * A null list leaves the chart untouched. The maximum starts at 0, so an empty list draws with
     * a maximum of 0.
     */
    private void loadWeightList() {
        if (weightInfoStore == null) {
            weightInfoStore = new WeightDao(WeightListActivity.this);
        }
        weightList = weightInfoStore.getWeightList();

        if (weightList != null) {
            float maxWeight = 0;
            for(WeightInfoBean item : weightList) {
                maxWeight = Math.max(maxWeight, item.getWeight());
            }
            weightListView.setWeightData(weightList, maxWeight);
        }
    }

    @Override
    public void onResponse(int i) {

    }

    /**
     * The download runs asynchronously; WeightDownloadCallback handles its result.
     */
    private void downloadWeight(DowloadWeightBean dwb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadWeight(dwb, new WeightDownloadCallback(this));
    }

    /**
     * Sends an updated weight to the server, with WeightListUpdateCallback handling the reply.
     */
    void updateWeight(UpdateWeightBean uwb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(uwb, new WeightListUpdateCallback(this));
    }

    /**
     * The dialog is built only on the first call, so its unit label and range follow the metric
     * setting at that time. The whole-number picker covers 10 to 270 kg or 55 to 605 lb, and the
     * decimal picker covers ".0" to ".9". Later calls only reselect values and show the dialog.
     */
    private void showWeightDialog(float defaultWeight) {
        if (weightDialog == null) {
            weightDialog = new CustomDialog(this);
            weightDialogView = LayoutInflater.from(this).inflate(com.eltavel.fitup.R.layout.view_weight, null);
            weightDialogBackground = weightDialogView.findViewById(com.eltavel.fitup.R.id.view);
            cancelButton = (Button) weightDialogView.findViewById(com.eltavel.fitup.R.id.btn_cancel);
            sureButton = (Button) weightDialogView.findViewById(com.eltavel.fitup.R.id.btn_sure);
            weightPicker = (SlidePickerView) weightDialogView.findViewById(com.eltavel.fitup.R.id.spv_weight);
            decimalPicker = (SlidePickerView) weightDialogView.findViewById(com.eltavel.fitup.R.id.spv_weight2);
            pickerUnitText = (TextView) weightDialogView.findViewById(R.id.tv_weight_unit);
            cancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            pickerUnitText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

            List<String> data = new ArrayList<>();
            if (metric) {
                pickerUnitText.setText(getString(R.string.app_weight_unit));
                for(int i = 10; i <= 270; i ++) {
                    data.add(i + "");
                }
            } else {
                pickerUnitText.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i ++) {
                    data.add(i + "");
                }
            }
            weightPicker.setData(data);
            List<String> data2 = new ArrayList<>();
            for(int i = 0; i <= 9; i ++) {
                data2.add("." + i);
            }
            decimalPicker.setData(data2);
            weightPicker.setOnSelectListener(new WeightIntegerPickListener(this));
            decimalPicker.setOnSelectListener(new WeightDecimalPickListener(this));
            weightDialogBackground.setOnClickListener(new WeightListDismissClickListener(this));
            cancelButton.setOnClickListener(new WeightListCloseClickListener(this));
            sureButton.setOnClickListener(new WeightSaveClickListener(this));
            weightDialog.setContentView(weightDialogView);
        }
        // The default is scaled by 10 and truncated to split it into two parts. For example, 62.5
        // becomes 625, which gives the whole part 62 and the decimal ".5".
        int integerWeight = (int) (defaultWeight * 10) / 10;
        int decimalWeight = (int) (defaultWeight * 10) % 10;
        weightInteger = integerWeight + "";
        weightDecimal = "." + decimalWeight;
        weightPicker.setSelected(weightInteger);
        decimalPicker.setSelected(weightDecimal);
        weightDialog.show();
    }

    /**
     * Does nothing if the weight dialog was never built.
     */
    final void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    /**
     * The server delete runs asynchronously through WeightDeleteCallback; the local delete has
     * already been done by the caller.
     */
    private void deleteWeight(DeleteWeightBean dwb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteWeight(dwb, new WeightDeleteCallback(this));
    }

    /**
     * Sends the person info only when a device is connected and the device-settings flag is set;
     * otherwise nothing is sent and no listener runs.
     */
    void syncPersonInfo6(PersonInfoData data) {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            if (DeviceSettings.getInstance().isFlagOne()) {
                VPOperateManager.getMangerInstance(getApplicationContext()).syncPersonInfo(WeightListActivity.this, new PersonInfoListener(this), data);
            }
        }
    }

    /**
     * Built once and then reused. The "yes" button carries the cancel label and the "no" button
     * carries the delete label in red, each with its own listener.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog(this);
            deleteDialogView = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            deleteContentText = (TextView) deleteDialogView.findViewById(R.id.tv_content);
            deleteContentText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            deleteContentText.setText(getString(R.string.app_delete_weight_des));
            yesButton = (Button) deleteDialogView.findViewById(R.id.btn_yes);
            yesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            noButton = (Button) deleteDialogView.findViewById(R.id.btn_no);
            noButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            noButton.setTextColor(Color.parseColor("#fb4444"));
            noButton.setText(getString(R.string.app_delete));
            yesButton.setText(getString(R.string.app_cancel));
            yesButton.setOnClickListener(new ConfirmClickListener(this));
            noButton.setOnClickListener(new ConfirmAndNextClickListener(this));
            deleteDialog.setContentView(deleteDialogView);
        }
        deleteDialog.show();
    }

    /**
     * Does nothing if the delete dialog was never built.
     */
    final void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Deletes the selected record in a fixed order: from the local store, then from the server if
     * logged in, then from the in-memory list, and finally redraws the chart. With no selection it
     * only hides the delete button.
     */
    final void deleteSelectedWeight() {
        if (selectedIndex > -1) {
            if (weightList != null && weightList.size() > 0) {
                WeightInfoBean wib = weightList.get(selectedIndex);
                if (weightInfoStore == null) {
                    weightInfoStore = new WeightDao(WeightListActivity.this);
                }
                // The local record is deleted by its T value, the same value sent to the server in
                // the delete filter.
                weightInfoStore.deleteWeight(wib.getT());
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    DeleteWeightBean dwb = new DeleteWeightBean();
                    dwb.setUserID(uirb.getUserID());
                    dwb.setSessionID(uirb.getSessionID());
                    dwb.setFilter(new DeleteT(wib.getT()));
                    deleteWeight(dwb);
                }
                // The item is removed only after its T value has been used. Clearing the selection
                // means a second delete without a new selection just hides the button.
                weightList.remove(selectedIndex);
                selectedIndex = -1;
                // The chart maximum is recomputed from the remaining records, so deleting the
                // heaviest entry rescales the chart.
                float maxWeight = 0;
                for(WeightInfoBean item : weightList) {
                    maxWeight = Math.max(maxWeight, item.getWeight());
                }
                weightListView.setWeightData(weightList, maxWeight);
            }
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
