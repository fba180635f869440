/*
 * Validates the two fields, sends a login request through the request singleton and handles the
 * answer in LoginCallback. On success, the account saved at the click and the returned signed key
 * go into the shared UserInfo and are written to storage through DeviceUuidFactory, and the screen
 * closes. Every other outcome shows a toast and keeps the screen open for another try.
 */
package com.android.app.bookmall.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.app.bookmall.R;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.context.OpenContext;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.observer.BMLoginRequestObserver;
import com.android.app.open.observer.BindedCallback;
import com.android.app.open.util.AndroidValidate;
import com.android.app.open.util.DeviceUuidFactory;

import org.json.JSONObject;

/**
 * 登录：账号与密码都不能为空；成功后保存账号与登录密钥
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

	public static final String KEY = "userLogin";
	private EditText accountText, pwdText;
	private String account;

	@Override
	protected int getLayoutViewId() {
		return R.layout.layout_user_login;
	}

	@Override
	public boolean isFullScreen() {
		// Not full screen, so the status bar stays and getContentHeightWithoutBottom subtracts it.
		return false;
	}

	@Override
	public void init() {
		accountText = (EditText) findViewById(R.id.accountnumtext);
		pwdText = (EditText) findViewById(R.id.pwdtext);
		findViewById(R.id.loginbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AndroidValidate.DefaultValidate validate = new AndroidValidate.DefaultValidate(1, 32, false);
		validate.setDefaultTip(getString(R.string.not_null));
		AndroidValidate check = new AndroidValidate();
		// One rule object checks both fields, and the password is checked only when the account
		// passes, so at most one tip is shown.
		String tip = check.requestEditValidate(accountText, validate);
		if (tip == null) {
			tip = check.requestEditValidate(pwdText, validate);
		}
		if (tip != null) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept in a field because the callback must store the account that was actually sent, even
		// if the field is edited meanwhile.
		account = accountText.getText().toString();
		BMLoginRequestObserver observer = new BMLoginRequestObserver();
		// Registered under the same KEY on every tap, right before firing.
		OpenRequestImpl.getInstance().registerRequestObserver(KEY, observer);
		OpenRequestImpl.getInstance().fireRequestObserver(KEY,
				new String[]{account, pwdText.getText().toString()}, true, new LoginCallback());
	}

	class LoginCallback implements BindedCallback {

		@Override
		public void onOffLine(OpenContext context) {
			Toast.makeText(UserLoginActivity.this, R.string.webview_network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(OpenContext context, JsonResponse response) {
			JSONObject object;
			try {
				object = response.getRaw();
			} catch (RuntimeException e) {
				onFailture(context, response);
				return;
			}
			// The null default makes a missing key detectable; the plain optString would return an
			// empty string instead.
			String signedKey = object.optString("signedKey", null);
			// Both tag 1 and a signed key are required, so {"tag":1} with no key counts as a
			// failed login.
			if (object.optInt("tag") != 1 || signedKey == null) {
				Toast.makeText(UserLoginActivity.this, R.string.login_user_status_tip, Toast.LENGTH_SHORT).show();
				return;
			}
			getUserInfo().setAccount(account);
			getUserInfo().setSignedKey(signedKey);
			// VIP is set only when openVip is exactly 1; a missing value reads as 0, which gives
			// false.
			getUserInfo().setOpenVip(object.optInt("openVip") == 1);
			DeviceUuidFactory factory = new DeviceUuidFactory(UserLoginActivity.this);
			factory.writeAccount(account);
			factory.writeSignedKey(signedKey);
			finish();
		}

		@Override
		public void onFailture(OpenContext context, JsonResponse response) {
			Toast.makeText(UserLoginActivity.this, R.string.login_user_status_tip, Toast.LENGTH_SHORT).show();
		}
	}
}
