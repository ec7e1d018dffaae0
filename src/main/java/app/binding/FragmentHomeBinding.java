/*
 * Binds the home screen layout: an add button card, a custom head view, a title, a nested scroll
 * view, a swipe-refresh layout and a frame that holds a web view, all under a ConstraintLayout
 * root. inflate turns LayoutIds.fragment_home into a view tree and calls bind. bind resolves the
 * six children in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmenex.bbg.view.HomHeadView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.fragment_home
 */
public final class FragmentHomeBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * A CardView found under ViewIds.addButton; it is bound as a card, not as a Button.
     */
    public final CardView addButton;
    public final HomHeadView babyInfoCard;
    public final TextView homeTitle;
    public final NestedScrollView nestedScrollView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * An empty FrameLayout reference. This class adds nothing to it.
     */
    public final FrameLayout webViewContainer;

    public FragmentHomeBinding(ConstraintLayout root, CardView addButton, HomHeadView babyInfoCard, TextView homeTitle, NestedScrollView nestedScrollView, SwipeRefreshLayout refreshLayout, FrameLayout webViewContainer) {
        this.root = root;
        this.addButton = addButton;
        this.babyInfoCard = babyInfoCard;
        this.homeTitle = homeTitle;
        this.nestedScrollView = nestedScrollView;
        this.refreshLayout = refreshLayout;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // Inflated with attachToRoot false so that the returned view is the layout root, which
        // bind casts.
        View root = inflater.inflate(
                LayoutIds.fragment_home,
                parent, false);
        // parent is only touched here, and it must be non-null whenever attachParent is true.
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View root) {
        // Updated before each of the six lookups, so after a break it identifies the missing view.
        int id;
        // A null result at any step leaves this block early and goes to the exception. Only a
        // complete set of views reaches the constructor.
        missingId: {
        id = ViewIds.addButton;
        CardView addButton = ViewBindings.findChildViewById(root, id);
        if (addButton == null) break missingId;

        id = ViewIds.babyInfoCard;
        // A custom view type; the declared type must match the layout's view, or the assignment
        // throws ClassCastException.
        HomHeadView babyInfoCard = ViewBindings.findChildViewById(root, id);
        if (babyInfoCard == null) break missingId;

        id = ViewIds.homeTitle;
        TextView homeTitle = ViewBindings.findChildViewById(root, id);
        if (homeTitle == null) break missingId;

        id = ViewIds.nestedScrollView;
        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(root, id);
        if (nestedScrollView == null) break missingId;

        id = ViewIds.refreshLayout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, id);
        if (refreshLayout == null) break missingId;

        id = ViewIds.webViewContainer;
        FrameLayout webViewContainer = ViewBindings.findChildViewById(root, id);
        if (webViewContainer == null) break missingId;

        // Builds the holder only after all six lookups succeed. The root cast fails unless the
        // layout root is a ConstraintLayout.
        return new FragmentHomeBinding((ConstraintLayout) root, addButton, babyInfoCard, homeTitle, nestedScrollView, refreshLayout, webViewContainer);
        }
        // For instance, a missing refreshLayout gives a message ending in that id's
        // package:id/refreshLayout name.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
