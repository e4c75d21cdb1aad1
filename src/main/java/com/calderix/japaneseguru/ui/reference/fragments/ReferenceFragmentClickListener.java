/*
 * One click listener shared by seven reference screens: kinds 0 to 6 each cast the target to a
 * different fragment type and call its navigation or back handler. Because the target is typed
 * Object, a single class can carry any of them, and type checking moves from construction to the
 * click.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;
import kotlin.jvm.internal.Ref;

// Click listeners
public final class ReferenceFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Pair each kind with its matching target type. For example, kind 3 needs a
     * ReferenceMeasureFragment, and a wrong pairing throws ClassCastException only when clicked.
     */
    public ReferenceFragmentClickListener(Object target, int kind) { this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ReferenceColorsFragment.onBackClick((ReferenceColorsFragment) this.target, view);
                break;
            case 1:
                ReferenceKanaFragment.onBackClick((ReferenceKanaFragment) this.target, view);
                break;
            case 2:
                ReferenceLocativesFragment.onLocativesClick((ReferenceLocativesFragment) this.target, view);
                break;
            case 3:
                ReferenceMeasureFragment.onNavigationClick((ReferenceMeasureFragment) this.target, view);
                break;
            case 4:
                ReferenceShapesFragment.onBackClick((ReferenceShapesFragment) this.target, view);
                break;
            case 5:
                ReferenceSignsFragment.onBackClick((ReferenceSignsFragment) this.target, view);
                break;
            case 6:
                ReferenceTimeFragment.onNavigateBackClicked((ReferenceTimeFragment) this.target, view);
                break;
            // This case expects a Ref.ObjectRef rather than a fragment, so any kind above 6, or negative,
            // must carry that type.
            default:
                ReferenceTimeFragment.speakHourOnClick((Ref.ObjectRef) this.target, view);
        }
    }
}
