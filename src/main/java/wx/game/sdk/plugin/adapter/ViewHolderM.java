/*
 * Caches a list row's child views. The holder is stored as the row view's tag, so a recycled row
 * gives back the same holder and the views it has already found. get either inflates a new row or
 * reads that tag, then records the current position.
 */
package wx.game.sdk.plugin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的视图缓存，随行视图复用。
 */
public class ViewHolderM {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolderM(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get casts this tag back, so any convertView passed to get must have been made by this
        // constructor.
        convertView.setTag(this);
    }

    public static ViewHolderM get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolderM holder = convertView == null ? new ViewHolderM(context, parent, layoutId)
                : (ViewHolderM) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
