package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Image widget (types 8, 39), in the image row's way: the image at the address in meta
 * input_card.image, loaded with the image loader's default options, and the text.
 */
public class MessagesWidgetImageViewHolder extends MessagesImageViewHolder {

    public MessagesWidgetImageViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, null, itemClickListener);
    }

    @Override
    String getImageUri(SalesIQMessage message) {
        Object image = getMetaValue(message, "image");
        return image == null ? null : image.toString();
    }

    /**
     * Stops a load still running for this row and lets go of its image.
     */
    public void recycle() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
        imageView.setImageDrawable(null);
    }
}
