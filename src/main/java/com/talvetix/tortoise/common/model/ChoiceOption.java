/*
 * A serializable selectable option made of a node id, a display string and a value id.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class ChoiceOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nodeId;
	private String data;
	private String valueId;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * setData, setValue and setName all write data, which getData, getValueData and getName
	 * return.
	 */
	public void setData(String data) {
		this.data = data;
	}

	public void setValue(String data) {
		this.data = data;
	}

	public void setName(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public String getValueData() {
		return data;
	}

	public String getName() {
		return data;
	}

	public void setValueId(String valueId) {
		this.valueId = valueId;
	}

	/**
	 * setKey and setValueId both write valueId, which getId also returns.
	 */
	public void setKey(String valueId) {
		this.valueId = valueId;
	}

	public String getValueId() {
		return valueId;
	}

	public String getId() {
		return valueId;
	}
}
