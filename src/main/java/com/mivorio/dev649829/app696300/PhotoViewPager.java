/*
 * Adds only one package-visible field to ViewPager; both constructors pass straight through, and
 * the two-argument one is the one that layout inflation calls.
 */
package com.mivorio.dev649829.app696300;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. pendingSelection is a page waiting to be selected; the viewer clears it
 * when a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Integer pendingSelection = null;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
