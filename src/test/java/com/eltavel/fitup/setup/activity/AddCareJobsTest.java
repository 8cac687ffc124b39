/*
 * Exercises the three ways the add-care screen invites someone: phone contacts, search, and a
 * scanned QR code. setUp signs in a new user, opens CareActivity, clicks its add button and builds
 * AddCareActivity from the intent that screen started, so every test begins on the same navigation
 * path a user takes. PhoneContacts answers contact queries from its static people table. An
 * invitation is confirmed on the server with CareJobsTest.followList, which must show one
 * WAITFORCONF entry, and on screen by the row's review marker turning visible.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.JobTestSupport.await;
import static com.eltavel.fitup.setup.activity.CareJobsTest.followList;
import static com.eltavel.fitup.setup.activity.CareJobsTest.otherUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** H2 to H4: inviting people from the phone's contacts, by search and by their QR code. */
@RunWith(RobolectricTestRunner.class)
public class AddCareJobsTest {
    /**
     * Static, so it keeps counting across the tests in this class and every setUp signs in under a
     * number no earlier test here used.
     */
    private static int accounts;
    private UserInfoResultBean me;
    private AddCareActivity addCare;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        // The prefix plus 5000 plus the count gives "13800005001" for the first test and
        // "13800005002" for the second.
        me = JobTestSupport.signedInUser("1380000" + (5000 + ++accounts), "secret1");
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(me);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        care.findViewById(R.id.ib_add_care).performClick();
        addCare = Robolectric.buildActivity(AddCareActivity.class, shadowOf(care).getNextStartedActivity()).setup().get();
    }

    /** The phone's contacts: one row a contact, with one phone number each. */
    public static class PhoneContacts extends JobTestSupport.ReadOnlyProvider {
        /**
         * Row i is {display name, phone number}. The row index also serves as the contact's _ID,
         * which the phone-number query maps back to a row.
         */
        static String[][] people = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone-number queries are recognised by URI prefix, so a CONTENT_URI with extra path
            // segments still matches. Any other URI gets the full contact list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The contact id arrives either as the first selection argument or written after
                // '=' in the selection: "contact_id=1" yields "1", which picks that person's
                // single number.
                String id = args != null ? args[0] : selection.substring(selection.indexOf('=') + 1);
                phones.addRow(new Object[]{people[Integer.parseInt(id)][1]});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (int i = 0; i < people.length; i++) {
                contacts.addRow(new Object[]{String.valueOf(i), people[i][0]});
            }
            return contacts;
        }
    }

    private void awaitStatus(String[] followee, String status) throws Exception {
        // The followee must have exactly one follow entry, and its status is read again on every
        // poll, so a change from no entry to WAITFORCONF is caught once it lands.
        await(() -> followList(followee).size() == 1
                && status.equals(followList(followee).get(0).getAsJsonObject().get("status").getAsString()));
    }

    private <T extends Activity> T awaitScreen(Class<T> type) throws Exception {
        // Screens open only after asynchronous work, so this waits with peek, which does not
        // consume the intent, before get takes it.
        await(() -> shadowOf(addCare).peekNextStartedActivity() != null);
        Intent next = shadowOf(addCare).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void contactOnTheServerIsInvited() throws Exception {
        String[] friend = otherUser("13800005101", "Hal");
        // Hal's number carries a space and a dash, yet the invite must reach the account
        // 13800005101. Ivy's number belongs to no account.
        PhoneContacts.people = new String[][]{{"Hal", "138 0000-5101"}, {"Ivy", "13800005199"}};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        addCare.findViewById(R.id.rl_contract).performClick();
        PhoneContractActivity contacts = awaitScreen(PhoneContractActivity.class);
        RecyclerView list = contacts.findViewById(R.id.rcy_contract);
        View hal = JobTestSupport.row(list, 3);
        assertEquals("Hal", ((TextView) hal.findViewById(R.id.tv_name)).getText().toString());
        hal.findViewById(R.id.btn_add_care).performClick();

        awaitStatus(friend, "WAITFORCONF");
        await(() -> JobTestSupport.row(list, 3).findViewById(R.id.tv_review).getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactsRefusedShowsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        addCare.findViewById(R.id.rl_contract).performClick();
        // While the permission is denied, the click requests READ_CONTACTS instead of opening the
        // contact list.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(addCare).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer permission requests by itself, so the denial is delivered to
        // the activity by hand.
        addCare.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(addCare.getString(R.string.app_contract_permission_not_granted), JobTestSupport.toastText());
    }

    private CareSearchResultActivity search(String text) throws Exception {
        addCare.findViewById(R.id.rl_search).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.et_search);
        field.setText(text);
        // The search is started by the keyboard's search action, not by a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return awaitScreen(CareSearchResultActivity.class);
    }

    @Test
    public void userFoundBySearchIsInvited() throws Exception {
        String[] found = otherUser("13800005102", "Jon");
        CareSearchResultActivity result = search("13800005102");
        RecyclerView list = result.findViewById(R.id.rcy_care);
        assertEquals("Jon", ((TextView) JobTestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        JobTestSupport.row(list, 0).findViewById(R.id.btn_add_care).performClick();

        awaitStatus(found, "WAITFORCONF");
        await(() -> JobTestSupport.row(list, 0).findViewById(R.id.tv_review).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.app_send_care_success), JobTestSupport.toastText());
    }

    @Test
    public void searchWithoutMatchShowsEmpty() throws Exception {
        CareSearchResultActivity result = search("13800005198");
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_empty).getVisibility());
        // The list is hidden as INVISIBLE, not GONE, and the exact value is asserted.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.rcy_care).getVisibility());
    }

    @Test
    public void scannedCodeFindsTheUser() throws Exception {
        String[] scanned = otherUser("13800005103", "Kim");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addCare.findViewById(R.id.rl_qr_code_scan).performClick();
        Intent scan = shadowOf(addCare).getNextStartedActivity();
        assertEquals(0, scan.getIntExtra("type", -1));

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The capture screen's root layout holds a text field first and a button second. The test
        // types the code and clicks, so no camera is involved.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("#//WoFit#//uid#//" + scanned[0]);
        root.getChildAt(1).performClick();
        // The two activities are built separately, so the scanner's result code and intent are
        // handed back to addCare by hand, paired with the original scan intent.
        shadowOf(addCare).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        CareSearchResultActivity result = awaitScreen(CareSearchResultActivity.class);
        assertEquals("Kim", ((TextView) JobTestSupport.row(result.findViewById(R.id.rcy_care), 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
