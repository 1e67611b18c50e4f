/*
 * Screen for picking one value of a node. onCreate reads the node and the current value from the
 * intent, builds the list, then loads choices on a background thread through LoadChoicesRunnable;
 * ChoiceHandler receives message 101 and feeds them to SingleChoiceAdapter. Tapping a row returns
 * that entry to the caller as the activity result and closes the screen.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.List;

public class SingleChoiceActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleView;
	private LinearLayout backButton;
	private ImageView rightButton;
	private DiscoverStore presenter;
	private ListView listView;
	SingleChoiceAdapter adapter;
	/**
	 * Written by the loading thread and read by ChoiceHandler when message 101 arrives.
	 */
	List<KeyValueEntry> choices;
	Handler handler = new ChoiceHandler(this);
	Preference node;
	private KeyValueEntry selectedValue;
	
	/**
	 * Runs the database lookup off the main thread; results come back through handler.
	 */
	private void loadChoices() {
		new Thread(new LoadChoicesRunnable(this)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_single_choice);
		// "node" is required and "value" is optional; without extras node stays null and the
		// screen closes.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			node =(Preference) getIntent().getExtras().get("node");
			selectedValue = (KeyValueEntry) getIntent().getExtras().get("value");
		}
		if(node==null){
			finish();
		}else{
			initViews();
			loadChoices();
		}
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.medical_info_title);
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		rightButton = (ImageView)findViewById(R.id.right_btn);
		rightButton.setImageResource(R.drawable.icon_publish_selector);
		rightButton.setOnClickListener(this);
		// The right-hand publish button is set up but hidden.
		rightButton.setVisibility(View.GONE);
		listView = (ListView)findViewById(R.id.single_choice_list);
		adapter = new SingleChoiceAdapter(this);
		adapter.setSelected(selectedValue);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The node's email, when present, replaces the default title.
		if(node.getEmail()!=null){
			titleView.setText(node.getEmail());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KeyValueEntry e = (KeyValueEntry) adapter.getItem(position);
		if(e!=null){
			Intent intent = new Intent();
			// The caller reads the chosen entry from the "valuedata" extra along with RESULT_OK.
			intent.putExtra("valuedata", e);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Adapter that shows each choice's value with a radio button checked for the entry whose key
	 * matches selected.
	 */
	class SingleChoiceAdapter extends BaseAdapter {
		private Context context;
		private List<KeyValueEntry> choices;
		private KeyValueEntry selected;
		private LayoutInflater inflater;
		private ViewHolder holder;
		
		public void setSelected(KeyValueEntry selected) {
			this.selected = selected;
		}
		
		public SingleChoiceAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void setChoices(List<KeyValueEntry> choices) {
			this.choices = choices;
		}
		
		@Override
		public int getCount() {
			return choices == null ? 0 : choices.size();
		}

		@Override
		public Object getItem(int position) {
			return choices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Compares by key only: with selected key "k2" and choices keyed "k1", "k2", only position
		 * 1 is checked; an out-of-range position, a missing key or a null choice gives false.
		 */
		private boolean isSelectedAt(KeyValueEntry selected, int position) {
			if (choices == null || choices.size() <= position) {
				return false;
			}
			if (selected == null || selected.getKey() == null) {
				return false;
			}
			KeyValueEntry choice = choices.get(position);
			if (choice == null) {
				return false;
			}
			return selected.getKey().equals(choice.getKey());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.single_choice_list_item, null);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
				// The radio button does not handle taps itself, leaving them to the list's item
				// click listener.
				holder.radioButton.setClickable(false);
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				holder.dividerView = (ImageView) convertView.findViewById(R.id.item_divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KeyValueEntry e = (KeyValueEntry) getItem(position);
			holder.textView.setText(e.getValue());
			// With nothing selected the first row is checked as the default; every branch sets the
			// checked state, so a recycled row never keeps an earlier one.
			if (position == 0) {
				if (selected == null) {
					holder.radioButton.setChecked(true);
				} else {
					holder.radioButton.setChecked(isSelectedAt(selected, position));
				}
				
				// The first row hides its divider.
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
				if(selected != null) {
					holder.radioButton.setChecked(isSelectedAt(selected, position));
				} else {
					holder.radioButton.setChecked(false);
				}
			}
			return convertView;
		}

		class ViewHolder {
			RadioButton radioButton;
			TextView textView;
			ImageView dividerView;
		}
	}
	
	@Override
	protected void initPresenter() {
		presenter = getService(DiscoverStore.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what){
		}
	}
}
