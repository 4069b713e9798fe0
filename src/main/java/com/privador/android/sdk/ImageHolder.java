/*
 * Wraps a bitmap loaded synchronously from a JSON image object. fromJson returns null for any
 * element that is not an object. A holder whose bitmap stayed null means no entry could be loaded.
 */
package com.privador.android.sdk;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutionException;

final class ImageHolder {
    private final Logger logger = new Logger(ImageHolder.class);
    private Bitmap bitmap;

    private ImageHolder() {
    }

    static ImageHolder fromJson(JsonElement element) {
        if (element.isJsonObject()) {
            ImageHolder holder = new ImageHolder();
            holder.loadBitmap(element.getAsJsonObject());
            return holder;
        } else {
            return null;
        }
    }

    /**
     * Tries extraHigh, then high, then medium, stopping at the first non-null bitmap and skipping
     * non-primitive entries. A thrown load exception is logged and ends the fallback chain, so
     * later entries are not tried.
     */
    private void loadBitmap(JsonObject json) {
        try {
            if (json.has("extraHigh") && json.get("extraHigh").isJsonPrimitive()) {
                bitmap = ImageLoader.load(json.get("extraHigh").getAsString());
            }
            if (bitmap == null && json.has("high") && json.get("high").isJsonPrimitive()) {
                bitmap = ImageLoader.load(json.get("high").getAsString());
            }
            if (bitmap == null && json.has("medium") && json.get("medium").isJsonPrimitive()) {
                bitmap =ImageLoader.load(json.get("medium").getAsString());
            }
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Can't get image", e);
        }
    }

 Bitmap getBitmap() {
        return bitmap;
    }
}
