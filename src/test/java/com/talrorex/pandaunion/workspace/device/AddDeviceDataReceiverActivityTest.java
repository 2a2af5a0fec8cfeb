package com.talrorex.pandaunion.workspace.device;

import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 24: the data receivers of a device. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceDataReceiverActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Test
    public void listsTheReceiversTheServerHoldsForTheDevice() throws Exception {
        stand.signIn("en");
        AddDeviceDataReceiverActivity activity = DeviceFixtures.open(AddDeviceDataReceiverActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        StandInServerRule.await(() -> !activity.receiverItems.isEmpty());

        assertEquals(1, activity.receiverItems.size());
        assertEquals(1, activity.receiverList.getAdapter().getItemCount());
    }
}
