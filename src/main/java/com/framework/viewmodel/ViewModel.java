package com.framework.viewmodel;

import com.framework.viewcache.ViewCache;

/**
 * Base of the Parcelable models; subclasses write describeContents and writeToParcel.
 */
public abstract class ViewModel extends ViewCache {
}
