/*
 * Extends MemoListResult with a second list of Memo entries under workCheatList, which is null
 * until it is set.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class WorkCheatActionResult extends MemoListResult {
	private static final long serialVersionUID = 1L;
	private List<Memo> workCheatList;

	public List<Memo> getWorkCheatList() {
		return workCheatList;
	}

	public void setWorkCheatList(List<Memo> workCheatList) {
		this.workCheatList = workCheatList;
	}
}
