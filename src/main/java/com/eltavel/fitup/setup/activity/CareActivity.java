/*
 * Screen showing care relations in three lists: people the user follows, requests awaiting review,
 * and agreed ones. Each list is a RecyclerView with its own adapter and swipe touch handling.
 * onCreate must run initUI, init and setListeners in that order, because init reads the view
 * fields and creates the adapters that setListeners attaches to. On each onResume, when the
 * application holds a UserInfoResultBean, a user info query is sent and its reply goes to
 * QueryMyCareCallback. The package-level request methods for sending and confirming care pass
 * their beans to FitupHttpUtil with callbacks built around this activity.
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
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.CaredCancelAdapter;
import com.eltavel.fitup.setup.adapter.MyCaredAdapter;
import com.eltavel.fitup.setup.adapter.MyCareAdapter;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.ConfirmCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class CareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = CareActivity.class.getSimpleName();

    private ImageButton back;
    private TextView title;
    private ImageButton addCare;

    private TextView caredTitle; //我关注的标题
    private RecyclerView caredList; //我关注的列表
    /**
     * Backing list for caredAdapter; init seeds it with one row for the current user when a user
     * result is stored.
     */
    List<QueryMyCareBean> cared;
    MyCaredAdapter caredAdapter;

    RelativeLayout review; //待审核的布局
    private TextView reviewTitle; //审核的标题
    private RecyclerView reviewList; //审核的列表
    /**
     * Starts empty in init and is passed to reviewAdapter when that adapter is created.
     */
    List<QueryMyCareBean> reviews;
    CaredCancelAdapter reviewAdapter;

    RelativeLayout argee; //已同意的布局
    private TextView argeeTitle; //我的关注的标题
    private RecyclerView argeeList; //我的关注列表
    /**
     * Starts empty in init and is passed to argeeAdapter when that adapter is created.
     */
    List<QueryMyCareBean> argees;
    MyCareAdapter argeeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care);

        initUI();

        init();

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a stored user result there are no IDs to query with, so the refresh is skipped.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if(uirb==null)
            return;

        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setUserID(uirb.getUserID());
        requestBean.setSessionID(uirb.getSessionID());

        // onResume runs on every return to the screen, including right after onCreate on the first
        // visit, so the data is requested again each time.
        requestUserInfo(requestBean);
    }

    private void initUI() {
        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(R.id.tv_title);
        addCare = (ImageButton) findViewById(R.id.ib_add_care);

        //------我关注的--------------
        caredTitle = (TextView) findViewById(R.id.tv_cared);
        caredList = (RecyclerView) findViewById(R.id.rcy_cared);

        //------待审核的--------------
        review = (RelativeLayout) findViewById(R.id.rl_review);
        reviewTitle = (TextView) findViewById(R.id.tv_review);
        reviewList = (RecyclerView) findViewById(R.id.rcy_review);

        //------审核的--------------
        argee = (RelativeLayout) findViewById(R.id.rl_agree);
        argeeTitle = (TextView) findViewById(R.id.tv_argee);
        argeeList = (RecyclerView) findViewById(R.id.rcy_argee);
    }

    private void init() {
        setFontStyle();
        cared = new ArrayList<>();
        reviews = new ArrayList<>();
        argees = new ArrayList<>();

        // The row for the current user is built once here from the stored user result, so it
        // reflects the profile as it was when the screen was created.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (null != uirb) {
            QueryMyCareBean bean = new QueryMyCareBean();
            // The row is marked CONFIRMED and uses one info object as both followee and follower,
            // labelled with the app_me string.
            bean.setStatus("CONFIRMED");
            UserInfo user = uirb.getUserinfo();
            CareUserInfo info = new CareUserInfo();
            info.setUserID(uirb.getUserID());
            info.setName(getString(R.string.app_me));
            info.setSkinColor(user.getSkinColor());
            info.setGender(user.getGender());
            info.setBirthday(user.getBirthday());
            info.setHeight(user.getHeight());
            info.setWeight(user.getWeight());
            info.setProfilePhoto(user.getProfilePhoto());
            info.setRecCountry(user.getRecCountry());
            info.setRecCity(user.getRecCity());
            // The stored phone number fills the username slot of this row.
            info.setUsername(user.getPhone());
            bean.setFollowee(info);
            bean.setFollower(info);
            cared.add(bean);
        }

        caredList.setLayoutManager(new LinearLayoutManager(this));
        caredAdapter = new MyCaredAdapter(this, cared);
        caredList.setAdapter(caredAdapter);
        // Each of the three lists gets its own swipe touch listener instance.
        caredList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        reviewList.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new CaredCancelAdapter(this, reviews);
        reviewList.setAdapter(reviewAdapter);
        reviewList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        argeeList.setLayoutManager(new LinearLayoutManager(this));
        argeeAdapter = new MyCareAdapter(this, argees);
        argeeList.setAdapter(argeeAdapter);
        argeeList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
    }

    private void setFontStyle() {
        title.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        caredTitle.setTypeface(FontManager.getInstance(this).getLabelTypeface());
        reviewTitle.setTypeface(FontManager.getInstance(this).getLabelTypeface());
        argeeTitle.setTypeface(FontManager.getInstance(this).getLabelTypeface());
    }

    private void setListeners() {
        back.setOnClickListener(this);
        addCare.setOnClickListener(this);
        // Each adapter gets a different listener type, and all three are built with this activity.
        caredAdapter.setListener(new CareAdapterListener(this));
        reviewAdapter.setListener(new CareRemoveListener(this));
        argeeAdapter.setListener(new CareConfirmListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add_care:
                Intent intent = new Intent();
                intent.setClass(this, AddCareActivity.class);
                startActivity(intent);
                break;
            // A click on an R.id.btn_add_care view opens the same add screen as the header button.
            case R.id.btn_add_care:
                Intent add = new Intent();
                add.setClass(this, AddCareActivity.class);
                startActivity(add);
                break;
            default:
                break;
        }
    }

    //查询个人信息
    void requestUserInfo(UserInfoRequestBean bean) {
        // The reply to the query is handled by QueryMyCareCallback rather than by this method.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryUserInfo(bean, new QueryMyCareCallback(this));
    }

    //发送关注申请
    void sendCareRequest(SendCareBean bean) {
        // Replies to a sent care request go to CareLogCallback.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendCare(bean, new CareLogCallback(this));
    }

    //确认关注
    void confirmCare(ConfirmCareBean bean) {
        // Replies to a confirmation go to CareRefreshCallback, a different callback from the one
        // used for sending.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).confirmCare(bean, new CareRefreshCallback(this));
    }
}
