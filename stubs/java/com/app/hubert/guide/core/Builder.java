/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here: collects
 * a guide's label, pages and listener, and shows it.
 */
package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Fragment fragment;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    OnGuideChangedListener listener;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Each label is shown once; the label is remembered when its guide is removed. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
