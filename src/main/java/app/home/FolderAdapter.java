/*
 * Binds a list of Folder items into card rows and relays taps and long presses, with the folder
 * and its adapter position, to a Listener. setItems and setVisible both trigger a full rebind.
 * While the adapter is hidden it reports zero rows but keeps its items, so countItems still
 * returns the real size.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.fitness.Folder;

import com.ixvofen.exercisetimer.R;

/**
 * Folder rows above a workout list (home, and a folder's subfolders); hidden on home while the
 * plans tab is open.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public interface Listener {
        void onFolderClick(Folder folder, int position);

        void onFolderLongClick(Folder folder, int position);
    }

    Context context;
    Listener listener;
    List<Folder> items;
    /**
     * When false, getItemCount reports no rows, which hides the section without clearing items.
     */
    boolean visible = true;

    public FolderAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The raw list is stored as given, without a copy. Positions index into it, so it must not
     * change without another call to setItems.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    public int countItems() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        // With null items, before the first setItems, no rows are shown.
        if (!visible || items == null) return 0;
        return items.size();
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.card_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        Folder folder = items.get(position);
        // A null or empty name shows the placeholder string instead of a blank row.
        if (folder.name == null || folder.name.length() == 0) {
            holder.nameText.setText(R.string.folderEmptyName);
        } else {
            holder.nameText.setText(folder.name);
        }
        holder.iconImage.setColorFilter(folder.getColor(context));
    }

    class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView nameText;
        ImageView iconImage;

        FolderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_folder_name);
            iconImage = itemView.findViewById(R.id.img_folder_logo);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the row is being removed or before a data
            // change is laid out. The tap is then ignored rather than indexing items.
            if (pos < 0) return;
            listener.onFolderClick(items.get(pos), pos);
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = getAdapterPosition();
            // Returning false leaves the press unhandled. Returning true below consumes it, so no
            // click follows the long press.
            if (pos < 0) return false;
            listener.onFolderLongClick(items.get(pos), pos);
            return true;
        }
    }
}
