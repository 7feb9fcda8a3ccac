/*
 * Holds the shared constants: string keys used as broadcast actions and preference keys, integer
 * codes, a set of locales and Bluetooth LE UUIDs. Most string values equal their own identifier.
 * BaseActivity, for example, registers for RESETSTARTBASEACTION and RESETFANISHACTION and clears
 * the BLESELFCONNECTADDRESS and CONNECTINGDEVICEADDRESS preferences. Every final String and int
 * here is a compile-time constant, so javac copies its value into each class that uses it, and a
 * changed value only reaches classes that are recompiled.
 */
package com.norderen.batterymonitor.base;

import java.util.Locale;
import java.util.UUID;

public class Constans {
    /**
     * The only field here that is not final, so any class can reassign it at run time and it is
     * not copied into callers the way the constants are.
     */
    public static String bleScanDevice = "bleScanDevice";
    /**
     * DCJCUIUPDATE and RESULTDIALOGFINISHTAG both hold 0, so comparing an int against them cannot
     * tell the two apart; QDXTUPDAT is 1.
     */
    public static final int QDXTUPDAT = 1;
    public static final int DCJCUIUPDATE = 0;
    public static final int RESULTDIALOGFINISHTAG = 0;
    /**
     * Used as a preference key: BaseActivity.handleKey writes null under this string, so changing
     * the text changes where PreferenceUtils keeps the value, and values saved under the old text
     * are no longer found.
     */
    public static final String BLESELFCONNECTADDRESS = "BLESELFCONNECTADDRESS";//存放配对的蓝牙设备通信地址
    public static final String CONNECTINGDEVICEADDRESS = "CONNECTINGDEVICEADDRESS";//存放配对的蓝牙设备通信地址
    public static final String CONNECTINGDEVICERSSI = "CONNECTINGDEVICERSSI";//存放配对的蓝牙设备信号
    public static final String CONNECTINGDEVICENAME = "CONNECTINGDEVICENAME";//存放配对的蓝牙设备名字
    public static final String BLESTARTSCANTAG = "BLESTARTSCANTAG";//开始扫描
    public static final String BLESTOPSCANTAG = "BLESTOPSCANTAG";//停止扫描
    public static final String CANCELSCANTAG = "CANCELSCANTAG";//取消扫描
    public static final String BLESTARTCONNECTTAG = "BLESTARTCONNECTTAG";//开始连接
    public static final String BLESTARTRECONECTTAG = "BLESTARTRECONECTTAG";//重连
    public static final String BLECONNECTINGSHOW = "BLECONNECTINGSHOW";//显示
    public static final String DESTROYTESTTHREADTAG = "DESTROYTESTTHREADTAG";
    public static final String BATUIUPDATE = "BATUIUPDATE";
    public static final String BLESTARTCONNECTPOSITION = "BLESTARTCONNECTPOSITION";//将要开始链接设备的position
    public static final String BLESTARTCONNECTNAME = "BLESTARTCONNECTNAME";//将要开始链接设备的NAME
    public static final String BLESTARTCONNECTADDRESS = "BLESTARTCONNECTADDRESS";//将要开始链接设备的ADDRESS
    public static final String BLEDISCONNECTBLEACTION = "BLEDISCONNECTBLEACTION";//主动断开某一设备
    public static final String BLEDISCONNECTACTION = "BLEDISCONNECTACTION";//ble断开
    public static final String QDXTSHOWOKACTION = "QDXTSHOWOKACTION";
    public static final String QDXTERRORACTION = "QDXTERRORACTION";
    public static final String DCDYJCSTARTACTION = "DCDYJCSTARTACTION";//点击开始测试
    public static final String DCDYJCISTEST = "DCDYJCISTEST";//静态变量标志，true正真开始测试，false 不测试
    public static final String DCDYJCFINISHACTION ="DCDYJCFINISHACTION";
    public static final String DCDYCS255CSFINISHACTION = "DCDYCS255CSFINISHACTION";
    public static final String DCDYCSCSFINISHACTION ="DCDYCSCSFINISHACTION";
    public static final String QDXTCSSTARTKZACTION = "QDXTCSSTARTKZACTION";
    public static final String QDXTCSSTOPACTION = "QDXTCSSTOPACTION";
    public static final String QDXTISTEST = "QDXTISTEST";//静态变量标志，true正真开始测试，false 不测试
    public static final String QDXTCSISTEST = "QDXTCSISTEST";
    public static final String QDXTCSFINISHACTION ="QDXTCSFINISHACTION";
    public static final String CDXTCSSTARTACTION = "CDXTCSSTARTACTION";//点击开始测试
    public static final String CDXTCSSTOPACTION = "CDXTCSSTOPACTION";//停止测试
    public static final String CDXTCSISTEST = "CDXTCSISTEST";//静态变量标志，true正真开始测试，false 不测试
    public static final String CDXTCSFINISHACTION ="CDXTCSFINISHACTION";

