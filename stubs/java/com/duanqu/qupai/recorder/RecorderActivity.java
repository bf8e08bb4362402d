// Stand-in for Qupai's recorder screen (a camera and the recorder can't be had here): with no camera,
// the recording is one still frame of the size the session asked for, written as the video file and
// as each thumbnail the session asked for; their paths are handed back in the result bundle
// "qupai.edit.result" ("path", "thumbnail").
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class RecorderActivity extends Activity {
    public static final String EXTRA_WIDTH = "width", EXTRA_HEIGHT = "height", EXTRA_THUMBNAILS = "thumbnails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File dir = new File(getFilesDir(), "qupai");
            dir.mkdirs();
            String name = UUID.randomUUID().toString().replace("-", "");
            Bitmap frame = Bitmap.createBitmap(getIntent().getIntExtra(EXTRA_WIDTH, 480),
                    getIntent().getIntExtra(EXTRA_HEIGHT, 480), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            File video = new File(dir, name + ".mp4");
            write(frame, video);
            String[] thumbnails = new String[getIntent().getIntExtra(EXTRA_THUMBNAILS, 1)];
            for (int i = 0; i < thumbnails.length; i++) {
                File thumbnail = new File(dir, name + "_" + i + ".jpg");
                write(frame, thumbnail);
                thumbnails[i] = thumbnail.getAbsolutePath();
            }
            Bundle result = new Bundle();
            result.putString("path", video.getAbsolutePath());
            result.putStringArray("thumbnail", thumbnails);
            setResult(RESULT_OK, new Intent().putExtra("qupai.edit.result", result));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void write(Bitmap frame, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
