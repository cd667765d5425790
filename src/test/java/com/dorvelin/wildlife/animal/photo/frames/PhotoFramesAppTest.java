/*
 * Runs each feature end to end under Robolectric: activities are built from the intents a real
 * launch would carry, then driven by clicks, dialog buttons and touch events sent through the
 * window. Checks read back started intents, shown dialogs, written files and the photo the editor
 * caches in shared preferences.
 */
package com.dorvelin.wildlife.animal.photo.frames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Each thing the app does, run from its own screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFramesAppTest {

    /**
     * img_path is static and outlives the activities, so a path left by the launcher test would
     * otherwise reach later tests in the same process.
     */
    @After
    public void forgetPickedPhoto() {
        SplashActivity.img_path = null;
    }

    @Test
    public void launcherPicksPhotoAndOpensItInDefaultFrame() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled result with no data must start nothing, so onActivityResult has to return
        // before copying.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        splash.findViewById(R.id.choose_photo).performClick();
        pick = shadow.getNextStartedActivity();
        Uri uri = Uri.parse("content://gallery/lion.jpg");
        // Robolectric's resolver serves this stream for the URI, so the splash copies a real 40 by
        // 30 JPEG into its files directory.
        shadowOf(splash.getContentResolver()).registerInputStream(uri, new FileInputStream(photoFile(40, 30)));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent open = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.img_path, open.getStringExtra("za"));

        WildlifeAnimal_Activity editor = start(open);
        // Width 40 shows the editor cached the picked photo rather than an older one.
        assertEquals(40, cachedPhoto().getWidth());
        // With no "img_id" extra, the editor's frame background is f1.
        assertEquals(R.drawable.f1, shadowOf(editor.findViewById(R.id.main_img).getBackground()).getCreatedFromResId());
        ImageView photo = editor.findViewById(R.id.iv_1);
        Drawable fromCache = photo.getDrawable();
        assertNotNull(fromCache);
        // The first drawable comes from the cache. The loop idles the main looper every 20 ms for
        // up to 50 rounds, about a second, until a later load puts a new drawable in place.
        for (int round = 0; round < 50 && photo.getDrawable() == fromCache; round++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotSame("Glide shows SplashActivity.img_path", fromCache, photo.getDrawable());
    }

    @Test
    public void photoExtrasAreCachedAndShownAgainWithout() throws Exception {
        // A Bitmap under "BitmapImage" is cached at its own width, 24.
        start(new Intent().putExtra("BitmapImage", Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888)));
        assertEquals(24, cachedPhoto().getWidth());

        // With both, the "za" file is written last and wins.
        start(new Intent().putExtra("BitmapImage", Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888))
                .putExtra("za", photoFile(40, 30).getPath()));
        assertEquals(40, cachedPhoto().getWidth());

        // An intent with no photo extras still shows the cached photo, here the 40-pixel one from
        // the previous start.
        ImageView photo = start(new Intent()).findViewById(R.id.iv_1);
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void dragMovesPhotoOrTextAloneAndPinchScalesPhoto() {
        WildlifeAnimal_Activity editor = start(new Intent());
        View photo = editor.findViewById(R.id.iv_1);
        View text = editor.findViewById(R.id.textonphoto);
        // The point (50, 50) hits the photo, not the text, so the 30, 20 drag translates only the
        // photo.
        drag(editor, 50, 50, 30, 20);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        assertEquals(0, text.getTranslationX(), 0.01);

        int[] at = new int[2];
        // The second drag starts five pixels inside the text's window position, so it moves only
        // the text and leaves the photo at 30.
        text.getLocationInWindow(at);
        drag(editor, at[0] + 5, at[1] + 5, -10, 15);
        assertEquals(-10, text.getTranslationX(), 0.01);
        assertEquals(15, text.getTranslationY(), 0.01);
        assertEquals(30, photo.getTranslationX(), 0.01);

        // Pinch: fingers at x 100 and 140 span 40 pixels, and the shifted 1 marks the second
        // finger as pointer index 1. Moving them to 80 and 160 spans 80, so the scale goes from 1
        // to 1 times 80 / 40 = 2.
        touch(editor, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        touch(editor, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
    }

    @Test
    public void frameButtonShowsAdThenFramesAndTheTappedFrameOpensInEditor() {
        // Caches a 24-pixel photo, which the framed editor opened at the end must still show with
        // no extras.
        start(new Intent().putExtra("BitmapImage", Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888)));
        WildlifeAnimal_Activity editor = start(new Intent());
        // The click shows the interstitial, which unloads it and only posts its close to the main
        // looper, so FramesActivity starts once the looper idles.
        editor.findViewById(R.id.btnfrm).performClick();
        assertFalse(editor.mInterstitialAd.isLoaded());
        assertNull("frames open when the ad is closed", shadowOf(editor).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        Intent frames = shadowOf(editor).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // By the time the frames start, a new ad reports loaded.
        assertTrue(editor.mInterstitialAd.isLoaded());

        FramesActivity chooser = Robolectric.buildActivity(FramesActivity.class, frames).setup().get();
        // The second frame finishes the chooser and passes f2's id, which the new editor uses as
        // its frame background.
        chooser.findViewById(R.id.frame2).performClick();
        assertTrue(chooser.isFinishing());
        WildlifeAnimal_Activity framed = start(shadowOf(chooser).getNextStartedActivity());
        assertEquals(R.drawable.f2, shadowOf(framed.findViewById(R.id.main_img).getBackground()).getCreatedFromResId());
        assertEquals(24, ((ImageView) framed.findViewById(R.id.iv_1)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void textToolsSetTextFontSizeAndColourUntilDone() {
        WildlifeAnimal_Activity editor = start(new Intent());
        TextView text = editor.findViewById(R.id.textonphoto);
        editor.findViewById(R.id.text_btn).performClick();
        // The tools dialog stays open while each tool opens its own dialog on top, so
        // getLatestDialog returns the newest one.
        Dialog tools = ShadowDialog.getLatestDialog();

        tools.findViewById(R.id.btn_addtext).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("Tiger");
        // Cancel drops the typed text, so the default "Text Here" stays.
        edit.findViewById(R.id.textcancel).performClick();
        assertEquals("Text Here", text.getText().toString());
        tools.findViewById(R.id.btn_addtext).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("Tiger");
        edit.findViewById(R.id.text_ok).performClick();
        assertEquals("Tiger", text.getText().toString());

        tools.findViewById(R.id.style).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fontstyle9).performClick();
        // Robolectric's typeface shadow records "a9.ttf" as the family name of the font the ninth
        // button applies.
        assertEquals("a9.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());

        float sp = text.getResources().getDisplayMetrics().scaledDensity;
        tools.findViewById(R.id.size).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.setting_font_seekbar)).setProgress(20);
        assertEquals("35", ((TextView) size.findViewById(R.id.Show_progress_view)).getText().toString());
        size.findViewById(R.id.bOk).performClick();
        assertEquals(35 * sp, text.getTextSize(), 0.01);
        tools.findViewById(R.id.size).performClick();
        size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.setting_font_seekbar)).setProgress(5);
        // Cancel keeps the size at 35, whatever the seek bar was moved to.
        size.findViewById(R.id.bCancel).performClick();
        assertEquals(35 * sp, text.getTextSize(), 0.01);

        tools.findViewById(R.id.color).performClick();
        Dialog colour = ShadowDialog.getLatestDialog();
        ColorPicker picker = colour.findViewById(R.id.picker);
        picker.setColor(0xFF1565C0);
        colour.findViewById(R.id.bok).performClick();
        // The text colour matches what the picker reports after setColor.
        assertEquals(picker.getColor(), text.getCurrentTextColor());

        assertTrue(tools.isShowing());
        tools.findViewById(R.id.btn_done).performClick();
        assertFalse(tools.isShowing());
    }

    @Test
    public void saveAsksForPermissionAndSavesOnlyWhenGranted() throws Exception {
        WildlifeAnimal_Activity editor = start(new Intent());
        // The save target is Pictures under external storage, in a folder named after the app.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + editor.getString(R.string.app_name));
        editor.findViewById(R.id.iv_btn_save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(WildlifeAnimal_Activity.REQUEST_PERMISSON_WRITE_STORAGE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission request also starts the system prompt activity; taking it here keeps it
        // from being read as the share screen.
        shadowOf(editor).getNextStartedActivity(); // the system's permission prompt
        // A denial must neither create the folder nor start any activity.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertFalse(folder.exists());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Granting in the shadow application makes later permission checks pass, so the final save
        // below needs no prompt.
        shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant result saves at once: one file named Image- plus digits, as wide as the ll2
        // layout.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertEquals(editor.findViewById(R.id.ll2).getWidth(), ImageIO.read(saved[0]).getWidth());
        shadowOf(getMainLooper()).idle();
        // The share screen starts only after idling, when the ad's posted close runs, and it gets
        // the saved file's absolute path.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("image_path"));
        assertTrue(editor.mInterstitialAd.isLoaded());

        // A save that can't write its file opens nothing.
        saved[0].delete();
        // A plain file where the folder should be keeps the image from being written.
        folder.delete();
        folder.createNewFile();
        editor.findViewById(R.id.iv_btn_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareShowsSavedPictureAndSendsItAsContentUri() throws Exception {
        WildlifeAnimal_Activity editor = start(new Intent());
        // Granting up front lets the click save straight away, so after idling the next started
        // activity is the share screen.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.iv_btn_save).performClick();
        shadowOf(getMainLooper()).idle();
        Intent open = shadowOf(editor).getNextStartedActivity();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, open).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_image)).getDrawable());

        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading the content URI back through the resolver yields the saved file's bytes, so the
        // provider maps it to that file.
        assertArrayEquals(Files.readAllBytes(new File(open.getStringExtra("image_path")).toPath()),
                share.getContentResolver().openInputStream(uri).readAllBytes());
    }

    /**
     * setup drives the activity through create, start and resume to visible, so views are laid out
     * and clickable on return.
     */
    private static WildlifeAnimal_Activity start(Intent intent) {
        return Robolectric.buildActivity(WildlifeAnimal_Activity.class, intent).setup().get();
    }

    /**
     * Writes a blank bitmap of the given size as a quality-90 JPEG to a new temp file; only its
     * size matters to the tests.
     */
    private static File photoFile(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Decodes the Base64 photo the editor keeps under "image_data" in default shared preferences,
     * so a test can read its width.
     */
    private static Bitmap cachedPhoto() {
        String cached = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("image_data", "");
        byte[] jpeg = Base64.decode(cached, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Sends down, a halfway move, the full move, then up; the two moves add up to dx, dy. For
     * example, (50, 50) by (30, 20) passes (65, 60) and ends at (80, 70).
     */
    private static void drag(Activity activity, float x, float y, float dx, float dy) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(activity, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Sends one touch event through the window, as the screen would, with a pointer at each x, y pair. */
    private static void touch(Activity activity, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the pointers come meta and button state 0, precision 1 on both axes, device 0 and
        // no edge flags. Dispatching through the activity lets hit testing pick the view under the
        // point.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
