/*
 * Holds a frame layout in two parallel arrays, slot rectangles in screen pixels and whether each
 * slot is filled. initFrame rebuilds both from the frame picture, so setBaseBitmap must be called
 * before it. Touches take one of two paths, chosen by freeHandDrawMode: the inherited gesture
 * handling, which ends in notifyTap, or stroke recording. Strokes live in two stacks, drawn and
 * undone, and each stroke keeps its own copy of the brush.
 */
package com.km.freecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import com.km.collagemania.core.GestureHandler;
import com.km.drawonphotolib.drawing.DrawingObject;
import com.km.freecollage.utils.BackgroundPresets;

import java.util.ArrayList;

/**
 * The frame collage canvas. The textured frame is fitted into the screen with even padding, each
 * empty slot shows the add icon, photos are clipped to their slots, stickers lie above them and
 * freehand strokes on top. A tap on an empty slot reaches OnTapListener; a tap on an item reaches
 * OnButtonClickListener.
 */
public class StickerView extends com.km.collagemania.Objects.StickerView {

    public interface OnTapListener {
        void onFrameTapped(int id, int slot);
    }

    public interface OnButtonClickListener {
        void onItemButtonClick(Object item, GestureHandler.TouchState touchState);
    }

    /** Space left on each side of the frame when it is fitted into the screen. */
    public RectF padding = new RectF();

    private Bitmap baseBitmap;
    private Bitmap texture;
    private Bitmap addIcon;
    private int frame;
    private RectF frameRect;
    /**
     * Parallel to filledSlots and the same length. Both start empty, so before initFrame no add
     * icons are drawn and taps on empty space do nothing.
     */
    private RectF[] slots = new RectF[0];
    private boolean[] filledSlots = new boolean[0];
    private OnTapListener tapListener;
    private OnButtonClickListener buttonListener;

    /**
     * When true, onTouchEvent records strokes and the inherited gesture handling sees no touches.
     */
    private boolean freeHandDrawMode;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn strokes in order, each paired with the brush as it was when the stroke began. undo
     * moves the last one to undoneStrokes and redo moves it back.
     */
    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
    private final ArrayList<Pair<Path, Paint>> undoneStrokes = new ArrayList<Pair<Path, Paint>>();
    /**
     * The stroke that the current gesture extends; a new one is set on each ACTION_DOWN.
     */
    private Path stroke;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Stroke defaults: white, 15 px wide, with round caps and joins.
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setColor(Color.WHITE);
        brush.setStrokeWidth(15);
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /** The frame picture; its size is the space of the frame's slot table. */
    public void setBaseBitmap(Bitmap baseBitmap) {
        this.baseBitmap = baseBitmap;
    }

    public Bitmap getBitmap() {
        return baseBitmap;
    }

    /** Drawn over the frame when there is one, else over the whole view. */
    @Override
    public void setTexture(Bitmap texture) {
        this.texture = texture;
    }

    /**
     * Fits the frame into the screen, centred, and maps its slots the same way.
     */
    public void initFrame(int frame, Bitmap addIcon, Point screenSize) {
        this.frame = frame;
        this.addIcon = addIcon;
        // Fits the frame inside the screen while keeping its aspect ratio. A 480x600 frame on a
        // 1080x1920 screen gives scale min(2.25, 3.2) = 2.25, so padX is 0 and padY is (1920 -
        // 1350) / 2 = 285.
        float scale = Math.min((float) screenSize.x / baseBitmap.getWidth(), (float) screenSize.y / baseBitmap.getHeight());
        float padX = (screenSize.x - baseBitmap.getWidth() * scale) / 2;
        float padY = (screenSize.y - baseBitmap.getHeight() * scale) / 2;
        padding.set(padX, padY, padX, padY);
        frameRect = new RectF(padX, padY, screenSize.x - padX, screenSize.y - padY);
        // Each row is {centerX, centerY, width, height} in frame pixels; it is turned into edges,
        // then scaled and shifted by the padding. In the example above, row {240, 300, 200, 100}
        // maps to left 315, top 847.5, right 765 and bottom 1072.5. A new frame also clears every
        // filled flag.
        float[][] rects = BackgroundPresets.getFrameRects(frame);
        slots = new RectF[rects.length];
        filledSlots = new boolean[rects.length];
        for (int i = 0; i < rects.length; i++) {
            float[] r = rects[i];
            slots[i] = new RectF(padX + (r[0] - r[2] / 2) * scale, padY + (r[1] - r[3] / 2) * scale,
                    padX + (r[0] + r[2] / 2) * scale, padY + (r[1] + r[3] / 2) * scale);
        }
    }

