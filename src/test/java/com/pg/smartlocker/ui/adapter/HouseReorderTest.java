package com.pg.smartlocker.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorting houses by dragging (HouseActivity): each step of a drag swaps neighbouring rows, and
 * when the row is dropped the screen is told once, with the new order and the drag's first and
 * last position; a row picked up and dropped in place reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HouseReorderTest {

    private final List<String> reported = new ArrayList<>();
    private HouseAdapter adapter;
    private RecyclerView recyclerView;
    private ItemTouchHelperCallback callback;

    @Before
    public void setUp() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        adapter = new HouseAdapter(context, R.layout.list_item_house,
                (houses, from, to) -> {
                    StringBuilder names = new StringBuilder();
                    for (Object house : houses) {
                        names.append(((HouseBean) house).getName());
                    }
                    reported.add(names + " " + from + "->" + to);
                },
                holder -> { });
        List<HouseBean> houses = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C"}) {
            HouseBean house = new HouseBean();
            house.setName(name);
            houses.add(house);
        }
        adapter.replaceAll(houses);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(recyclerView);
        callback = new ItemTouchHelperCallback(adapter, false);
    }

    private RecyclerView.ViewHolder row(int position) {
        return recyclerView.getChildViewHolder(Fixtures.row(recyclerView, position));
    }

    @Test
    public void dropAfterTwoStepsReportsNewOrderOnce() {
        RecyclerView.ViewHolder dragged = row(0);
        RecyclerView.ViewHolder second = row(1);
        RecyclerView.ViewHolder third = row(2);

        assertTrue(callback.onMove(recyclerView, dragged, second));
        assertTrue(reported.isEmpty());
        assertTrue(callback.onMove(recyclerView, dragged, third));
        callback.clearView(recyclerView, dragged);

        assertEquals(1, reported.size());
        assertEquals("BCA 0->2", reported.get(0));
    }

    @Test
    public void dropInPlaceReportsNothing() {
        callback.clearView(recyclerView, row(1));

        assertTrue(reported.isEmpty());
        assertEquals("A", adapter.getItem(0).getName());
    }
}