    /**
     * Four distinct type strings equal to their names, so an equals comparison selects exactly one
     * of them.
     */
    public  static final String TYPE_DCDYJC = "TYPE_DCDYJC";
    public  static final String TYPE_QDXTCS = "TYPE_QDXTCS";
    public  static final String TYPE_DCJC = "TYPE_DCJC";
    public  static final String TYPE_CDXTCS = "TYPE_CDXTCS";

    public static final String DCJCUIUPDATEACTION = "DCJCUIUPDATEACTION";
    public static final String DCJCSTOPACTION = "DCJCSTOPACTION";//停止测试
    public static final String DCJCISTEST = "DCJCISTEST";//静态变量标志，true正真开始测试，false 不测试


    /**
     * In decimal CDXTUPDAT is 2, DCDYCSUPDAT 3, CDXTISSTARTKZACTION 4, QDXTERROR 5, DCDYJC255UPDAT
     * 6 and QDXTSHOWOK 9, while the reset codes below take 7, 8, 10 and 11, so with QDXTUPDAT each
     * value from 1 to 11 is used exactly once.
     */
    public static final int QDXTERROR = 0x05;
    public static final int CDXTUPDAT = 0x02;
    public static final int DCDYCSUPDAT = 0x03;
    public static final int DCDYJC255UPDAT = 0x06;
    public static final int CDXTISSTARTKZACTION = 0x04;
    public static final int QDXTSHOWOK = 0x09;
    public static final int DCJCBLERESETING = 0x70;
    public static final String DCJCBLERESETINGACTION = "DCJCBLERESETINGACTION";


    public static final String DCJCFWTO = "DCJCFWTO";
    public static final String ISSCANING = "ISSCANING";
    public static final String ISLINK = "ISLINK";
    public static final String DIALOGACTION = "DIALOGACTION";
    public static final String DCJCSNOFWACTION  = "DCJCSNOFWACTION";
    public static final String DCJCSELECTACTIVITYTORESULTACTIVITY = "DCJCSELECTACTIVITYTORESULTACTIVITY";
    public static final String BLESERVICEQDXTCSACTION  = "BLESERVICEQDXTCSACTION";
    public static final String BLESERVICEDCJCTESTTACTION = "BLESERVICEDCJCTESTTACTION";

    /**
     * Reset outcomes come as int and string pairs: BLERESETSUCCESS 7 with BLERESETSUCCESSACTION
     * and BLERESETFAIL 8 with BLERESETFAILACTION; BLERESETING is 10 and BLERESETFINISH 11.
     */
    public static final int BLERESETSUCCESS = 0x07;

    public static final String BLERESETSUCCESSACTION = "BLERESETSUCCESSACTION";//ble重置成功

    public static final int BLERESETFAIL = 0x08;
    public static final String BLERESETFAILACTION = "BLERESETFAILACTION";
    public static final int BLERESETING = 0x0A;
    /**
     * BaseActivity's receiver matches only RESETSTARTBASEACTION, which shows the reset dialog, and
     * RESETFANISHACTION, which hides it; RESETSTARTACTION is a different string that this receiver
     * does not match.
     */
    public static final String RESETFANISHACTION = "RESETFANISHACTION";
    public static final String RESETSTARTBASEACTION = "RESETSTARTBASEACTION";
    public static final String RESETSTARTACTION = "RESETSTARTACTION";//ble重置中
    public static final int BLERESETFINISH = 0x0B;

