/*
 * Shows the result of an indoor workout as a shareable card and sends out a picture of that card.
 * Distance, elapsed seconds and calories arrive as intent extras and are formatted for metric or
 * imperial units in initData. The user's name and avatar come from the application's login bean
 * or, failing that, from the stored visitor record. The user can add a photo from the camera or
 * the gallery, which onActivityResult decodes into photoImage, while hasPhoto and photoShown track
 * that photo and its delete overlay. Sharing captures contentLayout with the editing controls
 * hidden, writes it as a PNG and hands it to the system chooser or to the UMeng ShareAction, whose
 * callbacks become toasts through ShareHandler.
 */
package com.eltavel.fitup.sport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 运动分享
 */

public class IndoorSportShareActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    /**
     * Log tag used by the share callbacks and by the screenshot failure path.
     */
    private static final String tag = "IndoorSportShareActivity";

    /**
     * Checked in onRequestPermissionsResult; a grant under this code leads straight to
     * startCamera.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 3;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
     * camera app, 2 for the gallery picker.
     */
    private static final int ACTIVITY_RESULT_CODE_CAMERA = 1;
    private static final int ACTIVITY_RESULT_CODE_PICK = 2;

    /**
     * Created in initData on the main thread, so the codes posted by the share callbacks are
     * handled there; its pending messages are cleared in onDestroy.
     */
    private ShareHandler handler;

    private ImageButton backButton;
    private ImageButton shareButton;
    /**
     * The view captured as the share image; whatever is visible inside it when shareScreenshot
     * runs ends up in the picture.
     */
    private RelativeLayout contentLayout;

    /**
     * Hidden during capture and shown again afterwards, so it never appears in the shared image.
     */
    private CircularCoverView coverView;
    private RoundedImageView iconImage;
    private TextView nameText;
    private TextView distanceText;
    private TextView distanceDesText;
    private TextView speedText;
    private TextView speedDesText;
    private TextView timeText;
    private TextView timeDesText;
    private TextView calorieText;
    private TextView calorieDesText;

    /**
     * Shows the default avatar until a photo is decoded into it; tapping it toggles photoDelLayout
     * only while hasPhoto is true.
     */
    private RoundedImageView photoImage;
    /**
     * Visible while no photo is set; it opens the photo dialog and is hidden during capture.
     */
    private RelativeLayout photoAddLayout;
    private RadioButton photoAddRadio;
    /**
     * Overlay that removes the photo; it starts invisible and is toggled by taps on photoImage.
     */
    private RelativeLayout photoDelLayout;
    private TextView photoDelText;

    /**
     * Built once, on first use, by showPhotoDialog and reused afterwards; the views below belong
     * to its content.
     */
    private Dialog photoDialog;
    private View photoShellView;
    private View photoView;
    private TextView takePhotoText;
    private TextView choosePhotoText;
    private Button cancelPhotoButton;

    /**
     * Share menu created on first use; the chosen channel reaches IndoorSportShareChannelListener.
     */
    private ShareDialog shareMenuDialog;

    /**
     * Workout values from the intent. Distance is treated as kilometres, since the imperial branch
     * converts it with kmToMiles, and secondCount is the elapsed time in seconds; all three stay 0
     * when the extras are absent.
     */
    private float distance;
    private int secondCount;
    private float calorie;
    /**
     * hasPhoto becomes true once a camera or gallery image is decoded into photoImage and false
     * after deletion; photoShown records whether the delete overlay is currently visible.
     */
    private boolean hasPhoto;
    private boolean photoShown;

    /**
     * Opened only when no login bean is available.
     */
    private VisitDao visitInfoDao;

    /**
     * Latest captured card image, replaced on every share attempt.
     */
    private Bitmap screenshot;

    /**
     * Location the camera app is told to write to; startCamera sets it and the camera result reads
     * it back.
     */
    private Uri photoUri;
    /**
     * Path of the last PNG target built by shareScreenshot; it is set before the file is written,
     * so it holds the path even when saving then fails.
     */
    private String sharePath = "";

    /**
     * The three share toasts are called only from ShareHandler, one for each message code.
     */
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
     * Order matters: the extras must be read before initData formats them, and initViews must run
     * before initData and initListeners touch the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_sport_share);

        readIntentExtras();
        initViews();
        initData();
        initListeners();
    }

    private void readIntentExtras() {

        // With no intent the fields keep their zero defaults; the calorie default reuses the
        // field, which is still 0 at this point.
        Intent intent = this.getIntent();
        if (intent != null) {
            distance = intent.getFloatExtra("distance", 0);
            secondCount = intent.getIntExtra("secondCount", 0);
            calorie = intent.getFloatExtra("calorie", calorie);
        }
    }

    private void initViews() {

        backButton = (ImageButton) this.findViewById(R.id.ib_back);
        shareButton = (ImageButton) this.findViewById(R.id.ib_share);
        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
        coverView = (CircularCoverView) this.findViewById(R.id.ccv_indoor);
        iconImage = (RoundedImageView) this.findViewById(R.id.riv_icon);
        nameText = (TextView) this.findViewById(R.id.tv_name);
        distanceText = (TextView) this.findViewById(R.id.tv_distance);
        distanceDesText = (TextView) this.findViewById(R.id.tv_distance_des);
        speedText = (TextView) this.findViewById(R.id.tv_speed);
        speedDesText = (TextView) this.findViewById(R.id.tv_speed_des);
        timeText = (TextView) this.findViewById(R.id.tv_time);
        timeDesText = (TextView) this.findViewById(R.id.tv_time_des);
        calorieText = (TextView) this.findViewById(R.id.tv_calorie);
        calorieDesText = (TextView) this.findViewById(R.id.tv_calorie_des);
        photoImage = (RoundedImageView) this.findViewById(R.id.riv_photo);
        photoAddLayout = (RelativeLayout) this.findViewById(R.id.rl_photo_add);
        photoAddRadio = (RadioButton) this.findViewById(R.id.rb_photo_add);
        photoDelLayout = (RelativeLayout) this.findViewById(R.id.rl_photo_del);
        photoDelText = (TextView) this.findViewById(R.id.tv_photo_del);
    }

    /**
     * Pace is elapsed seconds divided by distance, so 1800 s over 5 km gives 360, which
     * formatMinutesSeconds renders. A zero distance uses the fixed zero-pace text instead, because
     * float division by zero yields Infinity and the int cast would turn it into
     * Integer.MAX_VALUE.
     */
    private void initData() {

        initTypeface();
        // The handler must exist before any share can start, since the UMeng callbacks post to it.
        handler = new ShareHandler(this);
        // Initial photo state: the add control is shown and the delete overlay hidden, matching
        // hasPhoto and photoShown both being false.
        photoAddLayout.setVisibility(View.VISIBLE);
        photoDelLayout.setVisibility(View.INVISIBLE);
        String speedStr;
        boolean isMetric = PrefsUtils.isMetricSystem(getApplicationContext());
        if (isMetric) {   //米制

            distanceDesText.setText(R.string.app_sport_distance_unit);
            distanceText.setText(UnitConverter.formatFloatText(distance));
            speedStr = distance == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (secondCount / distance));
            speedText.setText(speedStr);
        } else {//英制
            distanceDesText.setText(R.string.app_sport_distance_unit2);
            distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance)));
            // Pace is seconds divided by the distance in miles; distance is also shown in miles by
            // way of kmToMiles.
            speedStr = distance == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (secondCount / UnitConverter.kmToMiles(distance)));
            speedText.setText(speedStr);
        }

        // Calories are truncated, not rounded, so 123.8 shows as 123.
        calorieText.setText((int) calorie + "");
        timeText.setText(UnitConverter.formatDuration(secondCount));

        // A logged-in user supplies both name and avatar; a visitor record supplies only the name,
        // and iconImage is not loaded in that case.
        UserInfoResultBean bean = ((MyApplication) getApplication()).getUirb();
        if (bean != null) {

            UserInfo info = bean.getUserinfo();
            if (info != null) {

                nameText.setText(info.getName());
                ImageLoader.loadImage(this, info.getProfilePhoto(), iconImage);
            }
        } else {

            // The DAO is created on first use only.
            if (visitInfoDao == null) {

                visitInfoDao = new VisitDao(this);
            }

            VisitInfo visitInfo = visitInfoDao.loadVisit();
            if (visitInfo != null) {

                nameText.setText(visitInfo.getName());
            }
        }
    }

    /**
     * Numbers use the DIN face and labels use the Source Han face, all through the shared
     * FontManager instance.
     */
    private void initTypeface() {

        nameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        distanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
        distanceDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        speedText.setTypeface(FontManager.getInstance(this).getDinMedium());
        speedDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        timeText.setTypeface(FontManager.getInstance(this).getDinMedium());
        timeDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoAddRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoDelText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * All five clickable views route to onClick in this activity.
     */
    private void initListeners() {

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        photoAddLayout.setOnClickListener(this);
        photoDelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_back: {

                finish();
            }
            break;

            case R.id.ib_share: {

                showShareDialog();
            }
            break;

            // A tap toggles the delete overlay only when a photo is set; photoShown mirrors the
            // overlay's visibility so shareScreenshot can restore it after capture.
            case R.id.riv_photo: {

                if (hasPhoto) {

                    if (photoShown) {

                        photoDelLayout.setVisibility(View.INVISIBLE);
                        photoShown = false;
                    } else {

                        photoDelLayout.setVisibility(View.VISIBLE);
                        photoShown = true;
                    }
                }
            }
            break;

            case R.id.rl_photo_add: {

                showPhotoDialog();
            }
            break;

            // Deleting puts the bundled avatar mipmap back into photoImage and restores the
            // no-photo layout.
            case R.id.rl_photo_del: {

                photoImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_avatar_big));
                hasPhoto = false;
                photoDelLayout.setVisibility(View.INVISIBLE);
                photoAddLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending share messages so no toast is queued against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, which the platform delivers when the request is
        // interrupted, is treated like a denial.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startCamera(ACTIVITY_RESULT_CODE_CAMERA);
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the UMeng share SDK first, whatever the request code, so
        // the results of its own share flows reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed camera and gallery results change nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                //-----拍照返回
                case ACTIVITY_RESULT_CODE_CAMERA: {

                    // The camera app writes the image to the photoUri set by startCamera, and the
                    // result intent itself is not read. If decoding yields null, the no-photo
                    // state stays.
                    if (photoUri != null) {

                        Bitmap bitmap = BitmapUtil.decodeUri(this, photoUri);
                        if (bitmap != null) {

                            photoImage.setImageBitmap(bitmap);
                            hasPhoto = true;
                            photoAddLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                }

                //-----------选取照片返回
                case ACTIVITY_RESULT_CODE_PICK: {
                    // The gallery returns a content URI, and the DATA column is queried for a file
                    // path. When a path is found the URI is replaced by a file URI; otherwise the
                    // content URI is decoded directly. A null cursor skips decoding entirely.
                    Uri uri = data.getData();
                    String[] pro = {MediaStore.Images.Media.DATA};

                    if (uri != null) {

                        Cursor cursor = this.getContentResolver().query(uri, pro, null, null, null);
                        if (cursor != null) {

                            String path = null;
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(pro[0]);
                                if (columnIndex >= 0) {
                                    path = cursor.getString(columnIndex);
                                }
                            }
                            // Closed before decoding, whether or not a row was found.
                            cursor.close();
                            if (path != null) {
                                uri = Uri.fromFile(new File(path));
                            }
                            if (uri != null) {

                                Bitmap bitmap = BitmapUtil.decodeUri(this, uri);
                                if (bitmap != null) {

                                    photoImage.setImageBitmap(bitmap);
                                    hasPhoto = true;
                                    photoAddLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    //-----拍照
    final void startCamera(int code) {

        // The camera writes to a fixed file under external storage at /photo/indoorSportShare.jpg,
        // so each capture overwrites the previous one.
        File location = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");

        if (!location.exists()) {
            location.mkdirs();
        }

        File photo = new File(location, "indoorSportShare.jpg");
        Intent intent = new Intent();

        // From API 24, a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used and read permission is granted. The authority must
        // match a provider declared for this app, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= 24) {

            photoUri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", photo);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {

            photoUri = Uri.fromFile(photo);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result comes back to onActivityResult under code.
        startActivityForResult(intent, code);
    }

    //-----截屏分享
    final void shareScreenshot(SHARE_MEDIA platform, boolean isSystemShare) {

        // Hides the editing controls and the cover so the capture shows only the card: the delete
        // overlay if it is up, or the add control when there is no photo.
        if (hasPhoto) {

            if (photoShown) {

                photoDelLayout.setVisibility(View.INVISIBLE);
            }
        } else {

            photoAddLayout.setVisibility(View.INVISIBLE);
        }

        coverView.setVisibility(View.INVISIBLE);
        //-----获取屏幕截屏
        contentLayout.setDrawingCacheEnabled(true);
        // The drawing cache holds the layout's current rendering. The createBitmap result is kept
        // rather than the cache bitmap, which belongs to the view and is released when the cache
        // is disabled; a null cache means the capture failed.
        screenshot = contentLayout.getDrawingCache();
        screenshot = null != screenshot ? Bitmap.createBitmap(screenshot) : null;
        contentLayout.setDrawingCacheEnabled(false);

        if (screenshot != null) {

            //-----保存截屏
            String dir = Environment.getExternalStorageDirectory().getPath();
            // The output is always external storage /WoFit/share/indoorShare.png, and any older
            // file is deleted first so the share sees only this capture.
            dir += "/WoFit/share/";
            sharePath = dir + "indoorShare.png";
            File tempDir = new File(dir);
            if (!tempDir.exists()) {

                tempDir.mkdirs();
            }
            File file = new File(sharePath);
            if (file.exists()) {

                file.delete();
            }
            // Stays false if creating or writing the file throws, which leads to the failure
            // toast.
            boolean saveSuccess = false;
            try {

                file.createNewFile();
                FileOutputStream out = new FileOutputStream(sharePath);
                // PNG is lossless, so the quality argument 100 has no effect on it.
                saveSuccess = screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {

                e.printStackTrace();
            }
            //-----截屏保存成功
            if (saveSuccess) {

                // System share sends the file through the chooser and ignores platform. Otherwise
                // UMeng shares to platform and reports back through this activity's
                // UMShareListener methods.
                if (isSystemShare) {

                    Uri uri;
                    Intent sendIntent = new Intent();
                    // Same API 24 rule as in startCamera: a content URI with read permission for
                    // the receiving app.
                    if (Build.VERSION.SDK_INT >= 24) {

                        uri = FileProvider.getUriForFile(this, "com.eltavel.fitup.fileprovider", file);
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {

                        uri = Uri.fromFile(file);
                    }
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("image/*");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.app_share_to)));
                } else {

                    new ShareAction(this).setPlatform(platform)
                            .withMedia(new UMImage(this, new File(sharePath))).setCallback(this).share();
                }
            }
            //-----截屏保存失败
            else {

                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {

            Logger.info(tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }

        // Restores exactly what the hiding step hid; this runs after every outcome, including a
        // capture or save failure.
        if (hasPhoto) {

            if (photoShown) {

                photoDelLayout.setVisibility(View.VISIBLE);
            }
        } else {

            photoAddLayout.setVisibility(View.VISIBLE);
        }

        coverView.setVisibility(View.VISIBLE);
    }

    //-----从相册选取
    final void pickPhoto(int code) {

        // The picker's answer is handled in onActivityResult under code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, code);
    }

    /**
     * The dialog and its views are built once and then reused; each of the four clickable views
     * gets its own listener holding this activity.
     */
    private void showPhotoDialog() {

        if (photoDialog == null) {
            photoDialog = new CustomDialog(this);

            photoShellView = LayoutInflater.from(this).inflate(R.layout.view_photo_shell, null);
            photoView = photoShellView.findViewById(R.id.view_photo);
            takePhotoText = (TextView) photoShellView.findViewById(R.id.tv_take_photo);
            choosePhotoText = (TextView) photoShellView.findViewById(R.id.tv_choose_photo);
            cancelPhotoButton = (Button) photoShellView.findViewById(R.id.btn_photo_cancel);

            takePhotoText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            choosePhotoText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            cancelPhotoButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            photoView.setOnClickListener(new IndoorSportShareClickListener(this));
            takePhotoText.setOnClickListener(new IndoorSportCameraClickListener(this));
            choosePhotoText.setOnClickListener(new IndoorSportSecondaryClickListener(this));
            cancelPhotoButton.setOnClickListener(new IndoorSportShareCloseClickListener(this));

            photoDialog.setContentView(photoShellView);
        }

        photoDialog.show();
    }

    /**
     * Does nothing if the dialog has not been built yet.
     */
    final void dismissPhotoDialog() {

        if (photoDialog != null) {
            photoDialog.dismiss();
        }
    }

    /**
     * Created once with the channel listener; a touch outside the menu dismisses it.
     */
    private void showShareDialog() {

        if (shareMenuDialog == null) {

            shareMenuDialog = new ShareDialog(this, new IndoorSportShareChannelListener(this));
            shareMenuDialog.setCanceledOnTouchOutside(true);
        }
        shareMenuDialog.show();
    }

    /**
     * Does nothing if the menu has not been created yet.
     */
    final void dismissShareDialog() {

        if (shareMenuDialog != null) {

            shareMenuDialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

        Logger.info(tag, "start");
    }

    /**
     * The UMeng callbacks only log and post a code to handler (1 success, 2 failure, 3 cancel);
     * the toast appears when ShareHandler handles the message.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {

        Logger.info(tag, "result");
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        Logger.info(tag, "fail" + throwable.toString());
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

        Logger.info(tag, "cancel");
        handler.sendEmptyMessage(3);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; if the
     * activity has already been collected, the message is dropped.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<IndoorSportShareActivity> activityRef;

        ShareHandler(IndoorSportShareActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IndoorSportShareActivity activity = activityRef.get();
            if (activity != null) {

                // Codes match those posted by onResult, onError and onCancel; any other code is
                // ignored.
                switch (msg.what) {

                    case 1: {

                        activity.showShareSuccessToast();
                    }
                    break;
                    case 2: {

                        activity.showShareFailToast();
                    }
                    break;
                    case 3: {

                        activity.showShareCancelToast();
                    }
                    break;
                }
            }
        }
    }
}
