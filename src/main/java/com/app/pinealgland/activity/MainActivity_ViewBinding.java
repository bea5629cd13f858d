/*
 * Binds MainActivity's call-line TextView and bottom-navigation RelativeLayout from a source view
 * when constructed. Construction fails if either id is missing or has the wrong type. unbind
 * clears both fields.
 */
package com.app.pinealgland.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pinealgland.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rbCallLine = Utils.findRequiredViewAsType(source, R.id.tv_call_line, "field 'rbCallLine'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom_navigation, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind sets target to null below, so calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbCallLine = null;
    target.rlBottom = null;

    this.target = null;
  }
}
