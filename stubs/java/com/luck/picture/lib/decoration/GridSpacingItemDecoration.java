// Stand-in for PictureSelector's com.luck.picture.lib.decoration.GridSpacingItemDecoration:
// PictureSelector is not served by any registry this project can reach. Equal spacing between the
// cells of a grid with spanCount columns, the same between rows and columns, which the app's own
// GridItemDecoration already lays out; with includeEdge the outer edges get the spacing too.
package com.luck.picture.lib.decoration;

import com.fenvidor.comic.ui.view.GridItemDecoration;

public class GridSpacingItemDecoration extends GridItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, spacing, includeEdge);
    }
}
