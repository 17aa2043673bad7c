/*
 * Fills a horizontal scroll strip with one tappable item per title. Each item shows a label, a
 * placeholder image handed to a ThumbnailLoader, and a progress bar. Taps and the initial
 * selection are reported as item indexes to an OnItemLockedListener. That listener must be
 * registered before populate runs, because populate reports index 0 at its end.
 */
package com.km.collagemania.Objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.collagemania.R;
import com.km.collagemania.core.AppPaths;
import com.km.collagemania.util.ThumbnailLoader;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {
    private Context context;
    private ThumbnailLoader loader;
    private Bitmap placeholder;
    private Bitmap overlay;

    private Point size;
    private long createdAt = System.currentTimeMillis();
    private ArrayList titles = null;

    /**
     * Index of the last reported item; FeatureItemClickListener writes it from the tapped button's
     * id.
     */
    int selectedIndex = 0;
    OnItemLockedListener listener;

    public void setOnItemLockedListener(OnItemLockedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the chosen item, from 0 to one less than the number of titles.
     */
    public interface OnItemLockedListener {
        public void onItemLocked(int index);
    }

    public HomeFeatureLayout(Context context) {
        super(context);
    }

    public HomeFeatureLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeFeatureLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Rebuilds the strip from scratch: earlier children are removed, then one item is inflated per
     * title. The thumbnails array must hold at least as many entries as titles, since both are
     * indexed by the same counter.
     */
    public void populate(Context context, ThumbnailLoader loader, Bitmap placeholder, Bitmap overlay, ArrayList<String> titles, Point point, AppPaths.EffectItem[] thumbnails) {
        this.context = context;
        this.loader = loader;
        this.placeholder = placeholder;
        this.titles = titles;
        this.overlay = overlay;
        this.size = point;
        selectedIndex = 0;
        removeAllViews();

        LinearLayout container = new LinearLayout(getContext());
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lparams);
        container.setOrientation(LinearLayout.HORIZONTAL);

        addView(container);
        // Items are a quarter of point.x wide and 0.57 of that high. For point.x = 1080, each item
        // is 270 by 153 pixels, with 153.9 truncated to 153.
        final int viewWidth = point.x / 4;
        final int viewHeight = (int) ((viewWidth * 0.57));

        for (int index = 0; index < titles.size(); index++) {
            RelativeLayout indexView = (RelativeLayout) View.inflate(getContext(), R.layout.layout_effect_item, null);
            indexView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
            TextView label = (TextView) indexView.findViewById(R.id.textView_cat_name);
            // A title that is not a String fails the cast and is shown as empty text, so the rest
            // of the strip is still built.
            try {
                label.setText((String) titles.get(index));
            } catch (Exception e) {
                label.setText("");
            }
            ImageButton img = (ImageButton) indexView.findViewById(R.id.imageViewCategoryIcon);
            ProgressBar prg = (ProgressBar) indexView.findViewById(R.id.progressBar1);
            // The button id doubles as the item index, which is how the click listener learns
            // which item was tapped.
            img.setId(index);
            img.setOnClickListener(new FeatureItemClickListener(this));
            img.setImageBitmap(placeholder);
            img.setTag(thumbnails[index]);
            loader.loadThumbnail(thumbnails[index], "", context, img, prg);
            container.addView(indexView);
        }
        selectedIndex = 0;
        listener.onItemLocked(selectedIndex);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
    }
}
