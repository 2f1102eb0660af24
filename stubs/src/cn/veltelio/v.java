// Stand-in for the ad SDK's click listener of an image ad: a click is counted for the ad key.
package cn.veltelio;

import android.view.View;

class v implements View.OnClickListener {
    private final ImageAdRenderListener listener;

    v(ImageAdRenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        AdManager.trackClick(listener.adKey);
    }
}
