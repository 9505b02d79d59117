/*
 * Checks one backend round trip without the UI. A Robolectric-built EWService hands out its
 * MainController, and the success listener of getAppSettings stores the answer in an
 * AtomicReference. The test polls until that reference is set, then compares the answer with the
 * Settings.AppSettings node parsed directly from the seed file.
 */
package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynorix.ewavemobile.delta.services.EWService;
import com.cynorix.ewavemobile.delta.services.controller.MainController;
import com.cynorix.ewavemobile.delta.services.objects.request.MobileVersionRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettings;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Test
    public void getAppSettingsReturnsTheSeedSettings() throws Exception {
        Host host = new Host();
        EWService service = Robolectric.setupService(EWService.class);
        AtomicReference<AppSettings> answer = new AtomicReference<>();
        // The error listener does nothing, so a failed call shows up only as the wait below timing
        // out and its assertTrue failing.
        service.getController(MainController.class).getAppSettings(answer::set, error -> { }, new MobileVersionRequest());
        assertTrue(host.waitUntil(() -> answer.get() != null, 5000));

        JsonNode seed = new ObjectMapper().readTree(new File(StubServer.sf_SEED_FILE)).get("Settings").get("AppSettings");
        assertTrue(answer.get().isSuccess());
        // A delta of 0 demands exactly the same double.
        assertEquals(seed.get("Version").asDouble(), answer.get().getContent().getVersion(), 0);
        assertEquals(seed.get("IsPhonebookEnabled").asBoolean(), answer.get().getContent().isPhonebookEnabled());
        // Theme is compared by element count only, not by its entries.
        assertEquals(seed.get("Theme").size(), answer.get().getContent().getTheme().size());
    }
}
