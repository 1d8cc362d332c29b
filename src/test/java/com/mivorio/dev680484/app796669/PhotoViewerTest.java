/*
 * Robolectric tests of the photo viewer, Gallery151025_Content, opened before each test through an
 * ActivityController with index_position 1, so it starts at the second photo. They check page
 * contents, the theme and the banner, and the captions item across pages and across recreation.
 * They also check sharing from both menus and set-as-wallpaper through the permission rationale.
 * Pages are reached through the pager adapter's fragmentCache, which maps positions to weak
 * references.
 */
package com.mivorio.dev680484.app796669;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * The controller is kept so a test can recreate the activity.
     */
    private ActivityController<Gallery151025_Content> controller;
    private Gallery151025_Content viewer;

    @Before
    public void openAtSecondPhoto() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery151025_Content.class, intent).setup();
        viewer = controller.get();
    }

    private View currentPage() {
        // The current page's fragment must still be held, or get() returns null.
        return viewer.pagerAdapter.fragmentCache.get(viewer.viewPager.getCurrentItem()).get().getView();
    }

    private String text(int id) {
        return ((TextView) currentPage().findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowEachPhotoWithTitleAndCaptionFromTheChosenOneUnderThePinnedTheme() {
        String[] titles = viewer.getResources().getStringArray(R.array.Gallery151025_photo_titles);
        String[] captions = viewer.getResources().getStringArray(R.array.Gallery151025_photo_captions);
        // Checks the start page and its neighbour against the same index in the title and caption
        // arrays, once each photo has loaded.
        for (int page : new int[] {1, 2}) {
            viewer.viewPager.setCurrentItem(page);
            final ImageView photo = currentPage().findViewById(R.id.photo);
            TestHost.idleUntil(() -> photo.getDrawable() != null);
            assertEquals(titles[page], text(R.id.title));
            assertEquals(captions[page], text(R.id.caption));
        }
        // The default of true means a false result proves the applied theme sets the attribute to
        // false.
        TypedArray theme = viewer.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
        assertFalse(theme.getBoolean(0, true));
        LinearLayout adLayout = viewer.findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsOnLivePagesAndTheChoiceSurvivesRecreation() {
        // One click hides the caption on the page in view.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.INVISIBLE, currentPage().findViewById(R.id.caption).getVisibility());

        // After recreation, every rebuilt page must still hide its caption, since each fragment's
        // arguments carry the choice.
        controller.recreate();
        viewer = controller.get();
        for (WeakReference<Fragment> page : viewer.pagerAdapter.fragmentCache.values()) {
            assertEquals(View.INVISIBLE, page.get().getView().findViewById(R.id.caption).getVisibility());
        }
        // A page built after recreation, reached without smooth scrolling, also starts hidden; a
        // second click shows the caption again.
        viewer.viewPager.setCurrentItem(3, false);
        assertEquals(View.INVISIBLE, currentPage().findViewById(R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, currentPage().findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void shareFromTheMenuAndTheContextMenuStreamsACopyThroughTheFileProvider() throws IOException {
        // Two choosers are queued, one from the options menu and one from context item 3. Both
        // must stream through the app's ".provider" authority and read back the bytes of photo 1,
        // the page in view.
        shadowOf(viewer).clickMenuItem(R.id.share);
        viewer.onContextItemSelected(TestHost.contextMenuItem(currentPage().findViewById(R.id.photo), 3));
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
            assertArrayEquals(TestHost.photoBytes(viewer, 1),
                    TestHost.read(viewer.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void setAsWallpaperExplainsAsksAndOnAGrantExportsThePhotoForSetAs() throws IOException {
        // With the rationale forced, a dialog comes first, and only its positive button leads to
        // the permission request, which the test then awaits.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> shadowOf(viewer).getLastRequestedPermission() != null);
        int code = shadowOf(viewer).getLastRequestedPermission().requestCode;
        // Cleared so the next started activity comes from the grant.
        shadowOf(viewer).clearNextStartedActivities();

        viewer.onRequestPermissionsResult(code, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The copy of the current photo must land under the name wallpaper.jpg in the Pictures
        // subfolder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Boxing Wallpapers/wallpaper.jpg");
        assertArrayEquals(TestHost.photoBytes(viewer, 1), TestHost.read(new FileInputStream(file)));
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
