/*
 * Result type that extends BasicResult with a list of PeopleContacts. The list is null until
 * setPeopleContactsList runs.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class ContactsActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
	private List<PeopleContacts> peopleContactsList;

	public List<PeopleContacts> getPeopleContactsList() {
		return peopleContactsList;
	}

	public void setPeopleContactsList(List<PeopleContacts> peopleContactsList) {
		this.peopleContactsList = peopleContactsList;
	}
}
