/*
 * Fetches a captcha image as raw bytes instead of JSON. parseResponse is overridden to decode the
 * whole body into a Bitmap, and the session id of the same exchange is exposed as the captcha
 * code.
 */
package com.wellebex.winner.packet.web.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 获取验证码
 */
public class CaptchaPacket extends UcPacket {
	private Bitmap captchaImage;

	public CaptchaPacket() {
		super("capt");
		setBoolOption(false);
	}

	public CaptchaPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	public void parseResponse(byte[] data) {
		// BitmapFactory returns null for bytes it cannot decode, so getCaptchaImage may return
		// null.
		captchaImage = BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {}

	public Bitmap getCaptchaImage() {
		return captchaImage;
	}

	/**
	 * 验证码对应的会话id
	 */
	public String getCaptchaCode(){
		return this.getSessionId();
	}
}
