/*
 * Lets the user pick a countdown length, send it to a connected wearable over BLE, and manage a
 * grid of saved quick timers. onCreate reads the starting seconds and a flag from the intent,
 * binds the views, fills the grid from TimerDao, and asks the device for its current countdown
 * when DeviceSettings reports support. Three dialogs (tag editor, time picker, quick setting) are
 * built on first show and then reused. Their buttons and pickers are wired to listener objects
 * that are handed this activity. Device writes all go through VPOperateManager.settingCountDown,
 * with a different result listener for syncing than for starting.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.TimerAdapter;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.dao.TimerDao;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.CountDownSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时设置页面
 */
public class TimerSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

	/**
	 * Tag passed to Logger in onResponse.
	 */
	private final String TAG = "TimerSettingActivity";//log日志tag
	//控件
	private ImageButton backButton;//返回按钮
	private TextView titleView;//页面标题
	RelativeLayout countSettingLayout;//倒计时设置主页面布局
	private TextView deviceTimeDesc;//设备倒计时描述
	private RelativeLayout deviceTimeLayout;//设备倒计时布局
	TextView deviceTimeValue;//设备倒计时数值
	private TextView timerDesc;//计时器设置描述
	Button startTimerButton;//开始计时按钮
	private RelativeLayout quickOptLayout;//展开快速设置布局
	private TextView quickSettingText;//快速设置文本
	private ImageView quickSettingArrow;//快速设置图标
	private RecyclerView timerRecycler;//计时器列表
	FrameLayout countingFrame;//计数中界面
	private ImageButton backButton2;//返回按钮
	private TextView titleView2;//页面标题
	RelativeLayout contentLayout;//倒计时主页面布局
	TextView timerNumText;//倒计时数值
	private TextView countDesc;//描述文本
	//数据
	List<TimerBean> timerList;//计时器列表数据
	TimerAdapter timerAdapter;//计时器适配器
	TimerDao timerStore;//计时器数据操作对象
	float pickerTextSize = 25;
	//倒计时秒数
	int countdownSeconds;
	boolean counting;
	//表盘显示开关，最近一次从手环读到的值
	boolean syncPending;
	/**
	 * Zero-padded two-digit texts in the same format as the picker entries, so setSelected can
	 * match them. showTimePicker fills them from countdownSeconds, e.g. 3725 gives "01", "02",
	 * "05".
	 */
	String hourText = "00";
	String minuteText = "00";
	String secondText = "00";
	/**
	 * Quick-setting counterparts of the texts above, in the same zero-padded format and starting
	 * at "00".
	 */
	String quickHourText = "00";
	String quickMinuteText = "00";
	String quickSecondText = "00";
	/**
	 * -1 means no timer is selected. loadTimers resets the adapter's selection to -1 but does not
	 * touch this field.
	 */
	int selectedPosition = -1;//选中的位置
	private boolean quickOptExpanded;//true为快速设置开启,false为关闭
	/**
	 * TimerHandler instance; showTagEditor uses it to post delayed work.
	 */
	private Handler uiHandler;//通知
	//save & modify 保存修改标签信息对话框
	private Dialog tagDialog;
	private View tagView;
	private TextView tagTitle;
	ImageButton tagCleanButton;
	EditText tagEditText;
	private Button tagCancelButton;
	private Button tagConfirmButton;
	//底部弹出的时间选择对话框
	private Dialog timePickerDialog;
	private View timePickerView;
	private Button timePickerCancelButton;
	Button timePickerSureButton;
	private SlidePickerView2 hourPicker;
	private TextView hourUnit;
	private SlidePickerView2 minutePicker;
	private TextView minuteUnit;
	private SlidePickerView2 secondPicker;
	private TextView secondUnit;
	private View quickSettingView;
	private Dialog quickDialog;
	private Button quickCancelButton;
	Button quickSaveButton;
	private SlidePickerView2 quickHourPicker;
	private TextView quickHourUnit;
	private SlidePickerView2 quickMinutePicker;
	private TextView quickMinuteUnit;
	private SlidePickerView2 quickSecondPicker;
	private TextView quickSecondUnit;
	Switch syncSwitch;
	private TextView syncDesc;
	private Button quickStartButton;
	/**
	 * Both bitmaps are recycled in onDestroy when non-null.
	 */
	Bitmap expandedBitmap;//展开状态图标
	Bitmap decoratedBitmap;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer_setting);
		// Defaults to 0 when the extra is missing. The start button then only shows the "set
		// seconds" hint until a time is picked.
		countdownSeconds = getIntent().getIntExtra("second", 0);
		// Defaults to false when the "isOpen" extra is absent.
		syncPending = getIntent().getBooleanExtra("isOpen", false);
		// Order matters: setupViews dereferences the views found here, and bindListeners needs the
		// timerAdapter that setupViews creates.
		initViews();
		setupViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		countSettingLayout = (RelativeLayout) findViewById(R.id.rl_count_setting);
		deviceTimeDesc = (TextView) findViewById(R.id.tv_device_time_des);
		deviceTimeLayout = (RelativeLayout) findViewById(R.id.rl_device_time);
		deviceTimeValue = (TextView) findViewById(R.id.tv_device_time_value);
		timerDesc = (TextView) findViewById(R.id.tv_timer_des);
		startTimerButton = (Button) findViewById(R.id.btn_start_timer);
		quickOptLayout = (RelativeLayout) findViewById(R.id.rl_quick_opt);
		quickSettingText = (TextView) findViewById(R.id.tv_quick_setting);
		quickSettingArrow = (ImageView) findViewById(R.id.iv_quick_setting_right);
		timerRecycler = (RecyclerView) findViewById(R.id.rcy_timer);
		countingFrame = (FrameLayout) findViewById(R.id.fl_counting);
		backButton2 = (ImageButton) findViewById(R.id.ib_back2);
		titleView2 = (TextView) findViewById(R.id.tv_title2);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		timerNumText = (TextView) findViewById(R.id.tv_timer_num);
		countDesc = (TextView) findViewById(R.id.tv_count_des);
	}

	private void setupViews() {
		applyTypeface();
		// Created before any dialog can post a delayed runnable to it.
		uiHandler = new TimerHandler(this);
		//默认显示主页面
		countingFrame.setVisibility(View.INVISIBLE);
		timerList = new ArrayList<TimerBean>();
		// Saved timers are laid out four per row.
		timerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		timerAdapter = new TimerAdapter(this, timerList);
		timerRecycler.setAdapter(timerAdapter);
		// The quick list starts collapsed with the collapsed arrow; onClick swaps between the two
		// arrow icons.
		quickOptExpanded = false;
		timerRecycler.setVisibility(View.GONE);
		Bitmap collapsedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fatiguel_aron);
		quickSettingArrow.setImageBitmap(collapsedBitmap);
		// Must run after timerAdapter is assigned, because loadTimers notifies it.
		loadTimers();
		// The device's value arrives asynchronously through TimerCountDownDataListener.
		syncCountDownFromDevice();
	}

	private void applyTypeface() {
		titleView.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
		deviceTimeDesc.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
		deviceTimeValue.setTypeface(FontManager.getInstance(this).getNumberTypeface());
		timerDesc.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
		startTimerButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
		quickSettingText.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
		titleView2.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
		timerNumText.setTypeface(FontManager.getInstance(this).getNumberTypeface());
		countDesc.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
	}

	/**
	 * 加载计时器信息
	 */
	final void loadTimers() {
		// The DAO is created on first use, so later reloads reuse it.
		if (timerStore == null) {
			timerStore = new TimerDao(this);
		}
		List<TimerBean> timerBeans = timerStore.getAll();
		// The existing list is cleared and refilled in place, because it is the same instance
		// handed to TimerAdapter at construction.
		if (timerList == null) {
			timerList = new ArrayList<TimerBean>();
		} else {
			timerList.clear();
		}
		timerList.addAll(timerBeans);
		// Clears any highlight, since positions can differ after a reload.
		timerAdapter.setSelectedPosition(-1);
		timerAdapter.notifyDataSetChanged();
	}

	//绑定监听器
	private void bindListeners() {
		backButton.setOnClickListener(this);
		backButton2.setOnClickListener(this);
		deviceTimeLayout.setOnClickListener(this);
		quickOptLayout.setOnClickListener(this);
		// Item events from the timer grid are routed to TimerListListener.
		timerAdapter.setListener(new TimerListListener(this));
		startTimerButton.setOnClickListener(this);
	}
	//页面销毁时调用
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps' pixel memory. The null checks cover bitmaps that were never assigned.
		if (expandedBitmap != null) expandedBitmap.recycle();
		if (decoratedBitmap != null) decoratedBitmap.recycle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back://返回按钮
			case R.id.ib_back2://返回按钮
				finish();
				break;
			case R.id.btn_start_timer://开始计时按钮
				// The connection is checked before the duration. Disconnected shows the
				// "unconnected" toast; connected with 0 seconds shows the hint; connected with 90
				// sends CountDownSetting(90, true, false).
				if (((MyApplication) getApplication()).getMyDevices().isConnect()) {
					if (countdownSeconds > 0) {
						CountDownSetting countDown = new CountDownSetting(countdownSeconds, true, false);
						startCountDown(countDown);
					} else {
						showInfoToast(getString(R.string.app_set_second_hint));
					}
				} else {
					showInfoToast(getString(R.string.app_device_unconnect));
				}
				break;
			case R.id.rl_device_time://用户通过拨盘，选择手表的定时时间
				//抽取出时分秒，放到对应的picker中
				showTimePicker(countdownSeconds);
				break;
			case R.id.rl_quick_opt://快速设置图标
				// Toggles the quick list. Each toggle decodes its arrow icon again from resources.
				if (quickOptExpanded) {
					quickOptExpanded = false;
					timerRecycler.setVisibility(View.GONE);
					Bitmap bitmapf = BitmapFactory.decodeResource(getResources(), R.mipmap.fatiguel_aron);
					quickSettingArrow.setImageBitmap(bitmapf);
				} else {
					quickOptExpanded = true;
					timerRecycler.setVisibility(View.VISIBLE);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fatiguel_aron_1);
					quickSettingArrow.setImageBitmap(bitmap);
				}
				break;
			default:
				break;
		}
	}
	//显示编辑标签对话框
	void showTagEditor(String currentTag) {
		// The first call inflates the layout, applies fonts and attaches listeners. Later calls
		// only reset the text and show the dialog.
		if (tagDialog == null) {
			tagDialog = new CustomDialog(this);
			tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_edit, null);
			tagTitle = (TextView) tagView.findViewById(R.id.tv_title);
			tagCleanButton = (ImageButton) tagView.findViewById(R.id.ib_clean);
			tagEditText = (EditText) tagView.findViewById(R.id.et_tag);
			tagCancelButton = (Button) tagView.findViewById(R.id.btn_cancel);
			tagConfirmButton = (Button) tagView.findViewById(R.id.btn_complite);
			tagTitle.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			tagEditText.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			tagCancelButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			tagConfirmButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			tagEditText.addTextChangedListener(new ClearButtonWatcher(tagCleanButton));
			tagCleanButton.setOnClickListener(new ClearTagClickListener(this));
			tagCancelButton.setOnClickListener(new TimerFooterClickListener(this));
			tagConfirmButton.setOnClickListener(new TimerTagSaveClickListener(this));
			tagDialog.setContentView(tagView);
			tagDialog.show();
		}
		// currentTag must be non-null because its length is read. The cursor goes to the end of
		// the text, capped at label_edit_length; for a 12-character tag with a limit of 8, the
		// cursor sits at 8.
		tagEditText.setText(currentTag);
		int length = currentTag.length();
		int labelLength = getResources().getInteger(R.integer.label_edit_length);
		if (length <= labelLength) {
			tagEditText.setSelection(length);
		} else {
			tagEditText.setSelection(labelLength);
		}
		tagEditText.findFocus();
		tagDialog.show();
		// TimerRefreshRunnable runs 200 ms later on uiHandler, after the dialog has been shown.
		uiHandler.postDelayed(new TimerRefreshRunnable(this), 200);
	}

	/**
	 * 关闭修改标签对话框
	 */
	final void dismissTagEditor() {
		if (tagDialog != null) tagDialog.dismiss();
	}
	//更新键盘
	final void toggleKeyboard() {
		// Guards against a null service. toggleSoftInput flips the keyboard between shown and
		// hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Static, with a WeakReference to the activity, so runnables still queued on the handler do
	 * not keep a finished activity reachable.
	 */
	private static class TimerHandler extends Handler {
		private WeakReference<TimerSettingActivity> activityRef;

		TimerHandler(TimerSettingActivity activity) {
			activityRef = new WeakReference<TimerSettingActivity>(activity);
		}
	}

	/**
	 * 以下方法是定时设置的底部弹出时间选取器对话框
	 */
	private void showTimePicker(int secondTime) {
		// Splits the seconds into picker units. For 3725: 3725 / 3600 = 1 hour, 125 / 60 = 2
		// minutes, 125 % 60 = 5 seconds. The hour list holds only 00–23.
		int hourTime = secondTime / 3600;
		int minuteTime = (secondTime % 3600) / 60;
		int secTime = (secondTime % 3600) % 60;
		// Single digits get a leading "0" so the text matches the picker entries exactly.
		if (hourTime > 9) {
			hourText = hourTime + "";
		} else {
			hourText = "0" + hourTime;
		}
		if (minuteTime > 9) {
			minuteText = minuteTime + "";
		} else {
			minuteText = "0" + minuteTime;
		}
		if (secTime > 9) {
			secondText = secTime + "";
		} else {
			secondText = "0" + secTime;
		}
		// Built once, then reused on every later open.
		if (timePickerDialog == null) {
			timePickerDialog = new CustomDialog(this);
			//获取对话框布局
			timePickerView = LayoutInflater.from(this).inflate(R.layout.view_timer_second, null);
			timePickerCancelButton = (Button) timePickerView.findViewById(R.id.btn_cancel);
			timePickerSureButton = (Button) timePickerView.findViewById(R.id.btn_sure);
			hourPicker = (SlidePickerView2) timePickerView.findViewById(R.id.spv_hour);
			hourUnit = (TextView) timePickerView.findViewById(R.id.tv_hour_unit);
			minutePicker = (SlidePickerView2) timePickerView.findViewById(R.id.spv_minute);
			minuteUnit = (TextView) timePickerView.findViewById(R.id.tv_minute_unit);
			secondPicker = (SlidePickerView2) timePickerView.findViewById(R.id.spv_second);
			secondUnit = (TextView) timePickerView.findViewById(R.id.tv_second_unit);
			timePickerCancelButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			timePickerSureButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			hourUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			minuteUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			secondUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			//初始化数据
			List<String> hourList = new ArrayList<>();
			// Hour entries are "00" through "23", zero-padded like hourText.
			for (int i = 0; i < 24; i++) {
				if (i > 9) {
					hourList.add(i + "");
				} else {
					hourList.add("0" + i);
				}
			}
			hourPicker.setData(hourList);
			List<String> minuteList = new ArrayList<>();
			for (int i = 0; i < 60; i++) {
				if (i > 9) {
					minuteList.add(i + "");
				} else {
					minuteList.add("0" + i);
				}
			}
			minutePicker.setData(minuteList);
			// The seconds picker reuses the minute list, "00" through "59".
			secondPicker.setData(minuteList);
			//设置监听
			timePickerCancelButton.setOnClickListener(new TimerHideClickListener(this));
			timePickerSureButton.setOnClickListener(new TimerWatchStartClickListener(this));
			hourPicker.setOnSelectListener(new StartHourPickListener(this));
			minutePicker.setOnSelectListener(new TimerPickerListener(this));
			secondPicker.setOnSelectListener(new TimerRepeatPickerListener(this));
			timePickerDialog.setContentView(timePickerView);
		}
		// Reselected on every open, so the dialog always reflects the current countdownSeconds and
		// not the last scroll position.
		hourPicker.setSelected(hourText);
		minutePicker.setSelected(minuteText);
		secondPicker.setSelected(secondText);
		// The confirm button starts disabled on each open.
		timePickerSureButton.setEnabled(false);
		timePickerDialog.show();
	}

	/**
	 * 隐藏时间选取
	 */
	final void dismissTimePicker() {
		if (timePickerDialog != null) timePickerDialog.dismiss();
	}


	/**
	 * 加载定时提醒快速设置界面时分秒对话框，提供对应元素的功能
	 * 
	 * @param hour
	 * @param minute
	 * @param second
	 */
	final void showQuickSettingDialog(String hour, String minute, String second) {
		// Inflated and wired only once; later calls just reset the state below.
		if (quickDialog == null) {
			quickDialog = new CustomDialog(this);
			quickSettingView = LayoutInflater.from(this).inflate(R.layout.view_time_quick_setting, null);
			quickCancelButton = (Button) quickSettingView.findViewById(R.id.btn_cancel);
			quickSaveButton = (Button) quickSettingView.findViewById(R.id.btn_save_modify);
			quickHourPicker = (SlidePickerView2) quickSettingView.findViewById(R.id.spv_hour);
			quickHourUnit = (TextView) quickSettingView.findViewById(R.id.tv_hour_unit);
			quickMinutePicker = (SlidePickerView2) quickSettingView.findViewById(R.id.spv_minute);
			quickMinuteUnit = (TextView) quickSettingView.findViewById(R.id.tv_minute_unit);
			quickSecondPicker = (SlidePickerView2) quickSettingView.findViewById(R.id.spv_second);
			quickSecondUnit = (TextView) quickSettingView.findViewById(R.id.tv_second_unit);
			syncSwitch = (Switch) quickSettingView.findViewById(R.id.sb_sync_device);
			syncDesc = (TextView) quickSettingView.findViewById(R.id.tv_sync_des);
			quickStartButton = (Button) quickSettingView.findViewById(R.id.btn_start_timer);
			quickCancelButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			quickSaveButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			quickHourUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			quickMinuteUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			quickSecondUnit.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			syncDesc.setTypeface(FontManager.getInstance(this).getSecondaryTypeface());
			quickStartButton.setTypeface(FontManager.getInstance(this).getPrimaryTypeface());
			List<String> hourList = new ArrayList<>();
			for (int i = 0; i < 24; i++) {
				if (i > 9) {
					hourList.add(i + "");
				} else {
					hourList.add("0" + i);
				}
			}
			quickHourPicker.setData(hourList);
			List<String> minuteList = new ArrayList<>();
			for (int i = 0; i < 60; i++) {
				if (i > 9) {
					minuteList.add(i + "");
				} else {
					minuteList.add("0" + i);
				}
			}
			quickMinutePicker.setData(minuteList);
			quickSecondPicker.setData(minuteList);
			quickCancelButton.setOnClickListener(new TimerPanelClickListener(this));
			quickSaveButton.setOnClickListener(new TimerSaveClickListener(this));
			quickHourPicker.setOnSelectListener(new HourPickListener(this));
			quickMinutePicker.setOnSelectListener(new MinutePickListener(this));
			quickSecondPicker.setOnSelectListener(new SecondPickListener(this));
			quickStartButton.setOnClickListener(new TimerStartClickListener(this));
		}
		// The listener is detached before the switch is reset, so setChecked(false) does not fire
		// TimerAutoCheckListener. It is then reattached for user changes.
		syncSwitch.setOnCheckedChangeListener(null);
		syncSwitch.setChecked(false);
		syncSwitch.setOnCheckedChangeListener(new TimerAutoCheckListener(this));
		// Unlike the other dialogs, the content view is set again on every show.
		quickDialog.setContentView(quickSettingView);
		// The caller supplies zero-padded texts that must match the picker lists, e.g. "00" to
		// "23" for hours.
		quickHourPicker.setSelected(hour);
		quickMinutePicker.setSelected(minute);
		quickSecondPicker.setSelected(second);
		// Save starts disabled each time the dialog opens.
		quickSaveButton.setEnabled(false);
		quickDialog.show();
	}

	/**
	 * 隐藏快速设置对话框
	 */
	final void dismissQuickSettingDialog() {
		if (quickDialog != null) quickDialog.dismiss();
	}

	/*
	 * 操作蓝牙设置和读取设备端设置项
	 */
	private void syncCountDownFromDevice() {
		// The read is skipped entirely when DeviceSettings says the device lacks countdown
		// support.
		if (DeviceSettings.getInstance().isCountDownSupported()) {
			VPOperateManager.getMangerInstance(this).readCountDown(this, new TimerCountDownDataListener(this));
		}
	}

	/**
	 * 设备倒计时提醒设置
	 * 
	 * @param countDown
	 */
	void syncCountDown(CountDownSetting countDown) {
		// Same device call as startCountDown, but the result goes to TimerSettingResultListener.
		// This activity is passed as the IBleWriteResponse, so the write status reaches
		// onResponse.
		VPOperateManager.getMangerInstance(this).settingCountDown(this, countDown, new TimerSettingResultListener(this));
	}

	/**
	 * 倒计时提醒设置
	 * 
	 * @param countDown
	 */
	void startCountDown(CountDownSetting countDown) {
		// The result goes to TimerStartResultListener. The onClick path gets here only when the
		// device is connected and countdownSeconds > 0.
		VPOperateManager.getMangerInstance(this).settingCountDown(this, countDown, new TimerStartResultListener(this));
	}

	/*
	 * 将倒计时时分秒文本转换为数值
	 */
	int parseTimeUnit(String time) {
		// Expects the two-character picker text. "07" gives 7, "00" gives 0 and "45" gives 45.
		// With a leading zero only the second character is parsed, so input must have at least two
		// characters.
		if (time.startsWith("0")) {
			return Integer.parseInt(time.substring(1, 2));
		} else {
			return Integer.parseInt(time);
		}
	}
	//重写onResponse方法，用于处理BLE写入操作的响应结果
	@Override
	public void onResponse(int arg0) {
		// Only logs the write status code. Outcomes that affect the UI are handled by the
		// listeners passed to settingCountDown.
		Logger.i(TAG, "write state=" + arg0);
	}
}
