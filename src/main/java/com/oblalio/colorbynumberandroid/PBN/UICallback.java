/*
 * Callback contract with two no-argument outcomes, onSuccess or onFailure, and no result data.
 */
package com.oblalio.colorbynumberandroid.PBN;

public interface UICallback
{
	void onSuccess();

	void onFailure();
}
