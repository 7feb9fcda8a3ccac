/*
 * Holds the UUIDs of a device's Bluetooth characteristics, the rules for decoding and encoding
 * their byte layouts, and the latest decoded readings, all shared through one lazily created
 * instance. Callers set state first: changeUUIDByState picks the characteristic from it, and
 * decodeByte8 uses it to decide which field receives an incoming 8-byte value. The decode methods
 * fill adc_a, adc_b, adc_c, config and rate from little-endian byte arrays. getCCA and getVol
 * compute results from those fields, so the ADC and rate data must be decoded before either is
 * called. getConfigBytes, getProductBytes and getRateBytes build little-endian arrays in the other
 * direction.
 */
package com.norderen.batterymonitor.uitils;

import android.util.Log;

import java.math.BigInteger;
import java.util.Arrays;

public class CmdUtil {

    //前12个通道数据（12个
    public static final String UUID_ADC_A = "0000ff03-0000-1000-8000-00805f9b34fb";
    //采样电压
    public static final String UUID_ADC_B = "0000ff04-0000-1000-8000-00805f9b34fb";
    //生产日期
    public static final String UUID_PRODUCT_DATE = "0000ff05-0000-1000-8000-00805f9b34fb";
    //生产编号
    public static final String UUID_PRODUCT_NUM = "0000ff06-0000-1000-8000-00805f9b34fb";
    //电池名称
    public static final String UUID_BAT_NAME = "0000ff07-0000-1000-8000-00805f9b34fb";
    //STANDARD CCA
    public static final String UUID_BAT_CURRENT = "0000ff08-0000-1000-8000-00805f9b34fb";
    //电池ID号
    public static final String UUID_BAT_NO = "0000ff09-0000-1000-8000-00805f9b34fb";
    //发的命令
    public static final String UUID_CMD = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTHER = "0000ff01-0000-1000-8000-00805f9b34fb";

    public static final String UUID_CONFIG = "0000ff02-0000-1000-8000-00805f9b34fb";


    private static CmdUtil cmd = null;

    public static final int STATE_NORMAL = 0;//普通状态
    public static final int STATE_TEST = 1;//测试状态

    public float m_cca;
    public float m_vol;
    /**
     * Chooses both the characteristic picked by changeUUIDByState and the Product field that
     * decodeByte8 fills, so it must be set before the matching data arrives.
     */
    public int state = STATE_NORMAL;
    public static final int STATE_PRODUCT_DATE = 2;//生产日期
    public static final int STATE_PRODUCT_NO = 3;   //生产编号
    public static final int STATE_BAT_NAME = 4;  //电池型号 或 名称
    public static final int STATE_BAT_CURRENT = 5;//电池电流
    public static final int STATE_BAT_NO = 6; //电池ID NO
    public static final int STATE_CONFIG = 7; //配置信息
    public static final int STATE_ADC_A = 8;  //读 ADC A
    public static final int STATE_ADC_B = 9;  //读 ADC B
    public static final int STATE_RATE = 10;  //读 比例

    /**
     * Creates the object on the first call and returns that same object on every later call, so
     * all callers share its readings and state.
     */
    public static CmdUtil getInstance() {
        if (cmd == null)
            cmd = new CmdUtil();
        return cmd;
    }

    /**
     * Static, so it belongs to the class rather than the instance; it stays UUID_CMD until
     * changeUUIDByState runs with a state from 2 to 6.
     */
    public static String uuid = UUID_CMD; //默认是普通模式
    //查看之前 数据《CCA,V》
    float[] h_cca = new float[256];
    /**
     * Both history arrays have 256 slots, which matches the 0 to 255 index range that
     * saveHisByIndex accepts.
     */
    float[] h_vol = new float[256];
    boolean hasHis = false;

