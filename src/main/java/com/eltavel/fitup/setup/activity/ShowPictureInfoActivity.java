/*
 * Full-screen pager for browsing a list of picture paths, opened at a chosen page. onCreate reads
 * the "pics" list and "pos" index from the intent and finds the views, then builds the pager and
 * its "n/total" counter. That order matters because setupPager uses both the intent data and the
 * views. Page changes go to a listener built with this activity, which can reach the
 * package-visible indexView and pictures.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.PicturePagerAdapter;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.PhotoViewPager;

import java.util.ArrayList;

/**
 * 浏览图片界面
 */

public class ShowPictureInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    TextView indexView;
    private PhotoViewPager pager;
    private PicturePagerAdapter pictureAdapter;


    ArrayList<String> pictures;
    /**
     * Zero-based start page; it defaults to 0 when the extra is missing.
     */
    int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture_info);

        readIntent();
        initViews();
        setupPager();
        setListeners();
    }

    private void readIntent() {
        Intent i = getIntent();

        if (i != null) {
            pictures = i.getStringArrayListExtra("pics");
            position = i.getIntExtra("pos", 0);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        indexView = findViewById(R.id.tv_index);
        pager = findViewById(R.id.vp_pics);
    }

    private void setupPager() {
        setFonts();


        // A missing "pics" extra leaves pictures null, so it is replaced with an empty list.
        if (pictures == null) pictures = new ArrayList<>();

        pictureAdapter = new PicturePagerAdapter(this, pictures);
        pager.setAdapter(pictureAdapter);
        pager.setCurrentItem(position);

        // The counter is one-based: pos 2 with 5 pictures shows "3/5". An empty list still shows
        // "1/0".
        indexView.setText((position + 1) + "/" + pictures.size());
    }

    private void setFonts() {
        titleView.setTypeface(FontManager.getInstance(ShowPictureInfoActivity.this).getSourceHanMedium());
        indexView.setTypeface(FontManager.getInstance(ShowPictureInfoActivity.this).getSfUiTextMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        pager.setOnPageChangeListener(new ShowPictureInfoPageListener(this));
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
