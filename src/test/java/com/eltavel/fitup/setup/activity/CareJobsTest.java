/*
 * Robolectric tests of the care circle against the test server that JobTestSupport keeps for the
 * whole run. Each test signs in a fresh account, makes other accounts by sign-up through
 * otherUser, and links them with followRequest and confirmFollowRequest posts. Only then does it
 * build CareActivity, CareInfoActivity or SettingsActivity. It awaits the activity's lists (cared,
 * reviews, argees) or views, then checks them against the server's follow list and, under a phone
 * qualifier, against the on-screen layout.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.JobTestSupport.await;
import static com.eltavel.fitup.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.PrefsUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** H1, H5, H6: the care circle, answering requests, unfollowing and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
    /**
     * Static so the count survives JUnit's new instance per test, giving each test its own phone
     * number: the first gets "1380000" + 4001 = 13800004001, the next 13800004002.
     */
    private static int accounts;
    /**
     * The account signed in for the current test; its userID and sessionID are the "mine" pair
     * that tests post with.
     */
    private UserInfoResultBean me;

    /**
     * Runs before every test, so each test starts with its own signed-in account already set as
     * the application's user.
     */
    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        // the server lives through the test run: each test signs in an account of its own
        me = JobTestSupport.signedInUser("1380000" + (4000 + ++accounts), "secret1");
        // as the launcher does for a saved user
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(me);
    }

    /** Another account on the server, as a sign-up makes it: {userID, sessionID}. */
    static String[] otherUser(String username, String name) throws Exception {
        // sendCode comes first so the server holds a code for this number, which getIssuedCode
        // hands back for the signup post.
        JobTestSupport.post("sendCode", "username", username, "type", "PHONE");
        JobTestSupport.post("signup", "username", username, "password", "secret2",
                "code", JobTestSupport.server().getIssuedCode(username));
        JsonObject login = JobTestSupport.post("signin", "username", username, "password", "secret2");
        // The pair layout shared by postJson and followList: index 0 is the userID, index 1 the
        // sessionID.
        String[] user = {login.get("userID").getAsString(), login.get("sessionID").getAsString()};
        // Builds {"userinfo":{"name":name,"recCity":"Hangzhou"}}; the name is what the care rows
        // show in tv_name and what the tests assert.
        JsonObject update = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("recCity", "Hangzhou");
        update.add("userinfo", info);
        postJson("updateUserinfo", user, update);
        return user;
    }

    /** Posts a JSON body, with the user's session, to the server; returns its reply. */
    static JsonObject postJson(String path, String[] user, JsonObject body) throws Exception {
        // Writes the session fields into the caller's own body object, so the same body comes back
        // changed.
        body.addProperty("userID", user[0]);
        body.addProperty("sessionID", user[1]);
        return JobTestSupport.postJson(path, body.toString());
    }

    static JsonArray followList(String[] user) throws Exception {
        // Returns the reply's "data" array; tests read its size and each entry's "status".
        return JobTestSupport.post("getFollowList", "userID", user[0], "sessionID", user[1]).getAsJsonArray("data");
    }

    /**
     * Reads the tv_name text of the list row at the given adapter position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) JobTestSupport.row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void careCircleListsFollowedSentAndReceived() throws Exception {
        // One of each relation: Ann followed and confirmed, Bob asked by the user and still
        // pending, Cid asking to follow the user.
        String[] followed = otherUser("13800000032", "Ann");
        String[] invited = otherUser("13800000033", "Bob");
        String[] asking = otherUser("13800000034", "Cid");
        String[] mine = {me.getUserID(), me.getSessionID()};
        JobTestSupport.post("followRequest", "userID", mine[0], "sessionID", mine[1], "followee", followed[0], "flag", "true");
        JobTestSupport.post("confirmFollowRequest", "userID", followed[0], "sessionID", followed[1], "follower", mine[0], "agree", "true");
        JobTestSupport.post("followRequest", "userID", mine[0], "sessionID", mine[1], "followee", invited[0], "flag", "true");
        JobTestSupport.post("followRequest", "userID", asking[0], "sessionID", asking[1], "followee", mine[0], "flag", "true");

        CareActivity activity = Robolectric.buildActivity(CareActivity.class).setup().get();
        // cared counts 2 because position 0 is the user's own row (app_me) and position 1 is Ann;
        // Bob is the one review, Cid the one request.
        await(() -> activity.cared.size() == 2 && activity.reviews.size() == 1 && activity.argees.size() == 1);

        // with a request of the user's own pending, the three lists show together on the phone
        JobTestSupport.idle();
        View screen = activity.getWindow().getDecorView();
        // Each of the three lists must have laid out rows and fit vertically in the decor view:
        // its top is not above 0 and top plus height does not pass the screen height.
        for (int id : new int[]{R.id.rcy_cared, R.id.rcy_review, R.id.rcy_argee}) {
            RecyclerView list = activity.findViewById(id);
            int[] at = new int[2];
            list.getLocationOnScreen(at);
            assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
            assertTrue(at[1] >= 0 && at[1] + list.getHeight() <= screen.getHeight());
        }
        View review = activity.findViewById(R.id.rl_review);
        // The review panel's title must end at or above the top of its list, so the two do not
        // overlap.
        assertTrue(review.findViewById(R.id.tv_review).getBottom() <= review.findViewById(R.id.rcy_review).getTop());
        // a row is one line: the pending request's "Waiting for approval" shows whole within its list
        View waiting = JobTestSupport.row(review.findViewById(R.id.rcy_review), 0).findViewById(R.id.tv_review);
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing shows; an equal height means the label is not
        // clipped.
        assertTrue(waiting.getGlobalVisibleRect(shown) && shown.height() == waiting.getHeight());

        RecyclerView cared = activity.findViewById(R.id.rcy_cared);
        assertEquals(activity.getString(R.string.app_me), name(cared, 0));
        assertEquals("Ann", name(cared, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_review).getVisibility());
        assertEquals("Bob", name(activity.findViewById(R.id.rcy_review), 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_agree).getVisibility());
        assertEquals("Cid", name(activity.findViewById(R.id.rcy_argee), 0));
    }

    @Test
    public void acceptedRequestIsConfirmedAndDeclinedOneDeleted() throws Exception {
        String[] first = otherUser("13800000035", "Dee");
        String[] second = otherUser("13800000036", "Eve");
        JobTestSupport.post("followRequest", "userID", first[0], "sessionID", first[1], "followee", me.getUserID(), "flag", "true");
        JobTestSupport.post("followRequest", "userID", second[0], "sessionID", second[1], "followee", me.getUserID(), "flag", "true");
        CareActivity activity = Robolectric.buildActivity(CareActivity.class).setup().get();
        await(() -> activity.argees.size() == 2);
        RecyclerView requests = activity.findViewById(R.id.rcy_argee);
        // The two requests' order is not assumed, so Dee's row is found by name: 0 if position 0
        // reads "Dee", otherwise 1.
        int dee = name(requests, 0).equals("Dee") ? 0 : 1;

        // Agreeing should drop the request from argees and turn Dee's relation on the server to
        // CONFIRMED.
        JobTestSupport.row(requests, dee).findViewById(R.id.btn_agree).performClick();
        await(() -> activity.argees.size() == 1);
        assertEquals("CONFIRMED", followList(first).get(0).getAsJsonObject().get("status").getAsString());

        // With Dee's row gone, Eve's request is at position 0; deleting it must empty Eve's follow
        // list on the server.
        JobTestSupport.row(requests, 0).findViewById(R.id.btn_delete).performClick();
        await(() -> followList(second).size() == 0);
        assertEquals(0, activity.argees.size());
    }

    @Test
    public void unfollowAndWithdrawRemoveTheRelation() throws Exception {
        String[] followed = otherUser("13800000037", "Fay");
        String[] invited = otherUser("13800000038", "Gus");
        String[] mine = {me.getUserID(), me.getSessionID()};
        JobTestSupport.post("followRequest", "userID", mine[0], "sessionID", mine[1], "followee", followed[0], "flag", "true");
        JobTestSupport.post("confirmFollowRequest", "userID", followed[0], "sessionID", followed[1], "follower", mine[0], "agree", "true");
        JobTestSupport.post("followRequest", "userID", mine[0], "sessionID", mine[1], "followee", invited[0], "flag", "true");
        // The controller is kept so the same activity can be paused and resumed at the end.
        ActivityController<CareActivity> screen = Robolectric.buildActivity(CareActivity.class).setup();
        CareActivity activity = screen.get();
        await(() -> activity.cared.size() == 2 && activity.reviews.size() == 1);
        // nobody asks to follow the user: that list is hidden with its panel, the others share its room
        JobTestSupport.idle();
        View review = activity.findViewById(R.id.rl_review);
        assertFalse(activity.findViewById(R.id.rcy_argee).isShown());
        // The review panel's bottom reaching its parent's height means it takes the room left by
        // the hidden request panel.
        assertEquals(((View) review.getParent()).getHeight(), review.getBottom());

        // Position 1 is Fay, since position 0 is the user's own row; the next click withdraws the
        // pending request to Gus.
        JobTestSupport.row(activity.findViewById(R.id.rcy_cared), 1).findViewById(R.id.btn_delete).performClick();
        JobTestSupport.row(activity.findViewById(R.id.rcy_review), 0).findViewById(R.id.btn_delete).performClick();

        // Both relations are gone on the server; cared still keeps the user's own row, hence 1.
        await(() -> followList(mine).size() == 0);
        assertEquals(1, activity.cared.size());
        assertTrue(activity.reviews.isEmpty());
        // back on the screen, the server's empty answer empties the sent list's section
        screen.pause().resume();
        await(() -> activity.findViewById(R.id.rl_review).getVisibility() == View.GONE);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rowMovingUpAfterAnUnfollowComesUpClosed() throws Exception {
        String[] mine = {me.getUserID(), me.getSessionID()};
        // Two followees, each followed and confirmed, so cared holds three rows: the user's own
        // and these two.
        for (String[] followed : new String[][]{otherUser("13800004104", "Kim"), otherUser("13800004105", "Lea")}) {
            JobTestSupport.post("followRequest", "userID", mine[0], "sessionID", mine[1], "followee", followed[0], "flag", "true");
            JobTestSupport.post("confirmFollowRequest", "userID", followed[0], "sessionID", followed[1], "follower", mine[0], "agree", "true");
        }
        CareActivity activity = Robolectric.buildActivity(CareActivity.class).setup().get();
        await(() -> activity.cared.size() == 3);
        JobTestSupport.idle();
        RecyclerView cared = activity.findViewById(R.id.rcy_cared);
        View row = JobTestSupport.row(cared, 1);
        // the row swiped open by finger, right to left
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        cared.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 680, y, 0));
        // Five moves at x = 600, 470, 340, 210, 80, a 600 px drag leftwards from the down at 680.
        for (int x = 600; x >= 80; x -= 130) {
            cared.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        cared.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 80, y, 0));
        JobTestSupport.idle();
        // A positive scrollX on the swipe layout means the row stayed open after the finger
        // lifted.
        assertTrue(row.findViewById(R.id.sl_care).getScrollX() > 0);

        row.findViewById(R.id.btn_delete).performClick();
        await(() -> activity.cared.size() == 2);
        JobTestSupport.idle();
        // The row that moved up into position 1 must show scrollX 0, closed rather than open as
        // the removed row was.
        assertEquals(0, JobTestSupport.row(cared, 1).findViewById(R.id.sl_care).getScrollX());
    }

    /**
     * Builds {field:[{name:value,...}]} from alternating names and values; Numbers go in as
     * numbers and any other value is cast to String. For example,
     * record("data","datestr",today,"steps",6000) gives {"data":[{"datestr":today,"steps":6000}]}.
     */
    private static JsonObject record(String field, Object... nameValues) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            if (nameValues[i + 1] instanceof Number) {
                record.addProperty((String) nameValues[i], (Number) nameValues[i + 1]);
            } else {
                record.addProperty((String) nameValues[i], (String) nameValues[i + 1]);
            }
        }
        JsonArray array = new JsonArray();
        array.add(record);
        JsonObject body = new JsonObject();
        body.add(field, array);
        return body;
    }

    @Test
    public void followedPersonsDataByDayWeekAndMonth() throws Exception {
        String[] followed = otherUser("13800004101", "Hao");
        JobTestSupport.post("followRequest", "userID", me.getUserID(), "sessionID", me.getSessionID(), "followee", followed[0], "flag", "true");
        JobTestSupport.post("confirmFollowRequest", "userID", followed[0], "sessionID", followed[1], "follower", me.getUserID(), "agree", "true");
        String today = DateUtil2.getCurrentDate();
        // The start of today, taken from milliseconds to seconds, plus 8 × 3600 = 28800 seconds,
        // so the step record falls at 08:00 today.
        long morning = DateUtil2.parseDateToMillis(today) / 1000 + 8 * 3600;
        // One half-hour step record of 1234 steps, which the day page is expected to show.
        postJson("uploadHealthData", followed, record("userData", "dataType", "HALFHOUR_STEP",
                "t", morning, "datestr", today, "span", 30, "stepValue", 1234));
        // A day total of 6000 steps, which both the week and the month pages are expected to show.
        postJson("uploadDayData", followed, record("data", "datestr", today, "steps", 6000));
        // A sleep record one day earlier (t minus 86400 seconds); 2.25 deep hours read as 2 h 15
        // min and 4.75 light hours as 4 h 45 min, which gives "2 15 4 45" below.
        postJson("uploadHealthData", followed, record("userData", "dataType", "SLEEP", "t", morning - 86400,
                "datestr", DateUtil2.addDaysToString(today, -1), "deepHour", 2.25, "lightHour", 4.75, "sleHour", 7));

        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        await(() -> care.cared.size() == 2);
        JobTestSupport.row(care.findViewById(R.id.rcy_cared), 1).findViewById(R.id.rl_info).performClick();
        // Builds the detail screen from the intent the care screen started when the followee's
        // info row was clicked.
        ActivityController<CareInfoActivity> shown = Robolectric.buildActivity(CareInfoActivity.class, shadowOf(care).getNextStartedActivity()).setup();
        CareInfoActivity info = shown.get();

        assertEquals("Hao", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        TextView daySteps = info.findViewById(R.id.tv_day_step_num);
        await(() -> "1234".equals(daySteps.getText().toString()));
        assertEquals("2 15 4 45", String.join(" ", text(info, R.id.tv_deep_sleep_hour), text(info, R.id.tv_deep_sleep_min),
                text(info, R.id.tv_low_sleep_hour), text(info, R.id.tv_low_sleep_min)));
        info.findViewById(R.id.rb_week).performClick();
        TextView weekSteps = info.findViewById(R.id.tv_week_step_num);
        await(() -> "6000".equals(weekSteps.getText().toString()));
        info.findViewById(R.id.rb_month).performClick();
        TextView monthSteps = info.findViewById(R.id.tv_month_step_num);
        await(() -> "6000".equals(monthSteps.getText().toString()));
        // turning the phone builds the screen again on the same three pages, not on three more
        shown.recreate();
        // After recreate the fragment manager must still hold exactly three fragments, one per
        // day, week and month page.
        assertEquals(3, shown.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void settingsCountsCareAndOpensTheCircle() throws Exception {
        String[] follower = otherUser("13800004102", "Ida");
        String[] asking = otherUser("13800004103", "Jay");
        // Ida follows the user and the user confirms it, while Jay's request stays pending; only
        // the confirmed one counts, so the counter reads "1".
        JobTestSupport.post("followRequest", "userID", follower[0], "sessionID", follower[1], "followee", me.getUserID(), "flag", "true");
        JobTestSupport.post("confirmFollowRequest", "userID", me.getUserID(), "sessionID", me.getSessionID(), "follower", follower[0], "agree", "true");
        JobTestSupport.post("followRequest", "userID", asking[0], "sessionID", asking[1], "followee", me.getUserID(), "flag", "true");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView careNum = settings.findViewById(R.id.tv_care_num);
        await(() -> "1".equals(careNum.getText().toString()));
        // The same confirmed count is saved in preferences as 1.
        assertEquals(1, PrefsUtils.getConfirmNum(settings));
        settings.findViewById(R.id.rb_care).performClick();

        // Clicking rb_care with a signed-in user starts CareActivity.
        assertEquals(CareActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void careNeedsSignIn() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rb_care).performClick();

        // Signed out, the click starts no activity and shows the app_please_login toast instead.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.app_please_login), JobTestSupport.toastText());
    }
}
