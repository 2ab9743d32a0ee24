/*
 * Runs each card kind's jobs from start to finish under Robolectric: the home tile, the add and
 * edit form, the viewer's paging and deleting, and the share screen. The parameterized runner
 * builds one instance for each row of kinds(), so every test runs once for each of the eight
 * kinds. Before each test, the home Grid is started and a DatabaseHelper is opened on the app's
 * files folder. Tests insert rows through that helper, start activities with intents, and use Host
 * to act as the camera, the gallery and uCrop. next() then consumes the started intents in the
 * order they were queued.
 */
package com.white.developer.idcardwallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** Each job of a card kind, run from its start as a user runs it; one row a kind. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.DecodingMedia.class)
public class CardJobsTest {

    /**
     * Rows hold, in order: the form class, the viewer class, the kind key, then the ids of the
     * home tile, the count text, the save button, the name field and the front and back pickers.
     * Each run is labelled by the viewer class. The election card and RC book rows reuse the
     * Aadhaar form's save and picker ids.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> kinds() {
        return Arrays.asList(new Object[][]{
                {Getaadharcard.class, Aadharcard_view.class, 1, R.id.imgaadharcardmain, R.id.txtnum1,
                        R.id.btnsaveaadharcard, R.id.edtname, R.id.aadharcardimgplus, R.id.aadharcardimgplus2},
                {Getpancard.class, Pancard_view.class, 2, R.id.imgpancardmain, R.id.txtnum2,
                        R.id.btnsavepancard, R.id.edtname, R.id.pancardimgplus, R.id.pancardimgplus2},
                {GetElectioncard.class, Electioncard_view.class, 3, R.id.imgvotingcardmain, R.id.txtnum3,
                        R.id.btnsaveaadharcard, R.id.edtname, R.id.aadharcardimgplus, R.id.aadharcardimgplus2},
                {GetDrivinglicense.class, Drivinglicense_view.class, 4, R.id.imgdrivingcardmain, R.id.txtnum4,
                        R.id.btnsavedrivinglicense, R.id.edtname, R.id.drivinglicenseimgplus, R.id.drivinglicenseimgplus2},
                {GetPassport.class, Passport_view.class, 5, R.id.imgpassportmain, R.id.txtnum5,
                        R.id.btnsavepassport, R.id.edtname, R.id.passportimgplus, R.id.passportimgplus2},
                {Getbusinesscard.class, Businesscard_view.class, 6, R.id.imgbusinesscardmain, R.id.txtnum6,
                        R.id.btnsavebusinesscard, R.id.edtnamebusinesscard, R.id.businesscardimgplus, R.id.businesscardimgplus2},
                {GetRcbook.class, RcBook_view.class, 7, R.id.imgrcbookmain, R.id.txtnum7,
                        R.id.btnsaveaadharcard, R.id.edtname, R.id.aadharcardimgplus, R.id.aadharcardimgplus2},
                {Getothercard.class, Othercard_view.class, 8, R.id.imgothercardmain, R.id.txtnum8,
                        R.id.btnsaveothercard, R.id.edtname, R.id.othercardimgplus, R.id.othercardimgplus2},
        });
    }

    private final Class<? extends Activity> form;
    private final Class<? extends Activity> viewer;
    /**
     * The kind key passed to insertdata, getdata and getdatabyid, running from 1 to 8 in row
     * order.
     */
    private final int key;
    private final int tile;
    private final int count;
    private final int save;
    private final int name;
    private final int pickFront;
    private final int pickBack;
    private DatabaseHelper db;
    /**
     * Kept as a controller so homeCount() can pause and resume the same Grid.
     */
    private ActivityController<Grid> home;

    public CardJobsTest(Class<? extends Activity> form, Class<? extends Activity> viewer, int key, int tile,
                        int count, int save, int name, int pickFront, int pickBack) {
        this.form = form;
        this.viewer = viewer;
        this.key = key;
        this.tile = tile;
        this.count = count;
        this.save = save;
        this.name = name;
        this.pickFront = pickFront;
        this.pickBack = pickBack;
    }

    @Before
    public void startHome() throws Exception {
        // Cleared before any activity is built, so a FileProvider used later in this test resolves
        // this run's folders.
        Host.forgetFileProviderRoots();
        // Grid is built before the helper. HomeTest shows that starting Grid leaves aaa.db in the
        // files folder, which DatabaseHelperTest otherwise sets up with prepareDatabase().
        home = Robolectric.buildActivity(Grid.class).setup();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
    }

