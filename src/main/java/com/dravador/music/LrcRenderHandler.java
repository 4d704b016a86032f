/*
 * A Handler that holds an LrcRenderView; handleMessage ignores every message it receives.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class LrcRenderHandler extends Handler {
    private LrcRenderView view;

    LrcRenderHandler(LrcRenderView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
