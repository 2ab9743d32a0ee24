/*
 * Tests the launcher entry and the home screens. The launcher intent must resolve to Grid, and
 * starting Grid must leave aaa.db in the files folder and show each kind's count. Grid must ask
 * for permissions in order and answer each reply with a toast. MainActivity's grid adapter must
 * read its list as it is changed.
 */
package com.white.developer.idcardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherStartsHomeWithBundledDatabaseAndShowsEachKindsCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Looks up, in the app's own package, the activities that answer a launcher intent, and
        // expects Grid first.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(Grid.class.getName(), found.get(0).activityInfo.name);

        ActivityController<Grid> home = Robolectric.buildActivity(Grid.class).setup();
        File db = new File(context.getFilesDir(), "aaa.db");
        assertTrue(db.exists());

        DatabaseHelper helper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        byte[] img = {1, 2, 3};
        for (int key = 1; key <= 8; key++) {
            // Each kind gets key % 3 cards, so keys 1 to 8 get 1, 2, 0, 1, 2, 0, 1 and 2. The
            // counts then differ and some kinds stay at zero.
            for (int n = 0; n < key % 3; n++) {
                helper.insertdata("card " + key, img, img, key);
            }
        }
        // Cards are inserted after Grid's first start, so a resume is needed before the counts are
        // checked.
        home.pause().resume();

        Activity grid = home.get();
        int[] counts = {R.id.txtnum1, R.id.txtnum2, R.id.txtnum3, R.id.txtnum4, R.id.txtnum5, R.id.txtnum6,
                R.id.txtnum7, R.id.txtnum8};
        for (int key = 1; key <= 8; key++) {
            TextView count = grid.findViewById(counts[key - 1]);
            assertEquals("key " + key, String.valueOf(key % 3), count.getText().toString());
        }
    }

    @Test
    public void eachPermissionAnswerShowsItsToastAndTheStorageAnswerAsksForTheCameraEitherWay() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        String[] toasts = {"Permission granted now you can read the storage", "Oops you just denied the permission"};
        for (int i = 0; i < answers.length; i++) {
            // With the camera already granted, the first request Grid makes is the storage one.
            app.grantPermissions(Manifest.permission.CAMERA);
            Grid grid = Robolectric.buildActivity(Grid.class).setup().get();
            ShadowActivity.PermissionsRequest storage = shadowOf(grid).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, storage.requestedPermissions[0]);

            // Camera is withdrawn before the storage answer, so the camera request that follows
            // comes from Grid's answer handling, whether the storage answer was granted or denied.
            app.denyPermissions(Manifest.permission.CAMERA);
            grid.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[]{answers[i]});
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ShadowActivity.PermissionsRequest camera = shadowOf(grid).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);

            // The toast after the camera answer has the same text as the one before. Resetting
            // makes sure a new toast was shown.
            ShadowToast.reset();
            grid.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[]{answers[i]});
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Answering the camera request must not start another request.
            assertEquals(camera, shadowOf(grid).getLastRequestedPermission());
        }
    }

    @Test
    public void mainActivityStartsWithAnEmptyAdapterGridWhoseRowsShowEachKindsNameAndCount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview1);
        // MainActivity starts with an empty list.
        assertEquals(0, grid.getAdapter().getCount());

        // The adapter reads arrayList directly, so a row added after setup is visible through
        // getView with no other step.
        main.arrayList.add(new Demo("PAN CARD", R.drawable.pancard, R.color.color2, 3));
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("PAN CARD", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.txtnum2)).getText().toString());
    }
}
