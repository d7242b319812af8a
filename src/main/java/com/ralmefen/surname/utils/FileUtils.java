package com.ralmefen.surname.utils;

import java.io.File;

/** File system helpers taking path strings. */
public class FileUtils {

    /**
     * Creates the folder part of a path, i.e. everything up to the last '/', so a path ending
     * with '/' is itself the folder. True if the folder exists afterwards.
     */
    public static boolean makeFolders(String filePath) {
        if (filePath == null) {
            return false;
        }
        int end = filePath.lastIndexOf('/');
        if (end <= 0) {
            return false;
        }
        File folder = new File(filePath.substring(0, end));
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean isFolderExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isDirectory();
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** Deletes a file or an empty folder. True when the path no longer exists. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Size in bytes, or -1 when the file does not exist. */
    public static long getFileSize(String path) {
        return isFileExist(path) ? new File(path).length() : -1;
    }
}
