/*
 * Every simulated app step runs in the same order. It takes the form's next pending
 * startActivityForResult, checks that it is the expected request, and produces the answer: a photo
 * written at the camera's output URI, a picked file's URI, or uCrop's real result. It then
 * delivers that answer with receiveResult and drains the main looper. waitFor alternates looper
 * drains with 50 ms sleeps, so work done on other threads can post back. DecodingMedia takes
 * effect where a test installs it as a shadow, as CardJobsTest does through @Config.
 */
package com.white.developer.idcardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the parts that the device and other apps play for the app under Robolectric: the camera,
 * the gallery, and waiting for Glide's and uCrop's threads.
 */
final class Host {

    private Host() {
    }

    /** FileProvider's roots read anew: Robolectric's folders change with each test. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static cache by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single flat colour means any part of a crop keeps that colour, which is what
        // CardJobsTest's centre-pixel check depends on.
        bitmap.eraseColor(color);
        return bitmap;
    }

    static byte[] png(int color) {
        // Encoded through the app's own PNG encoder, so inserted rows hold the same kind of bytes
        // that the app itself stores.
        return DbBitmapUtility.getBytes(image(60, 40, color));
    }

    static void write(Bitmap bitmap, OutputStream out) throws Exception {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream the caller passes is closed here, so callers hand it over.
        out.close();
    }

    /** Chooses an item of the picker dialog the form shows. */
    static void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picker positions: "Take Photo" is 0, "Choose from Gallery" is 1, and any other text is
        // 2. The position is passed both as the position and as the row id.
        int position = option.equals("Take Photo") ? 0 : option.equals("Choose from Gallery") ? 1 : 2;
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    /** The camera app: writes a photo where the form asked and answers RESULT_OK. */
    static void camera(Activity form, int color) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's photo is 900x600, larger than the 500x300 bound the stored front is checked
        // against.
        write(image(900, 600, color), form.getContentResolver().openOutputStream(output));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The gallery app: hands back a picked image's URI. */
    static void gallery(Activity form, int color) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Files are named by colour, so picks of different colours never share a file.
        File picked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picked" + color + ".png");
        write(image(600, 600, color), new FileOutputStream(picked));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    /** Runs the uCrop screen the form started, crops, and hands its result back to the form. */
    static void crop(Activity form) {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Only a request carrying uCrop's request code and aimed at UCropActivity counts as the
        // crop step.
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        final UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        ImageView image = crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // The crop menu is tapped only once uCrop has shown the image, because cropping earlier
        // would have nothing to work on.
        showsImage(image);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // The crop finishes on another thread. 100 tries at 50 ms each wait about five seconds
        // before failing.
        waitFor(crop::isFinishing, 100);
        // On failure, the message shows uCrop's error from the result intent.
        assertEquals(String.valueOf(UCrop.getError(shadowOf(crop).getResultIntent())), Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle();
    }

    /**
     * MediaStore.Images.Media.getBitmap as Android runs it: Robolectric's own shadow hands back a
     * blank 100x100 bitmap instead of the image at the URI.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the input stream. decodeStream returns null when the bytes
            // cannot be decoded.
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    static void showsImage(ImageView view) {
        // A non-null drawable means the asynchronous load has put an image into the view.
        waitFor(() -> view.getDrawable() != null, 100);
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, int tries) {
        for (int i = 0; i < tries; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives other threads time to post their work to the main looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This last check runs after the final sleep, and it gives the "timed out" message when
        // the condition still fails. An interrupted sleep is rethrown as an AssertionError.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
