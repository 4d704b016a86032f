package com.dravador.music;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Thin wrapper around Editor.apply() that falls back on Editor.commit() if not
 * available.
 */
public final class EditorCompat {
	/**
	 * Looked up once when the class loads.
	 */
	private static final Method applyMethod = lookupApplyMethod();

	private static Method lookupApplyMethod() {
		try {
			return SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * apply writes in the background; commit writes synchronously and runs if apply is missing or
	 * its call fails.
	 */
	public static void applyPreferences( SharedPreferences.Editor editor) {
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor);
				return;
			} catch (InvocationTargetException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			}
		}
		editor.commit();
	}
}
