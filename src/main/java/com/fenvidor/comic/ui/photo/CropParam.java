package com.fenvidor.comic.ui.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop settings that LaunchAlbum and LaunchCamera carry to their pages, and the crop itself:
 * the largest centred area of the wanted aspect is cut out and scaled to the output size.
 */
public class CropParam implements ICrop, Parcelable {

    boolean needCrop;
    int cropMode;
    int aspectX = 1;
    int aspectY = 1;
    int outputSize;

    public CropParam() {
    }

    protected CropParam(Parcel in) {
        needCrop = in.readByte() != 0;
        cropMode = in.readInt();
        aspectX = in.readInt();
        aspectY = in.readInt();
        outputSize = in.readInt();
    }

    public CropParam setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public CropParam setCropMode(int cropMode) {
        this.cropMode = cropMode;
        return this;
    }

    public CropParam setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public CropParam setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public CropParam setOutputSize(int outputSize) {
        this.outputSize = outputSize;
        return this;
    }

    @Override
    public boolean needCrop() {
        return needCrop;
    }

    @Override
    public int cropMode() {
        return cropMode;
    }

    @Override
    public int aspectX() {
        return aspectX;
    }

    @Override
    public int aspectY() {
        return aspectY;
    }

    @Override
    public int outputSize() {
        return outputSize;
    }

    /**
     * Crops the image at srcPath as set up here and writes the result as a new JPEG (PNG for the
     * circle, which needs transparency) in the app's cache. Returns the new file's path, or the
     * source path unchanged when no crop is wanted; null when the image can't be read or written.
     */
    public String crop(Context context, String srcPath) {
        if (!needCrop) {
            return srcPath;
        }
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return null;
        }
        int ax = aspectX > 0 ? aspectX : 1;
        int ay = aspectY > 0 ? aspectY : 1;
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * ay / ax;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ax / ay;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        int outWidth = cropWidth;
        int outHeight = cropHeight;
        int longer = Math.max(cropWidth, cropHeight);
        if (outputSize > 0 && longer > 0) {
            outWidth = Math.max(1, cropWidth * outputSize / longer);
            outHeight = Math.max(1, cropHeight * outputSize / longer);
        }
        boolean circle = cropMode == MODE_CIRCLE;
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect src = new Rect(left, top, left + cropWidth, top + cropHeight);
        RectF dst = new RectF(0, 0, outWidth, outHeight);
        if (circle) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, src, dst, paint);
        source.recycle();

        File dir = new File(context.getCacheDir(), "crop");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            result.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            result.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (needCrop ? 1 : 0));
        dest.writeInt(cropMode);
        dest.writeInt(aspectX);
        dest.writeInt(aspectY);
        dest.writeInt(outputSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropParam> CREATOR = new Creator<CropParam>() {
        @Override
        public CropParam createFromParcel(Parcel in) {
            return new CropParam(in);
        }

        @Override
        public CropParam[] newArray(int size) {
            return new CropParam[size];
        }
    };
}
