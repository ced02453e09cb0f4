/*
 * Gives a bottom sheet dialog a white content background with rounded top corners of 12 dp by
 * clearing the sheet container's own background, and lets callers stop the sheet from being hidden
 * by dragging. setCanSwipeClose only records a flag; onStart applies it to the sheet's
 * BottomSheetBehavior, so the flag must be set before the dialog is shown to count for that
 * showing.
 */
package sybeto.huozhu.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * A bottom sheet whose content has round top corners on a clear sheet.
 */
public class BottomSheetDialogCircle extends BottomSheetDialog {

    private boolean canSwipeClose = true;

    public BottomSheetDialogCircle(Context context) {
        super(context);
    }

    public BottomSheetDialogCircle(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Whether dragging the sheet down closes it.
     */
    public void setCanSwipeClose(boolean canSwipeClose) {
        this.canSwipeClose = canSwipeClose;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The container is looked up by the design library's id; when it is not found, hiding is
        // left as it was.
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setHideable(canSwipeClose);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
        }
        // A background the caller already set on the view is kept; only a view without one gets
        // the rounded shape.
        if (view.getBackground() == null) {
            float radius = 12 * view.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // Radii come in x/y pairs from the top-left corner clockwise, so the first four values
            // round the top-left and top-right corners; at density 2 each is 24 px.
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(background);
        }
    }
}
