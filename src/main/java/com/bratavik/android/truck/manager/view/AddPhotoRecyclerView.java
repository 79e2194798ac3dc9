package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos picked for a report, followed by an "add" cell. The add cell shows the
 * guide layout when one is set.
 */
public class AddPhotoRecyclerView extends RecyclerView {
    private static final int COLUMNS = 4;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    /**
     * One photo: a local file path (isLocal) or an address.
     */
    public static class PhotoItem {
        public boolean isLocal;
        public String url;
        public int localId;
        public int orderIndex;
    }

    public interface OnPhotoItemClickListener {
        void onPhotoClick(int position);

        void onAddClick(View view);
    }

    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    private int guideLayout;
    private OnPhotoItemClickListener listener;

    public AddPhotoRecyclerView(Context context) {
        this(context, null);
    }

    public AddPhotoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new PhotoAdapter());
    }

    public void setDefaultGuideLayout(int layoutRes) {
        this.guideLayout = layoutRes;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnPhotoItemClick(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    public void addPhoto(PhotoItem item) {
        photos.add(item);
        getAdapter().notifyDataSetChanged();
    }

    public void setDatum(List<PhotoItem> items) {
        photos.clear();
        if (items != null) {
            photos.addAll(items);
        }
        getAdapter().notifyDataSetChanged();
    }

    private int cellSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_PHOTO) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new ViewGroup.LayoutParams(cellSize(), cellSize()));
                view = image;
            } else if (guideLayout != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(guideLayout, parent, false);
            } else {
                TextView add = new TextView(parent.getContext());
                add.setText("+");
                add.setGravity(Gravity.CENTER);
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                add.setLayoutParams(new ViewGroup.LayoutParams(cellSize(), cellSize()));
                view = add;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_PHOTO) {
                PhotoItem item = photos.get(position);
                String uri = item.isLocal && item.url != null && !item.url.contains("://") ? "file://" + item.url : item.url;
                ImageLoader.getInstance().displayImage(uri, (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPhotoClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick(v);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return photos.size() + 1;
        }
    }
}
