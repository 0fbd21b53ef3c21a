// Replacement for Google Play services vision's TextRecognizer (its engine lives in Google Play services on a
// phone). It hands the work to Debian's tesseract: isOperational() says whether the tesseract command runs,
// detect(frame) writes the frame's bitmap as PNG, reads it with `tesseract <file> stdout` and gives one
// TextBlock for each block of text (blocks are parted by blank lines).
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {
    private static final String TESSERACT = "tesseract";
    private final Context context;

    private TextRecognizer(Context context) {
        this.context = context;
    }

    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder(TESSERACT, "--version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        try {
            File image = File.createTempFile("frame", ".png", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(image)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder(TESSERACT, image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            image.delete();
            for (String block : text.split("\\n\\s*\\n")) {
                if (!block.trim().isEmpty()) {
                    blocks.put(blocks.size(), new TextBlock(block.trim()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("text recognition failed", e);
        }
        return blocks;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
