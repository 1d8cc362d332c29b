/*
 * Shows a grid of bundled asset images and lets the user open one, set it as wallpaper, or share
 * it from a long-press context menu. onCreate sizes square cells from the display and attaches
 * PhotoAdapter to the RecyclerView. Each PhotoViewHolder sends taps to onPhotoSelected and builds
 * context menu items whose item id is the adapter position and whose group id picks the action;
 * onContextItemSelected decodes both. Setting a wallpaper first checks external-storage write
 * permission. It then either copies the asset into public storage and offers it through a "set as"
 * chooser, or streams the asset into WallpaperManager. The wallpaperChanging flag is shared by
 * those paths and WallpaperReceiver, so the success toast appears only for changes this activity
 * started.
 */
package com.mivorio.dev680484.app796669;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery151025 extends MivorioActivity implements PhotoClickListener {
    /**
     * -1 means "not chosen yet"; onCreate asks IndexHelper for a start index only while it still
     * holds -1.
     */
    int currentIndex = -1;
    private int pendingIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call. It is cleared when that call
     * throws IOException, or by WallpaperReceiver once it has shown the success toast.
     */
    private boolean wallpaperChanging = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both flags are static, so the static PhotoViewHolder can read them. wallpaperEnabled is
     * evaluated once, when the class is loaded.
     */
    static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    static boolean shareEnabled = true;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. Because
     * it checks wallpaperChanging first, wallpaper changes made by other apps produce no toast
     * here.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery151025.this.wallpaperChanging) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery151025.this.wallpaperChanging = false;
            }
        }
    }


    
    /**
     * On API 9 (GINGERBREAD) and later, or when WallpaperSupport.prefersChooser() is true, this
     * delegates to showSetAsChooser. Otherwise it opens the asset and hands the stream straight to
     * WallpaperManager. An empty asset path means the array entry for index is empty, and then
     * nothing happens.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.prefersChooser()) {
                showSetAsChooser(index);
            } else {
                String path = getPhotoAssetPath(index);
                if (path != "") {
                    try {
                        // The flag must be set before setStream so the wallpaper-changed broadcast
                        // that follows can be matched to this request.
                        wallpaperChanging = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(is);
                        is.close();
                    } catch (IOException e1) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        wallpaperChanging = false;
                    }
                }
            }
        }
    }
    
    /**
     * Copies the asset to a file in public storage and resolves a MediaStore content Uri for it.
     * It then sends ACTION_ATTACH_DATA wrapped in a chooser. If no activity can take the chooser,
     * it falls back to WallpaperSupport's alternative handler, or else to streaming the asset
     * directly.
     */
    private void showSetAsChooser(int index) {
        if (wallpaperEnabled) 
        {
            Uri fileUri, contentUri;
            String path = getPhotoAssetPath(index);
            if (path != "") {
                // Passing wallpaperEnabled, which is true inside this branch, makes the copy be
                // named wallpaper, wallpaper1, wallpaper2 and so on, keeping the asset's
                // extension.
                fileUri = prepareWallpaperFile(index, wallpaperEnabled);
                File file = new File(fileUri.getPath());
                // A MediaStore content Uri is used instead of the file Uri so that the read and
                // write grant flags below apply to the receiving app.
                contentUri = findOrInsertMediaUri(this, file);
                if (contentUri != null) 
                {   
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    // The MIME type is also sent as a plain "mimeType" extra, alongside the
                    // intent's data type.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);              
                          
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try 
                    {
                        startActivity(chooser);
                    } 
                    catch (ActivityNotFoundException e) 
                    {
                        if (WallpaperSupport.hasAlternativeHandler()) 
                        {
                            WallpaperSupport.openAlternativeHandler(this);
                        } 
                        else 
                        {
                            // No chooser available: set the wallpaper directly from the asset
                            try
                            {
                                try
                                {
                                    wallpaperChanging = true;
                                    InputStream is = getResources().getAssets().open(path);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(is);
                                    is.close();
                                }
                                catch (IOException e1)
                                {
                                    wallpaperChanging = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (NullPointerException e1)
                            {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries external images for a row whose DATA column equals the file's absolute path, and
     * builds a content Uri from its _ID; for example, id 42 gives EXTERNAL_CONTENT_URI plus "/42".
     * With no row and the file present on disk, it inserts a row holding only DATA and returns the
     * inserted Uri; otherwise it returns null. The finally block closes the cursor on every return
     * path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) 
    {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String path = file.getAbsolutePath();
        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, 
                                   MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
        try
        {
            if (cursor != null && cursor.moveToFirst()) 
            {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } 
            else if (file.exists()) 
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            return null;
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
    }

    private Uri prepareWallpaperFile (int index, boolean forceWallpaperCopy) {
        File wallpaperFile = null;
        File file = null;
        Uri fileUri = null;
        String path = getPhotoAssetPath(index);
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri == null) {
                return null;
            }

            String defaultFileName = "image";
            String defaultFileExt = ".jpg";
            String filename = assetUri.getLastPathSegment();
            // The extension keeps its dot: "beach.jpg" gives ".jpg".
            String ext = filename.substring(filename.lastIndexOf("."));

            // In forced mode only the extension of the asset survives. For example, asset
            // "Gallery151025/gallery_0/beach.png" yields base name "wallpaper" and extension
            // ".png".
            if (forceWallpaperCopy) {
                defaultFileName = "wallpaper";
                if ((filename == null) || "".equals(filename)) {
                    filename = defaultFileName;
                    ext = defaultFileExt;
                } else {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = defaultFileName;
                }
            } else {
                if ((filename == null) || "".equals(filename)) {
                    filename = defaultFileName;
                    ext = defaultFileExt;
                }
            }
            
         // Get the Boxing Wallpapers directory in public space
            File dir;
            // API 8 (FROYO) added getExternalStoragePublicDirectory; older devices build the same
            // Pictures path from the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Boxing Wallpapers");
                
            }
            else {
                dir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator + "Boxing Wallpapers");
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String basePath = dir.getAbsolutePath();
            if (basePath != null) {
                basePath = uniqueFileName(basePath, filename, ext);
            }
            
            if (basePath != null) {
                fileUri = Uri.parse(basePath);
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                } else {
                    file = null;
                }
            } else {
                file = null;
            }

            if (file != null) {
                wallpaperFile = file;
            }

            if (wallpaperFile != null) {
                try {
                    AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(path);
                    copyAssetToFile(assetDescriptor, wallpaperFile);

                    // Broadcasting the scan request gets the new file indexed, so it can appear in
                    // media galleries.
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    sendBroadcast(mediaScannerIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No half-written file is left for the media store lookup to find.
                    wallpaperFile.delete();
                }
            }
        }
        return fileUri;
    }

    private static String uniqueFileName(String parentPath, String baseName, String extension) {
        String filename = baseName + extension;
        File file = new File(parentPath, filename);
        int count = 0;
        while (file.exists()) {
            count++;
            filename = baseName + count + extension;
            file = new File(parentPath, filename);
        }
        return "file://" + parentPath + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Any IOException is printed and
     * rethrown, so prepareWallpaperFile can delete the partial file. The finally block closes
     * input, then output; closing the buffered output also flushes its last bytes to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] copyBuffer = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            while ((read = in.read(copyBuffer)) != -1) {
                out.write(copyBuffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Both are filled in by onCreate from the display size before the adapter is built; the
     * adapter uses columnWidth for thumbnail sides.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if(currentIndex == -1) {
            currentIndex = IndexHelper.getStartIndex(this);
        }
        
        initActivity();
        
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The column width starts as a third of the shorter screen side. The count is the
            // screen width divided by it, rounded up, and the width is then recomputed so that
            // count columns fill the row. Example: 1920x1080 gives min(640,360)=360; 1920/360=5,
            // but 5.33>5, so the count becomes 6 and the width 1920/6=320. On a 1080x1920 screen
            // this gives 3 columns of 360.
            columnWidth =  Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth() / (double) columnWidth)) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            
            recyclerView.setHasFixedSize(true);
            // layoutType is private and only set at its declaration, so the grid branch is the one
            // taken; the linear manager is the fallback for any other value.
            switch(layoutType) {
                case LINEAR_LAYOUT_MANAGER:
                    layoutManager = new LinearLayoutManager(this);
                    break;
          
                case GRID_LAYOUT_MANAGER:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
          
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
      
            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the click listener, so taps reach onPhotoSelected.
            adapter = new PhotoAdapter(this, columnWidth, this);
            
            if(layoutType == GRID_LAYOUT_MANAGER) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }
    /** Layout Type */
    protected static final int LINEAR_LAYOUT_MANAGER = 0;
    protected static final int GRID_LAYOUT_MANAGER = 1;
    private int layoutType = GRID_LAYOUT_MANAGER;
    
    /** Adapter */
    PhotoAdapter adapter;
  
    /** RecyclerView */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Forces each thumbnail to a columnWidth by columnWidth square. A context menu is registered
     * only when wallpaper or share is enabled, so with both off a long press opens no menu.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        ImageView imageView = null;
        private PhotoClickListener clickListener;

        public PhotoViewHolder(View view, int columnWidth, PhotoClickListener listener) {
            super(view);
            clickListener = listener;
            view.setOnClickListener(this);
            if (wallpaperEnabled || shareEnabled) {
                view.setOnCreateContextMenuListener(this);
            }
            imageView = view.findViewById(R.id.thumbnail);
            if (imageView != null) {
                imageView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
            }
        }
        
        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position becomes the menu item id, and the group id selects the action:
            // 1 for wallpaper, 3 for share. onContextItemSelected reads both back. An unbound
            // holder yields -1, which that method hands to the superclass.
            int pos = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
                menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                menu.add(3, pos, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final void onClick(View v) {
            if (clickListener != null) {
                final int position = getAdapterPosition();
                clickListener.onPhotoSelected(position);
            }
        }
    }
    
    /**
     * Thumbnail file names come from R.array.Gallery151025_photo_index_files, and the item count
     * equals that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int columnWidth;
        /** Callback for clicks on photos in the grid. */
        private PhotoClickListener listener;
      
        public PhotoAdapter(Context context, int columnWidth, PhotoClickListener listener){
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // arrayResId is an instance field initializer. Java runs those before the constructor
            // body, so it is already set when read here.
            photoFiles = resources.getStringArray(arrayResId);
            this.columnWidth = columnWidth;
            this.listener = listener;
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
           return new PhotoViewHolder(v, columnWidth, listener);
        }
      
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if ((viewHolder != null) && (viewHolder.imageView != null)) {
                // Thumbnails are read from the index-files array, while getPhotoAssetPath reads
                // Gallery151025_photo_files. Position n must therefore mean the same image in both
                // arrays, and the second array must be at least as long.
                String path = "Gallery151025/gallery_0/" + photoFiles[position];
                ImageTarget target = new ImageTarget(viewHolder.imageView, path);
            
                // The tag holds the requested path while a load may still be pending. When the
                // loader returns a drawable at once, the image is set and the tag cleared.
                viewHolder.imageView.setTag(path);
                BitmapDrawable drawable = imageLoader.load(path, target);
                if (drawable != null) {
                    viewHolder.imageView.setImageDrawable(drawable);
                    viewHolder.imageView.setTag(null);
                }           
            }
        }
      
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        private ImageLoader imageLoader = null;
        
        Resources resources;
        String[] photoFiles;
        int arrayResId = R.array.Gallery151025_photo_index_files;
    }

    /**
     * Looks up the content activity by class name and starts it with CLEAR_TOP, passing the tapped
     * position as "index_position". If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int position) {
        String cName = "com.mivorio.dev680484.app796669.Gallery151025_Content";
        Class<?> c;
        try {
            c = Class.forName(cName);
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this,intent);
        } catch (ClassNotFoundException e) {
        }   
    }

    
    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * Receives the answer to the permission request made in onContextItemSelected. On a grant, it
     * sets the wallpaper for the position saved in m_selectedPosition. A denial or an empty result
     * does nothing, and other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_WALLPAPER_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                   && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(m_selectedPosition);
                }
                return;
            }
    
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    }

      
    /**
     * The policy is static, so all instances of this activity share it.
     */
    private static MivorioActivity.InterstitialPolicy interstitialPolicy = new MivorioActivity.InterstitialPolicy();
    @Override
    protected final boolean shouldShowInterstitial() {
        return interstitialPolicy.shouldShow(this, "none");
    }
    
    /**
     * Read by the rationale dialog's listener as the request code. onContextItemSelected sets it
     * to WRITE_WALLPAPER_PERMISSION_REQUEST_CODE before showing the dialog.
     */
    int m_permissionRequestCode;
    
    @Override
    protected final boolean isAdEnabled() {
        return false;
    }
    @Override
    public final String[] getActivityClasses() {return getResources().getStringArray(R.array.activity_000_classes);}
    @Override
    protected final String getAnalyticsName() {return "Photo Index";}
    @Override
    protected final String getTitleText() {return getString(R.string.Gallery151025_activity_title);}

    @Override
    protected final void setLayout() {setContentView(R.layout.photo_index_main);}
    /**
     * Must match the case in onRequestPermissionsResult, or a granted permission would not set the
     * wallpaper.
     */
    static final int WRITE_WALLPAPER_PERMISSION_REQUEST_CODE = 2;
    /**
     * Keeps the chosen position across the asynchronous permission request, so the result callback
     * knows which image to use.
     */
    private int m_selectedPosition;
    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout topLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, topLayout, AdSettings.Placement.CONTENT);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return super.onCreateOptionsMenu(menu);
        
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) 
    {
        return super.onOptionsItemSelected(menuItem);
    }
    
    /**
     * The item id carries the adapter position and the group id the action. An id of -1 and any
     * unknown group go to the superclass. Group 2 is consumed without doing anything.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String path;
        Intent shareIntent = null;
        boolean handled = false;
        int position = item.getItemId();
        if (position != -1) {
            switch(item.getGroupId()) {
                case 1:
                    handled = true;
                    if (wallpaperEnabled) {
                        m_permissionRequestCode = WRITE_WALLPAPER_PERMISSION_REQUEST_CODE;
                        m_selectedPosition = position;
                        // With permission already granted, the wallpaper is set at once. Otherwise
                        // a rationale dialog or a direct request follows, and the work continues
                        // in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            // Yes
                                            ActivityCompat.requestPermissions(Gallery151025.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    m_permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_WALLPAPER_PERMISSION_REQUEST_CODE);
                            }
                            // Leaves the switch right after asking; the wallpaper is set later,
                            // from the permission callback.
                            break;
                        } else {
                            setAsWallpaper(m_selectedPosition);
                        }
                    }
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            path = getPhotoAssetPath(position);
                            if (path != "") {
                                // The stream Uri is this app's FileAssetProvider authority with
                                // the asset path appended, so the receiving app reads the image
                                // through that provider.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app796669.provider.FileAssetProvider/" + path));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else{
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
            return handled;
        }
        handled = super.onContextItemSelected(item);
        return handled;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();  
    }
    
/*  Returns the path to the asset image file.  Does not actually
 *  do any checking to see that the file exists at the path.
 */
    private String getPhotoAssetPath(int position) {
        // The string array is read on every call. An empty entry yields "", which every caller
        // here treats as "no image". For example, the entry "beach.jpg" yields
        // "Gallery151025/gallery_0/beach.jpg". position must be a valid index into the array.
        String result = "";
        String path = "Gallery151025/gallery_0/";
        String files[] = getResources().getStringArray(R.array.Gallery151025_photo_files);
        if (files[position] != "") {
            result = path + files[position];
        }
        return result;
    }


/**
 * This and the lifecycle methods below only forward to MivorioActivity.
 */
@Override
public void onStart() {
    
    super.onStart();
    
    
}

@Override
public void onResume() {
    
    super.onResume();
    
    
}

@Override
public void onPause() {
    
    super.onPause();
    
    
}

@Override
public void onStop() {
    
    super.onStop();
    
    
}

}
