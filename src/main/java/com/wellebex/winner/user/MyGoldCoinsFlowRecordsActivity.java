/*
 * Shows the user's points history or gold coin history as an expandable list grouped by month,
 * with a pinned month header on top. On create, and whenever a header tab is chosen, the adapter
 * is cleared and one of two query packets is sent with this activity as listener. onHttpResponse
 * tells the two replies apart by response codes 10 and 20, which match the int options set on the
 * gold and points requests. Points records are copied into GoldRecord objects with income type
 * "0", so one adapter renders both kinds. The adapter turns each record into a description, a
 * relative date and a signed, colored amount.
 */
package com.wellebex.winner.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.adapter.ExpandableGroupAdapter;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.QueryGoldHistoryPacket;
import com.wellebex.winner.packet.web.usercenter.QueryIntegralTaskPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.expandablelistview.PinnedHeaderExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 金币流水
 */
public class MyGoldCoinsFlowRecordsActivity extends AbstractActivity implements ResponseListener {

    /**
     * Expandable list whose group rows are month headers and whose topmost visible group is drawn
     * again as a pinned header by the adapter.
     */
    private PinnedHeaderExpandableListView mListView;
    private CoinsFlowRecordsAdapter mCoinsFlowRecordsAdapter;
    /**
     * Current month as "yyyy-MM", the same shape as the group keys cut from record datetimes, so
     * the adapter can label the matching group "本月"; it is set once in onWellebexCreate.
     */
    private String month;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mycoins_flow_records_activity);
        mListView = (PinnedHeaderExpandableListView) findViewById(R.id.coins_flow_listview);
        // Returning true consumes group clicks, so the list never collapses or expands a month on
        // tap; groups stay as expanded by the response handler.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The same adapter instance feeds both the rows and the pinned header, so both read the
        // same groups.
        mCoinsFlowRecordsAdapter = new CoinsFlowRecordsAdapter(MyGoldCoinsFlowRecordsActivity.this);
        mListView.setPinnedHeaderAdapter(mCoinsFlowRecordsAdapter);
        mListView.setAdapter(mCoinsFlowRecordsAdapter);
        View emptyView = findViewById(com.wellebex.quotationbase.R.id.empty);
        mListView.setEmptyView(emptyView);
        // Built before the first request so getGroupView can compare against it once data arrives.
        month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The points tab is loaded first.
        requestIntegralFlowRecords();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The keys "integral" and "coin" are the strings onHeaderClick receives; any other key is
        // handled by the superclass.
        mHeaderView.setTabs(new TypeName[]{new TypeName("integral", "积分明细"), new TypeName("coin", "金币明细")});
    }

    @Override
    public void onHeaderClick(String what) {
        if (what.equals("integral")) {
            requestIntegralFlowRecords();
        } else if (what.equals("coin")) {
            requestCoinsFlowRecords();
        } else {
            super.onHeaderClick(what);
        }
    }

    /**
     * Clearing and notifying first removes the other tab's rows while the new request is pending;
     * int option 20 is what routes the reply to the points branch of onHttpResponse.
     */
    private void requestIntegralFlowRecords() {
        mCoinsFlowRecordsAdapter.clearData();
        mCoinsFlowRecordsAdapter.notifyDataSetChanged();
        showProgressDialog();
        QueryIntegralTaskPacket packet = new QueryIntegralTaskPacket();
        packet.setHsOpenid(user.getString("hs_openid"));
        packet.setIntOption(20);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }


    /**
     * Same flow as the points request, but with query type "0" and int option 10, which routes the
     * reply to the gold branch.
     */
    private void requestCoinsFlowRecords() {
        mCoinsFlowRecordsAdapter.clearData();
        mCoinsFlowRecordsAdapter.notifyDataSetChanged();
        showProgressDialog();
        QueryGoldHistoryPacket packet = new QueryGoldHistoryPacket();
        packet.setHsOpenid(user.getString("hs_openid"));
        packet.setQueryType("0");
        packet.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // The dialog is dismissed for every reply, including ones with other codes, which are
        // otherwise ignored.
        dismissProgressDialog();
        if (response.getCode() == 10) {
            QueryGoldHistoryPacket resp = new QueryGoldHistoryPacket(response);
            if (resp.getErrorCode() == 0) {
                final QueryGoldHistoryPacket.GoldRecord[] goldRecords = resp.getRecords();
                // On an empty or null record array nothing is posted, so the list stays cleared
                // and the empty view shows.
                if (goldRecords != null && goldRecords.length > 0) {
                    // groups keeps months in order of first appearance, while the map only serves
                    // lookups by month key; each new key goes into both, so their sizes always
                    // match.
                    final SimpleArrayMap<String, List<QueryGoldHistoryPacket.GoldRecord>> childrenMap = new SimpleArrayMap();
                    final List<String> groups = new ArrayList();

                    for (QueryGoldHistoryPacket.GoldRecord record : goldRecords) {
                        // Takes the "yyyy-MM" prefix of a datetime such as "yyyy-MM-dd HH:mm:ss",
                        // so it needs at least 7 characters.
                        String createDate = record.getCreateDatetime().substring(0, 7);
                        List<QueryGoldHistoryPacket.GoldRecord> children = childrenMap.containsKey(createDate) ?
                                childrenMap.get(createDate) : null;
                        // The first record of a month creates its list and registers the month as
                        // a new group; later records of that month only append.
                        if (children == null) {
                            children = new ArrayList();
                            childrenMap.put(createDate, children);
                            groups.add(createDate);
                        }
                        children.add(record);
                    }
                    // Only the adapter update and expansion are posted to the UI thread; the
                    // grouping above runs on whatever thread delivered the reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCoinsFlowRecordsAdapter.setGroups(groups);
                            mCoinsFlowRecordsAdapter.setChildrenMap(childrenMap);
                            mCoinsFlowRecordsAdapter.notifyDataSetChanged();
                            // Expands every group, since the count equals the number of months, so
                            // all records are visible at once.
                            int i = 0, count = childrenMap.size();
                            for (; i < count; i++) {
                                mListView.expandGroup(i);
                            }
                        }
                    });
                }
            } else {
                showToast(resp.getErrorInfo());
            }
        } else if (response.getCode() == 20) {
            QueryIntegralTaskPacket resp = new QueryIntegralTaskPacket(response);
            if (resp.getErrorCode() == 0) {
                final List<QueryIntegralTaskPacket.IntegralRecord> integralRecords = resp.getIntegralRecords();
                if (integralRecords != null && integralRecords.size() > 0) {
                    // Points records reuse the gold record map type, so the adapter needs no
                    // second record type.
                    final SimpleArrayMap<String, List<QueryGoldHistoryPacket.GoldRecord>> childrenMap = new SimpleArrayMap();
                    final List<String> groups = new ArrayList();
                    for (QueryIntegralTaskPacket.IntegralRecord integralRecord : integralRecords) {
                        QueryGoldHistoryPacket.GoldRecord goldRecord = new QueryGoldHistoryPacket.GoldRecord();
                        // Field mapping: update time becomes the grouping and display date,
                        // operItem becomes the text getChildView shows for points rows, and
                        // operIntegral becomes the signed amount.
                        goldRecord.setCreateDatetime(integralRecord.getUpdateDatetime());
                        goldRecord.setGiftNum(integralRecord.getOperItem());
                        goldRecord.setGiftType(integralRecord.getOperType());
                        goldRecord.setIncomeGold(integralRecord.getOperIntegral());
                        // Income type "0" is the marker getChildView uses to show the row as
                        // points with its giftNum text.
                        goldRecord.setIncomeType("0");

                        String createDate = goldRecord.getCreateDatetime().substring(0, 7);
                        List<QueryGoldHistoryPacket.GoldRecord> children = childrenMap.containsKey(createDate) ? childrenMap
                                .get(createDate) : null;
                        if (children == null) {
                            children = new ArrayList();
                            childrenMap.put(createDate, children);
                            groups.add(createDate);
                        }
                        children.add(goldRecord);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCoinsFlowRecordsAdapter.setGroups(groups);
                            mCoinsFlowRecordsAdapter.setChildrenMap(childrenMap);
                            mCoinsFlowRecordsAdapter.notifyDataSetChanged();
                            int i = 0, count = childrenMap.size();
                            for (; i < count; i++) {
                                mListView.expandGroup(i);
                            }
                        }
                    });
                }
            } else {
                showToast(resp.getErrorInfo());
            }
        }
    }


    /**
     * Each branch appends the same text, so amount "50" gives "充值50元" whatever the charge type;
     * the amount is the raw string, not the truncated int.
     */
    private String getChargeFlowInstruction(String amount, String chargeType) {
        StringBuilder chargeFlowInstruction = new StringBuilder();
        if (chargeType.equals("1")) {
            chargeFlowInstruction.append("充值" + amount + "元");
        } else if (chargeType.equals("2")) {
            chargeFlowInstruction.append("充值" + amount + "元");
        } else {
            chargeFlowInstruction.append("充值" + amount + "元");
        }
        return chargeFlowInstruction.toString();
    }

    /**
     * Returns "" when type is null or empty; types "1" to "6" set a gift name and measure word,
     * and any other type leaves both empty, giving just the verb and the number.
     */
    private String getGiftFlowInstruction(String num, String type, float incomeGold) {
        String giftFlowInstruction = "";
        if (!TextUtils.isEmpty(type)) {
            String giftName = "";
            String measureWord = "";
            if (type.equals("1")) {
                giftName = "积分";
                measureWord = "";
            } else if (type.equals("2")) {
                giftName = "鲜花";
                measureWord = "只";
            } else if (type.equals("3")) {
                giftName = "飞吻";
                measureWord = "个";
            } else if (type.equals("4")) {
                giftName = "蛋糕";
                measureWord = "个";
            } else if (type.equals("5")) {
                giftName = "摩托";
                measureWord = "辆";
            } else if (type.equals("6")) {
                giftName = "钻石";
                measureWord = "颗";
            }
            // A positive amount reads as received and zero or negative as sent: num "3", type "2",
            // incomeGold 5 gives "收到3只鲜花"; with incomeGold -5 it gives "送出3只鲜花".
            giftFlowInstruction = (incomeGold > 0 ? "收到" : "送出") + num + measureWord + giftName;
        }
        return giftFlowInstruction;
    }

    /**
     * Groups and children come from ExpandableGroupAdapter through setGroups and setChildrenMap,
     * which the activity calls from onHttpResponse.
     */
    private class CoinsFlowRecordsAdapter<GoldFlowRecord> extends ExpandableGroupAdapter
            implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {

        private View pinnedHeaderView;
        private String currentYear;
        private String todayDate;
        private String yesterdayDate;

        /**
         * Year, today and yesterday are fixed when the adapter is built, so they are computed once
         * per activity instance.
         */
        public CoinsFlowRecordsAdapter(Context context) {
            super(context);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            this.currentYear = String.valueOf(calendar.get(Calendar.YEAR));
            this.todayDate = sdf.format(calendar.getTime());
            // Subtracting from DAY_OF_MONTH relies on the lenient calendar: on the 1st the day
            // becomes 0, which rolls back to the last day of the previous month, possibly in the
            // previous year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            this.yesterdayDate = sdf.format(calendar.getTime());
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = View.inflate(context, R.layout.mycoins_flow_record_listitem, null);
                holder.leftTopText = (TextView) convertView.findViewById(R.id.leftcolumn_top_tv);
                holder.leftBottomText = (TextView) convertView.findViewById(R.id.leftcolumn_bottom_tv);
                holder.rightText = (TextView) convertView.findViewById(R.id.rightcolumn_tv);
                holder.rightTopText = (TextView) convertView.findViewById(R.id.rightcolumn_top_tv);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            QueryGoldHistoryPacket.GoldRecord gcf = (QueryGoldHistoryPacket.GoldRecord) this
                    .getChild(groupPosition, childPosition);
            String incomeType = gcf.getIncomeType();
            String incomeGoldStr = gcf.getIncomeGold();
            // Unparsable amounts become 0, and fractions are cut toward zero, so "-12.7" becomes
            // -12.
            int incomeGold = (int) WinnerUtils.parseFloatOrDefault(
                    incomeGoldStr, 0);

            String name = "金币";
            String instruction;
            // Type "0" marks a points row, shown with its giftNum text and the "积分" label; "3" is
            // a gift described by getGiftFlowInstruction; anything else is shown as a recharge
            // with the income type passed as charge type.
            if ("0".equals(incomeType)) {
                instruction = gcf.getGiftNum();
                name = "积分";
            } else if ("3".equals(incomeType)) {
                final String num = gcf.getGiftNum();
                final String type = gcf.getGiftType();
                instruction = getGiftFlowInstruction(num, type, incomeGold);
            } else {
                instruction = getChargeFlowInstruction(incomeGoldStr, incomeType);
            }
            String createDatetime = gcf.getCreateDatetime();
            // Keeps "yyyy-MM-dd HH:mm", dropping seconds, so the datetime needs at least 16
            // characters.
            createDatetime = createDatetime.substring(0, 16);
            // 显示为今天昨天日期
            if (createDatetime.startsWith(currentYear)) {
                if (createDatetime.startsWith(todayDate)) {
                    createDatetime = "今天 "
                            + createDatetime.substring(11, 16);
                } else if (createDatetime.startsWith(yesterdayDate)) {
                    createDatetime = "昨天 "
                            + createDatetime.substring(11, 16);
                } else {
                    createDatetime = createDatetime.substring(5, 16);
                }
            }

            // Zero is shown as "+0"; negative values get an explicit minus from their absolute
            // value.
            String incomeGoldText = incomeGold < 0 ? ("-" + Math.abs(incomeGold))
                    : ("+" + incomeGold);
            holder.leftTopText.setText(instruction);
            holder.leftBottomText.setText(createDatetime);
            holder.rightText.setText(incomeGoldText);
            holder.rightTopText.setText(name);
            // Negative amounts use font_color8; zero and positive use font_color7.
            if (incomeGold < 0) {
                holder.rightText.setTextColor(MyGoldCoinsFlowRecordsActivity.this
                        .getResources().getColor(R.color.font_color8));
            } else {
                holder.rightText.setTextColor(MyGoldCoinsFlowRecordsActivity.this
                        .getResources().getColor(R.color.font_color7));
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView titleView;
            if (convertView == null) {
                titleView = createGroupView();
            } else {
                // Recycled group views can be cast directly because every group view comes from
                // createGroupView.
                titleView = (TextView) convertView;
            }
            Object group = this.getGroup(groupPosition);
            // The group key is the "yyyy-MM" month string; only the current month gets the "本月"
            // label.
            String title = month.equals(group) ? "本月"
                    : String.valueOf(group);
            titleView.setText(title);
            return titleView;
        }

        private TextView createGroupView() {
            TextView titleView = new TextView(context);
            // AbsListView.LayoutParams is used because the view is a list row; its height is fixed
            // at 30dp.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    WinnerUtils.dpToPx(30));
            titleView.setLayoutParams(lp);
            titleView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.page_padding), 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // The dimension is applied in pixels, since getDimension is taken to return a pixel
            // size.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    WinnerUtils.getDimension(com.wellebex.quotewidget.R.dimen.font_size_12));
            titleView.setTextColor(context.getResources().getColor(R.color.font_color9));
            titleView.setBackgroundColor(context.getResources().getColor(R.color.bg_color3));
            return titleView;
        }

        @Override
        public View getPinnedHeaderView() {
            // Created lazily once and reused, so every pinned header update only changes its text.
            if (pinnedHeaderView == null) {
                pinnedHeaderView = createGroupView();
            }
            return pinnedHeaderView;
        }

        @Override
        public void configurePinnedHeader(int groupPosition) {
            // A null group leaves the previous title in place rather than clearing it.
            final Object group = this.getGroup(groupPosition);
            if (group != null) {
                String title = month.equals(group) ? "本月" : String.valueOf(group);
                ((TextView) getPinnedHeaderView()).setText(title);
            }
        }

        /**
         * Caches the four text views on the recycled row so binding skips findViewById.
         */
        private class ItemViewHolder {
            TextView leftTopText;
            TextView leftBottomText;
            TextView rightTopText;
            TextView rightText;
        }
    }
}
