/*
 * Removes the grid photo for the captured grid position, subtracting 1 for the leading icon cell,
 * and then refreshes the grid; the position is fixed when the cell is bound.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;

class DeletePhotoListener implements android.view.View.OnClickListener {
    final BlogPhotoGridAdapter adapter;
    private final int position;
    DeletePhotoListener(BlogPhotoGridAdapter blogphotogridadapter, int i)
    {
        adapter = blogphotogridadapter;
        position = i;
    }

    public void onClick(android.view.View view)
    {
    	adapter.photoPaths.remove(position - 1);
    	adapter.notifyDataSetChanged();
    }
}
