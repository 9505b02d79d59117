/*
 * Starts the app as the launcher does through a new Host, then expects the login screen to come up
 * with its phone field shown.
 */
package com.cynorix.ewavemobile.delta;

import static org.junit.Assert.assertTrue;

import com.cynorix.ewavemobile.delta.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesTheLoginScreen() {
        Host host = new Host();
        host.launch();
        assertTrue(host.waitFor(LoginActivity.class).findViewById(R.id.et_PhoneNumber).isShown());
    }
}
