/*
 * Shows a live phone-camera preview on a SurfaceView and calls startCamera on VPOperateManager so
 * a connected device enters its camera mode. onCreate finds the views, scans for the front and
 * back camera ids, builds the helper listeners, starts a background PhotoListLoader and checks the
 * camera permission; the preview can start only once cameraPermitted is true. The camera is opened
 * lazily in startPreview and closed in releaseCamera. onPause, surfaceChanged and surfaceDestroyed
 * release it, and onResume and surfaceCreated start it again. PhotoHandler turns message 1 into a
 * refresh of photoView with the last entry of photoPaths.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ICameraDataListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 拍照界面
 */
public class TakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {

    private final String tag = "TakePhotoActivity";

    // 界面元素
    private ImageButton lightButton,changeOrientationButton,takePhotoButton,backButton;
    ImageView photoView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Built in initData. The same bleWriteResponse is passed to both startCamera and stopCamera,
     * and onDestroy sets it to null.
     */
    private ICameraDataListener cameraDataListener;
    private IBleWriteResponse bleWriteResponse;
    private View.OnClickListener clickListener;

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed screen alive.
     */
    PhotoHandler handler;

    /**
     * Read by showLastPhoto, which treats the last element as the newest photo; null or empty
     * means nothing is shown.
     */
    List<String> photoPaths; // 照片地址列表

    /**
     * Gates startPreview. It becomes true below Android M, when the permission was already
     * granted, or after a granted request result.
     */
    private boolean cameraPermitted;

    String picturePath; // 照片存放地址

    File pictureDir;
    String pictureName; // 图片文件名
    boolean initialized;

    /**
     * Null whenever no camera is open; startPreview opens one only in that state.
     */
    Camera camera; // 相机

    Camera.PictureCallback pictureCallback; // 拍照成功回调

    /**
     * Read only when startPreview opens a camera, so a change takes effect after the current
     * camera has been released.
     */
    boolean useFrontCamera = false; // 使用前置相机

