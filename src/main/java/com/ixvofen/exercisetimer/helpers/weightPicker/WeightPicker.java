/*
 * Horizontal snapping picker that shows a WeightAdapter list in a RecyclerView and treats the
 * adapter position nearest the middle of the visible range as the chosen value. User scrolls go
 * through the scroll listener, which marks that position in the adapter and reports it to the
 * optional OnValueChangedListener. setValue jumps to a position from code and raises the
 * ignoreScroll flag for 200 ms, so the scroll events it causes are not reported back. One Handler
 * holds the delayed tasks of both the startup scroll and setValue, and setValue clears it first.
 */
package com.ixvofen.exercisetimer.helpers.weightPicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

import picker.SpacingDecoration;
import picker.WeightAdapter;

public class WeightPicker extends FrameLayout {
    WeightAdapter adapter;
    RecyclerView recyclerView;
    /**
     * True while a programmatic jump from setValue is settling; while set, the scroll listener
     * neither changes the selection nor fires the callback.
     */
    boolean ignoreScroll = false;
    OnValueChangedListener callback;
    final Handler handler = new Handler();

    public WeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.weight_picker, this);
        recyclerView = findViewById(R.id.recyclerView);
        //horizontal layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WeightAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        SpacingDecoration spacingDecoration = new SpacingDecoration(getContext());
        recyclerView.addItemDecoration(spacingDecoration);

        //scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ignoreScroll)
                    return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null)
                    return;
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Midpoint of the visible range, rounded down: with items 3 to 8 visible, 3 + (8 -
                // 3) / 2 = 5.
                int centerPosition = firstVisiblePosition + (lastVisiblePosition - firstVisiblePosition) / 2;
                // The selection and callback are posted to run after the current scroll pass
                // instead of inside it, because RecyclerView rejects adapter changes while it is
                // scrolling or computing a layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.selectPosition(centerPosition);
                        if (callback != null)
                            callback.onValueChanged(centerPosition);
                    }
                });
            }
        });
        // Scroll to position
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the first item shortly after creation; setValue clears this pending task,
                // so a value set within 200 ms is not overwritten by position 0.
                recyclerView.scrollToPosition(0);
            }
        }, 200);
    }

    public void setCallback(@Nullable OnValueChangedListener callback) {
        this.callback = callback;
    }

    public void setValue(int value) {
        // Drops any pending flag reset or the initial scroll to 0, so an older timer cannot end
        // ignoreScroll early or move the list back.
        handler.removeCallbacksAndMessages(null);
        ignoreScroll = true;
        // value is used directly as an adapter position, the same number the callback reports.
        recyclerView.scrollToPosition(value);
        adapter.selectPosition(value);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ignoreScroll = false;
            }
        }, 200);

    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
