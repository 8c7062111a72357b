/*
 * Shared RecyclerView adapter: each subclass supplies a row layout id and a bind method, and this
 * class inflates the rows, reports the size of the backing list and calls bind with each item and
 * its position. The list is stored, not copied, so changes callers make to it show up after
 * updateData.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T, L> extends RecyclerView.Adapter<BaseListAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public final Context context;
    public final List<T> items;
    public final int layoutId;
    /**
     * L is each subclass's own listener interface; it may be null, so subclasses check it before
     * calling it.
     */
    public L listener;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void updateData() {
        notifyDataSetChanged();
    }

    /**
     * Rows that are already bound stop forwarding clicks, because their click lambdas read this
     * field only when clicked.
     */
    public void release() {
        listener = null;
    }

    public abstract void bind(View view, T item, int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder.itemView, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
