/*
 * Builds a shareable plank card showing the session's duration and calories plus the user's name
 * and avatar, with an optional photo taken by camera or picked from the gallery. Sharing hides the
 * cover view, copies contentLayout's drawing cache into a bitmap, writes it as a PNG on external
 * storage, and sends it either through a system chooser or through a UMeng ShareAction. Request
 * codes link the calls to their callbacks: 1 is a camera capture, 2 a gallery pick, 3 the camera
 * permission request. UMeng callbacks arrive through the UMShareListener methods, which post codes
 * 1, 2 or 3 to ShareHandler, and that handler turns them into toasts. The photo and share dialogs
 * hand this activity to separate listener classes, and the non-private final methods are what
 * those classes can call.
 */
package com.eltavel.fitup.sport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.RoundRectangeImageView;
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

public class PlankShareActivity extends BaseActivity implements View.OnClickListener ,UMShareListener {

    private final String TAG = "IndoorSportShareActivity";

    private ImageButton backButton;
    private ImageButton shareButton;

    private RelativeLayout contentLayout;

    private CircularCoverView coverView;
    private RoundRectangeImageView plankImageView;

    private RoundedImageView avatarView;
    private TextView nameView;

    private TextView calorieView;
    private TextView calorieDesView;

    private TextView durationView;
    private TextView durationDesView;

    private TextView plankTextView;

    private RelativeLayout photoAddLayout;
    private RadioButton photoAddRadio;

    private RelativeLayout photoDelLayout;
    private TextView photoDelView;

    private long duration;
    private float calorie;

    /**
     * Set only after a camera or gallery image decodes successfully. Tapping the photo toggles the
     * delete overlay only while this is true.
     */
    private boolean hasPhoto;
    /**
     * Tracks whether photoDelLayout is currently shown, so that a tap on the photo can flip it.
     */
    private boolean photoDelVisible;

    /**
     * Where the camera app is asked to write its image. Set in launchCamera and read when request
     * code 1 returns.
     */
    private Uri photoUri;

    private ShareDialog shareDialog;

    private Dialog photoDialog;
    private View photoShellView;
    private View photoView;
    private TextView takePhotoView;
    private TextView choosePhotoView;
    private Button photoCancelButton;

    private ShareHandler handler;
    /**
     * A standalone copy of the drawing cache, so it survives after the cache is disabled.
     */
    private Bitmap screenshot;
    /**
     * Empty until shareScreenshot builds the fixed PNG path.
     */
    private String sharePath = "";
    private VisitDao visitInfoManager;

    /**
     * Holds the activity only through a WeakReference, so queued toast messages do not keep a
     * finished activity reachable. Codes 1, 2 and 3 mean success, failure and cancel; any other
     * code is ignored.
     */
    private static class ShareHandler extends Handler{

        private WeakReference<PlankShareActivity> activityRef;

        ShareHandler(PlankShareActivity activity){
            activityRef = new WeakReference<PlankShareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the activity has already been collected, the message is dropped without effect.
            PlankShareActivity activity = activityRef.get();
            if (activity != null){
                switch (msg.what){
                    case 1:
                        activity.showShareSuccessToast();
                        break;
                    case 2:
                        activity.showShareFailToast();
                        break;
                    case 3:
                        activity.showShareCancelToast();
                        break;
                }
            }
        }
    }

    private void showShareCancelToast(){
        showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showShareFailToast(){
        showInfoToast(getString(R.string.app_share_fail));
    }

    private void showShareSuccessToast(){
        showSuccessToast(getString(R.string.app_share_success));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank_share);

        loadIntentExtras();
        bindViews();
        fillViews();
        bindClickListeners();
    }

