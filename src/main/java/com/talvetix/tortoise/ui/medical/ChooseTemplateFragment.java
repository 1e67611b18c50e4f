/*
 * Grid of templates of one type, filled asynchronously: onCreateView builds the grid and adapter
 * around the current template list, then starts a thread running LoadTemplatesRunnable, which
 * replaces templates and posts message 101 to the fragment's FragmentHandler, which copies the
 * list into the adapter on the handler's thread. Tapping a row whose item has a name opens
 * NewMedicalQuestionActivity with that item as the "InterrogationEntry" extra.
 */
package com.talvetix.tortoise.ui.medical;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ItemSummary;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseTemplateFragment extends Fragment {
	/**
	 * Stays -1 until setType is called; it must be set before the view is created because
	 * onCreateView reads it for both the column count and the load.
	 */
	protected int type = -1;
	protected boolean loaded = false;
	protected int columns=1;
	private GridView gridView;
	MedicalGridAdapter adapter;
	List<ItemSummary> templates;
	Handler handler = new FragmentHandler(this);
	private AlertDialog dialog = null;

	public ChooseTemplateFragment() {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void loadTemplates(int type) {
		new Thread(new LoadTemplatesRunnable(this, type)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.choose_template_fragment, null);
		gridView = (GridView)v.findViewById(R.id.choose_medical_grid);
		// Type 1 shows two columns, every other type one.
		if(1 == type) {
			columns=2;
		}else{
			columns=1;
		}
		setupGrid();
		
		loadTemplates(type);
		return v;
	}
	
	private void setupGrid() {
		// A null list is replaced with an empty one so the adapter starts with a list to count.
		if (templates == null) {
			templates=new ArrayList<ItemSummary>();
		}
		adapter = new MedicalGridAdapter(templates, getActivity());
		gridView.setNumColumns(columns);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ItemSummary item = (ItemSummary) adapter.getItem(position);
			if(item != null && item.getName() != null) {
				Intent intent=new Intent(getActivity(), NewMedicalQuestionActivity.class);
				intent.putExtra("InterrogationEntry", item);
				startActivity(intent);
			}
		}
		
	}
}
