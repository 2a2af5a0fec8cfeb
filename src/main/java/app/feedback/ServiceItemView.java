/*
 * Card view used for each service entry. It inflates service_item_layout into itself and exposes
 * the background layout, icon and title for the caller to fill. The constructor checks that the
 * layout has all five expected children and fails at once if any is missing.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import views.ViewFinder;

public final class ServiceItemView extends FrameLayout {
    public final RelativeLayout background;
    public final ImageView icon;
    public final TextView title;

    public ServiceItemView(Context context) {
        super(context, null);
        // Inflated with attachToRoot false and then added, so the card holds the layout root as
        // its single child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.service_item_layout, this, false);
        addView(inflate);
        // i always holds the id being checked, so when a lookup returns null the exception below
        // names that view. For example, a layout without an icon ends with i = R.id.icon.
        int i = R.id.arrow;
        // The arrow and item_left only need to exist; they are not kept as fields.
        if (((ImageView) ViewFinder.findChild(inflate, R.id.arrow)) != null) {
            i = R.id.bg_layout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChild(inflate, R.id.bg_layout);
            if (relativeLayout != null) {
                i = R.id.icon;
                ImageView imageView = (ImageView) ViewFinder.findChild(inflate, R.id.icon);
                if (imageView != null) {
                    i = R.id.item_left;
                    if (((LinearLayout) ViewFinder.findChild(inflate, R.id.item_left)) != null) {
                        i = R.id.title;
                        TextView textView = (TextView) ViewFinder.findChild(inflate, R.id.title);
                        if (textView != null) {
                            FrameLayout rootLayout = (FrameLayout) inflate;
                            this.background = relativeLayout;
                            this.icon = imageView;
                            this.title = textView;
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its resource name for the message.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
