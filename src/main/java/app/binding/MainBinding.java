package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import settings.ViewTagHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The binding of activity_main: the views MainActivity reaches in every screen configuration.
 * MainDrawerBinding binds the phone layout, ChapterListBinding and DetailScreenBinding the split
 * tablet layouts; contentFrame exists only in the split layouts.
 */
public abstract class MainBinding extends ViewDataBinding {
    public final ViewTagHolder appBarMain;
    public final BottomNavigationView bottomNavView;
    public final ConstraintLayout contentLayout;
    public final DrawerLayout drawerLayout;
    public final CardView overlay;
    public final FrameLayout contentFrame;

    protected MainBinding(View root, ViewTagHolder appBarMain, BottomNavigationView bottomNavView, ConstraintLayout contentLayout, DrawerLayout drawerLayout, CardView overlay, FrameLayout contentFrame) {
        super((Object) null, root, 0);
        this.appBarMain = appBarMain;
        this.bottomNavView = bottomNavView;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.overlay = overlay;
        this.contentFrame = contentFrame;
    }
}
