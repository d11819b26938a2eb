// Stand-in for the cocos2d-x engine's GL surface: a plain focusable surface; with no renderer or touch handling
// rebuilt, the multi-touch setting changes nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
    }
}
