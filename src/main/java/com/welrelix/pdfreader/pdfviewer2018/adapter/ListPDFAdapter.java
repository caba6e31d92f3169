/*
 * ListView adapter that shows FileInfo entries as rows with a name and a detail line of date and
 * size. It keeps its own list, copied from the constructor argument and replaced wholesale by
 * updateAdapter, which then tells the view to redraw. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag, so the child views are looked up only when a row is
 * inflated.
 */
package com.welrelix.pdfreader.pdfviewer2018.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.Utils.Utils;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.util.ArrayList;

public class ListPDFAdapter extends BaseAdapter {

    private ArrayList<FileInfo> arrData = new ArrayList<FileInfo>();
    private final LayoutInflater mInflater;
    private Context mContext;


    public ListPDFAdapter(ArrayList<FileInfo> arrData, Context context) {
        this.arrData.clear();
        // Copying means later changes to the caller's list do not show until updateAdapter is
        // called with it.
        this.arrData.addAll(arrData);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the whole contents; an empty list leaves the adapter with zero rows.
     */
    public void updateAdapter(ArrayList<FileInfo> arr) {
        arrData.clear();
        arrData.addAll(arr);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FileInfo item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            final View view = mInflater.inflate(R.layout.item_file_pdf, parent, false);
            // The item_file_pdf root must be a LinearLayout for this cast to succeed.
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItemPdfName.setText(item.getName());
        // The date text and the size are joined by one space.
        holder.tvItemPdfDetail.setText(Utils.getTimeFromMiliSeconds(item.getDate()) + " " + item.getSize());
        return holder.rootView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final CardView cardView;
        public final TextView tvItemPdfName;
        public final TextView tvItemPdfDetail;

        private ViewHolder(LinearLayout rootView, CardView cardView, TextView tvItemPdfName, TextView tvItemPdfDetail) {
            this.rootView = rootView;
            this.cardView = cardView;
            this.tvItemPdfName = tvItemPdfName;
            this.tvItemPdfDetail = tvItemPdfDetail;
        }

        public static ViewHolder create(LinearLayout rootView) {
            CardView cardView = rootView.findViewById(R.id.card_view);
            TextView tvItemPdfName = rootView.findViewById(R.id.tv_item_pdf__name);
            TextView tvItemPdfDetail = rootView.findViewById(R.id.tv_item_pdf__detail);
            return new ViewHolder(rootView, cardView, tvItemPdfName, tvItemPdfDetail);
        }
    }
}
