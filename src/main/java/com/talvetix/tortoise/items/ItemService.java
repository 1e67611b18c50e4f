package com.talvetix.tortoise.items;

import com.talvetix.tortoise.common.model.Goods;

import java.util.List;

/**
 * Loaders return nothing and finish later. getItems reads whatever an earlier load has stored.
 */
public interface ItemService {

    void loadShopItem(int id);

    void syncItems(String category);

    void refreshItems();

    List<Goods> getItems();

    void fetchItems(String searchKeyword);

    void loadItemDetail();

}
