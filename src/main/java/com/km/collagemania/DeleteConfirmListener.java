/*
 * Dialog button handler that deletes the file at the screen's image path, shows a toast only when
 * the delete succeeds, and closes the screen either way.
 */
package com.km.collagemania;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

  final ImageDisplayScreen screen;

  DeleteConfirmListener(ImageDisplayScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (new File(screen.imagePath).delete()) {
      Toast.makeText(screen, R.string.creation_deleted, Toast.LENGTH_SHORT).show();
    }
    screen.finish();
  }
}
