/*
 * Adds nothing to BasicResult; the constructor only calls super().
 */
package com.melrario.schoolmanagement.bean;

public class UpdatePasswordResult extends BasicResult {

	public UpdatePasswordResult() {
		super();

	}
}
