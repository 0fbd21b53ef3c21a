// Replacement for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageView: only the nested
// types this app calls. CropResult.getUri() is the cropped image's Uri.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public static final class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
