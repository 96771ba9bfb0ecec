/*
 * Stores strings as UTF-8 bytes and Serializable objects with Java serialization, one file per key
 * inside the directory given at construction, and reads them back. For a given key, both put
 * overloads and both getters use the same file, so the getter must match how the value was
 * written; a mismatch, a missing file or an I/O error gives null. I/O errors are logged instead of
 * thrown.
 */
package com.v210.frame;

import com.v210.utils.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用缓存目录下的文件缓存，一个键一个文件
 */
public class FileCache {
    private final File dir;

    FileCache(File dir) {
        this.dir = dir;
        // The result is ignored: an existing directory is fine, and if creation fails the failure
        // surfaces later as a logged IOException when put opens its file.
        dir.mkdirs();
    }

    /**
     * The file name is the key's String.hashCode in decimal, so a negative hash gives a name
     * starting with a minus sign; the key text itself is not stored.
     */
    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** value 为 null 时删除 */
    public void put(String key, String value) {
        // Deleting the file makes later getters find no file and return null; deleting a file that
        // does not exist has no effect.
        if (value == null) {
            file(key).delete();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogWriter.e("cache put " + key + ": " + e);
        }
    }

    /** value 为 null 时删除 */
    public void put(String key, Serializable value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogWriter.e("cache put " + key + ": " + e);
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Copies in 1 KB chunks until read returns -1; an empty file yields the empty
                // string, not null.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogWriter.e("cache get " + key + ": " + e);
            return null;
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogWriter.e("cache get " + key + ": " + e);
            return null;
        }
    }
}
