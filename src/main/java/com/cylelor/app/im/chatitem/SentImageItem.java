/*
 * Chat row for a sent image message. bind loads the message's local image file into a drawee and,
 * once the image has loaded, resizes the view to at most half the screen width. A tap gathers all
 * images of the same session, or of the same category when the message has one, and opens
 * ImagePreviewActivity on the tapped image.
 */
package com.cylelor.app.im.chatitem;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.adapter.ChatAdapter;
import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SentImageItem extends BaseChatItem {

    private SimpleDraweeView imageView;

    public SentImageItem(final ViewGroup viewGroup, final ChatAdapter adapter, int position) {
        super(viewGroup, adapter, position);
    }

    @Override
    protected void initView(final View itemView) {
        super.initView(itemView);
        this.imageView = (SimpleDraweeView) itemView.findViewById(ImResources.IdRes.ci_iv_content);
        this.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.imageView.setOnClickListener(new ImageViewClickListener());
    }

    @Override
    public void bind(int position, Message bean) {
        super.bind(position, bean);
        Message.Content content = bean.getContent();

        String path = content.getLocalPath();
        String imagePath = null;

        // Only an existing local file is shown. Otherwise imagePath stays null and the default
        // picture is requested.
        File localFile = new File(path);
        if (localFile.exists()) {
            imagePath = "file://" + path;

        }
        // The view's tag holds the path it last loaded, so rebinding a recycled row to the same
        // image skips a reload. A null path leaves the tag null, so such rows reload on every
        // bind.
        String uri = (String) this.imageView.getTag();

        boolean needsReload = (uri == null || !uri.equals(imagePath));
        if (needsReload) {
            final com.facebook.imagepipeline.request.ImageRequest request;
            if (!TextUtils.isEmpty(imagePath)) {
                request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath)).setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).setAutoRotateEnabled(true).build();

            } else {
                // The SMALL cache choice keeps these chat-sized images in the pipeline's
                // small-image disk cache.
                request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(ImResources.DrawableRes.defaultpic).setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).setAutoRotateEnabled(true).build();
            }

            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(this.imageView.getController()).setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);

                    // Caps the width at half the screen and keeps the aspect ratio. For example,
                    // on a 1080 px screen a 1080x720 image becomes 540x360, while a 400x300 image
                    // keeps its own size.
                    int maxWidth = getDisplayMetrics().widthPixels * 50 / 100;

                    int imageWidth = imageInfo.getWidth();
                    int imageHight = imageInfo.getHeight();

                    int width;
                    int hight;

                    if (maxWidth < imageWidth) {
                        width = maxWidth;
                        hight = maxWidth * imageHight / imageWidth;

                    } else {
                        width = imageWidth;
                        hight = imageHight;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) SentImageItem.this.imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = hight;
                    SentImageItem.this.imageView.setLayoutParams(layoutParams);
                }
            }).build();
            this.imageView.setController(controller);

            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(this.getContext().getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();

            this.imageView.setHierarchy(hierarchy);
            // Recorded only after a reload so the check above compares against what the view now
            // shows.
            this.imageView.setTag(imagePath);
        }
    }

    class ImageViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Message bean = SentImageItem.this.getMessage();

            if (bean != null) {
                List<ImagePreview> messages;
                // An empty category id means an ordinary session, so the images come from the
                // session. Otherwise they come from the category.
                if (TextUtils.isEmpty(bean.getCategoryId())) {
                    MessageDatabase db = MessageDatabase.getInstance();
                    messages = db.getSessionImages(bean.getUserId(), bean.getSessionId());
                } else {
                    MessageDatabase db = MessageDatabase.getInstance();
                    messages = db.getCategoryImages(bean.getCategoryId(), bean.getClientId());
                }
                if (messages != null && messages.size() > 0) {
                    int position = 0;

                    int size = messages.size();

                    // Finds this message in the list by message id. If it is not found, or the id
                    // is null, the gallery opens at index 0.
                    for (int i = 0; i < size; i++) {
                        ImagePreview message = messages.get(i);

                        if (bean.getMsgId() != null && bean.getMsgId().equals(message.getId())) {
                            position = i;
                            break;
                        }

                    }

                    Intent intent = new Intent();

                    intent.setClass(v.getContext(), ImagePreviewActivity.class);

                    // These two extras are read by ImagePreviewActivity.onCreate as the page list
                    // and the start index.
                    intent.putExtra("data", (ArrayList<? extends Parcelable>) messages);

                    intent.putExtra("position", position);

                    v.getContext().startActivity(intent);
                }
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return ImResources.LayoutRes.chat_item_sent_image;
    }

}
