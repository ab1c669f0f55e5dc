/*
 * Copies a raw sample file into a playable WAV file. convertWaveFile creates the output directory
 * if needed and takes the data size from the source file's length. It then writes header(dataLen)
 * and streams the samples after it in 8 KB chunks. header fills a 44-byte array, using ascii for
 * the four-letter chunk ids and le for little-endian numbers. I/O errors are printed rather than
 * thrown, so convertWaveFile returns normally either way.
 */
package com.evvatro.bapp.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps the raw recording (16 kHz, 16-bit, mono PCM, as AudioRecord writes it) in a 44-byte
 * RIFF/WAVE header and writes it to wavFile. A missing pcmFile gives a WAV with no samples.
 */
public class PCMCovWavUtil {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private final File dir;
    private final File pcmFile;
    private final File wavFile;

    public PCMCovWavUtil(File dir, File pcmFile, File wavFile) {
        this.dir = dir;
        this.pcmFile = pcmFile;
        this.wavFile = wavFile;
    }

    public void convertWaveFile() {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The header needs the data size before any sample is copied, so the size comes from the
        // file length rather than from counting bytes; e.g. 32,000 bytes is one second of 16 kHz,
        // 16-bit mono.
        long dataLen = pcmFile != null && pcmFile.exists() ? pcmFile.length() : 0;
        try (FileOutputStream out = new FileOutputStream(wavFile)) {
            out.write(header(dataLen));
            if (dataLen > 0) {
                try (FileInputStream in = new FileInputStream(pcmFile)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] header(long dataLen) {
        // 16000 × 1 × 16 / 8 gives 32,000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        ascii(h, 0, "RIFF");
        // The RIFF size counts everything after this field: 36 more header bytes plus the data, so
        // 32,000 data bytes give 32,036.
        le(h, 4, 36 + dataLen, 4);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        le(h, 16, 16, 4);                                   // fmt chunk size
        le(h, 20, 1, 2);                                    // PCM
        le(h, 22, CHANNELS, 2);
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, byteRate, 4);
        le(h, 32, CHANNELS * BITS_PER_SAMPLE / 8, 2);       // block align
        le(h, 34, BITS_PER_SAMPLE, 2);
        ascii(h, 36, "data");
        le(h, 40, dataLen, 4);
        return h;
    }

    private static void ascii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            // Exactly four chars are copied, each cast to one byte, so callers pass four-character
            // ASCII ids.
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int off, long value, int size) {
        for (int i = 0; i < size; i++) {
            // Shifting by 8·i emits the lowest byte first, and the cast keeps the low 8 bits; e.g.
            // 16000 (0x3E80) with size 4 gives 0x80, 0x3E, 0, 0.
            b[off + i] = (byte) (value >> (8 * i));
        }
    }
}
