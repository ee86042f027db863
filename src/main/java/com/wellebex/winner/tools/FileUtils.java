/*
 * Builds and manages paths under a "winner" folder on external storage. Paths are made from a
 * category or folder that is forced to start with "winner", plus a file name. The class creates
 * the app's folders, writes byte arrays, deletes and reads files, and turns arbitrary strings into
 * file-name-safe text. Folder creation only happens while external storage reports MEDIA_MOUNTED.
 */
package com.wellebex.winner.tools;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {
    public static void createAppDirectories() {
        if (isSdCardMounted()) {
            createDirectory("winner/files");
            createDirectory("winner/images");
            createDirectory("winner/im/audios");
            createDirectory("winner/im/images");
        }
    }

    private static void createDirectory(String directoryName) {
        File file = new File(getStoragePath(directoryName, ""));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Any prefix starting with "winner" is kept as is; other prefixes get "winner/" in front. For
     * example ("images", "a.png") gives <external>/winner/images/a.png, and ("", "x") gives
     * <external>/winner/x. An empty fileName leaves a trailing separator.
     */
    public static String getStoragePath(String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            filePath = "winner";
        } else if (!filePath.startsWith("winner")) {
            filePath = "winner/" + filePath;
        }
        return new StringBuffer().append(Environment.getExternalStorageDirectory()).append(File.separator)
                .append(filePath).append(File.separator).append(fileName).toString();
    }

    /**
     * Missing folders and the file are created first, then the file is overwritten with data. The
     * result is true only after the write succeeds. Any exception is printed and gives false, and
     * the stream is closed in either case.
     */
    public static boolean writeBytes(byte[] data, String category, String fileName) {
        if (TextUtils.isEmpty(category)) {
            category = "winner";
        } else if (!category.startsWith("winner")) {
            category = "winner/" + category;
        }

        if (!category.startsWith("winner")) {
            category = "winner/" + category;
        }
        String path = "";
        if (isSdCardMounted()) {
            path = Environment.getExternalStorageDirectory() + File.separator + category + File.separator;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + fileName);
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            stream.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when storage is not mounted, so callers must check before building paths on it.
     */
    public static String getSdCardWinnerDir() {
        if (isSdCardMounted()) {
            return Environment.getExternalStorageDirectory() + File.separator + "winner" + File.separator;
        }
        return null;
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * URL_SAFE Base64 already uses '-' and '_' instead of '+' and '/'. The encoder also wraps
     * lines, so trim drops the trailing newline and the last replace drops inner ones. For example
     * "ab" encodes to "YWI=", and the '=' padding is kept.
     */
    public static String toSafeFileName(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE).trim().replace("\\", "").replace("/", "")
                .replace(":", "").replace("*", "").replace("?", "").replace("\"", "")
                .replace("<", "").replace(">", "").replace("|", "").replace("\n", "");
    }

    /**
     * Returns "" when the file is missing or reading fails. Otherwise the bytes are decoded with
     * the platform default charset.
     */
    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        String result = "";
        if (file.exists()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                Reader reader = new BufferedReader(new InputStreamReader(inputStream));
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                result = new String(buffer);
                reader.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
