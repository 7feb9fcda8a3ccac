/*
 * Runs the battery-test setup screen, where the user picks a battery type, a rating standard and a
 * rated capacity before starting a test. Taps on the two selection grids and keystrokes in the
 * capacity field all update typeName, standardName and ratedCapacityNum, and each change asks
 * BatterySelectFull whether to show the green start indicator. Picking the JIS standard locks the
 * capacity field and switches input to a popup list of JIS codes. That popup is built only after
 * the first layout pass, through a posted Runnable and itemHandler. Starting the test checks the
 * values, opens DianChiJianCeResultActivity with them as extras, saves the choices to preferences
 * and closes this screen, which also closes when a Bluetooth disconnect broadcast arrives.
 */
package com.norderen.batterymonitor.start.dianchijiance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.start.dianchijiance.adapter.BatteryStandardSelectAdapter;
import com.norderen.batterymonitor.start.dianchijiance.adapter.BatteryTypeSelectAdapter;
import com.norderen.batterymonitor.start.dianchijiance.adapter.ListViewAdapter;
import com.norderen.batterymonitor.start.dianchijiance.entity.BatteryStandardSelectEntity;
import com.norderen.batterymonitor.start.dianchijiance.entity.BatteryTypeSelectEntity;
import com.norderen.batterymonitor.start.interf.BatterySelectFull;
import com.norderen.batterymonitor.uitils.BroadSingleDialog;
import com.norderen.batterymonitor.uitils.DCJCXZDialogActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ScreenUtils;
import com.norderen.batterymonitor.uitils.ScroolRecyclerView;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppEditText;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DianChiJianCeSelectActivity extends BaseActivity {
    // 电池类型
    @ViewById(R.id.batteryTypeSelectRecyclerView)
    private ScroolRecyclerView mBatteryTypeSelectRecyclerView;
    /**
     * Highlights the grid cell whose index is in its btnItemPosition field; the click handler
     * below sets that field and then refreshes the adapter.
     */
    private BatteryTypeSelectAdapter mBatteryTypeSelectAdapter;
    /**
     * The order of entries fixes the positions that item views carry as tags, so reordering the
     * list changes which name a tap selects.
     */
    private List<BatteryTypeSelectEntity> mBatteryTypeSelectEntities;
    @ViewById(R.id.batteryTypeSelectTitle)
    private AppTextView mBatteryTypeSelectTitle;
    // 电池规格
    @ViewById(R.id.batteryStandardSelectRecyclerView)
    private ScroolRecyclerView mBatteryStandardSelectRecyclerView;
    private BatteryStandardSelectAdapter mBatteryStandardSelectAdapter;
    private List<BatteryStandardSelectEntity> mBatteryStandardSelectEntities;
    @ViewById(R.id.batteryStandardSelectTitle)
    private AppTextView mBatteryStandardSelectTitle;
    // 额定容量
    @ViewById(R.id.ratedCapacityTitle)
    private AppTextView mRatedCapacityTitle;
    @ViewById(R.id.ratedCapacityEditText)
    private AppEditText mRatedCapacityEditText;
    @ViewById(R.id.ratedCapacityLinear)
    private LinearLayout mRatedCapacityLinear;
    @ViewById(R.id.ratedCapacityUnitText)
    private TextView mRatedCapacityUnitText;
    @ViewById(R.id.ratedCapacityUnitTextRep)
    private TextView mRatedCapacityUnitTextRep;
    // 开始测试
    @ViewById(R.id.startTestLinear)
    private LinearLayout mStartTestLinear;
    @ViewById(R.id.startTestText)
    private AppTextView mStartTestText;
    @ViewById(R.id.startTestGreenLinear)
    private LinearLayout mStartTestGreenLinear;
    @ViewById(R.id.startTestRelat)
    private RelativeLayout mStartTestRelat;
    @ViewById(R.id.ratedCapacityBg)
    private RelativeLayout mRatedCapacityBg;//额定容量背景
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;

    /**
     * Decides from typeName, standardName and ratedCapacityNum whether the green start indicator
     * is shown; it is asked after every change to any of the three.
     */
    private BatterySelectFull batterySelectFull;

    /**
     * Stays null until startSetPop runs after the capacity field has been laid out, so initPop
     * checks for null before showing or dismissing it.
     */
    private PopupWindow jisPopupWindow;
    private ListView mPopListView;

    private ListViewAdapter mListViewAdapter;
    /**
     * The JIS codes shown in the popup, copied from mData0 in the same order so popup positions
     * index mData0Value directly.
     */
    private List<String> mData;

    @ViewById(R.id.jisArrow)
    private ImageView mJisArrow;
    private boolean isJisItemOpen = false;//Jis的item选择是否打开，默认关闭
    /**
     * standardName stays empty until a standard cell is tapped; initGoResultActivity then shows
     * the prompt dialog instead of starting a test.
     */
    private String typeName = "", standardName = "";
    /**
     * Screen coordinates of mRatedCapacityBg, captured once in startSetPop and reused by initPop
     * to place the popup above that background.
     */
    private int[] locations;
    //额定容量
    private String ratedCapacityNum = "";

    /**
     * Set first in initData, because initPop uses it to toggle the soft keyboard whenever a
     * non-JIS standard is chosen.
     */
    private InputMethodManager imm;
    //上个页面来的action
    private String lastAction;

    // 默认的Jis数据
    private String ratedCapacityRepStr, ratedCapacityStr, ratedCapacityJisNum;
    private int jisPosition;// 默认的Jis位置
    private int typeNamePosition;// 默认的系统类型的位置
    private int standardNamePosition;// 默认的系统标准的位置

    /**
     * Routes the three annotated views: the back image closes the screen, the start button
     * animates and then tries to start the test, and the JIS arrow opens or closes the code popup.
     */
    @OnClick({R.id.toolBarCenterLeftImg, R.id.startTestLinear, R.id.jisArrow})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg:
                this.finish();
                break;
            case R.id.startTestLinear:
                // The shrink animation only plays on the button; initGoResultActivity runs
                // straight away and does not wait for it to end.
                scaleAnim(mStartTestLinear, R.anim.indexbtnlinearsuoxiaoanim);
                initGoResultActivity();
                break;
            case R.id.jisArrow:
                initPop();
                break;
        }
    }

    @Override
    protected void setContentView() {
        // ADJUST_PAN pans the window rather than resizing it, so the keyboard does not reflow the
        // selection grids.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_dian_chi_jian_ce_select);
        // Binding must come before any method reads an @ViewById field. The EventBus registration
        // here is matched by the unregister call in onDestroy.
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        getIntentData();
        // Starts with the first battery type, so only a standard and a capacity are left to
        // complete the selection.
        typeName = getString(R.string.normalBattery);
        batterySelectFull = new BatterySelectFull();
        initRegisterBroaCast();
        // Fills mData before the popup adapter is built from it in startSetPop.
        initSetJisData();
        initAddDeitFullListener();
        initSetBatteryTypeSelect();
        initSetBatteryStandardSelect();
        // Must run after initAddDeitFullListener and the grid setup, since it only schedules popup
        // creation for after layout.
        iniSetPop();
    }

    @Override
    protected void initView() {
        // Opens DCJCXZDialogActivity as a prompt on top of this screen each time it is set up.
        showDialogPoint();
    }

    @Override
    protected void initTitle() {
        // 中部中部文字标题
        mToolBarCenterTextView.setText(getString(R.string.dianchijiance));
    }

    /**
     * Keeps the incoming action only when it is one of two known values; otherwise lastAction
     * stays null and the result screen is started with a null action.
     */
    private void getIntentData() {
        String action = this.getIntent().getAction();
        if (action == null || TextUtils.isEmpty(action)) {
            return;
        } else {
            if (action.equals("DCJCFWTO")) {
                lastAction = "DCJCFWTO";
            } else if (action.equals("STARTTODCJCSELECT")) {
                lastAction = "STARTTODCJCSELECT";
            }
        }

    }

    // 读取上次保存的选择
    private void initGetDefaultSet() {
        typeName = PreferenceUtils.getString(this, "TYPENAME");
        standardName = PreferenceUtils.getString(this, "STANDARNAME");
        typeNamePosition = PreferenceUtils.getInt(this, "TYPENAMEPOSITION");
        standardNamePosition = PreferenceUtils.getInt(this, "STANDARNAMEPOSITION");
        ratedCapacityRepStr = PreferenceUtils.getString(this, "RATECAPACITY");
        jisPosition = PreferenceUtils.getInt(this, "JISPOSITION");
        mBatteryStandardSelectAdapter.btnItemPosition = standardNamePosition;
        mBatteryStandardSelectAdapter.notifyDataSetChanged();
        mBatteryTypeSelectAdapter.btnItemPosition = typeNamePosition;
        mBatteryTypeSelectAdapter.notifyDataSetChanged();
    }

    /**
     * The width is read inside post() because a view has no measured size until layout has run;
     * reading it directly here would give 0. The value is handed to itemHandler as arg1.
     */
    private void iniSetPop() {
        // 设置pop背景的宽度，即==额定容量的背景的宽度
        mRatedCapacityEditText.post(new Runnable() {
            @Override
            public void run() {
                final int width = mRatedCapacityEditText.getMeasuredWidth();
                Message message = new Message();
                message.what = 0;
                message.arg1 = width;
                itemHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created as a field, so it binds to the main looper, and startSetPop runs on the UI thread.
     * Only what == 0 is handled.
     */
    private Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startSetPop(msg.arg1);
                    break;
            }
        }
    };

    private void initAddDeitFullListener() {
        mRatedCapacityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the setText from a JIS popup pick, so
                // ratedCapacityNum then holds the chosen JIS code text, not its mapped value.
                ratedCapacityNum = s + "".trim();
                boolean selectFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                setShowStartTestGreenLinear(selectFull);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSetBatteryTypeSelect() {
        mBatteryTypeSelectEntities = new ArrayList<>();
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.normalBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.gelJiaoTiBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.agmPingBanBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.agmJuanRaoBattery)));
        mBatteryTypeSelectEntities.add(new BatteryTypeSelectEntity(getString(R.string.efbBattery)));
        // Two columns for the five type entries; the standard grid below uses four columns for its
        // ten entries.
        mBatteryTypeSelectRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mBatteryTypeSelectAdapter = new BatteryTypeSelectAdapter(this, mBatteryTypeSelectEntities);
        mBatteryTypeSelectRecyclerView.setAdapter(mBatteryTypeSelectAdapter);
        mBatteryTypeSelectAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.batteryTypeSelectItemImg://电池系统选择列表
                        // The adapter tags each item view with its list index. For example,
                        // tapping the third cell gives 2, which selects agmPingBanBattery.
                        typeNamePosition = (int) view.getTag();
                        BatteryTypeSelectEntity batteryTypeSelectEntity = mBatteryTypeSelectEntities.get(typeNamePosition);
                        if (batteryTypeSelectEntity != null) {
                            typeName = batteryTypeSelectEntity.getTypeName();
                            // 判断是否显示完成下一步
                            boolean selectFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                            setShowStartTestGreenLinear(selectFull);
                        }
                        mBatteryTypeSelectAdapter.btnItemPosition = typeNamePosition;
                        mBatteryTypeSelectAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same pattern as the type grid, but a tap on a standard also switches the capacity input mode
     * and the unit label.
     */
    private void initSetBatteryStandardSelect() {
        mBatteryStandardSelectEntities = new ArrayList<>();
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.cca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.din)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.en)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.iec)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.sae)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.bci)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.jis)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.mca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.ca)));
        mBatteryStandardSelectEntities.add(new BatteryStandardSelectEntity(getString(R.string.ah)));
        mBatteryStandardSelectRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mBatteryStandardSelectAdapter = new BatteryStandardSelectAdapter(this, mBatteryStandardSelectEntities);
        mBatteryStandardSelectRecyclerView.setAdapter(mBatteryStandardSelectAdapter);
        mBatteryStandardSelectAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.batteryStandardSelectItemLinear:
                        standardNamePosition = (int) view.getTag();
                        BatteryStandardSelectEntity batteryStandardSelectEntity = mBatteryStandardSelectEntities.get(standardNamePosition);
                        if (batteryStandardSelectEntity != null) {
                            standardName = batteryStandardSelectEntity.getStandardName();
                            // initPop runs first so the field and popup match the new standard;
                            // choosing JIS a second time in a row toggles the popup shut again.
                            initPop();
                            // 判断是否显示完成下一步
                            boolean selectFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                            setShowStartTestGreenLinear(selectFull);
                        }
                        mBatteryStandardSelectAdapter.btnItemPosition = standardNamePosition;
                        mBatteryStandardSelectAdapter.notifyDataSetChanged();
                        // Runs even when the entity was null, and uses whatever standardName holds
                        // at that point.
                        initResetCCA(standardName);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Switches capacity input between typing and the JIS code popup. Any standard other than JIS
     * makes the field editable and hides the arrow. JIS makes the field unfocusable and flips
     * isJisItemOpen, showing or dismissing the popup.
     */
    private void initPop() {
        if (standardName == null || standardName.isEmpty() || !standardName.trim().equals(getString(R.string.jis).trim())) {//点击非JIS选项
            isJisItemOpen = false;
            mJisArrow.setImageResource(R.mipmap.arrowup);
            mJisArrow.setVisibility(View.GONE);
            if (jisPopupWindow != null && jisPopupWindow.isShowing()) {
                jisPopupWindow.dismiss();
            }
            mRatedCapacityEditText.setClickable(true);
            mRatedCapacityEditText.setFocusableInTouchMode(true);
            mRatedCapacityEditText.requestFocus();
            // toggleSoftInput flips the keyboard's current state, so the keyboard shows if it was
            // hidden when a non-JIS standard is picked.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {//点击JIS选项
            // With JIS the value must come from the popup, so focus is removed and typing is
            // blocked.
            mRatedCapacityEditText.clearFocus();
            mRatedCapacityEditText.setFocusableInTouchMode(false);
            mRatedCapacityEditText.setClickable(false);
            if (isJisItemOpen) {//item是开
                isJisItemOpen = false;
                mJisArrow.setImageResource(R.mipmap.arrowup);
                mJisArrow.setVisibility(View.VISIBLE);
                if (jisPopupWindow != null && jisPopupWindow.isShowing()) {
                    jisPopupWindow.dismiss();
                }
            } else {
                isJisItemOpen = true;
                mJisArrow.setImageResource(R.mipmap.arrowdown);
                mJisArrow.setVisibility(View.VISIBLE);
                if (jisPopupWindow != null && !jisPopupWindow.isShowing()) {
                    jisPopupWindow.update();
                    // Placed above the background: for example, if the background is at y = 900
                    // and the popup is 240dp tall, the top edge lands at 900 minus that height in
                    // pixels. It is also shifted 12px right of the background's left edge.
                    jisPopupWindow.showAtLocation(mRatedCapacityBg, Gravity.NO_GRAVITY, locations[0] + 12, locations[1] - jisPopupWindow.getHeight());
                }
            }
        }
    }

    /**
     * Checks the choices and starts the result screen. Order matters: first a standard must be
     * chosen, then a capacity must be present, then the range is checked, and only then does
     * navigation run.
     */
    private void initGoResultActivity() {
        if (standardName == null || standardName.isEmpty()) {
            BroadSingleDialog.getInstance();
            BroadSingleDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
        } else {
            if (!standardName.equals(getString(R.string.jis).trim())) {//点击非JIS选项
                // For JIS, ratedCapacityStr is left as the value mapped from the popup pick, so it
                // stays null, and the dialog shows, until a code is chosen.
                ratedCapacityStr = mRatedCapacityEditText.getText() + "".trim();
            }
            if (ratedCapacityStr == null || ratedCapacityStr.isEmpty()) {
                BroadSingleDialog.getInstance();
                BroadSingleDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
                return;
            }
            // Ah values are accepted only from 10 to 220, and every other standard only from 100
            // to 2000, both inclusive. Text that is not an integer, such as a JIS code left in the
            // field after another standard was picked, counts as out of range.
            int ratedCapacity;
            try {
                ratedCapacity = Integer.parseInt(ratedCapacityStr);
            } catch (NumberFormatException e) {
                ratedCapacity = -1;
            }
            if (standardName.equals(getString(R.string.ah).trim()) && (ratedCapacity > 220 || ratedCapacity < 10)) {
                Toast.makeText(this, getString(R.string.ahfanwei), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!standardName.equals(getString(R.string.ah).trim()) && (ratedCapacity > 2000 || ratedCapacity < 100)) {
                Toast.makeText(this, getString(R.string.notahfanwei), Toast.LENGTH_SHORT).show();
                return;
            }
            // By this point standardName and ratedCapacityStr are already known to be non-empty,
            // so only an empty typeName can lead to the dialog here.
            if (standardName == null || standardName.isEmpty() || typeName == null || typeName.isEmpty() || ratedCapacityStr == null || ratedCapacityStr.isEmpty()) {
                BroadSingleDialog.getInstance();
                BroadSingleDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
            } else {
                Intent intent = new Intent(DianChiJianCeSelectActivity.this, DianChiJianCeResultActivity.class);
                // Passes the action from the previous screen through to the result screen.
                intent.setAction(lastAction);
                intent.putExtra("standardName", standardName);
                intent.putExtra("typeName", typeName);
                // For JIS this is the mapped number, not the code. For example, picking "55D23"
                // sends "320" from mData0Value.
                intent.putExtra("ratedCapacityStr", ratedCapacityStr);
                startActivity(intent);
                // Saving comes after startActivity and before finish, so the stored choices match
                // what the test was started with.
                saveDCJCSELECT(typeName, standardName, typeNamePosition, standardNamePosition, ratedCapacityRepStr, jisPosition);
                finish();
            }
        }
    }

    private boolean initConutCCA(String stanD, String ratedNumTemp) {
        if (stanD == null || stanD.isEmpty() || ratedNumTemp == null || ratedNumTemp.isEmpty()) {
            //编辑框内容不能为空
            BroadSingleDialog.getInstance();
            BroadSingleDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
            return false;
        } else {
            if (stanD.equals("JIS")) {
                ratedCapacityStr = ratedNumTemp;
            } else if (stanD.equals("CCA")) {
                ratedCapacityStr = ratedNumTemp;
            } else if (stanD.equals("DIN")) {
                ratedCapacityStr = 1.78 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("EN")) {
                ratedCapacityStr = 1.08 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("IEC")) {
                ratedCapacityStr = 1.58 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("SAE")) {
                ratedCapacityStr = 1.0 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("BCI")) {
                ratedCapacityStr = 1.0 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("MCA")) {
                ratedCapacityStr = 0.77 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("CA")) {
                ratedCapacityStr = 0.8 * Integer.parseInt(ratedNumTemp) + "";
            } else if (stanD.equals("Ah")) {//需要把AH换算成CCA
                String cca = changeAh(Integer.parseInt(ratedNumTemp));
                if (cca == null || cca.trim().isEmpty() || !!cca.trim().isEmpty()) {//数据不合格,请重新输入
                    Toast.makeText(this, getString(R.string.ahfanwei), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    ratedCapacityStr = cca;
                }
            }
            return true;
        }
    }

    /**
     * Sets the unit label beside the capacity field by matching standardName against fixed literal
     * names. JIS clears the label, and a name that matches none of them leaves the label
     * unchanged.
     */
    private void initResetCCA(String stanD) {
        if (stanD == null || stanD.isEmpty()) {
            //编辑框内容不能为空
            BroadSingleDialog.getInstance();
            BroadSingleDialog.baseDialog(this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
        } else {
            if (stanD.equals("JIS")) {
                mRatedCapacityUnitText.setText("");
            } else if (stanD.equals("CCA")) {
                mRatedCapacityUnitText.setText("CCA");
            } else if (stanD.equals("DIN")) {
                mRatedCapacityUnitText.setText("DIN(A)");
            } else if (stanD.equals("EN")) {
                mRatedCapacityUnitText.setText("EN(A)");
            } else if (stanD.equals("IEC")) {
                mRatedCapacityUnitText.setText("IEC(A)");
            } else if (stanD.equals("SAE")) {
                mRatedCapacityUnitText.setText("SAE(A)");
            } else if (stanD.equals("BCI")) {
                mRatedCapacityUnitText.setText("BCI(A)");
            } else if (stanD.equals("MCA")) {
                mRatedCapacityUnitText.setText("MCA(A)");
            } else if (stanD.equals("CA")) {
                mRatedCapacityUnitText.setText("CA(A)");
            } else if (stanD.equals("Ah")) {
                mRatedCapacityUnitText.setText("Ah");
            }
        }
    }

    private String changeAh(int ah) {//vm=ah*8
        String vm = "";
        if (ah < 90) {//720以下的
            vm = (ah * 8) + "";
        } else if (ah >= 90 && ah < 100) {
            vm = "660";
        } else if (ah >= 100 && ah < 120) {
            vm = "700";
        } else if (ah >= 120 && ah < 135) {
            vm = "760";
        } else if (ah >= 135 && ah < 150) {
            vm = "820";
        } else if (ah >= 150 && ah < 165) {
            vm = "900";
        } else if (ah >= 165 && ah < 180) {
            vm = "950";
        } else if (ah >= 180 && ah < 195) {
            vm = "1000";
        } else if (ah >= 195 && ah < 200) {
            vm = "1050";
        } else if (ah >= 200 && ah < 220) {
            vm = "1100";
        } else {
            vm = "1100";
        }
        return vm;
    }

    /**
     * Parallel to mData0Value: the code at index i pairs with the value at index i. Both arrays
     * hold 63 entries, so an added code needs its value at the same index.
     */
    private String[] mData0 = {
            "26A17", "26A19", "30A19", "34A19",
            "26B17", "28B17", "28B19", "34B19", "34B19", "36B20",
            "38B19", "38B20", "40B19", "42B19", "44B19", "44B20", "46B24", "50B24", "55B24", "60B24", "65B24", "32C24",
            "48D26", "50D20", "55D23", "55D26", "65D23", "65D26", "65D31", "70D23", "75D23", "75D26", "75D31", "80D23", "80D26", "85D23", "85D26", "90D26", "95D31", "105D31", "110D26", "115D31",
            "95E41L", "100E41L", "105E41L", "110E41L", "115E41L", "120E41L", "130E41L", "115F51", "130F51", "145F51", "150F51", "170F51", "145G51", "155G51", "165G51", "180G51", "195G51", "190H52", "210H52", "225H52", "245H52"
    };
    /**
     * Read only in the popup's item click, by the clicked position, to become ratedCapacityStr for
     * JIS.
     */
    private String[] mData0Value = {
            "185", "185", "210", "245",
            "185", "195", "190", "240", "240", "260",
            "265", "265", "270", "290", "310", "300", "295", "325", "370", "390", "425", "195",
            "250", "310", "320", "290", "370", "370", "340", "420", "465", "450", "380", "500", "490", "530", "525", "560", "565", "655", "670", "740",
            "475", "505", "540", "575", "610", "635", "680", "575", "680", "735", "765", "925", "685", "720", "710", "860", "930", "765", "910", "995", "1170"
    };

    /**
     * Copies the fixed codes into the mutable list that the popup adapter reads.
     */
    private void initSetJisData() {
        mData = new ArrayList<>();
        for (String jisName : mData0) {
            mData.add(jisName);
        }
    }

    //edittext出来后show出来软键盘
    private void initShowSoft() {
        mRatedCapacityEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mRatedCapacityEditText, 0);
    }

    //弹出标题提示框
    private void showDialogPoint() {
        goActivity(DCJCXZDialogActivity.class);
    }

    //设置输入框为数字输入并弹出软键盘
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Sets number-only input and focus, then asks the window to keep the keyboard visible
        // while panning the layout.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Writes the six values under fixed keys, so they can be read back by the same key names.
     */
    private void saveDCJCSELECT(String typeName, String standName, int typeNamePosition, int standardNamePosition, String ratedCapacityRepStr, int jisPosition) {
        PreferenceUtils.setString(this, "TYPENAME",typeName);
        PreferenceUtils.setString(this, "STANDARNAME",standName);
        PreferenceUtils.setInt(this, "TYPENAMEPOSITION",typeNamePosition);
        PreferenceUtils.setInt(this, "STANDARNAMEPOSITION",standardNamePosition);
        PreferenceUtils.setString(this, "RATECAPACITY",ratedCapacityRepStr);
        PreferenceUtils.setInt(this, "JISPOSITION",jisPosition);
    }

    /**
     * The green layout is shown only when the selection is complete; GONE also removes its space
     * from the layout.
     */
    public void setShowStartTestGreenLinear(boolean showStartTestGreenLinear) {
        if (showStartTestGreenLinear) {// 显示
            mStartTestGreenLinear.setVisibility(View.VISIBLE);
        } else {// 不显示
            mStartTestGreenLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the animation from the given resource and plays it on the view; a null view is
     * ignored.
     */
    public void scaleAnim(ViewGroup viewGroup, int animId) {
        Animation animation = AnimationUtils.loadAnimation(this, animId);
        if (viewGroup != null) {
            viewGroup.startAnimation(animation);
        }
    }

    /**
     * Listens only for the disconnect action; the receiver is unregistered in onDestroy.
     */
    private void initRegisterBroaCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLEDISCONNECTACTION");//广播
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Undoes what setup registered: the EventBus subscription, the broadcast receiver and any open
     * popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mBatteryStandardSelectAdapter.btnItemPosition = -1;
        mBatteryStandardSelectAdapter = null;
        unregisterReceiver(receiver);
        if (jisPopupWindow != null) {
            jisPopupWindow.dismiss();
        }
    }

    /**
     * Finishes the screen on a disconnect, because a test cannot start without the device link.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BLEDISCONNECTACTION")) {//蓝牙连接断开时，关闭本页面
                finish();
            }
        }
    };

    /**
     * Builds the JIS popup once, at the capacity field's measured width and 240dp tall. Outside
     * taps dismiss it, and setBackgroundDrawable is needed for that to work.
     */
    private void startSetPop(int width) {
        locations = new int[2];
        mRatedCapacityBg.getLocationOnScreen(locations);
        View popV = View.inflate(this, R.layout.popup_window, null);
        mPopListView = (ListView) popV.findViewById(R.id.pop_list_view);
        //设置宽高
        jisPopupWindow = new PopupWindow(popV, width, ScreenUtils.dp2px(DianChiJianCeSelectActivity.this, 240), true);
        //点击外部要关闭popwindow
        jisPopupWindow.setOutsideTouchable(true);
        /**是否抛弃焦点，一般滑动使用*/
        jisPopupWindow.setFocusable(false);
        /**是为了防止pop的bgcolor，
         不设置的话点击外部不关闭pop**/
        jisPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The adapter also receives the popup window along with the code list.
        mListViewAdapter = new ListViewAdapter(DianChiJianCeSelectActivity.this, mData, jisPopupWindow);
        mPopListView.setAdapter(mListViewAdapter);
        //设置item的点击事件
        mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position, the code and its mapped value from the same index; for
                // example, position 0 gives "26A17" and "185".
                jisPosition = position;
                ratedCapacityRepStr = mData.get(position);
                ratedCapacityStr = mData0Value[position];
                // Putting the code in the field fires the text watcher, which sets
                // ratedCapacityNum before the completeness check below.
                mRatedCapacityEditText.setText(ratedCapacityRepStr);
                Log.e("ratedCapacityNum", "ratedCapacityNum=" + ratedCapacityNum);
                isJisItemOpen = false;
                mJisArrow.setImageResource(R.mipmap.arrowup);
                if (jisPopupWindow != null && jisPopupWindow.isShowing()) {
                    jisPopupWindow.dismiss();
                }
                /** 判断是否显示完成下一步*/
                boolean selectFull = batterySelectFull.selectFull(typeName, standardName, ratedCapacityNum);
                // Checked again here because the popup pick is the only way to supply a capacity
                // under JIS.
                setShowStartTestGreenLinear(selectFull);
            }
        });
    }

    /**
     * While the popup is showing, the activity drops every touch so nothing behind it reacts. The
     * popup runs in its own window and still receives its touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (jisPopupWindow != null && jisPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Delivered on the main thread, where it rewrites the text of every view under the content
     * root for the new language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
