/*
 * Thin static wrappers over the platform rendering calls used for a blur effect: creating a
 * HardwareRenderer and a RenderNode, drawing a frame request, and wrapping a HardwareBuffer as a
 * Bitmap. prepare and reset do nothing. All the wrapped platform APIs require API 29 or higher, so
 * callers must check the level first.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.view.View;

public abstract class HardwareRenderUtils {
    public static void applyTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static HardwareRenderer createHardwareRenderer() {
        return new HardwareRenderer();
    }

    public static RenderNode createRenderNode() {
        return new RenderNode("BlurEffect");
    }

    public static void prepare() {
    }

    public static void reset() {
    }

    public static void syncAndDraw(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        frameRenderRequest.syncAndDraw();
    }

    public static HardwareRenderer.FrameRenderRequest waitForPresent(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        // Returns the same request object, so the call can be chained straight into syncAndDraw.
        return frameRenderRequest.setWaitForPresent(true);
    }

    public static Bitmap toBitmap(HardwareBuffer hardwareBuffer) {
        return Bitmap.wrapHardwareBuffer(hardwareBuffer, null);
    }
}
