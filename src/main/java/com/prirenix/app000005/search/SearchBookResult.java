package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

public class SearchBookResult
{
	/**
	 * 查询结果数量
	 */
	@JSONField(name = "cnt")
	public String count = "";

	/**
	 * 查询的关键词
	 */
	@JSONField(name = "words")
	public String words;

	/**
	 * Not initialized, so this is null when "list" is missing. Every caller checks for null.
	 */
	@JSONField(name = "list")
	public ArrayList<NovelInfo> bookList;
}
