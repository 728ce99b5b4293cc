/*
 * Callback that receives a view when a list should load its next page.
 */
package com.melvozo.yangyi.common_app.recyclerview;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
