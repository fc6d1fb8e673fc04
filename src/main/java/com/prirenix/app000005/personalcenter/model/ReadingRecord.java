/*
 * One reading record: id, paragraph and novel ids, name, picture, tag, isDone and title, all kept
 * as strings, plus an int orderNum.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadingRecord {

	@JSONField(name = "id")
	public String id = "";

	@JSONField(name = "paragraph_id")
	public String paragraphId = "";

	@JSONField(name = "novel_name")
	public String novelName = "";

	@JSONField(name = "pic")
	public String pic = "";

	@JSONField(name = "tag_name")
	public String tagName = "";

	/**
	 * isDone is a string, not a boolean, so test it by its text.
	 */
	@JSONField(name = "is_done")
	public String isDone = "";

	@JSONField(name = "title")
	public String title = "";

	@JSONField(name = "novel_id")
	public String novelId = "";

	@JSONField(name = "order_num")
	public int orderNum = 0;
}
