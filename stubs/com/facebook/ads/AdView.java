// Stand-in for the ad service's banner (the service is not rebuilt): a plain grey strip of the
// asked height that fetches nothing; loadAd reports onAdLoaded at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private final int height;
	private AbstractAdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		setBackgroundColor(0xFFBDBDBD);
		height = (int) (size.heightDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	public void setAdListener(AbstractAdListener listener) {
		this.listener = listener;
	}

	/**
	 * The real banner fetches over the network and may call onError, but this one always succeeds
	 * at once.
	 */
	public void loadAd() {
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}

	public void destroy() {
		listener = null;
	}
}