    /** The slot (0-based) now holds a photo, so it no longer shows the add icon. */
    public void selectSlot(int slot) {
        filledSlots[slot] = true;
    }

    @Override
    public void notifyTap(Object item, GestureHandler.TouchState touchState) {
        // A tapped item goes to the button listener, except a photo whose selectable flag is off;
        // that photo swallows the tap.
        if (item != null) {
            if (!(item instanceof ImageItem) || ((ImageItem) item).isSelectable()) {
                buttonListener.onItemButtonClick(item, touchState);
            }
            return;
        }
        // With no item under the touch, the first unfilled slot that contains the point wins. The
        // slot is reported 1-based (i + 1), one more than the index selectSlot takes. Taps on
        // filled slots or outside every slot do nothing.
        for (int i = 0; i < slots.length; i++) {
            if (!filledSlots[i] && slots[i].contains(touchState.getX(), touchState.getY())) {
                tapListener.onFrameTapped(frame, i + 1);
                return;
            }
        }
    }

    public boolean hasContent() {
        // Undone strokes do not count as content.
        return !getImages().isEmpty() || !strokes.isEmpty();
    }

    public void setFreeHandDrawMode(boolean freeHandDrawMode) {
        this.freeHandDrawMode = freeHandDrawMode;
    }

    public void setDrawColor(int color) {
        brush.setColor(color);
    }

    public void setBrushSize(int size) {
        brush.setStrokeWidth(size);
    }

    /** Takes colour, alpha and size from a DrawingObject. */
    public void setDrawingObject(Object drawingObject) {
        DrawingObject drawing = (DrawingObject) drawingObject;
        brush.setColor(drawing.getColor());
        // Alpha is set after colour because setColor also replaces the alpha.
        brush.setAlpha(drawing.getAlpha());
        brush.setStrokeWidth(drawing.getSize());
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // The newest stroke goes onto the redo stack, so repeated undo and redo walk the same
            // order back and forth.
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freeHandDrawMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each ACTION_DOWN starts a stroke with a copy of the brush, so later colour or
                // size changes leave earlier strokes as they were. Starting a stroke also empties
                // the redo stack.
                stroke = new Path();
                stroke.moveTo(event.getX(), event.getY());
                strokes.add(new Pair<Path, Paint>(stroke, new Paint(brush)));
                undoneStrokes.clear();
                break;
            // Moves and the final up extend the current stroke with straight segments. Other
            // actions, such as a second pointer, add nothing but are still consumed.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                stroke.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before initFrame there is no frameRect, so the texture is stretched over the whole view.
        if (texture != null) {
            canvas.drawBitmap(texture, null, frameRect != null ? frameRect : new RectF(0, 0, getWidth(), getHeight()), null);
        }
        for (int i = 0; i < slots.length; i++) {
            // Each unfilled slot shows the add icon centred in it; addIcon is set only by
            // initFrame.
            if (!filledSlots[i]) {
                canvas.drawBitmap(addIcon, slots[i].centerX() - addIcon.getWidth() / 2f,
                        slots[i].centerY() - addIcon.getHeight() / 2f, null);
            }
        }
        // Items are drawn after the texture and icons, and strokes after the items, so strokes lie
        // on top of everything.
        super.onDraw(canvas);
        for (Pair<Path, Paint> drawn : strokes) {
            canvas.drawPath(drawn.first, drawn.second);
        }
    }
}
