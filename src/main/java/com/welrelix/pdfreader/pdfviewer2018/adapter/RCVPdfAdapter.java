/*
 * RecyclerView adapter for the PDF list, whose entries are FileInfo objects and where a null entry
 * stands for a native ad slot. getItemViewType maps non-null entries to TYPE_PDF and null ones to
 * TYPE_NATIVE_ADS, and onCreateViewHolder and onBindViewHolder fill in only the TYPE_PDF case.
 * Tapping a row opens PDFReaderActivity with the entry under key_pdf_info and saves the layout
 * manager state, which updateAdapter restores after replacing the PDF entries. The detail icon
 * opens a popup that shows properties, deletes, renames or shares the file, and the list is kept
 * in step with each change.
 */
package com.welrelix.pdfreader.pdfviewer2018.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.Utils.FileUtils;
import com.welrelix.pdfreader.pdfviewer2018.Utils.Utils;
import com.welrelix.pdfreader.pdfviewer2018.activity.PDFReaderActivity;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogDelete;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogProperties;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogRename;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class RCVPdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * May hold null entries for ad slots next to real FileInfo entries, so code reading it by
     * position has to allow for null.
     */
    private ArrayList<FileInfo> arrData = new ArrayList<>();
    private final int TYPE_PDF = 0;
    private final int TYPE_MORE_APP = 1;
    private final int TYPE_NATIVE_ADS = 3;
    /**
     * Supplies the context, the scrolling and the layout manager state used across the adapter.
     */
    private RecyclerView recyclerView;
    private static String TAG = "RCVPdfAdapter";

    public RCVPdfAdapter(ArrayList<FileInfo> arrData, RecyclerView recyclerView, boolean isShowPromo) {
        // Native ad listener; created but never registered
        new Object() {
            // Inserts a null placeholder at index 0, which getItemViewType reports as
            // TYPE_NATIVE_ADS, then scrolls to the top to show it.
            public void onAdLoaded() {
                RCVPdfAdapter.this.arrData.add(0, null);
                notifyItemInserted(0);

                RCVPdfAdapter.this.recyclerView.smoothScrollToPosition(0);
            }

            public void onError() {
                Log.e(TAG, "onError: ");
            }
        };
        // The context comes from the RecyclerView, so a null recyclerView fails here.
        mContext = recyclerView.getContext();
        // Keeps a copy of the caller's list, so updateAdapter never empties the caller's list.
        this.arrData = new ArrayList<>(arrData);
        this.recyclerView = recyclerView;
    }

    /**
     * Removes every PDF entry and keeps null ad placeholders, then appends the new list after
     * them: [null, A, B] with [C] becomes [null, C].
     */
    public void updateAdapter(ArrayList<FileInfo> list) {
        // Going from the end means a removal never shifts an entry still to be visited.
        for (int i = arrData.size() - 1; i >= 0; i--) {
            FileInfo fileInfo = arrData.get(i);
            if (fileInfo != null) {
                arrData.remove(i);
            }
        }

        arrData.addAll(list);
        // Brings back the scroll position saved on the last row tap; layoutManagerState is null
        // until a row has been tapped.
        recyclerView.getLayoutManager().onRestoreInstanceState(layoutManagerState);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        // Only TYPE_PDF is matched here, and it inflates the same item_file_pdf layout as
        // ListPDFAdapter.
        switch (viewType) {
            case TYPE_PDF:
                View viewPDF = inflater.inflate(R.layout.item_file_pdf, parent, false);
                holder = new PDFViewHolder(viewPDF);
                break;
        }
        return holder;
    }


    /**
     * Scroll state captured when a row opens a PDF, so updateAdapter can return the list to the
     * same place.
     */
    private Parcelable layoutManagerState;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_PDF:
                PDFViewHolder pdfViewHolder = (PDFViewHolder) holder;
                configItemPDF(pdfViewHolder, position);
                break;

            case TYPE_NATIVE_ADS:
                break;
        }
    }

    /**
     * Detail text is the date and size joined by one space, as in ListPDFAdapter.
     */
    private void configItemPDF(PDFViewHolder pdfViewHolder, int position) {
        FileInfo item = arrData.get(position);
        pdfViewHolder.tvItemPdfName.setText(item.getName());
        pdfViewHolder.tvItemPdfDetail.setText(Utils.getTimeFromMiliSeconds(item.getDate()) + " " + item.getSize());
    }

    public void removeItem(int position) {
        // notifyItemRemoved shifts later rows up by one without rebinding the whole list.
        arrData.remove(position);
        notifyItemRemoved(position);

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is an ad slot, any other entry is a PDF row.
        FileInfo item = arrData.get(position);
        if (item != null)
            return TYPE_PDF;

        return TYPE_NATIVE_ADS;
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * Holds one PDF row's views and wires its row tap and detail icon tap.
     */
    public class PDFViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView tvItemPdfName;
        public TextView tvItemPdfDetail;
        public ImageView ivItemPdfDetail;

        public PDFViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            tvItemPdfName = itemView.findViewById(R.id.tv_item_pdf__name);
            tvItemPdfDetail = itemView.findViewById(R.id.tv_item_pdf__detail);
            ivItemPdfDetail = itemView.findViewById(R.id.iv_item_pdf__detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to an entry at this moment, so the
                    // tap is dropped.
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FileInfo item = arrData.get(position);
                    Intent intent = new Intent(mContext, PDFReaderActivity.class);
                    // Uses the same key that PDFReaderActivity reads its FileInfo from.
                    intent.putExtra("key_pdf_info", item);
                    mContext.startActivity(intent);
                    // Saved at the moment a PDF is opened, so the position is at hand when the
                    // list is refreshed afterwards.
                    layoutManagerState = recyclerView.getLayoutManager().onSaveInstanceState();
                }
            });

            ivItemPdfDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    showPdfMenuPopUp(v, position);
                }
            });
        }
    }

    public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
        protected NativeAdsViewHolder() {
            super(null);
        }
    }

    public void showPdfMenuPopUp(View view, final int position) {
        // position picks the entry when the menu opens. Delete and rename then act on that entry.
        final FileInfo pdfFileInfo = arrData.get(position);
        // Captured once for delete and share; rename fetches the file from the FileInfo again.
        final File pdfFile = pdfFileInfo.getFile();
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.pdf_pop_up, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pop_up_detail:

                        // Shows the entry's properties; OK only closes the dialog.
                        final DialogProperties dialogProperties = new DialogProperties(mContext, pdfFileInfo);
                        dialogProperties.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogProperties.dismiss();
                            }
                        }).build().show();

                        break;

                    case R.id.pop_up_delete:

                        final DialogDelete dialogDelete = new DialogDelete(mContext);
                        dialogDelete.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                                // The file is deleted before the media scan, so the scan sees it
                                // gone. A file that could not be deleted keeps its row.
                                if (!pdfFile.delete()) {
                                    return;
                                }
                                FileUtils.scanFile(mContext, pdfFileInfo.getPath());
                                // Removes the entry at its current position, as the list may have
                                // changed since the menu opened.
                                int index = arrData.indexOf(pdfFileInfo);
                                if (index >= 0) {
                                    removeItem(index);
                                }
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        }).build().show();

                        break;

                    case R.id.pop_up_rename:

                        final DialogRename dialogRename = new DialogRename(mContext);
                        dialogRename.Content(pdfFileInfo).OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new name from the dialog is used both for the file on disk
                                // and for the stored name below.
                                FileUtils.rename(mContext, pdfFileInfo.getFile(), dialogRename.getNewName());
                                FileUtils.scanFile(mContext, pdfFileInfo.getPath());
                                // The stored name changes only after the rename and scan.
                                // notifyItemChanged then rebinds the entry's current row with it.
                                pdfFileInfo.setName(dialogRename.getNewName());
                                int index = arrData.indexOf(pdfFileInfo);
                                if (index >= 0) {
                                    notifyItemChanged(index);
                                }
                                dialogRename.dismiss();
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogRename.dismiss();
                            }
                        }).build().show();

                        break;

                    case R.id.pop_up_share:

                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("application/pdf");
                        // The subject is the file name without ".pdf", with '_' and '-' as spaces:
                        // "my_report-2.pdf" gives "my report 2".
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName().replace(".pdf", "").replace("_", " ").replace("-", " "));
                        // The share carries a fixed text alongside the file stream.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "mypdf");
                        // Shares the file through a file Uri built from its path.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
                        mContext.startActivity(Intent.createChooser(shareIntent, "Share PDF"));

                        break;
                }
                // Every menu item reports the click as handled, including any id not matched
                // above.
                return true;
            }
        });

        popupMenu.show();

    }
}
