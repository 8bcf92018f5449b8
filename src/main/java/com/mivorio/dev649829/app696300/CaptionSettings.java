/*
 * Resolves both caption colours once from resources via ContextCompat and keeps them as ints.
 * Being Serializable, an instance can be stored in a fragment's argument Bundle.
 */
package com.mivorio.dev649829.app696300;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

/**
 * How the viewer's captions look: the text colour and the colour of the panel behind them.
 */
public class CaptionSettings implements Serializable {
    final int textColor;
    final int backgroundColor;

    /**
     * Private, so instances come only from create(Context).
     */
    private CaptionSettings(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public static CaptionSettings create(Context context) {
        return new CaptionSettings(ContextCompat.getColor(context, R.color.caption_text),
                ContextCompat.getColor(context, R.color.caption_background));
    }
}
