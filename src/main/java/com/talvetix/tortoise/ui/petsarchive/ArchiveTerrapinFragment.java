package com.talvetix.tortoise.ui.petsarchive;

/**
 * 档案详情的问诊标签页 (feeds of cid 6).
 */
public class ArchiveTerrapinFragment extends BasePetFeedFragment {

	public ArchiveTerrapinFragment() {
		setMode(1);
	}
}
