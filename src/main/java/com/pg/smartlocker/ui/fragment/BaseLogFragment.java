/*
 * Base of the record pages (unlock records, event stream, Seam logs): a lazily built home page
 * (HostLazyFragment) whose content exists only while it is shown.
 */
package com.pg.smartlocker.ui.fragment;

public abstract class BaseLogFragment extends HostLazyFragment {
}
