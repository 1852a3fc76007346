/*
 * Builds one scrolling detail page for a destination, travel-guide, route or equipment model. The
 * page has a photo gallery, a summary list, six labelled entries that open web pages, and a bar
 * for sharing, collecting and commenting. createView inflates the layout, wires this object as the
 * click and scroll listener, and fills every view from whichever of the four model types it
 * receives. Collected state is shared through static fields of OfDiscoverDetailActivity (infoId,
 * iscollect, isrefresh) and through Contents (user, collects), which both the collect and comment
 * handlers read. Scrolling drives a progress bar from 0 to 100 over the first 210 dip.
 */
package com.weltera.find.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.activity.OfCommentActivity_;
import com.weltera.activity.OfDiscoverDetailActivity;
import com.weltera.activity.OfLoginActivity_;
import com.weltera.activity.OfWebViewActivity_;
import com.weltera.adapter.OfClubElistAdapter;
import com.weltera.cfg.Config;
import com.weltera.data.model.DestinationModel;
import com.weltera.data.model.EquipmentModel;
import com.weltera.data.model.LinesModel;
import com.weltera.data.model.RaiderModel;
import com.weltera.data.rsp.AddCollectionRsp;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.imagepaper.ImagePagerActivity;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.OfUmengUtil;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.weltera.view.MyLinearLayoutForListView;
import com.byl.testemoji.util.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.ObservableScrollView;
import de.hdodenhof.circleimageview.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Is not itself a View: one instance serves one inflated page, and the context passed in must be
 * an Activity because onClick casts it to finish the page and to open the share panel.
 */
