/*
 * Checks the product catalogue screens: the product grid, the category chooser, search, and a
 * product's detail page. Most tests first run the main screen's start-up syncs, which load the
 * home products and the categories into the app, and then open the product list. Opening a product
 * or a category goes through intents that Robolectric records. Those intents are either read back
 * or fed to the list screen with `receiveResult`, so the list's reaction to a chosen category can
 * be checked without a real back stack. Setup borrows the sign-in of `CartCheckoutTest`.
 */
package com.talvetix.tortoise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.shop.ui.ProductCategoryChoiceActivity;
import com.talvetix.tortoise.shop.ui.ProductDetailActivity;
import com.talvetix.tortoise.shop.ui.ProductListActivity;
import com.talvetix.tortoise.shop.ui.ProductSearchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		CartCheckoutTest.signIn();
	}

	/** The start-up syncs of the main screen (MainActivity.initData): home products and categories. */
	static void mainScreenSyncs() {
		// Both loads are queued and then settled together, so the list screen opened afterwards
		// finds the data already in place.
		ItemService items = (ItemService) LogicRegistry.initModules(AppHost.context()).getModule(ItemService.class);
		items.loadHomePage();
		items.loadCategoryList();
		AppHost.settle();
	}

	static ProductListActivity openProductList() {
		return (ProductListActivity) AppHost.launch(new Intent(AppHost.context(), ProductListActivity.class));
	}

	static GridView grid(Activity list) {
		return (GridView) list.findViewById(R.id.goods_gridview);
	}

	@Test
	public void homeProductsFillTheGridAndOpenTheirDetail() {
		mainScreenSyncs();
		ProductListActivity list = openProductList();

		// The home page gives eight products, and each one becomes a grid tile.
		assertEquals(8, grid(list).getAdapter().getCount());
		List<String> texts = AppHost.visibleTexts(list);
		assertTrue(texts.toString(), texts.contains("龟用虾干 200g"));
		assertTrue(texts.toString(), texts.contains("￥19.9"));

		// Tile position 3 opens the detail of the product with id 4.
		grid(list).performItemClick(null, 3, 3);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("product_id", 0));
	}

	@Test
	public void aLeafCategoryFiltersTheListAndAllProductsComeBack() {
		mainScreenSyncs();
		ProductListActivity list = openProductList();
		list.findViewById(R.id.choice_category_lay).performClick();
		// The chooser is started for a result, and the same recorded intent is reused below to
		// deliver that result back to the list.
		Intent pick = shadowOf(list).getNextStartedActivity();

		ProductCategoryChoiceActivity chooser = (ProductCategoryChoiceActivity) AppHost.launch(pick);
		assertTrue(AppHost.visibleTexts(chooser).containsAll(java.util.Arrays.asList("龟粮", "饲养用品", "药品保健")));
		clickCategory(chooser, "龟粮");
		// Picking a category that has subcategories leaves the chooser open and shows its
		// children.
		assertFalse(chooser.isFinishing());
		clickCategory(chooser, "水龟粮");
		assertTrue(chooser.isFinishing());
		// Picking the leaf category ends the chooser with its id, 12, in the result.
		assertEquals("12", shadowOf(chooser).getResultIntent().getStringExtra("categoryID"));

		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		AppHost.settle();
		// Filtered to category 12, the grid holds two products.
		assertEquals(2, grid(list).getAdapter().getCount());
		// The dialog opened by the reload is closed again once the filtered list has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppHost.visibleTexts(list).contains("水龟浮水粮 300g"));

		ProductCategoryChoiceActivity again = (ProductCategoryChoiceActivity) AppHost.launch(pick);
		// Leaving through the back control returns a result that brings back all eight products.
		again.findViewById(R.id.category_back).performClick();
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		AppHost.settle();
		assertEquals(8, grid(list).getAdapter().getCount());
	}

	private static void clickCategory(ProductCategoryChoiceActivity chooser, String name) {
		ListView categories = (ListView) chooser.findViewById(R.id.category_list);
		// Searches the activity's `categories` field rather than the screen, because the list
		// row's position must match the index of the category clicked.
		for (int i = 0; i < chooser.categories.size(); i++) {
			if (chooser.categories.get(i).getName().equals(name)) {
				categories.performItemClick(null, i, i);
				AppHost.settle();
				return;
			}
		}
		// Fails the test when the chooser does not list the named category.
		throw new AssertionError("no category " + name);
	}

	@Test
	public void searchShowsMatchesOrTheEmptyText() {
		ProductSearchActivity search = (ProductSearchActivity) AppHost.launch(
				new Intent(AppHost.context(), ProductSearchActivity.class));
		EditText word = (EditText) search.findViewById(R.id.search_edit);
		ListView results = (ListView) search.findViewById(R.id.feed_case_list);

		// The whole phrase matches no product name, and the list's empty text is shown.
		word.setText("龟粮");
		AppHost.settle();
		assertEquals(0, results.getAdapter().getCount());
		assertTrue(search.findViewById(R.id.search_empty_textview).isShown());

		// Only the single character occurs in three product names.
		word.setText("粮");
		AppHost.settle();
		assertEquals(3, results.getAdapter().getCount());
		assertFalse(search.findViewById(R.id.search_empty_textview).isShown());
		assertTrue(AppHost.visibleTexts(search).contains("陆龟成长粮 500g"));

		results.performItemClick(null, 2, 2);
		// Result position 2 opens the product with id 3.
		assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("product_id", 0));
	}

	@Test
	public void productDetailShowsTheProductAndLoadsItsPage() {
		Intent intent = new Intent(AppHost.context(), ProductDetailActivity.class).putExtra("product_id", 4);
		ProductDetailActivity detail = (ProductDetailActivity) AppHost.launch(intent);

		List<String> texts = AppHost.visibleTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("龟用虾干 200g", "￥19.9",
				"市场价：￥22.0", "库存：80", "已售：210", "重量：220g")));
		ViewGroup photos = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.good_detail_photo_list)).getChildAt(0);
		// This product has one photo in the photo strip.
		assertEquals(1, photos.getChildCount());
		WebView page = (WebView) detail.findViewById(R.id.product_html_detail);
		// The web view loads the shop page URL with the product id appended and is shown.
		assertEquals(ApiUrls.shopProductsAppUrl + 4, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
	}
}
