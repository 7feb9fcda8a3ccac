/*
 * Lists nearby BLE devices so the user can pick, connect to or rename one. It exchanges requests
 * with other parts of the app through in-package broadcasts and shared preferences. initData
 * builds the list and adapter, shows the stored connected device or else broadcasts a scan
 * request, then registers the receiver. Scan results arrive as BLESCANTAGRESULTSHOW broadcasts and
 * are filtered into mBleScanDeviceEntities. Tapping a name asks for confirmation and broadcasts a
 * connect request, while the pen icon opens ModifyBleNameActivity and its result becomes a rename
 * broadcast. A connected broadcast updates the list and closes the screen.
 */
package com.norderen.batterymonitor.selectble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.model.AdRecord;
import com.norderen.batterymonitor.ble.model.AdRecordStore;
import com.norderen.batterymonitor.ble.model.BluetoothLeDevice;
import com.norderen.batterymonitor.selectble.adapter.SelectBleAdapter;
import com.norderen.batterymonitor.selectble.entity.BleScanDeviceEntity;
import com.norderen.batterymonitor.uitils.BroadDialog;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBleActivity extends BaseActivity {
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;//中间的布局
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;//返回键
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;//title
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    //中间的一些空间
    @ViewById(R.id.bleCurrentRelat)//当前连接区域布局
    private RelativeLayout mBleCurrentRelat;
    @ViewById(R.id.bleCurrentTitle)//当前连接区域title
    private AppTextView mBleCurrentTitle;
    @ViewById(R.id.bleCurrentText)//(未连接/xxxx)
    private AppTextView mBleCurrentText;
    @ViewById(R.id.bleCurrentLinear)//留出适当的空余来隔开
    private LinearLayout mBleCurrentLinear;

    //设备列表的显示
    @ViewById(R.id.bleSwipeRecyclerView)
    private SwipeRecyclerView mBleSwipeRecyclerView;//数据显示列表
    private SelectBleAdapter mSelectBleAdapter;//蓝牙扫描数据的适配器
    private List<BleScanDeviceEntity> mBleScanDeviceEntities;
    /**
     * Row index saved when the pen icon is tapped; onActivityResult needs it because the rename
     * result carries only a name and an address, and initSendModifyDevice re-checks that address
     * against the row at this index.
     */
    private int bleItemPenPosition;//扫描到的设备修改名字时用

    /**
     * Handles the three actions added in initRegisterReciver; any other action falls through with
     * no effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("BLESCANTAGRESULTSHOW")){
                //重新解析数据
                BluetoothLeDevice bluetoothLeDevice = intent.getParcelableExtra(Constans.bleScanDevice);
                initAddDevice(bluetoothLeDevice);
            }else  if(action.equals("BLEDEVICECONECTEDTAG")){
                //当前设备已经连接成功
                dismissProgress();
                // Both addresses come from preferences rather than the intent:
                // initShowDeviceConected marks the first as connected and drops rows matching the
                // second before finish closes the screen.
                String deviceAddress = PreferenceUtils.getString(SelectBleActivity.this, "BLEDEVICECONECTEDADDRESS");
                String lastAddress = PreferenceUtils.getString(SelectBleActivity.this, "BLEDEVICECONECTEDLASTADDRESS");
                initShowDeviceConected(deviceAddress,lastAddress);
                finish();
            }else  if(action.equals("BLESTARTCONNECTSHOWPROGRESSTAG")){
                //显示蓝牙连接的进度条
                showProgress();
            }
        }
    };
    /**
     * Finishes the activity on a message whose what is 0; other codes are ignored.
     */
    private Handler timeHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                SelectBleActivity.this.finish();
            }
        }
    };

    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View view){
        switch (view.getId()){
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    //管理当前连接
    private void getConnectingData() {
        // Clearing first makes the size()==0 check below true here, so at most one row, the
        // connected device, is added.
        mBleScanDeviceEntities.clear();
        String connectingDeviceName = PreferenceUtils.getString(SelectBleActivity.this, "CONNECTINGDEVICENAME");
        String connectingDeviceAddress = PreferenceUtils.getString(SelectBleActivity.this, "CONNECTINGDEVICEADDRESS");
        int connectingDeviceRssi = PreferenceUtils.getInt(SelectBleActivity.this, "CONNECTINGDEVICERSSI");
      // A missing name or address means nothing is connected, so a scan is requested; when a
      // device is connected, no scan broadcast is sent from here.
      if(connectingDeviceName==null||connectingDeviceName.isEmpty()||connectingDeviceAddress==null||connectingDeviceAddress.isEmpty()){
          //未连接 发送扫描
          initSendScan();
      }else{
          //当前已经连接
          if(mBleScanDeviceEntities.size()==0&&connectingDeviceRssi>-101){
              //添加一条连接的设备
              BleScanDeviceEntity bleScanDeviceEntity = new BleScanDeviceEntity(connectingDeviceName, connectingDeviceAddress, connectingDeviceRssi);
              mBleScanDeviceEntities.add(bleScanDeviceEntity);
              mSelectBleAdapter.notifyDataSetChanged();
              // connectingDeviceAddressAda tells the adapter which row is the connected one; the
              // second notify redraws the list with it set.
              mSelectBleAdapter.connectingDeviceAddressAda=connectingDeviceAddress;
              mSelectBleAdapter.notifyDataSetChanged();
          }
      }
    }

    /**
     * 重新解析扫描到的数据
     *
     * */
    private void initAddDevice(BluetoothLeDevice bluetoothLeDevice){
        String bleAddress = bluetoothLeDevice.getAddress();
        int deviceScanRssi = bluetoothLeDevice.getRssi();
        AdRecordStore adRecordStore = bluetoothLeDevice.getAdRecordStore();
        if(adRecordStore==null){
            return;
        }
        Collection<AdRecord> adRecords = adRecordStore.getRecordsAsCollection();
        if(adRecords==null||adRecords.size()<=0){return;}
        for(AdRecord adRecord:adRecords){
            if(adRecord==null){continue;}
            // Only the Complete Local Name record is used: spaces are removed from the type text
            // so it can match the fixed string exactly.
            String deviceNameType = adRecord.getHumanReadableType().trim().replace(" ","");
            if(deviceNameType==null||!deviceNameType.equals("Completelocaldevicename.")){continue;}
            // The name bytes are decoded with the platform default charset and every space is
            // removed, so "i AB 1" becomes "iAB1".
            String deviceName=new String(adRecord.getData()).replace(" ","").trim();
            //蓝牙设备筛选全部按照以i开头的
            if(deviceName==null||!deviceName.startsWith("i")){continue;}
            // Rows are keyed by address, so a device seen again updates its existing row instead
            // of adding a duplicate.
            if(!isContainDevice(bleAddress)){
                //该设备不是以添加过的
                BleScanDeviceEntity device = new BleScanDeviceEntity(deviceName, bleAddress, deviceScanRssi);
                mBleScanDeviceEntities.add(device);
                mSelectBleAdapter.notifyDataSetChanged();
            }else{
                //已经包含该设备了，就刷新对应的rssi
                for(int i=0;i<mBleScanDeviceEntities.size();i++){
                    BleScanDeviceEntity refresh = mBleScanDeviceEntities.get(i);
                    if(refresh.getDeviceAddress().equals(bleAddress)){
                        // A repeat sighting at -101 or weaker drops the row; a later sighting with
                        // a stronger RSSI adds it back through the branch above.
                        if(deviceScanRssi<=-101){
                            //超出范围了需要移除
                            mBleScanDeviceEntities.remove(refresh);
                            mSelectBleAdapter.notifyDataSetChanged();
                        }else{
                            // The row is refreshed only when the name changed, so a sighting with
                            // the same name and a new RSSI leaves the stored RSSI unchanged.
                            if(!deviceName.equals(refresh.getDeviceName().trim())){
                                refresh.setDeviceName(deviceName);
                                refresh.setRssi(deviceScanRssi);
                                mBleScanDeviceEntities.set(i,refresh);
                                mSelectBleAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                continue;
            }
        }
    }




    private void initRegisterReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLESCANTAGRESULTSHOW");
        intentFilter.addAction("BLEDEVICECONECTEDTAG");
        intentFilter.addAction("BLESTARTCONNECTSHOWPROGRESSTAG");
        // From API 33 a runtime receiver must state its export mode; RECEIVER_NOT_EXPORTED accepts
        // only this app's broadcasts, which matches the setPackage calls used when sending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectBle));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_ble);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        // Pull-to-refresh and load-more are switched off, because rows are added only from the
        // broadcasts handled in this class.
        mBleSwipeRecyclerView.setRefreshEnable(false);
        mBleSwipeRecyclerView.setLoadMoreEnable(false);
  }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Order matters: getConnectingData and the receiver both use mBleScanDeviceEntities and
        // mSelectBleAdapter, which initSetViewData creates.
        initSetViewData();
        getConnectingData();
        initRegisterReciver();
    }

    /**
     *
     * 发送信息
     *
     * */
    /**发送扫描 只管发送扫描 不管其他*/
    private void initSendScan() {
        Intent intent = new Intent("BLESTARTSCANTAG");
        // setPackage keeps the broadcast inside this app's package, so only receivers in this app
        // get the scan request.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    /**
     * 发送停止扫描信息*/
    private void initSendStopScan() {

    }
    /***
     * 发送连接信息
     *
     * */
    private void initSendConnect(int bleItemPosition, String bleItemAddress) {
        // The size check keeps get from throwing when rows have been removed while the
        // confirmation dialog was open.
        if(mBleScanDeviceEntities.size()>bleItemPosition){
            // The index comes from the clicked view, and rows may have left the list since. The
            // address check below makes sure the row still holds the device the user tapped.
            BleScanDeviceEntity bleScanDeviceEntity = mBleScanDeviceEntities.get(bleItemPosition);
            if(bleScanDeviceEntity==null){return;}
            String deviceAddress = bleScanDeviceEntity.getDeviceAddress();
            if(deviceAddress.trim().equals(bleItemAddress.trim())){
                //寻找到了数据
                showProgress(getString(R.string.Connecting));
                // The broadcast carries no extras; the target device is passed through these three
                // preference entries, which are written before the broadcast is sent.
                PreferenceUtils.setString(SelectBleActivity.this,"BLESTARTCONNECTNAME",bleScanDeviceEntity.getDeviceName().trim());
                PreferenceUtils.setString(SelectBleActivity.this,"BLESTARTCONNECTADDRESS",bleItemAddress.trim());
                PreferenceUtils.setInt(SelectBleActivity.this,"BLESTARTCONNECTPOSITION",bleItemPosition);
                Intent intent = new Intent("BLESTARTCONNECTTAG");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        }

    }

    /**
     * Mirrors initSendConnect for a rename: it checks the saved row index against the address
     * returned by ModifyBleNameActivity, then stores the name, address and position in preferences
     * and broadcasts BLEDEVICEMODIFYTAG.
     */
    private  void initSendModifyDevice(int position,String address,String modifyName){
        if(mBleScanDeviceEntities.size()>position){
            BleScanDeviceEntity bleScanDeviceEntity = mBleScanDeviceEntities.get(position);
            if(bleScanDeviceEntity==null){return;}
            String deviceAddress = bleScanDeviceEntity.getDeviceAddress();
            if(deviceAddress.trim().equals(address.trim())){
                //寻找到了数据
                showProgress(getString(R.string.Connecting));
                PreferenceUtils.setString(SelectBleActivity.this,"BLEDEVICEMODIFYNAME",modifyName.trim());
                PreferenceUtils.setString(SelectBleActivity.this,"BLEDEVICEMODIFYADDRESS",address.trim());
                PreferenceUtils.setInt(SelectBleActivity.this,"BLEDEVICEMODIFYPOSITION",position);
                Intent intent = new Intent("BLEDEVICEMODIFYTAG");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        }
    }


    private void initSetViewData() {
        mBleScanDeviceEntities = new ArrayList<>();
        mBleSwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mBleSwipeRecyclerView.setLoadMoreEnable(false);
        mBleSwipeRecyclerView.setRefreshEnable(false);
        mSelectBleAdapter = new SelectBleAdapter(this,mBleScanDeviceEntities);
        mBleSwipeRecyclerView.setAdapter(mSelectBleAdapter);
        // Clicks on both the name text and the pen icon of a row come back to onBleItemClick with
        // the clicked view.
        mSelectBleAdapter.setOnClickListener(this::onBleItemClick);
    }
    /**当前在判断的是否在如果已经在列表里面了*/
    public boolean isContainDevice(String bleAddress) {
        // Linear search by exact address with no trimming, so addresses that differ in case or
        // whitespace count as different devices.
        for(int i=0;i<mBleScanDeviceEntities.size();i++){
            BleScanDeviceEntity bleScanDeviceEntity = mBleScanDeviceEntities.get(i);
            String deviceAddress = bleScanDeviceEntity.getDeviceAddress();
            if(deviceAddress.equals(bleAddress)){
                return true;
            }
        }
        return false;
    }
    /**显示连接中的进度条*/
    public void showProgress(){
        showProgress(getString(R.string.Connecting));
    }

    /**
     * 显示正在连接的设备
     *
     * */
    private void initShowDeviceConected(String address,String lastAddress){
        mSelectBleAdapter.connectingDeviceAddressAda=address;
        //将删除和连接设备相同的条目
        for(int i=0;i<mBleScanDeviceEntities.size();i++){
            BleScanDeviceEntity bleScanDeviceEntity = mBleScanDeviceEntities.get(i);
            String deviceAddress = bleScanDeviceEntity.getDeviceAddress();
            if(deviceAddress.trim().equals(lastAddress.trim())){
                //删除该条目
                mBleScanDeviceEntities.remove(mBleScanDeviceEntities.get(i));
            }
        }
        mSelectBleAdapter.notifyDataSetChanged();
    }

    /**
     * Both row actions read their data from view tags: the name view holds the position as its
     * default tag and the address under key -1, while the pen icon holds the position under its
     * own id.
     */
    void onBleItemClick(View bleView){
        switch (bleView.getId()){
            case R.id.bleNameText:
                //连接设备
                int bleItemPosition = (int) bleView.getTag();
                String bleItemAddress = (String) bleView.getTag(-1);

                //判断该条目是否是已经连接上的
                String bleDeviceAddress = PreferenceUtils.getString(SelectBleActivity.this, "CONNECTINGDEVICEADDRESS");
                // Tapping the device that preferences already record as connected does nothing,
                // and no confirmation dialog appears.
                if(bleDeviceAddress!=null&&!TextUtils.isEmpty(bleDeviceAddress)&&bleDeviceAddress.equals(bleItemAddress)){
                    break;
                }
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi), getString(R.string.areyoulink), getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void canceleClick(View v) {
                    }
                    @Override
                    public void okClick(View v) {
                        // The position and address are captured when the dialog opens, and
                        // initSendConnect re-checks them when OK is pressed, since the list may
                        // change in between.
                        initSendConnect(bleItemPosition,bleItemAddress);
                    }
                });
                break;
            case R.id.bleNameModifyImg:
                 bleItemPenPosition = (int) bleView.getTag(R.id.bleNameModifyImg);
                 BleScanDeviceEntity bleScanDeviceEntity = mBleScanDeviceEntities.get(bleItemPenPosition);
                if(bleScanDeviceEntity!=null){
                    String deviceName = bleScanDeviceEntity.getDeviceName();
                    String deviceAddress = bleScanDeviceEntity.getDeviceAddress();
                    Intent intent = new Intent(this, ModifyBleNameActivity.class);
                    intent.setAction("SELECTBLETOMODIFYBLENAMEACTION");
                    intent.putExtra("deviceName",deviceName);
                    intent.putExtra("deviceAddress",deviceAddress);
                    // The chosen index stays in bleItemPenPosition until the result comes back.
                    startActivityForResult(intent,Constans.SELECTBLETOMODIFYBLENAMEREQUESTCODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only a MODIFYBLENAMERESULTCODE result is acted on; the rename screen's cancel button
            // finishes without setting a result, so nothing happens.
            case Constans.SELECTBLETOMODIFYBLENAMEREQUESTCODE:
                switch (resultCode){
                    case Constans.MODIFYBLENAMERESULTCODE:
                        String modifyName = data.getStringExtra("MODIFYBLENAME");
                        String modifyAddress = data.getStringExtra("MODIFYBLEADDRESS");
                        // Both extras must be non-empty; the address is null when the rename
                        // screen was opened without the expected action.
                        if(modifyName!=null&&!modifyName.isEmpty()&&modifyAddress!=null&&!modifyAddress.isEmpty()){
                            initSendModifyDevice(bleItemPenPosition,modifyAddress,modifyName);
                        }
                        break;
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the EventBus registration in setContentView and, below,
        // with the receiver registered in initRegisterReciver.
        EventBus.getDefault().unregister(this);
        mBleScanDeviceEntities.clear();
        mSelectBleAdapter.connectingDeviceAddressAda=null;
        mBleScanDeviceEntities=null;
        initSendStopScan();
        unregisterReceiver(receiver);
    }

    /**
     * Runs on the main thread for each ClassEvent and asks ViewUtil to refresh the texts under the
     * content root, the same as the rename screen does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent){
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
