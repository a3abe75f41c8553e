/*
 * Caches strings as .txt files and images downloaded from URLs as .jpg files in one directory,
 * each named by the MD5 of its key. set writes the file and records its expiry as a future
 * modification time, falling back to a cache_file row in SQLite when the timestamp cannot be set.
 * get makes the same choice to decide whether an entry is still valid before reading it back as a
 * String or Bitmap. clearExpire scans the directory for cache-shaped names and removes entries
 * whose modification time has passed.
 */
package com.fenlanix.android.cache.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.fenlanix.android.cache.CacheServer;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.util.EncodingUtils;

public class FileCacheServer implements CacheServer {
    private final static String TAG = FileCacheServer.class.getSimpleName();

    private String cacheDir;
    private Context context;

    /**
     * The trailing slash is added because getFilePath joins the directory and file name by plain
     * concatenation, so "/sdcard/cache" becomes "/sdcard/cache/". A null directory turns set,
     * clear and clearExpire into no-ops.
     */
    public FileCacheServer(String cacheDir, Context context) {
        if (cacheDir != null) {
            if (!cacheDir.endsWith("/")) {
                cacheDir = cacheDir + "/";
            }
        } else {
            cacheDir = null;
        }

        this.cacheDir = cacheDir;
        if (this.cacheDir != null) {
            File file = new File(this.cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        this.context = context;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Unlike the constructor, this stores the value as given, adding no slash and creating no
     * directory.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * expire is in seconds from now. Only URL and String values are written to disk.
     */
    public void set(String dataKey, Object value, long expire) {
        if (cacheDir == null) {
            return;
        }

        // freeSpaceOnSd reports whole megabytes, so caching is skipped when external storage falls
        // below the CacheServer threshold.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }

        String type = "";
        if (value instanceof URL) {
            type = CacheServer.IMAGE;
            writeImageFile(dataKey, (URL) value);
        } else if (value instanceof String) {
            type = CacheServer.TXT;
            writeTxtFile(dataKey, (String) value);
        }

        String filePath = this.getFilePath(dataKey, type);
        File file = new File(filePath);

        if (file.exists()) {
            // The expiry time is kept as the file's modification time; when that
            // can't be set, it is stored in the database instead.
            if (!file.setLastModified(System.currentTimeMillis() + expire * 1000)) {
                // With expire 60, the stored expiry is now plus 60000 ms. The row is keyed by full
                // file path, the same key get queries.
                CacheFileBean bean = new CacheFileBean();
                bean.setExpire(System.currentTimeMillis() + expire * 1000);
                bean.setFileKey(filePath);
                bean.setType(type);

                SQLiteClientFactory.getClient(context).replace("cache_file", bean);
            }
        }
    }

    /**
     * Block count times block size gives free bytes; doing this in double avoids int overflow
     * before dividing by MB and truncating.
     */
    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }

    /**
     * Returns null when the file is missing, expired, or the type is neither IMAGE nor TXT.
     */
    public Object get(String dataKey, String type) {
        String filePath = this.getFilePath(dataKey, type);
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // Setting the modification time to its own value probes whether timestamps can be set
        // here; if so, the time holds the expiry, otherwise the database row does, mirroring the
        // choice made in set.
        if (file.setLastModified(file.lastModified())) {
            if (file.lastModified() < System.currentTimeMillis()) {
                return null;
            }
        } else {
            CacheFileBean bean = new CacheFileBean();
            String selectStr = bean.toSelect();

            // The row is matched on the full file path, as stored by set.
            String strSql = "select " + selectStr + " from " + "cache_file"
                    + " where " + "file_key=" + "'" + filePath + "'";

            bean = (CacheFileBean) SQLiteClientFactory.getClient(context).queryForObject(strSql,
                    CacheFileBean.class);
            if (bean == null) {
                return null;
            }

            if (bean.getExpire() < System.currentTimeMillis()) {
                return null;
            }
        }

        if (type.equals(CacheServer.IMAGE)) {
            return this.getBitmap(filePath);
        } else if (type.equals(CacheServer.TXT)) {
            return this.getTxt(filePath);
        }

        return null;
    }

    /**
     * Removes every entry directly in the cache directory and then every cache_file row.
     */
    public void clear() {
        if (cacheDir == null) {
            return;
        }

        File root = new File(cacheDir);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        SQLiteClientFactory.getClient(context).delete("cache_file", "1=1");
    }

    /**
     * Only the file is removed; a cache_file row for it stays in the table.
     */
    public void delete(String dataKey, String type) {
        String filePath = this.getFilePath(dataKey, type);
        File file = new File(filePath);

        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * The hash plus a four-character extension gives the 36-character names that clearExpire
     * filters on.
     */
    private String getFilePath(String dataKey, String type) {
        if (type.equals(CacheServer.TXT)) {
            return cacheDir + MD5.to32MD5(dataKey) + ".txt";
        } else if (type.equals(CacheServer.IMAGE)) {
            return cacheDir + MD5.to32MD5(dataKey) + ".jpg";
        }
        return null;
    }

    /**
     * Reads the whole file in one call sized by available() and decodes it as UTF-8; any error
     * returns an empty string.
     */
    private String getTxt(String filepath) {
        String res = "";
        FileInputStream in = null;
        try {
            File file = new File(filepath);
            in = new FileInputStream(file);
            byte[] buf = new byte[in.available()];
            in.read(buf);
            res = EncodingUtils.getString(buf, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        return res;

    }

    /**
     * decodeFile yields null when the file cannot be decoded as an image.
     */
    private Bitmap getBitmap(String filepath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        return bitmap;
    }

    /**
     * Downloads the URL straight into the cache file. On IOException the partial file is deleted
     * so get cannot return a truncated image; FileNotFoundException is caught first and deletes
     * nothing.
     */
    private void writeImageFile(String dataKey, URL url) {
        String filePath = this.getFilePath(dataKey, CacheServer.IMAGE);

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = url.openStream();
            out = new FileOutputStream(filePath);
            // Copies one byte at a time until read returns -1 at end of stream.
            int i = in.read();
            while (i != -1) {
                out.write(i);
                i = in.read();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            new File(filePath).delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes with the platform default charset; failures are logged and the method returns
     * normally.
     */
    private void writeTxtFile(String dataKey, String str) {
        String filePath = this.getFilePath(dataKey, CacheServer.TXT);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(str.getBytes());
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expiry is judged only by modification time here; the cache_file table is not consulted.
     */
    @Override
    public void clearExpire() {
        if (cacheDir == null) {
            return;
        }

        File root = new File(cacheDir);
        if (!root.exists() || !root.isDirectory()) {
            return;
        }

        File[] files = root.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // 36 is a 32-character hash plus ".jpg" or ".txt", which skips unrelated files in
                // the directory.
                return filename.length() == 36
                        && (filename.endsWith(".jpg") || filename.endsWith(".txt"));
            }
        });
        if (files == null) {
            return;
        }

        for (File file : files) {
            // set stored the expiry as the modification time, so a time in the past means the
            // entry has expired.
            if (file.lastModified() < System.currentTimeMillis()) {
                file.delete();
            }
        }

    }
}
