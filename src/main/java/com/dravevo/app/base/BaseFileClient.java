package com.dravevo.app.base;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * The app's files, in a folder named after the package.
 */
public class BaseFileClient {

    private static volatile BaseFileClient instance;

    public static BaseFileClient get() {
        if (instance == null) {
            synchronized (BaseFileClient.class) {
                if (instance == null) {
                    instance = new BaseFileClient();
                }
            }
        }
        return instance;
    }

    /**
     * Null until init runs; createImage needs init first.
     */
    private File imageDir;

    public void init(String packageName) {
        // Inside the app's external pictures folder, with one subfolder per package name.
        imageDir = new File(BaseApplication.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), packageName);
    }

    /**
     * Writes the bitmap as name.jpg and returns the file (null when it can't be written).
     */
    public File createImage(String name, Bitmap bitmap) {
        // The result is ignored; a folder that cannot be made shows up as the IOException below.
        imageDir.mkdirs();
        // Calling again with the same name overwrites the earlier file.
        File file = new File(imageDir, name + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // 90 is the JPEG quality, out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
