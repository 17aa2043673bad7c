/*
 * Runs an editor screen where the user builds a collage on a StickerView: photos go into the
 * numbered slots of a frame, and text-art images, stickers, a tiled texture background and
 * freehand drawing are layered on top. Views are wired in onCreate, which sets the frame bitmap,
 * texture and frame slots, then starts LoadStickersTask to add any preset image paths passed in
 * the intent. User actions either change the StickerView directly or start another activity;
 * onActivityResult then picks the branch by request code and adds or replaces items. Slot photos
 * are placed by mapping each slot rect from frame-bitmap coordinates to view coordinates. The save
 * button captures the view into a bitmap and hands it to SaveCollageTask.
 */
package com.km.freecollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.InterstitialHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.collagemania.R;
import com.km.collagemania.core.GestureHandler;
import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.drawonphotolib.brush.BrushSettings;
import com.km.drawonphotolib.drawing.DrawingObject;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.freecollage.sticker.EditableSticker;
import com.km.freecollage.sticker.attributes.StickerAttributes;
import com.km.freecollage.bean.RoundedImageView;
import com.km.freecollage.utils.ActivityHelper;
import com.km.freecollage.utils.BackgroundPresets;
import com.km.freecollage.textart.TextArtSticker;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;
import com.km.fbcover.bitmaps.SafeBitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class StickerActivity extends Activity implements View.OnClickListener,BrushStyleListener,StickerView.OnTapListener, StickerView.OnButtonClickListener {

	/**
	 * Static, so it is shared by every instance of this activity; onCreate points it at
	 * CollageConfig.EFFECTS_DIR and creates the folder when it is absent.
	 */
	private static File outputDir;
	
	RelativeLayout parentLayout;
	
	private Point screenSize;
	private View colorView;
	private BrushSettings brushSettings;
	public DrawOnPhotoController drawOnPhotoController;
	private RelativeLayout colorLayout;
	
	boolean canEdit = true;
	Object selectedItem;
	
	/**
	 * Current frame, as a drawable resource id
	 */
	private int frameId;
	
	/**The selected slot where the next image is added **/
	private int selectedSlot;
	
	/**
	 * The collage canvas; almost every method here reads or changes its item list, its frame
	 * bitmap or its drawing mode.
	 */
	StickerView stickerView;
	
	private View freeHandTopBar;
	private LinearLayout brushSizeBar;
	private LinearLayout bottomBar;
	RelativeLayout texturePanel;
	LinearLayout textureContainer;
	
	int textureId;
	int drawColor;
	int brushProgress;
	ProgressDialog progressDialog =null;
	
	/**
	 * Set only by LoadStickersTask when the intent carries a "list" extra. When true, textures and
	 * edited photos are sized from fixed or screen values, not from the frame bitmap.
	 */
	private boolean hasPresetStickers = false;

	private int brushSize;
	private int brushColor;
	private int brushHardness;
	private int brushAlpha;
	private int brushSpacing;
	private boolean useSecondColor;
	private DrawingObject drawingObject;
	private SeekBar brushSizeSeekBar;
	/**
	 * Path read and then cleared by the edit-result branch (request code 200) in onActivityResult.
	 */
	String pendingPhotoPath;
	
	/** Ads Integration */
	 AdView adView = null;  

	/**
	 * Request codes come back to onActivityResult; the literal codes 1, 100, 101 and 200 share the
	 * same switch, so a new code must not reuse any of them.
	 */
	private final int REQUEST_SELECT_TEXT = 1100;
	private final int REQUEST_SELECT_STICKER = 1001;
	
	/**
	 * Decodes a drawable into RGB_565, which has no alpha channel. Textures keep density scaling,
	 * while other images are decoded at their stored pixel size. Any exception is logged and null
	 * is returned, so callers must allow for null.
	 */
	private Bitmap loadBitmapResource(int resid,boolean isTexture) {

		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if(isTexture){
				options.inScaled= true;
			}else{
				options.inScaled=false;
			}
			
			bitmap = BitmapFactory.decodeResource(getResources(), resid, options);
		} catch (Exception e) {
			Log.v("KM", "Error Getting Bitmap ", e);
		}
		return bitmap;
	}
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
	 * Depth-first: children are hidden before their parent, and every view in the subtree ends up
	 * GONE, which takes it out of layout.
	 */
	void hideViewTree(View v){
		if(v instanceof ViewGroup){
			for(int i=0;i<((ViewGroup) v).getChildCount();i++){
				hideViewTree(((ViewGroup) v).getChildAt(i));
			}
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Mirror of hideViewTree: makes every view in the subtree VISIBLE, so a child hidden earlier
	 * on its own is shown again too.
	 */
	private void showViewTree(View v){
		if(v instanceof ViewGroup){
			for(int i=0;i<((ViewGroup) v).getChildCount();i++){
				showViewTree(((ViewGroup) v).getChildAt(i));
			}
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Adds a decoded image file as a TextArtSticker centred in the view. For example, a 1080x1920
	 * view and a 400x200 bitmap give offsets {340, 860}. A file that fails to decode adds nothing.
	 */
	private void addStickerFromFile(String filepath) {

		Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		if(bitmap!=null){
			TextArtSticker sticker = new TextArtSticker(bitmap, getResources());
			stickerView.addSticker(sticker);
			int[] m = {
					(stickerView.getWidth() / 2) - (bitmap.getWidth() / 2),
					(stickerView.getHeight() / 2) - (bitmap.getHeight() / 2) };
			stickerView.placeStickerAt(this, true, m);
			stickerView.invalidate();
		}
	}	
	
	/**
	 * Rebuilds the top item only when it is an EditableSticker, keeping its name, index and
	 * attributes. Colour 0 or a null path means keep the old value. The new sticker goes to a
	 * random spot: with screen width 1080, minX is 270 and nextInt gets 1080-270-100 = 710, so x
	 * lands from 270 to 979. Random.nextInt throws if its bound is not positive, so a screen 133
	 * pixels wide or less fails here.
	 */
	private void replaceLastEditable(String path,int color) {

		
		int maxW=screenSize.x;
		int maxH=screenSize.y;
		int minX=(int)(maxW*.25);
		int minY=(int)(maxH*.25);
		
		Random random = new Random();
		int x=minX + random.nextInt(((maxW) - minX) - 100);
		int y=minY + random.nextInt(((maxH) - minY) - 100);
		
		Resources res = getResources();
		if(stickerView.getImages().size()>0)
		{
			Object lastItem =  stickerView.getImages().get(stickerView.getImages().size()-1);
			if(lastItem instanceof EditableSticker){
				
				if(color==0){
					color = ((EditableSticker) lastItem).getColor();
				}
				if(path==null){
					path =((EditableSticker) lastItem).getPath();
				}
				String name = ((EditableSticker) lastItem).getName();
				String hexColor= toHexColor(color);
				int index =(int) ((EditableSticker) lastItem).getIndex();
				StickerAttributes attributes= ((EditableSticker) lastItem).getAttributes();
				// The old sticker is removed before the new one is added, so the replacement
				// becomes the top item that applyToTopSticker acts on.
				stickerView.getImages().remove(lastItem);
				EditableSticker editableSticker= new EditableSticker(name,path, index, color, hexColor, res,getBaseContext());
				editableSticker.setMovable(true);
				editableSticker.setScalable(true);
				stickerView.addSticker(editableSticker);
				RectF r=new RectF(x, y-50,x+ 100, y);
				stickerView.applyToTopSticker(this, r);
				// Saved attributes are copied onto the new sticker only after it has been placed.
				if(attributes!=null){
					editableSticker.setAttributes(attributes);
				}
				stickerView.invalidate();
		}	
		}
		
		
	}
	
	/**
	 * Renders the whole view, frame, items and drawing included, into an ARGB_8888 bitmap of the
	 * view's size. Bitmap.createBitmap throws for a zero width or height, so the view must already
	 * be laid out.
	 */
	private Bitmap captureCollage() {
		Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		stickerView.draw(canvas);
		return bitmap;
	}
	
	
   /**
    * Shows a custom Yes/No dialog. Yes hands the item and the dialog to ItemRemoveListener; No
    * only dismisses through AlertDismissListener.
    */
   private void showDeleteDialog(final Object item,final GestureHandler.TouchState touchPoint) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		LayoutInflater inflater = getLayoutInflater();
	  View	alertDialogView = inflater.inflate(R.layout.layout_delete_confirmation_dialog, null,false);
		alert.setView(alertDialogView);
		
		Button buttonYes= (Button)alertDialogView.findViewById(R.id.buttonDialogYes);
		Button buttonNo= (Button)alertDialogView.findViewById(R.id.buttonDialogNo);
		final AlertDialog customAlert= alert.create();
		customAlert.show();
		
		buttonYes.setOnClickListener(new ItemRemoveListener(this,item,customAlert));
		buttonNo.setOnClickListener(new AlertDismissListener(this,customAlert));
		
	}
	
   private void addPhotoFromPath(String path) {
	   
	   // Each row of frameRects is {centreX, centreY, width, height} in frame-bitmap coordinates.
	   // selectedSlot is 1-based, so slot 1 reads row 0.
	   float frameRects[][] =BackgroundPresets.getFrameRects(frameId);
		
		float tempCenterX=frameRects[selectedSlot - 1][0];
		float tempCenterY=frameRects[selectedSlot - 1][1];
		float tempWidth=frameRects[selectedSlot - 1][2];
		float tempHeight=frameRects[selectedSlot - 1][3];

		
		
		// Converts the centre form to edges. For example, centre (200,300) with size 100x80 gives
		// the rect (150,260,250,340).
		RectF original = new RectF( tempCenterX-(tempWidth/2), tempCenterY-(tempHeight/2),tempCenterX+(tempWidth/2),tempCenterY+(tempHeight/2));
		// The photo is loaded against half the screen size. The item keeps the unmapped rect,
		// while the mapped rect r sets its on-screen placement.
		Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, path, screenSize.x/2 , screenSize.y/2);
		RectF r = mapRectToView(screenSize, original);
		if(selectedItem!=null)
			selectedItem=null;
		
		Resources res = getResources();
		ImageItem droidItem = new ImageItem(bitmap, res);
		droidItem.setRect(original);
		droidItem.setImagePath(path);
		droidItem.setEditable(false);
		stickerView.addSticker(droidItem);
		stickerView.applyToTopSticker(getBaseContext(), r);
		// StickerView slots are 0-based, so the 1-based selectedSlot is converted again here.
		stickerView.selectSlot(selectedSlot-1);
		stickerView.invalidate();
	}

	
   /**
    * Formats all 32 bits, alpha first, as eight uppercase hex digits. For example, Color.WHITE
    * (-1) gives "#FFFFFFFF" and 0xFF00FF00 gives "#FF00FF00".
    */
   private String toHexColor(int color) {


		return String.format("#%08X", (0xFFFFFFFF & color));
	}

private void populateCategories() {
	   
	// Add Category thumbnails
	   LayoutInflater inflater = (LayoutInflater) getSystemService(
    	      Context.LAYOUT_INFLATER_SERVICE);
	   
	  // Add Background Tiles
	   for(int i=0; i<BackgroundPresets.textures.length; i++) {

		   RelativeLayout thumbnailLayout = 
	        	  (RelativeLayout) inflater.inflate(R.layout.free_collage_layout_category, null);
		   
		   // Each thumbnail's id is its texture index plus 1000, so the third texture's thumbnail
		   // gets id 1002. Every thumbnail shares one BackgroundClickListener type.
		   thumbnailLayout.setId(i + 1000);
	        
	        thumbnailLayout.setOnClickListener(new BackgroundClickListener(this));
	        
	        RoundedImageView roundedImageView = (RoundedImageView) thumbnailLayout.findViewById(R.id.circularImageView);
	        roundedImageView.setImageResource(BackgroundPresets.textures[i]);
			textureContainer.addView(thumbnailLayout);
	   }
   }
   

	/**
	 * Opens the single-image picker with camera and folder views turned off. The chosen image
	 * arrives in onActivityResult under the given request code, for example 1 from onFrameTapped.
	 */
	public void openGallery(int requestCode) {
		
		
		Intent intent = new Intent(this, GalleryTabActivity.class);
	    intent.putExtra(GalleryExtras.TITLE, getString(R.string.choose_an_image));
	   	intent.putExtra(GalleryExtras.MULTI_SELECT, false);
		intent.putExtra(GalleryExtras.SHOW_CAMERA, false);
		intent.putExtra(GalleryExtras.SHOW_FOLDERS, false);
		startActivityForResult(intent,requestCode);
	}

	/**
	 * Maps a rect given in frame bitmap coordinates onto the view, using the view padding.
	 */
	public RectF mapRectToView(Point point,RectF rectf){
		// Scales the rect by (screen size minus twice the padding) divided by the frame-bitmap
		// size, then adds padding. Left and top get the left and top padding; right and bottom get
		// the right and bottom padding. For example, take screen 1080x1920, padding 40 on every
		// side and a 500x900 bitmap: scaleX is 1000/500 = 2.0 and scaleY is 1840/900 ≈ 2.044. The
		// rect (150,260,250,340) then maps to (340, 571.6, 540, 735.1). stickerView.getBitmap()
		// must not be null.
		RectF rf= new RectF();
		Bitmap bitmap =stickerView.getBitmap();
		float canvasWidth = (float)point.x;
		float canvasHeight =(float)point.y;
		int imageHeight =bitmap.getHeight();
		int imageWidth = bitmap.getWidth();
		// Only the top and left padding are doubled to get the usable frame height and width.
		int frameHeight = (int)(canvasHeight-(stickerView.padding.top*2.0f));
		int frameWidth = (int)(canvasWidth-(stickerView.padding.left*2.0f));
		float scaleX=frameWidth*1.0f/(imageWidth*1.0f);
		float scaleY= frameHeight*1.0f/(imageHeight*1.0f);
		
		float  left=stickerView.padding.left;
		float top=stickerView.padding.top;
		float  right=stickerView.padding.right;
		float bottom=stickerView.padding.bottom;
		
		float l = rectf.left;
		float r = rectf.right;
		float t =rectf.top;
		float b= rectf.bottom;
		
		float l_ = l*scaleX+left;
		float t_ = t*scaleY+top;
		float r_ = r*scaleX+right;
		float b_ = b*scaleY+bottom;
		
		rf.set(l_, t_, r_, b_);
		
		return rf;
	}
	
	
	public void toggleDrawMode(){
		// A fresh controller is built on each call from the current brushSettings, so settings
		// captured in onDrawingObjectReady carry over into the next drawing session.
		drawOnPhotoController = new DrawOnPhotoController(this, ActivityHelper.getBrushStyles(this),true, new ColorSelectListener(this), this,brushSettings);
		if(drawOnPhotoController.isShowing()){
			colorLayout.removeView(stickerView);
			drawOnPhotoController.hide();
			
		}else{
			// colorLayout is assigned only in this branch; onDrawingObjectReady and onBackPressed
			// use it afterwards.
			colorView=drawOnPhotoController.getView();	
			colorLayout = (RelativeLayout) findViewById(R.id.colorRelative);
			colorLayout.setClickable(true);
			colorLayout.addView(colorView);
			drawOnPhotoController.show();
		}
		
		
	}

	/**
	 * A tapped item button opens a delete confirmation for a TextArtSticker and the photo options
	 * dialog for any other item. The item is kept in selectedItem so that the result branches 101
	 * and 200 can find it later. A null item is ignored.
	 */
	@Override
	public void onItemButtonClick(Object item,GestureHandler.TouchState touchPoint) {
		if(item!=null){
			selectedItem=item;
			if(selectedItem instanceof TextArtSticker){
            showDeleteDialog(selectedItem,touchPoint);
		}else{
			showPhotoOptionsDialog(selectedItem,touchPoint);
		}
		
		}
		
	}

	/**
	 * Shows the change-photo, filter and cancel choices; the delete row of the shared layout is
	 * hidden.
	 */
	private void showPhotoOptionsDialog(Object item,GestureHandler.TouchState touchPoint) {
		
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses and taps outside the dialog do not close it, so it closes only through its
		// buttons' listeners.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_dialog);
		LinearLayout layoutDelete=(LinearLayout)dialog.findViewById(R.id.layoutdeletePhoto);
		layoutDelete.setVisibility(View.GONE);
		ImageView imageViewChangePhoto=(ImageView)dialog.findViewById(R.id.imageViewChangePhoto);
		ImageView imageViewFilterPhoto=(ImageView)dialog.findViewById(R.id.imageViewFilterPhoto);
		ImageView imageViewCancel=(ImageView)dialog.findViewById(R.id.imageViewCancel);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		
		imageViewChangePhoto.setOnClickListener(new DialogPickListener(this,item,dialog));
		imageViewFilterPhoto.setOnClickListener(new EffectsLaunchListener(this,item,dialog));
		imageViewCancel.setOnClickListener(new DismissListener(this,dialog));
	}

	/**
	 * Tiles the drawable with REPEAT across a new ARGB_8888 bitmap. Without preset stickers, the
	 * bitmap matches the frame bitmap and null is returned when there is no frame bitmap. With
	 * preset stickers, it matches the screen size.
	 */
	protected Bitmap createTiledBackground(int resourceId) {

		
		
		Bitmap tiledBitmap =null;
		int scaledWidth =0;
		int scaledHeight =0;
		// Create tiled version of background
		Bitmap bitmap= null;
		if(!hasPresetStickers){
			 bitmap= stickerView.getBitmap();
			if(bitmap==null)
			return null;
			scaledWidth = bitmap.getWidth();
			scaledHeight = bitmap.getHeight();
			
		}else{
			scaledWidth = screenSize.x;
			scaledHeight = screenSize.y;
		}
		
		Rect rect = new Rect(0, 0, scaledWidth, scaledHeight);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(resourceId);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		tiledBitmap = Bitmap.createBitmap(rect.width(), rect.height(),
				Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(tiledBitmap);
		bitmapDrawable.setBounds(rect);
		bitmapDrawable.draw(canvas);
		
		
		if(!hasPresetStickers){
			if(canvas!=null && bitmap!=null){
				Paint paint= new Paint();
				paint.setDither(true);
			// DST_IN keeps the tiled texture pixels scaled by the frame bitmap's alpha, so the
			// texture follows the frame's shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(bitmap,null, rect, paint);
			
			}
		}
		
		
		return tiledBitmap;
		

	}

	
	/**
	 * Only RESULT_OK results are handled. Any exception inside a branch, such as null data where a
	 * branch reads it, is caught by the outer handler and printed, so the activity keeps running.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data){
		
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				// Resolves a content Uri to a file path through the MediaStore DATA column.
				// try-with-resources closes the cursor even when the read fails.
				case 100:
					
					Uri selectedImage = null;
					if (data != null) {
						selectedImage = data.getData();
					}
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					String picturePath;
					try (Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null)) {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					}
					addPhotoFromPath(picturePath);
				
					break;
				// Return from photo editing. The "bitmapchanged" extra only decides whether a
				// warning is logged; the photo is reloaded either way.
				case 200:
					boolean isBitmapModified=true;
					if(data!=null){
						Bundle extras = data.getExtras();
						if(extras !=null){
							isBitmapModified=extras.getBoolean("bitmapchanged");
						}
					}
	                
					if(!isBitmapModified){
						Log.w("KM", "User did not modify the image, but just clicked on 'Done' button");
					}
					
					// Preset layouts use a fixed 300x300 bound. Otherwise the bound is half the
					// screen, matching how addPhotoFromPath loaded the photo.
					int width=300;
					   int height = 300;
					   if(!hasPresetStickers){
						  width = screenSize.x/2;
						 height = screenSize.y/2;
						   
					   }
	       
					Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, pendingPhotoPath, width, height);
	                // Only the first item equal to selectedItem gets the new bitmap and path; its
	                // rect and place in the list stay as they were.
	                for(Object item:stickerView.getImages()){
					if(item.equals(selectedItem)){
	                	((ImageItem)item).setBitmap(bitmap);
	                	((ImageItem)item).setImagePath(pendingPhotoPath);
	                    break;
						}
					}
	                  stickerView.invalidate();
	                  pendingPhotoPath = null;
					break;
				// Replace photo: the new ImageItem reuses the old item's frame-bitmap rect, and
				// that rect is mapped again for placement.
				case 101:
					String fPath = data.getStringExtra("path");
					Bitmap pickedBitmap = SafeBitmapLoader.loadScaledBitmap(this, fPath, screenSize.x/2 , screenSize.y/2);
					for(Object item:stickerView.getImages()){
                	if(item.equals(selectedItem)){
                		RectF rect  =((ImageItem)item).getRect();
                		RectF r =mapRectToView(screenSize, rect);
						Resources res = getResources();
						ImageItem droidItem = new ImageItem(pickedBitmap, res);
						droidItem.setRect(rect);
						droidItem.setImagePath(fPath);
						droidItem.setEditable(false);
						// Remove first, then add, so the replacement is on top when
						// applyToTopSticker runs. The loop stops right after the first match.
						stickerView.removeSticker(selectedItem);
						stickerView.addSticker(droidItem);
						stickerView.applyToTopSticker(getBaseContext(), r);
						stickerView.invalidate();
						break;
					}
				}

					stickerView.invalidate();
					break;
				// Each path is centred as in addStickerFromFile, and paths that fail to load are skipped.
				case REQUEST_SELECT_STICKER:
					
					ArrayList<String> list =data.getStringArrayListExtra("StickerpathList");
					if(list!=null){
						for(int i=0;i<list.size();i++){
							
							// loadImageSync returns only after each image has loaded, so the whole
							// list is added before the single invalidate below.
							Bitmap stickerBitmap = ImageLoader.getInstance().loadImageSync(list.get(i));
							if(stickerBitmap!=null){
								TextArtSticker sticker = new TextArtSticker(stickerBitmap, getResources());
								stickerView.addSticker(sticker);
								int[] m = {
										(stickerView.getWidth() / 2) - (stickerBitmap.getWidth() / 2),
										(stickerView.getHeight() / 2) - (stickerBitmap.getHeight() / 2) };
								stickerView.placeStickerAt(this, true, m);
									
							}
							
						}
						stickerView.invalidate();
					}
					
				
					
					break;
				// The slot was saved by onFrameTapped before the picker opened, so
				// addPhotoFromPath fills that slot. A failure here is caught locally and printed.
				case 1: // photo picked for a frame slot
					Log.v("test", "REQUEST_OPEN_GALLERY");
					String path = data
							.getStringExtra("path");
					if (path != null) {
						try{
							addPhotoFromPath(path);
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
					break;
				
			    // The text-art screen returns the saved image's file path in "textimgurl"; without
			    // that path, nothing is added.
			    case REQUEST_SELECT_TEXT:
                    if (resultCode == RESULT_OK) {
                    	if(data!=null)
                        { 
                              
                               String textArtPath = data.getStringExtra("textimgurl");
                               if(textArtPath!=null){
                            	   addStickerFromFile(textArtPath);
                               }
                        }
                   } 
                   
                     break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				// A cancelled child result also marks this activity's own result as cancelled.
				setResult(Activity.RESULT_CANCELED);
			}catch (Exception e) {
				e.printStackTrace();

			}
	
		}
		
	}

	/**
	 * Closes layers one at a time: a showing draw controller is hidden first, and in the same
	 * press the texture panel or freehand bar is closed. Only when neither panel is shown does
	 * back leave the activity, showing a loaded interstitial and finishing, or else taking the
	 * default back action.
	 */
	@Override
	public void onBackPressed() {
		
		if (drawOnPhotoController!=null && drawOnPhotoController.isShowing()){ 
			
			colorLayout.setClickable(false);
			colorLayout.removeView(stickerView);
			drawOnPhotoController.hide();
		} 
		else if(drawOnPhotoController!=null)
			drawOnPhotoController.reset();
		

		if(texturePanel.isShown()){
			texturePanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		else if(freeHandTopBar.isShown()){
			stickerView.setFreeHandDrawMode(false);
			
			brushSizeBar.setVisibility(View.GONE);
			freeHandTopBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		else {
			if(InterstitialHelper.isAdLoaded(getApplication())){
	            InterstitialHelper.showAd();
				finish();
			   }
			else
			super.onBackPressed();
		}
		
		
	}

	/**
	 * Each case below handles one toolbar button, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		
		
		
		switch (v.getId()) {
		
		case R.id.imgViewAddText:
		{
			  // The text-art screen gets this activity's icon and background resources and the
			  // current textureId, so its look matches this screen. Stickers and preview are
			  // turned off in it.
			  Intent intent = new Intent(this, TextArtLibActivity.class);
            intent.putExtra(TextArtExtras.SHOW_ADS, false);

            intent.putExtra(TextArtExtras.BACK_BUTTON, R.drawable.ic_back);
            intent.putExtra(TextArtExtras.DONE_BUTTON, R.drawable.selector_done_sticker);
            intent.putExtra(TextArtExtras.TAB_BACKGROUND, R.drawable.tab_selectbackground_selected);
            intent.putExtra(TextArtExtras.TAB_SELECTED_BACKGROUND, R.drawable.tab_selectbackground_selected);
            intent.putExtra(TextArtExtras.SHOW_STICKERS, false);
            intent.putExtra(TextArtExtras.BACKGROUND_TEXTURE, textureId);
            intent.putExtra(TextArtExtras.SHOW_PREVIEW, false);
            intent.putExtra(TextArtExtras.SEEKBAR_THUMB, R.drawable.thumb_txtart);
            intent.putExtra(TextArtExtras.SEEKBAR_BACKGROUND, R.drawable.bg_seekbar1);
            intent.putExtra(TextArtExtras.MAIN_BACKGROUND, R.drawable.bg_main);
            
            intent.putExtra(TextArtExtras.FONT_SIZE_BACKGROUND, R.drawable.bg_fontsize_txtart);
            intent.putExtra(TextArtExtras.INPUT_FIELD_BACKGROUND, R.drawable.inputtextfield);
            
           
            startActivityForResult(intent, REQUEST_SELECT_TEXT);
		}
			break;
		case R.id.imageViewSticker:
		{
			Intent intent = new Intent(this, StickerCategoryActivity.class);
            intent.putExtra("back_button",R.drawable.ic_backarrow);
            intent.putExtra("done_button",R.drawable.selector_done_btn_large);
            intent.putExtra("top_bar",R.drawable.bg_tab);
		    startActivityForResult(intent,REQUEST_SELECT_STICKER);
		}
			break;
		case R.id.imageViewChangeTexture:
			// The texture panel opens only from the bottom bar. All thumbnails are first made
			// visible again, since hideViewTree may have set them GONE.
			if(bottomBar.isShown()){
				showViewTree(textureContainer);
				bottomBar.setVisibility(View.GONE);
				texturePanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageViewTextureDone:
			if(texturePanel.isShown()){
				// The bottom bar comes back at once, while the panel slides out;
				// PanelAnimationListener receives the animation's callbacks.
				Animation animation = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.top_to_bottom_anim);
				animation.setAnimationListener(new PanelAnimationListener(this));
				texturePanel.startAnimation(animation);
				bottomBar.setVisibility(View.VISIBLE);
				stickerView.setFreeHandDrawMode(false);
			}
			break;
		case R.id.imgViewSave:
			try{
				// An empty canvas only shows a toast. Draw mode is turned off before capture, and
				// capture happens on the UI thread before SaveCollageTask gets the bitmap. Any
				// exception here is reported as a disk space problem.
				if(stickerView.hasContent()){
				stickerView.setFreeHandDrawMode(false);
			    Bitmap bitmap =captureCollage();
			    new SaveCollageTask(this,bitmap).execute();
			}else{
				Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			}
			}catch(Exception ex){
				Toast.makeText(this, R.string.unable_to_save_collage_please_check_disk_space, Toast.LENGTH_LONG).show();
			}
			
			break;
			
		// Enters freehand mode: both lower bars are hidden, the freehand top bar slides up, and
		// the draw controller is opened.
		case R.id.imgViewDrawFreehand:
			bottomBar.setVisibility(View.GONE);
			texturePanel.setVisibility(View.GONE);
            freeHandTopBar.setVisibility(View.VISIBLE);
            freeHandTopBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
            stickerView.setFreeHandDrawMode(true);
            toggleDrawMode();
			break;
			
		case R.id. imageViewBrushSize:
			stickerView.setFreeHandDrawMode(true);	
			// INVISIBLE, not GONE, so the seek bar row keeps its space in the layout while hidden.
			if(brushSizeBar.isShown()){
  				brushSizeBar.setVisibility(View.INVISIBLE);
  			}else
  				brushSizeBar.setVisibility(View.VISIBLE);
			break;
			
		case R.id. imageViewColorbtn:
			stickerView.setFreeHandDrawMode(true);
			brushSizeBar.setVisibility(View.INVISIBLE);
  			// Selects the first colour slot; onCreate uses this flag to choose between the
  			// "color_1" and "color_2" preferences.
  			useSecondColor = false;
  			

			toggleDrawMode();
			
			break;
			
		case R.id. imageViewUndoClick:
			stickerView.setFreeHandDrawMode(true);
			stickerView.undo();
			brushSizeBar.setVisibility(View.INVISIBLE);
			break;
			
		case R.id. imageViewRedoClick:
			stickerView.setFreeHandDrawMode(true);
			stickerView.redo();
			brushSizeBar.setVisibility(View.INVISIBLE);
			break;
			
		// Leaves freehand mode and brings back the bottom bar; undo and redo history is left as it
		// is.
		case R.id. imageViewDoneClick:
			bottomBar.setVisibility(View.VISIBLE);
			
			stickerView.setFreeHandDrawMode(false);
			brushSizeBar.setVisibility(View.GONE);
			if(freeHandTopBar.isShown()){
				freeHandTopBar.setVisibility(View.GONE);
			}
			break;
		}
		
	}

	/**
	 * Order matters here: the screen size and frame bitmap must be set before
	 * createTiledBackground, initFrame and any slot mapping. The progress dialog must also exist
	 * before LoadStickersTask runs its onPreExecute.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_new);
		
		/** Ads Integration */
		adView = (AdView)this.findViewById(R.id.adView);  
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		parentLayout =(RelativeLayout)findViewById(R.id.parent_drawing_screen);
		
		outputDir = new File(CollageConfig.EFFECTS_DIR);
		if (!outputDir.exists())
			outputDir.mkdirs();

		File thumbDir = new File(CollageConfig.CACHE_DIR);
		if (!thumbDir.exists())
			thumbDir.mkdirs();
		
		// The first preset frame is the default; an int "frame" extra replaces it.
		frameId = BackgroundPresets.frames[0];
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("frame"))
			frameId = extras.getInt("frame");

		stickerView = (StickerView)findViewById(R.id.sticker);
		// BrushSetupListener is called on each global layout of the parent layout.
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BrushSetupListener(this));
		stickerView.setOnTapListener(this);		
		stickerView.setOnButtonClickListener(this);
		
		texturePanel=(RelativeLayout)findViewById(R.id.layoutTexture);
		texturePanel.setVisibility(View.GONE);
		
		textureContainer=(LinearLayout)findViewById(R.id.containerTexture);
		bottomBar =(LinearLayout)findViewById(R.id.layoutbottomBar);
		freeHandTopBar=findViewById(R.id.layouttopBarFreeHand);
		brushSizeBar=(LinearLayout)findViewById(R.id. seekbar_layout);
		
		
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		screenSize = getDisplaySize(display);
		
		
		// get the base bitmap
		Bitmap bitmap = loadBitmapResource(frameId,true );
		Bitmap addIcon = loadBitmapResource(R.drawable.ic_addphoto_normal, false);
		stickerView.setBaseBitmap(bitmap);
		stickerView.invalidate();
		
		Random random = new Random();
		// Picks one of the first seven texture icons, so textures must have at least seven
		// entries.
		textureId=BackgroundPresets.textures[random.nextInt(7)];
		// hasPresetStickers is still false here, because only LoadStickersTask sets it and that
		// task starts later. So the texture is sized and masked by the frame bitmap.
		Bitmap tiledBackground = createTiledBackground(textureId);
		if(tiledBackground!=null){
			stickerView.setTexture(tiledBackground);
			stickerView.invalidate();
			
		}
		
		brushSizeSeekBar=(SeekBar)findViewById(R.id.seekbar_brushsize);
		// Brush size runs from 0 to 50 and starts at 10.
		brushSizeSeekBar.setMax(50);
		brushSizeSeekBar.setProgress(10);
		brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
		
			
		populateCategories();
		
		// The add-photo icon is decoded without density scaling and given to initFrame together
		// with the frame id and screen size.
		stickerView.initFrame (frameId, addIcon,screenSize);
		
		// create progress dialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.please_wait);
		progressDialog.setMessage(getString(R.string.creating_collage));
		
		// The preset images are loaded while the progress dialog is shown; on failure the task
		// closes the activity.
		new LoadStickersTask().execute();
		
		SharedPreferences settings =  PreferenceManager.getDefaultSharedPreferences(this);
		// useSecondColor is false at this point, so the "color_1" preference, white by default,
		// becomes the draw colour.
		if(useSecondColor){
			 drawColor= settings.getInt("color_2", Color.WHITE);
			 replaceLastEditable(null, drawColor);
		}else{
			 drawColor=settings.getInt("color_1", Color.WHITE);
			 stickerView.setDrawColor(drawColor);
		}
		
		
		 // A loaded interstitial is also shown when the screen opens.
		 if(InterstitialHelper.isAdLoaded(getApplication()))
		  {
			InterstitialHelper.showAd();
		   }
		
		stickerView.setDrawColor(drawColor);
		
	}
	
	/**
	 * Adds one ImageItem per path in the "list" extra, each loaded within 300x300. The items are
	 * editable but not selectable, and applyToTopSticker receives a null rect. The task returns 0
	 * when any exception stops the loop. It returns 1 otherwise, including when the extra is
	 * missing.
	 */
	class LoadStickersTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			
			
			
            Intent intent = getIntent();
		     ArrayList<String> uriList = (ArrayList<String>)intent.getSerializableExtra("list");
		     if(uriList!=null)
		     {
		    	 hasPresetStickers = true;
		    	 try{
		    		 Resources res = getResources();
		    		 Bitmap bitmap = null;
		    		 int maxWidth=300;
					 int maxHeight=300;
		    		 for(int i=0;i<uriList.size();i++){
		     			 if(i < uriList.size())
		     			 bitmap=SafeBitmapLoader.loadScaledBitmap(getBaseContext(),uriList.get(i), maxWidth, maxHeight);
		     			
		     			ImageItem droidItem = new ImageItem(bitmap, res);
						droidItem.setImagePath(uriList.get(i));
						droidItem.setSelectable(false);
						droidItem.setEditable(true);
						stickerView.addSticker(droidItem);
						stickerView.applyToTopSticker(getBaseContext(), null);
			    	 }
		    	 }catch(Exception e){
		    		 Log.v("ERROR",e.toString());
		    		 return 0;
		    	 }
		    	
		     }
			return 1;
			
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog != null)
				progressDialog.dismiss();

			// A 0 result shows a toast and finishes the activity; any other result only redraws
			// the view.
			if (result == 0){
				Toast.makeText(StickerActivity.this, R.string.unable_to_create_collage, Toast.LENGTH_SHORT).show();
				finish();
			}
			else
				stickerView.invalidate();
		}
	}

	/**
	 * The frame id is not used. The 1-based slot is saved, and the gallery opens with request code
	 * 1, which onActivityResult sends to addPhotoFromPath.
	 */
	@Override
	public void onFrameTapped(int id, int slot) {
		selectedSlot =slot;
		openGallery(1);
	}


	/**
	 * Called with the brush picked in the draw controller. The object must be a DrawingObject, or
	 * the cast fails. Its size, colour, hardness, alpha and spacing are copied into a new
	 * BrushSettings, which the next toggleDrawMode uses. Even a null object still makes
	 * colorLayout non-clickable.
	 */
	@Override
	public void onDrawingObjectReady(Object object) {
		if(object!=null){
			stickerView.setDrawingObject(object);
			 drawingObject =(DrawingObject)object;
			 brushSize = drawingObject.getSize();
			 brushColor =drawingObject.getColor();
			 brushHardness =(int)drawingObject.getHardness();
			 brushAlpha = drawingObject.getAlpha();
			 brushSpacing=  drawingObject.getSpacing();
			 brushSettings = new BrushSettings();
			 brushSettings.setSize(brushSize);
			 brushSettings.setColor(brushColor);
			 brushSettings.setHardness(brushHardness);
			 brushSettings.setAlpha(brushAlpha);
			 brushSettings.setSpacing(brushSpacing);
		}
		
		colorLayout.setClickable(false);
		
	}
	/** Ads Integration Start */

	 @Override
		public void onDestroy() {
			// The banner is destroyed before the activity's own teardown; onResume and onPause
			// likewise pass on to the banner when it exists.
			if(adView!=null){
			adView.destroy();
			}
			super.onDestroy();
			
		}
		
		/** Called when returning to the activity */
		@Override
		public void onResume() {
			super.onResume();

			if(adView!=null){
				adView.resume();
			}
		}

		/** Called when the activity goes to the background */

		@Override
		public void onPause() {
			// The banner is paused before super.onPause, the reverse of onResume's order.
			if(adView!=null){
				adView.pause();
			} 
			super.onPause();
		}
		
		/** Ads Integration End */
}
