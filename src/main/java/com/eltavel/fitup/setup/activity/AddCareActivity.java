/*
 * Lets the user find people to add by three routes: a search dialog, the phone's contacts, or
 * scanning a QR code. The contacts route checks the READ_CONTACTS permission, shows progress, and
 * reads contacts on a background thread. When reading finishes, a message to a handler created on
 * the main thread triggers an upload that queries the server by phone numbers. The QR route checks
 * the CAMERA permission, opens CaptureActivity for a result, and queries the server by the scanned
 * user id. Both routes need logged-in user info from the application object and skip the query
 * without it.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Contract;
import com.eltavel.fitup.setup.bean.QueryContractBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 添加关心界面
public class AddCareActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout toolbarLayout;
    private ImageButton backButton;
    private TextView titleView;

    private RelativeLayout searchLayout;
    private TextView searchHintView;

    private RelativeLayout contractLayout;
    private TextView phoneContractView;

    private RelativeLayout qrCodeScanLayout;
    private TextView scanQrCodeView;

    private Dialog searchDialog;
    private View searchView;
    EditText searchEditText;
    private Button cancelButton;
    ImageButton searchClearButton;
    private View searchBackgroundView;

    /**
     * Created in initData during onCreate, so it is bound to the main thread's looper; the reading
     * thread uses it to move the upload back onto the main thread.
     */
    private ContactsHandler handler;

    /**
     * Written by the background reading thread, then read on the main thread by uploadContacts
     * after the handler message. Package-private, so other classes in this package can reach it.
     */
    List<Contract> contacts;

    private final String tag = "AddCareActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_care);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchHintView = (TextView) findViewById(R.id.tv_search_hint);

        contractLayout = (RelativeLayout) findViewById(R.id.rl_contract);
        phoneContractView = (TextView) findViewById(R.id.tv_phone_contract);

        qrCodeScanLayout = (RelativeLayout) findViewById(R.id.rl_qr_code_scan);
        scanQrCodeView = (TextView) findViewById(R.id.tv_scan_qr_code);
    }

    private void initData() {
        initFonts();
        handler = new ContactsHandler(this);
    }

    private void initFonts() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        searchHintView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        phoneContractView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        scanQrCodeView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        contractLayout.setOnClickListener(this);
        qrCodeScanLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_contract: {
                checkContactsPermission();
                break;
            }
            case R.id.rl_search:
                // The toolbar is hidden while the search dialog is open; dismissSearchDialog makes
                // it visible again.
                toolbarLayout.setVisibility(View.GONE);
                showSearchDialog();
                break;

            case R.id.rl_qr_code_scan:
                startCaptureScan();
                break;

            default:
                break;
        }
    }

    private void startCaptureScan() {
        // Runtime permissions exist only from API 23. Below that the camera permission is granted
        // at install, so the scanner opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 marks the camera request; onRequestPermissionsResult opens the
                // scanner when this code comes back granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                Intent startIntent = new Intent();
                startIntent.setClass(this, CaptureActivity.class);
                startIntent.putExtra("type", 0);
                // Activity request code 1 is checked in onActivityResult. It is a separate code
                // space from the permission request code 1.
                startActivityForResult(startIntent, 1);
            }
        } else {
            Intent startIntent = new Intent();
            startIntent.setClass(this, CaptureActivity.class);
            startIntent.putExtra("type", 0);
            startActivityForResult(startIntent, 1);
        }
    }

    private void checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 marks the contacts permission request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                loadContacts();
            }
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array is treated like a refusal, and both cases show the same message.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    // 用户拒绝权限
                    showInfoToast(getString(R.string.app_contract_permission_not_granted));
                }
            } else {
                // 用户拒绝了权限
                showInfoToast(getString(R.string.app_contract_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent startIntent = new Intent();
                startIntent.setClass(this, CaptureActivity.class);
                startIntent.putExtra("type", 0);
                startActivityForResult(startIntent, 1);
            } else {
                // 拒绝权限
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only result code 161 is handled. Its "uid" extra becomes the single entry in the
            // query ids, and without user info from the application nothing is sent.
            if (resultCode == 161) {
                String resultString = data.getStringExtra("uid");
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                if (uirb != null) {
                    QueryContractBean queryContractBean = new QueryContractBean();
                    queryContractBean.setUserID(uirb.getUserID());
                    queryContractBean.setSessionID(uirb.getSessionID());
                    queryContractBean.setQueryUserIDs(new String[]{resultString});

                    queryContracts(queryContractBean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message, so a contacts read that finishes after the screen closes
        // does not start an upload.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 读取通讯录
    private synchronized void loadContacts() {
        showProgress("");
        new ContactsLoadThread(this).start();
    }

    /**
     * Holds the activity weakly so the thread does not keep a closed screen in memory; if the
     * activity has been collected, nothing is read.
     */
    private static class ContactsLoadThread extends Thread {
        private WeakReference<AddCareActivity> activityRef;

        ContactsLoadThread(AddCareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            AddCareActivity activity = activityRef.get();
            if (activity != null) {
                activity.readContacts();
            }
        }
    }

    /**
     * Message 1 means contact reading has finished. It is ignored if the activity is gone.
     */
    private static class ContactsHandler extends Handler {
        private WeakReference<AddCareActivity> activityRef;

        ContactsHandler(AddCareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddCareActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    activity.uploadContacts();
                }
            }
        }
    }

    // 获取联系人
    private void readContacts() {
        // Runs on the background thread. It reuses and clears the contacts list, then keeps only
        // contacts that have at least one phone number, taking the first number found for each.
        Cursor cursor = null;
        cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (contacts == null) {
            contacts = new ArrayList<>();
        } else {
            contacts.clear();
        }
        if (cursor != null) {
            int indexId = 0;
            int indexDisplayName = 0;
            // Column indexes are looked up only when rows exist. With zero rows they stay 0, but
            // the loop below never runs.
            if (cursor.getCount() > 0) {
                Logger.log(tag, "count > 0");
                indexId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                indexDisplayName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            } else {
                Logger.log(tag, "count ==0");
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(indexId);
                String name = cursor.getString(indexDisplayName);
                Logger.log(tag, "id=" + id + "name=" + name);
                // A separate phone query per contact, filtered by its contact id, so the cost
                // grows with the number of contacts.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (phones != null) {
                    int indexPhone = 0;
                    if (phones.getCount() > 0) {
                        indexPhone = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    }
                    // A contact with no phone row is skipped entirely.
                    if (phones.moveToFirst()) {
                        String phoneNumber = phones.getString(indexPhone);
                        Logger.log(tag, "phone=" + phoneNumber);
                        Contract contract = new Contract();
                        contract.setId(id);
                        contract.setName(name);
                        contract.setPhone(phoneNumber);
                        contacts.add(contract);
                    }
                    phones.close();
                }
            }
            cursor.close();
        }
        // The message is sent even when the cursor was null or no contacts were found, so the
        // upload step always runs and can clear the progress.
        Logger.log(tag, "contacts=" + contacts.toString());
        // 读取电话结束，通知上传
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread after reading. Without user info or a contacts list it only
     * dismisses the progress; otherwise progress stays visible while the query is made with
     * QueryCareCallback.
     */
    private void uploadContacts() {
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean uirb = application.getUirb();
        if (uirb != null  && contacts != null) {
            // The array has one slot per contact. A contact whose phone is null or empty leaves
            // its slot null rather than shrinking the array.
            String[] phones = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                Contract contract = contacts.get(i);
                if (contract != null) {
                    String phone = contract.getPhone();
                    if (phone != null && !phone.isEmpty()) {
                        // Removes spaces and hyphens so numbers are sent in one form, for example
                        // "12 34-56" becomes "123456".
                        phones[i] = phone.replaceAll(" ", "").replaceAll("-", "");
                    }
                }
            }

            QueryContractBean queryContractBean = new QueryContractBean();
            queryContractBean.setUserID(uirb.getUserID());
            queryContractBean.setSessionID(uirb.getSessionID());
            queryContractBean.setQueryUsernames(phones);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).queryContract(queryContractBean, new QueryCareCallback(this));
        } else {
            dismissProgress();
        }
    }

    /**
     * The dialog is built once, with its listeners and the watcher that controls the clear button.
     * Later taps just show it again with its existing contents.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new CustomDialog(this);
            searchView = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            searchEditText = (EditText) searchView.findViewById(R.id.et_search);
            cancelButton = (Button) searchView.findViewById(R.id.bnt_cancel);
            searchClearButton = (ImageButton) searchView.findViewById(R.id.ib_search_clear);
            searchBackgroundView = searchView.findViewById(R.id.view);

            cancelButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

            // The clear button starts invisible; the text watcher is given the button to change
            // its visibility as the text changes.
            searchClearButton.setVisibility(View.INVISIBLE);
            searchEditText.addTextChangedListener(new ClearButtonWatcher(searchClearButton));
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

            searchClearButton.setOnClickListener(new ClearSearchClickListener(this));

            cancelButton.setOnClickListener(new AddCareClick(this));
            searchBackgroundView.setOnClickListener(new AddCareDialogClick(this));

            searchDialog.setContentView(searchView);
            searchDialog.show();
        } else {
            searchDialog.show();
        }
    }

    /**
     * Always restores the toolbar, even if the dialog was never created.
     */
    final void dismissSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Query used by the QR path: it goes to the same server call as the contacts upload but with
     * QueryContractCallback.
     */
    final void queryContracts(QueryContractBean queryContractBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryContract(queryContractBean, new QueryContractCallback(this));
    }

}
