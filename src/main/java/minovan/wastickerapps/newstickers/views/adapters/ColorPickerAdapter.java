/*
 * RecyclerView adapter that shows a list of TextColorStyle entries as colour swatches and tracks
 * one selected style. setListValue replaces the rows. Each bind paints the row's colors as a
 * left-to-right gradient and marks the row whose id matches the current selection. A tap stores
 * that row's style as the selection, rebinds every row so the mark moves, and reports the style to
 * the listener. While a selection exists, binding also reports it to the listener, so the listener
 * hears about it on each rebind and not only on taps.
 */
package minovan.wastickerapps.newstickers.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.TextColorStyle;
import minovan.wastickerapps.newstickers.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<TextColorStyle> listOnItems;
    /**
     * The selected style, compared by id. It may be null, and then no row is marked. It is kept
     * when the list is replaced, even if no new row carries its id.
     */
    private TextColorStyle colourPickerModel;
    private OnColorPickerClickListener onColorPickerClickListener;

    public ColorPickerAdapter(@NonNull Context context, TextColorStyle colourPickerModel, OnColorPickerClickListener onColorPickerClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listOnItems = new ArrayList<>();
        this.colourPickerModel = colourPickerModel;
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    /**
     * Divides by densityDpi / DENSITY_DEFAULT (160). For example, at densityDpi 480 the factor is
     * 3, so 90 px becomes 30 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Each call builds a new drawable, so the small and large swatch of a row never share one
     * instance.
     */
    private Drawable getBackgroundDrawable(int[] colour) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colour);
    }

    /**
     * Builds a new list of 25 resolved colour ints on each call, in a fixed order that is not
     * numeric by resource name: colour3 to colour9, colour12 to colour18, colour2, colour19 to
     * colour27, then colour1. Colours resolve against the given context.
     */
    public static List<Integer> getDefaultColors(Context context) {
        ArrayList<Integer> colorPickerColors = new ArrayList<>();
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour3));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour4));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour5));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour6));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour7));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour8));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour9));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour12));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour13));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour14));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour15));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour16));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour17));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour18));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour2));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour19));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour20));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour21));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour22));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour23));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour24));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour25));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour26));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour27));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.colour1));
        return colorPickerColors;
    }

    @Override
    public int getItemCount() {
        return listOnItems.size();
    }

    public void setListValue(ArrayList<TextColorStyle> colourPickerEntities) {
        // The adapter keeps its own list, so later changes to the caller's list do not show until
        // this method is called again. Clearing first means no old rows remain.
        listOnItems.clear();
        listOnItems.addAll(colourPickerEntities);
        notifyDataSetChanged();
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public ColorPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ViewHolder(view);
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(TextColorStyle textColorStyle);
    }

    /**
     * Each row holds a small and a large swatch, each inside its own frame. The selected row shows
     * the large frame and the check icon. Every other row shows only the small frame.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPickerView;
        ImageView colorPickerViewLarge;
        ImageView ivSelectedColor;
        LinearLayout llSmallIcon;
        LinearLayout llLargeIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
            colorPickerViewLarge = itemView.findViewById(R.id.color_picker_view_large);
            ivSelectedColor = itemView.findViewById(R.id.iv_selected);
            llSmallIcon = itemView.findViewById(R.id.ll_small_icon);
            llLargeIcon = itemView.findViewById(R.id.ll_large_icon);

        }

        public void onBind(int position) {
            // Selection is compared by id, not identity, so a different style object with the same
            // id still shows as selected. With no selection, no row is marked.
            if (colourPickerModel != null && colourPickerModel.id == (listOnItems.get(position).id)) {
                // Binding the matching row reports that row's style to the listener even though
                // nothing was tapped.
                onColorPickerClickListener.onColorPickerClickListener(listOnItems.get(position));
                ivSelectedColor.setVisibility(View.VISIBLE);
                llSmallIcon.setVisibility(View.INVISIBLE);
                llLargeIcon.setVisibility(View.VISIBLE);
            } else {
                ivSelectedColor.setVisibility(View.INVISIBLE);
                llLargeIcon.setVisibility(View.INVISIBLE);
                llSmallIcon.setVisibility(View.VISIBLE);
            }
            if (colourPickerModel != null) {
                // Runs for every bound row while a selection exists, matched or not. A full
                // refresh of n rows can therefore report the selection up to 2n times.
                onColorPickerClickListener.onColorPickerClickListener(colourPickerModel);
            }
            // The first item gets black markers, all others white
            if (position == 0) {
                DrawableCompat.setTint(ivSelectedColor.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.black));
                llSmallIcon.setBackgroundTintList(ContextCompat.getColorStateList(itemView.getContext(), R.color.black));
                llLargeIcon.setBackgroundTintList(ContextCompat.getColorStateList(itemView.getContext(), R.color.black));
            } else {
                DrawableCompat.setTint(ivSelectedColor.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.white));
                llSmallIcon.setBackgroundTintList(ContextCompat.getColorStateList(itemView.getContext(), R.color.white));
                llLargeIcon.setBackgroundTintList(ContextCompat.getColorStateList(itemView.getContext(), R.color.white));
            }
            // Both swatches get the same gradient, so switching between small and large changes
            // only size and frame.
            colorPickerView.setBackground(getBackgroundDrawable(listOnItems.get(position).colors));
            colorPickerViewLarge.setBackground(getBackgroundDrawable(listOnItems.get(position).colors));
            // The lambda captures the position from bind time. Each tap calls
            // notifyDataSetChanged, so every row rebinds and gets a fresh lambda.
            itemView.setOnClickListener(v -> {
                // Tapping the row that is already selected still rebinds every row and reports the
                // style again.
                colourPickerModel = listOnItems.get(position);
                notifyDataSetChanged();
                if (onColorPickerClickListener != null) {
                    onColorPickerClickListener.onColorPickerClickListener(listOnItems.get(position));
                }
            });
        }
    }
}
