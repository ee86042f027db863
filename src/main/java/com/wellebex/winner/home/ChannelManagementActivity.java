/*
 * Lets the user edit which home channels appear in their own list. It shows a four-column grid of
 * their channels and an always-expanded list of the other channels grouped by category, and moves
 * items between the two through adapter callbacks. The data comes from a channel-list request
 * issued when a connectivity broadcast reports a network. When there is no network or the request
 * fails, it comes from a bundled asset instead. The comma-joined id string captured at load time
 * is compared on save to decide whether to upload, and it also tags click tracking events. Saving
 * needs a current user; otherwise page "1-20-2" is opened and the save is retried on its result.
 */
package com.wellebex.winner.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.homenative.GetAllChannelPacket;
import com.wellebex.winner.packet.web.homenative.SaveMyChannelPacket;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelCategoryAdapter;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelItem;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelManagerAdapter;
import com.wellebex.winner.packet.web.homenative.model.channel.DragCallback;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.packet.web.track.ViewCollector;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.HsExpandableListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 栏目频道管理界面
 **/

public class ChannelManagementActivity extends AbstractActivity implements ResponseListener {

    private HsExpandableListView expandableListView;//推荐栏目
    private ChannelCategoryAdapter categoryAdapter;//其他栏目
    private ChannelManagerAdapter myAdapter;//我的栏目
    private RecyclerView mRecy;
    /**
     * Comma-terminated ids of my channels as last loaded, e.g. "3,7,12,". Save skips the upload
     * when the current ids equal it, and click tracking checks membership against it.
     */
    private String idList;//保存我的栏目所有子栏目id号
    /**
     * Built at save time and held until the reply arrives, so the success event reports exactly
     * the ids that were sent.
     */
    private String tempIdList;//临时保存我的栏目所有子栏目id号
    /**
     * Set only after an asset load completes without exception, so a failed asset read lets a
     * later error reply or offline broadcast try again.
     */
    private boolean  isLoadAsserts;//是否已加载本地assets数据
    /**
     * Request kinds for request(); the packets carry the same numbers as int options, and
     * onHttpResponse treats response codes 1 and 2 as their replies.
     */
    private static final int REQUEST_TYPE_INIT = 1;
    private static final int REQUEST_TYPE_COMMIT = 2;
    /**
     * Set to null once unregistered, so onDestroy does not unregister it a second time.
     */
    private BroadcastReceiver receiver;


    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // Views and adapters must exist before the receiver is registered, because its callback
        // loads data straight into them. The initial channel request is issued only from that
        // receiver.
        initView();
        registerBroadrecevicer();
    }

    private void initView() {
        setContentView(R.layout.channel_management_activity);
        expandableListView = (HsExpandableListView) findViewById(R.id.channel_expandablelist);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so headers do not collapse on tap and the
                // groups expanded in updateData stay open.
                return true;
            }
        });
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The add button's tag holds this row's ChannelItem; it is read before the branch
                // because the normal path needs its id, name and detail.
                ChannelItem category = (ChannelItem) v.findViewById(R.id.add_to_my_btn).getTag();
                if (myAdapter.getEditMode()) {
                    // Same as the add button: the channel leaves the other list, then joins mine.
                    v.findViewById(R.id.add_to_my_btn).performClick();
                } else {
                	//快速导航埋点
                    doStsClickeEvent(String.valueOf(category.getId()), category.getName());
                    // Outside edit mode the channel's detail string goes to the forward page as
                    // "home_channel_evt", the same intent shape used for taps in my grid.
                    String idList = category.getDetail();
                    Intent intent = new Intent();
                    intent.putExtra("home_channel_evt", idList);
                    intent.putExtra("other_activity", true);//跳转到另外一个个界面
                    PageRouter.openPageWithIntent(ChannelManagementActivity.this, "home_channel_forward", intent);
                }
                return false;
            }
        });
        categoryAdapter = new ChannelCategoryAdapter(this, expandableListView);
        // A channel removed from the category adapter is appended to my grid through
        // clickOther2My.
        categoryAdapter.setOnChannelRemovedListener(new ChannelCategoryAdapter.OnChannelRemovedListener() {
            @Override
            public void onChannelRemoved(ChannelItem category) {
                clickOther2My(category);
            }
        });
        expandableListView.setAdapter(categoryAdapter);

        //我的栏目
        mRecy = (RecyclerView) findViewById(R.id.recy);
        // Four columns; auto-measure lets the grid take the height of its rows.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setAutoMeasureEnabled(true);
        mRecy.setLayoutManager(manager);
        // 实例化ItemTouchHelper,使用DragCallback作为回调
        DragCallback callback = new DragCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // 把item触摸帮助类关联到这个RecyclerView上
        itemTouchHelper.attachToRecyclerView(mRecy);
        // The same helper is given to the adapter. Save uploads the order of getChannels(), so a
        // reordering shows up as a changed id string.
        myAdapter = new ChannelManagerAdapter(ChannelManagementActivity.this, itemTouchHelper);
        mRecy.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new ChannelManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            	//快速导航埋点
                doStsClickeEvent(String.valueOf(myAdapter.getChannels().get(position).getId()), myAdapter.getChannels().get(position).getName());
                String idList = myAdapter.getChannels().get(position).getDetail();
                Intent intent = new Intent();
                intent.putExtra("home_channel_evt", idList);
                intent.putExtra("other_activity", true);//跳转到另外一个个界面
                PageRouter.openPageWithIntent(ChannelManagementActivity.this, "home_channel_forward", intent);
            }
        });
        // Channels removed from my grid are handed back to the category adapter through
        // clickMy2Other.
        myAdapter.setOnRemoveListener(new ChannelManagerAdapter.OnRemoveListener() {
            @Override
            public void onRemove(ChannelItem category) {
                clickMy2Other(category);
            }
        });
    }



    /**
     * 获取所有子栏目或提交我的栏目
     */
    private void request(int type) {
        switch (type) {
            case REQUEST_TYPE_INIT:
                // A blank open id is sent as an empty string, and both timestamps are sent as "0".
                String hsOpenId = user.getString("hs_openid");
                if (WinnerUtils.isBlankString(hsOpenId))
                    hsOpenId = "";

                GetAllChannelPacket packet = new GetAllChannelPacket();
                packet.setCategoryTs("0");
                packet.setChannelTs("0");
                packet.setHsOpenid(hsOpenId);
                packet.setIntOption(1);
                // The activity is the listener, so the reply arrives in onHttpResponse, which
                // posts its list updates with runOnUiThread.
                ConnectionManager2.getInstance().sendPacket(packet, this);
                break;
            case REQUEST_TYPE_COMMIT:
                if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
                    //组建请求参数
                    String str = "";
                    // Ids are joined in display order with a trailing comma, e.g. channels 3, 7,
                    // 12 give "3,7,12,". This is the same form as idList, so a plain equals
                    // detects added, removed or reordered channels.
                    if (myAdapter.getChannels() != null && myAdapter.getChannels().size() > 0) {
                        List<ChannelItem> list = myAdapter.getChannels();
                        for (ChannelItem item : list) {
                            str += item.getId() + ",";
                        }
                    }
                    tempIdList = str;//发送前保存用户栏目组件
                    // An empty grid or an unchanged id string skips the upload and just closes the
                    // page.
                    if (!WinnerUtils.isBlankString(str) && !idList.equals(str)) {//如果我的组件发生变化才执行此操作
                        showProgressDialog(true);// 启动等待对话框
                        SaveMyChannelPacket savePacket = new SaveMyChannelPacket();
                        savePacket.setHsOpenid(user.getString("hs_openid"));
                        savePacket.setChannelIds(str);
                        savePacket.setIntOption(2);
                        ConnectionManager2.getInstance().sendPacket(savePacket, this);
                    } else
                        onBackPressed();

                } else {
                    // With no current user, page "1-20-2" opens with request code 1100, and
                    // onActivityResult retries the save on RESULT_OK.
                    PageRouter.openPageWithIntentAndCode(this, "1-20-2", null, 1100);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onHttpResponse(final HttpResponse2 response) {
        // Code 1 is the channel-list reply and code 2 the save reply; other codes are not handled.
        if (response.getCode() == 1) {
            final GetAllChannelPacket packet = new GetAllChannelPacket(response);
            if (packet.getErrorCode() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        idList = "";
                        // idList is filled only when the reply has at least one category.
                        // Otherwise it stays empty, so on save any non-empty selection counts as
                        // changed.
                        if (packet.getChannelData().getCategories() != null && packet.getChannelData().getCategories().size() > 0
                            ) {
                            List<ChannelItem> list = packet.getChannelData().getChannels();
                            for (ChannelItem item : list) {
                                idList += item.getId() + ",";
                            }
                        }
                        updateData(packet);
                        // After a successful load the receiver is dropped, so later network
                        // changes no longer trigger reloads.
                        if (receiver != null) {
                            unregisterReceiver(receiver);
                            receiver = null;
                        }
                    }
                });
                return;
            } else if (!isLoadAsserts) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAsserts();
                    }
                });
            }
        } else if (response.getCode() == 2) {
            // The progress dialog shown before sending is closed, and the page closes whether the
            // save succeeded or not.
            dismissProgressDialog();
            SaveMyChannelPacket savePacket = new SaveMyChannelPacket(response);
            if (savePacket.getErrorCode() == 0) {
            	//栏目调序埋点
                doStsSaveEvent(tempIdList);//保存的时候发送用户栏目组件埋点
                // The "channel_update" setting is set to true only after a successful save.
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("channel_update", Boolean.valueOf(true));
                showToast("保存成功");
                onBackPressed();
            } else {
                showToast("保存失败");
                onBackPressed();
            }
        }
    }

    private void updateData(GetAllChannelPacket packet) {
        // Both adapters receive the packet's lists, and clickOther2My later appends to the list
        // that getChannels() returns.
        myAdapter.setChannels(packet.getChannelData().getChannels());
        myAdapter.notifyDataSetChanged();
        categoryAdapter.setGroups(packet.getChannelData().getCategories());
        categoryAdapter.notifyDataSetChanged();
        //展开栏目
        int count = packet.getChannelData().getCategories().size();
        for (int positon = 0; positon < count; positon++) {
            expandableListView.expandGroup(positon);
        }
    }


    /**
     * 加载本地assets数据
     */
    private void loadAsserts() {
        try {
            // Reads the asset line by line and joins the lines without newlines before parsing the
            // text as JSON.
            InputStream is = WinnerApplication.getInstance()
                    .getAssets().open("channel/channel_manage");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            is.close();
            JSONObject object = new JSONObject(sb.toString());
            // A packet built without a response serves only as a parser here.
            GetAllChannelPacket packet = new GetAllChannelPacket();//用于解析本地assets数据的packet
            packet.parseChannels(object);
            //for 保存我的栏目子栏目id号
            idList = "";
            for (ChannelItem item : packet.getChannelData().getChannels()) {
                idList += item.getId() + ",";
            }
            updateData(packet);
            isLoadAsserts = true;
        } catch (Exception e) {
            // Any read or parse error lands here, and isLoadAsserts stays false.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1100 is the request code used in request when no user is logged in.
        if (requestCode == 1100 && resultCode == RESULT_OK) {

            request(REQUEST_TYPE_COMMIT);
        }
    }

    private void clickMy2Other(ChannelItem channelItem) {
        categoryAdapter.addChannel(channelItem);
    }

    private void clickOther2My(ChannelItem channelItem) {
        // Appends to the adapter's own list in place, so the channel lands at the end of my grid
        // and at the end of the saved id string.
        myAdapter.getChannels().add(channelItem);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Slot 0 holds "cancel" and slot 1 holds "save"; onHeaderClick matches these ids.
        mHeaderView.reset();
        mHeaderView.setTitle("导航设置", false);
        mHeaderView.setButtons(0, new
                TypeName("cancel", "取消"));
        mHeaderView.setButtons(1, new
                TypeName("save", "保存"));
    }

    @Override
    public void onHeaderClick(String id) {
        if (id.equals("cancel")) {
            // Cancel closes without uploading, so grid edits are discarded.
            onBackPressed();
        } else if (id.equals("save")) {
            request(REQUEST_TYPE_COMMIT);
        } else {
            super.onHeaderClick(id);
        }
    }

    /**
     * 注册网络坚挺广播
     */
    private void registerBroadrecevicer() {

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // network state at once and starts the first load.
        receiver = new IntenterBoradCastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, mFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The success path may already have unregistered the receiver; unregistering twice throws
        // IllegalArgumentException, hence the null check.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 网络监听广播
     */
    public class IntenterBoradCastReceiver extends BroadcastReceiver {


        private NetworkInfo networkInfo;
        private ConnectivityManager connectivityManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Uses the activity's getSystemService, not the passed context.
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no usable network the assets are loaded, only if they are not loaded
                // already.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Each broadcast that reports a network issues another init request, until one
                    // succeeds and the receiver is removed.
                    request(REQUEST_TYPE_INIT);
                } else if (!isLoadAsserts) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAsserts();
                        }
                    });
                }
            }
        }


    }

    private void doStsSaveEvent(String str) {
        ViewCollector packet = new ViewCollector();
        // The uid carries the comma-joined ids that were sent in the save.
        packet.setUid(str);
        ConnectionManager2.getInstance().sendPacket(packet);
    }

    
    private void doStsClickeEvent(String code,String name) {
        ForwardCollector packet = new ForwardCollector();
        // idList是以逗号分隔的id串，按完整id匹配
        if (("," + idList).contains("," + code + ",")) {
        	packet.setSubscribe(true);
        } else {
            packet.setSubscribe(false);
        }
        // The uid is the fixed prefix followed by the channel id.
        packet.setUid("sts_event_subscribe_column?"+code);
        packet.setName(name);
        ConnectionManager2.getInstance().sendPacket(packet);        
    }
    
}
