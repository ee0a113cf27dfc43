/* Stand-in for BasePopup's BasePopupWindow (2.x API), which no registry here serves (only 3.x,
 * without onCreateContentView): an android.widget.PopupWindow over the whole window of the
 * context's Activity, holding the content view made by onCreateContentView() at the popup
 * gravity, on a dimmed background (the stand-in's "blur"). */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private static final int DIM_COLOR = 0x99000000;

    private final Context context;
    private final FrameLayout root;
    private final View contentView;
    private final PopupWindow popupWindow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean allowDismissWhenTouchOutside = true;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (allowDismissWhenTouchOutside) {
                dismiss();
            }
        });
        contentView = onCreateContentView();
        if (contentView != null) {
            // Taps on the content must not reach the background, which dismisses.
            contentView.setClickable(true);
            ViewGroup.LayoutParams source = contentView.getLayoutParams();
            FrameLayout.LayoutParams params = source == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(source);
            params.gravity = Gravity.CENTER;
            root.addView(contentView, params);
        }
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> dismissing = false);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout for onCreateContentView, keeping its root's layout size. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void setPopupGravity(int gravity) {
        if (contentView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            params.gravity = gravity;
            contentView.setLayoutParams(params);
        }
    }

    public void setClipChildren(boolean clipChildren) {
        root.setClipChildren(clipChildren);
    }

    public void setBlurBackgroundEnable(boolean blurBackgroundEnable) {
        root.setBackgroundColor(blurBackgroundEnable ? DIM_COLOR : 0);
    }

    public void setAllowDismissWhenTouchOutside(boolean allowDismissWhenTouchOutside) {
        this.allowDismissWhenTouchOutside = allowDismissWhenTouchOutside;
    }

    /** Shows the popup over the decor view of the context's Activity; without one nothing shows. */
    public void showPopupWindow() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null && contentView != null) {
            contentView.startAnimation(animation);
        }
    }

    /** Plays the dismiss animation, then closes the popup once the animation's duration has passed. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null || contentView == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        contentView.startAnimation(animation);
        handler.postDelayed(popupWindow::dismiss, animation.getDuration());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
