package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {

    private final String tag = "PictureAdapter";

    private Context context;
    private List<String> pictures;
    /**
     * Package-private so PictureClickListener can read it when a thumbnail is clicked; when it is
     * null, clicks are ignored.
     */
    PictureSelectListener listener;

    public PictureAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public PictureSelectListener getListener() {
        return listener;
    }

    public void setListener(PictureSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.view_picture, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String item = pictures.get(i);
        // A null path returns before the click listener and image are replaced, so a recycled
        // holder keeps its previous picture.
        if (item == null) return;
        Logger.log(tag, "file://" + item);
        ((PictureViewHolder)holder).pictureView.setOnClickListener(new PictureClickListener(this, i));
        ImageLoader.loadRoundedSmall(context, "file://" + item, 0f, ((PictureViewHolder)holder).pictureView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero thumbnails.
        return (pictures == null) ? 0 : pictures.size();
    }

    /**
     * Receives the adapter position of the thumbnail that was tapped, not the path itself.
     */
    public interface PictureSelectListener {
        void onPictureSelected(int position);
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {

        private ImageView pictureView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
