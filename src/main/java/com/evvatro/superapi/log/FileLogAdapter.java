/*
 * Appends one timestamped line per call to the log file, opening and closing it every time so
 * nothing is held open between calls.
 */
package com.evvatro.superapi.log;

import com.evvatro.superapi.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger output appended to the log file (FileUtils.getLogFile), which LogUploadProcessor uploads.
 */
public class FileLogAdapter implements Logger.LogAdapter {

    /**
     * Synchronized so that lines written from different threads through this adapter do not
     * interleave in the file.
     */
    @Override
    public synchronized void log(int level, String tag, String message) {
        // Looked up on every call, so a changed Settings file name or a late Application takes
        // effect at once; with no Application the line is dropped.
        File file = FileUtils.getLogFile();
        if (file == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            // Line layout is time, numeric level, slash, tag, colon, message; write errors are
            // swallowed so logging never throws to its caller.
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
