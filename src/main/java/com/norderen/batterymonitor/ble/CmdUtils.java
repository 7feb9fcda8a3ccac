/*
 * Builds short byte-array commands for a Bluetooth LE device and decodes the packets it sends
 * back, keeping every decoded value as a mutable field on one shared instance returned by
 * getInstance(). Callers set state before a packet arrives. decodeByte8 and decodeByte20 use it to
 * decide where the packet's value goes, and changeUUIDByState uses it to pick the target
 * characteristic. Multi-byte numbers travel little-endian and are mostly read two bytes at a time
 * through ByteToInt. The calibration pair in rate turns raw ADC counts into a voltage in getVol
 * and into a CCA figure in getCCA. Static lists collect voltage samples across packets, and
 * isEqual checks whether the qdV samples vary.
 */
package com.norderen.batterymonitor.ble;

import android.util.Log;

import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.start.qidongxitongceshi.qdentity.QDEntity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The class mixes static command builders with per-instance decode state. The constructor is the
 * implicit public one, so getInstance() shares an instance but does not prevent others from being
 * created. Several decoders below write fields on this object but read or write others through
 * getInstance(), so their results match only when this object is the singleton.
 */
public class CmdUtils {
    /**
     * Values for state. decodeByte8, decodeByte20 and changeUUIDByState switch on them, and getVol
     * also compares STATE_CD_YZ with cd_state.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_TEST = 1;
    public final static int STATE_PRODUCT_DATE = 2;
    public final static int STATE_PRODUCT_NO = 3;
    public final static int STATE_BAT_NAME = 4;
    public final static int STATE_BAT_CURRENT = 5;
    public final static int STATE_BAT_NO = 6;
    public final static int STATE_CONFIG = 7;
    public final static int STATE_ADC_A = 8;
    public final static int STATE_ADC_B = 9;
    public final static int STATE_RATE = 10;
    public final static int STATE_BAT_QDVALUE = 11;                 //蓝牙数据解析位置
    public final static int STATE_CD_YZ = 12;
    public final static int STATE_CD_KZ = 13;
    public final static int STATE_BAT_DCDYJCValue = 14;             //电池电压检测
    public final static int STATE_BAT_QDXTCSValue = 15;             //启动系统测试
    public final static int STATE_BAT_DCDYJC250Value = 16;
    public final static int STATE_BAT_DCJCVALUE = 17;               //电池检测数据解析位置
    public final static int STATE_BAT_QDXTQValue = 18;
    public final static int readADC_B_one = 20;
    public final static int readADC_B_two = 21;
    public final static int readADC_B_three = 22;
    public final static int readADC_B_2 = 23;
    public final static int readADC_B_3 = 24;
    public final static int readADC_B_4 = 25;
    public final static int readADC_B_5 = 26;
    public final static int readADC_B_6 = 27;
    private static CmdUtils cmd = null;
    /**
     * Current target characteristic, rewritten by changeUUIDByState and shared by all instances
     * because it is static; it starts equal to UUID_CMD. Each UUID below is a 16-bit short ID from
     * 0xFF00 to 0xFF09 placed inside the Bluetooth base UUID.
     */
    public static String uuid = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTHER = "0000ff01-0000-1000-8000-00805f9b34fb";   //无用
    public static final String UUID_CMD = "0000ff00-0000-1000-8000-00805f9b34fb";     //发送
    public static final String UUID_CONFIG = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_A = "0000ff03-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_B = "0000ff04-0000-1000-8000-00805f9b34fb";

    public static final String UUID_PRODUCT_DATE = "0000ff05-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRODUCT_NUM = "0000ff06-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_NAME = "0000ff07-0000-1000-8000-00805f9b34fb";        //电池型号
    public static final String UUID_BAT_CURRENT = "0000ff08-0000-1000-8000-00805f9b34fb";     //电池电流
    public static final String UUID_BAT_NO = "0000ff09-0000-1000-8000-00805f9b34fb";          //电池批号

    public static final String DCDYJC_NAME = "电池电压监测";
    public static final String QDXTCS_NAME = "启动系统测试";
    public static final String CDXTCS_NAME = "充电系统测试";
    public static final String DCJC_NAME = "电池检测";
    /**
     * ADC 数据
     */
    public class ADC {
        public int one = 0;
        public int oneCur = 0;
        public int two = 0;
        public int three = 0;
        public int avg = 0;

        public int one_1 = 0;
        public int one_2 = 0;
        public int one_3 = 0;
    }

    /**
     * 配置数据
     */
    public class Config {
        public int delay0 = 0;
        public int delay1 = 0;
        public int vol = 0;
        public int rest = 0;
    }

    /**
     * 比例
     */
    public class Rate {
        public long srate = 0;
        public long vrate = 0;
    }

    /**
     * 产品信息存储
     */