    /**
     * Each call removes one intent from the activity's queue, so calls have to follow the order in
     * which activities were started.
     */
    private Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String homeCount() {
        // The pause and resume make Grid show fresh counts after the database has been changed
        // behind it.
        home.pause().resume();
        return ((TextView) home.get().findViewById(count)).getText().toString();
    }

    private Intent newForm() {
        // The value "new" selects add mode; the edit path sends "update" together with an "id"
        // extra.
        return new Intent(RuntimeEnvironment.getApplication(), form).putExtra("new", "new");
    }

    /** Picks a side's photo from the gallery and crops it. */
    private static void fromGallery(Activity activity, int side, int color) throws Exception {
        activity.findViewById(side).performClick();
        Host.choose("Choose from Gallery");
        Host.gallery(activity, color);
        Host.crop(activity);
    }

    private Activity tapSave(Activity activity) {
        activity.findViewById(save).performClick();
        // Draining the main looper lets the toast or activity start triggered by the save appear
        // before the caller asserts on it.
        Host.idle();
        return activity;
    }

    private Activity viewerWith(int cards) {
        for (int i = 0; i < cards; i++) {
            // Colours RED+i and BLUE+i make each row's images different. The viewer is started
            // only after the inserts, so it sees all the rows; with cards 0 it opens on an empty
            // kind.
            db.insertdata("card " + i, Host.png(Color.RED + i), Host.png(Color.BLUE + i), key);
        }
        return Robolectric.buildActivity(viewer).setup().get();
    }

