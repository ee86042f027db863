/*
 * Lets the user change or withdraw the current market guess. onResume sends three requests,
 * numbered 10 for the user's current guess, 20 for the quiz info and 40 for the user's totals, and
 * one listener dispatches every reply by its code; updates (30) and withdrawals (50) are sent from
 * the buttons. Because the current stake and the user's points arrive in separate replies, the
 * available-points field is filled only once both are stored in integrals. Both change and
 * withdraw refuse to send until a code 20 reply has set mCurrQuizInfo.
 */
package com.wellebex.winner.play;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.quiz.ClientStats;
import com.wellebex.winner.packet.web.quiz.DelQuiz;
import com.wellebex.winner.packet.web.quiz.GetClientInfo;
import com.wellebex.winner.packet.web.quiz.GetCurrClientQuizInfo;
import com.wellebex.winner.packet.web.quiz.GetCurrQuizInfo;
import com.wellebex.winner.packet.web.quiz.UpdateQuiz;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

/**
 * 大盘竞猜更改/撤单界面
 */
public class PlayDapanChangeActivity extends AbstractActivity
{
    //本期押注积分和用户积分,-1表示尚未获取
    private int[] integrals = new int[]{-1, -1};
    
    /**
     * Shows the stake plus the user's points; change reads its text back as the upper limit for a
     * new stake.
     */
    private TextView mIntegralCountView;      //可用积分
    private EditText mClipView;               //筹码
    private TextView mClipOddsView;           //赔率
    private RadioGroup mSelectView;           //涨/跌
    
    /**
     * Set by any code 20 reply, even one with a non-zero error code. While it is null, change and
     * withdraw only show a toast, and the odds listener leaves the odds text as it is.
     */
    private GetCurrQuizInfo mCurrQuizInfo;    //响应的竞猜信息
    
    private View.OnClickListener clicklistener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.button_ok:
                    change();
                    break;
                    
