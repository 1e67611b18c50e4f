package com.talvetix.tortoise.ui.petsarchive;

/**
 * 档案详情的日志标签页 (feeds of cid 1).
 */
public class ArchiveDetailFragment extends BasePetFeedFragment {

	public ArchiveDetailFragment() {
		setMode(0);
	}
}
