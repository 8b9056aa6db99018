// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
	SAVE("A"), AUDIT("C");

	private final String value;

	BillStatusEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
