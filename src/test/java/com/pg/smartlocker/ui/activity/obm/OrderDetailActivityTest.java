package com.pg.smartlocker.ui.activity.obm;

import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.cache.dao.WorkSpacesDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.SelectWorkSpaceActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.cloud.SeamAndOrders;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Locksmith orders: an account signs in to the work space where the cloud makes it order
 * manager; its home lists the account's installation orders, the order's page shows what the cloud
 * holds for it now, and a cancel there removes it from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private static final String EMAIL = "manager@example.com";

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * What the page shows in the view once scrolled to it as a user would, or null while the view is
     * not shown inside the window.
     */
    private static String onScreen(View page, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView view = page.findViewById(id);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        boolean inside = view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= page.getHeight();
        return inside ? view.getText().toString() : null;
    }

    /** Signs in on the login screen and picks the work space where the account is order manager. */
    private static MainActivity signInToTheWorkSpace() {
        // The app ran on this phone before: its database is set up (sign-in stores the work spaces
        // in the background while it loads the account).
        assertTrue(WorkSpacesDao.getAll().isEmpty());
        SelectWorkSpaceActivity spaces = Fixtures.signInToAcmeHomes(EMAIL);
        assertEquals(AccountUserRole.ORDER_MANAGER, LockerConfig.getCurrentAccountRole());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(spaces).getNextStartedActivity()).setup().get();
    }

    @Test
    public void orderManagerOpensAnOrderAndCancelsIt() {
        CloudStandIn.Account account = CloudStandIn.start().putAccount(EMAIL, SHA256Util.hash("Secret123"));
        // The property manager made the account order manager of its work space.
        account.workSpaces.add(JsonParser.parseString("{\"pmcId\":7,\"pmcName\":\"Acme Homes\",\"role\":\""
                + AccountUserRole.ORDER_MANAGER + "\"}").getAsJsonObject());
        SeamAndOrders orders = SeamAndOrders.of(account);
        orders.putOrder("{\"orderId\":\"OBM-1\",\"roomName\":\"Room 101\",\"propertyName\":\"Harbour View\","
                + "\"buildingName\":\"Block A\",\"pmcName\":\"Acme Homes\",\"state\":\"UN_FINISHED\"}");

        MainActivity main = signInToTheWorkSpace();
        assertTrue(runUntil(() -> main.findViewById(R.id.rv_order_management) != null
                && ((RecyclerView) main.findViewById(R.id.rv_order_management)).getAdapter().getItemCount() == 1));
        RecyclerView list = main.findViewById(R.id.rv_order_management);
        View row = Fixtures.row(list, 0);
        assertEquals("Room 101", text(row, R.id.tv_order_room));
        Fixtures.tap(row);

        // Meanwhile the locksmith handed the job in: the page shows the order as the cloud now holds it.
        orders.orders.get("OBM-1").addProperty("state", "REVIEW");
        Intent opened = shadowOf(main).getNextStartedActivity();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        View page = order.getWindow().getDecorView();
        assertTrue(runUntil(() -> order.getString(R.string.order_state_review).equals(onScreen(page, R.id.order_state_text_view))));
        assertEquals("OBM-1", onScreen(page, R.id.serial_number_text_view));
        assertEquals("Acme Homes", text(page, R.id.order_pmc_view));

        Fixtures.tap(order.findViewById(R.id.tv_right));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        assertTrue(runUntil(order::isFinishing));
        assertTrue(orders.orders.isEmpty());
    }
}
