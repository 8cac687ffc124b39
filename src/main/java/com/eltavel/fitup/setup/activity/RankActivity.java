/*
 * Shows a ranking list of QueryCareBean entries through RankAdapter and fills it from the user's
 * phone contacts. After READ_CONTACTS is granted, a worker thread reads each contact's ID, name
 * and first phone number into contracts. It then messages a main-thread handler, which sends the
 * cleaned numbers and the user's ID to the server in a queryContract request. The response goes to
 * RankQueryCallback, and like taps go from the adapter to sendLike. The contracts list is written
 * on the worker thread and read on the main thread only after message 1 arrives.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.ContentResolver;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.adapter.RankAdapter;
import com.eltavel.fitup.setup.bean.Contract;
import com.eltavel.fitup.setup.bean.LikeBean;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.QueryContractBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "RankActivity";

    private ImageButton backButton;

    private TextView titleView;

    private RecyclerView rankList;

    /**
     * List handed to the adapter when it is created; package-private so classes in this package
     * can reach it.
     */
    List<QueryCareBean> careList;
    RankAdapter adapter;

    /**
     * Filled by readContacts on the worker thread and read by uploadContacts on the main thread
     * after the handoff message.
     */
    private List<Contract> contracts;

    /**
     * Created in initList on the main thread, so its messages are handled there.
     */
    private ContactsResultHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rank);
        bindViews();
        initList();
        bindListeners();
    }

    private void bindViews(){
        backButton = (ImageButton)findViewById(R.id.ib_back);

        titleView = (TextView)findViewById(R.id.tv_title);

        rankList = (RecyclerView)findViewById(R.id.rcy_rank);
    }

    /**
     * The handler must exist before checkContactsPermission, since loading can start at once and
     * ends by sending it a message. The adapter is created here before bindListeners sets its
     * listener. With no user info, the adapter gets an empty uid.
     */
    private void initList(){

        applyTypeface();

        handler = new ContactsResultHandler(this);

        careList = new ArrayList<>();

        rankList.setLayoutManager(new LinearLayoutManager(this));

        MyApplication myApplication = (MyApplication)getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();

        String uid = "";
        if (uirb != null){
            uid = uirb.getUserID();
        }

        adapter = new RankAdapter(this,careList,uid);

        rankList.setAdapter(adapter);

        checkContactsPermission();

    }

    private void checkContactsPermission(){

        // Below API 23, permissions are granted at install, so contacts load directly. Otherwise
        // the request uses code 1, which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= 23) {

            int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_CONTACTS);

            if (hasPermission != PackageManager.PERMISSION_GRANTED){

                ActivityCompat.requestPermissions(RankActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS},1);
            }else{

                loadContacts();
            }
        }else{

            loadContacts();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1){

            // An empty result array means the request was interrupted. It is treated like a
            // denial, with the same toast and no load.
            if (grantResults.length > 0){

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    loadContacts();
                }else{

                    showInfoToast(getString(R.string.app_contract_permission_not_granted));
                }
            }else{

                showInfoToast(getString(R.string.app_contract_permission_not_granted));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void applyTypeface(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void bindListeners(){

        backButton.setOnClickListener(this);

        adapter.setListener(new RankLikeClickListener(RankActivity.this));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Posts the like through FitupHttpUtil; RankLikeCallback receives the result.
     */
    final void sendLike(LikeBean like){

        FitupHttpUtil
                .getInstance((MyApplication)getApplication())
                .like(like,new RankLikeCallback(RankActivity.this));
    }

    /**
     * Shows the progress indicator before the background read. uploadContacts dismisses it when it
     * has no user info or no contact list.
     */
    private synchronized void loadContacts(){

        showProgress("");
        new ContactsLoaderThread(this).start();
    }

    /**
     * Holds the activity weakly so the thread does not keep it alive. If the activity has been
     * collected before run, nothing is read and no message is sent.
     */
    private static class ContactsLoaderThread extends Thread{

        private WeakReference<RankActivity> activityRef;

        ContactsLoaderThread(RankActivity activity){
            this.activityRef = new WeakReference<RankActivity>(activity);
        }

        @Override
        public void run() {
            super.run();

            RankActivity activity = activityRef.get();
            if (activity != null){
                activity.readContacts();
            }
        }
    }

    /**
     * Runs on the worker thread. For each contact with a non-null ID and name, it queries that
     * contact's phone rows and keeps only the first number. Contacts with no phone rows are
     * skipped. It always ends by sending message 1, even when the contacts query returned null.
     */
    private void readContacts(){

        ContentResolver cr = RankActivity.this.getContentResolver();

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // Reuses and clears an existing list, so a second load replaces earlier results rather
        // than adding duplicates.
        if (contracts == null){
            contracts = new ArrayList<Contract>();
        }else{
            contracts.clear();
        }

        // The indexes are looked up only when there are rows; with zero rows the loop body never
        // runs, so the default 0 is never used.
        int idIndex = 0;
        int nameIndex = 0;

        if (cur != null) {

            if (cur.getCount() > 0) {

                Logger.info(TAG,"count > 0");

                idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);
                nameIndex = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }else{
                Logger.info(TAG,"count ==0");
            }

            while (cur.moveToNext()) {

                String id = cur.getString(idIndex);

                String name = cur.getString(nameIndex);

                if (id == null || name == null){
                    continue;
                }

                String phone;
                int phoneColumn = 0;

                // The selection argument binds the contact ID, so only that contact's phone rows
                // are returned.
                Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +"=?", new String[]{id}, null);

                if (pCur != null) {
                    if (pCur.getCount() > 0) {

                        phoneColumn = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    }

                    if (pCur.moveToFirst()) {

                        phone = pCur.getString(phoneColumn);

                        Contract contract = new Contract();
                        contract.setId(id);
                        contract.setName(name);
                        contract.setPhone(phone);

                        contracts.add(contract);

                        Logger.info(TAG,"phone="+phone);
                    }

                    // Closes each per-contact cursor inside the loop, so only one phone cursor is
                    // open at a time.
                    pCur.close();
                }
            }

            cur.close();
        }

        Logger.info(TAG,"contracts="+contracts.toString());

        // Hands the finished list to the main thread; the message ID 1 is the only one the handler
        // acts on.
        handler.sendEmptyMessage(1);
    }

    /**
     * Static with a weak reference so pending messages do not hold the activity. Messages arriving
     * after the activity is gone are ignored.
     */
    private static class ContactsResultHandler extends Handler{

        private WeakReference<RankActivity> activityRef;

        ContactsResultHandler(RankActivity activity){
            activityRef = new WeakReference<RankActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RankActivity activity = activityRef.get();

            if (activity != null){
                switch (msg.what){
                    case 1:
                        activity.uploadContacts();
                        break;
                }
            }
        }
    }

    /**
     * queryUsernames has one slot per contact, in the same order. Slots for a null contact or a
     * null or empty phone stay null. Spaces and dashes are stripped, e.g. "12 34-56" becomes
     * "123456".
     */
    private void uploadContacts(){

        MyApplication myApplication = (MyApplication)getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null){

            String userID = uirb.getUserID();
            String sessionID = uirb.getSessionID();

            String[] queryUsernames = null;
            if (contracts != null){

                queryUsernames = new String[contracts.size()];

                for (int i = 0;i<contracts.size();i++){

                    Contract contract = contracts.get(i);
                    if (contract != null){

                        String phone = contract.getPhone();
                        if (phone != null && !phone.isEmpty()){

                            phone = phone.replaceAll(" ","");
                            phone = phone.replaceAll("-","");
                            queryUsernames[i] = phone;
                        }
                    }
                }
            }else{

                // With no contact list, the progress indicator is closed and no request is sent.
                dismissProgress();
                return;
            }

            QueryContractBean queryContractBean = new QueryContractBean();
            queryContractBean.setUserID(userID);
            queryContractBean.setSessionID(sessionID);
            queryContractBean.setQueryUsernames(queryUsernames);

            // Holds only the signed-in user's ID. The +"" turns a null ID into the text "null".
            String[] queryUserIDs = new String[1];
            queryUserIDs[0] = userID+"";

            queryContractBean.setQueryUserIDs(queryUserIDs);
            queryContractBean.setDatestr(DateUtil2.getCurrentDate());

            FitupHttpUtil.getInstance((MyApplication)getApplication())
                    .queryContract(queryContractBean,new RankQueryCallback(RankActivity.this));

        }else{

            // Without user info, no request is made; only the progress indicator is closed.
            dismissProgress();
        }
    }

    /**
     * Orders entries by steps, highest first. For example, 5000 against 3000 returns -1, so 5000
     * sorts first; equal steps return 0. It is a raw Comparator that casts both arguments, so any
     * other type throws ClassCastException.
     */
    class StepsComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {

            QueryCareBean q1 = (QueryCareBean)o1;
            QueryCareBean q2 = (QueryCareBean)o2;
            return compareSteps(q1,q2);
        }

        public int compareSteps(QueryCareBean q1,QueryCareBean q2){

            int result = 0;
            if (q1.getSteps() > q2.getSteps()){
                result = -1;
            }else if (q1.getSteps() < q2.getSteps()){
                result = 1;
            }
            return result;
        }
    }

}
