/*
 * Lists the alarm entries held by VPOperateManager and opens AddEventRemindActivity to add new
 * ones. onCreate binds the views and hands one shared list to EventRemindAdapter. Every onResume
 * refills that list from getAlarm2List, keeps only entries whose scene is non-zero, sorts them
 * with ClockComparator, then requests a fresh readAlarm2 whose result goes to
 * EventRemindAlarmDataListener. deleteAlarm and modifyAlarm send writes with this activity as the
 * write callback, which only logs the status.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.EventRemindAdapter;
import com.eltavel.fitup.setup.bean.ClockComparator;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventRemindActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "EventRemindActivity";

    private ImageButton backButton;
    private TextView titleView;
    private ImageButton addClockButton;
    private EmptyRecyclerView clockList;
    private View emptyView;
    private TextView emptyText;
    private Button addButton;


    EventRemindAdapter alarmAdapter;
    List<Alarm2Setting> alarms;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_remind);
        initViews();
        initData();
        addListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the activity returns
        // to the foreground, for example after AddEventRemindActivity closes.
        loadAlarms();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        addClockButton = (ImageButton) findViewById(R.id.ib_add_clock);
        clockList = (EmptyRecyclerView) findViewById(R.id.rcy_clock);
        emptyView = findViewById(R.id.empty);
        emptyText = (TextView) findViewById(R.id.tv_clock_empty_des);
        addButton = (Button) findViewById(R.id.btn_immit_add);
    }

    private void initData() {
        setTypefaces();
        alarms = new ArrayList<>();
        alarmAdapter = new EventRemindAdapter(this, alarms);
        clockList.setLayoutManager(new LinearLayoutManager(this));
        clockList.setAdapter(alarmAdapter);
        clockList.setEmptyView(emptyView);
        clockList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
    }

    /**
     * 设置字体
     */
    private void setTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        emptyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        addButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void addListeners() {
        setItemListener();
        backButton.setOnClickListener(this);
        addClockButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * 闹钟列表点击事件
     */
    private void setItemListener() {
        // The item listener is constructed with this activity and attached to the adapter built in
        // initData, so initData must run first.
        alarmAdapter.setListener(new EventRemindItemListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Both add controls start AddEventRemindActivity with type 0, so they behave the same.
            case R.id.ib_add_clock:
                Intent intent = new Intent();
                intent.setClass(this, AddEventRemindActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_immit_add:
                Intent intent1 = new Intent();
                intent1.setClass(this, AddEventRemindActivity.class);
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;

        }
    }

    /**
     * 获取手环闹钟
     */
    private void loadAlarms() {
        if (alarms == null) {
            alarms = new ArrayList<>();
        } else {
            // Cleared in place, so this stays the list object given to EventRemindAdapter in initData.
            alarms.clear();
        }

        // Entries with scene 0 are dropped before sorting; if the list is null or empty, the
        // adapter is still notified so the cleared list shows as empty before the fresh device
        // read below.
        List<Alarm2Setting> list = VPOperateManager.getMangerInstance(getApplicationContext()).getAlarm2List();
        if (list != null && list.size() > 0) {
            for (Alarm2Setting alarm2Setting : list) {
                if (alarm2Setting.getScene() != 0) {
                    alarms.add(alarm2Setting);
                }
            }
            Collections.sort(alarms, new ClockComparator());
        }
        alarmAdapter.notifyDataSetChanged();

        //实时读取数据
        VPOperateManager.getMangerInstance(getApplicationContext()).readAlarm2(this, new EventRemindAlarmDataListener(this));
    }

    /**
     * 删除闹钟
     */
    final void deleteAlarm(Alarm2Setting alarm2Setting) {
        // The write status comes back to onResponse, while the outcome of the delete goes to
        // EventRemindAlarmLogListener.
        VPOperateManager.getMangerInstance(getApplicationContext()).deleteAlarm2(this, new EventRemindAlarmLogListener(this), alarm2Setting);
    }

    /**
     * 更改闹钟
     */
    final void modifyAlarm(Alarm2Setting alarm2Setting) {
        // Same split as deleteAlarm: the write status goes to onResponse and the modify result
        // goes to EventRemindLogListener.
        VPOperateManager.getMangerInstance(getApplicationContext()).modifyAlarm2(this, new EventRemindLogListener(this), alarm2Setting);
    }

    @Override
    public void onResponse(int status) {
        Logger.log(tag, "write status=" + status);
    }
}
