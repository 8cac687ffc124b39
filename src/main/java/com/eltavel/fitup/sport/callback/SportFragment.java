/*
 * Runs the sport home screen: a city and live-weather header, a three-page pager of totals (run
 * distance, ride distance, total time) read from the local sport store, and a list of sport
 * records. The host activity is captured in onAttach, and view lookups and service calls go
 * through it. onActivityCreated binds views, initialises them and then wires listeners, in that
 * order. An AMap location fix with a city starts a live weather search and updates the stored and
 * remote user profile. Returning from the sport type screen with result 2 reads raw band sessions,
 * which BandDataThread saves locally and uploads. onResume either downloads sport data or loads it
 * locally, restarts location when allowed, and refreshes the current page's total.
 */
package com.eltavel.fitup.sport.callback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.sport.activity.SportStatisticsActivity;
import com.eltavel.fitup.sport.activity.SportTypeActivity;
import com.eltavel.fitup.sport.adapter.CountPagerAdapter;
import com.eltavel.fitup.sport.adapter.SportAdapter;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.bean.SportDataItemBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SportFragment extends Fragment implements View.OnClickListener, AMapLocationListener, WeatherSearch.OnWeatherSearchListener {
    private static final String logTag = "SportFragment";
    /**
     * Used only with startActivityForResult and onActivityResult. The permission request also
     * passes 1, but it comes back through onRequestPermissionsResult, so the two do not collide.
     */
    private static final int REQUEST_CODE_SPORT_TYPE = 1;

	/**
	 * Set in onAttach and returned by getHostActivity; it stays null until the fragment is
	 * attached.
	 */
	private Activity activity;

	private HomeScrollView scrollView;
	private ViewPager viewPager;
	private CountPagerAdapter pagerAdapter;
	private TextView cityText;
	private RelativeLayout weatherLayout;
	private ImageView weatherIcon;
	private TextView tempText;
	private TextView weatherStatusText;
	private ImageButton statisticsButton;
	private TextView totalSportText;
	private TextView distanceValueText;
	private TextView distanceUnitText;
	private ViewPagerIndicator pageIndicator;
	private RecyclerView recyclerView;
	ImageButton goButton;
	/**
	 * Celsius value shown before any live weather arrives; initViews converts it for imperial
	 * users.
	 */
	private int defaultTemperature = 26;
	/**
	 * Set before the fade starts in showGoButton and hideGoButton, so it reflects the requested
	 * state even while the animation is still running.
	 */
	boolean goButtonVisible = true;

	/**
	 * The same list instance is handed to SportAdapter, so items placed here become visible after
	 * message 1 is posted to sportHandler.
	 */
	List<SportDataItemBean> sportItems;
	SportAdapter sportListAdapter;
	SportDataDao sportDataManager;
	Map<String, BandSportData> bandSportDataMap;
	/**
	 * Holds the fragment only weakly, so a queued message cannot keep a destroyed fragment alive.
	 * Message 1 refreshes the list on the looper of the thread that built the handler, which is
	 * initViews on the main thread; other message codes are ignored.
	 */
	static class SportHandler extends Handler {
		private WeakReference<SportFragment> fragmentRef;

		SportHandler(SportFragment fragment) {
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SportFragment fragment = fragmentRef.get();
			if(fragment != null) {
				if(msg.what == 1) {
					fragment.sportListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	SportHandler sportHandler;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;

	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * Built lazily on the first sync and reused for later band reads.
	 */
	private IBleWriteResponse bleResponse;

	private WeatherSearchQuery weatherQuery;
	private WeatherSearch weatherSearch;
	private String cityName;
	private String country;
	private String temperatureText;
	private String weatherType;
	private UserInfoResultDao userInfoManager;

	/**
	 * Decided once in initViews from the locale; it gates location start, the weather search and
	 * the visibility of the header.
	 */
	private boolean weatherEnabled = true;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching; bindViews later looks the widgets up through the host
		// activity rather than through this returned view.
		return layoutInflater.inflate(R.layout.view_sport, parent, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindViews must run first because initViews and setListeners dereference the bound
		// fields.
		bindViews();
		initViews();
		setListeners();
	}

	private void bindViews() {
		// These lookups search the whole activity hierarchy, so each id must resolve to this
		// fragment's widget and not to a same-id view elsewhere in the activity.
		scrollView = getHostActivity().findViewById(R.id.sv_sport);
		viewPager = getHostActivity().findViewById(R.id.vp_sport);
		cityText = getHostActivity().findViewById(R.id.tv_city);
		weatherLayout = getHostActivity().findViewById(R.id.rl_weather);
		weatherIcon = getHostActivity().findViewById(R.id.iv_weather_status);
		tempText = getHostActivity().findViewById(R.id.tv_temp);
		weatherStatusText = getHostActivity().findViewById(R.id.tv_weather_status);
		statisticsButton = getHostActivity().findViewById(R.id.ib_sport_statistics);
		totalSportText = getHostActivity().findViewById(R.id.tv_total_sport);
		distanceValueText = getHostActivity().findViewById(R.id.tv_sport_distance_value);
		distanceUnitText = getHostActivity().findViewById(R.id.tv_sport_distance_unit);
		pageIndicator = getHostActivity().findViewById(R.id.vpi_sport);
		recyclerView = getHostActivity().findViewById(R.id.rcy_sport);
		goButton = getHostActivity().findViewById(R.id.ib_go);
	}

	private void initViews() {
		setTypefaces();
		sportHandler = new SportHandler(this);
		// When the locale is not Chinese, both the city and weather views stay invisible and
		// location is never started from this fragment.
		weatherEnabled = SystemUtils.isChineseLocale(getHostActivity());
		cityName = getResources().getString(R.string.app_unknow);
		cityText.setText(cityName);
		if(weatherEnabled) {
			cityText.setVisibility(View.VISIBLE);
			// Stays invisible until onWeatherLiveSearched gets a successful live result.
			weatherLayout.setVisibility(View.INVISIBLE);
			if(PrefsUtils.isMetricSystem(getHostActivity().getApplicationContext())) {
				// With the default of 26 this yields "26°C"; the imperial branch casts the
				// Fahrenheit value to int, which truncates any fraction.
				temperatureText = defaultTemperature + "\u00B0C";
			} else {
				int temp;
				temp = (int) UnitConverter.celsiusToFahrenheit(defaultTemperature);
				temperatureText = temp + "\u00B0F";
			}
			weatherType = getResources().getString(R.string.app_default_weath_type);
			weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_sunny_day));
			tempText.setText(temperatureText);
			weatherStatusText.setText(weatherType);
		} else {
			cityText.setVisibility(View.INVISIBLE);
			weatherLayout.setVisibility(View.INVISIBLE);
		}

		pagerAdapter = new CountPagerAdapter(getHostActivity());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1);
		pageIndicator.setViewPager(viewPager);
		// selectTab(0) moves the pager back to page 0, so the screen starts on the run total,
		// whatever setCurrentItem(1) chose above.
		selectTab(0);

		sportItems = new ArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
		sportListAdapter = new SportAdapter(getHostActivity(), sportItems);
		sportListAdapter.setListener(new SportItemActionListener(this));
		recyclerView.setAdapter(sportListAdapter);

		// Runs last, after the pager and list exist, because a granted permission starts location
		// straight away.
		checkLocationPermission();
	}

	/**
	 * On API 23 and above, a missing coarse or fine grant requests both with code 1 and defers
	 * location to onRequestPermissionsResult. Below 23, permissions are granted at install, so
	 * location starts directly when weather is enabled.
	 */
	private void checkLocationPermission() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(getHostActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				// Fragment.requestPermissions delivers the answer to this fragment's
				// onRequestPermissionsResult.
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			} else {
				if(weatherEnabled) {
					startLocation();
				}
			}
		} else {
			if(weatherEnabled) {
				startLocation();
			}
		}
	}

	private void setTypefaces() {
		cityText.setTypeface(FontManager.getInstance(getHostActivity()).getSourceHanRegular());
		tempText.setTypeface(FontManager.getInstance(getHostActivity()).getSfUiTextMedium());
		weatherStatusText.setTypeface(FontManager.getInstance(getHostActivity()).getSourceHanRegular());
		totalSportText.setTypeface(FontManager.getInstance(getHostActivity()).getSourceHanRegular());
		distanceValueText.setTypeface(FontManager.getInstance(getHostActivity()).getDinMedium());
		distanceUnitText.setTypeface(FontManager.getInstance(getHostActivity()).getSourceHanRegular());
	}

	private void setListeners() {
		// Each listener gets the fragment itself and drives it through package-level methods such
		// as selectTab and the go-button show and hide.
		scrollView.setListener(new HomeScrollListener(this));
		pageIndicator.setListener(new SportPageChangeListener(this));
		statisticsButton.setOnClickListener(this);
		goButton.setOnClickListener(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only grantResults[0], the coarse entry given the request order, decides whether location
		// starts. An empty array, which Android returns when the request is interrupted, is
		// treated as a denial and shows the toast through MainActivity.
		if(requestCode == 1) {
			if(grantResults.length > 0) {
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(weatherEnabled) {
						startLocation();
					}
				} else {
					((MainActivity)getHostActivity()).showInfoToast(getString(R.string.app_location_permission_not_granted));
				}
			} else {
				((MainActivity)getHostActivity()).showInfoToast(getString(R.string.app_location_permission_not_granted));
			}
		}
	}

	/**
	 * Sets the label, moves the pager and refreshes the value for that page; any position outside
	 * 0 to 2 changes nothing.
	 */
	void selectTab(int tabPos) {
		switch (tabPos) {
			case 0: {
				totalSportText.setText(R.string.app_total_run);
				viewPager.setCurrentItem(0);
				updateDistanceDisplay(0);
			}
			break;
			case 1: {
				totalSportText.setText(R.string.app_total_ride);
				viewPager.setCurrentItem(1);
				updateDistanceDisplay(1);
			}
			break;
			case 2: {
				totalSportText.setText(R.string.app_total_time);
				viewPager.setCurrentItem(2);
				updateDistanceDisplay(2);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ib_sport_statistics: {
				Intent sportStatisticsIntent = new Intent();
				sportStatisticsIntent.setClass(getHostActivity(), SportStatisticsActivity.class);
				startActivity(sportStatisticsIntent);
			}
			break;

			case R.id.ib_go: {
				Intent sportTypeIntent = new Intent();
				sportTypeIntent.setClass(getHostActivity(), SportTypeActivity.class);
				// The outcome comes back through onActivityResult under REQUEST_CODE_SPORT_TYPE.
				startActivityForResult(sportTypeIntent, REQUEST_CODE_SPORT_TYPE);
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info(logTag, "on activity result " + requestCode + " " + resultCode);
		if(requestCode == REQUEST_CODE_SPORT_TYPE) {
			// result code 2 asks for the band's sport data to be synced
			if(resultCode == 2) {
				Logger.info(logTag, "sync sport data");
				// A band read is attempted only when a device is known, it reports itself
				// connected and the shared DeviceSettings flag is set; otherwise result 2 is
				// silently ignored.
				Devices device = ((MyApplication)getHostActivity().getApplication()).getMyDevices();
				if(device != null && device.isConnect()) {
					DeviceSettings settings = DeviceSettings.getInstance();
					if(settings.isFlagOne()) {
						syncSportData();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(sportHandler != null) {
			// Dropping queued refresh messages keeps a list refresh from running after destroy.
			sportHandler.removeCallbacksAndMessages(null);
		}
		if(scrollView != null) {
			scrollView.release();
		}
		if(locationClient != null) {
			// Stops updates, detaches this listener and destroys the client. Nulling both fields
			// means a later startLocation would build a fresh client and option.
			locationClient.stopLocation();
			locationClient.unRegisterLocationListener(this);
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * Reads raw sport sessions from the band; the write callback is reused across calls, and a new
	 * data listener holding this fragment is created for each read.
	 */
	private void syncSportData() {
		if(bleResponse == null) {
			bleResponse = new BleWriteCallback(this);
		}
		VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext()).readSportModelOrigin(bleResponse, new SportOriginDataListener(this));
	}

	/**
	 * Runs saveBandSportData off the main thread. If the fragment has already been collected when
	 * the thread runs, the sessions are dropped unsaved.
	 */
	private static class BandDataThread extends Thread {
		private Collection<BandSportData> sportData;
		private WeakReference<SportFragment> fragmentRef;
		BandDataThread(SportFragment fragment, Collection<BandSportData> dataCollection) {
			this.fragmentRef = new WeakReference<>(fragment);
			this.sportData = dataCollection;
		}

		@Override
		public void run() {
			super.run();
			SportFragment fragment = this.fragmentRef.get();
			if(fragment != null) {
				fragment.saveBandSportData(sportData);
			}
		}
	}

	/**
	 * The lock only covers starting the thread. Each call spawns a new thread, so two batches can
	 * still be saved at the same time.
	 */
	synchronized void startSaveThread(Collection<BandSportData> dataCollection) {
		new BandDataThread(this, dataCollection).start();
	}

	/**
	 * Turns each band session into a SportInfoBean of type "DEVICE", stores it through
	 * SportDataDao with upload flag 0, and, when a login result exists, uploads it individually. A
	 * null collection does nothing.
	 */
	private void saveBandSportData(Collection<BandSportData> dataCollection) {
		if(dataCollection != null) {
			for(BandSportData band : dataCollection) {
				SportModelOriginHeadData head = band.getHeadData();
				List<SportModelOriginItemData> items = band.getListData();
				// Sessions below 0.1 in the head's distance are neither stored nor uploaded.
				if (head.getDistance() >= 0.1) {
					SportInfoBean sportInfo = new SportInfoBean();
					sportInfo.setSportType("DEVICE");
					sportInfo.setDatestr(head.getDate());

					TimeData t = head.getStartTime();
					// Each start-time field goes through TimeData.getTwoStr, and the parts are
					// joined as year-month-day hour:minute:second for DateUtil2 to parse.
					String timeStr = TimeData.getTwoStr(t.year) + "-";
					timeStr += TimeData.getTwoStr(t.month) + "-";
					timeStr += TimeData.getTwoStr(t.day) + " ";
					timeStr += TimeData.getTwoStr(t.hour) + ":";
					timeStr += TimeData.getTwoStr(t.minute) + ":";
					timeStr += TimeData.getTwoStr(t.second);
					long millis = DateUtil2.parseDateTimeToMillis(timeStr);
					// Milliseconds divided by 1000 so the stored start time T is in whole seconds.
					millis /= 1000;

					sportInfo.setT(millis);
					sportInfo.setLength((float) head.getDistance());
					sportInfo.setDuration(head.getSportTime());
					sportInfo.setSpeed(head.getPeisu());
					sportInfo.setEnergy((int)head.getKcals());
					sportInfo.setSteps(head.getStepCount());
					sportInfo.setPauses(head.getPauseCount());
					sportInfo.setDurAe(head.getOxsporttimes());
					sportInfo.setDurPause(head.getPauseTime());
					sportInfo.setJoule(head.getSportCount());

					// The five arrays are parallel and index i matches items entry i; an empty
					// item list gives zero-length arrays.
					int[] arrSteps = new int[items.size()];
					float[] arrLen = new float[items.size()];
					float[] arrCal = new float[items.size()];
					int[] arrHB = new int[items.size()];
					int[] arrJo = new int[items.size()];
					for(int i = 0; i < items.size(); i ++) {
						SportModelOriginItemData item = items.get(i);
						arrSteps[i] = item.getStepCount();
						// Distance and kcal are scaled down by 1000 before DecimalUtil rounds
						// them; for example, a raw 1234 becomes 1.234 before rounding.
						arrLen[i] = DecimalUtil.floorToTwoDecimals(item.getDistance() / 1000f);
						arrCal[i] = DecimalUtil.floorToTwoDecimals(item.getKcal() / 1000f);
						arrHB[i] = item.getRate();
						arrJo[i] = item.getSportCount();
					}
					sportInfo.setArrSteps(arrSteps);
					sportInfo.setArrLen(arrLen);
					sportInfo.setArrCal(arrCal);
					sportInfo.setArrHB(arrHB);
					sportInfo.setArrJo(arrJo);

					// The key is the session CRC as decimal text followed by the device MAC when a
					// device is known; for example, CRC 4660 gives "4660" plus the MAC.
					String dmKey = head.getCrc() + "";
					Devices device = ((MyApplication)getHostActivity().getApplication()).getMyDevices();
					if(device != null) {
						dmKey += device.getMac();
					}
					sportInfo.setDmKey(dmKey);
					sportInfo.setUploadFlag(0);

					// The DAO is created lazily here on the worker thread and also in
					// updateDistanceDisplay on the main thread; whichever runs first creates the
					// shared instance.
					if(sportDataManager == null) {
						sportDataManager = new SportDataDao(getHostActivity());
					}
					sportDataManager.save(sportInfo);
					// Without a login result the session is only saved locally.
					UserInfoResultBean uirb = ((MyApplication) getHostActivity().getApplication()).getUirb();
					if (uirb != null) {
						UploadSportBean bean = new UploadSportBean();
						bean.setSessionID(uirb.getSessionID());
						bean.setUserID(uirb.getUserID());
						bean.setData(sportInfo);
						uploadSportData(bean);
					}
				}
			}
		}
	}

	private void uploadSportData(UploadSportBean bean) {
		FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getHostActivity().getApplication());
		httpUtil.uploadSportData(bean, new BandUploadCallback(this));
	}

	/**
	 * Package-level so collaborators can send a delete; the server reply goes to
	 * SportDeleteCallback, which receives this fragment.
	 */
	void deleteSportData(DeleteSportBean bean) {
		FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getHostActivity().getApplication());
		httpUtil.deleteSportData(bean, new SportDeleteCallback(this));
	}

	/**
	 * The 300 ms fade is built once and reused for every call; its listener receives the fragment
	 * to act when the fade ends.
	 */
	final void showGoButton() {
		goButtonVisible = true;
		if(fadeInAnimation == null) {
			fadeInAnimation = new AlphaAnimation(0, 1);
			fadeInAnimation.setDuration(300);
			fadeInAnimation.setRepeatCount(0);
			fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
		}
		goButton.startAnimation(fadeInAnimation);
	}

	/**
	 * Mirror of showGoButton with a one-shot 1-to-0 alpha fade that is likewise built once and
	 * reused.
	 */
	final void hideGoButton() {
		goButtonVisible = false;
		if(fadeOutAnimation == null) {
			fadeOutAnimation = new AlphaAnimation(1, 0);
			fadeOutAnimation.setDuration(300);
			fadeOutAnimation.setRepeatCount(0);
			fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
		}
		goButton.startAnimation(fadeOutAnimation);
	}

	/**
	 * With a login result, a server download is requested and the reply goes to
	 * SportDownloadCallback; without one, local data is loaded instead. A null host activity skips
	 * both.
	 */
	private void downloadSportData() {
		MainActivity mainActivity = (MainActivity) getHostActivity();
		if (mainActivity != null) {
			UserInfoResultBean uirb = ((MyApplication) mainActivity.getApplication()).getUirb();
			if (uirb != null) {
				DowloadSportDataRequestBean bean = new DowloadSportDataRequestBean();
				bean.setSessionID(uirb.getSessionID());
				bean.setUserID(uirb.getUserID());

				FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getHostActivity().getApplication());
				httpUtil.downloadSportData(bean, new SportDownloadCallback(this));
			} else {
				loadLocalDataAsync();
			}
		}
	}

	/**
	 * Page 0 shows the outdoor distance and page 1 the ride distance, each converted with
	 * kmToMiles for imperial users and labelled with the matching unit string. Page 2 shows the
	 * formatted total duration and hides the unit label.
	 */
	private void updateDistanceDisplay(int pos) {
		if(sportDataManager == null) {
			sportDataManager = new SportDataDao(getHostActivity());
		}
		if(pos == 0) {
			float dis = sportDataManager.getOutdoorDistance();
			distanceUnitText.setVisibility(View.VISIBLE);
			if(PrefsUtils.isMetricSystem(getHostActivity().getApplicationContext())) {
				distanceValueText.setText(UnitConverter.formatFloatText(dis));
				distanceUnitText.setText(R.string.app_sport_distance_unit);
			} else {
				dis = UnitConverter.kmToMiles(dis);
				distanceValueText.setText(UnitConverter.formatFloatText(dis));
				distanceUnitText.setText(R.string.app_sport_distance_unit2);
			}
		} else if(pos == 1) {
			float dis = sportDataManager.getRideDistance();
			distanceUnitText.setVisibility(View.VISIBLE);
			if(PrefsUtils.isMetricSystem(getHostActivity().getApplicationContext())) {
				distanceValueText.setText(UnitConverter.formatFloatText(dis));
				distanceUnitText.setText(R.string.app_sport_distance_unit);
			} else {
				dis = UnitConverter.kmToMiles(dis);
				distanceValueText.setText(UnitConverter.formatFloatText(dis));
				distanceUnitText.setText(R.string.app_sport_distance_unit2);
			}
		} else if(pos == 2) {
			int dura = sportDataManager.getTotalDuration();
			distanceValueText.setText(UnitConverter.formatDuration(dura));
			distanceUnitText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each call starts a new thread running SportDataLoader with this fragment; the lock covers
	 * only the thread start.
	 */
	final synchronized void loadLocalDataAsync() {
		new Thread(new SportDataLoader(this)).start();
	}

	/**
	 * The client and option are created once and then reused: a 2000 ms interval, a geocoding
	 * language chosen from weatherEnabled, and high-accuracy mode. The listener is set again on
	 * every start.
	 */
	private void startLocation() {
		if(locationClient == null) {
			locationClient = new AMapLocationClient(getHostActivity());
		}
		if(locationOption == null) {
			locationOption = new AMapLocationClientOption();
			locationOption.setInterval(2000);
			if(weatherEnabled) {	//Chinese language
				locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
			} else {
				locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
			}
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
		}
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	/**
	 * Only fixes with error code 0 are used. A fix with a city stops further updates, starts the
	 * weather search when enabled, and writes country and city into the login result, which is
	 * then stored locally and sent to the server. A fix without a city leaves updates running at
	 * the 2000 ms interval.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if(aMapLocation != null) {
			if(aMapLocation.getErrorCode() == 0) {
				country = aMapLocation.getCountry();
				cityName = aMapLocation.getCity();
				if(cityName != null && !cityName.isEmpty()) {
					cityText.setText(cityName);
					if(weatherEnabled) {
						searchWeather();
					}

					// Without this stop the client would keep reporting every 2000 ms; onResume
					// starts it again, so each resume leads to one more profile update.
					locationClient.stopLocation();
					UserInfoResultBean uirb = ((MyApplication) getHostActivity().getApplication()).getUirb();
					if(uirb != null) {
						UserInfo userInfo = uirb.getUserinfo();
						// A login result without user info is still saved and uploaded, and the
						// request then carries a null userinfo.
						if(userInfo != null) {
							userInfo.setRecCountry(country);
							userInfo.setRecCity(cityName);
						}

						if (userInfoManager == null) {
							userInfoManager = new UserInfoResultDao(getHostActivity());
						}
						userInfoManager.update(uirb);

						UpdateUserInfoBean bean = new UpdateUserInfoBean();
						bean.setSessionID(uirb.getSessionID());
						bean.setUserID(uirb.getUserID());
						bean.setUserinfo(userInfo);

						uploadUserInfo(bean);
					}
				} else {
					// An empty or missing city resets the label and hides the weather block.
					cityText.setText(getString(R.string.app_unknow));
					weatherLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void uploadUserInfo(UpdateUserInfoBean bean) {
		FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getHostActivity().getApplication());
		httpUtil.updateUserInfo(bean, new EmptyRequestCallback(this));
	}

	/**
	 * Builds a fresh live-weather query for the current city; the answer arrives asynchronously in
	 * onWeatherLiveSearched.
	 */
	private void searchWeather() {
		weatherQuery = new WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE);
		weatherSearch = new WeatherSearch(getHostActivity());
		weatherSearch.setOnWeatherSearchListener(this);
		weatherSearch.setQuery(weatherQuery);
		weatherSearch.searchWeatherAsyn();
	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult result, int resultCode) {
		// The weather block becomes visible only on success with a live result; other outcomes are
		// just logged and keep the previous display.
		if(resultCode == AMapException.CODE_AMAP_SUCCESS) {
			if(result != null && result.getLiveResult() != null) {
				weatherLayout.setVisibility(View.VISIBLE);
				LocalWeatherLive weatherLive = result.getLiveResult();
				weatherType = weatherLive.getWeather();
				String temStr = weatherLive.getTemperature();
				if(temStr != null) {
					int temperature;
					if(PrefsUtils.isMetricSystem(getHostActivity().getApplicationContext())) {
						// Metric users see the raw temperature text; the imperial branch parses it
						// as an integer, so any non-integer text throws NumberFormatException.
						temperatureText = weatherLive.getTemperature() + "\u00B0C";
					} else {
						temperature = Integer.parseInt(weatherLive.getTemperature());
						temperature = (int) UnitConverter.celsiusToFahrenheit(temperature);
						temperatureText = temperature + "\u00B0F";
					}
					tempText.setText(temperatureText);
				}

				// Icons are picked by comparing the weather text against the app's localized
				// strings. Unmatched text keeps the previous icon, but the text itself is still
				// shown.
				if(weatherType != null) {
					if(weatherType.equals(getString(R.string.app_default_weath_type))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_sunny_day));
					} else if(weatherType.equals(getString(R.string.app_cloudy_day))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_cloudy_day));
					} else if(weatherType.equals(getString(R.string.app_overcast))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_overcast));
					} else if(weatherType.equals(getString(R.string.app_shower))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_shower));
					} else if(weatherType.equals(getString(R.string.app_light_rain))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_light_rain));
					} else if(weatherType.equals(getString(R.string.app_mid_rain))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_mid_rain));
					} else if(weatherType.equals(getString(R.string.app_heavy_rain))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_heavy_rain));
					} else if(weatherType.equals(getString(R.string.app_rain_day))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_rain_day));
					} else if(weatherType.equals(getString(R.string.app_light_snow))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_light_snow));
					} else if(weatherType.equals(getString(R.string.app_mid_snow))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_mid_snow));
					} else if(weatherType.equals(getString(R.string.app_heavy_snow))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_heavy_snow));
					} else if(weatherType.equals(getString(R.string.app_fog))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_fog));
					} else if(weatherType.equals(getString(R.string.app_smog))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_smog));
					} else if(weatherType.equals(getString(R.string.app_sandstorms))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_sandstorms));
					} else if(weatherType.equals(getString(R.string.app_wind))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_wind));
					} else if(weatherType.equals(getString(R.string.app_gale))) {
						weatherIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weathe_gale));
					}
					weatherStatusText.setText(weatherType);
				}
			} else {
				Logger.info(logTag, "no weather result");
			}
		} else {
			Logger.info(logTag, "search weather failed");
		}
	}

	/**
	 * Only live queries are issued by searchWeather, so nothing is done with forecast results.
	 */
	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

	}

	/**
	 * Returns the activity captured in onAttach rather than calling getActivity.
	 */
	final Activity getHostActivity() {
		return activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until the sport-download preference is set, server data is requested; after that, only
		// the local store is read.
		if(!PrefsUtils.isSportDownload(getHostActivity().getApplicationContext())) {
			downloadSportData();
		} else {
			loadLocalDataAsync();
		}
		// Uses the same permission test as checkLocationPermission. On the first start this runs
		// after initViews may already have started location, and the existing client is reused.
		if(weatherEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
			startLocation();
		}
		int pos = viewPager.getCurrentItem();
		// Resets the unit label to the metric string; updateDistanceDisplay then replaces it for
		// pages 0 and 1 and hides it for page 2.
		distanceUnitText.setText(getString(R.string.app_sport_distance_unit));
		if(pos == 0) {
			updateDistanceDisplay(0);
		} else if(pos == 1) {
			updateDistanceDisplay(1);
		} else if(pos == 2) {
			updateDistanceDisplay(2);
		}
	}
}
