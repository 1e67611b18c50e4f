/*
 * Acts as the profile hub: it shows name and avatar views, starts two background workers to load
 * profile data, and sends taps on each row to the settings, feed list, cart, orders, address or
 * suggestion screens. The phone row reads the stored profile for the current user from
 * ProfileDbHelper and opens an input dialog, either blank or filled with the current number, whose
 * commit button passes the EditText to PhoneDialogListener. Results arrive as messages: two codes
 * reload the profile and one shows a failure toast. An intent flag can open the phone dialog as
 * soon as the views are built.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog.BasicDialogBuilder;
import com.talvetix.tortoise.shop.ui.AddressListActivity;
import com.talvetix.tortoise.shop.ui.MyOrderActivity;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

public class MyProfileActivity extends BasicActivity implements View.OnClickListener {

    private static String avatarExtension = ".jpg";

    private TextView titleView;
    private LinearLayout backButton;
    private ImageView settingsButton;

    PetService feedService;
    private DiscoverStore userService;
    public ActivityHelper uploader;
    UserInfo userInfo;
    TextView nameView;
    ImageView avatarView;

    private RelativeLayout feedLayout;
    private LinearLayout shoppingLayout;
    private RelativeLayout shoppingCartLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout suggestLayout;
    private RelativeLayout orderLayout;
    private LinearLayout noneProfileLayout;

    CropCircleTransform imageOptions;
    int avatarSize;
    UserInfo currentUser;
    private int headSize;

    @Override
    protected void initServices() {
        feedService = super.getService(PetService.class);
        userService = super.getService(DiscoverStore.class);
        uploader = new ActivityHelper(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("MyProfileActivity", "onCreate");
        // The circle transform shares Glide's bitmap pool; avatarSize comes from list_head_size
        // here, while initViews sets headSize from a different dimension,
        // profile_modify_header_size.
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool options = Glide.get((Context) this).getBitmapPool();
        imageOptions = new CropCircleTransform(options);
        avatarSize = getResources().getDimensionPixelSize(R.dimen.list_head_size);
        // The layout is set before initViews so its findViewById lookups resolve, and loadData
        // runs only after every view field is assigned.
        setContentView(R.layout.my_profile);
        initViews();
        loadData();
    }

    private void initViews() {
        headSize = getResources().getDimensionPixelSize(R.dimen.profile_modify_header_size);
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(R.string.profile_modify_title);
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        settingsButton = (ImageView) findViewById(R.id.right_setting_btn);
        settingsButton.setOnClickListener(this);
        noneProfileLayout = (LinearLayout) findViewById(R.id.NoneProfileLayout);
        nameView = (TextView) findViewById(R.id.name_tv);
        avatarView = (ImageView) findViewById(R.id.my_header);

        feedLayout = (RelativeLayout) findViewById(R.id.my_feed_lay);
        feedLayout.setOnClickListener(this);
        shoppingLayout = (LinearLayout) findViewById(R.id.shopping_lay);
        shoppingCartLayout = (RelativeLayout) findViewById(R.id.my_shoppingcart_lay);
        shoppingCartLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.my_address_lay);
        addressLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.my_phone_number_lay);
        phoneLayout.setOnClickListener(this);
        suggestLayout = (RelativeLayout) findViewById(R.id.suggest_lay);
        suggestLayout.setOnClickListener(this);
        orderLayout = (RelativeLayout) findViewById(R.id.my_order_history_lay);
        orderLayout.setOnClickListener(this);
        // When the launching intent has requestFromMedical set to true, the phone dialog opens at
        // once with the default title and hint; a missing extra reads as false.
        if(Boolean.valueOf(getIntent().getBooleanExtra("requestFromMedical", false))){
            showInputDialog(null, null);
        }
    }

    private void loadData() {
        // Both workers receive this activity and are started one after the other; this method
        // returns without waiting for either, so it does not fix their finishing order.
        new LoadProfileThread(this).start();
        new RefreshProfileThread(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
        case R.id.back:
            finish();
            break;
        case R.id.right_setting_btn:
            startActivity(new Intent(MyProfileActivity.this, SettingsActivity.class));
            break;
        case R.id.my_feed_lay:
            startActivity(new Intent(MyProfileActivity.this, MyFeedListActivity.class));
            break;
        case R.id.my_shoppingcart_lay:
            startActivity(new Intent(MyProfileActivity.this, ShoppingCartActivity.class));
            break;
        case R.id.my_order_history_lay:
            startActivity(new Intent(MyProfileActivity.this, MyOrderActivity.class));
            break;
        case R.id.my_address_lay:
            startActivity(new Intent(MyProfileActivity.this, AddressListActivity.class));
            break;
        case R.id.my_phone_number_lay:
            // Reads the locally stored profile for the current user id on every tap instead of
            // using the userInfo field.
            UserInfo info = ProfileDbHelper.getInstance().getProfile(BaseApplication.getCurrentUserId());
            // A null profile, a null phone, an empty phone or the literal text "null" all count as
            // having no number and open the blank dialog. For example, a stored "null" gives the
            // default title and hint, while a stored "12345" takes the else branch.
            if(info == null || info.getPhone() == null || info.getPhone().equals("") || info.getPhone().equals("null")){
                showInputDialog(null, null);
            }else{
                // Uses the modify title and puts the current number in the field so it can be
                // edited.
                showInputDialog(getString(R.string.modify_phone_number_dialog_title),info.getPhone());
            }
            break;
        case R.id.suggest_lay:
            startActivity(new Intent(MyProfileActivity.this, SuggestListActivity.class));
            break;
        default:
        }
    }
    
    /**
     * A null title falls back to the input-phone title; a null content shows a hint instead of
     * text, so the field starts empty.
     */
    private void showInputDialog(String title, String content){
        // This local nameView shadows the field of the same name; it is the inflated dialog body,
        // not the profile name TextView.
        View nameView = getLayoutInflater().inflate(R.layout.note_edittext, null);
        final EditText nameEditText = (EditText) nameView.findViewById(R.id.note_edit);
        if(title == null){
        	title = getString(R.string.input_phone_number_dialog_title);
        }
        if(content == null){
            nameEditText.setHint(R.string.input_phone_number);
        }else{
            nameEditText.setText(content);
        }
        
        BasicDialogBuilder dialogBuilder = new BasicDialogBuilder(this);
        // The positive slot carries the cancel label with no listener, while the commit action is
        // on the neutral button.
        dialogBuilder.setTitle(title)
            .setCustomView(nameView)
            .setPositiveButton(R.string.dialog_btn_cancel, null);
        // The listener receives this activity and the EditText, so the typed value can be read
        // from the listener.
        dialogBuilder.setNeutralButton(R.string.dialog_commit_btn,new PhoneDialogListener(MyProfileActivity.this, nameEditText));
        dialogBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Logger.debug("MyProfileActivity", "onActivityResult requestCode = " + requestCode);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Base handling runs first; two codes reload through both workers again, and one code
        // shows a toast reporting that the phone submission failed.
        switch (msg.what) {
        case 805306374:
            loadData();
            break;
        case 805306384:
            loadData();
            break;
        case 1073741891:
            Toast.makeText(MyProfileActivity.this, "提交手机号码失败", Toast.LENGTH_SHORT).show();
            break;
        default:
        }
    }
}
