/*
 * Shows a splash screen for two seconds, then routes the user: a stored user record leads to
 * MainActivity, otherwise stored visitor data leads to MainActivity, otherwise LoginActivity. The
 * animation acts as the timer and this activity is its listener, so the start callback requests
 * each FontManager typeface and the end callback does the routing. The skin theme is chosen in
 * onCreate from the saved theme preference, applied when it equals 2 and reset otherwise.
 * onDestroy detaches and cancels the animation.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;

import java.io.File;

public class LauncherActivity extends BaseActivity implements Animation.AnimationListener {


    private String TAG = LauncherActivity.class.getSimpleName();

    private TextView posterText;                //提示文字
    private ImageView launcherImage;            //启动图片
    private AlphaAnimation fadeAnimation;       //透明动画
    private VisitDao visitInfoStore;            //游客信息读取类
    private VisitInfo visitInfo;                //游客信息临时存储

    private UserInfoResultDao userInfoStore;    //用户信息读取类
    private UserInfoResultBean userInfo;        //用户信息临时存储

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        setSwipeBackEnable(false);
        posterText = (TextView) findViewById(R.id.tv_poster);
        posterText.setTypeface(FontManager.getInstance(this).getSfUiTextLight());
        launcherImage = (ImageView) findViewById(R.id.iv_launcher);
        // Alpha goes from 1 to 1, so nothing visibly fades; the 2000 ms duration only delays
        // onAnimationEnd.
        fadeAnimation = new AlphaAnimation(1, 1);
        fadeAnimation.setDuration(2000);
        fadeAnimation.setAnimationListener(this);
        launcherImage.startAnimation(fadeAnimation);
        if (PrefsUtils.getSelectTheme(getApplicationContext()) == 2) {
            applySkinTheme();
        } else {
            resetSkinTheme();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Each getter is called once and its result discarded, so every typeface is requested
        // while the splash is visible.
        FontManager.getInstance(getApplicationContext()).getSourceHanMedium();
        FontManager.getInstance(getApplicationContext()).getSourceHanRegular();
        FontManager.getInstance(getApplicationContext()).getDinMedium();
        FontManager.getInstance(getApplicationContext()).getSfUiTextLight();
        FontManager.getInstance(getApplicationContext()).getSfUiTextRegular();
        FontManager.getInstance(getApplicationContext()).getSfUiTextMedium();
        FontManager.getInstance(getApplicationContext()).getHelveticaNeueMedium();
    }

    @Override
    public void onAnimationEnd(Animation animation) {      //动画结束，跳转页面
        Intent intent = new Intent();
        //判断是否有保存的用户信息
        if (userInfoStore == null) {
            userInfoStore = new UserInfoResultDao(this);
        }
        userInfo = userInfoStore.get();
        // A stored user record takes precedence; visitor data is only loaded when no user record
        // exists.
        if (userInfo != null) {
            ((MyApplication) getApplication()).setUirb(userInfo);//保存到application中
            intent.setClass(this, MainActivity.class);
            // Each branch finishes the splash, so Back from the next page does not return to it.
            finish();
            startActivity(intent);
        } else {//判断游客信息
            if (visitInfoStore == null) {
                visitInfoStore = new VisitDao(this);
            }
            visitInfo = visitInfoStore.loadVisit();
            if (visitInfo != null) {//如果有过游客身份数据，则直接进MainActivity
                intent.setClass(this, MainActivity.class);
                finish();
                startActivity(intent);
            } else {
                intent.setClass(this, LoginActivity.class);//如果不是，则进LoginActivity
                finish();
                startActivity(intent);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void applySkinTheme() {
        String skinPackagePath;
        // 获取皮肤包在手机中的完整路径
        skinPackagePath = this.getCacheDir().getAbsolutePath() + "/skins";
        // The directory and the name "/skin1.skin" passed to the first call below are the same
        // ones joined into this File, whose absolute path goes to the second call.
        File skin = new File(skinPackagePath + File.separator + "/skin1.skin");
        com.wind.me.xskinloader.g.a_2.a(this, "skins/themeDark.apk", skinPackagePath, "/skin1.skin");
        com.wind.me.xskinloader.d_2.a().a(skin.getAbsolutePath());      //参数为皮肤包的路径
    }

    private void resetSkinTheme() {
        com.wind.me.xskinloader.d_2.a().b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherImage != null) {
            launcherImage = null;
        }
        if (fadeAnimation != null) {
            // The listener is cleared before cancel so no callback reaches this destroyed activity
            // and starts another page.
            fadeAnimation.setAnimationListener(null);
            fadeAnimation.cancel();
        }
    }
}
