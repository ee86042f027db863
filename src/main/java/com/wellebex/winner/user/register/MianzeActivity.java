/*
 * Shows the registration disclaimer page, and for the "homsqj" app type swaps the text view's
 * content for an alternative string resource.
 */
package com.wellebex.winner.user.register;

import android.os.Bundle;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;

public class MianzeActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.page_register_mianze);
        // The app type must equal "homsqj" exactly, case included; any other type keeps the
        // layout's default disclaimer text.
        if (WinnerApplication.getInstance().getServiceManager().getAppType().equals("homsqj")) {
            ((TextView)findViewById(R.id.register_tv)).setText(R.string.register_mianze_qj);
        }
    }


}
