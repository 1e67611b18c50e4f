/*
 * Decodes images with down-sampling and recompresses them to JPEG temporary files for upload. The
 * decoders read the image bounds first, then choose a power-of-two sample size through
 * calculateSampleSize. compressImageFile and compressImageToModel both decode, then re-encode to
 * JPEG at quality 100 and drop the quality in steps of 10 until the data fits a size limit. They
 * write the result to FileUtils' temp directory under the source file's name. On failure they fall
 * back to the input path rather than null.
 */
package com.talvetix.tortoise.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtil {
    /**
     * Evaluated once at class load through dpToPx with the system display density. At density 2.0,
     * 100f gives 200 px.
     */
    private static final float ICON_SIZE = dpToPx(100f);
    private static final float MEDIUM_SIZE = dpToPx(200f);
    private static final float MAX_SIZE = dpToPx(400f);

    /**
     * Width in pixels of the display metrics belonging to the given context's resources.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Returns null when resources or data is null, or when decoding runs out of memory. A
     * NullPointerException during decoding is logged, and avatar then stays null.
     */
    public static Drawable decodeAvatar(Resources resources, byte[] data, int width, int height) {
        Drawable avatar = null;
        if (resources == null) {
            Logger.error("ImageUtil", "[getAvatar]resources is NULL.");
        } else if (data == null) {
            Logger.error("ImageUtil", "[getAvatar]data is NULL.");
        } else {
            Bitmap bitmap;
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // First pass reads only the dimensions into outWidth and outHeight without
                // allocating pixels. The flag must be cleared before the second pass, or that pass
                // would return no bitmap.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight, width, height);
                Logger.debug("ImageUtil", "opt.outWidth = " + opt.outWidth + " opt.outHeight= "
                        + opt.outHeight + " opt.inSampleSize = " + opt.inSampleSize);
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                avatar = new BitmapDrawable(resources, bitmap);

            } catch (NullPointerException e) {
                Logger.errorWithTrace("ImageUtil", "[getAvatar] failed", e);
            } catch (OutOfMemoryError e) {
                Logger.error("ImageUtil", "[getAvatar] OOM");
                avatar = null;
            }
        }
        return avatar;
    }

    /**
     * Same two-pass decode as decodeAvatar, but from a file. Out-of-memory is caught only around
     * the second decode, where the pixels are allocated.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (path == null) {
            Logger.error("ImageUtil", "[getBitmap]filePath is NULL!");
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);

            opt.inJustDecodeBounds = false;

            opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight, reqWidth, reqHeight);
            // Two bytes per pixel instead of the four used by ARGB_8888 in decodeAvatar.
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444;

            try {
                bitmap = BitmapFactory.decodeFile(path, opt);
            } catch (OutOfMemoryError e) {
                Logger.error("ImageUtil", "[getBitmap]OutOfMemoryError!");
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        if (path == null) {
            Logger.error("ImageUtil", "[getBitmap]filePath is NULL!");
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);

            opt.inJustDecodeBounds = false;

            // Sample size 1 means the image is decoded at full resolution whatever the bounds pass
            // reports.
            opt.inSampleSize = 1;

            try {
                bitmap = BitmapFactory.decodeFile(path, opt);
            } catch (OutOfMemoryError e) {
                Logger.error("ImageUtil", "[getBitmap]OutOfMemoryError!");
            }
        }
        return bitmap;
    }

    /**
     * Returns a power of two. Example: 4000x3000 against a request of 1000x1000 halves once to
     * 2000x1500 (size 2), then 1000x750 drops below the request, so the result is 2. A
     * non-positive request, or an image already no larger in either dimension (including an
     * outWidth of -1 from a failed bounds read), gives 1.
     */
    private static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int size = 1;

        while (true) {
            if ((reqWidth <= 0) || (reqHeight <= 0)) {
                break;
            }
            if ((width <= reqWidth) || (height <= reqHeight)) {
                break;
            }
            width = width >> 1;
            height = height >> 1;
            // Stops before doubling size whenever halving would make either side smaller than
            // requested, so the decoded image stays at least as large as the request.
            if ((width < reqWidth) || (height < reqHeight)) {
                break;
            }
            size = size << 1;
        }
        return size;
    }


    /**
     * 加载本地图片并压缩后生成临时文件
     *
     * @param Picfile
     * @return 临时文件路径
     */
    public static String compressImageFile(String Picfile, int screenWidth, int screenHeight) {

        // isEmpty also treats a whitespace-only path as empty, so such input returns null.
        if (StringUtils.isEmpty(Picfile)) {
            return null;
        }
        Bitmap bitmap;
        int quality;
        // Default result: if decoding fails, the write returns null, or an exception is caught,
        // the caller gets its own path back.
        String returnPath = Picfile;
        try {
            bitmap = decodeBitmap(Picfile);
            if (bitmap != null) {
                // Initial capacity is four bytes per pixel. For example, 1000x800 reserves
                // 3,200,000 bytes.
                int size = bitmap.getWidth() * bitmap.getHeight() * 4;
                ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
                bitmap.compress(CompressFormat.JPEG, 100, baos);
                try {
                    quality = 90;
                    while (true) {
                        // Integer division: 102,399 bytes gives 99 and is accepted, while 103,424
                        // gives 101 and is recompressed.
                        if (baos.toByteArray().length / 1024 > 100) { // 大于100Kb
                            baos.reset(); // 重置baos即清空baos
                            bitmap.compress(CompressFormat.JPEG, quality, baos);
                            // 这里压缩options％，把压缩后的数据存放到baos中
                            quality -= 10;
                            // Quality runs 90, 80, ..., 10. After encoding at 10 it reaches 0 and
                            // the loop ends, even if the data is still over the limit.
                            if (quality == 0) {
                                // 防止死循环
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // Recycled only after the last compress, because every loop pass re-encodes
                    // from this bitmap.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // 处理后的图片放到默认的临时文件夹内
                    File f = FileUtils.writeBytes(baos.toByteArray(), FileUtils.getTempDirPath() + "/"
                            + new File(Picfile).getName());
                    if (f != null) {
                        returnPath = f.getPath();
                    }

                    baos.flush();
                } catch (Exception e) {
                    Logger.warning("ImageUtil", "uploadImage:" + e.toString());
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.error("ImageUtil", "compressBitmapPicWithFile OOM !");
        }
        return returnPath;

    }


    // dp转化为px
    public static int dpToPx(float f) {
        // Uses the system density and rounds half up. At density 2.625, 100f gives 262.5 + 0.5,
        // which truncates to 263.
        return (int) (Resources.getSystem().getDisplayMetrics().density * f + 0.5f);
    }

    /**
     * 加载本地图片并压缩后生成临时文件
     * @param imageUrl
     * @return 临时文件路径
     */

    public static DownloadItem compressImageToModel(String imageUrl, int screenWidth, int screenHeight) {

        // Differs from compressImageFile in three ways: it decodes scaled to the screen size, its
        // limit is 70 KB, and it returns a DownloadItem in place of a bare path.
        if (StringUtils.isEmpty(imageUrl)) {
            return null;
        }
        Bitmap bitmap;
        int quality;
        DownloadItem downloadItem = new DownloadItem();
        String returnPath = imageUrl;
        try {
            // The screen size is the requested size, so calculateSampleSize halves a large photo
            // until either side would drop below it.
            bitmap = decodeScaledBitmap(imageUrl, screenWidth, screenHeight);


            if (bitmap != null) {
                // Stores the height/width ratio as text in the path field. A 1080x1920 bitmap
                // gives "1.7777777777777777".
                downloadItem.setPath(String.valueOf((double)bitmap.getHeight()/bitmap.getWidth()));
                int size = bitmap.getWidth() * bitmap.getHeight() * 4;
                ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
                bitmap.compress(CompressFormat.JPEG, 100, baos);
                try {
                    quality = 90;
                    while (true) {
                        // 71,679 bytes divides to 69 and is accepted, while 72,704 divides to 71
                        // and is recompressed.
                        if (baos.toByteArray().length / 1024 > 70) { // 大于70Kb
                            baos.reset(); // 重置baos即清空baos
                            bitmap.compress(CompressFormat.JPEG, quality, baos);
                            // 这里压缩options％，把压缩后的数据存放到baos中
                            quality -= 10;
                            if (quality == 0) {
                                // 防止死循环
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // 处理后的图片放到默认的临时文件夹内
                    File f = FileUtils.writeBytes(baos.toByteArray(), FileUtils.getTempDirPath() + "/"
                            + new File(imageUrl).getName());
                    if (f != null) {
                        returnPath = f.getPath();
                    }

                    baos.flush();
                } catch (Exception e) {
                    Logger.warning("ImageUtil", "uploadImage:" + e.toString());
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.error("ImageUtil", "compressBitmapPicWithFile OOM !");
        }
        // Set on every non-empty input: to the temp file path on success, otherwise to imageUrl.
        // The ratio is set only when a bitmap was decoded.
        downloadItem.setUrl(returnPath);
        return downloadItem;

    }


}