    /** The crop is saved lossily, so the colour comes back within a few steps. */
    private static void assertColor(int expected, Bitmap bitmap) {
        // Only the centre pixel is sampled, and only the three colour bytes are compared. Shifts
        // 0, 8 and 16 pick blue, green and red, and alpha is ignored. For example, expected GREEN
        // has 0xff at shift 8, and an actual 0xfa passes because 5 < 8.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }

    private String shownName(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvname)).getText().toString();
    }

    @Test
    public void homeTileOpensTheFormWhenEmptyAndTheViewerOnceACardIsStored() {
        home.get().findViewById(tile).performClick();
        assertEquals("new", next(home.get(), form).getStringExtra("new"));
        // With no card of the kind, Grid is expected to log under the tag "error" before opening
        // the form.
        assertFalse(ShadowLog.getLogsForTag("error").isEmpty());

        db.insertdata("card", Host.png(Color.RED), Host.png(Color.BLUE), key);
        // Without this resume, Grid would still act on the empty count it read before the insert.
        home.pause().resume();
        home.get().findViewById(tile).performClick();
        next(home.get(), viewer);
    }

    @Test
    public void addChecksNameThenFrontThenBackAndStoresTheCroppedPhotos() throws Exception {
        Activity activity = Robolectric.buildActivity(form, newForm()).setup().get();

        // The checks run in a fixed order: name first, then the front, then the back. Each save
        // shows only the first check that fails.
        tapSave(activity);
        assertEquals("Please Enter Name..!!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(name)).setText("My card");
        tapSave(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("front"));

        activity.findViewById(pickFront).performClick();
        Host.choose("Take Photo");
        Host.camera(activity, Color.GREEN);
        Host.crop(activity);
        assertEquals(View.GONE, activity.findViewById(pickFront).getVisibility());
        // Neither the cache's picFolder nor the public Pictures picFolder may keep a photo once
        // the crop has been handed back.
        assertArrayEquals(new String[0], new File(activity.getCacheDir(), "picFolder").list());
        String[] shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "picFolder").list();
        assertTrue(shared == null || shared.length == 0);
        tapSave(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("back"));
        // The earlier failed saves must not have written a partial row.
        assertEquals(0, db.getdata(key));

        fromGallery(activity, pickBack, Color.YELLOW);
        Host.showsImage((ImageView) activity.findViewById(R.id.imgfront));
        Host.showsImage((ImageView) activity.findViewById(R.id.imgback));

        tapSave(activity);
        next(activity, viewer);
        assertTrue(activity.isFinishing());
        List<Models> stored = db.getdatabyid(key);
        assertEquals(1, stored.size());
        assertEquals("My card", stored.get(0).getName());
        Bitmap front = BitmapFactory.decodeByteArray(stored.get(0).getFront(), 0, stored.get(0).getFront().length);
        Bitmap back = BitmapFactory.decodeByteArray(stored.get(0).getBack(), 0, stored.get(0).getBack().length);
        // This is an exact integer check of a 3:2 width to height ratio. For example, 450x300
        // passes because 900 equals 900, while 500x300 fails.
        assertEquals(3 * front.getHeight(), 2 * front.getWidth());
        assertTrue(front.getWidth() <= 500 && front.getHeight() <= 300);
        assertColor(Color.GREEN, front);
        assertColor(Color.YELLOW, back);
        assertEquals("1", homeCount());
    }

    @Test
    public void aCancelledCropLeavesThatSideUnpickedSoSaveAsksForIt() throws Exception {
        Activity activity = Robolectric.buildActivity(form, newForm()).setup().get();
        ((EditText) activity.findViewById(name)).setText("My card");
        activity.findViewById(pickFront).performClick();
        Host.choose("Choose from Gallery");
        Host.gallery(activity, Color.GREEN);
        // The crop request is answered with RESULT_CANCELED instead of going through Host.crop.
        // The front picker must then stay visible, and the front must count as not chosen.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(pickFront).getVisibility());

        fromGallery(activity, pickBack, Color.YELLOW);
        tapSave(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("front"));
        assertEquals(0, db.getdata(key));
    }

    @Test
    public void aPhotoReachesItsSideWhenTheFormIsRecreatedDuringTheCameraAndTheCrop() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(form, newForm()).setup();
        ((EditText) controller.get().findViewById(name)).setText("My card");
        controller.get().findViewById(pickFront).performClick();
        Host.choose("Take Photo");
        // Recreating once while the camera is open and once while the crop is open means both
        // results reach new instances. The side being filled and the camera's output must survive
        // recreation for the green photo to land on the front.
        controller.recreate();
        Host.camera(controller.get(), Color.GREEN);
        controller.recreate();
        Host.crop(controller.get());
        Activity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(pickFront).getVisibility());

        fromGallery(activity, pickBack, Color.YELLOW);
        tapSave(activity);
        byte[] front = db.getdatabyid(key).get(0).getFront();
        assertColor(Color.GREEN, BitmapFactory.decodeByteArray(front, 0, front.length));
    }

    @Test
    public void editFillsTheFormAndSavesTheNewNameAndBackKeepingTheFront() throws Exception {
        Activity shown = viewerWith(1);
        Models before = db.getdatabyid(key).get(0);
        shown.findViewById(R.id.fab_Edit).performClick();
        Intent intent = next(shown, form);
        assertEquals("update", intent.getStringExtra("new"));
        // The edit intent carries the row id of the card shown, so the form updates that row
        // instead of adding one.
        assertEquals(before.getId(), intent.getIntExtra("id", -1));

        Activity activity = Robolectric.buildActivity(form, intent).setup().get();
        EditText nameField = activity.findViewById(name);
        assertEquals("card 0", nameField.getText().toString());
        Host.showsImage((ImageView) activity.findViewById(R.id.imgfront));
        Host.showsImage((ImageView) activity.findViewById(R.id.imgback));

        nameField.setText("renamed");
        fromGallery(activity, pickBack, Color.MAGENTA);
        tapSave(activity);

        next(activity, viewer);
        assertTrue(activity.isFinishing());
        Models after = db.getdataoneid(before.getId()).get(0);
        assertEquals("renamed", after.getName());
        // The front is not re-picked, so its stored bytes must stay byte for byte identical, not
        // be re-encoded.
        assertArrayEquals(before.getFront(), after.getFront());
        Bitmap back = BitmapFactory.decodeByteArray(after.getBack(), 0, after.getBack().length);
        assertColor(Color.MAGENTA, back);
    }

    @Test
    public void viewerShowsTheFirstCardAndPagesBothWaysWithWrapping() {
        Activity shown = viewerWith(3);
        assertEquals("card 0", shownName(shown));
        Host.showsImage((ImageView) shown.findViewById(R.id.image_view_vw1));
        Host.showsImage((ImageView) shown.findViewById(R.id.image_view_vw));

        View next = shown.findViewById(R.id.ivnext);
        View previous = shown.findViewById(R.id.ivback);
        // With three cards, next from "card 2" wraps to "card 0", and previous from "card 0" wraps
        // to "card 2".
        String[] forward = {"card 1", "card 2", "card 0"};
        for (String expected : forward) {
            next.performClick();
            assertEquals(expected, shownName(shown));
        }
        String[] backward = {"card 2", "card 1", "card 0"};
        for (String expected : backward) {
            previous.performClick();
            assertEquals(expected, shownName(shown));
        }
    }

    @Test
    public void aViewerLeftBehindAnotherKeepsItsOwnPlace() {
        Activity behind = viewerWith(1);
        int first = db.getdatabyid(key).get(0).getId();
        // The second viewer sees two rows, because a second card was inserted, and moves to its
        // second card. The first viewer's edit must still carry the first row's id, so each viewer
        // keeps its own position.
        viewerWith(1).findViewById(R.id.ivnext).performClick();
        behind.findViewById(R.id.fab_Edit).performClick();
        assertEquals(first, next(behind, form).getIntExtra("id", -1));
    }

    @Test
    public void aViewerWithNoCardsIgnoresEveryTapButAdd() {
        Activity shown = viewerWith(0);
        // Drops anything queued during setup, so the null check below covers only the taps.
        shadowOf(shown).clearNextStartedActivities();
        int[] taps = {R.id.ivnext, R.id.ivback, R.id.image_view_vw1, R.id.image_view_vw, R.id.fab_Edit, R.id.fab_Delete};
        for (int tap : taps) {
            shown.findViewById(tap).performClick();
        }
        assertNull(shadowOf(shown).getNextStartedActivity());
        shown.findViewById(R.id.fab_Add).performClick();
        assertEquals("new", next(shown, form).getStringExtra("new"));
    }

    @Test
    public void deleteShowsTheLastRemainingCardThenOpensTheFormWhenNoneIsLeft() {
        Activity shown = viewerWith(3);
        shown.findViewById(R.id.fab_Delete).performClick();
        // The shown "card 0" is deleted, and the viewer moves to the last remaining row. The
        // database then lists "card 1" first.
        assertEquals("card 2", shownName(shown));
        assertEquals(2, db.getdata(key));
        assertEquals("card 1", db.getdatabyid(key).get(0).getName());
        assertEquals("2", homeCount());

        shown.findViewById(R.id.fab_Delete).performClick();
        shown.findViewById(R.id.fab_Delete).performClick();
        assertEquals(0, db.getdata(key));
        // Deleting the last card opens an add form and finishes the viewer.
        assertEquals("new", next(shown, form).getStringExtra("new"));
        assertTrue(shown.isFinishing());
        assertEquals("0", homeCount());
    }

    @Test
    public void tappingASideOpensTheShareScreenWhoseChooserSendsThatSidesBytes() throws Exception {
        Activity shown = viewerWith(1);
        Models card = db.getdatabyid(key).get(0);
        int[] sides = {R.id.image_view_vw1, R.id.image_view_vw};
        byte[][] bytes = {card.getFront(), card.getBack()};
        for (int side = 0; side < 2; side++) {
            shown.findViewById(sides[side]).performClick();
            // The share screen is built from the very intent the viewer started, so it reads
            // whatever the viewer put in Constant.img for that side.
            Activity share = Robolectric.buildActivity(Shareactivity.class, next(shown, Shareactivity.class))
                    .setup().get();
            Host.showsImage((ImageView) share.findViewById(R.id.imgshare));
            share.findViewById(R.id.btnshare).performClick();

            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getType().startsWith("image/"));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            try (InputStream in = share.getContentResolver().openInputStream(uri)) {
                // Reading the content URI back must give exactly the stored bytes for that side,
                // unchanged by the cache file.
                assertArrayEquals(bytes[side], in.readAllBytes());
            }
        }
    }

    @Test
    public void addFromTheViewerOpensANewFormAndKeepsTheViewer() {
        Activity shown = viewerWith(1);
        shown.findViewById(R.id.fab_Add).performClick();
        assertEquals("new", next(shown, form).getStringExtra("new"));
        // Unlike a save from the form, Add from the viewer leaves the viewer running.
        assertFalse(shown.isFinishing());
    }
}
