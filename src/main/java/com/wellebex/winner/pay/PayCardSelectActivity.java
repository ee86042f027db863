/*
 * Shows the user's bank cards in a list and lets the user pick one to hand back to the calling
 * screen, delete one by long press, or add one by typing its number. Each onResume sends a query
 * request, and delete and add requests go out from dialogs. All three replies arrive at the single
 * httplistener, which tells them apart by the codes 10, 20 and 30 passed to setIntOption. Replies
 * change the shared mAdapter only inside runOnUiThread. The dialog opened by a long press is kept
 * in mDialog so the delete button's listener can dismiss it.
 */
package com.wellebex.winner.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.AddBankCardPacket;
import com.wellebex.winner.packet.web.usercenter.DeleteBankCardPacket;
import com.wellebex.winner.packet.web.usercenter.QueryBankCardsPacket;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.List;

public class PayCardSelectActivity extends AbstractActivity {
    private BankCardAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Returns the tapped card to the caller under the "bank_card" extra with result code -1, which
     * equals Activity.RESULT_OK, then closes the screen.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1,// 点击条目直接关闭当前页面返回给支付结果
                                int arg2, long arg3) {
            BankCard card = mAdapter.getItem(arg2);
            Intent data = new Intent();
            data.putExtra("bank_card", card);
            setResult(-1, data);
            PayCardSelectActivity.this.finish();
        }
    };

    /**
     * Opens a dialog whose delete button carries the list position as its tag, so clicklistener
     * can find which card to remove. Returning true consumes the long press, so the item click
     * does not also fire.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            View view = View.inflate(PayCardSelectActivity.this,
                    R.layout.bank_card_select_dialog, null);
            View deleteView = view.findViewById(R.id.bank_card_delete);
            deleteView.setTag(arg2);
            deleteView.setOnClickListener(clicklistener);

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                    PayCardSelectActivity.this);
            mDialog = builder.setCustomView(view).create();
            mDialog.show();

            return true;
        }
    };

    /**
     * Handles all three reply kinds. A reply with any other code, or a failed query, changes
     * nothing and shows nothing.
     */
    private ResponseListener httplistener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            if (response.getCode() == 10) {
                final QueryBankCardsPacket packet = new QueryBankCardsPacket(response);
                if (packet.getErrorCode() == 0) {
                    List<BankCard> cards = packet.getBankCards();
                    // Preselects the card the caller passed in by matching card numbers. With
                    // cards A, B, C and B passed in, index becomes 1; with no match or no passed
                    // card it stays 0.
                    int index = 0;
                    BankCard currentCard = (BankCard) getIntent()
                            .getSerializableExtra("bank_card");
                    if (currentCard != null && cards != null && cards.size() > 0) {
                        for (int i = 0; i < cards.size(); ++i) {
                            // Assumes every card in the reply has a non-null card number, since
                            // equals is called on it.
                            if (cards.get(i).getCardNo()
                                    .equals(currentCard.getCardNo())) {
                                index = i;
                                break;
                            }
                        }
                    }
                    final int selected = index;
                    // Adapter changes are posted to the UI thread because the list's adapter must
                    // only be touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setItems(packet.getBankCards());
                            mAdapter.setSelectedIndex(selected);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (response.getCode() == 20) {
                DeleteBankCardPacket packet = new DeleteBankCardPacket(response);
                if (packet.getErrorCode() == 0) {
                    // The position comes back as the reply's tag, the value handed to onAttach
                    // when clicklistener sent the delete.
                    final int index = (Integer) response.getTag();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.removeItem(index);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Delete and add failures show the server's error text as a toast.
                    showToast(packet.getErrorInfo());
                }
            } else if (response.getCode() == 30) {
                AddBankCardPacket packet = new AddBankCardPacket(response);
                if (packet.getErrorCode() == 0) {
                    final BankCard card = packet.getBankCard();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A newly added card goes in at the top of the list, position 0.
                            mAdapter.getItems().add(0, card);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast(packet.getErrorInfo());
                }
            }
        }
    };
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bank_card_delete) {
                // Dismisses the long-press dialog stored in mDialog before sending the delete for
                // the tagged position.
                mDialog.dismiss();
                int index = (Integer) v.getTag();
                BankCard card = mAdapter.getItem(index);
                DeleteBankCardPacket packet = new DeleteBankCardPacket();
                packet.setUserId(user.getString("hs_openid"));
                packet.setIntOption(20);
                packet.onAttach(Integer.valueOf(index));
                ConnectionManager2.getInstance().sendPacket(packet, httplistener);
            }
        }
    };

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {

        setContentView(R.layout.pay_card_select_activity);

        ListView list = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
        mAdapter = new BankCardAdapter(this);

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(itemClickListener);
        list.setOnItemLongClickListener(longClickListener);

    }

    @Override
    protected void createTitleView() {

        super.createTitleView();

    }

    @Override
    public void onHeaderClick(String view) {
        if (view.equals("bank_card_add")) {
            // When the positive button is pressed, the typed text is sent unchanged as the card
            // number; cancel sends nothing.
            final EditText input = new EditText(PayCardSelectActivity.this);
            input.setBackgroundResource(R.drawable.new_gray_right_button_bg);
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                    PayCardSelectActivity.this);
            builder.setTitle("请输入银行卡号")
                    .setCustomView(input)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    AddBankCardPacket packet = new AddBankCardPacket();
                                    packet.setUserId(user.getString("hs_openid"));
                                    packet.setCardNo(input.getText().toString());
                                    packet.setIntOption(30);
                                    ConnectionManager2.getInstance().sendPacket(
                                            packet, httplistener);
                                }
                            }).setNegativeButton("取消", null)
                    .createAndShow();
        } else
            super.onHeaderClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on every resume, not only on create, so the list is reloaded whenever the screen
        // comes back into view.
        QueryBankCardsPacket packet = new QueryBankCardsPacket();
        packet.setUserId(user.getString("hs_openid"));
        packet.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(packet, httplistener);
    }

}
