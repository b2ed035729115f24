/*
 * Shows a one-column list of move targets: row 0 is a fixed "all workouts" entry and each later
 * row n shows folders[n-1], so the row count is the folder count plus one. Holders use one layout
 * for every row and report taps through FolderClickListener, mapping the row back to a Folder, or
 * to null for row 0. setFolders replaces the whole list and redraws everything.
 */
package com.ixvofen.exercisetimer.ui.folder.MoveToFolder;

import com.ixvofen.exercisetimer.R;

import app.fitness.Folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MoveToFolderAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so before setFolders the list still shows the single all-workouts row.
     */
    List<Folder> folders=new ArrayList<>();
    /**
     * Must be set before any row is tapped, because the holders call it without a null check.
     */
    private MoveToFolderAdapter.FolderClickListener listener;
    Context context;

    public MoveToFolderAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = new MoveToFolderAdapter.FolderViewHolder(inflater.inflate(R.layout.card_folder, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(folders==null){
            return;
        }
        if (holder instanceof MoveToFolderAdapter.FolderViewHolder) {
            MoveToFolderAdapter.FolderViewHolder currentHolder = (MoveToFolderAdapter.FolderViewHolder) holder;
            // the first row stands for all workouts, folders follow it
            if(position==0){
                currentHolder.nameText.setText(R.string.all_workouts);
                currentHolder.iconImage.setImageResource(R.drawable.ic_fitness_center_white_24dp);
                return;
            }
            // Maps the row to a list index; for example, row 3 shows folders[2].
            int pos=position-1;
            // Restores the icon the layout had when inflated, because a recycled holder may have
            // been row 0 and still show the workout icon.
            currentHolder.iconImage.setImageDrawable(currentHolder.folderIcon);
            // A null entry keeps whatever name the recycled view showed before.
            if(folders.get(pos) ==null){
                return;
            }

            // An empty name shows a placeholder string instead.
            if(folders.get(pos).name.length()==0){
                currentHolder.nameText.setText(R.string.folderEmptyName);
            }else {
                currentHolder.nameText.setText(folders.get(pos).name);
            }
        }
    }

    public interface FolderClickListener {
        void onFolderClick(Folder folder, int position);
        void onFolderLongClick(Folder folder, int position);
    }

    public void setOnFolderClickListener(MoveToFolderAdapter.FolderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and reads its elements as Folder; the log line
     * needs a non-null list.
     */
    public void setFolders(List folders){
        Log.v("folder","set items:"+folders.size());
        this.folders=folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all, not even the all-workouts row; otherwise one row is
        // added, so 3 folders give 4 rows.
        if(folders==null){
            return 0;
        }
        return folders.size()+1;
    }

    /**
     * Captures the layout's initial icon so onBindViewHolder can put it back after the row-0 icon
     * replaced it.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameText;
        ImageView iconImage;
        private Drawable folderIcon;

        private FolderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_folder_name);
            iconImage = itemView.findViewById(R.id.img_folder_logo);
            folderIcon = iconImage.getDrawable();
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder has no current
            // position, such as during removal or right after a full data change, and such taps
            // are dropped.
            int pos = getAdapterPosition();
            if (pos <0){
                return;
            }

            // Row 0 reports a null folder. Other rows report folders[pos-1] together with the row
            // index, not the list index.
            if(pos==0){
                listener.onFolderClick(null,pos);
            }else{
                int position=pos-1;
                listener.onFolderClick(folders.get(position), pos);
            }

        }

        @Override
        public boolean onLongClick(View view) {
            int pos = getAdapterPosition();
            if (pos <0){
                return false;
            }

            if(pos==0){
                listener.onFolderLongClick(null,pos);
            }else{
                int position=pos-1;
                listener.onFolderLongClick(folders.get(position), pos);
            }
            // Returns false, so the long press is not marked as consumed.
            return false;
        }
    }
}
