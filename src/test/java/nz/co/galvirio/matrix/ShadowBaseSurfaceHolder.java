package nz.co.galvirio.matrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for Android's window surface, the one part of the host that Robolectric lacks: once
 * the host has made the surface, lockCanvas draws onto a bitmap of its size, and each
 * unlockCanvasAndPost counts a posted frame. Before that lockCanvas gives null, as on a device.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
    Bitmap frame;
    int framesPosted;

    static ShadowBaseSurfaceHolder of(SurfaceHolder holder) {
        return Shadow.extract(holder);
    }

    void create(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected Canvas lockCanvas() {
        return frame == null ? null : new Canvas(frame);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        framesPosted++;
    }
}
