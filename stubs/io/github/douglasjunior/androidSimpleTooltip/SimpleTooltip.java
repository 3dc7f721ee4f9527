/*
 * Stand-in for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip), which
 * no registry here serves: shows a text in a PopupWindow beside an anchor view, on the side the
 * gravity names, and dismisses on a touch outside it when asked to. It draws no overlay, which
 * is what a transparent overlay looks like.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final PopupWindow popup;
    private final View anchor;
    private final int gravity;

    private SimpleTooltip(Builder builder) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(4 * density);
        textView.setBackground(bubble);

        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setAnimationStyle(builder.animated ? android.R.style.Animation_Toast : 0);
        anchor = builder.anchorView;
        gravity = builder.gravity;
    }

    /** Shows the text beside the anchor: below for BOTTOM, above for TOP, at its side for START/END. */
    public void show() {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0] + (anchor.getWidth() - w) / 2;
        int y = at[1] + (anchor.getHeight() - h) / 2;
        switch (Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection())) {
            case Gravity.TOP:
                y = at[1] - h;
                break;
            case Gravity.LEFT:
                x = at[0] - w;
                break;
            case Gravity.RIGHT:
                x = at[0] + anchor.getWidth();
                break;
            default:
                y = at[1] + anchor.getHeight();
                break;
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.LTGRAY;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean dismissOnOutsideTouch = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP, BOTTOM, START, END, LEFT or RIGHT: the anchor's side to show on. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Only a transparent overlay is drawn (that is, none), whatever is passed. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
