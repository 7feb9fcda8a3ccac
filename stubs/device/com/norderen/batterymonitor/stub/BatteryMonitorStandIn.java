/*
 * BatteryMonitorStandIn: a test-scope STAND-IN for the Bluetooth-LE car battery monitor that this
 * app talks to. It is not the real device and not its firmware. There is no device in the test
 * runs, so this class plays one on top of Robolectric's Bluetooth shadows (ShadowBluetoothAdapter,
 * ShadowBluetoothDevice, ShadowBluetoothGatt). It was written only from the app's own callers
 * (ble/BleService, ble/CmdUtils, index/IndexActivity). Every reply frame is computed from the
 * battery values set here. None are recorded answers.
 *
 * What it does, in device terms:
 *  - Radio: turns the adapter on, declares the BLE feature, grants ACCESS_COARSE_LOCATION, and,
 *    while no link is up, advertises every ADVERTISE_PERIOD_MS of main-looper time to every
 *    LeScanCallback registered with BluetoothAdapter.startLeScan. The scan record is
 *    02 01 06 | len 09 name | zeros up to 62 bytes.
 *  - Link: takes every connectGatt for its address through the device's connection interceptor.
 *    It adds the single service 0x2800 with ff00 (write), ff01/ff03/ff04/ff08 (read), ff05
 *    (read+write) and ff0a (write). It wraps the app's callback, catching and logging exceptions
 *    the app's callbacks throw, as the platform's binder stub does. It posts the connection to the
 *    main looper, so the connection arrives after connectGatt has returned.
 *  - Replies: the app never enables notifications and only reads, so every reply is the VALUE
 *    of a read characteristic. ff01, ff03, ff04 and ff05 always hold current frames. ff08 is
 *    set when an ff00 command is written, before the app reads it.
 *  - Commands (ff00): 00 battery test; 06 01 and 01 06 voltage; 01 01 arm cranking capture;
 *    01 03 m cranking block m; 01 04 i log block i; 04 save ff05 and the name; 02 reboot, which
 *    drops the link, comes back after REBOOT_MS and accepts the next connection.
 *
 * Threads: the app's workers write and read off the main thread with Thread.sleep spacing.
 * Robolectric's GATT shadow runs the write and read callbacks synchronously on those workers, so
 * the device state is guarded by this object's monitor. Connections, disconnections, advertising
 * and the reboot are posted to the (paused) main looper, so the test has to idle it with
 * shadowOf(getMainLooper()).idle() / idleFor(...).
 */
