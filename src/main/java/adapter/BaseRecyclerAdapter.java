/*
 * Abstract base for RecyclerView adapters that declares no members of its own.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {}
