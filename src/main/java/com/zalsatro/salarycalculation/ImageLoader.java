package com.zalsatro.salarycalculation;

import android.content.Context;

/**
 * ListViewHistoryAdapter creates one for its rows and loads no image through it.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
