package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.utils.ImageUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

/**
 * Image row (types 3, 38): the image file on disk (named by ImageUtils from the attachment's fname
 * and the message's stime) and the text as its caption. No meta is read.
 */
public class MessagesImageViewHolder extends MessagesBaseViewHolder {

    private DisplayImageOptions options;
    private MessagesItemClickListener itemClickListener;
    ImageView imageView;
    private TextView textView;

    public MessagesImageViewHolder(View itemView, boolean isLeft, DisplayImageOptions options, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft);
        this.options = options;
        this.itemClickListener = itemClickListener;
        imageView = itemView.findViewById(R.id.siq_msg_image);
        textView = itemView.findViewById(R.id.siq_msg_text);
    }

    public void render(SalesIQChat chat, final SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        setText(textView, message.getText());
        imageView.setImageDrawable(null);
        String uri = getImageUri(message);
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
        // Only an image sent as a file (an attachment) has a preview.
        imageView.setOnClickListener(message.getAttachmentInfo() == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onImageClick(message);
            }
        });
    }

    /**
     * The image to show, or null: here the file on disk, when it is there.
     */
    String getImageUri(SalesIQMessage message) {
        SalesIQMessage.Attachment attachment = message.getAttachmentInfo();
        if (attachment == null) {
            return null;
        }
        File file = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachment.getfName(), message.getStime()));
        return file.exists() ? LiveChatUtil.getFilePathForImageloader(file) : null;
    }
}
