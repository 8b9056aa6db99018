// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.orm.query;

import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public boolean matches(DynamicObject data) {
		Object actual = data.get(property);
		// Other operators act as equality here, unlike the platform's QFilter.
		return "in".equals(cp) ? ((Collection<?>) value).contains(actual) : Objects.equals(actual, value);
	}
}
