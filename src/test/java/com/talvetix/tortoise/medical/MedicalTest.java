/*
 * Runs the medical-question flow under Robolectric after a sign-in through ServerApi.wxLogin made
 * with an empty phone. The symptom dictionary reaches the local store through
 * DiscoverStore.queryInterrogationList, either directly or by opening
 * MedicalInterrogationActivity. A tap on a template in one of the two tabs of
 * ChooseMedicalTempletActivity opens the question screen. Each of its four items is answered
 * through SingleChoiceActivity results, then a note and a photo are added. Submitting checks these
 * inputs, then requires a pet, either an existing one or one added in a dialog. It stores a feed
 * with cid 6 and opens QuestionDetailActivity. The phone prompt on the template screen is counted
 * in shared preferences and stops after three showings.
 */
package com.talvetix.tortoise.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;
import com.talvetix.tortoise.ui.medical.MedicalContentView;
import com.talvetix.tortoise.ui.medical.MedicalInterrogationActivity;
import com.talvetix.tortoise.ui.medical.TerrapinFragment;
import com.talvetix.tortoise.ui.medical.TestudoFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedicalTest {
	/**
	 * NOTE is 32 characters long, above the minimum that the four-character note in
	 * incompleteQuestionsAreRefused fails to reach.
	 */
	private static final String NOTE = "精神不好，已经三天不吃东西了，眼睛半闭着，不爱动，请问该怎么办？";

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		// signs in the way the login screen does, which also stores the profile (no phone yet)
		((ServerApi) registry(ServerApi.class)).wxLogin("medical-user", "");
		AppHost.settle();
	}

	@Test
	public void dictionarySyncFillsTheTemplateScreen() {
		ChooseMedicalTempletActivity templates = (ChooseMedicalTempletActivity) AppHost
				.launch(new Intent(AppHost.context(), ChooseMedicalTempletActivity.class));
		// Before any sync, the template grids are still empty of the dictionary's names.
		assertFalse(AppHost.visibleTexts(templates).contains("不爱吃东西"));

		// Opening the case screen runs the dictionary sync. The template screen, already open,
		// then shows the synced names without a relaunch.
		AppHost.launch(new Intent(AppHost.context(), MedicalInterrogationActivity.class));

		assertEquals(names("不爱吃东西", "眼睛肿胀"), gridNames(templates, TestudoFragment.class));
		assertEquals(names("腐皮腐甲", "呼吸异常"), gridNames(templates, TerrapinFragment.class));
	}

	@Test
	public void templateTapOpensTheQuestionAndThePhonePromptLeadsToTheProfile() {
		syncDictionary();
		ChooseMedicalTempletActivity templates = (ChooseMedicalTempletActivity) AppHost
				.launch(new Intent(AppHost.context(), ChooseMedicalTempletActivity.class));

		// The note_edit field of the prompt holds the commit_phone_number_hint text as its text,
		// not as a hint. The neutral button leads to the profile screen with requestFromMedical
		// set.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(templates.getString(R.string.commit_phone_number_hint),
				((EditText) prompt.findViewById(R.id.note_edit)).getText().toString());
		prompt.findViewById(R.id.neutralButton).performClick();
		Intent profile = shadowOf(templates).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.ui.profile.MyProfileActivity", profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("requestFromMedical", false));

		templates.findViewById(R.id.id_tab_terrapin_ll).performClick();
		AppHost.settle();
		// After the tab click, the tab's label takes the selected colour.
		assertEquals(templates.getResources().getColor(R.color.medical_tab_selected_textcolor),
				((TextView) templates.findViewById(R.id.id_terrapin_tv)).getCurrentTextColor());
		// Position 1 is the second template in the aquatic tab, so the question opened for it must
		// carry that template's name.
		clickGrid(templates, TerrapinFragment.class, 1);
		Intent question = shadowOf(templates).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.ui.medical.NewMedicalQuestionActivity",
				question.getComponent().getClassName());
		assertEquals("呼吸异常", ((ItemSummary) question.getSerializableExtra("InterrogationEntry")).getName());
	}

	@Test
	public void phonePromptShowsAtMostThreeTimes() {
		// Four launches without a ShadowDialog reset: all shown dialogs pile up, and the prompt
		// must appear only on the first three.
		for (int i = 0; i < 4; i++) {
			AppHost.launch(new Intent(AppHost.context(), ChooseMedicalTempletActivity.class));
		}
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals(3, AppHost.context().getSharedPreferences("pets_pref", 0).getInt("mobiledialog_occur_count", 0));
	}

	@Test
	public void questionWithoutPetAddsOneAndIsSubmitted() throws Exception {
		Activity question = answeredQuestion(NOTE, true);
		assertTrue(AppHost.visibleTexts(question).contains("进食情况"));

		question.findViewById(R.id.btn_commit_medical_question).performClick();
		// With no pet stored, submitting opens the add-pet dialog. Its hint numbers the next pet
		// from the current count: 1 here, 2 once a pet exists.
		Dialog addPet = ShadowDialog.getLatestDialog();
		assertEquals("宠物1", ((EditText) addPet.findViewById(R.id.name_edittext)).getHint().toString());
		((EditText) addPet.findViewById(R.id.name_edittext)).setText("小乌");
		addPet.findViewById(R.id.positiveButton).performClick();

		Intent detail = opened(question);
		assertEquals("com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity", detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("needQueryServer", false));
		BlogBean saved = FeedInfoDbHelper.getInstance().getFeedById(detail.getStringExtra("feedid"));
		assertEquals(NOTE, saved.getTitle());
		assertEquals(6, saved.getCid());
		// The stored text is the template name followed by the chosen first options, joined by
		// commas.
		assertEquals("不爱吃东西 1天以内,活跃,不吃东西,完全不吃", saved.getText());
		// One value id per answered item, joined by commas.
		assertEquals("VALUE-1475919110001,VALUE-1475919120001,VALUE-1475919186407,VALUE-1475919130001",
				saved.getInterrogationValueId());
		assertFalse(saved.getSourceId().isEmpty());
		// The pet typed in the dialog is stored for the current user before the question is saved.
		assertEquals("小乌", pets().getPets(BaseApplication.getCurrentUserId()).get(0).getName());
	}

	@Test
	public void questionWithAPetOffersItAndANewArchive() throws Exception {
		PetInfo pet = new PetInfo();
		pet.setUserId(BaseApplication.getCurrentUserId());
		pet.setName("阿龟");
		pets().addPet(BaseApplication.getCurrentUserId(), pet);
		// The pet is settled into the store before the question screen opens, so submit finds it
		// and offers a choice instead of the add dialog.
		AppHost.settle();
		Activity question = answeredQuestion(NOTE, true);

		question.findViewById(R.id.btn_commit_medical_question).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser's neutral button goes to the add dialog, whose hint counts on from the one
		// existing pet.
		chooser.findViewById(R.id.neutralButton).performClick();
		assertEquals("宠物2", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_edittext)).getHint()
				.toString());

		// The add dialog is left unanswered, and a second submit brings the chooser back to pick
		// the existing pet.
		question.findViewById(R.id.btn_commit_medical_question).performClick();
		// The chooser's list has no known id, so it is found by walking the dialog's view tree.
		ListView names = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("阿龟", names.getAdapter().getItem(0));
		names.performItemClick(names.getChildAt(0), 0, 0);

		Intent detail = opened(question);
		BlogBean saved = FeedInfoDbHelper.getInstance().getFeedById(detail.getStringExtra("feedid"));
		// The saved question is linked to the chosen pet's id.
		assertEquals(pet.getPetId(), saved.getPetId());
	}

	@Test
	public void incompleteQuestionsAreRefused() throws Exception {
		syncDictionary();
		Activity question = openQuestion(0);
		View commit = question.findViewById(R.id.btn_commit_medical_question);
		commit.performClick();
		// The checks run in a fixed order, one toast per submit: onset time first (here the items
		// are unanswered), then the note, then the photo, then the note's length.
		assertEquals("请选择\"发病时间\"后再提交问题", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 4; i++) {
			answer(question, i, 0);
		}
		commit.performClick();
		assertEquals("请填写较为详细的基本症状", ShadowToast.getTextOfLatestToast());

		((EditText) question.findViewById(R.id.diseasenote_edit)).setText(NOTE);
		commit.performClick();
		assertEquals(question.getString(R.string.please_commit_photo), ShadowToast.getTextOfLatestToast());

		addPhoto(question);
		((EditText) question.findViewById(R.id.diseasenote_edit)).setText("不吃东西");
		commit.performClick();
		assertEquals("基本症状应不少于25字", ShadowToast.getTextOfLatestToast());
		// openQuestion reset ShadowDialog, so no dialog since then means that no submit got past
		// the checks to the pet step.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void medicalCasesAreListedSearchedAndOpened() {
		// The first launch runs the sync, and the second screen then lists the synced cases.
		AppHost.launch(new Intent(AppHost.context(), MedicalInterrogationActivity.class));
		Activity cases = AppHost.launch(new Intent(AppHost.context(), MedicalInterrogationActivity.class));
		List<String> shown = AppHost.visibleTexts(cases);
		assertTrue(shown.containsAll(names("陆龟腐甲怎么治疗", "水龟白眼病的护理", "龟呼吸道感染的症状")));
		// Only medical cases are listed. A feeding topic must not appear.
		assertFalse(shown.contains("巴西龟多久喂一次"));

		ListView list = (ListView) cases.findViewById(R.id.medical_case_list);
		// The first row of the case list opens the search screen.
		list.getChildAt(0).performClick();
		Activity search = AppHost.follow(cases);
		EditText keyword = (EditText) search.findViewById(R.id.search_edit);
		keyword.setText("喂");
		AppHost.settle();
		// A keyword with no matching case shows the empty view.
		assertTrue(search.findViewById(R.id.search_empty_textview).isShown());
		keyword.setText("腐甲");
		AppHost.settle();
		ListView found = (ListView) search.findViewById(R.id.feed_case_list);
		// This keyword must match exactly one case.
		assertEquals(1, found.getAdapter().getCount());

		found.performItemClick(found.getChildAt(0), 0, 0);
		Activity detail = AppHost.follow(search);
		assertEquals("http://help.service.example:8080/sns/v1/info/case/4",
				shadowOf((WebView) detail.findViewById(R.id.wv_feedinfo_detail)).getLastLoadedUrl());
		// A case opened from search loads its page and hides the button bar.
		assertFalse(detail.findViewById(R.id.btn_lay).isShown());
	}

	/** The screen with every question answered (first option), the note typed and, if asked, one photo. */
	private Activity answeredQuestion(String note, boolean photo) throws Exception {
		syncDictionary();
		Activity question = openQuestion(0);
		// All four items get their first option, as in the validation test.
		for (int i = 0; i < 4; i++) {
			answer(question, i, 0);
		}
		((EditText) question.findViewById(R.id.diseasenote_edit)).setText(note);
		if (photo) {
			addPhoto(question);
		}
		return question;
	}

	/** Opens the template screen and taps a tortoise template, as the user does. */
	private Activity openQuestion(int template) {
		ChooseMedicalTempletActivity templates = (ChooseMedicalTempletActivity) AppHost
				.launch(new Intent(AppHost.context(), ChooseMedicalTempletActivity.class));
		// The phone prompt is closed and ShadowDialog is reset, so getLatestDialog and
		// getShownDialogs afterwards see only the question screen's dialogs.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();
		clickGrid(templates, TestudoFragment.class, template);
		return AppHost.follow(templates);
	}

	/** Taps a question, picks an option in SingleChoiceActivity and hands its result back. */
	private void answer(Activity question, int item, int option) {
		MedicalContentView content = (MedicalContentView) question.findViewById(R.id.medical_container);
		content.getItems().get(item).performClick();
		// The item tap only records the intent. The test launches SingleChoiceActivity itself,
		// then passes that activity's result code and intent back to the question screen as the
		// framework would.
		Intent asked = shadowOf(question).getNextStartedActivity();
		Activity choice = AppHost.launch(asked);
		ListView options = (ListView) choice.findViewById(R.id.single_choice_list);
		options.performItemClick(options.getChildAt(option), option, option);
		shadowOf(question).receiveResult(asked, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		AppHost.settle();
	}

	/** Picks one real photo the way the image chooser returns it. */
	private void addPhoto(Activity question) throws Exception {
		question.findViewById(R.id.add_pic_img).performClick();
		Intent chooser = shadowOf(question).getNextStartedActivity();
		// The chooser is asked to crop to a width of 480.
		assertEquals(480, chooser.getIntExtra("crop_image_w", 0));
		File photo = new File(AppHost.context().getCacheDir(), "ill.jpg");
		// A real 48 by 48 JPEG is written to the cache dir, so the compression run on submit has a
		// readable file.
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getAbsolutePath());
		// The chooser's result lists the picked file paths under the "data" key.
		shadowOf(question).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		assertTrue(question.findViewById(R.id.pic_img_lay1).isShown());
	}

	/** The screen a submit opens: photo compression runs between the requests, so settle until it is asked for. */
	private static Intent opened(Activity question) {
		// peekNextStartedActivity does not remove the intent, so the loop can poll up to ten
		// settles. If nothing was started by then, the result is null.
		for (int i = 0; i < 10 && shadowOf(question).peekNextStartedActivity() == null; i++) {
			AppHost.settle();
		}
		return shadowOf(question).getNextStartedActivity();
	}

	/** Syncs the dictionary and cases the way the main screen does at start. */
	private void syncDictionary() {
		((DiscoverStore) registry(DiscoverStore.class)).queryInterrogationList(BaseApplication.getCurrentUserId(),
				BaseApplication.getToken());
		AppHost.settle();
	}

	private static PetService pets() {
		return (PetService) registry(PetService.class);
	}

	private static Object registry(Class<?> c) {
		// Modules are looked up by their class through LogicRegistry each time this is called.
		return LogicRegistry.initModules(AppHost.context()).getModule(c);
	}

	private static GridView grid(ChooseMedicalTempletActivity templates, Class<?> tab) {
		// The tab's fragment must already be attached. Otherwise the AssertionError names the
		// missing tab class.
		for (android.support.v4.app.Fragment f : templates.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return (GridView) f.getView().findViewById(R.id.choose_medical_grid);
			}
		}
		throw new AssertionError("no " + tab.getSimpleName());
	}

	private static List<String> gridNames(ChooseMedicalTempletActivity templates, Class<?> tab) {
		List<String> names = new ArrayList<String>();
		GridView grid = grid(templates, tab);
		// Only the grid's child views are read, so only the cells laid out on screen are counted.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_templet_name)).getText().toString());
		}
		return names;
	}

	private static void clickGrid(ChooseMedicalTempletActivity templates, Class<?> tab, int position) {
		AdapterView<?> grid = grid(templates, tab);
		// The position is passed as both the position and the row id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static List<String> names(String... names) {
		List<String> list = new ArrayList<String>();
		for (String n : names) {
			list.add(n);
		}
		return list;
	}

	/**
	 * A depth-first search that checks each view before its children and returns the first match,
	 * or null if the tree has none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
