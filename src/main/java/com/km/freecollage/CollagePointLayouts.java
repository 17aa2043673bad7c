/*
 * Turns fixed point tables into pixel positions for a given view. getLayoutPoints picks a table by
 * point count and layout index, and scalePoints stretches each reference coordinate to the view's
 * width and height. Three-point tables offer five layouts, four-point tables six, and five-point
 * tables one.
 */
package com.km.freecollage;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class CollagePointLayouts {

    private static final float[][] THREE_POINTS_1 = {{149, 127}, {240, 400}, {306, 648}};
    private static final float[][] THREE_POINTS_2 = {{149, 648}, {240, 400}, {306, 127}};
    private static final float[][] THREE_POINTS_3 = {{240, 127}, {240, 400}, {240, 648}};
    private static final float[][] THREE_POINTS_4 = {{240, 127}, {140, 400}, {240, 648}};
    private static final float[][] THREE_POINTS_5 = {{240, 127}, {306, 400}, {240, 648}};
    private static final float[][] FOUR_POINTS_1 = {{130, 70}, {366, 301}, {164, 487}, {329, 631}};
    private static final float[][] FOUR_POINTS_2 = {{229, 127}, {233, 273}, {224, 488}, {233, 654}};
    private static final float[][] FOUR_POINTS_3 = {{326, 139}, {140, 294}, {300, 494}, {155, 642}};
    private static final float[][] FOUR_POINTS_4 = {{335, 122}, {335, 290}, {170, 499}, {170, 650}};
    private static final float[][] FOUR_POINTS_5 = {{110, 130}, {178, 324}, {263, 502}, {326, 653}};
    private static final float[][] FOUR_POINTS_6 = {{326, 130}, {263, 324}, {178, 502}, {110, 653}};
    private static final float[][] FIVE_POINTS = {{140, 145}, {318, 145},
            {240, 400}, {140, 625}, {318, 625}};

    /**
     * Index i of each group is the layoutIndex accepted by getLayoutPoints, so valid indexes are
     * 0–4 for three points, 0–5 for four points and only 0 for five points.
     */
    private static final float[][][] THREE_POINT_LAYOUTS = {THREE_POINTS_1, THREE_POINTS_2, THREE_POINTS_3, THREE_POINTS_4, THREE_POINTS_5};
    private static final float[][][] FOUR_POINT_LAYOUTS = {FOUR_POINTS_1, FOUR_POINTS_2, FOUR_POINTS_3, FOUR_POINTS_4, FOUR_POINTS_5, FOUR_POINTS_6};
    private static final float[][][] FIVE_POINT_LAYOUTS = {FIVE_POINTS};

    public static List<Point> getLayoutPoints(float viewWidth, float viewHeight, int pointsCount, int layoutIndex) {
        List<Point> points;
        // Counts other than 3, 4 or 5 return null, and a layoutIndex outside the chosen group
        // throws ArrayIndexOutOfBoundsException.
        switch (pointsCount) {
            case 3:
                points = scalePoints(viewWidth, viewHeight, THREE_POINT_LAYOUTS[layoutIndex]);
                break;
            case 4:
                points = scalePoints(viewWidth, viewHeight, FOUR_POINT_LAYOUTS[layoutIndex]);
                break;
            case 5:
                points = scalePoints(viewWidth, viewHeight, FIVE_POINT_LAYOUTS[layoutIndex]);
                break;
            default:
                points = null;
                break;
        }
        return points;
    }

    // Point tables are defined for a 480x800 reference screen
    private static List<Point> scalePoints(float viewWidth, float viewHeight, float[][] points) {
        List<Point> newPoints = new ArrayList<Point>();
        // Width and height scale separately, so the point pattern stretches with the view's aspect
        // ratio. For example, a 720x1280 view gives ratios 1.5 and 1.6, which turn {240, 400} into
        // (360, 640).
        float xRatio = viewWidth / 480;
        float yRatio = viewHeight / 800;
        for (int i = 0; i < points.length; i++) {
            // The int cast truncates toward zero and drops fractional pixels, so 149 * 1.5 = 223.5
            // becomes 223.
            newPoints.add(new Point((int) (points[i][0] * xRatio), (int) (points[i][1] * yRatio)));
        }
        return newPoints;
    }

}
