/*
 * Shows one column's page image by pointing the ImageViewZoom superclass at a cache file named
 * from the "pid" extra. It then downloads the image into that file on a background task and shows
 * the decoded bitmap once the download succeeds. A failed download leaves the image view as the
 * superclass set it up.
 */
package com.jalsarix.myungsun;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * One faith column ("pid"): its page image, downloaded into the cache, shown zoomable under the
 * toolbar as ImageViewZoom shows a file.
 */
public class ViewZoomTser extends ImageViewZoom {
    String path;

    @Override
    protected void onCreate(Bundle savedInstance) {
        String pid = getIntent().getStringExtra("pid");
        path = getCacheDir() + File.separator + "tser" + pid + ".jpg";
        // Both extras go on the intent before super.onCreate, so they are already in place when
        // the superclass's onCreate runs.
        getIntent().putExtra("name", "신앙칼럼");
        getIntent().putExtra("path", path);
        super.onCreate(savedInstance);
        new LoadImage().execute("https://server.example/smartappbook/app/tser/" + pid + ".jpg");
    }

    class LoadImage extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... url) {
            try {
                InputStream input = new URL(url[0]).openStream();
                OutputStream output = new FileOutputStream(path);
                byte[] data = new byte[8192];
                int count;
                // read returns -1 at end of stream; only count bytes of each 8192-byte chunk are
                // written, because the last read can fill less than the buffer.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (done) {
                ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }
}
