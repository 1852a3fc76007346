/*
 * Turns a list of coupons into rows of price, name, validity dates and remark, styled by a type
 * fixed at construction. Type 0 uses the normal background with the stamp image hidden, types 1
 * and 2 use the alternate background with the used or expired stamp, and any other value keeps the
 * layout's defaults. The type is the same for every row, so styling happens only when a row is
 * inflated, and recycled rows keep it. The constructor copies the given list; updateList appends,
 * so callers clear the list first to replace rows.
 */
package com.weltera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.data.model.CouponsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OfCouponsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CouponsModel> notes;
    private LayoutInflater inflater;
    /**
     * Chooses the row style in getView; nothing changes it after construction.
     */
    private int type;

    @SuppressWarnings("static-access")
    public OfCouponsAdapter(Context context, ArrayList<CouponsModel> notes, int type) {
        this.context = context;
        this.notes = new ArrayList<CouponsModel>();
        // from is static, so calling it through the still-null inflater field works and uses the
        // given context.
        inflater = inflater.from(context);
        this.notes.addAll(notes);
        this.type = type;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public CouponsModel getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearlist() {
        notes.clear();
    }

    public void updateList(ArrayList<CouponsModel> xlist) {
        notes.addAll(xlist);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_couponsused, null);
            vh = new ViewHolder();
            vh.ll = (LinearLayout) convertView.findViewById(R.id.coupons_bg);
            vh.ptv = (TextView) convertView.findViewById(R.id.coupons_price);
            vh.ttv = (TextView) convertView.findViewById(R.id.coupons_titile);
            vh.stv = (TextView) convertView.findViewById(R.id.coupons_subtitle);
            vh.iv = (ImageView) convertView.findViewById(R.id.coupon_isused_image);
            switch (type) {
                case 0:
                    vh.ll.setBackgroundResource(R.drawable.coupons_bg);
                    vh.iv.setVisibility(View.GONE);
                    break;
                case 1:
                    vh.ll.setBackgroundResource(R.drawable.coupons_bg0);
                    vh.iv.setVisibility(View.VISIBLE);
                    vh.iv.setImageResource(R.drawable.coupons_beused);
                    break;
                case 2:
                    vh.ll.setBackgroundResource(R.drawable.coupons_bg0);
                    vh.iv.setVisibility(View.VISIBLE);
                    vh.iv.setImageResource(R.drawable.coupons_expired);
                    break;
                default:
                    break;
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CouponsModel model = getItem(position);

        try {
            // Converts a yyyy-MM-dd date to yyyy.MM.dd, for example "2015-03-01" becomes
            // "2015.03.01". If parsing fails, the subtitle stays empty rather than show the
            // recycled row's.
            vh.stv.setText("");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startTime = new SimpleDateFormat("yyyy.MM.dd").format(sdf
                    .parse(model.startTime));
            String endTime = new SimpleDateFormat("yyyy.MM.dd").format(
                    sdf.parse(model.endTime));
            // Fills the coupons_text resource with the reformatted start and end dates and the
            // remark.
            String content = context.getResources().getString(
                    R.string.coupons_text, startTime, endTime,model.remark);
            vh.stv.setText(content);
        } catch (Resources.NotFoundException e) {
            // Failures only log the stack trace; the price and name below are still set.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        // Price and name are bound on every call, so recycled rows never show another coupon's
        // values.
        vh.ptv.setText(model.money);
        vh.ttv.setText(model.name);
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView stv;
        TextView ptv;
        TextView ttv;
    }

}
