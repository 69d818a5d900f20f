// Stand-in for Matisse (com.zhihu.matisse): the options of one pick. forResult hands the pick to the system's
// content picker (ACTION_GET_CONTENT with the chosen mime types, several items when more than one may be chosen);
// with capture on, the camera (ACTION_IMAGE_CAPTURE into a file shared through the CaptureStrategy's FileProvider)
// is offered beside it. Grid look options (countable, spanCount, thumbnailScale, preview, engine) are accepted but the
// system picker draws its own grid.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    /**
     * The separate image and video limits collapse into the larger one, unlike the library, which
     * counts each media type on its own.
     */
    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        this.maxSelectable = Math.max(1, Math.max(maxImageSelectable, maxVideoSelectable));
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;
        boolean images = false, videos = false;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
            if (type.toString().startsWith("image/")) images = true;
            else videos = true;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images && !videos ? "image/*" : videos && !images ? "video/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent launch = pick;
        File shot = null;
        if (capture && captureStrategy != null && images) {
            File file = captureFile(activity);
            Uri output = null;
            try {
                output = FileProvider.getUriForFile(activity, captureStrategy.authority, file);
            } catch (RuntimeException e) {
                // no FileProvider for this authority or folder: the pick goes without the camera
            }
            if (output != null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                launch = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                shot = file;
            }
        }
        Matisse.pending(activity, maxSelectable, shot);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) fragment.startActivityForResult(launch, requestCode);
        else activity.startActivityForResult(launch, requestCode);
    }

    private File captureFile(Context context) {
        File dir = captureStrategy.isPublic ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (dir == null) dir = new File(context.getCacheDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
    }
}