    private void loadIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            duration = intent.getLongExtra("duration",0L);
            calorie = intent.getFloatExtra("calorie",0f);
        }
    }

    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);
        shareButton = (ImageButton)findViewById(R.id.ib_share);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_content);

        coverView = (CircularCoverView)findViewById(R.id.ccv_plank);
        plankImageView = (RoundRectangeImageView)findViewById(R.id.iv_plank);

        avatarView = (RoundedImageView)findViewById(R.id.riv_icon);
        nameView = (TextView)findViewById(R.id.tv_name);

        calorieView = (TextView)findViewById(R.id.tv_calorie);
        calorieDesView = (TextView)findViewById(R.id.tv_calorie_des);

        durationView = (TextView)findViewById(R.id.tv_duration);
        durationDesView = (TextView)findViewById(R.id.tv_duration_des);

        plankTextView = (TextView)findViewById(R.id.tv_plank);

        photoAddLayout = (RelativeLayout)findViewById(R.id.rl_photo_add);
        photoAddRadio = (RadioButton)findViewById(R.id.rb_photo_add);

        photoDelLayout = (RelativeLayout)findViewById(R.id.rl_photo_del);
        photoDelView = (TextView)findViewById(R.id.tv_photo_del);
    }

    /**
     * Starts with the add-photo control visible and the delete control hidden. The handler is
     * created here, before any share callback can post to it.
     */
    private void fillViews(){
        applyTypeface();

        handler = new ShareHandler(this);

        photoAddLayout.setVisibility(View.VISIBLE);
        photoDelLayout.setVisibility(View.INVISIBLE);

        // The int cast truncates the calories, so 7.8 shows as "7".
        calorieView.setText(((int)calorie)+"");
        durationView.setText(UnitConverter.formatMillisMinutesSeconds(duration));

        // A user result supplies the name and avatar. Otherwise the visit record supplies only the
        // name.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null){
                nameView.setText(userInfo.getName());
                ImageLoader.loadAvatar(this,userInfo.getProfilePhoto(),avatarView);
            }
        }else {
            if (visitInfoManager == null){
                visitInfoManager = new VisitDao(this);
            }
            VisitInfo info = visitInfoManager.loadVisit();
            if (info != null){
                nameView.setText(info.getName());
            }
        }
    }

    private void applyTypeface(){
        nameView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieView.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        durationView.setTypeface(FontManager.getInstance(this).getDinMedium());
        durationDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        plankTextView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        photoAddRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        photoDelView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        plankImageView.setOnClickListener(this);
        photoAddLayout.setOnClickListener(this);
        photoDelLayout.setOnClickListener(this);
    }

    /**
     * Clearing a photo removes both the bitmap and the frame background, resets hasPhoto, and
     * shows the add control again. A tap on the photo does nothing while hasPhoto is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                showShareDialog();
                break;
            case R.id.iv_plank:
                if (hasPhoto) {
                    if (photoDelVisible) {
                        photoDelLayout.setVisibility(View.INVISIBLE);
                        photoDelVisible = false;
                    } else {
                        photoDelLayout.setVisibility(View.VISIBLE);
                        photoDelVisible = true;
                    }
                }
                break;
            case R.id.rl_photo_add:
                showPhotoDialog();
                break;
            case R.id.rl_photo_del:
                plankImageView.setImageBitmap(null);
                plankImageView.setBackground(null);
                hasPhoto = false;
                photoDelLayout.setVisibility(View.INVISIBLE);
                photoAddLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Removes every pending callback and message, so that no queued share toast runs after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Code 3 is the camera permission request. On a grant the camera starts with request code 1,
     * which onActivityResult handles as a capture. An empty results array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3){
            if (grantResults.length > 0){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    launchCamera(1);
                }else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    /**
     * The result is forwarded to UMShareAPI before the resultCode check, so UMeng also receives
     * cancelled and failed results. Every other case is ignored unless it is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 1:
                // The image is decoded from the file the camera wrote to photoUri. A null bitmap
                // leaves the card unchanged.
                if (photoUri != null){
                    Bitmap bitmap = BitmapUtil.decodeUri(this,photoUri);
                    if (bitmap != null){
                        plankImageView.setImageBitmap(bitmap);
                        // The sp_share_bg drawable is set as the background behind the photo, and
                        // the add control is hidden only after the image loads.
                        Drawable bg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg));
                        plankImageView.setBackground(bg);
                        hasPhoto = true;
                        photoAddLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 2:
                Uri uri = data.getData();
                if (uri != null){
                    // Looks up the file path in the DATA column. With no row, no column or a null
                    // value, the picked content uri is decoded directly instead.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri,filePathColumn,null,null,null);
                    if (cursor != null){
                        String imagePath = null;
                        if (cursor.moveToFirst()){
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0){
                                imagePath = cursor.getString(columnIndex);
                            }
                        }
                        // The cursor is closed before decoding, whether or not a path was found.
                        cursor.close();
                        Uri localUri = imagePath != null ? Uri.fromFile(new File(imagePath)) : uri;
                        if (localUri != null){
                            Bitmap bitmap = BitmapUtil.decodeUri(this,localUri);
                            if (bitmap != null){
                                plankImageView.setImageBitmap(bitmap);
                                Drawable bg = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg));
                                plankImageView.setBackground(bg);
                                hasPhoto = true;
                                photoAddLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Each capture goes to the same plankSportShare.jpg under /photo/ on external storage,
     * replacing the previous image. From Android N on, a FileProvider content uri with a read
     * grant replaces the file uri. The result returns to onActivityResult under the given
     * requestCode.
     */
    final void launchCamera(int requestCode){
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/photo/");
        if (!dir.exists()){
            dir.mkdirs();
        }
        File photoFile = new File(dir,"plankSportShare.jpg");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            photoUri = FileProvider.getUriForFile(this,"com.eltavel.fitup.fileprovider",photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            photoUri = Uri.fromFile(photoFile);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        startActivityForResult(intent,requestCode);
    }

    /**
     * The cover view is hidden for the capture and shown again at the end of every path that
     * completes normally. The target platform matters only when system is false.
     */
    final void shareScreenshot(SHARE_MEDIA target,boolean system) {
        coverView.setVisibility(View.INVISIBLE);
        contentLayout.setDrawingCacheEnabled(true);
        screenshot = contentLayout.getDrawingCache();
        // The cache is copied before setDrawingCacheEnabled(false), because disabling the cache
        // destroys the bitmap it holds.
        screenshot = null != screenshot ? Bitmap.createBitmap(screenshot) : null;
        contentLayout.setDrawingCacheEnabled(false);
        if (screenshot != null) {
            // The path is fixed, so any existing file is deleted and the new screenshot replaces
            // the previous share image.
            String imageDir = Environment.getExternalStorageDirectory().getPath()+ "/WoFit/share/";
            sharePath = imageDir + "plankShare.png";
            File dir = new File(imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(sharePath);
            if (file.exists()) {
                file.delete();
            }

            boolean saved ;
            try {
                file.createNewFile();
                FileOutputStream output = new FileOutputStream(sharePath);
                // PNG is lossless, so the quality argument 100 has no effect. Any exception while
                // creating or writing the file counts as a failed save.
                saved = screenshot.compress(Bitmap.CompressFormat.PNG, 100, output);
            }catch (Exception e){
                e.printStackTrace();
                saved = false;
            }

            if (saved){
                // The system path shares the saved file through ACTION_SEND. The UMeng path reports
                // back through this activity's UMShareListener methods.
                if (system){
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        uri = FileProvider.getUriForFile(this,"com.eltavel.fitup.fileprovider",file);
                    }else{
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    // The read grant lets the receiving app open the content uri used from Android
                    // N on.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent,getString(R.string.app_share_to)));
                }else {
                    // The UMeng path sends to the chosen platform and reports back through this
                    // activity's UMShareListener methods.
                    UMImage image = new UMImage(PlankShareActivity.this,new File(sharePath));
                    new ShareAction(PlankShareActivity.this)
                            .setPlatform(target)
                            .withMedia(image)
                            .setCallback(this)
                            .share();
                }
            }else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        }else {
            Logger.info(TAG,"screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the gallery for external images; the chosen uri returns to onActivityResult under
     * requestCode.
     */
    final void pickPhoto(int requestCode){
        Intent intent = new Intent(Intent.ACTION_PICK
                ,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestCode);
    }

    /**
     * The dialog and its views are built on first use and reused after that. Each listener
     * receives this activity.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new CustomDialog(this);
            photoShellView = LayoutInflater.from(this).inflate(R.layout.view_photo_shell, null);
            photoView = photoShellView.findViewById(R.id.view_photo);
            takePhotoView = (TextView) photoShellView.findViewById(R.id.tv_take_photo);
            choosePhotoView = (TextView)photoShellView.findViewById(R.id.tv_choose_photo);
            photoCancelButton = (Button)photoShellView.findViewById(R.id.btn_photo_cancel);

            takePhotoView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            choosePhotoView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            photoCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            photoView.setOnClickListener(new PlankShareClickListener(this));
            takePhotoView.setOnClickListener(new PlankCameraClickListener(this));
            choosePhotoView.setOnClickListener(new PlankSecondaryClickListener(this));
            photoCancelButton.setOnClickListener(new PlankShareCloseClickListener(this));

            photoDialog.setContentView(photoShellView);
        }

        photoDialog.show();
    }

    /**
     * Does nothing if the photo dialog has never been created.
     */
    final void dismissPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
    }

    /**
     * Created once; touching outside dismisses it. The chosen channel is handled by
     * PlankShareChannelListener.
     */
    private void showShareDialog(){
        if (shareDialog == null){
            shareDialog = new ShareDialog(this,new PlankShareChannelListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    /**
     * Does nothing if the share dialog has never been created.
     */
    final void dismissShareDialog(){
        if (shareDialog != null){
            shareDialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.info(TAG,"start");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.info(TAG,"result");
        // Posts to the handler rather than showing the toast directly. The handler was created on
        // the thread that ran onCreate, so the toast runs there.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.info(TAG,"fail"+throwable.toString());
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Logger.info(TAG,"cancel");
        handler.sendEmptyMessage(3);
    }
}
