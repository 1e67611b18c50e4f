/*
 * Tests the SDK's SMS registration layer inside a plain Activity. setUp inflates the layer layout
 * and makes it the content view. It then hands the view to LayerManager.showRegister with a
 * callback that stores the success JSON in registered. Tests type into the layer's fields and
 * click its buttons, settling after every click so the SDK's requests finish before assertions.
 */
package com.talvetix.tortoise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.register.ui.LayerManager;
import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The FenteNix SDK's SMS registration layer, shown in a host screen over the layout it looks up by name. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLayerTest {
	private View layer;
	private JSONObject registered;

	@Before
	public void setUp() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Inflated without a parent, then set as the whole content view of the host.
		layer = host.getLayoutInflater().inflate(R.layout.fentenix_register_layer, null);
		host.setContentView(layer);
		LayerManager.getInstance().showRegister(host, layer, new NetworkManager.NetworkCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				registered = json;
			}

			@Override
			public void onFail(JSONObject json) {
			}
		});
	}

	private void type(int id, String text) {
		((EditText) layer.findViewById(id)).setText(text);
	}

	private void click(int id) {
		layer.findViewById(id).performClick();
		AppHost.settle();
	}

	@Test
	public void aPhoneWithItsSmsCodeIsRegistered() {
		assertEquals("注册", ((TextView) layer.findViewById(R.id.tv_register_ui_title)).getText().toString());
		TextView codeButton = (TextView) layer.findViewById(R.id.tv_register_ui_verification_code);
		// The code button stays disabled until a phone number is entered.
		assertFalse(codeButton.isEnabled());
		type(R.id.et_register_ui_input_phone_number, "13912345678");
		assertTrue(codeButton.isEnabled());

		click(R.id.tv_register_ui_verification_code);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// Once a code is sent, the button is disabled again.
		assertFalse(codeButton.isEnabled());

		// Picks a code guaranteed to differ from the one received: if the received code is 000000,
		// 111111 is typed, otherwise 000000.
		type(R.id.et_register_ui_input_verification_code, "000000".equals(sms()) ? "111111" : "000000");
		click(R.id.tv_register_ui_next_step);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(R.id.et_register_ui_input_verification_code, sms());
		click(R.id.tv_register_ui_next_step);
		// Only onSuccess sets registered, so a non-null value means the correct code finished
		// registration.
		assertNotNull(registered);
	}

	private static String sms() {
		// Reads the code NetworkManager recorded as sent to this phone number.
		return NetworkManager.getInstance().receivedSms("13912345678");
	}

	@Test
	public void closingHidesTheLayer() {
		click(R.id.iv_register_ui_close);
		// The close button hides the whole layer view.
		assertEquals(View.GONE, layer.getVisibility());
	}
}
