/*
 * Shows the signed-in user's name, location, avatar and a QR code built from a fixed prefix plus
 * the user ID, all read from the UserInfoResultBean held by the application. A long press on the
 * content area is handed to QrCodeLongClickListener. The save/cancel dialog it uses is built once
 * by showSaveDialog and reused on later calls.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingHandler;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.widget.CustomDialog;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;

    /**
     * Package-private long-press target for the whole card.
     */
    RelativeLayout contentLayout;

    private TextView titleView;

    private ImageView avatarView;
    private TextView nameView;
    private TextView locationView;
    private TextView qrDesView;
    private ImageView qrCodeView;

    Bitmap qrBitmap;
    String qrContent;

    private Dialog saveDialog;
    private View saveView;

    private TextView saveQrText;
    private TextView cancelText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);
        bindViews();
        loadUserInfo();
        bindListeners();
    }

    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);

        titleView = (TextView)findViewById(R.id.tv_title);

        avatarView = (ImageView)findViewById(R.id.iv_avatar);
        nameView = (TextView)findViewById(R.id.tv_name);
        locationView = (TextView)findViewById(R.id.tv_county_city);
        qrDesView = (TextView)findViewById(R.id.tv_qr_code_des);
        qrCodeView = (ImageView)findViewById(R.id.iv_qr_code);
    }

    /**
     * With no UserInfoResultBean, nothing is filled in and no QR code is made. With the bean but
     * no UserInfo, the text stays empty but the QR code is still made from the user ID.
     */
    private void loadUserInfo(){
        applyTypefaces();

        MyApplication myApplication = (MyApplication)getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null){

                nameView.setText(userInfo.getName());

                // The country gets a trailing "." and the city is appended. Country "X" and city
                // "Y" give "X.Y", country only gives "X.", city only gives "Y", and neither gives
                // an empty label.
                String country = "";
                if (userInfo.getRecCountry() != null && !userInfo.getRecCountry().isEmpty()){
                    country = userInfo.getRecCountry()+".";
                }

                String city = "";
                if (userInfo.getRecCity() != null && !userInfo.getRecCity().isEmpty()){
                    city = userInfo.getRecCity();
                }

                String location = country+city;
                locationView.setText(location);

                ImageLoader.loadAvatar(this,userInfo.getProfilePhoto(),avatarView);
            }

            // Any exception from encoding is printed and swallowed, leaving the QR image empty.
            try {

                String content = "#//WoFit#//uid#//"+uirb.getUserID();
                // The second argument is the bitmap size passed to the encoder.
                Bitmap bitmap = EncodingHandler.createFullQRCode(content,400);
                qrCodeView.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applyTypefaces(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        nameView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        locationView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        qrDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        contentLayout.setOnLongClickListener(new QrCodeLongClickListener(QrCodeActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * The dialog is inflated and wired on the first call only; each call shows it.
     */
    final void showSaveDialog(){

        if (saveDialog == null){

            saveDialog = new CustomDialog(this);
            saveView = LayoutInflater.from(this).inflate(R.layout.view_save_qr_code,null);

            saveQrText = (TextView)saveView.findViewById(R.id.tv_save_qr_code);
            cancelText = (TextView)saveView.findViewById(R.id.tv_cancel);

            saveQrText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            cancelText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            saveQrText.setOnClickListener(new QrCodeSaveClickListener(QrCodeActivity.this));

            cancelText.setOnClickListener(new QrCodeBackClickListener(QrCodeActivity.this));

            saveDialog.setContentView(saveView);
        }
        saveDialog.show();
    }

    /**
     * No-op until showSaveDialog has created the dialog.
     */
    final void dismissSaveDialog(){
        if (saveDialog != null) {

            saveDialog.dismiss();
        }
    }

}
