/*
 * Drives the new-journal screen of a pet's archive end to end under Robolectric. setUp signs in,
 * syncs the journal question dictionary and adds one pet at the server. Each test then opens the
 * archive from the pet list and the journal screen from the archive. Questions are answered
 * through a single-choice screen started for a result, whose answer is handed back with
 * receiveResult, and the photo comes back the same way from the image chooser. Results are checked
 * on the server's feed list and, when the post succeeds, on the archive's list of journals.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.journal.JournalContentView;
import com.talvetix.tortoise.ui.journal.JournalItem;
import com.talvetix.tortoise.ui.journal.NewPetJournalActivity;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetJournalTest {
	private String pet;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("journal");
		// the journal dictionary the main screen syncs
		module(DiscoverStore.class).queryJournalList(BaseApplication.getToken());
		// Settle runs the queued dictionary query before the pet is added, so the questions are in
		// place when a journal screen opens.
		AppHost.settle();
		// The pet is made through the sns helper rather than the UI; its id is kept so the posted
		// feed's petId can be compared with it.
		pet = serverPet("阿苏", 1);
	}

	/** The pet's archive, as the pet list opens it. */
	private static Activity openArchive() {
		Activity list = AppHost.launch(new Intent(AppHost.context(), PetArchivesActivity.class));
		// Position 0 is the pet that setUp added.
		clickItem(list.findViewById(R.id.pets_grid), 0);
		return next();
	}

	/** "新建日志" on the archive's journal tab. */
	private static Activity openJournal() {
		Activity archive = openArchive();
		click(archive, R.id.btn_add_feed);
		Activity journal = next();
		assertTrue(journal instanceof NewPetJournalActivity);
		return journal;
	}

	/**
	 * Reads the question titles in display order from each item's answer title, so a test can see
	 * which questions an answer reveals.
	 */
	private static List<String> questions(Activity journal) {
		List<String> titles = new ArrayList<String>();
		for (JournalItem item : ((JournalContentView) journal.findViewById(R.id.journal_container)).getItems()) {
			titles.add(item.getAnswer().getTitle());
		}
		return titles;
	}

	/** Taps a question and picks one of its answers on the choice screen. */
	private static void choose(Activity journal, int question, int option) {
		((JournalContentView) journal.findViewById(R.id.journal_container)).getItems().get(question).performClick();
		// The tap starts the choice screen for a result. The request is taken from the journal's
		// shadow and launched by hand so its list can be clicked, and answer() then returns that
		// screen's result code and intent to the journal.
		IntentForResult request = shadowOf(journal).getNextStartedActivityForResult();
		Activity choices = AppHost.launch(request.intent);
		clickItem((ListView) choices.findViewById(R.id.single_choice_list), option);
		answer(journal, request, choices);
	}

	/**
	 * The add-picture tap starts the image chooser for a result; the reply is a real 24x24 PNG in
	 * the cache dir, delivered with RESULT_OK and then settled.
	 */
	private static void addPhoto(Activity journal) throws Exception {
		click(journal, R.id.add_pic_img);
		IntentForResult request = shadowOf(journal).getNextStartedActivityForResult();
		shadowOf(journal).receiveResult(request.intent, Activity.RESULT_OK, chosenImage("journal.png"));
		AppHost.settle();
	}

	@Test
	public void newJournalAnswersTheQuestionsUploadsThePhotoAndPosts() throws Exception {
		Activity journal = openJournal();
		assertEquals(List.of("进食情况", "排便情况", "今天晒背了吗"), questions(journal));
		choose(journal, 0, 0);
		choose(journal, 1, 0);
		choose(journal, 2, 1); // 没晒: the following question changes
		// Option 1 on the third question adds a fourth question, so four titles now show and the
		// next choose uses index 3.
		assertEquals(List.of("进食情况", "排便情况", "今天晒背了吗", "没晒背的原因"), questions(journal));
		choose(journal, 3, 0);
		((EditText) journal.findViewById(R.id.diseasenote_edit)).setText("今天阴天没有晒背，在室内吃了很多菜叶，精神很好，排便也正常。");
		addPhoto(journal);
		click(journal, R.id.btn_commit_medical_question);

		// A successful commit opens the question detail screen for the new feed and finishes the
		// journal screen.
		Intent opened = shadowOf(journal).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(journal.isFinishing());
		// The feed is read back from the server list for cid 1, the cid the pet was added with,
		// and the first entry is taken as the new one.
		JSONObject feed = sns("POST", "v1/feed/list", new JSONObject().put("cid", 1)).getJSONArray("infos").getJSONObject(0);
		assertEquals(feed.getString("feedId"), opened.getStringExtra("feedid"));
		assertEquals(pet, feed.getString("petId"));
		// Answers and question names are both stored comma-joined in question order, so the two
		// strings line up entry by entry.
		assertEquals("吃得很好,正常,没晒,天气不好", feed.getString("interrogationValueData"));
		assertEquals("进食情况,排便情况,今天晒背了吗,没晒背的原因", feed.getString("nodeName"));
		// sourceId is the image host's key for the uploaded photo; a non-null body shows that the
		// upload took place.
		assertNotNull(media(feed.getString("sourceId")));

		// Reopening the archive lists exactly one journal, and its row shows the third answer in
		// six_textView.
		ListView journals = openArchive().findViewById(R.id.pet_detail_list);
		assertEquals(1, journals.getAdapter().getCount());
		View row = journals.getAdapter().getView(0, null, journals);
		assertEquals("没晒", ((TextView) row.findViewById(R.id.six_textView)).getText().toString());
	}

	@Test
	public void newJournalRefusesUnansweredQuestionsNoNoteNoPhotoAndAShortNote() throws Exception {
		Activity journal = openJournal();
		// The commit checks run in a fixed order: the first unanswered question (named in the
		// toast), then an empty note, then no photo, then a note under 25 characters.
		click(journal, R.id.btn_commit_medical_question);
		assertEquals("请选择\"进食情况\"后再提交问题", ShadowToast.getTextOfLatestToast());
		choose(journal, 0, 0);
		choose(journal, 1, 0);
		choose(journal, 2, 0);
		choose(journal, 3, 0);
		click(journal, R.id.btn_commit_medical_question);
		assertEquals("还是说点什么吧", ShadowToast.getTextOfLatestToast());
		EditText note = journal.findViewById(R.id.diseasenote_edit);
		// Seven characters are enough to pass the empty-note check, but later they trip the
		// 25-character minimum.
		note.setText("今天吃得不错。");
		click(journal, R.id.btn_commit_medical_question);
		assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
		addPhoto(journal);
		click(journal, R.id.btn_commit_medical_question);
		assertEquals("不少于25字", ShadowToast.getTextOfLatestToast());
		assertFalse(journal.isFinishing());
		// After every refusal, the server's feed list is still empty.
		assertEquals(0, sns("POST", "v1/feed/list", new JSONObject()).getJSONArray("infos").length());
	}
}
