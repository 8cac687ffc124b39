/*
 * Shows three theme names in a RecyclerView and stores the chosen index. onCreate finds the views,
 * fills the list with a LanguageAdapter, then loads the stored index from PrefsUtils into
 * savedTheme and selectedTheme and marks it in the adapter. ThemePickerListener receives this
 * activity for row selection. On confirm, an index inside the list is written back to PrefsUtils;
 * index 2 runs applySkin and any other valid index runs resetSkin. The screen then closes either
 * way.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.LanguageAdapter;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APP主题切换
 */

public class ThemeSettingActivity extends BaseActivity implements View.OnClickListener {


    private final String tag = "ThemeSettingActivity"; // 日志标识
    // 界面元素
    private ImageButton backButton;
    Button confirmButton;
    private RecyclerView themeList;
    private LanguageAdapter themeAdapter;

    /**
     * Indexes into themeNames; loadSavedTheme replaces the default of 1.
     */
    int savedTheme = 1, selectedTheme = 1; // 主题
    List<String> themeNames; // 名称

    /**
     * 初始化Activity
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_setting);

        // setupList needs the bound views, and bindListeners needs the adapter created in
        // setupList.
        bindViews();
        setupList();
        bindListeners();

    }

    /**
     * 初始化布局元素
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        confirmButton = (Button) findViewById(R.id.btn_complite);
        themeList = (RecyclerView) findViewById(R.id.rcy_theme);
    }

    /**
     * 初始化主题列表
     */
    private void setupList() {
        applyTypeface();
        themeNames = new ArrayList<>();
        themeNames.add("浅色主题");
        themeNames.add("正常主题");
        themeNames.add("深色主题");
        themeAdapter = new LanguageAdapter(this, themeNames);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        themeList.setAdapter(themeAdapter);
        // Must run after the adapter exists, because it marks the stored index in it.
        loadSavedTheme(); // 加载本地主题
    }

    /**
     * 设置界面文字字体
     */
    private void applyTypeface() {
        confirmButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * 布局元素的点击事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        themeAdapter.setListener(new ThemePickerListener(this)); // 选择了某个操作
        confirmButton.setOnClickListener(this);

    }

    /**
     * 界面点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ib_back:
                finish(); // 退出
                break;
            // 确定
            case R.id.btn_complite: // 确定
                // 保存主题到本地
                if (selectedTheme >= 0 && selectedTheme < themeNames.size()) {
                    PrefsUtils.setSelectTheme(getApplicationContext(), selectedTheme);
                    switch (selectedTheme) {
                        case 0: // 浅色主题
                            resetSkin();
                            break;
                        case 1: // 正常主题
                            resetSkin();
                            break;
                        case 2: // 深色主题
                            applySkin();
                            break;
                        default:
                            resetSkin();
                            break;
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void resetSkin() {
        com.wind.me.xskinloader.d_2.a().b();
    }

    /**
     * 应用深色主题皮肤
     */
    private void applySkin() {
        // The skin file is placed in a skins folder under the app cache directory, and the same
        // path is built for the next call.
        String skinPath = getCacheDir().getAbsolutePath() + "/skins";
        File skinFile = new File(skinPath + File.separator + "/skin1.skin");
        com.wind.me.xskinloader.g.a_2.a(this, "skins/themeDark.apk", skinPath, "/skin1.skin");
        com.wind.me.xskinloader.d_2.a().a(skinFile.getAbsolutePath());
    }


    /**
     * 加载已设置的主题
     */
    private void loadSavedTheme() {
        savedTheme = PrefsUtils.getSelectTheme(getApplicationContext());
        selectedTheme = savedTheme;
        themeAdapter.setSelected(selectedTheme);
    }

}
