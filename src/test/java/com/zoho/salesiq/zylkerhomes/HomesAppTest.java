/*
 * Robolectric tests that open HomeActivity, wait for its category list to fill, and check the text
 * of each card. They then tap the first villa card and build PropertyActivity from the intent that
 * tap started. Both detail tests reach that screen through openSecondCategorysFirstCard, which
 * itself starts from openHome. They check the property's info list and how the app bar's title,
 * toolbar arrow and floating back button change as it collapses and expands.
 */
package com.zoho.salesiq.zylkerhomes;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zoho.salesiq.zylkerhomes.ui.activities.HomeActivity;
import com.zoho.salesiq.zylkerhomes.ui.activities.PropertyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import starts.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A RecyclerView only creates child views for rows it lays out, so the child-count checks below
 * depend on this tall 600x1400dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1400dp")
public class HomesAppTest {

    private HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerviewid);
        // The list has not yet laid out its three category rows when setup returns, so callers
        // read it only after this wait.
        Screens.idleUntil(() -> list.getChildCount() == 3);
        return home;
    }

    @Test
    public void homeListsEveryCategoryWithItsCards() throws Exception {
        List<String> texts = Screens.texts(openHome().findViewById(R.id.recyclerviewid));
        // The first category uses the latest-projects card: name, price, area.
        assertEquals(Arrays.asList("Latest Projects", "Maple Heights", "$ 240,000", "1,250 sq ft",
                "Cedar Court", "$ 185,000", "980 sq ft"), texts.subList(0, 7));
        // Later ones use the premium-villas card: name, address, price, type, furnished status.
        assertEquals(Arrays.asList("Premium Villas", "Palm Grove Villa", "7 Ocean Drive, Bayview", "$ 720,000",
                "Villa", "Fully furnished"), texts.subList(7, 13));
        // The third category's cards are not pinned position by position, only its place after
        // Premium Villas and the presence of one house.
        assertTrue(texts.contains("Independent Houses"));
        assertTrue(texts.indexOf("Independent Houses") > texts.indexOf("Premium Villas"));
        assertTrue(texts.contains("Willow Cottage"));
    }

    private PropertyActivity openSecondCategorysFirstCard() throws Exception {
        HomeActivity home = openHome();
        // Row 1 of the outer list is the second category, Premium Villas, and each row holds its
        // own nested card list.
        RecyclerView villas = ((RecyclerView) home.findViewById(R.id.recyclerviewid)).getChildAt(1).findViewById(R.id.propertyrecyclerviewid);
        villas.getChildAt(0).performClick();
        // The click only records the intent, so the test checks its target and extras and then
        // builds PropertyActivity from that same intent by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PropertyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201L, intent.getLongExtra("propertyId", 0));
        assertEquals("Premium Villas", intent.getStringExtra("categoryName"));
        PropertyActivity details = Robolectric.buildActivity(PropertyActivity.class, intent).setup().get();
        RecyclerView info = details.findViewById(R.id.property_info_view);
        // The details screen is read only once its info list holds seven child views.
        Screens.idleUntil(() -> info.getChildCount() == 7);
        return details;
    }

    @Test
    public void tappingACardShowsThatPropertysDetails() throws Exception {
        PropertyActivity details = openSecondCategorysFirstCard();
        assertEquals(Arrays.asList("Palm Grove Villa", "7 Ocean Drive, Bayview", "$ 720,000", "Villa",
                "Fully furnished", "3 covered parking", "3,400 sq ft", "Ready to move",
                "Four bedroom villa with a private pool.",
                "PROJECT DETAILS", "PROJECT SIZE", "24 villas", "PROJECT AREA", "8 acres", "LAUNCH DATE", "May 2025",
                "COMMUTE", "Airport 20 km", "ESSENTIALS", "Hospital 3 km", "LIFESTYLE", "Private beach access"),
                Screens.texts(details.findViewById(R.id.property_info_view)));
    }

    @Test
    public void collapsedAppBarShowsCategoryTitleAndBackArrow() throws Exception {
        PropertyActivity details = openSecondCategorysFirstCard();
        AppBarLayout appBar = details.findViewById(R.id.appbar_layout);
        CollapsingToolbarLayout collapsing = details.findViewById(R.id.collapsing_toolbar);
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        View floatingBack = details.findViewById(R.id.nav_back_layout);

        // An offset of 0 means fully expanded: the collapsing title is a blank space, the toolbar
        // has no arrow and the floating back button shows.
        details.onOffsetChanged(appBar, 0);
        assertEquals(" ", collapsing.getTitle());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, floatingBack.getVisibility());

        // Minus the total scroll range is fully collapsed, so the category name and toolbar arrow
        // take over from the floating button.
        details.onOffsetChanged(appBar, -appBar.getTotalScrollRange());
        assertEquals("Premium Villas", collapsing.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(View.GONE, floatingBack.getVisibility());

        // Expanding again has to bring the floating button back, and clicking it must finish the
        // activity.
        details.onOffsetChanged(appBar, 0);
        assertEquals(View.VISIBLE, floatingBack.getVisibility());
        floatingBack.performClick();
        assertTrue(details.isFinishing());
    }
}
