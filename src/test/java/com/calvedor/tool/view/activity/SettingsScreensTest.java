/*
 * Walks through the settings screens opened from home's settings icon: rate us, FAQ, feedback,
 * privacy policy and about. openSettings stores the screen and its list, and tapRow scrolls a row
 * into view before clicking it. Intents sent to other apps are read through UiFlows.last. Touches
 * on the rating bar are built by hand from MotionEvents, so the rating comes from where the touch
 * lands. Fields are set by openSettings, so each test calls it first.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import per.wsj.library.AndRatingBar;

import static com.calvedor.tool.VpnTestSupport.closeAll;
import static com.calvedor.tool.view.activity.UiFlows.find;
import static com.calvedor.tool.view.activity.UiFlows.last;
import static com.calvedor.tool.view.activity.UiFlows.openHome;
import static com.calvedor.tool.view.activity.UiFlows.row;
import static com.calvedor.tool.view.activity.UiFlows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Records activities and external intents; closeAll in tearDown shuts them down.
     */
    private final AppHost host = new AppHost();

    private SettingsActivity settings;

    @After
    public void tearDown() {
        closeAll(host);
    }
    /**
     * The settings list, set together with settings in openSettings.
     */
    private RecyclerView list;

    private void openSettings() {
        tap(openHome(host), R.id.iv_home_setting, host);
        settings = host.top(SettingsActivity.class);
        list = settings.findViewById(R.id.rv_setting_list);
    }

    private void tapRow(int position) {
        // row scrolls the position into view first, so rows beyond the screen can be clicked too.
        row(list, position, host).performClick();
        host.settle();
    }

    @Test
    public void rateUsWithFourStarsOpensTheStoreAndFeedbackOffersMailApps() {
        openSettings();
        String[] titles = {"Rate us", "FAQ", "Feedback", "Privacy policy", "About"};
        // The row count must match the five titles exactly.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(list, i, host).findViewById(R.id.tv_setting_item_title)).getText().toString());
        }

        tapRow(0);
        // Two seconds let the rating dialog show before the touch is sent.
        host.run(2000);
        AndRatingBar stars = settings.findViewById(R.id.rb_rating);
        // A user's tap on the fourth of five stars.
        float x = stars.getWidth() * 0.7f, y = stars.getHeight() / 2f;
        // Down and up share the same downTime; up comes 50 ms later, as a real tap would.
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // With five stars spread evenly, 0.7 of the width lies in the fourth fifth (0.6 to 0.8),
        // so the bar reads exactly 4.
        assertEquals(4f, stars.getRating(), 0f);
        host.run(600);
        // Four stars send the store intent for this package and close the dialog.
        assertEquals("market://details?id=com.calvedor.tool", last(host).getDataString());
        assertNull("the rating dialog closes", settings.findViewById(R.id.rb_rating));

        // The app comes back to the foreground before feedback is tried, as it would after the
        // store.
        host.backgroundAndReturn();
        tapRow(2);
        Intent chooser = last(host);
        // Feedback wraps its mail intent in a chooser, so the mail intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a mailto address limits the choice to mail apps.
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void privacyPolicyShowsBothTabsAndAboutShowsTheVersion() {
        openSettings();
        tapRow(3);
        PrivacyPolicyDetailActivity policy = host.top(PrivacyPolicyDetailActivity.class);
        ViewPager pager = policy.findViewById(R.id.vp_pp_detail);
        View strip = policy.findViewById(R.id.mi_pp_detail);
        // Tabs are found by content description, since they carry no ids.
        assertNotNull(find(strip, View.class, v -> "Privacy Policy".equals(v.getContentDescription())));
        find(strip, View.class, v -> "Terms of User".equals(v.getContentDescription())).performClick();
        host.run(500);
        // A tap on the second tab moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        // A set is used because the order of the pager's child views is not fixed; only the two
        // URLs count.
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
        }
        assertEquals(Set.of("file:///android_asset/protocol/privacy.html", "file:///android_asset/protocol/terms.html"), pages);
        // After back, the settings list is tapped again, so the policy screen must be gone.
        tap(policy, R.id.iv_pp_detail_back, host);

        tapRow(4);
        AboutActivity about = host.top(AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_about_app_name)).getText().toString());
        // The about screen shows the version text "Version 1.0.0".
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        tap(about, R.id.iv_about_back, host);
        assertSame(settings, host.top());
    }

    @Test
    public void faqAnswerUnfoldsOnTapAndFoldsOnTheNext() {
        openSettings();
        tapRow(1);
        FAQActivity faq = host.top(FAQActivity.class);
        RecyclerView questions = faq.findViewById(R.id.rv_faq_list);
        // The FAQ lists six questions.
        assertEquals(6, questions.getAdapter().getItemCount());
        View item = row(questions, 0, host);
        ViewGroup answer = item.findViewById(R.id.fl_faq_content_container);
        // A folded answer has no child view at all, not merely a hidden one.
        assertEquals(0, answer.getChildCount());

        // The first tap adds the answer view to the container.
        item.findViewById(R.id.cl_faq_title_container).performClick();
        host.run(100);
        assertEquals(faq.getString(R.string.str_a_1), ((TextView) answer.getChildAt(0)).getText().toString());
        // A second tap removes it again.
        item.findViewById(R.id.cl_faq_title_container).performClick();
        host.run(100);
        assertEquals(0, answer.getChildCount());

        // An open row's holder reused for another question shows that question closed.
        item.findViewById(R.id.cl_faq_title_container).performClick();
        host.run(100);
        // Rebinding the holder of row 0 with item 1 mimics recycling while the answer is still
        // open.
        questions.getAdapter().bindViewHolder(questions.findViewHolderForAdapterPosition(0), 1);
        assertEquals(faq.getString(R.string.str_q_2), ((TextView) item.findViewById(R.id.tv_faq_item_title)).getText().toString());
        // The question text changes and the container is empty, so the open state does not carry
        // over to the new item.
        assertEquals(0, answer.getChildCount());
    }
}
