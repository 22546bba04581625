/*
 * Declares show and hide actions for the views that implement it.
 */
package com.melrario.schoolmanagement.widget;

public interface ViewBaseAction {
	public void show();
	public void hide();
}
