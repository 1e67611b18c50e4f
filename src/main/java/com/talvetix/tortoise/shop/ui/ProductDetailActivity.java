/*
 * Shows one shop product. onCreate reads the product id from the launching intent, loads an HTML
 * page for it into a WebView, and asks the item and cart services for the product data and the
 * cart. Their replies come back through handleMessage, which stores the product, fills the header
 * views and updates the cart counter. The buy-now sheet is built on demand and reads product for
 * its name, image and price, so it shows real data only after the detail reply has arrived. Clicks
 * on the bottom bar, the back button and the sheet go through onClick, which checks the shop
 * cookie and product id before adding to the cart or checking out.
 */
package com.talvetix.tortoise.shop.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.shop.HorizontalVariableListView.widget.HorizontalVariableListView;
import com.talvetix.tortoise.shop.model.GoodsBean;
import com.talvetix.tortoise.shop.view.PhotoListAdapter;
import com.talvetix.tortoise.shop.view.XListView;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ProductDetailActivity extends BasicActivity implements View.OnClickListener, XListView.OnXListListener {
    /**
     * Taken from the "product_id" extra; 0 means the extra was absent, and the add-to-cart and
     * checkout actions refuse to run while it is 0.
     */
    private int productId;
    /**
     * Null until the detail reply arrives in handleMessage; fillBuyNowDialog skips filling while
     * it is null.
     */
    private GoodsBean product;
    private PhotoListAdapter photoAdapter;
    private List<String> photoUrls;

    private View headView;

    @SuppressWarnings("unused")
    private ImageView detailPager;

    private TextView addToCartButton;
    private TextView buyNowButton;
    private ImageView collectionButton;
    private ImageView cartButton;
    private TextView cartNumView;
    private Boolean collected = false;

    @SuppressWarnings("unused")
	private LinearLayout buyNowLayout;
    /**
     * Views of the buy-now sheet; showBuyNowDialog rebinds them each time it builds a new sheet,
     * so onClick always works on the most recently shown one.
     */
    private EditText quantityEdit;
    private TextView buyNowNameView;
    private ImageView buyNowImage;
    private TextView buyNowPriceView;
    private TextView confirmButton;
    private ImageView cancelButton;
    private ImageView minusButton;
    private ImageView plusButton;
    private View buyNowView;
    private Dialog buyNowDialog;
    private TextView titleView;
    

    private TextView briefView;
    private TextView promotePriceView;
    private TextView marketPriceView;
    private TextView propertyView;
    private TextView categoryView;
    private TextView countDownView;
    private TextView storeNumView;
    private TextView soldNumView;
    private TextView weightView;
    private    XListView detailList;
    /**
     * Last quantity read from the sheet; readQuantity falls back to it when the text field does
     * not hold a valid int, and it carries over from one sheet to the next.
     */
    private int quantity = 1;
    private LinearLayout backButton;
    private LinearLayout basicParamLayout;
    private LinearLayout descLayout;
    private LinearLayout commentLayout;
    private LinearLayout bottomBar;
    private LinearLayout headLayout;
    WebView htmlView;
    HorizontalVariableListView photoList;
    private ItemService productPresenter;
    private PetService cartPresenter;
    View nullView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2_product_detail);
        detailList = (XListView) findViewById(R.id.good_detail_list);
        // Inflated without a parent and added below as the list header, so the header scrolls with
        // the list.
        headView = LayoutInflater.from(this).inflate(R.layout.b2_product_detail_head, null);
        
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(getResources().getString(R.string.gooddetail_product));

        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        
        detailList.addHeaderView(headView);
        // Refresh and load-more are off and the adapter is null, so the list only hosts the header
        // view; onRefresh and onLoadMore are left empty to match.
        detailList.setPullRefreshEnable(false);
        detailList.setPullLoadEnable(false);
		detailList.updateRefreshTime();
		detailList.setXListViewListener(this, 1);
		detailList.setAdapter(null);
		
		photoList = (HorizontalVariableListView) headView.findViewById(R.id.good_detail_photo_list);
		photoAdapter = new PhotoListAdapter(this, photoUrls);
		photoList.bindAdapter(photoAdapter);
		photoList.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
		photoList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		photoList.setGravity(Gravity.CENTER);
		
		headLayout = (LinearLayout) findViewById(R.id.product_detail_head);
        
        briefView = (TextView) headView.findViewById(R.id.good_brief);
        promotePriceView = (TextView) headView.findViewById(R.id.promote_price);
        marketPriceView = (TextView) headView.findViewById(R.id.market_price);
        marketPriceView.getPaint().setAntiAlias(true);
        // Adds the strike-through flag to the existing paint flags rather than replacing them, so
        // the anti-aliasing set just above is kept.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        countDownView = (TextView) headView.findViewById(R.id.count_down);
        propertyView = (TextView) headView.findViewById(R.id.good_property);
        categoryView = (TextView) headView.findViewById(R.id.good_category);
        categoryView.setSingleLine(false);
        basicParamLayout = (LinearLayout) headView.findViewById(R.id.good_basic_parameter);
        descLayout = (LinearLayout) headView.findViewById(R.id.goods_desc);
        commentLayout = (LinearLayout) headView.findViewById(R.id.goods_comment);
        addToCartButton = (TextView) findViewById(R.id.add_to_cart);
        addToCartButton.setOnClickListener(this);
        buyNowButton = (TextView) findViewById(R.id.buy_now);
        buyNowButton.setOnClickListener(this);
        collectionButton = (ImageView) findViewById(R.id.collection_button);
        cartButton = (ImageView) findViewById(R.id.good_detail_shopping_cart);
        cartButton.setOnClickListener(this);
        bottomBar = (LinearLayout) findViewById(R.id.detail_bottombar_lin);
        
        storeNumView = (TextView) findViewById(R.id.good_store_num);
        soldNumView = (TextView) findViewById(R.id.good_sold_num);
        weightView = (TextView) findViewById(R.id.good_weight);
        cartNumView = (TextView) findViewById(R.id.good_detail_shopping_cart_num);
        detailPager = (ImageView) findViewById(R.id.good_detail_pager);
        nullView = findViewById(R.id.productdetail_null);
        htmlView = (WebView) findViewById(R.id.product_html_detail);
        // getIntExtra returns 0 when "product_id" is missing, which the click handlers treat as no
        // product.
        productId = getIntent().getIntExtra("product_id", 0);
        WebSettings settings = htmlView.getSettings();
	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局解析算法
	    settings.setJavaScriptEnabled(true);// 打开js
	    settings.setUseWideViewPort(true);// 使用宽视口
	    settings.setLoadWithOverviewMode(true);// 缩小屏幕以显示全部图片
	    settings.setLoadsImagesAutomatically(true);// 自动加载图片
	    // The page address is the product-page base followed directly by the numeric id, e.g. id
	    // 42 is appended as "42".
	    htmlView.loadUrl(ApiUrls.shopProductsAppUrl + productId);
	    htmlView.setWebViewClient(new ProductDetailWebViewClient(this));
	    htmlView.setWebChromeClient(new ProductDetailChromeClient(this));
	    // Both requests are asynchronous; their results arrive as messages in handleMessage, which
	    // fills the header and the cart counter.
	    productPresenter.loadProductDetail(productId);
        
        cartPresenter.loadCart(0);
    }

    /**
     * Builds a fresh dialog and inflates a new sheet on every call, so the sheet fields always
     * point at the latest one; the window is pinned to the bottom edge with y = 0 and stretched to
     * full width.
     */
    public void showBuyNowDialog(){
        buyNowDialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        	buyNowView = LayoutInflater.from(this).inflate(R.layout.activity_buy_now, null);
        buyNowLayout = (LinearLayout) buyNowView.findViewById(R.id.buy_now_lin);
        buyNowNameView = (TextView) buyNowView.findViewById(R.id.puynow_product_name);
        buyNowImage = (ImageView) buyNowView.findViewById(R.id.puynow_product_img);
        buyNowPriceView = (TextView) buyNowView.findViewById(R.id.puynow_product_price);
        confirmButton = (TextView) buyNowView.findViewById(R.id.buy_now_confirm);
        cancelButton= (ImageView) buyNowView.findViewById(R.id.buy_now_cancel);
        minusButton = (ImageView) buyNowView.findViewById(R.id.buy_now_product_min);
        plusButton  = (ImageView) buyNowView.findViewById(R.id.buy_now_product_sum);
        quantityEdit = (EditText) buyNowView.findViewById(R.id.buy_now_product_editNum);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        buyNowDialog.setContentView(buyNowView);
        Window w = buyNowDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        fillBuyNowDialog();
        buyNowDialog.show();
    }

    @SuppressWarnings("deprecation")
	private void fillBuyNowDialog(){
        if(product != null)
        {
        	buyNowNameView.setText(product.getName());
            ImageLoader.loadImage(this, buyNowImage, ApiUrls.shopRoot + product.getImage(), BaseApplication.listHeadSize);
            buyNowPriceView.setText("\uffe5" + product.getPrice());
        }
    }

    /**
     * Parses the sheet's text field; empty text, non-digits or a value beyond int range such as
     * "3000000000" throw NumberFormatException and the last stored quantity is returned instead,
     * e.g. "abc" with quantity 3 yields 3.
     */
    private int readQuantity() {
        try {
            return Integer.valueOf(quantityEdit.getText().toString());
        } catch (NumberFormatException e) {
            return quantity;
        }
    }

    @Override
    protected void initLogics() {
    	// Both services fetched here are used from onCreate, onResume and onClick.
    	productPresenter = getLogic(ItemService.class);
        cartPresenter = getLogic(PetService.class);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Each case is chosen by the message code the services post, and the payload is cast to
        // the type that case expects.
        switch (msg.what) {
        case -1879048187:
            final Payload<GoodsBean> loadSuccess = (Payload<GoodsBean>) msg.obj;
            // The product is stored before filling so a later buy-now sheet can read it; a null
            // payload leaves the screen unfilled.
            product = loadSuccess.getData();
            if(product != null){
            	fillProductInfo();
            }
            break;
        case 1073741847:
            final Payload<OrderListRespBean> profile = (Payload<OrderListRespBean>) msg.obj;
            final OrderListRespBean cl = profile.getData();
            // The counter shows the number of cart items, not their summed quantities.
            cartNumView.setText(cl.getItems().size() + "");
            break;
        case 1073741845:
            // Closes the progress dialog opened by the add-to-cart click, then reloads the cart so
            // the counter reflects the new item.
            hideProgressDialog();
            Toast.makeText(this, "添加商品成功！", 0).show();
           cartPresenter.loadCart(0);
            break;
        case 1073741844: {
            // Failure only closes the progress dialog and shows a toast; the cart is not reloaded.
            hideProgressDialog();
            Toast.makeText(this, "添加商品失败！", 0).show();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Prefixes each numeric field with its localized label and appends "g" to the weight, e.g.
     * weight 250 becomes label + "250g"; the product's photo list replaces the adapter's photos
     * and the adapter is rebound so the header gallery redraws.
     */
    private void fillProductInfo () {
    	String sellPrice=getResources().getString(R.string.sell_price);
    	String marketPrice=getResources().getString(R.string.market_price);
    	String brStocks=getResources().getString(R.string.brstock);
    	String sold=getResources().getString(R.string.sold);
    	String weight=getResources().getString(R.string.weight);
    	
    	briefView.setText(product.getName());
        promotePriceView.setText("\uffe5" + product.getPrice());
        marketPriceView.setText(marketPrice + product.getMarketPrice());
        storeNumView.setText(brStocks + product.getStock());
        soldNumView.setText(sold + product.getSoldNum());
        weightView.setText(weight + product.getWeight() +"g");
        photoUrls = product.getPhotos();
        photoAdapter.setPhotos(photoUrls);
        photoList.bindAdapter(photoAdapter);
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.buy_now_cancel: {
            // Only the most recently built sheet is dismissed, since the dialog field is replaced
            // on each showBuyNowDialog call.
            buyNowDialog.dismiss();
            break;
        }
        case R.id.buy_now_product_min: {
            // Reads the text first so a hand-typed value is honoured; decrements only above 1, so
            // 2 becomes 1 and 1 stays 1.
            quantity = readQuantity();
            if (quantity > 1) {
                quantityEdit.setText(String.valueOf(--quantity));
            }
            break;
        }
        case R.id.buy_now_product_sum: {
            // No upper bound is applied here; 3 becomes 4.
            quantity = readQuantity();
            quantityEdit.setText(String.valueOf(++quantity));
            break;
        }
        case R.id.buy_now_confirm: {
            // Checkout starts only with a shop cookie and a non-zero product id, passing the id
            // and the parsed quantity; the sheet is not dismissed in either case.
            quantity = readQuantity();
            if (BaseApplication.getShopCookie() != null && productId != 0) {
                Intent buyNowIntent = new Intent(this,CheckOutActivity.class); 
				buyNowIntent.putExtra("goodsId", productId); 
				buyNowIntent.putExtra("goodsNum", quantity); 
				startActivity(buyNowIntent);
            }
            break;
        }
        case R.id.back: {
            finish();
            break;
        }
        case R.id.buy_now: {
            showBuyNowDialog();
            break;
        }
        case R.id.add_to_cart: {
            // Shows the progress dialog that the success or failure message later hides; without a
            // cookie or id nothing is sent and the attempt is only logged.
            if (BaseApplication.getShopCookie() != null && productId != 0) {
                cartPresenter.addGoodsToCart(productId);
                showProgressDialog();
            } else {
            	Logger.error("add_to_cart", "cookie or producrid missed ,cannot add good to card, productId: " + productId);
            }
            break;
        }
        case R.id.good_detail_shopping_cart: {
            // The cart screen opens only when a shop cookie exists; otherwise the tap is ignored.
            if (BaseApplication.getShopCookie() != null) {
                Intent shopCartIntent = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
                startActivity(shopCartIntent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		try {
			// The WebView's onResume is looked up and invoked by name, so a lookup or invocation
			// failure is printed instead of crashing; the cart is then reloaded so returning from
			// the cart or checkout refreshes the counter.
			htmlView.getClass().getMethod("onResume")
					.invoke(htmlView, (Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
        cartPresenter.loadCart(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
			// Mirrors onResume: pauses the WebView by reflection and prints any failure.
			htmlView.getClass().getMethod("onPause")
					.invoke(htmlView, (Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy(); 

        // Detaches the child views before destroy so the WebView releases its resources once the
        // activity is gone.
        if (htmlView != null) {
        	htmlView.removeAllViews();
        	htmlView.destroy();
        }
    }
}
