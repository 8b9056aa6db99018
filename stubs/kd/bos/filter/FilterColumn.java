// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.filter;

public class FilterColumn {
	private final String fieldName;
	private Object defaultValue;

	public FilterColumn(String fieldName, Object defaultValue) {
		this.fieldName = fieldName;
		this.defaultValue = defaultValue;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