    /**
     * The Locale constructor lowercases the language and uppercases the country, so Locale_Russia,
     * built from RU and ru, is the same locale as ru_RU.
     */
    public static final Locale Locale_Russia = new Locale("RU", "ru", "");
    public static final Locale Locale_ENGLISH = new Locale("en", "US", "");
    public static final Locale Locale_Arabic = new Locale("ar", "EG", "");
    public static final Locale Locale_Spanish = new Locale("es", "ES", "");
    /**
     * By the same rule Locale_NL is nl_NL, Locale_PL is pl_PL and Locale_PT is pt_PT.
     */
    public static final Locale Locale_NL = new Locale("NL", "nl", "");
    public static final Locale Locale_PL = new Locale("PL", "pl", "");
    /**
     * After that rule Locale_ES is es_ES, equal to Locale_Spanish, so equals and hashCode treat
     * the two fields as one locale.
     */
    public static final Locale Locale_ES = new Locale("ES", "es", "");
    public static final Locale Locale_PT = new Locale("PT", "pt", "");
    public static final String SELECTEDLANGUAGE = "SELECTEDLANGUAGE";
    public static final String SELECTEDLANGUAGECHAR = "SELECTEDLANGUAGECHAR";
    public static final String LANGUAGEH = "LANGUAGEH";
    public static final String LANGUAGEQ = "LANGUAGEQ";
    public static final String LAGUAGETAG = "LAGUAGETAG";
    public static final String MODIFYDEVICENAME  = "MODIFYDEVICENAME";

    public static final  String   JISPOSITION = "JISPOSITION";
    public static final  String   TEMPTIME = "TEMPTIME";
    public static final  String   RATECAPACITY = "RATECAPACITY";

    public static final  String   BLEORIENGNAME = "BLEORIENGNAME";
    public static final String BLEMODIFYNAME = "BLEMODIFYNAME";
    public static final String BLEMODIFYNAMETAG = "BLEMODIFYNAMETAG";
    public static final String BLEMODIFYNAMEADDRESS = "BLEMODIFYNAMEADDRESS";
    public static final String BLEDEVICEMODIFYTAG = "BLEDEVICEMODIFYTAG";
    public static final String BLEDEVICEMODIFYNAME = "BLEDEVICEMODIFYNAME";
    public static final String BLEDEVICEMODIFYADDRESS = "BLEDEVICEMODIFYADDRESS";
    public static final String BLEDEVICEMODIFYPOSITION = "BLEDEVICEMODIFYPOSITION";


    public static final String BLERESETACTION = "BLERESETACTION";


    public static final String STANDARNAME = "STANDARNAME";
    public static final String STANDARNAMEPOSITION = "STANDARNAMEPOSITION";

    public static final String TYPENAME = "TYPENAME";
    public static final String TYPENAMEPOSITION = "TYPENAMEPOSITION";

    public static final String LANGUAGEPOSITION = "LANGUAGEPOSITION";

    public static final String BLEDEVICECONECTEDADDRESS = "BLEDEVICECONECTEDADDRESS";
    public static final String BLEDEVICECONECTEDLASTADDRESS = "BLEDEVICECONECTEDLASTADDRESS";
    public static final String BLEDEVICECONECTEDTAG = "BLEDEVICECONECTEDTAG";
    public static final String BLERESETINTTAG = "BLERESETINTTAG";
    public static final String BLERESETTAGADDRESS = "BLERESETTAGADDRESS";
    public static final String BLERESETTAG ="BLERESETTAG";
    public static final String BATTESTTAG ="BATTESTTAG";
    public static final String BLESCANTAGRESULTSHOW = "BLESCANTAGRESULTSHOW";
    public static final String BLESTARTCONNECTSHOWPROGRESSTAG = "BLESTARTCONNECTSHOWPROGRESSTAG";
    /**
     * 0xffff is 65535 as a 32-bit int, so it never equals -1, unlike the same bits read as a
     * signed 16-bit value.
     */
    public static final int ERROR = 0xffff;

    public static final String STARTTODCJCSELECT = "STARTTODCJCSELECT";
    public static final String STARTSETDCJCPLACTION = "STARTSETDCJCPLACTION";
    public static final String HISTORYTOACTION = "HISTORYTOACTION";

    public static final String DCCSSELECTTODCDYJCACTIVITY = "DCCSSELECTTODCDYJCACTIVITY";
    public static final String DCCSSELECTTOQDXTCSACTIVITY = "DCCSSELECTTOQDXTCSACTIVITY";
    public static final String DCCSSELECTTOCDXTACTIVITY = "DCCSSELECTTOCDXTACTIVITY";

