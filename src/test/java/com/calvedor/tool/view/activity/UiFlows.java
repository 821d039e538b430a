package com.calvedor.tool.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.R;
import com.calvedor.tool.VpnTestSupport;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.VPNConnStatus;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps a user takes on the UI screens, shared by the UI tests. */
final class UiFlows {

    private UiFlows() {
    }

    static VpnHomeActivity openHome(AppHost host) {
        VpnHomeActivity home = host.launch(VpnHomeActivity.class);
        host.run(500);
        return home;
    }

    /**
     * Taps a connect view on home (a new one unless home is up) until CONNECTED to a server of the
     * test's list, then leaves the report the connection opened.
     */
    static VpnHomeActivity connectFromHome(AppHost host, int connectId) {
        VpnHomeActivity home = host.top() instanceof VpnHomeActivity ? (VpnHomeActivity) host.top() : openHome(host);
        VpnTestSupport.loadList();
        ShadowVpnService.setPrepareResult(null);   // VPN permission granted earlier
        tap(home, connectId, host);
        assertTrue("connected", host.runUntil(() -> closeAds() && VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED
                && host.top() instanceof VpnReportActivity, 20000));
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> closeAds() && host.top() == home, 5000));
        return home;
    }

    /** Closes the full-screen ads on show (the ad stand-in shows them as dialogs); always true. */
    static boolean closeAds() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return true;
    }

    /** The last intent the app sent to another app. */
    static Intent last(AppHost host) {
        return host.external.get(host.external.size() - 1);
    }

    static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    static void tap(Activity activity, int id, AppHost host) {
        assertTrue(view(activity, id).performClick());
        host.settle();
    }

    /** The item view at a list position, scrolled into view as a user would. */
    static View row(RecyclerView list, int position, AppHost host) {
        list.scrollToPosition(position);
        host.run(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first view under root that matches, depth first. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
