/*
 * Lets the user pick one ChoiceOption for a question node and hands it back to the caller as the
 * valuedata extra with RESULT_OK. onCreate requires the nodeId and nodeName extras and finishes at
 * once without them; with them it builds the views and starts a background thread for loading
 * choices. A tap on a list row returns that row's option, and the commit button returns a new
 * option built from the typed text. ChoiceAdapter draws the choices, with a radio button checked
 * for the preselected option passed in as the value extra.
 */
package com.talvetix.tortoise.ui.journal;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.List;

public class JournalSingleChoiceActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleView;
	private LinearLayout backButton;
	private ImageView rightButton;

	ListView listView;
	LinearLayout valueContent;
	private EditText valueEdit;
	private Button commitButton;
	ChoiceAdapter adapter;
	private DiscoverStore store;

	/**
	 * Preselected option from the caller, possibly null; it is passed to the adapter to decide
	 * which radio is checked.
	 */
	private ChoiceOption value;
	List<ChoiceOption> choices;
	String nodeId = null;
	private String nodeName = null;
	Handler handler = new ChoiceLoadHandler(this);

	/**
	 * onCreate calls this once, after initViews, so the adapter exists before loading starts.
	 */
	private void loadChoices() {

		// 开启异步线程，使操作在非UI线程中执行
		Thread loadThread = new Thread(new PhotoLoadTask(this));
		loadThread.start();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.acticity_single_choice);

		if (getIntent() != null && getIntent().getExtras() != null) {
			nodeId = getIntent().getStringExtra("nodeId");
			nodeName = getIntent().getStringExtra("nodeName");
			value = (ChoiceOption) getIntent().getExtras().get("value");
		}

		// Both extras are required; without them the screen closes before any view is set up.
		if (nodeId != null && nodeName != null) {
			initViews();
			loadChoices();
		} else {
			finish();
		}
	}

	private void initViews() {

		this.titleView = (TextView) this.findViewById(R.id.title_textView);
		this.titleView.setText(R.string.medical_info_title);
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setImageResource(R.drawable.icon_publish_selector);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.single_choice_list);
		valueContent = (LinearLayout) findViewById(R.id.journal_value_content);
		valueEdit = (EditText) findViewById(R.id.journal_value_edit);
		commitButton = (Button) findViewById(R.id.btn_commit_journal_value);
		commitButton.setOnClickListener(this);
		adapter = new ChoiceAdapter(this);
		adapter.setValue(value);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		if (nodeName != null) {
			// Replaces the resource title. nodeName is non-null here because onCreate calls
			// initViews only when it is set.
			titleView.setText(nodeName);
		}
	}

	/**
	 * Commas are refused; JournalContentView uses the same character to join value names.
	 */
	private boolean hasInvalidChars() {
		return valueEdit.getText().toString().contains(",");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A null entry leaves the activity open; otherwise the option itself is placed in the
		// result.
		ChoiceOption item = (ChoiceOption) adapter.getItem(position);

		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("valuedata", item);
			this.setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void initServices() {
		store = getService(DiscoverStore.class);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.btn_commit_journal_value:

			if (hasInvalidChars()) {
				Toast.makeText(JournalSingleChoiceActivity.this,
						"您输入的内容包含非法字符！", Toast.LENGTH_SHORT).show();
				return;
			}

			// Only the name is set here, from the trimmed text; the id is not set.
			ChoiceOption node = new ChoiceOption();
			node.setName(valueEdit.getText().toString().trim());

			Intent intent = new Intent();
			intent.putExtra("valuedata", node);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		default:

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Adapter over the loaded choices; a null list counts as empty in getCount.
	 */
	class ChoiceAdapter extends BaseAdapter {
		private ViewHolder holder;

		private List<ChoiceOption> choices;
		private ChoiceOption value;

		class ViewHolder {
			RadioButton radio;
			TextView text;
			ImageView divider;
		};

		public void setValue(ChoiceOption value) {
			this.value = value;
		}

		private Context context;
		private LayoutInflater inflater;

		public ChoiceAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setChoices(List<ChoiceOption> choices) {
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
		 * True only when both options have ids and the ids are equal; out-of-range positions, a
		 * null option or a null id give false. For a value with id 3 and choices with ids 1, 3 and
		 * 5, only position 1 matches.
		 */
		private boolean isSelected(ChoiceOption ChoiceOption, int position) {
			if (choices == null || choices.size() <= position) {
				return false;
			}

			if (ChoiceOption == null || ChoiceOption.getId() == null)
				return false;

			ChoiceOption o = choices.get(position);

			if (o != null) {
				if (ChoiceOption.getId().equals(o.getId())) {
					return true;
				}
			}

			return false;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Row views are reused, and the holder caches the child lookups on the view's tag.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.single_choice_list_item,
						null);

				holder.radio = (RadioButton) convertView
						.findViewById(R.id.radioButton);
				// Not clickable, so taps reach the list's item click listener instead of toggling
				// the radio.
				holder.radio.setClickable(false);
				holder.text = (TextView) convertView.findViewById(R.id.textView);
				holder.divider = (ImageView) convertView
						.findViewById(R.id.item_divider);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ChoiceOption item = (ChoiceOption) getItem(position);
			holder.text.setText(item.getName());
			// Every branch sets both the checked state and the divider, because a recycled row
			// keeps whatever the previous position left. With no preselected value the first row
			// shows as checked; otherwise only the row whose id matches is checked.
			if (position == 0) {
				if (value == null) {
					holder.radio.setChecked(true);
				} else {
					holder.radio.setChecked(isSelected(value, position));
				}
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
				if (value != null) {
					holder.radio.setChecked(isSelected(value, position));
				} else {
					holder.radio.setChecked(false);
				}
			}
			
			return convertView;
		}

	}

	/**
	 * Delegates to the base class; the switch adds no cases of its own.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		default:
			break;
		}
	}

}
