/*
 * Callback that receives the position of the photo that was selected.
 */
package com.mivorio.dev678166.app696087;

public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