public class TempView
   implements View.OnClickListener, ScrollViewListener
{
   RelativeLayout iv_share;

   ImageView collect;

   RelativeLayout comment;

   EditText edittext;

   ObservableScrollView sv;

   /**
    * Scroll distance in pixels at which the progress bar reaches 100. It is zero until createView
    * sets it.
    */
   private int buyLayoutTop;

   ProgressBar progress;

   TextView titleView;

   RelativeLayout submit;

   TextView commenttv;

   TextView news_adNum;

   String title;

   String url;

   MyLinearLayoutForListView club_elist;

   OfClubElistAdapter adapter;

   ImageView iv_gallery;

   RelativeLayout iv_back;

   View contentView;

   /**
    * Gallery images are cached on disk only. They are decoded as RGB_565 and downsampled by an
    * integer factor to keep bitmap memory low.
    */
   DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)//
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
      .build();

   // 数据区

   LinearLayout lvBottom;

   /**
    * The six bottom entries. After binding, each entry's tag holds the path that onClick appends
    * to Config.BASE_API.
    */
   LinearLayout lv_temp1, lv_temp2, lv_temp3, lv_temp4, lv_temp5, lv_temp6;

   ImageView iv_temp1, iv_temp2, iv_temp3, iv_temp4, iv_temp5, iv_temp6;

   TextView tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6;

   /**
    * Summary text for the list adapter. createView adds exactly one entry per matching model.
    */
   List<String> lists = new ArrayList<String>();

   /**
    * Single heading shown with the summary. Index 0 is set by the model branch in createView and
    * stays null if no branch matches.
    */
   String[] titles = new String[1];

   /**
    * Gallery URLs appended by initViewPager. The same list object is handed to ImagePagerActivity
    * on click.
    */
   ArrayList<String> imageurlks = new ArrayList<String>();

   // 固定数据区

   String[] destionKeys = { "出行必看", "当地路况", "游览季节", "出行线路", "吃喝玩乐", "不可错过" };

   /**
    * Each keys array pairs by index with its icons array: keys[i] labels entry i+1 and values[i]
    * is its icon. All eight arrays have six elements, one per bottom entry.
    */
   int[] destionValues = { R.drawable.icon_destion_cx, R.drawable.icon_destion_lk, R.drawable.icon_destion_jj, R.drawable.icon_desction_xl, R.drawable.icon_destion_chwl, R.drawable.icon_destion_cxcg };

   String[] raiderKeys = { "推荐行程", "沿途风景", "推荐美食", "推荐住宿", "路况说明", "旅行须知" };

   int[] raiderValues = { R.drawable.icon_raider_tjxc, R.drawable.icon_raider_fj, R.drawable.icon_raider_tjms, R.drawable.icon_raider_zs, R.drawable.icon_raider_lksm, R.drawable.icon_raider_xz };

   String[] lineKeys = { "推荐行程", "行车路线", "沿途风景", "路况说明", "实用资讯", "旅行贴士" };

   int[] lineValues = { R.drawable.icon_line_tjxc, R.drawable.icon_line_xclx, R.drawable.icon_line_ytfj, R.drawable.icon_line_lksm, R.drawable.icon_line_syzx, R.drawable.icon_line_lyts };

   String[] equmentKeys = { "商品详情", "使用说明", "包装配送", "售后保障", "相关装备", "商家介绍" };

   int[] equmentValues = { R.drawable.icon_equment_spxq, R.drawable.icon_equment_sysm, R.drawable.icon_equment_bz, R.drawable.icon_equment_sh, R.drawable.icon_equment_xg, R.drawable.icon_destion_cx };

   Context mContext;

   LinearLayout rl_equment_price;

   TextView tv_equment_price;

   /**
    * Stores the context only. No view exists until createView runs.
    */
   public TempView(Context context)
   {
      super();
      this.mContext = context;
   }

   /**
    * Order matters here. infateBottom must run before bindView and the bind*View methods, because
    * they write to the lv_temp, iv_temp and tv_temp fields it looks up. If object is null or none
    * of the four types, no branch runs: the gallery stays unbound, all tags stay null and the
    * adapter gets an empty list with a null heading.
    */
   public View createView(Object object)
   {
      contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_tempv1, null);
      lvBottom = (LinearLayout)contentView.findViewById(R.id.lv_bottom);
      View viewBottom = LayoutInflater.from(mContext).inflate(R.layout.row_view_temp, null);
      lvBottom.addView(viewBottom);
      infateBottom(viewBottom);
      // Converts 210 dip to pixels so the scroll threshold is the same physical distance on every
      // screen density.
      buyLayoutTop = Utils.dip2px(mContext, 210);
      sv = (ObservableScrollView)contentView.findViewById(R.id.discover_sv);
      progress = (ProgressBar)contentView.findViewById(R.id.progress);
      iv_share = (RelativeLayout)contentView.findViewById(R.id.share);
      collect = (ImageView)contentView.findViewById(R.id.collect);
      comment = (RelativeLayout)contentView.findViewById(R.id.comment);
      edittext = (EditText)contentView.findViewById(R.id.edittext);
      submit = (RelativeLayout)contentView.findViewById(R.id.submit);
      commenttv = (TextView)contentView.findViewById(R.id.commenttv);
      news_adNum = (TextView)contentView.findViewById(R.id.news_adNum);
      submit.setOnClickListener(this);
      collect.setOnClickListener(this);
      comment.setOnClickListener(this);
      sv.setScrollViewListener(this);
      OfUmengUtil.initShared(mContext);
      // Both flags take the stored collected state for the current infoId. iscollect then picks
      // the icon here and decides between adding and deleting in onClick.
      OfDiscoverDetailActivity.iscollect = Utils.existCollect(OfDiscoverDetailActivity.infoId);
      OfDiscoverDetailActivity.isrefresh = Utils.existCollect(OfDiscoverDetailActivity.infoId);
      if (OfDiscoverDetailActivity.iscollect)
      {
         collect.setImageResource(R.drawable.icon_collect_select);
      }
      else
      {
         collect.setImageResource(R.drawable.icon_collect);
      }
      titleView = (TextView)contentView.findViewById(R.id.tv_temp_title);

      rl_equment_price = (LinearLayout)contentView.findViewById(R.id.rl_equment_price);
      tv_equment_price = (TextView)contentView.findViewById(R.id.tv_equment_price);
      club_elist = (MyLinearLayoutForListView)contentView.findViewById(R.id.info_layout);
      iv_gallery = (ImageView)contentView.findViewById(R.id.iv_gallery);
      iv_back = (RelativeLayout)contentView.findViewById(R.id.back);
      iv_back.setOnClickListener(this);
      iv_share.setOnClickListener(this);
      // 数据绑定区
      if (object instanceof DestinationModel)
      {
         // Each branch does the same four things: stores the summary, keeps the title and share
         // URL for sharing, sets the heading, then binds icons and labels before the
         // model-specific tags.
         lists.add(((DestinationModel)object).summary);
         title = ((DestinationModel)object).title;
         url = ((DestinationModel)object).share;
         titles[0] = "目的地介绍：";
         bindView(destionKeys, destionValues);
         bindDestionView(((DestinationModel)object));
      }
      else if (object instanceof RaiderModel)
      {
         lists.add(((RaiderModel)object).impression);
         title = ((RaiderModel)object).title;
         url = ((RaiderModel)object).share;
         titles[0] = "旅行印象：";
         bindView(raiderKeys, raiderValues);
         bindRaiderView(((RaiderModel)object));
      }
      else if (object instanceof LinesModel)
      {
         lists.add(((LinesModel)object).reason);
         title = ((LinesModel)object).title;
         url = ((LinesModel)object).share;
         titles[0] = "推荐理由：";
         bindView(lineKeys, lineValues);
         bindLineView(((LinesModel)object));
      }
      else if (object instanceof EquipmentModel)
      {
         lists.add(((EquipmentModel)object).summary);
         title = ((EquipmentModel)object).title;
         url = ((EquipmentModel)object).share;
         titles[0] = "装备介绍：";
         // Only the equipment branch makes the price row visible and fills it.
         rl_equment_price.setVisibility(View.VISIBLE);
         OfViewUtil.bindView(tv_equment_price, ((EquipmentModel)object).price);
         bindView(equmentKeys, equmentValues);
         bindEqumentView(((EquipmentModel)object));
      }

      // Created after the branches so the adapter sees the filled lists and titles.
      adapter = new OfClubElistAdapter(mContext, lists, titles);
      club_elist.setAdapter(adapter);

      edittext.addTextChangedListener(new TextWatcher()
      {
         // Android calls this before afterTextChanged on every edit. It always switches to the
         // send state, and afterTextChanged then corrects that once the edit is final.
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            commenttv.setText("发送");
            commenttv.setBackgroundColor(mContext.getResources().getColor(R.color.bg_back));
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void afterTextChanged(Editable s)
         {
            // An empty field (for example after a successful submit clears it) restores the "评论"
            // label and a transparent background.
            if (edittext.getText().length() > 0)
            {
               commenttv.setText("发送");
               commenttv.setBackgroundColor(mContext.getResources().getColor(R.color.bg_back));
            }
            else
            {
               commenttv.setText("评论");
               commenttv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

         }
      });

      return contentView;
   }

   /**
    * Each bind method sets the title, loads the gallery and tags entries 1 to 6 in the order of
    * its keys array. For example, details goes under "商品详情" and business goes under "商家介绍".
    */
   private void bindEqumentView(EquipmentModel object)
   {
      OfViewUtil.bindView(titleView, object.title);
      initViewPager(object.pictures);
      lv_temp1.setTag(object.details);
      lv_temp2.setTag(object.use);
      lv_temp3.setTag(object.packaging);
      lv_temp4.setTag(object.repair);
      lv_temp5.setTag(object.releq);
      lv_temp6.setTag(object.business);
   }

   /**
    * Splits a comma-separated URL string into imageurlks. For "a.jpg,b.jpg" it adds two URLs,
    * shows "2" and loads a.jpg. For null it adds nothing, shows the current count and loads no
    * image, but the click listener is still attached.
    */
   private void initViewPager(String pictures)
   {
      if (null != pictures)
      {
         String[] pictureArray = (pictures).split(",");
         for (String picUrl : pictureArray)
         {
            imageurlks.add(picUrl);
         }
      }
      // Shows the number of URLs currently in the list, not only those from this call.
      news_adNum.setText(imageurlks.size() + "");
      
      if (!imageurlks.isEmpty())
      {
         ImageLoader.getInstance().displayImage(imageurlks.get(0), iv_gallery, options);
      }
      iv_gallery.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_index", 1);
            intent.putStringArrayListExtra("image_urls", imageurlks);
            mContext.startActivity(intent);
         }
      });
   }

   private void bindLineView(LinesModel object)
   {
      OfViewUtil.bindView(titleView, object.title);
      initViewPager(object.pictures);
      lv_temp1.setTag(object.trip);
      lv_temp2.setTag(object.route);
      lv_temp3.setTag(object.view);
      lv_temp4.setTag(object.road);
      lv_temp5.setTag(object.news);
      lv_temp6.setTag(object.tips);

   }

   private void bindRaiderView(RaiderModel object)
   {
      OfViewUtil.bindView(titleView, object.title);
      initViewPager(object.pictures);
      lv_temp1.setTag(object.trip);
      lv_temp2.setTag(object.view);
      lv_temp3.setTag(object.food);
      lv_temp4.setTag(object.hotel);
      lv_temp5.setTag(object.road);
      lv_temp6.setTag(object.notes);
   }

   private void bindDestionView(DestinationModel object)
   {
      OfViewUtil.bindView(titleView, object.title);
      initViewPager(object.pictures);
      lv_temp1.setTag(object.mustSee);
      lv_temp2.setTag(object.road);
      lv_temp3.setTag(object.season);
      lv_temp4.setTag(object.line);
      lv_temp5.setTag(object.pleasure);
      lv_temp6.setTag(object.notMiss);
   }

   /**
    * Only indices 0 to 5 reach a view, so longer key arrays are ignored past six entries. values
    * must be at least as long as keys or the matching index throws.
    */
   void bindView(String[] keys, int[] values)
   {
      for (int i = 0; i < keys.length; i++)
      {
         if (i == 0)
         {
            iv_temp1.setImageResource(values[0]);
            OfViewUtil.bindView(tv_temp1, keys[0]);
         }
         else if (i == 1)
         {
            iv_temp2.setImageResource(values[1]);
            OfViewUtil.bindView(tv_temp2, keys[1]);
         }
         else if (i == 2)
         {
            iv_temp3.setImageResource(values[2]);
            OfViewUtil.bindView(tv_temp3, keys[2]);
         }
         else if (i == 3)
         {
            iv_temp4.setImageResource(values[3]);
            OfViewUtil.bindView(tv_temp4, keys[3]);
         }
         else if (i == 4)
         {
            iv_temp5.setImageResource(values[4]);
            OfViewUtil.bindView(tv_temp5, keys[4]);

         }
         else if (i == 5)
         {
            iv_temp6.setImageResource(values[5]);
            OfViewUtil.bindView(tv_temp6, keys[5]);

         }
      }
   }

   /**
    * Looks up the six entries inside the inflated bottom row and routes their clicks to onClick
    * here.
    */
   void infateBottom(View view)
   {
      lv_temp1 = (LinearLayout)view.findViewById(R.id.lv_temp1);
      lv_temp2 = (LinearLayout)view.findViewById(R.id.lv_temp2);
      lv_temp3 = (LinearLayout)view.findViewById(R.id.lv_temp3);
      lv_temp4 = (LinearLayout)view.findViewById(R.id.lv_temp4);
      lv_temp5 = (LinearLayout)view.findViewById(R.id.lv_temp5);
      lv_temp6 = (LinearLayout)view.findViewById(R.id.lv_temp6);

      iv_temp1 = (ImageView)view.findViewById(R.id.iv_temp1);
      iv_temp2 = (ImageView)view.findViewById(R.id.iv_temp2);
      iv_temp3 = (ImageView)view.findViewById(R.id.iv_temp3);
      iv_temp4 = (ImageView)view.findViewById(R.id.iv_temp4);
      iv_temp5 = (ImageView)view.findViewById(R.id.iv_temp5);
      iv_temp6 = (ImageView)view.findViewById(R.id.iv_temp6);

      tv_temp1 = (TextView)view.findViewById(R.id.tv_temp1);
      tv_temp2 = (TextView)view.findViewById(R.id.tv_temp2);
      tv_temp3 = (TextView)view.findViewById(R.id.tv_temp3);
      tv_temp4 = (TextView)view.findViewById(R.id.tv_temp4);
      tv_temp5 = (TextView)view.findViewById(R.id.tv_temp5);
      tv_temp6 = (TextView)view.findViewById(R.id.tv_temp6);

      lv_temp1.setOnClickListener(this);
      lv_temp2.setOnClickListener(this);
      lv_temp3.setOnClickListener(this);
      lv_temp4.setOnClickListener(this);
      lv_temp5.setOnClickListener(this);
      lv_temp6.setOnClickListener(this);
   }

   /**
    * Dispatches on the clicked view's id. The six entry branches differ only in which label and
    * tag they read.
    */
   @Override
   public void onClick(View view)
   {
      if (view.getId() == R.id.back)
      {
         ((Activity)mContext).finish();
      }
      else if (view.getId() == R.id.lv_temp1)
      {
         // The clicked entry's own label becomes the page name. The page URL is Config.BASE_API
         // followed by the path stored in that entry's tag by a bind method.
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp1)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp1.getTag().toString()));
      }
      else if (view.getId() == R.id.lv_temp2)
      {
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp2)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp2.getTag().toString()));
      }
      else if (view.getId() == R.id.lv_temp3)
      {
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp3)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp3.getTag().toString()));
      }
      else if (view.getId() == R.id.lv_temp4)
      {
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp4)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp4.getTag().toString()));
      }
      else if (view.getId() == R.id.lv_temp5)
      {
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp5)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp5.getTag().toString()));
      }
      else if (view.getId() == R.id.lv_temp6)
      {
         String tedtName = ((TextView)view.findViewById(R.id.tv_temp6)).getText().toString();
         mContext.startActivity(new Intent(mContext, OfWebViewActivity_.class).putExtra("of_tarent_name", tedtName).putExtra("of_tarent_url", Config.BASE_API + lv_temp6.getTag().toString()));
      }
      else if (view.getId() == R.id.share)
      {
         // Drops two platforms from the share panel before it opens.
         OfUmengUtil.getController().getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
         // Uses the gallery image's drawing cache as the share picture. It falls back to the app
         // icon resource when no cache bitmap is available.
         iv_gallery.buildDrawingCache();
         Bitmap bitmap = iv_gallery.getDrawingCache(); // 获取图片
         if (bitmap == null)
         {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
         }
         OfUmengUtil.setShareContent(mContext, title, url, bitmap);
         OfUmengUtil.getController().openShare((Activity)mContext, false);
      }
      else if (view.getId() == R.id.collect)
      {
         // Collecting requires a logged-in user. Otherwise the login screen opens and no request
         // is made.
         if (!Contents.user.islogin)
         {
            // 请先登录
            mContext.startActivity(new Intent(mContext, OfLoginActivity_.class));
         }
         else
         {
            // Adding stores the server's collection id in Contents.collects under infoId. The
            // delete branch below reads that id back to name the collection to remove.
            if (!OfDiscoverDetailActivity.iscollect)
            {
               ApiClient.addCollection(Contents.user.id, Contents.user.key, OfDiscoverDetailActivity.infoId, mContext, new ApiClient.ClientCallback()
               {
                  public void onStart()
                  {
                  }

                  public void onSuccess(Object object)
                  {

                     AddCollectionRsp rsp = (AddCollectionRsp)object;
                     // A code of "0" and the "内容已收藏" message both end in the collected state. In
                     // both cases the icon, the static flag, the id map and the local store are
                     // updated.
                     if (rsp.code.equals("0") || rsp.msg.equals("内容已收藏"))
                     {
                        OfDiscoverDetailActivity.iscollect = true;
                        collect.setImageResource(R.drawable.icon_collect_select);
                        // 收藏成功
                        String collectId = rsp.collection.getId();

                        Contents.collects.put(OfDiscoverDetailActivity.infoId, collectId);

                        Utils.addCollect(mContext);

                        Utils.isrefresh(OfDiscoverDetailActivity.isrefresh, OfDiscoverDetailActivity.iscollect, mContext);

                     }
                  }

                  public void onFailure(String strMsg)
                  {
                  }
               });
            }
            else
            {
               // 取消收藏
               ApiClient.deleteCollection(mContext, Contents.user.id, Contents.user.key, Contents.collects.get(OfDiscoverDetailActivity.infoId).toString(), new ApiClient.ClientCallback()
               {
                  public void onStart()
                  {
                  }

                  // The collected state, icon and local record are cleared only when the server
                  // replies with code "0". Other replies leave everything unchanged.
                  public void onSuccess(Object object)
                  {
                     BaseRsp baseRsp = (BaseRsp)object;
                     if (baseRsp.code.equals("0"))
                     {
                        OfDiscoverDetailActivity.iscollect = false;
                        collect.setImageResource(R.drawable.icon_collect);
                        // 取消收藏成功
                        Utils.removeCollectByName(OfDiscoverDetailActivity.infoId, mContext);

                        Utils.isrefresh(OfDiscoverDetailActivity.isrefresh, OfDiscoverDetailActivity.iscollect, mContext);

                     }

                  }

                  public void onFailure(String strMsg)
                  {
                  }
               });
            }
         }
      }

      else if (view.getId() == R.id.comment)
      {
         Intent intent = new Intent(mContext, OfCommentActivity_.class);
         intent.putExtra("infoId", OfDiscoverDetailActivity.infoId);
         mContext.startActivity(intent);
      }
      else if (view.getId() == R.id.submit)
      {// 评论提交
         // Emoji are filtered out first, so the filtered text is what is both checked for
         // blankness and sent.
         String content = EmojiUtil.filterEmoji(edittext.getText().toString());
         if (!Contents.user.islogin)
         {
            // 请先登录
            mContext.startActivity(new Intent(mContext, OfLoginActivity_.class));
         }
         else
         {
            // Text that is empty or only whitespace is neither sent nor followed by hiding the
            // keyboard. The keyboard is hidden right after the request starts, without waiting for
            // its result.
            if (!content.trim().equals(""))
            {
               ApiClient.addComment(OfDiscoverDetailActivity.infoId, Contents.user.id, content, Contents.user.key, mContext, new ApiClient.ClientCallback()
               {
                  public void onStart()
                  {
                  }

                  // The field is cleared only after the server accepts the comment. Through the
                  // text watcher, this also resets the button label to "评论".
                  public void onSuccess(Object object)
                  {
                     // 清空评论框
                     edittext.setText("");
                  }

                  public void onFailure(String strMsg)
                  {
                  }
               });

               // 下列可隐藏键盘
               Utils.keyboard(edittext);
            }

         }
      }
   }

   /**
    * Maps scroll offset to a percentage of buyLayoutTop. For example, with buyLayoutTop 420 and y
    * 105, progress is 105/420*100 = 25. Offsets at or above the top clamp to 0, offsets past the
    * threshold clamp to 100, and the getProgress checks skip redundant updates.
    */
   @Override
   public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
   {
      // 按滚动距离占 buyLayoutTop 的比例设置进度
      if (y < buyLayoutTop && y > 0)
      {
         progress.setProgress((int)((((float)y / buyLayoutTop) * 100)));
      }
      else if (y <= 0 && progress.getProgress() != 0)
      {
         progress.setProgress(0);
      }
      else if (y > buyLayoutTop && progress.getProgress() != 100)
      {
         progress.setProgress(100);
      }
   }
}