    /**
     * Only avg of adc_a is written, by decodeByte2. decodeByte12 writes one, two and three of
     * adc_b and adc_c, and avg of those two stays 0.
     */
    public ADC adc_a = new ADC();
    public ADC adc_b = new ADC();
    public ADC adc_c = new ADC();


    //实际数据，使用的数值。
    public Config config = new Config();
    /**
     * Both rates start at 0 and are divisors in getCCA and getVol, so decodeRate must run before
     * those give finite results.
     */
    public Rate rate = new Rate();
    public boolean finish_flag = false; //测试结束，可以保存了。

    //在这里保存产品属性值。
    public Product product = new Product();

    /**
     * Decimal text of the last decodeByte8 value received while state matched none of its listed
     * cases.
     */
    public String normal_data = "";

    /**
     * Every BigInteger field starts at 1234 and is replaced by decodeByte8 when state names that
     * field; testTime and testLoc are not set anywhere in this class.
     */
    public class Product {
        public BigInteger productDate = new BigInteger("1234");
        public BigInteger productNo = new BigInteger("1234");
        public BigInteger batCurrent = new BigInteger("1234");
        public BigInteger batName = new BigInteger("1234");
        public BigInteger batNo = new BigInteger("1234");
        public String testTime = "未知时间";
        String testLoc = "未知地点";

    }

    //This is A,B,C values....
    public class ADC {

        public int one = 0;
        public int two = 0;
        public int three = 0;
        public int avg = 0;
    }

    //This is Vol value，Rate Model
    public class Rate {
        //电流曲线
        long srate = 0;
        //电压曲线
        public long vrate = 0;
    }

    /**
     * Filled by decodeByte6 (first three fields) or decodeConfig (all four), which read back the
     * layouts that getConfigBytes writes.
     */
    public class Config {
        public int delay0 = 0;
        public int delay1 = 0;
        public int vol = 0;
        public int rest = 0;
    }


    //小端字节数组转int
    public int ByteToInt(byte[] des) {
        int value = 0;
        // Walks from the last byte to the first, so des[0] ends up least significant, and masks
        // each byte to 0..255 first. For {0xD2, 0x04}: value = 4, then 4 * 256 + 210 = 1234.
        for (int i = 0; i < des.length; i++) {
            int b = des[des.length - i - 1] & 0xff;
            value = value * 256 + b;
            Log.v("cmd", "byte" + b);
        }
        Log.v("cmd", des + ":int:" + value);
        return value;
    }

    /**
     * Scales by a fixed factor and truncates toward zero, so 100 becomes 324.
     */
    public int IntToVol(int value) {
        int vol = (int) (value * 3.2439236);
        Log.v("cmd", "vol=" + vol);
        return vol;
    }

    public byte[] StringToByte(String str) {
        return null;
    }