    /**
     * Request codes are 0x65 to 0x69, decimal 101 to 105, declared out of numeric order:
     * MODIFYDEVICENAMEREQUESTCODE 101, INDEXTOLANGUAGEREQUESTCODE 102,
     * SELECTBLETOMODIFYBLENAMEREQUESTCODE 103, DCDYJCTOSELECTTIMEREQUESTCODE 104 and
     * STARTTOQDXTREQUESTCODE 105.
     */
    public static final int MODIFYDEVICENAMEREQUESTCODE = 0x65;
    /**
     * Result codes are 0xc9 to 0xcd, decimal 201 to 205, so none equals a request code or
     * Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int MODIFYDEVICENAMERESULTCODE = 0xc9;
    public static final int INDEXTOLANGUAGEREQUESTCODE = 0x66;
    public static final int SELECTBLETOMODIFYBLENAMEREQUESTCODE = 0x67;
    public static final int STARTTOQDXTREQUESTCODE = 0x69;
    public static final int DCDYJCTOSELECTTIMEREQUESTCODE = 0x68;
    public static final int LANGUAGETOINDEXRESULTCODE = 0xca;
    public static final int MODIFYBLENAMERESULTCODE = 0xcb;
    public static final int SELECTTIMETODCDYJCRESULTCODE = 0xcc;
    public static final int QDXTERRORRESULTCODE = 0xcd;
    public static final String SELECTBLETOMODIFYBLENAMEACTION = "SELECTBLETOMODIFYBLENAMEACTION";

    public static final String SOHCBARSUMHEIGHT = "SOHCBARSUMHEIGHT";
    public static final String SOHCCARBARHEIGHT = "SOHCCARBARHEIGHT";

    public static final int FRAGMENT_NUM  = 3;

    public  static final String MODIFYBLEADDRESS = "MODIFYBLEADDRESS";
    public  static final String MODIFYBLENAME = "MODIFYBLENAME";

    /**
     * The only string constant whose value is not its own name: it carries a dotted prefix, so a
     * broadcast sent with the bare text ACTION_DATA_AVAILABLE does not match it.
     */
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";


    /**
     * Each UUID below has the form 0000xxxx-0000-1000-8000-00805f9b34fb, the Bluetooth base UUID
     * with a 16-bit short value in the xxxx slot, so only those four hex digits tell them apart.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00002800-0000-1000-8000-00805f9b34fb");

    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, which a client writes
     * to switch notifications or indications on for a characteristic.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * BASE_UUID holds short value ff00, and the vendor fields that follow lie between ff01 and
     * ff0a.
     */
    public static final UUID BASE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");//--ff00
    public static final UUID MODIFYNAME_UUID = UUID.fromString("0000ff0a-0000-1000-8000-00805f9b34fb");

    public static final UUID ADC_A_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");

    public static final UUID RATE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    public static final UUID ADC_B_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    /**
     * PRODUCT_DATE_UUID, UUID_CONFIG and DCDYCE_FWA_UUID all hold ff05, so they are equal UUID
     * objects and a comparison against any one of them also matches the others.
     */
    public static final UUID PRODUCT_DATE_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");

    public static final UUID PRODUCT_NUM_UUID = UUID.fromString("0000ff06-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_CONFIG = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");

    public static final UUID BAT_NAME_UUID = UUID.fromString("0000ff07-0000-1000-8000-00805f9b34fb");

    /**
     * UUID.fromString reads hex digits in either case, so the FF08 strings of QDCSREAD_UUID,
     * QDCSREADV_UUID, DCDYCS_UUID and DCDYREADV_UUID give UUIDs equal to this ff08 one.
     */
    public static final UUID BAT_CURRENT_UUID = UUID.fromString("0000ff08-0000-1000-8000-00805f9b34fb");

    public static final UUID BAT_NUM_UUID = UUID.fromString("0000ff09-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_HEART_RATE_MEASUREMENT =UUID.fromString("0000C004-0000-1000-8000-00805f9b34fb");

    public static   final UUID QDCSREAD_UUID = UUID.fromString("0000FF08-0000-1000-8000-00805f9b34fb");

    public static   final UUID QDCSREADV_UUID = UUID.fromString("0000FF08-0000-1000-8000-00805f9b34fb");

    public static   final UUID DCDYCS_UUID = UUID.fromString("0000FF08-0000-1000-8000-00805f9b34fb");

    public static   final UUID DCDYCE_FWA_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");

    public static   final UUID DCDYREADV_UUID = UUID.fromString("0000FF08-0000-1000-8000-00805f9b34fb");


  static class LANGUAGE {

    }

}
