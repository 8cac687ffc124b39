/*
 * Lets the user choose the app language from a fixed list of eleven entries shown in a
 * RecyclerView. On creation the list is filled, then detectDefaultLanguage picks the highlighted
 * index from the saved preference or, when none is saved, from the device locale. Taps on entries
 * go to a LanguageSelectListener holding this activity, which can reach the package-private
 * selectedLanguage. The confirm button saves the index, turns FontManager on only for the first
 * two entries, and restarts the app into MainActivity.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.LanguageSettingAdapter;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = LanguageSettingActivity.class.getSimpleName();
    private ImageButton backButton;         //返回按钮
    private RecyclerView languageList;      //语言列表
    private LanguageSettingAdapter languageAdapter; //语言列表适配器
    /**
     * Entry order is the saved index: position N here must match the value N that
     * detectDefaultLanguage assigns for a locale, and indexes 0 and 1 are the ones that enable
     * FontManager.
     */
    List<String> languages;                 //语言列表
    Button confirmButton;                   //确认按钮

    /**
     * Value read from preferences, or the locale guess when preferences hold -1; 0 until
     * detectDefaultLanguage runs.
     */
    int savedLanguage = 0;                  //缓存语言
    /**
     * Index the confirm button saves; package-private so classes in this package, such as the
     * selection listener, can update it.
     */
    int selectedLanguage = 0;               //已选语言

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        initViews();
        initUi();
        // bindListeners must run after initUi, because the adapter it registers a listener on is
        // created there.
        bindListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        confirmButton = (Button) findViewById(R.id.btn_complite);
        languageList = (RecyclerView) findViewById(R.id.rcy_language);
    }

    private void initUi() {
        applyTypeface();

        //初始化语言列表
        languages = new ArrayList<String>();
        languages.add("\u4e2d\u6587(\u7b80\u4f53)");
        languages.add("\u4e2d\u6587(\u7e41\u9ad4)");
        languages.add("English");
        languages.add("Fran\u00e7ais");
        languages.add("Deutsche Sprache");
        languages.add("Espa\u00f1ol");
        languages.add("lingua italiana");
        languages.add("\u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u043a");
        languages.add("Portugu\u00eas");
        languages.add("\u65e5\u672c\u8a9e");
        languages.add("\ud55c\uad6d\uc5b4");

        languageAdapter = new LanguageSettingAdapter(this, languages);
        languageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        languageList.setAdapter(languageAdapter);

        // Runs after the adapter exists, since it marks the chosen row on it.
        detectDefaultLanguage();
    }

    private void applyTypeface(){
        confirmButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        languageAdapter.setListener(new LanguageSelectListener(this));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_complite:
                // Guards the index before anything is saved; with eleven entries only 0 to 10
                // pass, and any other value leaves the click without effect.
                if (selectedLanguage >= 0 && selectedLanguage < languages.size()) {
                    PrefsUtils.setSelectLanguage(getApplicationContext(), selectedLanguage);
                    // Only the first two entries enable FontManager; every other index turns it
                    // off.
                    if (selectedLanguage == 0 || selectedLanguage == 1) {
                        FontManager.getInstance(getApplicationContext()).setEnabled(true);
                    } else {
                        FontManager.getInstance(getApplicationContext()).setEnabled(false);
                    }
                    // The preference is written before the restart, so the new index is already
                    // stored when MainActivity starts.
                    restartApp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测手机语言
     */
    private void detectDefaultLanguage() {
        savedLanguage = PrefsUtils.getSelectLanguage(getApplicationContext());
        // -1 means no language was saved yet; the detected index is only shown, not saved, until
        // the user confirms.
        if (savedLanguage == -1) {      //默认自动判断系统语言
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            String country = locale.getCountry();
            Logger.log(TAG, "language= " + language + " country= " + country);
            if (language != null) {
                // Worked example: zh with country TW or HK gives 1, zh with any other country
                // gives 0, en with any country gives 2, and an unlisted language such as nl falls
                // back to 0.
                if (language.startsWith("zh")) {          //中文
                    if (country.equals("TW") || country.equals("HK")) {
                        savedLanguage = 1;
                    } else {
                        savedLanguage = 0;
                    }
                } else if (language.startsWith("en")) {   //英文
                    savedLanguage = 2;
                } else if (language.startsWith("fr")) {   //法文
                    savedLanguage = 3;
                } else if (language.startsWith("de")) {   //德文
                    savedLanguage = 4;
                } else if (language.startsWith("es")) {   //西班牙文
                    savedLanguage = 5;
                } else if (language.startsWith("it")) {   //意大利文
                    savedLanguage = 6;
                } else if (language.startsWith("ru")) {   //俄文
                    savedLanguage = 7;
                } else if (language.startsWith("pt")) {   //葡萄牙文
                    savedLanguage = 8;
                } else if (language.startsWith("ja")) {   //日文
                    savedLanguage = 9;
                } else if (language.startsWith("ko")) {   //韩文
                    savedLanguage = 10;
                } else {
                    savedLanguage = 0;
                }
            } else {
                savedLanguage = 0;
            }
        }
        // Saved and selected start equal, so confirming without tapping a row saves the entry
        // already highlighted.
        selectedLanguage = savedLanguage;
        languageAdapter.setSelected(selectedLanguage);
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // The progress indicator is shown and dismissed around MyApplication.exit, which is called
        // synchronously here.
        showProgress("");
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.exit();
        dismissProgress();
        Intent intent2 = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK;
        // together they clear the current task so MainActivity starts as its new root.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);
    }

}
