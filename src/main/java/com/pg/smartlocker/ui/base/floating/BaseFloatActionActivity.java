/*
 * Base of the home and lock screens that carry the draggable floating action button. The button is
 * laid over the screen's content once the content exists; a tap tells the screen
 * (onFloatingViewClick) and opens the floating action popup beside the button, whose feedback
 * action opens the feedback screen.
 */
package com.pg.smartlocker.ui.base.floating;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pg.smartlocker.data.event.FinishEvent;
import com.pg.smartlocker.ui.activity.sys.FeedbackActivity;
import com.pg.smartlocker.ui.base.CoreActivity;
import com.pg.smartlocker.utils.ScreenUtils;
import com.pg.smartlocker.view.DragFloatingActionButton;
import com.pg.smartlocker.view.popupwindow.FloatingActionPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFloatActionActivity extends CoreActivity {

    /** Feedback opened from the floating button, not from a particular device screen. */
    public static final int FEEDBACK_TYPE_GENERAL = 0;

    public DragFloatingActionButton floatingActionButton;
    private FloatingActionPopupWindow floatingActionPopupWindow;

    /** Hook called when the floating button is tapped, before the popup opens. */
    public void onFloatingViewClick(View view) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        addFloatingActionButton();
    }

    private void addFloatingActionButton() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null || floatingActionButton != null) {
            return;
        }
        floatingActionButton = new DragFloatingActionButton(this);
        int size = ScreenUtils.dp2px(this, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        int margin = ScreenUtils.dp2px(this, 16);
        params.setMargins(margin, margin, margin, margin * 6);
        content.addView(floatingActionButton, params);
        floatingActionButton.setOnClickListener(view -> {
            onFloatingViewClick(view);
            showFloatingActionPopup(view);
        });
    }

    private void showFloatingActionPopup(View anchor) {
        if (isFinishing()) {
            return;
        }
        if (floatingActionPopupWindow == null) {
            floatingActionPopupWindow = new FloatingActionPopupWindow(this);
            floatingActionPopupWindow.setFeedbackCallback(() -> {
                floatingActionPopupWindow.dismiss();
                FeedbackActivity.Companion.start(this, FEEDBACK_TYPE_GENERAL);
                return kotlin.Unit.INSTANCE;
            });
        }
        if (!floatingActionPopupWindow.isShowing()) {
            floatingActionPopupWindow.showAdaptive(anchor);
        }
    }

    /** Hides or shows the floating button, e.g. while a drawer covers the screen. */
    public void setFloatingActionVisible(boolean visible) {
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The screens of this base register with EventBus (MainActivity in onInitialize), which refuses
     * a class without a subscriber method: they close on the bus's finish notice, as
     * SeamSettingsFragment's host does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (floatingActionPopupWindow != null && floatingActionPopupWindow.isShowing()) {
            floatingActionPopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
