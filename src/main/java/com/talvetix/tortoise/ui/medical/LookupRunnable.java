/*
 * Resolves a query to child nodes: it takes the first path whose prefix matches, strips the query
 * segment from that path's label and parses the rest with the activity's parseNodes into
 * activity.nodes, or sets nodes to null when nothing fits.
 */
package com.talvetix.tortoise.ui.medical;

import java.util.List;
import java.util.regex.Pattern;

import com.talvetix.tortoise.common.database.InterrogationPathDbHelper;
import com.talvetix.tortoise.common.model.ItemLayout;

class LookupRunnable implements Runnable{
	final NewMedicalQuestionActivity activity;
	private final String query;

	@Override
	public void run(){
		List paths = InterrogationPathDbHelper.getInstance().getPathsByPrefix(query);
		if ((paths != null) && (paths.size() > 0)) {
			ItemLayout itemLayout = (ItemLayout) paths.get(0);
			// Only the first returned path is checked, and its label must contain the query
			// itself.
			if ((itemLayout != null) && (itemLayout.getLabel() != null)&&itemLayout.getLabel().contains(query)) {
				// replaceFirst removes the first literal occurrence of query + ",". With label "a,b,c" and
				// query "a", the text parsed is "b,c".
				String str = itemLayout.getLabel().replaceFirst(Pattern.quote(query
						+ ","), "");
				this.activity.nodes=this.activity.parseNodes(str);
				
			} else {
				this.activity.nodes=null;
			}
		} else {
			this.activity.nodes=null;
		}
		// Message 102 is sent in every case, so the handler is told about a null result too.
		this.activity.dataHandler.sendEmptyMessage(102);
	}

	LookupRunnable(NewMedicalQuestionActivity indent, String query) {
		activity = indent;
		this.query = query;
	}
}
