/*
 * Shows picked images in a RecyclerView grid and adds an extra add tile while fewer than maxCount
 * images are present. setImages copies the list, appends a placeholder TImage and records
 * hasAddButton, and getImages strips that placeholder off again. Each view holder stores the
 * position it was bound to. It passes taps on the tile or on its delete icon to one
 * ItemClickListener, which can tell them apart by the view it receives.
 */
package com.galtavel.yingshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.galtavel.yingshi.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    private int maxCount;
    private List<TImage> images;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private boolean hasAddButton;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImages(List<TImage> images) {
        this.images = new ArrayList<>(images);
        // Here getItemCount is the size of the copied list before the placeholder is added. For
        // example, maxCount 9 with 3 images gives 4 items, the last one being the add tile, while
        // 9 images give 9 items and no tile.
        if (getItemCount() < maxCount) {
            this.images.add(TImage.of("", TImage.FromType.CAMERA));
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    public List<TImage> getImages() {
        // With the placeholder present, this returns a new list of every entry but the last;
        // otherwise it returns the internal list itself.
        return hasAddButton ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    public ImageGridAdapter(Context context, List<TImage> images, int maxCount) {
        this.context = context;
        // maxCount must be set before setImages runs, because setImages compares the image count
        // against it.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView, deleteButton;
        private int position;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_img);
            deleteButton = (ImageView) view.findViewById(R.id.iv_del);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            this.position = position;
            TImage image = images.get(position);

            // The last position is the add tile only while hasAddButton is set. Glide.clear stops
            // any earlier load into this recycled ImageView so that load cannot overwrite the add
            // icon.
            if (hasAddButton && position == getItemCount() - 1) {
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.add);
                deleteButton.setVisibility(View.GONE);
            } else {
                Glide.with(context)
                        .load(image.getOriginalPath())
                        .into(imageView);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // position is the value saved in bind, and v is either the whole item view or the
                // delete icon, so the listener can tell a tap on the tile from a tap on delete.
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
