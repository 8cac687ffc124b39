/*
 * Shows a blood pressure value and status passed in by intent, and shares a picture of them. The
 * share button opens a ShareDialog that is given a BpTestShareListener built with this activity.
 * shareScreenshot and dismissShareDialog are not private, so classes in the package can call them.
 * shareScreenshot copies the content layout into a bitmap and writes it as a PNG to one fixed file
 * on external storage. It then opens the system chooser or sends the file through the share
 * library. The library's callbacks post codes 1 to 3 to ShareResultHandler, which shows a success,
 * failure or cancel toast.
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
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.CircleView;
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

public class BpTestShareActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    private final String tag = "BpTestShareActivity";
    private ImageButton backButton;
    private ImageButton shareButton;
    private RelativeLayout contentLayout;
    private CircularCoverView coverView;

    private CircleView bpCircle;
    private TextView bpValueView;
    private TextView bpStatusView;
    /**
     * Together with bpStatus, filled only from the intent extras; if the extras are missing, both
     * stay null.
     */
    private String bpValue;
    private String bpStatus;

    private ShareDialog shareDialog;
    /**
     * A copy of the captured layout, kept after the drawing cache is released.
     */
    private Bitmap screenshot;
    /**
     * Set to the full PNG path once a capture yields a bitmap, then used again to attach the file
     * for platform sharing.
     */
    private String imagePath = "";
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper.
     */
    private ShareResultHandler resultHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test_share);
        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        backButton = findViewById(R.id.ib_back);
        shareButton = findViewById(R.id.ib_share);
        contentLayout = findViewById(R.id.rl_content);
        coverView = findViewById(R.id.ccv_bp);
        bpCircle = findViewById(R.id.cv_bp);
        bpValueView = findViewById(R.id.tv_bp_value);
        bpStatusView = findViewById(R.id.tv_bp_status);
    }

    private void initData() {
        setupTypefaces();
        resultHandler = new ShareResultHandler(this);
        // Same circle sizes as on the test screen.
        bpCircle.setMinRadius(ScreenUtil.dp2px(this, 182.3f) / 2);
        bpCircle.setMaxRadius(ScreenUtil.dp2px(this, 250f) / 2);

        Intent intent = getIntent();
        if (null != intent) {
            bpValue = intent.getStringExtra("bpValue");
            bpStatus = intent.getStringExtra("bpStatus");
        }

        bpValueView.setText(bpValue);
        bpStatusView.setText(bpStatus);
    }

    private void setupTypefaces() {
        bpValueView.setTypeface(FontManager.getInstance(this).getDinMedium());
        bpStatusView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                showShareDialog();
                break;
            default:
                break;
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
        // Removes pending toast messages so none of them run after the screen is gone.
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
    }

    final void shareScreenshot(SHARE_MEDIA media, boolean systemShare) {
        // The cover view is hidden so it stays out of the image. It is shown again at the end,
        // whatever the outcome.
        coverView.setVisibility(View.INVISIBLE);
        contentLayout.setDrawingCacheEnabled(true);
        screenshot = contentLayout.getDrawingCache();
        // getDrawingCache can return null. Otherwise the bitmap is copied, because turning the
        // cache off on the next line releases the cached one.
        screenshot = null != screenshot ? Bitmap.createBitmap(screenshot) : null;
        contentLayout.setDrawingCacheEnabled(false);
        if (null != screenshot) {
            // The folder and file name never change, so each share overwrites the previous image.
            String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            imagePath = path + "bpTestShare.png";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            boolean result = false;
            File file = new File(imagePath);
            // Any old file is deleted and a new one is created before writing.
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(imagePath);
                // result stays false if any step throws or compress reports failure, and that
                // leads to the screen-fail toast.
                result = screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result) {
                if (systemShare) {
                    Intent shareIntent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", file);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // Otherwise the image file is sent to the chosen platform, with this activity
                    // as the callback that receives the outcome.
                    new ShareAction(BpTestShareActivity.this)
                            .setPlatform(media)
                            .withMedia(new UMImage(BpTestShareActivity.this, new File(imagePath)))
                            .setCallback(BpTestShareActivity.this)
                            .share();
                }
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.log(tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        coverView.setVisibility(View.VISIBLE);
    }

    private void showShareDialog() {
        // Built once and reused; a tap outside the dialog closes it.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new BpTestShareListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    final void dismissShareDialog() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
    }

    private void showShareCancelToast() {
        showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showShareFailToast() {
        showInfoToast(getString(R.string.app_share_fail));
    }

    private void showShareSuccessToast() {
        showSuccessToast(getString(R.string.app_share_success));
    }

    /**
     * This is the share callback from UMShareListener, an overload separate from the activity
     * lifecycle onStart().
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.log(tag, "start");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.log(tag, "result");
        // Share outcomes are posted as messages rather than shown directly: 1 means success, 2
        // failure and 3 cancel.
        resultHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.log(tag, "fail" + throwable.toString());
        resultHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Logger.log(tag, "cancel");
        resultHandler.sendEmptyMessage(3);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * If the activity is gone, the message is dropped.
     */
    private static class ShareResultHandler extends Handler {
        private WeakReference<BpTestShareActivity> activityRef;

        ShareResultHandler(BpTestShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpTestShareActivity activity = activityRef.get();
            if (activity != null) {
                // Codes match those sent by onResult, onError and onCancel; any other code is
                // ignored.
                switch (msg.what) {
                    case 1:
                        activity.showShareSuccessToast();
                        break;
                    case 2:
                        activity.showShareFailToast();
                        break;
                    case 3:
                        activity.showShareCancelToast();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
