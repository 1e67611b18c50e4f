/*
 * Declares the single-image and batch image entry points that DiscoverImageUploader implements.
 */
package com.talvetix.tortoise.discover;

import java.util.List;

public interface UploadCallback {

    void cropAndUpload(String imagePath, int scale, int quality);

    void uploadImages(List<String> files);

}
