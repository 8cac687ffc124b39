/*
 * Shows the band's alarms of scene 0, sorted with ClockComparator, in a list that switches to an
 * empty view with an add button when there are none. Both add buttons open AddClockActivity with
 * type 0. On every resume the alarm list held by VPOperateManager is filtered and shown at once,
 * then readAlarm2 is called with ClockAlarmListListener. deleteAlarm and modifyAlarm pass changes
 * to the device through VPOperateManager, and this activity, as IBleWriteResponse, logs each write
 * status code in onResponse.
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
import com.eltavel.fitup.setup.adapter.AlarmAdapter;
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

public class ClockSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private ImageButton backButton;
    private TextView titleView;
    private ImageButton addButton;
    private EmptyRecyclerView alarmList;
    private View emptyView;
    private TextView emptyDescView;
    private Button emptyAddButton;

    /**
     * The same list instance is given to AlarmAdapter; loadAlarms clears and refills it rather
     * than replacing it, so the adapter sees every change.
     */
    List<Alarm2Setting> alarms;
    AlarmAdapter alarmAdapter;

    private final String logTag = "ClockSettingActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);

        // setupList must run before bindListeners, which sets a listener on the adapter created
        // there.
        bindViews();
        setupList();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume also refreshes the list after returning from AddClockActivity.
        loadAlarms();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        addButton = (ImageButton) findViewById(R.id.ib_add_clock);
        alarmList = (EmptyRecyclerView) findViewById(R.id.rcy_clock);
        emptyView = findViewById(R.id.empty);
        emptyDescView = (TextView) findViewById(R.id.tv_clock_empty_des);
        emptyAddButton = (Button) findViewById(R.id.btn_immit_add);
    }

    private void setupList() {
        applyTypefaces();

        alarms = new ArrayList<Alarm2Setting>();

        alarmAdapter = new AlarmAdapter(ClockSettingActivity.this, alarms);
        alarmList.setLayoutManager(new LinearLayoutManager(ClockSettingActivity.this));
        alarmList.setAdapter(alarmAdapter);
        // EmptyRecyclerView displays emptyView in place of the list when the adapter has no items.
        alarmList.setEmptyView(emptyView);
        // Lets list rows be swiped open by touch.
        alarmList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(ClockSettingActivity.this));
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(ClockSettingActivity.this).getTitleTypeface());
        emptyDescView.setTypeface(FontManager.getInstance(ClockSettingActivity.this).getContentTypeface());
        emptyAddButton.setTypeface(FontManager.getInstance(ClockSettingActivity.this).getTitleTypeface());
    }

    private void bindListeners() {
        alarmAdapter.setListener(new ClockItemListener(ClockSettingActivity.this));
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        emptyAddButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_add_clock: {
                Intent addIntent = new Intent();
                addIntent.setClass(ClockSettingActivity.this, AddClockActivity.class);
                // Type 0 tells AddClockActivity to add a new alarm rather than change an existing
                // one.
                addIntent.putExtra("type", 0); //0表示添加
                startActivity(addIntent);
            }
            break;

            case R.id.btn_immit_add: {
                Intent addIntent = new Intent();
                addIntent.setClass(ClockSettingActivity.this, AddClockActivity.class);
                addIntent.putExtra("type", 0); //0表示添加
                startActivity(addIntent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * 加载所有闹钟
     */
    private void loadAlarms() {
        // The null branch only matters if the list was never created; otherwise clearing keeps the
        // adapter's instance.
        if (alarms == null) {
            alarms = new ArrayList<Alarm2Setting>();
        } else {
            alarms.clear();
        }

        List<Alarm2Setting> allAlarms =
                VPOperateManager.getMangerInstance(getApplicationContext()).getAlarm2List();
        if (allAlarms != null && allAlarms.size() > 0) {
            for (Alarm2Setting item : allAlarms) {
                // Only alarms of scene 0 are listed; alarms of any other scene are left out.
                if (item.getScene() == 0) {
                    alarms.add(item);
                }
            }
            Collections.sort(alarms, new ClockComparator());
        }
        // Notifies the adapter even when nothing was added, so the cleared list and the empty view
        // are shown.
        alarmAdapter.notifyDataSetChanged();

        // Runs after the local list is shown, so the cached alarms appear first;
        // ClockAlarmListListener receives this activity for the read result.
        VPOperateManager.getMangerInstance(getApplicationContext())
                .readAlarm2(ClockSettingActivity.this, new ClockAlarmListListener(ClockSettingActivity.this));
    }

    /**
     * delete alarm with VPOperateManager.
     */
    final void deleteAlarm(Alarm2Setting alarm) {
        // The write status goes to this activity's onResponse; ClockAlarmLogListener receives the
        // delete result.
        VPOperateManager.getMangerInstance(getApplicationContext())
                .deleteAlarm2(ClockSettingActivity.this, new ClockAlarmLogListener(ClockSettingActivity.this),
                        alarm);
    }

    /**
     * modify alarm.
     *
     * @param alarm alarm setting.
     */
    final void modifyAlarm(final Alarm2Setting alarm) {
        // The write status goes to this activity's onResponse; ClockAlarmDebugListener receives
        // the modify result.
        VPOperateManager.getMangerInstance(getApplicationContext())
                .modifyAlarm2(ClockSettingActivity.this,
                        new ClockAlarmDebugListener(ClockSettingActivity.this), alarm);
    }

    @Override
    public void onResponse(int futa_code) {
        Logger.d(logTag, "write status=" + futa_code);
    }
}
