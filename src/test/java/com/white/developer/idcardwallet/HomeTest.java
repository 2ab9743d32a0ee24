package com.white.developer.idcardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherStartsHomeWithBundledDatabaseAndShowsEachKindsCount() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(Grid.class.getName(), found.get(0).activityInfo.name);

        ActivityController<Grid> home = Robolectric.buildActivity(Grid.class).setup();
        File db = new File(context.getFilesDir(), "aaa.db");
        assertTrue(db.exists());

        DatabaseHelper helper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        byte[] img = {1, 2, 3};
        for (int key = 1; key <= 8; key++) {
            for (int n = 0; n < key % 3; n++) {
                helper.insertdata("card " + key, img, img, key);
            }
        }
        home.pause().resume();

        Activity grid = home.get();
        int[] counts = {R.id.txtnum1, R.id.txtnum2, R.id.txtnum3, R.id.txtnum4, R.id.txtnum5, R.id.txtnum6,
                R.id.txtnum7, R.id.txtnum8};
        for (int key = 1; key <= 8; key++) {
            TextView count = grid.findViewById(counts[key - 1]);
            assertEquals("key " + key, String.valueOf(key % 3), count.getText().toString());
        }
    }
}
