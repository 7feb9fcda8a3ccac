/*
 * Runs one battery test screen: it either waits for a live reading from the connected tester or
 * replays a saved history record, then turns voltage and measured current into state of health,
 * state of charge, internal resistance and a green, yellow or red verdict. For a live test the
 * intent starts a sweep animation and an 11-second countdown. When the countdown ends, getV and
 * getCCA read CmdUtils, convert the current to the chosen standard and battery type, and, when a
 * standard was chosen, draw the result and save it as a HistoryEntity. A history record is loaded
 * and drawn without saving. Drawing is posted to the SOH bar so that its measured height exists,
 * and the SOC bar reuses that height. BLEDISCONNECTACTION closes the screen, EventBus refreshes
 * text on a language change, and the toolbar shares a screenshot.
 */
package com.norderen.batterymonitor.start.dianchijiance;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.uitils.BroadSingleDialog;
import com.norderen.batterymonitor.uitils.DisplayUtils;
import com.norderen.batterymonitor.uitils.NumUtils;
import com.norderen.batterymonitor.uitils.PhotoUtils;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.SQLUtils;
import com.norderen.batterymonitor.uitils.ScreenUtils;
import com.norderen.batterymonitor.uitils.frameimgview.FrameAnimation;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.view.CirCleView;
import com.norderen.batterymonitor.uitils.view.SweepView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DianChiJianCeResultActivity extends BaseActivity implements FrameAnimation.OnFrameFinishedListener {

    /**
     * Charge fraction from 0 to 1, set by initSOCAnim from the voltage; a value loaded from
     * history is replaced when the bars are drawn.
     */
    private float socValueCur;
    /**
     * Health fraction from 0 to 1, the square of tested over rated value, set by initSOHAnim.
     */
    private float sohValue;
    /**
     * Voltage in volts: the tester's m_vol divided by 1000.
     */
    private float dcjcV;

    /**
     * Voltage as text with two decimals and a '.' separator, so Float.parseFloat can read it back
     * in the verdict and SOC steps.
     */
    private String dcjcVCur = "0";


    /**
     * Internal resistance text in mΩ: 3000 divided by the current rounded down to a multiple of 5,
     * or the value taken from history.
     */
    private String dcjcNeiZu = "0";
    private String batteryTestImgPath;
    /**
     * False when no standard was chosen, which stops both drawing and saving.
     */
    private boolean ccaReady;
    /**
     * Battery type; any value other than null, empty or the normal-battery string applies the
     * 0.826 factor in initCountBatterType.
     */
    private String typeName = "";
    /**
     * Row id as a string, read from a HISTORYTOACTION intent.
     */
    private String historyId;

    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById(R.id.sweepView)
    private SweepView mSweepView;

    @ViewById(R.id.dianchijianceLinearLayout)
    private LinearLayout mDianchijianceLinearLayout;

    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;


    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;

    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;

    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1; // 分享截图按钮
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    @ViewById(R.id.dcjcSOHCar)
    private ImageView mDcjcSOHCar;// SOH车子图标
    @ViewById(R.id.waiDCJCSOHBar)
    private ImageView mWaiDCJCSOHBar; // SOH外滚动条
    @ViewById(R.id.neiDCJCSOHBar)
    private ImageView mNeiDCJCSOHBar; // SOH内滚动条
    @ViewById(R.id.waiDCJCSOHBar2)
    private ImageView mWaiDCJCSOHBar2; // SOH外滚白动条
    private int mWaiDCJCSOHBarHeight; // SOH外滚动条高度
    private int mDcjcSOHCarHeight; // SOH车子图标高度
    private int mWaiDCJCSOHBarTop; // SOH外滚动条Top坐标


    @ViewById(R.id.dcjcSOCCar)
    private ImageView mDcjcSOCCar;// SOC车子图标
    @ViewById(R.id.waiDCJCSOCBar)
    private ImageView mWaiDCJCSOCBar; // SOC外滚动条
    @ViewById(R.id.neiDCJCSOCBar)
    private ImageView mNeiDCJCSOCBar; // SOC内滚动条
    @ViewById(R.id.waiDCJCSOCBar2)
    private ImageView mWaiDCJCSOCBar2; // SOC外滚白动条
    private int mNeiDCJCSOCBarHeight; // SOC内滚动条高度
    private int mNeiDCJCSOCBarTop; // SOC内滚动条Top坐标
    private int mDcjcSOCCarHeight; // SOC车子图标高度

    @ViewById(R.id.dianChiResultBg)
    private ImageView mDianChiResultBg; // 结果底图标

    @ViewById(R.id.testImg)
    private ImageView testImg;

    @ViewById(R.id.dianChiResultTextView)
    private AppTextView mDianChiResultTextView;
    @ViewById(R.id.dianChiSOHPercTextView)
    private AppTextView mDianChiSOHPercTextView;
    @ViewById(R.id.dianChiSOCPercTextView)
    private AppTextView mDianChiSOCPercTextView;

    @ViewById(R.id.dianChiDianYaTextView)
    private AppTextView mDianChiDianYaTextView;
    @ViewById(R.id.dianChiCCATextView)
    private AppTextView mDianChiCCATextView;
    @ViewById(R.id.dianChiCeShiZhiTextView)
    private AppTextView mDianChiCeShiZhiTextView;
    @ViewById(R.id.dianChiNeiZuTextView)
    private AppTextView mDianChiNeiZuTextView;

    private float mPercent;


    @ViewById(R.id.gifresultimg)
    private ImageView mGifresultimg;
    @ViewById(R.id.resultDeadTime)
    private TextView resultDeadTime;

    @ViewById(R.id.resultTime)
    private TextView resultTimeText;
    /**
     * Rating standard from the intent; it selects the divisor in initConutCCA. Null or empty means
     * none was chosen.
     */
    private String standardName = "";
    /**
     * Rated value the test is compared with. In the Ah standard it is replaced by its CCA
     * equivalent from changeAh, so SOH and the verdict compare against that equivalent.
     */
    private String ratedCapacityStr = "0";
    /**
     * Unit label shown after the rated and tested values and saved with the record.
     */
    private String ccaType;

    private static final int IMG_REQUEST_CODE = 0;
    /**
     * Tested value after conversion to the chosen standard, the battery-type factor and rounding
     * down to a multiple of 5.
     */
    private int ccaValueCur;
    /**
     * Verdict text of the last drawing; initSaveData stores it.
     */
    private String resultStr = "";

    /**
     * Closes the screen when BLEDISCONNECTACTION arrives; registered in initData and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("DCJCUIUPDATEACTION")) {

            } else if (action.equals("BLEDISCONNECTACTION")) {

                finish();
            }
        }
    };
    /**
     * Runs on the main thread. RESULTDIALOGFINISHTAG arrives 3 s after each verdict or 500 ms
     * after a frame animation stops; it dismisses the result dialog and reveals the result image.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constans.RESULTDIALOGFINISHTAG) {
                dismissResult();
                mGifresultimg.setVisibility(View.VISIBLE);
            }
        }
    };
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private int ccaValue;
    /**
     * Raw current cast to int and rounded down to a multiple of 5, used only for the internal
     * resistance; when it is zero the resistance becomes "0.0".
     */
    private int ccaValueYS = 0;
    /**
     * Resistance text loaded from history. While it is non-blank it overrides the computed
     * resistance in initStartSetBatteryHeath; initUpdateResultUI clears it before a live result.
     */
    private String dcjcNeiZuHis = null;

    /**
     * Counts 11 s in 1 s steps. The number shown is the whole seconds left, halved by integer
     * division, so 10998 ms left shows 10 / 2 = 5. When the count ends, the live result is read
     * and drawn.
     */
    CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("millisUntilFinished", "millisUntilFinished=" + millisUntilFinished);
            resultDeadTime.setText(millisUntilFinished / 1000 / 2 + "");
        }

        @Override
        public void onFinish() {
            resultDeadTime.setText("0");
            initUpdateResultUI();

        }
    };
    /**
     * Copies the sizes measured in initGetBarAndNum into fields on the main thread: what 0 carries
     * the outer SOH bar height and top, 1 the SOH icon height, and 2 the inner SOC bar height and
     * top.
     */
    private Handler getBarNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mWaiDCJCSOHBarHeight = msg.arg1;
                    mWaiDCJCSOHBarTop = msg.arg2;
                    break;
                case 1:
                    mDcjcSOHCarHeight = msg.arg1;
                    break;
                case 2:
                    mNeiDCJCSOCBarHeight = msg.arg1;
                    mNeiDCJCSOCBarTop = msg.arg2;
                    break;
                case 3:
                    msg.arg1 = mDcjcSOCCarHeight;
                    break;
            }

        }
    };
    /**
     * Maps a rated capacity in Ah to a CCA string. Below 90 Ah it is the capacity times 8, so 60
     * gives "480". From 90 up it steps through a table, so 110 gives "700" and 200 or more gives
     * "1100". Each lower bound is inclusive and each upper bound exclusive.
     */
    private String changeAh(int ratedCapacity) {
        String cca;
        if (ratedCapacity < 90) {
            cca = ratedCapacity * 8 + "";
        } else if (ratedCapacity >= 90 && ratedCapacity < 100) {
            cca = "660";
        } else if (ratedCapacity >= 100 && ratedCapacity < 120) {
            cca = "700";

        } else if (ratedCapacity >= 120 && ratedCapacity < 135) {
            cca = "760";

        } else if (ratedCapacity >= 135 && ratedCapacity < 150) {
            cca = "820";
        } else if (ratedCapacity >= 150 && ratedCapacity < 165) {
            cca = "900";

        } else if (ratedCapacity >= 165 && ratedCapacity < 180) {
            cca = "950";

        } else if (ratedCapacity >= 180 && ratedCapacity < 195) {
            cca = "1000";
        } else if (ratedCapacity >= 195 && ratedCapacity < 200) {
            cca = "1050";
        } else if (ratedCapacity >= 200 && ratedCapacity < 220) {
            cca = "1100";
        } else {
            cca = "1100";
        }
        return cca;
    }

    /**
     * The toolbar back icon leaves the screen.
     */
    @OnClick(R.id.toolBarCenterLeftImg)
    private void click(View view) {
        finish();
    }

    /**
     * Reads the tester's current, stamps the result time with the current moment and derives the
     * internal resistance. It then converts the current to the chosen standard and battery type,
     * and draws and saves the result.
     */
    private void getCCA() {
        Calendar calendar = Calendar.getInstance();
        String timeStanp = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);

        String time = NumUtils.stampToDate(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd  HH:mm:ss");
        resultTimeText.setText(time);

        float rawCca = CmdUtils.getInstance().m_cca;

        Log.e("DataADC", "m_ccaCur=" + rawCca + ",ccaValue=" + ccaValue+",ccaValue*0.826="+(int) (ccaValue * 0.826));


        // The cast binds before the division, so 487.9 becomes 487, then 97, then 485: integer
        // division rounds the value down to a multiple of 5.
        ccaValueYS = (int) rawCca / 5 * 5;


        if (ccaValueYS != 0) {

            DecimalFormat decimalFormat = NumUtils.getDecimalFormat();
            // With 485 this gives 3000 / 485 ≈ 6.19 before NumUtils formats it.
            double neizuCur = 3000.0 / ccaValueYS;
            dcjcNeiZu = decimalFormat.format(neizuCur);

            Log.e("dcjcNeiZu", "neizuCur=" + neizuCur + ",dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        } else {
            dcjcNeiZu = "0.0";
        }

        // Passes the raw current truncated to int, not ccaValueYS; initConutCCA does its own
        // rounding after the conversion.
        ccaReady = initConutCCA(standardName, (int) rawCca);

        // Runs after the standard conversion, so the type factor scales the already converted
        // value.
        initCountBatterType(typeName);
        // 画动态图
        // Without a standard initConutCCA has prompted for one, and nothing is drawn or saved.
        boolean isSet = ccaReady && initSetBatteryHeath();
        // initSetBatteryHeath always returns true, so every live test is saved. The save is posted
        // behind the drawing, which computes SOH, SOC and the verdict it stores.
        if (isSet) {
            mWaiDCJCSOHBar.post(this::initSaveData);
        }
    }

    /**
     * Reads the tester voltage and formats it. For example, m_vol 12640 gives 12.64 V and the text
     * "12.64".
     */
    private void getV() {


        // Forcing '.' keeps the text readable by Float.parseFloat in locales whose decimal
        // separator is a comma.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        dcjcV = CmdUtils.getInstance().m_vol / 1000.0f;
        Log.e("=====ooooooooo===", dcjcV + "");
        dcjcVCur = decimalFormat.format(dcjcV);

        Log.e("====eeeeee===", dcjcVCur);
    }

    /**
     * Converts the raw current into ccaValueCur for the chosen standard and picks the unit label.
     * CCA, JIS, SAE and BCI keep the value. DIN divides by 1.78, EN by 1.08, IEC by 1.58, MCA by
     * 0.77 and CA by 0.8, and each result is rounded down to a multiple of 5. For example, DIN
     * with 485 gives 485 / 1.78 ≈ 272.5, cast to 272 and stored as 270. A null or empty name shows
     * a dialog asking for a standard and returns false. Any other unknown name leaves ccaValueCur
     * and ccaType as they were and returns true.
     */
    private boolean initConutCCA(String standardName, int ccaValueCur) {


        if (standardName == null || standardName.isEmpty()) {
            BroadSingleDialog.getInstance().baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
            return false;
        } else if (standardName.equals("CCA")) {
            // The parameter shadows the field; the this. prefix writes the field.
            this.ccaValueCur = ccaValueCur;
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

            ccaType = "CCA";
        } else if (standardName.equals("JIS")) {
            this.ccaValueCur = ccaValueCur;
            ccaType = "CCA";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("DIN")) {
            this.ccaValueCur = (int) (ccaValueCur / 1.78);
            ccaType = "DIN(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("EN")) {

            this.ccaValueCur = (int) (ccaValueCur / 1.08);
            ccaType = "EN(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("IEC")) {

            this.ccaValueCur = (int) (ccaValueCur / 1.58);
            ccaType = "IEC(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("SAE")) {

            this.ccaValueCur = (int) (ccaValueCur / 1.0);
            ccaType = "SAE(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("BCI")) {

            this.ccaValueCur = (int) (ccaValueCur / 1.0);
            ccaType = "BCI(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("MCA")) {

            this.ccaValueCur = (int) (ccaValueCur / 0.77);
            ccaType = "MCA(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("CA")) {

            this.ccaValueCur = (int) (ccaValueCur / 0.8);

            ccaType = "CA(A)";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;

        } else if (standardName.equals("Ah")) {

            // Ah keeps the current as measured but rewrites ratedCapacityStr to its CCA
            // equivalent. A null capacity counts as 0 and gives "0"; a non-integer string makes
            // parseInt throw.
            this.ccaValueCur = ccaValueCur;
            if (ratedCapacityStr == null) {
                ratedCapacityStr = "0";
            }

            ratedCapacityStr = changeAh(Integer.parseInt(ratedCapacityStr));
            ccaType = "CCA";
            this.ccaValueCur = this.ccaValueCur / 5 * 5;
        }
        return true;
    }

    /**
     * Scales ccaValueCur by 0.826 for any battery type except null, empty or the normal-battery
     * string. DecimalFormat("0") rounds half to even, and the result is then rounded down to a
     * multiple of 5: 485 × 0.826 = 400.61 gives "401", then 400.
     */
    private void initCountBatterType(String typeName) {
        if (typeName == null || typeName.isEmpty() || typeName.equals(getString(R.string.normalBattery))) {

        } else {
            double normbat = 0.826 * ccaValueCur;

            DecimalFormat decimalFormat = new DecimalFormat("0");
            ccaValueCur = Integer.parseInt(decimalFormat.format(normbat));
            ccaValueCur = ccaValueCur / 5 * 5;

        }
    }

    /**
     * Posts a measurement to each bar and icon, so each runs after layout has given the views
     * their sizes. The SOH bar height and the SOH icon height are also kept in preferences as
     * strings.
     */
    private void initGetBarAndNum() {

        mWaiDCJCSOHBar.post(() -> {
            int waiDCJCSOHBarHeight = mWaiDCJCSOHBar.getMeasuredHeight();

            PreferenceUtils.setString(this, "SOHCBARSUMHEIGHT", waiDCJCSOHBarHeight + "");
            int waiDCJCSOHBarTop = mWaiDCJCSOHBar.getTop();
            Log.e("initGetBarAndNum", "waiDCJCSOHBarHeight=" + waiDCJCSOHBarHeight + ",waiDCJCSOHBarTop=" + waiDCJCSOHBarTop);
            Message message = new Message();
            message.what = 0;
            message.arg1 = waiDCJCSOHBarHeight;
            message.arg2 = waiDCJCSOHBarTop;
            getBarNumHandler.sendMessage(message);
        });
        mDcjcSOHCar.post(() -> {
            int dcjcSOHCarHeight = mDcjcSOHCar.getMeasuredHeight();
            PreferenceUtils.setString(this, "SOHCCARBARHEIGHT", dcjcSOHCarHeight + "");

            Log.e("initGetBarAndNum", "dcjcSOHCarHeight=" + dcjcSOHCarHeight);

            Message message = new Message();
            message.what = 1;
            message.arg1 = dcjcSOHCarHeight;
            getBarNumHandler.sendMessage(message);
        });
        mNeiDCJCSOCBar.post(() -> {
            int neiDCJCSOCBarHeight = mNeiDCJCSOCBar.getMeasuredHeight();
            int neiDCJCSOCBarTop = mNeiDCJCSOCBar.getTop();
            Message message = new Message();
            message.what = 2;
            message.arg1 = neiDCJCSOCBarHeight;
            message.arg2 = neiDCJCSOCBarTop;
            getBarNumHandler.sendMessage(message);
        });
        mDcjcSOCCar.post(() -> {
            int dcjcSOCCarHeight = mDcjcSOCCar.getMeasuredHeight();
            Message message = new Message();
            message.what = 3;
            message.arg1 = dcjcSOCCarHeight;
            getBarNumHandler.sendMessage(message);
        });
    }

    private void initGetData() {

        initGetDataInfo();
    }

    /**
     * getV must run first, because the drawing and the saved record started by getCCA read
     * dcjcVCur.
     */
    private void initGetDataInfo() {
        Log.e("====eeeeee===", dcjcVCur);
        getV();
        Log.e("====eeeeee===", dcjcVCur);
        getCCA();
        Log.e("====eeeeee===", dcjcVCur);
    }

    /**
     * Chooses the mode from the intent action. DCJCFWTO and STARTTODCJCSELECT both read the
     * standard, battery type and rated capacity and start a live test; DCJCFWTO first broadcasts
     * DCJCSNOFWACTION. HISTORYTOACTION shows a stored record. A null, empty or unknown action
     * leaves the screen without a result.
     */
    private void initGetIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();

        if (action == null || action.isEmpty()) {

        } else if (action.equals("DCJCFWTO")) {

            sendBroadcast(new Intent("DCJCSNOFWACTION"));
            standardName = intent.getStringExtra("standardName");
            typeName = intent.getStringExtra("typeName");
            ratedCapacityStr = intent.getStringExtra("ratedCapacityStr");
            Log.e("DCJCResultActivity", "standardName=" + standardName + ",typeName=" + "" + ",ratedCapacityStr=" + ratedCapacityStr);
            initSendTest();

        } else if (action.equals("STARTTODCJCSELECT")) {

            standardName = intent.getStringExtra("standardName");
            typeName = intent.getStringExtra("typeName");
            ratedCapacityStr = intent.getStringExtra("ratedCapacityStr");
            Log.e("DCJCResultActivity", "standardName=" + standardName + ",typeName=" + "" + ",ratedCapacityStr=" + ratedCapacityStr);
            initSendTest();
        } else if (action.equals("HISTORYTOACTION")) {
            // History skips the sweep and the countdown and shows the result layout at once.
            mDianchijianceLinearLayout.setVisibility(View.VISIBLE);
            mSweepAnimLinear.setVisibility(View.GONE);
            // Loaded only to log how many records there are.
            List<HistoryEntity> historyEntities = SQLUtils.listAllHistoryEntity();
            historyId = intent.getStringExtra("historyId");

            // historyId must be a decimal number string; null or any other text makes parseLong
            // throw. When no row matches, nothing is drawn.
            HistoryEntity historyEntity = SQLUtils.listHistoryEntityById(Long.parseLong(historyId));
            if (historyEntity != null) {
                dcjcVCur = historyEntity.getDcjcDcdy_valCur();
                String ccaValueCurStr = historyEntity.getDcjcCcaValueCur();
                String sohStr = historyEntity.getSohValue();
                String socStr = historyEntity.getSocValue();

                ccaType = historyEntity.getCcaType();
                // Null fields fall back to defaults so the parsing and labels below do not fail; a
                // missing unit shows as "CCA(A)".
                if (ccaType == null) {
                    ccaType = "CCA(A)";
                }

                if (sohStr == null) {
                    sohStr = "0";
                }
                if (socStr == null) {
                    socStr = "0";
                }

                if (ccaValueCurStr == null) {
                    ccaValueCurStr = "0";
                }
                ccaValueCur = Integer.parseInt(ccaValueCurStr);
                ratedCapacityStr = historyEntity.getDcjcRatedCapacityStr();

                dcjcNeiZu = historyEntity.getDcjcNeiZu();
                // Marks history mode: initStartSetBatteryHeath shows this stored resistance while
                // it is non-blank.
                dcjcNeiZuHis = dcjcNeiZu;
                resultStr = historyEntity.getDcjcResult();

                // These stored fractions are overwritten during drawing, because initSOHAnim and
                // initSOCAnim recompute them from the stored voltage, tested value and rated
                // value.
                sohValue = Float.parseFloat(sohStr);
                socValueCur = Float.parseFloat(socStr);

                String time = NumUtils.stampToDate(historyEntity.getTimeStanp(), "yyyy-MM-dd  HH:mm:ss");

                resultTimeText.setText(time);

                // Drawn without initSaveData, so viewing a record adds no new row.
                initSetBatteryHeath();
            }

            Log.e("DCJCResultActivity", "historySize=" + historyEntities.size());

        }


    }

    /**
     * Inserts the finished live test as a HistoryEntity. It holds a year-month label with the
     * month not zero-padded, the current epoch milliseconds, and the device address and name kept
     * in preferences. Voltage, tested value, rated value, resistance, SOH, SOC, verdict and unit
     * are stored as strings. SOH and SOC are fractions, so 0.64 is saved as "0.64".
     */
    private void initSaveData() {
        Calendar calendar = Calendar.getInstance();
        String timeStanp = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        String connectingDeviceAddress = PreferenceUtils.getString(this, "CONNECTINGDEVICEADDRESS");
        String connectingDeviceName = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME");
        Log.e("initSaveData", "dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        SQLUtils.insertHistoryEntity(new HistoryEntity(null, timeStanp, "TYPE_DCJC",
                System.currentTimeMillis(), connectingDeviceAddress, connectingDeviceName,
                dcjcVCur, ccaValueCur + "", ratedCapacityStr, dcjcNeiZu, sohValue + "", socValueCur + "",
                resultStr, ccaType));

        // Reads every row back only to log it.
        List<HistoryEntity> historyEntities = SQLUtils.listAllHistoryEntity();
        for (HistoryEntity historyEntity : historyEntities) {
            Log.e("DCJCResultActivity", "entity=" + historyEntity.toString());
        }
        Log.e("DCJCResultActivity", "historyEntities.size=" + historyEntities.size());

    }

    /**
     * Starts a live test: the sweep animation hides the result layout, the DCJCISTEST preference
     * is set, and the countdown later ends in initUpdateResultUI.
     */
    private void initSendTest() {


        // 发送测试

        startWeepAnim();


        PreferenceUtils.setBoolean(this, "DCJCISTEST", true);


        countDownTimer.start();
    }

    /**
     * Posts the drawing to the outer SOH bar so that its measured height is known. The travel for
     * both icons is that height minus the SOH icon height; for example, a 600 px bar and an 80 px
     * icon give 520 px.
     */
    private boolean initSetBatteryHeath() {

        mWaiDCJCSOHBar.post(new Runnable() {
            @Override
            public void run() {
                int waiDCJCSOHBarHeight = mWaiDCJCSOHBar.getMeasuredHeight();

                int dcjcSOHCarHeight = mDcjcSOHCar.getMeasuredHeight();
                int barSumHeight = waiDCJCSOHBarHeight - dcjcSOHCarHeight;
                Log.e("initGetBarAndNum", "waiDCJCSOHBarHeight=" + waiDCJCSOHBarHeight + ",dcjcSOHCarHeight=" + dcjcSOHCarHeight + ",barSumHeight=" + barSumHeight);
                initStartSetBatteryHeath(barSumHeight);

            }
        });
        return true;
    }

    /**
     * Fills the value texts, runs both bar animations and then picks the verdict. It needs the
     * main thread after layout, which the posting caller provides.
     */
    private void initStartSetBatteryHeath(int barSumHeight) {

        mDianChiDianYaTextView.setText(dcjcVCur + " " + "V");
        mDianChiCCATextView.setText(ratedCapacityStr + " " + ccaType);

        // A null or blank history resistance keeps the computed one. A live test falls in this
        // case because initUpdateResultUI cleared the history value.
        if (dcjcNeiZuHis != null && !TextUtils.isEmpty(dcjcNeiZuHis.trim())) {
            dcjcNeiZu = dcjcNeiZuHis;
        }

        Log.e("cmd", "ccaValueCur=" + ccaValueCur);
        Log.e("dcjcNeiZu", "dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        mDianChiCeShiZhiTextView.setText(ccaValueCur + " " + ccaType);
        mDianChiNeiZuTextView.setText(dcjcNeiZu + " " + "mΩ");


        // 设置SOH 动画
        initSOHAnim(barSumHeight);

        // 设置SOC 动画
        initSOCAnim(barSumHeight);


        // Cleared before the branches, each of which sets it to the verdict shown.
        resultStr = "";


        if (dcjcVCur == null) {
            dcjcVCur = "0";
        }

        if (ratedCapacityStr == null) {
            ratedCapacityStr = "0";
        }


        // Green needs at least 12.4 V and a tested/rated ratio of at least 0.8. The division is
        // done in float because parseFloat returns a float; a rated value of 0 gives infinity or
        // NaN.
        if (Float.parseFloat(dcjcVCur) >= 12.4f && (ccaValueCur / Float.parseFloat(ratedCapacityStr)) >= 0.8) {


            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);

            mDianChiResultTextView.setText(getString(R.string.greenBattery));

            resultStr = getString(R.string.greenBattery);

            showResult(R.drawable.duide);

            mGifresultimg.setImageResource(R.mipmap.dui);


            resultHandler.sendEmptyMessageDelayed(Constans.RESULTDIALOGFINISHTAG, 3000);

        } else if ((Float.parseFloat(dcjcVCur) < 12.4f && Float.parseFloat(dcjcVCur) > 12.0) || ((ccaValueCur / Float.parseFloat(ratedCapacityStr)) < 0.8 && (ccaValueCur / Float.parseFloat(ratedCapacityStr)) > 0.75)) {

            // Yellow covers a voltage strictly between 12.0 and 12.4 V, or a ratio strictly
            // between 0.75 and 0.8. Only a low voltage with a ratio of at least 0.8 is the good
            // variant: 12.2 V at 0.9 is yellow-good, while 12.5 V at 0.78 is yellow-bad.
            if (Float.parseFloat(dcjcVCur) < 12.4f && Float.parseFloat(dcjcVCur) > 12.0 && (ccaValueCur / Float.parseFloat(ratedCapacityStr)) >= 0.8) {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mGifresultimg.setImageResource(R.mipmap.jingao);

                mDianChiResultTextView.setText(getString(R.string.yellowgoodBattery));

                resultStr = getString(R.string.yellowgoodBattery);

            } else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mGifresultimg.setImageResource(R.mipmap.jingao);

                mDianChiResultTextView.setText(getString(R.string.yellowbadBattery));

                resultStr = getString(R.string.yellowbadBattery);

            }
            showResult(R.drawable.jinggao);
            resultHandler.sendEmptyMessageDelayed(Constans.RESULTDIALOGFINISHTAG, 3000);
        } else {
            // Everything else is red, including the band edges: exactly 12.0 V with a ratio of 0.9
            // fails both tests, and so does a ratio of exactly 0.75 at 12.5 V.
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancecha);
            mDianChiResultTextView.setText(getString(R.string.redBattery));

            resultStr = getString(R.string.redBattery);

            showResult(R.drawable.cuode);

            mGifresultimg.setImageResource(R.mipmap.cuo);

            resultHandler.sendEmptyMessageDelayed(Constans.RESULTDIALOGFINISHTAG, 3000);

        }

    }

    /**
     * Shows the result layout for a live test and reads the data. Clearing dcjcNeiZuHis makes the
     * drawing show the newly computed resistance.
     */
    private void initUpdateResultUI() {

        dcjcNeiZuHis = null;

        mDianchijianceLinearLayout.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        initGetData();
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DCJCUIUPDATEACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");

        registerReceiver(receiver, intentFilter);
    }

    /**
     * Registers the receiver before reading the intent, so a disconnect during the countdown
     * closes the screen.
     */
    @Override
    protected void initData() {
        registerBroadCast();
        initGetIntent();

    }


    /**
     * SOC is linear in voltage, from 0 at 12.0 V to 1 at 12.6 V, clamped to that range: 12.3 V
     * gives 1 - 0.3 / 0.6 = 0.5. Over 2 s the animation moves the icon up and shrinks the white
     * cover, and the label shows the animated share of the travel.
     */
    public void initSOCAnim(int barSumHeight) {

        if (dcjcVCur == null) {
            dcjcVCur = "0";
        }
        socValueCur = (float) (1.0 - ((12.6 - Float.parseFloat(dcjcVCur)) / 0.6));
        if (socValueCur >= 1) {
            socValueCur = 1;
        }
        if (socValueCur < 0.0) {
            socValueCur = 0;
        }
        Log.e("initGetBarAndNum", "div=" + barSumHeight + ",barSumHeightVur=" + barSumHeight);
        // Uses the travel measured on the SOH bar and icon, so both bars share one scale.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, barSumHeight * socValueCur);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float value = (float) animation.getAnimatedValue();

            // Y falls as value grows, so the icon climbs from the bottom of the travel.
            mDcjcSOCCar.setY(barSumHeight - value);


            ViewGroup.LayoutParams layoutParams = mWaiDCJCSOCBar2.getLayoutParams();
            // The white overlay covers the unfilled part plus 40 pixels.
            layoutParams.height = (int) (barSumHeight - value + 40);
            mWaiDCJCSOCBar2.setLayoutParams(layoutParams);

            mWaiDCJCSOCBar2.requestLayout();
            // At the end, value equals barSumHeight × SOC, so the label reaches SOC × 100, for
            // example 50.
            String percNum = NumUtils.getIntNumPoint(value * 100 / barSumHeight);
            mDianChiSOCPercTextView.setText(percNum + "%");
        });

        valueAnimator.start();

    }


    /**
     * SOH is the squared ratio of tested to rated value, clamped to 0..1: 400 against 500 gives
     * 0.8² = 0.64, shown as 64%. A rated value of 0 with a non-zero tested value gives infinity,
     * which is clamped to 1.
     */
    public void initSOHAnim(int barSumHeight) {

        if (ratedCapacityStr == null) {
            ratedCapacityStr = "0";
        }
        sohValue = (ccaValueCur / Float.parseFloat(ratedCapacityStr)) * (ccaValueCur / Float.parseFloat(ratedCapacityStr));
        if (sohValue >= 1) {
            sohValue = 1;
        }
        if (sohValue < 0.0) {
            sohValue = 0;
        }

        Log.e("initGetBarAndNum", "div=" + barSumHeight + ",barSumHeightVur=" + barSumHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, barSumHeight * sohValue);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float value = (float) animation.getAnimatedValue();

            mDcjcSOHCar.setY(barSumHeight - value);


            ViewGroup.LayoutParams layoutParams = mWaiDCJCSOHBar2.getLayoutParams();
            // Same geometry as the SOC bar: the icon sits at barSumHeight - value, and the overlay
            // is that height plus 40.
            layoutParams.height = (int) (barSumHeight - value + 40);
            mWaiDCJCSOHBar2.setLayoutParams(layoutParams);

            mWaiDCJCSOHBar2.requestLayout();
            String percNum = NumUtils.getIntNumPoint(value * 100 / barSumHeight);
            mDianChiSOHPercTextView.setText(percNum + "%");
        });

        valueAnimator.start();

    }


    @Override
    protected void initTitle() {

        mToolBarCenterTextView.setText(getString(R.string.dianchijiance));
    }

    /**
     * Turns the second right toolbar icon into a share button. Sharing needs
     * WRITE_EXTERNAL_STORAGE; if it is missing, the permission is requested first and sharing
     * resumes in onRequestPermissionsResult.
     */
    @Override
    protected void initView() {
        mToolBarCenterRightImg1.setVisibility(View.VISIBLE);
        mToolBarCenterRightImg1.setImageResource(R.mipmap.inersearchshareimg);

        mToolBarCenterRightImg1.setOnClickListener(view -> {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {

                shareSingleImage();

            }

        });
    }


    @Override
    public void onAnimStart() {
        Log.e("FrameAnimation", "start1");

    }

    /**
     * When a frame animation stops, resultHandler dismisses the result dialog after 500 ms.
     */
    @Override
    public void onAnimStop() {
        Log.e("FrameAnimation", "stop1");
        resultHandler.sendEmptyMessageDelayed(Constans.RESULTDIALOGFINISHTAG, 500);

    }

    /**
     * Unregisters what setContentView and initData registered. Each call here needs its matching
     * register, or it throws. A countdown still running stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        countDownTimer.cancel();
    }

    // 检测权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the storage request is handled. An empty result array, as when the request is
            // interrupted, counts as a denial and shows a toast.
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareSingleImage();
                } else {
                    // 申请授权失败
                    Toast.makeText(this, getString(R.string.openprivicy), Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Delivered on the main thread; after a ClassEvent it re-applies the current language to every
     * view under the content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));


    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dian_chi_jian_ce_result);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        mPercent = DisplayUtils.dip2px(this, 300);

        initGetBarAndNum();


    }


    /**
     * Takes a screenshot and offers it to any app that accepts an image. From API 23 the file is
     * wrapped by the app's FileProvider authority; below that a plain file Uri is used. Without an
     * SD card nothing is shared.
     */
    public void shareSingleImage() {


        String imagPath = ScreenUtils.screenshot(this, "batteryTestImg");
        if (PhotoUtils.hasSdcard()) {

            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imageUri = FileProvider.getUriForFile(DianChiJianCeResultActivity.this, "com.norderen.batterymonitor.fileprovider", new File(imagPath));
            } else {
                imageUri = Uri.fromFile(new File(imagPath));
            }
            Log.e("share", "uri:" + imageUri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");

            startActivity(Intent.createChooser(intent, getString(R.string.shareTo)));
        }

    }

    /**
     * Starts the sweep animation; once it starts, the result layout is hidden and the sweep view
     * is shown.
     */
    public void startWeepAnim() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        mSweepView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mDianchijianceLinearLayout.setVisibility(View.GONE);
                mSweepAnimLinear.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
