package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.model.Goods;

import java.util.List;

/**
 * Loaders return nothing and finish later. getProducts reads whatever an earlier load has stored.
 */
public interface ItemService {

    void loadProductDetail(int id);

    void loadProductsByCategory(String category);

    void loadHomePage();

    List<Goods> getProducts();

    void searchProducts(String searchKeyword);

    void loadCategoryList();

}