    public class Product {
        public BigInteger productDate = new BigInteger("1234");
        public BigInteger productNo = new BigInteger("1234");
        public BigInteger batCurrent = new BigInteger("1234");
        public BigInteger batName = new BigInteger("1234");
        public BigInteger batNo = new BigInteger("1234");
        public String testTime = "未知时间";
        public String testLoc = "未知地点";
        public List<HistoryEntity> qdProduct = new ArrayList<>();
    }


    /**
     * 数据定义
     */
    public float cd_vol;
    public float cd_bwvol;
    public float dcdy_val;
    public float dcdy_0105_val;
    public float m_cca;
    public float m_cca_1;
    public float m_cca_2;
    public float m_cca_3;
    public float m_vol;
    /**
     * Read at decode time by decodeByte8 and decodeByte20, so it must already name the expected
     * packet when that packet arrives; changeUUIDByState also reads it.
     */
    public int state = STATE_NORMAL;
    /**
     * While this equals STATE_CD_YZ, getVol appends every non-zero voltage it computes to cdV.
     */
    public int cd_state = -1;
    public int cd_startState = -1;
    public int startTag = -1;
    public int qdPosition = -1;
    private int qdPositon;
    public float cd_yzvol;
    public float cd_kzvol;
    public int dcdyselectTime = 1;          //获取电池电压次数
    public boolean isFirst = true;
    /**
     * Overwritten with the latest converted sample by initSetQDCSXT and initSetDCDYJC250.
     */
    public float qd_vol = 65535;            //初始值(65535)
    /**
     * initSetQDCSXT appends samples to qdV only while this is 0.
     */
    public float qd_state = -1;             //启动系统测试
    /**
     * initSetDCDYJC250 appends samples to dcdyV only while this is 0.
     */
    public int dcdy_shishi_val = -1;       //实时获取电池电压

    public static int QDStart_TAG = -1;
    /**
     * Sized 256 to match the 0..255 index range that saveHisByIndex checks.
     */
    public float[] h_cca = new float[256];
    public float[] h_vol = new float[256];
    public boolean hasHis = false;
    public static int QD_FINISH_TIME = -1;
    /**
     * Written by decodeByte8 and decodeByte20 under STATE_BAT_QDVALUE. Because it is static, every
     * instance sees the same value.
     */
    public static int QDStart_FINISH_TAG = 0;
    public ADC adc_a = new ADC();
    public ADC adc_b = new ADC();
    public ADC adc_c = new ADC();
    public Config config = new Config();
    public Rate rate = new Rate();
    public boolean finish_flag = false;
    public Product product = new Product();
    public String normal_data = "";
    public static List<QDEntity> qdEntities = new ArrayList<>();
    /**
     * Two-byte scratch buffers, reallocated for each sample by the two sample-splitting decoders.
     */
    byte[] hex250;
    byte[] hex20;

    int readADC_B_oneNum;
    int readADC_B_twoNum;
    int readADC_B_threeNum;
    public int dcjcNum = 0;
    public int dcjcCCANumadc_bone0 = 0;
    public int dcjcCCANumadc_btwo0 = 0;
    public int dcjcCCANumadc_bthree0 = 0;
    public int dcjcCCANumadc_cone0 = 0;
    public int dcjcCCANumadc_ctwo0 = 0;
    public int dcjcCCANumadc_cthree0 = 0;
    public int dcjcCCANumadc_bone1 = 0;
    public int dcjcCCANumadc_btwo1 = 0;
    public int dcjcCCANumadc_bthree1 = 0;
    public int dcjcCCANumadc_cone1 = 0;
    public int dcjcCCANumadc_ctwo1 = 0;
    public int dcjcCCANumadc_cthree1 = 0;
    public int dcjcCCANumadc_bone2 = 0;
    public int dcjcCCANumadc_btwo2 = 0;
    public int dcjcCCANumadc_bthree2 = 0;
    public int dcjcCCANumadc_cone2 = 0;
    public int dcjcCCANumadc_ctwo2 = 0;
    public int dcjcCCANumadc_cthree2 = 0;
    List<Integer> dcjcCCANum0s = new ArrayList<>();
    List<Integer> dcjcCCANum1s = new ArrayList<>();
    List<Integer> dcjcCCANum2s = new ArrayList<>();
    List<Integer> dcjcCCANum3s = new ArrayList<>();
    List<List<Integer>> dcjcSums = new ArrayList<>();
    public int dcjcCCANum0 = 0;
    public int dcjcCCANum1 = 0;
    public int dcjcCCANum2 = 0;
    public int dcjcCCANum3 = 0;

    public int getDcdyselectTime() {
        return dcdyselectTime;
    }

    /**
     * Static sample lists shared by every instance. getVol fills cdV, initSetDCDYJC250 fills dcdyV
     * and initSetQDCSXT fills qdV. qdVq is the sorted working copy of qdV used by isEqual.
     */
    public static List<Float> cdV = new ArrayList<>();
    public static List<Float> dcdyV = new ArrayList<>();
    public static List<Float> qdV = new ArrayList<>();
    public static List<Float> qdVq = new ArrayList<>();

