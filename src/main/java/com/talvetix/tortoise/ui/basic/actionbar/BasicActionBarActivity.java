/*
 * Provides a base screen with a custom action bar, up to three menu icon buttons and a search bar,
 * and inflates each subclass's own content layout into it. onCreate sets the frame layout, looks
 * up and wires the bar views, builds the menu, then inflates getContentLayoutResId() into the
 * content container, so the views exist before refreshMenu runs. Every click on the bar arrives in
 * onClick, which sends back presses to closeActivity and menu taps to onMenuItemClick, using the
 * item id stored in the button's tag. Subclasses change the behaviour by overriding
 * getVisibleMenuCount, onMenuItemClick, closeActivity and onSearchCancelled.
 */
package com.talvetix.tortoise.ui.basic.actionbar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.basic.listview.SelectionAdapter;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;

public abstract class BasicActionBarActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Root view of the bar; refreshMenu looks up the menu separators beneath it.
     */
    protected View actionBar;

    private View backContainer;

    private ImageView backButton;

    private ImageView logo;

    private TextView title;

    private View menuContainer;

    private ImageView menuButton1;

    private ImageView menuButton2;

    private ImageView menuButton3;

    /**
     * Reused list of menu entries. Each refreshMenu call empties it, and then the
     * getVisibleMenuCount override that receives the list may fill it.
     */
    private ArrayList<ActionBarItem> menuItems;

    private ImageView cancelButton;

    private View searchRightIcon;

    private View searchBar;

    private ImageView searchLogo;

    private LinearLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass setContentView directly with the frame layout, which must contain
        // the action bar, search bar and content_container ids looked up below.
        super.setContentView(getLayoutResId());
        initViews();
        // Must follow initViews because refreshMenu reads menuContainer, the three buttons and
        // actionBar.
        refreshMenu();
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content is inflated without a parent and then added with MATCH_PARENT in both
        // directions, so any size declared on the content layout's root element is replaced.
        View view = inflater.inflate(getContentLayoutResId(), null);
        contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int getLayoutResId() {
        return R.layout.basic_action_bar;
    }

    /**
     * Caches the bar and search views. Registers this activity as the click listener on every view
     * that onClick handles: both back containers, the three menu buttons, the cancel button and
     * the search right icon.
     */
    private void initViews() {
        actionBar = findViewById(R.id.actionbar);
        backContainer = findViewById(R.id.actionbar_back_container);
        logo = (ImageView) findViewById(R.id.actionbar_logo);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backContainer.setOnClickListener(this);
        title = (TextView) findViewById(R.id.actionbar_title);
        menuContainer = findViewById(R.id.actionbar_menu_container);
        menuButton1 = (ImageView) findViewById(R.id.actionbar_menu_1);
        menuButton2 = (ImageView) findViewById(R.id.actionbar_menu_2);
        menuButton3 = (ImageView) findViewById(R.id.actionbar_menu_3);
        menuButton1.setOnClickListener(this);
        menuButton2.setOnClickListener(this);
        menuButton3.setOnClickListener(this);
        
        View searchBack =  findViewById(R.id.searchbar_back_container);
        searchBack.setOnClickListener(this);
        
        searchRightIcon = findViewById(R.id.search_right_icon);
        searchRightIcon.setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchLogo = (ImageView)findViewById(R.id.searchbar_logo);
        cancelButton = (ImageView)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        
        
    }

    protected final void refreshMenu() {
        if (menuItems == null)
            menuItems = new ArrayList<ActionBarItem>();
        // The list is emptied and then handed to getVisibleMenuCount, and numTotal is read only
        // after that call. An override that adds items to the list therefore decides what is
        // shown; the default override adds none.
        menuItems.clear();
        int numVisible = getVisibleMenuCount(menuItems);
        int numTotal = menuItems.size();
        // Example: with 4 items and numVisible 2, items 0 and 1 are bound to buttons 1 and 2, and
        // button 3 and its separator are hidden. Items 2 and 3 go into the overflow adapter and
        // the more separator is shown. A button also needs numTotal above its index, so 1 item
        // with numVisible 2 shows only button 1.
        if (numTotal > 0) {
            menuContainer.setVisibility(View.VISIBLE);
            if (numVisible > 0) {
                bindMenuItem(menuButton1, menuItems.get(0));
                actionBar.findViewById(R.id.menu_1_separator).setVisibility(View.VISIBLE);
            } else {
                menuButton1.setVisibility(View.GONE);
                actionBar.findViewById(R.id.menu_1_separator).setVisibility(View.GONE);
            }
            if (numTotal > 1 && numVisible > 1) {
                bindMenuItem(menuButton2, menuItems.get(1));
                actionBar.findViewById(R.id.menu_2_separator).setVisibility(View.VISIBLE);
            } else {
                menuButton2.setVisibility(View.GONE);
                actionBar.findViewById(R.id.menu_2_separator).setVisibility(View.GONE);
            }
            if (numTotal > 2 && numVisible > 2) {
                bindMenuItem(menuButton3, menuItems.get(2));
                actionBar.findViewById(R.id.menu_3_separator).setVisibility(View.VISIBLE);
            } else {
                menuButton3.setVisibility(View.GONE);
                findViewById(R.id.menu_3_separator).setVisibility(View.GONE);
            }
            if (numTotal > numVisible) {
                actionBar.findViewById(R.id.menu_more_separator).setVisibility(View.VISIBLE);
                ArrayList<ActionBarItem> moreItems = new ArrayList<ActionBarItem>();
                for (int i = numVisible; i < numTotal; i++) {
                    moreItems.add(menuItems.get(i));
                }
                ActionBarItemAdapter adapter = new ActionBarItemAdapter();
                adapter.setItems(moreItems);
                return;
            } else {
                actionBar.findViewById(R.id.menu_more_separator).setVisibility(View.GONE);
            }
        } else {
            // With no items the whole menu area is hidden, and the individual buttons keep
            // whatever state they had.
            menuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button and stores the item id in its tag, which onClick later casts back to
     * Integer for onMenuItemClick. A disabled item stays visible but its button does not fire
     * clicks.
     */
    protected final void bindMenuItem(ImageView button, ActionBarItem item) {
        button.setVisibility(View.VISIBLE);
        button.setTag(item.getItemId());
        button.setImageResource(item.getIconResId());
        button.setEnabled(item.isEnabled());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_container:
            case R.id.searchbar_back_container:
                Logger.error("TAG", "searchbar_back_container pressed ");
                closeActivity();
                break;

            case R.id.actionbar_menu_1:
            case R.id.actionbar_menu_2:
            case R.id.actionbar_menu_3:
                onMenuItemClick((Integer) v.getTag());
                break;
            case R.id.cancel:
                // Cancel reports a cancelled search only while the search right icon is visible;
                // otherwise the click does nothing.
                if(searchRightIcon.getVisibility() == View.VISIBLE){
                    onSearchCancelled(null);
                }
                
                break;
            case R.id.search_right_icon:
                // The right search icon only dismisses the keyboard; it does not close the screen.
                hideKeyboardFor(this);
                
                break;
        }
    }

    /**
     * The system back key takes the same path as the on-screen back buttons, so overriding
     * closeActivity changes both.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Number of leading items shown as icon buttons. The default is 2 even though three buttons
     * exist, and items past this count go to the overflow list. The argument is the just-emptied
     * menuItems list.
     */
    protected int getVisibleMenuCount(ArrayList<ActionBarItem> items) {
        return 2;
    }

    /**
     * Receives the item id of a tapped icon button or overflow row; it does nothing by default.
     */
    protected void onMenuItemClick(int itemId) {
    }

    /**
     * Single exit point used by both back containers, the back key and the default
     * onSearchCancelled.
     */
    protected void closeActivity() {
        finish();
    }
    

    /**
     * onClick calls this with a null keyword; the default simply closes the screen.
     */
    protected void onSearchCancelled(String keyword) {
        closeActivity();
    }

    /**
     * Adapter for the menu items past the visible count. It shows one plain TextView row per item
     * with the item's title, and a row tap forwards the item id to the activity's onMenuItemClick.
     */
    public class ActionBarItemAdapter extends SelectionAdapter implements AdapterView.OnItemClickListener {

        @Override
        protected View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses a recycled row together with the holder in its tag. Otherwise it creates a
            // bare TextView and stores a new holder in that view's tag, so each row's holder is
            // set once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = new TextView(parent.getContext());
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView;
                convertView.setTag(holder);
            }
            ActionBarItem item = (ActionBarItem) getItem(position);
            convertView.setEnabled(item.isEnabled());
            holder.titleView.setText(item.getTitle());
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            ActionBarItem item = (ActionBarItem) getItem(position);
            return item.isEnabled();
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActionBarItem item = (ActionBarItem) getItem(position);
            BasicActionBarActivity.this.onMenuItemClick(item.getItemId());
        }

    }

    /**
     * Holds the row's TextView; the row itself is that TextView, and the holder travels in the
     * row's tag.
     */
    private static class ViewHolder {
        private TextView titleView;
    }

    /**
     * Layout that onCreate inflates into content_container.
     */
    protected abstract int getContentLayoutResId();
    
    protected void onPause() {
        super.onPause();
    }
    
    protected void onResume() {
        super.onResume();
    }


   

}
