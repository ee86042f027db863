/*
 * Logs a user in with a phone number and an SMS verification code. The area spinner installs a
 * digit-counting watcher on the phone field, and both sending a code and logging in check the
 * number against that watcher. A code request goes out through fireSmsPacket, and its reply comes
 * back in onHttpResponse. The shared countdown timer locks the request button until the timer runs
 * out or the reply reports a failure. While the screen is resumed, an SMS receiver can fill in the
 * code. A successful LoginManager result reaches onResult, and forward() then opens the page id
 * resolved at creation.
 */
package com.wellebex.winner.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.Serializable;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.SendCheckCodePacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.umeng.analytics.AnalyticsConfig;

public class UserLoginSimpleActivity extends AbstractActivity
    implements ResponseListener, LoginManager.ResultCallback, SMSBroadcastReceiver.SmsListener {

  protected EditText mPhoneView;
  protected EditText mSMSView;
  private Button mFireSMSView;
  /**
   * Created on the first code request and reused after that; it is set back to null when a send
   * fails or the activity is destroyed, so the next request builds a fresh one.
   */
  private CountDownTimer mTimer = null;
  private Spinner mAreaView;

  /**
   * The page id to open after login, resolved once in onWellebexCreate.
   */
  private String nextActivity;
  private SMSBroadcastReceiver smsReceiver;
  private View mInviteCodeRow;
  protected EditText mInviteCodeView;

  // 是否要跳转到展示web页面的标识，跳转时随 intent 传递
  private boolean isHoldWeb = false;

  @Override
  public void onWellebexCreate(Bundle savedInstanceState) {
    setContentView(getLayoutId());
    mAreaView = (Spinner) findViewById(R.id.user_area);
    mPhoneView = (EditText) findViewById(R.id.user_phone);
    mSMSView = (EditText) findViewById(R.id.user_sms);
    mFireSMSView = (Button) findViewById(R.id.user_fire_sms);
    mInviteCodeRow = findViewById(R.id.user_invite_code_row);
    mInviteCodeView = (EditText) findViewById(R.id.user_invite_code);

    // The click and selection listeners are field initializers, so they already exist when this
    // method runs.
    mFireSMSView.setOnClickListener(listener);
    findViewById(R.id.user_invite_code_tip).setOnClickListener(listener);
    View button = findViewById(R.id.user_login);

    if (button != null) {
      button.setOnClickListener(listener);
    }

	// Setting the adapter selects the first area, which fires selectlistener and installs the
	// first watcher.
	mAreaView.setOnItemSelectedListener(selectlistener);
    mAreaView.setAdapter(ViewUtils.createCountryCodeAdapter(this));

      // isHoldWeb is decided from this extra alone, before the bundle can replace nextActivity.
      // For example, "1-84-1" with a bundle activity_id of "1-30" gives isHoldWeb true and
      // nextActivity "1-30".
      nextActivity = getIntent().getStringExtra("next_activity_id");

      // 提前设定下是否需要展示web页面所请求的标识
      if(!TextUtils.isEmpty(nextActivity)){
          if(nextActivity.equals("1-84-1")){
              isHoldWeb = true;
          }
      }

      Bundle bundle = getIntent().getBundleExtra("next_activity_bundle");
      if (bundle != null && bundle.containsKey("activity_id")) {
          nextActivity = bundle.getString("activity_id");
      }
      // With neither extra present, the login falls through to page "1-20".
      if (TextUtils.isEmpty(nextActivity)) {
          nextActivity = "1-20";
      }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.user_login_simple_activity;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The receiver is registered here and unregistered in onPause, so codes are only caught while
    // the screen is in front; each resume replaces the reference.
    smsReceiver = SMSBroadcastReceiver.register(this, this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
    }
  }

  /** The code of an SMS from a configured sender fills the code field. */
  @Override
  public void onSmsIntercepted(String code) {
    mSMSView.setText(code);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops onTick from writing to the button after the activity is gone.
    if (this.mTimer != null) {
      this.mTimer.cancel();
      this.mTimer = null;
    }
  }

  /**
   * Spaces are stripped from the number before it is checked against the digit count for the
   * current area. The version name, channel, device model key and OS version go in as the auth
   * key, account, token and sign. The invite code is sent even when its row is hidden, in which
   * case it is empty text. The outcome arrives in onResult.
   */
  protected void login() {
    String phone = mPhoneView.getText().toString().replace(" ","");
    String password = mSMSView.getText().toString();
    if (!NumberUtils.isValidPhone(watcher.getDigitCount(), phone)) {
      WinnerUtils.showToast("请输入正确的手机号码!");
    } else if (TextUtils.isEmpty(password)) {
      WinnerUtils.showToast("请输入验证码!");
    } else {
      showProgressDialog("登录中...");
      mUserLogin = new LoginManager(0);
      mUserLogin.setMobile(phone);
      mUserLogin.setPassword(password);
      mUserLogin.setAuthKey(WinnerApplication.getInstance().getVersionName());
      mUserLogin.setAccount(AnalyticsConfig.getChannel(this));
      final DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
      mUserLogin.setAuthToken(deviceInfo.getModelKey());
      mUserLogin.setAuthSign(deviceInfo.getOsVersion());
      mUserLogin.setInviteCode(mInviteCodeView.getText().toString());
      mUserLogin.login(this);
    }
  }

  /**
   * A valid number sends the request and disables the button. The 90-second timer ticks once a
   * second, so the label reads "89秒", "88秒" and so on, and onFinish re-enables the button.
   */
  private void fireSms() {

    String mobile = mPhoneView.getText().toString().replace(" ",""); //去掉空格

    if (!NumberUtils.isValidPhone(watcher.getDigitCount(), mobile)) {
      WinnerUtils.showToast("请输入正确的手机号");
    } else {
      fireSmsPacket(mobile);
      this.mFireSMSView.setEnabled(false);
      if (this.mTimer == null) {
        this.mTimer =
            new CountDownTimer(90 * 1000, 1000) {
              @Override
              public void onTick(long millisUntilFinished) {
                mFireSMSView.setText(millisUntilFinished / 1000 + "秒");
              }

              @Override
              public void onFinish() {
                mFireSMSView.setEnabled(true);
                mFireSMSView.setText("获取验证码");
              }
            };
      }
      // start() on a reused timer restarts the full 90 seconds.
      this.mTimer.start();
    }
  }

  /**
   * The int option 100 is the code that onHttpResponse matches to recognise this reply. The area
   * code is the selected TypeName's type, such as "86".
   */
  protected void fireSmsPacket(String mobile) {
    SendCheckCodePacket packet = new SendCheckCodePacket();
    packet.setProd("tzyjapp");
    packet.setMobile(mobile);
    packet.setChannel(AnalyticsConfig.getChannel(this));
    packet.setBusinessType(getSmsType());
    packet.setAreaCode(((TypeName)mAreaView.getSelectedItem()).getType());
    packet.setIntOption(100);
    ConnectionManager2.getInstance().sendPacket(packet, this);
  }

  /**
   * Subclasses may override this. The value "2" stops error 5 from counting as success.
   */
  protected String getSmsType() {
    return "1";
  }

  @Override
  public void onHttpResponse(HttpResponse2 response) {
    switch (response.getCode()) {
      case 100:
        {
          SendCheckCodePacket smsResponse = new SendCheckCodePacket(response);
          // Error 0 counts as success. Error 5 also counts as success unless the SMS type is "2",
          // so with the default "1" it shows the success toast.
          if (smsResponse.getErrorCode() == 0
              || (smsResponse.getErrorCode() == 5 && !getSmsType().equals("2"))) {
            WinnerUtils.showToast("验证码发送成功，请查收短信");
          } else {
            if (mTimer != null) {
              // On failure, onFinish is called by hand on the UI thread to restore the label and
              // re-enable the button. The timer is then cancelled and dropped so the next request
              // starts clean.
              runOnUiThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      mTimer.onFinish();
                      mTimer.cancel();
                      mTimer = null;
                    }
                  });
            }

            // Uses the server's message when it has one, otherwise a generic failure text.
            if (TextUtils.isEmpty(smsResponse.getErrorInfo())) {
              WinnerUtils.showToast("验证码发送失败");
            } else {
              WinnerUtils.showToast(smsResponse.getErrorInfo());
            }
          }
          break;
        }
      default:
        break;
    }
  }

  @Override
  public void onResult(int statusCode, String errorInfo) {
    // The progress dialog is closed on both success and failure.
    this.dismissProgressDialog();
    if (statusCode == 0) {
      // Records a successful login in the shared response cache under "register_success".
      HttpResponse2.putCache("register_success", true);
      WinnerUtils.showToast("登录成功");
      PushTagManager.setAliasFromOpenId(this);
      forward();
      finish();
    } else {
      errorInfo = TextUtils.isEmpty(errorInfo) ? "登录失败" : errorInfo;
      WinnerUtils.showToast(errorInfo);
    }
  }

  /**
   * 成功登录之后，界面跳转。
   */
  protected final void forward() {
    // Routing depends on nextActivity, checked in this order: a home_channel_evt extra, the "1-21"
    // prefix, "1-0", and then everything else.
    if (!TextUtils.isEmpty(nextActivity)) {
      Intent intent = getIntent();
      Serializable channelEvtSerial = intent.getSerializableExtra("home_channel_evt");
      // 带有 home_channel_evt 的，保留原Intent
      if (channelEvtSerial != null) {
        PageRouter.openPageWithIntent(this, nextActivity, intent);
      } else if (nextActivity.startsWith("1-21")) {
          Intent resetIntent = new Intent("com.wellebex.hsnet.maidanbao.local.finish_by_id");
          resetIntent.putExtra("activity_id", "1-20-2"); //关闭 1-20-2 页面
          LocalBroadcastManager.getInstance(this).sendBroadcast(resetIntent);
        if (nextActivity.equals("1-21-4-1-4") || nextActivity.equals("1-82")) {
          PageRouter.openPage(this, nextActivity);
        } else {
          PageRouter.openPageWithIntent(this, nextActivity, intent);
        }
      } else if (nextActivity.equals("1-0")) {
        Intent result = null;
        Bundle bundle = getIntent().getBundleExtra("bring_back_bundle");
        if (bundle != null) {
          result = new Intent();
          result.putExtra("bring_back_bundle", bundle);
        }
        setResult(RESULT_OK, result);
        finish();
      } else {
        // The forwarded bundle's extras are copied into a new intent together with the isHoldWeb
        // flag.
        if (intent.hasExtra("next_activity_bundle")) {
          Bundle bundle = intent.getBundleExtra("next_activity_bundle");
          Intent nextIntent = new Intent();
          nextIntent.putExtras(bundle);
          nextIntent.putExtra("isHoldWeb", isHoldWeb);
          PageRouter.openPageWithIntent(this, nextActivity, nextIntent);
        } else {
          PageRouter.openPage(this, nextActivity);
        }
      }
    }
  }

  private AdapterView.OnItemSelectedListener selectlistener =
      new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Changing the area clears the number and detaches the old watcher so it stops
          // formatting the field.
          mPhoneView.setText("");
          if (watcher != null) {
            mPhoneView.removeTextChangedListener(watcher);
          }

          TypeName typeName = (TypeName) parent.getItemAtPosition(position);
          // Only "86" with 11 digits and "852" with 8 digits build a new watcher. Any other area
          // re-attaches the previous watcher.
          if (typeName.getType().equals("86")) {
            watcher = new BankCardTextWatcher(11);
          } else if (typeName.getType().equals("852")) {
            watcher = new BankCardTextWatcher(8);
          }
          if (watcher != null) {
            mPhoneView.addTextChangedListener(watcher);
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      };
  /**
   * Null until the first area selection; login and fireSms read its digit count.
   */
  protected BankCardTextWatcher watcher;
  protected LoginManager mUserLogin;
  private View.OnClickListener listener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (v.getId()) {
            case R.id.user_fire_sms:
              fireSms();
              break;
            case R.id.user_login:
              login();
              break;
            case R.id.user_invite_code_tip:
              // Tapping the tip hides it and reveals the invite-code row.
              v.setVisibility(View.GONE);
              mInviteCodeRow.setVisibility(View.VISIBLE);
              break;
            default:
              break;
          }
        }
      };
}
