/*
 * Lets the user choose between band-guided and phone-only workouts. The choice is shown as pages
 * in a ViewPager with a circle indicator. onResume rebuilds the page list each time. The band page
 * is included only when the connected device reports sport-mode support, so the button and
 * indicator state follow the device's current connection. A SportTypeClickListener and a
 * SportTypePageListener, both built with this activity, handle taps and page changes through its
 * package-private views.
 */
package com.eltavel.fitup.sport.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.sport.adapter.SportFragmentPagerAdapter;
import com.eltavel.fitup.sport.callback.BandSportFragment;
import com.eltavel.fitup.sport.callback.PhoneSportFragment;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CirclePagerIndicator2;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.ArrayList;
import java.util.List;

public class SportTypeActivity extends BaseActivity {

    private ImageButton backButton;
    ImageButton bandButton,phoneButton;
    TextView typeDescText;
    ViewPager viewPager;
    private CirclePagerIndicator2 pageIndicator;

    /**
     * The page list is refilled in place on every resume. The pager adapter keeps working on this
     * same list object.
     */
    private List<Fragment> fragments;
    private SportFragmentPagerAdapter pagerAdapter;

    /**
     * Each fragment is created once and reused on later resumes, so pages keep their instances
     * when the list is rebuilt.
     */
    private BandSportFragment bandFragment;
    private PhoneSportFragment phoneFragment;

    private View.OnClickListener clickListener;

    private String logTag = "SportTypeActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_type);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the list, instead of making a new one, keeps the adapter built earlier pointing
        // at the current pages.
        if(fragments == null) {
            fragments = new ArrayList<>();
        }else {
            fragments.clear();
        }

        // The band page is only offered when a connected device supports sport mode
        Devices device = ((MyApplication)getApplication()).getMyDevices();
        if(device != null && device.isConnect() && DeviceSettings.getInstance().isSupportDataReady() && DeviceSettings.getInstance().getDeviceSupportData().getSportModel() == EFunctionStatus.SUPPORT){
            if(bandFragment == null) {
                bandFragment = new BandSportFragment();
            }
            fragments.add(bandFragment);
        }

        // The phone page is always added, and after the optional band page, so it is the last page
        // and the list is never empty.
        if(phoneFragment == null) {
            phoneFragment = new PhoneSportFragment();
        }
        fragments.add(phoneFragment);

        // The adapter and setAdapter run only on the first resume. Later resumes only notify the
        // adapter, because the list was changed in place.
        if (pagerAdapter == null) {
            pagerAdapter = new SportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // A size above 1 means the band page was added. The indicator and the enabled band button
        // are only shown in that case, and the band image starts as the selected one.
        if(fragments != null && fragments.size() > 1){
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setVisibility(View.VISIBLE);
            bandButton.setEnabled(true);
            typeDescText.setText(getString(R.string.app_band_sport));
            bandButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.move_band_selected));
            phoneButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.move_phone_unselected));
        }else {
            // With only the phone page, the band button is disabled, the phone image shows as
            // selected and the indicator is hidden.
            bandButton.setEnabled(false);
            typeDescText.setText(getString(R.string.app_phone_sport));
            bandButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.move_band_unselected));
            phoneButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.move_phone_selected));
            pageIndicator.setVisibility(View.INVISIBLE);
        }

    }

    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        bandButton = (ImageButton)findViewById(R.id.ib_band);
        phoneButton = (ImageButton)findViewById(R.id.ib_phone);
        typeDescText = (TextView)findViewById(R.id.tv_type_des);
        viewPager = (ViewPager) findViewById(R.id.vp_sport_type);
        pageIndicator = (CirclePagerIndicator2) findViewById(R.id.cpi_sport_type);
    }

    private void initData(){
        initTypefaces();
        // Built here because initListeners gives this same object to all three buttons. Creating
        // it after initListeners would register null as the click listener.
        clickListener = new SportTypeClickListener(this);
    }

    private void initTypefaces(){
        typeDescText.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
    }

    private void initListeners(){
        backButton.setOnClickListener(clickListener);
        bandButton.setOnClickListener(clickListener);
        phoneButton.setOnClickListener(clickListener);
        pageIndicator.setListener(new SportTypePageListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the listener, which holds this activity, be collected. The
        // buttons keep their own reference to it.
        clickListener = null;
    }

}
