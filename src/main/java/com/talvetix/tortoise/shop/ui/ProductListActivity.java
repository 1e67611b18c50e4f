/*
 * Shows the shop's product list with an auto-scrolling banner on top. onCreate wires one
 * GoodsGridAdapter over the shared productList to both the list view and the two-column grid,
 * requests the cart and starts ProductListLoader on a new thread. Service replies come back
 * through handleMessage: banner data goes to showBanners, the cart reply updates the counter, and
 * a list-success message starts another load and stops the list's indicators. Choosing a category
 * returns through onActivityResult, which reloads by category or the home page. The banner pager
 * reports a huge page count and maps each page back to a banner with a modulo.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BannerItem;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.setup.SetupContract;
import com.talvetix.tortoise.shop.view.GoodsGridAdapter;
import com.talvetix.tortoise.shop.view.XListView;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.basic.autoscrollviewpager.AutoScrollViewPager;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BasicActivity implements View.OnClickListener, XListView.OnXListListener {
	private LinearLayout searchLayout;
	private LinearLayout categoryLayout;
	private LinearLayout backButton;
	private TextView titleView;
	
	View emptyView;
	XListView listView;
	GridView gridView;
	
	GoodsGridAdapter gridAdapter;
	

	private ImageView[] dotViews;
	private LinearLayout dotGroup;
	private BannerPagerAdapter bannerAdapter;
	AutoScrollViewPager bannerPager;
	private TextView cartNumView;
	private ImageView cartButton;
	ItemService productPresenter;
	private PetService cartPresenter;
	private SetupContract categoryPresenter;
	
	private String categoryId;
	/**
	 * Shared by reference with the grid adapter, so the list and the grid both show whatever this
	 * list holds.
	 */
	public List<Goods> productList = new ArrayList<Goods>();

	Handler handler = new ProductListHandler(this);

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Highlights the dot for the selected page modulo the dot count and blurs the rest;
			// e.g. with 3 dots, page 1501 lights dot 1.
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[position % dotViews.length].setBackgroundResource(R.drawable.banner_dian_focus);
				if ((position % dotViews.length) != i) {
					dotViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	class BannerPagerAdapter extends PagerAdapter {
		final ProductListActivity activity = ProductListActivity.this;
		private List<BannerItem> banners;

		public BannerPagerAdapter(List<BannerItem> banners) {
			// A null list becomes an empty one so setBanners can clear and fill it; a given list
			// is kept by reference and is emptied by later setBanners calls.
			if (banners == null) {
				this.banners = new ArrayList<BannerItem>();
			} else {
				this.banners = banners;
			}
		}

		/**
		 * Copies into the held list in place and notifies the pager, so the same adapter instance
		 * keeps serving after a banner refresh.
		 */
		public void setBanners(List<BannerItem> banners) {
			this.banners.clear();
			this.banners.addAll(banners);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Exactly one banner gives a count of 1 so the pager does not wrap; any other size
			// reports Integer.MAX_VALUE so paging appears endless and instantiateItem maps each
			// position back with a modulo.
			return banners.size() != 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough; destroyItem removes that same view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int arg1, Object object) {
			ViewPager pager = ((ViewPager) view);
			pager.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = new ImageView(ProductListActivity.this);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			// The banner's images field holds comma-separated names and only the first is shown;
			// e.g. position 7 with 3 banners reads banner 1.
			String imageArrays[] = banners.get(position % banners.size()).getImages().split(",");
			String imageUrl = "http://media.example/" + imageArrays[0];
			ImageLoader.loadImage(ProductListActivity.this, imageView, imageUrl, BaseApplication.listHeadSize);
			((ViewPager) container).addView(imageView);
			// 设置轮播图片的点击监听事件
			imageView.setOnClickListener(new ProductListRetryListener(this));
			return imageView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.b1_product_list);
	    titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(getResources().getString(R.string.goodlist_product));
        titleView.setVisibility(View.GONE);
        searchLayout = (LinearLayout) findViewById(R.id.search_linear);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(this);

		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		categoryLayout = (LinearLayout) findViewById(R.id.choice_category_lay);
		categoryLayout.setVisibility(View.VISIBLE);
		categoryLayout.setOnClickListener(this);
		
		cartButton = (ImageView) findViewById(R.id.good_list_shopping_cart);
		cartButton.setOnClickListener(this);
		cartNumView = (TextView) findViewById(R.id.good_list_shopping_cart_num);
		
		emptyView = findViewById(R.id.null_pager);
		listView = (XListView) findViewById(R.id.goods_listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.updateRefreshTime();
		listView.setXListViewListener(this, 1);
		gridView = (GridView) findViewById(R.id.goods_gridview);
		// Both views share gridAdapter; the grid gets two columns while the list view shows the
		// same items with its own click listener.
		gridView.setNumColumns(2);
		gridAdapter = new GoodsGridAdapter(this, productList);
		listView.setAdapter(gridAdapter);
		listView.setOnItemClickListener(new ProductListItemClickListener(this));
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ProductGridItemClickListener(this));
		
		bannerPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
		dotGroup = (LinearLayout) findViewById(R.id.point_viewGroup);

		// Both results arrive later: the cart through handleMessage and the products through the
		// loader thread started by loadProducts.
		cartPresenter.loadCart(0);
		loadProducts();
	}
	
	@Override
    protected void initLogics() {
		productPresenter = getLogic(ItemService.class);
		cartPresenter = getLogic(PetService.class);
		categoryPresenter = getLogic(SetupContract.class);
    }
	
	/** Closes the progress dialog that a category choice opened. */
	void onLoadComplete() {
		hideProgressDialog();
	}

	/**
	 * Each call starts a new thread running ProductListLoader; nothing here waits for or stops an
	 * earlier load.
	 */
	private void loadProducts() {
		new Thread(new ProductListLoader(this)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.good_list_shopping_cart: {
            // Without a shop cookie the cart screen is not opened and a failure toast is shown
            // instead.
            if (BaseApplication.getShopCookie() != null) {
                Intent i = new Intent(this, ShoppingCartActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(this, "获取购物车失败", 0).show();
            }
            break;
        }
		case R.id.search_linear: {
			Intent inent=new Intent(this,ProductSearchActivity.class);
			startActivity(inent);
			break;
		}
		case R.id.choice_category_lay: {
			Intent inent=new Intent(this,ProductCategoryChoiceActivity.class);
			// Request code 1 is the one onActivityResult checks before reading the chosen
			// category.
			startActivityForResult(inent,1);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		}
		default:
			break;
		}

	}
	
	@Override
	public void onRefresh(int id) {
		Logger.info("listlog", "onRefresh id:" + id);
		productPresenter.loadHomePage();
	}


	@Override
	public void onLoadMore(int id) {
		Logger.info("listlog", "onLoadMore id:" + id);
	}

	@Override
	protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 268435460:
            Payload<List<BannerItem>> loadBanners = (Payload<List<BannerItem>>) msg.obj;
            showBanners(loadBanners.getData());
            break;
        case 268435461:
            Toast.makeText(getApplicationContext(), "获取活动失败", Toast.LENGTH_SHORT).show();
            break;
        case 1073741847:
            final Payload<OrderListRespBean> profile = (Payload<OrderListRespBean>) msg.obj;
            final OrderListRespBean cl = profile.getData();
            // A reply without an item list leaves the counter unchanged.
            if (cl.getItems() != null) {
                cartNumView.setText(cl.getItems().size() + "");
            }
            break;
        case -1879048190:
            Logger.info("pr", "get List error!!");
            break;
        case -1879048191:
            Logger.info("pr", "get List success!!");
            // Starts another background load, then ends the list's refresh and load-more
            // indicators and stamps the refresh time.
            loadProducts();
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
            break;
        }

    }

	@Override
    protected void onResume() {
        super.onResume();
        cartPresenter.loadCart(0);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null categoryID extra means no category was picked and falls back to the home page;
        // the progress dialog is shown in both cases.
        if(requestCode==1 && data!=null){
            categoryId=data.getStringExtra("categoryID");
            showProgressDialog();
            if(categoryId!=null){
            	productPresenter.loadProductsByCategory(categoryId);
            }
            else{
            	productPresenter.loadHomePage();
            }
        }
        
    }

	
	/**
	 * Keeps only banners whose type equals 1; null or empty input, or no matching item, leaves the
	 * current banners untouched. The first batch builds the adapter; later batches clear and
	 * recreate the dots, swap the adapter contents and jump without animation to page 500 × count.
	 */
	private void showBanners(List<BannerItem> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        List<BannerItem> startBanners = new ArrayList<BannerItem>();
        for (BannerItem b : banners) {
            if (b.getType() == 1) {
                startBanners.add(b);
            }
        }
        if (!startBanners.isEmpty()) {
            if (bannerAdapter == null) {
                setupBanners(startBanners);
            } else {
                dotGroup.removeAllViews();
                createDots(startBanners.size());
                bannerAdapter.setBanners(startBanners);
                bannerPager.setCurrentItem(500 * startBanners.size(), false);
            }
        }
    }
	
	
	/**
	 * Starts at page 500 × count so there is room to swipe backwards and the page maps to banner
	 * 0, e.g. 3 banners start at 1500 and 1500 % 3 = 0, matching the first dot that createDots
	 * focuses.
	 */
	private void setupBanners(List<BannerItem> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        createDots(banners.size());
        bannerAdapter = new BannerPagerAdapter(banners);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(500 * banners.size());
        bannerPager.setScrollFactor(5.0);
        bannerPager.setInterval(4000L);
        bannerPager.setOnPageChangeListener(new PageChangeListener());
        bannerPager.setTouchMode(1);
        bannerPager.setOnTouchListener(new ProductListTouchListener(this));
    }
	
	/**
	 * Replaces dotViews with a new array of num dots, each with the point margin on both sides,
	 * the first focused and the rest blurred; it appends to dotGroup, so a banner refresh must
	 * empty the group first, as showBanners does.
	 */
	private void createDots(int num) {
        int marginPx = getResources().getDimensionPixelSize(R.dimen.point_marin);
        dotViews = new ImageView[num];
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(marginPx, 0, marginPx, 0);
            imageView.setLayoutParams(lp);
            dotViews[i] = imageView;
            if (i == 0) {
                // 默认选中的是第一个图片
                dotViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            dotGroup.addView(dotViews[i]);
        }
    }
}