package com.norderen.batterymonitor.stub;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BatteryMonitorStandIn {

    private static final String TAG = "MonitorStandIn";
    private static final Charset ASCII = Charset.forName("US-ASCII");

    public static final String DEFAULT_NAME = "iBM01";
    public static final String DEFAULT_ADDRESS = "00:11:22:33:44:55";

    /** GATT layout. Defined here so the stand-in does not depend on app classes. */
    public static final UUID SERVICE_UUID = uuid16(0x2800);
    public static final UUID CMD_UUID = uuid16(0xff00);
    public static final UUID RATE_UUID = uuid16(0xff01);
    public static final UUID ADC_A_UUID = uuid16(0xff03);
    public static final UUID ADC_B_UUID = uuid16(0xff04);
    public static final UUID CONFIG_UUID = uuid16(0xff05);
    public static final UUID DATA_UUID = uuid16(0xff08);
    public static final UUID NAME_UUID = uuid16(0xff0a);

    /** Calibration the device reports on ff01. With these, CmdUtils.getVol() = adc / 1.024 mV. */
    static final int VRATE = 9900;
    static final int SRATE = 165;
    /** ADC channel values of the b/c frame on ff04. With b3 = c3 = CCA, CmdUtils.getCCA() = CCA. */
    static final int B1 = 2000;
    static final int C1 = 1000;

    public static final int SAMPLES = 250;
    public static final int BLOCK = 10;

    /** Main-looper time between two advertisements. */
    public static final long ADVERTISE_PERIOD_MS = 500;
    /** Main-looper time the device needs to come back after the reset command 02. */
    public static final long REBOOT_MS = 1000;
    /** Real time within which voltage reads count as one sampling burst (see onVoltageCommand). */
    static final long BURST_GAP_NS = 1000L * 1000 * 1000;

    private static volatile BatteryMonitorStandIn current;

    // ----------------------------------------------------------------- fixed parts
    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());

    // ----------------------------------------------------------------- battery (the car side)
    private int restMv = 12600;
    private int cca = 600;
    private int loadedMv = 14200;
    private int chargingMv = 14300;
    private int[] crankMv = defaultCrankingTrace();
    private int[] logMv = defaultLog();
    private int rssi = -60;

    // ----------------------------------------------------------------- device memory
    private String name;                    // advertised name
    private String savedName;               // flash copy (set by 04), applied at boot
    private String pendingName;             // last text written to ff0a
    private byte[] config = intervalFrame(1);   // ff05 as used now
    private byte[] savedConfig = config.clone(); // flash copy (set by 04), restored at boot

    // ----------------------------------------------------------------- links and traffic
    private final List<Link> links = new ArrayList<>();
    private final List<Link> waitingForBoot = new ArrayList<>();
    private boolean rebooting;
    private boolean installed = true;
    private byte[] lastCommand;
    private final List<byte[]> commands = new ArrayList<>();
    private final Map<UUID, byte[]> lastWritten = new HashMap<>();
    private boolean lastOpWasRateRead;
    private long lastVoltageAtNs;
    private boolean engineRunning;

    // =================================================================================== setup

    /**
     * Sets up the radio and the device with name/address from -Dmonitor.name / -Dmonitor.address
     * (defaults "iBM01" / "00:11:22:33:44:55"), then applies any -Dmonitor.* battery values
     * (see readFromSystemProperties). Call it in the test (or start command) before the app scans.
     */
    public static BatteryMonitorStandIn install(Context context) {
        return install(context, System.getProperty("monitor.name", DEFAULT_NAME),
                System.getProperty("monitor.address", DEFAULT_ADDRESS));
    }

    public static synchronized BatteryMonitorStandIn install(Context context, String name, String address) {
        if (current != null) {
            current.uninstall();
        }
        BatteryMonitorStandIn standIn = new BatteryMonitorStandIn(context, name, address);
        standIn.readFromSystemProperties();
        current = standIn;
        return standIn;
    }

    private BatteryMonitorStandIn(Context ctx, String name, String address) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.context = app;
        this.address = address.toUpperCase(java.util.Locale.ROOT);
        this.name = clampName(name);

        if (app instanceof Application) {
            Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);

        // getRemoteDevice caches one BluetoothDevice per address, the same object the app's
        // connect() gets, so the interceptor below sees the app's connectGatt calls.
        device = adapter.getRemoteDevice(this.address);
        Shadows.shadowOf(device).setName(this.name);
        Shadows.shadowOf(device).setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt gatt) {
                        onNewGatt(gatt);
                    }
                });
        main.postDelayed(ticker, ADVERTISE_PERIOD_MS);
    }

    /** Stops advertising and no longer takes connections. Links already up stay as they are. */
    public synchronized void uninstall() {
        installed = false;
        main.removeCallbacks(ticker);
        Shadows.shadowOf(device).setGattConnectionInterceptor(null);
        if (current == this) {
            current = null;
        }
    }

    /**
     * Reads -D properties, each optional:
     * monitor.voltage (V, battery at rest), monitor.cca, monitor.loaded (V), monitor.charging (V),
     * monitor.interval (minutes reported on ff05), monitor.rssi,
     * monitor.cranking ("flat" = flat trace at the rest voltage, or 250 comma-separated mV),
     * monitor.log ("empty", or comma-separated mV, a multiple of 10 and at most 250).
     */
    public BatteryMonitorStandIn readFromSystemProperties() {
        String v;
        if ((v = prop("monitor.voltage")) != null) setVoltage(Double.parseDouble(v));
        if ((v = prop("monitor.cca")) != null) setCca(Integer.parseInt(v));
        if ((v = prop("monitor.loaded")) != null) setLoadedVoltage(Double.parseDouble(v));
        if ((v = prop("monitor.charging")) != null) setChargingVoltage(Double.parseDouble(v));
        if ((v = prop("monitor.interval")) != null) setIntervalMinutes(Integer.parseInt(v));
        if ((v = prop("monitor.rssi")) != null) setRssi(Integer.parseInt(v));
        if ((v = prop("monitor.cranking")) != null) {
            if (v.equalsIgnoreCase("flat")) {
                setFlatCranking(getVoltage());
            } else {
                setCrankingTrace(parseList(v));
            }
        }
        if ((v = prop("monitor.log")) != null) {
            if (v.equalsIgnoreCase("empty")) {
                setEmptyLog();
            } else {
                setLog(parseList(v));
            }
        }
        return this;
    }

    // =================================================================================== values

    /** Battery voltage at rest in volts (battery test, voltage monitoring). Default 12.6. */
    public synchronized BatteryMonitorStandIn setVoltage(double volts) {
        restMv = toMv(volts);
        refreshStaticValues();
        return this;
    }

    /** Cold cranking amps the battery test measures. Default 600. */
    public synchronized BatteryMonitorStandIn setCca(int cca) {
        this.cca = Math.max(0, Math.min(0xffff, cca));
        refreshStaticValues();
        return this;
    }

    /** Charging test, engine running with loads on. Default 14.2 V. */
    public synchronized BatteryMonitorStandIn setLoadedVoltage(double volts) {
        loadedMv = toMv(volts);
        return this;
    }

    /** Charging test, engine running after the loads are switched off. Default 14.3 V. */
    public synchronized BatteryMonitorStandIn setChargingVoltage(double volts) {
        chargingMv = toMv(volts);
        return this;
    }

    /** The 250-sample (20 ms apart) cranking capture, in mV. */
    public synchronized BatteryMonitorStandIn setCrankingTrace(int[] mv) {
        if (mv == null || mv.length != SAMPLES) {
            throw new IllegalArgumentException("cranking trace needs " + SAMPLES + " samples");
        }
        crankMv = mv.clone();
        return this;
    }

    /** A capture with no dip (all samples equal), which the app reports as a cranking error. */
    public synchronized BatteryMonitorStandIn setFlatCranking(double volts) {
        int[] t = new int[SAMPLES];
        Arrays.fill(t, toMv(volts));
        crankMv = t;
        return this;
    }

    /** The voltage log in mV: 250 samples, or fewer in whole blocks of 10 (0 = nothing logged). */
    public synchronized BatteryMonitorStandIn setLog(int[] mv) {
        if (mv == null || mv.length > SAMPLES || mv.length % BLOCK != 0) {
            throw new IllegalArgumentException("log needs 0..250 samples in blocks of 10");
        }
        logMv = mv.clone();
        return this;
    }

    /** Nothing logged: every log block is answered with an empty frame. */
    public synchronized BatteryMonitorStandIn setEmptyLog() {
        logMv = new int[0];
        return this;
    }

    /** Sets the logging interval (minutes) as if saved on the device. */
    public synchronized BatteryMonitorStandIn setIntervalMinutes(int minutes) {
        config = intervalFrame(minutes);
        savedConfig = config.clone();
        refreshStaticValues();
        return this;
    }

    public synchronized BatteryMonitorStandIn setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public synchronized double getVoltage() {
        return restMv / 1000.0;
    }

    /** Interval the device reports now: minutes, int32 big-endian in ff05 bytes 4..7. */
    public synchronized int getIntervalMinutes() {
        byte[] c = config;
        if (c.length < 8) {
            return 0;
        }
        return ((c[4] & 0xff) << 24) | ((c[5] & 0xff) << 16) | ((c[6] & 0xff) << 8) | (c[7] & 0xff);
    }

    public String getAddress() {
        return address;
    }

    public synchronized boolean isConnected() {
        for (Link l : links) {
            if (l.up) {
                return true;
            }
        }
        return false;
    }

    /** The last bytes written to ff00, or null. */
    public synchronized byte[] getLastCommand() {
        return lastCommand == null ? null : lastCommand.clone();
    }

    /** Every ff00 command received, oldest first. */
    public synchronized List<byte[]> getCommands() {
        List<byte[]> copy = new ArrayList<>();
        for (byte[] c : commands) {
            copy.add(c.clone());
        }
        return copy;
    }

    /** The last bytes written to the given characteristic, or null. */
    public synchronized byte[] getLastWritten(UUID characteristic) {
        byte[] b = lastWritten.get(characteristic);
        return b == null ? null : b.clone();
    }

    /** Loses the link now, as when the car or the phone moves out of range (posted to main). */
    public void dropLink() {
        main.post(new Runnable() {
            @Override
            public void run() {
                dropAllLinks();
            }
        });
    }

    // =================================================================================== link

    /** One connectGatt from the app: one GATT client with its own copy of the service. */
    private final class Link {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattService service;
        final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
        boolean up;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.shadow = Shadows.shadowOf(gatt);
            service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            add(CMD_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            add(RATE_UUID, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            add(ADC_A_UUID, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            add(ADC_B_UUID, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            add(CONFIG_UUID, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            add(DATA_UUID, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            add(NAME_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        }

        private void add(UUID uuid, int properties, int permissions) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties, permissions);
            service.addCharacteristic(ch);
            chars.put(uuid, ch);
        }

        void set(UUID uuid, byte[] value) {
            chars.get(uuid).setValue(value);
        }

        /** Writes fail (return false) while the link is down, as on the platform. */
        void markUp(boolean isUp) {
            up = isUp;
            shadow.setWriteCharacteristicResult(isUp ? BluetoothStatusCodes.SUCCESS
                    : BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED);
        }
    }

    private void onNewGatt(BluetoothGatt gatt) {
        final Link link = new Link(gatt);
        link.shadow.addDiscoverableService(link.service);
        link.shadow.setGattCallback(new Relay(link.shadow.getGattCallback(), link));
        synchronized (this) {
            if (!installed) {
                return;
            }
            link.markUp(false);
            links.add(link);
            fillValues(link);
        }
        // Posted, so the app's connect() has stored the returned BluetoothGatt before the
        // STATE_CONNECTED callback uses it.
        main.post(new Runnable() {
            @Override
            public void run() {
                deliverConnection(link);
            }
        });
    }

    private void deliverConnection(Link link) {
        synchronized (this) {
            if (!installed || link.shadow.isClosed()) {
                return;
            }
            if (rebooting) {
                // Connection attempts during the reboot go through once the device is back.
                waitingForBoot.add(link);
                return;
            }
            link.markUp(true);
            fillValues(link);
        }
        link.shadow.notifyConnection(address);
    }

    private void dropAllLinks() {
        List<Link> dropped = new ArrayList<>();
        synchronized (this) {
            for (Link l : links) {
                if (l.up) {
                    l.markUp(false);
                    dropped.add(l);
                }
            }
        }
        for (Link l : dropped) {
            // Calls the app's callback with (GATT_SUCCESS, STATE_DISCONNECTED) if the app has not
            // closed this client yet.
            l.shadow.notifyDisconnection(address);
        }
    }

    private void bootComplete() {
        List<Link> waiting;
        synchronized (this) {
            rebooting = false;
            config = savedConfig.clone();
            if (savedName != null) {
                name = savedName;
                Shadows.shadowOf(device).setName(name);
            }
            pendingName = null;
            engineRunning = false;
            waiting = new ArrayList<>(waitingForBoot);
            waitingForBoot.clear();
            refreshStaticValues();
        }
        for (final Link l : waiting) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliverConnection(l);
                }
            });
        }
    }

    /** Advertises while no link is up and notices GATT clients the app closed. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!installed) {
                return;
            }
            advertiseOnce();
            main.postDelayed(this, ADVERTISE_PERIOD_MS);
        }
    };

    private void advertiseOnce() {
        byte[] record;
        int level;
        synchronized (this) {
            boolean anyUp = false;
            for (int i = links.size() - 1; i >= 0; i--) {
                Link l = links.get(i);
                if (l.shadow.isClosed()) {
                    // close() ends the link on the platform without a callback.
                    if (l.up) {
                        l.markUp(false);
                    }
                    links.remove(i);
                } else if (l.up) {
                    anyUp = true;
                }
            }
            if (rebooting || anyUp || !adapter.isEnabled()) {
                return;
            }
            record = scanRecord(name);
            level = rssi;
        }
        ShadowBluetoothAdapter shadowAdapter = Shadows.shadowOf(adapter);
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
            cb.onLeScan(device, level, record.clone());
        }
    }

    // =================================================================================== traffic

    private void onWrite(Link link, UUID uuid, byte[] value) {
        synchronized (this) {
            if (!link.up || rebooting || value == null) {
                return;
            }
            lastWritten.put(uuid, value.clone());
            if (CMD_UUID.equals(uuid)) {
                onCommand(link, value);
            } else if (CONFIG_UUID.equals(uuid)) {
                // The interval write: the device uses it now and reports it back on ff05.
                config = value.clone();
                refreshStaticValues();
            } else if (NAME_UUID.equals(uuid)) {
                pendingName = new String(value, ASCII);
            }
            lastOpWasRateRead = false;
        }
    }

    private void onRead(Link link, UUID uuid) {
        synchronized (this) {
            if (link.up) {
                lastOpWasRateRead = RATE_UUID.equals(uuid);
            }
        }
    }

    /** Runs under the monitor. */
    private void onCommand(Link link, byte[] c) {
        lastCommand = c.clone();
        commands.add(c.clone());
        int n = c.length;
        int b0 = n > 0 ? c[0] & 0xff : -1;
        int b1 = n > 1 ? c[1] & 0xff : -1;
        int b2 = n > 2 ? c[2] & 0xff : -1;
        if (n == 1 && b0 == 0x00) {
            // Battery test: load pulse measured. The result sits on ff04 (b/c) and ff03 (voltage).
            refreshStaticValues();
        } else if (n == 1 && b0 == 0x04) {
            // Save to flash: the interval and a written name survive the next reboot.
            savedConfig = config.clone();
            if (pendingName != null) {
                savedName = advertisedNameFor(pendingName);
            }
        } else if (n == 1 && b0 == 0x02) {
            reboot();
        } else if (n == 2 && b0 == 0x06 && b1 == 0x01) {
            link.set(ADC_A_UUID, adc2(restMv));
            link.set(DATA_UUID, voltageFrame(restMv));
        } else if (n == 2 && b0 == 0x01 && b1 == 0x06) {
            link.set(DATA_UUID, voltageFrame(onVoltageCommand()));
        } else if (n == 2 && b0 == 0x01 && b1 == 0x01) {
            // Arms the cranking capture; nothing to answer.
        } else if (n == 3 && b0 == 0x01 && b1 == 0x03) {
            link.set(DATA_UUID, block(crankMv, b2));
        } else if (n == 3 && b0 == 0x01 && b1 == 0x04) {
            link.set(DATA_UUID, block(logMv, b2));
        }
    }

    /**
     * Which voltage a "01 06" read gives. The device cannot see the app's screens, only its own
     * traffic, so the charging test is recognised from it (BleService.CDXTCSRunnable):
     *  - every read there is "read ff01, 01 06, read ff08", 21 times about 300 ms apart, while the
     *    engine runs with loads on, and the first read of a burst counts as the battery at rest;
     *  - after message 4 the app waits for the user to switch the loads off, then writes "01 06"
     *    straight after its last ff08 read, with no ff01 read first. This is the no-load read,
     *    answered with the charging voltage.
     * Voltage monitoring makes a single "read ff01, 01 06" after 5 s idle, so it gets the rest
     * voltage. Runs under the monitor.
     */
    private int onVoltageCommand() {
        long now = System.nanoTime();
        int mv;
        if (lastOpWasRateRead) {
            engineRunning = lastVoltageAtNs != 0 && now - lastVoltageAtNs < BURST_GAP_NS;
            mv = engineRunning ? loadedMv : restMv;
        } else {
            mv = engineRunning ? chargingMv : restMv;
        }
        lastVoltageAtNs = now;
        return mv;
    }

    /** Reset: the device reboots. The link drops now (posted) and advertising resumes after REBOOT_MS. */
    private void reboot() {
        rebooting = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                dropAllLinks();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                bootComplete();
            }
        }, REBOOT_MS);
    }

    /**
     * The name the device advertises after a rename. The app writes "L" + the user's text
     * (CmdUtils.Str2Bytes), but its device list keeps only names starting with "i"
     * (SelectBleActivity.initAddDevice, IndexActivity.senDeviceConnected), and the reconnect after
     * a rename goes by address (IndexActivity.onScanSuccess). For the renamed device to stay
     * listable, the stand-in treats the leading "L" as the rename marker and drops it. It then
     * keeps the "i" family prefix, adding one unless the text already starts with "i":
     * "LGarage" gives "iGarage" and "LiCar2" gives "iCar2". The app's display code strips a
     * leading "L", but it only ever sees names starting with "i", so that code has no effect here.
     */
    static String advertisedNameFor(String written) {
        String text = written;
        if (text.startsWith("L")) {
            text = text.substring(1);
        }
        if (text.isEmpty()) {
            return null;
        }
        if (!text.startsWith("i")) {
            text = "i" + text;
        }
        return clampName(text);
    }

    // =================================================================================== frames

    /** Runs under the monitor: puts the always-current frames on every link. */
    private void refreshStaticValues() {
        for (Link l : links) {
            fillValues(l);
        }
    }

    private void fillValues(Link l) {
        l.set(RATE_UUID, rateFrame());
        l.set(ADC_A_UUID, adc2(restMv));
        l.set(ADC_B_UUID, bcFrame(cca));
        l.set(CONFIG_UUID, config.clone());
        if (l.chars.get(DATA_UUID).getValue() == null) {
            l.set(DATA_UUID, voltageFrame(restMv));
        }
    }

    /** ff01: vrate, srate as int32 little-endian. */
    static byte[] rateFrame() {
        byte[] f = new byte[8];
        putLe32(f, 0, VRATE);
        putLe32(f, 4, SRATE);
        return f;
    }

    /** ff04: b1 b2 b3 c1 c2 c3 as u16 little-endian; b3 = c3 = CCA. */
    static byte[] bcFrame(int cca) {
        byte[] f = new byte[12];
        putLe16(f, 0, B1);
        putLe16(f, 2, 0);
        putLe16(f, 4, cca);
        putLe16(f, 6, C1);
        putLe16(f, 8, 0);
        putLe16(f, 10, cca);
        return f;
    }

    /** ff03: one ADC reading, u16 little-endian. */
    static byte[] adc2(int mv) {
        byte[] f = new byte[2];
        putLe16(f, 0, adc(mv));
        return f;
    }

    /** ff08 after a voltage command: the ADC reading in bytes 0..1, the rest zero. */
    static byte[] voltageFrame(int mv) {
        byte[] f = new byte[20];
        putLe16(f, 0, adc(mv));
        return f;
    }

    /**
     * ff08 after "01 03 m" / "01 04 i": samples m*10 .. m*10+9 as ADC u16 little-endian. A block
     * past the recorded samples gives an empty frame, which the app decodes as nothing.
     */
    static byte[] block(int[] samplesMv, int index) {
        int from = index * BLOCK;
        if (from + BLOCK > samplesMv.length) {
            return new byte[0];
        }
        byte[] f = new byte[BLOCK * 2];
        for (int k = 0; k < BLOCK; k++) {
            putLe16(f, k * 2, adc(samplesMv[from + k]));
        }
        return f;
    }

    /** ff05: 00 00 00 00 then the interval in minutes, int32 big-endian. */
    static byte[] intervalFrame(int minutes) {
        return new byte[]{0, 0, 0, 0, (byte) (minutes >>> 24), (byte) (minutes >>> 16),
                (byte) (minutes >>> 8), (byte) minutes};
    }

    /** 02 01 06 | len 09 name | zero padding to 62 bytes. */
    static byte[] scanRecord(String name) {
        byte[] n = name.getBytes(ASCII);
        byte[] r = new byte[62];
        r[0] = 0x02;
        r[1] = 0x01;
        r[2] = 0x06;
        r[3] = (byte) (n.length + 1);
        r[4] = 0x09;
        System.arraycopy(n, 0, r, 5, n.length);
        return r;
    }

    /** The ADC count for a voltage: with vrate 9900 the app computes mV = adc / 1.024. */
    static int adc(int mv) {
        long a = Math.round(mv * 1.024);
        return (int) Math.max(0, Math.min(0xffff, a));
    }

    /**
     * Default cranking capture (250 samples, 20 ms apart): 12.5 V at rest, a dip to 9.9 V as the
     * starter engages, about 10.4 V while cranking, then a recovery to 12.5 V. The app reads it as
     * about 11.7-11.8 V (first sample at least 1.8 V above the minimum) and about 1240 ms.
     */
    public static int[] defaultCrankingTrace() {
        int[] t = new int[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            int v;
            if (i < 50) {
                v = 12500;
            } else if (i == 50) {
                v = 10800;
            } else if (i == 51) {
                v = 9900;
            } else if (i == 52) {
                v = 10200;
            } else if (i < 100) {
                v = 10400;
            } else if (i < 120) {
                v = 10500 + (i - 99) * 100;
            } else {
                v = 12500;
            }
            t[i] = v;
        }
        return t;
    }

    /** Default voltage log: 250 samples falling slowly from 12.65 V to 12.60 V. */
    public static int[] defaultLog() {
        int[] t = new int[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            t[i] = 12650 - (50 * i) / (SAMPLES - 1);
        }
        return t;
    }

    // =================================================================================== relay

    /**
     * Stands between the GATT shadow and the app's callback. It keeps the device informed of the
     * link and of each write and read, and forwards every call to the app. Exceptions thrown by
     * the app's callback are caught and logged, as the platform's binder stub does.
     */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final Link link;

        Relay(BluetoothGattCallback app, Link link) {
            this.app = app;
            this.link = link;
        }

        private void failed(String what, RuntimeException e) {
            Log.w(TAG, "app GATT callback " + what + " threw (caught, as the platform does)", e);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            synchronized (BatteryMonitorStandIn.this) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    link.markUp(true);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    link.markUp(false);
                }
            }
            try {
                app.onConnectionStateChange(gatt, status, newState);
            } catch (RuntimeException e) {
                failed("onConnectionStateChange", e);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            try {
                app.onServicesDiscovered(gatt, status);
            } catch (RuntimeException e) {
                failed("onServicesDiscovered", e);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            onWrite(link, ch.getUuid(), ch.getValue());
            try {
                app.onCharacteristicWrite(gatt, ch, status);
            } catch (RuntimeException e) {
                failed("onCharacteristicWrite", e);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value,
                                         int status) {
            onRead(link, ch.getUuid());
            try {
                app.onCharacteristicRead(gatt, ch, value, status);
            } catch (RuntimeException e) {
                failed("onCharacteristicRead", e);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            onRead(link, ch.getUuid());
            try {
                app.onCharacteristicRead(gatt, ch, status);
            } catch (RuntimeException e) {
                failed("onCharacteristicRead", e);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
            try {
                app.onCharacteristicChanged(gatt, ch, value);
            } catch (RuntimeException e) {
                failed("onCharacteristicChanged", e);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            try {
                app.onCharacteristicChanged(gatt, ch);
            } catch (RuntimeException e) {
                failed("onCharacteristicChanged", e);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor d, int status, byte[] value) {
            try {
                app.onDescriptorRead(gatt, d, status, value);
            } catch (RuntimeException e) {
                failed("onDescriptorRead", e);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            try {
                app.onDescriptorRead(gatt, d, status);
            } catch (RuntimeException e) {
                failed("onDescriptorRead", e);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            try {
                app.onDescriptorWrite(gatt, d, status);
            } catch (RuntimeException e) {
                failed("onDescriptorWrite", e);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            try {
                app.onReliableWriteCompleted(gatt, status);
            } catch (RuntimeException e) {
                failed("onReliableWriteCompleted", e);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            try {
                app.onReadRemoteRssi(gatt, rssi, status);
            } catch (RuntimeException e) {
                failed("onReadRemoteRssi", e);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            try {
                app.onMtuChanged(gatt, mtu, status);
            } catch (RuntimeException e) {
                failed("onMtuChanged", e);
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            try {
                app.onPhyRead(gatt, txPhy, rxPhy, status);
            } catch (RuntimeException e) {
                failed("onPhyRead", e);
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            try {
                app.onPhyUpdate(gatt, txPhy, rxPhy, status);
            } catch (RuntimeException e) {
                failed("onPhyUpdate", e);
            }
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            try {
                app.onServiceChanged(gatt);
            } catch (RuntimeException e) {
                failed("onServiceChanged", e);
            }
        }
    }

    // =================================================================================== helpers

    private static UUID uuid16(int shortUuid) {
        return UUID.fromString(String.format(java.util.Locale.ROOT, "0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static void putLe16(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >>> 8);
    }

    private static void putLe32(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >>> 8);
        f[at + 2] = (byte) (v >>> 16);
        f[at + 3] = (byte) (v >>> 24);
    }

    private static int toMv(double volts) {
        return (int) Math.max(0, Math.round(volts * 1000));
    }

    /** Advertised names are ASCII, at most 16 bytes (the app writes at most 16 to ff0a). */
    private static String clampName(String name) {
        String n = name == null || name.isEmpty() ? DEFAULT_NAME : name;
        return n.length() > 16 ? n.substring(0, 16) : n;
    }

    private static String prop(String key) {
        String v = System.getProperty(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int[] parseList(String csv) {
        String[] parts = csv.split("[,\\s]+");
        List<Integer> values = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                values.add(Integer.parseInt(p));
            }
        }
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }
}
