/*
 * Robolectric tests for updating the band's firmware through UpgradeActivity and the app itself
 * through AboutUsActivity, both against files placed in the test server's data directory. Firmware
 * tests write a zip under firmware/ whose name pairs the band's number with the version on offer,
 * attach a connected band, and start UpgradeActivity with the band's current version and number as
 * extras. The newer-firmware test then follows the start click to the DfuService intent, checks
 * the address and file handed to it, and sends the DFU completion broadcast that closes the
 * screen. The app tests write static/version_android.json and check that AboutUsActivity either
 * offers the newer build and queues its download, or says the installed one is the latest.
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.oad.service.DfuService;
import com.evmero.protocol.operate.OadUpDateCheckOprate;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import no.nordicsemi.android.dfu.DfuBaseService;

/** The band's firmware update and the app's new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    /**
     * The band's normal address; in OAD mode it is expected to appear at the next address, which
     * the first test registers.
     */
    private static final String MAC = "D0:1F:22:33:44:66";

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(JobTestSupport.signedInUser("updater" + System.nanoTime() + "@example.com", "secret1"));
    }

    @Test
    public void newerFirmwareIsFetchedAndHandedToDfu() throws Exception {
        // The file name starts with 221, the number passed to the screen below, and ends with
        // 0.0.20, the version the screen must then show as new.
        File firmware = new File(JobTestSupport.dataDir(), "firmware/221_0.0.20.zip");
        firmware.getParentFile().mkdirs();
        // Arbitrary bytes; the file DFU is handed is compared byte for byte with them, so any
        // change in the copy fails the test.
        Files.write(firmware.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        // The band must be connected before the screen starts, since the screen checks the band's
        // firmware on creation.
        connectedBand();
        // the phone's storage, where the SDK keeps the firmware it fetched
        new File(OadUpDateCheckOprate.sdkDirPath).mkdirs();
        // in OAD mode the band shows up one address further on
        BluetoothClient.putDevice("D0:1F:22:33:44:67", "DfuLang", -50);

        // The extras give the band's current version 0.0.10 and number 221; isOadMode false means
        // the band still runs its normal firmware.
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent()
                .putExtra("version", "0.0.10").putExtra("number", 221).putExtra("testVersion", "0.0.0.0")
                .putExtra("isOadMode", false)).setup().get();
        View start = upgrade.findViewById(R.id.btn_start_upgrade);
        // Fetching the firmware runs in the background, so the test waits until the start button
        // is both shown and enabled.
        JobTestSupport.await(() -> start.isShown() && start.isEnabled());
        assertEquals("0.0.20", ((TextView) upgrade.findViewById(R.id.tv_new_version_value)).getText().toString());
        assertTrue(start.isShown() && start.isEnabled());

        start.performClick();
        // Other services may have been started first; the loop skips them until it finds the
        // DfuService intent.
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (dfu != null && !DfuService.class.getName().equals(dfu.getComponent().getClassName())) {
            dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // DFU is aimed at the OAD-mode address registered above, not at the band's normal one.
        assertEquals("D0:1F:22:33:44:67", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        File handed = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        // The file passed to DFU has the served firmware's exact bytes, so the fetch copied it
        // whole.
        assertArrayEquals(Files.readAllBytes(firmware.toPath()), Files.readAllBytes(handed.toPath()));

        // the DFU service reports the band has taken the firmware; the screen closes
        LocalBroadcastManager.getInstance(upgrade).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "D0:1F:22:33:44:67")
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        // Advancing the main looper a second lets the completion broadcast be handled and the
        // screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void bandOnTheNewestFirmwareStaysAsItIs() throws Exception {
        // Number 222 offers version 0.0.20, the same version the band reports, so no update is
        // offered.
        File firmware = new File(JobTestSupport.dataDir(), "firmware/222_0.0.20.zip");
        firmware.getParentFile().mkdirs();
        Files.write(firmware.toPath(), new byte[]{'P', 'K', 3, 4});
        connectedBand();
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent()
                .putExtra("version", "0.0.20").putExtra("number", 222).putExtra("testVersion", "0.0.0.0")).setup().get();
        TextView latest = upgrade.findViewById(R.id.tv_last_version);
        JobTestSupport.await(() -> latest.isShown());
        assertTrue(latest.isShown());
        // Only the "latest version" text shows; the new-version row, start button and progress
        // area stay hidden.
        assertEquals(upgrade.getString(R.string.app_is_last_version), latest.getText().toString());
        assertTrue(!upgrade.findViewById(R.id.rl_new_version).isShown());
        assertTrue(!upgrade.findViewById(R.id.btn_start_upgrade).isShown());
        assertTrue(!upgrade.findViewById(R.id.rl_upgrading).isShown());
    }

    @Test
    public void firmwareNewerInAnEarlierNumberIsOffered() throws Exception {
        // Compared part by part, 0.1.0 beats 0.0.10 on the second part, 1 against 0, even though
        // its last part 0 is smaller than 10; the screen must offer it.
        File firmware = new File(JobTestSupport.dataDir(), "firmware/223_0.1.0.zip");
        firmware.getParentFile().mkdirs();
        Files.write(firmware.toPath(), new byte[]{'P', 'K', 3, 4});
        connectedBand();
        // The SDK's firmware directory must exist before the fetch, or the file has nowhere to be
        // stored.
        new File(OadUpDateCheckOprate.sdkDirPath).mkdirs();
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent()
                .putExtra("version", "0.0.10").putExtra("number", 223).putExtra("testVersion", "0.0.0.0")).setup().get();
        View start = upgrade.findViewById(R.id.btn_start_upgrade);
        // fetched, it is offered
        JobTestSupport.await(() -> start.isShown());
        assertEquals("0.1.0", ((TextView) upgrade.findViewById(R.id.tv_new_version_value)).getText().toString());
    }

    @Test
    public void newAppVersionIsOfferedAndDownloaded() throws Exception {
        // versionCode 2 is offered here while versionCode 1 in the next test is reported as
        // latest, so both tests rely on the installed build's code being at least 1 and below 2.
        publishVersion("{\"version\":\"1.1.0\",\"versionCode\":2,\"forceUpdate\":0,\"link\":\"static/fitup-1.1.0.apk\"}");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_new_version).performClick();
        // The latest dialog may be a progress dialog at first, so the test waits for one that
        // holds the version field of the offer.
        JobTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_value) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) offer.findViewById(R.id.tv_version_value)).getText().toString());
        // The about screen's own new-version field is updated with the same version as the dialog.
        assertEquals("1.1.0", ((TextView) about.findViewById(R.id.tv_new_version_value)).getText().toString());

        // Accepting closes the offer and queues the download with the system DownloadManager.
        offer.findViewById(R.id.btn_yes).performClick();
        assertTrue(!offer.isShowing());
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // the download's id is kept for when it completes
        long id = about.getSharedPreferences("fitup", Context.MODE_PRIVATE).getLong("upgradeId", -1);
        // The relative link from the JSON is resolved against the test server's base URL to build
        // the download request's URI.
        assertEquals(JobTestSupport.server().getBaseUrl() + "static/fitup-1.1.0.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    public void appOnTheNewestVersionIsToldSo() throws Exception {
        publishVersion("{\"version\":\"1.0.0\",\"versionCode\":1,\"forceUpdate\":0,\"link\":\"static/fitup-1.0.0.apk\"}");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_new_version).performClick();
        // The check is asynchronous, so the test waits for any toast before comparing its text.
        JobTestSupport.await(() -> JobTestSupport.toastText() != null);
        assertEquals(about.getString(R.string.app_is_last_version), JobTestSupport.toastText());
        // the progress is gone and no upgrade is offered
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Writes the version description where the about screen's update check is expected to read it;
     * each call replaces the file.
     */
    private static void publishVersion(String json) throws Exception {
        Files.write(new File(JobTestSupport.dataDir(), "static/version_android.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Attaches a band at MAC with the model string "V08" and runs pending work so the app has
     * finished handling the connection.
     */
    private static void connectedBand() {
        JobTestSupport.connectedBand(MAC, "V08");
        JobTestSupport.idle();
    }
}
