package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChkSubscribeResultBean extends BaseResultBean {

	@SerializedName("Subs")
	private List<String> subs;

	public List<String> getSubs() {
		return subs;
	}
}
