/*
 * Tests the shipping address screens: adding an address with its region picked, refusing an
 * incomplete one, moving and deleting the default, and the address the checkout gets back. The
 * list is built through an ActivityController held in a field, so a test can pause and resume that
 * same instance to reload it after the form closes. setUp signs in through MyOrdersTest, and the
 * later tests make their addresses and fetch the checkout bill through MyOrdersTest helpers.
 */
package com.talvetix.tortoise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.shop.model.AreaBean;
import com.talvetix.tortoise.shop.model.ConfirmOrderRespBean;
import com.talvetix.tortoise.shop.ui.AddressListActivity;
import com.talvetix.tortoise.shop.ui.NewAddressActivity;
import com.talvetix.tortoise.shop.ui.RegionPickActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
	private ActivityController<AddressListActivity> list;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		MyOrdersTest.shopLogin();
	}

	/** The address list as MyProfileActivity (or, for a result, CheckOutActivity) starts it. */
	private AddressListActivity openList() {
		// A controller is used instead of AppHost.launch so that resumeList can later pause and
		// resume this very instance.
		list = Robolectric.buildActivity(AddressListActivity.class, new Intent(AppHost.context(), AddressListActivity.class))
				.setup();
		AppHost.settle();
		return list.get();
	}

	private NewAddressActivity openNew() {
		openList().findViewById(R.id.address_manage_add).performClick();
		// The form is followed from the list, whose add button started it.
		return (NewAddressActivity) AppHost.follow(list.get());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String save(NewAddressActivity form) {
		// The form's save button shares the list's add-button id; the last toast is returned
		// whether the save was refused or succeeded.
		form.findViewById(R.id.address_manage_add).performClick();
		AppHost.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(int id) {
		return AppHost.context().getString(id);
	}

	private void resumeList() {
		list.pause().resume();
		AppHost.settle();
	}

	@Test
	public void aNewAddressWithItsRegionPickedIsListed() {
		NewAddressActivity form = openNew();
		assertTrue(AppHost.visibleTexts(list.get()).contains("暂无收货地址"));
		type(form, R.id.add_address_name, "李四");
		type(form, R.id.add_address_telNum, "13912345678");
		type(form, R.id.add_address_detail, "天河路1号");

		form.findViewById(R.id.add_address_area).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		RegionPickActivity picker = (RegionPickActivity) AppHost.launch(pick);
		// The picker walks province, city and district, one level at a time. At each level the
		// item with the matching name is found by a linear scan and clicked, and the picker
		// finishes after the district.
		for (String region : new String[] {"广东省", "广州市", "天河区"}) {
			ListView regions = (ListView) picker.findViewById(R.id.address_list);
			int i = 0;
			while (!region.equals(((AreaBean) regions.getAdapter().getItem(i)).getName())) {
				i++;
			}
			regions.performItemClick(regions.getChildAt(i), i, i);
			AppHost.settle();
		}
		assertTrue(picker.isFinishing());
		assertTrue(AppHost.visibleTexts(picker).containsAll(Arrays.asList("选择区县", "天河区")));
		// The picker's result is delivered to the form by hand, and the form then shows the three
		// names, each followed by a space.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(AppHost.visibleTexts(form).contains("广东省 广州市 天河区 "));

		save(form);
		assertTrue(form.isFinishing());
		// Resuming reloads the list, which now shows the saved address; as the only address, it is
		// shown as the default.
		resumeList();
		List<String> shown = AppHost.visibleTexts(list.get());
		assertTrue(shown.toString(), shown.contains("李四"));
		assertTrue(shown.contains("13912345678"));
		assertTrue(shown.contains("广东省广州市天河区 天河路1号"));
		assertTrue(shown.contains("默认地址"));
	}

	@Test
	public void anIncompleteAddressIsRefused() {
		NewAddressActivity form = openNew();
		// Each save reports only the first problem, in order: name, phone, a valid phone (five
		// digits fail), detail, then region.
		assertEquals(text(R.string.please_add_name), save(form));
		type(form, R.id.add_address_name, "李四");
		assertEquals(text(R.string.please_add_tel), save(form));
		type(form, R.id.add_address_telNum, "12345");
		assertEquals(text(R.string.please_add_correct_tel), save(form));
		type(form, R.id.add_address_telNum, "13912345678");
		assertEquals(text(R.string.please_add_address), save(form));
		type(form, R.id.add_address_detail, "天河路1号");
		assertEquals(text(R.string.please_confirm_address), save(form));
		// A missing region also starts the region picker, and the form stays open.
		assertEquals(RegionPickActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertFalse(form.isFinishing());
		resumeList();
		assertTrue(AppHost.visibleTexts(list.get()).contains("暂无收货地址"));
	}

	private View row(int i) {
		// getChildAt reads rows that are laid out, so row(i) counts from the top of the visible
		// list.
		return ((ListView) list.get().findViewById(R.id.address_manage_list)).getChildAt(i);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.address_manage_item_name)).getText().toString();
	}

	private static boolean isDefault(View row) {
		return ((ToggleButton) row.findViewById(R.id.address_manage_itme_default_btn)).isChecked();
	}

	@Test
	public void theDefaultIsSetByToggleAndADeletedDefaultPassesToTheNextAddress() {
		// Addresses are added in order, and the first one starts as the default.
		MyOrdersTest.address("张三");
		MyOrdersTest.address("王五");
		openList();
		assertTrue(isDefault(row(0)));
		assertFalse(isDefault(row(1)));

		row(1).findViewById(R.id.address_manage_itme_default_btn).performClick();
		AppHost.settle();
		assertEquals(text(R.string.set_default_address_success), ShadowToast.getTextOfLatestToast());
		assertFalse(isDefault(row(0)));
		assertTrue(isDefault(row(1)));

		// Deleting the default second row after confirming the dialog leaves one row, and the
		// default passes to the remaining address.
		row(1).findViewById(R.id.address_manage_item_delete_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertEquals(1, ((ListView) list.get().findViewById(R.id.address_manage_list)).getAdapter().getCount());
		assertEquals("张三", name(row(0)));
		assertTrue(isDefault(row(0)));
	}

	@Test
	public void fromCheckoutTheChosenAddressIsTheOneTheCheckoutReloads() {
		MyOrdersTest.address("张三");
		MyOrdersTest.address("王五");
		openList();
		row(1).findViewById(R.id.address_manage_itme_default_btn).performClick();
		AppHost.settle();
		// Back finishes the list; the bill is then asked for again through confirmOrder, as the
		// checkout would do.
		list.get().findViewById(R.id.back).performClick();
		assertTrue(list.get().isFinishing());

		// CheckOutActivity.onActivityResult(1, ...) asks for the bill again and shows its default address.
		ConfirmOrderRespBean bill = (ConfirmOrderRespBean) MyOrdersTest.answer(1073741875, new Runnable() {
			public void run() {
				MyOrdersTest.shop().confirmOrder("0", "0", 0);
			}
		});
		// Keeps the name of the last address flagged as default in the bill, or null if none is
		// flagged.
		String chosen = null;
		for (Address a : bill.getAddresses()) {
			chosen = a.isDefault() ? a.getName() : chosen;
		}
		assertEquals("王五", chosen);
	}
}
