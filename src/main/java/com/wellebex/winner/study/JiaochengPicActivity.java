/*
 * Shows one course picture: it reads the Course passed under the key course, decodes its drawable
 * into a Bitmap, puts it in the ImageView and uses the course name as the title. Without the
 * extra, iconRes stays 0 and title stays null.
 */
package com.wellebex.winner.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

public class JiaochengPicActivity extends AbstractActivity {
  private AbstractActivity activity = this;
  private ImageView picView;
  private Bitmap bitmap;
  private JiaochengActivity.Course course;
  private int iconRes = 0;
  private String title;

  @Override
  public void onWellebexCreate(Bundle savedInstanceState) {
    setContentView(R.layout.page_jiaocheng_pic);
    loadPicture();
    initExtra();
  }

  private void loadPicture() {
    Intent intent = getIntent();
    course = intent.getParcelableExtra("course");
    if (course != null) {
      iconRes = course.getIconRes();
      title = course.getName();
    }
    picView = (ImageView) findViewById(R.id.jiaocheng_iv);
    // An OutOfMemoryError while decoding is caught and printed, so the page stays open without a
    // picture instead of crashing.
    try {
      bitmap =
          BitmapFactory.decodeResource(getResources(), iconRes);
      if (bitmap != null && !bitmap.isRecycled())
        picView.setImageBitmap(bitmap);

    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  private void initExtra() {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public CharSequence getCustomeTitle() {
    return title;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The decoded bitmap is recycled and the drawable of the view is cleared, so the pixel memory
    // is released when the page closes.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    if (picView != null) {
      picView.setImageDrawable(null);
    }
  }

  @Override
  protected boolean needFlingFinish() {
    return false;
  }

}
