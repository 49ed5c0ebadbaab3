/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

public class KsImage {
    private final String imageUrl;

    public KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
