/*
 * Builds collapsible club sections for a LinearLayoutBaseAdapter. Each row pairs a category icon
 * and title with a WebView that loads Config.BASE_API plus the row's path from mlist. Rows start
 * collapsed; tapping the header shows the WebView with a fade-in and swaps the arrow icon, and
 * tapping again hides it. Titles come either from the club_items string array or from the caller.
 */
package com.weltera.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltera.R;
import com.weltera.cfg.Config;
import com.weltera.ui.FontTextView;
import com.weltera.utils.ContentTask;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.LinearLayoutBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OfClubElistAdapter extends LinearLayoutBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> mlist;
    private View view;
    /**
     * Category icons indexed by position, so with more than one item the list may hold at most six
     * paths.
     */
    private int[] imgid = {R.drawable.ic_club_feature, R.drawable.ic_club_travel,
            R.drawable.ic_club_scenery, R.drawable.ic_club_notice,R.drawable.ic_club_content,R.drawable.ic_club_attention};
    private String[] titles;
    /**
     * Index 0 is the collapsed arrow and index 1 the expanded arrow.
     */
    private int[] iconid = {R.drawable.ic_club_down, R.drawable.ic_club_up};

    public OfClubElistAdapter(Context context, List<String> mlist) {
        super(context, mlist);
        this.context = context;
        // The list must be an ArrayList; any other List makes this cast throw ClassCastException.
        this.mlist = (ArrayList<String>) mlist;
        inflater = LayoutInflater.from(context);
        // titles needs an entry for every position that getView is called with.
        titles = context.getResources().getStringArray(R.array.club_items);
    }

    public OfClubElistAdapter(Context context, List<String> mlist, String[] titles) {
        super(context, mlist);
        this.context = context;
        this.mlist = (ArrayList<String>) mlist;
        inflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    @Override
    public View getView(final int position) {
        // A new row is inflated on every call, with no reuse; the view field only keeps the latest
        // row.
        view = inflater.inflate(R.layout.item_club_group, null);
        final ViewHolder vh = new ViewHolder();

        vh.wv = (WebView) view.findViewById(R.id.wb_desc_detail);
        vh.iv = (ImageView) view.findViewById(R.id.iv_catory);
        vh.tv = (FontTextView) view.findViewById(R.id.tv_catoty);
        vh.ll = (LinearLayout) view.findViewById(R.id.collapse_value);
        vh.ic = (ImageView) view.findViewById(R.id.icon_value);

        // With a single item, the layout's default category icon is left in place.
        if(mlist.size()>1) {
            vh.iv.setImageResource(imgid[position]);
        }

        OfViewUtil.bindView(vh.tv, titles[position]);
        Utils.setWebSeting(vh.wv, context);
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("aid", "1734"));

        // API 19 and later fetch the page through ContentTask with the aid parameter; older
        // versions load the URL directly.
        if (Build.VERSION.SDK_INT >= 19) {
            new ContentTask(vh.wv, nvps, Config.BASE_API + mlist.get(position)).execute();
        } else {
            vh.wv.loadUrl(Config.BASE_API + mlist.get(position));
        }

        vh.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the running animation first keeps a fade-in from an earlier tap from
                // overlapping the new state.
                vh.wv.clearAnimation();
                if (vh.wv.getVisibility() == View.GONE) {
                    vh.wv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_web));
                    vh.ic.setImageResource(iconid[1]);
                    vh.wv.setVisibility(View.VISIBLE);
                } else {
                    vh.ic.setImageResource(iconid[0]);
                    vh.wv.setVisibility(View.GONE);
                }
            }
        });

        if(position == 0){
            // Only the first row gets 20 dp of bottom padding.
            view.setPadding(0,0,0,Utils.dip2px(context,20));
        }
        // Every row starts collapsed with the down arrow while its WebView loads in the
        // background.
        vh.ic.setImageResource(iconid[0]);
        vh.wv.setVisibility(View.GONE);
        return view;
    }

    class ViewHolder {
        WebView wv;
        ImageView iv;
        FontTextView tv;
        LinearLayout ll;
        ImageView ic;
    }
}
