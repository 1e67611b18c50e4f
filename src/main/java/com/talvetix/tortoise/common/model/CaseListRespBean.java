/*
 * List response of FeedingCase entries: a Channel result read through getChannel, and one list
 * stored by setInfos and returned by both getCases and getCaseList.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class CaseListRespBean {

	private Channel result;
	private List<FeedingCase> infos;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getChannel() {
		return result;
	}

	public void setInfos(List<FeedingCase> infos) {
		this.infos = infos;
	}

	public List<FeedingCase> getCases() {
		return infos;
	}

	public List<FeedingCase> getCaseList() {
		return infos;
	}
}
