package com.pg.smartlocker.ui.access.fragment;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.ui.access.activity.AccessUserDetailActivity;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.SpUtils;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * J11 on a second phone: the access users the owner's first phone registered at the cloud, with
 * their codes, are listed on the access tab of a phone newly signed in to the same account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessFragmentTest {
    private static final String EMAIL = "two.phones@example.com";

    /** The first phone's request to the cloud (its para plain), under its session token. */
    private static Response post(String route, String token, JsonObject para) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("para", para.toString());
        Request.Builder request = new Request.Builder().url(SpUtils.getString(PgConfig.BASE_URL_SETTING, "") + "smtlk/" + route)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")));
        if (token != null) request.header("Authorization", token);
        return new OkHttpClient().newCall(request.build()).execute();
    }

    private static JsonObject para(String... pairs) {
        JsonObject para = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) para.addProperty(pairs[i], pairs[i + 1]);
        return para;
    }

    @Test
    public void secondPhoneListsTheAccessUsersWithTheirCodes() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount(EMAIL, SHA256Util.hash("Secret123"));
        StandInLock lock = pairedLock("2B").model(102).inRange();
        String id = lock.getDeviceId();
        cloud.putLock(EMAIL, "{\"id\":\"" + id + "\",\"uuid\":\"" + id + "\",\"mac\":\"" + lock.getMac()
                + "\",\"lockName\":\"Front door\",\"lockType\":\"102\",\"masterCode\":\"" + MASTER_CODE + "\"}");
        // The first phone registers Dora (user 7) for the lock, then her passcode.
        String token = post("login", null, para("acct", EMAIL, "pw", SHA256Util.hash("Secret123"))).header("Authorization");
        JsonObject saved = JsonParser.parseString(post("acu/save", token, para("deviceId", id, "userId", "7",
                "firstName", "Dora", "lastName", "Reyes", "type", "FAMILY")).body().string()).getAsJsonObject();
        post("crdntl/pw/add", token, para("deviceId", id, "pwdId", "3", "passcode", "482916", "type", "FAMILY",
                "token", saved.get("token").getAsString()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        HostFragment page = lockPage(main);
        page.tabLayout.getTabAt(2).select();
        settle();
        RecyclerView users = page.pagerAdapter.getItem(2).requireView().findViewById(R.id.rv_access_users);
        assertTrue(runUntil(() -> users.getAdapter().getItemCount() == 1));
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1080, users.getMeasuredHeight());
        assertEquals("Dora Reyes", ((TextView) users.getChildAt(0).findViewById(R.id.name_text_view)).getText().toString());
        users.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AccessUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        AccessUserDetailActivity user = Robolectric.buildActivity(AccessUserDetailActivity.class, detail).setup().get();
        assertEquals("482916", user.<TitleTextView>findViewById(R.id.access_code_text_view).getText().toString());
    }
}
