// Replacement for Google Play services vision's Frame, under the shrunk names this app calls:
// c.a.a.a.j.b_2 holds the bitmap to read; its builder's b(Bitmap) sets it and a() builds the frame.
package c.a.a.a.j;

import android.graphics.Bitmap;

public class b_2 {
    private final Bitmap bitmap;

    private b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class a {
        private Bitmap bitmap;

        public a b(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public b_2 a() {
            return new b_2(bitmap);
        }
    }
}
