package com.km.fotogrids.data;

import com.km.fotogrids.view.ControlPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid layout: one polygon per photo, in photo order.
 */
public class GridTemplate {

    public List<List<ControlPoint>> cells = new ArrayList<List<ControlPoint>>();
}
