/*
 * Starts product requests and owns the product store that the list callbacks write into. Each load
 * builds a new ProductHttpManager with a callback bound to this object, and that callback reports
 * through notifyWithPayload. Home page and category loads store their goods. Search, detail and
 * category list results reach observers only in the payload.
 */
package com.talvetix.tortoise.items;

import android.content.Context;

import com.talvetix.tortoise.api.product.ProductHttpManager;
import com.talvetix.tortoise.common.database.ProductDbHelper;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;

import java.util.List;

/**
 * Shop Item
 */

public class ItemServiceImpl extends ContentObservable implements ItemService {
    /**
     * Package-private so ItemListRefreshCallback and ItemListSyncCallback can save fetched goods
     * into it.
     */
    ProductDbHelper itemStore;
    private Context context;

    public ItemServiceImpl(Context context) {
        this.context = context;
        itemStore = ProductDbHelper.getInstance();
    }

    @Override
    public void loadProductsByCategory(String category) {
        new ProductHttpManager().getProductListByCategory(category, new ItemListSyncCallback(this));
    }

    @Override
    public void loadHomePage() {
        new ProductHttpManager().getHomePage(new ItemListRefreshCallback(this));
    }

    @Override
    public List<Goods> getProducts() {
        return ProductDbHelper.getInstance().getProducts();
    }

    @Override
    public void loadProductDetail(int id) {
        new ProductHttpManager().getProductDetail(id, new ShopItemCallback(this));
    }

    @Override
    public void loadCategoryList() {
        new ProductHttpManager().getCategoryList(new ItemDetailCallback(this));
    }

    @Override
    public void searchProducts(String q) {
        new ProductHttpManager().searchProduct(q, new ItemListFetchCallback(this));
    }
}
