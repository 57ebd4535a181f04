package com.pg.smartlocker.data.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.pg.smartlocker.ExtendKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A preset kit handed from screen to screen: the launchers put it as an extra, Android passes the
 * intent on as a parcel, and the bind and hub screens read it back as a Parcelable.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetBeanIntentTest {

    @Test
    public void presetKitSurvivesTheIntentAsTheScreensReadIt() {
        Intent intent = new Intent();
        intent.putExtra("extra_preset_hub", new PresetBean("0A1B2C3D4E5F", "H-77", "RF-9", "SN123", "9876"));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        PresetBean preset = received.getParcelableExtra("extra_preset_hub");
        assertTrue(PresetBean.isPreset(preset));
        assertEquals("H-77", preset.getHubId());
        assertEquals("RF-9", preset.getRfid());
        assertEquals("SN123", preset.getSerialNumber());
        assertEquals("9876", preset.getInitialCode());
        // ScanAndConnectActivity's read form
        assertEquals("SN123", ((PresetBean) ExtendKt.getSerializable(received, "extra_preset_hub", PresetBean.class)).getSerialNumber());
    }
}
