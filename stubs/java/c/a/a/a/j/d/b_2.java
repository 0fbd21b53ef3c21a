// Replacement for Google Play services vision's TextRecognizer, under the shrunk names this app calls (its engine
// lives in Google Play services on a phone). It hands the work to Debian's tesseract: b() says whether the
// tesseract command runs, a(frame) writes the frame's bitmap as PNG, reads it with `tesseract <file> stdout`
// and gives one c.a.a.a.j.d.a for each block of text (blocks are parted by blank lines).
package c.a.a.a.j.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class b_2 {
    private static final String TESSERACT = "tesseract";
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public boolean b() {
        try {
            Process process = new ProcessBuilder(TESSERACT, "--version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public SparseArray<c.a.a.a.j.d.a> a(c.a.a.a.j.b_2 frame) {
        SparseArray<c.a.a.a.j.d.a> blocks = new SparseArray<>();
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
                    blocks.put(blocks.size(), new c.a.a.a.j.d.a(block.trim()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("text recognition failed", e);
        }
        return blocks;
    }

    public static class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public b_2 a() {
            return new b_2(context);
        }
    }
}
