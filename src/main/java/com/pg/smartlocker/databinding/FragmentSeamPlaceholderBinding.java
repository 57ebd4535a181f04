/*
 * Declares a ViewBinding type that holds no views, fields or methods.
 */
package com.pg.smartlocker.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentSeamPlaceholderBinding implements ViewBinding {
}
