/*
 * Drives a fatigue measurement screen. The start button toggles a test: it starts only when the
 * application reports a connected device, and otherwise only shows a toast. Starting animates the
 * circle, resets the shown value to 0 and asks VPOperateManager to begin fatigue detection through
 * a result listener built around this activity. Abandoning the test, or destroying the screen
 * mid-test, asks it to stop. The shared testing flag decides which of these paths runs, and
 * showSaveDialog reuses one dialog to offer keeping a measured value.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.dao.FatigueDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.CustomDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.Random;

/**
 * 疲劳测试页面
 */

public class FatigueTestActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse{

    private ImageButton backButton; //返回按钮
    private TextView titleView; //标题
    private ImageButton listButton; //列表按钮

    /**
     * Fields without private are package-visible, so the listener classes constructed with this
     * activity can reach them from the same package.
     */
    CircleView circleView; //动画视图
    TextView fatigueValueView; //疲劳值
    TextView testStatusView; //测试状态
    TextView testDesView; //测试描述

    Button startButton; //开始/放弃按钮

    /**
     * Set only by startTest and cleared by stopTest or onDestroy; it decides whether the start
     * button stops or starts, and whether onDestroy must stop detection.
     */
    boolean testing; //正在测试标志位
    int currentValue; //当前疲劳值

    Dialog saveDialog; //保存疲劳数据弹窗
    private View saveView; //保存疲劳数据视图
    private TextView saveContentView; //保存疲劳数据内容视图
    private Button dontSaveButton; //不保存按钮
    private Button saveButton; //保存按钮

    /**
     * Never assigned in this class, so it stays null unless other code in the package sets it.
     */
    FatigueDao helper;

    private final String tag = "FatigueTestActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigu_test);

        bindViews();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Stop detection only if a test is still running, so leaving the screen mid-test does not
        // leave the detection request open; clearing the flag first keeps the stop path from
        // running twice.
        if (testing) {
            testing = false;
            // A separate listener is passed for the stop request rather than the result listener
            // used at start.
            VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(this, new FatigueTestEmptyListener(this));
        }
        super.onDestroy();
    }

    /**
     * 绑定视图
     */
    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        listButton = (ImageButton)findViewById(R.id.ib_fatigu_list);

        circleView = (CircleView)findViewById(R.id.cv_fatigue);
        fatigueValueView = (TextView)findViewById(R.id.tv_fatigue_value);
        testStatusView = (TextView)findViewById(R.id.tv_test_status);
        testDesView = (TextView)findViewById(R.id.tv_fatigue_test_des);

        startButton = (Button)findViewById(R.id.btn_start_test);
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        setTypefaces();

        testStatusView.setVisibility(View.INVISIBLE);
        testDesView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置字体格式
     */
    private void setTypefaces(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        fatigueValueView.setTypeface(FontManager.getInstance(this).getDinMedium());
        testStatusView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        testDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        startButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    /**
     * 设置监听器
     */
    private void setListeners(){
        backButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_fatigu_list:
                Intent intent = new Intent();
                intent.setClass(this, FatigueListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_start_test:
                toggleTest();
                break;
        }
    }

    /**
     * 切换测试状态
     */
    private void toggleTest(){
        // A running test is abandoned without the connection check, because stopping does not
        // depend on whether a device is reachable.
        if(testing){
            stopTest();
        }else{
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            // Both a missing device record and a disconnected one end in the same toast, so
            // startTest is never reached without a connected device.
            if(devices != null && devices.isConnect()){
                startTest();
            }else{
                showInfoToast(getString(R.string.app_device_unconnect));
            }
        }
    }

    /**
     * 开始疲劳测试
     */
    private void startTest(){
        circleView.start(); //视图测试动画启动

        testing = true;
        startButton.setText(R.string.app_give_up);

        // The value is reset before detection begins, so a result from a previous test is not
        // shown as the start of this one.
        currentValue = 0;
        fatigueValueView.setText(currentValue + ""); //疲劳值显示

        testStatusView.setVisibility(View.VISIBLE); //测试状态显示
        testDesView.setVisibility(View.INVISIBLE);

        // This activity serves as the write-response callback, whose onResponse ignores the code,
        // while measured values arrive through the result listener.
        VPOperateManager.getMangerInstance(getApplicationContext()).startDetectFatigue(this, new FatigueTestResultListener(this)); //通知手环开始测试
    }

    /**
     * 停止疲劳测试
     */
    private void stopTest(){
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(this, new FatigueTestEmptyListener(this)); //通知手环停止测试
        circleView.stop();

        testing = false;
        // The display is reset to 0 directly, while currentValue keeps the last value until the
        // next startTest.
        fatigueValueView.setText("0");

        testStatusView.setVisibility(View.INVISIBLE); //测试状态不可见
        testStatusView.setVisibility(View.INVISIBLE);

        startButton.setText(R.string.app_start);
    }

    /**
     * 随机出一个疲劳值
     */
    int randomValue(int mood){
        // The starting values are overwritten in every branch, so each mood picks its own range.
        // The result is min plus nextInt(max - min), which lies in [min, max): mood 1 and any
        // unlisted mood give 90 to 99, mood 2 gives 80 to 89, mood 3 gives 70 to 79 and mood 4
        // gives 50 to 69. For example, mood 4 with nextInt(20) returning 7 yields 57.
        int max = 80;
        int min = 90;

        if(mood == 1){
            max = 100;
        }else if(mood == 2){
            max = 90;
            min = 80;
        }else if(mood == 3){
            min = 70;
        }else if(mood == 4){
            min = 50;
            max = 70;
        }else{
            max = 100;
        }
        Random ran = new Random();
        return min+ran.nextInt(max-min);
    }

    @Override
    public void onResponse(int code) {

    }

    /**
     * 显示保存疲劳数据弹窗
     */
    void showSaveDialog(FatigueBean bean){
        // The dialog, its views and both click listeners are built only on the first call. Later
        // calls rewrite the text, hand the save button the new bean and show it again.
        if(saveDialog == null){
            saveDialog = new CustomDialog(this);
            saveView = LayoutInflater.from(this).inflate(R.layout.view_save_fatigue,null);

            saveContentView = (TextView)saveView.findViewById(R.id.tv_content);
            dontSaveButton = (Button)saveView.findViewById(R.id.btn_dont_save);
            saveButton = (Button)saveView.findViewById(R.id.btn_save);

            saveContentView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            dontSaveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            // The message is the first string resource, then the measured value, then the second
            // string resource.
            String content = getString(R.string.app_fatigue_save_des1) + bean.getValue() + getString(R.string.app_fatigue_save_des2);
            saveContentView.setText(content);

            saveButton.setOnClickListener(new FatigueSaveClickListener(this,bean));
            dontSaveButton.setOnClickListener(new FatigueCancelClickListener(this));

            saveDialog.setContentView(saveView);
            // With cancel disabled, the dialog closes only through its own buttons and not with
            // the back key or an outside tap.
            saveDialog.setCancelable(false);

            saveDialog.show();
        }else{
            String content = getString(R.string.app_fatigue_save_des1) + bean.getValue() + getString(R.string.app_fatigue_save_des2);
            saveContentView.setText(content);
            // The listener is replaced so that saving stores the current bean rather than the bean
            // from the first call; the cancel listener carries no bean and is kept.
            saveButton.setOnClickListener(new FatigueSaveClickListener(this,bean));

            saveDialog.show();
        }
    }
}
