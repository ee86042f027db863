/*
 * Shows the user registration agreement page by inflating its fixed layout in the base activity's
 * create hook.
 */
package com.wellebex.winner.user.register;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

/**
 * 用户注册协议
 */

public class AgreementActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.page_register_agreement);
    }

}
