/*
 * Tests the launch path of the real application with GuideActivity as the entry point. It covers
 * accepting the privacy policy through to the splash, start ad and home, a recreated or
 * early-closed guide, the terms link, and a return from the background. Each test instance gets
 * its own local server from the rule and its own AppHost, and tearDown finishes every screen still
 * on the host.
 */
package com.calvedor.tool;

import android.os.Bundle;

import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.view.activity.GuideActivity;
import com.calvedor.tool.view.activity.PrivacyPolicyDetailActivity;
import com.calvedor.tool.view.activity.VpnHomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher screen through the real application. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Built per test instance; its constructor pauses Robolectric's automatic frames for the test.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        VpnTestSupport.closeAll(host);
    }

    @Test
    public void firstStartShowsPrivacyAndAcceptShowsSplashThenHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalveDorApplication);
        // No step of this test has stored acceptance, so the first launch must show the privacy
        // fragment.
        assertFalse(CalveDorApplication.isAccepted());
        GuideActivity guide = host.launch(GuideActivity.class);
        assertNotNull(guide.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyFragment"));

        // One click on accept must both record acceptance and switch the guide's fragment to the
        // splash.
        guide.findViewById(R.id.tv_pp_accept).performClick();
        assertTrue(CalveDorApplication.isAccepted());
        assertNotNull(guide.getSupportFragmentManager().findFragmentByTag("SplashFragment"));
        // Home comes only after the start ad is dismissed, so the ad is closed before waiting for
        // VpnHomeActivity.
        closeStartAd(host);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity, 5000));
    }

    /** The start ad shows over the splash (the config enables it); home waits until it is closed. */
    private static void closeStartAd(AppHost host) {
        // Waits up to 10 s of app time, checked in 50 ms steps, for the ad dialog to exist and be
        // visible.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The system recreates the screen (rotation, restore), or closes it before the splash has a view. */
    @Test
    public void recreatedGuideKeepsOneScreenAndOneClosedEarlyEndsCleanly() {
        Bundle state = new Bundle();
        // Plays a process kill: this guide saves its state into the bundle after it stops, then is
        // destroyed.
        Robolectric.buildActivity(GuideActivity.class).setup().pause().stop().saveInstanceState(state).destroy();
        // setup(state) restores from that bundle, which brings back the fragments the first guide
        // had.
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup(state);
        // Exactly one privacy fragment shows that the restored guide does not add a second one
        // beside the restored one.
        assertEquals(1, guide.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> "PrivacyPolicyFragment".equals(f.getTag())).count());
        guide.pause().stop().destroy();

        SharedPreferencesUtils.getInstance().setParam(RuntimeEnvironment.getApplication(), "accept_flag", true);
        // Only onCreate runs before destroy. The test passes if nothing throws.
        Robolectric.buildActivity(GuideActivity.class).create().destroy();
        AppHost.idle();   // the splash's ad preloads answer, as they do for the other tests
    }

    @Test
    public void termsLinkOpensPolicyDetail() {
        GuideActivity guide = host.launch(GuideActivity.class);
        android.widget.TextView summary = guide.findViewById(R.id.tv_pp_summary);
        android.text.Spanned text = (android.text.Spanned) summary.getText();
        // The summary must hold exactly one clickable span, the terms link at the end of the text.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        assertTrue(text.toString().endsWith("Terms and conditions."));
        // The span is invoked directly, and settle then carries out the activity start the link
        // asked for.
        links[0].onClick(summary);
        host.settle();
        assertTrue(host.top() instanceof PrivacyPolicyDetailActivity);
    }

    @Test
    public void returnFromBackgroundShowsSplashAgainThenOnlyFinishes() {
        // With acceptance already stored, the guide goes straight to the splash.
        SharedPreferencesUtils.getInstance().setParam(RuntimeEnvironment.getApplication(), "accept_flag", true);
        host.launch(GuideActivity.class);
        closeStartAd(host);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity, 5000));
        // Kept so the return can be checked to reach this same home instance and not a new one.
        VpnHomeActivity home = (VpnHomeActivity) host.top();

        host.backgroundAndReturn();
        assertTrue(host.top() instanceof GuideActivity);
        assertTrue(CalveDorApplication.isFlagHotLaunch());
        closeStartAd(host);
        // Reaching the same home proves the guide only finished and uncovered it; the hot-launch
        // flag must then be cleared.
        assertTrue(host.runUntil(() -> host.top() == home, 5000));
        assertFalse(CalveDorApplication.isFlagHotLaunch());
    }
}
