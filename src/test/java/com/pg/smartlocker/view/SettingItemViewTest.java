/*
 * Builds SettingItemView directly from an application context themed with AppTheme and an
 * AttributeSet made by Robolectric, then reads the views in its binding. One row sets every
 * attribute and turns the arrow off. A second row with no attributes shows the defaults, so
 * together they cover both sides of each choice.
 */
package com.pg.smartlocker.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A settings row takes its key, value, description and arrow from its styled attributes. */
@RunWith(RobolectricTestRunner.class)
public class SettingItemViewTest {
    @Test
    public void styledAttributesFillTheRowAndTheArrowPicksTheValueColour() {
        Context context = RuntimeEnvironment.getApplication();
        // AppTheme is set before the view is constructed, so the view can resolve themed
        // attributes and colours.
        context.setTheme(R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingKey, "Auto-lock")
                .addAttribute(R.attr.settingValue, "30 s")
                .addAttribute(R.attr.settingDesc, "Locks the door again")
                .addAttribute(R.attr.settingRightIconVisible, "false")
                .build();
        SettingItemView row = new SettingItemView(context, attrs);

        assertEquals("Auto-lock", row.getBinding().keyTextView.getText().toString());
        assertEquals("30 s", row.getBinding().valueTextView.getText().toString());
        assertEquals("Locks the door again", row.getBinding().descTextView.getText().toString());
        // With settingRightIconVisible set to false the arrow is hidden and the value text takes
        // text_color_disable. The left icon stays GONE because none is given.
        assertEquals(View.GONE, row.getBinding().rightImageView.getVisibility());
        assertEquals(View.GONE, row.getBinding().iconImageView.getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.text_color_disable),
                row.getBinding().valueTextView.getCurrentTextColor());

        SettingItemView plain = new SettingItemView(context, Robolectric.buildAttributeSet().build());
        // With no attributes the arrow shows, the empty description is GONE and the value text
        // uses primary_theme.
        assertEquals(View.VISIBLE, plain.getBinding().rightImageView.getVisibility());
        assertEquals(View.GONE, plain.getBinding().descTextView.getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.primary_theme),
                plain.getBinding().valueTextView.getCurrentTextColor());
    }
}
