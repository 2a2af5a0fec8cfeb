/*
 * Tests the device list screen: what it loads for the signed-in clinic, searching, sorting by
 * number, and the filter that switches to authorizations given. Setup opens the list and waits
 * until its first load has ended with at least one device, so each test starts from a filled list.
 * numbers() reduces the held LicenseInfo entries to their numbers for comparison in list order.
 * The last test registers a device directly on the server and checks that a reload reaches the
 * list only through the main thread.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.clinic.model.LicenseInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the device list with its search, sort and three-way filter. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private DeviceManagementActivity activity;

    @Before
    public void openList() {
        stand.signIn("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagementActivity.class);
        activity = Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both conditions are needed, because isBusy can drop before the loaded devices are put
        // into the list on the main thread.
        StandInServerRule.await(() -> !activity.isBusy && !activity.devices.isEmpty());
    }

    private List<String> numbers() {
        List<String> list = new ArrayList<>();
        for (LicenseInfo d : activity.devices) {
            list.add(d.number);
        }
        return list;
    }

    @Test
    public void listsTheDevicesTheClinicOwns() {
        // The held list and the RecyclerView's adapter must agree: two owned devices, in this
        // order.
        assertEquals(List.of("DEV-EN-0001", "DEV-EN-0002"), numbers());
        assertEquals(2, activity.deviceList.getAdapter().getItemCount());
    }

    @Test
    public void searchBringsTheMatchingDeviceFirstAndTheSortOrdersByNumber() {
        activity.searchView.setQuery("0002", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the main looper is drained before this check, and the device matching the query
        // must then be first.
        assertEquals("DEV-EN-0002", activity.devices.get(0).number);

        // The query is cleared without submitting it. The second sort option then orders the list
        // by number, which puts DEV-EN-0001 first again.
        activity.searchView.setQuery("", false);
        activity.sortButton.performClick();
        activity.sortOptions.secondOptionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("DEV-EN-0001", "DEV-EN-0002"), numbers());
    }

    @Test
    public void theAuthorizedFilterListsTheAuthorizationsGiven() {
        activity.filterButton.performClick();
        activity.filterOptions.firstOptionLayout.performClick();
        // filterMode changes at the tap, before the authorized load has finished.
        assertEquals(1, activity.filterMode);
        StandInServerRule.await(() -> !activity.isBusy && !activity.devices.isEmpty());
        assertEquals(List.of("DEV-EN-0001"), numbers());
        // In authorized mode, the search hint switches to the device id text.
        assertEquals(activity.getString(R.string.device_id), activity.searchView.getQueryHint().toString());
    }

    @Test
    public void anAuthorizedSearchForAnUnknownNumberShowsNoDevice() {
        activity.filterButton.performClick();
        activity.filterOptions.firstOptionLayout.performClick();
        StandInServerRule.await(() -> !activity.isBusy && !activity.devices.isEmpty());
        // A number no authorization has leaves the authorized list empty once the search request
        // ends.
        activity.searchView.setQuery("DEV-XX", true);
        StandInServerRule.await(() -> !activity.isBusy);
        assertEquals(0, activity.devices.size());
    }

    @Test
    public void aReloadedPageReachesTheListOnlyOnTheMainThread() throws Exception {
        // The clinic account registers a third device directly on the server, so the open list
        // learns of it only through loadDevices.
        stand.callAs("en_clinic", "Panda2024en", "POST", "/api2/device/scan/regist", new JSONObject().put("number", "DEV-EN-0003")
                .put("secret", "SECRET-EN-0003").put("name", "Scanner 3").put("memo", "").put("scanType", "stl").toString());
        activity.loadDevices(false);
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // isBusy has dropped off the main thread but the list still holds the old two numbers. The
        // page is applied only when the main thread runs, after which the list and its adapter
        // both count three.
        assertEquals(List.of("DEV-EN-0001", "DEV-EN-0002"), numbers());
        StandInServerRule.await(() -> activity.devices.size() == 3);
        assertEquals(3, activity.deviceList.getAdapter().getItemCount());
    }
}
