package com.mivorio.dev649829.app696300;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1000×1000 photo decodes to about 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
