/*
 * Shows the screen-style choices for a connected device and exposes a way to write a chosen style
 * to it. onCreate reads a device type and the current style index from the launching intent, binds
 * the views, then initStyleLists decides which of five style rows to show. For each shown row it
 * fills a UiStyleAdapter with image resource ids, marks the current style in one row, and attaches
 * an item-click listener class constructed with this activity. applyScreenStyle writes a style
 * number through VPOperateManager, with this activity acting as the write callback.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.UiStyleAdapter;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.HorizontalListView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.ArrayList;
import java.util.List;

public class DeviceUiStyleActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    private String tag = DeviceUiStyleActivity.class.getSimpleName();

    private ImageButton backButton;
    private TextView titleView;

    /**
     * Each of the five rows is a container, a title, a value label and a horizontal image list;
     * which rows are visible depends on deviceType.
     */
    private RelativeLayout style1Layout;
    private TextView style1Title;
    private TextView style1Value;
    private HorizontalListView style1List;

    private RelativeLayout style2Layout;
    private TextView style2Title;
    private TextView style2Value;
    private HorizontalListView style2List;

    private RelativeLayout style3Layout;
    private TextView style3Title;
    private TextView style3Value;
    private HorizontalListView style3List;

    private RelativeLayout style4Layout;
    private TextView style4Title;
    private TextView style4Value;
    private HorizontalListView style4List;

    private RelativeLayout style5Layout;
    private TextView style5Title;
    private TextView style5Value;
    private HorizontalListView style5List;

    /**
     * Adapters are created fresh in initStyleLists only for rows the current device type shows, so
     * rows 4 and 5 keep null adapters except for device types 2 and 4.
     */
    UiStyleAdapter style1Adapter;
    UiStyleAdapter style2Adapter;
    UiStyleAdapter style3Adapter;
    UiStyleAdapter style4Adapter;
    UiStyleAdapter style5Adapter;
    /**
     * Each list holds mipmap drawable ids, and a list position is what the style-index mapping in
     * initStyleLists selects.
     */
    private List<Integer> style1Options;
    private List<Integer> style2Options;
    private List<Integer> style3Options;
    private List<Integer> style4Options;
    private List<Integer> style5Options;

    /**
     * Both stay 0 when the intent lacks the extras, which picks the first device branch and the
     * first style.
     */
    private int deviceType = 0;
    private int styleIndex = 0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ui_style);
        // Order matters: readIntent must set deviceType and styleIndex before initStyleLists
        // branches on them, and initViews must bind the fields that setTypefaces and the row setup
        // dereference.
        readIntent();
        initViews();
        initStyleLists();
        addListeners();
    }

    /**
     * 获取传递参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // getIntExtra returns the given default 0 for a missing key, so a partial intent still
        // leaves usable values.
        if (intent != null) {
            deviceType = intent.getIntExtra("type", 0);
            styleIndex = intent.getIntExtra("style", 0);
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        // findViewById returns null for an id absent from the layout, which would surface later as
        // a failure inside setTypefaces or initStyleLists.
        style1Layout = (RelativeLayout) findViewById(R.id.rl_style1);
        style1Title = (TextView) findViewById(R.id.tv_style1);
        style1Value = (TextView) findViewById(R.id.tv_style1_value);
        style1List = (HorizontalListView) findViewById(R.id.hsv_style1);

        style2Layout = (RelativeLayout) findViewById(R.id.rl_style2);
        style2Title = (TextView) findViewById(R.id.tv_style2);
        style2Value = (TextView) findViewById(R.id.tv_style2_value);
        style2List = (HorizontalListView) findViewById(R.id.hsv_style2);

        style3Layout = (RelativeLayout) findViewById(R.id.rl_style3);
        style3Title = (TextView) findViewById(R.id.tv_style3);
        style3Value = (TextView) findViewById(R.id.tv_style3_value);
        style3List = (HorizontalListView) findViewById(R.id.hsv_style3);

        style4Layout = (RelativeLayout) findViewById(R.id.rl_style4);
        style4Title = (TextView) findViewById(R.id.tv_style4);
        style4Value = (TextView) findViewById(R.id.tv_style4_value);
        style4List = (HorizontalListView) findViewById(R.id.hsv_style4);

        style5Layout = (RelativeLayout) findViewById(R.id.rl_style5);
        style5Title = (TextView) findViewById(R.id.tv_style5);
        style5Value = (TextView) findViewById(R.id.tv_style5_value);
        style5List = (HorizontalListView) findViewById(R.id.hsv_style5);
    }

    private void initStyleLists() {
        // Runs for every device type, including the rows that a branch then hides, so all ten row
        // labels must already be bound.
        setTypefaces();
        // Handles device types 0 to 6; any other value runs no branch, so rows keep the layout's
        // visibility, no adapters are set and no row reacts to clicks.
        if (deviceType == 0) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v06_1);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v06_2);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v06_3);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);
            // Each row here holds one image, so styleIndex maps straight onto a row: 0, 1 or 2
            // selects position 0 of row 1, 2 or 3, and any other index selects nothing.
            if (styleIndex == 0) {
                style1Adapter.setSelectedPosition(0);
                // notifyDataSetChanged makes the row redraw with the selected position just set on
                // its adapter.
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex == 1) {
                style2Adapter.setSelectedPosition(0);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex == 2) {
                style3Adapter.setSelectedPosition(0);
                style3Adapter.notifyDataSetChanged();
            }

            // Each row gets its own listener class constructed with this activity; the classes
            // differ by device type and by row.
            style1List.setOnItemClickListener(new StyleCOffset1Listener(this));
            style2List.setOnItemClickListener(new StyleDOffset1AltListener(this));
            style3List.setOnItemClickListener(new StyleEOffset2AltListener(this));

        } else if (deviceType == 1) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v08_1);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v08_2);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v08_3);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);
            if (styleIndex == 0) {
                style1Adapter.setSelectedPosition(0);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex == 1) {
                style2Adapter.setSelectedPosition(0);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex == 2) {
                style3Adapter.setSelectedPosition(0);
                style3Adapter.notifyDataSetChanged();
            }

            style1List.setOnItemClickListener(new StyleCOffset0AltListener(this));
            style2List.setOnItemClickListener(new StyleDOffset1BListener(this));
            style3List.setOnItemClickListener(new UiStyleCListClickListener(this));

        } else if (deviceType == 2) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.VISIBLE);
            style5Layout.setVisibility(View.VISIBLE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v08s_1);
            style1Options.add(R.mipmap.ui_v08s_2);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v08s_3);
            style2Options.add(R.mipmap.ui_v08s_4);
            style2Options.add(R.mipmap.ui_v08s_5);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v08s_6);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);

            style4Options = new ArrayList<>();
            style4Options.add(R.mipmap.ui_v08s_7);
            style4Adapter = new UiStyleAdapter(this, style4Options);
            style4List.setAdapter(style4Adapter);

            style5Options = new ArrayList<>();
            style5Options.add(R.mipmap.ui_v08s_8);
            style5Options.add(R.mipmap.ui_v08s_9);
            style5Adapter = new UiStyleAdapter(this, style5Options);
            style5List.setAdapter(style5Adapter);

            // The cascade turns the global index into a row and a position by subtracting that
            // row's first index: 0-1 row 1, 2-4 row 2, 5 row 3, 6 row 4, 7-8 row 5. Example:
            // styleIndex 3 fails the first test, passes the second and selects position 3 - 2 = 1
            // in row 2; indices above 8 select nothing.
            if (styleIndex <= 1) {
                style1Adapter.setSelectedPosition(styleIndex);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 4) {
                style2Adapter.setSelectedPosition(styleIndex - 2);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 5) {
                style3Adapter.setSelectedPosition(styleIndex - 5);
                style3Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 6) {
                style4Adapter.setSelectedPosition(styleIndex - 6);
                style4Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 8) {
                style5Adapter.setSelectedPosition(styleIndex - 7);
                style5Adapter.notifyDataSetChanged();
            }

            // One listener class per row, matching the five visible rows.
            style1List.setOnItemClickListener(new UiStyleCItemClickListener(this));
            style2List.setOnItemClickListener(new UiStyleDItemClickListener(this));
            style3List.setOnItemClickListener(new UiStyleEItemClickListener(this));
            style4List.setOnItemClickListener(new StyleFGOffset6Listener(this));
            style5List.setOnItemClickListener(new StyleGOffset7Listener(this));

        } else if (deviceType == 3) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v08_1);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v08_2);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v08_3);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);
            if (styleIndex == 0) {
                style1Adapter.setSelectedPosition(0);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex == 1) {
                style2Adapter.setSelectedPosition(0);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex == 2) {
                style3Adapter.setSelectedPosition(0);
                style3Adapter.notifyDataSetChanged();
            }

            style1List.setOnItemClickListener(new StyleCOffset0Listener(this));
            style2List.setOnItemClickListener(new StyleDOffset1Listener(this));
            style3List.setOnItemClickListener(new StyleEOffset2Listener(this));
        }else if (deviceType == 4) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.VISIBLE);
            style5Layout.setVisibility(View.VISIBLE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v08s_1);
            style1Options.add(R.mipmap.ui_v08s_2);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v08s_3);
            style2Options.add(R.mipmap.ui_v08s_4);
            style2Options.add(R.mipmap.ui_v08s_5);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v08s_6);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);

            style4Options = new ArrayList<>();
            style4Options.add(R.mipmap.ui_v08s_7);
            style4Adapter = new UiStyleAdapter(this, style4Options);
            style4List.setAdapter(style4Adapter);

            style5Options = new ArrayList<>();
            style5Options.add(R.mipmap.ui_v08s_8);
            style5Options.add(R.mipmap.ui_v08s_9);
            style5Adapter = new UiStyleAdapter(this, style5Options);
            style5List.setAdapter(style5Adapter);

            // Same offsets as type 2; for example styleIndex 8 reaches the last test and selects 8
            // - 7 = 1, the second image of row 5.
            if (styleIndex <= 1) {
                style1Adapter.setSelectedPosition(styleIndex);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 4) {
                style2Adapter.setSelectedPosition(styleIndex - 2);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 5) {
                style3Adapter.setSelectedPosition(styleIndex - 5);
                style3Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 6) {
                style4Adapter.setSelectedPosition(styleIndex - 6);
                style4Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 8) {
                style5Adapter.setSelectedPosition(styleIndex - 7);
                style5Adapter.notifyDataSetChanged();
            }

            style1List.setOnItemClickListener(new StyleCFOffset0Listener(this));
            style2List.setOnItemClickListener(new StyleDOffset2Listener(this));
            style3List.setOnItemClickListener(new StyleEOffset5Listener(this));
            style4List.setOnItemClickListener(new StyleFOffset6Listener(this));
            style5List.setOnItemClickListener(new StyleGOffset7FullListener(this));
        } else if (deviceType == 5) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.VISIBLE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v10_1);
            style1Options.add(R.mipmap.ui_v10_3);
            style1Options.add(R.mipmap.ui_v10_4);
            style1Options.add(R.mipmap.ui_v10_2);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v10_6);
            style2Options.add(R.mipmap.ui_v10_5);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);

            style3Options = new ArrayList<>();
            style3Options.add(R.mipmap.ui_v10_8);
            style3Options.add(R.mipmap.ui_v10_7);
            style3Adapter = new UiStyleAdapter(this, style3Options);
            style3List.setAdapter(style3Adapter);
            // Row 1 takes indices 0-3 unchanged, row 2 takes 4-5 minus 4, and row 3 takes 6-7
            // minus 6. For example, styleIndex 5 selects position 1 in row 2, and anything above 7
            // selects nothing.
            if (styleIndex <= 3) {
                style1Adapter.setSelectedPosition(styleIndex);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 5) {
                style2Adapter.setSelectedPosition(styleIndex - 4);
                style2Adapter.notifyDataSetChanged();
            } else if (styleIndex <= 7) {
                style3Adapter.setSelectedPosition(styleIndex - 6);
                style3Adapter.notifyDataSetChanged();
            }

            style1List.setOnItemClickListener(new StyleCFullOffset0Listener(this));
            style2List.setOnItemClickListener(new StyleDOffset4Listener(this));
            style3List.setOnItemClickListener(new StyleEOffset6Listener(this));
        } else if (deviceType == 6) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.VISIBLE);
            style3Layout.setVisibility(View.GONE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);

            style1Options = new ArrayList<>();
            style1Options.add(R.mipmap.ui_v11_1);
            style1Adapter = new UiStyleAdapter(this, style1Options);
            style1List.setAdapter(style1Adapter);

            style2Options = new ArrayList<>();
            style2Options.add(R.mipmap.ui_v11_2);
            style2Adapter = new UiStyleAdapter(this, style2Options);
            style2List.setAdapter(style2Adapter);


            if (styleIndex == 0) {
                style1Adapter.setSelectedPosition(0);
                style1Adapter.notifyDataSetChanged();
            } else if (styleIndex == 1) {
                style2Adapter.setSelectedPosition(0);
                style2Adapter.notifyDataSetChanged();
            }

            style1List.setOnItemClickListener(new StyleCOnlyListener(this));
            style2List.setOnItemClickListener(new StyleDOnlyOffset1Listener(this));

        }
    }

    /**
     * The screen title gets one medium face, the five row titles a regular face, and the five row
     * values a second medium face; a fresh FontManager.getInstance call is made for every view.
     */
    private void setTypefaces() {
        titleView.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanMedium());
        style1Title.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        style2Title.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        style3Title.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        style4Title.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        style5Title.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        style1Value.setTypeface(FontManager.getInstance(getApplicationContext()).getSfUiTextMedium());
        style2Value.setTypeface(FontManager.getInstance(getApplicationContext()).getSfUiTextMedium());
        style3Value.setTypeface(FontManager.getInstance(getApplicationContext()).getSfUiTextMedium());
        style4Value.setTypeface(FontManager.getInstance(getApplicationContext()).getSfUiTextMedium());
        style5Value.setTypeface(FontManager.getInstance(getApplicationContext()).getSfUiTextMedium());
    }

    private void addListeners() {
        // Only the back button is wired here; row clicks are attached per device type in
        // initStyleLists.
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so no other id reaches this
        // switch.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }

    }

    @Override
    public void onResponse(int status) {

    }

    /**
     * 设置使用风格
     */
    final void applyScreenStyle(int style) {
        // The style is sent only when DeviceSettings reports isFlagOne(); otherwise a failure
        // toast appears and nothing is written to the device.
        if (DeviceSettings.getInstance().isFlagOne()) {
            // This activity is the write callback, so the write status goes to the empty
            // onResponse. The command result goes to UiStyleListener.
            VPOperateManager.getMangerInstance(getApplicationContext()).settingScreenStyle(this, new UiStyleListener(this), style);
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

}
