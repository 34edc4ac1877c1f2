/*
 * Grid adapter that shows every sticker of one pack as a square cell and loads each image with
 * Glide. mtype picks the image source. Server packs load each sticker's image file name as a
 * string, and saved packs load each sticker's Uri. Tapping a cell casts the row's context to
 * ServerStickerPackDetailActivity and asks it to preview that sticker, so this adapter only works
 * inside that activity.
 */
package minovan.wastickerapps.newstickers.views.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;

import minovan.wastickerapps.newstickers.R;
import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity;

public class StickerPackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_GALLERY = 100;
    public static final int VIEW_TYPE_STICKERS = 101;
    /**
     * onBindViewHolder only acts on View_Type_Server and View_Type_SAVED. Any other mtype binds no
     * image and no click listener, so a recycled cell keeps its previous content.
     */
    public static final int View_Type_Server = 102;
    public static final int View_Type_SAVED = 103;
    int mtype;
    private final int cellLimit;
    private final int cellPadding;
    private final int cellSize;
    private StickerPackDetailAdapter.ItemClickListener onItemClickListener;
    @NonNull
    private StickerPack stickerPack;
    public StickerPackDetailAdapter(int cellSize, int cellPadding, @NonNull StickerPack stickerPack, int mtype) {
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.cellLimit = 0;
        this.stickerPack = stickerPack;
        this.mtype = mtype;
    }

    @Override
    public int getItemCount() {
        // A null pack or a null sticker list gives an empty grid rather than throwing.
        return stickerPack != null && stickerPack.getStickers() != null ? stickerPack.getStickers().size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageView stickerPreviewView = ((StickerPreviewViewHolder) holder).stickerPreviewView;
        if (mtype == View_Type_Server) {
            // Skipping the memory cache and using DiskCacheStrategy.NONE makes every bind,
            // including a scroll back to a cell, load and decode the image again.
            // optionalTransform applies CenterInside to animated WebP frames as well as to still
            // images.
            Glide.with(stickerPreviewView.getContext().getApplicationContext())
                    .load(stickerPack.getStickers().get(position).getImageFileName())
                    .priority(Priority.HIGH).thumbnail(1f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.loadoing_place_holder)
                    .error(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable.class,
                            new WebpDrawableTransformation(new CenterInside()))
                    .into(stickerPreviewView);
            // The position is captured at bind time, and the same image string is parsed into a
            // Uri for the preview.
            stickerPreviewView.setOnClickListener(v -> {
                ((ServerStickerPackDetailActivity) stickerPreviewView.getContext())
                        .showStickerPreview(Uri.parse(stickerPack.getStickers().get(position).getImageFileName()));
            });
        } else if (mtype == View_Type_SAVED) {

            Glide.with(stickerPreviewView.getContext().getApplicationContext())
                    .load(stickerPack.getSticker(position).getUri())
                    .priority(Priority.HIGH).thumbnail(1f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.loadoing_place_holder)
                    .error(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable.class,
                            new WebpDrawableTransformation(new CenterInside()))
                    .into(stickerPreviewView);
            stickerPreviewView.setOnClickListener(v -> {
                ((ServerStickerPackDetailActivity) stickerPreviewView.getContext())
                        .showStickerPreview(stickerPack.getSticker(position).getUri());
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent's context keeps the activity as the view's context, which the
        // click handlers' cast depends on.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_image, parent, false);
        StickerPreviewViewHolder sticker_view = new StickerPreviewViewHolder(itemView);
        ViewGroup.LayoutParams layoutParams = sticker_view.stickerPreviewView.getLayoutParams();
        // The cell is square, and padding sits inside it. For example, cellSize 100 with
        // cellPadding 8 leaves an 84 by 84 image area.
        layoutParams.width = layoutParams.height = cellSize;
        sticker_view.stickerPreviewView.setLayoutParams(layoutParams);
        sticker_view.stickerPreviewView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return sticker_view;
    }

    /**
     * Only the reference is replaced, with no change notification, so the caller must refresh the
     * adapter for the grid to show the new pack.
     */
    public void setStickerPack(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
    }

    public static class StickerPreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerPreviewView;

        public StickerPreviewViewHolder(View itemView) {
            super(itemView);
            stickerPreviewView = itemView.findViewById(R.id.sticker_preview);
        }
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