    /**
     * -1 stays when the scan in initData finds no camera with that facing.
     */
    int frontCameraId = -1;
    private int backCameraId = -1;
    /**
     * previewing becomes true only after camera.startPreview returns; flashOn picks the flash mode
     * each time startPreview configures the camera.
     */
    boolean previewing, flashOn = false,taking;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        // The order matters: initData calls surfaceView.getHolder(), so the views must be found
        // first, and bindClickListeners uses the surfaceHolder and clickListener that initData
        // creates.
        initViews();
        initData();
        bindClickListeners();

    }

    /**
     * 点击事件绑定
     */
    private void bindClickListeners() {
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed, which
        // open and release the camera as the surface comes and goes.
        surfaceHolder.addCallback(this);
        lightButton.setOnClickListener(clickListener);
        changeOrientationButton.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        takePhotoButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 处理消息
        handler = new PhotoHandler(this);
        // 预览界面
        surfaceHolder = surfaceView.getHolder();

        // 初始化事件处理
        clickListener = new TakePhotoClickListener(this);
        bleWriteResponse = new TakePhotoWriteResponse(this);
        // 获取相机ID
        final int numberOfCameras = Camera.getNumberOfCameras();
        // If several cameras share a facing, the one with the highest index wins, because later
        // matches overwrite the id.
        for (int i = 0; i < numberOfCameras; i++) { // 遍历相机
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 前置相机
                frontCameraId = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { // 后置相机
                backCameraId = i;
            }
        }

        // 照片目录
        picturePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/picture/";
        // Only wraps the path; nothing here creates the directory.
        pictureDir = new File(picturePath);

        pictureCallback = new PhotoSaveCallback(this);

        startWorker();
        // 权限确认
        checkCameraPermission();
    }

    /**
     * 启动后台线程
     */
    private void startWorker() {
        // A new thread starts on each call; initData calls this once per onCreate.
        new Thread(new PhotoListLoader(this)).start();
    }

    /**
     * 检查相机权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        // Below Android M, permissions are granted at install time, so the camera is started
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cameraPermitted = true;
            startDeviceCamera();
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match case 1 in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else { // 之前已经通过授权，这里就直接开启相机
            cameraPermitted = true;
            startDeviceCamera();
        }
    }


    /**
     * 权限征求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: // 拍照权限
                // An empty result array, which Android returns when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Only the device camera starts here. The local preview is left to the
                        // next onResume or surface callback, which now passes the cameraPermitted
                        // check.
                        startDeviceCamera();
                        cameraPermitted = true;
                    } else {
                        showInfoToast(getString(R.string.app_camer_permission_not_granted));
                    }

                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
                break;
        }
    }

    /**
     * 启动预览::指定摄像头和SurfaceHolder,初始化完成之后才能调用预览
     */
    @SuppressWarnings("deprecation")
    final void startPreview() {
        // Returning before Camera.open keeps the app from opening a camera it has no permission
        // for.
        if (!cameraPermitted) {
            return;
        }
        // Reuses an already open camera; otherwise it opens the id found during the scan for the
        // chosen facing.
        if (camera == null) {
            if (useFrontCamera) {
                camera = Camera.open(frontCameraId); // 前置相机
            } else {
                camera = Camera.open(backCameraId); // 后置相机
            }
        }

        //获取拍照参数
        Camera.Parameters parameters = camera.getParameters();
        final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size previewSize = null; // 初始化预览
        Camera.Size pictureSize = null;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // 设置预览方向
            camera.setDisplayOrientation(90);
            // 设置图片格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 设置图片尺寸大小
            previewSize = chooseSize(true, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this), sizes);
            parameters.setPreviewSize(previewSize.width,previewSize.height);
            // Pictures use the size closest to the screen, chosen from the supported picture sizes.
            pictureSize = chooseSize(true, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this), parameters.getSupportedPictureSizes());
            parameters.setPictureSize(pictureSize.width,pictureSize.height);
            // 设置连续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // 设置闪光灯
            if (hasFlash(getPackageManager())) {
                if (flashOn) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
            camera.setParameters(parameters);
            // 开始预览
            camera.startPreview();
            previewing = true;

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the chosen preview size is removed from the list, and one retry is made
            // with the next best ratio and the picture size already chosen. If the failure came
            // before a preview size was picked, no retry is made.
            if (sizes != null && previewSize != null) {
                sizes.remove(previewSize);
                try {
                    previewSize = chooseSize(true, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this), sizes);
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPictureSize(pictureSize.width,pictureSize.height);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    previewing = true;
                } catch (Exception retryException) {
                    retryException.printStackTrace();
                }
            }
        }
    }


    /**
     * 释放相机资源
     */
    final void releaseCamera() {
        // The null check lets this be called repeatedly, for example from both surfaceDestroyed
        // and onPause. Resetting camera to null lets startPreview open a fresh one.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 恢复预览并开启设备拍照
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts both the local preview and the device camera mode on each resume, mirroring
        // what onPause stops.
        startPreview();
        startDeviceCamera();
    }

    /**
     * 暂停相机资源
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 停止相机预览
        releaseCamera();
        // 发送取消指令
        stopDeviceCamera();

    }

    /**
     * 页面摧毁：
     * 1、清理消息
     * 2、释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleWriteResponse = null;
        clickListener = null;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (handler != null) {
            // Dropping all queued messages keeps showLastPhoto from running on a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 相机闪光灯
     */
    @SuppressWarnings("deprecation")
    void setFlashLight(boolean open) {
        // 1、判断手机是否有闪光灯
        if (!hasFlash(getPackageManager())) {
            showInfoToast(getString(R.string.app_device_no_flash));
            return ;
        }
        // Applies only to an open camera. flashOn is not changed here, so a reopened camera takes
        // its flash mode from flashOn instead.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (open) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                lightButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_device_shooting_lighten));
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                lightButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_device_shooting_lighten_2));
            }
            camera.setParameters(parameters);
        }

    }

    /**
     * 获取合适的尺寸
     */
    @SuppressWarnings("deprecation")
    protected Camera.Size chooseSize(boolean portrait, float width, float height, List<Camera.Size> sizes) {
        float realH, realW;
        // Portrait keeps width and height as given; landscape swaps them before the comparison.
        if (portrait) {
            realW = width;
            realH = height;
        } else {
            realW = height;
            realH = width;
        }
        Logger.log(tag, "request size width = " + width + " height = " + height);
        for (Camera.Size size : sizes) {
            Logger.log(tag, "pre size width = " + size.width + " height = " + size.height);
            // Camera sizes are matched with width against realH, so an exact screen-sized entry is
            // returned at once.
            if (size.width == realH && size.height == realW) {
                return size;
            }
        }
        // Fallback: pick the size whose width-to-height ratio is closest to realH/realW. For a
        // 1080x2340 screen, tr is about 2.17, so 2280x1080 (2.11) beats 1920x1080 (1.78). With
        // strict less-than, the first of equal candidates is kept.
        float tr = realH / realW;
        float minTr = Float.MAX_VALUE;
        float delta;
        Camera.Size retSize = null; // 设置默认尺寸
        for (Camera.Size size : sizes) {
            delta = Math.abs(tr - (float) size.width / size.height);
            if (delta < minTr) {
                minTr = delta;
                retSize = size;
            }
        }
        if (retSize != null) {
            Logger.log(tag, "retSize size width = " + retSize.width + " height = " + retSize.height);

        }
        // Null only when sizes is empty; a null list throws in the first loop.
        return retSize;
    }

    /**
     * 判断设备是否有闪光灯
     */
    public static boolean hasFlash(PackageManager pm){
        // A null PackageManager is reported as having no flash.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 开启设备相机:点击拍照
     */
    private void startDeviceCamera() {
        // Each call creates a new TakePhotoCameraListener, while the write response is shared.
        VPOperateManager.getMangerInstance(getApplicationContext()).startCamera(bleWriteResponse, new TakePhotoCameraListener(this));
    }

    private void stopDeviceCamera() {
        VPOperateManager.getMangerInstance(getApplicationContext()).stopCamera(bleWriteResponse, new EmptyCameraDataListener(this));
    }

    private void setLargestPictureSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        int width = 0, height = 0;
        // Keeps the entry with the greatest height, and the first one among equal heights. An
        // empty list leaves 0x0.
        for (Camera.Size size : sizes) {
            if (size.height > height) {
                width = size.width;
                height = size.height;
            }
        }
        parameters.setPictureSize(width,height);
        parameters.setPictureSize(width,height);
    }

    private void setCameraSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        // One size, picked from the supported picture sizes, is applied to both preview and
        // picture.
        Camera.Size size = chooseSize(true, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this), sizes);
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPictureSize(size.width, size.height);

    }
    /**
     * SurfaceView可见
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    /**
     * Surface尺寸改变时
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Releasing and reopening binds a new camera configuration to the resized surface.
        releaseCamera();
        startPreview();
    }

    /**
     * SurfaceView不可见的时候
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 刷新ImageView
     */
    private void showLastPhoto() {
        if (photoPaths == null || photoPaths.size() == 0) { // 没有拍过照片
            return;
        }
        String photoPath = photoPaths.get(photoPaths.size() - 1); // 取最后一张照片
        // The local path is turned into a file URI and loaded with a corner radius of 0.
        ImageLoader.loadRounded(getApplication(),"file://" + photoPath,0.0F,photoView);
    }

    /**
     * 处理消息Handler
     */
    static class PhotoHandler extends Handler {

        private WeakReference<TakePhotoActivity> activityRef;

        PhotoHandler(TakePhotoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TakePhotoActivity activity = activityRef.get();
            // The activity has already been collected, so the message is dropped.
            if (activity == null) { // 界面被回收了
                return;
            }
            switch (msg.what) {
                case 1: // 显示图片
                    activity.showLastPhoto();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 初始化元素
     */
    private void initViews() {
        lightButton = (ImageButton)findViewById(R.id.ib_light);
        changeOrientationButton = (ImageButton)findViewById(R.id.ib_change_orientation);
        surfaceView = (SurfaceView)findViewById(R.id.sv_photo);
        photoView = (ImageView)findViewById(R.id.iv_photo);
        takePhotoButton = (ImageButton)findViewById(R.id.ib_take_photo);
        backButton = (ImageButton)findViewById(R.id.ib_back);
    }
}
