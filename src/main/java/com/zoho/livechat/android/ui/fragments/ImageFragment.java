/*
 * Shows one chat image attachment full screen in a zoomable view, with a bottom bar giving the
 * sender and when it was sent. newInstance stores the message id in the arguments, onCreate reads
 * it back and builds the image loader options, and onCreateView looks up the message row, fills
 * the bar and loads the file from disk. Whether the bar shows is kept in a static flag that every
 * instance shares, so toggling it on one page decides how other pages show their bar when they are
 * next created or become visible. getDateDiff, getFormattedDate, getTime and getDayOfWeek turn the
 * send time into the bar's label.
 */
package com.zoho.livechat.android.ui.fragments;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.ui.customviews.ZoomableImageView;
import com.zoho.livechat.android.utils.ImageUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageFragment extends Fragment {
	/**
	 * Built in onCreate: caches in memory and on disk, applies EXIF orientation, and decodes as
	 * RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions displayImageOptions;


    /**
     * The framework recreates fragments through a public no-argument constructor, so the message
     * id has to travel in the arguments bundle set by newInstance.
     */
    public ImageFragment() {

    }    

    /**
     * Stays null until onCreate copies it from the arguments.
     */
    public String messageId=null;
    /**
     * Static, so one value is shared by every ImageFragment, and it outlives any single page.
     */
    public static boolean isbottomvisible;
	/**
	 * Null until onCreateView runs; setBottomVisible uses it without a check, so it must only be
	 * called after the view exists.
	 */
	private View imagezoombottom;
	
	/**
	 * The id goes under the key "id", the same key onCreate reads, and because it lives in the
	 * arguments it is restored when the fragment is recreated.
	 */
	public static ImageFragment newInstance(String messageId) {
		ImageFragment f = new ImageFragment();

		Bundle args = new Bundle();
		args.putString("id", messageId);

		f.setArguments(args);

		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageId = getArguments().getString("id");
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The image is added before the bar, so the bar is drawn on top of the image.
		FrameLayout v = new FrameLayout(getActivity());
		v.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Inflated with no parent, so its root layout params are ignored. bottomBarParams below
        // supplies the size and position.
        imagezoombottom = inflater.inflate(R.layout.siq_image_preview_bottom, null);

		TextView imagesender = (TextView) imagezoombottom.findViewById(R.id.siq_imagesender);
		imagesender.setTypeface(DeviceConfig.getRegularFont());
		TextView imageinfotime = (TextView) imagezoombottom.findViewById(R.id.siq_imagesenttime);
		imageinfotime.setTypeface(DeviceConfig.getRegularFont());

        if(isbottomvisible)
            imagezoombottom.setVisibility(View.VISIBLE);
        else
            imagezoombottom.setVisibility(View.GONE);

		// These defaults stand if no row matches or the lookup throws: empty file name, size 0,
		// send time 0, and both text views left unset.
		SalesIQMessage message = null;
		String fileName = "";
		long min = 0;
		long stime = 0;
        Cursor cursor = null;
        try {
            // String.valueOf turns a null id into the text "null", and sqlEscapeString quotes and
            // escapes the value before it is joined into the query.
            cursor = CursorUtility.INSTANCE.executeRawQuery("SELECT * FROM SIQ_MESSAGES WHERE _id = " + DatabaseUtils.sqlEscapeString(String.valueOf(messageId)));
            if (cursor.moveToNext()) {
                message = new SalesIQMessage(cursor);
                fileName = message.getAttachmentInfo().getfName();
                min = message.getAttachmentInfo().getSize();
                stime = message.getStime();

                // A sender starting with "$" is treated as the local user and shown with the "you"
                // string instead of the display name.
                if (message.getSender().startsWith("$")) {
                    imagesender.setText(getActivity().getResources().getString(R.string.livechat_messages_you));
                } else {
                    imagesender.setText(message.getDname());
                }
                // Joins the relative day and the clock time, giving for example "Yesterday, 04:15
                // PM".
                imageinfotime.setText(getDateDiff(message.getStime()) + ", " + getTime(message.getStime()));
            }
        } catch (Exception e) {
            // A failed lookup is only logged; the view is still built with the defaults above.
            LiveChatUtil.log(e);
        } finally {
            if(cursor != null) cursor.close();
        }

        ZoomableImageView image_preview = new ZoomableImageView(getActivity());

		image_preview.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		image_preview.setLayoutParams(imageParams);
		image_preview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        image_preview.resetIsCenter();

        v.addView(image_preview);

		// The bar is 50dp tall, converted to pixels for this device, spans the full width and sits
		// at the bottom.
		FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(50.0F));
        bottomBarParams.gravity = Gravity.BOTTOM;
        v.addView(imagezoombottom,bottomBarParams);

        if(!isHidden()){
	        // The file on disk is found from the attachment name together with the send time.
	        File file = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(fileName, stime));
	        // show the image only once the file on disk is at least the attachment's size
	        if (file.length() >= min) {
	            // If the lookup failed, min is 0, so this test also passes for a missing file,
	            // whose length reads as 0.
	            ImageLoader.getInstance().displayImage(LiveChatUtil.getFilePathForImageloader(file), image_preview, displayImageOptions);
	        }
		}

        return v;
	}
	
	/**
	 * A pager calls this when a page becomes visible or leaves view; either way the bar is set
	 * from the shared flag, so a page scrolled into view matches the state set on another page.
	 * The null check covers calls that come before onCreateView.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(imagezoombottom!=null) {
            if (isVisibleToUser) {
                if (isbottomvisible)
                    imagezoombottom.setVisibility(View.VISIBLE);
                else
                    imagezoombottom.setVisibility(View.GONE);

			} else {
                if (isbottomvisible)
                    imagezoombottom.setVisibility(View.VISIBLE);
                else
                    imagezoombottom.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Updates the shared flag and fades this page's bar in or out; getActivity must be non-null to
	 * load the animation.
	 */
	public void setBottomVisible(boolean visible) {
		isbottomvisible=visible;
		if(visible) {
			Animation fadein= AnimationUtils.loadAnimation(getActivity(), R.anim.siq_zoomscalein);
			imagezoombottom.setAnimation(fadein);
			imagezoombottom.setVisibility(View.VISIBLE);
		}
		else {
			Animation fadeout= AnimationUtils.loadAnimation(getActivity(), R.anim.siq_zoomscaleout);
			imagezoombottom.setAnimation(fadeout);
			imagezoombottom.setVisibility(View.GONE);
		}
	}

    /**
     * Same as setBottomVisible without the animation; any exception, such as the bar not existing
     * yet, is logged instead of thrown.
     */
    public void setBottomVisibleWithoutAnim(boolean visible) {
        try {
            isbottomvisible = visible;
            if (visible) {
                imagezoombottom.setVisibility(View.VISIBLE);
            } else {
                imagezoombottom.setVisibility(View.GONE);
            }
        }catch (Exception e){
            LiveChatUtil.log(e);
        }
    }
	 public String getTime(Long epochMillis)
	 {
		 // 12-hour clock with AM/PM in the default locale and time zone, so 16:05 becomes "04:05
		 // PM".
		 SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa"); 
		 return formatter.format(epochMillis);
	 }

	/**
	 * Drops the year when it matches the current year, giving month abbreviation and day, and
	 * otherwise adds a two-digit year.
	 */
	public String getFormattedDate(Long epochMillis){
		SimpleDateFormat nowYearFormat = new SimpleDateFormat("yyyy");
		// The formatted text is discarded; the call is made because it sets the formatter's
		// calendar to that instant, which getCalendar then reads the year from.
		nowYearFormat.format(System.currentTimeMillis());
		Calendar nowCalendar = nowYearFormat.getCalendar();
		int nowYear = nowCalendar.get(Calendar.YEAR);

		SimpleDateFormat dateYearFormat = new SimpleDateFormat("yyyy");
		dateYearFormat.format(epochMillis);
		Calendar dateCalendar = dateYearFormat.getCalendar();
		int dateTimeYear =dateCalendar.get(Calendar.YEAR);

		SimpleDateFormat updatedFormat;
		if(nowYear==dateTimeYear) {
			updatedFormat = new SimpleDateFormat("MMM dd");
		}else{
			updatedFormat = new SimpleDateFormat("MMM dd, yy");
		}
		return updatedFormat.format(epochMillis);
	}

	/**
	 * Builds the local midnights of today and the six days before, then checks from newest to
	 * oldest with a strict greater-than. A message at noon three days ago falls after that day's
	 * midnight and gets its weekday name. A time exactly at today's midnight falls through to
	 * "yesterday", anything at or before the sixth midnight gets a calendar date, and a future
	 * time reads as today.
	 */
	public String  getDateDiff(Long epochMillis)
	{
		Calendar today = clearTimes(Calendar.getInstance());

		Calendar yesterday = Calendar.getInstance();
		// Calendar.add carries across month and year boundaries, so one day before the first of
		// January lands on the last day of the previous year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		yesterday = clearTimes(yesterday);

		Calendar dayBeforeYesterday = Calendar.getInstance();
		dayBeforeYesterday.add(Calendar.DAY_OF_YEAR, -2);
		dayBeforeYesterday = clearTimes(dayBeforeYesterday);

		Calendar dayBeforeBeforeYesterday = Calendar.getInstance();
		dayBeforeBeforeYesterday.add(Calendar.DAY_OF_YEAR, -3);
		dayBeforeBeforeYesterday = clearTimes(dayBeforeBeforeYesterday);

		Calendar dayBeforeBeforeBeforeYesterday = Calendar.getInstance();
		dayBeforeBeforeBeforeYesterday.add(Calendar.DAY_OF_YEAR, -4);
		dayBeforeBeforeBeforeYesterday = clearTimes(dayBeforeBeforeBeforeYesterday);

		Calendar dayBeforeBeforeBeforeBeforeYesterday = Calendar.getInstance();
		dayBeforeBeforeBeforeBeforeYesterday.add(Calendar.DAY_OF_YEAR, -5);
		dayBeforeBeforeBeforeBeforeYesterday = clearTimes(dayBeforeBeforeBeforeBeforeYesterday);

		Calendar dayBeforeBeforeBeforeBeforeBeforeYesterday = Calendar.getInstance();
		dayBeforeBeforeBeforeBeforeBeforeYesterday.add(Calendar.DAY_OF_YEAR, -6);
		dayBeforeBeforeBeforeBeforeBeforeYesterday = clearTimes(dayBeforeBeforeBeforeBeforeBeforeYesterday);

		if (epochMillis > today.getTimeInMillis()) {
			return getResources().getString(
					R.string.livechat_day_today);
		} else if (epochMillis > yesterday.getTimeInMillis()) {
			return getResources().getString(
					R.string.livechat_day_yesterday);
		} else if (epochMillis > dayBeforeYesterday.getTimeInMillis()) {
			return getDayOfWeek(dayBeforeYesterday.get(Calendar.DAY_OF_WEEK));
		} else if (epochMillis > dayBeforeBeforeYesterday.getTimeInMillis()) {
			return getDayOfWeek(dayBeforeBeforeYesterday.get(Calendar.DAY_OF_WEEK));
		} else if (epochMillis > dayBeforeBeforeBeforeYesterday.getTimeInMillis()) {
			return getDayOfWeek(dayBeforeBeforeBeforeYesterday.get(Calendar.DAY_OF_WEEK));
		} else if (epochMillis > dayBeforeBeforeBeforeBeforeYesterday.getTimeInMillis()) {
			return getDayOfWeek(dayBeforeBeforeBeforeBeforeYesterday.get(Calendar.DAY_OF_WEEK));
		} else if (epochMillis > dayBeforeBeforeBeforeBeforeBeforeYesterday.getTimeInMillis()) {
			return getDayOfWeek(dayBeforeBeforeBeforeBeforeBeforeYesterday.get(Calendar.DAY_OF_WEEK));
		} else {
			return getFormattedDate(epochMillis);
		}

	}
	/**
	 * Maps Calendar.SUNDAY (1) through Calendar.SATURDAY (7) to localized names; any other value
	 * returns the literal "Unknown".
	 */
	private String getDayOfWeek(int day) {
		switch (day) {
			case 1:
				return getResources().getString(
						R.string.livechat_day_sunday);
			case 2:
				return getResources().getString(
						R.string.livechat_day_monday);
			case 3:
				return getResources().getString(
						R.string.livechat_day_tuesday);
			case 4:
				return getResources().getString(
						R.string.livechat_day_wednesday);
			case 5:
				return getResources().getString(
						R.string.livechat_day_thursday);
			case 6:
				return getResources().getString(
						R.string.livechat_day_friday);
			case 7:
				return getResources().getString(
						R.string.livechat_day_saturday);
			default:
				return "Unknown";
		}
	}
	/**
	 * Changes the given Calendar in place to local midnight and returns that same object.
	 */
	private Calendar clearTimes(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
	
}
