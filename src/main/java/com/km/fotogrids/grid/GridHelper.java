package com.km.fotogrids.grid;

import android.content.Context;

import com.km.fotogrids.data.GridTemplate;
import com.km.fotogrids.view.ControlPoint;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads grid templates from assets/grids/&lt;shape&gt;/&lt;category&gt;.json: an array of templates, each
 * an array of cells, each an array of [x, y] points in a 1000 x 1000 square.
 */
public class GridHelper {
    private static final float SIZE = 1000;

    /** The category's first template. */
    public GridTemplate loadTemplate(Context context, String shape, String category) {
        return loadTemplate(context, shape, category, 0);
    }

    /** Null when the category or the index does not exist. */
    public GridTemplate loadTemplate(Context context, String shape, String category, int index) {
        try (InputStream in = context.getAssets().open("grids/" + shape + "/" + category + ".json")) {
            JSONArray templates = new JSONArray(new Scanner(in).useDelimiter("\\A").next());
            if (index < 0 || index >= templates.length()) {
                return null;
            }
            JSONArray cells = templates.getJSONArray(index);
            GridTemplate template = new GridTemplate();
            for (int i = 0; i < cells.length(); i++) {
                JSONArray points = cells.getJSONArray(i);
                List<ControlPoint> cell = new ArrayList<ControlPoint>();
                for (int j = 0; j < points.length(); j++) {
                    cell.add(new ControlPoint((float) points.getJSONArray(j).getDouble(0), (float) points.getJSONArray(j).getDouble(1)));
                }
                template.cells.add(cell);
            }
            return template;
        } catch (Exception e) {
            return null;
        }
    }

    /** A new template mapped from the 1000 x 1000 square into w x h at (offX, offY). */
    public GridTemplate scaleTemplate(GridTemplate template, float w, float h, float offX, float offY) {
        GridTemplate scaled = new GridTemplate();
        for (List<ControlPoint> cell : template.cells) {
            List<ControlPoint> points = new ArrayList<ControlPoint>();
            for (ControlPoint p : cell) {
                points.add(new ControlPoint(offX + p.x * w / SIZE, offY + p.y * h / SIZE));
            }
            scaled.cells.add(points);
        }
        return scaled;
    }
}
