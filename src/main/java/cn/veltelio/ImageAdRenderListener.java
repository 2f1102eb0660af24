/*
 * Reacts to the render result of an image ad shown in an MWImageView: on success it records an
 * impression for adKey, loads the ad image and attaches a click listener; on failure it keeps what
 * the view already shows.
 */
package cn.veltelio;

import cn.veltelio.advertisement.domain.AdRenderListener;
import cn.veltelio.advertisement.domain.RenderAd;

class ImageAdRenderListener implements AdRenderListener {
    final MWImageView imageView;
    final String adKey;

    ImageAdRenderListener(MWImageView imageView, String adKey) {
        this.imageView = imageView;
        this.adKey = adKey;
    }

    @Override // cn.veltelio.advertisement.domain.AdRenderListener
    public void success(RenderAd renderAd) {
        AdManager.trackImpression(adKey);
        imageView.imageRequest(adKey, renderAd.imageUrl);
        imageView.setOnClickListener(new v(this));
    }

    @Override // cn.veltelio.advertisement.domain.AdRenderListener
    public void failed(String msg) {
        // Falls back to the background only when no drawable is set; when both are null the view
        // is left unchanged.
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(imageView.getDrawable());
        } else if (imageView.getBackground() != null) {
            imageView.setImageDrawable(imageView.getBackground());
        }
    }
}
