/*
 * Binds comment models to list rows that show an avatar, nickname, time, content and a running
 * number. The constructor copies the given list into the adapter's own list. updateList appends,
 * so clearList must come first to replace the rows rather than extend them. getView reuses
 * inflated rows through the ViewHolder stored as the view's tag.
 */
package com.weltera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.data.model.CommentsModel;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyCommentsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<CommentsModel> list = new ArrayList<CommentsModel>();
	/**
	 * Avatars are cached on disk but not in memory, decoded as RGB_565, and downsampled by an
	 * integer factor (IN_SAMPLE_INT) to keep bitmap memory low.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	public MyCommentsAdapter(ArrayList<CommentsModel> list, Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void clearList() {
		list.clear();
	}
	public void updateList(ArrayList<CommentsModel> xlist) {
		list.addAll(xlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment, null);
			vh = new ViewHolder();
			vh.cv = (ImageView) convertView.findViewById(R.id.comment_ic_icon);
			vh.tv_content = (TextView) convertView.findViewById(R.id.comment_content);
			vh.tv_name = (TextView) convertView.findViewById(R.id.comment_name);
			vh.tv_time = (TextView) convertView.findViewById(R.id.comment_time);
			vh.tv_num = (TextView) convertView.findViewById(R.id.comment_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CommentsModel entity = list.get(position);
		vh.tv_content.setText(entity.getContent());
		vh.tv_name.setText(entity.getNick());
		vh.tv_time.setText(entity.getCreateTime());
		// Numbers are one-based, so position 0 shows "1".
		vh.tv_num.setText(position + 1 + "");
		// The avatar URL is the header value with the suffix from Utils.imgsize appended; the
		// shared options apply to every row.
		ImageLoader.getInstance().displayImage(entity.getHeader()+Utils.imgsize(context),vh.cv,options);
		return convertView;
	}

	class ViewHolder {
		ImageView cv;
		TextView tv_name;
		TextView tv_time;
		TextView tv_num;
		TextView tv_content;

	}
}
