/*
 * Edits raw entries of the shared config store. Typing a key loads that key's stored value into
 * the value field. Pressing OK writes the pair with setString, toasts it as key=value and clears
 * both fields. An empty key is rejected with a toast.
 */
package com.wellebex.winner.user.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.utils.SimpleTextWatcher;

public class SetWinnerConfigActivity extends AbstractActivity {

    private EditText mKeyEdit;
    private EditText mValueEdit;

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.set_winner_config_activity);

        mKeyEdit = (EditText) findViewById(R.id.config_key);
        mValueEdit = (EditText) findViewById(R.id.config_value);

        findViewById(R.id.ok_button).setOnClickListener(clickListener);

        // Each change to the key text runs a fresh lookup, so the value field always follows the
        // key currently typed.
        mKeyEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(String s) {
                String value = "";
                if (!TextUtils.isEmpty(s)) {
                    // A key with no stored value comes back as null and is replaced by an empty
                    // string before display.
                    value = config.getString(s);
                    if (value == null) {
                        value = "";
                    }
                }

                final String finalValue = value;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mValueEdit.setText(finalValue);
                    }
                });

            }
        });

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = mKeyEdit.getText().toString();
            String value = mValueEdit.getText().toString();

            if (TextUtils.isEmpty(key)) {
                showToast("KEY不能为空");
            } else {
                config.setString(key, value);
                showToast(key + "=" + value);

                // Clearing the key also fires the watcher, which blanks the value field again
                // through the same lookup path.
                mKeyEdit.setText("");
                mValueEdit.setText("");
            }

        }
    };
}
