/*
 * Resource and system-service lookups that all go through getContext(). An implementer must return
 * a usable context before any helper is called.
 */
package com.ralnetra.smartbus.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ResourcesAction {

   Context getContext();

   default Resources getResources() {
      return this.getContext().getResources();
   }

   default String getString(@StringRes int id) {
      return this.getContext().getString(id);
   }

   default String getString(@StringRes int id, Object... args) {
      // Goes through Resources so that args fill the string's format specifiers.
      return this.getResources().getString(id, args);
   }

   default Drawable getDrawable(@DrawableRes int id) {
      // ContextCompat applies the current theme on newer platforms and falls back on older ones.
      return ContextCompat.getDrawable(this.getContext(), id);
   }

   default int getColor(@ColorRes int id) {
      return ContextCompat.getColor(this.getContext(), id);
   }

   default <T> T getSystemService(Class<T> serviceClass) {
      // Yields null when no system service of that class is known.
      return ContextCompat.getSystemService(this.getContext(), serviceClass);
   }
}
