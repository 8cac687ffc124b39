/*
 * Shows saved pictures in a three-column grid. setupList creates the handler and an empty list
 * shared with the adapter, then starts PictureListLoader on a new thread. A message with what 1
 * sent to PictureHandler makes refreshPictures redraw the grid on the thread that created the
 * handler, which is the UI thread here. The handler must exist before the loader starts, and
 * onDestroy clears its queue so that pending messages are dropped.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.PictureAdapter;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 图片列表界面
 */

public class ShowPictureListActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "ShowPictureListActivity";
    private ImageButton backButton;
    private TextView titleView;
    ArrayList<String> pictures;

    private RecyclerView recyclerView;
    private PictureAdapter pictureAdapter;
    /**
     * Created in setupList during onCreate, so the no-argument Handler constructor binds it to the
     * main thread's looper.
     */
    PictureHandler handler;
    String picturePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);

        initViews();
        setupList();
        setListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_pic);
    }

    private void setupList() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        handler = new PictureHandler(this);
        // Folder under the external storage root, ending in a slash so a file name can be appended
        // directly.
        picturePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/picture/";

        pictures = new ArrayList<>();
        pictureAdapter = new PictureAdapter(this, pictures);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(pictureAdapter);

        if (recyclerView.getRecycledViewPool() != null) {
            // Lets the pool keep up to 10 spare views of view type 0 for reuse while the grid
            // scrolls.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        }

        loadPictures();
    }

    private void loadPictures() {
        new Thread(new PictureListLoader(this)).start();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        pictureAdapter.setListener(new PictureItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void refreshPictures() {
        // Redraws the whole grid from the shared pictures list, which must happen on the UI
        // thread.
        pictureAdapter.notifyDataSetChanged();
        Logger.log(tag, "pics.size=" + pictures.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    static class PictureHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a finished activity alive; once the
         * reference is cleared, messages do nothing.
         */
        private WeakReference<ShowPictureListActivity> activityRef;

        PictureHandler(ShowPictureListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowPictureListActivity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    // Only what 1 is handled; any other code is ignored.
                    case 1:    //展示
                        activity.refreshPictures();
                        break;
                }
            }
        }
    }
}
