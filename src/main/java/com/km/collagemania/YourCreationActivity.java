/*
 * Grid of saved creations. Each time the screen resumes, it rescans the save folder for PNG files,
 * decodes half-size thumbnails and labels each one with a time parsed from its file name. When at
 * least one thumbnail loads they fill the grid; otherwise a warning text is shown. An ad is shown
 * on create and on back when one is ready.
 */
package com.km.collagemania;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.km.collagemania.Objects.CreationItem;
import com.km.collagemania.adapter.CreationAdapter;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class YourCreationActivity extends Activity {
     
    private GridView gridView;
    private CreationAdapter creationAdapter;
    ArrayList<CreationItem> creations = new ArrayList<CreationItem>();
    
  
	@Override
	public void onBackPressed() {
		
		if (AdManager.isAdReady(this.getApplication())) {
			AdManager.showAd();
		}
		
	    super.onBackPressed();
       
    }
	 
    /**
     * The list is rebuilt on every call, so files added or deleted while the user was elsewhere
     * show up when the screen resumes.
     */
    private void loadCreations() {
        creations = new ArrayList<CreationItem>();
        String path = Environment.getExternalStorageDirectory().toString()+ getString(R.string.image_path); 
         
        // Drops the last six characters of the configured save path to get the folder that is
        // listed.
        path = path.substring(0, path.length() - 6);
        
        File file = new File(path);
        if(file.exists())
        { 
            PngFilenameFilter filter = new PngFilenameFilter(this);
            File[] files = file.listFiles(filter);
            // PngFilenameFilter picks the files, and CreationDateComparator sets their order in
            // the grid.
            Arrays.sort(files, new CreationDateComparator(this));
            
            for (int i=0; i<files.length; i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half the width and height, a quarter of the pixels,
                // e.g. 1080x1920 becomes 540x960.
                options.inSampleSize = 2;
                Bitmap bitmap = null; 
                try (InputStream in = this.getContentResolver().openInputStream(Uri.fromFile(files[i]))) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }catch (Exception e) { }
                // Files that fail to open or decode are skipped without a label.
                if(bitmap!=null) {
                    SimpleDateFormat labelFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
                    SimpleDateFormat nameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                     
                    // The label text lies between the sixth character of the name and its last
                    // dot. It is parsed as yyyyMMddHHmmss and reformatted as month, day and
                    // 12-hour time; if parsing fails, the raw substring is kept as the label.
                    String date = files[i].getName().substring(6, files[i].getName().lastIndexOf("."));
                    try{
                        date = labelFormat.format(nameFormat.parse(date));
                    }catch (ParseException e) { }
                    creations.add(new CreationItem(bitmap, date, files[i].getAbsolutePath()));
                }
            }
        }
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layoutgrid);
        
        if (AdManager.isAdReady(this.getApplication())) {
			AdManager.showAd();
		}
    }
 
    /**
     * A new adapter and click listener are set on every resume so the grid matches the freshly
     * rescanned list; with nothing loaded, the grid is hidden.
     */
    @Override
    public void onResume()
    {
     super.onResume();
     loadCreations();
     gridView = (GridView) findViewById(R.id.gridView);
     TextView textWarn = (TextView) findViewById(R.id.textWarn);
     
     if(creations.size()>0)
     {
      textWarn.setVisibility(View.GONE);
      gridView.setVisibility(View.VISIBLE);
      
      creationAdapter = new CreationAdapter(this, R.layout.row_grid, creations);
         gridView.setAdapter(creationAdapter);
         
         gridView.setOnItemClickListener(new CreationItemClickListener(this));
     }
     else
     {
      gridView.setVisibility(View.GONE);
      
      textWarn.setVisibility(View.VISIBLE);
     }
 
    }
}
