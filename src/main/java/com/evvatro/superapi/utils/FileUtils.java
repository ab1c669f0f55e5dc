package com.evvatro.superapi.utils;

import com.evvatro.superapi.log.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * UTF-8 file access for recorder.json, and the log file in the app's files dir.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String readUtf8(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeUtf8(File file, String content) throws IOException {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The file the FileLogAdapter writes; null before the SDK has an Application. */
    public static File getLogFile() {
        if (SuperUtils.getApplication() == null) return null;
        return new File(SuperUtils.getApplication().getFilesDir(), Logger.getSettings().getFileName());
    }

    public static void deleteLogFile() {
        File file = getLogFile();
        if (file != null) file.delete();
    }
}
