/*
 * Edits one user text value. The label shows the mobile number. The input starts with the
 * nickname, or with the email extra when the nickname is blank. The header submit button passes
 * the input to the LoginInfo object's loadUserInfo, and the activity finishes when that call
 * reports progress 0.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;

public class SetInfoSimpleActivity extends AbstractActivity {
    private EditText mInputView;
    private TextView mLabelView;
    private LoginInfo mBusiness;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.set_info_simple_activity);

        mLabelView = (TextView) findViewById(R.id.set_label);
        mInputView = (EditText) findViewById(R.id.set_input);

        // The LoginInfo comes from TradePageFactory for this activity's id. When it is null, the
        // fields stay empty and submit does nothing.
        mBusiness = TradePageFactory.createUserPage(getActivityId());
        if (mBusiness != null) {
        	mLabelView.setText(mBusiness.getMobile());
        	mInputView.setHint(mBusiness.getOpenId());
            mInputView.setText(mBusiness.getNickName());
        }


        if (WinnerUtils.isBlankString(mInputView.getText().toString())) {// 输入为空时显示邮箱
            String email = getIntent().getStringExtra("email");
            mInputView.setText(email);
            int textLength = email == null ? 0 : email.length();
            // Places the cursor after the email. A missing email gives length 0, which puts the
            // cursor at the start.
            mInputView.setSelection(textLength);
        }
        
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        mHeaderView.setButtons(1, new TypeName[]{new TypeName("submit", "确定")});
    }

    @Override
    public void onHeaderClick(String flag) {
        if (flag.equals("submit")) {
        	if (mBusiness != null) {
        		mBusiness.loadUserInfo(mInputView.getText().toString(), resultCallback);
			}
        } else {
            super.onHeaderClick(flag);
        }
    }

    
    /**
     * Only progress 0 closes the page. Other progress values are ignored, so the user stays on the
     * page and can submit again.
     */
    private StartupManager.ProgressCallback resultCallback = new StartupManager.ProgressCallback() {
        @Override
        public void onProgress(int progress) {
            if(progress==0){
                finish();
            }
        }

    };

}
