/*
 * View binding for a screen whose root is a ConstraintLayout holding a toolbar, a title text view,
 * a container layout, a recycler view for the list and a bottom action button. Callers build it
 * from views already present in the inflated layout and reach the screen through getRoot.
 */
package com.talnelin.boost;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.common.BottomActionButton;

public final class ToolbarListBinding implements ViewBinding {
    @NonNull
    public final BottomActionButton actionButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleView;

    /**
     * Stores each view as given. The annotations require that none of them is null.
     */
    public ToolbarListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BottomActionButton bottomActionButton, @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.actionButton = bottomActionButton;
        this.container = linearLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleView = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the root layout, which holds every other view in this binding.
        return this.rootView;
    }
}
