/*
 * Base activity for screens that show users as a square photo grid. It picks a column count from
 * the physical screen width and a stored small/large preference, sizes the cells to fill the
 * width, and attaches a PhotoGridAdapter over allUsers. Thumbnail long presses use the shared
 * ChatterContextMenu helpers. updateGridColumns needs a layout that already contains a GridView
 * with id gridView.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.galsanor.android.R;

import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Helper class that contains common functions to display a photo grid
 */
public class PhotoGridActivity extends BaseActivity {

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ChatterContextMenu.populateMenu(this, menu, v);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        return ChatterContextMenu.handleMenuItem(this, menuItem);
    }

    public final void updateGridColumns() {
        GridView imgGrid = (GridView) findViewById(R.id.gridView);

        // spacing between two columns
        int columnSpacing = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources()
                        .getDisplayMetrics());

        // How wide the screen is
        int width = getScreenWidth();

        // Large cells are chosen only when photo_grid_size is "L"; any other value, or none, gives
        // the denser small grid.
        boolean largeGrid = "L".equals(getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).
                getString("photo_grid_size", null));

        // Physical screen width in inches decides the column count
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Inches come from the real pixel width divided by the horizontal dpi; for example, 1080
        // px at 420 dpi gives about 2.57 inches.
        double actualWidth = getScreenWidth() / dm.xdpi;

        // That 2.57-inch width falls in the first band and gets 4 or 5 columns. Above 7 inches the
        // count scales at two per inch, so an 8-inch width gives 16 small or 12 large columns.
        if (actualWidth < 3.5) {
            if (largeGrid) {
                columnCount = 4;
            } else {
                columnCount = 5;
            }
        } else if (actualWidth < 4.8) {
            if (largeGrid) {
                columnCount = 6;
            } else {
                columnCount = 8;
            }
        } else if (actualWidth < 7.0) {
            if (largeGrid) {
                columnCount = 8;
            } else {
                columnCount = 10;
            }
        } else {

            if (largeGrid) {
                columnCount = (int) (actualWidth * 2) - 4;
            } else {
                columnCount = (int) (actualWidth * 2);
            }
        }

        // Subtracts one spacing per column plus one extra, matching the right padding, before
        // dividing. With width 1080, 5 columns and 8 px spacing: (1080 - 40 - 8) / 5 = 206 px.
        int cellWidth = (width - columnCount * columnSpacing - columnSpacing) / columnCount;

        imgGrid.setNumColumns(columnCount);
        imgGrid.setColumnWidth(cellWidth);
        imgGrid.setStretchMode(GridView.NO_STRETCH);
        imgGrid.setPadding(0, 0, columnSpacing, columnSpacing);
        imgGrid.setHorizontalSpacing(columnSpacing);
        imgGrid.setVerticalSpacing(columnSpacing);

        // Image adapter
        imgGrid.setAdapter(new PhotoGridAdapter(this, allUsers, cellWidth));
    }

    /**
     * Starts from the metrics width and, where the platform allows, replaces it with the full
     * display width obtained through reflection; any reflection failure keeps the earlier value.
     */
    private int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width;

        width = outMetrics.widthPixels;


        // On API levels 14 to 16 the raw width comes from the hidden getRawWidth method.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    width = (Integer) mGetRawW.invoke(display);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        // From API 17, getRealSize supplies the full display size.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try {
                Point realSize = new Point();

                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                try {
                    mGetRealSize.invoke(display, realSize);

                    width = realSize.x;
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }

        return width;
    }

    /**
     * The adapter receives this same list object, so its contents are what the grid shows.
     */
    public LinkedList allUsers = new LinkedList();

    /**
     * Holds 4 until updateGridColumns picks the real count.
     */
    public int columnCount = 4;
}
