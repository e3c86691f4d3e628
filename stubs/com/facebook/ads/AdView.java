/*
 * Stand-in for the ad SDK's AdView (an ad service, not rebuilt here): a plain, empty view that
 * keeps its placement id and loads no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner of the given size.
 */
public class AdView extends View {

    private final String placementId;

    /**
     * The size argument is dropped, so the view takes no 50 dp height from it as the SDK's banner
     * would.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * The placement the banner was made for.
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * Loads nothing: there is no ad service here.
     */
    public void loadAd() {
    }
}
