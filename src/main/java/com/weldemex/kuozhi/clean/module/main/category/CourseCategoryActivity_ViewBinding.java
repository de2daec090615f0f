/*
 * Connects CourseCategoryActivity's annotated fields to views found by id, and sends clicks on the
 * back and search views to its onClick. The constructor does the lookups and attaches the
 * listeners, and it keeps the clicked views so that unbind can later detach their listeners and
 * null every field.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.widget.ESNewIconView;

public class CourseCategoryActivity_ViewBinding implements Unbinder {
  private CourseCategoryActivity target;

  /**
   * Holds the back view so that unbind can remove its click listener.
   */
  private View view7f0b03f3;

  /**
   * Holds the search view for the same reason.
   */
  private View view7f0b036e;

  @UiThread
  public CourseCategoryActivity_ViewBinding(CourseCategoryActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCategoryActivity_ViewBinding(final CourseCategoryActivity target, View source) {
    this.target = target;

    View view;
    // The title is optional and is left null if missing; iv_back, icon_search and toolbar are
    // required, and a missing one makes the lookup throw.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ESNewIconView.class);
    view7f0b03f3 = view;
    // Debouncing drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_search, "method 'onClick'");
    target.iconSearch = Utils.castView(view, R.id.icon_search, "field 'iconSearch'", ESNewIconView.class);
    view7f0b036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCategoryActivity target = this.target;
    // A second call to unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.iconSearch = null;
    target.toolbar = null;

    view7f0b03f3.setOnClickListener(null);
    view7f0b03f3 = null;
    view7f0b036e.setOnClickListener(null);
    view7f0b036e = null;
  }
}
