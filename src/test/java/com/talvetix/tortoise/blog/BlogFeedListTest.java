/*
 * Robolectric tests of the blog feed list and the screens it leads to: pet page, image pager,
 * album and search. Setup saves a login and keeps its token so Sns can post feeds as that user
 * before the list opens. The static helpers feedTexts, openList and pullDown are also used by the
 * detail and publish tests. The first test covers the three ways the list loads data: the initial
 * page, pull-to-refresh for newer feeds, and scrolling to the end for older ones.
 */
package com.talvetix.tortoise.blog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.main.MainScreenTest;
import com.talvetix.tortoise.ui.basic.AlbumActivity;
import com.talvetix.tortoise.ui.basic.ImagePagerActivity;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedListActivity;
import com.talvetix.tortoise.ui.search.SearchActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogFeedListTest {
	private String token;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("blogger");
		token = BaseApplication.getToken();
	}

	static List<String> feedTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter rows whose item is not a BlogBean are skipped, so the result holds only feed
			// texts, in list order.
			if (adapter.getItem(i) instanceof BlogBean) {
				texts.add(((BlogBean) adapter.getItem(i)).getText());
			}
		}
		return texts;
	}

	static BlogFeedListActivity openList() {
		return (BlogFeedListActivity) AppHost.launch(new Intent(AppHost.context(), BlogFeedListActivity.class));
	}

	/** The user's finger pulls the view down and lets go. */
	static void pullDown(View frame) {
		// All events share one down time t, and each event time grows with y, so the gesture reads
		// as one continuous drag.
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// y runs 120, 140, ... 700: 30 move events, dragging the finger 600 pixels below the down
		// point before the release at 700.
		for (int y = 120; y <= 700; y += 20) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	@Test
	public void listShowsTheServersFeedsPullsNewOnesAndLoadsOlderOnesAtTheEnd() throws Exception {
		// 25 feeds against a first page of 20: the list must show 20, newest first, so "日志25"
		// leads and the oldest five wait for the next page.
		for (int i = 1; i <= 25; i++) {
			Sns.post(token, "日志" + i, null);
		}
		BlogFeedListActivity screen = openList();
		ListView list = (ListView) screen.findViewById(R.id.sns_facebook_list);
		List<String> texts = feedTexts(list);
		assertEquals(20, texts.size());
		assertEquals("日志25", texts.get(0));
		assertTrue(AppHost.visibleTexts(screen).contains("日志25"));

		Sns.post(token, "新日志", null);
		PtrFrameLayout frame = (PtrFrameLayout) screen.findViewById(R.id.load_more_list_view_ptr_frame);
		pullDown(frame);
		AppHost.settle();
		assertEquals(Arrays.asList("新日志", "日志25"), feedTexts(list).subList(0, 2));
		// A top of 0 shows that the pulled content has returned to its place after the refresh
		// ended.
		assertEquals(0, frame.getContentView().getTop());

		// Scrolls until the last row is visible, capped at 100 steps so the loop cannot run
		// forever; reaching the end is what loads the older page.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(200);
		}
		AppHost.settle();
		texts = feedTexts(list);
		// 26 is the 25 original feeds plus the one pulled in, so the oldest feed "日志1" ends up at
		// index 25.
		assertEquals(26, texts.size());
		assertEquals("日志1", texts.get(25));
	}

	@Test
	public void tappedPhotoAndPetOpenTheirScreens() throws Exception {
		// A pet is created at the server first, so the post carries it and its row shows the pet's
		// avatar.
		String petId = Sns.call(token, "POST", "pet/add", "{\"petName\":\"小黑\"}").getString("petId");
		Sns.post(token, "有图", "7001.jpg,7002.jpg", petId);
		BlogFeedListActivity screen = openList();
		View item = ((ListView) screen.findViewById(R.id.sns_facebook_list)).getChildAt(0);
		// Tapping the avatar of a post about the user's own pet opens the pet screen with
		// isFriendPet false.
		item.findViewById(R.id.sns_head).performClick();
		Intent pet = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.VIEWPET", pet.getAction());
		assertEquals(false, pet.getBooleanExtra("isFriendPet", true));

		ViewGroup grid = (ViewGroup) item.findViewById(R.id.sns_photo_gridView);
		// The second photo is tapped. The pager receives every image id in order, and it must open
		// on index 1 of its 2 pages.
		grid.getChildAt(1).findViewById(R.id.photo_iv).performClick();
		Intent started = shadowOf(screen).peekNextStartedActivity();
		assertArrayEquals(new String[] {"7001.jpg", "7002.jpg"}, started.getStringArrayExtra("images"));
		ImagePagerActivity pager = (ImagePagerActivity) AppHost.follow(screen);
		ViewPager pages = (ViewPager) pager.findViewById(R.id.view_pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
	}

	@Test
	public void albumPagesThroughItsImages() throws Exception {
		AlbumActivity.ImageListArgs args = new AlbumActivity.ImageListArgs();
		args.images = Arrays.asList("7001.jpg", "7002.jpg", "7003.jpg");
		args.index = 2;
		for (String image : args.images) {
			// Each image is stored under its full URL before launch, and the album's image views
			// are then expected to hold bitmaps.
			MainScreenTest.storeImage("http://image-host.example/" + image);
		}
		AlbumActivity album = (AlbumActivity) AppHost.launch(
				new Intent(AppHost.context(), AlbumActivity.class).putExtra("image_list", args));
		ViewPager pages = (ViewPager) album.findViewById(R.id.img_bigicon);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(2, pages.getCurrentItem());
		// Opened on the last of three pages, ViewPager's default offscreen limit of one page keeps
		// only the current page and its left neighbour: 2 children.
		assertEquals(2, pages.getChildCount());
		for (int i = 0; i < pages.getChildCount(); i++) {
			ImageView image = (ImageView) pages.getChildAt(i).findViewById(R.id.iv_big_image);
			assertTrue(image.getDrawable() instanceof BitmapDrawable);
		}

		// an empty entry before the chosen one is dropped, and the chosen image still opens
		args.images = Arrays.asList("", "7001.jpg", "7002.jpg");
		// Dropping the empty first entry leaves two images, so the chosen index 2 becomes page 1.
		args.index = 2;
		album = (AlbumActivity) AppHost.launch(new Intent(AppHost.context(), AlbumActivity.class).putExtra("image_list", args));
		assertEquals(1, ((ViewPager) album.findViewById(R.id.img_bigicon)).getCurrentItem());
		// an index past the list closes the album
		args.index = 3;
		assertTrue(AppHost.launch(new Intent(AppHost.context(), AlbumActivity.class).putExtra("image_list", args)).isFinishing());
	}

	@Test
	public void searchScreenOpens() {
		SearchActivity search = (SearchActivity) AppHost.launch(new Intent(AppHost.context(), SearchActivity.class));
		assertEquals(false, search.isFinishing());
	}
}
