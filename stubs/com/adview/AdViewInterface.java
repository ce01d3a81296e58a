/* Stand-in for the ad SDK's listener, an ad service that is not rebuilt here. */
package com.adview;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();
}
