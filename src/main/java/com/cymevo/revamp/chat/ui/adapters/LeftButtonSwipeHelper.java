/*
 * Turns a left swipe on a RecyclerView row into buttons drawn behind the row. onChildDraw builds
 * each row's buttons through instantiateUnderlayButton on its first swipe frame, limits how far
 * the row moves and paints the buttons in the space it uncovers. onSwiped then takes those buttons
 * as the open row's and empties the buffer. The list's touch listener passes touches on the open
 * row to a GestureDetector that asks each button whether a tap falls inside it, and touches
 * elsewhere close the row. A row closes when its position is queued in recoverQueue and
 * recoverSwipedItem notifies the adapter.
 */
package com.cymevo.revamp.chat.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Swiping a row of the list to the left uncovers the buttons that instantiateUnderlayButton gives
 * for that row; a tap on a button calls its listener with the row's position. The row stays open
 * until another row is swiped or the list is touched elsewhere.
 */
public abstract class LeftButtonSwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Width of each button in pixels; a row slides at most this times its number of buttons.
     */
    public static final int BUTTON_WIDTH = 200;

    private final RecyclerView recyclerView;
    private final Context context;
    /**
     * Buttons of the open row, the ones taps are checked against.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Buttons built per adapter position during the current swipe, so instantiateUnderlayButton
     * runs once per row instead of every frame. Each completed swipe clears it.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    /**
     * Positions waiting to be redrawn closed. add ignores a position already queued, so each row
     * is notified once per drain.
     */
    private final Queue<Integer> recoverQueue = new LinkedList<Integer>() {
        @Override
        public boolean add(Integer position) {
            return !contains(position) && super.add(position);
        }
    };
    /**
     * Adapter position of the open row, or -1 when none is open.
     */
    private int swipedPos = -1;
    /**
     * Returned to ItemTouchHelper as the swipe threshold: 0.5 before the first swipe, then
     * recomputed in onSwiped.
     */
    private float swipeThreshold = 0.5f;

    private GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener onTouchListener = (view, e) -> {
        // With no open row, or with its holder off screen, touches pass through unhandled.
        if (swipedPos < 0) {
            return false;
        }
        RecyclerView.ViewHolder swipedHolder = getRecyclerView().findViewHolderForAdapterPosition(swipedPos);
        if (swipedHolder == null) {
            return false;
        }
        Rect rect = new Rect();
        swipedHolder.itemView.getGlobalVisibleRect(rect);
        Rect listRect = new Rect();
        getRecyclerView().getGlobalVisibleRect(listRect);
        float x = e.getRawX();
        float y = e.getRawY();
        // Other actions, such as cancel, neither reach the detector nor close the row.
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP
                || e.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the vertical band of the open row is checked, so a touch anywhere across that
            // row's height counts as on the row.
            if (y >= rect.top && y <= rect.bottom) {
                // A touch on the open row goes to its buttons (in list coordinates).
                gestureDetector.onTouchEvent(MotionEvent.obtain(e.getDownTime(), e.getEventTime(), e.getAction(),
                        x - listRect.left, y - listRect.top, e.getMetaState()));
            } else {
                // swipedPos is cleared right after queueing, so later touches are ignored until
                // another swipe opens a row.
                recoverQueue.add(swipedPos);
                swipedPos = -1;
                recoverSwipedItem();
            }
        }
        // Returning false lets the list handle the touch as usual, including scrolling and new
        // swipes.
        return false;
    };

    public LeftButtonSwipeHelper(Context context, RecyclerView recyclerView) {
        // No drag directions; left swipes only.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The open row's buttons are checked in order, and the first button containing the
                // tap handles it.
                for (UnderlayButton button : buttons) {
                    if (button.onClick(e.getX(), e.getY())) {
                        break;
                    }
                }
                return true;
            }
        });
        // Replaces any touch listener the list already had.
        this.recyclerView.setOnTouchListener(onTouchListener);
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Drag is off, so no move is accepted.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping a different row queues the previous one to close; swiping the same row again
        // keeps it open.
        int pos = viewHolder.getAdapterPosition();
        if (swipedPos != pos) {
            recoverQueue.add(swipedPos);
        }
        swipedPos = pos;
        // The buffer holds buttons only for rows drawn while swiping; a row without an entry gets
        // an empty list.
        if (buttonsBuffer.containsKey(swipedPos)) {
            buttons = buttonsBuffer.get(swipedPos);
        } else {
            buttons.clear();
        }
        buttonsBuffer.clear();
        // Example: two buttons give 0.5 × 2 × 200 = 200; with no buttons the threshold is 0.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity, so a slower fling already counts as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Five times the default cap on the fling velocity that ItemTouchHelper takes into
        // account.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // A holder with no adapter position, such as one being removed, clears the open row and
        // skips even the default drawing.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = buttonsBuffer.get(pos);
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            }
            // The row moves no further than the width of its buttons.
            translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
            // Example: a 1000-pixel row with two buttons, swiped by -1000, moves -1000 × 2 × 200 /
            // 1000 = -400, and drawButtons gives each button 200 pixels.
            drawButtons(c, itemView, buffer, pos, translationX);
        }
        // ItemTouchHelper moves the row by this scaled translation; right swipes and other action
        // states pass dX unchanged.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Empties the queue and skips -1 entries, such as the one queued when no row was open.
     * notifyItemChanged rebinds each row so it is drawn back at rest.
     */
    private synchronized void recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            Integer pos = recoverQueue.poll();
            if (pos != null && pos > -1 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buffer, int pos, float dX) {
        if (buffer.isEmpty()) {
            return;
        }
        float right = itemView.getRight();
        // The buttons share the uncovered width equally and widen as the row slides; the first
        // button in the list is drawn at the right edge.
        float buttonWidth = (-1) * dX / buffer.size();
        for (UnderlayButton button : buffer) {
            float left = right - buttonWidth;
            button.onDraw(context, c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    /**
     * Adds to underlayButtons the buttons to show behind the given row.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * A button behind a row: a text or an image (resource id, 0 for none) on a coloured
     * background.
     */
    public static class UnderlayButton {
        private final String text;
        private final int imageResId;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        /**
         * Position and region from the last draw; a tap that comes before any draw matches
         * nothing.
         */
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        public boolean onClick(float x, float y) {
            // clickRegion is in the list's coordinates, the same space into which the touch
            // listener converts taps.
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        public void onDraw(Context context, Canvas c, RectF rect, int pos) {
            Paint p = new Paint();
            p.setColor(color);
            c.drawRect(rect, p);

            if (imageResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, imageResId);
                if (drawable != null) {
                    // The icon is half the smaller side of the button, centred. For example, a 200
                    // by 150 button gets a 75-pixel icon.
                    int size = (int) Math.min(rect.width(), rect.height()) / 2;
                    int left = (int) (rect.centerX() - size / 2f);
                    int top = (int) (rect.centerY() - size / 2f);
                    drawable.setBounds(left, top, left + size, top + size);
                    drawable.draw(c);
                }
            } else {
                // Without an image, the text is drawn white at 40 pixels and centred; adding half
                // its height lowers the baseline so the text sits in the middle.
                p.setColor(Color.WHITE);
                p.setTextSize(40);
                p.setTextAlign(Paint.Align.CENTER);
                Rect textBounds = new Rect();
                p.getTextBounds(text, 0, text.length(), textBounds);
                c.drawText(text, rect.centerX(), rect.centerY() + textBounds.height() / 2f, p);
            }
            // Remembered so the next tap can be matched to this button and its row.
            clickRegion = rect;
            this.pos = pos;
        }
    }
}
