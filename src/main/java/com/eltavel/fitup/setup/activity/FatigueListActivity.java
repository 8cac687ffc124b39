/*
 * Shows stored fatigue records grouped into one entry per day. onCreate binds the views, creates
 * FatigueDayAdapter over the fatigueDays list, and loads from FatigueDao once. The load groups
 * records into that same list in place, so the adapter shows them after notifyDataSetChanged.
 * addListeners must run after initData because it attaches FatigueListItemClickListener to the
 * adapter created there.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.FatigueDayAdapter;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.bean.FatigueDayBean;
import com.eltavel.fitup.setup.dao.FatigueDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FatigueListActivity extends BaseActivity implements View.OnClickListener {

    private String tag = FatigueListActivity.class.getSimpleName();

    private ImageButton backButton;
    private TextView titleView;

    private RecyclerView recyclerView;
    FatigueDayAdapter fatigueAdapter;
    List<FatigueDayBean> fatigueDays;
    private FatigueDao fatigueStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_list);
        initViews();
        initData();
        addListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_fatigue_list);
    }

    private void initData() {
        setTypefaces();
        fatigueDays = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fatigueAdapter = new FatigueDayAdapter(this, fatigueDays);
        recyclerView.setAdapter(fatigueAdapter);
        // Called after the adapter is set on the RecyclerView, so the notify at the end of the
        // load reaches it.
        loadFatigues();
    }

    private void setTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void addListeners() {
        backButton.setOnClickListener(this);
        fatigueAdapter.setOnDayClickListener(new FatigueListItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 获取数据库中的数据，按日期分组
     */
    private void loadFatigues() {
        if (fatigueStore == null) {
            // The DAO is created on first use and reused afterwards.
            fatigueStore = new FatigueDao(this);
        }
        List<FatigueBean> fatigues = fatigueStore.getAll();
        // With no stored records, nothing is cleared or notified, so the list keeps its earlier
        // contents, which are empty on the first load.
        if (fatigues != null && fatigues.size() > 0) {
            Logger.log(tag, "fatigues size =" + fatigues.size());
            if (fatigueDays == null) {
                fatigueDays = new ArrayList<>();
            } else {
                fatigueDays.clear();
            }
            // Groups records by exact equality of getDate values, keeping days in order of first
            // appearance: records dated A, B, A give two groups, A with two records and B with
            // one. Each record scans all existing groups, so the cost grows with records times
            // days.
            for (FatigueBean fatigueBean : fatigues) {
                long date = fatigueBean.getDate();
                boolean flag = false;
                if (fatigueDays.size() > 0) {
                    for (FatigueDayBean fatigue : fatigueDays) {
                        if (date == fatigue.getDate()) {
                            flag = true;
                            List<FatigueBean> datas = fatigue.getDatas();
                            if (datas == null) {
                                List<FatigueBean> datas1 = new ArrayList<>();
                                datas1.add(fatigueBean);
                                fatigue.setDatas(datas1);
                            } else {
                                datas.add(fatigueBean);
                            }
                            // A group that gets a record has showFlag reset to false, the same
                            // value that new groups start with.
                            fatigue.setShowFlag(false);
                        }
                    }
                }

                if (!flag) {
                    FatigueDayBean fatigueDayBean = new FatigueDayBean();
                    fatigueDayBean.setDate(date);
                    List<FatigueBean> datas = new ArrayList<>();
                    datas.add(fatigueBean);
                    fatigueDayBean.setDatas(datas);
                    fatigueDayBean.setShowFlag(false);
                    fatigueDays.add(fatigueDayBean);
                }
            }
            fatigueAdapter.notifyDataSetChanged();
        } else {
            Logger.log(tag, "fatigues size = 0");
        }
    }

}
