/*
 * Shows a full-screen, swipeable gallery of chat images and lets the user save one to local
 * storage. onCreate reads the image list and start index from the intent extras "data" and
 * "position". It then builds one PreviewFragment page per image through PreviewPagerAdapter. Each
 * page loads its image with Fresco into a zoomable view. A single tap closes the activity, and a
 * long press calls back into the activity through ImageActionListener, which opens a bottom save
 * dialog. Saving downloads the remote image over HTTP, moves it to a new local path and records
 * that path in MessageDatabase.
 */
package com.cylelor.app.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.fresco.widget.ZoomableDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.listener.ImageActionListener;
import com.cylelor.app.im.util.ImLocalStore;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.handler.RawStreamHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePreviewActivity extends FragmentActivity implements ImageActionListener {

    private static final String TAG = ImagePreviewActivity.class.getSimpleName();

    /**
     * Builds a new PreviewFragment for each position from the activity's messages list, so the
     * list must be set before the adapter is attached in onCreate.
     */
    class PreviewPagerAdapter extends FragmentPagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return PreviewFragment.newInstance(ImagePreviewActivity.this.messages.get(position));
        }

        @Override
        public int getCount() {
            // The count is 0 when no list was passed, so getItem(position) is only reached with a
            // non-null list.
            return ImagePreviewActivity.this.messages != null ? ImagePreviewActivity.this.messages.size() : 0;
        }
    }

    /**
     * Picks the best source for a preview: an existing local file first, then the thumbnail path,
     * then the remote path, or null if the message is null or all three are empty.
     */
    public static String getImageUrl(ImagePreview message) {
        String picUrl;
        if (message == null) {
            picUrl = null;
        } else {
            picUrl = null;
            if (!TextUtils.isEmpty(message.getLocalPath())) {
                if (new File(message.getLocalPath()).exists()) {
                    picUrl = "file://" + message.getLocalPath();
                }
            }
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = message.getThumbnailLocalPath();
            }
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = message.getRemotePath();
            }
        }
        return picUrl;
    }

    /**
     * Holds one gallery page. The ImagePreview travels in the fragment arguments under
     * "imagePreview", so a fragment rebuilt by the framework through the no-argument constructor
     * still finds its message in onAttach.
     */
    public static class PreviewFragment extends Fragment {

        private ImageActionListener longPressListener;
        private ImagePreview message;

        private DisplayMetrics displayMetrics;

        public PreviewFragment() {
            super();
        }

        public static PreviewFragment newInstance(ImagePreview message) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("imagePreview", message);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The host activity must implement ImageActionListener or this cast throws.
            // ImagePreviewActivity does implement it.
            this.longPressListener = (ImageActionListener) this.getActivity();
            Bundle bundle = this.getArguments();
            this.message = bundle.getParcelable("imagePreview");
            // Kept so onCreateView can size the image view to the full screen in pixels.
            this.displayMetrics = this.getActivity().getResources().getDisplayMetrics();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout linearLayout = new LinearLayout(inflater.getContext());

            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.setGravity(Gravity.CENTER);

            ZoomableDraweeView savedView = new ZoomableDraweeView(inflater.getContext());

            savedView.setIsLongpressEnabled(true);

            com.facebook.fresco.widget.DefaultZoomableController zoomableController = com.facebook.fresco.widget.DefaultZoomableController.newInstance();

            zoomableController.setMinScaleFactor(1.5f);

            zoomableController.setMinScaleFactor(0.75f);

            savedView.setZoomableController(zoomableController);
            linearLayout.addView(savedView, new LinearLayout.LayoutParams(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels));

            savedView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            final String imageUrl = getImageUrl(this.message);

            // CENTER_INSIDE shrinks large images to fit the view without cropping and leaves
            // smaller ones at their natural size.
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(this.getResources()).setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE).build();
            savedView.setHierarchy(hierarchy);

            final com.facebook.imagepipeline.request.ImageRequest request;
            // With no usable URL, the page shows the default picture resource instead of loading
            // nothing.
            if (!TextUtils.isEmpty(imageUrl)) {
                request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).setAutoRotateEnabled(true).build();

            } else {
                request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(ImResources.DrawableRes.defaultpic).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).setAutoRotateEnabled(true).build();
            }

            com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(savedView.getController()).build();
            savedView.setController(controller);

            // The tap listener carries this page's message so a long press can hand it on to the
            // save dialog.
            savedView.setTapListener(new PreviewTapListener(savedView, message));
            return linearLayout;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        /**
         * Turns gestures on the zoomable view into page actions: single tap closes the gallery,
         * long press asks the host to offer saving.
         */
        class PreviewTapListener extends GestureDetector.SimpleOnGestureListener {
            private com.facebook.drawee.view.GenericDraweeView view;
            private ImagePreview message;

            public PreviewTapListener(com.facebook.drawee.view.GenericDraweeView view, ImagePreview message) {
                this.view = view;
                this.message = message;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                return super.onContextClick(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only when the tap is not the first half of a double
                // tap. It finishes the whole activity, not just this page.
                PreviewFragment.this.getActivity().finish();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (PreviewFragment.this.longPressListener != null) {
                    PreviewFragment.this.longPressListener.onImagePreviewAction(view, message);
                }
            }
        }
    }

    private ImageView backButton;
    private ViewPager viewPager;
    private ArrayList<ImagePreview> messages;
    private int currentIndex;
    private int totalCount;
    private PagerAdapter pagerAdapter;
    /**
     * Created on the first long press and reused afterwards; only its message is swapped.
     */
    private SaveImageDialog saveDialog;
    private TextView positionText;

    /**
     * Has three outcomes. If the local file already exists, it reports the image as saved. If a
     * download is already running, it reports that. Otherwise it downloads the remote path into a
     * newly allocated image path.
     */
    private synchronized void saveImage(final ImagePreview message) {
        boolean isExists = !TextUtils.isEmpty(message.getLocalPath()) && new File(message.getLocalPath()).exists();
        if (isExists) {
            Toast.makeText(ImagePreviewActivity.this, ImResources.StringRes.pictureHasBeenSaved, Toast.LENGTH_SHORT).show();

        } else if (ImagePreview.DownloadStatus.downloading == message.getDownloadStatus()) {
            Toast.makeText(this, ImResources.StringRes.downloading, Toast.LENGTH_SHORT).show();

        } else {
            // The destination path is chosen before the request starts. The handler receives a
            // separate downloaded file and moves it here.
            final String path = ImLocalStore.newImagePath();
            HttpRequest request = new HttpRequest.HttpRequestBuilder().setUrl(message.getRemotePath()).setBody("").setHeaders((HashMap) null).setMethod(HttpConstants.HttpMethod.GET).setResponseType(HttpRequest.ResponseType.MAP).setParams((HashMap) null).build();

            new RepoBuilder.Builder().setProtocol(ProtocolType.HTTP).setHandler(new RawStreamHandler() {
                protected void saveDownloaded(String file) {
                    File from, to;
                    from = new File(file);
                    to = new File(path);
                    // renameTo reports failure by returning false rather than throwing, so the
                    // message is marked failed and the user is told.
                    boolean isSuccess = from.renameTo(to);
                    if (isSuccess) {
                        message.setLocalPath(path);
                        // Storing the new path in the message and the database makes getImageUrl
                        // prefer this local file next time.
                        MessageDatabase.getInstance().updateLocalPath(message.getId(), path);
                        // Tells the media scanner about the new file so other apps can list it.
                        ImLocalStore.notifyMediaScanner(ImagePreviewActivity.this, path);
                        Toast.makeText(ImagePreviewActivity.this, ImResources.StringRes.save_success, Toast.LENGTH_SHORT).show();
                    } else {
                        message.setDownloadStatus(ImagePreview.DownloadStatus.failure);
                        Toast.makeText(ImagePreviewActivity.this, ImResources.StringRes.save_failure, Toast.LENGTH_SHORT).show();
                    }
                }

                public void onFailure(Exception ex) {
                    LogUtils.error(TAG, ex.getMessage(), ex);
                    message.setDownloadStatus(ImagePreview.DownloadStatus.failure);
                    Toast.makeText(ImagePreviewActivity.this, ImResources.StringRes.save_failure, Toast.LENGTH_SHORT).show();
                }

                protected void onSuccess(Object data) {
                    saveDownloaded((String) data);
                }

                // Marking the message as downloading before the request runs makes a repeated save
                // on it hit the "downloading" branch instead of starting a second download.
                public void preExecute() {
                    super.preExecute();
                    message.setDownloadStatus(ImagePreview.DownloadStatus.downloading);
                }
            }).setRequest(request).execute();
        }
    }

    /**
     * Called by a PreviewFragment on long press. A null message does nothing. Otherwise the shared
     * dialog is pointed at this message and shown.
     */
    @Override
    public void onImagePreviewAction(com.facebook.drawee.view.GenericDraweeView view, ImagePreview message) {
        if (message != null) {
            if (this.saveDialog == null) {
                this.saveDialog = new SaveImageDialog(this);
                // Zero dim overrides the 0.3 that setupWindow sets, so the gallery stays undimmed
                // behind the dialog.
                this.saveDialog.setDimAmount(0.0f);
            }
            this.saveDialog.setMessage(message);
            this.saveDialog.show();
        }
    }

    /**
     * Bottom-anchored, full-width dialog with save and cancel buttons. Save acts on the message
     * last given through setMessage.
     */
    class SaveImageDialog extends Dialog {

        private Button saveButton;

        private Button cancelButton;

        private ImagePreview message;

        /**
         * Field initializers run after the Dialog constructor and before initView, so the metrics
         * are ready when the window is set up.
         */
        private DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        public SaveImageDialog(Context context) {
            super(context);
            this.initView();
        }

        /**
         * Called from initView before setContentView, because a window feature must be requested
         * before content is added.
         */
        protected void setupWindow() {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = this.getWindow().getAttributes();

            params.width = this.displayMetrics.widthPixels;

            params.dimAmount = 0.3f;

            params.gravity = Gravity.BOTTOM;

            params.windowAnimations = ImResources.StyleRes.customDialogThemeAnimation;

            this.getWindow().setAttributes(params);

        }

        public void setDimAmount(float dim) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.dimAmount = dim;
            this.getWindow().setAttributes(params);
        }

        public void setMessage(ImagePreview message) {
            this.message = message;
        }

        protected void initView() {
            this.setupWindow();

            View v = View.inflate(this.getContext(), ImResources.LayoutRes.dialog_save, null);

            this.saveButton = (Button) v.findViewById(ImResources.IdRes.ds_btn_save);

            this.cancelButton = (Button) v.findViewById(ImResources.IdRes.ds_btn_cancel);

            // The dialog is dismissed first, then saveImage runs for the message set most
            // recently.
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveImageDialog.this.dismiss();
                    ImagePreviewActivity.this.saveImage(SaveImageDialog.this.message);
                }
            });

            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveImageDialog.this.dismiss();
                }
            });

            this.setContentView(v, new ViewGroup.LayoutParams(this.displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, for the same window-feature reason as in the dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(ImResources.LayoutRes.activity_image_preview);

        this.backButton = (ImageView) this.findViewById(ImResources.IdRes.at_back);

        this.viewPager = (ViewPager) this.findViewById(ImResources.IdRes.viewPager);

        this.positionText = (TextView) this.findViewById(ImResources.IdRes.aip_tv_position);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.this.finish();
            }
        });

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ImagePreviewActivity.this.currentIndex = position;

                // Shows a 1-based position; for example, index 2 of 10 images reads "3/10".
                ImagePreviewActivity.this.positionText.setText((position + 1) + "/" + ImagePreviewActivity.this.totalCount);

                if (ImagePreviewActivity.this.messages != null && !ImagePreviewActivity.this.messages.isEmpty()) {
                    ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();

                    String url = null;
                    // Evicts from memory every image outside the pages near the current one. At
                    // position 5 of 10, indices 0 to 2 and 7 to 9 are passed, and 3 to 6 are left
                    // alone.
                    for (int i = 0; i < position - 2; i++) {
                        url = getImageUrl(ImagePreviewActivity.this.messages.get(i));
                        if (!TextUtils.isEmpty(url)) {
                            imagePipeline.evictFromMemoryCache(Uri.parse(url));
                        }
                    }

                    for (int i = position + 2, size = ImagePreviewActivity.this.messages.size(); i < size; i++) {
                        url = getImageUrl(ImagePreviewActivity.this.messages.get(i));
                        if (!TextUtils.isEmpty(url)) {
                            imagePipeline.evictFromMemoryCache(Uri.parse(url));
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Intent intent = this.getIntent();

        // Filled by SentImageItem's click listener, which puts the image list under "data" and the
        // tapped index under "position".
        this.messages = intent.getParcelableArrayListExtra("data");

        this.currentIndex = intent.getIntExtra("position", 0);

        this.totalCount = this.messages != null ? this.messages.size() : 0;

        this.pagerAdapter = new PreviewPagerAdapter(this.getSupportFragmentManager());

        this.viewPager.setAdapter(this.pagerAdapter);

        // Set after the adapter so the pager opens on the tapped image instead of the first one.
        this.viewPager.setCurrentItem(this.currentIndex);

        // Labels the initial page, for example index 0 of 4 shows "1/4".
        this.positionText.setText((this.currentIndex + 1) + "/" + this.totalCount);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every memory cache of the Fresco pipeline, not only the images this screen
        // loaded.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }
}
