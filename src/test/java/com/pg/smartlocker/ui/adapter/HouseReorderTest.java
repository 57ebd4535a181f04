package com.pg.smartlocker.ui.adapter;

import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.api.RemoteRepository;
import com.pg.smartlocker.data.api.network.Data;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.cache.dao.HouseDao;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.house.HouseActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sorting houses (HouseActivity): after Sort, a finger that holds the first house's drag handle and
 * moves it down past the other two rows drops it last, where the list shows it again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseReorderTest {
    /**
     * Used both to sign in and as the account whose houses are seeded.
     */
    private static final String EMAIL = "owner@example.com";

    /** The houses' names as the list shows them, top to bottom. */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's name sits in its text1 view.
            names.add(((TextView) Fixtures.row(list, i).findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }

    /**
     * Every event carries the gesture's down time, so the list treats them as one gesture. After
     * each event the main looper advances 16 ms, about one frame, so the list can lay out and
     * animate between moves.
     */
    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void firstHouseDraggedByItsHandleBelowTheOthersIsShownLast() {
        CloudStandIn cloud = signedIn(EMAIL, "secret-1");
        // Ids run 41, 42, 43 for Barn, Cabin, Dacha; the id++ after each put gives every house its
        // own key.
        long id = 41;
        for (String name : new String[]{"Barn", "Cabin", "Dacha"}) {
            JsonObject house = new JsonObject();
            house.addProperty("houseId", id);
            house.addProperty("name", name);
            cloud.account(EMAIL).houses.put(id++, house);
        }
        // The account sync (the lock list's pull to refresh) stores the houses on the phone.
        LiveData<Data<Object>> sync = new RemoteRepository().getRemoteData();
        // Waits for the sync to report response type 0 before opening the screen, so the screen
        // reads houses already stored.
        assertTrue(CloudStandIn.idleUntil(() -> sync.getValue().getResponseType() == 0));
        ActivityController<HouseActivity> opened = Robolectric.buildActivity(HouseActivity.class).setup();
        HouseActivity screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.house_recycler_view);
        assertTrue(CloudStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // The order is taken from the screen, not from the seed order.
        List<String> before = shown(list);
        // Turns on sort mode, in which rows show their drag handles.
        Fixtures.tap(screen.findViewById(R.id.tv_right));

        // Down on the first row's handle, small moves down below the last row, up.
        View first = Fixtures.row(list, 0), handle = first.findViewById(R.id.iv_move);
        // A hidden or unlaid handle would leave the touch coordinates below with nothing under
        // them.
        assertTrue(handle.isShown() && handle.getHeight() > 0);
        Rect spot = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        // Moves the handle's own rectangle into list coordinates, because the events go to the
        // list.
        list.offsetDescendantRectToMyCoords(handle, spot);
        // 2.6 row heights carries the finger past both rows below. With rows 100 px high, the
        // finger ends 260 px below the handle's centre.
        float x = spot.exactCenterX(), y = spot.exactCenterY(), reach = 2.6f * first.getHeight();
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Forty equal steps, 6.5 px each at that height, let the drag swap rows one at a time.
        for (int step = 1; step <= 40; step++) touch(list, down, MotionEvent.ACTION_MOVE, x, y + reach * step / 40);
        touch(list, down, MotionEvent.ACTION_UP, x, y + reach);
        // One second of looper time lets the drop animation and the move finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first row goes last and the others keep their order: Barn, Cabin, Dacha becomes
        // Cabin, Dacha, Barn.
        List<String> dragged = List.of(before.get(1), before.get(2), before.get(0));
        assertEquals(dragged, shown(list));

        // The order is stored as shown: left and opened again, the list shows it.
        assertTrue(CloudStandIn.idleUntil(() -> dragged.equals(HouseDao.getAllHouses().stream().map(HouseBean::getName).collect(Collectors.toList()))));
        // Ends the first screen before a fresh one is built, so the new list loads from storage.
        opened.pause().stop().destroy();
        RecyclerView again = Robolectric.buildActivity(HouseActivity.class).setup().get().findViewById(R.id.house_recycler_view);
        assertTrue(CloudStandIn.idleUntil(() -> again.getAdapter().getItemCount() == 3));
        assertEquals(dragged, shown(again));
    }
}
