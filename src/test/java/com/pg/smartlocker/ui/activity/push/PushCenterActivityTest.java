/*
 * Each test saves the account's e-mail, stores messages owned by that same account in the shared
 * message store, then builds the notification centre with Robolectric and drives it through its
 * title-bar menu popup and edit bar. Screen work that finishes later is waited on with await,
 * which runs the main looper between short sleeps, and the result is checked both on screen and
 * through the store's message counts.
 */
package com.pg.smartlocker.ui.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.PushMessage;
import com.pg.smartlocker.data.bean.PushType;
import com.pg.smartlocker.data.cache.dao.PushMessageDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The notification centre: the messages stored for the signed-in account are listed, and the
 * menu's "read" entry marks the unread ones read in the store; delete with nothing selected only
 * tells the user to select.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCenterActivityTest {

    /**
     * Polls up to 250 times, each time running pending main-looper tasks and then sleeping 20 ms,
     * so it waits about 5 seconds at most. It returns quietly when time runs out, so callers
     * assert the condition again afterwards to fail clearly.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads time to post its results back to the main
            // looper.
            Thread.sleep(20);
        }
    }

    private static PushMessage message(String id, long time) {
        return new PushMessage(id, "m-" + id, "Title " + id, "Body " + id, 0, time, PushType.SYSTEM,
                "owner@example.com", null, null);
    }

    /** The title bar's menu, then one of its entries. */
    private static void menuEntry(PushCenterActivity screen, int entry) {
        Fixtures.tap(screen.findViewById(R.id.iv_right));
        // The popup is read back from the application shadow as the latest one, so this relies on
        // the tap above having just opened it.
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    @Test
    public void storedMessagesListedAndReadEntryMarksThemRead() throws Exception {
        // Done before building the screen, since the screen lists only the signed-in account's
        // messages and this e-mail matches the one in message().
        LockerConfig.saveUserEmail("owner@example.com");
        PushMessageDao.INSTANCE.insertAll(Arrays.asList(message("1", 1000L), message("2", 2000L)));

        PushCenterActivity screen = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        menuEntry(screen, R.id.read_text_view);
        // Marking read may finish after the tap returns, so the test waits for the store's unread
        // count to reach zero.
        await(() -> PushMessageDao.INSTANCE.countNewMessages() == 0);

        assertEquals(0, PushMessageDao.INSTANCE.countNewMessages());
        // Both messages are still stored and now counted as read, so marking read changes their
        // state without removing them.
        assertEquals(2, PushMessageDao.INSTANCE.countOldMessages());
    }

    /** Delete with nothing selected keeps the messages and edit mode: a row selected then is deleted. */
    @Test
    public void deleteWithNothingSelectedKeepsMessages() throws Exception {
        LockerConfig.saveUserEmail("owner@example.com");
        PushMessageDao.INSTANCE.insertAll(Arrays.asList(message("1", 1000L)));
        PushCenterActivity screen = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);

        menuEntry(screen, R.id.edit_text_view);
        // Runs the main looper so the edit bar is shown before Delete is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.tap(screen.findViewById(R.id.delete_text_view));
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.push_center_action_delete_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PushMessageDao.INSTANCE.countMessages());
        // The edit bar is still shown after the rejected delete, so the screen stays in edit mode.
        assertTrue(screen.findViewById(R.id.delete_text_view).isShown());

        // In edit mode, tapping the row selects it, so this Delete removes it, and the screen then
        // leaves edit mode.
        Fixtures.tap(Fixtures.row(list, 0));
        Fixtures.tap(screen.findViewById(R.id.delete_text_view));
        await(() -> PushMessageDao.INSTANCE.countMessages() == 0 && !screen.findViewById(R.id.delete_text_view).isShown());

        assertEquals(0, PushMessageDao.INSTANCE.countMessages());
        assertFalse(screen.findViewById(R.id.delete_text_view).isShown());
    }

    /** The edit bar's Select all and Delete come with edit mode (menu, Edit) and go with it (Done). */
    @Test
    public void selectAllAndDeleteLeaveWithEditMode() throws Exception {
        LockerConfig.saveUserEmail("owner@example.com");
        PushMessageDao.INSTANCE.insertAll(Arrays.asList(message("1", 1000L)));
        ActivityController<PushCenterActivity> controller = Robolectric.buildActivity(PushCenterActivity.class).setup();
        PushCenterActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(screen.findViewById(R.id.delete_text_view).isShown());

        menuEntry(screen, R.id.edit_text_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.select_all_text_view).isShown());
        assertTrue(screen.findViewById(R.id.delete_text_view).isShown());

        // In edit mode this title-bar action ends editing and leaves the stored message as it was.
        Fixtures.tap(screen.findViewById(R.id.tv_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.select_all_text_view).isShown());
        assertFalse(screen.findViewById(R.id.delete_text_view).isShown());
        assertEquals(1, PushMessageDao.INSTANCE.countMessages());
        // Pauses and stops the screen so it does not stay resumed after the test ends.
        controller.pause().stop();
    }
}
