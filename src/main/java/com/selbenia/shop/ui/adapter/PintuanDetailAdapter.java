/*
 * RecyclerView adapter that shows a row of member avatars from an ImgHead list. onCreateViewHolder
 * inflates the item and caches the avatar view in the holder. onBindViewHolder loads the image
 * and, only when a listener is already set, attaches a click handler that reports the position. A
 * listener set later therefore affects only rows bound after that call.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.ImgHead;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.util.ArrayList;

public class PintuanDetailAdapter extends RecyclerView.Adapter<PintuanDetailAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<ImgHead> arrayList;

    public PintuanDetailAdapter(Context context, ArrayList<ImgHead> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item layout params from the
        // RecyclerView while leaving it to the RecyclerView to add the view.
        View view = inflater.inflate(R.layout.item_pintuan_img, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Looked up once here, so each bind reuses the cached view.
        viewHolder.cvHead = view.findViewById(R.id.img_pintuan_people_head);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ImageLoaderProxy.getInstance().loadImage(arrayList.get(position).headimg_url, viewHolder.cvHead, R.drawable.head);
        // Without a listener no handler is set, so a recycled holder keeps whatever handler an
        // earlier binding gave it.
        if (onItemClickListener != null) {
            viewHolder.cvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, which can differ from the
                    // current adapter position if items move without being rebound.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids shift when items are inserted or removed.
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cvHead;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
