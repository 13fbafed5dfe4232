/*
 * Shows the picked pictures and videos as a grid of at most selectMax media cells, plus one
 * trailing add cell while the list holds fewer than selectMax. getItemCount and onBindViewHolder
 * must agree on that extra cell: it is always the cell at position list.size(). The delete icon
 * removes from the list held by reference, then tells RecyclerView about the removal, a possibly
 * returning add cell, and the shifted cells. Taps on the add cell go to the listener given to the
 * constructor; taps on a media cell go to the optional item listener.
 */
package com.meldara.yibian3.post.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.yibian3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时已选的图片/视频，每项带删除标记；未达到上限时最后一格是“添加”
 */
public final class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    // 与调用者共用的同一个列表，删除直接作用在它上面
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    /**
     * Limit on media cells; getItemCount and the delete handler both compare the list size against
     * it.
     */
    private int selectMax = 9;
    /**
     * Called with no null check when the add cell is tapped, so the constructor needs a non-null
     * listener.
     */
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Optional; while it is null, tapping a media cell does nothing.
     */
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Sends no change notice, so after replacing the list the caller has to tell the adapter
     * itself.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give four cells, the last being the add cell; nine items
        // give nine cells and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_image_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == list.size()) {
            // “添加”格
            Glide.clear(holder.image);
            // Glide.clear runs first so that a load started while this holder showed media cannot
            // later replace the plus icon.
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }

        LocalMedia media = list.get(position);
        // Made visible again because a recycled holder may have last shown the add cell, where the
        // icon was hidden.
        holder.delete.setVisibility(View.VISIBLE);
        // 视频同样由 Glide 取一帧作为缩略图
        Glide.with(context).load(media.getPath()).centerCrop().into(holder.image);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because earlier
                // deletions shift the cells; NO_POSITION or an index past the list skips a tap on
                // a holder that no longer matches an item.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Only a list that was full had no add cell: with selectMax 9, removing from 9
                    // items leaves 8, and the add cell reappears at position 8; removing from 5
                    // leaves 4, and the add cell was already there.
                    if (list.size() == selectMax - 1) {
                        // 列表原已满：“添加”格重新出现
                        notifyItemInserted(list.size());
                    }
                    // Rebinds the cells from the removed index on, so their listeners and pictures
                    // match the shifted items.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read when tapped, so it reflects deletions made after this
                    // cell was bound.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Holds one cell's picture and delete icon, taken from grid_image_adapter_item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.grid_image_item_image);
            delete = (ImageView) view.findViewById(R.id.grid_image_item_delete);
        }
    }
}
