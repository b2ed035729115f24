/*
 * Base row holder; ItemTouchCallback gives any instance of it no drag or swipe.
 */
package app.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView
        );
    }
}
