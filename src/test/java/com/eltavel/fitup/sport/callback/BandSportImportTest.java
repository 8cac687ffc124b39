/*
 * Robolectric tests of the band workout import from the home screen's sport tab. Each test starts
 * a fresh app, saves a band under a phone number, opens MainActivity and lets the band accept the
 * session through BandJobsTest's helpers. It then scripts the band's support reply before
 * importFromTheBand returns from the sport type screen. Replies go through band(head, ...), whose
 * values after the head come as byte position and value pairs, and the outcome is read from the
 * app's writes and from SportDataDao.
 */
package com.eltavel.fitup.sport.callback;

import static com.eltavel.fitup.band.home.BandJobsTest.MAC;
import static com.eltavel.fitup.band.home.BandJobsTest.band;
import static com.eltavel.fitup.band.home.BandJobsTest.bandAccepts;
import static com.eltavel.fitup.band.home.BandJobsTest.idle;
import static com.eltavel.fitup.band.home.BandJobsTest.lastWritten;
import static com.eltavel.fitup.band.home.BandJobsTest.savedBand;
import static com.eltavel.fitup.band.home.BandJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/**
 * Back from the sport type screen with result 2, the sport tab reads the workouts recorded
 * on the band and keeps each under its crc and the band's address; a band that keeps none gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSportImportTest {

    @Test
    public void bandWorkoutIsStoredUnderItsCrcAndTheBand() throws Exception {
        MyApplication app = JobTestSupport.freshApp();
        savedBand(app, "13800000601");
        MainActivity main = startHome();
        bandAccepts();
        // the band supports sport mode and keeps one day of workouts
        band(0xa7, 1, 0x08, 3, 0x08, 4, 20, 5, 8, 7, 1);

        importFromTheBand(main);
        // A first write headed 0xd4 shows the import asked the band for its workouts; the other
        // test checks that no such write happens.
        assertEquals(0xd4, JobTestSupport.lastWritten(MAC)[0] & 0xff);

        // a workout yesterday 10:00 to 10:30: crc 0x5a, 3000 steps, 2.1 km; three head packets, two minutes
        LocalDate day = LocalDate.now().minusDays(1);
        // Head layout used here: byte 0 crc, 1-2 start year low byte first, 3-4 month and day, 5-6
        // start hour and minute, 8-13 end date and time, 15-16 steps low byte first (0x0bb8 =
        // 3000), 19-20 distance low byte first (0x0834 = 2100).
        int[] head = new int[42];
        head[0] = 0x5a;
        head[1] = day.getYear() & 0xff;
        head[2] = day.getYear() >> 8;
        head[3] = day.getMonthValue();
        head[4] = day.getDayOfMonth();
        head[5] = 10;
        head[8] = head[1];
        head[9] = head[2];
        head[10] = head[3];
        head[11] = head[4];
        head[12] = 10;
        head[13] = 30;
        head[15] = 0xb8;
        head[16] = 0x0b;
        head[19] = 0x34;
        head[20] = 0x08;
        // Each of the three packets carries 14 head bytes at positions 6 to 19, so packet 1 takes
        // head[0..13], packet 2 head[14..27] and packet 3 head[28..41]. Position 1 numbers the
        // packet and position 3 gives the total of 5.
        for (int packet = 0; packet < 3; packet++) {
            int[] pairs = new int[4 + 28];
            pairs[0] = 1;
            pairs[1] = packet + 1;
            pairs[2] = 3;
            pairs[3] = 5;
            for (int i = 0; i < 14; i++) {
                pairs[4 + 2 * i] = 6 + i;
                pairs[5 + 2 * i] = head[packet * 14 + i];
            }
            band(0xd4, pairs);
        }
        // Packets 4 and 5 close the count of 5 set at position 3.
        band(0xd4, 1, 4, 3, 5, 7, 100, 11, 50, 13, 40);
        band(0xd4, 1, 5, 3, 5, 7, 100, 11, 60, 13, 45);

        List<SportInfoBean> records = new SportDataDao(app).getAllRecords();
        // The record may be stored after the last reply is handled, so the test polls the database
        // every 100 ms for up to 50 tries, about five seconds.
        for (int i = 0; i < 50 && records.isEmpty(); i++) {
            Thread.sleep(100);
            records = new SportDataDao(app).getAllRecords();
        }
        assertEquals(1, records.size());
        assertEquals("DEVICE", records.get(0).getSportType());
        // The key is the crc in decimal followed by the band's address, and 0x5a is 90.
        assertEquals("90" + MAC, records.get(0).getDmKey());
        assertEquals(3000, records.get(0).getSteps());
    }

    @Test
    public void bandWithoutWorkoutsImportsNothing() throws Exception {
        MyApplication app = JobTestSupport.freshApp();
        savedBand(app, "13800000602");
        MainActivity main = startHome();
        bandAccepts();
        // the band supports sport mode and keeps no day of workouts
        band(0xa7, 1, 0x08, 3, 0x08, 4, 20, 5, 8);

        importFromTheBand(main);

        // With no day kept, the import writes no 0xd4 read and stores no record.
        assertNull(lastWritten(0xd4));
        assertTrue(new SportDataDao(app).getAllRecords().isEmpty());
    }

    /** The sport tab's GO opens the sport type screen, which comes back with result 2. */
    private static void importFromTheBand(MainActivity main) {
        main.findViewById(R.id.rb_sport).performClick();
        idle();
        main.findViewById(R.id.ib_go).performClick();
        Intent sportType = shadowOf(main).getNextStartedActivityForResult().intent;
        // receiveResult hands result code 2 and no data to MainActivity's onActivityResult for the
        // intent GO started, as if the sport type screen had finished.
        shadowOf(main).receiveResult(sportType, 2, null);
        idle();
    }
}
