/*
 * Builds one viewer page from its arguments Bundle. newInstance stores the photo path, title,
 * caption and caption visibility there and hands the loader in through a field. onCreateView
 * inflates the page, fills the texts and applies the stored visibility. It then shows the photo
 * from the loader's cache, or leaves the ImageView tagged with its path so the ImageTarget can
 * fill it when the asynchronous load ends. setCaptionsVisible writes each choice back into the
 * arguments, so a page rebuilt from them starts the same way.
 */
package com.mivorio.dev680484.app796669;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String PHOTO_PATH = "photoPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";
    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // captionView is set just before this call, so the stored choice reaches the view at once,
        // with no fade on first display.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A fragment that the fragment manager recreated has no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(inflater.getContext());
        }
        String path = args.getString(PHOTO_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load so an ImageTarget that finishes later can check that the
        // view still waits for this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageTarget(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit starts no load, so the tag is cleared to mark the view as filled.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /** Hides or shows the caption, faded when animate is true; the choice is kept in the arguments. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The arguments are updated even when no view exists yet, with captionView null, so the
        // next onCreateView applies the choice.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Showing fades alpha from 0 to 1, and hiding fades it from 1 to 0, each over 300
                // ms.
                Animation fade = new AlphaAnimation(visible ? 0F : 1F, visible ? 1F : 0F);
                fade.setDuration(300);
                captionView.startAnimation(fade);
            }
        }
    }
}
