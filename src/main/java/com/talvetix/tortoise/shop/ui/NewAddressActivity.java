/*
 * Collects a recipient name, phone number, region and street detail, checks them in order, and
 * sends them to the address service. Region ids come only from the picker's result in
 * onActivityResult, and submitAddress reopens the picker while they are missing. The server's
 * reply arrives in handleStateMessage: success closes the screen, and failure shows a toast and
 * keeps the form.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.frameworkbase.ui.BaseActivity;
import com.talvetix.tortoise.util.StringUtils;

/**
 * Form for a new shipping address. The region is picked in RegionPickActivity with request code 1,
 * and the form's values are sent through addAddress.
 */
public class NewAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private PetService addressService;
	private TextView titleView;
	private LinearLayout backView;
	private EditText nameEdit;
	private EditText telEdit;
	private LinearLayout areaLayout;
	private TextView addressText;
	private EditText detailEdit;
	private Button saveButton;

	@Override
	protected void initServices() {
		addressService = getService(PetService.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f1_new_address);

		titleView = (TextView) this.findViewById(R.id.title_textView);
		titleView.setText(this.getResources().getString(
				R.string.manage_add_address));
		backView = (LinearLayout) this.findViewById(R.id.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.add_address_name);
		telEdit = (EditText) findViewById(R.id.add_address_telNum);
		areaLayout = (LinearLayout) findViewById(R.id.add_address_area);

		addressText = (TextView) findViewById(R.id.add_address_address);
		detailEdit = (EditText) findViewById(R.id.add_address_detail);

		saveButton = (Button) findViewById(R.id.address_manage_add);
		saveButton.setOnClickListener(this);

		// 选择地址
		areaLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewAddressActivity.this,
						RegionPickActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);

			}
		});

	}

	/**
	 * These stay null until a picker result with data arrives, and submitAddress treats a null
	 * province, city or county id as no region chosen. streetName is not checked there.
	 */
	private String provinceId;
	private String cityId;
	private String countyId;
	private String streetName;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any resultCode is accepted, and only a null Intent is skipped, which keeps any earlier
		// selection. With names A, B, C and street D the label reads "A B C D", and a missing
		// extra appears as the text "null".
		if (requestCode == 1) {
			if (data != null) {
				provinceId = data.getStringExtra("province_id");
				cityId = data.getStringExtra("city_id");
				countyId = data.getStringExtra("county_id");
				streetName = data.getStringExtra("street_name");
				StringBuffer address = new StringBuffer();
				address.append(data.getStringExtra("province_name") + " ");
				address.append(data.getStringExtra("city_name") + " ");
				address.append(data.getStringExtra("county_name") + " ");
				address.append(data.getStringExtra("street_name"));
				addressText.setText(address.toString());
			}

		}
	}

	private void submitAddress() {
		// Checks run in order and stop at the first failure with its own toast. They compare with
		// the empty string exactly, so text made only of spaces passes.
		String name = nameEdit.getText().toString();
		String tel = telEdit.getText().toString();
		String detail = detailEdit.getText().toString();
		// 提交收货地址到服务器
		if ("".equals(name)) {
			Toast.makeText(this, R.string.please_add_name, Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(tel)) {
			Toast.makeText(this, R.string.please_add_tel, Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtils.isPhoneNumber(tel)) {
			Toast.makeText(this, R.string.please_add_correct_tel,
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(detail)) {
			Toast.makeText(this, R.string.please_add_address,
					Toast.LENGTH_SHORT).show();
		} else if (provinceId == null || cityId == null || countyId == null) {
			Toast.makeText(this, R.string.please_confirm_address,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(NewAddressActivity.this,
					RegionPickActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.my_scale_action,
					R.anim.my_alpha_action);
		} else {
			// The street is joined to the detail with no separator, so street "X" and detail "No.
			// 5" are sent as "XNo. 5", and a null street is sent as "nullNo. 5".
			addressService.addAddress(name, tel, provinceId, cityId, countyId,
					streetName + detail);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Success closes the form. Failure shows a toast and keeps the entered values so the user
		// can retry.
		switch (msg.what) {
		case 1073741853:// 添加地址成功
			finish();
			break;
		case 1073741852:// 添加地址失败
			Toast.makeText(this, R.string.manage_add_address_fail,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.address_manage_add:
			submitAddress();
			break;

		default:
			break;
		}
	}
}
