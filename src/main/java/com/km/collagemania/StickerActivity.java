/*
 * Collage editor built around a StickerView that holds image, text-art and clip-art stickers over
 * a background texture. Toolbar clicks launch picker, text-art, sticker-category and effects
 * activities, and onActivityResult routes their results by request code using flags set before
 * launch: pickingImage, pickingBackground and applyEffectToBackground, plus selectedSticker and
 * savePath. Saving draws the view into a bitmap, trims fully transparent borders and writes a
 * timestamped PNG on a background task. LoadStickersTask turns a multi-selection into image
 * stickers, and pressing back deletes the working tree under AppPaths.basePath.
 */
package com.km.collagemania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.collagemania.Objects.StickerView;
import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.image.BitmapUtils2;
import com.km.collagemania.core.AppPaths;
import com.km.collagemania.core.GestureHandler;
import com.km.collagemania.util.DrawableSticker;
import com.km.fbcover.bitmaps.SafeBitmapLoader;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtLibActivity;
import com.km.textartlib.TextArtExtras;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StickerActivity extends Activity implements View.OnClickListener,
		StickerView.OnTapListener {

	StickerView stickerView;

	String savePath;

	private RelativeLayout bottomBar;
	private LinearLayout addBar;
	private LinearLayout stickerLayout, moreImagesLayout, addTextLayout;;
	private Point displaySize;
	private final int TEXT_ART_REQUEST_CODE = 101;
	private final int STICKER_REQUEST_CODE = 102;
	private ProgressDialog waitDialog = null;
	String backgroundPath;

	private ProgressDialog savingDialog;
	/**
	 * Display.getSize is missing on old platforms, where calling it throws NoSuchMethodError, an
	 * Error rather than an Exception, so that is what is caught before falling back to getWidth
	 * and getHeight.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Makes width the longer side in landscape and the shorter otherwise, whatever order the
	 * metrics report, e.g. 1920x1080 metrics in portrait give canvasWidth 1080 and canvasHeight
	 * 1920; setBackgroundImage uses these as decode targets.
	 */
	private void computeScreenSize(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		canvasWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.max(metrics.widthPixels, metrics.heightPixels) : Math.min(
				metrics.widthPixels, metrics.heightPixels);
		canvasHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.min(metrics.widthPixels, metrics.heightPixels) : Math.max(
				metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Fourteen digits from year down to second, then .png, so names sort chronologically as plain
	 * strings; YourCreationActivity parses the same pattern back into a label.
	 */
	public static String createTimestampFileName() {
		DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = fmt.format(new Date()).toString() + ".png";
		return fileName;
	}

	/**
	 * Only starts the task, so this returns before the file is written; the outcome is reported
	 * later by toast or ad from onPostExecute.
	 */
	private void saveImage(Bitmap bmp) throws FileNotFoundException {
		new SaveImageTask(bmp).execute();
	}

	/**
	 * The output path is fixed when the task is constructed: external storage root, the image_path
	 * string, then a timestamp name taken at construction.
	 */
	public class SaveImageTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set only on the worker thread after compress and flush complete, and read on the UI
		 * thread in onPostExecute.
		 */
		boolean saved = false;
		Bitmap _bmp;
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path) + createTimestampFileName();

		File mFile = new File(filePath);

		public SaveImageTask(Bitmap bmpImg) {
			this._bmp = bmpImg;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A recycled bitmap is skipped entirely, leaving saved false so the failure toast is
			// shown.
			if (!_bmp.isRecycled()) {

				_bmp = trimTransparentBorders(_bmp);

				// The mkdirs result is ignored; if the folder can't be created, the
				// FileOutputStream constructor throws and the catch below marks the save as
				// failed.
				mFile.getParentFile().mkdirs();
				try (FileOutputStream fileOutputStream = new FileOutputStream(mFile)) {
					// PNG is lossless, so Bitmap.compress ignores the quality value 90 here.
					_bmp.compress(Bitmap.CompressFormat.PNG, 90,
							fileOutputStream);

					fileOutputStream.flush();
					saved = true;
				} catch (Exception e) {
					e.printStackTrace();
					saved = false;
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			// The dialog is dismissed whatever the result; on success an ad takes the place of the
			// confirmation toast whenever one is ready.
			savingDialog.dismiss();
			if (saved) {
				if (AdManager.isAdReady(getApplication())) {
					AdManager.showAd();
				} else {
					Toast.makeText(StickerActivity.this,
							getString(R.string.your_creation_msg),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(StickerActivity.this,
						R.string.unable_to_save_collage, Toast.LENGTH_LONG)
						.show();
			}
			// Releases the trimmed bitmap's pixels once it has been written.
			if (_bmp != null) {
				_bmp.recycle();
				_bmp = null;
			}
			super.onPostExecute(res);
		}

		@Override
		protected void onPreExecute() {
			savingDialog.show();
		}
	}

	/**
	 * Decodes at full size, and a path that fails to decode adds nothing. The offset centres the
	 * bitmap in the view, e.g. a 1080x1500 view and a 400x200 bitmap give loc {340, 650}.
	 */
	private void addStickerFromPath(String textImagePath) {

		Bitmap bitmap = BitmapFactory.decodeFile(textImagePath);
		if (bitmap != null) {
			DrawableSticker drawableSticker = new DrawableSticker(bitmap,
					getResources());
			stickerView.addSticker(drawableSticker);

			int loc[] = new int[] {
					((stickerView.getWidth()) / 2)
							- (bitmap.getWidth() / 2),
					((stickerView.getHeight()) / 2)
							- (bitmap.getHeight() / 2) };

			stickerView.placeStickerAt(this, true, loc);

			stickerView.invalidate();
		}
	}

	/**
	 * Both pickers return under request code 100, so onActivityResult tells them apart by
	 * pickingImage rather than by code; the multi-picker asks for between 1 and 10 photos.
	 */
	void openImagePicker(boolean singleImage) {
		if (singleImage) {
			Intent galleryIntent = new Intent(this, GalleryTabActivity.class);
			galleryIntent.putExtra(GalleryExtras.TITLE,
					getString(R.string.select_an_image));
			galleryIntent.putExtra(GalleryExtras.SHOW_CAMERA, false);
			galleryIntent.putExtra(GalleryExtras.SHOW_CROP, false);
			galleryIntent.putExtra(GalleryExtras.SHOW_STICKERS, false);
			startActivityForResult(galleryIntent, 100);
		} else {
			Intent multiSelectIntent = new Intent().setClass(this,
					GalleryMultiSelectionActivity.class);
			multiSelectIntent.putExtra(GalleryExtras.TITLE,
					getString(R.string.min_one_and_max_10_photos_can_be_selected));
			multiSelectIntent.putExtra(GalleryExtras.DONE_BUTTON,
					R.drawable.selector_btn_done_gallery);
			multiSelectIntent.putExtra(GalleryExtras.MULTI_SELECT, true);
			multiSelectIntent.putExtra(GalleryExtras.MIN_COUNT, 1);
			multiSelectIntent.putExtra(GalleryExtras.MAX_COUNT, 10);
			startActivityForResult(multiSelectIntent, 100);
		}
	}

	/**
	 * Every result that is not RESULT_OK takes the else branch, which clears
	 * applyEffectToBackground so a cancelled background-effect session does not apply the texture
	 * effect on a later background change.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				try {
					if (resultCode != Activity.RESULT_OK || data == null) {
						return;
					}

					// A multi-selection arrives as a path list under "arrayImage";
					// LoadStickersTask reads it from selectedPaths on its worker thread.
					if (!pickingImage) {
						selectedPaths = data.getStringArrayListExtra("arrayImage");
						if (selectedPaths != null) {
							new LoadStickersTask().execute();
						}
						return;
					}

					String imagePath = null;
					if (pickingBackground)
						backgroundPath = data.getStringExtra("path");
					else
						imagePath = data.getStringExtra("path");

					if (backgroundPath == null && imagePath == null)
						return;

					// Setting the flag makes setBackgroundImage run applyTexture(20) on the new
					// background, and setBackgroundImage then clears the flag.
					if (pickingBackground) {
						applyEffectToBackground = true;
						setBackgroundImage(backgroundPath);
						return;
					}

					// The new photo is scaled toward 300x300 and swapped into whichever sticker
					// equals selectedSticker, which is then reset to unselected, bordered and
					// unflipped and reloaded so the new bitmap takes effect.
					Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, imagePath, 300, 300);
					for (Object object : stickerView.getImages()) {

						if (object.equals(selectedSticker)) {
							((ImageSticker) object).setBitmap(bitmap);
							((ImageSticker) object).setSelected(false);
							((ImageSticker) object).setBorderEnabled(true);
							((ImageSticker) object).setFlipped(false);
							((ImageSticker) object).load(getResources());
							((ImageSticker) object).setImagePath(imagePath);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Text art returns the path of a rendered image under "textimgurl", which is added as
			// a centred sticker.
			case TEXT_ART_REQUEST_CODE:
				try {
					if (resultCode == RESULT_OK && data != null) {
						String textImagePath = data.getStringExtra("textimgurl");
						if (textImagePath != null)
							addStickerFromPath(textImagePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Each clip-art path is loaded synchronously through ImageLoader on the UI thread;
			// paths that fail to load are skipped, and the view is redrawn once after all are
			// added.
			case STICKER_REQUEST_CODE:
				try {
					ArrayList<String> stickerPathList = data
							.getStringArrayListExtra("StickerpathList");
					if (stickerPathList != null) {
						for (int i = 0; i < stickerPathList.size(); i++) {
							Bitmap stickerBitmap = ImageLoader.getInstance()
									.loadImageSync(
											stickerPathList.get(i));
							if (stickerBitmap != null) {
								DrawableSticker drawableSticker = new DrawableSticker(
										stickerBitmap, getResources());
								stickerView.addSticker(drawableSticker);

								int loc[] = new int[] {
										(stickerView.getWidth() / 2)
												- (stickerBitmap.getWidth() / 2),
										(stickerView.getHeight() / 2)
												- (stickerBitmap.getHeight() / 2) };

								stickerView.placeStickerAt(this, true, loc);
							}
						}
						stickerView.invalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 200 comes from openEffects, whose output is read from savePath: a background
			// edit reloads it as the background, and otherwise it replaces the selected sticker's
			// image at up to 600x600.
			case 200:
				try {
					if (applyEffectToBackground) {
						setBackgroundImage(savePath);
						break;
					}

					Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, savePath, 600,
							600);
					for (Object object : stickerView.getImages()) {
						if (object.equals(selectedSticker)) {
							((ImageSticker) object).setBitmap(bitmap);
							((ImageSticker) object).setSelected(false);
							((ImageSticker) object).setBorderEnabled(true);
							((ImageSticker) object).setFlipped(false);
							((ImageSticker) object).load(getResources());
							((ImageSticker) object).setImagePath(savePath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		} else {
			try {
				setResult(Activity.RESULT_CANCELED);
				applyEffectToBackground = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each add action (text, sticker) first collapses the three add options if they are showing;
	 * layoutViewAdd toggles them together, using addTextLayout's visibility as the state for all
	 * three.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layoutSave:

			// A save needs at least one sticker; with none, a toast is shown and nothing is
			// written.
			if(stickerView.getImages().size() > 0)
			{
				Bitmap createdCollage = captureCollage();
				try {
					saveImage(createdCollage);
				}  catch (FileNotFoundException e) {
				Toast.makeText(StickerActivity.this, getString(R.string.unable_to_save_collage), Toast.LENGTH_LONG).show();
				
				}
			}else{
				Toast.makeText(StickerActivity.this,
						getString(R.string.toast_msg_save_clicked),
						Toast.LENGTH_LONG).show();
			}
			
		
			break;
		case R.id.layoutAddText:

			if (addTextLayout.isShown()) {
				addTextLayout.setVisibility(View.GONE);
				moreImagesLayout.setVisibility(View.GONE);
				stickerLayout.setVisibility(View.GONE);
			}

			Intent textArtIntent = new Intent(StickerActivity.this,
					TextArtLibActivity.class);
			textArtIntent.putExtra(TextArtExtras.SHOW_BACKGROUND_OPTION, false);
			textArtIntent.putExtra(TextArtExtras.BACK_BUTTON,
					R.drawable.text_art_btn_back_normal);
			textArtIntent.putExtra(TextArtExtras.DONE_BUTTON,
					R.drawable.selector_btn_done_text_art);
			textArtIntent.putExtra(TextArtExtras.UPPER_TAB,
					R.drawable.text_art_upper_tab);
			textArtIntent.putExtra(TextArtExtras.SUB_TAB_SELECTED_BACKGROUND,
					R.drawable.text_art_sub_tab_selected_background);
			textArtIntent.putExtra(TextArtExtras.THUMB, R.drawable.text_art_thumb);
			textArtIntent.putExtra(TextArtExtras.PROGRESS, R.drawable.progress);
			textArtIntent.putExtra(TextArtExtras.SHOW_SAVE_OPTION, false);
			textArtIntent.putExtra(TextArtExtras.SHOW_STICKER_OPTION, false);
			startActivityForResult(textArtIntent, TEXT_ART_REQUEST_CODE);
			break;
		case R.id.layoutViewAdd:

			if (addTextLayout.isShown()) {
				addTextLayout.setVisibility(View.GONE);
				moreImagesLayout.setVisibility(View.GONE);
				stickerLayout.setVisibility(View.GONE);
			} else {
				addTextLayout.setVisibility(View.VISIBLE);
				moreImagesLayout.setVisibility(View.VISIBLE);
				stickerLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.layoutSticker:

			if (addTextLayout.isShown()) {
				addTextLayout.setVisibility(View.GONE);
				moreImagesLayout.setVisibility(View.GONE);
				stickerLayout.setVisibility(View.GONE);
			}

			Intent stickerCategoryIntent = new Intent(StickerActivity.this,
					StickerCategoryActivity.class);
			stickerCategoryIntent.putExtra("back_button",
					R.drawable.text_art_btn_back_normal);
			stickerCategoryIntent.putExtra("done_button",
					R.drawable.selector_btn_done_text_art);
			stickerCategoryIntent.putExtra("top_bar",
					R.drawable.bg_filter);
			startActivityForResult(stickerCategoryIntent, STICKER_REQUEST_CODE);

			break;

		// The effect output goes in a fresh Edit_ folder under AppPaths.basePath named with the
		// current millis, with a millis-named PNG inside; the two currentTimeMillis calls can
		// return different values. onBackPressed deletes this whole tree.
		case R.id.layoutbackgroundFilter:

			applyEffectToBackground = true;
			File eFile = new File(AppPaths.basePath + File.separator + "Edit_"
					+ System.currentTimeMillis() + File.separator
					+ System.currentTimeMillis() + ".png");
			if (eFile != null) {
				savePath = eFile.getAbsolutePath();
			}

			openEffects(backgroundPath);

			break;

		// With both flags set, the single-image result is sent to setBackgroundImage instead of
		// replacing a sticker.
		case R.id.layoutChangeBG:

			pickingImage = true;
			pickingBackground = true;
			openImagePicker(pickingImage);
			break;

		// pickingImage false selects the multi-picker, whose result goes to LoadStickersTask. The
		// add options become INVISIBLE here, keeping their layout space, unlike the GONE used
		// elsewhere.
		case R.id.layoutMoreImages:
			pickingImage = false;

			addTextLayout.setVisibility(View.INVISIBLE);
			moreImagesLayout.setVisibility(View.INVISIBLE);
			stickerLayout.setVisibility(View.INVISIBLE);

			openImagePicker(pickingImage);
			break;

		}

	}

	/**
	 * Passes the background flag and the input and output paths; the result is handled by the
	 * code-200 branch of onActivityResult, which reads savePath.
	 */
	void openEffects(String inputImgPath) {
		Intent intent = new Intent();
		intent.putExtra("isFreeFlow", true);
		intent.putExtra("EFFECT_FOR_BG", applyEffectToBackground);
		intent.putExtra("inputpath", inputImgPath);
		intent.putExtra("savepath", savePath);
		intent.setClass(this, EffectsActivity.class);
		startActivityForResult(intent, 200);
	}

	// Crops the bitmap to the bounds of its non-transparent pixels.
	private Bitmap trimTransparentBorders(Bitmap _bitmap) {
		// The bounds start inverted (xStart at the width, yStart at the height, the ends at 0) so
		// the first non-transparent pixel found sets them. Only pixels exactly equal to
		// Color.TRANSPARENT (0) are skipped, so partly transparent pixels count as content. Each
		// pixel is read with its own getPixel call.
		int xStart = 0;
		int xEnd = 0;
		int yStart = _bitmap.getHeight();
		int yEnd = 0;
		xStart = _bitmap.getWidth();
		for (int i = 0; i < _bitmap.getWidth(); i++) {
			for (int j = 0; j < _bitmap.getHeight(); j++) {
				if (_bitmap.getPixel(i, j) == Color.TRANSPARENT) {
					continue;
				}
				if (yStart > j) {
					yStart = j;
				}
				if (yEnd < j) {
					yEnd = j;
				}
				if (xStart > i) {
					xStart = i;
				}
				if (xEnd < i) {
					xEnd = i;
				}
			}
		}
		int newHeight = yEnd - yStart + 1;
		// Content in columns 10 through 50 gives xStart 10, xEnd 50 and newWidth 41.
		int newWidth = xEnd - xStart + 1;
		// A fully transparent bitmap leaves xStart at the width and xEnd at 0, so newWidth is 1
		// minus the width, never positive for a width of at least 1, and the bitmap is returned
		// uncropped.
		if (newWidth > 0 && newHeight > 0) {
			_bitmap = Bitmap.createBitmap(_bitmap, xStart, yStart, newWidth,
					newHeight);
		}
		return _bitmap;
	}

	/**
	 * savingDialog is created here, so initViews has to run before any save. The launching intent
	 * must carry extras, since "bg_img_path" is read from them without a null check.
	 */
	private void initViews() {

		savingDialog = new ProgressDialog(this);
		savingDialog.setMessage(getString(R.string.saving_image));
		savingDialog.setCancelable(false);
		Bundle extras = getIntent().getExtras();

		stickerView = (StickerView) findViewById(R.id.sticker);
		stickerView.setOnTapListener(this);
		bottomBar = (RelativeLayout) findViewById(R.id.layoutBottomBar);
		addBar = (LinearLayout) findViewById(R.id.layoutViewAdd);
		moreImagesLayout = (LinearLayout) findViewById(R.id.layoutMoreImages);
		stickerLayout = (LinearLayout) findViewById(R.id.layoutSticker);
		addTextLayout = (LinearLayout) findViewById(R.id.layoutAddText);
		displaySize = getDisplaySize(((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

		backgroundPath = extras.getString("bg_img_path");
	}

	/**
	 * Shows the save button, bottom bar and add bar again; onClickCancel does exactly the same.
	 */
	public void onClickDone(View v) {
		findViewById(R.id.layoutSave).setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		addBar.setVisibility(View.VISIBLE);
	}

	public void onClickCancel(View v) {
		onClickDone(null);
	}

	/**
	 * Renders the view at its current size into an ARGB_8888 bitmap. The view must already be laid
	 * out, because createBitmap throws IllegalArgumentException for a zero width or height.
	 */
	private Bitmap captureCollage() {
		Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		stickerView.draw(canvas);
		return bitmap;
	}

	/**
	 * computeScreenSize and initViews run before the layout listener is attached, because the
	 * listener is registered on stickerView's tree observer and later code relies on the canvas
	 * size and views they set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
		computeScreenSize(getResources());
		initViews();
		stickerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new StickerLayoutListener(this));

		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(getString(R.string.please_wait));
		waitDialog.setCancelable(false);
		waitDialog.setMessage(getString(R.string.creating_collage));
		if (AdManager.isAdReady(getApplication())) {
			AdManager.showAd();
		}
	}

	/**
	 * The first decode reads only the dimensions. Sources over 1000 px on either side are
	 * requested at half the canvas size to limit memory, e.g. a 1080x1920 canvas and a 3000x2000
	 * photo request 540x960. The result is then crop-resized to the view's exact size.
	 */
	final void setBackgroundImage(String imgPath) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, bounds);

		int requestWidth = canvasWidth;
		int requestHeight = canvasHeight;

		if (bounds.outWidth > 1000 || bounds.outHeight > 1000) {
			requestWidth /= 2;
			requestHeight /= 2;
		}

		Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, imgPath, requestWidth,
				requestHeight);

		Bitmap cropped = BitmapUtils2.resize(bitmap,
				stickerView.getWidth(),
				stickerView.getHeight(),
				BitmapUtils2.ScaleType.CROP);
		stickerView.setTexture(cropped);
		if (applyEffectToBackground) {
			stickerView.applyTexture(20);
		}
		// Cleared on every call, so the texture effect only applies when a caller sets the flag
		// again just before the next call.
		applyEffectToBackground = false;
		stickerView.invalidate();
	}

	/**
	 * Deletes children depth-first before their directory, because File.delete fails on a
	 * directory that still has entries.
	 */
	void deleteRecursive(File root) {
		if (root.isDirectory()) {
			File[] children = root.listFiles();
			for (File file : children) {
				deleteRecursive(file);
			}
		}
		root.delete();
	}

	/**
	 * Removes the whole AppPaths.basePath working tree, including effect outputs, then finishes
	 * directly rather than calling super.
	 */
	@Override
	public void onBackPressed() {

		bottomBar.setVisibility(View.VISIBLE);
		addBar.setVisibility(View.VISIBLE);
		findViewById(R.id.layoutSave).setVisibility(View.VISIBLE);

		deleteRecursive(new File(AppPaths.basePath));

		if (AdManager.isAdReady(StickerActivity.this.getApplication())) {
			AdManager.showAd();
		}
		finish();
	}

	/**
	 * A null tap does nothing. An ImageSticker gets a custom dialog whose three buttons each
	 * receive a listener holding this activity, the sticker and the dialog; any other sticker gets
	 * a list from R.array.Options1 handled by RemoveConfirmListener.
	 */
	@Override
	public void onTap(Object sticker, GestureHandler.TouchState touchState) {

		if (sticker != null) {
			if (sticker instanceof ImageSticker) {

				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.layout_dialog_doubletap);
				dialog.setCancelable(true);
				dialog.show();

				changePhotoButton = (LinearLayout) dialog
						.findViewById(R.id.layoutChangePhoto);
				filtersButton = (LinearLayout) dialog
						.findViewById(R.id.layoutFilters);
				cancelButton = (LinearLayout) dialog
						.findViewById(R.id.layoutCancel);

				changePhotoButton
						.setOnClickListener(new ConfirmSelectionListener(this, sticker,
								dialog));
				filtersButton.setOnClickListener(new SaveEditClickListener(this,
						sticker, dialog));
				cancelButton.setOnClickListener(new RemoveStickerClickListener(this,
						sticker, dialog));

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(R.array.Options1,
						new RemoveConfirmListener(this, sticker));
				builder.create().show();
				return;
			}
		}

	}

	/**
	 * Builds the stickers from selectedPaths on a worker thread and reports 1 on success or 0 when
	 * any exception occurs.
	 */
	class LoadStickersTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {

			waitDialog.show();
		}

		/**
		 * Each path is scaled toward 300x300 and wrapped in an unselected, bordered ImageSticker
		 * sized against the view, then applyToTopSticker is called for the sticker just added.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			try {

				if (selectedPaths != null) {

					Bitmap bitmap = null;
					Resources res = getResources();

					for (int i = 0; i < selectedPaths.size(); i++) {

						if (i < selectedPaths.size()) {
							bitmap = SafeBitmapLoader.loadScaledBitmap(
									getBaseContext(), selectedPaths.get(i),
									300, 300);
						} else
							bitmap = null;

						ImageSticker sticker = new ImageSticker(bitmap,
								res, stickerView.getWidth(),
								stickerView.getHeight());
						sticker.setImagePath(selectedPaths.get(i));
						sticker.setSelected(false);
						sticker.setBorderEnabled(true);
						stickerView.addSticker(sticker);
						stickerView.applyToTopSticker(getBaseContext(), null);

					}
				}
			} catch (Exception e) {
				Log.v("ERROR", e.toString());
				return 0;
			}

			return 1;

		}

		/**
		 * A result of 0 closes the editor after the toast; otherwise the view is redrawn to show
		 * the new stickers.
		 */
		@Override
		protected void onPostExecute(Integer result) {

			if (waitDialog != null) {
				waitDialog.dismiss();
			}

			if (result == 0) {
				Toast.makeText(StickerActivity.this, R.string.unable_to_create_collage, Toast.LENGTH_SHORT).show();
				StickerActivity.this.finish();
			} else {
				stickerView.invalidate();
			}
		}
	}

	/**
	 * Set by computeScreenSize in onCreate and used as decode targets in setBackgroundImage.
	 */
	private int canvasWidth;
	private int canvasHeight;
	private ArrayList<String> selectedPaths;

	/**
	 * Launch-state flags set by onClick before a picker or effects activity starts, and read by
	 * onActivityResult to decide where the result goes.
	 */
	boolean pickingBackground;
	boolean pickingImage;
	Object selectedSticker;
	boolean applyEffectToBackground;

	private LinearLayout changePhotoButton, filtersButton, cancelButton;

}
