/*
 * Shows a list of UIBean tiles in a RecyclerView, looking up the row layout, view ids and images
 * by resource name through ResIdUtils with the adapter's context. Binding fills the text and image
 * for a position and attaches a click handler that passes the bean and its position to the
 * listener, if one is set.
 */
package com.plugin.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.plugin.ui.entiy.UIBean;
import com.plugin.ui.utils.ResIdUtils;

import java.util.List;

/**
 * The side menu's tiles: a name and an image found by its resource name; a tap reports the tile.
 */
public class UIFloatingAdapter extends RecyclerView.Adapter<UIFloatingAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference: getItemCount reads its size on each call, so changes need a notify call
     * before the list shows them.
     */
    private final List<UIBean> list;
    private OnItemClickListener onItemClickListener;

    public UIFloatingAdapter(Context context, List<UIBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(ResIdUtils.layout(context, "ui_floating_item_layout"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UIBean item = list.get(position);
        holder.name.setText(item.getName());
        int image = ResIdUtils.drawable(context, item.getImageId());
        // 0 means no drawable of that name, so the mipmap folder is tried next.
        if (image == 0) {
            image = ResIdUtils.mipmap(context, item.getImageId());
        }
        holder.image.setImageResource(image);
        // Each bind replaces the row's click handler, which captures the bean and position of this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, so it can use the adapter's context to resolve the view ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ResIdUtils.id(context, "ui_item_name"));
            image = itemView.findViewById(ResIdUtils.id(context, "ui_item_image"));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UIBean item, int position);
    }
}
