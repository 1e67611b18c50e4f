/*
 * Product search screen. It builds the search box, the clear and search buttons, and a result list
 * backed by GoodsGridAdapter, and sends keywords to ItemService through search(). The text
 * watcher, editor-action and item-click listener classes all receive this activity. handleMessage
 * swaps in a new product list when a Goods payload arrives, and shows the empty text when that
 * list is empty or when the other handled case arrives.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.shop.view.GoodsGridAdapter;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends BasicActivity implements View.OnClickListener {
    EditText searchEdit;
    ImageView clearButton;
    private ListView resultList;
    GoodsGridAdapter resultAdapter;
    private Button searchButton;
    private TextView emptyText;
    private ItemService searchPresenter;
    String keyword;
    /**
     * Starts as an empty list so the adapter has data before any reply. handleMessage replaces the
     * reference, not the contents of this list.
     */
    public List<Goods> products = new ArrayList<Goods>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feeding_info_search);

        initViews();
    }

    private void initViews() {

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new ProductSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new ProductSearchEditorActionListener(this));
        clearButton = (ImageView) findViewById(R.id.clear_search_img);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.feed_case_list);
        emptyText = (TextView) findViewById(R.id.search_empty_textview);
        emptyText.setVisibility(View.GONE);

        resultAdapter = new GoodsGridAdapter(this, products);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new ProductSearchItemClickListener(this));
    }

    /**
     * Reads searchPresenter, so initPresenter must have run first. The call's reply is not read
     * here.
     */
    void search(String word) {
        searchPresenter.searchProducts(word);
    }

    @Override
    protected void initPresenter() {
        this.searchPresenter = getPresenter(ItemService.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The search button closes the screen just as back does; the keyword search itself
            // goes through search().
            case R.id.search_btn:
                finish();
                break;
            case R.id.clear_search_img:
                // Clearing goes through the EditText, so the attached text watcher also sees the
                // change to empty text.
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1879048183:
                Logger.info("ProductSearchActivity", "关键字搜索商品---成功");
                Payload request = (Payload) msg.obj;
                // The field now refers to the reply list, and the same list is handed to the
                // adapter below.
                products = (List<Goods>) request.getValue();
                if (products.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                resultAdapter.setItems(products);
                resultAdapter.notifyDataSetChanged();
                break;
            case -1879048182:
                Logger.warning("ProductSearchActivity", "关键字搜索商品---错误");
                // In this case the empty text appears, but the adapter keeps whatever results it
                // showed before.
                emptyText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
