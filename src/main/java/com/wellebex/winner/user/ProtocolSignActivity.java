/*
 * Shows a protocol text with an agreement checkbox. The protocol name, text trigger and settings
 * key all come from intent extras. The checkbox state is read from and written back to the user
 * store under the key given by PROTOCOL_CONFIG. The protocol name also serves as the title and the
 * statistics page name.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProtocolSignActivity extends AbstractActivity {

	public static final String PROTOCOL_NAME = "protocol_name";
	public static final String PROTOCOL_FILE = "protocol_file";
	public static final String PROTOCOL_CONFIG = "protocol_config";

	private String protocolName;
	private String config;
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.protocol_sign_activity);

		TextView txtView = (TextView) findViewById(R.id.protocol_text);
		CheckBox checkbox = (CheckBox) findViewById(R.id.protocol_checkbox);

		protocolName = getIntent().getStringExtra(PROTOCOL_NAME);
		String protocolFile = getIntent().getStringExtra(PROTOCOL_FILE);
		config = getIntent().getStringExtra(PROTOCOL_CONFIG);
		// Only the presence of the file extra is checked here; the text is always read from the
		// asset protocols/hold.
		if (!TextUtils.isEmpty(protocolFile)) {
			StringBuffer stringBuffer = new StringBuffer();
			try {
				InputStream inputStream = getAssets().open("protocols/hold");
				InputStreamReader  is = new InputStreamReader(inputStream);
				BufferedReader reader = new BufferedReader(is);
				String line = null;
				
				while((line = reader.readLine()) != null){
						// Each line is prefixed with eight carriage returns and ended with "\r\n".
						stringBuffer.append("\r\r\r\r\r\r\r\r");
						stringBuffer.append (line);
						stringBuffer.append ("\r\n");
				}
				inputStream.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			txtView.setText(stringBuffer);
		}
		checkbox.setText("我已阅读并同意《" + protocolName + "》");
        // The initial state comes from the stored value under the config key, with true passed as
        // the second argument. Each toggle stores "true" or "false" under the same key.
        checkbox.setChecked(NumberUtils.parseBoolean(user.getString(config), true));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                user.setString(config, String.valueOf(isChecked));
            }
        });
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return protocolName;
	}
	
	@Override
	protected String getStatisticsPage() {
		// The statistics page name is the protocol name taken from the intent.
		return (String) getCustomeTitle();
	}
}
