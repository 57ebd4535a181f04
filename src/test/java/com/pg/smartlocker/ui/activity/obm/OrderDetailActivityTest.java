package com.pg.smartlocker.ui.activity.obm;

import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.utils.SpUtils;
import com.pg.standin.cloud.SeamAndOrders;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J23, locksmith orders: an order manager's home lists the account's installation orders, the
 * order's page shows what the cloud holds for it now, and a cancel there removes it from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private static final String EMAIL = "manager@example.com";

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void orderManagerOpensAnOrderAndCancelsIt() {
        SeamAndOrders orders = SeamAndOrders.of(signedIn(EMAIL, "secret-1").account(EMAIL));
        orders.putOrder("{\"orderId\":\"OBM-1\",\"roomName\":\"Room 101\",\"propertyName\":\"Harbour View\","
                + "\"buildingName\":\"Block A\",\"pmcName\":\"Acme Homes\",\"state\":\"UN_FINISHED\"}");
        // The role the account was given by its property manager, as chosen at sign-in.
        SpUtils.putString("current_choose_account_role_1170", LockerConfig.buildUserKey(EMAIL), AccountUserRole.ORDER_MANAGER);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> main.findViewById(R.id.rv_order_management) != null
                && ((RecyclerView) main.findViewById(R.id.rv_order_management)).getAdapter().getItemCount() == 1));
        RecyclerView list = main.findViewById(R.id.rv_order_management);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Room 101", text(row, R.id.tv_order_room));
        row.performClick();

        // Meanwhile the locksmith handed the job in: the page shows the order as the cloud now holds it.
        orders.orders.get("OBM-1").addProperty("state", "REVIEW");
        Intent opened = shadowOf(main).getNextStartedActivity();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        View page = order.getWindow().getDecorView();
        assertTrue(runUntil(() -> order.getString(R.string.order_state_review).equals(text(page, R.id.order_state_text_view))));
        assertEquals("OBM-1", text(page, R.id.serial_number_text_view));
        assertEquals("Acme Homes", text(page, R.id.order_pmc_view));

        order.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        assertTrue(runUntil(order::isFinishing));
        assertTrue(orders.orders.isEmpty());
    }
}
