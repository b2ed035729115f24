/*
 * Creates a ShapeViewHolder for a view, then binds an item to it.
 */
package app.ui.layout;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewHolderFactory {

    ShapeViewHolder createHolder(@NonNull View view);

    void bind(@NonNull ShapeViewHolder holder, @NonNull Object item);
}
