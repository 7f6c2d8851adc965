package com.zoho.salesiq.zylkerhomes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import starts.Screens;

/**
 * Starts the homes app the way Android does, under Robolectric: the activity that the manifest's
 * MAIN/LAUNCHER intent resolves to. Prints the texts on its screen and writes a PNG of it.
 * Run: mvn -q test -Dtest=HomesAppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomesAppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        final Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerviewid);
        Screens.idleUntil(() -> list.getChildCount() > 0);
        // Glide loads the card images in the background.
        Screens.idleUntil(() -> ((ImageView) activity.findViewById(R.id.chidimageid)).getDrawable() != null);
        Screens.print(activity, "target/homes.png");
    }
}