    //根据状态切换UUID
    public void changeUUIDByState() {
        // Only states 2 to 6 have their own characteristic; every other state, including
        // STATE_CONFIG, STATE_RATE and the ADC states, falls back to UUID_CMD.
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


    //解析返回的12字节数据
    public void decodeByte12(byte[] des) {
        Log.v("cmd", "==============================");
        int[] adc_bc = new int[6];

        int j = 0;

        // Needs at least 12 bytes: each pass reads bytes 2i and 2i+1 as one little-endian 16-bit
        // value, and a shorter array throws here before any field is set. Values 0 to 2 go to
        // adc_b and values 3 to 5 to adc_c.
        for (int i = 0; i < 6; i++) {
            byte[] adc_one = new byte[]{des[i * 2], des[i * 2 + 1]};
            adc_bc[j] = ByteToInt(adc_one);
            Log.v("cmd", "NO:" + j + ":ADC" + adc_bc[j]);
            j++;
        }
        try {
            adc_b.one = adc_bc[0];
            adc_b.two = adc_bc[1];
            adc_b.three = adc_bc[2];

            adc_c.one = adc_bc[3];
            adc_c.two = adc_bc[4];
            adc_c.three = adc_bc[5];
            Log.e("DataADC", "ADC60=" + Arrays.toString(adc_bc) + ",adc_b.one=" + adc_b.one);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("cmd", "decode byte12 ok!");
        Log.v("cmd", "==============================");
    }

    //解析2字节ADC A
    public void decodeByte2(byte[] des) {
        // Reads the whole array little-endian, so the two bytes {0x00, 0x02} give 512.
        adc_a.avg = ByteToInt(des);
        Log.v("cmd", "ADC A=" + adc_a.avg);
        Log.v("cmd", "decode byte2 ok!");
    }


    //根据状态解析8字节数据
    public void decodeByte8(byte[] des) {
        Log.v("cmd", "=========decode byte8 ============");
        byte[] id_byte = new byte[8];
        // Copies the last 8 bytes in reverse, which turns the little-endian tail of des into the
        // big-endian order BigInteger expects; des needs at least 8 bytes.
        for (int i = 0; i < 8; i++) {
            id_byte[i] = des[des.length - i - 1];
        }
        // BigInteger reads the array as signed two's complement, so a top byte of 0x80 or more
        // yields a negative value.
        BigInteger big = new BigInteger(id_byte);
        Log.v("cmd", " Value=" + big);
        switch (state) {
            case STATE_PRODUCT_DATE:
                //生产日期
                product.productDate = big;
                break;
            case STATE_PRODUCT_NO:
                //生产编号
                product.productNo = big;
                break;
            case STATE_BAT_NAME:
                //电池名称
                product.batName = big;
                break;
            case STATE_BAT_CURRENT:
                //电池电流
                product.batCurrent = big;
                break;
            case STATE_BAT_NO:
                //电池ID NO
                product.batNo = big;
                break;
            // Both cases pass the untouched des on, because decodeConfig reads it as four 16-bit
            // fields and decodeRate reads it as two 32-bit fields, not as one 64-bit number.
            case STATE_CONFIG: //新协议 8字节config
                Log.v("cmd", "该数据为新版8字节配置信息，重新解析");
                decodeConfig(des);
                break;
            case STATE_RATE:
                Log.v("cmd", "该数据为新版8字节矫正信息，重新解析");
                decodeRate(des);
                break;
            default:
                // Reached for STATE_NORMAL, STATE_TEST and the ADC states.
                normal_data = big + "";
                break;
        }

        Log.v("cmd", "==============================");
    }


    /**
     * Reads the 6-byte layout as three little-endian 16-bit values into delay0, delay1 and vol;
     * config.rest keeps its previous value.
     */
    public void decodeByte6(byte[] des) {
        int ids = 0;
        int[] a = new int[3];

        for (int i = 0; i < 3; i++) {

            byte[] pair = new byte[]{des[i * 2], des[i * 2 + 1]};
            a[ids] = ByteToInt(pair);
            ids++;
        }
        Log.v("cmd", "==============================");
        config.delay0 = a[0];
        Log.v("cmd", "Delay0=" + config.delay0 + "ms");
        config.delay1 = a[1];
        Log.v("cmd", "Delay1=" + config.delay1 + "ms");
        config.vol = a[2];
        Log.v("cmd", "Standard Vol=" + config.vol + "mv");


        Log.v("cmd", "decode byte6 ok!");
        Log.v("cmd", "==============================");
    }

    //解析config参数
    public void decodeConfig(byte[] des) {

        int a[] = new int[4];
        int ids = 0;
        //赋值
        for (int i = 0; i < 4; i++) {

            // Bytes 2i and 2i+1 form field i, so des must hold at least 8 bytes; fields 0 to 3 go
            // to delay0, delay1, vol and rest.
            byte[] pair = new byte[]{des[i * 2], des[i * 2 + 1]};
            a[ids] = ByteToInt(pair);
            ids++;
        }
        Log.v("cmd", "==============================");
        config.delay0 = a[0];
        Log.v("cmd", "Delay0=" + config.delay0 + "ms");
        config.delay1 = a[1];
        Log.v("cmd", "Delay1=" + config.delay1 + "ms");
        config.vol = a[2];
        Log.v("cmd", "Standard Vol=" + config.vol + "mv");
        config.rest = a[3];
        Log.v("cmd", "Rest Time=" + config.rest + "mv");


        Log.v("cmd", "decode config ok!");
        Log.v("cmd", "==============================");


    }

    //解析get Rate值
    public void decodeRate(byte[] des) {

        Log.v("cmd", "==========Decode Rate==============");
        //根据byte8 8个字节解析两个数值。
        byte[] a = new byte[8];
        // After this reversal, a[0..3] holds the last four bytes of des and a[4..7] the four
        // before them, each group now in big-endian order.
        for (int i = 0; i < 8; i++) {
            a[i] = des[des.length - i - 1];
        }
        byte[] a1 = new byte[4];
        for (int i = 0; i < 4; i++) {
            a1[i] = a[i];
        }
        byte[] a2 = new byte[4];
        for (int i = 0; i < 4; i++) {
            a2[i] = a[i + 4];
        }
        // The first four bytes of the 8-byte tail become vrate and the last four become srate,
        // both signed. For {0x10,0,0,0,0x20,0,0,0}, vrate is 16 and srate is 32, which is the
        // order getRateBytes uses for its first and second values.
        BigInteger b1 = new BigInteger(a2);
        BigInteger b2 = new BigInteger(a1);
        long s1 = Long.parseLong(b1 + "");
        long s2 = Long.parseLong(b2 + "");

        rate.srate = s2;
        rate.vrate = s1;
        Log.v("cmd", "srate = " + rate.srate + " vrate = " + rate.vrate);

        Log.v("cmd", "==============================");
    }

    //计算CCA
    public float getCCA() {
        //此处要匹配硬件
        float s1 = Math.abs(adc_b.one - adc_c.one);
        float s2 = (float) ((adc_b.three + adc_c.three) / 2.0);
        // Divides the average of the two third channels by the gap between the two first channels,
        // then scales by 100 * 1.65 * 1000 / srate. With one values of 1200 and 1000, three values
        // of 500 and 300, and srate 1000: s1 = 200, s2 = 400, and the result is 330. A zero s1 or
        // srate gives infinity or NaN instead of an exception, because the division is floating
        // point.
        float local_cca = (float) (s2 / s1 * 100.0F * 1.65 * 1000.0 / rate.srate);
        Log.e("cmdgetCCA", "ch01=" + adc_b.one + "\nch02=" + adc_c.one + "\nch11=" + adc_b.two + ",local_cca=" + local_cca);

        Log.e("cmd", "ch21=" + adc_b.three + "\nch22=" + adc_c.three + "\nch12=" + adc_b.two);
        Log.e("cmd", "s1=" + s1 + "\ns2=" + s2);

        Log.e("cmd", "CCA=" + local_cca);
        Log.e("data", "CCA=" + local_cca);
        return local_cca;
    }

    //6字节配置（老协议），低字节在前
    public byte[] getConfigBytes(String delay0, String delay1, String vol) {
        // Keeps only the low 16 bits of each value, low byte first: delay0 "300" (0x012C) becomes
        // 0x2C, 0x01. Text that is not a number throws NumberFormatException.
        byte[] bytes = new byte[6];
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        bytes[0] = (byte) (d0 & 0xff);
        bytes[1] = (byte) (d0 >> 8 & 0xff);
        bytes[2] = (byte) (d1 & 0xff);
        bytes[3] = (byte) (d1 >> 8 & 0xff);
        bytes[4] = (byte) (v & 0xff);
        bytes[5] = (byte) (v >> 8 & 0xff);
        Log.v("cmd", "6字节配置模式，老协议。");
        return bytes;
    }

    //8字节配置（新协议），低字节在前
    public byte[] getConfigBytes(String delay0, String delay1, String vol, String rest) {
        // Uses the same layout as the 6-byte form with rest appended in bytes 6 and 7;
        // decodeConfig reads it back field by field.
        byte[] bytes = new byte[8];
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        int r = Integer.parseInt(rest);
        bytes[0] = (byte) (d0 & 0xff);
        bytes[1] = (byte) (d0 >> 8 & 0xff);
        bytes[2] = (byte) (d1 & 0xff);
        bytes[3] = (byte) (d1 >> 8 & 0xff);
        bytes[4] = (byte) (v & 0xff);
        bytes[5] = (byte) (v >> 8 & 0xff);
        bytes[6] = (byte) (r & 0xff);
        bytes[7] = (byte) (r >> 8 & 0xff);
        Log.v("cmd", "8字节配置模式，新协议。");
        return bytes;
    }

    //数值转成8字节，低字节在前
    public byte[] getProductBytes(String value) {
        byte[] bytes = new byte[8];
        // toByteArray is big-endian, so the loop reverses it into the low positions of the 8-byte
        // array: "1234" gives 0xD2, 0x04 followed by six zeros. The value must fit in 8 bytes of
        // two's complement.
        byte[] big = new BigInteger(value).toByteArray();
        int i = 0;
        for (byte b : big) {
            bytes[big.length - 1 - i] = b;
            i++;
        }
        return bytes;
    }

    //矫正比例转成8字节，每个值4字节，低字节在前
    public byte[] getRateBytes(String first, String second) {
        // Writes each int as four bytes, low byte first: first goes to bytes 0 to 3 and second to
        // bytes 4 to 7. All 32 bits are kept, so -1 comes back as -1 through decodeRate.
        byte[] bytes = new byte[8];
        int a = Integer.parseInt(first);
        int b = Integer.parseInt(second);
        bytes[0] = (byte) (a & 0xff);
        bytes[1] = (byte) (a >> 8 & 0xff);
        bytes[2] = (byte) (a >> 16 & 0xff);
        bytes[3] = (byte) (a >> 24 & 0xff);
        bytes[4] = (byte) (b & 0xff);
        bytes[5] = (byte) (b >> 8 & 0xff);
        bytes[6] = (byte) (b >> 16 & 0xff);
        bytes[7] = (byte) (b >> 24 & 0xff);
        Log.v("cmd", "生成矫正比例byte数组完成");
        return bytes;
    }

    /**
     * getRestTime multiplies by 5 and getRestValue divides with integer truncation, so 12 becomes
     * 2, which maps back to 10, not 12.
     */
    public int getRestTime(int value) {
        return value * 5;
    }

    public int getRestValue(int time) {
        return time / 5;
    }

    //读VOL值
    public float getVol() {
        // adc_a.avg * 3300 is computed in int before the double division. With avg 512 and vrate
        // 1000: 1689600 / 1024 = 1650, / 1000 = 1.65, * 3000 = 4950. A vrate of 0 yields infinity
        // or NaN.
        float local_vol = (float) (adc_a.avg * 3300 / 1024. / rate.vrate * 3000); // mV

        Log.e("cmd", "-------------------------");
        Log.e("cmd", "ch1=" + adc_a.avg + " vrate=" + rate.vrate);
        Log.e("cmd", "vol=" + local_vol);
        Log.e("data", "vol=" + local_vol);
        Log.e("cmd", "-------------------------");

        return local_vol;
    }


    //保存测试后的数据。
    public void saveHisByIndex(float cca, float vol, int index) {
        // Indices outside 0 to 255 are logged and ignored; a repeated index overwrites the earlier
        // pair.
        if (index < 0 || index > 255) {
            Log.v("cmd", "Index error!");
            return;
        }
        h_cca[index] = cca;
        h_vol[index] = vol;
        Log.v("cmd", "Save index= " + index);
    }


}
