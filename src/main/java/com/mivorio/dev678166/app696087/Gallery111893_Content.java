/*
 * Shows a swipeable photo gallery whose pages come from three parallel string-resource arrays:
 * asset file names, titles and captions. From the viewer the user can toggle captions, share the
 * current photo or set it as wallpaper. The pager adapter builds one viewer fragment per index and
 * keeps weak references to live fragments, so a caption toggle can also reach pages beside the
 * current one. A wallpaper request first passes a storage-permission check; the asset is then
 * copied into the public pictures folder, found or registered in the media store and handed to a
 * set-as chooser, with WallpaperManager as a fallback. The captionsVisible flag is shared by all
 * pages and is saved across recreation, and a receiver registered in onCreate and unregistered in
 * onDestroy confirms the wallpaper change.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public class Gallery111893_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {


	private static MivorioActivity.ThemeStore themeStore = new MivorioActivity.ThemeStore();
	int selectedIndex = -1;

	/**
	 * When true, onCreate jumps to the page given by the launching intent's "index_position"
	 * extra.
	 */
	private boolean openAtIntentIndex = true;
	/**
	 * Read once per instance; gates the wallpaper context and options entries and is checked again
	 * inside setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledByDefault = true;
	/**
	 * Must stay paired: it is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a stream goes to WallpaperManager and cleared on IOException, so the
	 * receiver's success toast only follows a direct set that did not fail.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Caption visibility applied to every page; it is toggled from the options menu and persisted
	 * under "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabledByDefault;

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	private ImageLoader imageLoader = null;

	/**
	 * Set to 2 by requestStoragePermission and passed as the request code, which
	 * onRequestPermissionsResult matches as the literal 2.
	 */
	private int permissionRequestCode;

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}




	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Maps each position to a weak reference to its fragment, so a fragment the pager drops
		 * can still be collected; the caption toggle walks this map to reach off-screen pages.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		/**
		 * Reads the same index from all three arrays, so they must be in the same order and each
		 * hold at least getCount() entries; for index 2, filenames[2] is prefixed with the gallery
		 * asset folder. Returns null if resources are unavailable.
		 */
		@Override
		public Fragment getItem(int index) {
			PhotoViewerFragment retval = null;
			Resources res = getResources();
			if (res != null) {
				String[] filenames = res
						.getStringArray(R.array.Gallery111893_photo_files);
				String[] titles = res
						.getStringArray(R.array.Gallery111893_photo_titles);
				String[] captions = res
						.getStringArray(R.array.Gallery111893_photo_captions);
				if (filenames != null && titles != null && captions != null) {
					retval = PhotoViewerFragment
							.newInstance("Gallery111893/gallery_696087_678166_111893/" + filenames[index],
									titles[index], captions[index], captionsVisible, imageLoader);
				}
			}
			return retval;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// When a fragment is already held for this position, the base class returns it instead
			// of creating one, which is why applyCaptionState can call this repeatedly.
			Object retval = super.instantiateItem(container, position);
			if (retval != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) retval;
				WeakReference<Fragment> fragmentRef = fragmentRefs
						.get(position);
				// Clears the old reference before replacing it, so a stale fragment for the same
				// position can no longer be reached through the map.
				if (fragmentRef != null) {
					fragmentRef.clear();

				}
				fragmentRefs.put(position,
						new WeakReference<Fragment>(fragment));
			}

			return retval;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but its referent is cleared, so later lookups get null and skip
			// this page.
			WeakReference<Fragment> fragment = this.fragmentRefs.get(position);
			if (fragment != null) {
				fragment.clear();
			}
		}

		@Override
		public int getCount() {
			// Page count comes from the file array alone; the title and caption arrays are indexed
			// as if they were at least this long.
			return getResources().getStringArray(R.array.Gallery111893_photo_files).length;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery111893_activity_title);

		// A saved flag overrides the default, and a missing key reads as true.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabledByDefault;
		}

		imageLoader = ImageLoader.getInstance(this);

		// Listens for the system wallpaper-changed broadcast that confirms a direct set.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current density; for example, a density of 2.0 gives 32
		// px.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (openAtIntentIndex) {
			Bundle bundle = getIntent().getExtras();
			// -1 means the extra is absent, so the pager stays on page 0; the jump is made without
			// animation.
			int position = bundle != null ? bundle.getInt("index_position", -1) : -1;
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, adLayout, AdConfig.AdLocation.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Group ids carry the meaning in onContextItemSelected (1 is wallpaper, 3 is share); the
		// item ids are all 0.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   final String[] permissions,
										   final int[] grantResults) {
		switch(requestCode) {
			case 2: {
				// Request code 2 comes from requestStoragePermission. On grant it sets the
				// wallpaper for the page shown now; a denial or an empty result, as from a
				// cancelled request, does nothing.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int position = pager.getCurrentItem();
					setAsWallpaper(position);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}


	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retval = false;
		int position = pager.getCurrentItem();
		// -1 means there is no valid page, so the selection goes to the superclass.
		if (position != GridView.INVALID_POSITION) {
			int itemGroupId = item.getGroupId();
			switch (itemGroupId) {
				case 1:
					if (wallpaperEnabled) {
						requestStoragePermission();
					}
					retval = true;
					break;
				// Group 2 is consumed without any action.
				case 2: {
					retval = true;
					break;
				}
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					retval = true;
					break;
				default:
					retval = super.onContextItemSelected(item);
					break;
			}
		} else {
			retval = super.onContextItemSelected(item);
		}
		return retval;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Removes entries that are disabled for this build; the captions entry is removed when
		// captions are off by default.
		if (menu != null) {
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		// Share is added in code rather than from the menu resource, and is always shown in the
		// toolbar.
		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		switch (item.getItemId()) {
			case R.id.captions: {
				// Flips the shared flag and animates the current page, then updates every other
				// live fragment without animation; pages not yet built pick the flag up in
				// getItem.
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();
				applyCaptionState(position, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs
							.get(i);
					Fragment fragment = fragmentRef != null ? fragmentRef.get()
							: null;
					if (i != position && fragment != null) {
						PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
						viewerFragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				retval = true;
				break;
			}
			case R.id.set_as_wallpaper: {
				// Goes through the permission check; the wallpaper is only set once write access
				// is held.
				requestStoragePermission();
				retval = true;
				break;
			}
			case R.id.share: {
				Intent intent = createShareIntent(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				retval = true;
				break;
			}
			default:
				retval = super.onOptionsItemSelected(item);
				break;
		}
		return retval;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the flag before calling super; the value defaults to true when the key is
		// absent.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery111893_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Wraps an ACTION_SEND for image/jpeg in a chooser; the stream URI is the app's file provider
	 * authority followed by the asset path. Returns null when sharing is off or the position has
	 * no file.
	 */
	private Intent createShareIntent(int position) {
		Intent retval = null;
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				intent.putExtra(Intent.EXTRA_STREAM, Uri
						.parse("content://com.mivorio.dev678166.app696087.provider.FileAssetProvider/"
								+ assetPath));
			} else {
				intent = null;
			}
		}
		if (intent != null) {
			retval = Intent
					.createChooser(intent, getString(R.string.share_using));
		}
		return retval;

	}

	/**
	 * Returns the asset-relative path, or "" when the position is out of range or its entry is
	 * blank; callers treat "" as no photo. For example, position 5 with 3 files gives "".
	 */
	private String getPhotoPath(int position) {
		String[] filenames = getResources().getStringArray(
				R.array.Gallery111893_photo_files);
		return position >= 0 && position < filenames.length
				&& !"".equals(filenames[position]) ? "Gallery111893/gallery_696087_678166_111893/"
				+ filenames[position] : "";
	}

	/**
	 * Chooses between setting the asset directly through WallpaperManager and sending a saved copy
	 * to a set-as chooser.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
			// The direct path is taken only below Gingerbread and when the helper does not prefer
			// the chooser; every other case takes the chooser path.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
				// Old platforms: set the asset directly through the WallpaperManager
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream stream = getResources()
								.getAssets().open(assetPath);
						WallpaperManager manager = WallpaperManager
								.getInstance(this);
						manager.setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {
					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						// Copies the asset into the public pictures folder so that other apps can
						// read it through a media-store URI.
						Uri uri = saveImageToPictures(position, wallpaperEnabled);
						Uri intentUri = null;
						File wallpaperFile = new File(uri.getPath());
						String path = wallpaperFile.getAbsolutePath();

						// Looks for an existing media-store row with this file path and uses its
						// content URI; if none is found and the file exists, it inserts a new row
						// instead.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { path }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							intentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(id));
						} else if (wallpaperFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							intentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						if (intentUri != null) {
							// ACTION_ATTACH_DATA with read and write grants lets the chosen app
							// open the media URI.
							Intent targetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							targetIntent.setDataAndType(intentUri, "image/*");
							targetIntent.putExtra("mimeType", "image/*");
							targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(
									targetIntent,
									getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.hasHelpScreen()) {
									WallpaperHelper.showHelp(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												wallpaperPending = true;
												InputStream stream = getResources()
														.getAssets().open(assetPath);
												WallpaperManager manager = WallpaperManager
														.getInstance(this);
												manager.setStream(stream);
												stream.close();
												getActivityTitleForAnalytics();
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e3) {
									}
								}
							}
						}
					}
			}
	}


	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * While dragging, both the current page and the page to its right are visible, so both get the
	 * caption state; on the last page, position + 1 is out of range and is ignored.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.currentPageState = null;
		applyCaptionState(position, captionsVisible, false);
	}

	/**
	 * Checks bounds, then fetches or creates the fragment through instantiateItem, which also
	 * records it in fragmentRefs.
	 */
	private void applyCaptionState(int position, boolean visible,
								   boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, position);
			if (viewerFragment != null) {
				viewerFragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Shows the success toast only when a direct set is pending, then clears the flag so later
	 * wallpaper changes stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other id passes
	 * through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int id = super.getDetailOverridesResId();
		switch(id) {
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage: {
				id = R.style.DetailOverrides_PinnedWithBackgroundImage;
				break;
			}
			case R.style.DetailOverrides_UnpinnedNoImage: {
				id = R.style.DetailOverrides_PinnedNoImage;
				break;
			}
		}
		return id;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}



	/**
	 * Copies the asset to a uniquely named file in a public Pictures subfolder and returns its
	 * file URI. For wallpaper the base name becomes "wallpaper" and the extension is kept: "x.jpg"
	 * becomes "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken.
	 */
	private Uri saveImageToPictures(int index, boolean forWallpaper) {
		File destinationFile = null;
		Uri destinationUri = null;
		String assetPath = getPhotoPath(index);
		String assetName = "";
		String assetExtn = "";
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				assetName = assetUri.getLastPathSegment();
				// The extension keeps its dot and starts at the last dot; for example,
				// "photo.v2.png" gives ".png".
				assetExtn = assetName.substring(assetName.lastIndexOf("."));
				if (forWallpaper) {
					if (assetName != null && !"".equals(assetName)) {
						assetExtn = assetName.substring(assetName
								.lastIndexOf("."));
						assetName = "wallpaper";
					} else {
						assetExtn = ".jpg";
						assetName = "wallpaper";
					}
				} else {
					if (assetName == null || "".equals(assetName)) {
						assetExtn = ".jpg";
						assetName = "image";
					}
				}
			} else {
				return null;
			}

			String dirPath = "";
			File pictureDirectory;
			// From Froyo on, the public Pictures directory API is used; older versions build the
			// same path under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				pictureDirectory = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  File.separator + "Desain Gypsum Rumah Modern");
			} else {
				pictureDirectory = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator + "Desain Gypsum Rumah Modern");
			}
			// Creates the folder and any missing parents on the first save.
			if (!pictureDirectory.exists()) {
				pictureDirectory.mkdirs();
			}
			dirPath = pictureDirectory.getAbsolutePath();

			String filename = null;
			if (dirPath != null) {
				filename = uniqueFileUri(dirPath, assetName, assetExtn);
			}

			if (filename != null) {
				Uri fileUri = Uri.parse(filename);
				if (fileUri != null) {
					destinationUri = fileUri;
					destinationFile = new File(fileUri.getPath());
				}
			}

			if (destinationFile != null) {
				try {
					copyStream(getResources().getAssets().openFd(assetPath),
							destinationFile);

					// Tell MediaScanner to scan the image again so that it
					// shows up in the album
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							destinationUri));
				} catch (IOException e) {

					e.printStackTrace();
					// No partial copy is offered; the failure is shown instead.
					destinationFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return destinationUri;
	}

	private static String uniqueFileUri(String dirPath, String assetName,
										String assetExtn) {
		String filename;
		boolean exists = false;
		filename = assetName + assetExtn;
		File destinationFile = new File(dirPath, filename);
		exists = destinationFile.exists();
		int testindex = 0;
		while (exists) {
			testindex++;
			filename = assetName + testindex + assetExtn;
			destinationFile = new File(dirPath, filename);
			exists = destinationFile.exists();
		}
		filename = "file://" + dirPath + File.separator + filename;
		return filename;
	}

	/**
	 * Copies in 8 KB chunks from the asset descriptor into the target file, overwriting it. Errors
	 * are logged and rethrown, and the input is closed before the output in finally.
	 */
	private static void copyStream(AssetFileDescriptor source, File targetFile)
			throws IOException {
		InputStream is = null;

		OutputStream os = null;

		try {
			byte[] buffer = new byte[8192];
			int count;
			is = new BufferedInputStream(source.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is reachable only under the material theme.
		return themeStore.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * If write-storage permission is already held, sets the wallpaper for the current page at
	 * once. Otherwise it requests the permission, first showing an explanation dialog when the
	 * platform says a rationale is due; OK sends the request and Cancel drops it. The answer
	 * arrives in onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		permissionRequestCode = 2;
		int checkExternalStoragePermission = android.support.v4.content.ContextCompat
				.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (checkExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String title = getString(R.string.file_save_permission_request);


				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(
										Gallery111893_Content.this,
										new String[]{Manifest.permission
												.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};

				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery111893_Content.this);
				builder.setMessage(title).setPositiveButton(android.R.string.ok, dialogClickListener)
						.setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission
								.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}


}
