package com.pg.smartlocker.ui.activity.house;

import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.cache.dao.HouseAndRoomDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * J19, houses and rooms: a new house with its first room is created in the account's cloud
 * through the add-house and add-room screens, and becomes the house the app shows; a name the
 * account already has stored is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class AddHouseActivityTest {
    private static final String EMAIL = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void signIn() {
        cloud = signedIn(EMAIL, "secret-1");
    }

    private static Intent next(ShadowActivity screen) {
        Intent[] started = new Intent[1];
        CloudStandIn.idleUntil(() -> (started[0] = screen.getNextStartedActivity()) != null);
        return started[0];
    }

    private static AddHouseActivity nameHouse(String name) {
        AddHouseActivity screen = Robolectric.buildActivity(AddHouseActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.addHouseNameEditText)).setText(name);
        screen.findViewById(R.id.addNewHomeNext).performClick();
        return screen;
    }

    @Test
    public void newHouseAndFirstRoomAreCreatedAndChosen() {
        Intent roomStep = next(shadowOf(nameHouse(" Cabin ")));
        assertEquals(AddRoomActivity.class.getName(), roomStep.getComponent().getClassName());

        AddRoomActivity room = Robolectric.buildActivity(AddRoomActivity.class, roomStep).setup().get();
        ((EditText) room.findViewById(R.id.add_room_name_edit_text)).setText("Kitchen");
        room.findViewById(R.id.addNewRoomNext).performClick();
        Intent done = next(shadowOf(room));

        assertNotNull(done);
        assertEquals(SettingHouseSuccessActivity.class.getName(), done.getComponent().getClassName());
        CloudStandIn.Account account = cloud.account(EMAIL);
        JsonObject house = account.houses.values().iterator().next();
        assertEquals("Cabin", house.get("name").getAsString());
        assertEquals("Kitchen", account.rooms.values().iterator().next().get("name").getAsString());
        assertEquals(house.get("houseId").getAsLong(), LockerConfig.getLastChooseHouse());
    }

    @Test
    public void nameAlreadyStoredIsRefused() {
        HouseBean stored = new HouseBean();
        stored.setHouseId(7L);
        stored.setName("Cabin");
        HouseAndRoomDao.saveAll(Collections.singletonList(stored));
        AddHouseActivity screen = nameHouse("Cabin");
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.name_already_exists),
                ShadowToast.getTextOfLatestToast());
    }
}
