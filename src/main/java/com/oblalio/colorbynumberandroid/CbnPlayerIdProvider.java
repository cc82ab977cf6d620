/*
 * Supplies the billing library with the user id read from UserData through the stored context each
 * time one is requested.
 */
package com.oblalio.colorbynumberandroid;

import android.content.Context;

import com.eldatec.libs.billing.CustomPlayerIdProvider;

public class CbnPlayerIdProvider extends CustomPlayerIdProvider {
	private Context context;

	public CbnPlayerIdProvider(Context context) {
		super();
		this.context = context;
	}

	@Override
	public String onCustomPlayerIdRequested() {
		return UserData.getUserId(context);
	}
}
