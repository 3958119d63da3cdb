/*
 * Base class for the picture-taking steps. Subclasses supply only texts, the upload type, the step
 * number, the gallery rule, and how to read and write their path in the shared OpenAccountInfo. A
 * picture goes from the camera or gallery result into a private file, and setImagePath records its
 * path in OpenAccountInfo. The preview reads that path back, and upload sends the file. The
 * fragment stays registered on the EventBus from onCreate to onDestroy, so an IdCardEvent can
 * clear the picture at any time.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.kh.config.KhPreferences;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;
import com.jalvirex.mobile.account.open.event.IdCardEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;
import com.jalvirex.mobile.account.open.util.ImagePathChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * A step that takes one picture (camera, or the gallery where the preferences allow it), keeps it
 * as a local file recorded in the activity's OpenAccountInfo and uploads it as picType.
 */
public abstract class ImageStepFragment extends BaseFragment {

    /**
     * The request codes tell the two activity results apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private ImageView preview;

    protected abstract String getPageTitle();

    protected abstract String getHint();

    protected abstract String getPicType();

    protected abstract int getStep();

    protected abstract boolean canSelectPhoto(KhPreferences preferences);

    protected abstract String getImagePath(OpenAccountInfo info);

    protected abstract void setImagePath(OpenAccountInfo info, String path);

    /**
     * The step named after a successful upload when the answer names none.
     */
    protected String getNextStep() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so events reach the fragment even while its
        // view is gone. That is why preview is null-checked wherever an event or result touches
        // it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage(getHint());
        preview = new ImageView(getContext());
        preview.setAdjustViewBounds(true);
        // adjustViewBounds lets the 200dp preview keep the picture's aspect ratio.
        page.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(200)));
        addButton(page, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output file, the camera app returns only a small bitmap in the "data"
                // extra, and onActivityResult saves that bitmap.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        // Preferences are read each time the view is built, so the gallery button follows the
        // current setting.
        if (canSelectPhoto(KhPreferencesStore.loadPreferences(getContext()))) {
            addButton(page, "从相册选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY);
                }
            });
        }
        addButton(page, isRejected() ? "重新提交" : "上传并下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Shows a picture already on record, for example after coming back to this step. Nothing
        // is shown if the path fails ImagePathChecker.
        showImage(getImagePath(getInfo()));
        // The view returned is the page's parent, not the page itself.
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getPageTitle());
        setStepIndex(getStep());
    }

    protected OpenAccountInfo getInfo() {
        // Requires the host to be OpenAccountActivity. The info object is created on first use and
        // then shared by every step that reads it.
        OpenAccountActivity activity = (OpenAccountActivity) getActivity();
        if (activity.getOpenAccountInfo() == null) {
            activity.setOpenAccountInfo(new OpenAccountInfo());
        }
        return activity.getOpenAccountInfo();
    }

    /**
     * Another page asks for the picture again: the one taken is dropped.
     */
    public void onEvent(IdCardEvent event) {
        String path = getImagePath(getInfo());
        if (!TextUtils.isEmpty(path)) {
            // The file is deleted before the path is cleared, because afterwards nothing would
            // point to it.
            new File(path).delete();
        }
        setImagePath(getInfo(), null);
        if (preview != null) {
            preview.setImageDrawable(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results leave the current picture untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Uses one fixed file per upload type, for example "kh_idfront.jpg" in the app's files
        // directory, so a retake overwrites the earlier picture.
        File file = new File(getContext().getFilesDir(), "kh_" + getPicType() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90 of 100. The stream is closed in finally even if compress
                    // throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                // Copies the chosen item's bytes as they are, without re-encoding them.
                copy(getContext().getContentResolver().openInputStream(data.getData()), file);
            } else {
                return;
            }
        } catch (IOException e) {
            showToast("保存照片失败");
            return;
        }
        // Reached only after a file was written without an IOException.
        setImagePath(getInfo(), file.getAbsolutePath());
        showImage(file.getAbsolutePath());
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop. Both streams are
            // closed in finally.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void showImage(String path) {
        if (preview != null && ImagePathChecker.isValidPath(path)) {
            preview.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * Sends the picture as a multipart part "file" with its picType to upload/image.
     */
    private void upload() {
        String path = getImagePath(getInfo());
        // Checks the recorded path rather than the preview, so a picture cleared by an IdCardEvent
        // has to be taken again before it can be uploaded.
        if (!ImagePathChecker.isValidPath(path)) {
            showToast("请先拍摄照片");
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("picType", getPicType());
        values.put("file", new File(path));
        // StepRequest supplies the url, path, headers and params, and the builder sends them as a
        // POST with a file body.
        StepRequest request = new StepRequest(getContext(), "upload/image", values);
        HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder()
                .url(request.getUrl())
                .path(request.getPath())
                .headers(request.getHeaders())
                .method(com.cylelor.utilities.repo.constant.HttpConstants.HttpMethod.POST)
                .bodyType(HttpRequest.BodyType.FILE)
                .params(request.getParams())
                .build();
        // A page opened to retake the picture returns to the step that asked for it.
        String previous = getArguments() == null ? null : getArguments().getString("previousStep");
        // With no previousStep argument, the flow goes on to getNextStep, for example "idCardBack"
        // after the portrait side, or null in this base class.
        if (TextUtils.isEmpty(previous)) {
            submitStep(httpRequest, getNextStep(), false);
        } else {
            submitStep(httpRequest, previous, true);
        }
    }
}
