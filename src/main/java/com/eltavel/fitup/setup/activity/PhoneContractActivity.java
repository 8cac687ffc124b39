/*
 * Shows a list of care records passed in by the caller and lets the user act on them. onCreate
 * reads the parcelable "data" extra and binds views. It then copies the record array into careList
 * and hands it, with the user's profile photo, to ContactAdapter on a vertical RecyclerView.
 * Adapter selections and side-index touches go to listener objects built with this activity, and
 * sendCare posts a SendCareBean through FitupHttpUtil with a result listener also tied to this
 * activity. bindViews must run before initContent, and initContent before setListeners, since each
 * step uses what the earlier one created.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.ContactAdapter;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.QueryCareResultBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.ContactSideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneContractActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PhoneContractActivity";

    private List<QueryCareBean> careList;
    private QueryCareResultBean careResult;
    private String profilePhoto = "";
    private ImageButton backButton;
    private TextView titleView;
    private RecyclerView contractList;
    private ContactSideView sideView;
    /**
     * Package-visible, unlike the fields above; selectedIndex starts at -1, which is outside any
     * list position.
     */
    int selectedIndex = -1;
    LinearLayoutManager layoutManager;
    ContactAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contract);
        loadIntentData();
        bindViews();
        initContent();
        setListeners();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the intent has no "data" extra; initContent then leaves the list
            // empty.
            careResult = intent.getParcelableExtra("data");
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        contractList = (RecyclerView) findViewById(R.id.rcy_contract);
        sideView = (ContactSideView) findViewById(R.id.csv);
    }

    private void initContent() {
        applyTypeface();

        // The photo comes from the user info cached on the application object; if that object or
        // its userinfo is missing, profilePhoto keeps its initial empty value.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                profilePhoto = userinfo.getProfilePhoto();
            }
        }

        // Always a fresh list, so the adapter gets a list even when no records were passed or the
        // array is null or empty.
        careList = new ArrayList<>();

        if (careResult != null) {
            QueryCareBean[] data = careResult.getData();
            if (data != null && data.length != 0) {
                Collections.addAll(careList, data);
            }
        }

        adapter = new ContactAdapter(this, careList, profilePhoto);

        layoutManager = new LinearLayoutManager(this);
        contractList.setLayoutManager(layoutManager);
        contractList.setAdapter(adapter);
    }

    private void applyTypeface() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        // Needs the adapter that initContent creates; calling setListeners before initContent
        // would dereference a null adapter.
        adapter.setListener(new PhoneContractCareSelectListener(this));
        sideView.setListener(new ContactIndexScrollListener(this));
    }

    final void sendCare(final SendCareBean sendBean) {
        // The request goes through the shared FitupHttpUtil instance, and its outcome is delivered
        // to a CareSendResultListener that holds this activity.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendCare(sendBean, new CareSendResultListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
