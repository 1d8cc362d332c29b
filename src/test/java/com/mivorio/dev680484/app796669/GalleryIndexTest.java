/*
 * Robolectric tests of the index screen, Gallery151025, which TestHost.launchIndex opens fresh
 * before each test. They check the thumbnail grid, the title and the banner, and that a tap opens
 * the viewer at the tapped position. They also check sharing through the asset provider, and the
 * set-as-wallpaper flow with the permission, without it, and with no app to take the chooser.
 * Context-menu actions go through TestHost.contextMenuItem: item 3 ends in a SEND chooser, and
 * item 1 ends in the wallpaper copy and an ATTACH_DATA chooser.
 */
package com.mivorio.dev680484.app796669;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The permission array that the request must name and that the results are fed back with.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};
    private Gallery151025 index;
    private RecyclerView grid;

    @Before
    public void launch() {
        index = TestHost.launchIndex();
        grid = index.findViewById(R.id.recycler);
    }

    @Test
    public void showsOneLoadedArgb8888ThumbnailPerIndexFileUnderTheTitleAndABanner() {
        // The grid must lay out every index entry at once, so child i is the cell of photo i.
        int files = index.getResources().getStringArray(R.array.Gallery151025_photo_index_files).length;
        assertEquals(files, grid.getChildCount());
        for (int i = 0; i < files; i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails arrive asynchronously, so each cell is awaited before its bitmap config
            // is checked.
            TestHost.idleUntil(() -> thumbnail.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }
        assertEquals(index.getString(R.string.Gallery151025_activity_title), index.getTitle());
        LinearLayout adLayout = index.findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        // The tapped cell is at position 2, and the viewer is built from the very intent the index
        // started, so the position must travel in that intent.
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery151025_Content.class.getName(), next.getComponent().getClassName());
        Gallery151025_Content viewer = Robolectric.buildActivity(Gallery151025_Content.class, next).setup().get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void shareStreamsTheAssetThroughTheAssetProvider() throws IOException {
        // onContextItemSelected must report the item as handled. Sharing cell 1 must give a SEND
        // intent whose stream resolves to image/jpeg and reads back the bytes of photo 1.
        assertTrue(index.onContextItemSelected(TestHost.contextMenuItem(grid.getChildAt(1), 3)));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", index.getContentResolver().getType(stream));
        assertArrayEquals(TestHost.photoBytes(index, 1),
                TestHost.read(index.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersItsMediaRowToSetAs() throws IOException {
        // The permission is granted up front so the copy runs without a request.
        shadowOf(index.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Boxing Wallpapers");
        ShadowContentResolver resolver = shadowOf(index.getContentResolver());
        // Both rounds copy the same photo: the first takes wallpaper.jpg, and the second finds
        // that name taken and gets wallpaper1.jpg.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            index.onContextItemSelected(TestHost.contextMenuItem(grid.getChildAt(0), 1));
            File file = new File(dir, name);
            assertArrayEquals(TestHost.photoBytes(index, 0), TestHost.read(new FileInputStream(file)));
            // The first broadcast of each round must carry the copy's file URI. Clearing the
            // broadcasts keeps get(0) on this round's broadcast.
            assertEquals(Uri.parse("file://" + file.getAbsolutePath()),
                    shadowOf(index.getApplication()).getBroadcastIntents().get(0).getData());
            shadowOf(index.getApplication()).clearBroadcastIntents();

            Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The newest insert is this round's media row. Its DATA column must hold the copy's
            // path, and the ATTACH_DATA intent must point under the external images URI.
            ShadowContentResolver.InsertStatement row =
                    resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
            assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        }
    }

    @Test
    public void withoutPermissionItAsksAndOnlyAGrantSetsTheWallpaper() {
        index.onContextItemSelected(TestHost.contextMenuItem(grid.getChildAt(0), 1));
        // Without the permission the item only requests it; the request code is kept so the
        // results can answer that request.
        assertArrayEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        int code = shadowOf(index).getLastRequestedPermission().requestCode;
        // Cleared so only what the results start is seen.
        shadowOf(index).clearNextStartedActivities();

        // A denial starts nothing. A grant then runs the waiting set-as and ends in the
        // ATTACH_DATA chooser.
        index.onRequestPermissionsResult(code, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        index.onRequestPermissionsResult(code, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void withNoAppForTheChooserTheAssetGoesToWallpaperManagerAndTheChangeIsToasted() {
        shadowOf(index.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, a started intent that no activity resolves fails, so the
        // chooser finds no taker and the photo goes to WallpaperManager.
        shadowOf(index.getApplication()).checkActivities(true);
        index.onContextItemSelected(TestHost.contextMenuItem(grid.getChildAt(3), 1));
        // No toast yet: the success toast waits for the wallpaper-changed broadcast, which the
        // test sends by hand below.
        assertNull(ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Bitmap.Config.ARGB_8888, wallpaper.getConfig());

        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The toast follows delivery of the broadcast, so the test waits for it.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
