/*
 * Shows saved workout statistics in three tabs: run, ride and plank. Each tab has a chart, a
 * record list and an empty-state layout. Each refresh method loads that tab's day statistics from
 * a lazily created SportDataDao, updates the chart and switches between the data and empty
 * layouts. The shared modify and complete buttons toggle a per-tab edit mode that marks every
 * record row. onCreate must run initViews, initData and initListeners in that order. Listener
 * objects built with this activity reach its package-private fields and call deleteSport and the
 * refresh methods.
 */
package com.eltavel.fitup.sport.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.sport.adapter.SportItemAdapter;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.PlankStatisticsBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.SportStatisticsBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.PlankStatisticsTagView;
import com.eltavel.fitup.widget.PlankStatisticsView;
import com.eltavel.fitup.widget.SportStatisticsTagView;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class SportStatisticsActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton;
    private TextView titleText;
    private RadioGroup sportTypeGroup;
    private RadioButton runRadio,rideRadio,plankRadio;
    /**
     * Each tab swaps between an empty layout and a data layout. The refresh methods keep exactly
     * one of the two visible.
     */
    private RelativeLayout runEmptyLayout, runDataLayout;
    private TextView runEmptyText, runDistanceUnitText, runTitleText;
    /**
     * The package-private views and lists below can be read by the listener classes in this
     * package, which are all built with this activity.
     */
    TextView runYearText;
    private RecyclerView runRecyclerView;
    private SportStatisticsView runStatisticsView;
    SportStatisticsTagView runTagView;
    private RelativeLayout rideEmptyLayout, rideDataLayout;
    private TextView rideEmptyText, rideDistanceUnitText, rideTitleText;
    TextView rideYearText;
    private RecyclerView rideRecyclerView;
    private SportStatisticsView rideStatisticsView;
    SportStatisticsTagView rideTagView;
    private RadioGroup plankRadioGroup;
    private RadioButton plankTotalRadio,plankHighestRadio;
    private RelativeLayout plankEmptyLayout, plankDataLayout;
    private TextView plankEmptyText, highestRecordText, highestDesText;
    TextView plankYearText;
    private TextView totalDurationText, totalDurationDesText;
    private RecyclerView plankRecyclerView;
    PlankStatisticsView plankStatisticsView;
    PlankStatisticsTagView plankTagView;

    /**
     * The *StatisticsBeans lists hold the per-day rows returned by the DAO for each chart. The
     * *SportInfos lists are the record lists given to each SportItemAdapter.
     */
    List<SportStatisticsBean> runStatisticsBeans;
    List<SportInfoBean> runSportInfos;
    SportItemAdapter runAdapter;
    List<SportStatisticsBean> rideStatisticsBeans;
    List<SportInfoBean> rideSportInfos;
    SportItemAdapter rideAdapter;
    List<PlankStatisticsBean> plankStatisticsBeans;
    List<SportInfoBean> plankSportInfos;
    SportItemAdapter plankAdapter;

    /**
     * Read once in initData. Here it only chooses which distance-unit label the run and ride tabs
     * show.
     */
    boolean metricUnits;
    /**
     * One edit-mode flag per tab. The modify and complete buttons set and clear it, and a refresh
     * that finds no data for that tab also clears it.
     */
    boolean runEditMode;
    boolean rideEditMode;
    boolean plankEditMode;
    /**
     * Both buttons are shared by all three tabs. onClick and the empty branches of the refresh
     * methods keep only one of them visible at a time.
     */
    ImageButton modifyButton;
    ImageButton completeButton;

    ScrollView runScrollView, rideScrollView, plankScrollView;

    /**
     * Created by whichever refresh method runs first, then reused by all later refreshes.
     */
    SportDataDao dataManager;

    private final String logTag = "SportStatisticsActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. initData reads the views found by initViews, and initListeners
        // attaches listeners to adapters that initData creates, so swapping these calls would
        // dereference null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_statistics);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Looks up every view and casts it to the type the layout is expected to use. No other init
     * method may run before this one.
     */
    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleText = (TextView)findViewById(R.id.tv_title);
        modifyButton = (ImageButton)findViewById(R.id.btn_modify);
        completeButton = (ImageButton)findViewById(R.id.btn_complite);
        sportTypeGroup = (RadioGroup)findViewById(R.id.rg_sport_type);
        runRadio = (RadioButton)findViewById(R.id.rb_run);
        rideRadio = (RadioButton)findViewById(R.id.rb_ride);
        plankRadio = (RadioButton)findViewById(R.id.rb_plank);
        runScrollView = (ScrollView)findViewById(R.id.sv_run);
        runEmptyLayout = (RelativeLayout)findViewById(R.id.rl_empty_run_data);
        runEmptyText = (TextView)findViewById(R.id.tv_empty_run_data);
        runDataLayout = (RelativeLayout)findViewById(R.id.rl_run_data);
        runYearText = (TextView)findViewById(R.id.tv_run_year);
        runDistanceUnitText = (TextView)findViewById(R.id.tv_run_distance_unit);
        runTagView = (SportStatisticsTagView)findViewById(R.id.rstv_run);
        runStatisticsView = (SportStatisticsView)findViewById(R.id.rsv_run);
        runTitleText = (TextView)findViewById(R.id.tv_run);
        runRecyclerView = (RecyclerView)findViewById(R.id.rcy_run);
        rideScrollView = (ScrollView)findViewById(R.id.sv_ride);
        rideEmptyLayout = (RelativeLayout)findViewById(R.id.rl_empty_ride_data);
        rideEmptyText = (TextView)findViewById(R.id.tv_empty_ride_data);
        rideDataLayout = (RelativeLayout)findViewById(R.id.rl_ride_data);
        rideYearText = (TextView)findViewById(R.id.tv_ride_year);
        rideDistanceUnitText = (TextView)findViewById(R.id.tv_ride_distance_unit);
        rideTagView = (SportStatisticsTagView)findViewById(R.id.rstv_ride);
        rideStatisticsView = (SportStatisticsView)findViewById(R.id.rsv_ride);
        rideTitleText = (TextView)findViewById(R.id.tv_ride);
        rideRecyclerView = (RecyclerView)findViewById(R.id.rcy_ride);
        plankScrollView = (ScrollView)findViewById(R.id.sv_plank);
        plankEmptyLayout = (RelativeLayout)findViewById(R.id.rl_empty_plank_data);
        plankEmptyText = (TextView)findViewById(R.id.tv_empty_plank_data);
        plankDataLayout = (RelativeLayout)findViewById(R.id.rl_plank_data);
        plankYearText = (TextView)findViewById(R.id.tv_plank_year);
        plankRadioGroup = (RadioGroup)findViewById(R.id.rg_plank);
        plankTotalRadio = (RadioButton)findViewById(R.id.rb_plank_total);
        plankHighestRadio = (RadioButton)findViewById(R.id.rb_plank_highest);
        plankTagView = (PlankStatisticsTagView)findViewById(R.id.pstv_plank);
        plankStatisticsView = (PlankStatisticsView)findViewById(R.id.psv_plank);
        highestRecordText = (TextView)findViewById(R.id.tv_highest_recoder);
        highestDesText = (TextView)findViewById(R.id.tv_highest_des);
        totalDurationText = (TextView)findViewById(R.id.tv_total_duration);
        totalDurationDesText = (TextView)findViewById(R.id.tv_total_duration_des);
        plankRecyclerView = (RecyclerView)findViewById(R.id.rcy_plank);
    }

    private void initData(){
        initTypefaces();
        // A metric preference selects one unit string, and any other value selects the second one.
        // Both the run and ride labels always get the same unit.
        metricUnits = PrefsUtils.isMetricSystem(getApplicationContext());
        if(metricUnits){
            runDistanceUnitText.setText(getString(R.string.app_sport_distance_unit));
            rideDistanceUnitText.setText(getString(R.string.app_sport_distance_unit));
        }else {
            runDistanceUnitText.setText(getString(R.string.app_sport_distance_unit2));
            rideDistanceUnitText.setText(getString(R.string.app_sport_distance_unit2));
        }
        // The run tab starts visible. The others are INVISIBLE rather than GONE, so all three
        // scroll views keep their layout space while stacked.
        runScrollView.setVisibility(View.VISIBLE);
        rideScrollView.setVisibility(View.INVISIBLE);
        plankScrollView.setVisibility(View.INVISIBLE);

        // This list object is the one handed to runAdapter. onClick changes the beans inside this
        // list and then calls notifyDataSetChanged, so it must not be replaced by a new list.
        runSportInfos = new ArrayList<>();
        runRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        runAdapter = new SportItemAdapter(this, runSportInfos);
        runRecyclerView.setAdapter(runAdapter);
        // Each RecyclerView gets its own SwipeItemLayout touch listener, which handles swiping on
        // its rows.
        runRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        rideSportInfos = new ArrayList<>();
        rideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rideAdapter = new SportItemAdapter(this, rideSportInfos);
        rideRecyclerView.setAdapter(rideAdapter);
        rideRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        plankSportInfos = new ArrayList<>();
        plankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        plankAdapter = new SportItemAdapter(this, plankSportInfos);
        plankRecyclerView.setAdapter(plankAdapter);
        plankRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        // Each chart gets one listener for chart movement and one for selecting a point. Every
        // listener holds this activity so it can update the tab's year text, tag view and list.
        runStatisticsView.setMoveListener(new SportStatisticsChartListener(this));
        runStatisticsView.setListener(new SportStatisticsMonthSelectListener(this));
        rideStatisticsView.setMoveListener(new SportStatisticsSecondChartListener(this));
        rideStatisticsView.setListener(new SportStatisticsDaySelectListener(this));
        plankStatisticsView.setMoveListener(new PlankStatisticsMaxListener(this));
        plankStatisticsView.setListener(new PlankStatisticsDateSelectListener(this));

        // All three refresh methods overwrite the shared modifyButton state. Because
        // refreshRunData runs last, the button first reflects the run data, which matches the run
        // tab shown at start.
        refreshPlankData(true);
        refreshRideData(true);
        refreshRunData(true);
    }

    /**
     * Every label and radio button gets its font from FontManager. The year texts and the plank
     * radio use the SF UI face, the number displays use DIN, and the rest use Source Han.
     */
    private void initTypefaces(){
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        runRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        rideRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        plankRadio.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        runEmptyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        runYearText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        runDistanceUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        runTitleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        rideEmptyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        rideYearText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        rideDistanceUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        rideTitleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        plankEmptyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        plankYearText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        plankTotalRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        plankHighestRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        highestRecordText.setTypeface(FontManager.getInstance(this).getDinMedium());
        highestDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        totalDurationText.setTypeface(FontManager.getInstance(this).getDinMedium());
        totalDurationDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * Must run after initData, because the three adapters are created there. The run list uses
     * SportRecordItemListener, while the ride and plank lists use their own item listener classes.
     */
    private void initListeners(){
        backButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        sportTypeGroup.setOnCheckedChangeListener(new SportTypeCheckListener(this));
        plankRadioGroup.setOnCheckedChangeListener(new PlankModeCheckListener(this));
        runAdapter.setListener(new SportRecordItemListener(this));
        rideAdapter.setListener(new SportStatisticsItemListener(this));
        plankAdapter.setListener(new PlankStatisticsItemListener(this));
    }

    @Override
    public void onClick(View v) {
        // Handles back, modify and complete. The modify and complete cases act only on the tab
        // whose radio button is checked.
        switch (v.getId()){
            case R.id.ib_back:{
                finish();
            }break;
            // Modify enters edit mode for the checked tab by setting the sign flag on every record
            // bean, then swaps in the complete button.
            case R.id.btn_modify:{
                int checkId = sportTypeGroup.getCheckedRadioButtonId();
                if(checkId == R.id.rb_run){
                    // With a null or empty record list nothing changes: the button stays visible
                    // and the edit flag stays false.
                    if(runSportInfos != null && runSportInfos.size() > 0){
                        for(SportInfoBean bean : runSportInfos){
                            bean.setShowSign(true);
                        }
                        // Redraws every row, because the flag was changed on the beans in place
                        // and the adapter has no other way to learn of it.
                        runAdapter.notifyDataSetChanged();
                        runEditMode = true;
                        modifyButton.setVisibility(View.INVISIBLE);
                        completeButton.setVisibility(View.VISIBLE);
                    }
                }else if(checkId == R.id.rb_ride){
                    if(rideSportInfos != null && rideSportInfos.size() > 0){
                        for(SportInfoBean bean : rideSportInfos){
                            bean.setShowSign(true);
                        }
                        rideAdapter.notifyDataSetChanged();
                        rideEditMode = true;
                        modifyButton.setVisibility(View.INVISIBLE);
                        completeButton.setVisibility(View.VISIBLE);
                    }
                }else if(checkId == R.id.rb_plank){
                    if(plankSportInfos != null && plankSportInfos.size() > 0){
                        for(SportInfoBean bean : plankSportInfos){
                            bean.setShowSign(true);
                        }
                        plankAdapter.notifyDataSetChanged();
                        plankEditMode = true;
                        modifyButton.setVisibility(View.INVISIBLE);
                        completeButton.setVisibility(View.VISIBLE);
                    }
                }
            }break;
            // Complete mirrors modify. It clears the sign flag on every record of the checked tab,
            // leaves edit mode and shows the modify button again.
            case R.id.btn_complite:{
                int checkId = sportTypeGroup.getCheckedRadioButtonId();
                if(checkId == R.id.rb_run){
                    // If the records were emptied while in edit mode, this guard skips the reset.
                    // In that case only the empty branch of a refresh method puts the buttons
                    // back.
                    if(runSportInfos != null && runSportInfos.size() > 0){
                        for(SportInfoBean bean : runSportInfos){
                            bean.setShowSign(false);
                        }
                        runAdapter.notifyDataSetChanged();
                        runEditMode = false;
                        modifyButton.setVisibility(View.VISIBLE);
                        completeButton.setVisibility(View.INVISIBLE);
                    }
                }else if(checkId == R.id.rb_ride){
                    if(rideSportInfos != null && rideSportInfos.size() > 0){
                        for(SportInfoBean bean : rideSportInfos){
                            bean.setShowSign(false);
                        }
                        rideAdapter.notifyDataSetChanged();
                        rideEditMode = false;
                        modifyButton.setVisibility(View.VISIBLE);
                        completeButton.setVisibility(View.INVISIBLE);
                    }
                }else if(checkId == R.id.rb_plank){
                    if(plankSportInfos != null && plankSportInfos.size() > 0){
                        for(SportInfoBean bean : plankSportInfos){
                            bean.setShowSign(false);
                        }
                        plankAdapter.notifyDataSetChanged();
                        plankEditMode = false;
                        modifyButton.setVisibility(View.VISIBLE);
                        completeButton.setVisibility(View.INVISIBLE);
                    }
                }
            }break;
        }
    }

    /**
     * Releases the three chart views once the activity is destroyed. The null checks cover a
     * destroy that happens before initViews has assigned them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(runStatisticsView != null){
            runStatisticsView.release();
        }
        if(rideStatisticsView != null){
            rideStatisticsView.release();
        }
        if(plankStatisticsView != null){
            plankStatisticsView.release();
        }
    }

    void deleteSport(DeleteSportBean sportBean){
        // Sends the delete request through FitupHttpUtil. The result arrives later in
        // SportDeleteCallback, which holds this activity, so nothing here changes the local lists.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).deleteSportData(sportBean, new SportDeleteCallback(this));
    }

    /**
     * Reloads the run tab. initChart is passed straight to the chart's setData, and initData
     * passes true.
     */
    void refreshRunData(boolean initChart){
        // The DAO is created lazily, so a refresh called from any listener works even if no
        // refresh has run yet.
        if(dataManager == null){
            dataManager = new SportDataDao(this);
        }
        runStatisticsBeans = dataManager.getOutdoorDayStatistics();
        // A null result and an empty list are both treated as no data.
        if(runStatisticsBeans != null && runStatisticsBeans.size() > 0){
            // With data, the shared modify button is enabled and shows the active delete icon.
            modifyButton.setEnabled(true);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete));
            runStatisticsView.setData(runStatisticsBeans, initChart);
            runEmptyLayout.setVisibility(View.INVISIBLE);
            runDataLayout.setVisibility(View.VISIBLE);
        }else {
            // With no data, the button is disabled and shows the second, inactive icon, and the
            // chart gets null instead of an empty list.
            modifyButton.setEnabled(false);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete2));
            runStatisticsView.setData(null, initChart);
            runEmptyLayout.setVisibility(View.VISIBLE);
            runDataLayout.setVisibility(View.INVISIBLE);
            // Leaves run edit mode and restores the modify button, so the screen cannot stay stuck
            // on complete once the last record is gone.
            runEditMode = false;
            modifyButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same flow as refreshRunData, but for the ride day statistics, chart and layouts. It also
     * overwrites the shared modify button state.
     */
    final void refreshRideData(boolean initChart){
        if(dataManager == null){
            dataManager = new SportDataDao(this);
        }
        rideStatisticsBeans = dataManager.getRideDayStatistics();
        if(rideStatisticsBeans != null && rideStatisticsBeans.size() > 0){
            modifyButton.setEnabled(true);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete));
            rideStatisticsView.setData(rideStatisticsBeans, initChart);
            rideEmptyLayout.setVisibility(View.INVISIBLE);
            rideDataLayout.setVisibility(View.VISIBLE);
        }else {
            modifyButton.setEnabled(false);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete2));
            rideStatisticsView.setData(null, initChart);
            rideEmptyLayout.setVisibility(View.VISIBLE);
            rideDataLayout.setVisibility(View.INVISIBLE);
            rideEditMode = false;
            modifyButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plank version of the refresh. Besides the chart, it fills the highest-record and
     * total-duration texts from two separate DAO queries.
     */
    final void refreshPlankData(boolean initChart){
        if(dataManager == null){
            dataManager = new SportDataDao(this);
        }
        plankStatisticsBeans = dataManager.getPlankDayStatistics();
        if(plankStatisticsBeans != null && plankStatisticsBeans.size() > 0){
            modifyButton.setEnabled(true);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete));
            // Each refresh puts the plank chart back in total mode before new data is set,
            // whichever plank radio was chosen before.
            plankStatisticsView.setTotalMode(true);
            plankStatisticsView.setData(plankStatisticsBeans, initChart);
            plankEmptyLayout.setVisibility(View.INVISIBLE);
            plankDataLayout.setVisibility(View.VISIBLE);
            // The DAO durations are cast to long and formatted as milliseconds. For example, a
            // stored 90000 is formatted as 90000 ms.
            highestRecordText.setText(UnitConverter.formatMillisMinutesSeconds((long) dataManager.getMaxPlankDuration()));
            totalDurationText.setText(UnitConverter.formatMillisMinutesSeconds((long) dataManager.getPlankDuration()));
        }else {
            modifyButton.setEnabled(false);
            modifyButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sport_delete2));
            plankStatisticsView.setTotalMode(true);
            // Unlike the run and ride tabs, the empty branch passes the DAO result itself, which
            // is null or empty, to the chart.
            plankStatisticsView.setData(plankStatisticsBeans, initChart);
            plankEmptyLayout.setVisibility(View.VISIBLE);
            plankDataLayout.setVisibility(View.INVISIBLE);
            // With no plank records, both summary texts show a zero duration rather than keeping
            // old values.
            highestRecordText.setText(UnitConverter.formatMillisMinutesSeconds(0L));
            totalDurationText.setText(UnitConverter.formatMillisMinutesSeconds(0L));
            plankEditMode = false;
            modifyButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.INVISIBLE);
        }
    }

}
