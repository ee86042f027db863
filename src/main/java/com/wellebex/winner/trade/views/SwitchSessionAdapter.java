/*
 * Displays a list of trading accounts as rows, filled from a list given by setItems; until a list
 * is given the adapter reports no rows. getView reuses or inflates a row and loads the broker logo
 * with Picasso when a logo value is present. It shows the broker name and the input content beside
 * an account whose first half is masked. The current account gets a check mark and a highlighted
 * background, and when it is also marked homs, a second line is cut from its toString text.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.activity.SwitchSessionActivity;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SwitchSessionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SwitchSessionActivity.AccountItem> items;

    /**
     * Separator for splitting an item's toString text; getView shows only the field after the
     * first separator.
     */
    private final String LINK_SIMBLE = ",";

    public SwitchSessionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView draws no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null with no list; a position out of range still throws from ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, so for a non-null item every branch below sets both
            // visibility states and cannot leave the previous item's check, background or child
            // text behind.
            convertView = View.inflate(context, R.layout.switch_item_layout, null);
        }

        CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.broker_logo);
        TextView brokerNameText = (TextView) convertView.findViewById(R.id.broker_name);
        TextView brokerAccountText = (TextView) convertView.findViewById(R.id.broker_type_account);
        TextView selectImage = (TextView) convertView.findViewById(R.id.select_image);
        TextView textChild = (TextView) convertView.findViewById(R.id.text_child);

        //设置证券标志
        SwitchSessionActivity.AccountItem item = items.get(position);
        if (item != null) {
            if (!WinnerUtils.isBlankString(item.getBrokerLogo())) {

                //加载证券标志
                Picasso.with(convertView.getContext()).load(item.getBrokerLogo()).into(imageView);
            } else {
                // Cancels any load still pending on a recycled row, so an earlier item's logo
                // cannot arrive later into this row.
                Picasso.with(convertView.getContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }

            //设置证券公司名称
            brokerNameText.setText(item.getBrokerName());

            //设置证券类型和帐号
            brokerAccountText.setText(item.getInputContent() + " " + maskAccount(item.getAccount2()));

            //设置"钩"显示
            selectImage.setVisibility(item.isCurrent() ? View.VISIBLE : View.GONE);

            //设置选中后的背景色
            convertView.setBackgroundResource(item.isCurrent() ? R.drawable.trade_switch_item_bg_pressed : R.drawable.trade_switch_item_bg);

            //现金鑫账户字段显示
            if (item.isCurrent() && item.isHoms()) {
                String contents = item.toString();
                // For toString "A,B,C" the split gives ["A","B","C"] and "B" is shown.
                // String.split drops trailing empty fields, so "A," gives one element and the
                // child line stays hidden.
                String[] txts = contents.split(LINK_SIMBLE);
                if (txts.length > 1) {
                    textChild.setVisibility(View.VISIBLE);
                    textChild.setText(txts[1]);
                } else {
                    textChild.setVisibility(View.GONE);
                }
            } else {
                textChild.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 将账号前一半字符替换为*
     *
     * @param account 要转换的账号
     * @return 转换后的帐号
     */
    private String maskAccount(String account) {
        // A blank account is returned as it came in.
        if (!WinnerUtils.isBlank((CharSequence) account)) {
            char[] chars = account.toCharArray();
            // Half the length rounds down: "123456789" has 9 chars, 9/2 = 4, giving "****56789"; a
            // one-char account is left unmasked.
            for (int i = 0; i < chars.length / 2; i++) {
                chars[i] = '*';
            }
            account = new String(chars);
        }
        return account;
    }

    public void setItems(ArrayList<SwitchSessionActivity.AccountItem> items) {
        this.items = items;
    }
}
