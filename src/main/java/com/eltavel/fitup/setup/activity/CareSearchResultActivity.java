/*
 * Lists the results of a search for users to follow, received as a QueryCareResultBean under the
 * "data" extra. A non-empty result array is copied into a list and shown in a RecyclerView through
 * QueryCareAdapter; a missing result or an empty array shows the empty layout instead. Row clicks
 * go to CareSearchItemClickListener, which holds this activity and can call sendCare, whose server
 * response is handled by CareSendCallback.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.QueryCareResultBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CareSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private TextView emptyTextView;

    /**
     * Stays null when the intent has no extras or no "data" entry, which leads to the empty
     * layout.
     */
    private QueryCareResultBean queryResult = null;

    /**
     * careItems is the list the adapter displays; it exists only when the result had at least one
     * entry.
     */
    com.eltavel.fitup.setup.adapter.QueryCareAdapter careAdapter;
    List<QueryCareBean> careItems;
    /**
     * Starts at -1, which is not a valid list index.
     */
    int selectedPosition = -1;

    private final String logTag = "CareSearchResultActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_search_result);

        // readExtras must run before initData, which decides between list and empty layout from
        // queryResult.
        readExtras();
        bindViews();
        initData();
        bindListeners();
    }

    private void readExtras() {
        Intent receiveIntent = getIntent();
        if (receiveIntent != null) {
            Bundle args = receiveIntent.getExtras();
            if (args != null) {
                queryResult = args.getParcelable("data");
            }
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_care);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_care_empty);
    }

    private void initData() {
        applyTypefaces();

        if (queryResult != null) {
            QueryCareBean[] data = queryResult.getData();
            // A null array and a zero-length array are treated alike: both show the empty layout.
            if (data != null && data.length > 0) {
                Logger.d(logTag, "data size=" + data.length);
                //将结果显示在列表中
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.INVISIBLE);

                //将对象放置到ArrayList中
                careItems = new ArrayList<>();
                // Copies the array into an ArrayList so the adapter works on a growable list
                // rather than the fixed-size array.
                Collections.addAll(careItems, data); //添加数组元素到列表中

                //设置适配器
                careAdapter = new com.eltavel.fitup.setup.adapter.QueryCareAdapter(CareSearchResultActivity.this, careItems);
                //设置监听
                careAdapter.setListener(new CareSearchItemClickListener(CareSearchResultActivity.this));
                //设置列表配置
                recyclerView.setLayoutManager(new LinearLayoutManager(CareSearchResultActivity.this));
                recyclerView.setAdapter(careAdapter);
            } else {
                Logger.d(logTag, "data size is 0");
                // The list is made INVISIBLE rather than GONE, so it keeps its place in the layout
                // under the empty layout.
                recyclerView.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.d(logTag, "qcrb is null");
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(CareSearchResultActivity.this).getTitleTypeface());
        emptyTextView.setTypeface(FontManager.getInstance(CareSearchResultActivity.this).getContentTypeface());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 发送关注请求到服务器
     */
    final void sendCare(SendCareBean scb) {
        // Package-private and final, so row listeners in this package can send a follow request;
        // the result arrives in CareSendCallback.
        FitupHttpUtil instance = FitupHttpUtil.getInstance((MyApplication) getApplication());
        instance.sendCare(scb, new CareSendCallback(CareSearchResultActivity.this));
    }
}