    /**
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static CmdUtils getInstance() {
        if (cmd == null) {
            cmd = new CmdUtils();
        }
        return cmd;
    }

    /**
     * Multiplies by 5, the inverse of getRestValue for multiples of 5.
     */
    public int getRestTime(int state) {
        return state * 5;
    }

    /**
     * Integer division drops the remainder: getRestValue(12) is 2 and getRestTime(2) is 10, so
     * only multiples of 5 survive a round trip.
     */
    public int getRestValue(int time) {
        return time / 5;
    }

    /**
     * 字节数组转字符串
     *
     * @param b
     * @return String
     */
    public static String Byte2String(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF keeps bytes 0x80..0xFF from printing as sign-extended ints.
            // One-digit results get a leading 0, so {0x0A, (byte)0xFF} gives "0aff" in lower case.
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else hs = hs + stmp;
        }
        return hs;
    }

    /**
     * 十六进制字符串转字符串，格式不对时返回空字符串
     *
     * @param hexStr
     * @return String
     */
    public static String hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        hexStr = hexStr.toUpperCase();
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        if (hexStr.length() % 2 == 1) {
            return new String();
        }
        for (int n = 0; n < hexStr.length(); n++) {
            // Input was upper-cased above, so 'a'..'f' pass this check as well. A null hexStr
            // throws at toUpperCase before reaching here.
            if ((hexs[n] < '0' || hexs[n] > '9') && (hexs[n] < 'A' || hexs[n] > 'F')) {
                return new String();
            }
        }
        for (int n = 0; n < bytes.length; n++) {
            // Each digit's value is its index in str, so "4142" yields bytes {0x41, 0x42}. new
            // String then decodes them with the platform default charset.
            bytes[n] = (byte) ((str.indexOf(hexs[n * 2]) * 16 + str.indexOf(hexs[n * 2 + 1])) & 0xff);
        }
        return new String(bytes);
    }

    /**
     * 判断是否相等
     *
     * @return
     */
    public static boolean isEqual() {
        // Sorts a copy, so the collection order in qdV is left as it was. The result is true when
        // the largest sample is greater than the smallest, meaning the samples differ. It is false
        // when all samples are equal or none were collected.
        qdVq.clear();
        qdVq.addAll(qdV);
        Collections.sort(qdVq);
        Log.e("CmdUtils", "**************************判断是否有效***qdVq=" + qdVq.toString());
        if (qdVq.size() > 0) {
            Float smallest = qdVq.get(0);
            Float largest = qdVq.get(qdVq.size() - 1);

            // The division is done in float, so it does not group readings into steps of 1000: for
            // 12000 and 12001 the difference is about 0.001, which is still greater than 0.
            if (largest/1000 - smallest / 1000 > 0) {
                Log.e("CmdUtils", "*******************数据不一样");
                return true;
            } else {
                Log.e("CmdUtils", "*******************数据一样");
                return false;
            }
        }
        Log.e("CmdUtils", "*******************数据为0");
        return false;
    }

    /**
     * 字节数组转整型
     *
     * @param b
     * @return int
     */
    public static int ByteToInt(byte[] b) {
        // Reads b as an unsigned little-endian number. The loop starts at the last byte and
        // multiplies the running total by 256 each step, so {0x10, 0x02} gives 2*256+16 = 528. An
        // empty array gives 0. With more than four bytes, the higher bytes overflow out of the
        // int, leaving only b[0..3] in the result.
        int s = 0;
        int t = 0;
        for (int n = 0; n < b.length; n++) {
            t = b[b.length - n - 1];
            // Undoes the sign extension Java applies when a byte from 0x80 to 0xFF is widened to
            // int.
            t = t & 0xff;
            s = s * 256 + t;
            Log.e("cmd", "byte" + t);
        }
        Log.e("cmd", b + ":int:" + s);
        return s;
    }

    public int IntToVol(int a) {
        // The cast truncates toward zero after scaling, so 100 gives 324.
        int vol = (int) (a * 3.2439236);
        Log.v("cmd", "vol=" + vol);
        return vol;
    }

    /**
     * 整型转字节数组,低字节在前
     *
     * @param a
     * @return byte[]
     */
    public static byte[] intToBytes(int a) {
        // For example 1000 (0x03E8) gives {0xE8, 0x03, 0, 0, 0, 0, 0, 0}; sendSSReset reverses
        // this layout.
        byte[] b = new byte[8];
        b[7] = 0;
        b[6] = 0;
        b[5] = 0;
        b[4] = 0;
        b[3] = (byte) ((a >> 24) & 0xFF);
        b[2] = (byte) ((a >> 16) & 0xFF);
        b[1] = (byte) ((a >> 8) & 0xFF);
        b[0] = (byte) (a & 0xFF);
        return b;
    }

    public static byte[] intToBytes2(int a) {
        // Big-endian, the opposite order from intToBytes: 1000 gives {0, 0, 0x03, 0xE8}.
        byte[] b = new byte[4];
        b[0] = (byte) ((a >> 24) & 0xFF);
        b[1] = (byte) ((a >> 16) & 0xFF);
        b[2] = (byte) ((a >> 8) & 0xFF);
        b[3] = (byte) (a & 0xFF);
        return b;
    }

    /**
     * @return byte
     */
    public static byte[] sendCmdTestBat() {
        byte[] cmd = new byte[1];
        cmd[0] = 0;//蓝牙测试电池
        return cmd;  //这个cmd是byte[]的数组而已。
    }

    /**
     * Red Light On
     *
     * @return
     */
    public static byte[] greenLightOn() {
        // The fourth element is never assigned and keeps its default of 0, so the command is {1,
        // 1, 120, 0}.
        byte[] cmd = new byte[4];

        cmd[0] = 1;
        cmd[1] = 1;
        cmd[2] = 120;

        Log.v("light", "Red On");
        return cmd;
    }

    public static byte[] sendQDCSReadTest(byte dcja) {
        byte[] cmd = new byte[3];

        cmd[0] = 1;
        cmd[1] = 3;
        cmd[2] = dcja;
        return cmd;
    }

    /**
     * The cast keeps only the low 8 bits of dcjc, so 255 is sent as 0xFF and 256 as 0.
     */
    public static byte[] sendDCDYV255(int dcjc) {
        byte[] cmd = new byte[3];

        cmd[0] = 1;
        cmd[1] = 4;
        cmd[2] = (byte) dcjc;
        Log.v("cmd", "Send test Vol");
        return cmd;
    }

    /**
     * 启动系统测试，是否摁住阈值功能
     *
     * @return
     */
    public static byte[] sendQDCSTestV() {
        byte[] cmd = new byte[3];

        cmd[0] = 1;
        cmd[1] = 1;
        cmd[2] = (byte) 0xf0;
        return cmd;
    }

    /**
     * Same {1, 3} prefix as sendQDCSReadTest, with the third byte fixed at 0x18.
     */
    public static byte[] sendQDCSTest() {
        byte[] cmd = new byte[3];

        cmd[0] = 1;
        cmd[1] = 3;
        cmd[2] = (byte) 0x18;
        return cmd;
    }

    public static byte[] startQDCS() {
        byte[] cmd = new byte[2];

        cmd[0] = 1;
        cmd[1] = 1;
        return cmd;
    }

    /**
     * 基本重置
     *
     * @return
     */
    public static byte[] sendCmdClose() {
        byte[] cmd = new byte[1];

        cmd[0] = 3;
        return cmd;
    }

    /**
     * 测试电池逻教
     *
     * @return
     */
    public static byte[] sendTestVol() {
        // Filled out of order but produces {1, 6}; sendTestVolDCJC below sends the same two bytes
        // reversed, {6, 1}.
        byte[] cmd = new byte[2];
        cmd[1] = 6;
        cmd[0] = 1;
        Log.v("cmd", "Send test Vol");
        return cmd;
    }

    public static byte[] sendTestVolDCJC() {
        byte[] cmd = new byte[2];
        cmd[0] = 6;
        cmd[1] = 1;
        return cmd;
    }


    /**
     * 直流读取数据直流读取数据
     *
     * @param bs
     */
    private void initSetDCDYJC250(byte[] bs) {

        // Splits the packet into 2-byte little-endian samples and ignores an odd trailing byte.
        // Each sample passes through adc_a.avg into getVol, so after the loop adc_a.avg and qd_vol
        // hold the last sample. getVol may also append every sample to cdV.
        for (int i = 0; i < bs.length / 2; i++) {
            hex250 = new byte[2];
            hex250[0] = bs[i * 2];
            hex250[1] = bs[i * 2 + 1];
            adc_a.avg = CmdUtils.ByteToInt(hex250);
            // getVol reads getInstance().adc_a, while the line above wrote this.adc_a. The two are
            // the same only when this object is the singleton.
            float vol = getInstance().getVol();
            getInstance().qd_vol = vol;
            // Samples are kept in dcdyV only while dcdy_shishi_val is 0; otherwise only the latest
            // survives, in qd_vol.
            if (dcdy_shishi_val == 0) {         // 电压监测
                dcdyV.add(qd_vol);
            }
        }
    }

    /**
     * 启动系统测试，按两个字节一组解析电压
     *
     * @param bs
     */
    private void initSetQDCSXT(byte[] bs) {

        // Same 2-byte splitting and conversion as initSetDCDYJC250, but the samples go to qdV
        // instead.
        for (int i = 0; i < bs.length / 2; i++) {
            hex20 = new byte[2];
            hex20[0] = bs[i * 2];
            hex20[1] = bs[i * 2 + 1];
            adc_a.avg = CmdUtils.ByteToInt(hex20);
            float vol = getInstance().getVol();
            getInstance().qd_vol = vol;
            // qd_state gates collection the same way, and isEqual later inspects the qdV samples
            // kept here.
            if (getInstance().qd_state == 0) {
                qdV.add(getInstance().qd_vol);
            }
        }
    }


    public void decodeByte2(byte[] hex) {
        // The whole array is read as one little-endian unsigned number, for example {0x00, 0x04}
        // gives 1024.
        adc_a.avg = ByteToInt(hex);
        Log.v("cmd", "ADC A=" + adc_a.avg);
        Log.v("cmd", "decode byte2 ok!");
    }

    public byte[] StringToByte(String msg) {
        return null;
    }

    /**
     * 字符串转换为Ascii
     *
     * @param value
     * @return Ascii字符串
     */
    public static byte[] Str2Bytes(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument str ( String ) is null! ");
        }
        // Input longer than 15 characters is cut to its first 15 before the "L" prefix is added,
        // so the result is at most 16 bytes; "ABC" becomes the bytes of "LABC".
        if (value.length() > MAX_RESERVATION_STRING_LENGTH) {
            value = "L" + value.substring(0, MAX_RESERVATION_STRING_LENGTH);
        } else {
            value = "L" + value;
        }
        byte[] b = new byte[value.length()];
        try {
            // getBytes replaces the array allocated above, and any character outside US-ASCII is
            // encoded as '?'.
            b = value.getBytes("US-ASCII");
            Log.e("BleService", "b=" + b + ",str=" + new String(b, "US-ASCII") + ",str2=" + Arrays.toString(b) + ",length=" + value.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return b;
    }


    private static final int MAX_RESERVATION_STRING_LENGTH = 15;

    public void decodeByte8(byte[] bs) {
        Log.v("cmd", "=========decode byte8 ============");
        // Reverses the last 8 bytes of bs, so an 8-byte little-endian packet becomes big-endian
        // for BigInteger; bs must have at least 8 bytes. BigInteger treats the result as signed
        // two's complement, so a packet whose last byte is 0x80 or higher gives a negative value.
        byte[] hex_new = new byte[8];
        for (int i = 0; i < 8; i++) {
            hex_new[i] = bs[bs.length - i - 1];
        }
        BigInteger big = new BigInteger(hex_new);

        Log.v("cmd", " Value=" + big);
        Log.e("STATE_CONFIG", "hex[]=" + Arrays.toString(bs) + ",hex_new=" + Arrays.toString(hex_new) + ",big=" + big);

        switch (state) {
            case STATE_PRODUCT_DATE:
                product.productDate = big;
                Log.e("BluetoolLeService", "biCmd=" + big);
                break;
            case STATE_BAT_DCDYJCValue:
                // Integer.valueOf throws NumberFormatException when the value is outside int
                // range; the STATE_BAT_QDVALUE case behaves the same way.
                adc_a.avg = Integer.valueOf(big.toString());
                break;
            case STATE_PRODUCT_NO:
                product.productNo = big;
                break;
            case STATE_BAT_NAME:
                product.batName = big;
                break;
            case STATE_BAT_CURRENT:
                product.batCurrent = big;
                break;
            case STATE_BAT_NO:
                product.batNo = big;
                break;
            case STATE_CONFIG:
                Log.e("STATE_CONFIG", "该数据为新版8字节配置信息，重新解析");
                // hexInt reads bs[0..3] low byte first. hex_newInt reads the reversed copy, taking
                // bs[7] as the lowest byte and bs[4] as the highest. rest takes hex_newInt and
                // falls back to hexInt when that is 0: for bs = {5, 0, 0, 0, 0, 0, 0, 0},
                // hex_newInt is 0 and rest becomes 5.
                int hexInt = ByteToInt(bs);
                int hex_newInt = ByteToInt(hex_new);
                getInstance().config.rest = hex_newInt;
                if (hex_newInt == 0) {
                    getInstance().config.rest = hexInt;
                }
                Log.e("STATE_CONFIG", "hexInt=" + hexInt + ",hex_newInt=" + hex_newInt + ",big=" + big);
                break;
            case STATE_BAT_QDVALUE:
                QDStart_FINISH_TAG = Integer.valueOf(big.toString());
                break;
            case STATE_RATE:
                //解析 srate vrate，之后继续执行 default
                Log.v("cmd", "该数据为新版8字节矫正信息，重新解析");
                decodeRate(bs);
            default:
                // Reached by every state without its own case and, through the fall-through, by
                // STATE_RATE; the full 8-byte value is stored as decimal text.
                normal_data = "" + big;
                break;
        }
        Log.v("cmd", "==============================");
    }

    public void decodeByte12(byte[] bs) {
        // Reads six 2-byte little-endian values from bs[0..11]. A shorter array throws from this
        // loop, which is outside the try below. The first three values go to adc_b and the last
        // three to adc_c, the inputs getCCA reads.
        list = new ArrayList<>();
        int[] adc60 = new int[6];
        int y;
        for (int i = 0, j = 0; i < adc60.length; i++) {
            y = ByteToInt(new byte[]{bs[i * 2], bs[i * 2 + 1]});
            adc60[j++] = y;
        }
        try {
            adc_b.one = adc60[0];
            adc_b.two = adc60[1];
            adc_b.three = adc60[2];

            adc_c.one = adc60[3];
            adc_c.two = adc60[4];
            adc_c.three = adc60[5];
            Log.e("DataADC", "ADC60=" + Arrays.toString(adc60) + ",adc_b.one=" + adc_b.one);
            Log.e("DataADC", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("cmd", "decode byte12 ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * Get the value of CCA according to the parameters
     *
     * @return
     */
    public float getCCA() {
        // s1 is the gap between the two "one" readings and s2 is the mean of the two "three"
        // readings. For adc_b.one=600, adc_c.one=100, adc_b.three=200, adc_c.three=300 and
        // srate=330: s1=500, s2=250, and CCA = 0.5*100*1.65*1000/330 = 250. Equal "one" readings
        // make s1 zero, and the float result is then infinite or NaN.
        float s1 = Math.abs(adc_b.one - adc_c.one);
        float s2 = (float) ((adc_b.three + adc_c.three) / 2.0);
        //CCA=[(s2*100/s1)*1.65*1000]/srate
        float local_cca = (float) (s2 / s1 * 100f * 1.65 * 1000 / (rate.srate));
        Log.e("cmd", "ch01=" + adc_b.one + "\nch02=" + adc_c.one + "\nch11=" + adc_b.two);
        Log.e("cmd", "ch21=" + adc_b.three + "\nch22=" + adc_c.three + "\nch12=" + adc_b.two);
        Log.e("DataADC", "adc_b.one=" + adc_b.one + ",adc_b.three=" + adc_b.three + ",adc_c.one=" + adc_c.one + ",adc_c.three=" + adc_c.three + ",rate.srate" + rate.srate + "-->local_cca=" + local_cca + ",s1=" + s1 + ",s2=" + s2);
        Log.e("cmd", "s1=" + s1 + "\ns2=" + s2);
        Log.e("cmd", "CCA=" + local_cca);
        Log.e("data", "CCA=" + local_cca);
        return local_cca;
    }

    public void saveCDDataToSql() {
    }

    /**
     * adcValue is ByteToInt on the whole packet, which uses only bs[0..3]. States not listed
     * leave every field unchanged.
     */
    public void decodeByte20(byte[] bs) {
        int adcValue = ByteToInt(bs);
        Log.e("decodeByte20", "qdV=" + adcValue);
        switch (state) {
            case STATE_BAT_QDVALUE:
                Log.v("cmd", "该数据为新版8字节矫正信息，重新解析");
                // Only bs[18] and bs[19] count here, read low byte first, so bs must have at least
                // 20 bytes.
                hexQDQ = new byte[2];
                hexQDQ[0] = bs[18];
                hexQDQ[1] = bs[19];
                QDStart_FINISH_TAG = ByteToInt(hexQDQ);
                break;
            case STATE_BAT_DCDYJCValue:            //电池电压监测
                adc_a.avg = adcValue;
                break;
            case STATE_BAT_QDXTCSValue:
                // This state and the next split the whole packet into samples instead of using
                // adcValue.
                initSetQDCSXT(bs);
                break;
            case STATE_BAT_DCDYJC250Value:
                initSetDCDYJC250(bs);
                break;
            case STATE_BAT_DCJCVALUE:
                adc_a.avg = adcValue;
                break;
            case STATE_BAT_QDXTQValue:
                adc_a.avg = adcValue;
                // The return value is discarded; the call matters only because getVol logs and,
                // while cd_state is STATE_CD_YZ, appends to cdV.
                getInstance().getVol();
                break;
        }
    }

    byte[] hexQDQ;

    public float getVol() {
        // adc_a.avg*3300 is computed as an int before the double division. With avg=512 and
        // vrate=1500: 512*3300/1024 = 1650, /1500 = 1.1, *3000 = 3300. A vrate of 0 gives Infinity
        // or NaN, which the string test below replaces with 0.
        float vol = (float) (adc_a.avg * 3300 / 1024.0 / rate.vrate * 3000);
        if (("" + vol).equals("NaN") || ("" + vol).equals("Infinity")) {
            vol = 0;
        }
        Log.v("cmd", "-------------------------");
        Log.e("CmdUtils", "vol=" + vol + "ch1=" + adc_a.avg + " vrate=" + rate.vrate);
        Log.v("cmd", "vol=" + vol);
        Log.e("data", "vol=" + vol);
        Log.v("cmd", "-------------------------");
        // Zero results are left out of cdV, including those forced to 0 above.
        if (cd_state == STATE_CD_YZ && vol != 0f) {
            cdV.add(vol);
        }
        return vol;
    }

    /**
     * @param cca
     * @param vol
     * @param index
     */
    public void saveHisByIndex(float cca, float vol, int index) {
        // The bounds match the 256-slot history arrays; an out-of-range index is logged and
        // nothing is stored.
        if (index < 0 || index > 255) {
            Log.v("cmd", "Index error!");
        } else {
            h_cca[index] = cca;
            h_vol[index] = vol;
            Log.v("cmd", "Save index= " + index);
        }
    }

    public byte[] getRateBytes(String r1, String r2) {
        // Packs two parsed ints low byte first, r1 into bytes 0..3 and r2 into bytes 4..7, so
        // "1500" gives {0xDC, 0x05, 0, 0}. Non-numeric text throws NumberFormatException.
        // decodeRate reads bytes 0..3 into vrate and bytes 4..7 into srate.
        byte[] rb = new byte[8];
        int a = Integer.parseInt(r1);
        int b = Integer.parseInt(r2);

        rb[0] = (byte) (a & 0xFF);
        rb[1] = (byte) ((a >> 8) & 0xFF);
        rb[2] = (byte) ((a >> 16) & 0xFF);
        rb[3] = (byte) ((a >> 24) & 0xFF);

        rb[4] = (byte) (b & 0xFF);
        rb[5] = (byte) ((b >> 8) & 0xFF);
        rb[6] = (byte) ((b >> 16) & 0xFF);
        rb[7] = (byte) ((b >> 24) & 0xFF);
        Log.v("cmd", "生成矫正比例byte数组完成");
        return rb;
    }

    public byte[] getProductBytes(String productNo) {
        byte[] rb = new byte[8];
        // toByteArray is big-endian and minimal, so copying it backwards leaves the number
        // little-endian in rb, with the unused high bytes zero. For example "1234" (0x04D2) gives
        // {0xD2, 0x04, 0, 0, 0, 0, 0, 0}. A value needing more than 8 bytes indexes past rb and
        // throws.
        BigInteger big = new BigInteger(productNo);
        byte[] a = big.toByteArray();
        int p = 0;
        for (byte x :
                a) {
            rb[a.length - 1 - p++] = x;
        }
        return rb;
    }

    List<Integer> list;

    public void decodeRate(byte[] hex) {
        Log.v("cmd", "==========Decode Rate==============");
        // Reverses the last 8 bytes as decodeByte8 does. In an 8-byte packet, bytes 4..7 become
        // srate and bytes 0..3 become vrate, each as a signed 32-bit value. For {0xDC, 0x05, 0, 0,
        // 0x4A, 0x01, 0, 0}, vrate is 1500 and srate is 330.
        byte[] hex_new = new byte[8];
        for (int i = 0; i < 8; i++) {
            hex_new[i] = hex[hex.length - i - 1];
        }
        byte[] buf = new byte[4];
        for (int i = 0; i < 4; i++) {
            buf[i] = hex_new[i];
        }

        byte[] buf2 = new byte[4];
        for (int i = 0; i < 4; i++) {
            buf2[i] = hex_new[i + 4];
        }

        BigInteger big2 = new BigInteger(buf2);
        BigInteger big = new BigInteger(buf);

        // The round trip through decimal text widens each int-range BigInteger to long.
        String s = big + "";
        String s2 = big2 + "";
        long big_value = Long.parseLong(s);
        long big2_value = Long.parseLong(s2);
        rate.srate = big_value;
        rate.vrate = big2_value;
        Log.e("DecimalFormat", "low--->" + rate.srate + ",high-->" + rate.vrate);
        Log.e("CmdUtils", "srate = " + rate.srate + " " + "vrate = " + rate.vrate);
        Log.e("cmd", "==============================");
    }


    public static byte[] sendSSReset(int hz) {
        // Reversing intToBytes' little-endian layout leaves the int big-endian in the last four of
        // eight bytes: 1000 becomes {0, 0, 0, 0, 0, 0, 0x03, 0xE8}.
        byte[] arrays = intToBytes(hz);
        byte[] bs = new byte[arrays.length];
        for (int i = 0; i < arrays.length; i++) {
            bs[i] = arrays[arrays.length - i - 1];
        }
        Log.e("cmd", "Send test Vol=" + Arrays.toString(bs) + ",Arryslight=" + arrays);
        return bs;
    }

    // Set Config
    public void decodeConfig(byte[] hex) {
        /**
         * 重新排序
         */
        byte[] hex_new = new byte[hex.length];
        // The reversed copy appears only in the log line below; the decoded values come from hex
        // itself.
        for (int i = 0; i < hex.length; i++) {
            hex_new[hex.length - i - 1] = hex[i];
        }
        int[] temp_cfg_int = new int[4];
        // Reads four 2-byte little-endian values from hex[0..7], the same layout the 4-argument
        // getConfigBytes writes, so values 0..65535 round-trip; 300 arrives as {0x2C, 0x01}. hex
        // must have at least 8 bytes.
        for (int i = 0, j = 0; i < temp_cfg_int.length; i++) {
            byte[] tmp = new byte[2];
            tmp[0] = hex[i * 2];
            tmp[1] = hex[i * 2 + 1];
            temp_cfg_int[j++] = CmdUtils.ByteToInt(tmp);
        }
        Log.e("cmd", "==============================");
        config.delay0 = temp_cfg_int[0];
        Log.e("STATE_CONFIG", "Delay0=" + config.delay0 + "ms");
        config.delay1 = temp_cfg_int[1];
        Log.e("STATE_CONFIG", "Delay1=" + config.delay1 + "ms");
        config.vol = temp_cfg_int[2];
        Log.e("STATE_CONFIG", "Standard Vol=" + config.vol + "mv");

        config.rest = temp_cfg_int[3];
        Log.e("STATE_CONFIG", "Rest Time=" + config.rest + "mv,hex=" + Arrays.toString(hex) + ",hex_new=" + Arrays.toString(hex_new));
        Log.e("cmd", "decode config ok!");
        Log.e("cmd", "==============================");
    }

    // 6 Byte go back
    public void decodeByte6(byte[] hex) {
        // Same 2-byte little-endian reading as decodeConfig but only three values from hex[0..5],
        // matching the 6-byte getConfigBytes; config.rest keeps its previous value.
        int[] temp_cfg_int = new int[3];
        for (int i = 0, j = 0; i < temp_cfg_int.length; i++) {
            byte[] tmp = new byte[2];
            tmp[0] = hex[i * 2];
            tmp[1] = hex[i * 2 + 1];
            temp_cfg_int[j++] = CmdUtils.ByteToInt(tmp);
        }
        Log.v("cmd", "==============================");
        config.delay0 = temp_cfg_int[0];
        Log.v("cmd", "Delay0=" + config.delay0 + "ms");
        config.delay1 = temp_cfg_int[1];
        Log.v("cmd", "Delay1=" + config.delay1 + "ms");
        config.vol = temp_cfg_int[2];
        Log.v("cmd", "Standard Vol=" + config.vol + "mv");
        Log.v("cmd", "decode byte6 ok!");
        Log.v("cmd", "==============================");
    }

    //getConfig
    public byte[] getConfigBytes(String delay0, String delay1, String vol, String rest) {
        byte[] cfg = new byte[8];
        // Integer.parseInt throws on non-numeric text, and only the low 16 bits of each value are
        // written, low byte first: "300" (0x012C) gives 0x2C then 0x01, and 70000 wraps to 4464.
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        int r = Integer.parseInt(rest);
        cfg[0] = (byte) (d0 & 0xFF);
        cfg[1] = (byte) ((d0 >> 8) & 0xFF);

        cfg[2] = (byte) (d1 & 0xFF);
        cfg[3] = (byte) ((d1 >> 8) & 0xFF);

        cfg[4] = (byte) (v & 0xFF);
        cfg[5] = (byte) ((v >> 8) & 0xFF);

        cfg[6] = (byte) (r & 0xFF);
        cfg[7] = (byte) ((r >> 8) & 0xFF);
        Log.v("cmd", "8字节配置模式，新协议。");
        return cfg;
    }

    //getConfig
    public byte[] getConfigBytes(String delay0, String delay1, String vol) {
        // Same layout as the 8-byte form without the rest field; decodeByte6 reads it back.
        byte[] cfg = new byte[6];
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        cfg[0] = (byte) (d0 & 0xFF);
        cfg[1] = (byte) ((d0 >> 8) & 0xFF);
        cfg[2] = (byte) (d1 & 0xFF);
        cfg[3] = (byte) ((d1 >> 8) & 0xFF);
        cfg[4] = (byte) (v & 0xFF);
        cfg[5] = (byte) ((v >> 8) & 0xFF);
        Log.v("cmd", "6字节配置模式，老协议。");
        return cfg;
    }

    public void changeUUIDByState() {
        // Only the five product and battery states map to their own characteristic. Every other
        // state, including the config, ADC and rate states, falls back to UUID_CMD.
        switch (state) {
            case STATE_PRODUCT_DATE:
                uuid = UUID_PRODUCT_DATE;
                break;
            case STATE_PRODUCT_NO:
                uuid = UUID_PRODUCT_NUM;
                break;
            case STATE_BAT_NAME:
                uuid = UUID_BAT_NAME;
                break;
            case STATE_BAT_CURRENT:
                uuid = UUID_BAT_CURRENT;
                break;
            case STATE_BAT_NO:
                uuid = UUID_BAT_NO;
                break;
            default:
                uuid = UUID_CMD;
                break;
        }
        Log.v("cmd", "uuid=" + uuid);
    }
}
