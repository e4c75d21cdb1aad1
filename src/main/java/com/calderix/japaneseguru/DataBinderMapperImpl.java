/*
 * Picks the generated binding object for a view inflated from activity_main, which has three
 * configuration variants. layoutIds turns a layout resource id into an internal index.
 * getDataBinder uses that index and the root view's string tag to choose ChapterListBinding,
 * DetailScreenBinding or MainDrawerBinding. getLayoutId does the reverse lookup from tag to
 * resource id. collectDependencies adds the base adapters mapper so its bindings are found too.
 */
package com.calderix.japaneseguru;

import app.binding.ChapterListBinding;
import app.binding.DetailScreenBinding;
import app.binding.MainDrawerBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import settings.ViewTagHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.calderix.japaneseguru.views.SettingsGeneral;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Maps a resource id to an internal layout index. SparseIntArray.get returns 0 for an id that
    * was never put, and the callers treat 0 as a layout this mapper does not handle.
    */
   public static final SparseIntArray layoutIds = new SparseIntArray(1);

   static {
      // Registers the one layout handled here under index 1, the only index for which
      // getDataBinder builds a binding.
      layoutIds.put(2131558437, 1);
   }

   @Override
   public final List collectDependencies() {
      ArrayList list = new ArrayList(1);
      // The data binding runtime also asks the mappers returned here, so bindings from the base
      // adapters library stay reachable.
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return list;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutResId) {
      // Zero means the resource id is not one of this mapper's layouts, so the method returns null
      // and another mapper can try.
      int layoutId = layoutIds.get(layoutResId);
      if(layoutId > 0) {
         // The tag names the resource directory and layout that inflated the view, such as
         // "layout-sw600dp/activity_main_0", and it selects the variant binding.
         Object tag = view.getTag();
         if(tag != null) {
            if(layoutId != 1) {
               return null;
            } else if("layout-sw600dp/activity_main_0".equals(tag)) {
               Object viewIds = ChapterListBinding.viewsWithIds;
               SparseIntArray viewsWithIds = ChapterListBinding.viewsWithIds;
               // mapBindings returns the views in fixed array slots, and each cast below depends
               // on the slot holding exactly that view type.
               Object[] bindings = ChapterListBinding.mapBindings(view);
               // The included layout may be missing from this configuration
               Object includeRoot = bindings[2];
               ViewTagHolder includeBinding = includeRoot != null ? ViewTagHolder.bind((View) includeRoot) : null;
               AppBarLayout appBarLayout = (AppBarLayout) bindings[14];
               BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[20];
               MaterialButton materialButton = (MaterialButton) bindings[19];
               ConstraintLayout constraintLayout = (ConstraintLayout) bindings[4];
               DrawerLayout drawerLayout = (DrawerLayout) bindings[3];
               CardView cardView = (CardView) bindings[7];
               FragmentContainerView firstFragmentContainer = (FragmentContainerView) bindings[6];
               FrameLayout contentFrame = (FrameLayout) bindings[8];
               FragmentContainerView secondFragmentContainer = (FragmentContainerView) bindings[10];
               FragmentContainerView thirdFragmentContainer = (FragmentContainerView) bindings[11];
               FragmentContainerView fourthFragmentContainer = (FragmentContainerView) bindings[12];
               FrameLayout sideFrame = (FrameLayout) bindings[13];
               FragmentContainerView fifthFragmentContainer = (FragmentContainerView) bindings[9];
               LinearLayout toolbarContent = (LinearLayout) bindings[16];
               TextView subtitleText = (TextView) bindings[18];
               SettingsGeneral settingsGeneral = (SettingsGeneral) bindings[21];
               TextView titleText = (TextView) bindings[17];
               Toolbar toolbar = (Toolbar) bindings[15];
               LinearLayout mainContent = (LinearLayout) bindings[5];
               // The binding is built from the root view, the included binding (which may be null)
               // and five of the mapped views.
               ChapterListBinding binding = new ChapterListBinding(view, includeBinding, bottomNavigation, constraintLayout, drawerLayout, cardView, contentFrame);
               binding.dirtyFlags = -1L;
               ((FrameLayout) bindings[0]).setTag(null);
               ((LinearLayout) bindings[1]).setTag(null);
               // Attaches the finished binding to the root view under a fixed tag key.
               view.setTag(2131362260, binding);
               // dirtyFlags is written while holding the binding's lock, and then invalidateAll
               // marks every binding expression for re-evaluation.
               synchronized (binding) {
                  binding.dirtyFlags = 1L;
               }
               binding.invalidateAll();
               return binding;
            } else if("layout-sw600dp-land/activity_main_0".equals(tag)) {
               return new DetailScreenBinding(view);
            } else if("layout/activity_main_0".equals(tag)) {
               return new MainDrawerBinding(view);
            } else {
               // A tag that names none of the three known variants means the inflated layout and
               // this mapper disagree, so it throws instead of returning null.
               String message = "The tag for activity_main is invalid. Received: " + tag;
               throw new IllegalArgumentException(message);
            }
         } else {
            // A registered layout whose root view has no tag cannot be matched to a variant, so
            // this is raised as an error.
            throw new RuntimeException("view must have a tag");
         }
      } else {
         return null;
      }
   }

   /**
    * Multi-root form. An empty array gives null, and a registered layout whose first view has no
    * tag throws. Every other case returns null, because no multi-root binding is built here.
    */
   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutResId) {
      if(views.length == 0) {
         return null;
      }
      if(layoutIds.get(layoutResId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
      return null;
   }

   /**
    * All three activity_main variant tags map to the same resource id. Any other tag, including
    * null, gives 0.
    */
   @Override
   public final int getLayoutId(String tag) {
      return "layout/activity_main_0".equals(tag) || "layout-sw600dp/activity_main_0".equals(tag) || "layout-sw600dp-land/activity_main_0".equals(tag) ? 2131558437 : 0;
   }

   /**
    * Only BR id 0 has a name here, "_all"; every other id returns null.
    */
   @Override
   public final String convertBrIdToString(int localId) {
      return localId == 0 ? "_all" : null;
   }
}
