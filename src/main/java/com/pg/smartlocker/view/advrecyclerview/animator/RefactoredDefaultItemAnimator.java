/*
 * Item animator of the expandable lists: the RecyclerView default animations (fade in/out of
 * added and removed rows, slide of moved rows, cross-fade of changed rows). The lists turn the
 * change animation off with setSupportsChangeAnimations(false).
 */
package com.pg.smartlocker.view.advrecyclerview.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class RefactoredDefaultItemAnimator extends DefaultItemAnimator {
}
