/*
 * Static helpers that turn numbers and epoch timestamps into display strings, parse date strings
 * back to milliseconds, map a satellite count to a 0–5 signal level, test whether a TextView's
 * text nearly fills its width, and sort an int array in place. Each method stands alone and no
 * state is shared between calls. The date helpers build a new SimpleDateFormat in the default time
 * zone on every call.
 */
package com.norderen.batterymonitor.uitils;

import android.graphics.Paint;
import android.util.Log;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NumUtils {

    /**
     * 验证代码
     */
    public  static boolean isTrue(String aoc, String key){
        boolean result = false;

        // trim() drops surrounding whitespace, so " L " also gives true, while a null aoc throws
        // NullPointerException.
        if(aoc.trim().equals("L")){
            result = true;
        }
        return result;

    }


    public static boolean judgeFull(TextView tx, double percent){
        // This is the width left for text inside the padding. It is 0 until the view has been laid
        // out, so before layout the result is always true.
        float tvWidth = (float) (tx.getWidth() - tx.getPaddingRight()
                - tx.getPaddingLeft());
        Paint paint = tx.getPaint();
        //小于一行
        Log.e("judgeFull","judgeFull1="+paint.measureText(tx.getText().toString())+"judgefull2="+tvWidth*percent);
        // The four extra characters "more" make the test trip a little before the text itself
        // reaches the limit. For example, with percent 0.8 and a 500 px content width, the text
        // plus "more" must measure at least 400 px.
        return paint.measureText(tx.getText().toString()+"more")>=tvWidth*percent;
    }

    /**
     * double取整后返回字符串
     * @param num
     * @return
     */
    public static String getDoubleNoPoint(double num){
        DecimalFormat decimalFormat=new DecimalFormat("0");
        // DecimalFormat "0" rounds with HALF_EVEN by default, so 2.5 gives "2" and 3.5 gives "4".
        return decimalFormat.format(num)+"";//format 返回的是字符串
    }

    /**
     * long格式化为整数字符串
     * @param num
     * @return
     */
    public static String getLongNumPoint(long num){
        DecimalFormat decimalFormat=new DecimalFormat("0");
        return decimalFormat.format(num)+"";//format 返回的是字符串
    }

    /**
     * float取整后返回字符串
     * @param num
     * @return
     */
    public static String getIntNumPoint(float num){
        DecimalFormat decimalFormat=new DecimalFormat("0");
        // The float is formatted through its double value with the same HALF_EVEN rounding, so
        // 7.5f gives "8".
        return decimalFormat.format(num)+"";//format 返回的是字符串
    }

    public static String getYMTime(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the month is not padded, so January is "1".
        return calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
    }
    public static String getyMdHmTime(){
        Calendar calendar = Calendar.getInstance();
        // Gives the same year-month string as getYMTime; no day, hour or minute fields are added.
        return calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
    }

    /**
     * double num小数点默认2位
     * @param num
     * @return
     */
    public static String getDoubleNumPoint(double num){
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Uses the default locale's DecimalFormatSymbols, so the separator may be a comma, whereas
        // getDecimalFormat forces a dot.
        return decimalFormat.format(num)+"";
    }

    public static DecimalFormat getDecimalFormat(){
        //如果小数位超过2 就四舍五入 不够2位 补0
        DecimalFormat df= new DecimalFormat("#0.00");
        // Fixing '.' as the separator keeps the output readable by Double.parseDouble whatever the
        // device locale. For example, 3.456 formats as "3.46" and 0.5 as "0.50".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df;
    }


    /**
     * 根据可用卫星数和最大卫星数计算GPS信号格数(0-5)
     */
    public static int getGPSNum(int avalableGpsNum ,int maxSatellites){
        int gpsNum = 0;
        // Integer division sets the step. With maxSatellites 40 each bar is 8 satellites, so 6
        // visible gives 1, 20 gives 3 and 33 gives 5. A count of 4 or fewer always gives 0, and if
        // maxSatellites is below 5 the step is 0, so any count above 4 gives 5.
        int gpsNumStart = maxSatellites/5;//每一格对应的卫星数
        if(avalableGpsNum>4) {
            if (avalableGpsNum > 4 && avalableGpsNum <= gpsNumStart) {
                gpsNum = 1;
            } else if (avalableGpsNum > gpsNumStart && avalableGpsNum <= gpsNumStart * 2) {
                gpsNum = 2;
            } else if (avalableGpsNum > gpsNumStart * 2 && avalableGpsNum <= gpsNumStart * 3) {
                gpsNum = 3;
            } else if (avalableGpsNum > gpsNumStart * 3 && avalableGpsNum <= gpsNumStart * 4) {
                gpsNum = 4;
            } else {
                gpsNum = 5;
            }
        }
        Log.e("updateGpsStatus","avalableGpsNum="+avalableGpsNum+",maxSatellites="+maxSatellites+",gpsNum="
                +gpsNum+",maxSatellites/5="+maxSatellites/5);
        return gpsNum;
    }



    /**
     * String型时间戳转换成日期
     */
    public static String stampToDateNoSs(String s){
        String res;//注意：月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // new Long(s) throws NumberFormatException for text that is not a decimal long, and the
        // parsed value is taken as milliseconds since the epoch.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 日期字符串转换成时间戳
     */
    public static long dateToStampNoSs(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Throws ParseException when the start of the text does not match. Trailing text such as
        // seconds is ignored, since parse need not consume the whole string.
        return simpleDateFormat.parse(date).getTime();
    }

    /**
     * Long型时间戳转换成日期
     */
    public static String stampToDateNoSs(Long s){
        String res;//注意：月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * 时间戳按指定格式转换成日期
     */
    public static String stampToDate(long timeStamp,String pattern){
        // Pattern letters follow SimpleDateFormat rules, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat (pattern).format(new Date(timeStamp));
    }

    /**
     * 时间戳转时间
     * @param s
     * @return
     */
    public static String stampToDateNotSec(String s){
        String res;//注意：月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToHour(String s){
        String res;
        // Keeps only the time of day on a 24-hour clock, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * String型时间戳转换成日期
     */
    public static String stampToDate(String s) {
        String res;//注意：月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 日期字符串转换成时间戳; 0 when s does not match the pattern.
     */
    public static long dateToStamp(String s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * 时间转换
     * @param time
     * @param timeStamp
     * @return
     */
    public static String getTimeAgo(long time,long timeStamp,String startTime) throws ParseException {
        Log.e("getTimeAgo","time="+time+",startTime="+startTime);
        // time is an elapsed count in seconds, and the int casts truncate, so 119 gives "1 minutes
        // ago" and 7200 gives "2 hours ago". From 30 days (2592000 s) on, timeStamp, in seconds,
        // is multiplied by 1000 to get the milliseconds that stampToDate expects.
        if (time < 60) return (int) time+" seconds ago";
        else if (time < 60 * 60 && time >= 60) return (int) (time / 60)+" minutes ago";
        else if (time < 60 * 60 * 24 && time >= 60 * 60) return (int) (time / 60 / 60)+" hours ago";
        else if (time < 60 * 60 * 24 * 30 && time >= 60 * 60 * 24) return (int) (time / 60 / 60 / 24)+" days ago";
        else return NumUtils.stampToDate(timeStamp*1000,"MM-dd-yyyy HH:mm");
    }




    public static void bubbleSort(int array[]){
        // 冒泡排序
        int n = array.length;
        // Each outer pass moves the largest remaining value to index n-1-i, so the inner bound
        // shrinks by one each pass. The result is ascending in O(n²) time, and an empty or
        // one-element array is left untouched.
        for (int i=0;i<n-1;i++){
            for(int j=0;j<n-1-i;j++){
                if(array[j]>array[j+1]){
                    int temp = array[j];
                    array[j] =array[j+1];
                    array[j+1] =temp;
                }
            }
        }
    }


}
