/*
 * Shows a swipeable, full-screen viewer for photos bundled as assets in one gallery folder, driven
 * by parallel string arrays of file names, titles and captions. PhotoPagerAdapter creates one
 * PhotoViewerFragment per entry and keeps weak references to live pages, so the shared
 * captionsVisible flag can be pushed to them on a toggle and is reapplied as pages scroll in. The
 * menus lead to sharing, which copies the asset into app storage and offers it through a
 * FileProvider. They also lead to setting the wallpaper, which first checks write-storage
 * permission and then either streams the asset to WallpaperManager or exports it to public
 * Pictures storage and offers an attach-data chooser. A wallpaper-changed receiver shows a success
 * toast only while wallpaperPending is set.
 */
package com.mivorio.dev680484.app796669;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery151025_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * When true, onCreate opens the pager at the index_position extra of the starting intent; a
     * missing extra or -1 leaves it on the first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed at construction from the feature flag; gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    PhotoPagerAdapter pagerAdapter;
    int argIndex = -1;
    PhotoViewPager viewPager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before each direct WallpaperManager.setStream call, and cleared on IOException or
     * by the receiver after its toast, so a wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One caption visibility shared by every page; flipped by the captions menu item and saved and
     * restored under the CaptionState key.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageLoader imageLoader = null;
    /**
     * Written each time requestStorageAndSetWallpaper runs; the rationale dialog's listener reads
     * it later, when it requests the permission.
     */
    private int permissionRequestCode;

    private static String uniqueFileName(String outPath, String fileName, String fileExtension){
        int counter = 0;
        String uniqueName = fileName + fileExtension;
        File file = new File(outPath, uniqueName);
        while(file.exists()){
            counter++;
            uniqueName = fileName + counter + fileExtension;
            file = new File(outPath, uniqueName);
        }
        return "file://" + outPath + File.separator + uniqueName;
    }

    /**
     * Copies the asset at the index into a Boxing Wallpapers folder under public Pictures storage
     * and returns its file URI, or null when the index has no photo path. With renameFile, the
     * base name becomes wallpaper and the asset's extension is kept; otherwise the asset's own
     * name is used. A successful copy is announced to the media scanner; on IOException the
     * partial file is deleted.
     */
    private Uri exportPhoto(final int currentItem, boolean renameFile) {
        String photoPath = getPhotoPath(currentItem);
        if (photoPath != ""){
            // extract the filename and extension
            Uri uri = Uri.parse(photoPath);
            Uri outFileUri = null;
            File outFile = null;
            if (uri != null){
                String outName = uri.getLastPathSegment();
                // Takes everything from the last dot onward, e.g. beach.png gives .png.
                String extension = outName.substring(outName.lastIndexOf("."));
                if (renameFile) {
                    if (outName != null && !"".equals(outName)){
                        extension = outName.substring(outName.lastIndexOf("."));
                        outName = "wallpaper";
                    }
                    else{
                        outName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if (outName == null || "".equals(outName)){
                        outName = "image";
                        extension = ".jpg";
                    }
                }
                File dir;
                // Releases before Froyo lack getExternalStoragePublicDirectory, so the Pictures
                // path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Boxing Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Boxing Wallpapers");
                }

                // Creates the folder and any missing parent folders on the first export.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String path = dir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, outName, extension);
                }
                if (path != null){
                    outFileUri = Uri.parse(path);
                    if (outFileUri != null) outFile = new File(outFileUri.getPath());
                }
                if (outFile != null) {
                    try {
                        // AssetManager.openFd works only on assets stored uncompressed in the
                        // package; a compressed asset makes it throw, which lands in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), outFile);
                        // make sure the media scanner knows about the file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No half-written file is left for findMediaUri to find.
                        outFile.delete();
                    }
                    return outFileUri;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the image in MediaStore by matching its absolute path against the DATA column, and
     * returns a content URI built from the row's _ID. With no row but an existing file, it inserts
     * a row holding only the path and returns the inserted URI; with no row and no file, it
     * returns null. The finally block closes the cursor on every path, including the early return
     * from the insert.
     */
    private static Uri findMediaUri(Context ctx, File imageFile){
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        // Query the Media Content Provider for the filename (should be the path always)
        Cursor fileCursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);

        try {
            if (fileCursor != null && fileCursor.moveToFirst()) {
                // Found the existing media item so return its ID
                int id = fileCursor.getInt(fileCursor.getColumnIndex(MediaStore.Images.Media._ID));
                // E.g. _ID 42 gives the external images content URI with /42 appended.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (imageFile.exists()) {
                // The file exists but no media item yet found, so add this image file to the Media Content Provider
                ContentValues newMediaItem = new ContentValues();
                newMediaItem.put(MediaStore.Images.Media.DATA, filePath);
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newMediaItem);
            }
            return uri;
        } finally {
            if (fileCursor != null) fileCursor.close();
        }
    }

    /**
     * Ignores indexes outside 0..count-1, such as index+1 from onPageScrolled on the last page.
     * instantiateItem returns the fragment the adapter already holds for that position, or creates
     * one, and in both cases refreshes fragmentCache.
     */
    private void applyCaptionState(int index, boolean visible, boolean animate){
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment vf = (PhotoViewerFragment) pagerAdapter.instantiateItem(
                     viewPager, index);
            if (vf != null) vf.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. The input is closed before
     * the output in finally; an IOException from copying or closing is printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File outFile) throws IOException {
        InputStream istr = null;
        OutputStream ostr = null;
        try {
            final byte[] buff = new byte[8 * 1024];
            int len;
            istr = new BufferedInputStream(assetDescriptor.createInputStream());
            ostr = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((len = istr.read(buff)) != -1) {
                ostr.write(buff, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (istr != null) istr.close();
                if (ostr != null) ostr.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener receives both OK and Cancel, so it must check its button argument, as the
     * listener in requestStorageAndSetWallpaper does with BUTTON_POSITIVE.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    /**
     * Returns null when sharing is off, when the index has no photo, or when any copy step fails.
     * Otherwise the asset is copied into the app's private files directory under the current time
     * in milliseconds plus the asset's extension. It is then exposed through the FileProvider
     * whose authority is the package name plus .provider, which must match the provider declared
     * for the app.
     */
    private Intent createShareIntent(final int index){
        if (!shareEnabled) return null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String photoPath = getPhotoPath(index);
        if (photoPath != ""){

            String extension = photoPath.substring(photoPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(getFilesDir(),fileName);

            // Copy the asset into the files dir so it can be shared
            try {
                InputStream stream = getAssets().open(photoPath);

                int size = 1024;
                byte[] buffer = new byte[size];
                int len;
                FileOutputStream out = new FileOutputStream(file);
                // Copies in 1 KB chunks; a read result of 0 or -1 ends the loop.
                while ((len = stream.read(buffer, 0, size)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                stream.close();
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider",
                        file);

                // Grant temporary read permission to the content URI
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                return shareIntent;
            }
            catch (Exception ex) {
                // Any exception, such as a missing asset or a file outside the provider's
                // configured paths, becomes a null intent.
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, and returns null
     * whenever createShareIntent does.
     */
    private Intent createShareChooser(final int index){
        if (!shareEnabled) return null;
        Intent shareIntent = createShareIntent(index);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a pager index to an asset path by prefixing the gallery folder, e.g. entry a.jpg at
     * index 0 gives Gallery151025/gallery_0/a.jpg. An out-of-range index returns an empty string,
     * which callers test for as no photo.
     */
    private String getPhotoPath(final int index){
        String photoPath = "";
        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery151025_photo_files);
        if (index >= 0 && index < photos.length && photos[index] != ""){
            photoPath = "Gallery151025/gallery_0/" + photos[index];
        }
        return photoPath;
    }

    /**
     * Before Gingerbread, unless WallpaperSupport prefers a chooser, the asset is streamed
     * straight into WallpaperManager; otherwise control passes to the set-as chooser in
     * launchSetAsWallpaper.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast that follows
                    // finds it true.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            launchSetAsWallpaper(index);
        }
    }

    /**
     * Exports the photo, resolves it to a MediaStore content URI and offers ACTION_ATTACH_DATA
     * through a chooser with read and write grants. If no activity can take the chooser, it opens
     * WallpaperSupport's alternative handler when one exists, and otherwise sets the wallpaper
     * directly through requestWallpaperFallback. A null media URI ends the method with no message.
     */
    private void launchSetAsWallpaper(int index) {

        if (!wallpaperEnabled) return;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            // wallpaperEnabled is true here because of the early return above, so the export is
            // always named wallpaper plus the asset's extension.
            Uri outFileUri = exportPhoto(index, wallpaperEnabled);
            File outFile = new File(outFileUri.getPath());
            Uri uri = findMediaUri(this, outFile);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(
                        R.string.set_as_chooser_title));
                // On some phones there may not be an activity which handles this intent
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperSupport.hasAlternativeHandler()){
                        WallpaperSupport.openAlternativeHandler(this);
                        return;
                    } else {
                        requestWallpaperFallback(photoPath);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same direct setStream path as the first branch of applyWallpaper, used when no set-as
     * activity exists. An IOException resets wallpaperPending and shows a failure toast; a
     * NullPointerException is dropped with no message.
     */
    private void requestWallpaperFallback(String photoPath) {
        try {
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (NullPointerException e){
        }
    }

    /**
     * The request code must match the check in onRequestPermissionsResult. If the permission is
     * already held, the wallpaper is applied at once; otherwise the grant callback applies it.
     * After an earlier denial a rationale dialog comes first, and only BUTTON_POSITIVE requests
     * again.
     */
    private void requestStorageAndSetWallpaper() {
        permissionRequestCode = Gallery151025.WRITE_WALLPAPER_PERMISSION_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                String message = getString(R.string.file_save_permission_request);
                showMessageDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE){
                            ActivityCompat.requestPermissions(Gallery151025_Content.this, new String[]
                                            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new
                        String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery151025.WRITE_WALLPAPER_PERMISSION_REQUEST_CODE);
            }
        }
        else {
            // Permission is already held, so the wallpaper is applied to the page showing now.
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int index, float offset, int offsetPixels) {
        // During a drag, the left page and the page entering from the right can both be visible,
        // so both get the current caption state without animation.
        applyCaptionState(index, captionsVisible, false);
        applyCaptionState(index + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int index) {
        viewPager.d = null;
        // Reapplies the shared flag so that a page created or restored before the last toggle
        // matches it.
        applyCaptionState(index, captionsVisible, false);
    }

    /*
    ****************************************
    * fragment pager adapter from here
    ****************************************
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references to handed-out fragments, keyed by position, let the captions toggle
         * reach live pages without keeping them alive. destroyItem clears an entry but never
         * removes it, so a lookup can yield a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the photo, title and caption arrays at the same index, so the title and caption
         * arrays need at least as many entries as the photo array, whose length alone sets
         * getCount.
         */
        @Override
        public Fragment getItem(int i) {
            Resources res = Gallery151025_Content.this.getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery151025_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery151025_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery151025_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    String photoPath = "Gallery151025/gallery_0/" + photos[i];
                    return PhotoViewerFragment
                            .newInstance(photoPath, titles[i], captions[i],
                                    captionsVisible, imageLoader);
                } else return null;
            } else return null;
        }

        @Override
        public int getCount() {
            // Rereads the resource array on each call; applyCaptionState and the captions loop
            // call it often.
            Resources res = getResources();
            String[] photos = res.getStringArray(R.array.Gallery151025_photo_files);
            return photos.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem; the cast relies on every page being a PhotoViewerFragment.
            Object obj = super.instantiateItem(container, position);
            if(obj != null) {
                PhotoViewerFragment view = (PhotoViewerFragment) obj;
                WeakReference<Fragment> prev = fragmentCache.get(position);
                if(prev != null) {
                    // Clears the old reference before replacing it, so anyone still holding it
                    // sees null.
                    prev.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(view));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass removes the fragment, clearing the reference makes the captions
            // loop skip this position until the page is instantiated again.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> prev = fragmentCache.get(position);
            if(prev != null) {
                prev.clear();
            }
        }

    }

    /*
    *******************************************
    * end fragment paged adapter from here
    *******************************************
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on any wallpaper change, but toasts only when this activity set
            // wallpaperPending, then resets it so repeated broadcasts toast once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * returns the set of classes for this activity context
     */
    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery151025_activity_title);
    }

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    /**
     * Static, so one policy instance is shared by every instance of this activity for the life of
     * the process.
     */
    private static MivorioActivity.InterstitialPolicy interstitialPolicy = new MivorioActivity.InterstitialPolicy();

    @Override
    protected boolean shouldShowInterstitial() {
        return interstitialPolicy.shouldShow(this, "none");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public int getThemeResId() {
        // Swaps each unpinned detail theme from the base class for its pinned counterpart and
        // keeps the background-image choice; any other theme passes through unchanged.
        int templateThemeId = super.getThemeResId();
        int themeId = templateThemeId;
        if (templateThemeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else
        if (templateThemeId == R.style.DetailOverrides_UnpinnedNoImage){
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    public void loadAds(){
        super.loadAds();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        else {
            // Items are told apart by group id, matching the groups added in onCreateContextMenu:
            // 1 for wallpaper and 3 for share.
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                    if (wallpaperEnabled) {
                        requestStorageAndSetWallpaper();
                    }
                    return true;
                case 2: // save photo
                    return true;
                case 3: // share
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(currentItem);
                        if (chooserIntent != null) startActivity(chooserIntent);
                    }
                    return true;
            }
            // pass the request context menu events up to the base implementation
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // The saved caption state takes precedence over the default; a bundle without CaptionState
        // reads as true.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else captionsVisible = captionsEnabled;
        // Must be set before the adapter exists, because getItem passes imageLoader to every
        // fragment.
        imageLoader = ImageLoader.getInstance(this);
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels for the screen density, e.g. 32 px at density
        // 2.0.
        viewPager.setPageMargin((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // The activity is its own page listener, so the three onPage callbacks above drive caption
        // updates.
        viewPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index;
            if (extras != null) index = extras.getInt("index_position", -1);
            else index = -1;
            // Passing false skips the scroll animation, so the requested page appears directly.
            if (index != -1) viewPager.setCurrentItem(index, false);
        }
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group id is what onContextItemSelected switches on; every item id here is 0.
        if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captions and wallpaper come from the XML menu and are removed when their feature is off;
        // share is added in code as an always-shown icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // Flipped first so that the animated current page and the silent update of the
                // other pages both use the new value.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();

                // apply animation to the current view
                applyCaptionState(currentItem, captionsVisible, true);

                // update the other pages that are still alive without animation
                for (int i = 0; i < pagerAdapter.getCount(); i++){
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment vf = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it was updated with animation above.
                    if (i != currentItem && vf != null) vf.setCaptionsVisible(captionsVisible, false);
                }
                return true;
            }
            case R.id.share: {
                int currentItem = viewPager.getCurrentItem();
                Intent chooserIntent = createShareChooser(currentItem);
                if (chooserIntent != null) startActivity(chooserIntent);
                return true;
            }
            case R.id.set_as_wallpaper: {
                requestStorageAndSetWallpaper();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same request code that requestStorageAndSetWallpaper uses; a denial does nothing.
        // Other codes go to the base class.
        if (requestCode == Gallery151025.WRITE_WALLPAPER_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as on a cancelled request, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                applyWallpaper(viewPager.getCurrentItem());
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle){
        if (bundle != null){
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        // Stored under CaptionState, the key that onCreate and onRestoreInstanceState read back
        // with a default of true.
        if (bundle != null) bundle.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

}
