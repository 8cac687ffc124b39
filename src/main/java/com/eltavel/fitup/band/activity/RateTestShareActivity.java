/*
 * Shows a heart-rate value passed in the "rate" extra and lets the user share a picture of it. The
 * share button opens a ShareDialog wired to a RateTestShareListener. captureAndShare renders the
 * content layout to a bitmap, writes it as a PNG on external storage and sends it either through a
 * system chooser or through the Umeng share library for a chosen platform. The library reports
 * back through the UMShareListener methods, which forward codes 1, 2 and 3 to ShareHandler so that
 * the success, failure or cancel toast is shown from that handler.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class RateTestShareActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    private ImageButton backButton;
    private ImageButton shareButton;
    private RelativeLayout contentLayout;
    private CircularCoverView coverView;
    private TextView rateValueText;
    private TextView rateUnitText;

    private final String TAG = "RateTestShareActivity";
    /**
     * Rate from the intent; it is 0 when the extra or the intent is missing.
     */
    private int rate;
    private ShareDialog shareDialog;
    private ShareHandler shareHandler;
    private Bitmap screenshot;
    /**
     * Path of the last written share image; it is empty until captureAndShare runs.
     */
    private String sharePath = "";


    private void showCancelToast() {
        showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showFailToast() {
        showInfoToast(getString(R.string.app_share_fail));
    }

    private void showSuccessToast2() {
        showSuccessToast(getString(R.string.app_share_success));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test_share);

        readIntent();
        findViews();
        initViews();
        bindListeners();
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            rate = intent.getIntExtra("rate", 0);
        }
    }

    private void findViews() {
        backButton = (ImageButton) this.findViewById(R.id.ib_back);
        shareButton = (ImageButton) this.findViewById(R.id.ib_share);
        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
        coverView = (CircularCoverView) this.findViewById(R.id.ccv_rate);
        rateValueText = (TextView) this.findViewById(R.id.tv_rate_value);
        rateUnitText = (TextView) this.findViewById(R.id.tv_rate_unit);
    }

    private void initViews() {
        applyTypefaces();
        shareHandler = new ShareHandler(this);
        // The handler is created here on the main thread before any share can start, so its
        // messages are handled on the UI thread.
        rateValueText.setText("" + rate);
    }

    private void applyTypefaces() {
        rateValueText.setTypeface(FontManager.getInstance(this).getDinMedium());
        rateUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_share:
                showShareDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toast messages so that none is shown after destroy.
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
    }

    final void captureAndShare(SHARE_MEDIA share_media, boolean systemShare) {
        // The cover view is hidden while the layout is captured, so it does not appear in the
        // picture, and it is shown again at the end.
        coverView.setVisibility(View.INVISIBLE);
        // Caching is on only for the capture and is turned off once the bitmap is taken. A null
        // cache, for example from a view too large to cache, leads to the screen-fail toast.
        this.contentLayout.setDrawingCacheEnabled(true);
        this.screenshot = this.contentLayout.getDrawingCache();
        if (this.screenshot != null) {
            this.screenshot = Bitmap.createBitmap(this.screenshot);
        }
        this.contentLayout.setDrawingCacheEnabled(false);

        if (screenshot != null) {
            boolean isSavesuc = false;

            // Every share reuses one fixed file. The folder is created when missing and an old
            // file is deleted first, so each capture overwrites the previous one.
            String shareDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            this.sharePath = shareDir + "rateTestShare.png";
            //目录不存在时创建目录
            File file = new File(shareDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File saveFile = new File(sharePath);

            if (saveFile.exists()) {
                //如果图片存在，则删除图片
                saveFile.delete();
            }
            // Any exception, or compress returning false, leaves isSavesuc false and shows the
            // screen-fail toast. Quality 100 has no effect for PNG, which is lossless.
            try {
                //创建新的文件
                saveFile.createNewFile();
                //获取sd卡中指定文件对应的文件输出流
                FileOutputStream fos = new FileOutputStream(this.sharePath);
                //将图像bitmap写入到文件输出流中
                isSavesuc = screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSavesuc) {
                if (systemShare) {
                    Intent shareIntent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", saveFile);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(saveFile);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // For a platform share, the file goes to the library as a UMImage, and the
                    // outcome comes back through this activity's listener methods.
                    new ShareAction(this).setPlatform(share_media)
                            .withMedia(new UMImage(this, new File(sharePath)))
                            .setCallback(this).share();
                }
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }

        } else {
            Logger.info(TAG, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        coverView.setVisibility(View.VISIBLE);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new RateTestShareListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.info(TAG, "start");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.info(TAG, "result");
        // Message codes are 1 for success, 2 for error and 3 for cancel, matched in
        // ShareHandler.handleMessage.
        shareHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.info(TAG, "fail" + throwable.toString());
        shareHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Logger.info(TAG, "cancel");
        shareHandler.sendEmptyMessage(3);
    }

    /**
     * Holds the activity weakly, so messages that arrive after it is gone are dropped; unknown
     * codes are ignored.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<RateTestShareActivity> activityRef;

        ShareHandler(RateTestShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateTestShareActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.showSuccessToast2();
                        break;
                    case 2:
                        activity.showFailToast();
                        break;
                    case 3:
                        activity.showCancelToast();
                        break;
                }
            }
        }
    }
}