                case R.id.button_withdraw: //撤单
                    withdraw();
                    break;
            }
        }
    };
    
    private RadioGroup.OnCheckedChangeListener checkchangelistener = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // If the code 10 reply checks a button before the code 20 reply has arrived, this
            // guard skips the update, and the odds text stays unset until the selection changes
            // again.
            if (mCurrQuizInfo != null)
            {
                // Odds come from the quiz info and are shown with two decimals; clearing the
                // selection shows "0".
                if (checkedId == R.id.play_dapan_rise)
                {
                    mClipOddsView.setText(NumberFormatter.formatPrecision(mCurrQuizInfo.getRiseOdds(), 2));
                }
                else if (checkedId == R.id.play_dapan_fell)
                {
                    mClipOddsView.setText(NumberFormatter.formatPrecision(mCurrQuizInfo.getFellOdds(), 2));
                }
                else
                {
                    mClipOddsView.setText("0");
                }
            }
        }
        
    };
    
    private ResponseListener httplistener = new ResponseListener()
    {
        @Override
        public void onHttpResponse(HttpResponse2 response)
        {
            // Each branch matches the number a request set with setIntOption in onResume, change
            // or withdraw.
            if (response.getCode() == 10) //获取用户信息
            {
                final GetCurrClientQuizInfo packet = new GetCurrClientQuizInfo(response);
                if (packet.getErrorCode() == 0)
                {
                    // A non-numeric stake counts as 0, so the total can still be formed once the
                    // points reply arrives.
                    integrals[0] = WinnerUtils.parseIntOrDefault(packet.getIntegral(), 0);
                    setIntegralCount();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The chip field is prefilled with the current stake, parsed as a
                            // long, so a non-numeric value shows "0". Guess type "1" checks rise,
                            // "0" checks fall, and any other value leaves the selection unchanged.
                            long intergral = WinnerUtils.parseLongOrDefault(packet.getIntegral(), 0L);
                            mClipView.setText(String.valueOf(intergral));
                            
                            String guessType = packet.getGuessType();
                            if (guessType.equals("1"))
                                mSelectView.check(R.id.play_dapan_rise);
                            else if (guessType.equals("0"))
                                mSelectView.check(R.id.play_dapan_fell);
                        }
                    });
                }
            }
            else if (response.getCode() == 20) //获取竞猜信息
            {
                mCurrQuizInfo = new GetCurrQuizInfo(response);
                if (mCurrQuizInfo.getErrorCode() != 0)
                {
                    // A failed quiz fetch leaves the screen unusable, so the dialog's button
                    // closes it.
                    WinnerUtils.showWarningDialogWithListener(PlayDapanChangeActivity.this, "竞猜信息获取失败.", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });
                }
            }
            else if (response.getCode() == 30) //修改竞猜信息
            {
                UpdateQuiz packet = new UpdateQuiz(response);
                if (packet.getErrorCode() == 0)
                {
                    // On success the screen closes; on failure it stays open with the server's
                    // error text so the user can try again.
                    showToast("修改成功 "+" "+packet.getMsg());
                    finish();
                }
                else
                    showToast(packet.getErrorInfo());
            }
            else if (response.getCode() == 40) //获取用户成绩
            {
                GetClientInfo packet = new GetClientInfo(response);
                if (packet.getErrorCode() == 0)
                {
                    ClientStats stats = packet.getClientInfo();
                    // The user's points default to 0 when not numeric; setIntegralCount shows the
                    // sum only if the stake reply has also arrived.
                    integrals[1] = WinnerUtils.parseIntOrDefault(stats.getIntegral(), 0);
                    setIntegralCount();
                }
            }
            else if (response.getCode() == 50) //撤单
            {
                DelQuiz delQuiz = new DelQuiz(response);
                if (delQuiz.getErrorCode() == 0)
                {
                    // As with the update, success closes the screen and failure keeps it open with
                    // the error text.
                    showToast("撤单成功  "+delQuiz.getMsg());
                    finish();
                }
                else
                {
                    showToast(delQuiz.getErrorInfo());
                }
            }
        }
    };
    
    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.play_dapan_change_activity);
        
        mIntegralCountView = (TextView)findViewById(R.id.play_integral_count);
        mClipView = (EditText)findViewById(R.id.play_dapan_chip);
        mClipOddsView = (TextView)findViewById(R.id.play_dapan_odds);
        mSelectView = (RadioGroup)findViewById(R.id.play_dapan_select);
        mSelectView.setOnCheckedChangeListener(checkchangelistener);

        findViewById(R.id.button_withdraw).setOnClickListener(clicklistener);
        findViewById(R.id.button_ok).setOnClickListener(clicklistener);
        
        DecimalInputWatcher watcher = new DecimalInputWatcher(1, 12); 
        mClipView.addTextChangedListener(watcher);
    }
    
    @Override
    protected void onResume()
    {
        // After super.onResume, the points pair is reset to -1 so setIntegralCount waits for fresh
        // code 10 and 40 replies instead of mixing in values from an earlier visit.
        super.onResume();

        //去掉上次获取的用户成绩
        integrals = new int[]{-1, -1};
        
        //获取用户信息
        GetCurrClientQuizInfo infoPacket = new GetCurrClientQuizInfo();
        infoPacket.setHsOpenid(user.getString("hs_openid"));
        infoPacket.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(infoPacket, httplistener);
        
        //获取竞猜信息
        GetCurrQuizInfo quizPacket = new GetCurrQuizInfo();
        quizPacket.setIntOption(20);
        ConnectionManager2.getInstance().sendPacket(quizPacket, httplistener);
        
        //获取用户成绩
        GetClientInfo countPacket = new GetClientInfo();
        countPacket.setHsOpenid(user.getString("hs_openid"));
        countPacket.setIntOption(40);
        ConnectionManager2.getInstance().sendPacket(countPacket, httplistener);
    }
    
    //撤单
    private void withdraw()
    {
        // Withdraws the guess for the date held in the stored quiz info; the code 50 reply decides
        // whether the screen closes.
        if (mCurrQuizInfo != null)
        {
            DelQuiz packet = new DelQuiz();
            packet.setHsOpenid(user.getString("hs_openid"));
            packet.setDate(mCurrQuizInfo.getDate());
            packet.setIntOption(50);
            ConnectionManager2.getInstance().sendPacket(packet, httplistener);
        }
        else
        {
           showToast("无竞猜信息");
        }
    }
    
    //修改竞猜信息
    private void change()
    {
        if (mCurrQuizInfo != null)
        { 
            // Checks run in order: a direction must be checked, the chip text must not be empty,
            // the stake must be a non-zero multiple of 10, and it must not exceed the shown
            // available points. Each failure shows a toast and sends nothing.
            if (mSelectView.getCheckedRadioButtonId() == -1)
            {
                showToast("请选择涨跌");
                return ;
            }
            String integral = mClipView.getText().toString();
            if(TextUtils.isEmpty(integral))
            {
                showToast("请下注");
                return;
            }
            else
            {
                long clip = WinnerUtils.parseLongOrDefault(integral, 0L);
                // For example, "25" gives 25 % 10 = 5 and is rejected, "30" passes, and text that
                // cannot be parsed becomes 0 and is rejected.
                if (clip == 0L || clip % 10 != 0L)
                {
                    showToast("请输入正确的积分数");
                    return;
                }
                else if (clip > WinnerUtils.parseLongOrDefault(mIntegralCountView.getText().toString(), 0L))
                {
                    // The limit is parsed from the available-points text; if that text is not a
                    // number, the limit is 0 and every stake above it is rejected.
                    showToast("押注积分超出可用积分,请重新输入.");
                    return;
                }
            }
            
            UpdateQuiz packet = new UpdateQuiz();
            packet.setHsOpenid(user.getString("hs_openid"));
            packet.setDate(mCurrQuizInfo.getDate());
            // Rise is sent as "1" and any other checked button as "0"; the earlier check ensures
            // some button is checked.
            packet.setGuessType(mSelectView.getCheckedRadioButtonId() == R.id.play_dapan_rise?"1":"0");
            // The raw chip text is sent, not the parsed clip value.
            packet.setIntegral(mClipView.getText().toString());
            packet.setIntOption(30);
            ConnectionManager2.getInstance().sendPacket(packet, httplistener);
        }
        else
        {
           showToast("无竞猜信息");
        }
    }
    
    private void setIntegralCount()
    {
        // Called after each points reply; it posts the sum only when neither slot is still -1,
        // e.g. a stake of 200 and points of 800 show 1000.
        if (integrals[0] != -1 && integrals[1] != -1)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mIntegralCountView.setText(String.valueOf(integrals[0]+integrals[1])); 
                }
            });
        }
    }
}
