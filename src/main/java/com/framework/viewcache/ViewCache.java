/*
 * Base for parcelable view state, with empty hooks that subclasses may override to save and
 * restore a Bundle.
 */
package com.framework.viewcache;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class ViewCache implements Parcelable {

    public void onRecoverState(Bundle savedInstanceState) {}

    public void onSaveInstanceState(Bundle outState) {}

}
