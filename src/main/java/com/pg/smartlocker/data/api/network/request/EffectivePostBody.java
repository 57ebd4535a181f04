/*
 * Wraps a CheckEffectiveRequest as the data member of a PostBody subclass.
 */
package com.pg.smartlocker.data.api.network.request;

public class EffectivePostBody extends PostBody {

	private CheckEffectiveRequest data;

	public CheckEffectiveRequest getData() {
		return data;
	}

	public void setData(CheckEffectiveRequest data) {
		this.data = data;
	}

}
