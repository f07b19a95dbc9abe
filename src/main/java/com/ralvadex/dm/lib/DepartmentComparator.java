/*
 * Orders OrderedDepartment values by passing each pair to OrderCallActivity.access$4300 and
 * returning that result as the compare value. It keeps no state, so a single instance is created
 * once and shared through getInstance.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.OrderedDepartment;

import java.util.Comparator;

final class DepartmentComparator implements Comparator {
	private static final DepartmentComparator instance;

	static {
		instance = new DepartmentComparator();
	}

	private DepartmentComparator() {
	}

	public static Comparator getInstance() {
		return DepartmentComparator.instance;
	}

	@Override
	public int compare(final Object orderedDepartment, final Object orderedDepartment2) {
		return OrderCallActivity.access$4300((OrderedDepartment) orderedDepartment, (OrderedDepartment) orderedDepartment2);
	}
}
