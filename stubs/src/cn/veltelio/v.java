// Stand-in for the ad SDK's click listener of an image ad: with no ad server here, a click reports nowhere.
package cn.veltelio;

import android.view.View;

class v implements View.OnClickListener {

    v(ImageAdRenderListener listener) {
    }

    @Override
    public void onClick(View view) {
    }
}
