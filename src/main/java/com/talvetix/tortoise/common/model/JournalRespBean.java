/*
 * Response with a Channel result and three lists: ContentInfo nodes, ChoiceOption values and
 * LevelInfo paths. They are stored by setNodeInfos, setValueInfos and setPathInfos and read by
 * getNodes, getValues and getPaths.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class JournalRespBean {

	private Channel result;
	private List<ContentInfo> nodeInfos;
	private List<ChoiceOption> valueInfos;
	private List<LevelInfo> pathInfos;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getChannel() {
		return result;
	}

	public void setNodeInfos(List<ContentInfo> nodeInfos) {
		this.nodeInfos = nodeInfos;
	}

	public List<ContentInfo> getNodes() {
		return nodeInfos;
	}

	public void setValueInfos(List<ChoiceOption> valueInfos) {
		this.valueInfos = valueInfos;
	}

	public List<ChoiceOption> getValues() {
		return valueInfos;
	}

	public void setPathInfos(List<LevelInfo> pathInfos) {
		this.pathInfos = pathInfos;
	}

	public List<LevelInfo> getPaths() {
		return pathInfos;
	}
}
