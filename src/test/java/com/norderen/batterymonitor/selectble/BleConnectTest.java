/*
 * Drives the Bluetooth flows of the app against the monitor that BatteryMonitorStandIn.install
 * puts into the application: scanning and connecting from the select screen, renaming with reset
 * and reconnect including failing writes, the dialog and restart after a lost link, the Bluetooth
 * and location checks, which advertised names are listed, and a BluetoothLeDevice surviving a
 * Parcel. Each test starts from a fresh launch after the static activity stack and reset flag are
 * cleared.
 */
package com.norderen.batterymonitor.selectble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.norderen.batterymonitor.base.ActivityStackManager;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.BleService;
import com.norderen.batterymonitor.ble.model.AdRecord;
import com.norderen.batterymonitor.ble.model.BluetoothLeDevice;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.start.StartActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    private BatteryMonitorStandIn monitor;
    private AppHost host;

    @Before
    public void start() {
        // A started app is a new process: no screens or reset left by an earlier test in this JVM.
        ActivityStackManager.activityStack.clear();
        BleService.isReseting = false;
        // Kept to check what was written to the monitor and whether it is linked.
        monitor = BatteryMonitorStandIn.install(org.robolectric.RuntimeEnvironment.getApplication());
        host = new AppHost().launch();
    }

    /** Lets time pass until done holds, at most ms; returns whether it holds. */
    private boolean waitUntil(long ms, BooleanSupplier done) {
        // Checks every 100 ms of host time; a limit of 3000 allows at most 30 waits, and the final
        // check still counts a condition met on the last wait.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            host.waitFor(100);
        }
        return done.getAsBoolean();
    }

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Opens the select screen, waits for iBM01, confirms its connect question and waits until the
     * main screen shows that name.
     */
    private void connect() {
        host.click("indexBleSelectRelat");
        assertTrue(host.top() instanceof SelectBleActivity);
        assertTrue(waitUntil(3000, () -> host.texts().contains("iBM01")));
        host.clickText("iBM01");
        assertTrue(host.texts().contains("Connect to this device?"));
        host.clickText("OK");
        assertTrue(waitUntil(5000, () -> host.top() instanceof IndexActivity && shown("indexBleText").equals("iBM01")));
    }

    @Test
    public void bleTileListsTheMonitorAndATapConnectsIt() {
        connect();
        // The green start view shows once connected.
        assertEquals(View.VISIBLE, host.find("indexStartGreenLinear").getVisibility());
        assertTrue(monitor.isConnected());
        host.click("indexStartSelectRelat");
        assertTrue(host.top() instanceof StartActivity);
    }

    @Test
    public void renameWritesSavesResetsAndReconnectsUnderTheNewName() {
        connect();
        host.click("indexBleSelectRelat").click("bleNameModifyImg");
        assertTrue(host.top() instanceof ModifyBleNameActivity);
        // Two spaces count as no name: a toast, and the rename screen stays.
        host.type("modifyBleName", "  ").click("modifyBleNameOk");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ModifyBleNameActivity);
        host.type("modifyBleName", "Garage").click("modifyBleNameOk");
        // The reset notice appears, and the reconnect may take up to 15 s before the new name
        // shows.
        assertTrue(waitUntil(4000, () -> host.texts().contains("Resetting…")));
        assertTrue(waitUntil(15000, () -> host.top() instanceof IndexActivity && shown("indexBleText").equals("iGarage")));
        // The name characteristic received the typed name with an L in front.
        assertEquals("LGarage", new String(monitor.getLastWritten(BatteryMonitorStandIn.NAME_UUID)));
        List<String> commands = new ArrayList<>();
        for (byte[] c : monitor.getCommands()) {
            commands.add(Arrays.toString(c));
        }
        // Commands are compared as Arrays.toString text; [4] must be sent and come before the
        // first [2], and a missing [2] gives −1 and fails.
        assertTrue(commands.toString(), commands.indexOf("[4]") >= 0 && commands.indexOf("[4]") < commands.indexOf("[2]"));
        assertFalse(host.texts().contains("Resetting…"));
        assertTrue(monitor.isConnected());

        // Writes that fail are told on the main thread, and the reconnect still follows.
        shadowOf(BleService.mBluetoothGatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        // With writes failing, the second rename ends with both failure toasts and the reset flag
        // cleared.
        host.click("indexBleSelectRelat").click("bleNameModifyImg").type("modifyBleName", "Shed").click("modifyBleNameOk");
        assertTrue(waitUntil(5000, () -> "Renaming failed".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowToast.showedToast("Reset failed"));
        assertFalse(BleService.isReseting);
    }

    @Test
    public void lostLinkClosesTheTestScreenAndOkRestartsAtTheMainScreen() {
        connect();
        // Kept to prove OK builds a new main screen rather than returning to this one.
        IndexActivity first = (IndexActivity) host.top();
        host.click("indexStartSelectRelat");
        StartActivity start = (StartActivity) host.top();
        monitor.dropLink();
        host.waitFor(300);
        // 300 ms after the link drops, the test screen is gone and the dialog is on top.
        assertTrue(start.isDestroyed());
        assertTrue(host.top() instanceof DialogActivity);
        assertTrue(host.texts().contains("The tester has been disconnected. The app will restart."));
        host.clickText("OK");
        assertTrue(host.top() instanceof IndexActivity);
        assertNotSame(first, host.top());
        // The restarted main screen has no tester selected.
        assertEquals("Select a tester", shown("indexBleText"));
        // Connecting again works after the restart, and a second drop shows the dialog again.
        connect();
        monitor.dropLink();
        host.waitFor(300);
        assertTrue(host.top() instanceof DialogActivity);
    }

    @Test
    public void bleTileNeedsBluetoothOnAndTheLocationGrant() {
        // Bluetooth off: a toast, and the select screen does not open.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        host.click("indexBleSelectRelat");
        assertEquals("Please turn on Bluetooth", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof IndexActivity);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth on but coarse location denied: a different toast, still no select screen.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        host.click("indexBleSelectRelat");
        assertEquals("Location permission is needed to scan for Bluetooth devices", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof IndexActivity);
    }

    /**
     * Builds an advertising record: each String adds its bytes in the platform charset, each
     * Integer adds its low byte, so 0xff becomes −1.
     */
    private static byte[] bytes(Object... parts) {
        List<Byte> out = new ArrayList<>();
        for (Object p : parts) {
            if (p instanceof String) {
                for (byte b : ((String) p).getBytes()) {
                    out.add(b);
                }
            } else {
                out.add((byte) (int) (Integer) p);
            }
        }
        byte[] b = new byte[out.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = out.get(i);
        }
        return b;
    }

    /** The list shows complete local names (AD type 9) that start with "i"; the address keys a row. */
    @Test
    public void listKeepsCompleteNamesStartingWithI() {
        host.click("indexBleSelectRelat");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Each AD structure is a length byte counting type and data, a type byte, then the data;
        // in the first advert 9, 9 is nine bytes, type 9 plus the eight characters "i Car 01", and
        // the zero bytes after it end the record.
        Object[][] adverts = {
                {"AA:00:00:00:00:01", bytes(2, 1, 6, 9, 9, "i Car 01", 0, 0, 0)},   // listed as iCar01
                {"AA:00:00:00:00:02", bytes(7, 8, "iShort")},                       // shortened name
                {"AA:00:00:00:00:03", bytes(5, 9, "Lamp")},                         // not i
                {"AA:00:00:00:00:04", bytes(2, 1, 6, 9, 9, "iCut")},                // cut off
                {"AA:00:00:00:00:05", bytes(0, 5, 9, "iPad")},                      // after the end mark
                {"AA:00:00:00:00:06", bytes(3, 0xff, 1, 2, 5, 9, "iSix")},          // listed after other data
        };
        for (Object[] a : adverts) {
            // Feeds the scan callback directly with a signal of −50.
            BleService.mLeScanCallback.onLeScan(adapter.getRemoteDevice((String) a[0]), -50, (byte[]) a[1]);
        }
        host.waitFor(600); // the monitor advertises every 500 ms
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("iBM01", "iCar01", "iSix")));
        // "amp" is checked too, so no part of "Lamp" may show.
        for (String not : new String[]{"iShort", "Lamp", "amp", "iCut", "iPad"}) {
            assertFalse(not, texts.contains(not));
        }
        BluetoothDevice car = adapter.getRemoteDevice("AA:00:00:00:00:01");
        // A new name from the same address replaces its row rather than adding one.
        BleService.mLeScanCallback.onLeScan(car, -50, bytes(7, 9, "iCar02"));
        host.waitFor(200);
        assertTrue(host.texts().contains("iCar02"));
        assertFalse(host.texts().contains("iCar01"));
        // A signal of −101 from that address removes the row.
        BleService.mLeScanCallback.onLeScan(car, -101, bytes(7, 9, "iCar02"));
        host.waitFor(200);
        assertFalse(host.texts().contains("iCar02"));

        // The last row leaves while its connect question is open: OK then connects nothing.
        BluetoothDevice last = adapter.getRemoteDevice("AA:00:00:00:00:08");
        BleService.mLeScanCallback.onLeScan(last, -50, bytes(6, 9, "iLast"));
        // The question is opened while the row is listed; the −101 advert then removes the row
        // before OK.
        host.waitFor(200).clickText("iLast");
        BleService.mLeScanCallback.onLeScan(last, -101, bytes(6, 9, "iLast"));
        host.waitFor(200).clickText("OK");
        assertTrue(host.top() instanceof SelectBleActivity);
        assertFalse(host.texts().contains("Connecting…"));
    }

    @Test
    public void scanResultSurvivesTheIntentParcel() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:00:00:00:00:07");
        // Flags, a structure of length 6 holding type 9 and "iBM07", and two zero bytes of
        // padding.
        byte[] record = bytes(2, 1, 6, 6, 9, "iBM07", 0, 0);
        Intent sent = new Intent("BLESCANTAGRESULTSHOW").putExtra(Constans.bleScanDevice, new BluetoothLeDevice(device, -77, record, 5L));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the data just written.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The app's class loader is set so the BluetoothLeDevice extra can be unparcelled.
        received.setExtrasClassLoader(BluetoothLeDevice.class.getClassLoader());
        BluetoothLeDevice got = received.getParcelableExtra(Constans.bleScanDevice);
        assertEquals("AA:00:00:00:00:07", got.getAddress());
        assertEquals(-77, got.getRssi());
        assertArrayEquals(record, got.getScanRecord());
        List<AdRecord> records = new ArrayList<>(got.getAdRecordStore().getRecordsAsCollection());
        // The zero padding yields no record, so only flags and name are parsed back.
        assertEquals(2, records.size());
        assertEquals("Flags.", records.get(0).getHumanReadableType());
        assertArrayEquals(new byte[]{6}, records.get(0).getData());
        assertEquals("Complete local device name.", records.get(1).getHumanReadableType());
        assertEquals("iBM07", new String(records.get(1).getData()));
    }
}
