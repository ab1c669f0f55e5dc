/*
 * Pairs a tag code with its display name in a mutable bean. IndexWorkOrder holds a list of these,
 * and both values are stored without checks.
 */
package com.evvatro.bapp.index.bean;

public class WorkorderServiceTag {
	/**
	 * Leaves both values null, to be filled through the setters.
	 */
	public WorkorderServiceTag() {
	}
	/*
	* 标签code
	**/
	private String categoryCode;
	/*
	* 标签名字
	**/
	private String categoryTagName;

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryTagName() {
		return categoryTagName;
	}

	public void setCategoryTagName(String categoryTagName) {
		this.categoryTagName = categoryTagName;
	}

	public WorkorderServiceTag(String categoryCode, String categoryTagName) {
		this.categoryCode = categoryCode;
		this.categoryTagName = categoryTagName;

	}
}
