/*
 * Binds a reply list that reuses CommentPage.CommentEntry; it is empty by default when the key is
 * absent.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ReplyPage {
	@JSONField(name = "list")
	public ArrayList<CommentPage.CommentEntry> list = new ArrayList<CommentPage.CommentEntry>();
	
}
