/*
 * Handles the comment dialog's button by reading the typed text. It shows a toast when the text is
 * empty or the loaded question has status "4"; otherwise it builds a comment for the activity's
 * feed id and submits it.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.util.StringUtils;

class CommentDialogListener implements DialogInterface.OnClickListener {

	final QuestionDetailActivity activity;

    private final EditText commentText;

    CommentDialogListener(QuestionDetailActivity qda, EditText commentText) {
	    this.activity = qda;
	    this.commentText = commentText;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = commentText.getText().toString();
		if (StringUtils.isEmpty(text)) {
			Toast.makeText(activity, R.string.comment_content_empty_tip,
					Toast.LENGTH_SHORT).show();
		} else {
			// "4": question is closed
			if (activity.question != null
					&& "4".equals(activity.question
							.getStatus())) {
				Toast.makeText(activity, R.string.question_close_tip,
						Toast.LENGTH_SHORT).show();
			} else {
				activity.submitComment(activity.buildComment(null, activity.feedId,
						text));
			}
		}
	}
}
