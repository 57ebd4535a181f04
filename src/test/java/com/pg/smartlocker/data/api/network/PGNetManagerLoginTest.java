package com.pg.smartlocker.data.api.network;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cloudflare.turnstile.Turnstile;
import com.pg.smartlocker.data.api.network.response.AccountActivateBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up and sign-in as the register screens and the launcher call them (PGNetManager), against
 * the cloud stand-in: the e-mail code it sends activates the account, the DES3 key comes back
 * RSA-encrypted and is kept, and the new account then signs in and its session is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PGNetManagerLoginTest {

    @Test
    public void newAccountRegistersAndSignsIn() {
        CloudStandIn cloud = CloudStandIn.start();
        PGNetManager net = PGNetManager.getInstance();
        String email = "new.owner@example.com";

        assertTrue(await(net.checkAccount(Turnstile.issue("signup"), email, "1", "5550100")).isSucess());
        AccountActivateBean activated = await(net.activateAccount(email, "Secret123", cloud.sentCode(email), "Ann", "Lee"));
        assertTrue(activated.isSucess());
        assertEquals(cloud.account(email).uuid, activated.getUuid());
        assertEquals(cloud.account(email).desKey, LockerConfig.getDes3Key());

        assertTrue(await(net.login(email, SHA256Util.hash("Secret123"), null)).isSucess());
        assertEquals(email, LockerConfig.getUserEmail());
        assertEquals(SHA256Util.hash("Secret123"), LockerConfig.getAccountPwdCiphertext());
        assertFalse(LockerConfig.getLoginToken().isEmpty());
    }
}
