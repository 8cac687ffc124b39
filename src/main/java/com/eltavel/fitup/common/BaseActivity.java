/*
 * Base activity that every screen can extend. In onCreate it pushes itself onto MyApplication,
 * applies the stored language with a font scale of 1, and enables swipe-back from the left edge;
 * onDestroy pops it again. onResume and onPause report page visits to MobclickAgent. Two toast
 * methods share one lazily built centred toast, where only the icon and text change. showProgress
 * and dismissProgress share one progress dialog that is built on first use.
 */
package com.eltavel.fitup.common;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * The toast and its three views are created together by whichever show…Toast method runs
     * first, then reused, so a later call just changes the icon and text of the same Toast.
     */
    private Toast customToast;
    private View view_custom_toast;
    private ImageView iv_toast;
    private TextView tv_custom_toast;
    /**
     * The dialog and its message view are built on the first showProgress call and kept for the
     * life of the activity.
     */
    private Dialog progressDialog;
    private View view_progress;
    private TextView tv_progress_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Subclasses that call super.onCreate before setContentView get the locale and font scale
        // set here in place before their layout reads any resources.
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).push(this);
        // 初始化语言和字体；
        initLanguageFont();
        // 设置为可侧滑关闭；
        setSwipeBackEnable(true);
        mSwipeBackLayout = getSwipeBackLayout();
        //设置支持滑动返回的区域，属性可设置为top，bottom，left，right；
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        // Swipe-back starts only from a touch that begins within this edge size of the left edge.
        mSwipeBackLayout.setEdgeSize(50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // pop balances the push done in onCreate.
        super.onDestroy();
        ((MyApplication) getApplication()).pop(this);
    }

    /**
     * A new Configuration with only fontScale and locale set is applied to this activity's
     * resources, so a larger system font setting does not scale the app's text, and the current
     * display metrics are kept.
     */
    private void initLanguageFont(){
        Resources resources = super.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;    //设置默认字体大小
        setLangue(configuration);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * 语言设置提供11种语言选项，简体中文、繁体中文、英文、法文、德文、西班牙文、意大利文、俄罗斯、葡萄牙、日文、韩语；
     * @param configuration
     */
    private void setLangue(Configuration configuration){
        // Stored values 0 to 10 map directly to a locale. Any other value falls to the default
        // branch, which derives the locale from the system and writes the matching index back to
        // preferences, so later launches take a direct case.
        Locale locale;
        switch (PrefsUtils.getSelectLanguage(getApplicationContext())){
            case 0:// zh: 简体中文
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 1: // zh: TW 繁体中文
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 2://en: 英文
                locale = Locale.ENGLISH;
                break;
            case 3://fr: 法文
                locale = Locale.FRENCH;
                break;
            case 4: // de:德文
                locale = Locale.GERMAN;
                break;
            case 5: // es:西班牙文
                locale = new Locale("es", "");
                break;
            case 6: //it:意大利文
                locale = Locale.ITALIAN;
                break;
            case 7: //ru:俄罗斯
                locale = new Locale("ru", "");
                break;
            case 8: //pt 葡萄牙文
                locale = new Locale("pt", "");
                break;
            case 9: //ja:日文
                locale = Locale.JAPANESE;
                break;
            case 10: //ko:韩语
                locale = Locale.KOREAN;
                break;
            default://默认跟随手机系统

                Locale sysLocale;
                // On API 24 and later the first entry of the locale list is used; older versions
                // only offer the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sysLocale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    sysLocale = getResources().getConfiguration().locale;
                }
                String lang = sysLocale.getLanguage();
                String region = sysLocale.getCountry();

                if (lang != null) {
                    if (lang.startsWith("zh")) {
                        // getCountry returns an empty string when there is no region, so a system
                        // locale of zh-HK stores 1 and uses traditional Chinese, while zh-CN or
                        // plain zh store 0 and use simplified Chinese.
                        if (region.equals("TW") || region.equals("HK")) {
                            PrefsUtils.setSelectLanguage(getApplicationContext(), 1);
                            locale = Locale.TRADITIONAL_CHINESE;
                        } else {
                            PrefsUtils.setSelectLanguage(getApplicationContext(), 0);
                            locale = Locale.SIMPLIFIED_CHINESE;
                        }
                    } else if (lang.startsWith("en")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 2);
                        locale = Locale.ENGLISH;
                    } else if (lang.startsWith("fr")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 3);
                        locale = Locale.FRENCH;
                    } else if (lang.startsWith("de")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 4);
                        locale = Locale.GERMAN;
                    } else if (lang.startsWith("es")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 5);
                        locale = new Locale("es", "");
                    } else if (lang.startsWith("it")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 6);
                        locale = Locale.ITALIAN;
                    } else if (lang.startsWith("ru")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 7);
                        locale = new Locale("ru", "");
                    } else if (lang.startsWith("pt")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 8);
                        locale = new Locale("pt", "");
                    } else if (lang.startsWith("ja")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 9);
                        locale = Locale.JAPANESE;
                    } else if (lang.startsWith("ko")) {
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 10);
                        locale = Locale.KOREAN;
                    } else {
                        // 默认中文
                        PrefsUtils.setSelectLanguage(getApplicationContext(), 0);
                        locale = Locale.SIMPLIFIED_CHINESE;
                    }
                } else {
                    // 默认中文
                    PrefsUtils.setSelectLanguage(getApplicationContext(), 0);
                    locale = Locale.SIMPLIFIED_CHINESE;
                }

                break;
        }

        // setLocale exists from API 17; older versions set the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
    }

    /**
     * 显示成功Toast
     * @param msg
     */
    public void showSuccessToast(String msg){
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            iv_toast = (ImageView) view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) view_custom_toast.findViewById(R.id.tv_custom_toast);
            tv_custom_toast.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            customToast.setView(view_custom_toast);
            // 设置Toast居中显示；
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        // The icon is decoded from resources on every call, even when the toast already exists.
        iv_toast.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_toast_success));
        tv_custom_toast.setText(msg);
        customToast.show();
    }

    /**
     * 显示提示类Toast
     * @param msg
     */
    public void showInfoToast(String msg){
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            iv_toast = (ImageView) view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) view_custom_toast.findViewById(R.id.tv_custom_toast);
            tv_custom_toast.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            customToast.setView(view_custom_toast);
            // 设置Toast居中显示；
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        // Same shared toast as showSuccessToast, so calling this while a success toast is showing
        // swaps its icon and text.
        iv_toast.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_toast_info));
        tv_custom_toast.setText(msg);
        customToast.show();
    }

    /**
     * 显示Progress
     * @param msg
     */
    public void showProgress(String msg){
        if (progressDialog == null){
            progressDialog = new Dialog(this, R.style.centerDialog);
            view_progress = LayoutInflater.from(this).inflate(R.layout.view_progress_dialog, null);
            tv_progress_msg = (TextView) view_progress.findViewById(R.id.tv_progress_msg);
            tv_progress_msg.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
            progressDialog.setContentView(view_progress);
            // 使得点击对话框外部不消失对话框
            progressDialog.setCanceledOnTouchOutside(false);
            // 设置是否可以按下退回键取消
            progressDialog.setCancelable(true);
        }
        // Later calls update the message of the existing dialog and show it again.
        tv_progress_msg.setText(msg);
        progressDialog.show();
    }

    /**
     * 隐藏Progress
     */
    public void dismissProgress(){
        // Does nothing if showProgress was never called or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
