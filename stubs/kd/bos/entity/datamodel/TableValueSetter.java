// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.entity.datamodel;

import java.util.*;

public class TableValueSetter {
	public final String[] fields;
	public final List<Object[]> rows = new ArrayList<>();

	public TableValueSetter(String... fields) {
		this.fields = fields;
	}

	public void addRow(Object... values) {
		rows.add(values);
	}
}
