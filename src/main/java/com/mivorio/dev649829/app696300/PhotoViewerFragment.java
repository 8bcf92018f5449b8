/*
 * Builds each page only from its argument Bundle, so a page the system recreates shows the same
 * content. newInstance fills the Bundle, onCreateView reads it to load the photo with Glide and
 * colour the text, and setCaptionsVisible writes the current caption state back into it.
 * captionPanel is the only view reference kept: it is set in onCreateView and cleared in
 * onDestroyView.
 */
package com.mivorio.dev649829.app696300;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: a photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final String ARG_CAPTION_SETTINGS = "captionSettings";

    private View captionPanel = null;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, CaptionSettings captionSettings) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(ARG_CAPTION_SETTINGS, captionSettings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH)).into(photo);
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);

        CaptionSettings settings = (CaptionSettings) args.getSerializable(ARG_CAPTION_SETTINGS);
        TextView title = view.findViewById(R.id.title);
        title.setText(args.getString(ARG_TITLE));
        title.setTextColor(settings.textColor);
        TextView caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(ARG_CAPTION));
        caption.setTextColor(settings.textColor);

        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundColor(settings.backgroundColor);
        // No animation on first display, so a hidden caption is never seen fading out.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setCaptionsVisible only stores the state and touches no
        // destroyed view.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. The state is kept in the
     * arguments, so a view made later, or after the page is restored, starts with it.
     */
    public void setCaptionsVisible(final boolean visible, boolean animate) {
        // Written before the null check, so the state is kept even when no view exists yet.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        // Stops a fade still in progress, whose end action could otherwise apply an old visibility
        // after this call.
        panel.animate().cancel();
        if (animate) {
            // Made visible first, even when hiding, so the fade-out can be seen; GONE follows only
            // in the end action, once alpha reaches 0.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
