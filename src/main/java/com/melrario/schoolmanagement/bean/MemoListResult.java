/*
 * Adds no fields; carries only the User inherited from BasicResult.
 */
package com.melrario.schoolmanagement.bean;

public class MemoListResult extends BasicResult {
	private static final long serialVersionUID = 1L;
    
}
