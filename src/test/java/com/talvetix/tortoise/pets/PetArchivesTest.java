/*
 * Runs the pet archive screens under Robolectric against the server. PetsSupport helpers post or
 * read data directly, and setUp saves a login whose uid is used for the server lists. Each test
 * drives the list, add, edit, delete or detail screen. It then checks both the server's petList
 * and the local PetsDbHelper store, so a change must reach both. Results from other activities are
 * handed back by hand: the test launches the requested activity itself and returns its result.
 */
package com.talvetix.tortoise.pets;

import static com.talvetix.tortoise.pets.PetsSupport.answer;
import static com.talvetix.tortoise.pets.PetsSupport.chosenImage;
import static com.talvetix.tortoise.pets.PetsSupport.click;
import static com.talvetix.tortoise.pets.PetsSupport.clickItem;
import static com.talvetix.tortoise.pets.PetsSupport.media;
import static com.talvetix.tortoise.pets.PetsSupport.module;
import static com.talvetix.tortoise.pets.PetsSupport.next;
import static com.talvetix.tortoise.pets.PetsSupport.serverPet;
import static com.talvetix.tortoise.pets.PetsSupport.sns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.PetsDbHelper;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.ui.petsarchive.ArchiveDetailActivity;
import com.talvetix.tortoise.ui.petsarchive.ArchiveDetailFragment;
import com.talvetix.tortoise.ui.petsarchive.ArchiveTerrapinFragment;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;
import com.talvetix.tortoise.ui.petsarchive.PetCategoryPickActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetArchivesTest {
	private String uid;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		uid = AppHost.saveLogin("pets");
	}

	private static Activity openList() {
		return AppHost.launch(new Intent(AppHost.context(), PetArchivesActivity.class));
	}

	private static JSONArray serverPets(String uid) throws Exception {
		// The server lists a user's pets under petList, so each check here sees the server's state
		// and not the app's cache.
		return sns("GET", "v1/pet/list/" + uid, null).getJSONArray("petList");
	}

	private static List<PetInfo> storedPets() {
		return PetsDbHelper.getInstance().getAllPets(BaseApplication.getCurrentUserId());
	}

	@Test
	public void listShowsTheServerPetsAndKeepsUpWithChangesMadeElsewhere() throws Exception {
		// The second argument becomes the pet's cid; editPetFromTheArchiveHeader reads it back as
		// 2.
		String green = serverPet("小绿", 2);
		String yellow = serverPet("小黄", 1);
		Activity list = openList();
		assertTrue(AppHost.visibleTexts(list).containsAll(List.of("小绿", "小黄")));
		// Two pets plus the add tile make three grid items.
		assertEquals(3, ((GridView) list.findViewById(R.id.pets_grid)).getAdapter().getCount()); // and the add tile
		// The list is finished and reopened so that it loads again from the server.
		list.finish();

		// The rename and the delete are made on the server directly, as another device would make
		// them.
		sns("POST", "v1/pet/update", new JSONObject().put("petId", yellow).put("petName", "大黄"));
		sns("GET", "v1/pet/delete/" + green, null);
		list = openList();
		assertTrue(AppHost.visibleTexts(list).contains("大黄"));
		assertFalse(AppHost.visibleTexts(list).contains("小绿"));
		// The local store drops the deleted pet as well, leaving one.
		assertEquals(1, storedPets().size());
	}

	@Test
	public void addPetWithBreedGenderDateAndPhoto() throws Exception {
		// the breeds come from the interrogation dictionary the main screen syncs
		module(DiscoverStore.class).queryInterrogationList(uid, BaseApplication.getToken());
		AppHost.settle();
		Activity list = openList();
		click(list, R.id.btn_add_archieve);
		Activity form = next();
		// With no pets, the name hint numbers the new pet as the first one.
		assertEquals("宠物1", ((EditText) form.findViewById(R.id.petsname_edit)).getHint().toString());
		((EditText) form.findViewById(R.id.petsname_edit)).setText("阿苏");

		click(form, R.id.petstype_lay);
		// getNextStartedActivityForResult keeps the request together with its intent, so answer()
		// can return the breed list's result to this same request.
		IntentForResult breedRequest = shadowOf(form).getNextStartedActivityForResult();
		Activity breeds = AppHost.launch(breedRequest.intent);
		assertTrue(breeds instanceof PetCategoryPickActivity);
		ListView categories = breeds.findViewById(R.id.address_list);
		// Item 0 opens the first category. Item 1 is then the first breed under it, which gives
		// the cid of 1 checked below.
		clickItem(categories, 0); // 陆龟
		assertEquals("苏卡达陆龟", categories.getAdapter().getItem(1));
		clickItem(categories, 1);
		answer(form, breedRequest, breeds);

		click(form, R.id.petsgender_lay);
		// Gender item 0 is stored as the sex value checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(form, R.id.petsfeedingtime_lay);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is saved as the fifth month in the
		// feedingTime checked below.
		date.updateDate(2021, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		click(form, R.id.pets_profile_lay);
		IntentForResult photoRequest = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaChoseActivity.class.getName(), photoRequest.intent.getComponent().getClassName());
		// The photo is picked with cropping turned on.
		assertTrue(photoRequest.intent.getBooleanExtra("crop", false));
		shadowOf(form).receiveResult(photoRequest.intent, Activity.RESULT_OK, chosenImage("pet.png"));
		click(form, R.id.btn_save);

		assertEquals("添加宠物成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JSONObject pet = serverPets(uid).getJSONObject(0);
		assertEquals("阿苏", pet.getString("petName"));
		assertEquals("苏卡达陆龟", pet.getString("typeName"));
		assertEquals(1, pet.getInt("cid"));
		assertEquals("公", pet.getString("sex"));
		assertEquals("2021-05-06", pet.getString("feedingTime"));
		// The uploaded photo id must resolve at the media host.
		assertNotNull(media(pet.getString("petImgId")));
		// The local row carries the id the server gave the pet.
		assertEquals(pet.getString("petId"), storedPets().get(0).getPetId());
		// The list, still open behind the form, shows the new pet without a reopen.
		assertTrue(AppHost.visibleTexts(list).contains("阿苏"));
	}

	@Test
	public void addPetRefusesAnEmptyNameOrNoBreed() throws Exception {
		// The form can also be opened by its action with a pet count of 0. The name is checked
		// first, then the breed, and neither failure saves anything or closes the form.
		Activity form = AppHost.launch(new Intent("com.talvetix.tortoise.NEWPETS").putExtra("currentPetcount", 0));
		click(form, R.id.btn_save);
		assertEquals("请输入宠物名称", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.petsname_edit)).setText("阿苏");
		click(form, R.id.btn_save);
		assertEquals("请选择宠物类型", ShadowToast.getTextOfLatestToast());
		assertEquals(0, serverPets(uid).length());
		assertFalse(form.isFinishing());
	}

	@Test
	public void editPetFromTheArchiveHeader() throws Exception {
		String id = serverPet("小绿", 2);
		Activity list = openList();
		clickItem(list.findViewById(R.id.pets_grid), 0);
		Activity detail = next();
		assertTrue(detail instanceof ArchiveDetailActivity);
		// The header of the detail screen opens the same form, filled with the pet's current
		// values.
		click(detail, R.id.pets_lay);
		Activity form = next();
		assertEquals("小绿", ((EditText) form.findViewById(R.id.petsname_edit)).getText().toString());
		((EditText) form.findViewById(R.id.petsname_edit)).setText("绿宝");
		click(form, R.id.btn_save);

		assertEquals("修改宠物信息成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The detail header shows the new name once the form closes.
		assertEquals("绿宝", ((TextView) detail.findViewById(R.id.pets_name_txt)).getText().toString());
		JSONObject pet = serverPets(uid).getJSONObject(0);
		assertEquals("绿宝", pet.getString("petName"));
		assertEquals(2, pet.getInt("cid")); // still an aquatic pet
		assertEquals("绿宝", PetsDbHelper.getInstance().getPet(id).getName());
	}

	@Test
	public void deletePetFromTheListMenuAndFromTheEditScreen() throws Exception {
		serverPet("小绿", 2);
		serverPet("小黄", 1);
		Activity list = openList();
		GridView grid = list.findViewById(R.id.pets_grid);
		// The long click is sent through the grid's listener. Menu item 1 deletes, item 0 edits,
		// and the neutral button confirms.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, serverPets(uid).length());
		assertFalse(AppHost.visibleTexts(list).contains("小绿"));

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity form = next();
		// The form's right button deletes the pet being edited, again after a neutral-button
		// confirmation.
		click(form, R.id.right_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertTrue(form.isFinishing());
		assertEquals(0, serverPets(uid).length());
		assertNull(storedPets());
		assertFalse(AppHost.visibleTexts(list).contains("小黄"));
	}

	private static ListView feedList(Activity detail, Class<?> tab) {
		// The tab's fragment must be attached, or the AssertionError names the missing tab.
		for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView().findViewById(R.id.pet_detail_list);
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	private static View row(ListView list, int position, int id) {
		// A null convertView makes the adapter build a new row on each call, so no earlier row is
		// reused.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void archiveDetailListsThePetsJournalsAndQuestionsOpensAndDeletesThem() throws Exception {
		String pet = serverPet("小绿", 2);
		// The journal (cid 1) lists two node names and two values. The detail row spreads these
		// values over its second and fourth text views.
		String journal = sns("POST", "v1/feed/add", new JSONObject().put("petId", pet).put("cid", 1).put("text", "今天很精神")
				.put("nodeName", "进食情况,排便情况").put("interrogationValueData", "吃得很好,正常")).getString("feedId");
		sns("POST", "v1/feed/add", new JSONObject().put("petId", pet).put("cid", 6).put("text", "眼睛肿了")
				.put("nodeName", "精神状态").put("interrogationValueData", "萎靡"));
		// the main screen's feed syncs
		DiscoverStore store = module(DiscoverStore.class);
		// Feeds are synced for both cid 1 and cid 6, so both detail tabs have rows.
		store.queryFeedList(uid, null, null, null, 1, 0L, -1, 200, false);
		store.queryFeedList(uid, null, null, null, 6, 0L, -1, 200, false);
		AppHost.settle();
		Activity list = openList();
		clickItem(list.findViewById(R.id.pets_grid), 0);
		Activity detail = next();

		ListView journals = feedList(detail, ArchiveDetailFragment.class);
		assertEquals(1, journals.getAdapter().getCount());
		assertEquals("吃得很好", ((TextView) row(journals, 0, R.id.second_textView)).getText().toString());
		assertEquals("正常", ((TextView) row(journals, 0, R.id.fourth_textView)).getText().toString());
		// The second tab holds the cid 6 questions.
		click(detail, R.id.id_tab_terrapin_ll);
		ListView questions = feedList(detail, ArchiveTerrapinFragment.class);
		assertEquals("眼睛肿了", ((TextView) row(questions, 0, R.id.feed_content_tv)).getText().toString());
		// a recycled journal row shows the question's text, not the journal's value table
		View recycled = questions.getAdapter().getView(0, journals.getAdapter().getView(0, null, journals), questions);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.feed_content_tv).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.content_layout).getVisibility());

		// A journal row opens the detail screen with its feed id and a request to reload it from
		// the server.
		row(journals, 0, R.id.feedinfo_lay).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(journal, opened.getStringExtra("feedid"));
		assertTrue(opened.getBooleanExtra("needQueryServer", false));

		row(questions, 0, R.id.feedinfo_lay).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// After menu item 0 is picked, the negative button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		assertEquals(0, questions.getAdapter().getCount());
		// Only the question is gone from the server; the journal remains.
		assertEquals(1, sns("POST", "v1/feed/list", new JSONObject()).getJSONArray("infos").length());
	}
}
