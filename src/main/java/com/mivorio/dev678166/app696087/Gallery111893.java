/*
 * Shows a grid of photo thumbnails listed in string-array resources and lets each one open a
 * detail screen, be set as the wallpaper, or be shared. onCreate sizes square thumbnails from the
 * display and wires a RecyclerView to PhotoAdapter, whose ThumbnailHolder sends taps to
 * onPhotoSelected and builds a context menu whose group id and item id (the adapter position)
 * onContextItemSelected reads back. Setting a wallpaper needs WRITE_EXTERNAL_STORAGE, so the
 * chosen index waits in pendingItemId until onRequestPermissionsResult resumes setAsWallpaper.
 * Before GINGERBREAD the asset is streamed straight to WallpaperManager; otherwise it is copied
 * into the public pictures folder, matched to a MediaStore row and offered through an
 * ACTION_ATTACH_DATA chooser. The wallpaperSetPending flag, shared with WallpaperReceiver, turns
 * the next ACTION_WALLPAPER_CHANGED broadcast into a success toast.
 */
package com.mivorio.dev678166.app696087;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery111893 extends MivorioActivity implements PhotoClickListener {
    /**
     * Computed once, when the class loads, and read by the menu builder in ThumbnailHolder, by
     * onContextItemSelected and by setAsWallpaper, so all three agree on whether the wallpaper
     * entry exists.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates the share entry both where the context menu is built and where its selection is
     * handled.
     */
    private static boolean shareEnabled = true;

    /**
     * One instance shared by every Gallery111893; only isParentReachable uses it.
     */
    private static MivorioActivity.ThemeStore themeStore = new MivorioActivity.ThemeStore();

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isParentReachable() {
        // Parent navigation counts as reachable only while the theme check for "material" passes.
        return themeStore.isTheme(this, "material");
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The id is an index into the photo_files array, equal to the adapter position carried as the
     * menu item id. An empty entry in that array makes this a no-op. When no activity can take the
     * chooser, it falls back to help or to the same direct stream set used on old platforms.
     */
    private void setAsWallpaper(int id) {
        if (wallpaperEnabled) {
            // The direct path is taken only on platforms below GINGERBREAD, and only when
            // WallpaperHelper does not ask for the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetName = getAssetPath(id);
                if (assetName != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // that may follow shows the success toast. It is lowered again on
                        // IOException, so a later wallpaper change from elsewhere shows no toast.
                        this.wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(assetName);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException exception1) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetName = getAssetPath(id);
                if (assetName != "") {
                    Uri fileUrl = copyAssetToGallery(id, wallpaperEnabled);
                    File file = new File(fileUrl.getPath());
                    String picturePath = file.getAbsolutePath();
                    // Matches the DATA column against the absolute path, so a file that is already
                    // indexed reuses its row instead of getting a second one.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{picturePath}, null);

                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // The row id is appended to the collection Uri, e.g. id 42 gives the
                        // images collection Uri ending in /42.
                        int rowId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore
                                .Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, picturePath);
                        uri = getContentResolver().insert(MediaStore
                                .Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both branches because only the row id was needed from it.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type asks for apps that can use the
                        // image, such as "set as" targets. The mimeType extra repeats the type for
                        // receivers that read it there. The grant flags let the chosen app open
                        // the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exception) {
                            // No app handles the chooser: show help if there is any, else set the wallpaper directly.
                            if (WallpaperHelper.hasHelpScreen()) {
                                WallpaperHelper.showHelp(this);
                            } else {
                                try {
                                    if (assetName != "") {
                                        try {
                                            // Same direct set as the older-platform branch: the
                                            // flag goes up before setStream and comes down on
                                            // failure.
                                            this.wallpaperSetPending = true;
                                            InputStream stream = getResources().getAssets().open(assetName);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException exception1) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (java.lang.NullPointerException exception1) {
                                    // Ignored.
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A value of -1 means not fetched yet; onCreate asks AdIdProvider for it once per instance.
     */
    int adId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before the permission request, and onRequestPermissionsResult handles only code 2
     * itself, so the two must match.
     */
    int storageRequestCode;
    private int selectedIndex = -1;
    /**
     * Shared with WallpaperReceiver. It is true only between a direct setStream attempt and either
     * the change broadcast or a failure.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. Being final keeps the same instance
     * for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager plus the spacing decoration; 0 or any other value selects a
     * vertical list.
     */
    private int layoutType = 1;
    /**
     * Keeps the chosen photo index across the asynchronous permission request.
     */
    private int pendingItemId;

    @Override
    public void onPhotoSelected(int position) {
        try {
            Class activityClass = Class.forName("com.mivorio.dev678166.app696087.Gallery111893_Content");
            final Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.start(this, intent);
        } catch (ClassNotFoundException exception) {
            // Without a detail activity there is nothing to open.
        }
    }

    private Uri copyAssetToGallery(int id, boolean wallpaperRequest) {
        File file = null;
        String assetName = getAssetPath(id);
        Uri uriForFile = null;

        if (assetName != "") {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension runs from the last dot, e.g. photo12.jpg gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies share one base name so they stay grouped, and uniqueFilePath
                // adds the number.
                if (wallpaperRequest) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    // Other copies keep the asset's own name; only an empty name falls back to
                    // image.jpg.
                    if (fileName != null && !"".equals(fileName)) {
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File pictureDirectory = null;
                // FROYO and later use the public pictures directory API; earlier platforms build
                // the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Desain Gypsum Rumah Modern");
                } else {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Desain Gypsum Rumah Modern");
                }

                // Creates the whole folder chain the first time.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }

                String outputFileName = pictureDirectory.getAbsolutePath();
                if (outputFileName != null) { // which it should not be
                    outputFileName = uniqueFilePath(outputFileName, fileName, fileExtension);
                }

                if (outputFileName != null) {
                    uriForFile = Uri.parse(outputFileName);
                    if (uriForFile != null) {
                        file = new File(uriForFile.getPath());
                    }
                } else {
                    uriForFile = null;
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor assetfile = getResources().getAssets().openFd(assetName);
                        copyAssetTo(assetfile, file);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore and in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriForFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is offered; the failure is shown instead.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uriForFile;
    }

    private static String uniqueFilePath(String outputFolder, String fileBase, String fileExtension) {
        String fileName = fileBase + fileExtension;
        File child = new File(outputFolder, fileName);
        int index = 0;
        while (child.exists()) {
            index++;
            fileName = fileBase + index + fileExtension;
            child = new File(outputFolder, fileName);
        }

        return "file://" + outputFolder + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Errors are printed and rethrown so
     * copyAssetToGallery can delete the file and show a toast. Closing the output flushes its
     * buffer, so an error during close is rethrown as well.
     */
    private static void copyAssetTo(AssetFileDescriptor source, File destination) throws IOException {
        OutputStream output = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            int length;
            // read returns -1 at end of stream, and only length bytes are written because the last
            // chunk is usually partial.
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Maps a photo_files index to a path relative to the assets root, e.g. entry p1.jpg gives
     * "Gallery111893/gallery_696087_678166_111893/p1.jpg". An empty entry maps to "", which every
     * caller treats as no asset.
     */
    private String getAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery111893_photo_files);
        return !"".equals(photoFiles[index]) ? "Gallery111893/gallery_696087_678166_111893/"
                + photoFiles[index] : "";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title resource is used for the toolbar in onCreate.
        return getString(R.string.Gallery111893_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are adapter positions. getAdapterPosition gives -1 for a holder that is not
        // bound, so such items fall through to the base class.
        if (item.getItemId() != -1) {
            // Group ids match menu.add in ThumbnailHolder: 1 is wallpaper and 3 is share. Group 2
            // is consumed with no action.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and the item are stored before asking, because the
                        // answer arrives later in onRequestPermissionsResult.
                        storageRequestCode = 2;
                        pendingItemId = item.getItemId();
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, only the dialog's OK button goes on to
                            // request the permission; Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(
                                                        Gallery111893.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        storageRequestCode);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                            return true;
                        }
                    }
                    // The event counts as handled even while the permission answer is pending, or
                    // when wallpaper is disabled.
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // The stream is a content Uri made of the provider authority plus the
                            // asset path, so the receiving app reads the image through that
                            // provider without a copy. The type is always image/jpeg, whatever the
                            // extension.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(item.getItemId());
                            if (assetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev678166.app696087.provider.FileAssetProvider"
                                                + "/" + assetPath));
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);

        if (adId == -1) {
            adId = AdIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery111893_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Example, 1080x1920: min(360, 640) = 360, 1080/360 = 3 with no remainder, so 3
            // columns of 360. Example, 1000x1800: min(333, 600) = 333, 1000/333 = 3 but 3 < 3.003,
            // so 4 columns of 250. Rounding up keeps every column no wider than a third of the
            // shorter side.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Calculate the size of the thumbnail, and the number of columns.
            thumbnailSize =
                    Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputed so the columns together span the width, up to the remainder of integer
            // division.
            thumbnailSize = display.getWidth() / columnCount;

            // Changes in the content of the adapter don't change the layout size
            // of the RecyclerView.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: {
                    // Use this for a list layout.
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    // Use this for a grid layout.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps reach onPhotoSelected.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // The 4.0F spacing is added only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Set up the content ad layout.
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.setupAdLayout(this, adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so this relies on onCreate
        // having registered it.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty if the request was interrupted. Only one permission
                // was requested, so only the first entry is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(pendingItemId);
                }
                break;
            }
            default: {
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout after super.onCreate; it skips
        // the grid when the recycler is missing.
        setContentView(R.layout.photo_index_main);
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    /**
     * Adapter showing the gallery thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * Thumbnails come from photo_index_files, while getAssetPath reads photo_files at the same
         * position, so the two arrays must list photos in the same order.
         */
        int photoListResId = R.array.Gallery111893_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            // Instantiate an image loader to handle loading the image for the thumbnail.
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            // Read once, so the item count stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoListResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Set the given view's content from the given model.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder entryViewHolder = (ThumbnailHolder) holder;
            if (entryViewHolder != null && entryViewHolder.thumbnail != null) {
                String assetName = "Gallery111893/gallery_696087_678166_111893/" + photoFiles[position];

                // Tag the view with its asset so a delayed load can tell whether it still applies.
                ImageLoadTask loadTask = new ImageLoadTask(entryViewHolder.thumbnail, assetName);
                // The tag names the asset this holder now expects, so a recycled view can be told
                // apart from a stale load.
                entryViewHolder.thumbnail.setTag(assetName);

                // Load the thumbnail image.
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(assetName, loadTask);
                // A drawable returned at once is shown and the tag cleared. A null result leaves
                // the tag for loadTask.
                if (bitmapDrawable != null) {
                    entryViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    entryViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        // Creates a new ViewHolder for a thumbnail entry.
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view, defines the UI of the list item.
            View itemLayoutView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same square size that onCreate computed.
            return new ThumbnailHolder(itemLayoutView, thumbnailSize, clickListener);
        }

        /**
         * Convenience holder class for the part of list view holding the thumbnail.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {

                // Call this so this.itemView will be properly set.
                super(view);
                this.clickListener = clickListener;

                view.setOnClickListener(this);
                // The long-press menu is attached only if it will have at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                // Use a layout with a fixed size.
                if (this.thumbnail != null) {
                    // Square LinearLayout params make each thumbnail exactly thumbnailSize on both
                    // sides.
                    this.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (this.clickListener != null) {
                    // Can be -1 while the adapter is changing, and is passed on unchanged.
                    final int position = getAdapterPosition();
                    this.clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes the menu item id, which onContextItemSelected uses as the
                // photo_files index.
                int menuItemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, menuItemIndex, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, menuItemIndex, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A broadcast receiver to receive updates when the system wallpaper is
     * changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a direct set raises the flag, so changes made through the chooser or by other
            // apps give no toast. The flag is cleared so a single attempt toasts at most once.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
