/*
 * Stand-in for the xldutils library's SelectPhotoDialog (not served by any registry): a bottom
 * dialog activity that takes a photo or picks one from the album, copies it into the cache dir
 * and returns that file under "path".
 */
package com.xilada.xldutils.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.R;
import com.xilada.xldutils.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectPhotoDialog extends Activity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_dialog_select_photo);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.xld_camera).setOnClickListener(this);
        findViewById(R.id.xld_album).setOnClickListener(this);
        findViewById(R.id.xld_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.xld_camera) {
                // Without EXTRA_OUTPUT the camera returns a thumbnail Bitmap in "data".
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else if (id == R.id.xld_album) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (ActivityNotFoundException e) {
            Utils.showToast(this, "没有可用的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (resultCode == RESULT_OK && data != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                if (requestCode == REQUEST_CAMERA) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    saved = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                    saved = copy(data.getData(), out);
                }
            } catch (IOException e) {
                saved = false;
            }
        }
        if (saved) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } else {
            file.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean copy(Uri uri, OutputStream out) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        }
    }
}
